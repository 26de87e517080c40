/*
 * Runs a sequence of rewarded video ads over a server-supplied list of reward item ids and
 * quantities, with pointer marking the next reward. initData loads the list and decides whether
 * the feature is enabled. update periodically shows or hides the world ad ticket. tryOpenADUI
 * fills the ad menu, viewResult records an ad outcome and arms the claim, and claimReward grants
 * the item and advances pointer. These methods share canClaimReward, pointer, time and
 * pendingTime, so they are expected to run in this order: initData, then update and tryOpenADUI,
 * then viewResult(true), then claimReward.
 */
package zenlavia.com.playday.tool;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.GameParameter;
import zenlavia.com.playday.platformAPI.RemoteConfigUtil;

public class AdverManager {
    private FarmGame game;
    private Array<String> itemIds;
    private Array<Integer> quantities;
    /**
     * Index of the next reward, and also the number of rewards already taken, which
     * getAdPlayedValue sums over.
     */
    private int pointer;

    /**
     * Set only by viewResult and cleared by every claimReward call, whether or not a reward is
     * granted.
     */
    private boolean canClaimReward;
    /**
     * time accumulates frame deltas, and each time it passes duration a ticket check runs. Setting
     * time to duration forces a check on the next update.
     */
    private float time;
    private float duration;

    private String currentRandomItemA;
    private String currentRandomItemB;

    private float pendingTime; // when <= 0 the ad ticket may be shown
    /**
     * Generated when a playable ad is offered, then sent with the claim action in viewResult.
     */
    private String log_id;

    /**
     * Pool for the second random reward shown in the ad menu; the first is always premium coin.
     */
    private String[] randItemIds;

    private int adInterval;
    private int adPushGeneralActionDelay;

    public static int unlockLevel = 7;

    private boolean isEnable;

    public AdverManager(FarmGame game) {

        time = 0;
        duration = 5;
        canClaimReward = false;
        adInterval = 0;
        adPushGeneralActionDelay = 0;
        pendingTime = 0;
        log_id = "no-id";
        isEnable = false;


        this.game = game;
        itemIds = new Array<String >(5);
        quantities = new Array<Integer>(5);
        pointer = 0;



        randItemIds = new String[11];
        randItemIds[0] = "parts-a-01";
        randItemIds[1] = "parts-a-02";
        randItemIds[2] = "parts-a-03";
        randItemIds[3] = "parts-b-01";
        randItemIds[4] = "parts-b-02";
        randItemIds[5] = "parts-b-03";
        randItemIds[6] = "supply-01-a";
        randItemIds[7] = "supply-01-b";
        randItemIds[8] = "supply-02-a";
        randItemIds[9] = "supply-02-b";
        randItemIds[10] = "supply-02-c";

    }

