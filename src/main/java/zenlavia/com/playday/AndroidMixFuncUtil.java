/*
 * Android-side implementation of the game's MixFuncUtil bridge: shared game code calls it to show
 * native dialogs, open store or web pages, launch the payment activity, check connectivity and
 * start or stop background services. Most methods move onto the Android UI thread through
 * activity.runOnUiThread, because dialogs and activity launches are built there. The farm-name
 * dialog then moves back to the game thread with Gdx.app.postRunnable before it changes game
 * state. The activity and game references come from the constructor and are cleared by
 * releaseReference, so calls that reach them afterwards throw. The last schedule accepted by
 * startNotificationService is buffered so resetNotificationService can restart the service with it
 * later.
 */
package zenlavia.com.playday;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.selnerel.myCard.MyCardPaymentActivity;

import com.badlogic.gdx.Gdx;

import zenlavia.com.playday.calnoNia.character.npc.Npc;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.npc.John;
import zenlavia.com.playday.platformAPI.ConfirmInterface;
import zenlavia.com.playday.platformAPI.MixFuncUtil;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.server.SendActionHandler;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.uiObject.menu.npcMenu.NpcMessageMenu;

public class AndroidMixFuncUtil implements MixFuncUtil {
    
    /**
     * Set once by the constructor and nulled by releaseReference; every dialog, intent and service
     * call goes through this activity, so those calls throw a NullPointerException once it is
     * released.
     */
    AndroidLauncher activity;
    /**
     * Supplies the localized strings through getResourceBundleHandler, the sign-in helpers and
     * ExitApplication; releaseReference also nulls it.
     */
    FarmGame game;

    //Service
    private Intent timerServiceIntent = null;
    /**
     * Rebuilt on every start and stop call. The timer intent above is instead remembered, so
     * stopTimerService can act only on a timer service that this object started.
     */
    private Intent notificationServiceIntent = null;
    
    //Notification Service buffer data
    private long[] bufferTimes = null;
    /**
     * Together with bufferTimes, keeps the last schedule that startNotificationService accepted so
     * resetNotificationService can replay it with a fresh server time; resetNotiData clears only
     * the times, which is enough to make a replay return early.
     */
    private String[] bufferNotiMessages = null;

    /**
     * Always reports false, so the caller is told no reconnect is needed when the app resumes.
     */
    public boolean isNeedReconnectAfterPause() {
        return false;
    }

    public AndroidMixFuncUtil(AndroidLauncher activity, FarmGame game) {
        this.activity = activity;
        this.game = game;
    }

