/*
 * Hosts the libGDX FarmGame inside an Android activity. onCreate fills the static GameSetting
 * fields (store, device ids, screen size, locale), builds the platform helper objects and hands
 * them to the game through setPlatformUtil, then shows the game view full screen. The lifecycle
 * callbacks forward pause, resume, stop and destroy to those helpers, and the first onResume after
 * a stop starts the storage-permission flow. That flow runs through checkPermission, the system
 * request and onRequestPermissionsResult, with dialogs for a rationale or a settings shortcut, and
 * ends in grantPermissionsCallback, which tells the game on its render thread. A back press
 * flushes pending game actions and asks for confirmation before finishing.
 */
package zenlavia.com.playday;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnerel.AmazonPurchasingManager;
import com.selnerel.CGoogleBillingManager;

import java.util.Locale;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.server.SendAndFetchThread;
import zenlavia.com.playday.tool.GeneralTool;

public class AndroidLauncher extends AndroidApplication {

    private FarmGame game;

    private View gameView;

    private CallbackManager fbCallbackManager;

    private AndroidSNSUtil androidSNSTUtil;

    private AndroidFacebookUtil androidFacebookUtil;

    private AndroidFileUtil androidFileUtil;

    private AndroidIAPUtil androidIAPUtil;

    private AndroidAdUtil androidAdUtil;

    private AndroidSharePreferenceUtil androidSharePreferenceUtil;

    private AndroidMQTTUtil androidMqttUtil;

    private CombinedDataTrackAndroid combinedDataTrackAndroid;

    private AndroidMixFuncUtil androidMixFuncUtil;

    private AndroidRemoteConfig androidRemoteConfig;

    private AndroidAppleSignInUtil androidAppleSignInUtil;

    private AndroidGoogleSignInUtil androidGoogleSignInUtil;

    /**
     * Request code passed to startActivityForResult when the app-details settings screen is opened
     * from the denied-permission dialog.
     */
    private static final int APPLICATION_SETTING = 12388;

    /**
     * Request code shared by every requestPermissions call in this class;
     * onRequestPermissionsResult only acts on results that carry it.
     */
    private static final int PERMISSION_REQUEST = 12399;

