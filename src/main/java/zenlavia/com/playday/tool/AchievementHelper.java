/*
 * Creates one Achievement for each id from idBase plus "01" up to "42" and routes progress updates
 * and reward claims to them. The map is keyed by the full id, so callers must prepend idBase to
 * the two-digit constants. Each count change refreshes that achievement's entry in the achievement
 * menu. A claim also adds the reward to the menu and records a claim action using the tier and
 * count read before the claim.
 */
package zenlavia.com.playday.tool;

import java.util.HashMap;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.Achievement;
import zenlavia.com.playday.calnoNia.building.dataHolder.SubAchievement;

public class AchievementHelper {

    private FarmGame game;

    public static final String idBase = "achievement-";            // <-- every achievement id is idBase plus a two-digit index

    private Map<String, Achievement> achievementHash;
    /**
     * Below this player level, count changes are dropped, but only when the caller passes
     * needCheckLevel as true.
     */
    private int achievementUnlockLevel = 6;

    /**
     * Sets the upper bound of the setup loop, so ids run from 01 to 42.
     */
    private final int totalAchievementNum= 42;

    public static final String TRUNK_DELIVERY = "01";
    public static final String COMPLETE_REQUEST = "02";

    public static final String COLLECT_COIN_ROADSHOP = "03";
    public static final String COLLECT_COIN_TRAIN = "04";
    public static final String COLLECT_EGG = "05";
    public static final String COLLECT_MILK = "06";
    public static final String COLLECT_BACON = "07";
    public static final String COLLECT_WOOL = "08";
    public static final String COLLECT_GOATMILK = "09";
    public static final String COLLECT_FRUIT = "17";
    public static final String COLLECT_BERRY = "18";
    public static final String COLLECT_GOLDORE = "20";
    public static final String COLLECT_LOBSTER = "32";
    public static final String COLLECT_FEATHER = "37";
    public static final String COLLECT_HONEYCOMB = "39";

    public static final String USE_COIN_DECORATION = "16";
    public static final String REVIVE_TREE = "19";
    public static final String PRODUCE_METAL = "21";
    public static final String BUY_PET = "22";

    public static final String BUY_BEE = "40";
    public static final String SALON_DUCK = "38";

    public static final String PLACE_NEWS = "14";
    public static final String GET_MACHINE = "15";

    public static final String FEED_PET = "23";

    public static final String LAND_EXPAND = "25";

    public static final String TRAIN_SCORE = "27";

    public static final String GET_FISH = "28";
    public static final String FISH_POND_LAND = "30";
    public static final String FISH_WEIGHT = "29";

    public static final String POOL_LOBSTER = "33";


    public AchievementHelper(FarmGame game) {
        this.game = game;

        setupAchimentData();

    }

    private void setupAchimentData()
    {

        achievementHash = new HashMap<String, Achievement>();

        for (int i = 1; i <= totalAchievementNum; i++) {

            // Zero-padding keeps each suffix at two digits: i = 7 gives "07" and i = 12 gives
            // "12", which matches the suffix constants.
            String postfix = "" + i;

            if (i < 10)
            {
                postfix = "0" + postfix;
            }

            Achievement achievement = new Achievement(idBase+postfix);
            achievementHash.put(idBase+postfix,achievement);

        }


    }

    public void addAchievementCount(String id , int count , boolean needCheckLevel)
    {
        // Passing needCheckLevel as false lets the count through at any level.
        if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < achievementUnlockLevel && needCheckLevel)
        {
            return;
        }

        Achievement achievement = achievementHash.get(id);
        // An unknown id is ignored without error.
        if (achievement != null)
        {
            achievement.addCount(count);

            // The current sub-achievement is read after the count changes, so the menu shows
            // whichever tier is current now.
            SubAchievement nextSubAchi = achievement.getCurrentSubAchi();
            game.getUiCreater().getAchievementMenu().updateAchievementHolder(achievement,nextSubAchi);
        }
    }
    public void claimAchievement(String id) {
        // There is no null check here, so an unknown id throws a NullPointerException on the next
        // line.
        Achievement achievement = achievementHash.get(id);
        SubAchievement currentSubAchi = achievement.getCurrentSubAchi();

        // The tier and count are captured before claimAchievement runs, so the logged action
        // records the tier that was claimed, not the one that follows it.
        int currentTier = achievement.getCurrentTier();
        int count = achievement.getCount(currentTier);

        boolean hasClaimSuccess = achievement.claimAchievement();
        SubAchievement nextSubAchi = achievement.getCurrentSubAchi();

        if (hasClaimSuccess) {

            // The extended debug flag is on only while the menu adds the reward and refreshes, and
            // it is off again before the claim action is inserted.
            game.getActionHandler().setActionDebugData_exten(true);
            game.getUiCreater().getAchievementMenu().addReward(currentSubAchi, nextSubAchi);
            game.getUiCreater().getAchievementMenu().updateAchievementHolder(achievement, nextSubAchi);
            game.getActionHandler().setActionDebugData_exten(false);

            game.getActionHandler().insertClaimAchievementAction(id,currentTier,count);
        }
    }


    public Achievement getAchievement(String id) {
        return achievementHash.get(id);
    }

    public Map<String, Achievement> getAchievementHash() {
        return achievementHash;
    }

    /**
     * Adds up finished tiers across all achievements, so it counts tiers, not achievements:
     * finished tiers of 3 and 1 give 4.
     */
    public int getFinishAchievementNum() {
        int finishAchimentNum = 0;
        for(Achievement achievement : achievementHash.values())
        {
            int finishTireNumTemp = achievement.getFinishTireNum();
            finishAchimentNum += finishTireNumTemp;
        }

        return finishAchimentNum;
    }

    /**
     * Stops at the first achievement whose current tier is finished.
     */
    public boolean hasFinishedAchievement(){
        boolean hasFinishedAchi = false;

        for(Achievement achievement : achievementHash.values()){
            if(achievement.isCurrentTierFinished()){
                hasFinishedAchi = true;
                break;
            }
        }

        return hasFinishedAchi;
    }

    /**
     * Resets each achievement in place, so the map keeps the same keys and objects.
     */
    public void resetAchievementHash() {

        for (Achievement achievement : achievementHash.values()) {
            achievement.resetAchievement();
        }
    }

    public void setAchievementCount(String id , int count , boolean needCheckLevel)
    {
        if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < achievementUnlockLevel && needCheckLevel)
        {
            return;
        }

        Achievement achievement = achievementHash.get(id);
        if (achievement != null)
        {
            // Overwrites the count of the current tier only, instead of adding to it as
            // addAchievementCount does.
            achievement.setCount(achievement.getCurrentTier(),count);

            SubAchievement nextSubAchi = achievement.getCurrentSubAchi();
            game.getUiCreater().getAchievementMenu().updateAchievementHolder(achievement,nextSubAchi);
        }

    }

}
