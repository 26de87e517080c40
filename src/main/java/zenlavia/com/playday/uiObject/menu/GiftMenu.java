/*
 * Builds and runs a two-page gift book menu with a turning-page animation, a cover page holding
 * letters, and pages offering mystery gift packages. The constructor picks a phone or tablet
 * layout from the screen type and fills contentHolders, the per-page content that getContent hands
 * out by page number. draw and update show only the left and right pages that exist for the
 * current page numbers, plus the middle pages while a page is turning. Letters passed to
 * setLetterDatas go to the LetterController, and any Facebook data attached to them is handed to a
 * FetchPhotoManager, which update polls until it reports the work finished. One package slot
 * rotates: its id and end time are kept in shared preferences, so it stays the same across
 * launches until it expires.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.util.Iterator;
import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.calnoNia.building.dataHolder.LetterData;
import zenlavia.com.playday.calnoNia.building.dataHolder.MysteryPackage;
import zenlavia.com.playday.server.FetchPhotoManager;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.GiftUIHolder;
import zenlavia.com.playday.uiObject.menu.subMenu.LetterController;

/**
 * Coordinates are relative to the book's spine: the left page starts at -PAGEWIDTH and the right
 * page at 0, so xReferStage marks the centre fold rather than the menu's left edge.
 */
public class GiftMenu extends PaperMenu
{
	/**
	 * Shared-preference key under which the id of the current rotating package is stored.
	 */
	public static final String packageRefId = "gift_package_id";
	/**
	 * Shared-preference key for the rotating package's end time, in the same milliseconds as
	 * FarmGame.currentTimeMillis().
	 */
	public static final String timeEndRefId = "gift_package_time_end";
	/**
	 * These sizes are static, so the tablet values written by the constructor are seen by every
	 * reader of GiftMenu's sizes, not only by one instance.
	 */
	public static int MENUHEIGHT = 720;
	public static int MENUWIDTH = 1280;
	public static int PAGEHEIGHT = 690;
	public static int PAGEWIDTH = 510;

	private Button closeButton;
	private LetterController letterController;

	/**
	 * Number of pages: 6 for the phone layout (one gift per page) and 4 for the tablet layout (two
	 * gifts per page); it is also the first dimension of contentHolders.
	 */
	private int pageNum = 6;
	/**
	 * Passed to GiftUIHolder.create so each gift holder builds the matching layout.
	 */
	private int UIVersion = 1; // 0 = phone, 1 = pad
	/**
	 * Starts true so update does not poll the photo manager until setLetterDatas has started a
	 * fetch.
	 */
	private boolean hasFetchAllPhoto = true;
	/**
	 * Called once by close and then cleared, so a tutorial step is notified of only the next
	 * close.
	 */
	private TutorialAction closeListener = null;

	/**
	 * The side pages show the open spread; the middle pair is drawn only while a page is being
	 * turned.
	 */
	private GiftUIHolder.GiftPage leftSide, rightSide, middleLeft, middleRight;
	/**
	 * Indexed [page][slot]; the phone layout has one slot per page and other layouts have two.
	 */
	private UiObjectHolder contentHolders[][];
	private LabelWrapper cardNoLabelWrap;
	private GraphicItem smallCardGraphicItem;
	private FetchPhotoManager fetchPhotoManager;

	private com.badlogic.gdx.utils.Array<LetterData> letterDatas;
	private LinkedList<FacebookData> facebookDatas;
	/**
	 * Staging list of Facebook data found in the latest batch of letters, copied into
	 * facebookDatas only when that list is empty.
	 */
	private LinkedList<FacebookData> facebookDatasBuffer;

