/*
 * Holds one order: the items it asks for, its coin and exp reward, an optional ticket reward and
 * flags for metal and trash orders. Items are added in pairs by addReq, one display item and one
 * TempItem of reward data, so reqItems and itemExtraDatas keep the same order. checkReq and
 * getNeededItems compare the required amounts with the player's stock, read through the game's
 * PlayerInformationHolder, and completeMission takes those amounts out of that stock. getBonus
 * works out extra coin and exp from mastery data, and recycle hands the display items back to the
 * game's item pool.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import java.util.Iterator;
import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class Mission {

    private String mission_id, mission_holder_model_id;
    private int position;
    private int reward_coin, reward_exp;
    private boolean isFullfill = false;

    private FarmGame game;

    /**
     * Display items for the required goods; each item's value is read as the required quantity.
     */
    private LinkedList<NonDragableItem> reqItems;
    /**
     * Reward data for each required item, kept at the same index as its display item in reqItems.
     */
    private LinkedList<TempItem> itemExtraDatas;

    private int level_when_create;

    public String get_reward_ticket_package() {
        return reward_ticket_package;
    }

    public String get_reward_ticket() {
        return reward_ticket;
    }

    /**
     * Set directly or from a package code through set_reward_ticket_package; it stays empty when
     * the order has no ticket reward.
     */
    private String reward_ticket="";
    private String reward_ticket_package="";

    public boolean isMetalMission() {
        return isMetalMission;
    }

    public void setIsMetalMission(boolean isMetalMission) {
        this.isMetalMission = isMetalMission;
    }

    private boolean isMetalMission=false;

    public boolean isTrash() {
        return isTrash;
    }

    public void setIsTrash(boolean isTrash) {
        this.isTrash = isTrash;
    }

    private boolean isTrash=false;

    public Mission(FarmGame game){

        this.game=game;
        reqItems=new LinkedList<NonDragableItem>();
        itemExtraDatas=new LinkedList<TempItem>();
    }

    public int get_reward_coin() {
        return reward_coin;
    }

    public int get_reward_exp() {
        return reward_exp;
    }

    public int get_position() {
        return position;
    }

    public void set_position(int position) {
        this.position = position;
    }

    public String get_mission_id() {
        return mission_id;
    }

    public void set_mission_id(String mission_id) {
        this.mission_id = mission_id;
    }

    public void set_reward(int reward_coin, int reward_exp) {
        this.reward_coin =reward_coin;
        this.reward_exp = reward_exp;
    }

    public int get_level_when_create() {
        return level_when_create;
    }

    public void set_level_when_create(int level_when_create) {
        this.level_when_create = level_when_create;
    }

    public String get_mission_holder_model_id() {
        return mission_holder_model_id;
    }

    public void set_mission_holder_model_id(String mission_holder_model_id) {
        this.mission_holder_model_id = mission_holder_model_id;
    }

    public void addReq(NonDragableItem nonDragableItem,TempItem itemExtraData){


        reqItems.add(nonDragableItem);
        itemExtraDatas.add(itemExtraData);
    }

    public boolean isFullfill(){
        return isFullfill;
    }

    /**
     * Labels each required item as "owned/required" with a colour type and returns true only when
     * every amount is held; with no required items it returns true. Example: 3 owned and 5
     * required gives the label "3/5", label type 2 and a false result, while 5 owned gives type 0.
     */
    public boolean checkReq(){

        // Starts true and is cleared by any short item, so the loop needs no early exit and every
        // label is still refreshed.
        isFullfill=true;

        ItemThing ii;

        PlayerInformationHolder playerInfo= game.getGameSystemDataHolder().getPlayerInformationHolder();
        int currentQuantity;


        Iterator<NonDragableItem> itemsIterator=reqItems.iterator();

        while (itemsIterator.hasNext()){
            ii=itemsIterator.next();

            currentQuantity= playerInfo.getItemAmount(ii.get_item_id());
            ii.setLabel(currentQuantity+"/"+ii.getValue());

            ii.setLabelPoReferGraphic(52,-15);


            if(ii.getValue()>currentQuantity){

                ii.setLabelType(2);
                isFullfill=false;
            }
            else{
                ii.setLabelType(0);
            }

        }

        return isFullfill;
    }

    /**
     * Takes each required quantity out of the player's stock by adding its negative. It makes no
     * check of its own; checkReq is what tells whether the stock covers the amounts.
     */
    public void completeMission(){

        Iterator<NonDragableItem> itemsIterator=reqItems.iterator();


        ItemThing ii;
        while (itemsIterator.hasNext()){
            ii=itemsIterator.next();

            game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(ii.get_item_id(),-ii.getValue(),false);
        }
    }

	/**
	 * Refills the given list with fresh pooled items for the shortfall only. Example: 5 required
	 * and 3 owned adds an item with value 2, while an item the player fully holds adds nothing.
	 */
	public void getNeededItems(LinkedList<ItemThing> neededItems){

        neededItems.clear();

        Iterator<NonDragableItem> itemsIterator=reqItems.iterator();

        NonDragableItem itemInMission;
        int currentQuantity;
        while (itemsIterator.hasNext()){
            itemInMission=itemsIterator.next();

            currentQuantity=game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(itemInMission.get_item_id());

            if(itemInMission.getValue()>currentQuantity){

                NonDragableItem item=game.getItemPool().getNonDragableItem(itemInMission.getGraphicNo(),0,0,itemInMission.get_item_id());
                item.setValue(itemInMission.getValue()-currentQuantity);
                neededItems.add(item);
            }
        }
    }

    public LinkedList<NonDragableItem> getReqItems(){

        return reqItems;
    }

    /**
     * Writes the total bonus coin to getBonus[0] and the total bonus exp to getBonus[1], so the
     * array needs at least two slots.
     */
    public void getBonus(double[] getBonus){

        double bonusCoin=0;
        double bonusExp=0;

        Iterator<TempItem> tempItemIterator=itemExtraDatas.iterator();

        TempItem tempGivenItem;
        MasteryData masteryData;

        double itemExp,itemCoin;

        while (tempItemIterator.hasNext()){
            tempGivenItem=tempItemIterator.next();

            // Mastery is looked up by the production building model id found for the item, not by
            // the item id itself.
            masteryData=game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get(game.getGameSystemDataHolder().getWorldInforHolder().getProBuildingModelId(tempGivenItem.getId()));
            itemCoin=0;itemExp=0;

            if(masteryData!=null && masteryData.getLevel()>0){

                // Tiers 0 to level-1 count. Each coin or exp tier sets that item's bonus to the
                // tier value times the item's coin or exp times its quantity, so a later tier of
                // the same type replaces an earlier one. Example: tier value 0.1, coin 20 and
                // quantity 3 give 6 coin.
                for(int i=0;i<masteryData.getLevel();i++){



                    if(masteryData.getMasteryTier(i).type.equals("coin")){

                        itemCoin=masteryData.getMasteryTier(i).value*tempGivenItem.getCoin()*tempGivenItem.getQuantity();
                    }
                    else if(masteryData.getMasteryTier(i).type.equals("exp")){

                        itemExp=masteryData.getMasteryTier(i).value*tempGivenItem.getExp()*tempGivenItem.getQuantity();
                    }
                }
            }


            bonusCoin+=itemCoin;
            bonusExp+=itemExp;


        }


        getBonus[0]=bonusCoin;getBonus[1]=bonusExp;
    }

    public LinkedList<TempItem> getItemExtraData(){

        return itemExtraDatas;
    }

	/**
	 * Returns the display items to the item pool and empties reqItems, so the mission shows no
	 * required items after this.
	 */
	public void recycle(){

        Iterator<NonDragableItem> itemIterator=reqItems.iterator();
        while (itemIterator.hasNext()){

            game.getItemPool().recycleNonDragableItem(itemIterator.next());
        }
        reqItems.clear();
    }




    /**
     * Sets reward_ticket from the package code: "a", "b" and "c" map to ticket-01 to ticket-03,
     * and any other code maps to ticket-04. A null code throws.
     */
    public void set_reward_ticket_package(String reward_ticket_package) {
        this.reward_ticket_package = reward_ticket_package;

        if(reward_ticket_package.equals("a"))
            reward_ticket="ticket-01";
        else if  (reward_ticket_package.equals("b"))
            reward_ticket="ticket-02";
        else  if  (reward_ticket_package.equals("c"))
            reward_ticket="ticket-03";
        else
            reward_ticket="ticket-04";
    }

    public void set_reward_ticket(String reward_ticket) {
        this.reward_ticket = reward_ticket;
    }
}
