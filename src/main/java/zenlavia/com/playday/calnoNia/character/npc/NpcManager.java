/*
 * Tracks the visit and tutorial state of three visiting characters and a postman, and spawns them
 * into the world as the player levels up and time passes. initialSetting loads each situation from
 * shared preferences, falling back to the tutorial manager's copies. createNpc and disapperNpc
 * change those situations, and saveNpcSituation writes them back under each NPC's name. update
 * runs a throttled check that spawns at most one absent NPC per tick, then drives postman
 * deliveries of letters and compensation gift boxes. The arrays npcs, NpcAppearLevel,
 * npcAppearIntervals and npcSituations are all indexed by the JOHN, DICKEY and PETER ids, so those
 * ids must stay 0, 1 and 2.
 */
package zenlavia.com.playday.calnoNia.character.npc;

import com.google.gson.Gson;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.GiftBox;
import zenlavia.com.playday.calnoNia.building.SpecialGiftBox;
import zenlavia.com.playday.calnoNia.building.dataHolder.NpcRequest;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.MapVersionControl;

public class NpcManager
{
    /**
     * These ids index the four per-NPC arrays; POSTMAIN lies outside that range, and getNpc
     * returns null for it.
     */
    public final static int JOHN     = 0;
    public final static int DICKEY   = 1;
    public final static int PETER    = 2;
    public final static int POSTMAIN = 10;

    /**
     * Shared preference key holding the millisecond time the last letter postman was sent.
     */
    public final static String sent_letter_time_id = "sent_letter_time";

    private FarmGame game;

    private John john;
    private Dickey dickey;
    private Peter peter;

    /**
     * Besides naming each NPC, every entry is also the preference key its situation JSON is stored
     * under.
     */
    private String [] npcs;
    /**
     * Minimum player level before the NPC at the same index may appear: John 7, Dickey 4, Peter 9.
     */
    private int [] NpcAppearLevel;
    /**
     * Milliseconds an NPC must stay away after disappearing: 840 * 1000 = 840,000 ms, i.e. 14
     * minutes. disapperNpc rewrites Dickey's entry.
     */
    private int [] npcAppearIntervals;

    /**
     * update does its work only once checkNpcTimer has gathered this much dt, then sets the timer
     * back to zero.
     */
    private float checkNpcDuration;
    private float checkNpcTimer;

    /**
     * Gates letter deliveries only; compensation gift boxes in update_postmant_sendLetter are sent
     * at any level.
     */
    private final int postmanUnlockLevel  = 15;
    private NpcSituation[] npcSituations;

    private Gson gson;

    /**
     * Allows one postman at a time: both createPostman overloads and createPostmanForCL return
     * early while this is true, and setHasSendOutPostman(false) reopens the slot.
     */
    private boolean hasSendOutPostman;
    /**
     * Zero means the stored send time has not yet been read from preferences this session.
     */
    private long sentTime;

    private Postman currentPostman;

    public NpcManager(FarmGame game)
    {
        this.game            = game;
        hasSendOutPostman    = false;
        sentTime             = 0;
        currentPostman       = null;

        npcs = new String [] {
                "John",
                "Dickey",
                "Peter"};

        NpcAppearLevel         = new int []
        {7,
         4,
         9};

        npcAppearIntervals   = new int[]
        {840 * 1000,
         840 * 1000,
         840 * 1000};

        checkNpcDuration = 5;
        checkNpcTimer    = 0;
        gson             = new Gson();

        // Slots stay null until loadNpcSituation fills them, so initialSetting must run before
        // update, resetNpc or createNpc.
        npcSituations = new NpcSituation[npcs.length];
        for(int i = 0 ; i < npcs.length ; i++)
            npcSituations[i] = null;
    }

    /**
     * Loads the situations first, then re-spawns NPCs that were present when they were saved;
     * createNpc puts those straight at their target position.
     */
    public void initialSetting()
    {
        loadNpcSituation();

        for(int i = 0 ; i < npcs.length ; i++)
        {
            if (npcSituations[i].isAppeared)
                createNpc(i);
        }
    }

