/*
 * Snapshots the current send id and the player's coin, premium coin and exp. It returns them
 * either in one shared DebugUserData object or as a small JSON string built in one shared
 * StringBuilder. Both holders are static and reused, so each call overwrites the previous result,
 * and callers needing an earlier snapshot must copy it first.
 */
package zenlavia.com.playday.tool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.SendActionHandler;
import zenlavia.com.playday.service.PlayerInformationHolder;

public class DebugTool {

    // shared instances, reused by every call
    private static DebugUserData debugStaticData;
    private static StringBuilder strA;
    static {
        strA = new StringBuilder(200);
        debugStaticData = new DebugUserData();
    }

    public static DebugUserData getUserData(FarmGame game) {

        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();

        // o holds the current send id; the other three fields come from the player information
        // holder.
        debugStaticData.o = SendActionHandler.getCurrentSendId();
        debugStaticData.coin = playerInformationHolder.getMoney();
        debugStaticData.premium_coin = playerInformationHolder.getDiamondNum();
        debugStaticData.exp = playerInformationHolder.getExp();

        return debugStaticData;
    }

    public static String getUserDataExtGiftCardStr(FarmGame game,int adjustGiftCardCount) {

        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();

        // Empties the shared builder first; without this, each call would append to the previous
        // JSON.
        strA.delete(0,strA.length());
        // o is written as a quoted string while the other values are bare numbers, e.g.
        // {"o":"12","coin":100,...}.
        strA.append("{\"o\":").append("\"").append(SendActionHandler.getCurrentSendId()).append("\",");
        strA.append("\"coin\":").append("").append(playerInformationHolder.getMoney()).append(",");
        strA.append("\"premium_coin\":").append("").append(playerInformationHolder.getDiamondNum()).append(",");
        strA.append("\"exp\":").append("").append(playerInformationHolder.getExp()).append(",");

        // The gift card count is read from the item amounts under "giftcard", and the adjustment
        // is written exactly as the caller passed it.
        strA.append("\"giftCardCount\":").append("").append(playerInformationHolder.getItemAmount("giftcard")).append(",");
        strA.append("\"adjustGiftCardCount\":").append("").append(adjustGiftCardCount).append("}");

        return strA.toString();
    }

    public static String getUserDataStr(FarmGame game) {
        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
        strA.delete(0,strA.length());
        strA.append("{\"o\":").append("\"").append(SendActionHandler.getCurrentSendId()).append("\",");
        strA.append("\"coin\":").append("").append(playerInformationHolder.getMoney()).append(",");
        strA.append("\"premium_coin\":").append("").append(playerInformationHolder.getDiamondNum()).append(",");
        strA.append("\"exp\":").append("").append(playerInformationHolder.getExp()).append("}");
        return strA.toString();
    }

    /**
     * All fields are public and stay zero until the first getUserData call fills them.
     */
    public static class DebugUserData {
        public long o = 0;
        public int coin = 0;
        public int premium_coin = 0;
        public int exp = 0;
    }

}
