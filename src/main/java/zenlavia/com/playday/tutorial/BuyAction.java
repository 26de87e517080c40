/*
 * Runs one tutorial step that asks the player to buy an item from the shop, with the item chosen
 * by objectType. show checks what the player already owns through the player information holder.
 * If the item is already owned, it marks the step fulfilled. Otherwise it sets the tutorial dialog
 * text and points the shop menu at the item's entry and tab. Bakery, feed mill, plots, milk cow
 * ranch, beehive tree, nectar and dairy are rechecked by update every frame. For chickens, cows
 * and bees, this action becomes the buy-animal listener of the ranch or hive, and completion
 * arrives through callback.
 */
package zenlavia.com.playday.tutorial;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.Dairy;
import zenlavia.com.playday.calnoNia.machine.FeedMill;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.MilkCowRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;

public class BuyAction extends TutorialAction {

    /**
     * Values for objectType. show and update pick their branch by comparing against these, and a
     * value with no branch below makes both methods do nothing.
     */
    public static final int CHICKEN = 0;
    public static final int BAKERY = 1;
    public static final int FEEDMILL = 2;
    public static final int COWRANCH = 3;
    public static final int FARMPLOT = 4;

    public static final int MILKCOWRANCH = 5;
    public static final int MILKCOW =  6;

    public static final int BEEHIVE_TREE = 7;
    public static final int BEE = 8;

    public static final int NECTAR = 9;

    public static final int DAIRY = 10;

    /**
     * Selects the branch in show and update and is fixed at construction.
     */
    private int objectType;
    /**
     * Read only in the CHICKEN branch, where 1, 2 or 3 picks one of three dialog lines. Any other
     * value sets no dialog text but still focuses the shop.
     */
    private int buyId;


    /**
     * Use this form to choose the chicken dialog line explicitly; for example, buyId 2 selects the
     * tutorial.ranch.small.ben.buyChicken2 text.
     */
    public BuyAction(FarmGame farmGame, int actionId, int objectType, int buyId){
        super(farmGame, actionId);
        this.objectType = objectType;

        this.buyId = buyId;
    }

    /**
     * Defaults buyId to 1, so a CHICKEN step built this way uses the first chicken line.
     */
    public BuyAction(FarmGame farmGame, int actionId, int objectType){
        super(farmGame, actionId);
        this.objectType = objectType;

        buyId = 1;
    }

    /**
     * Called by the ranch or beehive tree that was handed this action through
     * setBuyAnimalListener. It marks the step done and calls setwricker with -1 and null, whereas
     * end only sets the flag.
     */
    @Override
    public void callback() {
        isFullfilled = true;

        setwricker(-1,null);
    }

    @Override
    protected void end() {
        isFullfilled = true;
    }



