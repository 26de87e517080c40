/*
 * Shows a two-tap friend book popup: the PENDING_REQUEST tap lists incoming requests, lets the
 * player search a friend code and copy their own, and the FRIEND tap lists current friends.
 * setupPanel builds every widget once, setTap toggles which set is visible, and detectTouch routes
 * touches to the panels first and then to the scroll panel of the visible tap. open and
 * refreshMenu pull lists from the friend book manager and rebuild a list only when its update code
 * changed. A search starts a background SendAndFetchThread, and searchCallBack later shows the
 * result and clears the pending state that blocks touches meanwhile.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.FriendBookMenuEntryData;
import zenlavia.com.playday.server.SendAndFetchThread;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.FriendBookMenuEntry;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class FriendBookMenu extends GeneralMenu{

	/**
	 * Size of the background panel only; the front panel is sized from the menu's own width and
	 * height, set to 1305 by 825 in the constructor.
	 */
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;
	/**
	 * Friend cap: a search is refused once the manager holds this many friends, and both count
	 * labels show it as the denominator, e.g. "12/30".
	 */
	public static final int maxFriendEntry = 30;
	/**
	 * Rows are laid out on a pitch of entryHeight + 20 = 120 units, both in the update methods and
	 * in FriendBookScrollPanel.update.
	 */
	private static final int entryWidth = 900;
	private static final int entryHeight = 100;
	
	/**
	 * Values for currentTap; setTap and detectTouch compare against them.
	 */
	private final int PENDING_REQUEST = 0;
	private final int FRIEND = 1;
	private int currentTap = PENDING_REQUEST;
	
	private LabelButton requestButton;
	private LabelButton friendButton;	
	
	/**
	 * Holds a single search result in the request area; setTap hides it, and searchCallBack shows
	 * it in place of the request scroller.
	 */
	private FriendBookMenuEntry askingEntry;
	
	
	private MyNinePatch greenButtonBg;
	private MyNinePatch yellowButtonBg;
	
	private LabelWrapper requestMessage;
	
	
	private Button copyButton;
	
	private GraphicItem textBg;
	private TextField farmNameTextField;
	private LabelButton searchButton;
	
	/**
	 * Shared bottom-left corner of both scrollers; their backgrounds sit 2 units lower and 5 units
	 * taller so the frame surrounds the scroll area.
	 */
	private int scrollerX = 167;
	private int scrollerY = 40 + 10;
	private GraphicItem friendScrollerBg;
	private ScrollPane friendScroller;
	private FriendBookScrollPanel friendScrollerPanel;
	/**
	 * Fixed pools of entries, filled at the end of setupPanel and handed to the scroll panels on
	 * every list update.
	 */
	private LinkedList<UiObject> friendEntrys;
	private LabelWrapper friendNumLabelWrapA;
	private LabelWrapper friendNumLabelWrapB;
	private LabelWrapper friendTapTitleWrap;
	
	private GraphicItem requestScrollerBg;
	private ScrollPane pendingRequestScroller;
	private FriendBookScrollPanel pendingRequestScrollerPanel;
	private LinkedList<UiObject> pendingRequestEntrys;
	
	
	private LabelWrapper pendingRequestLabelWrap;
	
	/**
	 * Last update codes seen from the friend book manager; both start at 0, so a list is rebuilt
	 * only once the manager reports a code other than the one stored here.
	 */
	private int curFriendRequestUpdateCode;
	private int curFriendUpdateCode;
	
	
	/**
	 * Also used as the hit boxes in detectTouch, so a change to a scroller size must keep these
	 * values in step.
	 */
	private int requestScrollerWidth = 1063;
	private int requestScrollerHeight = 290;
	private int friendScrollerWidth = 1063;
	private int friendScrollerHeight = 380;
	
	private Panel frontPanel;
	
	public FriendBookMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		curFriendRequestUpdateCode = 0;
		curFriendUpdateCode = 0;
		
		
		this.setVisible(false);
		// Size is set before the origin, so the origin is the center of the 1305 by 825 area.
		this.setSize(1305.0f, 825.0f);
		this.setOrigin(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		
		// Both panels opt out of scene2d touch routing; detectTouch calls their detectTouch
		// directly instead.
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		backgroundPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
		frontPanel = new Panel(this, (int) this.getWidth(), (int) this.getHeight());
		frontPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
		// Must run before the addActor calls below, since it creates the scrollers and the text
		// field they add.
		setupPanel();
		
		
		// scene2d draws children in the order added, so the scrollers draw over the background
		// panel and under the front panel, with the text field on top.
		this.addActor(backgroundPanel);
		this.addActor(pendingRequestScroller);
		this.addActor(friendScroller);
		this.addActor(frontPanel);
		this.addActor(farmNameTextField);

		// Drags over empty parts of the menu are consumed so they do not reach what lies behind
		// it.
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y){
				return true;
			}
		});
		
		// Called last because setTap touches widgets that setupPanel creates.
		setTap(PENDING_REQUEST);
	}
	
	/**
	 * Shows the widgets of one tap and hides those of the other; askingEntry is hidden on every
	 * switch. A value other than the two constants only hides askingEntry and changes nothing
	 * else.
	 */
	private void setTap(int tapIndex){
		currentTap = tapIndex;
		askingEntry.setIsVisible(false);
		if(currentTap == PENDING_REQUEST){
			requestButton.setupBackgroundGraphic(greenButtonBg);
			friendButton.setupBackgroundGraphic(yellowButtonBg);
			
			pendingRequestScroller.setVisible(true);
			requestScrollerBg.setIsVisible(true);
			textBg.setIsVisible(true);
			farmNameTextField.setVisible(true);
			searchButton.setIsVisible(true);
			requestMessage.setIsVisible(true);
			copyButton.setIsVisible(true);
			friendNumLabelWrapA.setIsVisible(true);
			pendingRequestLabelWrap.setIsVisible(true);
			
			friendScroller.setVisible(false);
			friendScrollerBg.setIsVisible(false);
			friendNumLabelWrapB.setIsVisible(false);
			friendTapTitleWrap.setIsVisible(false);
			
		}else if(currentTap == FRIEND){
			requestButton.setupBackgroundGraphic(yellowButtonBg);

			friendButton.setupBackgroundGraphic(greenButtonBg);
		
			pendingRequestScroller.setVisible(false);
			requestScrollerBg.setIsVisible(false);
			textBg.setIsVisible(false);
			farmNameTextField.setVisible(false);
			searchButton.setIsVisible(false);
			requestMessage.setIsVisible(false);
			copyButton.setIsVisible(false);
			friendNumLabelWrapA.setIsVisible(false);
			pendingRequestLabelWrap.setIsVisible(false);

			friendScroller.setVisible(true);
			friendScrollerBg.setIsVisible(true);
			friendNumLabelWrapB.setIsVisible(true);
			friendTapTitleWrap.setIsVisible(true);
		}
	}
	
	private void setupPanel(){
		GraphicItem bg = new GraphicItem(game, 0, 0);
		bg.setupGraphic(new MyNinePatch(game.getGraphicManager()
				.getAltas(70).findRegion("pop_up_a"), 80, 80, 80, 80));
		bg.setSize(1190, 630 + 150);
		bg.setPosition(105, -22, 0, 0);		
		backgroundPanel.addUiObject(bg);

		
		TitleBar title = new TitleBar(game);
		title.setTitle(game.getResourceBundleHandler().getString("ui.friendbook.title"));
		title.setPosition(UIUtil.getCenterX(title.getWidth(), getWidth()) + 80, 630 + 40, 0, 0);
		backgroundPanel.addUiObject(title);
				
		
		
		
		//--- tap button ---
		greenButtonBg = new MyNinePatch(game.getGraphicManager().getAltas(69)
				.findRegion("long_button_green"), 52, 52, 0, 0);
		
		yellowButtonBg = new MyNinePatch(game.getGraphicManager().getAltas(69)
				.findRegion("long_button_yellow"), 52, 52, 0, 0);
		
		// Each button here follows one pattern: touch down and drag use the default handlers to
		// track the touch state, and touch up acts only if the state is still TOUCHIN, then always
		// resets it to TOUCHOUT.
		requestButton = LabelButton.createBt(game, 300, 100, 1);
		requestButton.setLabelText(game.getResourceBundleHandler().getString("ui.friendbook.requestTap"));
		requestButton.setPosition(200, 580, 0, 0);
		requestButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchUp(int x, int y){
				if(requestButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){
					setTap(PENDING_REQUEST);
				}
				requestButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y){
				requestButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y){
				requestButton.defaultHandleDrag(x, y);
				return true;
			}
		});
		backgroundPanel.addUiObject(requestButton);
		
		friendButton = LabelButton.createBt(game, 300, 100, 1);
		friendButton.setLabelText(game.getResourceBundleHandler().getString("ui.friendbook.friendTap"));
		friendButton.setPosition(510, 580, 0, 0);
		friendButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchUp(int x, int y){
				if(friendButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){
					setTap(FRIEND);
				}
				friendButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y){
				friendButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y){
				friendButton.defaultHandleDrag(x, y);
				return true;
			}
		});
		backgroundPanel.addUiObject(friendButton);
		
		
		//---entry item---
		askingEntry = new FriendBookMenuEntry(game, scrollerX + 72, 280, 13, entryWidth, entryHeight, 0);
		// Placed at x = scrollerX + 72 = 239 and y = 280, inside the area the request scroller
		// covers, which is why searchCallBack hides that scroller while this entry is shown.
		backgroundPanel.addUiObject(askingEntry);
		
	
		
		// --- pending request scroller ---
		requestScrollerBg = new GraphicItem(game, scrollerX, scrollerY - 2);
		requestScrollerBg.setupGraphic(new MyNinePatch(game.getGraphicManager()
				.getAltas(70).findRegion("popup_b"), 16, 16, 16, 16));
		requestScrollerBg.setSize(requestScrollerWidth, requestScrollerHeight + 5);
		backgroundPanel.addUiObject(requestScrollerBg);
		
		// The ScrollPane wraps the panel and setScroller hands the pane back to the panel, linking
		// the two both ways before the pane is sized and placed.
		pendingRequestScrollerPanel = new FriendBookScrollPanel(this, requestScrollerWidth, requestScrollerHeight, requestScrollerWidth, requestScrollerHeight);
		pendingRequestScrollerPanel.setBoundYOffset(400, 400, 560);
		pendingRequestScroller = new ScrollPane(
				pendingRequestScrollerPanel);
		pendingRequestScrollerPanel.setScroller(pendingRequestScroller);
		pendingRequestScroller.setWidth(requestScrollerWidth);
		pendingRequestScroller.setHeight(requestScrollerHeight);
		pendingRequestScroller.setPosition(scrollerX, scrollerY);
		// Only vertical scrolling is allowed; horizontal scrolling is disabled.
		pendingRequestScroller.setScrollingDisabled(true, false);
		pendingRequestScroller.setFlickScroll(true);
		
		
		// --- text field ---
		textBg = new GraphicItem(game, 0, 0);
		textBg.setupGraphic(new MyNinePatch(game.getGraphicManager()
				.getAltas(70).findRegion("ui-speech-bubble"), 40, 40, 40, 40));
		textBg.setSize(600, 100);
		textBg.setPosition(200, 470, 0, 0);
		
		BitmapFont font = game.getAssetManager().get(
				LabelManager.CustomLabelStyle.increase_normal_36.assetKey,
				BitmapFont.class);
		// AssetManager.get throws if an asset is not loaded, so the font, cursor and selection
		// textures must be loaded before this menu is built.
		TextField.TextFieldStyle textfieldStyle = new TextField.TextFieldStyle(font, com.badlogic.gdx.graphics.Color.BROWN,
				new TextureRegionDrawable(new Sprite(game.getAssetManager().get(
				"assets/ui_image/cursor.png", Texture.class))),
				new TextureRegionDrawable(new Sprite(game.getAssetManager().get(
				"assets/ui_image/selection.png", Texture.class))), null);
		
		farmNameTextField = new TextField("",textfieldStyle);
		// Align value 1 centers the text; input is capped at 20 characters.
		farmNameTextField.setAlignment(1);		
		farmNameTextField.setMaxLength(20);
		farmNameTextField.setSize(textBg.getWidth(), textBg.getHeight());
		farmNameTextField.setPosition(textBg.getPoX(), textBg.getPoY());
		
		// Enter or return hides the on-screen keyboard and drops keyboard focus, ending input.
		farmNameTextField.setTextFieldListener(new TextField.TextFieldListener(){
			@Override
			public void keyTyped(TextField textField, char key){
				if(key == '\r' || key == '\n'){
					com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(false);
					textField.getStage().setKeyboardFocus(null);
				}
			}
		});
		
		backgroundPanel.addUiObject(textBg);
	
		
		//--- search button ---
		searchButton = LabelButton.createBt(game, 300, 100, 1);
		// Sends a lookup for the typed friend code; the reply arrives later through
		// searchCallBack.
		searchButton.setLabelText(game.getResourceBundleHandler().getString("ui.friendbook.searchButton"));
		searchButton.setPosition(900, 470, 0, 0);
		searchButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchUp(int x, int y){
				if(searchButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){
					String farmName = farmNameTextField.getText();					
					if(farmName != null && !farmName.equals("")){
						
						// Checks run in order: an empty field does nothing, a full friend list or
						// the player's own friend code shows a message, and only otherwise is a
						// request sent.
						if(game.getFriendBookManager().getFriends().size >= maxFriendEntry){
							game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.friendbook.exceedFriendLimit"));
						
						}else if(farmName.equals(game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendCode())){
							game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.friendbook.cannotAddYourself"));
					
						}else{						
							// Paired with setDisabled(false) in searchCallBack. The pending flag set below
							// stays on until that callback runs.
							farmNameTextField.setDisabled(true);
							game.getUiCreater().getTopLayer().showProcessingMessage(game.getResourceBundleHandler().getString("npcRequest.wait"));
							setIsPending(true);
					
							// The thread is started and this handler returns at once; touches stay
							// blocked by the pending flag until searchCallBack runs.
							SendAndFetchThread thread = new SendAndFetchThread(game, 29, GameSetting.user_id);
							thread.initForGetFriendCodeInfo(farmName);
							thread.start();
						}
					}
				}
				searchButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y){
				searchButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y){
				searchButton.defaultHandleDrag(x, y);
				return true;
			}
		});
		
		backgroundPanel.addUiObject(searchButton);			
		
		// Holds the player's own friend code line, rewritten each time open runs.
		ShadowLabel label = game.getLabelManager().getLabel(36, LabelManager.defaultColor);
		requestMessage = new LabelWrapper(game, label,  0, 0);
		requestMessage.setPosition(300, 410, 0, 0);
		requestMessage.setSize((int) this.getWidth() - 350, 60);
		requestMessage.setTextBounding(true, true);
		requestMessage.setText("");
		backgroundPanel.addUiObject(requestMessage);
		
		
		// Copies the player's friend code to the system clipboard; any exception thrown there is
		// caught and ignored, so the tap then does nothing.
		copyButton = new Button(game, 200, 400);
		Sprite copyIcon = game.getGraphicManager().getAltas(82).createSprite("copy_button");
		copyIcon.setSize(80, 80);
		copyButton.setupGraphic(copyIcon);
		copyButton.setOrigin(40, 40);
		copyButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchUp(int x, int y){
				if(copyButton.getState() == Button.TOUCHIN_STATE){
					try{
						com.badlogic.gdx.Gdx.app.getClipboard().setContents(game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendCode());
					}catch(Exception e){}
				}
				copyButton.setState(Button.TOUCHOUT_STATE);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y){
				copyButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y){
				copyButton.defaultHandleDrag(x, y);
				return true;
			}
		});		
		backgroundPanel.addUiObject(copyButton);
		
		
		// A is shown on the PENDING_REQUEST tap and B on the FRIEND tap; refreshMenu writes the
		// same count into both.
		friendNumLabelWrapA = new LabelWrapper(game, game.getLabelManager().getLabel(36, LabelManager.defaultColor),  0, 0);		
		friendNumLabelWrapA.setPosition(900, 410, 0, 0);
		friendNumLabelWrapA.setSize(350, 60);
		friendNumLabelWrapA.setTextBounding(true, true);
		friendNumLabelWrapA.setText("");
		backgroundPanel.addUiObject(friendNumLabelWrapA);
		
				
		// Text is set by refreshMenu to a has-request or no-request message.
		pendingRequestLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE),  0, 0);		
		pendingRequestLabelWrap.setPosition(300, 350, 0, 0);
		pendingRequestLabelWrap.setSize(800, 60);
		pendingRequestLabelWrap.setLabelAlignment(1);
		pendingRequestLabelWrap.setTextBounding(true, true);
		pendingRequestLabelWrap.setText("");
		backgroundPanel.addUiObject(pendingRequestLabelWrap);
		
		friendScrollerBg = new GraphicItem(game, scrollerX, scrollerY - 2);
		friendScrollerBg.setupGraphic(new MyNinePatch(game.getGraphicManager()
				.getAltas(70).findRegion("popup_b"), 16, 16, 16, 16));
		friendScrollerBg.setSize(friendScrollerWidth, friendScrollerHeight + 5);
		backgroundPanel.addUiObject(friendScrollerBg);
		
		backgroundPanel.addUiObject(this.getCloseButton(1190, 670));

		
		// ---- friend scroller ----
		friendScrollerPanel = new FriendBookScrollPanel(this, friendScrollerWidth, friendScrollerHeight, friendScrollerWidth, friendScrollerHeight);
		friendScrollerPanel.setBoundYOffset(400, 400, 560);
		friendScroller = new ScrollPane(
				friendScrollerPanel);
		friendScrollerPanel.setScroller(friendScroller);
		friendScroller.setWidth(friendScrollerWidth);
		friendScroller.setHeight(friendScrollerHeight);
		friendScroller.setPosition(scrollerX, scrollerY);
		friendScroller.setScrollingDisabled(true, false);
		friendScroller.setFlickScroll(true);
		
		friendNumLabelWrapB = new LabelWrapper(game, game.getLabelManager().getLabel(36, LabelManager.defaultColor),  0, 0);
		friendNumLabelWrapB.setPosition(900, 500, 0, 0);
		friendNumLabelWrapB.setSize(350, 60);
		friendNumLabelWrapB.setTextBounding(true, true);
		friendNumLabelWrapB.setText("");
		backgroundPanel.addUiObject(friendNumLabelWrapB);
		
				
		friendTapTitleWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE),  0, 0);		
		friendTapTitleWrap.setPosition(300, 430, 0, 0);
		friendTapTitleWrap.setSize(800, 60);
		friendTapTitleWrap.setTextBounding(true, true);
		friendTapTitleWrap.setLabelAlignment(1);
		friendTapTitleWrap.setText(game.getResourceBundleHandler().getString("ui.friendbook.friendTapTitle"));
		backgroundPanel.addUiObject(friendTapTitleWrap);
		
		// Twenty entries per pool; since maxFriendEntry is 30, a friend list above 20 is shown by
		// recycling in FriendBookScrollPanel.
		pendingRequestEntrys = new LinkedList<UiObject>();
		friendEntrys = new LinkedList<UiObject>();
		
		FriendBookMenuEntry entry;
		for(int i = 0; i < 20; i++){
			entry = new FriendBookMenuEntry(game, 72, 0, 13, entryWidth, entryHeight, i);
			pendingRequestEntrys.add(entry);
			
			entry = new FriendBookMenuEntry(game, 72, 0, 13, entryWidth, entryHeight, i);
			friendEntrys.add(entry);
		}
		
		
		
	}
	
	
	/**
	 * Routes a touch given in parent coordinates: while pending, the menu takes everything;
	 * otherwise the point is made local and tried against the background panel, then the front
	 * panel, then the scroll panel of the current tap. A point inside the menu that nothing claims
	 * still returns this so it does not fall through, and a point outside returns null.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int pointer,
			int button){
		// The search button sets the pending flag and searchCallBack clears it, so the menu blocks
		// all input while a search runs.
		if(isPending){
			return this;
		}
		coor.set(x, y);
		this.parentToLocalCoordinates(coor);
		
		// panels first
		TouchAble touchAble = backgroundPanel.detectTouch((int) coor.x, (int) coor.y,
				pointer, button);

		if (touchAble == null) {
			touchAble = frontPanel.detectTouch((int) coor.x, (int) coor.y, pointer,
					button);
		}

		if (touchAble != null) {
			return touchAble;
		}
		
		if (coor.x >= 0
				&& coor.x <= getWidth()
				&& coor.y >= 0
				&& coor.y <= getHeight()) {
			// scroller content of the current tap
			if (currentTap == PENDING_REQUEST) {
				if (coor.x >= pendingRequestScroller.getX()
						&& coor.x <= pendingRequestScroller.getX() + requestScrollerWidth
						&& coor.y >= pendingRequestScroller.getY()
						&& coor.y <= pendingRequestScroller.getY() + requestScrollerHeight) {

					// The scroll panel expects coordinates relative to the scroller, e.g. a touch
					// at (300, 100) becomes (133, 50) with the scroller at (167, 50).
					TouchAble t = pendingRequestScrollerPanel.detectTouch(
							(int) (coor.x - pendingRequestScroller.getX()),
							(int) (coor.y - pendingRequestScroller.getY()),
							pointer, button);
					if (t != null) {
						return t;
					}
				}
			} else if(currentTap == FRIEND){
				if (coor.x >= friendScroller.getX()
						&& coor.x <= friendScroller.getX() + friendScrollerWidth
						&& coor.y >= friendScroller.getY()
						&& coor.y <= friendScroller.getY() + friendScrollerHeight) {

					TouchAble t = friendScrollerPanel.detectTouch(
							(int) (coor.x - friendScroller.getX()),
							(int) (coor.y - friendScroller.getY()), pointer,
							button);
					if (t != null) {
						return t;
					}
				}
			}
			return this;
		}

		return null;
	}
	
	/**
	 * Disposes both scroll panels.
	 */
	public void dispose(){
		pendingRequestScrollerPanel.dispose();
		friendScrollerPanel.dispose();
	}
	
	
	/**
	 * Reloads lists whose codes changed and rewrites the friend code line; a null code shows as
	 * the label text followed by a space.
	 */
	@Override
	public void open(){
		super.open();
		refreshMenu();
		
		String tag = game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendCode();
		if(tag == null) tag = "";
		requestMessage.setText(game.getResourceBundleHandler().getString("ui.friendbook.tag") + " " + tag);
	}
	
	
	
	/**
	 * Each list is rebuilt only when the manager's update code differs from the last one seen; the
	 * counts and the request message are rewritten on every call.
	 */
	public void refreshMenu(){		
		if(game.getFriendBookManager().getFriendRequestUpdateCode() != curFriendRequestUpdateCode){
			curFriendRequestUpdateCode = game.getFriendBookManager().getFriendRequestUpdateCode();
			updatePendingRequestDatas(game.getFriendBookManager().getFriendRequests());
		}
		
		if(game.getFriendBookManager().getFriendUpdateCode() != curFriendUpdateCode){
			curFriendUpdateCode = game.getFriendBookManager().getFriendUpdateCode();
			updateFriendDatas(game.getFriendBookManager().getFriends());
		}
		
		
		
		// Both labels get the same count, e.g. the friendNum text then "12/30" for twelve friends.
		friendNumLabelWrapA.setText(game.getResourceBundleHandler().getString("ui.friendbook.friendNum") + " " + game.getFriendBookManager().getFriends().size + "/" + maxFriendEntry);
		friendNumLabelWrapB.setText(game.getResourceBundleHandler().getString("ui.friendbook.friendNum") + " " + game.getFriendBookManager().getFriends().size + "/" + maxFriendEntry);
		
		// The message follows the current request count, whether or not the list was just rebuilt.
		if(game.getFriendBookManager().getFriendRequests().size > 0){
			pendingRequestLabelWrap.setText(game.getResourceBundleHandler().getString("ui.friendbook.hasRequest"));
		}else{
			pendingRequestLabelWrap.setText(game.getResourceBundleHandler().getString("ui.friendbook.noRequest"));
		}
	}
	
	/**
	 * Returns to the PENDING_REQUEST tap, which also hides askingEntry.
	 */
	public void resetMenu(){		
		setTap(PENDING_REQUEST);
	}
	
	/**
	 * Receives the result of a search. A null or empty userId means no user: the request list
	 * comes back and a message is shown. Otherwise the result fills askingEntry, which replaces
	 * the request scroller. Either way the text field, processing message and pending flag are
	 * restored, so this must run once for each search started.
	 */
	public void searchCallBack(String userId, String username, int userLevel){
		if(userId == null || userId.equals("")){
			askingEntry.setIsVisible(false);
			pendingRequestScroller.setVisible(true);
			requestScrollerBg.setIsVisible(true);
			pendingRequestLabelWrap.setIsVisible(true);
			game.getUiCreater().getTopLayer()
					.showSpecificMessage(game.getResourceBundleHandler().getString("ui.friendbook.noUser"));
						
		}else{
			
			FriendBookMenuEntryData data = new FriendBookMenuEntryData();
			data.entryType = 2;
			data.userId = userId;
			data.userName = username;
			data.level = userLevel;
			
			askingEntry.setData(data);
			askingEntry.setIsVisible(true);
			
			pendingRequestScroller.setVisible(false);
			requestScrollerBg.setIsVisible(false);
			pendingRequestLabelWrap.setIsVisible(false);
		}
		farmNameTextField.setDisabled(false);
		game.getUiCreater().getTopLayer().closeProcessingMessage();
		setIsPending(false);
	}
	
	/**
	 * Places the pooled friend entries on a 120-unit pitch down from the top of a panel sized for
	 * all datas. With 3 friends the panel is 3*120+60 = 420 high, y = 360 and the entries sit at
	 * 300, 180, 60; entries from index 3 on get negative positions and are hidden by setData. With
	 * 25 friends the panel is 3060 high and the 20 entries fill 2940 down to 660, the rest shown
	 * by recycling.
	 */
	public void updateFriendDatas(Array<FriendBookMenuEntryData> datas){		
		friendScrollerPanel.setHeight(datas.size * (entryHeight + 20) + 60);
		int y = datas.size * (entryHeight + 20);		
		int size = friendEntrys.size();
		for(int i = 0; i < size; i++){
			friendEntrys.get(i).setPoY(y - i * (entryHeight + 20) - 60);
		}
		// setData must follow replaceUiObjectList, which clears the recycling mode.
		friendScrollerPanel.replaceUiObjectList(friendEntrys);
		friendScrollerPanel.setData(datas, friendEntrys);
		// Each rebuild resets the scroll position to 0.
		friendScroller.setScrollY(0);
		friendScroller.layout();
		friendScrollerPanel.updatePosition();
	}
	
	
	
	/**
	 * Same layout as updateFriendDatas applied to the request pool; nothing here caps the request
	 * count, so more than 20 requests run in recycling mode.
	 */
	public void updatePendingRequestDatas(Array<FriendBookMenuEntryData> datas){		
		pendingRequestScrollerPanel.setHeight(datas.size * (entryHeight + 20) + 60);
		
		int y = datas.size * (entryHeight + 20);		
		
		int size = pendingRequestEntrys.size();
		for(int i = 0; i < size; i++){
			pendingRequestEntrys.get(i).setPoY(y - i * (entryHeight + 20) - 60);
		}

		
		pendingRequestScrollerPanel.replaceUiObjectList(pendingRequestEntrys);
		
		pendingRequestScrollerPanel.setData(datas, pendingRequestEntrys);
		pendingRequestScroller.setScrollY(0);
		pendingRequestScroller.layout();
		pendingRequestScrollerPanel.updatePosition();		
	}
	
	
	/**
	 * Scroll panel that binds a data array to a fixed set of entries. When there are no more datas
	 * than entries, each entry shows one item and the extras are hidden. Otherwise the entries
	 * form a ring that update rotates as rows move past boundY, loading the next or previous item
	 * into the entry it moves.
	 */
	private static class FriendBookScrollPanel extends EfficientVerticalPanel{
		
		private Array<FriendBookMenuEntryData> datas;
		private Array<FriendBookMenuEntry> entrys;
		
		/**
		 * True only in the recycling mode chosen by setData; update does nothing extra otherwise.
		 */
		private boolean isReuseEntry = false;
		
		/**
		 * dataHeadPtr is the datas index shown by the head entry, and entryHeadPtr is that entry's
		 * slot in the ring; the slot before it, wrapping around, is the tail, showing
		 * datas[dataHeadPtr + entrysSize - 1].
		 */
		private int dataHeadPtr;
		private int entryHeadPtr;
		
		private int entrysSize;
		private int dataSize;
		
		public FriendBookScrollPanel(Menu menu, int width, int height, int objectMaxWidth, int objectMaxHeight){
			super(menu, width, height, objectMaxWidth, objectMaxHeight);
			entrys = new Array<FriendBookMenuEntry>();
		}
		
		/**
		 * Leaves the panel out of recycling mode until setData decides again, so a new object list
		 * does not keep the old ring.
		 */
		@Override
		public void replaceUiObjectList(LinkedList<UiObject> replaceList){
			super.replaceUiObjectList(replaceList);
			isReuseEntry = false;
		}
		
		public void setData(Array<FriendBookMenuEntryData> datas, LinkedList<UiObject> replaceList){
			this.datas = datas;
			this.dataSize = datas.size;
			
			
			
			entrys.clear();
			
			int size = replaceList.size();
			// Entries hidden by an earlier, shorter list are shown again before either branch
			// runs.
			for(int i = 0; i < size; i++){
				replaceList.get(i).setIsVisible(true);
			}			
			
			// Recycling needs more datas than entries, e.g. 25 datas over 20 entries: entries get
			// datas 0 to 19, and the head slot and data index both start at 0. With 20 or fewer
			// datas the else branch is used.
			if(dataSize > replaceList.size()){
				isReuseEntry = true;
				
				for(UiObject o : replaceList){
					if(o instanceof FriendBookMenuEntry){
						entrys.add((FriendBookMenuEntry) o);
					}
				}
				
				size = entrys.size;
				for(int i = 0; i < size; i++){
					entrys.get(i).setData(datas.get(i));
				}	
				
				entryHeadPtr = 0;
				dataHeadPtr = 0;
				entrysSize = entrys.size;
			}else{
				// For 3 datas, entries 0 to 2 get data and entries 3 to 19 are hidden.
				isReuseEntry = false;		
				for(int i = 0; i < replaceList.size(); i++){
					if(i < dataSize){
						((FriendBookMenuEntry) replaceList.get(i)).setData(datas.get(i));
					}else{
						replaceList.get(i).setIsVisible(false);
					}
				}
			}				
		}		
	
		/**
		 * Each frame moves at most one entry at each end of the ring.
		 */
		@Override
		protected void update(float delta){
			super.update(delta);
			
			
			if(isReuseEntry){	
				if(entrys.size > 0){
					// check head
					FriendBookMenuEntry bottomEntry = entrys.get(entryHeadPtr);
					// If the head entry has gone below boundY[0] and earlier data exists, the tail
					// slot is moved one row (120 units) above the head, becomes the new head and
					// loads datas[dataHeadPtr - 1].
					if(bottomEntry.getPoY() < boundY[0] && dataHeadPtr > 0){
						int prevEntryPtr = entryHeadPtr - 1;
						if(prevEntryPtr < 0){
							prevEntryPtr = entrysSize - 1;
						}
						entrys.get(prevEntryPtr).setPoY(bottomEntry.getPoY() + entryHeight + 20);
						entrys.get(prevEntryPtr).changePosition(this.getX(), this.getY());
						
						entryHeadPtr--;
						if(entryHeadPtr < 0){
							entryHeadPtr = entrysSize - 1;
						}
						
						dataHeadPtr--;
						entrys.get(entryHeadPtr).setData(datas.get(dataHeadPtr));		
						
					}
					
					int headPtr = entryHeadPtr - 1; 
					if(headPtr < 0){
						headPtr = entrysSize - 1;
					}
					FriendBookMenuEntry tailEntry = entrys.get(headPtr);
					// Index of the first item after the window, e.g. head data 0 with 20 entries
					// gives 20.
					int indexTail = dataHeadPtr + entrysSize;
					
					// If the tail entry's top rises above boundY[1] and more data remains, the
					// head entry is moved one row below the tail and becomes the new tail. With 25
					// datas, head slot 0 and dataHeadPtr 0: slot 0 moves under slot 19, loads
					// datas[20], and entryHeadPtr and dataHeadPtr both become 1.
					if(tailEntry.getPoY() + tailEntry.getHeight() > boundY[1] && indexTail < dataSize){
						entrys.get(entryHeadPtr).setPoY(tailEntry.getPoY() - entryHeight - 20);
						entrys.get(entryHeadPtr).changePosition(this.getX(), this.getY());
						
						entryHeadPtr++;
						if(entryHeadPtr >= entrysSize){
							entryHeadPtr = 0;
						}
						
						headPtr = entryHeadPtr - 1;
						if(headPtr < 0){
							headPtr = entrysSize - 1;
						}					
						
						entrys.get(headPtr).setData(datas.get(indexTail));		
						dataHeadPtr++;
					}
				}				
			}			
		}		
	}
}