    /**
     * Shows a non-cancelable rating prompt; OK opens the listing for this app's own package in the
     * store chosen by GameSetting.STORE, and Later just closes the dialog.
     */
    public void askLeaveRating() {
        this.activity.runOnUiThread(new Runnable() {

            public void run() {
                new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                .setTitle(game.getResourceBundleHandler().getString("normalPhase.farmName"))
                .setMessage(game.getResourceBundleHandler().getString("normalPhase.storeRating"))
                .setCancelable(false)
                .setPositiveButton(game.getResourceBundleHandler().getString("normalPhase.ok"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                        String packageName = GameSetting.packageName;
                        // AMAZON uses a web link, while GOOGLE and MYCARD share the Play Store
                        // path; any other store value falls out of the switch and OK only closes
                        // the dialog.
                        switch (GameSetting.STORE) {
                            case GameSetting.AMAZON:
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, 
                                        Uri.parse("https://www.amazon.com/gp/mas/dl/android?p=" + packageName)));
                                break;
                            case GameSetting.GOOGLE:
                            case GameSetting.MYCARD:
                                // The market: scheme needs an installed store app; startActivity
                                // throws ActivityNotFoundException when nothing handles it, and
                                // the catch retries with the web page so the click still opens
                                // something.
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, 
                                            Uri.parse("market://details?id=" + packageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, 
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                }
                                break;
                        }
                    }

                }).setNegativeButton(game.getResourceBundleHandler().getString("normalPhase.later"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    // dialog.cancel() in both button handlers fires this listener, so this line is
                    // logged after every button press; the back key cannot trigger it because
                    // setCancelable(false) was set.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GeneralTool.println("Native dialog canceled!");
                    }
                }).create().show();
            }
        });
    }

    /**
     * Returns false at once when the API level is below 9, before the player has seen the dialog,
     * which is only posted to the UI thread; its single Exit button finishes the activity. Level 9
     * and above returns true without touching the activity.
     */
    public boolean checkCanPlay() {

        if (Build.VERSION.SDK_INT < 9) {

            this.activity.runOnUiThread(new Runnable() {

                public void run() {
                    new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                    .setTitle("Let's Farm")
                    .setMessage("Android version must be 2.3 above")
                    .setCancelable(false)
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }

                    }).create().show();
                }
            });

            return false;
        }
        return true;
    }

    /**
     * Runs the callback on the UI thread without asking the player anything; no dialog is shown
     * here.
     */
    public void confirmMigrate(final ConfirmInterface confirmInterface) {
        this.activity.runOnUiThread(new Runnable() {

            public void run() {
                confirmInterface.confirm();
            }
        });
    }

    /**
     * Opens the store page for the given package only when GameSetting.STORE is GOOGLE, with the
     * same market-to-web fallback as the rating prompt; for any other store the posted task does
     * nothing.
     */
    public void directToAppPage(final String packageName) {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(GameSetting.STORE == GameSetting.GOOGLE) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, 
                                Uri.parse("market://details?id=" + packageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, 
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            }
        });
    }

    public void directToFacebookPage() {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("https://www.facebook.com/examplefarmpage")));
            }
        });
    }

    /**
     * Opens the download link and then exits the game; the exit runs as soon as startActivity
     * returns, not after any download finishes.
     */
    public void downloadMyCardVersion() {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("https://downloads.example/ZenlaViaMyCard.apk")));
                game.ExitApplication();
            }
        });
    }

    /**
     * Answered by a static call on ActionService; this object keeps no intent or flag for that
     * service.
     */
    public boolean isActionServiceCreated() {
        return ActionService.isServiceCreated();
    }

    /**
     * A null active network gives false, and a network that is still connecting counts as
     * available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Shows one of two blocking dialogs with errorMessage as the body. For MessageHandler.ERROR100
     * it is an update-only prompt that sends the player to a store and exits; for any other code
     * it offers a retry through confirmInterface or an exit.
     */
    public void networkConfirm(final ConfirmInterface confirmInterface, final int code, final String errorMessage) {
        //Click Update Directly
        if (code == MessageHandler.ERROR100) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                    .setTitle(game.getResourceBundleHandler().getString("normalPhase.farmName"))
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(game.getResourceBundleHandler().getString("normalPhase.update"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // GOOGLE opens the Play Store for google_redirectPackageName, or falls
                            // back to the redirect URL when that name is empty or the market:
                            // scheme has no handler; AMAZON and MYCARD each open their own
                            // redirect URL.
                            if (GameSetting.STORE == GameSetting.GOOGLE) {
                                if (GameSetting.google_redirectPackageName.equals("")) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(GameSetting.google_app_redirect_url)));
                                } else {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + GameSetting.google_redirectPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(GameSetting.google_app_redirect_url)));
                                    }
                                }
                            }else if(GameSetting.STORE == GameSetting.AMAZON){
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(GameSetting.amazon_app_redirect_url)));
                            }else if (GameSetting.STORE == GameSetting.MYCARD){
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(GameSetting.mycard_app_redirect_url)));
                            }
                            // Exit runs for every store value, even one matching no branch above,
                            // so tapping Update always ends the app.
                            game.ExitApplication();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GeneralTool.println("Native dialog canceled!");
                        }
                    }).create().show();
                    
                }
            });
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The retry label defaults to the reconnect text; codes 109999, 119999 and
                    // 129999 swap in the labels under the facebookCon, googleCon and appleSignIn
                    // keys, but the button still just calls confirmInterface.confirm().
                    String yesMessage = game.getResourceBundleHandler().getString("normalPhase.reconnect");
                    if(code == 109999){
                        yesMessage = game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.facebookCon");
                    }else if(code == 119999){
                        yesMessage = game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.googleCon");
                    }else if(code == 129999){
                        yesMessage = game.getResourceBundleHandler().getString("ui.settingMenu.appleSignIn");
                    }
                    
                    new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                    .setTitle(game.getResourceBundleHandler().getString("normalPhase.farmName"))
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(yesMessage, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            confirmInterface.confirm();
                        }
                    })
                    .setNegativeButton(game.getResourceBundleHandler().getString("normalPhase.exit"), new DialogInterface.OnClickListener() {

                        // Exit closes the dialog and then ends the whole application.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            game.ExitApplication();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GeneralTool.println("Native dialog canceled!");
                        }
                    }).create().show();
                }
            });
        }
    }

    /**
     * Launches MyCardPaymentActivity for a purchase of the given type, passing user id and version
     * code from GameSetting plus the player level; the result returns to the activity's
     * onActivityResult under request code 1997.
     */
    public void openMyCardActivity(final String type, final int userLevel) {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int hasBonusEvent = 0;
                // hasBonusEvent is 1 while game time is before the fixed cutoff below and 0 from
                // then on; it is passed as an int extra, not a boolean.
                long currentTimeMillis = FarmGame.currentTimeMillis();
                if(currentTimeMillis < 1409673540000L){
                    hasBonusEvent = 1;
                }
                Intent intent = new Intent(activity, MyCardPaymentActivity.class);
                intent.putExtra("userId", GameSetting.user_id);
                intent.putExtra("type", type);
                intent.putExtra("userLevel", userLevel);
                intent.putExtra("hasBonusEvent", hasBonusEvent);
                intent.putExtra("versionCode", GameSetting.versionCode);
                activity.startActivityForResult(intent, 1997);
            }
        });
    }

    /**
     * Runs any task on the UI thread; runOnUiThread executes it immediately when already on that
     * thread and queues it otherwise.
     */
    public void postAction(Runnable runnable){
        this.activity.runOnUiThread(runnable);
    }
    
    /**
     * Drops both references so the activity can be collected; after this, any method that reaches
     * activity or game throws a NullPointerException, so call it only at teardown.
     */
    public void releaseReference(){
        activity = null;
        game = null;
    }

    public void resetActionServiceSharedInstance() {
        ActionService.resetSharedInstance();
    }

    /**
     * Clears only bufferTimes; bufferNotiMessages stays, but with times null the next
     * resetNotificationService returns without starting anything.
     */
    public void resetNotiData(){
        bufferTimes = null;
    }
    
    /**
     * Replays the buffered schedule with the current game time as serverTime; it does nothing
     * until startNotificationService has accepted a schedule, or after resetNotiData.
     */
    public void resetNotificationService(){
        startNotificationService(FarmGame.currentTimeMillis(), bufferTimes, bufferNotiMessages);
    }
    
    public void setActionServiceSendActionHandler(SendActionHandler sendActionHandler) {
        ActionService.setSendActionHandler(sendActionHandler);
    }
    
    /**
     * Signs out of the provider whose account id is already in use and tells the player so in a
     * one-button dialog.
     */
    public void showAuthIdIsUsedMessage() {
        this.activity.runOnUiThread(new Runnable() {

            public void run() {
                
                String message ="";
                // AMAZON has no body and falls through to GOOGLE, so both sign out of Google
                // sign-in and show the Google message; store value 3 signs out of Apple sign-in;
                // MYCARD leaves the message empty and signs nothing out.
                switch (GameSetting.STORE) {

                    case GameSetting.AMAZON:

                    case GameSetting.GOOGLE:
                        game.getGoogleSignInUtil().signOut();
                        message  = game.getResourceBundleHandler().getString("ui.farm.google.account.used");
                        break;
                    case GameSetting.MYCARD:
                        
                        break;
                    case 3:
                        game.getAppleSignInUtil().signOut();
                        message  = game.getResourceBundleHandler().getString("ui.farm.apple.account.used");
                        break;
                }
                
                new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                .setTitle(game.getResourceBundleHandler().getString("normalPhase.farmName"))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(game.getResourceBundleHandler().getString("normalPhase.confirm"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GeneralTool.println("Native dialog canceled!");
                    }
                }).create().show();
                
            }
        });
    }

    public void showAppleIDNotSameMessage() {
        
    }
    
    /**
     * Logs out of Facebook before the dialog appears, so the player is already signed out whatever
     * they tap; the only button just closes the dialog.
     */
    public void showFBIDNotSameMessgae() {
        this.activity.runOnUiThread(new Runnable() {

            public void run() {
                
                game.getFacebookUtil().logout();
                new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                    .setTitle(game.getResourceBundleHandler().getString("normalPhase.farmName"))
                    .setMessage(game.getResourceBundleHandler().getString("ui.farm.facebook.account.change"))
                    .setCancelable(false)
                    .setPositiveButton(game.getResourceBundleHandler().getString("normalPhase.confirm"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GeneralTool.println("Native dialog canceled!");
                        }
                    }).create().show();
                
            }
        });
    }
    
    /**
     * Same flow as showFBIDNotSameMessgae, but it signs out of Google sign-in and shows the Google
     * account-change message.
     */
    public void showGoogleIDNotSameMessage() {
        this.activity.runOnUiThread(new Runnable() {

            public void run() {
                
                game.getGoogleSignInUtil().signOut();
                new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                    .setTitle(game.getResourceBundleHandler().getString("normalPhase.farmName"))
                    .setMessage(game.getResourceBundleHandler().getString("ui.farm.google.account.change"))
                    .setCancelable(false)
                    .setPositiveButton(game.getResourceBundleHandler().getString("normalPhase.confirm"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GeneralTool.println("Native dialog canceled!");
                        }
                    }).create().show();
                
            }
        });
    }
    
    
    /**
     * Asks for a farm name, prefilled with the current one. The dialog is built on the UI thread,
     * and on confirm the tutorial cleanup and the rename are posted to the game thread, so game
     * state changes only there.
     */
    public void showInputFarmNameDialog(final John john) {
        this.activity.runOnUiThread(new Runnable() {

            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                final EditText text = new EditText(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                // Caps typed and pasted text at 24 characters; TextView filters also apply to
                // setText, so a longer prefilled name is cut too.
                text.setFilters(new InputFilter[] {new InputFilter.LengthFilter(24)});
                text.setText(game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmName());
                builder.setView(text)
                       .setTitle(game.getResourceBundleHandler().getString("ui.farmNameInput"))
                       .setCancelable(false)
                       .setPositiveButton(game.getResourceBundleHandler().getString("normalPhase.confirm"),
                               new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               final String inputText = text.getText().toString();
                               // Apply the rename on the game thread
                               Gdx.app.postRunnable(new Runnable(){
                                   public void run(){
                                       // The tutorial step runs before the empty-name check below,
                                       // so a name that trims to nothing still finishes the naming
                                       // step and sends the NPC away, just without a rename.
                                       if(john != null){
                                           NpcMessageMenu npcMessageMenu = game.getUiCreater().getNpcMessageMenu();
                                           npcMessageMenu.setMessage(1, game.getResourceBundleHandler().getString("tutorial.naming.big.dickey.end"));
                                           npcMessageMenu.open();
                                           // The touch listener is fired once and then cleared, so
                                           // a later tap on the NPC cannot run it again.
                                           if(john.getTouchListener() != null){
                                               john.getTouchListener().callback();
                                               john.setTouchListener(null);
                                           }
                                           game.getNpcManager().disapperNpc(0);
                                           john.setState(Npc.WALKOUTSTATE);
                                       }
                                       // Newlines are removed before the 24-character cut, then
                                       // the result is trimmed. For example, "  My Farm\n" becomes
                                       // "My Farm". Input of only spaces passes the visible-button
                                       // check but ends up as "", and then the rename is
                                       // skipped.
                                       String trimStr = "";
                                       if(inputText != null && inputText.equals("") == false){
                                           trimStr = inputText.replaceAll("\\r\\n|\\r|\\n", "");
                                           if(trimStr.length() > 24){
                                               trimStr = trimStr.substring(0, 24);
                                           }
                                       }
                                       trimStr = trimStr.trim();
                                       if(trimStr.equals("")){ return; }
                                       // Records the rename through the action handler first, then
                                       // stores the same trimmed name in the local player
                                       // information.
                                       game.getActionHandler().insertRenameAction(trimStr);
                                       game.getGameSystemDataHolder().getPlayerInformationHolder().setFarmName(trimStr);
                                   }
                               });
                               
                           }
                }); 
                // The dialog is created before show() so the TextWatcher can reach its button;
                // getButton returns null until the dialog has been shown, which is why the initial
                // hide comes after show().
                final AlertDialog dialog = builder.create();
                text.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {}
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {}
                    // Shows OK whenever the field holds any character and hides it when empty;
                    // INVISIBLE rather than GONE keeps the button's layout space so the dialog
                    // does not resize.
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (text.getText().toString() != null && text.getText().toString().equals("") == false) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        } else {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
                        }
                    }
                });
                dialog.show();
                // Needed because setText ran before the watcher was attached, so an empty
                // prefilled name would otherwise leave OK visible and tappable.
                if (text.getText().toString().equals("")) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Stopping any running ActionService first means it comes up as a fresh instance with caller
     * set to game, rather than just receiving another start command.
     */
    public void startActionService() {
        Intent actionIntent = new Intent(this.activity.getApplicationContext(), ActionService.class);
        actionIntent.putExtra("caller", "game");
        this.activity.stopService(actionIntent);
        this.activity.startService(actionIntent);
    }

    /**
     * Starts NotificationService with the server time, end times and messages as extras. It
     * returns without buffering or starting when times is null or every entry is 0, leaving the
     * previous buffer and service as they were; for example {0, 0} is ignored while {0, 1500}
     * starts the service.
     */
    public void startNotificationService(long serverTime, long[] times, String[] notiMessages) {
        if (times == null) {
            return;
        }
        boolean canOpenService = false;
        for (int i = 0; i < times.length; i++) {
            if (times[i] != 0l) {
                canOpenService = true;
            }
        }
        if (canOpenService == false) {
            return;
        }
        // The arrays are kept by reference, not copied, so later changes the caller makes to them
        // show up in a replay.
        bufferTimes = times;
        bufferNotiMessages = notiMessages;
        notificationServiceIntent = new Intent(this.activity.getApplicationContext(), NotificationService.class); 
        notificationServiceIntent.putExtra("serverTime", serverTime);
        notificationServiceIntent.putExtra("endTimes", times);
        notificationServiceIntent.putExtra("messages", notiMessages);
        // Stop before start so a running service is replaced by a fresh one that reads these
        // extras.
        this.activity.stopService(notificationServiceIntent);
        this.activity.startService(notificationServiceIntent);
    }

    /**
     * Keeps the intent so stopTimerService can stop this service later; stop-then-start restarts a
     * timer that is already running.
     */
    public void startTimerService() {
        timerServiceIntent = new Intent(this.activity.getApplicationContext(), TimerService.class); 
        this.activity.stopService(timerServiceIntent);
        this.activity.startService(timerServiceIntent);
    }

    /**
     * Builds a new intent each time; stopService matches by component, so no saved intent is
     * needed.
     */
    public void stopActionService() {
        Intent intent = new Intent(this.activity.getApplicationContext(), ActionService.class);
        this.activity.stopService(intent);
    }

    /**
     * Stops NotificationService whichever call started it, since the intent is rebuilt for the
     * component, and leaves the buffered schedule in place for resetNotificationService.
     */
    public void stopNotificationService() {
        notificationServiceIntent = new Intent(this.activity.getApplicationContext(), NotificationService.class);
        if (notificationServiceIntent != null) {
            this.activity.stopService(notificationServiceIntent);
            notificationServiceIntent = null;
        }
    }

    /**
     * Does nothing unless startTimerService ran on this object since the last stop; clearing the
     * intent makes a second call a no-op.
     */
    public void stopTimerService() {
        if (timerServiceIntent != null) {
            this.activity.stopService(timerServiceIntent);
            timerServiceIntent = null;
        }
    }
}
