/*
 * Shows one visiting NPC's item request in a speech bubble, with accept, reject and wait buttons
 * below it. showRequestMenu picks a prebuilt talking Spine graphic by npcNo and positions it. It
 * then finds the character's request in the player's request slots, or has one generated, lays out
 * the bubble and opens the menu. Accept completes the request if the player holds enough items;
 * otherwise it opens an instant-buy dialog whose callback completes it. Completing and rejecting
 * both record an action, clear the request's slot and send the NPC away. close fires a one-shot
 * tutorial listener.
 */
package uiObject.menu.npcMenu;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.NpcRequest;
import calnoNia.character.npc.Human;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;
import tool.TweenEffectTool;

import tutorial.TutorialAction;

import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.UISpineGraphic;
import uiObject.UIUtil;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.menu.Panel;

public class NpcRequestMenu extends NpcMenu{

	public static final int JOHN = 0;
	public static final int DICKEY = 1;
	public static final int PETER = 2;

	/**
	 * MENUWIDTH is used to centre the 500-wide buttons: (600 - 500) * 0.5 = 50.
	 */
	public static final int MENUWIDTH = 600;
	public static final int MENUHEIGHT = 720;

	private NpcRequest currentRequest;
	private Human character;


	private int currentNpcNo = 0;
	/**
	 * Horizontal offset per npcNo, added to the menu's x in showRequestMenu; npcNo 2 is placed 50
	 * further left than 0 and 1.
	 */
	private int[] charaterX = new int[]{-150, -150, -200};



	private Panel backgroundPanel;
	private UiObjectHolder messageCloud;
	private GraphicItem bubbleTail;
	private GraphicItem itemGraphic;
	private GraphicItem littleItemGraphic;
	private GraphicItem coinGraphic;

	/**
	 * One talking graphic per npcNo 0 to 2, built once in the constructor and reused on every
	 * showRequestMenu.
	 */
	private UISpineGraphic[] charGraphicBuffer;

	private LabelWrapper coinLabelWrap;
	private LabelWrapper itemQuantityLabelWrap;
	private LabelWrapper messsageLabelWrap, littleMessageLabelWrap;
	private GraphicItem arrowGraphic;



	/**
	 * One-shot callback, cleared right after it fires in close.
	 */
	private TutorialAction closeMenuListener = null;