    @Override
    public void show() {
        // Chicken step: finds the first ChickenRanch by exact class match and asks for a purchase
        // while it holds fewer than 3 animals. With 3 or more animals the step is already done.
        // With no chicken ranch, nothing is set up.
        if (objectType == CHICKEN) {
            LinkedList<Ranch> ranchList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList();
            ChickenRanch temp = null;
            for (Ranch ranch : ranchList) {
                if (ranch.getClass() == ChickenRanch.class) {
                    temp = (ChickenRanch) ranch;
                    break;
                }
            }
            if (temp != null) {
                if (temp.getAnimalNum() < 3) {
                    // add listener to the ranch
                    temp.setBuyAnimalListener(this);

                    if(buyId == 1){
                        setwricker(1, game.getResourceBundleHandler().getString("tutorial.ranch.small.ben.buyChicken1"));
                    }else if(buyId == 2){
                        setwricker(1, game.getResourceBundleHandler().getString("tutorial.ranch.small.ben.buyChicken2"));
                    }else if(buyId == 3){
                        setwricker(1, game.getResourceBundleHandler().getString("tutorial.ranch.small.ben.buyChicken3"));
                    }

                    // set shop menu focus on the chicken
                    game.getUiCreater().getShopMenu().setShopMenuItemFocusable("productproducer-01", 1);
                    // Each branch passes the same index to setShopMenuItemFocusable and
                    // selectList: 1 here and for cows and bees, 2 for bakery, feed mill and dairy,
                    // 0 for plots, cow ranch and tree, and 3 for nectar.
                    game.getUiCreater().getShopMenu().selectList(1);

                    // When the shop menu state is neither 1 nor 2, the shop menu button is focused
                    // as well. In states 1 and 2 the button is left as it is.
                    if (game.getUiCreater().getShopMenu().getState() != 2 &&
                            game.getUiCreater().getShopMenu().getState() != 1) {
                        game.getUiCreater().getShopMenuConButton().setIsFocus(true);
                    }
                } else {
                   isFullfilled = true;
                }
            }
        } else if (objectType == BAKERY) {

            // The dialog text is set before the ownership check, so it is set even when a bakery
            // already exists and the step completes at once.
            setwricker(3, game.getResourceBundleHandler().getString("tutorial.bakery.small.ben.buy"));

            LinkedList<Machine> machineList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList();
            Machine temp = null;
            // The loop has no break, so temp ends as the last Bakery found. Only whether temp is
            // null matters afterwards.
            for (Machine machine : machineList) {
                if (machine.getClass() == Bakery.class) {
                    temp = machine;
                    isFullfilled = true;
                }
            }
            if (temp == null) {

                // set shop menu focus on the bakery
                game.getUiCreater().getShopMenu().setShopMenuItemFocusable("productionbuilding-01", 2);
                game.getUiCreater().getShopMenu().selectList(2);

                if (game.getUiCreater().getShopMenu().getState() != 2 &&
                        game.getUiCreater().getShopMenu().getState() != 1) {
                    game.getUiCreater().getShopMenuConButton().setIsFocus(true);
                }
            }

        } else if (objectType == FEEDMILL) {

            // Same pattern as the bakery branch, using the FeedMill class and the
            // productionbuilding-02 entry.
            setwricker(2, game.getResourceBundleHandler().getString("tutorial.feedmill.small.ben.buy"));

            LinkedList<Machine> machineList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList();
            Machine temp = null;
            for (Machine machine : machineList) {
                if (machine.getClass() == FeedMill.class) {
                    temp = machine;
                    isFullfilled = true;
                }
            }
            if (temp == null) {

                // set shop menu focus on the feed mill
                game.getUiCreater().getShopMenu().setShopMenuItemFocusable("productionbuilding-02", 2);
                game.getUiCreater().getShopMenu().selectList(2);

                if (game.getUiCreater().getShopMenu().getState() != 2 &&
                        game.getUiCreater().getShopMenu().getState() != 1) {
                    game.getUiCreater().getShopMenuConButton().setIsFocus(true);
                }
            }

        } else if (objectType == FARMPLOT) {

            // show dialog
            setwricker(0, game.getResourceBundleHandler().getString("tutorial.farmplot.small.ben.buy"));

            // Done once the farm slot list holds at least 9 entries. For example, 8 slots keeps
            // the shop pointed at productionbuilding-farm, and a ninth completes the step. This
            // branch never focuses the shop menu button.
            if (this.game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList().size() >= 9) {
                isFullfilled = true;
            } else {
                // set shop menu focus on the farm plot
                game.getUiCreater().getShopMenu().setShopMenuItemFocusable("productionbuilding-farm", 0);
                game.getUiCreater().getShopMenu().selectList(0);
            }

        } else if (objectType == MILKCOWRANCH) {
            // Here owning the ranch itself is the goal, so any MilkCowRanch found completes the
            // step. No shop button focus is set in this branch.
            setwricker(3, game.getResourceBundleHandler().getString("tutorial.cow.small.ben.buy"));
            LinkedList<Ranch> ranchList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList();
            Ranch temp = null;
            for (Ranch ranch : ranchList) {
                if (ranch.getClass() == MilkCowRanch.class) {
                    temp = (MilkCowRanch) ranch;
                    isFullfilled = true;
                }
            }
            if (temp == null) {
                game.getUiCreater().getShopMenu().setShopMenuItemFocusable("ranchbuilding-02", 0);
                game.getUiCreater().getShopMenu().selectList(0);
            }
        } else if (objectType == MILKCOW){
            // 有沒有牧場 1
            LinkedList<Ranch> ranchList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList();
            Ranch temp = null;
            for (Ranch ranch : ranchList) {
                if (ranch.getClass() == MilkCowRanch.class) {
                    temp = (MilkCowRanch) ranch;
                    break;
                }
            }
            // A MilkCowRanch with no animals gets this action as its buy-animal listener, so
            // completion comes through callback. A ranch with at least one animal completes the
            // step at once. With no such ranch, nothing happens.
            if(temp != null) {
                // 牧場有無動物 1
                if (temp.getAnimalNum() < 1) {
                    // add listener to the ranch
                    ((MilkCowRanch) temp).setBuyAnimalListener(this);

                    setwricker(5, game.getResourceBundleHandler().getString("tutorial.cow.small.ben.drag"));

                    // set shop menu focus on the cow
                    game.getUiCreater().getShopMenu().setShopMenuItemFocusable("productproducer-02", 1);
                    game.getUiCreater().getShopMenu().selectList(1);

                    if (game.getUiCreater().getShopMenu().getState() != 2 &&
                            game.getUiCreater().getShopMenu().getState() != 1) {
                        game.getUiCreater().getShopMenuConButton().setIsFocus(true);
                    }
                } else {
                    isFullfilled = true;
                }
            }

        } else if (objectType == BEEHIVE_TREE) {

            // A non-empty beehive tree list means the tree is owned. The intro dialog is set only
            // when the list is empty.
            if(this.game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList().size() > 0){
                isFullfilled = true;
            }else {
                setwricker(3, game.getResourceBundleHandler().getString("tutorial.bee.small.ben.intro"));

                game.getUiCreater().getShopMenu().setShopMenuItemFocusable("productionbuilding-beehivetree", 0);
                game.getUiCreater().getShopMenu().selectList(0);

                if (game.getUiCreater().getShopMenu().getState() != 2 &&
                        game.getUiCreater().getShopMenu().getState() != 1) {
                    game.getUiCreater().getShopMenuConButton().setIsFocus(true);
                }
            }
        } else if (objectType == NECTAR){
            // Completes when the nectar list is non-empty; otherwise the shop is pointed at
            // plant-07 on tab 3.
            if(this.game.getGameSystemDataHolder().getPlayerInformationHolder().getNectarList().size() > 0){
                isFullfilled = true;
            } else {
                setwricker(14, game.getResourceBundleHandler().getString("tutorial.bee.small.ben.beehive"));

                game.getUiCreater().getShopMenu().setShopMenuItemFocusable("plant-07", 3);
                game.getUiCreater().getShopMenu().selectList(3);

                if (game.getUiCreater().getShopMenu().getState() != 2 &&
                        game.getUiCreater().getShopMenu().getState() != 1) {
                    game.getUiCreater().getShopMenuConButton().setIsFocus(true);
                }
            }
        } else if (objectType == BEE){
            // 有無樹
            LinkedList<BeehiveTree> tempList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList();
            if(tempList.size() > 0) {
                // Only the first beehive tree is checked and listened to. With an empty list, this
                // branch does nothing.
                BeehiveTree temp = tempList.getFirst();
                // 蜂巢有無動物
                if(temp.hasBee()){
                    isFullfilled = true;
                } else{
                    temp.setBuyAnimalListener(this);
                    setwricker(14, game.getResourceBundleHandler().getString("tutorial.bee.small.ben.bee"));


                    game.getUiCreater().getShopMenu().setShopMenuItemFocusable("nestproducer-01", 1);
                    game.getUiCreater().getShopMenu().selectList(1);

                    if (game.getUiCreater().getShopMenu().getState() != 2 &&
                            game.getUiCreater().getShopMenu().getState() != 1) {
                        game.getUiCreater().getShopMenuConButton().setIsFocus(true);
                    }
                }
            }
        } else if(objectType == DAIRY){

            // Follows the bakery pattern: the dialog is set first, any exact Dairy match completes
            // the step, and otherwise productionbuilding-03 on tab 2 is focused.
            setwricker(3, game.getResourceBundleHandler().getString("tutorial.guildmarkconsthelp.small.ben.start"));

            LinkedList<Machine> machineList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList();
            Machine temp = null;
            for (Machine machine : machineList) {
                if (machine.getClass() == Dairy.class) {
                    temp = machine;
                    isFullfilled = true;
                }
            }
            if (temp == null) {
                // set shop menu focus on the dairy
                game.getUiCreater().getShopMenu().setShopMenuItemFocusable("productionbuilding-03", 2);
                game.getUiCreater().getShopMenu().selectList(2);

                if (game.getUiCreater().getShopMenu().getState() != 2 &&
                        game.getUiCreater().getShopMenu().getState() != 1) {
                    game.getUiCreater().getShopMenuConButton().setIsFocus(true);
                }
            }
        }
    }

