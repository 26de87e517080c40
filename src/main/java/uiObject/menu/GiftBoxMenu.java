/*
 * Shows the result of opening a gift box, either a box panel with a rotating glow and the won item
 * or a letter panel, and gives the reward when the box panel is closed. setBoxPanelData or
 * setLetterPanel chooses the panel by replacing the menu's children, and the isLetterPanel flag
 * then controls touch handling, glow rotation and what close does. In box mode, close depends on
 * the item, count and request id stored by setBoxPanelData, so that call must come first.
 */
package uiObject.menu;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.GiftBox;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.item.AutoMoveItem;
import uiObject.item.GraphicItem;

public class GiftBoxMenu extends Menu {
	public static final int MENUWIDTH=1280;
	public static final int MENUHEIGHT=720;
	private AutoMoveItem resultItem;
	
	private GraphicItem box, glowItem;
	private Panel boxPanel, letterPanel;
	
	private GiftBox giftBox;
	private String itemId, request_id;
	private int itemNum;
	
	/**
	 * True while the letter panel is shown; it switches off the glow, the reward on close and the
	 * touch handling for the box.
	 */
	private boolean isLetterPanel=false;
	
	public GiftBoxMenu(FarmGame game, int posX, int posY) {
		super(game, posX, posY);
		setVisible(false);
		setSize((int)(MENUWIDTH),(int)(MENUHEIGHT));
		setOrigin(((int)(MENUWIDTH*.5f)),((int)(MENUHEIGHT*.5f)));
		setScaleFitScreen(getWidth(), getHeight());
		init();
		
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
	}
	
	/**
	 * boxType 0 selects the normal open-box sprite and any other value the special one. The box is
	 * enlarged 2.5x, centered horizontally and raised 100 px above center.
	 */
	public void setBoxPanelData(String itemId, int itemNum, int boxType, String request_id, GiftBox giftBox){
		isLetterPanel=false;
		this.itemId=itemId;
		this.itemNum=itemNum;
		this.request_id=request_id;
		this.giftBox=giftBox;
		if(boxType==0){
			box.replaceGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_open"));
		}else{
			box.replaceGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_open_sp"));
		}
		box.setSize((int)(box.getWidth()*2.5f), (int)(box.getHeight()*2.5f));
		box.setPoX((int)((MENUWIDTH-box.getWidth())*.5f));
		box.setPoY((int)((MENUHEIGHT-box.getHeight())*.5f) - 100);
		resultItem.replaceGraphic(2000, itemId);
		resultItem.setFixScaleSize(180, 180);
		this.clearChildren();
		this.addActor(boxPanel);
	}
	
	
	public void setLetterPanel(int diamondNum){
		isLetterPanel=true;
		this.clearChildren();
		this.addActor(letterPanel);
	}
	
	private void init(){
		boxPanel=new Panel(this, MENUWIDTH, MENUHEIGHT);
		letterPanel=new Panel(this, MENUWIDTH, MENUHEIGHT);
		
		box=new GraphicItem(game, 0, 0);
		box.setupGraphic(game.getGraphicManager().getAltas(65).createSprite("gift_box_open"));
		
		glowItem=new GraphicItem(game, 343, 70);
		glowItem.setupGraphic(game.getGraphicManager().getAltas(68).createSprite("glow"));
		glowItem.setSize(593,579);
		// The origin is about half of the 593x579 size, so the glow turns around its center.
		glowItem.getGraphic().setOrigin(296, 289);
		
		resultItem=game.getItemPool().getAutoMoveItem(2000, 550, 270, "product-01-01");
		
		boxPanel.addUiObject(box);
		boxPanel.addUiObject(glowItem);
		boxPanel.addUiObject(resultItem);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		coor.set(x, y);
		parentToLocalCoordinates(coor);
		TouchAble catchedObject=null;
		// only the letter panel takes touches, with a margin beyond the right and bottom edges
		if(isLetterPanel && coor.x >= 0 && coor.x <= this.getWidth() +150
				&& coor.y >= -150 && coor.y <= this.getHeight()){
			catchedObject=letterPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
			if(catchedObject!=null)
				return catchedObject;
			if(coor.x >= 0 && coor.x <= this.getWidth()
					&& coor.y >= 0 && coor.y <= this.getHeight())
				return this;
		}
		return catchedObject;
	}
	
	@Override
	public void open(){
		// The gray layer is closed with the other panels first and then reopened for this menu, so
		// this menu ends up as its owner.
		closeOpponent();
		setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
	}
	
	
	@Override
	public void close(){
		// In letter mode, closing only hides the menu.
		setVisible(false);
		if(isLetterPanel)
			return;
		
		// The user id plus the current time in milliseconds gives the id of a new decoration and
		// is also sent with the collect record.
		String currentDecoratorObjectId=GameSetting.user_id + String.valueOf(System.currentTimeMillis());
		int itemGraphicNo=2000;
		int initialX=(int)(resultItem.getPoX()+xReferScreen);
		int initialY=(int)(resultItem.getPoY()+yReferScreen);
		
		if(itemId.equals("premium-coin")){
			game.getActionHandler().setActionDebugData_exten(true);
			game.getTweenEffectTool().addDiamondAnimationUI(initialX, initialY, itemNum);
			game.getActionHandler().setActionDebugData_exten(false);
		}else if(itemId.split("-")[0].equals("decoration")){
			itemGraphicNo=game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemId);
			game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().getDecoratorHolder(itemId, itemGraphicNo).addDecorator(currentDecoratorObjectId);
			game.getUiCreater().getShopMenu().setItemAmount(4, itemGraphicNo);
			game.getTweenEffectTool().addGraphicAnimation(itemGraphicNo, 0, initialX, initialY, -initialX, -initialY, 1.5f, itemId, itemNum);
		}else{
			game.getActionHandler().setActionDebugData(true, itemId, false);
			game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(itemId, itemNum, false);
			game.getActionHandler().setActionDebugData(false, itemId, false);
			// A normal item flies to the top center of the UI viewport, and the movement is given
			// as an offset from its start.
			game.getTweenEffectTool().addGraphicAnimation(itemGraphicNo, 0, initialX, initialY,
					(int)(GameSetting.uiViewportWidth*.5f-initialX), GameSetting.uiViewportHeight-initialY, 2f, itemId, itemNum);
		}
		// The collect record is sent for every item type, together with the request id from
		// setBoxPanelData.
		game.getActionHandler().insertCollectMysteryPackage(request_id, currentDecoratorObjectId);
		
		if(giftBox!=null)
			giftBox.callToRemove();
	}
	
    private void closeOpponent(){
		game.getUiCreater().getGrayLayer().close();
		
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getRoadSideShopMenu().close();
    }
	
	@Override
	public void update(float delta) {
		if(isLetterPanel==false){
			// Turns the glow at 150 degrees per second, and only while the box panel is shown.
			glowItem.getGraphic().rotate(150f*delta);
		}
	}
}
