/*
 * init opens the diamond bonus menu when a remote config flag and the prediction game parameter
 * are both on, the player is at level 5 or above, and the stored churn cooldown has passed. It
 * also copies the remote flag into EventUserProperty.current_churn, whatever the level or
 * prediction switch.
 */
package zenlavia.com.playday.tool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.EventUserProperty;
import zenlavia.com.playday.calnoNia.building.dataHolder.GameParameter;
import zenlavia.com.playday.platformAPI.RemoteConfigUtil;
import zenlavia.com.playday.service.PlayerInformationHolder;

public class DiamondBonusManager {
    public static final int unlockLevel = 5;

    private FarmGame game;

    public DiamondBonusManager(FarmGame game) {
        this.game = game;
    }


    public void init() {
        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();

        int playerLevel = playerInformationHolder.getLevel();
        boolean featureIsOn = false;

        GameParameter gameParameter = game.getMessageHandler().getGameParameter();
        boolean predictionSwitchOn = false;
        if (gameParameter.SWITCH_PREDICTION_FEATURE.getAsInt() == 1) {
            predictionSwitchOn =  true;
        }

        RemoteConfigUtil remoteConfigUtil = game.getRemoteConfigUtil();
        String enableFlag = remoteConfigUtil.getString("zenlavia_churn_2020");
        // Only the exact string "true" enables the flag; null or any other value means off.
        if (enableFlag != null && enableFlag.equals("true")) {
            if (predictionSwitchOn) {
                featureIsOn = true;
            }
        }

        if (enableFlag != null && enableFlag.equals("true")) {
            EventUserProperty.current_churn = true;
        }
       else {
            EventUserProperty.current_churn = false;
        }


        if (featureIsOn && playerLevel >= unlockLevel) {
            // The cooldown end comes from the first user data entry and is compared in
            // milliseconds. Because the test is strictly greater than, an equal time does not open
            // the menu.
            long endTime = playerInformationHolder.getUserData(0).churn_cooldown;
            long currentTime = FarmGame.currentTimeMillis();

            if (currentTime > endTime) {
               game.getUiCreater().getDiamondBonusMenu(true).open();
            }

        }

    }

}