    private boolean canPlayAd() {
        // Needs a reward left to give and an ad available for the current user before any limit is
        // checked.
        if (pointer < itemIds.size && game.getAdUtil().hasAdToPlay(GameSetting.user_id)) {

            RemoteConfigUtil remoteConfigUtil = game.getRemoteConfigUtil();
            // The big-spender flag is tested first, so it wins when both flags are "true". Null or
            // any other value counts as off.
            String adType_bigSpender = remoteConfigUtil.getString("zenlavia_bigspender_2020");
            String adType_nonSpender = remoteConfigUtil.getString("zenlavia_nonspender_2020");

            if (adType_bigSpender != null && adType_bigSpender.equals("true")) {
                // The limit is compared with getAdPlayedValue, the premium-coin value of the
                // rewards already taken.
                int adLimtValue = game.getMessageHandler().getGameParameter().VIDEO_AD_BIGSPENDER.getAsInt();
                int adPlayedValue = getAdPlayedValue();
                if (adPlayedValue < adLimtValue) {
                    return true;
                }

            }
            else if (adType_nonSpender != null && adType_nonSpender.equals("true")) {
                int adLimtValue = game.getMessageHandler().getGameParameter().VIDEO_AD_NONSPENDER.getAsInt();
                int adPlayedValue = getAdPlayedValue();
                if (adPlayedValue < adLimtValue) {
                    return true;
                }
            }
            else {

                // With neither flag on, the non-spender limit applies.
                int adLimtValue = game.getMessageHandler().getGameParameter().VIDEO_AD_NONSPENDER.getAsInt();
                int adPlayedValue = getAdPlayedValue();
                if (adPlayedValue < adLimtValue) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Counts premium coin at face value and other items at instant-buy diamond price times
     * quantity. For example, rewards [premium-coin x5, an item priced 3 x2] with pointer 2 give 5
     * + 6 = 11.
     */
    private int getAdPlayedValue() {

        int value = 0;
        for (int i = 0; i<pointer; i++) {

            // pointer comes straight from server data, so it can exceed the list sizes; this guard
            // skips those indices.
            if (i < itemIds.size && i < quantities.size) {
                String itemId = itemIds.get(i);
                int count = quantities.get(i);
                if (itemId.equals("premium-coin")) {
                    value += count;
                }
                else {
                    int price = game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(itemIds.get(i));
                    price = price * count;
                    value += price;
                }
            }

        }

        return value;
    }


    public void claimReward(int pressXInUI,int pressYInUI) {
        // Grants a reward only when a successful view armed the claim and a reward remains.
        if (canClaimReward && pointer < itemIds.size) {
            String itemId = itemIds.get(pointer);
            int quantity = quantities.get(pointer);

            // Premium coin is passed to the diamond UI animation with its quantity. Other items
            // are added to the player's amounts here and then animated.
            if(itemId.equals("premium-coin")){
                game.getTweenEffectTool().addDiamondAnimationUI(pressXInUI,pressYInUI,quantity);
            }else {
                game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(itemId,quantity,true);
                game.getTweenEffectTool().addProductionAnimationUI(2000,pressXInUI,pressYInUI,itemId,1);
            }

            // Rerolls the random display pair after each claim, ready for the next offer.
            currentRandomItemA = "premium-coin";
            // Math.random() is in [0,1), so scaling by 11 and truncating gives an index from 0 to
            // 10.
            currentRandomItemB = randItemIds[(int)(Math.random()*randItemIds.length)];

            pointer++;



        }

        canClaimReward = false;
        time = duration;
    }

    /**
     * Clears all progress before loading, so the pointer and list come entirely from the given
     * data. Missing "pointer" or "data" keys make get return null and the call throw.
     */
    public void initData(JsonObject data, int playerLevel) {

        itemIds.clear();
        quantities.clear();
        pointer = 0;

        pendingTime = 0;
        canClaimReward = false;
        isEnable = false;


        int pointerValue = data.get("pointer").getAsInt();

        this.pointer = pointerValue;

        JsonElement datalsitObj = data.get("data");

        for (JsonElement listEntry : datalsitObj.getAsJsonArray()) {
            JsonObject subData = listEntry.getAsJsonObject();
            String id = subData.get("item_id").getAsString();
            int quantity = subData.get("quantity").getAsInt();

            itemIds.add(id);
            quantities.add(quantity);
        }


        GameParameter gameParameter = game.getMessageHandler().getGameParameter();
        // Enables the feature only at unlockLevel or above with at least one of the three ad
        // switches at 1. Otherwise adInterval and the push delay keep their previous values, which
        // start at 0.
        if ((playerLevel >= unlockLevel) &&
                (gameParameter.SWITCH_ADCOLONY.getAsInt() == 1 || gameParameter.SWITCH_VUNGLE.getAsInt() == 1 || gameParameter.SWITCH_ADMOB.getAsInt() == 1)) {
            isEnable = true;
            adInterval = gameParameter.VEDIO_AD_SHOW_INTERVAL.getAsInt();
            adPushGeneralActionDelay = gameParameter.LOG_VEDIO_AD_DELAY.getAsInt();
        }


    }

    public void tryOpenADUI() {

        // Has three outcomes: an unclaimed successful view reopens the claim menu; a playable ad
        // gets a fresh log id and the play menu; otherwise the menu is cleared.
        if (canClaimReward && pointer < itemIds.size) {
            game.getUiCreater().getAdUIMenu().setUIData(true,itemIds.get(pointer),quantities.get(pointer),true,pointer,"no-id");

        }else if (canPlayAd() && pointer < itemIds.size) {

            log_id = GeneralTool.getShortUniqueIdSyn();

            game.getUiCreater().getAdUIMenu().setUIData(false,itemIds.get(pointer),quantities.get(pointer),true,pointer,log_id);
            // The random pair is chosen on first open; after that, only claimReward rerolls it.
            if (currentRandomItemA == null || currentRandomItemB == null) {
                currentRandomItemA = "premium-coin";
                currentRandomItemB = randItemIds[(int)(Math.random()*randItemIds.length)];
            }

            game.getUiCreater().getAdUIMenu().setRandomRewardId(currentRandomItemA,currentRandomItemB);

        } else {
            game.getUiCreater().getAdUIMenu().setUIData(false,null,0,false,0,"no-id");
        }

    }

    public void update(float deltaTime) {

        // While disabled, the timer does not advance and the ticket is never touched.
        if (!isEnable) {
            return;
        }

        time +=deltaTime;
        if (time > duration) {
            // pendingTime falls by the accumulated time at each check. With pendingTime 60 and
            // about 5.02 per check, the ticket stays hidden for 11 checks and shows on the 12th.
            pendingTime -= time;
            time = 0;

            if (pendingTime <= 0 && canPlayAd()) {
                game.getWorldCreater().getAdTicket().setIsVisibele(true);
            }
            else {
                game.getWorldCreater().getAdTicket().setIsVisibele(false);
            }

        }

    }

    public void viewResult(boolean success) {
        // A failed view also clears any earlier claim.
        canClaimReward = success;
        if (success) {
            if (pointer < itemIds.size) {
                game.getUiCreater().getAdUIMenu().setUIData(true,itemIds.get(pointer),quantities.get(pointer),false,pointer,"no-id");
                int adType = game.getAdUtil().getAdType();
                // pointer + 1 is sent as the one-based position of this reward.
                game.getActionHandler().intsertClaimAdRewardAction(Integer.toString(adType),itemIds.get(pointer),quantities.get(pointer),pointer+1,log_id);

                // A non-negative delay postpones the general action push, and a negative one
                // pushes immediately.
                if (adPushGeneralActionDelay >= 0) {
                    game.getSendAndFetchManager().addDelayToGeneralActionTimer(adPushGeneralActionDelay);
                }
                else {
                    game.getActionHandler().pushGeneralAction();
                }

            }
            // The wait before the ticket can show again restarts after every success.
            pendingTime = adInterval;
        }
        else {
            // On failure the menu is refilled, either with a new play offer or in its empty state.
            tryOpenADUI();
        }

        // Forces a ticket check on the next update.
        time = duration;
    }
}