	/**
	 * The order matters: sizes must be final before scaling and centring, and pageNum must be set
	 * before contentHolders is allocated and the content builders index it.
	 */
	public GiftMenu ( FarmGame game, int x, int y )
	{
		super(game, x, y);

		// The static sizes and pageNum are changed before any of them is read below.
		if ( GameSetting.screenType == GameSetting.LARGESCREEN )
		{
			// Set up for tablet screen
			MENUWIDTH = 1533;
			MENUHEIGHT = 1035;
			PAGEWIDTH = 766;
			PAGEHEIGHT = 1035;
			pageNum = 4;
		}

		setVisible(false);

		// set size and origin
		setWidth(MENUWIDTH);
		setHeight(MENUHEIGHT);

		// calulating scale to support multi-screen
		setScaleFitScreen(getWidth(), getHeight());

		// After centring, half the scaled width is added so the reference x sits on the spine; for
		// example a width of 1280 at scale 1 moves it right by 640.
		makeItCenterToScreen(getWidth(), getHeight());
		setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);
		xReferScreen += getWidth() * scaleX * 0.5;

		// Columns of the draw transform: x axis, y axis, z axis, and translation in vectors[3].
		// draw overwrites the scale and translation each frame.
		vectors = new Vector3[4];
		vectors[0] = new Vector3(1.0f, 0.0f, 0.0f);
		vectors[1] = new Vector3(0.0f, 1.0f, 0.0f);
		vectors[2] = new Vector3(0.0f, 0.0f, 1.0f);
		vectors[3] = new Vector3(0.0f, 0.0f, 0.0f);

		transformMatrix = new Matrix4();
		oldTransformMatrix = new Matrix4();

		leftSide = new GiftUIHolder.GiftPage(game, this, -PAGEWIDTH, 0);
		rightSide = new GiftUIHolder.GiftPage(game, this, 0, 0);

		middleLeft = new GiftUIHolder.GiftPage(game, this, -PAGEWIDTH, 0);
		middleRight = new GiftUIHolder.GiftPage(game, this, 0, 0);

		leftSide.setMenuParent(this);
		rightSide.setMenuParent(this);

		middleLeft.setMenuParent(this);
		middleRight.setMenuParent(this);

		// The right page starts at the last page number, and the left page number is reset to 0 by
		// resetMenu.
		currentRightPageNo = pageNum;

		if ( GameSetting.screenType == GameSetting.SMALLSCREEN )
		{
			contentHolders = new UiObjectHolder[pageNum][1];
		}
		else
		{
			contentHolders = new UiObjectHolder[pageNum][2];
		}

		// The right page starts on page 1, the first content page after the cover.
		rightSide.setPageNo(1, pageNum);

		pageWidth = PAGEWIDTH;
		pageHeight = PAGEHEIGHT;

		// Labels and graphics created below are shared between the layout builders, so they must
		// exist before createContent_phone or createContent_pad runs.
		addController();

		// init cardNo label
		OutlineLabel outlineLabel = game.getLabelManager().getOutlineLabel(48, Color.WHITE);
		cardNoLabelWrap = new LabelWrapper(game, outlineLabel, 0, 0);
		cardNoLabelWrap.setSize(250, 60);
		cardNoLabelWrap.setLabelAlignment(16);