	public NpcRequestMenu(FarmGame game, int x, int y) {
		super(game, x, y);

		this.setSize(600, 720);
		// 360 is half the 720 height, so the origin's y is the vertical centre.
		this.setOrigin(this.getOriginX(), 360);

		backgroundPanel = new Panel(this, 600,720);


		/*
		 * message cloud holder
		 * */
		messageCloud = new UiObjectHolder(game, 0, 430, 10, 620, 330);
		messageCloud.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("ui-speech-bubble"), 32, 30,27, 31));

		bubbleTail = new GraphicItem(game, 0, 0);
		bubbleTail.setupGraphic(game.getGraphicManager().getAltas(70).createSprite("ui-speech-a"));


		// Index i here must match the npcNo later passed to showRequestMenu, since both index
		// charGraphicBuffer.
		charGraphicBuffer = new UISpineGraphic[3];
		String[] spineNames = new String[]{"assets/character/npc-dorothy-talk",
				"assets/character/npc-penny-talk",
				"assets/character/npc-randy-talk"
		};

		UISpineGraphic spineGraphic;

		for(int i=0;i<3;i++) {
			SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(spineNames[i]);
			Skeleton skeleton = new Skeleton(skeletonData);
			// The skeleton is mirrored horizontally, and only its "talk" animation is handed to
			// the graphic.
			skeleton.setFlipX(true);

			Animation[] animations = new Animation[] {
					skeletonData.findAnimation("talk"),

			};

			spineGraphic = new UISpineGraphic(skeleton, animations, game.getSkeletonRenderer());
			charGraphicBuffer[i] = spineGraphic;
		}


		// The cloud widgets must exist before setMessageCloud runs. The cloud is added to the
		// panel after the buttons.
		setupCloudComponent();
		setupButtonHolder(backgroundPanel);
		backgroundPanel.addUiObject(messageCloud);

		this.addActor(backgroundPanel);
	}


	@Override
	public void close() {
		state = 3;
		this.setVisible(false);
		// The listener is nulled after firing, so a later close does not call it again.
		if(closeMenuListener!=null) {
			closeMenuListener.callback();
			closeMenuListener = null;
		}

	}



	private static final int CLOUDPAD = 5;

	/**
	 * Creates the bubble's widgets once; setMessageCloud only changes their graphics and text and
	 * re-adds them per request.
	 */
	private void setupCloudComponent() {
		itemGraphic = new GraphicItem(game, 0,0);
		littleItemGraphic = new GraphicItem(game, 0,0);
		coinGraphic = new GraphicItem(game, 0,0);
		itemQuantityLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(false, 100, LabelManager.defaultColor), 0,0);
		coinLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(false, 100, LabelManager.defaultColor), 0,0);
		messsageLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor), 0,0);
		littleMessageLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor), 0,0);

		arrowGraphic = new GraphicItem(game, 0,0);
		arrowGraphic.setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-npc-arrow"));
	}



	private void setupButtonHolder(Panel panel) {


		int btH = 100;
		int btW = 500;


		final LabelButton acceptButton = LabelButton.createBt(game, btW, btH, 1);
		// The buttons share x = 50 and stack at y 270, 160 and 60.
		acceptButton.setPosition((int)((MENUWIDTH-btW)*0.5f), 270, 0, 0);
		acceptButton.setLabelText(game.getResourceBundleHandler().getString("npcRequest.yes"));

		acceptButton.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				acceptButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				acceptButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// The action runs only if the button is in state 1 on release; the button is set
				// to state 2 afterwards in every case.
				if(acceptButton.getState()==1) {

					if(currentRequest!=null) {
						// With quantity 5 and 3 held, the player is offered the missing 5 - 3 = 2
						// through the instant dialog instead.
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(currentRequest.item_id)>=currentRequest.quantity) {
							completeRequest();
							game.getUiCreater().getGrayLayer().close();
						}
						else {
							// The gray layer is closed before the instant dialog opens.
							game.getUiCreater().getGrayLayer().close();
							showInstantDialog(currentRequest.item_id, currentRequest.quantity-game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(currentRequest.item_id));
						}
					}

				}

				acceptButton.setState(2);
				return true;
			}

		});

		final LabelButton rejectButton = LabelButton.createBt(game, btW, btH, 1);
		rejectButton.setLabelText(game.getResourceBundleHandler().getString("npcRequest.no"));
		rejectButton.setPosition((int)((MENUWIDTH-btW)*0.5f), 160, 0, 0);
		rejectButton.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				rejectButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				rejectButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// Reject dismisses the NPC even if no request was found.
				if(rejectButton.getState()==1) {
					cancelRequest();
					game.getUiCreater().getGrayLayer().close();
				}
				rejectButton.setState(2);
				return true;
			}

		});

		final LabelButton waitButton = LabelButton.createBt(game, btW, btH, 1);
		waitButton.setLabelText(game.getResourceBundleHandler().getString("npcRequest.wait"));
		waitButton.setPosition((int)((MENUWIDTH-btW)*0.5f), 60, 0, 0);
		waitButton.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				waitButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				waitButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// Wait leaves the request in the player's slots, so reopening the menu for the
				// same character finds it again.
				if(waitButton.getState()==1) {
					game.getUiCreater().getGrayLayer().close();
				}
				waitButton.setState(2);
				return true;
			}

		});

		panel.addUiObject(acceptButton);
		panel.addUiObject(rejectButton);
		panel.addUiObject(waitButton);
	}


	/**
	 * fills the message cloud with the npc's request, generating one if the npc has none yet
	 * */
	private void setMessageCloud(String character_model_id) {
		// The bubble and currentRequest are reset first, so a previous NPC's request is never
		// shown or acted on.
		messageCloud.makeItEmpty();
		currentRequest = null;

		NpcRequest[] requests =  game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
		// Scans the first three slots; the first request with a matching model id wins.
		for(int i=0;i<3;i++)
			if(requests[i]!=null)
				if(requests[i].character_model_id.equals(character_model_id)) {
					currentRequest = requests[i];
					break;
				}


		if(currentRequest==null) {
			// The second scan reads the array fetched above, so a newly generated request is found
			// only if the generator stores it into that same array.
			game.getRequestGenerator().setRequest(game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests(), character_model_id);
			for(int i=0;i<3;i++) {
				if(requests[i]!=null)
					if(requests[i].character_model_id.equals(character_model_id)) {
						currentRequest = requests[i];
						break;
					}
			}
		}

		// If still no request exists, the bubble stays empty.
		if(currentRequest!=null) {
			itemGraphic.setupGraphic(game.getGraphicManager().getItemGraphic(currentRequest.item_id));
			itemGraphic.setSize(128, 128);
			littleItemGraphic.setupGraphic(game.getGraphicManager().getItemGraphic(currentRequest.item_id));
			littleItemGraphic.setSize(89, 89);

			coinGraphic.setupGraphic(game.getGraphicManager().getItemGraphic("special-01"));

			itemQuantityLabelWrap.getLabel().setText(""+currentRequest.quantity);
			// The price is cast to int, so any fraction is dropped from the label.
			coinLabelWrap.getLabel().setText(""+(int)currentRequest.price);
			littleMessageLabelWrap.getLabel().setText(game.getResourceBundleHandler().getString("normalPhase.youHave")+" "+game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(currentRequest.item_id));

			messsageLabelWrap.getLabel().setText(game.getResourceBundleHandler().getString("npcRequest.helloA"));

			messageCloud.addUiObject(bubbleTail, 32, -48);
			// Items are centred vertically: for cloud height h, y = (h - 128) / 2 + CLOUDPAD.
			messageCloud.addUiObject(itemGraphic, 100, (int) ((messageCloud.getHeight()-itemGraphic.getHeight())*0.5f)+CLOUDPAD);
			// The arrow starts at the item graphic's right edge, so the item must be added first.
			messageCloud.addUiObject(arrowGraphic, (int)itemGraphic.getPoX()+itemGraphic.getWidth(), (int) ((messageCloud.getHeight()-arrowGraphic.getHeight())*0.5f)+CLOUDPAD);
			messageCloud.addUiObject(coinGraphic, 330, (int) ((messageCloud.getHeight()-coinGraphic.getHeight())*0.5f)+CLOUDPAD);
			// The quantity label ends at the item's left edge: x = item x - text width.
			messageCloud.addUiObject(itemQuantityLabelWrap, (int)itemGraphic.getPoX()-(int)itemQuantityLabelWrap.getLabel().getTextBoundWidth(), getTextYToCenter(messageCloud.getHeight(), itemQuantityLabelWrap.getLabel())+CLOUDPAD);
			messageCloud.addUiObject(coinLabelWrap, (int)coinGraphic.getPoX()+coinGraphic.getWidth()+30, getTextYToCenter(messageCloud.getHeight(), coinLabelWrap.getLabel())+CLOUDPAD);
			messageCloud.addUiObject(messsageLabelWrap, getTextXToCenter(messageCloud.getWidth(), messsageLabelWrap.getLabel()), messageCloud.getHeight()-70 );

			messageCloud.addUiObject(littleMessageLabelWrap, 150, 50);
			// The small item sits 20 past the end of the "you have" text, which needs
			// littleMessageLabelWrap placed first.
			messageCloud.addUiObject(littleItemGraphic, (int)(littleMessageLabelWrap.getPoX()+littleMessageLabelWrap.getLabel().getTextBoundWidth()+20), 20);

		}
	}

	public void showRequestMenu(int npcNo, Human character) {
		// characterGraphic comes from the superclass; npcNo outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException here.
		characterGraphic = charGraphicBuffer[npcNo];
		characterGraphic.setPosition((int)(this.getX()+charaterX[npcNo]), (int)this.getY());
		this.character = character;

		this.currentNpcNo = npcNo;
		// The cloud is filled before open so the menu never shows stale content.
		setMessageCloud(character.get_character_model_id());
		open();
	}


	@Override
	public TouchAble detectTouch(int x, int y, int left_ref, int top_eff) {
		TouchAble touchedObject = null;

		coor.set(x, y);
		// Touch coordinates are converted into this menu's local space before being passed to the
		// panel.
		parentToLocalCoordinates(coor);
		// While isShowMessage is false, nothing in the menu receives touches and null is returned.
		if(isShowMessage)
			touchedObject = backgroundPanel.detectTouch((int)coor.x, (int)coor.y, left_ref, top_eff);

		return touchedObject;
	}


	private void completeRequest() {
		if(currentRequest!=null) {

			// The NPC is dismissed and its character set to state 2 before the items are deducted
			// and the effects play.
			game.getNpcManager().disapperNpc(currentNpcNo);
			character.setState(2);

			// The debug data is flagged true before the deduction and effects and false after
			// them.
			game.getActionHandler().setActionDebugData(true, currentRequest.item_id, true);
			game.getAchievementHelper().addAchievementCount("achievement-02", 1, true);

			// deduct item
			game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(currentRequest.item_id, -currentRequest.quantity, false);

			int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi((int)character.getPoX(), (int) character.getPoY());
			int uiX = xyValue[0]-game.getUiCreater().getUi().getXReferStage();
			int uiY = xyValue[1]-game.getUiCreater().getUi().getYReferStage();

			TweenEffectTool tweenEffectTool=  game.getTweenEffectTool();

			// Plays the item graphic with text such as "-5", starting 150 above the character's
			// converted position.
			tweenEffectTool.addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(currentRequest.item_id),
					1,
					xyValue[0], xyValue[1]+150,
					0, -150,
					1.5f,
					currentRequest.item_id, "-"+currentRequest.quantity,0f);

	        // The experience amount comes from the NPC_EXP_REWARD game parameter; the coin amount
	        // is the price truncated to int.
	        tweenEffectTool.addExpAnimation((int)character.getPoX(), (int)character.getPoY(), (int)game.getMessageHandler().getGameParameter().NPC_EXP_REWARD.getAsInt());

	        tweenEffectTool.addCoinAnimation((int)character.getPoX(), (int)character.getPoY(), (int)currentRequest.price);

			game.getActionHandler().setActionDebugData(false, currentRequest.item_id, true);
			// The completion is recorded before the request's slot is cleared.
			game.getActionHandler().insertCompleteRequestAction(currentRequest);

			NpcRequest[] requests =  game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
			// Matches by identity, so only this exact request object is removed, not other
			// requests with the same model id.
			for(int i=0;i<3;i++) {
				if(requests[i]!=null&&requests[i]==currentRequest) {
					requests[i] = null;
					break;
				}
			}

		}
		// currentRequest is cleared even when no request was set.
		currentRequest = null;

	}

	private void cancelRequest() {
		if(currentRequest!=null) {

			// call action handler to insert 'delete' new request action to snap shot
		    game.getActionHandler().insertDeleteRequestAction(currentRequest);

		    game.getNpcManager().disapperNpc(currentNpcNo);
			character.setState(2);

			NpcRequest[] requests =  game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
			for(int i=0;i<3;i++) {
				if(requests[i]!=null&&requests[i]==currentRequest) {
					requests[i] = null;
					break;
				}
			}
			currentRequest = null;
		}
		else {
			// With no request, the NPC is still dismissed and its character set to state 2.
			game.getNpcManager().disapperNpc(currentNpcNo);
			character.setState(2);
		}
		currentRequest = null;

	}

	/**
	 * quantity here is the shortfall, not the full requested amount.
	 */
	private void showInstantDialog(String item_id, int quantity) {
		UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {

			@Override
			public void callback() {
				// completeRequest relies on currentRequest still being set when the dialog's
				// callback fires.
				completeRequest();
			}
		};

		UIUtil.openInstantByDialog(game, item_id, quantity, callback);

	}


	/**
	 * Replaces any earlier listener; close fires it once and then clears it.
	 */
	public void setCloseMenuListener(TutorialAction closeMenuListener) {
		this.closeMenuListener = closeMenuListener;
	}


}
