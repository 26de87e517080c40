/*
 * A guild side menu that slides in from the left and shows two scrolling lists, guild chat
 * messages and help requests, built from MQTT commands. addCommand sends each command by its type
 * to chatPanel or markHelpPanel, and updateUI rebuilds both lists from the MQTT manager's command
 * buffer. The tab buttons in TapChatBgPart call switchScroller, which picks the visible list and
 * text field and refreshes the unread badges. open and close set a state and seed timer, and each
 * showAppear call moves xReferScreen between closeXValue and 0, with the guild control button
 * following it. Text from the field or the message button goes out through sendMessage to
 * publishGuildMessage.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.mqtt.MQTTCommand;
import zenlavia.com.playday.mqtt.MQTTManager;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.GuildChatSlot;
import zenlavia.com.playday.uiObject.menu.subMenu.GuildHelpSlot;

public class GuildChatMenu extends Menu{
	
	/**
	 * Seconds elapsed in the current slide. open and close seed it from the current xReferScreen,
	 * so a slide that is cut short carries on from where the menu already is.
	 */
	private float timer = 0;
	/**
	 * Length of a full slide, in seconds.
	 */
	private float adjustMenuDuration = 0.35f;
	
	private ScrollPane chatScroller;
	private InsertVerticalPanel chatPanel;
	private ScrollPane markHelpScroller;
	private InsertVerticalPanel markHelpPanel;
	private TextField textField;
	
	private Panel backgroundPanel;
	
	/**
	 * Added to the menu's right edge when placing the guild control button, so the button sits 55
	 * pixels inside that edge.
	 */
	private int guildChatBtXOffset = -55;
	/**
	 * 0 means the chat tab and any other value the help tab. It starts at 1, so the first open
	 * shows the help list.
	 */
	private int currentSwitch = 1;
	
	/**
	 * The three tutorial callbacks each fire once and are then set back to null.
	 */
	private TutorialAction tutorialOpenListener = null;
	private TutorialAction tutorialTapListener = null;
	private TutorialAction tutorialCloseListener = null;
	/**
	 * Offset used when closed. For the 750-wide menu this is -700.
	 */
	private float closeXValue;
	
	private TapChatBgPart tapChatBgPart;
	
	/**
	 * Fixed at construction from the screen type. The sub-panels take their sizes from these
	 * values, so they must be set before setupMenu runs.
	 */
	private final int menuWidth, menuHeight;
	/**
	 * Maps help_request_id to its slot, so later count updates and removals can find the slot
	 * again. updateUI clears it.
	 */
	private Map<String, GuildHelpSlot> helpSlotMap;
	
	public GuildChatMenu(FarmGame game, int x, int y){
		super(game, x, y);
		
		if(GameSetting.screenType == GameSetting.LARGESCREEN ){
			menuWidth = 750;
			menuHeight = 1080;
		} else{
			menuWidth = 750;
			menuHeight = 760;
		}
		// The size is set before closeXValue is worked out, because closeXValue reads getWidth.
		setSize(menuWidth, menuHeight);
		closeXValue = - getWidth() + 50;
		// The menu starts at its closed offset, which matches the DISAPPEAR_STATE set below.
		xReferScreen = closeXValue;
		setupMenu();
		
		// Returns true for drags on the menu itself.
		addTouchHandler(new EventHandler(){
			
			@Override
			public boolean handleDrag(int x, int y){
				
				return true;
			}
			
		});
		
		state = DISAPPEAR_STATE;
		setVisible(false);
		
		helpSlotMap = new HashMap<String, GuildHelpSlot>();
		
	}
	
	/**
	 * Routes one command by its type and ignores any other type. A chat message becomes a
	 * GuildChatSlot added at the bottom, and the list then scrolls to the bottom. For a help
	 * request, the player's own request goes to the top of the list and the others go to the
	 * bottom, and each is recorded in helpSlotMap. updateUI also calls this method, in buffer
	 * order, so the cap of 50 chat slots applies there too.
	 */
	public void addCommand(MQTTCommand mqttCommand, boolean isNew){
		if(mqttCommand.type.equals(MQTTCommand.guildMessageType)){
			// Keeps at most 50 chat slots. With 50 already present, the oldest (first) slot is
			// removed before the new one is added, so the count stays at 50.
			if(chatPanel.getSubUiObject().size() >= 50){
				chatPanel.removeUiObject(chatPanel.getSubUiObject().getFirst());
			}
			MQTTCommand.GMCommandPayload gMCommandPayload = (MQTTCommand.GMCommandPayload)mqttCommand.payload;
			GuildChatSlot guildChatSlot = GuildChatSlot.createSlot(game,gMCommandPayload.author_name,gMCommandPayload.content,gMCommandPayload.author_level);
			guildChatSlot.setCreateTime(gMCommandPayload.created);
			guildChatSlot.setPoX(28);
			chatPanel.addUiObject(guildChatSlot);
			// A scrollY equal to panel height minus viewport height scrolls to the very bottom,
			// where updateLayout places the newest slot once the list overflows. For example, a
			// 1200-high panel in a 510-high viewport gives 690.
			chatScroller.setScrollY(chatPanel.getHeight() - chatScroller.getHeight());
		}else if(mqttCommand.type.equals(MQTTCommand.guildMarkHelptype)){
			MQTTCommand.MHCommandPayload mhCommandPayload = (MQTTCommand.MHCommandPayload) mqttCommand.payload;
			// The display name is read from the resource bundle key "worldObject.<model id>.name".
			GuildHelpSlot guildHelpSlot = GuildHelpSlot.createHelpSlot(game, mhCommandPayload.author_name, game.getResourceBundleHandler().getString("worldObject."+mhCommandPayload.world_object_model_id+".name"), mhCommandPayload.world_object_model_id, mhCommandPayload.help_request_id,mhCommandPayload.author_level);
			// The cap on helpers comes from the current guild data's helper_limit.
			guildHelpSlot.setCount(mhCommandPayload.helpedCount, game.getGameManager().getMqttManager().getGuildData().helper_limit);
			guildHelpSlot.setCreateTime(mhCommandPayload.created);
			// The player's own requests get the help action turned off.
			guildHelpSlot.enableHelp(! mhCommandPayload.isOwn);
			guildHelpSlot.setPoX(28);
			if(mhCommandPayload.isOwn){
				markHelpPanel.addUiObjectFirst(guildHelpSlot);
			} else{
				markHelpPanel.addUiObject(guildHelpSlot);
			}
			helpSlotMap.put(mhCommandPayload.help_request_id, guildHelpSlot);
			markHelpPanel.setScaleY(1);
		}
	}
	
	/**
	 * Takes the slot out of both the panel and the map. An unknown id does nothing.
	 */
	public void removeHelpSlot(String helpCommandId){
		if(helpSlotMap.containsKey(helpCommandId)){
			markHelpPanel.removeUiObject(helpSlotMap.get(helpCommandId));
			helpSlotMap.remove(helpCommandId);
		}
	}
	
	/**
	 * The parameters come in the order (maxCount, count), but setCount takes (count, maxCount).
	 * Keep that order when calling either one. An unknown id does nothing.
	 */
	public void updateHelpSlot(String helpCommandId, int maxCount, int count){
		if(helpSlotMap.containsKey(helpCommandId)){
			GuildHelpSlot helpSlot = helpSlotMap.get(helpCommandId); 
			helpSlot.setCount(count, maxCount);
			
		}
	}
	
	/**
	 * Throws away every slot and the id map, sets the guild name from the guild data, and replays
	 * the whole MQTT command buffer. It then scrolls both lists to the bottom.
	 */
	public void updateUI(){
		helpSlotMap.clear();
		chatPanel.makeItEmpty();
		markHelpPanel.makeItEmpty();
		tapChatBgPart.guildNameWrap.setText(game.getGameManager().getMqttManager().getGuildData().name);
		
		for(MQTTCommand command : game.getGameManager().getMqttManager().getMqttCommandBuffer()){
			addCommand(command, false);
		}
		
		chatScroller.setScrollY(chatPanel.getHeight() - chatScroller.getHeight());
		markHelpScroller.setScrollY(markHelpPanel.getHeight() - markHelpScroller.getHeight());
	}
	
	/**
	 * Closes the production, timer, storage and shop UI so they do not overlap this menu. open
	 * calls it.
	 */
	private void closeOpponent(){
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getShopMenu().close();
	}
	
	/**
	 * Removes every double quote and newline before sending. For example, a"b followed by a
	 * newline and c becomes abc. This method does not add a slot itself.
	 */
	private void sendMessage(String mes){
		String messgae = mes.replaceAll("\"", "");
		messgae = messgae.replaceAll("\\n", "");
		
		PlayerInformationHolder info = game.getGameSystemDataHolder().getPlayerInformationHolder();
		MQTTCommand mqttCommand = MQTTCommand.createForGuildMessage();
		mqttCommand.user_id = GameSetting.user_id;
		MQTTCommand.GMCommandPayload gMCommandPayload = (MQTTCommand.GMCommandPayload) mqttCommand.payload;
		gMCommandPayload.content = messgae;
		gMCommandPayload.author_level = info.getLevel();
		gMCommandPayload.author_name = info.getFarmName();
		// The timestamp comes from FarmGame's clock and is later shown by the slot's time label.
		gMCommandPayload.created = FarmGame.currentTimeMillis();
		
		game.getGameManager().getMqttManager().publishGuildMessage(mqttCommand);
		
	}
	
	private void setBackgroundPanel(){
		TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_CHAT_UI);
		
		backgroundPanel = new Panel(this, menuWidth, menuHeight);
		
		// The header and tab part gets the help icon as button A and the chat icon as button B.
		tapChatBgPart = new TapChatBgPart(game, this, altas.createSprite("tab_icon_help"), altas.createSprite("tab_icon_chatss"), menuWidth, menuHeight);
		tapChatBgPart.setPosition(- 50, -30,0,0);
		// This name stays until updateUI sets the real guild name.
		tapChatBgPart.setGuildName("Super Farm World");
		
		backgroundPanel.addUiObject(tapChatBgPart);
		backgroundPanel.updatePosition();
	}
	
	/**
	 * The chat list is 70 narrower and 250 shorter than the menu, which leaves room above it for
	 * the text field at menuHeight - 220.
	 */
	private void setChatPanel(){
		// For example, the large screen gives 680 by 830 and the other screen 680 by 510.
		int mWidth =  menuWidth - 70;
		int mHeight = menuHeight - 250;
		
		TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_CHAT_UI);
		
		chatPanel = new InsertVerticalPanel(this, mWidth, mHeight, mWidth, mHeight);
		chatPanel.setBoundYOffset(mHeight, mHeight, mHeight);
		
		MyNinePatch bg = new MyNinePatch(altas.findRegion("guild_main_base_space"), 14, 14, 14, 14);
		bg.setSize(mWidth, mHeight);
		chatPanel.addBackgroundGraphic(bg);
		
		chatScroller = new ScrollPane(chatPanel);
		// The panel must hold its scroller before any slot is added, because updateLayout calls
		// scroller.layout().
		chatPanel.setScroller(chatScroller);
		chatScroller.setSize(mWidth, mHeight);
		// Allows vertical scrolling only.
		chatScroller.setScrollingDisabled(true, false);
		chatScroller.setFlickScroll(true);
		chatScroller.setPosition(-20, 0);
		
		BitmapFont font = game.getLabelManager().getCombinedFont();
		
		TextureRegionDrawable textFieldXin = new TextureRegionDrawable(altas.createSprite("text_input"));
		TextureRegionDrawable chatLine = new TextureRegionDrawable(altas.createSprite("chat_line"));
		// The field's background reuses the same nine-patch region as the list background.
		NinePatchDrawable textFieldBgDrawnale = new NinePatchDrawable(new NinePatch(altas.findRegion("guild_main_base_space"), 14, 14, 14, 14));
		
		//BitmapFont font, com.badlogic.gdx.graphics.Color fontColor, Drawable cursor, Drawable selection, Drawable background
		TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle(font, com.badlogic.gdx.graphics.Color.BLACK, textFieldXin, chatLine, textFieldBgDrawnale);
		
		textField = new TextField("", fieldStyle);
		textField.setSize(500, 70);
		textField.setPosition(40, menuHeight - 220);
		// Input is limited to 100 characters.
		textField.setMaxLength(100);
		
		// send the typed text on enter
		textField.setTextFieldListener(new TextField.TextFieldListener() {
			
			@Override
			public void keyTyped(TextField textField, char key) {
				// Enter or return hides the keyboard, drops focus, clears the field, and sends the
				// text only if it is not empty.
				if (key == '\r' || key == '\n'){
					com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(false);
					textField.getStage().setKeyboardFocus(null);
					String message = textField.getText();
					textField.setText("");
					if(!message.equals("")){
						sendMessage(message);
					}
				}	
			}
		});
		
	}
	
	/**
	 * The help list is only 140 shorter than the menu because it has no text field, so it is
	 * taller than the chat list.
	 */
	private void setMarkHelpPanel(){
		//markHelpScroller
		int mWidth =  menuWidth - 70;
		int mHeight = menuHeight - 140;
		
		TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_CHAT_UI);
		markHelpPanel = new InsertVerticalPanel(this, mWidth, mHeight, mWidth, mHeight);
		markHelpPanel.setBoundYOffset(mHeight, mHeight, mHeight);
		MyNinePatch bg = new MyNinePatch(altas.findRegion("guild_main_base_space"), 14, 14, 14, 14);
		bg.setSize(mWidth, mHeight);
		markHelpPanel.addBackgroundGraphic(bg);
		
		markHelpScroller = new ScrollPane(markHelpPanel);
		markHelpPanel.setScroller(markHelpScroller);
		markHelpScroller.setSize(mWidth, mHeight);
		markHelpScroller.setScrollingDisabled(true, false);
		markHelpScroller.setFlickScroll(true);
		markHelpScroller.setPosition(-20, 0);
		
		// Starts hidden. switchScroller decides which list shows.
		markHelpScroller.setVisible(false);
	}
	
	/**
	 * The builders must run before the actors are added, because they create the actors. In
	 * scene2d, children are drawn in the order they are added, so the background goes first and
	 * the lists and field draw over it.
	 */
	private void setupMenu(){
		setBackgroundPanel();
		setChatPanel();
		setMarkHelpPanel();
	
		addActor(backgroundPanel);
		addActor(chatScroller);
		addActor(markHelpScroller);
		addActor(textField);
	}
	
	/**
	 * Shows one list, turns the text field on only for chat, and stores the choice so open can
	 * restore it. The first switch to the help tab fires the pending tutorial tap callback and
	 * clears the focus on the help tab. The badges are then refreshed.
	 */
	private void switchScroller(int st){
		currentSwitch = st;
		if(st == 0){
			chatScroller.setVisible(true);
			markHelpScroller.setVisible(false);
			turnTextFieldOnOff(true);
		} else{
			chatScroller.setVisible(false);
			markHelpScroller.setVisible(true);
			turnTextFieldOnOff(false);
			if(tutorialTapListener != null){
				tutorialTapListener.callback();
				tutorialTapListener = null;
				tapChatBgPart.getBtA().setIsFocus(false);
			}
		}
		
		updateTapNotificationCount();
	}
	
	/**
	 * Disabling the field also hides the on-screen keyboard and removes keyboard focus from the
	 * stage, so no typing reaches a field the player cannot see.
	 */
	private void turnTextFieldOnOff(boolean t){
		textField.setVisible(t);
		
		textField.setDisabled( !t);
		if(!t){
			com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(false);
			textField.getStage().setKeyboardFocus(null);
		}
	}
	
	/**
	 * Marks the visible list as read first and then reads both unread counts, so the badge of the
	 * tab in view shows the count after that update.
	 */
	private void updateTapNotificationCount(){
		MQTTManager mqttManager = game.getGameManager().getMqttManager();
		
		if(chatScroller.isVisible()){
			mqttManager.updateReadChatTime();
		} else{
			mqttManager.updateReadHelpTime();
		}
		
		int chatCount = mqttManager.getUnReadMessageCount();
		int helpCount = mqttManager.getUnReadHelpCount();
		
		tapChatBgPart.setUnReadMessageNo( chatCount);
		tapChatBgPart.setUnReadHelpRequestNo(helpCount);
	}
	
	/**
	 * A vertical list that lays out all its children again on every add or remove, and grows
	 * taller than its fixed height when the content overflows.
	 */
	public static class InsertVerticalPanel extends EfficientVerticalPanel{
		
		private int totalElementHeight;
		private int fixWidht, fixHeight;
		
		public InsertVerticalPanel(Menu parentMenu, int fixWidth, int fixHeight, int boundWidth, int boundHeight) {
			super(parentMenu, fixWidth, fixHeight, boundWidth, boundHeight);
			
			this.fixWidht = fixWidth;
			this.fixHeight = fixHeight;
		}
		
		/**
		 * Uses two layouts. When the content is shorter than fixHeight, items stack down from the
		 * top: with fixHeight 510 and items 100 and 80 high, they land at y 410 and 330. Otherwise
		 * items stack up from y 0, starting with the last one, so the newest sits at the bottom:
		 * with two 300-high items the last is at 0 and the first at 300. The panel height is then
		 * the larger of the content height and fixHeight.
		 */
		private void updateLayout(){

			
			int heightSum = 0;
			for(UiObject uiObject : subUiObjectList){
				heightSum += uiObject.getHeight();
			}
		
			// The first loop only measures the total height, to choose between the two layouts.
			if(heightSum < fixHeight){
				totalElementHeight = 0;
				for(UiObject uiObject : subUiObjectList){
					totalElementHeight += uiObject.getHeight();
					uiObject.setPoY(fixHeight - totalElementHeight);
					uiObject.changePosition((int)getX(), (int)getY());
				}
			} else{
				// Walking from the last item to the first puts the last item at y 0.
				Iterator<UiObject> it = subUiObjectList.descendingIterator();
				int incrY  = 0;
				while(it.hasNext()){
					UiObject uiObject = it.next();
					uiObject.setPoY(incrY);
					uiObject.changePosition((int)getX(), (int)getY());
					incrY += uiObject.getHeight();
				}
				totalElementHeight = incrY;
			}
			
			
			
			if(totalElementHeight > fixHeight){
				// The panel grows to fit the content so the ScrollPane has something to scroll.
				setHeight(totalElementHeight);
			} else{
				setHeight(fixHeight);
			}
			
			// The scroller must be laid out again to pick up the new height, otherwise the scroll
			// range would be out of date.
			scroller.layout();
		}
		
		@Override
		public void addUiObject(UiObject uiObject){
			// Appends at the end of the list, which is the bottom of the layout.
			subUiObjectList.add(uiObject);
			uiObject.setMenuParent(menu);
			uiObject.setScrollerParent(scroller);
			updateLayout();
		}
		
		/**
		 * Puts the item at the top. addCommand uses this for the player's own help requests.
		 */
		public void addUiObjectFirst(UiObject uiObject){
			subUiObjectList.addFirst(uiObject);
			uiObject.setMenuParent(menu);
			uiObject.setScrollerParent(scroller);
			updateLayout();
		}
		
		@Override
		public void removeUiObject(UiObject uiObject){
			subUiObjectList.remove(uiObject);
			updateLayout();
		}
	}
	
	/**
	 * The button that opens or closes the menu, with an unread badge. Index 0 shows the reveal
	 * sprite and any other value shows the close sprite.
	 */
	public static class GuildControlButton extends TransUiObjectHolder{
		
		private Sprite openG, closeG;
		private UiObjectHolder notify;
		private LabelWrapper notifyLabelWrap;
		
		public GuildControlButton(FarmGame game, int x, int y, int openOrCloseIndex){
			super(game, x, y, 4, 107, 227);
			
			TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_CHAT_UI);
			openG = altas.createSprite("button_chat_reveal");
			closeG = altas.createSprite("button_chat_close");
			
			if(openOrCloseIndex == 0){
				setupBackgroundGraphic(openG);
			} else{
				setupBackgroundGraphic(closeG);
			}
			setIsButton(true);
			setCanTransform(true);
			// The transform origin is the middle of the left edge.
			setOrigin(0, (int)(getHeight() * 0.5f));
			
			notify = new UiObjectHolder(game, 0, 0 , 1, 66, 66);
			notify.setupBackgroundGraphic(new MyNinePatch(altas.findRegion("new_popup"), 14, 14, 14, 14));
			ShadowLabel label = game.getLabelManager().getLabel(24, com.badlogic.gdx.graphics.Color.WHITE);
			notifyLabelWrap = new LabelWrapper(game, label, 0, 0);
			notifyLabelWrap.setTextBounding(true, true);
			notifyLabelWrap.setLabelAlignment(1);
			notifyLabelWrap.setSize(66, 66);
			notify.addUiObject(notifyLabelWrap, 0, 0);
			notify.setIsVisible(false);
			// The badge sits at (50, 170) and stays hidden until setTotalUnreadNo gets a positive
			// count.
			addUiObject(notify, 50, 170);
			
		}
		
		public void setType(int openOrClose){
			if(openOrClose == 0){
				setupBackgroundGraphic(openG);
			} else{
				setupBackgroundGraphic(closeG);
			}
		}
		
		/**
		 * A total of 0 or less hides the badge. The text is still set, and anything above 9 shows
		 * as "9+": 12 gives "9+" and 3 gives "3".
		 */
		public void setTotalUnreadNo(int total){
			if(total <= 0){
				notify.setIsVisible(false);
			} else{
				notify.setIsVisible(true);
			}
			
			String text = total > 9 ? "9+" : Integer.toString(total);
			notifyLabelWrap.setText(text);
		}
	}
	
	
	/**
	 * Header and tab area: the base and background art, the help tab (btA), the chat tab (btB),
	 * the send and guild info buttons, the two unread badges and the guild name.
	 */
	private static class TapChatBgPart extends UiObjectHolder{
		/**
		 * Used only by the four-argument constructor.
		 */
		private static final int default_width = 1280;
		private static final int default_height = 800;
		
		private GuildChatMenu guildChatMenu;
		
		private int currentOnBt = 0;
		
		private TransUiObjectHolder btA, btB;
		private Button messageButton;
		private Button guildInfoButton;
		/**
		 * Index 0 is the badge on btA, the help tab, and index 1 is the badge on btB, the chat
		 * tab.
		 */
		private UiObjectHolder[] notifys;
		private LabelWrapper[] notifyLabelWraps;
		private LabelWrapper guildNameWrap;
		/**
		 * Slots in uiObjects that setOnBt swaps. After construction, fontIndex 1 holds btB and
		 * lastIndex, the last slot, holds btA.
		 */
		private int fontIndex, lastIndex; 
		
		/**
		 * Uses the 1280 by 800 defaults.
		 */
		public TapChatBgPart(FarmGame game, GuildChatMenu guildChatMenu, Sprite btImgA, Sprite btImgB){
			this(game, guildChatMenu, btImgA , btImgB, default_width, default_height);
			this.guildChatMenu = guildChatMenu;
		}
		
		private void setGuildName(String guildName){
			guildNameWrap.setText(guildName);
		}
		
		/**
		 * Same rules as the control button badge: 0 or less hides it, and above 9 shows "9+".
		 */
		private void setUnReadHelpRequestNo(int no){
			if(no <= 0){
				notifys[0].setIsVisible(false);
			} else{
				notifys[0].setIsVisible(true);
			}
			
			String text = no > 9 ? "9+" : Integer.toString(no);
			notifyLabelWraps[0].setText(text);
		}
		
		private void setUnReadMessageNo(int no){
			if(no <= 0){
				notifys[1].setIsVisible(false);
			} else{
				notifys[1].setIsVisible(true);
			}
			
			String text = no > 9 ? "9+" : Integer.toString(no);
			notifyLabelWraps[1].setText(text);
		}
		
		public TransUiObjectHolder getBtA(){
			return btA;
		}
		
		public TransUiObjectHolder getBtB(){
			return btB;
		}
		
		/**
		 * The tab that was tapped gets the last slot and the other tab gets slot 1. Passing
		 * fontIndex (a tap on btA) puts back the layout from construction. Passing lastIndex (a
		 * tap on btB) swaps the two tabs.
		 */
		public void setOnBt(int onBt){
			currentOnBt = onBt;
			if(onBt == fontIndex){
				uiObjects[fontIndex] = btB;
				uiObjects[lastIndex] = btA;
			} else{
				uiObjects[fontIndex] = btA;
				uiObjects[lastIndex] = btB;
			} 
		}
		
		/**
		 * The holder is 250 taller than height so there is room for the header above the base. It
		 * can hold 12 items, and both layouts add 9.
		 */
		public TapChatBgPart(FarmGame game, GuildChatMenu guildChatMenu ,Sprite btImgA, Sprite btImgB, int width, int height){
			super(game, 0, 0, 12, width, height + 250);
			this.guildChatMenu = guildChatMenu;
			
			// 1 for the large screen layout and 0 for all others. It sets tab height, scaling and
			// header offsets.
			int layoutIndex = 1;
			if(GameSetting.screenType == GameSetting.LARGESCREEN ){
				layoutIndex = 1;
			} else{
				layoutIndex = 0;
			}
			
			
			TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_CHAT_UI);
			
			// Tabs are 90 high on the small layout and 120 on the large one.
			int tabHeight = layoutIndex == 0 ? 90 : 120;
			
			GraphicItem baseItem = new GraphicItem(game, 0, 0);
			baseItem.setupGraphic(new MyNinePatch(altas.findRegion("guild_chat_base"), 80, 80, 80, 80));
			// The base leaves out the height of the help icon sprite, which is read before any
			// scaling below.
			baseItem.setSize(width, height - (int)btImgA.getHeight());
			baseItem.setPosition(0, 0, 0, 0);
			
			GraphicItem whiteBase = new GraphicItem(game, 0, 0);
			whiteBase.setupGraphic(new MyNinePatch(altas.findRegion("guild_chat_base_white"), 40, 40, 40, 40));
			whiteBase.setSize(110, height - (int) btImgA.getHeight());
			// A 110-wide white strip that starts 100 pixels in from the base's right edge.
			whiteBase.setPosition(baseItem.getWidth() - 100, -2, 0, 0);
			
			GraphicItem bgItem = new GraphicItem(game, 0, 0);
			bgItem.setupGraphic(new MyNinePatch(altas.findRegion("guild_chat_bg"), 38, 50, 65, 65));
			bgItem.setSize(baseItem.getWidth(), 275);
			// The header background sits 30 above the base top on the large layout and 120 below
			// it on the small one.
			if(layoutIndex != 0 ){
				bgItem.setPosition(0, baseItem.getHeight() - 30, 0, 0);
			} else{
				bgItem.setPosition(0, baseItem.getHeight() - 120, 0, 0);
			}
			
			GraphicItem guildLogo = new GraphicItem(game, 0, 0);
			guildLogo.setupGraphic(altas.createSprite("guild_logo"));
			if(layoutIndex == 0){
				// The logo is scaled to 60% on the small layout.
				guildLogo.setSize((int)(guildLogo.getWidth() * 0.6f), (int)(guildLogo.getHeight() * 0.6f));
			}
			
			btA = new TransUiObjectHolder(game, 0 ,0, 2, 210, tabHeight);
			btA.setIsButton(true);
			btA.setCanTransform(true);
			btA.setupBackgroundGraphic(altas.findRegion("guild_main_tab_unclicked"), 53, 75, 40, 40);
			GraphicItem helpIcon = new GraphicItem(game, 0 ,0);
			if(layoutIndex == 0){
				// Scales the sprite that was passed in to 75% on the small layout. This changes
				// the caller's sprite.
				btImgA.setSize(btImgA.getWidth() * 0.75f , btImgA.getHeight() * 0.75f ); 
			}
			helpIcon.setupGraphic(btImgA);
			// The icon is centred in the tab and then moved 25 pixels left.
			btA.addUiObject(helpIcon, UIUtil.getCenterX(btImgA.getWidth(), btA.getWidth()) - 25, UIUtil.getCenterY(btImgA.getHeight(), btA.getHeight()));
			btA.setPosition(50, baseItem.getHeight() - 30, 0, 0);
			
			btB = new TransUiObjectHolder(game, 0 ,0, 2, 210, tabHeight);
			btB.setIsButton(true);
			btB.setCanTransform(true);
			btB.setupBackgroundGraphic(altas.findRegion("guild_main_tab_unclicked"), 53, 75, 40, 40);
			GraphicItem chatIcon = new GraphicItem(game, 0, 0);
			if(layoutIndex == 0){
				btImgB.setSize(btImgB.getWidth() * 0.75f , btImgB.getHeight() * 0.75f ); 
			}
			chatIcon.setupGraphic(btImgB);
			btB.addUiObject(chatIcon, UIUtil.getCenterX(btImgB.getWidth(), btB.getWidth()) - 25, UIUtil.getCenterY(btImgB.getHeight(), btB.getHeight()));
			btB.setPosition(btB.getPoX() + btA.getWidth() + 5, baseItem.getHeight() - 30, 0, 0);
			
			// On release inside the button: an empty field opens the keyboard and focuses the
			// field, and any other text is sent, the field cleared and the keyboard closed. The
			// button state is reset on every release.
			messageButton = new Button(game, 0, 0);
			Sprite buttonChat = altas.createSprite("button_chat");
			buttonChat.setSize(106, 106);
			messageButton.setupGraphic(buttonChat);
			
			messageButton.addTouchHandler(new EventHandler() {
				
				@Override
				public boolean handleDrag(int x, int y) {
					messageButton.defaultHandleDrag(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchDown(int x, int y) {
					messageButton.defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchUp(int x, int y) {
					if(messageButton.getState() == Button.TOUCHIN_STATE){
						String message = guildChatMenu.textField.getText();
						if(message.equals("")){
							//open keyboard
							com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(true);
							guildChatMenu.textField.getStage().setKeyboardFocus(guildChatMenu.textField);
							
						} else{
							//send message
							guildChatMenu.sendMessage(message);
							guildChatMenu.textField.setText("");
							
							com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(false);
							guildChatMenu.textField.getStage().setKeyboardFocus(null);
						}
					}
					
					messageButton.setState(Button.TOUCHOUT_STATE);
					return true;
				}
			});
			btA.setIsButton(true);
			btA.setCanTransform(true);
			// Sets the transform origin to the bottom edge.
			btA.setOrigin(btA.getOriginX(), 0);
			btA.addTouchHandler(new EventHandler(){
				
				@Override
				public boolean  handleDrag(int x, int y){
					btA.defaultHandleDrag(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchDown(int x, int y){
					btA.defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchUp(int x, int y){
					// A release inside the help tab brings it forward, shows the help list and
					// hides the send button, since there is nothing to type there.
					if(btA.getState() == TransUiObjectHolder.TOUCHIN_STATE){
						setOnBt(fontIndex);
						guildChatMenu.switchScroller(1);
						messageButton.setIsVisible(false);
					}
					btA.setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}
			});
			
			btB.setIsButton(true);
			btB.setCanTransform(true);
			btB.setOrigin(btB.getOriginX(), 0);
			btB.addTouchHandler(new EventHandler(){
				
				@Override
				public boolean handleDrag(int x, int y){
					btB.defaultHandleDrag(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchDown(int x, int y){
					btB.defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchUp(int x, int y){
					// A release inside the chat tab shows the chat list and shows the send button
					// again.
					if(btB.getState() == TransUiObjectHolder.TOUCHIN_STATE){
						setOnBt(lastIndex);
						guildChatMenu.switchScroller(0);
						messageButton.setIsVisible(true);
					}
					btB.setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}
			});
			
			guildInfoButton = new Button(game,0,0);
			guildInfoButton.setupGraphic(altas.createSprite("button_info"));
			guildInfoButton.addTouchHandler(new EventHandler(){
				
				@Override
				public boolean handleDrag(int x, int y){
					guildInfoButton.defaultHandleDrag(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchDown(int x, int y){
					guildInfoButton.defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchUp(int x, int y){
					if(guildInfoButton.getState() == Button.TOUCHIN_STATE){
						// Opens the guild main menu only if it is not already visible.
						if(! game.getUiCreater().getGuildMainMenu().isVisible()){
							game.getUiCreater().getGuildMainMenu().open();
						}
					}
					guildInfoButton.setState(Button.TOUCHOUT_STATE);
					return true;
				}
			});
			
			notifys = new UiObjectHolder[2];
			notifyLabelWraps = new LabelWrapper[2];
			
			// Builds the two badge holders, each with a centred white label, and hides them until
			// a count arrives.
			for(int i = 0; i < 2; i ++){
				notifys[i] = new UiObjectHolder(game, 0, 0 , 1, 66, 66);
				notifys[i].setupBackgroundGraphic(new MyNinePatch(altas.findRegion("new_popup"), 14, 14, 14, 14));
				ShadowLabel label = game.getLabelManager().getLabel(24, com.badlogic.gdx.graphics.Color.WHITE);
				notifyLabelWraps[i] = new LabelWrapper(game, label, 0, 0);
				notifyLabelWraps[i].setTextBounding(true, true);
				notifyLabelWraps[i].setLabelAlignment(1);
				notifyLabelWraps[i].setSize(66, 66);
				notifys[i].addUiObject(notifyLabelWraps[i], 0, 0);
				notifys[i].setIsVisible(false);
			}
			
			
			
			// Each badge is placed at the centre of its tab.
			btA.addUiObject(notifys[0], (int)(210 * 0.5f), (int)(tabHeight * 0.5f));
			btB.addUiObject(notifys[1], (int)(210 * 0.5f), (int)(tabHeight * 0.5f));
			OutlineLabel guildNameLabel = game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE);
			guildNameWrap = new LabelWrapper(game, guildNameLabel, 0, 0);
			
			// Both layouts add the items in the same order, because that order sets the slot
			// indices used by fontIndex and lastIndex. They differ only in the info button, logo
			// and name offsets.
			if(layoutIndex != 0){
				addUiObject(bgItem, (int)bgItem.getPoX(), (int)bgItem.getPoY());
				addUiObject(btB, (int)btB.getPoX(), (int)btB.getPoY() );
				addUiObject(whiteBase, (int)whiteBase.getPoX(), (int)whiteBase.getPoY());
				addUiObject(baseItem, (int)baseItem.getPoX(), (int)baseItem.getPoY());
				addUiObject(messageButton, baseItem.getWidth() - 140, baseItem.getHeight() - 140 );
				addUiObject(guildInfoButton, baseItem.getWidth() - 150, (int)(bgItem.getPoY() + 100) );
				addUiObject(guildLogo, 70, baseItem.getHeight() + 80);
				addUiObject(guildNameWrap, (int)(guildLogo.getPoX() + 150), (int)(guildLogo.getPoY() + 50));
				addUiObject(btA, (int)btA.getPoX(), (int)btA.getPoY());
			} else{
				addUiObject(bgItem, (int)bgItem.getPoX(), (int)bgItem.getPoY());
				addUiObject(btB, (int)btB.getPoX(), (int)btB.getPoY() );
				addUiObject(whiteBase, (int)whiteBase.getPoX(), (int)whiteBase.getPoY());
				addUiObject(baseItem, (int)baseItem.getPoX(), (int)baseItem.getPoY());
				addUiObject(messageButton, baseItem.getWidth() - 140, baseItem.getHeight() - 140 );
				addUiObject(guildInfoButton, baseItem.getWidth() - 150, (int)(bgItem.getPoY() + 140) );
				addUiObject(guildLogo, 70, baseItem.getHeight() + 50);
				addUiObject(guildNameWrap, (int)(guildLogo.getPoX() + 150), (int)(guildLogo.getPoY() + 20));
				addUiObject(btA, (int)btA.getPoX(), (int)btA.getPoY());
			}
			fontIndex = 1;
			// This is btA's slot, because btA is added last in both layouts.
			lastIndex = getUiObjectNum() - 1;
		}
	}

	@Override
	public void open(){
		setVisible(true);
		state = NEEDTOAPPEAR_STATE;
		closeOpponent();
		
		switchScroller(currentSwitch);
		
		updateTapNotificationCount();
		
		for(UiObject uiObject : chatPanel.getSubUiObject()){
			if(uiObject instanceof GuildChatSlot){
				((GuildChatSlot)uiObject).updateTimeLabel();
			}
		}
		
		for(UiObject uiObject : markHelpPanel.getSubUiObject()){
			if(uiObject instanceof GuildHelpSlot){
				((GuildHelpSlot)uiObject).updateTimeLabel();
			}
		}
		
		// Seeds timer in proportion to how far open the menu already is. When fully closed at -700
		// with width 750, this gives 50/750 * 0.35, about 0.023 s.
		timer = ((getWidth()- Math.abs(xReferScreen))*1f / getWidth()) * adjustMenuDuration;
		
		if(tutorialOpenListener != null){
			tutorialOpenListener.callback();
			tutorialOpenListener = null;
			game.getUiCreater().getPlayerUiInformation().getGuildChatButton().setIsFocus(false);
		}
	}
	
	@Override
	public void close(){
		if(state != DISAPPEAR_STATE){
			state = NEEDTODISAPPEAR_STATE;
			// Seeds timer from the current offset: it is 0 when fully open, and 0.175 when halfway
			// at -375 with width 750.
			timer = ((Math.abs(xReferScreen))*1f / getWidth()) * adjustMenuDuration;
			
			com.badlogic.gdx.Gdx.input.setOnscreenKeyboardVisible(false);
			textField.getStage().setKeyboardFocus(null);
		}
		
		if(tutorialCloseListener != null){
			tutorialCloseListener.callback();
			tutorialCloseListener = null;
		}
	}
	
	/**
	 * Also highlights the guild chat button. open removes the highlight when the callback fires.
	 */
	public void setTutorialOpenListener(TutorialAction action){
		tutorialOpenListener = action;
		game.getUiCreater().getPlayerUiInformation().getGuildChatButton().setIsFocus(true);
	}
	
	/**
	 * Highlights the help tab. switchScroller removes the highlight on the first switch to help.
	 */
	public void setTutorialTapListener(TutorialAction action){
		tutorialTapListener = action;
		tapChatBgPart.getBtA().setIsFocus(true);
	}
	
	public void setTutorialCloseListener(TutorialAction action){
		tutorialCloseListener = action;
	}
	
	@Override
	public void showAppear(float delta) {
		
		if(state == NEEDTOAPPEAR_STATE){
			//opening
			if(timer < adjustMenuDuration){
				timer += delta;
				xReferScreen = Menu.adjustMenuXValue(timer, -getWidth(), getWidth(), adjustMenuDuration);
			
				// When opening, a position past 0 is clamped and timer is forced to its end, so
				// the next call finishes the slide.
				if(xReferScreen > 0 ){
					xReferScreen = 0;
					timer = adjustMenuDuration;
				}
				
				adjustPosition();
				game.getUiCreater().getPlayerUiInformation().setGuildControlButtonPoX( (int)(xReferScreen + getWidth() + guildChatBtXOffset));
			} else{
				xReferScreen = 0;
				timer = 0;
				
				adjustPosition();
				game.getUiCreater().getPlayerUiInformation().setGuildControlButtonPoX( (int)(xReferScreen + getWidth() + guildChatBtXOffset));
				
				state = APPEAR_STATE;
				
			}
		} else if(state == NEEDTODISAPPEAR_STATE){
			//closing
			if(timer < adjustMenuDuration){
				timer += delta;
				xReferScreen = Menu.adjustMenuXValue(timer, 0, closeXValue, adjustMenuDuration);
				
				adjustPosition();
				game.getUiCreater().getPlayerUiInformation().setGuildControlButtonPoX( (int)(xReferScreen + getWidth() + guildChatBtXOffset));
			} else{
				xReferScreen = closeXValue;
				timer = 0;
				
				adjustPosition();
				game.getUiCreater().getPlayerUiInformation().setGuildControlButtonPoX( (int)(xReferScreen + getWidth() + guildChatBtXOffset));
				
				state = DISAPPEAR_STATE;
				
				// The menu is hidden only after the slide out is finished.
				setVisible(false);
			}
		}
	}

	@Override
	public TouchAble detectTouch(int tx, int ty, int pointer, int button) {
		TouchAble ta = null;
		if(tx >= getX() && tx <= (getX() + getWidth()) ){
			if(ty >= getY() && ty <= (getY() + getHeight() + 400 )){
				ta = backgroundPanel.detectTouch((int)(tx - getX()), (int)(ty - getY()), pointer, button);
				
				if( ta == null && chatScroller.isVisible()){
					ta = chatPanel.detectTouch((int)(tx - getX()), (int)(ty - getY()), pointer, button);
				} 
				if(ta == null && markHelpScroller.isVisible()){
					ta = markHelpPanel.detectTouch((int)(tx - getX()), (int)(ty - getY()), pointer, button);
				}
				
				// If no child takes the touch, the menu takes it itself, except for the rightmost
				// 60 pixels.
				if(ta == null){
					if(tx >= getX() && tx <= (getX() + getWidth() - 60) ){
						if(ty >= getY() && ty <= (getY() + getHeight() + 400 )){
							ta = this;
						}
					}
				}
			}
		}
		return ta;
	}
	
	
}