    /**
     * Re-spawns present NPCs from the in-memory situations without reloading them, and forgets any
     * postman and the cached send time, so the next letter check rereads sent_letter_time.
     */
    public void resetNpc()
    {
        for(int i = 0 ; i < npcs.length ; i++)
        {
            if (npcSituations[i].isAppeared)
                createNpc(i);
        }

        currentPostman         = null;
        hasSendOutPostman    = false;
        sentTime             = 0;
    }

    // get functions

    public NpcSituation getNpcSituation(int id)
    {
        return npcSituations[id];
    }

    public NpcSituation[] getNpcSituations()
    {
        return npcSituations;
    }

    /**
     * Returns null for an unknown id, or for an NPC not yet created or cleared by disapperNpc.
     */
    public Npc getNpc(int id)
    {
        switch(id)
        {
            case JOHN   : return john;
            case DICKEY : return dickey;
            case PETER  : return peter;
        }

        return null;
    }

    public boolean hasSendOutPostman()
    {
        return hasSendOutPostman;
    }

    public Postman getCurrentPostman()
    {
       return currentPostman;
    }

    // set functions

    public void setHasSendOutPostman(boolean hasSendOutPostman)
    {
        this.hasSendOutPostman = hasSendOutPostman;

        // Clearing the flag also drops the postman reference, so getCurrentPostman returns null
        // once a delivery is finished.
        if (!this.hasSendOutPostman)
            currentPostman = null;
    }

    // load functions

    private void loadNpcSituation()
    {
        // Afterwards every slot holds a non-null situation, whatever the stored data was.
        for(int i = 0 ; i < npcs.length ; i++)
        {
            String dataString = game.getSharedPreference().getSharePreferencesStringValue(npcs[i]);

            try
            {
                // A missing or empty entry means nothing was saved yet, so the tutorial manager's
                // situation for that index is used.
                if (dataString == null || dataString.equals(""))
                    npcSituations[i] = game.getGameManager().getTutorialManager().getNpcSituations()[i];
                else
                {
                    npcSituations[i] = gson.fromJson(dataString, NpcSituation.class);

                    GeneralTool.println("Npc situation(" + npcs[i] + ") : " + dataString);
                }
            }
            catch (Exception e)
            {
                // Malformed JSON does not stop loading; the slot falls through to a fresh default
                // situation below.
                npcSituations[i] = null;
            }

            if (npcSituations[i] == null)
                npcSituations[i] = new NpcSituation();
        }
    }

    // save functions

    public void saveNpcSituation()
    {
        // Writes each non-null situation as JSON under its NPC name, the same key loadNpcSituation
        // reads.
        for(int i = 0 ; i < npcs.length ; i++)
        {
            if (npcSituations[i] != null)
            {
                String dataString = gson.toJson(npcSituations[i]);

                game.getSharedPreference().editSharePreferences(npcs[i], dataString);
            }
        }
    }

    // update functions

    public void update(float dt)
    {
        checkNpcTimer += dt;

        // Off the own world nothing spawns, but the timer keeps growing, so the check runs on the
        // first tick after returning.
        if (checkNpcTimer < checkNpcDuration || !game.getMessageHandler().isOwnWorld())
            return;

        checkNpcTimer = 0;

        int playerLevel = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();

        for(int i = 0 ; i < npcs.length ; i++)
        {
            // Example: at player level 8, John (level 7) who disappeared at time 1,000,000 becomes
            // eligible from 1,840,000 ms on.
            if (playerLevel >= NpcAppearLevel[i] && !npcSituations[i].isAppeared && (FarmGame.currentTimeMillis() - npcSituations[i].disappearTimeStamp) >= npcAppearIntervals[i])
            {
                createNpc(i);
                // At most one NPC is created per check, and a lower index wins when several are
                // eligible.
                break;
            }
        }

        // Postman handling shares the same 5-unit throttle and own-world condition as NPC
        // spawning.
        update_postmant_sendLetter(dt);
    }

