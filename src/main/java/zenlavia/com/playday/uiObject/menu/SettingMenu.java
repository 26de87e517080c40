/*
 * Builds and runs the game's settings menu: a 1280x800 pop-up that shows one of three panels
 * (main, notification toggles, language list) and animates in by scaling. The constructor builds
 * all three panels once, and open(int) later swaps which panel, and which content list fills the
 * shared scroller panel, is attached before calling open() to show the menu. Touch handlers on
 * each button change static GameSetting flags, saved preferences, music playback or platform
 * sign-in, then update their own graphics or labels. detectTouch routes input to the current panel
 * and then to the scroller, so that panel state and the scroller content have to stay in step. The
 * class also receives Apple sign-in results as the AppleSignInCallBack for its own sign-in button.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.npc.John;
import zenlavia.com.playday.platformAPI.AppleSignInCallBack;
import zenlavia.com.playday.platformAPI.GoogleSignInCallBack;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.MusicManager;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class SettingMenu extends Menu  implements AppleSignInCallBack {
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;
	public static final int MAINPANEL = 0;
	public static final int NOTIFICATIONPANEL = 1;
	public static final int LANGUAGEPANEL = 2;
	/**
	 * Holds MAINPANEL, NOTIFICATIONPANEL or LANGUAGEPANEL once open(int) runs; the starting -1
	 * matches no case in detectTouch, so before the first open(int) every in-bounds touch falls
	 * through to the menu itself.
	 */
	private int currentPanelIndex = -1;
	
	//Menu Appearing 
	private int appearingState;
	/**
	 * Length of the whole scale-in in seconds; showAppear divides the running time by it to get
	 * the scale fraction.
	 */
	private float timeToAppear = 0.5f;
	private float time;
	
	/**
	 * Maps a language key to a Locale string such as "de_DE", which the language buttons split on
	 * "_" into language and country.
	 */
	private HashMap<String, String> languageLocale;
	private HashMap<String, LanguageButton> languageBts;
	private HashMap<String, String> languageNameStrs;
	/**
	 * The order of these keys fixes each language button's grid slot: index i goes to column i % 2
	 * and row i / 2.
	 */
	private String[] languageKeys = new String[]{"en","de","fr","it","es","pt","nl","ru",
			"cs","sk","pl","hu",
			"tr","da","sv","nb",
			"ar","ja", "ko",
			"zh","ms",
			"in",
			"th",
			"vi"};
	/**
	 * 24 keys, so the language grid has 12 rows of two.
	 */
	private final int langNum = languageKeys.length;
	
	//UIs
	private Panel mainPanel;
	private Panel notificationPanel;
	private Panel languagePanel;
	/**
	 * A single scroller panel is shared by the notification and language panels; open(int)
	 * replaces its object list with notificationUiList or languageUiList each time.
	 */
	private Panel scrollerPanel;
	
	//UIs Obj Container
	private LinkedList<UiObject> notificationUiList;
	private LinkedList<UiObject> languageUiList;
	
	private ScrollPane scroller;
	/**
	 * Used both to size the ScrollPane and as the hit-test bounds in detectTouch, so the two stay
	 * equal only while these fields drive both.
	 */
	private int scrollerWidth = 1200;
	private int scrollerHeight = 610;
	
	
	//Button temp
	private TransUiObjectHolder facebookButton;
	private LabelWrapper facebookBtLabelWrap;
	private TransUiObjectHolder googleButton;
	private LabelWrapper googleBtLabelWrap;
	private TransUiObjectHolder appleSignInButton;
	private LabelWrapper appleSignInButtonLabel;
	private ScreenTypeButton smallScreenBt;
	private ScreenTypeButton bigScreenBt;
	//Language setting
	private LabelWrapper curLanguageNameLabelWrap;
	/**
	 * Cleared when the authorized-id check calls back.
	 */
	private boolean hasCheckingAppleAuthorizedId;
	

	/**
	 * Builds every panel up front and leaves the menu hidden; nothing is shown until open(int)
	 * attaches a panel.
	 */
	public SettingMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		this.setVisible(false);
		
		this.setWidth(MENUWIDTH);
		this.setHeight(MENUHEIGHT);
		
		// Scales the fixed 1280x800 layout to the screen and centres it; showAppear later
		// multiplies these fit-screen scales by its animation fraction.
		setScaleFitScreen(this.getWidth(), this.getHeight());
		makeItCenterToScreen(this.getWidth(), this.getHeight());
		// Centred origin so the scale-in animation grows from the middle of the menu.
		this.setOrigin(MENUWIDTH / 2, MENUHEIGHT / 2);
		
		notificationUiList = new LinkedList<UiObject>();
		languageUiList = new LinkedList<UiObject>();
		
		// setMainPanel has to run before setLanguagePanel, because setLanguagePanel ends with
		// setLanguageTick, which writes into curLanguageNameLabelWrap, a label created only in
		// setMainPanel.
		setMainPanel();
		setNoticficationPanel();
		setLanguagePanel();
		
		// Consumes drags that reach the menu itself, so dragging on empty menu space is not passed
		// further.
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}
		});
	}

	
	
	/*Panel*/
		private void setLanguagePanel() {
			// Keys here cover every entry in languageKeys, because a language button looks up its
			// locale by key on touch-up and then splits the result.
			languageLocale = new HashMap<String, String>();
			languageLocale.put("en", (new Locale("en", "US")).toString());
			languageLocale.put("de", (new Locale("de", "DE")).toString());
			languageLocale.put("fr", (new Locale("fr", "FR")).toString());
			languageLocale.put("it", (new Locale("it", "IT")).toString());
			languageLocale.put("es", (new Locale("es", "ES")).toString());
			languageLocale.put("pt", (new Locale("pt", "PT")).toString());
			languageLocale.put("nl", (new Locale("nl", "NL")).toString());
			languageLocale.put("ru", (new Locale("ru", "RU")).toString());
			//Czech
			languageLocale.put("cs", (new Locale("cs", "CZ")).toString());
			//Slovakia
			languageLocale.put("sk", (new Locale("sk", "SK")).toString());
			//polish
			languageLocale.put("pl", (new Locale("pl", "PL")).toString());
			languageLocale.put("hu", (new Locale("hu", "HU")).toString());
			
			languageLocale.put("tr", (new Locale("tr", "TR")).toString());
			languageLocale.put("da", (new Locale("da", "DK")).toString());
			languageLocale.put("sv", (new Locale("sv", "SE")).toString());
			languageLocale.put("nb", (new Locale("nb", "NO")).toString());

			languageLocale.put("ar", (new Locale("ar", "IL")).toString());
			languageLocale.put("ja", (new Locale("ja", "JP")).toString());
			languageLocale.put("ko", (new Locale("ko", "KR")).toString());
			languageLocale.put("zh_cn", (new Locale ("zh", "CN")).toString());
			languageLocale.put("zh", (new Locale("zh", "HK")).toString());
			languageLocale.put("ms",(new Locale("ms", "MY")).toString());
			languageLocale.put("in",(new Locale("in", "ID")).toString());

			languageLocale.put("th",(new Locale("th", "TH")).toString());
			languageLocale.put("vi",(new Locale("vi", "VN")).toString());
			

			//Language variable
			languageBts = new HashMap<String, LanguageButton>();
			
			// The panel only holds the background, title and close button; the buttons go into
			// languageUiList and are shown through the shared scroller.
			languagePanel = new Panel(this, 1280, 800);
			UIUtil.setUpPanelBgA(game, languagePanel, MENUWIDTH, MENUHEIGHT, 1230, 710);
			
			TitleBar titleBar = new TitleBar(this.game);
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.settingMenu.language.title"));
			titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630, 0, 0);
			languagePanel.addUiObject(titleBar);

			languageNameStrs = new HashMap<String, String>();
			languageNameStrs.put("en", "ENGLISH");
			languageNameStrs.put("de", "DEUTSCH");
			languageNameStrs.put("fr", "FRAN\u00c7AIS");
			languageNameStrs.put("it", "ITALIANO");
			languageNameStrs.put("es", "ESPA\u00d1OL");
			languageNameStrs.put("pt", "PORTUGU\u00caS");
			languageNameStrs.put("nl", "NEDERLANDS");
			languageNameStrs.put("ru", "\u0420\u0423\u0421\u0421\u041a\u0418\u0419");

			languageNameStrs.put("cs", "\u010cE\u0160TINA");
			languageNameStrs.put("sk", "SLOVEN\u010cINA");

			languageNameStrs.put("pl", "POLSKI");
			languageNameStrs.put("hu", "MAGYAR");
			

			languageNameStrs.put("tr", "T\u00dcRK\u00c7E");
			languageNameStrs.put("da", "DANSK");
			languageNameStrs.put("sv", "SVENSKA");
			languageNameStrs.put("nb", "NORSK");
			

			languageNameStrs.put("ar", "\u0649\u0628\u0631\u0639");
			languageNameStrs.put("ja", "\u65e5\u672c\u8a9e");
			languageNameStrs.put("ko", "\ud55c\uad6d\uc5b4");

			languageNameStrs.put("zh_cn", "\u7b80\u4f53\u4e2d\u6587");
			languageNameStrs.put("zh", "\u7e41\u9ad4\u4e2d\u6587");
			
			languageNameStrs.put("ms", "MAL\u00c1J");
			languageNameStrs.put("in", "BAHASA INDONESIA");
			

			languageNameStrs.put("th", "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22");
			languageNameStrs.put("vi", "VI\u1ec6T");
			
			// Lays the 24 buttons out in two columns 500 apart from the top of a 1900-high
			// scroller panel; e.g. i = 3 gives x = 180 + 1 * 500 = 680 and y = 1800 - 100 - 150 *
			// 1 = 1550, and the last row (i / 2 = 11) sits at y = 50.
			for(int i = 0; i < langNum; ++i){
				LanguageButton languageButton = new LanguageButton(game);
				languageButton.setPoX(180 + (i % 2) * 500);
				languageButton.setPoY(1800 - 100 - 150 * (i / 2));
				languageButton.setLanguagename(languageNameStrs.get(languageKeys[i]));
				// A copy of the loop counter for the handler below, since the anonymous class
				// cannot capture the changing loop variable.
				int index = i;
				languageButton.addTouchHandler(new EventHandler() {
					@Override
					public boolean handleDrag(int screenX, int screenY) {
						languageButton.defaultHandleDrag(screenX, screenY);
						return true;
					}

					@Override
					public boolean handleTouchDown(int screenX, int screenY) {
						languageButton.defaultHandleTouchDown(screenX, screenY);
						return true;
					}

					@Override
					public boolean handleTouchUp(int screenX, int screenY) {
						// Acts only if the touch is still inside the button on release; every
						// release then resets it to TOUCHOUT_STATE.
						if (languageButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
							String localeName = languageLocale.get(languageKeys[index]);
							// Locale strings are language_COUNTRY, e.g. "de_DE" gives localeLan
							// "de" and localeZone "DE"; a string with no "_" would throw on index
							// 1.
							GameSetting.localeLan = localeName.split("_")[0];//lan
							GameSetting.localeZone = localeName.split("_")[1];//country
							setLanguageTick(languageKeys[index]);
							game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.settingMenu.language.description"));
						}
						languageButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
						return true;
					}
				});
				// Keyed by language key so setLanguageTick can find the button to tick.
				languageBts.put(languageKeys[i], languageButton);
				this.languageUiList.add(languageButton);
			}
			// Marks the saved language at build time; GameSetting.language must be one of
			// languageKeys, since a missing key makes get return null.
			setLanguageTick(GameSetting.language);
			languagePanel.addUiObject(this.getCloseButton(1170, 650));
		}
		
		/**
		 * Clears every tick, then ticks one button and copies its language name onto the main
		 * panel's language button, so exactly one language shows as selected.
		 */
		private void setLanguageTick(String languageKey){
			for(LanguageButton languageBt : languageBts.values()){
				languageBt.setTickIsVisible(false);
			}
			languageBts.get(languageKey).setTickIsVisible(true);
			this.curLanguageNameLabelWrap.setText(this.languageNameStrs.get(languageKey));
		}
		
		/**
		 * Builds the main panel: five long buttons, music and sound toggles, and either the Apple
		 * sign-in button or the two screen-size buttons depending on the store setting.
		 */
		private void setMainPanel() {

			mainPanel = new Panel(this, 1280,800);
			UIUtil.setUpPanelBgB(game, mainPanel, 1280, 800, 1230, 710);
			TitleBar titleBar = new TitleBar(this.game);
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.title"));
			titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630, 0, 0);
			mainPanel.addUiObject(titleBar);
			
			int buttonW = 350;
			//Button Icon
			
			int[][] buttonPos = new int[5][];
			buttonPos[0] = new int[]{120, 470};
			buttonPos[1] = new int[]{690, 470};
			buttonPos[2] = new int[]{120, 351};
			buttonPos[3] = new int[]{690, 351};
			buttonPos[4] = new int[]{120, 470};
			
			
			// Label width per button index, in the same order as buttonPos, textData and
			// graphicName.
			int[] textWidth = new int[]{350, 350, 300, 320, 350};
			
			
			// Index 3 starts empty because setLanguageTick fills it with the current language name
			// once the language panel is built.
			String[] textData = new String[]{
				game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.facebookCon"),
				game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.changeName"),
				game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.advSetting"),
				"",
				"Test Google sign in"
			};
			String[] graphicName = new String[]{
					"facebook_icon",
					"rename_icon",
					"adv_setting_icon",
					"Language_icon",
					"google_icon"
			};
			for(int i = 0; i < 5; ++i){
				// Button is buttonW + 150 = 500 wide and 97 high, at the slot's position.
				TransUiObjectHolder longButton = new TransUiObjectHolder(this.game, buttonPos[i][0], buttonPos[i][1], 3, buttonW + 150, 97);
				longButton.setupBackgroundGraphic(game.getGraphicManager().getAltas(76).findRegion("long_button_yellow"), 52, 52, 0, 0);
				
				GraphicItem icon = new GraphicItem(this.game, 0, 0);
				icon.setupGraphic(game.getGraphicManager().getAltas(76).createSprite(graphicName[i]));
				
				//Label
					OutlineLabel label = game.getLabelManager().getCombinedFontOutlineLabel(32, Color.WHITE);
					LabelWrapper labelWrap = new LabelWrapper(game, label, 0, 0);
					labelWrap.setSize(textWidth[i], 60);
					labelWrap.setTextBounding(true, true);
					labelWrap.setLabelAlignment(1);
					labelWrap.setText(textData[i]);
					
					// Keeps references to the Facebook, language and Google buttons or labels,
					// because open(MAINPANEL) and the handlers change their visibility and text
					// later.
					if(i == 0){
						this.facebookButton = longButton;
						this.facebookBtLabelWrap = labelWrap;
					}
					if(i == 3) 
					{
						this.curLanguageNameLabelWrap = labelWrap;
					}
					if(i==4) {
						this.googleButton  = longButton;
						this.googleBtLabelWrap = labelWrap;
					}
				longButton.addUiObject(icon, 30, 15);
				// The label starts 10 units right of the icon's right edge, read after the icon
				// has been placed at (30, 15).
				longButton.addUiObject(labelWrap, (int)(icon.getPoX() + icon.getWidth() + 10), 20);
				
				longButton.setCanTransform(true);
				longButton.setIsButton(true);
				// Run after all children and flags are set so the holder lays out its final
				// contents.
				longButton.updateStructure();
				
				// Frozen copy of the loop index that picks the action in
				// handleMainPanelLongButton.
				int index = i;
				longButton.addTouchHandler(new EventHandler() {
					@Override
					public boolean handleDrag(int screenX, int screenY) {
						longButton.defaultHandleDrag(screenX, screenY);
						return true;
					}
		
					@Override
					public boolean handleTouchDown(int screenX, int screenY) {
						longButton.defaultHandleTouchDown(screenX, screenY);
						return true;
					}
		
					@Override
					public boolean handleTouchUp(int screenX, int screenY) {
						if (longButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
							handleMainPanelLongButton(index);
						}
						longButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
						return true;
					}
				});
				mainPanel.addUiObject(longButton);
			}
				
			// The two flags are exact opposites, so the panel gets either the Apple sign-in button
			// or the pair of screen-size buttons, never both; this is also why they can share the
			// (690, 170) position.
			boolean androidVisible = GameSetting.STORE!=3;
			boolean iosVisible = GameSetting.STORE==3;
			
			//Sound button and music button
				int[][] smButtonPoses = new int[][]{
					{120, 80},
					{370, 80}
				};
				String[] smButtonOnNames = new String[]{
					"button_music_on",
					"button_sound_on"
				};
				String[] smButttonOffNames = new String[]{
					"button_music_off",
					"button_sound_off"
				};
				// Index 0 is the music toggle and index 1 the sound toggle, matching the cases in
				// handleMainPanelShortButton.
				for(int i = 0; i < 2; ++i){
					Button button = new Button(this.game, smButtonPoses[i][0], smButtonPoses[i][1]);
					button.setupGraphic(game.getGraphicManager().getAltas(76).createSprite(smButtonOnNames[i]));
					// The "on" sprite is the primary graphic here, so the enabled flag is negated
					// when passed to switchGraphic, unlike the notification buttons, whose primary
					// sprite is "off".
					button.setupAdditionalGraphic(game.getGraphicManager().getAltas(76).createSprite(smButttonOffNames[i]));
					button.setSize(165, 165);
				
					int index = i;
					button.addTouchHandler(new EventHandler() {
						@Override
						public boolean handleDrag(int screenX, int screenY) {
							button.defaultHandleDrag(screenX, screenY);
							return true;
						}
			
						@Override
						public boolean handleTouchDown(int screenX, int screenY) {
							button.defaultHandleTouchDown(screenX, screenY);
							return true;
						}
			
						@Override
						public boolean handleTouchUp(int screenX, int screenY) {
							if (button.getState() == Button.TOUCHIN_STATE) {
								handleMainPanelShortButton(index, button);
							}
							button.setState(Button.TOUCHOUT_STATE);
							return true;
						}
					});
					if(i == 0){
						button.switchGraphic(!GameSetting.isMusicEnable);
					}else{
						button.switchGraphic(!GameSetting.isSoundEnable);
					}
					mainPanel.addUiObject(button);
				}
			//Apple sign in button
				this.appleSignInButton = new TransUiObjectHolder(this.game, 690, 170, 3, buttonW + 150, 97);
				this.appleSignInButton.setupBackgroundGraphic(game.getGraphicManager().getAltas(76).findRegion("long_button_yellow"), 52, 52, 0, 0);
			// Passed to signIn below, because inside the anonymous handler this refers to the
			// handler, not the menu.
			final SettingMenu self = this;
				GraphicItem appleIcon = new GraphicItem(this.game, 0, 0);
				appleIcon.setupGraphic(game.getGraphicManager().getAltas(76).createSprite("apple_icon"));
				OutlineLabel appleSignInLabel = game.getLabelManager().getCombinedFontOutlineLabel(32, Color.WHITE);
				this.appleSignInButtonLabel = new LabelWrapper(game, appleSignInLabel, 0, 0);
				this.appleSignInButtonLabel.setSize(320, 60);
				this.appleSignInButtonLabel.setTextBounding(true, true);
				this.appleSignInButtonLabel.setLabelAlignment(1);
				
				// Left empty here; updateAppleSignInButtonLabel sets sign-in or sign-out text each
				// time the menu opens.
				this.appleSignInButtonLabel.setText("");
			this.appleSignInButton.addUiObject(appleIcon, 30, 15);
			this.appleSignInButton.addUiObject(appleSignInButtonLabel, (int)(appleIcon.getPoX() + appleIcon.getWidth() + 10), 20);
			
			this.appleSignInButton.setCanTransform(true);
			this.appleSignInButton.setIsButton(true);
			
			this.appleSignInButton.updateStructure();
			this.appleSignInButton.addTouchHandler(new EventHandler() {
				@Override
				public boolean handleDrag(int screenX, int screenY) {
					appleSignInButton.defaultHandleDrag(screenX, screenY);
					return true;
				}

				@Override
				public boolean handleTouchDown(int screenX, int screenY) {
					appleSignInButton.defaultHandleTouchDown(screenX, screenY);
					return true;
				}

				@Override
				public boolean handleTouchUp(int screenX, int screenY) {
					// Taps are ignored while an Apple registration is still in progress, so a
					// second sign-in cannot start over a pending one.
					if (appleSignInButton.getState() == TransUiObjectHolder.TOUCHIN_STATE && !GameSetting.isRegisteringAppleId) {
						if(GameSetting.isAppleConnected){
							GameSetting.isAppleConnected = false;

							game.getAppleSignInUtil().signOut();
							
							//Set button text back to sign in
							appleSignInButtonLabel.setText(game.getResourceBundleHandler().getString("ui.settingMenu.appleSignIn"));
						}else{
							// Closes the gray layer before handing off to the platform sign-in
							// flow; the result comes back through signInCallBack on this menu.
							game.getUiCreater().getGrayLayer().close();
							game.getAppleSignInUtil().signIn(self);
						}
					}
					appleSignInButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}
			});
			if(iosVisible){
				mainPanel.addUiObject(this.appleSignInButton);
			}
			
			
			this.bigScreenBt = new ScreenTypeButton(this.game, 690, 60);
			this.bigScreenBt.setButtonName(game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.smallUI"));
			this.bigScreenBt.addTouchHandler(new EventHandler() {
				@Override
				public boolean handleDrag(int screenX, int screenY) {
					bigScreenBt.defaultHandleDrag(screenX, screenY);
					return true;
				}

				@Override
				public boolean handleTouchDown(int screenX, int screenY) {
					bigScreenBt.defaultHandleTouchDown(screenX, screenY);
					return true;
				}

				@Override
				public boolean handleTouchUp(int screenX, int screenY) {
					if (bigScreenBt.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
						// Saves the choice under "oScreenType", ticks this button, unticks the
						// other, and shows the shared notice message; the value only goes to
						// preferences here.
						game.getFileUtil().writePrefsString("oScreenType", "screen_large");
						
						//Screen type button
						smallScreenBt.setTickIsVisible(false);
						bigScreenBt.setTickIsVisible(true);
						game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.settingMenu.language.description"));
					}
					bigScreenBt.setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}
			});
			
			this.smallScreenBt = new ScreenTypeButton(this.game, 690, 170);
			this.smallScreenBt.setButtonName(game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.bigUI"));
			this.smallScreenBt.addTouchHandler(new EventHandler() {
				@Override
				public boolean handleDrag(int screenX, int screenY) {
					smallScreenBt.defaultHandleDrag(screenX, screenY);
					return true;
				}

				@Override
				public boolean handleTouchDown(int screenX, int screenY) {
					smallScreenBt.defaultHandleTouchDown(screenX, screenY);
					return true;
				}

				@Override
				public boolean handleTouchUp(int screenX, int screenY) {
					if (smallScreenBt.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
						game.getFileUtil().writePrefsString("oScreenType", "screen_small");
						
						//Screen type button
						smallScreenBt.setTickIsVisible(true);
						bigScreenBt.setTickIsVisible(false);
						game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("ui.settingMenu.language.description"));
					}
					smallScreenBt.setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}
			});
			
			// Initial ticks come from GameSetting.screenType, so at most one is ticked when it
			// equals SMALLSCREEN or LARGESCREEN.
			if(androidVisible){
				mainPanel.addUiObject(this.smallScreenBt);
				mainPanel.addUiObject(this.bigScreenBt);
				this.smallScreenBt.setTickIsVisible(GameSetting.screenType == GameSetting.SMALLSCREEN);
				this.bigScreenBt.setTickIsVisible(GameSetting.screenType == GameSetting.LARGESCREEN);
			}
			mainPanel.addUiObject(this.getCloseButton(1170, 650));
		}
		
		
		
		/**
		 * Builds the notification panel's frame and the scroller; the labels and toggles go into
		 * notificationUiList, which open(NOTIFICATIONPANEL) moves into the scroller panel.
		 */
		private void setNoticficationPanel() {

			notificationPanel = new Panel(this, 1280, 800);
			ResourceBundleHandler handler = this.game.getResourceBundleHandler();
			UIUtil.setUpPanelBgA(game, notificationPanel, 1280, 800, 1230, 710);
			TitleBar titleBar = new TitleBar(this.game);
			titleBar.setTitle(handler.getString("ui.settingMenu.notification.title"));
			titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630, 0, 0);
			notificationPanel.addUiObject(titleBar);
			
			this.scrollerPanel = new Panel(this, this.scrollerWidth, this.scrollerHeight);
			
			scroller = new ScrollPane(scrollerPanel);
			scrollerPanel.setScroller(scroller);
			// Only vertical scrolling is enabled, since the content is as wide as the scroller.
			scroller.setScrollingDisabled(true, false);
			
			

			scroller.setWidth(this.scrollerWidth);
			scroller.setHeight(this.scrollerHeight);
			// detectTouch subtracts this offset to turn menu coordinates into scroller-panel
			// coordinates.
			scroller.setPosition(17, 32);
	
	
			LabelWrapper tempLabel = null;

			
			//Header
				OutlineLabel headerLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
				tempLabel = new LabelWrapper(this.game,headerLabel,100, 1040);
				tempLabel.setSize(700, 60);
				tempLabel.setTextBounding(true, true);
				tempLabel.setText(handler.getString("ui.settingMenu.notification.farmNoti"));
				notificationUiList.add(tempLabel);
	
				OutlineLabel headerLabel1 = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
				LabelWrapper enableDoubleConfrList = new LabelWrapper(this.game,headerLabel1,100, 360);
				enableDoubleConfrList.setSize(700, 60);
				enableDoubleConfrList.setTextBounding(true, true);
				enableDoubleConfrList.setText(handler.getString("ui.settingMenu.enableDoubleConfrim"));
				notificationUiList.add(enableDoubleConfrList);

				OutlineLabel headerLabel2 = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
				tempLabel = new LabelWrapper(this.game,headerLabel2,100, 160);
				tempLabel.setSize(700, 60);
				tempLabel.setTextBounding(true, true);
				tempLabel.setText(handler.getString("ui.settingMenu.notification.fishNoti"));
				notificationUiList.add(tempLabel);

			//Notification's name
				String[] notificationNamesList = new String[]{
						"",
						"",
						"",
						"",
						handler.getString("ui.settingMenu.enableDiamondConfirm"),
						handler.getString("ui.settingMenu.notification.fishNoti"),
						"",
				};
				// Label y per entry index; entry 6 is placed at 460, between entries 3 (580) and 4
				// (260), so display order differs from index order.
				int[] notiTextPos = new int[]{940,820,700,580, 260, 60, 460};
	
				//crop
					notificationNamesList[0] = handler.getString("ui.settingMenu.notification.cropNoti");
				//animal
					notificationNamesList[1] = handler.getString("ui.settingMenu.notification.animalNoti");
				//building
					notificationNamesList[2] = handler.getString("ui.settingMenu.notification.buildingNoti");
				//trainNoti
					notificationNamesList[3] = handler.getString("ui.settingMenu.notification.trainNoti");
				//gem
					notificationNamesList[6] = handler.getString("ui.settingMenu.notification.gemNoti");
	
				// Each label index matches the toggle of the same index and the
				// GameSetting.isFunctionEnable slot it drives.
				for(int i = 0; i < notificationNamesList.length; ++i){
					ShadowLabel label = game.getLabelManager().getLabel(36, LabelManager.c_4a2a00);
					LabelWrapper labelWrapper  = new LabelWrapper(game,label, 0, 0);
					labelWrapper.setPosition(200, notiTextPos[i], 0, 0);
					labelWrapper.setSize(700, 60);
					labelWrapper.setTextBounding(true, true);
					labelWrapper.setText(notificationNamesList[i]);
					notificationUiList.add(labelWrapper);
				}
	
	
			//Button
			int[] yValues = new int[]{900,780,660,540,220, 20, 420};

			for(int i = 0; i < 7; ++i){
				Button notiButton = new Button(game,950,yValues[i]+10);
				notiButton.setupGraphic(game.getGraphicManager().getAltas(76).createSprite("button_off"));
				notiButton.setupAdditionalGraphic(game.getGraphicManager().getAltas(76).createSprite("button_on"));
				notiButton.setSize(100, 100);
	
				int index = i;
				notiButton.addTouchHandler(new EventHandler() {
					@Override
					public boolean handleDrag(int screenX, int screenY) {
						notiButton.defaultHandleDrag(screenX, screenY);
						return true;
					}
	
					@Override
					public boolean handleTouchDown(int screenX, int screenY) {
						notiButton.defaultHandleTouchDown(screenX, screenY);
						return true;
					}
	
					@Override
					public boolean handleTouchUp(int screenX, int screenY) {
						if (notiButton.getState() == Button.TOUCHIN_STATE) {
							handleNotificationButton(index);
							// Redraws from the flag after it has been flipped, so the graphic
							// always shows the stored value, not a guess.
							notiButton.switchGraphic(GameSetting.isFunctionEnable[index]);
						}
						notiButton.setState(Button.TOUCHOUT_STATE);
	
						return true;
					}
				});
				notiButton.switchGraphic(GameSetting.isFunctionEnable[i]);
				notificationUiList.add(notiButton);
			}
			notificationPanel.addUiObject(this.getCloseButton(1170, 650));
		}
		
		/**
		 * Changes text only when GameSetting.STORE is 3, the same condition under which the Apple
		 * button was added; it reads the live signed-in state from the sign-in utility.
		 */
		private void updateAppleSignInButtonLabel() {
			if(GameSetting.STORE == 3) {
				if(game.getAppleSignInUtil().isSignedIn()) {
					this.appleSignInButtonLabel.setText(game.getResourceBundleHandler().getString("ui.settingMenu.appleSignOut"));
				}else {
					this.appleSignInButtonLabel.setText(game.getResourceBundleHandler().getString("ui.settingMenu.appleSignIn"));
				}
			}

		}
		/*Panel*/
	
		/*button handler*/
			private void handleNotificationButton(int buttonIndex) {
				// Indexes 0 to 6 each flip their own isFunctionEnable entry; any other index does
				// nothing.
				switch (buttonIndex) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					if(GameSetting.isFunctionEnable[buttonIndex])
						GameSetting.isFunctionEnable[buttonIndex] = false;
					else
						GameSetting.isFunctionEnable[buttonIndex] = true;
					break;
				}
			}
			
			/**
			 * Handles the five long buttons by index; cases 2 and 3 close the gray layer and
			 * reopen the menu on another panel, and open() then opens the gray layer again.
			 */
			private void handleMainPanelLongButton(int buttonIndex) {
				switch (buttonIndex) {
					case 0:
						// Disconnecting resets the label to the connect text at once; connecting
						// goes through the friend menu.
						if(GameSetting.isFacebookConnected){
							this.game.getUiCreater().getFriendMenu().disConnectFacebook();
							this.facebookBtLabelWrap.setText(game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.facebookCon"));
						}else{
							this.game.getUiCreater().getGrayLayer().close();
							this.game.getUiCreater().getFriendMenu().connectFacebook();
						}
					break;
					case 1:
						John.showFarmNameInputDialog(game,null);
					break;
					case 2:
						this.game.getUiCreater().getGrayLayer().close();
						this.game.getUiCreater().getSettingMenu().open(NOTIFICATIONPANEL);
						
					break;
					case 3:
						//language
						this.game.getUiCreater().getGrayLayer().close();
						this.game.getUiCreater().getSettingMenu().open(LANGUAGEPANEL);
					break;
					case 4:
						
						// Returns early while a Google registration is pending, so the tap neither
						// signs out nor starts another sign-in.
						if(GameSetting.isRegisteringGoogleId) return;
						if(GameSetting.isGoogleConnected) {
							GameSetting.isGoogleConnected = false;
							this.game.getGoogleSignInUtil().signOut();
							this.googleBtLabelWrap.setText(game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.googleCon"));
						}else {
							this.game.getUiCreater().getGrayLayer().close();
							this.game.getGoogleSignInUtil().signIn(new GoogleSignInCallBack() {

								@Override
								public void signInCallBack(boolean status, String token, String codeOrEditorId) {
									// Only a successful sign-in passes the token and code on for
									// server registration; a failure does nothing.
									if(status) { 
										game.getSendAndFetchManager().handleGoogleIdRegister(token, codeOrEditorId);
									}
								}
								
							});
						}
						
					break;
				}
			}
			
			/**
			 * Toggles music (index 0) or sound (index 1) and updates the button graphic to the new
			 * state.
			 */
			private void handleMainPanelShortButton(int buttonIndex, Button button) {
				
				switch (buttonIndex) {
				case 0:
					if (GameSetting.isMusicEnable) {
						GameSetting.isMusicEnable = false;
						// Turning music off stops background track A; turning it on restarts it,
						// or first picks a track by world type when none is loaded.
						game.getMusciManager().stopBgMusicA();
					} else {
						GameSetting.isMusicEnable = true;
						
						MusicManager manager = game.getMusciManager();
						// When no track A is loaded, one is chosen by world type, with type 3
						// getting the fish-pond music; otherwise the loaded track resumes.
						if(manager.isBackgroundANull()) {
							//fish pond
							if(game.getMessageHandler().getWorldType() == 3)
							{
								manager.playFishPondMusic();
							}else {
								manager.playFarmWorldMusic();
							}
						}else {
							manager.playBgMusicA();
						}
					}
					button.switchGraphic(!GameSetting.isMusicEnable);
					break;
				case 1:
					if (GameSetting.isSoundEnable) {
						GameSetting.isSoundEnable = false;
						// Sound works like music but on background track B, choosing a fish-pond
						// or default track when none is loaded.
						game.getMusciManager().stopBgMusicB();
					} else {
						GameSetting.isSoundEnable = true;
						
						MusicManager manager = game.getMusciManager();
						if(manager.isBackgroundBNull()) {
							//fish pond
							if(game.getMessageHandler().getWorldType() == 3)
							{
								manager.playFishPondBirdMusic();
							}else {
								manager.playBirdSound();
							}
						}else {
							manager.playBgMusicB();
						}
					}
					button.switchGraphic(!GameSetting.isSoundEnable);
					break;
				}
			}
		/*button handler*/
	
	
	
	
	
	
	/*Appearing*/
		@Override
		public void open() {
			// Setting NEEDTOAPPEAR_STATE with appearingState at 0 makes the next showAppear start
			// the scale-in from half size.
			this.state = NEEDTOAPPEAR_STATE;
			this.setVisible(true);
			this.game.getUiCreater().getGrayLayer().open(this);
			// Closes the production, timer and storage pop-ups so they do not stay open over the
			// settings menu.
			closeOpponent();
			this.refreshMenu();
		}
		
		/**
		 * Currently only refreshes the Apple button text.
		 */
		public void refreshMenu() {
			this.updateAppleSignInButtonLabel();
		}
		
		private void closeOpponent() {
			this.game.getUiCreater().getProductCreationPanel().closePanel();
			this.game.getUiCreater().getProductionTimerBar().closeTimeBar();
			this.game.getUiCreater().getStoragePanel().close();
		}
		
		@Override
		public void showAppear(float deltaTime) {
			if (state == NEEDTOAPPEAR_STATE) {
				if (appearingState == 0) {
					appearingState = 1;
					// The animation starts at time 0.25, so the first frame is scaled by 0.5.
					// After that, time/timeToAppear grows from 0.5 to 1 over the remaining
					// 0.25 seconds.
					time = timeToAppear * 0.5f;
					this.setScale(fitScreenScaleX * (time / timeToAppear), fitScreenScaleY * (time / timeToAppear));
					this.adjustPosition();
				} else if (appearingState == 1) {
					// Adds each frame's delta; e.g. with 0.25 already counted, a 0.1 frame gives
					// 0.35 / 0.5 = 0.7 of the fit-screen scale.
					time += deltaTime;
					this.setScale(fitScreenScaleX * (time / timeToAppear), fitScreenScaleY * (time / timeToAppear));
					// The last frame can overshoot (0.51 would scale to 1.02), so the scale is
					// snapped to the exact fit-screen scale before marking the menu as appeared.
					if (time >= timeToAppear) {
						appearingState = 0;
						this.setScale(fitScreenScaleX, fitScreenScaleY);
						state = APPEAR_STATE;
					}
	
				}
			}
		}
	
		@Override
		public void close() {
			this.state = NEEDTODISAPPEAR_STATE;
			// Resetting appearingState makes the next open start the animation over instead of
			// continuing a half-finished one.
			this.appearingState = 0;
			this.setVisible(false);
		}
	/*Appearing*/
		
		
		
	/*AppleSign in*/
	@Override
	public void checkHasAuthorizedIdCallBack(boolean status) {
		// Clears the pending-check flag and refreshes the label only while the menu is shown; any
		// exception is caught and dropped here.
		try {
			this.hasCheckingAppleAuthorizedId = false;
			if(this.isVisible()) this.updateAppleSignInButtonLabel();
		}
		catch(Exception ex) {
		}
	}

	@Override
	public void signInCallBack(boolean status, String token, String codeOrEditorId) {
		this.updateAppleSignInButtonLabel();
		// Unlocks the Apple button whether sign-in succeeded or failed; only success passes the
		// token and code on for registration.
		this.appleSignInButton.setIsLock(false);
		if(status) {
			game.getSendAndFetchManager().handleAppleIdRegister(token, codeOrEditorId);
		}
	}
	/*AppleSign in*/
	
	/*Touch handler*/
		@Override
		public TouchAble detectTouch(int screenX, int screenY,
				int pointer, int button) {
			
			// Converts the touch into the menu's own unscaled coordinates, so the bounds test can
			// use the fixed 1280x800 size.
			coor.set(screenX, screenY);
			this.parentToLocalCoordinates(coor);
			if (coor.x < 0 || coor.x > MENUWIDTH || coor.y < 0 || coor.y > MENUHEIGHT) {
				return null;
			}
		
			TouchAble touchAble = null;
			switch (this.currentPanelIndex) {
			case MAINPANEL:
				// The main panel has no scroller, so only its own objects are tested.
				touchAble = this.mainPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);
				break;
			case NOTIFICATIONPANEL:
				touchAble = this.notificationPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);
				
				// The panel's frame and close button are tested first; only on a miss inside the
				// scroller's rectangle is the scroller panel tested, with coordinates shifted by
				// the scroller's (17, 32) position.
				if (touchAble == null && coor.x >= scroller.getX()
						&& coor.x <= scroller.getX() + this.scrollerWidth && coor.y >= scroller.getY()
						&& coor.y <= scroller.getY() + this.scrollerHeight) {
					touchAble = this.scrollerPanel.detectTouch(
							(int) (coor.x - scroller.getX()),
							(int) (coor.y - scroller.getY()),
							pointer,
							button
					);
				}
				break;
			case LANGUAGEPANEL:
				touchAble = this.languagePanel.detectTouch((int)coor.x, (int)coor.y, pointer, button);
				if (touchAble == null && coor.x >= scroller.getX()
						&& coor.x <= scroller.getX() + this.scrollerWidth && coor.y >= scroller.getY()
						&& coor.y <= scroller.getY() + this.scrollerHeight) {
					touchAble = this.scrollerPanel.detectTouch(
							(int) (coor.x - scroller.getX()),
							(int) (coor.y - scroller.getY()),
							pointer,
							button
					);
				}
				break;
			}
			// Returning the menu itself when nothing was hit makes any touch inside the menu count
			// as handled.
			if (touchAble != null) {
				return touchAble;
			} else {
				return this;
			}
			
		}
	/*Touch handler*/
		
		/*Switch panel*/
		public void open(int panelIndex) {
			// Stored first so detectTouch routes touches to the panel being attached.
			this.currentPanelIndex = panelIndex;
			
			// Removes the previous panel and scroller, so only one panel is attached at a time.
			this.clearChildren();
			
			switch(panelIndex) {
				case NOTIFICATIONPANEL:
					this.scrollerPanel. replaceUiObjectList(this.notificationUiList);
					// The scroller content is made 300 taller than the notification panel, and
					// layout() is called so the ScrollPane uses the new height at once.
					this.scrollerPanel.setHeight(this.notificationPanel.getHeight() + 300);
					this.scroller.layout();
					this.addActor(this.notificationPanel);
					this.addActor(this.scroller);
					break;
				case MAINPANEL:
					// With Facebook turned off, Apple auth hides both login buttons and any other
					// method shows only Google; with Facebook on, only Facebook shows. Labels are
					// refreshed from the connected flags on every open.
					if(GameSetting.isTurnOffFacebook()) {
						if(GameSetting.getAuthMethod().equals("apple")) {
							this.facebookButton.setIsVisible(false);
							this.googleButton.setIsVisible(false);
						}else {
							this.facebookButton.setIsVisible(false);
							this.googleButton.setIsVisible(true);
							
							if(GameSetting.isGoogleConnected){
								googleBtLabelWrap.setText(game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.googleDis"));
							}else{
								googleBtLabelWrap.setText(game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.googleCon"));
							}
						}
					}else {
						this.facebookButton.setIsVisible(true);
						this.googleButton.setIsVisible(false);

						if(GameSetting.isFacebookConnected){
							facebookBtLabelWrap.setText(game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.facebookDis"));
						}else{
							facebookBtLabelWrap.setText(game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.facebookCon"));
						}
					}
					
					this.addActor(this.mainPanel);
					break;
				case LANGUAGEPANEL:				
					this.scrollerPanel. replaceUiObjectList(this.languageUiList);
					// 1900 holds the 12-row language grid, whose top row sits at y 1700.
					this.scrollerPanel.setHeight(1900);
					this.scroller.layout();
					this.addActor(this.languagePanel);
					this.addActor(this.scroller);
					break;
			}
			// Always ends in open(), so switching panels also replays the appear animation and
			// reopens the gray layer.
			this.open();
		}
		/*Switch panel*/
		
		public void dispose() {
			// Only the scroller panel is disposed here.
			this.scrollerPanel.dispose();
		}


		/**
		 * A 400x99 language button with a centred name label and a tick icon at its left that
		 * shows the current selection.
		 */
		private static class LanguageButton extends TransUiObjectHolder {
			private static final int width = 400;

			private LabelWrapper languageNameWrap;
			private GraphicItem tickIcon;


			public LanguageButton(FarmGame game) {
				// Placed at (0, 0) here; setLanguagePanel sets the grid position afterwards.
				super(game, 0, 0, 4, width, 99);
				this.setIsButton(true);
				this.setCanTransform(true);
				this.setupBackgroundGraphic(game.getGraphicManager().getAltas(76).findRegion("long_button_yellow"), 52, 52, 0, 0);
				//Label
					OutlineLabel label = game.getLabelManager().getCombinedFontOutlineLabel(30, Color.WHITE);
					this.languageNameWrap = new LabelWrapper(game, label, 0, 0);
					this.languageNameWrap.setSize(260, 60);
					this.languageNameWrap.setTextBounding(true, true);
					this.languageNameWrap.setLabelAlignment(1);

				//Tick Icon
					this.tickIcon = new GraphicItem(game, 0, 0);
					this.tickIcon.setupGraphic(game.getGraphicManager().getAltas(53).createSprite("ui-btn-tick"));
					this.tickIcon.setSize(75, 72);
				this.addUiObject(languageNameWrap, 80, 15);
				// The tick at (30, 5) and the label at (80, 15) sit side by side, so the 260-wide
				// label begins just past the 75-wide tick.
				this.addUiObject(tickIcon, 30, 5);
			}

			public void setLanguagename(String name){
				this.languageNameWrap.setText(name);

			}

			public void setTickIsVisible(boolean visible) {
				this.tickIcon.setIsVisible(visible);
			}

		}
	
	
	/**
	 * The same layout as LanguageButton, but placed where it is built; used for the two
	 * screen-size choices, where the tick marks the saved one.
	 */
	private static class ScreenTypeButton extends TransUiObjectHolder {
		private static final int width = 400;

		private LabelWrapper buttonNameWrap;
		private GraphicItem tickIcon;


		public ScreenTypeButton(FarmGame game, int x, int y) {
			super(game, x, y, 4, width, 99);
			this.setIsButton(true);
			this.setCanTransform(true);
			this.setupBackgroundGraphic(game.getGraphicManager().getAltas(76).findRegion("long_button_yellow"), 52, 52, 0, 0);
	
			
			//Label
				OutlineLabel label = game.getLabelManager().getCombinedFontOutlineLabel(30, Color.WHITE);
				this.buttonNameWrap = new LabelWrapper(game, label, 0, 0);
				this.buttonNameWrap.setSize(260, 60);
				this.buttonNameWrap.setTextBounding(true, true);
				this.buttonNameWrap.setLabelAlignment(1);

			//Tick Icon
				this.tickIcon = new GraphicItem(game, 0, 0);
				this.tickIcon.setupGraphic(game.getGraphicManager().getAltas(53).createSprite("ui-btn-tick"));
				this.tickIcon.setSize(75, 72);
				
			this.addUiObject(buttonNameWrap, 80, 15);
			this.addUiObject(tickIcon, 30, 5);
		}
		
		public void setButtonName(String name){
			this.buttonNameWrap.setText(name);
			
		}
		
		public void setTickIsVisible(boolean visible) {
			this.tickIcon.setIsVisible(visible);
		}
		
	}
	
	
	
}
