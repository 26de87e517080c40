/*
 * Shows a gift box reward. setBoxPanelData loads the item, the box graphic and the owning GiftBox
 * and attaches the box panel; open dims the screen behind it, and update spins the glow while that
 * panel is up. In box mode, close grants the item, plays its fly-out animation, records the
 * collection with the action handler and asks the GiftBox to remove itself. setLetterPanel instead
 * switches to the letter panel, whose close only hides the menu. setBoxPanelData must run before a
 * box-mode close, since close reads itemId.
 */
package zenlavia.com.playday.uiObject.menu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.GiftBox;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.AutoMoveItem;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class GiftBoxMenu extends Menu{
	
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 720;

	private Panel boxPanel;
	private Panel letterPanel;

	private AutoMoveItem resultItem;
	private GraphicItem glowItem;
	private GraphicItem box;
	
	private String itemId;
	private int itemNum;
	private String request_id;	

	/**
	 * Selects the mode; detectTouch, close and update all branch on it.
	 */
	private boolean isLetterPanel = false;

	/**
	 * May be null, in which case close removes no box.
	 */
	private GiftBox giftBox;
	
	public GiftBoxMenu(final FarmGame game, int x, int y) {
		super(game, x, y);

		setVisible(false);
		setSize(1280, 720);
		setOrigin(1280*0.5f, 720*0.5f);
		setScaleFitScreen(getWidth(), getHeight());
		
		init();
		
		addTouchHandler(new EventHandler(){

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}
			
		});
	}
	
	/**
	 * Closes the dim layer and the other panels so that only this menu is active when it opens.
	 */
	private void closeOpponent(){
		game.getUiCreater().getGrayLayer().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getRoadSideShopMenu().close();
	}
	
	private void init(){
		
		boxPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		letterPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		
		box = new GraphicItem(game, 0, 0);
		box.setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_open"));
		
		glowItem = new GraphicItem(game, 343, 70);
		glowItem.setupGraphic(game.getGraphicManager().getAltas(68).createSprite("glow"));
		glowItem.setSize(593, 579);
		// The origin is at the glow's centre, 296 by 289 after integer division, so update rotates
		// it in place.
		glowItem.getGraphic().setOrigin(593/2, 579/2);
		

		resultItem = game.getItemPool().getAutoMoveItem(2000, 550, 270, "product-01-01");
		
		boxPanel.addUiObject(box);
		boxPanel.addUiObject(glowItem);
		boxPanel.addUiObject(resultItem);

	}
	
	@Override
	public void close() {
		setVisible(false);
		if(isLetterPanel){
			return;
		}
		
		// Key that ties the granted item to the collection record inserted below.
		String actionKey = GameSetting.user_id + System.currentTimeMillis();

		// The item's position converted to screen space by adding the menu's screen offsets; the
		// animations start there.
		final int moveToX = (int)(resultItem.getPoX() + xReferScreen);
		final int moveToY = (int)(resultItem.getPoY() + yReferScreen);
		
		if(itemId.equals("premium-coin")){
			
			game.getActionHandler().setActionDebugData_exten(true);
			game.getTweenEffectTool().addDiamondAnimationUI(moveToX, moveToY, itemNum);
			game.getActionHandler().setActionDebugData_exten(false);
			
		}else{
			
			// The type is the text before the first hyphen, so an id beginning "decoration-" takes
			// the decoration branch.
			String itemType = itemId.split("-")[0]; 
			if(itemType.equals("decoration")){

				int decorationType = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemId);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().getDecoratorHolder(itemId, decorationType).addDecorator(actionKey);		
				game.getUiCreater().getShopMenu().setItemAmount(4, decorationType);
				
				game.getTweenEffectTool().addGraphicAnimation(decorationType, 0, 
						moveToX, 
						moveToY, -moveToX, -moveToY, 1.5f, itemId, itemNum);
			}else{

				// Debug recording is switched on only around the item-amount change.
				game.getActionHandler().setActionDebugData(true, itemId, false);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(itemId, itemNum, false);
				game.getActionHandler().setActionDebugData(false, itemId, false);
				
				// The last two offsets are the distance from the item to the point at half the
				// viewport width and the full viewport height.
				game.getTweenEffectTool().
					addGraphicAnimation(2000, 0, moveToX, moveToY, 
						(int)(GameSetting.uiViewportWidth * 0.5f - moveToX), 
						GameSetting.uiViewportHeight - moveToY, 
						2, itemId, itemNum);
			}
		}
		
		game.getActionHandler().insertCollectMysteryPackage(request_id, actionKey);
		
		if(giftBox != null){
			giftBox.callToRemove();
		}
	}
	
	@Override
	public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {

		//calculate the touching point in terms of the local coordinate system
		coor.set(screenX, screenY);
		parentToLocalCoordinates(coor);

		TouchAble targetObject = null;
		
		// In box mode, touches are never claimed here and fall through to whatever is asked next,
		// such as the gray layer.
		if(isLetterPanel){
			
			// The letter panel is tested over a band 150 beyond the right and lower edges, so its
			// children can stick out past the menu. A miss outside the menu proper returns null
			// rather than the menu.
			if(coor.x < 0 || coor.x > getWidth() + 150) return targetObject;
			if(coor.y < -150 || coor.y > getHeight()) return targetObject;
	
			targetObject = letterPanel.detectTouch((int)coor.x, (int)coor.y, pointer, button);
			
			if (targetObject != null) {
				return targetObject;
			}
			
			if(coor.x < 0 || coor.x > getWidth()) return targetObject;
			
			if(coor.y < 0 || coor.y > getHeight()) return targetObject;
			
			return this;	
		}else{
			return null;
		}
	}
	
	@Override
	public void open() {
		// Must come before showing, because closing the gray layer also closes whatever menu it
		// was last opened for.
		closeOpponent();
		
		setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
	}
	
	public void setBoxPanelData(String itemId, int itemNum, int openType, String request_id, GiftBox giftBox){
		
		isLetterPanel = false;
		
		this.itemId = itemId;
		this.itemNum = itemNum;
		this.request_id = request_id;
		this.giftBox = giftBox;

		if(openType == 0){
			box.replaceGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_open"));	
		}else{
			box.replaceGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_open_sp"));	
		}
		
		// The new graphic is scaled 2.5 times, centred horizontally and set 100 below the
		// vertically centred y.
		final float scale = 2.5f;
		box.setSize((int)(box.getWidth() * scale), (int)(box.getHeight() * scale));
		box.setPoX((int)((MENUWIDTH - box.getWidth()) * 0.5f));
		box.setPoY((int)((MENUHEIGHT - box.getHeight()) * 0.5f) - 100);

		resultItem.replaceGraphic(2000, itemId);
		resultItem.setFixScaleSize(180, 180);
		
		// Only one of the two panels is attached at a time.
		clearChildren();
		addActor(boxPanel);
	}
	
	public void setLetterPanel(int letterType){
		
		this.isLetterPanel = true;
		
		clearChildren();
		addActor(letterPanel);
	}
	
	@Override
	public void update(float dt) {

		// The glow turns by 150 per second of dt.
		if(!isLetterPanel){
			glowItem.getGraphic().rotate(dt * 150);
		}
	}	
}