    private void update_postmant_sendLetter(float dt)
    {
        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
        int playerLevel = playerInformationHolder.getLevel();

        // send Letter

        if (playerLevel >= postmanUnlockLevel)
        {
            if (!hasSendOutPostman && playerInformationHolder.getNonDeliveredLetters().size() > 0)
            {
                // The stored send time is read lazily, once, on the first check that has a letter
                // to deliver.
                if (sentTime == 0)
                    sentTime = game.getSharedPreference().getSharePreferencesLongValue(sent_letter_time_id);


                // 24 * 60 * 60 * 1000 = 86,400,000 ms, so letter postmen are sent at most once per
                // day.
                if (FarmGame.currentTimeMillis() - sentTime > 24 * 60 * 60 * 1000)
                {
                    // claimType 0 makes a postman without a gift box; hasSendOutPostman is false
                    // here, so this call does create one.
                    createPostman(0, 0, null, 0);
                    sentTime = FarmGame.currentTimeMillis();
                    // The send time is persisted so the daily limit holds across restarts.
                    game.getSharedPreference().editSharePreferences(sent_letter_time_id, sentTime);
                }
            }

            // The delivered letters are handed to the gift menu on every throttled check while any
            // exist.
            if (playerInformationHolder.getDeliveredLetters().size() > 0)
                game.getUiCreater().getGiftMenu().setLetterDatas(playerInformationHolder.getDeliveredLetters());
        }

        // send special gift box

        if (!hasSendOutPostman && playerInformationHolder.getCompensationRequests().size > 0 && !playerInformationHolder.hasPendingSpecialGiftBox())
            createPostmanForCL(playerInformationHolder.getCompensationRequests().pop());
    }

    // create functions

