/*
 * Builds a settings popup with three panels: a main panel with account, rename, notification,
 * music, sound and language buttons; a notification panel of on/off toggles; and a language picker
 * of flag buttons. The constructor builds all three panels once. open(int) then clears the
 * children and attaches one panel. The notification and language panels share a single ScrollPane
 * and scroller Panel, and open swaps that panel's object list. detectTouch routes each touch by
 * currentPanelIndex, converting it to local menu coordinates and offsetting it into the scroller.
 * Choices are written straight into GameSetting static fields, and showAppear grows the menu from
 * half to full scale after open.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.character.npc.John;

import java.util.LinkedList;
import java.util.Locale;

import service.LabelManager;
import service.MusicManager;
import service.ResourceBundleHandler;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.TitleBar;

public class SettingMenu extends Menu{
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;
	/**
	 * Panel indexes accepted by open(int) and matched in detectTouch; any other value attaches no
	 * panel.
	 */
	public static final int MAINPANEL = 0;
	public static final int NOTIFICATIONPANEL = 1;
	public static final int LANGUAGEPANEL = 2;
	
	private Panel mainPanel;	// panel0
	private Panel notificationPanel; // panel1
	private Panel languagePanel; //panel2
	private Panel scrollerPanel;
	private ScrollPane scroller;
	
	/**
	 * Stays -1 until open(int) runs, so detectTouch's switch matches nothing and an in-bounds
	 * touch resolves to the menu itself.
	 */
	private int currentPanelIndex = -1;
	
	/**
	 * Label of the first long button, kept so open(0) and the account handler can rewrite its text
	 * between the connect and disconnect strings.
	 */
	private ShadowLabel facebookButtonLabel;
	private float time;
	private GraphicItem tickItem;
	/**
	 * Parallel to flagsGraphicName by index; setTickPosition's match position picks both the tick
	 * spot and the flag sprite.
	 */
	private String[] languageLocale;
	/**
	 * Loop bound for the language panel; it must not exceed the 24 entries of languageLocale,
	 * flagsGraphicName and nameStrs.
	 */
	private final int langNum = 24;
	private String [] flagsGraphicName = {"en", "de", "fr", "it", "es", "pt", "nl", "ru", "cs", "sk", "pl", "hu", "tr", "da", "sv", "nb", "ar", "ja", "ko", "zh", "ms", "in", "th", "vi"};
	private GraphicItem currentLanguageFlag;

	/**
	 * Scroller size, reused by detectTouch as the scroller's hit box.
	 */
	private int scrollerWidth = 1200;
	private int scrollerHeight = 610;
	
	/**
	 * 0 means the grow animation has not started, 1 means it is running; showAppear and close
	 * reset it to 0.
	 */
	private int appearingState = 0;
	private float timeToAppear = 0.5f;
	
	/**
	 * Prebuilt contents handed to scrollerPanel by open(int), so each panel's objects survive the
	 * swap.
	 */
	private LinkedList<UiObject> notificationUiList;
	private LinkedList<UiObject> languageUiList;
	
	/**
	 * The panel builders must run in this order: setLanguagePanel calls setTickPosition, which
	 * uses scrollerPanel (created by the notification builder) and currentLanguageFlag (created by
	 * the main builder).
	 */
	public SettingMenu(FarmGame g, int x, int y){
		super(g, x, y);
		this.setVisible(false);
		this.setWidth(MENUWIDTH);
		this.setHeight(MENUHEIGHT);
		// Computes the fit-to-screen scale that showAppear later uses as its target scale.
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		
		// need to change origin
		this.setOrigin(640, 400);

		// initialize list
		this.notificationUiList = new LinkedList<UiObject>();
		this.languageUiList = new LinkedList<UiObject>();
		
		// panel 0
		this.setMainPanel();
		// panel 1
		this.setNoticficationPanel();
		// panel 2
		this.setLanguagePanel();

		// Reports drags on the menu body as handled, while the other touch events keep the
		// EventHandler defaults.
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y){
				return true;
			}
		});
		
		
	}
	
	private void setMainPanel(){
		this.mainPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		UIUtil.setUpPanelBgB(this.game, this.mainPanel, 1280f, 800f, 1230, 710);
		
		TitleBar titleBar = new TitleBar(this.game);
		titleBar.setTitle(this.game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630f, 0f, 0f);
		this.mainPanel.addUiObject(titleBar);
		
		// Three wide buttons laid out as two on one row and one below it; their order matches
		// longButtonsStr, smallIconGraphicName and the cases of handleMainPanelLongButton.
		int[][] longButtonsPos = {
				{150, 470},
				{674, 470},
				{150, 351}
		};
		
		String[] longButtonsStr = {
				this.game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.facebookCon"),
				this.game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.changeName"),
				this.game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.advSetting")
		};
		
		String[] smallIconGraphicName = {"facebook_icon", "rename_icon", "adv_setting_icon"};
		
		for (int i=0; i<3; i++){
			// Captured by the anonymous handler so each button reports its own slot.
			final int index = i;
			
			TransUiObjectHolder longButton = new TransUiObjectHolder(this.game, longButtonsPos[i][0], longButtonsPos[i][1], 3, 478, 97);

			longButton.setupBackgroundGraphic(this.game.getGraphicManager().getAltas(76).findRegion("long_button_yellow"), 52, 52, 0, 0);
			
			
			GraphicItem smallIcon = new GraphicItem(this.game, 0, 0);
			smallIcon.setupGraphic(this.game.getGraphicManager().getAltas(76).createSprite(smallIconGraphicName[i]));
			
			ShadowLabel descriptionLabel = this.game.getLabelManager().getLabel(true, 0, Color.WHITE);
			descriptionLabel.setText(longButtonsStr[i]);
			
			if (i == 0){
				this.facebookButtonLabel = descriptionLabel;
			}
			
			longButton.addUiObject(smallIcon, 30, 15);
			// Places the text after the icon plus a 15 px gap, centred in the rest of a 420 px
			// area. For example, a 60 px icon gives a 75 px offset plus centring within 345 px.
			longButton.addLabel(descriptionLabel, 
					smallIcon.getWidth() + 15 + this.getTextXToCenter(420 - (smallIcon.getWidth() + 15), descriptionLabel), 
					35);
			
			longButton.setCanTransform(true);
			longButton.setIsButton(true);
			longButton.updateStructure();
			
			longButton.addTouchHandler(new EventHandler(){
				@Override
				public boolean handleTouchDown(int x, int y){
					longButton.defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override
				public boolean handleDrag(int x, int y){
					
					longButton.defaultHandleDrag(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchUp(int x, int y){
					// Fires only when the release leaves the button in state 1 after the default
					// press and drag handling. The state is then set to 2 whether the action fired
					// or not.
					if (longButton.getState() == 1){
						handleMainPanelLongButton(index);
					}
					
					longButton.setState(2);
					
					return true;
				}
			});
			
			this.mainPanel.addUiObject(longButton);
		}
		
		// Three slots; only the first two are filled by the loop below, and the third is used by
		// the language button.
		int [][] shortButtonsPos = {
				{300, 150},
				{554, 150},
				{803, 150}
		};
		
		String[] shortPosGraphicName = {"button_music_on", "button_sound_on"};
		
		String[] shortNegGraphicName = {"button_music_off", "button_sound_off"};

		// Runs twice because only music and sound have on and off sprite names.
		for (int i=0; i<2; i++){
			final int index = i;
			Button shortButton = new Button(this.game, shortButtonsPos[i][0], shortButtonsPos[i][1]);
			shortButton.setupGraphic(this.game.getGraphicManager().getAltas(76).createSprite(shortPosGraphicName[i]));
			shortButton.setupAdditionalGraphic(this.game.getGraphicManager().getAltas(76).createSprite(shortNegGraphicName[i]));
			shortButton.setSize(165, 165);
			shortButton.addTouchHandler(new EventHandler(){
				@Override
				public boolean handleTouchDown(int x, int y){
					shortButton.defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override
				public boolean handleDrag(int x, int y){
					
					shortButton.defaultHandleDrag(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchUp(int x, int y){
					if (shortButton.getState() == 1){
						handleMainPanelShortButton(index, shortButton);
					}
					shortButton.setState(2);
					return true;
				}
			});
			
			// Passes the negated flag, so a disabled setting shows the registered additional "off"
			// sprite. The notification toggles below pass the flag directly because their
			// additional sprite is "on".
			if (i == 0){	// for B/GM button
				shortButton.switchGraphic(!GameSetting.isMusicEnable);
			} else{
				shortButton.switchGraphic(!GameSetting.isSoundEnable);
			}
			
			this.mainPanel.addUiObject(shortButton);
		}
		
		// 3rd is language
		TransUiObjectHolder languageButton = new TransUiObjectHolder(this.game, shortButtonsPos[2][0], shortButtonsPos[2][1], 1,  165, 165);
		languageButton.setIsButton(true);
		languageButton.setCanTransform(true);
		languageButton.setupBackgroundGraphic(this.game.getGraphicManager().getAltas(76).findRegion("button"), 0, 0, 0, 0);
		languageButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y){
				languageButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y){
				
				languageButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y){
				// Closes the gray layer and reopens this menu on the language panel through
				// UiCreater; open() then opens the gray layer again for this menu.
				if (languageButton.getState() == 1){
					game.getUiCreater().getGrayLayer().close();
					game.getUiCreater().getSettingMenu().open(SettingMenu.LANGUAGEPANEL);
				}
				languageButton.setState(2);
				return true;
			}
		});
		
		// language Flag
		this.currentLanguageFlag = new GraphicItem(this.game, 0, 0);
		// Starts on the "en" sprite; setTickPosition replaces it with the flag matching
		// GameSetting.localeLan.
		this.currentLanguageFlag.setupGraphic(this.game.getGraphicManager().getAltas(53).createSprite("en"));
		languageButton.addUiObject(this.currentLanguageFlag, 
				UIUtil.getCenterX(this.currentLanguageFlag.getWidth(), languageButton.getWidth()), 
				UIUtil.getCenterY(this.currentLanguageFlag.getHeight(), languageButton.getHeight()));
		
		this.mainPanel.addUiObject(languageButton);
		
		// close button
		this.mainPanel.addUiObject(this.getCloseButton(1170, 650));		
	}
	
	private void setNoticficationPanel(){
		this.notificationPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		ResourceBundleHandler resourceBundleHandler = this.game.getResourceBundleHandler();
		UIUtil.setUpPanelBgA(this.game, this.notificationPanel, 1280f, 800f, 1230, 710);
		
		//Title Bar
		TitleBar titleBar = new TitleBar(this.game);
		titleBar.setTitle(resourceBundleHandler.getString("ui.settingMenu.notification.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630f, 0f, 0f);
		this.notificationPanel.addUiObject(titleBar);
		
		// The scroller panel is created here but shared: open(int) also loads the language objects
		// into it.
		this.scrollerPanel = new Panel(this, this.scrollerWidth, this.scrollerHeight);
		
		this.scroller = new ScrollPane(this.scrollerPanel);
		this.scrollerPanel.setScroller(this.scroller);
		// Disables horizontal scrolling only, so the content scrolls vertically.
		this.scroller.setScrollingDisabled(true, false);
		this.scroller.setWidth(this.scrollerWidth);
		this.scroller.setHeight(this.scrollerHeight);
		// This offset is subtracted in detectTouch to turn menu coordinates into scroller panel
		// coordinates.
		this.scroller.setPosition(17, 32);
		
		ShadowLabel titleLabel = this.game.getLabelManager().getLabel(true, 3, LabelManager.c_c5933B, LabelManager.c_694300);
		
		// 알림 설정
		titleLabel.setText(resourceBundleHandler.getString("ui.settingMenu.notification.farmNoti"));
		LabelWrapper labelWrapper = new LabelWrapper(this.game, titleLabel, 100, 900);
		
		this.notificationUiList.add(labelWrapper);
		
		ShadowLabel dpLabel = this.game.getLabelManager().getLabel(true, 3, LabelManager.c_c5933B, LabelManager.c_694300);
		dpLabel.setText(resourceBundleHandler.getString("ui.settingMenu.enableDoubleConfrim"));
		
		LabelWrapper dpLabelWrapper = new LabelWrapper(this.game, dpLabel, 100, 360);
		this.notificationUiList.add(dpLabelWrapper);

		//낚시 설정
		ShadowLabel fishingLabel = this.game.getLabelManager().getLabel(true, 3, LabelManager.c_c5933B, LabelManager.c_694300);
		fishingLabel.setText(resourceBundleHandler.getString("ui.settingMenu.notification.fishNoti"));
		LabelWrapper fishingLabelWrapper = new LabelWrapper(this.game, fishingLabel, 100, 160);
		this.notificationUiList.add(fishingLabelWrapper);
		
		// Six toggles, indexed the same as GameSetting.isFunctionEnable and the cases of
		// handleNotificationButton; index 5 reuses the fishing header string.
		String[] farmNotiName = new String[6];
		farmNotiName[0] = resourceBundleHandler.getString("ui.settingMenu.notification.cropNoti");
		farmNotiName[1] = resourceBundleHandler.getString("ui.settingMenu.notification.animalNoti");
		farmNotiName[2] = resourceBundleHandler.getString("ui.settingMenu.notification.buildingNoti");
		farmNotiName[3] = resourceBundleHandler.getString("ui.settingMenu.notification.trainNoti");
		farmNotiName[4] = resourceBundleHandler.getString("ui.settingMenu.enableDiamondConfirm");
		farmNotiName[5] = resourceBundleHandler.getString("ui.settingMenu.notification.fishNoti");
		
		// Rows 0 to 3 sit under the farm header at 900, row 4 under the confirm header at 360, and
		// row 5 under the fishing header at 160.
		int[] labelYs = {820, 700, 580, 460, 260, 60};
		
		for (int i=0; i<6; i++){
			titleLabel = this.game.getLabelManager().getLabel(false, 3, LabelManager.c_4a2a00);
			titleLabel.setText(farmNotiName[i]);
			labelWrapper = new LabelWrapper(this.game, titleLabel, 200, labelYs[i]);
			
			notificationUiList.add(labelWrapper);
		}
		// Each toggle sits 40 px below its label's y, at a fixed x of 950.
		int[] btYs = {780, 660, 540, 420, 220, 20};
		
		for (int i=0; i<6; i++){
			final int index = i;
			
			Button button = new Button(this.game, 950, btYs[i]);
			button.setupGraphic(this.game.getGraphicManager().getAltas(76).createSprite("button_off"));
			button.setSize(117, 120);
			button.setupAdditionalGraphic(this.game.getGraphicManager().getAltas(76).createSprite("button_on"));
			button.addTouchHandler(new EventHandler(){
				@Override
				public boolean handleTouchDown(int x, int y){
					button.defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override
				public boolean handleDrag(int x, int y){
					
					button.defaultHandleDrag(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchUp(int x, int y){
					if (button.getState() == 1){
						handleNotificationButton(index);
						// Redraws the toggle from the flag that handleNotificationButton just
						// flipped.
						button.switchGraphic(GameSetting.isFunctionEnable[index]);
					}
					
					button.setState(2);
					
					return true;
				}
			});
			// Sets the initial sprite from the stored flag; isFunctionEnable needs at least six
			// entries.
			button.switchGraphic(GameSetting.isFunctionEnable[index]);			
			this.notificationUiList.add(button);
		}
		
		// close button
		this.notificationPanel.addUiObject(this.getCloseButton(1170, 650));
	}
	
	private void setLanguagePanel(){
		// languages
		this.languageLocale = new String[24];
		
		this.languageLocale[0] = Locale.ENGLISH.toString();
		this.languageLocale[1] = new Locale("de", "DE").getLanguage().toString();
		this.languageLocale[2] = new Locale("fr", "FR").getLanguage().toString();
		this.languageLocale[3] = new Locale("it", "IT").getLanguage().toString();
		this.languageLocale[4] = new Locale("es", "ES").getLanguage().toString();
		this.languageLocale[5] = new Locale("pt", "PT").getLanguage().toString();
		this.languageLocale[6] = new Locale("nl", "NL").getLanguage().toString();
		this.languageLocale[7] = new Locale("ru", "RU").getLanguage().toString();
		this.languageLocale[8] = new Locale("cs", "CZ").getLanguage().toString();
		this.languageLocale[9] = new Locale("sk", "SK").getLanguage().toString();
		this.languageLocale[10] = new Locale("pl", "PL").getLanguage().toString();
		this.languageLocale[11] = new Locale("hu", "HU").getLanguage().toString();
		this.languageLocale[12] = new Locale("tr", "TR").getLanguage().toString();
		this.languageLocale[13] = new Locale("da", "DK").getLanguage().toString();
		this.languageLocale[14] = new Locale("sv", "SE").getLanguage().toString();
		this.languageLocale[15] = new Locale("nb", "NO").getLanguage().toString();
		this.languageLocale[16] = new Locale("ar", "IL").getLanguage().toString();
		this.languageLocale[17] = new Locale("ja", "JP").getLanguage().toString();
		this.languageLocale[18] = new Locale("ko", "KR").getLanguage().toString();
		this.languageLocale[19] = new Locale("zh", "HK").getLanguage().toString(); 
		this.languageLocale[20] = new Locale("ms", "MY").getLanguage().toString();
		this.languageLocale[21] = new Locale("in", "ID").getLanguage().toString();
		this.languageLocale[22] = new Locale("th", "TH").getLanguage().toString();
		this.languageLocale[23] = new Locale("vi", "VN").getLanguage().toString();
		
		this.languagePanel = new Panel(this, MENUWIDTH, MENUHEIGHT);

		UIUtil.setUpPanelBgA(this.game, this.languagePanel, 1280f, 800f, 1230, 710);
		
		TitleBar titleBar = new TitleBar(this.game);
		titleBar.setTitle(this.game.getResourceBundleHandler().getString("ui.settingMenu.language.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630f, 0f, 0f);
		this.languagePanel.addUiObject(titleBar);
		
		LabelWrapper [] tempWraps = new LabelWrapper[langNum];
		
		String [] nameStrs = {	"ENGLISH", "DEUTSCH", "FRANÇAIS", "ITALIANO", "ESPAÑOL", "PORTUGUÊS", "NEDERLANDS", 
				"РУССКИЙ", "ČESTINA", "SZLOVÁK", "POLSKI", "MAGYAR", "TÜRKÇE", "DANSK", "SVENSKA", "NORSK", "ىبرع", 
				"日本語", "한국어", "中文", "MALÁJ", "BAHASA INDONESIA", "ภาษาไทย", "VI\u01ec6T"};
		
		for (int i=0; i<langNum; i++){
			final int index = i;
			
			// Two columns 500 px apart and rows 250 px apart, counting down from y 3050. For
			// example, i = 3 gives (680, 2800), and i = 23 gives (680, 300).
			final Button flagButton = new Button(this.game, 180 + (i%2 * 500), 3000 - (i/2 * 250) + 50);
			flagButton.setupGraphic(this.game.getGraphicManager().getAltas(53).createSprite(this.flagsGraphicName[i]));
			flagButton.setSize(204, 149);
			
			flagButton.addTouchHandler(new EventHandler(){
				@Override
				public boolean handleTouchDown(int x, int y){
					flagButton.defaultHandleTouchDown(x, y);
					return true;
				}
				
				@Override
				public boolean handleDrag(int x, int y){
					flagButton.defaultHandleDrag(x, y);
					return true;
				}
				
				@Override
				public boolean handleTouchUp(int x, int y){
					if (flagButton.getState() == 1){
						
						// Stores the choice and moves the tick, then shows a message instead of
						// relabelling the open UI.
						GameSetting.localeLan = languageLocale[index];
						setTickPosition();
						game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.settingMenu.language.description"));
					}
					
					flagButton.setState(2);
					
					return true;
				}
			});
			
			// Puts the name 20 px right of the flag, at the flag's vertical middle.
			LabelWrapper labelWrap = new LabelWrapper(this.game, this.game.getLabelManager().getLanguageNameLabel(LabelManager.defaultColor),
					(int)(flagButton.getPoX() + flagButton.getWidth() + 20),
					(int)(flagButton.getPoY() + 0.5f * flagButton.getHeight()));
			
			labelWrap.getLabel().setText(nameStrs[i]);
			
			tempWraps[i] = labelWrap;
			
			this.languageUiList.add(flagButton);
		}

		// All 24 flags come first in languageUiList, followed by all 24 name labels and then the
		// tick.
		for (LabelWrapper wrap : tempWraps){
			
			this.languageUiList.add(wrap);
		}
		
		// tick
		this.tickItem = new GraphicItem(this.game, 0, 0);

		this.tickItem.setupGraphic(this.game.getGraphicManager().getAltas(53).createSprite("ui-btn-tick"));
		this.tickItem.setSize(94, 90);
		
		this.languageUiList.add(this.tickItem);
		
		// set the tick on the position
		this.setTickPosition();
		
		this.languagePanel.addUiObject(this.getCloseButton(1170, 650));
	}
	
	/**
	 * Scans languageLocale for GameSetting.localeLan, and the matching index gives the column
	 * (index % 2) and row (index / 2). The tick lands 50 px right of and 40 px above that flag's
	 * origin. For example, index 18 gives (230, 840). If nothing matches, the tick and the
	 * main-panel flag keep their old state.
	 */
	private void setTickPosition(){
		int position = 0;
		for (String locale : this.languageLocale){
			if (locale.equals(GameSetting.localeLan)){
				this.tickItem.setPoX(position%2 * 500 + 180 + 50);
				this.tickItem.setPoY(3000 - (position/2 * 250) + 40 + 50);
				
				// need to update
				this.scrollerPanel.updatePosition();
				this.currentLanguageFlag.replaceGraphic(game.getGraphicManager().getAltas(53).createSprite(this.flagsGraphicName[position]));
				break;
			}
			position += 1;
		}
		
	}
	
	private void handleMainPanelLongButton(int buttonIndex){
		switch(buttonIndex){
			case 0:	// for facebook
				
				// A disconnect rewrites the label at once. A connect closes the gray layer
				// instead, and the label is refreshed on the next open(0).
				if (GameSetting.isFacebookConnected == true){
					this.game.getUiCreater().getFriendMenu().disConnectFacebook();
					this.facebookButtonLabel.setText(this.game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.facebookCon"));
				}else{
					this.game.getUiCreater().getGrayLayer().close();
					this.game.getUiCreater().getFriendMenu().connectFacebook();
				}
				
				break;
			case 1:	// for John Pop up
				// Opens the farm name dialog, passing null as its second argument.
				John.showFarmNameInputDialog(this.game, null);
				break;
			case 2: // for Notification Panel
				this.game.getUiCreater().getGrayLayer().close();
				this.game.getUiCreater().getSettingMenu().open(SettingMenu.NOTIFICATIONPANEL);
				break;
		}
	}
	
	
	private void handleMainPanelShortButton(int buttonIndex, Button button){
		switch(buttonIndex){
			case 0: // for BGM
				// Disabling stops track A. Enabling resumes track A if one is loaded; otherwise it
				// starts the fish pond music for world type 3 and the farm music for any other
				// type.
				if (GameSetting.isMusicEnable == true){ // true -> false
					GameSetting.isMusicEnable = false;
					this.game.getMusciManager().stopBgMusicA();
				}else{
					GameSetting.isMusicEnable = true;
					
					MusicManager musicManager = this.game.getMusciManager();
					
					if (musicManager.isBackgroundANull() == true){
						int type = this.game.getMessageHandler().getWorldType();
						if (type == 3){
							musicManager.playFishPondMusic();
						}else{
							musicManager.playFarmWorldMusic();
						}
					}
					else{
						musicManager.playBgMusicA();
					}
				}
				
				// Resyncs the sprite after the flag flips, using the same negation as
				// setMainPanel.
				button.switchGraphic(!GameSetting.isMusicEnable);
				break;
			// for sound
			case 1:
				// Same pattern as music, but for track B: the bird sound for most worlds, or the
				// fish pond variant for world type 3.
				if (GameSetting.isSoundEnable == true){
					GameSetting.isSoundEnable = false;
					this.game.getMusciManager().stopBgMusicB();
				}else{
					GameSetting.isSoundEnable = true;
					
					MusicManager musicManager = this.game.getMusciManager();
					if (musicManager.isBackgroundBNull() == true){
						int type = this.game.getMessageHandler().getWorldType();
						if (type == 3){
							musicManager.playFishPondBirdMusic();
						}else{
							musicManager.playBirdSound();
						}
					}
					else{
						musicManager.playBgMusicB();
					}
				}
				
				button.switchGraphic(!GameSetting.isSoundEnable);
				break;
		}
	}
	
	/**
	 * Flips GameSetting.isFunctionEnable for indices 0 to 5; any other index is ignored.
	 */
	private void handleNotificationButton(int buttonIndex){
		switch(buttonIndex){
			case 0:	// crop grow
			case 1: // animal grow
			case 2: // building
			case 3:	// train 
			case 4:	// diamond confirm
			case 5: // 낚시완료
				if (GameSetting.isFunctionEnable[buttonIndex]){
					GameSetting.isFunctionEnable[buttonIndex] = false;
				}else{
					GameSetting.isFunctionEnable[buttonIndex] = true;
				}
				break;
		}
	}
	
	/**
	 * Records the panel for detectTouch and removes the previous panel and scroller before
	 * attaching the new ones. The scroller panel's list and height are set, and layout runs,
	 * before it is added. An unknown index still opens an empty menu.
	 */
	public void open(int panelIndex){
		this.currentPanelIndex = panelIndex;
		this.clearChildren();
		
		switch(panelIndex){
			case 0:
				// Refreshes the account label each time the main panel opens, since the connection
				// can change while the menu is closed.
				if (GameSetting.isFacebookConnected){
					this.facebookButtonLabel.setText(this.game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.facebookDis"));
				}else{
					this.facebookButtonLabel.setText(this.game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.facebookCon"));
				}			
				this.addActor(this.mainPanel);
				break;
			case 1:
				this.scrollerPanel.replaceUiObjectList(this.notificationUiList);
				this.scrollerPanel.setHeight(this.notificationPanel.getHeight() + 150);
				this.scroller.layout();
				this.addActor(this.notificationPanel);
				this.addActor(this.scroller);
				break;
			case 2:
				this.scrollerPanel.replaceUiObjectList(this.languageUiList);
				// Tall enough for the top flag row, which starts at y 3050 with 149 px flags.
				this.scrollerPanel.setHeight(3300);
				this.scroller.layout();
				this.addActor(this.languagePanel);
				this.addActor(this.scroller);
				break;
		}
		
		this.open();
	}
	
	@Override
	public void open(){
		// State 1 is what showAppear checks to start the grow animation.
		this.state = 1;
		this.setVisible(true);
		this.game.getUiCreater().getGrayLayer().open(this);
		// Closes the production, timer and storage overlays so they do not show alongside this
		// menu.
		this.closeOpponent();
	}
	
	@Override
	public void close(){
		this.state = 3;
		// Resetting this makes the next open start the animation again from half scale.
		this.appearingState = 0;
		this.setVisible(false);
	}
	
	private void closeOpponent(){
		this.game.getUiCreater().getProductCreationPanel().closePanel();
		this.game.getUiCreater().getProductionTimerBar().closeTimeBar();
		this.game.getUiCreater().getStoragePanel().close();
	}
	
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileX, int tileY){
		TouchAble result = this;
		

		TouchAble temp = null;
		this.coor.set(x, y);
		
		// convert the scale
		this.parentToLocalCoordinates(this.coor);
	
		if (this.coor.x >= 0 && this.coor.x <= MENUWIDTH &&
				this.coor.y >= 0 && this.coor.y <= MENUHEIGHT){			
			
			switch(this.currentPanelIndex){
				case 0:
					temp = this.mainPanel.detectTouch((int)this.coor.x, (int)this.coor.y, tileX, tileY);
					break;
				case 1:
					temp = this.notificationPanel.detectTouch((int)this.coor.x, (int)this.coor.y, tileX, tileY);
					
					// detect inside the scroller
					if (temp == null && this.coor.x >= this.scroller.getX() && this.coor.x <= this.scroller.getX() + this.scrollerWidth &&
							this.coor.y >= this.scroller.getY() && this.coor.y <= this.scroller.getY() + this.scrollerHeight){
						// Shifts by the scroller's position (17, 32); for example, local (117,
						// 132) becomes (100, 100) in the scroller panel.
						temp = this.scrollerPanel.detectTouch((int)(this.coor.x - this.scroller.getX()), 
								(int)(this.coor.y - this.scroller.getY()), tileX, tileY);
					}
					break;
				case 2:
					temp = this.languagePanel.detectTouch((int)this.coor.x, (int)this.coor.y, tileX, tileY);
					// detect inside the scroller
					if (temp == null && this.coor.x >= this.scroller.getX() && this.coor.x <= this.scroller.getX() + this.scrollerWidth &&
							this.coor.y >= this.scroller.getY() && this.coor.y <= this.scroller.getY() + this.scrollerHeight){
						temp = this.scrollerPanel.detectTouch((int)(this.coor.x - this.scroller.getX()), 
								(int)(this.coor.y - this.scroller.getY()), tileX, tileY);
					}
					break;
			}
			
			if (temp != null){
				result = temp;
			}
			
		}else{
			// outside the menu nothing is touched
			result = temp;
		}
		return result;
		
	}
	
	
	@Override
	public void showAppear(float v){
		if (this.state == 1){ // increasing
			if (this.appearingState == 0){
				this.appearingState = 1;
				this.time = this.timeToAppear * 0.5f;
				this.setScale(time / this.timeToAppear * this.fitScreenScaleX, time / this.timeToAppear * this.fitScreenScaleY);
				this.adjustPosition();
			} else if (this.appearingState == 1){ // show 
				this.time += v;
				float tempValue = time/this.timeToAppear;
				this.setScale(tempValue * this.fitScreenScaleX, tempValue * this.fitScreenScaleY);
				
				if (this.time >= this.timeToAppear){
					this.appearingState = 0;
					this.setScale(this.fitScreenScaleX, this.fitScreenScaleY);
					this.state = 2;
				}
			}
		}
	}
	
	/**
	 * Releases the shared scroller panel, which holds whichever object list was loaded last.
	 */
	public void dispose(){
		this.scrollerPanel.dispose();
	}
}
