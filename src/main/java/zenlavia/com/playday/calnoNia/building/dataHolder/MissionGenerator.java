/*
 * Builds orders and train cargo for the player and restores saved orders. setMission with a
 * TaskMenu picks a TempMission from the game's mission factory by player level. It turns that into
 * a Mission with pooled display items laid out by reqItemLocation, stores it in the given array
 * and queues a create action. The metal branch reads reward ticket packages in turn, so
 * set_reward_ticket must supply the package array before a player at level 24 or above gets a
 * metal order. setTrainMission fills cargo slots from three factory missions, and the string-based
 * setMission rebuilds a stored order, or a trash placeholder for a slot awaiting reuse, into the
 * player's trunk missions.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.uiObject.item.ItemPool;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TaskMenu;

public class MissionGenerator{

    /**
     * Number of holder names read at construction; holder model ids run from 1 to this value.
     */
    private int numOfHolderName=10;

    private String[] holderNames;
    private FarmGame game;

    private String[] reward_ticket_packages;
    /**
     * Index of the next package in reward_ticket_packages; it wraps at max_order_pointer.
     */
    private int reward_ticket_pointer=0;
    public static int max_order_pointer=100;
    /**
     * Players at this level or above can get metal orders.
     */
    private final int metalOrderLevel=24;

    public MissionGenerator(FarmGame game){

        this.game=game;

        holderNames=new String[numOfHolderName];

        for(int i=0;i<numOfHolderName;i++){

            // Keys use a two-digit number: i from 0 to 8 gives holder-01 to holder-09, and i of 9
            // gives holder-10.
            if(i<9)
                holderNames[i]=game.getResourceBundleHandler().getString("ui.order.holder-0"+(i+1)+".name");
            else
                holderNames[i]=game.getResourceBundleHandler().getString("ui.order.holder-"+(i+1)+".name");
        }
    }

    /**
     * Maps a 1-based id string to a name. Example: "3" gives holderNames[2], "0" or "11" gives
     * "School", and a non-numeric id falls back to index 0.
     */
    public String getHolderName(String id){

        int i;
        try{i=Integer.parseInt(id)-1;}catch (Exception e){i=0;}

        if(i<0 || i>=numOfHolderName)
            return "School";

        return holderNames[i];
    }

    /**
     * Offsets of up to five required items from the menu's start point: three in a row, then two
     * on a row 145 below. An order with more than five items would run past this table.
     */
    private int[][] reqItemLocation={
            {0,0},{150,0},{300,0},
            {0,-145},{150,-145}
    };

    public void setFriendTrainMission(TrainMission trainMission, int slotNo) {

        game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendTrainMissions()[slotNo] = trainMission;
    }


    /**
     * Chooses an order type by level. Level 4 or 5, or the A/B flag with a fake mission available,
     * gets a preset fake mission, and below level 24 the player gets a trunk mission. From level
     * 24 it gives a metal mission when none of the current orders is metal, and otherwise with
     * about a 12% chance. Trunk picks are drawn again until one is non-null and good, so the
     * factory must be able to yield one.
     */
    public void setMission(Mission[] m, TaskMenu taskMenu, int assignTo){

        int level=game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();

        TempMission theMission=null;

        AbTestData abTestData= game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData();

        String theReward_ticket_package=null;

        if(level==4 || level==5 || (abTestData.params.init_challenge_on==1 && game.getMissionFactory().canGenFakeMission(level) )){
            theMission= game.getMissionFactory().getFakeSetMission(level);

        }
        else{
            if(level<metalOrderLevel){

                theMission = game.getMissionFactory().randTrunkMission(level);
                while (theMission == null || !theMission.isGoodMission()) {

                    theMission = game.getMissionFactory().randTrunkMission(level);
                }
            }
            else{
                // no metal mission among the current ones
                boolean flag=true;

                for(Mission a:m){
                    if(a!=null && a.isMetalMission()){
                        flag=false;
                        break;
                    }
                }

                if(flag || Math.random()>0.88f){

                    // The pointer wraps to 0 after reaching max_order_pointer, so this test fails
                    // only when set_reward_ticket stored a pointer of 100 or more.
                    if(this.reward_ticket_pointer<max_order_pointer){
                        theMission = game.getMissionFactory().randMetalMission(level);

                        // Only this branch sets theReward_ticket_package, and that is what marks
                        // the mission as metal further down.
                        theReward_ticket_package=reward_ticket_packages[reward_ticket_pointer];
                        reward_ticket_pointer++;
                        reward_ticket_pointer%=max_order_pointer;
                    }
                    else{
                        theMission = game.getMissionFactory().randTrunkMission(level);
                        while (theMission == null || !theMission.isGoodMission()) {

                            theMission = game.getMissionFactory().randTrunkMission(level);
                        }
                    }
                }
                else{

                    theMission = game.getMissionFactory().randTrunkMission(level);
                    while (theMission == null || !theMission.isGoodMission()) {

                        theMission = game.getMissionFactory().randTrunkMission(level);
                    }
                }
            }
        }

        Mission mission = new Mission(game);

        int numberOfItem= theMission.getNumberOfItem();

        ItemPool itemPool= game.getItemPool();

        int startX= game.getUiCreater().getOrderMenu().getReqItemStartX();
        int startY= game.getUiCreater().getOrderMenu().getReqItemStartY();

        for(int i=0;i<numberOfItem;i++){

            // Each item gets a pooled display item at its slot offset, with its value set to the
            // required quantity. It also gets a TempItem carrying id, quantity, coin and exp for
            // getBonus.
            NonDragableItem ndi=itemPool.getNonDragableItem(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(theMission.getItemList().get(i).getId()), startX + reqItemLocation[i][0], startY + reqItemLocation[i][1], theMission.getItemList().get(i).getId());
            ndi.setValue(theMission.getItemList().get(i).getQuantity());

            ndi.setSize(150,150);

            TempItem extraData=new TempItem();
            extraData.setId(theMission.getItemList().get(i).getId());
            extraData.setQuantity(theMission.getItemList().get(i).getQuantity());

            extraData.setCoin(theMission.getItemList().get(i).getCoin());
            extraData.setExp(theMission.getItemList().get(i).getExp());

            mission.addReq(ndi,extraData);
        }

        mission.set_reward((int) theMission.getTotalCoin(), (int) theMission.getTotalExp());
        // The id joins the user id with the current time in milliseconds, so two orders made in
        // the same millisecond share it.
        mission.set_mission_id(GameSetting.user_id + System.currentTimeMillis());
        // Random holder id from 1 to numOfHolderName, stored as a string for getHolderName.
        mission.set_mission_holder_model_id((int) (Math.random() * numOfHolderName + 1) + "");
        mission.set_position(assignTo);
        mission.set_level_when_create(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel());

        if(theReward_ticket_package!=null){
            mission.set_reward_ticket_package(theReward_ticket_package);
            mission.setIsMetalMission(true);
        }

        // Replaces whatever was in the slot; the old mission is neither recycled nor deleted here.
        m[assignTo] = mission;

        taskMenu.setTaskInfo((int) theMission.getTotalCoin(), (int) theMission.getTotalExp(),m[assignTo].isMetalMission());
        game.getActionHandler().insertCreateMissionAction(m[assignTo]);
    }

    /**
     * Fills currentTrainPosition*3 slots from three factory missions, with a block of
     * currentTrainPosition slots for each mission. Example: with 4 positions, slots 0-3 use
     * missions[0], 4-7 use missions[1] and 8-11 use missions[2]. Each cargo takes the first item
     * of its mission and is passed to the action handler, and one create action is queued at the
     * end.
     */
    public void setTrainMission(TrainMission[] trainMissions, int currentTrainPosition, boolean playAnime) {

        int h=0;

        TrainMission cargo;
        String cargoId;

        int level=game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();

        TempMission[] missions= game.getMissionFactory().randTrainMission(level);

        int max=currentTrainPosition*3;

        for(int i=0;i<max;i++){

            h=i/currentTrainPosition;

            TempMission mission=missions[h];
            cargo=new TrainMission();
            // Cargo ids are the user id, "000" and the slot index, so they differ only within one
            // call.
            cargoId= GameSetting.user_id+"000"+i;

            cargo.cargo_id=cargoId;
            cargo.item_id=mission.getItemList().get(0).getId();
            cargo.quantity=mission.getItemList().get(0).getQuantity();

            cargo.reward_coin=(int)mission.getTotalCoin();
            cargo.reward_exp=(int)mission.getTotalExp();

            cargo.score=mission.getScore();
            cargo.marked=0;

            cargo.helper_facebook_id="";

            trainMissions[i]=cargo;

            game.getActionHandler().addCargoData(cargo);
        }


        game.getActionHandler().insertCreateCargoAction(playAnime,game.getMissionFactory().getNextTrainThreeItems());
    }

    /**
     * Must be called before a metal order is generated, because setMission reads packages from
     * this array at this pointer.
     */
    public void set_reward_ticket(String[] reward_ticket_packages, int reward_ticket_pointer) {
        this.reward_ticket_packages = reward_ticket_packages;
        this.reward_ticket_pointer=reward_ticket_pointer;
    }

	public void setTrainMission(TrainMission train,int wichSlot){

        game.getGameSystemDataHolder().getPlayerInformationHolder().getTrainMissions()[wichSlot]=train;
    }

    /**
     * Rebuilds an order from stored values. A full order is built when position is negative or
     * reusable_time is 0. A non-negative position puts it in the player's trunk mission slot and
     * its task menu, while a negative one hands it to the trunk as the finished task. A non-zero
     * reusable_time with a slot stores only an id and the trash flag.
     */
    public void setMission(String mission_id, String mission_holder_model_id, int reward_coin, int reward_exp, String reward_ticket,int position, int numberOfItems, TempItem[] tempItems, long reusable_time, int level_when_create) {

        Mission mission = new Mission(game);

        mission.set_level_when_create(level_when_create);





        if(position<0 || reusable_time==0) {

            int startX = game.getUiCreater().getOrderMenu().getReqItemStartX();
            int startY = game.getUiCreater().getOrderMenu().getReqItemStartY();

            ItemPool itemPool= game.getItemPool();

            for (int i = 0; i < numberOfItems; i++) {

                NonDragableItem ndi = itemPool.getNonDragableItem(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(tempItems[i].getId()), startX + reqItemLocation[i][0], startY + reqItemLocation[i][1], tempItems[i].getId());
                ndi.setValue(tempItems[i].getQuantity());

                ndi.setSize(150,150);
                mission.addReq(ndi,tempItems[i]);

            }

            mission.set_reward(reward_coin,reward_exp);

            // An empty ticket string means an ordinary order; any other value makes it a metal
            // order with that ticket.
            if(!reward_ticket.equals("")){
                mission.set_reward_ticket(reward_ticket);
                mission.setIsMetalMission(true);
            }

            mission.set_mission_id(mission_id);
            mission.set_mission_holder_model_id(mission_holder_model_id);

            mission.set_position(position);



            // If a mission is already in the slot, a delete action for it is queued before the new
            // one takes its place.
            if(position>=0) {
                if(game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions()[position]!=null){

                    game.getActionHandler().insertDeleteMissionAction( game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions()[position].get_mission_id());
                }


                game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions()[position]=mission;

                game.getUiCreater().getOrderMenu().getTaskMenu(position).setTaskInfo(reward_coin,reward_exp,mission.isMetalMission());
            }
            else
                game.getWorldCreater().getTrunk().setFinishTask(mission);
        }
        else{

            // slot is waiting for reuse: store a trash mission in it
            game.getGameSystemDataHolder().getPlayerInformationHolder().setTrunkMisionSlotReuseTime(position,reusable_time);

            // The trash mission holds only its id and the trash flag; it gets no items or reward.
            mission.set_mission_id(mission_id);
            mission.setIsTrash(true);


            if(game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions()[position]!=null){
                game.getActionHandler().insertDeleteMissionAction( game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions()[position].get_mission_id());
            }
            game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions()[position]=mission;




        }

    }

}
