package zenlavia.com.playday;

import android.app.Activity;
import android.content.Intent;

import c.b.a.g;
import c.d.b.b.f.i;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.auth.api.signin.c_2;
import com.google.android.gms.common.api.b_2;

import zenlavia.com.playday.platformAPI.GoogleSignInCallBack;
import zenlavia.com.playday.platformAPI.GoogleSignInUtil;

public class AndroidGoogleSignInUtil implements GoogleSignInUtil {

    ////INITIALIZED BY CONSTRUCTOR/////////////////////
    private Activity activity;
    private c_2 mGoogleSignInClient;
    //////////////////////////////////////////////////

    //for the purpose of synchronization
    private Object accLock = new Object();
    private GoogleSignInCallBack callback;
    private GoogleSignInAccount account;

    public static final int RC_SIGN_IN = 125994;

    public AndroidGoogleSignInUtil(Activity activity) {
        this.activity = activity;
        GoogleSignInOptions.a_2 gsob = new GoogleSignInOptions.a_2(GoogleSignInOptions.A);
        gsob.b();
        GoogleSignInOptions gso  = gsob.a();
        mGoogleSignInClient = a_2.a(activity, gso);
        setAccount(a_2.a(activity));
    }

    @Override
    public boolean hasSignIned() {
        return hasAccount();
    }

    private boolean hasAccount(){
        synchronized (accLock) {
            return account != null;
        }
    }

    private void HandleSignInResult() {
        final boolean fHasAcc;
        final String fId;
        final String fEmail;
        synchronized (accLock) {
            fHasAcc = hasAccount();
            String id = "";
            String email = "";
            if(fHasAcc){
                id = account.l();
                email = account.i();
            }
            fId = id;
            fEmail = email;
        }
        g.a.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.signInCallBack(fHasAcc, fId, fEmail);
                }
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            i<GoogleSignInAccount> task = a_2.a(data);
            try {
                GoogleSignInAccount account = task.a(b_2.class);
                setAccount(account);
            } catch (b_2 e) {
                setAccount(null);
            }
            HandleSignInResult();
         }
     }

    @Override
    public void signIn(final GoogleSignInCallBack callback){
        this.callback = callback;
        //do the sign in sequence
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!hasAccount()) {
                    Intent signInIntent = mGoogleSignInClient.i();
                    activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                }else{
                    //if sign in before just call the signed in callback
                    HandleSignInResult();
                }
            }
        });
    }

    @Override
    public void signOut() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setAccount(null);
                    mGoogleSignInClient.k();
                }
                catch (Exception e){
                    //ignore
                }
            }
        });
    }


    @Override
    public String getEmail() {
        synchronized (accLock) {
            return hasAccount()? account.i() : "";
        }
    }

    @Override
    public String getGoogleId() {
        synchronized (accLock) {
            return hasAccount() ? account.l() : "";
        }
    }

    private void setAccount(GoogleSignInAccount acc){
        synchronized (accLock) {
            account = acc;
        }
    }

}