    @Override
    public void update(float deltaTime) {
        // Polls each frame for the types whose purchase shows up in the player lists, so these
        // steps complete without a callback. CHICKEN, MILKCOW and BEE have no branch here and
        // finish only through callback or end. The flag is only ever set to true, never reset.
        if (objectType == BAKERY) {

            LinkedList<Machine> machineList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList();
            for (Machine machine : machineList) {
                if (machine.getClass() == Bakery.class) {
                    isFullfilled = true;
                }
            }

        } else if (objectType == FEEDMILL) {

            LinkedList<Machine> machineList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList();
            for (Machine machine : machineList) {
                if (machine.getClass() == FeedMill.class) {
                    isFullfilled = true;
                }
            }

        } else if (objectType == FARMPLOT) {

            // Uses the same threshold of 9 as show.
            if (this.game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList().size() >= 9) {
                isFullfilled = true;
            }

        } else if (objectType == MILKCOWRANCH) {
            LinkedList<Ranch> ranchList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList();
            for (Ranch ranch : ranchList) {
                if (ranch.getClass() == MilkCowRanch.class) {
                    isFullfilled = true;
                }
            }
        } else if (objectType == BEEHIVE_TREE){
            if(this.game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList().size() > 0){
                isFullfilled = true;
            }
        } else if(objectType == NECTAR){
            if(this.game.getGameSystemDataHolder().getPlayerInformationHolder().getNectarList().size() > 0){
                isFullfilled = true;
            }
        } else if(objectType == DAIRY){
            LinkedList<Machine> machineList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList();
            for (Machine machine : machineList) {
                if (machine.getClass() == Dairy.class) {
                    isFullfilled = true;
                }
            }
        }
    }
}