		smallCardGraphicItem = new GraphicItem(game, 0, 0);
		smallCardGraphicItem.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("gift_cards_small"));
		// The small card is shrunk to 70% of its sprite size, so a 100 by 80 sprite becomes 70 by
		// 56.
		smallCardGraphicItem.setSize((int)(smallCardGraphicItem.getWidth() * 0.7f), (int)(smallCardGraphicItem.getHeight() * 0.7f));

		// Uses the same screen-type test as the contentHolders allocation, so the phone builder
		// gets its one-slot rows.
		if ( GameSetting.screenType == GameSetting.SMALLSCREEN )
		{
			UIVersion = 0;
			createContent_phone();
		}
		else
		{
			UIVersion = 1;
			createContent_pad();
		}

		// One photo manager is kept for the menu's whole life and is reused by setLetterDatas and
		// update.
		fetchPhotoManager = new FetchPhotoManager(game, 1);

		letterDatas = new com.badlogic.gdx.utils.Array<LetterData>();
		facebookDatas = new LinkedList<FacebookData>();
		facebookDatasBuffer = new LinkedList<FacebookData>();
	}

	/**
	 * Closes the production panel, the production timer bar and the storage panel so none of them
	 * stays open over the book.
	 */
	private void closeOpponent ()
	{
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
	}

	/**
	 * Tablet layout across four pages: page 0 is the title page with the card counter, pages 1 and
	 * 2 each hold two gift holders side by side, and page 3 is the back cover with the logo.
	 */
	private void createContent_pad ()
	{
		// index 0
		contentHolders[0][0] = new UiObjectHolder(game, 0, 0, 6, PAGEWIDTH, PAGEHEIGHT);

		GraphicItem topTitle = new GraphicItem(game, 0, 0);
		topTitle.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("giftes_title"));
		topTitle.setSize(618, 504);

		GraphicItem lineSprite1 = new GraphicItem(game, 0, 0);
		lineSprite1.setupGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_b"), 82, 82, 0, 0);
		lineSprite1.setSize(695, lineSprite1.getHeight());

		GraphicItem lineSprite2 = new GraphicItem(game, 0, 0);
		lineSprite2.setupGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_d"), 82, 82, 0, 0);
		lineSprite2.setSize(695, lineSprite2.getHeight());

		LabelWrapper cardTitle = new LabelWrapper(game, game.getLabelManager().getLabel(48, LabelManager.defaultColor), 0, 0);
		cardTitle.setSize(PAGEWIDTH - 150, 60);
		cardTitle.setTextBounding(true, true);
		cardTitle.setLabelAlignment(1);
		cardTitle.setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.count"));

		// Horizontal positions centre each item on the page: (PAGEWIDTH - width) * 0.5, so a
		// 695-wide line on a 766-wide page sits at x 35.
		contentHolders[0][0].addUiObject(topTitle, (int)((PAGEWIDTH - topTitle.getWidth()) * 0.5f), 490);
		contentHolders[0][0].addUiObject(lineSprite1, (int)((PAGEWIDTH - lineSprite1.getWidth()) * 0.5f), 420);
		contentHolders[0][0].addUiObject(lineSprite2, (int)((PAGEWIDTH - lineSprite2.getWidth()) * 0.5f), 67);

		contentHolders[0][0].addUiObject(cardNoLabelWrap, 200, 160);
		// The small card's x is taken from the label's x plus its width plus 10, so it sits just
		// to the right of the counter text.
		contentHolders[0][0].addUiObject(smallCardGraphicItem, (int)(cardNoLabelWrap.getPoX() + cardNoLabelWrap.getWidth() + 10), 160);
		contentHolders[0][0].addUiObject(cardTitle, (int)((PAGEWIDTH - cardTitle.getWidth()) * 0.5f), 300);

		// index 1
		contentHolders[1][0] = getGiftUIHolder("a", "decoration-300", 5);

		// index 2
		contentHolders[1][1] = getGiftUIHolder("b", "decoration-301", 10);

		// index 3
		contentHolders[2][0] = getGiftUIHolder("c", "decoration-302", 15);

		// index 4
		contentHolders[2][1] = getGiftUIHolder(null, null, 0);

		// Each row is a two-page slot pair: x 20 for the left slot and x 388 for the right, with
		// the same values on both gift pages.
		contentHolders[1][0].setPosition(20.0f, 20.0f, 0.0f, 0.0f);
		contentHolders[1][1].setPosition(388.0f, 20.0f, 0.0f, 0.0f);
		contentHolders[2][0].setPosition(20.0f, 20.0f, 0.0f, 0.0f);
		contentHolders[2][1].setPosition(388.0f, 20.0f, 0.0f, 0.0f);

		// Back cover page, with the logo centred both ways.
		contentHolders[3][0] = new UiObjectHolder(game, 0, 0, 5, PAGEWIDTH, PAGEHEIGHT);

		GraphicItem coverGraphicItem = new GraphicItem(game, 0, 0);
		coverGraphicItem.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("back_page_logo"));
		coverGraphicItem.setSize(527, 523);

		contentHolders[3][0].addUiObject(coverGraphicItem, (int)((PAGEWIDTH - coverGraphicItem.getWidth()) * 0.5f), (int)((PAGEHEIGHT - coverGraphicItem.getHeight()) * 0.5f));

		// init letter controller
		letterController = new LetterController(game, -(int)(MENUWIDTH * 0.5f) + 50, 250);
		// The letter controller's x is in spine-relative units; half of 1533 truncates to 766, so
		// it starts at -716, on the left half of the book.
		letterController.setMenuParent(this);

		// The close button is placed 80 units in from the top-right corner of the page that starts
		// at the spine.
		closeButton = getCloseButton(PAGEWIDTH - 80, PAGEHEIGHT - 80);
		closeButton.setMenuParent(this);
	}

	/**
	 * Phone layout across six pages: title page, four gift pages with one holder each, then the
	 * back cover.
	 */
	private void createContent_phone ()
	{
		// index 0
		contentHolders[0][0] = new UiObjectHolder(game, 0, 0, 6, PAGEWIDTH, PAGEHEIGHT);

		GraphicItem topTitle = new GraphicItem(game, 0, 0);
		topTitle.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("giftes_title"));
		topTitle.setSize(442, 360);

		GraphicItem lineSprite1 = new GraphicItem(game, 0, 0);
		lineSprite1.setupGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_b"), 82, 82, 0, 0);
		lineSprite1.setSize(446, lineSprite1.getHeight());

		GraphicItem lineSprite2 = new GraphicItem(game, 0, 0);
		lineSprite2.setupGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_d"), 82, 82, 0, 0);
		lineSprite2.setSize(446, lineSprite2.getHeight());

		LabelWrapper cardTitle = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(48, Color.WHITE), 0, 0);
		cardTitle.setSize(PAGEWIDTH - 150, 60);
		cardTitle.setTextBounding(true, true);
		cardTitle.setLabelAlignment(1);
		cardTitle.setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.count"));

		// Smaller sizes and heights than the tablet layout, scaled to the 510 by 690 phone page.
		contentHolders[0][0].addUiObject(topTitle, (int)((PAGEWIDTH - topTitle.getWidth()) * 0.5f), 310);
		contentHolders[0][0].addUiObject(lineSprite1, (int)((PAGEWIDTH - lineSprite1.getWidth()) * 0.5f), 263);
		contentHolders[0][0].addUiObject(lineSprite2, (int)((PAGEWIDTH - lineSprite2.getWidth()) * 0.5f), 67);

		contentHolders[0][0].addUiObject(cardNoLabelWrap, 50, 120);
		contentHolders[0][0].addUiObject(smallCardGraphicItem, (int)(cardNoLabelWrap.getPoX() + cardNoLabelWrap.getWidth() + 10), 120);
		contentHolders[0][0].addUiObject(cardTitle, (int)((PAGEWIDTH - cardTitle.getWidth()) * 0.5f), 200);

		// index 1
		contentHolders[1][0] = getGiftUIHolder("a", "decoration-300", 5);

		// index 2
		contentHolders[2][0] = getGiftUIHolder("b", "decoration-301", 10);

		// index 3
		contentHolders[3][0] = getGiftUIHolder("c", "decoration-302", 15);

		// index 4
		contentHolders[4][0] = getGiftUIHolder(null, null, 0);

		// Pages 1 to 4 each hold one gift holder, all placed at (20, 20).
		for ( int i = 1; i < 5; ++i )
			for ( int j = 0; j < 1; ++j )
			{
				contentHolders[i][j].setPosition(20.0f, 20.0f, 0.0f, 0.0f);
			}

		// index 5
		contentHolders[5][0] = new UiObjectHolder(game, 0, 0, 5, PAGEWIDTH, PAGEHEIGHT);

		GraphicItem coverGraphicItem = new GraphicItem(game, 0, 0);
		coverGraphicItem.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("back_page_logo"));
		coverGraphicItem.setSize(377, 374);

		contentHolders[5][0].addUiObject(coverGraphicItem, (int)((PAGEWIDTH - coverGraphicItem.getWidth()) * 0.5f), (int)((PAGEHEIGHT - coverGraphicItem.getHeight()) * 0.5f));

		// init letter controller
		letterController = new LetterController(game, -(int)(MENUWIDTH * 0.5f) + 50, 150);
		// On phones the controller starts at -(1280 / 2) + 50 = -590, inside the left half.
		letterController.setMenuParent(this);

		closeButton = getCloseButton(PAGEWIDTH - 80, PAGEHEIGHT - 80);
		closeButton.setMenuParent(this);
	}

	/**
	 * A non-null suffix builds a fixed package "mystery_package_" + suffix with end time 0. A null
	 * suffix builds the rotating slot, restored from shared preferences or replaced with a new
	 * random package.
	 */
	private GiftUIHolder getGiftUIHolder ( String suffx, String id, int count )
	{
		GiftUIHolder giftUIHolder = null;

		if ( suffx != null )
		{
			MysteryPackage mysteryPackage = game.getGameSystemDataHolder().getWorldInforHolder().getMysteryPackage("mystery_package_" + suffx);

			// giftcard is read with Integer.parseInt, so a non-numeric value throws
			// NumberFormatException here.
			giftUIHolder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), 0L, id, count, mysteryPackage.mystery_package_id);
		}
		else
		{
			long lastPackageTime = game.getSharedPreference().getSharePreferencesLongValue(timeEndRefId);
			String packageId = game.getSharedPreference().getSharePreferencesStringValue(packageRefId);

			// A new package is drawn when the stored end time is already past, or when no id is
			// stored or the stored id is empty.
			if ( lastPackageTime < FarmGame.currentTimeMillis() || packageId == null || packageId.equals("") )
			{
				giftUIHolder = getNewRandomGiftUIHolder();
			}
			else
			{
				MysteryPackage mysteryPackage = game.getGameSystemDataHolder().getWorldInforHolder().getMysteryPackage(packageId);

				// Ids ending in "d" get the supply item pair and all others get the decoration
				// pair, matching the choice made in getNewRandomGiftUIHolder.
				if ( mysteryPackage.mystery_package_id.endsWith("d") == true )
				{
					giftUIHolder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), lastPackageTime, "supply-02-c", "supply-01-a", 4, mysteryPackage.mystery_package_id);
				}
				else
				{
					giftUIHolder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), lastPackageTime, "decoration-303", "decoration-102", 4, mysteryPackage.mystery_package_id);
				}
			}
		}

		return giftUIHolder;
	}

	/**
	 * Picks package "d" or "e" with equal chance, gives it an end time three days ahead, and saves
	 * both to shared preferences so later constructions reuse it until it expires.
	 */
	private GiftUIHolder getNewRandomGiftUIHolder ()
	{
		String[] packageAlphabet = new String[]{"d", "e"};
		// Math.random() is in [0, 1), so i is always 0 or 1 and stays inside the two-entry array.
		int i = (int)(Math.random() * packageAlphabet.length);

		// add 3 day to current time
		long timeEnd = FarmGame.currentTimeMillis() + 259200000L;

		MysteryPackage mysteryPackage = game.getGameSystemDataHolder().getWorldInforHolder().getMysteryPackage("mystery_package_" + packageAlphabet[i]);

		GiftUIHolder giftUIHolder = null;

		if ( packageAlphabet[i].equals("d") )
		{
			giftUIHolder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), timeEnd, "supply-02-c", "supply-01-a", 4, mysteryPackage.mystery_package_id);
		}
		else
		{
			giftUIHolder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), timeEnd, "decoration-303", "decoration-102", 4, mysteryPackage.mystery_package_id);
		}

		// Both values are written after the holder is built; getGiftUIHolder reads these same keys
		// on its next call.
		game.getSharedPreference().editSharePreferences(timeEndRefId, timeEnd);
		game.getSharedPreference().editSharePreferences(packageRefId, mysteryPackage.mystery_package_id);

		return giftUIHolder;
	}

	/**
	 * Puts the book back on its closed position: left page 0, right page at the last page, nothing
	 * held and no turn in progress.
	 */
	private void resetMenu ()
	{
		state = -1;
		currentLeftPageNo = 0;
		currentRightPageNo = pageNum;
		holdedPageNo = 0;
		scrollPercentage = 0.0f;
		shearY = 0.0f;
		scaleX = 1;
		isAutoScroll = false;
		// handleTouchDown is called 10 units right of the spine with auto scroll off, and auto
		// scroll is switched back on only after that call.
		handleTouchDown((int)(xReferStage + 10), 0);
		isAutoScroll = true;
	}

	@Override
	public void close ()
	{
		// Sets state 3, which open's state 1 replaces on the next open.
		state = 3;
		setVisible(false);

		// The listener is cleared after its callback, so a later close without a new
		// setCloseListener notifies nobody.
		if ( closeListener != null )
		{
			closeListener.callback();
			closeListener = null;
		}
	}

	/**
	 * Puts the new letters in front of the stored ones and passes the combined list to
	 * setLetterDatas, which clears the caller's list.
	 */
	public void combineLetterDatas ( LinkedList<LetterData> list )
	{
		// An empty list returns at once, leaving the stored letters as they are.
		if ( list.size() <= 0 )
		{
			return;
		}

		// append the letters already in the mail box behind the new ones
		for ( int i = 0; i < letterDatas.size; ++i )
		{
			list.add(letterDatas.get(i));
		}

		setLetterDatas(list);
	}

	/**
	 * Returns the control hit by a touch, the menu itself for a touch elsewhere on the book, or
	 * null outside it.
	 */
	@Override
	public TouchAble detectTouch ( int x, int y, int finger, int button )
	{
		int rightSideX = 0;

		if ( currentRightPageNo > 0 )
		{
			rightSideX = PAGEWIDTH;
		}

		// The hit area runs from one page width left of the spine to one page width right of it,
		// or only to the spine when no right page is shown. With scale 0.5, spine 640 and width
		// 510, x must be between 385 and 895.
		if ( x >= xReferStage - PAGEWIDTH * fitScreenScaleX && x <= xReferStage + rightSideX * fitScreenScaleX &&
				y >= yReferStage && y <= yReferStage + PAGEHEIGHT * fitScreenScaleY )
		{
			// Stage coordinates are turned into unscaled book coordinates before being passed on;
			// the close button is checked first, so it wins over any page content beneath it.
			TouchAble touchAble = closeButton.detectTouch((int)((x - xReferStage) / fitScreenScaleX), (int)((y - yReferStage) / fitScreenScaleY), finger, button);

			if ( touchAble != null )
			{
				return touchAble;
			}

			if ( currentLeftPageNo > 0 )
			{
				touchAble = leftSide.detectTouch((int)((x - xReferStage) / fitScreenScaleX), (int)((y - yReferStage) / fitScreenScaleY), finger, button);

				if ( touchAble != null )
				{
					return touchAble;
				}
			}

			if ( currentRightPageNo > 0 )
			{
				touchAble = rightSide.detectTouch((int)((x - xReferStage) / fitScreenScaleX), (int)((y - yReferStage) / fitScreenScaleY), finger, button);

				if ( touchAble != null )
				{
					return touchAble;
				}
			}

			// The letters are on the left side and can be touched only while the left page number
			// is 0.
			if ( currentLeftPageNo == 0 )
			{
				touchAble = letterController.detectTouch((int)((x - xReferStage) / fitScreenScaleX), (int)((y - yReferStage) / fitScreenScaleY), finger, button);

				if ( touchAble != null )
				{
					return touchAble;
				}
			}

			// A touch inside the book that hits no control still returns the menu, so it does not
			// fall through to what lies behind.
			return this;
		}

		return null;
	}

	/**
	 * Draws everything through a transform that scales by the menu's scale and moves the origin to
	 * the spine, then restores the batch's previous transform.
	 */
	@Override
	public void draw ( com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float parentAlpha )
	{
		// The old matrix is saved so it can be put back at the end and drawing after this menu is
		// not shifted or scaled.
		oldTransformMatrix.set(spriteBatch.getTransformMatrix());

		vectors[0].set(getScaleX(), 0.0f, 0.0f);
		vectors[1].set(0.0f, getScaleY(), 0.0f);
		vectors[3].set(xReferStage, yReferStage, 0.0f);

		transformMatrix.set(vectors[0], vectors[1], vectors[2], vectors[3]);

		spriteBatch.setTransformMatrix(transformMatrix);

		letterController.draw(spriteBatch, parentAlpha);

		if ( currentLeftPageNo > 0 )
			leftSide.draw(spriteBatch, parentAlpha);
		if ( currentRightPageNo > 0 )
			rightSide.draw(spriteBatch, parentAlpha);

		closeButton.draw(spriteBatch, parentAlpha);

		// During a turn the middle page is drawn with its width multiplied by the scaleX fold
		// factor and with a y-axis shear; the shear sign is reversed for a turn on the left so the
		// page leans the other way.
		if ( isScrolling == true )
		{
			vectors[0].set(scaleX * getScaleX(), 0.0f, 0.0f);

			if ( isScrollOnLeft == false )
			{
				vectors[1].set(shearY, getScaleY(), 0.0f);
			}
			else
			{
				vectors[1].set(-shearY, getScaleY(), 0.0f);
			}

			transformMatrix.set(vectors[0], vectors[1], vectors[2], vectors[3]);

			spriteBatch.setTransformMatrix(transformMatrix);

			if ( isScrollOnLeft == false )
				middleRight.draw(spriteBatch, parentAlpha);
			else
				middleLeft.draw(spriteBatch, parentAlpha);
		}

		// Restored on every path; without it the last transform, possibly sheared, would apply to
		// whatever the batch draws next.
		spriteBatch.setTransformMatrix(oldTransformMatrix);
	}

	/**
	 * Clears only the stored letter list; the letter controller and the Facebook data lists are
	 * left as they are.
	 */
	public void emptyMailBox ()
	{
		letterDatas.clear();
	}

	/**
	 * Returns the slots of one page: one entry on phones and two on other layouts.
	 */
	public UiObjectHolder[] getContent ( int pageNo )
	{
		return contentHolders[pageNo];
	}

	public LetterController getLetterController ()
	{
		return letterController;
	}

	public boolean isMailBoxEmpty ()
	{
		return letterDatas.size == 0;
	}

	/**
	 * Opening also shows the gray layer behind the menu, closes other panels, refreshes the card
	 * count and returns the book to its closed position.
	 */
	@Override
	public void open ()
	{
		state = 1;
		setVisible(true);

		game.getUiCreater().getGrayLayer().open(this);

		closeOpponent();
		updateCarnNoLabel();
		resetMenu();

		letterController.resetAllLetterVisibility();
	}

	/**
	 * Replaces the rotating package slot with a fresh random package, saving the new id and end
	 * time, and places it where the constructor placed it.
	 */
	public void regenerateRodomPackage ()
	{
		// The gray layer is closed only while the menu is visible.
		if ( isVisible() == true )
		{
			game.getUiCreater().getGrayLayer().close();
		}

		// The phone layout keeps the rotating slot on page 4, slot 0, and other layouts keep it on
		// page 2, slot 1.
		if ( GameSetting.screenType == GameSetting.SMALLSCREEN )
		{
			contentHolders[4][0] = getNewRandomGiftUIHolder();
			contentHolders[4][0].setPosition(20.0f, 20.0f, 0.0f, 0.0f);
		}
		else
		{
			contentHolders[2][1] = getNewRandomGiftUIHolder();
			contentHolders[2][1].setPosition(388.0f, 20.0f, 0.0f, 0.0f);
		}
	}

	/**
	 * Disposes the texture of each fetched photo under the same lock that setLetterDatas and
	 * update use on facebookDatas.
	 */
	public void releaseResource ()
	{
		synchronized ( facebookDatas )
		{
			Iterator<FacebookData> iterator = facebookDatas.iterator();
			FacebookData facebookData;

			while ( iterator.hasNext() )
			{
				facebookData = iterator.next();

				// Each dispose has its own try block, so a failure on one photo is logged and the
				// loop goes on to the rest.
				try
				{
					if ( facebookData.getPhoto() != null )
					{
						facebookData.getPhoto().getTexture().dispose();
					}
				}
				catch ( Exception e )
				{
					GeneralTool.println("Dispose GiftMenu Facebook Texture Error: " + e);
				}
			}
		}
	}

	/**
	 * Stores a one-shot listener that close calls and then clears.
	 */
	public void setCloseListener ( TutorialAction tutorialActionListener )
	{
		closeListener = tutorialActionListener;
	}

	/**
	 * Replaces the stored letters with the list, builds one letter per entry in the controller,
	 * and may start fetching Facebook photos. An empty list returns without changing anything.
	 */
	public void setLetterDatas ( LinkedList<LetterData> list )
	{
		if ( list.size() <= 0 )
		{
			return;
		}

		LetterData letterData;

		// Clearing first makes this a replacement: with 3 stored letters and a list of 2, the
		// result holds 2.
		letterDatas.clear();

		facebookDatasBuffer.clear();

		int count = 0;
		Iterator<LetterData> iterator = list.iterator();
		while ( iterator.hasNext() )
		{
			letterData = iterator.next();
			letterDatas.add(letterData);
			++count;

			if ( letterData.facebookData != null )
			{
				facebookDatasBuffer.add(letterData.facebookData);
			}
		}

		// The caller's list is emptied after the copy, so it cannot be reused as a letter source
		// afterwards.
		list.clear();

		// The controller is given the count first so it has letters to attach the data to.
		letterController.createLetters(count);
		letterController.setLetterDatas(letterDatas);

		// check facebook data
		synchronized ( facebookDatas )
		{
			// Photos are fetched only when facebookDatas is empty; otherwise this batch's buffered
			// entries stay in the buffer and are not added.
			if ( facebookDatas.size() == 0 )
			{
				Iterator<FacebookData> facebookIterator = facebookDatasBuffer.iterator();
				FacebookData facebookData;

				while ( facebookIterator.hasNext() )
				{
					facebookData = facebookIterator.next();
					facebookDatas.add(facebookData);
				}

				// start fetching photo
				fetchPhotoManager.startWork(facebookDatas);
				// Setting this false makes update poll the photo manager every frame until it
				// reports it has finished.
				hasFetchAllPhoto = false;
			}
		}

		// When the gift card stand exists in the world, it is flagged as having a letter.
		if ( game.getWorldCreater().getGiftCardStand() != null )
		{
			game.getWorldCreater().getGiftCardStand().setHasLetter(true);
		}
	}

	/**
	 * Assigns page numbers to the four page views. While a page is held, the right page shows the
	 * page after it and the middle pair shows it and the page before; with holdedPageNo 2, the
	 * right page shows 3, middleLeft shows 2 and middleRight shows 1.
	 */
	@Override
	protected void setPageNo ()
	{
		if ( holdedPageNo != 0 )
		{
			leftSide.setPageNo(currentLeftPageNo, pageNum);
			rightSide.setPageNo(holdedPageNo + 1, pageNum);

			middleLeft.setPageNo(holdedPageNo, pageNum);
			middleRight.setPageNo(holdedPageNo - 1, pageNum);
		}
		else
		{
			// With no page held, the spread is simply the left page number and the page after it.
			leftSide.setPageNo(currentLeftPageNo, pageNum);
			rightSide.setPageNo(currentLeftPageNo + 1, pageNum);
		}
	}

	/**
	 * Advances the auto scroll, updates only the views being drawn and the close button, then
	 * polls any photo fetch in progress.
	 */
	@Override
	public void update ( float deltaTime )
	{
		if ( isAutoScroll == true )
		{
			scroll(deltaTime);
		}

		// A page number of 0 means that side is not shown, so it is not updated, matching draw.
		if ( currentLeftPageNo > 0 )
			leftSide.update(deltaTime);
		if ( currentRightPageNo > 0 )
			rightSide.update(deltaTime);

		// The middle pages are updated only while a page is held.
		if ( holdedPageNo > 0 )
		{
			middleLeft.update(deltaTime);
			middleRight.update(deltaTime);
		}

		letterController.update(deltaTime);

		closeButton.update(deltaTime);

		// check fetching photo
		if ( hasFetchAllPhoto == false )
		{
			// hasFinishedWork is read under the facebookDatas lock, the same lock setLetterDatas
			// takes before it starts the work.
			fetchPhotoManager.update(deltaTime);

			synchronized ( facebookDatas )
			{
				if ( fetchPhotoManager.hasFinishedWork() == true )
				{
					hasFetchAllPhoto = true;
				}
			}
		}
	}

	/**
	 * Shows the player's gift card count against a fixed 40, for example "12/40" when the player
	 * holds 12 cards.
	 */
	public void updateCarnNoLabel ()
	{
		cardNoLabelWrap.setText(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount("giftcard") + "/40");
	}
}
