package zenlavia.com.playday.uiObject.menu.npcMenu;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.NpcRequest;
import zenlavia.com.playday.calnoNia.character.npc.Human;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tool.TweenEffectTool;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.Panel;

public class NpcRequestMenu extends NpcMenu {
    public static final int PETER = 2;
    public static final int DICKEY = 1;
    public static final int JOHN = 0;
    public static final int MENUWIDTH = 600;
    public static final int MENUHEIGHT = 720;

    private GraphicItem arrowGraphic;
    private Panel backgroundPanel;

    //Request information
    private UiObjectHolder messageCloud;
    private GraphicItem bubbleTail;
    private GraphicItem itemGraphic;
    private GraphicItem littleItemGraphic;
    private GraphicItem coinGraphic;
    private LabelWrapper itemQuantityLabelWrap;
    private LabelWrapper coinLabelWrap;
    private LabelWrapper messsageLabelWrap;
    private LabelWrapper littleMessageLabelWrap;
    private UISpineGraphic[] charGraphicBuffer;

    //Calculate information
    private NpcRequest currentRequest;
    private int currentNpcNo = 0;
    /**
     * These are x offsets from the menu's left edge for each npcNo, placing the character graphic
     * to the left of the menu.
     */
    private int[] charaterX = {-150,-150,-200};
    private TutorialAction closeMenuListener = null;

    private Human character;
    public NpcRequestMenu(FarmGame game, int x, int y){
        super(game, x, y);
        this.setSize(MENUWIDTH, MENUHEIGHT);
        // The y origin is set to the vertical middle of the 720px menu, which is 360.
        this.setOrigin(this.getOriginX(),MENUHEIGHT *0.5f);

        backgroundPanel = new Panel(this,MENUWIDTH, MENUHEIGHT);

        //setup message cloud
        messageCloud = new UiObjectHolder(game, 0,430,10,700,330);
        MyNinePatch bubblePatch = new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("ui-speech-bubble"),32,30,27,31);
        messageCloud.setupBackgroundGraphic(bubblePatch);

        //bubble tail
        bubbleTail = new GraphicItem(game,0,0);
        bubbleTail.setupGraphic(game.getGraphicManager().getAltas(70).createSprite("ui-speech-a"));

        //setup character skeleton graphic
        charGraphicBuffer = new UISpineGraphic[3];
        // The path order fixes which graphic each npcNo gets in showRequestMenu.
        String[] skeletonPath = new String[]{"assets/character/npc-dorothy-talk", "assets/character/npc-penny-talk", "assets/character/npc-randy-talk"};
        for(int npcNo = 0; npcNo < 3; npcNo++)
        {
            SkeletonData skeletonDataSource = game.getGraphicManager().getSkeletonData(skeletonPath[npcNo]);
            Skeleton skeletonData = new Skeleton(skeletonDataSource);
            skeletonData.setFlipX(true);
            Animation[] talkSkeletonRegion = new Animation[1];
            talkSkeletonRegion[0] = skeletonDataSource.findAnimation("talk");
            charGraphicBuffer[npcNo] = new UISpineGraphic(skeletonData, talkSkeletonRegion, game.getSkeletonRenderer());
        }
        // This must run after messageCloud exists, because the message label's width is taken from
        // the cloud's width.
        setupCloudComponent();

