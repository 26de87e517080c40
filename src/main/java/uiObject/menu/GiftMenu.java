/*
 * Gift-card menu drawn as a book that turns pages. The pages are a cover with the gift-card count,
 * pages of mystery packages, a back page and a stack of letters, and page turning comes from
 * PaperMenu. The constructor chooses a layout from GameSetting.screenType: type 1 gets one holder
 * per page, and other types get two holders per page, with type 0 also enlarging the sizes and
 * cutting the book to four pages. setLetterDatas and combineLetterDatas feed letters to the
 * LetterController and hand the attached Facebook data to a FetchPhotoManager. update polls that
 * manager until it finishes, and releaseResource disposes the fetched photo textures, both locking
 * on the same list. draw renders the static pages with a scale-and-translate matrix and, while a
 * page turns, renders the turning page with a sheared matrix.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.FacebookData;
import calnoNia.building.dataHolder.LetterData;
import calnoNia.building.dataHolder.MysteryPackage;

import java.util.LinkedList;

import server.FetchPhotoManager;

import service.LabelManager;

import tool.GeneralTool;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.GiftUIHolder;
import uiObject.menu.subMenu.LetterController;

public class GiftMenu extends PaperMenu{
	/**
	 * Shared-preference keys that persist the random package id and its expiry time, so the same
	 * random package comes back until it expires.
	 */
	public static final String packageRefId = "gift_package_id";
	public static final String timeEndRefId = "gift_package_time_end";
	/**
	 * These four sizes are static and mutable: the constructor overwrites them for screen type 0,
	 * so every later reader of them sees the enlarged values.
	 */
	public static int MENUWIDTH = 1280;
	public static int MENUHEIGHT = 720;
	public static int PAGEWIDTH = 510;
	public static int PAGEHEIGHT = 690;
	private Button closeButton;
	private LetterController letterController;
	/**
	 * Page count of the book and the first dimension of contentHolders: 6 by default, 4 on screen
	 * type 0.
	 */
	private int pageNum = 6;
	private int UIVersion = 1;
	/**
	 * False only while a photo fetch started by setLetterDatas is running; update sets it back to
	 * true once the manager reports it has finished.
	 */
	private boolean hasFetchAllPhoto = true;
	private TutorialAction closeListener = null;
	
	private GiftUIHolder.GiftPage leftSide,rightSide, middleLeft, middleRight;
	/**
	 * Indexed [page][slot], with one slot per page on screen type 1 and two otherwise; slots that
	 * createContent does not fill stay null.
	 */
	private UiObjectHolder[][] contentHolders;
	private LabelWrapper cardNoLabelWrap;
	
	private FetchPhotoManager fetchPhotoManager;
	private Array<LetterData> letterDatas;
	/**
	 * facebookDatas is the list given to fetchPhotoManager and also the lock object; the buffer
	 * gathers candidates from each batch of letters.
	 */
	private LinkedList<FacebookData> facebookDatas;
	private LinkedList<FacebookData> facebookDatasBuffer;
	
	public GiftMenu(FarmGame farmGame, int positionX, int positionY) {
		super(farmGame, positionX, positionY);
		if(GameSetting.screenType == 0){
			MENUWIDTH = 1533;
			MENUHEIGHT = 1035;
			PAGEWIDTH = 766;
			PAGEHEIGHT = 1035;
			pageNum = 4;
		}
		
		setVisible(false);
		setWidth(MENUWIDTH);
		setHeight(MENUHEIGHT);
		// Origin goes to the middle, and xReferScreen moves by half the scaled width so that the
		// reference x sits at the spine; for example, 1280 wide at scale 1 moves it by 640.
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(),getHeight());
		
		setOrigin((float)(MENUWIDTH*0.5), (float)(MENUHEIGHT*0.5));
		xReferScreen += getWidth() * scaleX * 0.5;
		
		// Columns of the matrix built in draw: x axis, y axis, z axis and translation; the z axis
		// is never changed afterwards.
		vectors = new Vector3[4];
		vectors[0] = new Vector3(1, 0, 0);
		vectors[1] = new Vector3(0, 1, 0);
		vectors[2] = new Vector3(0, 0, 1);
		vectors[3] = new Vector3(0, 0, 0);
		transformMatrix = new Matrix4();
		oldTransformMatrix = new Matrix4();
		
		// Left-hand pages start at -PAGEWIDTH so they extend left of the spine, while right-hand
		// pages start at 0; the middle pages are drawn only while a page turns.
		leftSide = new GiftUIHolder.GiftPage(farmGame, this, -PAGEWIDTH,0);
		rightSide = new GiftUIHolder.GiftPage(farmGame, this,0, 0);
		middleLeft = new GiftUIHolder.GiftPage(farmGame, this, -PAGEWIDTH, 0);
		middleRight = new GiftUIHolder.GiftPage(farmGame, this,0,0);
		leftSide.setMenuParent(this);
		rightSide.setMenuParent(this);
		middleLeft.setMenuParent(this);
		middleRight.setMenuParent(this);
		currentRightPageNo = pageNum;
		if(GameSetting.screenType == 1){	
			contentHolders = new UiObjectHolder[pageNum][1];
		}else{
			contentHolders = new UiObjectHolder[pageNum][2];
		}

		rightSide.setPageNo(1, pageNum);
		pageWidth = PAGEWIDTH;
		pageHeight = PAGEHEIGHT;

		addController();
		ShadowLabel noLabel = farmGame.getLabelManager().getLabel(false, 100, LabelManager.defaultColor);
		cardNoLabelWrap = new LabelWrapper(farmGame, noLabel, 0, 0);
		
		// UIVersion must be set before createContent runs, because getGiftUIHolder passes it to
		// GiftUIHolder.create.
		if(GameSetting.screenType == 1){
			this.UIVersion = 0;
			createContent_phone();
		}else{
			this.UIVersion = 1;
			createContent_pad();
		}
		
		fetchPhotoManager = new FetchPhotoManager(1);
		letterDatas = new Array<LetterData>();
		facebookDatas = new LinkedList<FacebookData>();
		facebookDatasBuffer = new LinkedList<FacebookData>();
	}
	
	public void setCloseListener(TutorialAction tutorialObject){
		closeListener = tutorialObject;
	}
	
	public LetterController getLetterController() {
		return letterController;
	}
	
	/**
	 * An empty list is ignored and the stored letters are kept; otherwise the stored letters are
	 * replaced by a copy, the LetterController is rebuilt for the new count, and the caller's list
	 * is emptied.
	 */
	public void setLetterDatas(LinkedList<LetterData> letterDatas){
		if(letterDatas.size() > 0){
			int totalLetterNum = 0;
			this.letterDatas.clear();
			facebookDatasBuffer.clear();
			for(LetterData data : letterDatas){
				this.letterDatas.add(data);
				totalLetterNum++;
				if(data.facebookData != null){
					facebookDatasBuffer.add(data.facebookData);
				}
			}
			
			letterDatas.clear();
			
			letterController.createLetters(totalLetterNum);
			letterController.setLetterDatas(this.letterDatas);
			
			// Photo fetching starts only while facebookDatas is still empty; it then takes the
			// buffered data and marks the fetch as pending.
			synchronized (facebookDatas) {
				if(facebookDatas.size() == 0){
					for(FacebookData data : facebookDatasBuffer){
						facebookDatas.add(data);
					}
					fetchPhotoManager.startWork(facebookDatas);
					hasFetchAllPhoto = false;
				}
			}
			
			// The gift card stand may be absent from the world, so its flag is set only when it
			// exists.
			if(game.getWorldCreater().getGiftCardStand() != null){
				game.getWorldCreater().getGiftCardStand().setHasLetter(true);
			}
		}
	}
	
	/**
	 * Letters already stored are appended after the incoming ones, so new letters come first: with
	 * 3 stored and 2 incoming, the 5 letters passed on have the new ones at indices 0 and 1; an
	 * empty incoming list changes nothing.
	 */
	public void combineLetterDatas(LinkedList<LetterData> letterDatas){
		if(letterDatas.size() > 0){
			for(int i=0;i<this.letterDatas.size;i++){
				letterDatas.add(this.letterDatas.get(i));
			}
			setLetterDatas(letterDatas);
		}
	}
	
	/**
	 * Clears only the stored array; the LetterController and the fetched photos are left as they
	 * are.
	 */
	public void emptyMailBox(){
		letterDatas.clear();
	}
	
	public boolean isMailBoxEmpty(){
		return letterDatas.size == 0;
	}
	
	/**
	 * Phone layout: page 0 is the cover, pages 1 to 3 hold fixed packages a, b and c, page 4 holds
	 * the random package and page 5 holds the back logo. Items are centred with (PAGEWIDTH -
	 * width) * 0.5, for example (510 - 442) * 0.5 = 34 for the title.
	 */
	private void createContent_phone(){
		contentHolders[0][0] = new UiObjectHolder(game, 0, 0, 5, PAGEWIDTH, PAGEHEIGHT);
		GraphicItem icon = new GraphicItem(game, 0, 0);
		icon.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("giftes_title"));
		icon.setSize(442, 360);
		
		GraphicItem upperLine = new GraphicItem(game, 0, 0);
		upperLine.setupGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_b"), 82, 82, 0, 0);
		upperLine.setSize(446, upperLine.getHeight());
		
		GraphicItem lowerLine = new GraphicItem(game, 0, 0);
		lowerLine.setupGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_d"), 82, 82, 0, 0);
		lowerLine.setSize(446, lowerLine.getHeight());
		
		final ShadowLabel label = game.getLabelManager().getLabel(false, 100,  LabelManager.defaultColor);
		label.setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.count"));
		
		contentHolders[0][0].addUiObject(icon,(int)((PAGEWIDTH - icon.getWidth()) * 0.5F),310);
		contentHolders[0][0].addUiObject(upperLine,(int)((PAGEWIDTH - upperLine.getWidth()) * 0.5F),263);
		contentHolders[0][0].addUiObject(lowerLine,(int)((PAGEWIDTH - lowerLine.getWidth()) * 0.5F),67);
		// Placed at x 0 for now; updateCarnNoLabel centres it again each time its text changes.
		contentHolders[0][0].addUiObject(cardNoLabelWrap, 0, 140);
		contentHolders[0][0].addLabel(label,(int)((PAGEWIDTH - label.getTextBoundWidth()) * 0.5F),200);
		
		contentHolders[1][0] = getGiftUIHolder("a", "decoration-300", 5);
		contentHolders[2][0] = getGiftUIHolder("b", "decoration-301", 10);
		contentHolders[3][0] = getGiftUIHolder("c", "decoration-302", 15);
		// A null id selects the stored random package, or a new one if the stored one has expired.
		contentHolders[4][0] = getGiftUIHolder(null, null, 0);
		for (int i = 1; i < 5; i++) {
			for (int j = 0; j < 1; j++) {
				contentHolders[i][j].setPosition(20, 20, 0, 0);
			}
		}

		contentHolders[5][0] = new UiObjectHolder(game, 0, 0, 5, PAGEWIDTH, PAGEHEIGHT);
		GraphicItem icon1 = new GraphicItem(game, 0, 0);
		icon1.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("back_page_logo"));
		icon1.setSize(377, 374);
		contentHolders[5][0].addUiObject(icon1,(int)((PAGEWIDTH - icon1.getWidth()) * 0.5F),(int)((PAGEHEIGHT - icon1.getHeight()) * 0.5F));
		// Letters sit left of the spine: -(int)(1280 * 0.5) + 50 = -590.
		letterController = new LetterController(game, -(int)(MENUWIDTH*0.5)+50, 150);
		letterController.setMenuParent(this);
		closeButton = getCloseButton(PAGEWIDTH-80, PAGEHEIGHT-80);
		closeButton.setMenuParent(this);
	}
	
	/**
	 * Two-slot layout: page 1 holds packages a and b, page 2 holds c and the random package at x
	 * 20 and 388, and page 3 holds the back logo. On screen type 0 the letter x is -(int)(1533 *
	 * 0.5) + 50 = -716.
	 */
	private void createContent_pad(){
		contentHolders[0][0] = new UiObjectHolder(game, 0, 0, 5, PAGEWIDTH, PAGEHEIGHT);
		GraphicItem icon = new GraphicItem(game, 0, 0);
		icon.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("giftes_title"));
		icon.setSize(618, 504);
		
		GraphicItem upperLine = new GraphicItem(game, 0, 0);
		upperLine.setupGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_b"), 82, 82, 0, 0);
		upperLine.setSize(695, upperLine.getHeight());
		
		GraphicItem lowerLine = new GraphicItem(game, 0, 0);
		lowerLine.setupGraphic(game.getGraphicManager().getAltas(62).findRegion("bg_line_d"), 82, 82, 0, 0);
		lowerLine.setSize(695, lowerLine.getHeight());
		
		final ShadowLabel label = game.getLabelManager().getLabel(false, 100,  LabelManager.defaultColor);
		label.setText(game.getResourceBundleHandler().getString("ui.giftcardMenu.count"));
		
		contentHolders[0][0].addUiObject(icon,(int)((PAGEWIDTH - icon.getWidth()) * 0.5F),490);
		contentHolders[0][0].addUiObject(upperLine,(int)((PAGEWIDTH - upperLine.getWidth()) * 0.5F),420);
		contentHolders[0][0].addUiObject(lowerLine,(int)((PAGEWIDTH - lowerLine.getWidth()) * 0.5F),67);
		contentHolders[0][0].addUiObject(cardNoLabelWrap, 0, 240);
		contentHolders[0][0].addLabel(label,(int)((PAGEWIDTH - label.getTextBoundWidth()) * 0.5F),300);
		
		contentHolders[1][0] = getGiftUIHolder("a", "decoration-300", 5);
		contentHolders[1][1] = getGiftUIHolder("b", "decoration-301", 10);
		contentHolders[2][0] = getGiftUIHolder("c", "decoration-302", 15);
		contentHolders[2][1] = getGiftUIHolder(null, null, 0);
		
		contentHolders[1][0].setPosition(20, 20, 0, 0);
		contentHolders[1][1].setPosition(388, 20, 0, 0);
		contentHolders[2][0].setPosition(20, 20, 0, 0);
		contentHolders[2][1].setPosition(388, 20, 0, 0);

		contentHolders[3][0] = new UiObjectHolder(game, 0, 0, 5, PAGEWIDTH, PAGEHEIGHT);
		GraphicItem icon1 = new GraphicItem(game, 0, 0);
		icon1.setupGraphic(game.getGraphicManager().getAltas(62).createSprite("back_page_logo"));
		icon1.setSize(527, 523);
		contentHolders[3][0].addUiObject(icon1,(int)((PAGEWIDTH - icon1.getWidth()) * 0.5F),(int)((PAGEHEIGHT - icon1.getHeight()) * 0.5F));
		letterController = new LetterController(game, -(int)(MENUWIDTH*0.5)+50, 250);
		letterController.setMenuParent(this);
		closeButton = getCloseButton(PAGEWIDTH-80, PAGEHEIGHT-80);
		closeButton.setMenuParent(this);
	}

	/**
	 * Fixed packages are looked up as "mystery_package_" + id with an end time of 0 and the given
	 * item and diamond count. For a null id, the stored package is reused unless it has expired or
	 * its id is missing or blank. Stored ids ending in "d" get the supply items and the rest get
	 * the decoration items. Integer.parseInt throws if a package's giftcard field is not numeric.
	 */
	private GiftUIHolder getGiftUIHolder(String id,String itemId,int diamondNum){
		GiftUIHolder holder;
		if(id == null){
			long timeEnd = game.getSharedPreference().getSharePreferencesLongValue(GiftMenu.timeEndRefId);
			String packageIdStr = game.getSharedPreference().getSharePreferencesStringValue(GiftMenu.packageRefId);
			if(timeEnd < FarmGame.currentTimeMillis() || packageIdStr == null || packageIdStr.equals("")){
				holder = getNewRandomGiftUIHolder();
			}else{
				MysteryPackage mysteryPackage = game.getGameSystemDataHolder().getWorldInforHolder().getMysteryPackage(packageIdStr);
				if(mysteryPackage.mystery_package_id.endsWith("d")){
					holder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), timeEnd, "supply-02-c","supply-01-a",4,mysteryPackage.mystery_package_id);
				}else{
					holder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), timeEnd, "decoration-303","decoration-102",4,mysteryPackage.mystery_package_id);
				}
			}
		}else{
			final MysteryPackage mysteryPackage = game.getGameSystemDataHolder().getWorldInforHolder().getMysteryPackage("mystery_package_"+id);
			holder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), 0L, itemId, diamondNum,mysteryPackage.mystery_package_id);
		}
		return holder;
	}
	// The random package expires three days after it is generated.
	private GiftUIHolder getNewRandomGiftUIHolder(){
		GiftUIHolder holder;
		// (int)(Math.random() * 2) yields 0 or 1, so "d" and "e" are equally likely.
		String[] ids = {"d","e"};
		int index = (int) (Math.random() * ids.length);
		final MysteryPackage mysteryPackage = game.getGameSystemDataHolder().getWorldInforHolder().getMysteryPackage("mystery_package_"+ids[index]);
		if(ids[index].equals("d")){
			holder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), FarmGame.currentTimeMillis()+259200000L, "supply-02-c","supply-01-a",4,mysteryPackage.mystery_package_id);
		}else{
			holder = GiftUIHolder.create(game, UIVersion, Integer.parseInt(mysteryPackage.giftcard), FarmGame.currentTimeMillis()+259200000L, "decoration-303","decoration-102",4,mysteryPackage.mystery_package_id);
		}
		// Both values are saved so that getGiftUIHolder can rebuild this same package on later
		// constructions until the end time passes.
		game.getSharedPreference().editSharePreferences(GiftMenu.timeEndRefId,FarmGame.currentTimeMillis()+259200000L);
		game.getSharedPreference().editSharePreferences(GiftMenu.packageRefId,mysteryPackage.mystery_package_id);
		return holder;
	}
	/**
	 * The unbraced if guards only the gray-layer close. The random slot is replaced at page 4 slot
	 * 0 on phone, otherwise at page 2 slot 1, and its position must match the one used in
	 * createContent.
	 */
	public void regenerateRodomPackage(){
		if(isVisible())
		game.getUiCreater().getGrayLayer().close();
		if(GameSetting.screenType == 1){
			contentHolders[4][0] = getNewRandomGiftUIHolder();
			contentHolders[4][0].setPosition(20, 20, 0, 0);
		}else{
			contentHolders[2][1] = getNewRandomGiftUIHolder();
			contentHolders[2][1].setPosition(388, 20, 0, 0);
		}
		
	}
	/**
	 * Text is the player's giftcard amount over 40, for example "12/40", centred after setting; a
	 * label 60 wide on a 510 page lands at x 225.
	 */
	public void updateCarnNoLabel(){
		cardNoLabelWrap.getLabel().setText(new StringBuilder()
		.append(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount("giftcard"))
		.append("/40").toString());
		cardNoLabelWrap.setPoX((int)((PAGEWIDTH - cardNoLabelWrap.getLabel().getTextBoundWidth()) * 0.5F));
		
	}

	
	/**
	 * Returns the whole row of 1 or 2 slots; a page outside 0 to pageNum - 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public UiObjectHolder[] getContent(int page){
		return contentHolders[page];
	}

	@Override
	protected void setPageNo(){
		if(holdedPageNo != 0){
			leftSide.setPageNo(currentLeftPageNo, pageNum);
			rightSide.setPageNo(holdedPageNo+1,pageNum);
			
			middleLeft.setPageNo(holdedPageNo, pageNum);
			middleRight.setPageNo(holdedPageNo -1, pageNum);
		}else{
			leftSide.setPageNo(currentLeftPageNo, pageNum);
			rightSide.setPageNo(currentLeftPageNo+1,pageNum);
		}
	}

	@Override
	public void open() {
		state = 1;
		setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
		closeOpponent();
		this.updateCarnNoLabel();
		resetMenu();
		letterController.resetAllLetterVisibility();
	}

	/**
	 * Zeroes the page and turn state, then sends a touch 10 units right of the reference x while
	 * auto-scroll is off, and switches auto-scroll back on afterwards.
	 */
	private void resetMenu(){
		state = -1;
		currentLeftPageNo = 0;
		currentRightPageNo = pageNum;
		holdedPageNo = 0;
		scrollPercentage = 0;
		shearY = 0;
		scaleX = 1.0F;
		isAutoScroll = false;
		handleTouchDown((int)(xReferStage+10), 0);
		isAutoScroll = true;
	}
	
	@Override
	public void close() {
		state = 3;
		setVisible(false);
		// The listener fires once and is then cleared, so a tutorial callback runs on one close
		// only.
		if(closeListener != null){
			closeListener.callback();
			closeListener = null;
		}
	}

	private void closeOpponent(){
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
	}
	
	@Override
	public TouchAble detectTouch(int inputX, int inputY, int type,
			int positionType) {
		TouchAble obj = this;
		TouchAble result = null;
		int z = 0;
		// z is 1 when a right page exists, which lets the hit area extend one page right of the
		// spine; otherwise the area covers only the left page.
		if(currentRightPageNo > 0){
			z = 1;
		}
		if (inputX >= xReferStage - PAGEWIDTH * fitScreenScaleX
				&& inputX <= xReferStage + PAGEWIDTH * z * fitScreenScaleX
				&& inputY >= yReferStage
				&& inputY <= yReferStage + PAGEHEIGHT * fitScreenScaleY) {
			
			
			// Screen coordinates become menu-local by subtracting the reference point and dividing
			// by the fit scale, for example (700 - 640) / 0.5 = 120. Hits are tried in order:
			// close button, left page, right page, then letters, but letters only on the cover.
			result = closeButton.detectTouch((int)((inputX-xReferStage)/fitScreenScaleX), (int)((inputY-yReferStage)/fitScreenScaleY),type,positionType);
			if (result != null)
				obj = result;
			else{
				if (currentLeftPageNo > 0) {
					result = leftSide.detectTouch(
							(int) ((inputX - xReferStage) / fitScreenScaleX),
							(int) ((inputY - yReferStage) / fitScreenScaleY),
							type, positionType);
					if (result != null)
						return result;
				}

				if (currentRightPageNo > 0) {
					result = rightSide.detectTouch(
							(int) ((inputX - xReferStage) / fitScreenScaleX),
							(int) ((inputY - yReferStage) / fitScreenScaleY),
							type, positionType);
					if (result != null)
						return result;
				}
				
				// A touch inside the area that hits nothing returns the menu itself, which
				// consumes the touch.
				if(currentLeftPageNo == 0){
					result = letterController.detectTouch((int)((inputX-xReferStage)/fitScreenScaleX), (int)((inputY-yReferStage)/fitScreenScaleY),type,positionType);
					if (result != null)
						obj = result;
				}
			}
		}else{
			// result is still null here, so touches outside the book return null.
			obj = result;
		}
		
		
		return obj;
	}


	/**
	 * Disposes each fetched photo texture under the same lock as fetching; a failure is logged and
	 * the remaining textures are still processed, and the list itself is kept.
	 */
	public void releaseResource(){
		synchronized (facebookDatas) {
			for(FacebookData data : facebookDatas){
				try {
					if(data.getPhoto() != null){
						data.getPhoto().getTexture().dispose();
					}
				} catch (Exception e) {
					GeneralTool.println("Dispose GiftMenu Facebook Texture Error: "+e);
				}
			}
		}
	}
	
	@Override
	public void update(float delta) {
		if(isAutoScroll){
			scroll(delta);
		}
		if(currentLeftPageNo > 0){
			leftSide.update(delta);
		}
		if(currentRightPageNo > 0){
			rightSide.update(delta);
		}
		
		if(holdedPageNo > 0){
			middleLeft.update(delta);
			middleRight.update(delta);
		}
		
		letterController.update(delta);
		closeButton.update(delta);
		
		if(!hasFetchAllPhoto){
			fetchPhotoManager.update(delta);
			// The finished check is made under the list lock that setLetterDatas also takes.
			synchronized (facebookDatas) {
				if(fetchPhotoManager.hasFinishedWork()){
					hasFetchAllPhoto = true;
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		oldTransformMatrix.set(batch.getTransformMatrix());
		vectors[0].set(getScaleX(),0,0);
		vectors[1].set(0,getScaleY(),0);

		vectors[3].set(xReferStage, yReferStage,0);
		transformMatrix.set(vectors[0], vectors[1], vectors[2], vectors[3]);
		batch.setTransformMatrix(transformMatrix);
		
		letterController.draw(batch, parentAlpha);
		if (currentLeftPageNo > 0) {
			leftSide.draw(batch, parentAlpha);
		}

		if (currentRightPageNo > 0) {
			rightSide.draw(batch, parentAlpha);
		}
		closeButton.draw(batch, parentAlpha);
		
		// The turning page is scaled in x by scaleX (0.5 halves its width) and sheared by shearY,
		// with the sign flipped by side, and then only the sheet on that side is drawn.
		if(isScrolling){
			vectors[0].set(scaleX*getScaleX(),0,0);
			if(!isScrollOnLeft){	
				vectors[1].set(shearY,getScaleY(),0);
			}else{
				vectors[1].set(-shearY,getScaleY(),0);
			}
			
			transformMatrix.set(vectors[0], vectors[1], vectors[2], vectors[3]);
			batch.setTransformMatrix(transformMatrix);
			if(!isScrollOnLeft){
				middleRight.draw(batch, parentAlpha);
			}else{
				middleLeft.draw(batch, parentAlpha);
			}
		}
		batch.setTransformMatrix(oldTransformMatrix);
		
	}
}