    public void createNpc(int id)
    {
        // Each NPC is placed at fixed coordinates added to the map's non-user offset, then gets
        // its touch handler, position, order and item bubble before it is added to the world.
        MapVersionControl mapVersionControl = game.getMapVersionControl();
        int npcAdjustX                = mapVersionControl.getNonUserWorldObjectAdjustX();
        int npcAdjustY                = mapVersionControl.getNonUserWorldObjectAdjustY();
        NpcRequest    npcRequest      = null;

        if (id == JOHN)
        {
            npcAdjustX += 3335;
            npcAdjustY += 3355;

            john = new John(game, npcAdjustX, npcAdjustY);

            // The tutorial handler is used until the situation records that the tutorial visit was
            // passed.
            if (npcSituations[id].isPassTutorialSession)
                john.setGeneralTouchHandler();
            else
                john.setTutorialTouchHandler();

            // A present NPC is restored at its target; a new visit after the tutorial needs an
            // order of its own.
            if (npcSituations[id].isAppeared)
                john.setToTargetPosition();
            else if (npcSituations[id].isPassTutorialSession)
            {
                NpcRequest [] npcRequests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
                npcRequest = null;
                // Searches the three request slots for one already owned by this NPC's character
                // model id.
                for(int i = 0 ; i < 3 ; i++)
                {
                    if (npcRequests[i] != null && npcRequests[i].character_model_id.equals(john.get_character_model_id()))
                    {
                        npcRequest = npcRequests[i];
                        break;
                    }
                }

                if (npcRequest == null)
                {
                    // No existing order, so a new one is generated; orderCreationCount counts only
                    // generated orders.
                    game.getRequestGenerator().setRequest(game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests(), john.get_character_model_id());
                    npcSituations[id].orderCreationCount++;
                }
            }

            // Rescans the slots so the bubble shows the item of the matching order, whether it is
            // old or was just generated.
            NpcRequest [] npcRequests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();

            for(int i = 0 ; i < 3 ; i++)
            {
                if (npcRequests[i] != null && npcRequests[i].character_model_id.equals(john.get_character_model_id()))
                {
                    john.setItemMessageBox(npcRequests[i].item_id);
                    break;
                }
            }

            game.getWorldCreater().getWorld().addObject(john, false);
        }
        else if (id == DICKEY)
        {
            npcAdjustX += 3239;
            npcAdjustY += 3403;

            dickey = new Dickey(game, npcAdjustX, npcAdjustY);
            // Dickey has no tutorial branch, so the general handler is always installed.
            dickey.setGeneralTouchHandler();

            // Unlike John and Peter, Dickey gets an order on every new visit, whatever the
            // tutorial state.
            if (!npcSituations[id].isAppeared)
            {
                NpcRequest[] npcRequests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
                npcRequest = null;
                for (int i = 0; i < 3; i++)
                {
                    if (npcRequests[i] != null && npcRequests[i].character_model_id.equals(dickey.get_character_model_id()))
                    {
                        npcRequest = npcRequests[i];
                        break;
                    }
                }

                if (npcRequest == null)
                {
                    // When the A/B flag is on and Dickey has never generated an order, the first
                    // order is the fixed request "crop-01" with quantity 3.
                    if (game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData().params.init_challenge_on == 1 && npcSituations[id].orderCreationCount == 0)
                        game.getRequestGenerator().setRequest(game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests(), dickey.get_character_model_id(), "crop-01", 3);
                    else
                        game.getRequestGenerator().setRequest(game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests(), dickey.get_character_model_id());

                    npcSituations[id].orderCreationCount++;
                }
            }
            else
                dickey.setToTargetPosition();

            NpcRequest [] npcRequests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();

            for(int i = 0 ; i < 3 ; i++)
            {
                if (npcRequests[i] != null && npcRequests[i].character_model_id.equals(dickey.get_character_model_id()))
                {
                    dickey.setItemMessageBox(npcRequests[i].item_id);
                    break;
                }
            }

            game.getWorldCreater().getWorld().addObject(dickey, false);
        }
        else if (id == PETER)
        {
            npcAdjustX += 3431;
            npcAdjustY += 3307;

            peter = new Peter(game, npcAdjustX, npcAdjustY);

            if (npcSituations[id].isPassTutorialSession)
                peter.setGeneralTouchHandler();
            else
                peter.setTutorialTouchHandler();

            if (npcSituations[id].isAppeared)
                peter.setToTargetPosition();
            else if (npcSituations[id].isPassTutorialSession)
            {
                NpcRequest [] npcRequests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
                npcRequest = null;
                for(int i = 0 ; i < 3 ; i++)
                {
                    if (npcRequests[i] != null && npcRequests[i].character_model_id.equals(peter.get_character_model_id()))
                    {
                        npcRequest = npcRequests[i];
                        break;
                    }
                }

                if (npcRequest == null)
                {
                    game.getRequestGenerator().setRequest(game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests(), peter.get_character_model_id());
                    npcSituations[id].orderCreationCount++;
                }
            }

            NpcRequest [] npcRequests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();

            for(int i = 0 ; i < 3 ; i++)
            {
                if (npcRequests[i] != null && npcRequests[i].character_model_id.equals(peter.get_character_model_id()))
                {
                    peter.setItemMessageBox(npcRequests[i].item_id);
                    break;
                }
            }

            game.getWorldCreater().getWorld().addObject(peter, false);
        }

        // Set last, so the checks above still see whether the NPC was already present before this
        // call.
        npcSituations[id].isAppeared = true;
    }

    public void createPostman(int claimType, int rewardType, String packageId, int rewardCount)
    {
        // Calls the full overload with no claim id and package type 0.
        createPostman(claimType, rewardType, packageId, rewardCount, null, 0);
    }