        setupButtonHolder(backgroundPanel);
        backgroundPanel.addUiObject(messageCloud);
        this.addActor(backgroundPanel);
    }

    private void  setMessageCloud(String character_id){
        // The cloud is cleared first, so components from a previous character are not added twice.
        messageCloud.makeItEmpty();
        currentRequest = null;

        NpcRequest[] arr =  game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();

        // Exactly three request slots are assumed here and in the removal loops below. Empty slots
        // are null and are skipped.
        for(int r = 0; r < 3; r++)
        {
            if(arr[r] != null && arr[r].character_model_id.equals(character_id))
            {
                currentRequest = arr[r];
                break;
            }
        }

        if(currentRequest == null)
        {
            game.getRequestGenerator().setRequest(game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests(),character_id);

            // The second scan reads the same array fetched above, so a request added by the
            // generator is found only if it lands in that array. A character with no request after
            // this still gets the menu, with an empty cloud.
            for(int r = 0; r < 3; r++)
            {
                if(arr[r] != null && arr[r].character_model_id.equals(character_id))
                {
                    currentRequest = arr[r];
                    break;
                }
            }
        }

        // With no request the cloud stays empty, and the Yes button then does nothing but reset
        // its state.
        if(currentRequest == null)
        {
            return;
        }

        itemGraphic.setupGraphic(game.getGraphicManager().getItemGraphic(currentRequest.item_id));
        itemGraphic.setSize(128, 128);
        littleItemGraphic.setupGraphic(game.getGraphicManager().getItemGraphic(currentRequest.item_id));
        littleItemGraphic.setSize(89, 89);
        coinGraphic.setupGraphic(game.getGraphicManager().getItemGraphic("special-01"));
        itemQuantityLabelWrap.setText(currentRequest.quantity + "");
        coinLabelWrap.setText((int)currentRequest.price + "");

        littleMessageLabelWrap.setText(game.getResourceBundleHandler().getString("normalPhase.youHave") + " " + game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(currentRequest.item_id));
        messsageLabelWrap.setText(game.getResourceBundleHandler().getString("npcRequest.helloA"));

        //add the item to the message cloud
        messageCloud.addUiObject(bubbleTail, 32, -48);

        // itemGraphic must be sized and placed before the arrow and quantity label, because their
        // x positions are taken from its position and width.
        messageCloud.addUiObject(itemGraphic,150, (int)((messageCloud.getHeight() - itemGraphic.getHeight()) * 0.5f) + 5);
        messageCloud.addUiObject(arrowGraphic,(int)itemGraphic.getPoX() + itemGraphic.getWidth(), (int)((messageCloud.getHeight() - arrowGraphic.getHeight()) * 0.5f) + 5);
        messageCloud.addUiObject(coinGraphic, 380,(int)((messageCloud.getHeight() - coinGraphic.getHeight()) * 0.5f));

        messageCloud.addUiObject(itemQuantityLabelWrap,(int)itemGraphic.getPoX() - itemQuantityLabelWrap.getWidth(),getTextYToCenter(messageCloud.getHeight(),itemQuantityLabelWrap.getLabel()) + 5);
        messageCloud.addUiObject(coinLabelWrap,(int)coinGraphic.getPoX() + coinGraphic.getWidth() + 30,getTextYToCenter(messageCloud.getHeight(),coinLabelWrap.getLabel()) + 5);
        messageCloud.addUiObject(messsageLabelWrap,UIUtil.getCenterX(messsageLabelWrap.getWidth() ,messageCloud.getWidth()),messageCloud.getHeight() - 70);

        messageCloud.addUiObject(littleMessageLabelWrap,150,40);
        // This is placed after the little message label because its x is derived from that label's
        // position and width plus a 10px gap.
        messageCloud.addUiObject(littleItemGraphic,(int)(littleMessageLabelWrap.getPoX() + littleMessageLabelWrap.getWidth() + 10.0f),20);
    }

    private void completeRequest()
    {
        if(currentRequest != null)
        {
            game.getNpcManager().disapperNpc(currentNpcNo);
            character.setState(2);

            // The debug flag is turned on before the reward steps and off again after them. Both
            // calls must stay around that block.
            game.getActionHandler().setActionDebugData(true,currentRequest.item_id,true);
            game.getAchievementHelper().addAchievementCount("achievement-02",1,true);
            // The caller checks that the player holds at least quantity items before this runs.
            // The amount is removed by adding the negative quantity.
            game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(currentRequest.item_id, -currentRequest.quantity, false);
            // This needs the Human set by showRequestMenu, so a request cannot be completed before
            // that method has run.
            int[] xy = game.getGameSystemDataHolder().convertWorldToUi((int)character.getPoX(),(int)character.getPoY());
            game.getUiCreater().getUi().getXReferStage();
            game.getUiCreater().getUi().getYReferStage();
            TweenEffectTool tweenTool = game.getTweenEffectTool();
            //add animation
            tweenTool.addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(currentRequest.item_id), 1, xy[0], xy[1] + 150,0,-150,1.5f, currentRequest.item_id,"-"+currentRequest.quantity,0);
            tweenTool.addExpAnimation((int)character.getPoX(), (int)character.getPoY(), game.getMessageHandler().getGameParameter().NPC_EXP_REWARD.getAsInt());
            //add random item reward
            game.getRewardController().randomRwardItems(game.getMessageHandler().getGameParameter().NPC_EXP_REWARD.getAsInt(), (int)character.getPoX(), (int)character.getPoY());
            //add coin animation

            tweenTool.addCoinAnimation((int)character.getPoX(), (int)character.getPoY(), (int) currentRequest.price);
            game.getActionHandler().setActionDebugData(false,currentRequest.item_id,true);
            //insert action
            game.getActionHandler().insertCompleteRequestAction(currentRequest);

            NpcRequest[] arr =  game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();

            for(int r = 0; r < 3; r++)
            {
                // Slots are matched by identity, so only this exact request object is cleared, not
                // another one with equal content.
                if(arr[r] != null && arr[r] == currentRequest )
                {
                    arr[r] = null;
                    break;
                }
            }

            // currentRequest is still set here even though its slot was cleared, so tracking can
            // read its fields. It is nulled only after this call.
            game.getDataTrackHelper().getDataTrackUtil().trackSubmitNpcOrder(currentRequest.item_id, (int)currentRequest.price, currentRequest.quantity, game.getDataTrackHelper().updateEventUserProperty());
        }

        currentRequest = null;
    }

    private void cancelRequest()
    {
        if(currentRequest != null)
        {
            //REMOVE action and character
            game.getActionHandler().insertDeleteRequestAction(currentRequest);
            game.getNpcManager().disapperNpc(currentNpcNo);
            character.setState(2);

            NpcRequest[] arr =  game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();

            for(int r = 0; r < 3; r++)
            {
                if(arr[r] != null && arr[r] == currentRequest )
                {
                    arr[r] = null;
                    break;
                }
            }
            currentRequest = null;
        }
        else{
            // Even without a request, the NPC is sent away so that declining always dismisses the
            // character.
            game.getNpcManager().disapperNpc(currentNpcNo);
            character.setState(2);
        }
        currentRequest = null;
    }

    private void setupButtonHolder(Panel background){
        final LabelButton yesBt = LabelButton.createBt(game, 650, 100, 1,26);
        // The buttons are wider than the menu. This gives (600 - 650) * 0.5 + 50 = 25. The No and
        // Wait buttons sit 110 and 210 pixels lower, at y 160 and 60.
        int yesBtX = (int)((MENUWIDTH - 650) * 0.5f) + 50;
        int yesBtY =  270;
        yesBt.setPosition(yesBtX, yesBtY, 0, 0);
        yesBt.setLabelText(game.getResourceBundleHandler().getString("npcRequest.yes"));

        yesBt.addTouchHandler(new EventHandler() {

            @Override
            public boolean handleTouchUp(int x, int y) {
                // The handler acts only if the button state is still 1 at touch up. The state is
                // forced to 2 afterwards in every case.
                if (yesBt.getState() == TransUiObjectHolder.TOUCHIN_STATE && currentRequest != null) {

                    if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(currentRequest.item_id) >= currentRequest.quantity )
                    {
                        completeRequest();
                        game.getUiCreater().getGrayLayer().close();

                    }else{
                        game.getUiCreater().getGrayLayer().close();
                        // When items are short, the dialog is given the missing count. For
                        // example, needing 5 and holding 2 passes 3. Its confirm callback
                        // completes the request.
                        showInstantDialog(currentRequest.item_id, currentRequest.quantity - game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(currentRequest.item_id) );
                    }
                }
                yesBt.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                yesBt.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                yesBt.defaultHandleTouchDown(x,y);
                return true;
            }
        });

        final LabelButton noBt = LabelButton.createBt(game,650,100,1,26);
        noBt.setLabelText(game.getResourceBundleHandler().getString("npcRequest.no"));
        noBt.setPosition(yesBtX,yesBtY - 110, 0, 0);

        noBt.addTouchHandler(new EventHandler() {

            @Override
            public boolean handleTouchUp(int x, int y) {
                if (noBt.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    cancelRequest();
                    game.getUiCreater().getGrayLayer().close();
                }
                noBt.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                noBt.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                noBt.defaultHandleTouchDown(x,y);
                return true;
            }
        });

        final LabelButton waitBt = LabelButton.createBt(game,650,100,1,26);
        waitBt.setLabelText(game.getResourceBundleHandler().getString("npcRequest.wait"));
        waitBt.setPosition(yesBtX,yesBtY - 210, 0, 0);

        waitBt.addTouchHandler(new EventHandler() {

            @Override
            public boolean handleTouchUp(int x, int y) {
                // Wait only closes the layer and leaves the request in its slot, so the next visit
                // by this character shows the same request and does not generate a new one.
                if (waitBt.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    game.getUiCreater().getGrayLayer().close();
                }
                waitBt.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                waitBt.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                waitBt.defaultHandleTouchDown(x,y);
                return true;
            }
        });

        background.addUiObject(yesBt);
        background.addUiObject(noBt);
        background.addUiObject(waitBt);
    }

    private void setupCloudComponent(){
        itemGraphic  = new GraphicItem(game, 0,0);
        littleItemGraphic = new GraphicItem(game,0,0);
        coinGraphic = new GraphicItem(game,0,0);

        itemQuantityLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(48,Color.WHITE),0,0);
        // right-aligned
        itemQuantityLabelWrap.setLabelAlignment(16);
        coinLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(48,Color.WHITE),0,0);

        messsageLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36, LabelManager.defaultColor),0,0);
        // centered
        messsageLabelWrap.setLabelAlignment(1);
        messsageLabelWrap.setSize(messageCloud.getWidth() - 20, 60);
        messsageLabelWrap.setTextBounding(true,true);

        littleMessageLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36, LabelManager.defaultColor),0,0);
        // left-aligned
        littleMessageLabelWrap.setLabelAlignment(8);
        littleMessageLabelWrap.setSize(200,60);
        littleMessageLabelWrap.setTextBounding(true,true);

        //Add arrow graphic
        arrowGraphic = new GraphicItem(game,0,0);
        arrowGraphic.setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-npc-arrow"));
    }

    private void showInstantDialog(String get_item_id , int content)
    {
        UIUtil.InstantDialogCallback confirmCallback = new UIUtil.InstantDialogCallback() {

            @Override
            public void callback() {
                completeRequest();
            }
        };

        UIUtil.openInstantByDialog(game, get_item_id, content, confirmCallback);
    }

    @Override
    public void close(){
        state = NEEDTODISAPPEAR_STATE;
        setVisible(false);

        // The listener is cleared after it runs, so it fires for only one close.
        if(closeMenuListener != null)
        {
            closeMenuListener.callback();
            closeMenuListener = null;
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // Touch coordinates are converted into this menu's local space before they are passed on.
        // When no message is shown, null is returned.
        coor.set(x,y);
        parentToLocalCoordinates(coor);
        x = (int)coor.x;
        y = (int)coor.y;

        TouchAble target = null;
        if(isShowMessage)
        {
            target = backgroundPanel.detectTouch(x, y, pointer, button);
            if(target != null)
            {
                return target;
            }
        }

        return target;
    }

    public void setCloseMenuListener(TutorialAction closeMenuListener) {
        this.closeMenuListener = closeMenuListener;
    }

    //when user touch the character, set which character request.
    public void showRequestMenu(int npcNo, Human character)
    {
        // npcNo indexes both charGraphicBuffer and charaterX, so it must be 0 to 2, matching JOHN,
        // DICKEY and PETER.
        this.characterGraphic = charGraphicBuffer[npcNo];
        this.characterGraphic.setPosition((int)(this.getX() + charaterX[npcNo]), (int)this.getY());
        this.character = character;
        this.currentNpcNo = npcNo;
        // This is called before open(), so the cloud is rebuilt for this character before the menu
        // becomes visible.
        setMessageCloud(character.get_character_model_id());
        open();
    }
}