    /**
     * Permissions the game needs before it may go on; every check, rationale test and request
     * walks this array, so adding an entry here extends all of them at once.
     */
    private final String[] criticalPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            
    };

    /**
     * Starts true so the first onResume runs checkPermission; onStop sets it again, so the check
     * repeats only after the activity was stopped, not after a plain pause.
     */
    private boolean isStopped = true;

    /**
     * The dialog most recently built by any of the three dialog builders; onStop dismisses it so
     * it does not outlive the visible activity. It is still null there if no dialog was ever
     * shown, which the catch in onStop absorbs.
     */
    private AlertDialog activeDialog = null;

    /**
     * Makes grantPermissionsCallback act once per activity instance, even though checkPermission
     * can run again on each resume that follows a stop.
     */
    private boolean isPermissionGranted = false;

    /**
     * True between onResume and onPause; being static, it is shared by all instances of this
     * activity rather than held per instance.
     */
    public static boolean isAppRun;

    /**
     * Called once from onCreate before the game is built, so GameSetting already holds both
     * storage flags when FarmGame starts.
     */
    private void checkExternalStorage(){
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            GameSetting.externalStorageAvailable = GameSetting.externalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            GameSetting.externalStorageAvailable = true;
            GameSetting.externalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            GameSetting.externalStorageAvailable = GameSetting.externalStorageWriteable = false;
        }

    }

    /**
     * Runs once the permissions are held: it reads the file-based user id only now, then flips the
     * game's flag through postRunnable so the change happens on the libGDX render thread rather
     * than the Android UI thread. Without a game, or after the first successful call, it does
     * nothing.
     */
    private void grantPermissionsCallback() {
        if(game != null && !this.isPermissionGranted) {
            GameSetting.user_id_from_file = UniqueIdTool.getUserIdFromFile(getApplicationContext());

            this.isPermissionGranted = true;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    game.setPlatformPermissionsGranted(true);
                }
            });
        }
    }

    /**
     * Returns false at the first permission still denied; an empty array would count as all
     * granted.
     */
    private boolean isAllPermissionsGranted() {
        for(String permission : criticalPermissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) return false;
        }

        return true;
    }

    /**
     * True when the system advises showing a rationale for any listed permission, which it does
     * after an earlier denial that did not choose never asking again.
     */
    private boolean shouldShowReason() {
        for(String permission : criticalPermissions) {
            if(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) return true;
        }

        return false;
    }

    /**
     * Entry point of the permission flow, called from onResume after a stop. When everything is
     * granted it goes straight to the callback; otherwise it shows either the rationale dialog or
     * the system prompt, and both paths lead back to onRequestPermissionsResult.
     */
    public void checkPermission() {
        if(!isAllPermissionsGranted()) {

            if (shouldShowReason()) showPermissionReason();
            else {
                androidx.core.app.ActivityCompat.requestPermissions(this,
                        criticalPermissions,
                        PERMISSION_REQUEST);
            }
        }
        else {
            grantPermissionsCallback();
        }
    }

    /**
     * Last dialog once the user has declined: the positive button opens this app's details page in
     * system settings so permissions can be switched on by hand, the negative one finishes the
     * activity. Leaving for settings normally stops this activity, so the onResume on return runs
     * checkPermission again.
     */
    private void showPermissionDeniedExitGame() {
        final Resources resource = this.getResources();
        final String title = String.format(resource.getString(R.string.ui_permission_header));
        final String text = String.format(resource.getString(R.string.ui_permission_text));
        final String okBt = String.format(resource.getString(R.string.ui_permission_edit));
        final String exitBt = String.format(resource.getString(R.string.ui_permission_exit));
        final Activity self = this;

        // Posted to the UI thread, where Android dialogs must be created and shown.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Not cancelable, so the user must pick one of the two buttons; back or an outside
                // tap cannot dismiss it.
                activeDialog = new AlertDialog.Builder(new ContextThemeWrapper(self, R.style.AlertDialogCustom))
                        .setTitle(title)
                        .setMessage(text)
                        .setCancelable(false)
                        .setPositiveButton(okBt, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, AndroidLauncher.APPLICATION_SETTING);

                            }
                        })

                        .setNegativeButton(exitBt, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                self.finish();

                            }
                        })

                        .create();

                activeDialog.show();
            }
        });
    }

    /**
     * Rationale dialog: retry asks the system again with the same request code, while exit moves
     * on to showPermissionDeniedExitGame instead of quitting at once, so the user is still offered
     * the settings route.
     */
    private void showPermissionReason() {
        final Resources resource = this.getResources();
        final String title = String.format(resource.getString(R.string.ui_permission_header));
        final String text = String.format(resource.getString(R.string.ui_permission_text));
        final String okBt = String.format(resource.getString(R.string.ui_permission_retry));
        final String exitBt = String.format(resource.getString(R.string.ui_permission_exit));
        final Activity self = this;

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activeDialog = new AlertDialog.Builder(new ContextThemeWrapper(self, R.style.AlertDialogCustom))
                        .setTitle(title)
                        .setMessage(text)
                        .setCancelable(false)
                        .setPositiveButton(okBt, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                androidx.core.app.ActivityCompat.requestPermissions(self,
                                        criticalPermissions,
                                        PERMISSION_REQUEST);

                            }
                        })

                        .setNegativeButton(exitBt, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                showPermissionDeniedExitGame();

                            }
                        })

                        .create();

                activeDialog.show();
            }
        });
    }

    /**
     * Hides the status and navigation bars. From API 12 to 18 only the plain hide flags exist, and
     * the system clears them on the next touch; from API 19 the layout flags keep the content laid
     * out as if the bars were gone, and IMMERSIVE_STICKY lets swiped-in bars hide again by
     * themselves. API 11 and below get nothing, and any exception is swallowed so startup goes on.
     */
    private void hideSystemUI() {
        try {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //for hide condition
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
            }
        }catch (Exception e){
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sensors are turned off and libGDX is asked for an immersive surface without status bar;
        // hideSystemUI below applies matching flags at the window level.
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useAccelerometer = false;
        configuration.useCompass = false;
        configuration.hideStatusBar = true;
        configuration.useImmersiveMode = true;

        GameSetting.isReleaseVersion = true;

        CGoogleBillingManager kooiBillingManager = null;
        AmazonPurchasingManager amazonPurchasingManager = null;

        game = null;


        // The Facebook SDK is initialised before the callback manager is created; that manager is
        // later handed to AndroidFacebookUtil and fed from onActivityResult.
        FacebookSdk.sdkInitialize(getApplicationContext());
        this.fbCallbackManager = CallbackManager.Factory.create();

        checkExternalStorage();

        // Store 1 selects the Google billing manager below, 0 would select the Amazon one, and any
        // other value leaves both null for AndroidIAPUtil.
        GameSetting.storeName = "google";
        GameSetting.STORE = 1;
        GameSetting.HTTP_USER_AGENT = "android-google";

        GameSetting.user_id = UniqueIdTool.getUniqueDeviceIdA(getApplicationContext());
        // Left empty here; it is filled only in grantPermissionsCallback once the permissions are
        // held.
        GameSetting.user_id_from_file = "";

        GameSetting.android_id = UniqueIdTool.getAndroidId(getApplicationContext());
        GameSetting.deviceInch =  UniqueIdTool.getDiagonalInch(this);
        // A diagonal under 6.6 inches marks a small screen, for example a 6.1-inch phone; a size
        // saved in preferences then overrides this guess either way, while a missing or unknown
        // saved value keeps it.
        if(GameSetting.deviceInch < 6.6f) {
            GameSetting.screenType = GameSetting.SMALLSCREEN;
        }

        String screenType = UniqueIdTool.getScreenTypeInPrefs(getApplicationContext());

        if(screenType != null) {
            if (screenType.equals("screen_small")) {
                GameSetting.screenType = GameSetting.SMALLSCREEN;
            } else if (screenType.equals("screen_large")) {
                GameSetting.screenType = GameSetting.LARGESCREEN;
            }
        }


        // A missing package only logs the error and leaves the package name unset.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            GameSetting.versionCode = pInfo.versionCode;
            GameSetting.packageName = getApplicationContext().getPackageName();

            GeneralTool.println("versionCode : " + GameSetting.versionCode);
            GeneralTool.println("versionCode : " + GameSetting.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            GeneralTool.println("Get version code error : " + e);
        }

        GameSetting.versionCode = 95;

        // Derived from the version code, for example 95 gives farm_95.
        GameSetting.subFile = "farm_" + GameSetting.versionCode;

        if (GameSetting.STORE == 1) {
            kooiBillingManager = new CGoogleBillingManager(this);
        } else if (GameSetting.STORE == 0) {
            amazonPurchasingManager = new AmazonPurchasingManager(this);
            amazonPurchasingManager.setPurchaseObserver();
        }


        // The window is made title-less and full screen before setContentView, because
        // requestWindowFeature must be called before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        RelativeLayout relativeLayout = new RelativeLayout(this);


        GameSetting.localeLan = Locale.getDefault().getLanguage();
        GameSetting.localeZone = Locale.getDefault().getCountry();

        // The game is created first because several helpers below take it in their constructors;
        // initializeForView returns the libGDX render view that goes into the layout.
        this.game = new FarmGame();
        this.gameView = initializeForView(this.game, configuration);

        this.androidSharePreferenceUtil = new AndroidSharePreferenceUtil(this);
        this.androidFacebookUtil = new AndroidFacebookUtil(this, this.game, this.fbCallbackManager);
        this.androidMixFuncUtil = new AndroidMixFuncUtil(this, this.game);
        this.androidFileUtil = new AndroidFileUtil(this);
        this.androidIAPUtil = new AndroidIAPUtil(this, kooiBillingManager, amazonPurchasingManager);
        this.androidAdUtil = new AndroidAdUtil(this, this.game);
        this.androidMqttUtil = new AndroidMQTTUtil(this);
        this.androidSNSTUtil = new AndroidSNSUtil();
        this.combinedDataTrackAndroid = new CombinedDataTrackAndroid(new FirebaseDataTrack(FirebaseAnalytics.getInstance(this)),
                                                                     new AndroidDataTrackAmplitude(this));
        this.androidRemoteConfig = new AndroidRemoteConfig(this);
        this.androidAppleSignInUtil = new AndroidAppleSignInUtil();
        this.androidGoogleSignInUtil = new AndroidGoogleSignInUtil(this);

        game.setPlatformUtil(this.androidSharePreferenceUtil, this.androidFacebookUtil, this.androidFileUtil, this.androidMixFuncUtil,
                this.androidIAPUtil, this.androidAdUtil, this.androidMqttUtil, this.androidSNSTUtil, this.combinedDataTrackAndroid,
                this.androidRemoteConfig, this.androidAppleSignInUtil, this.androidGoogleSignInUtil);

        // An allow-exit time of 0 already lies in the past, so onBackPressed does not hold back on
        // time until a later value is set.
        FarmGame.setAllowExitTime(0);

        // Paired with stopTimerService in onDestroy.
        this.androidMixFuncUtil.startTimerService();

        relativeLayout.addView(this.gameView);

        setContentView(relativeLayout);
        // Applied again in onWindowFocusChanged whenever focus returns.
        hideSystemUI();

    }

    /**
     * Does not call super, so back never finishes the activity directly; it either returns early
     * or shows a confirm dialog whose Confirm button finishes it.
     */
    @Override
    public void onBackPressed() {

        // Back is ignored until the allow-exit time, compared in epoch milliseconds, has passed.
        if (System.currentTimeMillis() < FarmGame.getAllowExitTime()) {
            return;

        }

        //if GDX is still loading - do not exit
        try {
            // During the loading screen back is ignored as well; an exception from the check is
            // treated as not loading.
            if (game != null
                && game.isOnLoadingScreen()) {
                return;
            }
        }
        catch (Exception e){

        }

        //process all pending actions before exiting
        try {
            // Queued actions are pushed and sent before the dialog appears, so an exit through
            // Confirm does not drop them; an error here is only logged and the dialog is still
            // shown.
            if(game != null
            && game.getActionHandler() != null){
                game.getActionHandler().pushData();
                game.getSendActionHandler().sendData();
            }
        }
        catch (Exception e) {
            GeneralTool.println("onBackPressed error : " + e);
        }


        final Activity mainActivity = this;

        // Posted to the game view so the dialog is built on the UI thread.
        gameView.post(new Runnable() {

            @Override

            public void run() {

                // English fallbacks, used when the resource bundle lookup throws.
                String farmName = "Let's Farm";
                String exitGame = "Exit Game";
                String confirm = "Confirm";
                String cancel = "Cancel";


                try {
                    farmName = game.getResourceBundleHandler().getString("normalPhase.farmName");
                    exitGame = game.getResourceBundleHandler().getString("normalPhase.exitGame");
                    confirm = game.getResourceBundleHandler().getString("normalPhase.confirm");
                    cancel = game.getResourceBundleHandler().getString("normalPhase.cancel");
                }
                catch (Exception e) {
                    farmName = "Let's Farm";
                    exitGame = "Exit Game";
                    confirm = "Confirm";
                }


                activeDialog = new AlertDialog.Builder(new ContextThemeWrapper(mainActivity, R.style.AlertDialogCustom))
                        .setTitle(farmName)
                        .setMessage(exitGame)
                        .setCancelable(false)
                        .setPositiveButton(confirm, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // cancel also fires the cancel listener below, so Confirm logs the
                                // cancel line before finishing.
                                dialog.cancel();

                                mainActivity.finish();

                            }
                        })

                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                GeneralTool.println("Native dialog canceled!");
                            }
                        })

                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        })

                        .create();

                activeDialog.show();

            }

        });

        GeneralTool.println("Activity OnBackPressed!");

    }

    @Override
    public void onStart() {
        super.onStart();

        GeneralTool.println("Activity on start");

        // The migration ids are re-read from shared preferences on every start, so values written
        // while the activity was away are picked up.
        GameSetting.user_fb_id = this.androidSharePreferenceUtil.getSharePreferencesStringValue("user-migrate-fb-id");
        GameSetting.user_google_id = this.androidSharePreferenceUtil.getSharePreferencesStringValue("user-migrate-google-id");

        // The Android id is stored only when the saved value is empty, and only then is
        // SendAndFetchThread flagged to send it.
        if(this.androidSharePreferenceUtil.getSharePreferencesStringValue("android-id").equals("")){
            this.androidSharePreferenceUtil.editSharePreferences("android-id", GameSetting.android_id);
            SendAndFetchThread.isSendWidthAndroidId  = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        this.androidAdUtil.onPause();
        // isStopped is left alone here, so a pause on its own does not trigger a new permission
        // check.
        this.isAppRun = false;

        GeneralTool.println("Activity Pause!");

    }

    @Override
    public void onStop() {
        super.onStop();
        this.androidAdUtil.onStop();

        try {
            // Dismissed so the dialog does not leak past the visible activity; setting isStopped
            // below makes the next onResume run checkPermission again.
            this.activeDialog.dismiss();
        }
        catch (Exception e) {

        }
        this.isStopped = true;

        GeneralTool.println("Activity Stop!");

    }

    @Override
    public void onResume() {
        super.onResume();

        // Purchase data is refreshed and pending notification data cleared while the game is in
        // front, then ads resume.
        this.androidIAPUtil.updateUserData();

        this.androidMixFuncUtil.resetNotiData();
        this.androidMixFuncUtil.stopNotificationService();

        this.androidAdUtil.onResume();
        isAppRun = true;

        // Only a resume that follows a stop reruns the permission flow; the system permission
        // prompt pauses this activity without stopping it, so checking on every resume would
        // reopen the prompt each time it closes.
        if(isStopped) {
            checkPermission();
        }

        isStopped = false;

        GeneralTool.println("Activity Resume!");

    }

    @Override
    public void onDestroy() {
        // Services are stopped and helpers released before super.onDestroy; a Facebook session is
        // logged out unless GameSetting.isFacebookConnected is set.
        this.androidMixFuncUtil.resetNotificationService();
        this.androidMixFuncUtil.stopTimerService();

        // With game null, a later grantPermissionsCallback does nothing.
        game = null;

        this.gameView = null;

        if(!GameSetting.isFacebookConnected){

            if(this.androidFacebookUtil.isLoggedIn())
                this.androidFacebookUtil.logout();

        }


        combinedDataTrackAndroid = null;

        this.androidFacebookUtil.releaseRefence();
        this.androidFacebookUtil = null;

        this.androidFileUtil.releaseReference();
        this.androidFileUtil = null;

        this.androidIAPUtil = null;

        this.androidMixFuncUtil.releaseReference();
        this.androidMixFuncUtil = null;

        this.androidSharePreferenceUtil = null;

        this.androidAdUtil.onDestory();
        this.androidAdUtil = null;

        super.onDestroy();

        GeneralTool.println("Activity Destroy!");
        System.gc();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);

        // Each result is forwarded to the IAP helper, the Facebook callback manager and, when
        // present, the Google sign-in helper, whatever its request code; only 1997 is handled in
        // this method itself.
        this.androidIAPUtil.handleActivityResult(requestCode, resultCode, intent);

        this.fbCallbackManager.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == 1997 && intent != null){
            // The extras carry a type (coin or diamond), the amount to credit and the card point
            // value; any other type credits nothing but is still tracked below.
            String type = intent.getExtras().getString("type");
            int resultValue = intent.getExtras().getInt("resultValue");
            int cardPoint = intent.getExtras().getInt("cardPoint");

            if(type.equals("coin")){
                game.getUiCreater().getMoneyMenu().addMoney(resultValue);
            }
            else if(type.equals("diamond")){
                game.getUiCreater().getDiamondMenu().addDiamond(resultValue, null, null);
            }

            // the rate is only reported when all 12 card entries were checked without error
            float result = 0f;
            float rate = 0f;
            try {

                // Looks for the card point among the 12 configured entries; a later match
                // overrides an earlier one and no match leaves 0. For example cardPoint 150 equal
                // to mycardPoints[3] yields mycardConversionRate[3].
                for (int i = 0; i < 12; i++) {
                    if (cardPoint == GameSetting.mycardPoints[i]) {
                        rate = GameSetting.mycardConversionRate[i];
                    }
                }
                result = rate;

            }

            catch(Exception e){

            }

            // Tracked with the card point as text, for example 150 gives the string 150, together
            // with the rate found.
            this.game.trackPaymentData(""+cardPoint, result, "", "");
        }


        if (androidGoogleSignInUtil != null) {
            androidGoogleSignInUtil.onActivityResult(requestCode, resultCode, intent);
        }

    }


    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case AndroidLauncher.PERMISSION_REQUEST: {

                // At the first denied result it shows the rationale dialog, or, when the system no
                // longer offers one, the settings-or-exit dialog, and stops scanning.
                for(int result : grantResults) {
                    if(result == PackageManager.PERMISSION_DENIED) {
                        if(shouldShowReason()) {
                            showPermissionReason();
                        }
                        else showPermissionDeniedExitGame();

                        break;
                    }
                }

                // Checked against the live permission state instead of grantResults, so an empty
                // result array from an interrupted request does not count as granted.
                if (isAllPermissionsGranted()) grantPermissionsCallback();
            }
            default: return;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the hidden bars whenever focus returns, for example after a dialog closes or
        // after the user swiped the bars in.
        if (hasFocus) {
            hideSystemUI();
        }
    }



}