    public void createPostman(int claimType, int rewardType, String packageId, int rewardCount, String claim_id, int packageType)
    {
        if (hasSendOutPostman)
            return;

        MapVersionControl mapVersionControl = game.getMapVersionControl();
        Postman postman;

        // claimType 0 sends a plain postman. Any other value also places a gift box at a fixed
        // tile offset and records a mystery-package claim.
        if (claimType == 0)
        {
            int npcAdjustX = mapVersionControl.getNonUserWorldObjectAdjustX();
            int npcAdjustY = mapVersionControl.getNonUserWorldObjectAdjustY();

            postman = new Postman(game, npcAdjustX + 3239, npcAdjustY + 3403, claimType, rewardType, null, null);
        }
        else
        {
            int npcAdjustR      = mapVersionControl.getNonUserWorldObjectAdjustR();
            int npcAdjustC      = mapVersionControl.getNonUserWorldObjectAdjustC();

            int npcAdjustX = mapVersionControl.getNonUserWorldObjectAdjustX();
            int npcAdjustY = mapVersionControl.getNonUserWorldObjectAdjustY();

            GiftBox giftBox = null;

            // The generated claim id is user_id followed by the millisecond clock, and the box and
            // the claim record share it.
            String claimId = GameSetting.user_id + System.currentTimeMillis();

            giftBox = (GiftBox) game.getObjectSetupHelper().setupDeadTypeObject(66, npcAdjustR + 42, npcAdjustC + 35, false, false, false);
            giftBox.setBoxData(packageId, rewardCount, rewardType, claimId);

            postman = new Postman(game, npcAdjustX + 3239, npcAdjustY + 3403, claimType, rewardType, giftBox, null);

            // Both the generated claimId and the caller's claim_id are passed with the package
            // type.
            game.getActionHandler().insertClaimMysteryPackage(claimId, claim_id, GameSetting.user_id + "-farm", packageType);
        }

        game.getWorldCreater().getWorld().addObject(postman, false);

        currentPostman      = postman;
        hasSendOutPostman = true;
    }

    /**
     * Sends a postman with claimType 1 that carries a special gift box built from the request's
     * id, quantity and character model id.
     */
    public void createPostmanForCL(NpcRequest npcRequest)
    {
        if (hasSendOutPostman)
            return;

        MapVersionControl mapVersionControl = game.getMapVersionControl();

        int npcAdjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
        int npcAdjustC = mapVersionControl.getNonUserWorldObjectAdjustC();

        int npcAdjustX = mapVersionControl.getNonUserWorldObjectAdjustX();
        int npcAdjustY = mapVersionControl.getNonUserWorldObjectAdjustY();

        SpecialGiftBox giftBox = (SpecialGiftBox) game.getObjectSetupHelper().setupDeadTypeObject(67, npcAdjustR + 37, npcAdjustC + 36, false, false, false);
        giftBox.setBoxData(npcRequest.request_id, npcRequest.quantity, npcRequest.character_model_id);

        Postman postman = new Postman(game, npcAdjustX + 3239, npcAdjustY + 3403, 1, 0,null, giftBox);

        game.getWorldCreater().getWorld().addObject(postman, false);

        currentPostman      = postman;
        hasSendOutPostman = true;
    }

    /**
     * The timestamp starts the reappearance interval checked in update, and the field is cleared
     * so getNpc returns null for this id.
     */
    public void disapperNpc(int id)
    {
        npcSituations[id].isAppeared = false;
        npcSituations[id].disappearTimeStamp = FarmGame.currentTimeMillis();

        switch(id)
        {
            case JOHN   : john   = null; break;
            case DICKEY : dickey = null;

                // With the A/B flag on and no generated order yet, Dickey returns after 120 * 1000
                // = 120,000 ms (2 minutes) instead of 840,000 ms.
                if (game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData().params.init_challenge_on == 1 && npcSituations[id].orderCreationCount == 0)
                    npcAppearIntervals[id] = 120 * 1000;
                else
                    npcAppearIntervals[id] = 840 * 1000;

                break;
            case PETER  : peter  = null; break;
        }
    }
}
