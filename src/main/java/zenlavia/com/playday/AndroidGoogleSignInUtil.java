/*
 * Wraps Google Sign-In for the game. The constructor builds a client that requests the user's
 * email and restores any previously signed-in account. signIn runs on the UI thread and either
 * starts the sign-in activity or reports the existing account; the activity result must then reach
 * onActivityResult, which stores the account. Account access is serialized on accLock, and results
 * are posted to the libGDX thread for the callback.
 */
package zenlavia.com.playday;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;

import zenlavia.com.playday.platformAPI.GoogleSignInCallBack;
import zenlavia.com.playday.platformAPI.GoogleSignInUtil;

public class AndroidGoogleSignInUtil implements GoogleSignInUtil {

    ////INITIALIZED BY CONSTRUCTOR/////////////////////
    private Activity activity;
    /**
     * Built once in the constructor from the default sign-in options plus the email request.
     */
    private GoogleSignInClient mGoogleSignInClient;
    //////////////////////////////////////////////////

    //for the purpose of synchronization
    private Object accLock = new Object();
    /**
     * Replaced on every signIn call, so only the most recent caller is notified.
     */
    private GoogleSignInCallBack callback;
    /**
     * Guarded by accLock; null means signed out.
     */
    private GoogleSignInAccount account;

    /**
     * onActivityResult ignores results that carry any other request code.
     */
    public static final int RC_SIGN_IN = 125994;

    public AndroidGoogleSignInUtil(Activity activity) {
        this.activity = activity;
        GoogleSignInOptions.Builder gsob = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsob.requestEmail();
        GoogleSignInOptions gso  = gsob.build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        // Seeds the account from the last sign-in, so hasSignIned can be true straight after
        // construction without showing any UI.
        setAccount(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Override
    public boolean hasSignIned() {
        return hasAccount();
    }

    /**
     * Java monitors are reentrant, so methods already holding accLock can call this.
     */
    private boolean hasAccount(){
        synchronized (accLock) {
            return account != null;
        }
    }

    /**
     * Copies the flag, id and email under the lock so the three values match one account; the
     * callback field is read only when the posted runnable runs, and a null callback skips
     * notification. When signed out, the callback gets false, "", "".
     */
    private void HandleSignInResult() {
        final boolean fHasAcc;
        final String fId;
        final String fEmail;
        synchronized (accLock) {
            fHasAcc = hasAccount();
            String id = "";
            String email = "";
            if(fHasAcc){
                id = account.getId();
                email = account.getEmail();
            }
            fId = id;
            fEmail = email;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.signInCallBack(fHasAcc, fId, fEmail);
                }
            }
        });
    }


    /**
     * A cancelled or failed sign-in raises ApiException, which clears the account, so the callback
     * then gets false, "", "".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                setAccount(account);
            } catch (ApiException e) {
                setAccount(null);
            }
            HandleSignInResult();
         }
     }

    /**
     * Runs on the UI thread because it may start an activity; when an account already exists, the
     * callback fires without any sign-in UI.
     */
    @Override
    public void signIn(final GoogleSignInCallBack callback){
        this.callback = callback;
        //do the sign in sequence
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!hasAccount()) {
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                }else{
                    //if sign in before just call the signed in callback
                    HandleSignInResult();
                }
            }
        });
    }

    /**
     * The local account is cleared before calling the client, so hasSignIned returns false even if
     * the client's signOut throws; the returned task is not awaited.
     */
    @Override
    public void signOut() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setAccount(null);
                    mGoogleSignInClient.signOut();
                }
                catch (Exception e){
                    //ignore
                }
            }
        });
    }


    /**
     * Returns "" when signed out.
     */
    @Override
    public String getEmail() {
        synchronized (accLock) {
            return hasAccount()? account.getEmail() : "";
        }
    }

    @Override
    public String getGoogleId() {
        synchronized (accLock) {
            return hasAccount() ? account.getId() : "";
        }
    }

    private void setAccount(GoogleSignInAccount acc){
        synchronized (accLock) {
            account = acc;
        }
    }

}
