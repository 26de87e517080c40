/*
 * Roadside shop building that opens a sale menu on tap and shows a pulsing alert icon when there
 * is something to act on. In the player's own world a tap is limited by the unlock level and may
 * lead to a login prompt. In another world it opens either the NPC shop menu or the friend's shop
 * menu. update polls the relevant menu every two seconds to set the icon's visibility, and draw
 * renders the sprites and then the icon with its own blend mode.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.item.GraphicItem;

public class RoadSideShop extends Building {
	
	public static final int[] base = {3, 2};//world base
	
	private GraphicItem alertIcon;
	private int unlockLevel = 7;
	
	//sale order check interval
	private float checkSaleOrderTimer = 0f;
	/**
	 * Seconds between order checks. The timer resets to 0 rather than subtracting, so time past
	 * the threshold is dropped.
	 */
	private float checkSaleOrderDuration = 2f;
	
	public RoadSideShop(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false);
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		setupGraphic();
		
		boundingBox = new int[4];
		setupBoundingBox();
		
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				if(!handleMovementTouchUp(x, y)) {
					// Being in the own world or a visited world decides which menu opens and
					// whether the level check applies.
					if(game.getMessageHandler().isOwnWorld()) {
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
							int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
							game.getUiCreater().getTopLayer().showWarningMessage("unlock.roadside", "", xyValue[0], xyValue[1]);
						}
						else {
							if(GameSetting.isNeedToEncourageFBLogin && game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId().equals("")) {
								game.getUiCreater().getFBLoginEncourageMenu().open(0);
							}
							else {
								game.getUiCreater().getRoadSideShopMenu().open();
							}
							// The listener fires once, only when a menu or prompt opens, not when
							// the level warning is shown.
							if(touchListener != null) {
								touchListener.callback();
								touchListener = null;
							}
						}
					}
					else {
						// One specific NPC friend id gets its own menu; every other friend sees
						// the regular shop menu.
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals("default-npc-peter")) {
							game.getUiCreater().getNpcRoadSideShopMenu().open();
						}
						else {
							game.getUiCreater().getRoadSideShopMenu().open();
						}
						
						if(touchListener != null) {
							touchListener.callback();
							touchListener = null;
						}
					}
					// The sound plays on every tap that is not a move, including the level
					// warning.
					playTapOnSound();
				}
				return true;
			}});
	}
	
	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(58, pointXYDiffList);
		
		//alert icon
		alertIcon = new GraphicItem(game, 0, 0);
		alertIcon.setupGraphic(game.getGraphicManager().getAltas(6).createSprite("ui-roadSideShop-alert"));
		// The icon pulses up to 1.5 scale while focused and starts hidden until the first check.
		alertIcon.setFocsMaxScale(1.5f);
		alertIcon.setIsFocus(true);
		alertIcon.setIsVisible(false);
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,//world base
				locationPoints[0][0], locationPoints[0][1],
		graphicList, pointXYDiffList);
		
		// The icon is centred horizontally between the first and third location points at the
		// first point's height; for example, points at x 0 and 300 with a 40-wide icon give x 130.
		alertIcon.setPosition(
				locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0] - alertIcon.getWidth())*0.5f, 
				locationPoints[0][1], 0, 0);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		// A touch hits when it lands on the first sprite or on a tile this shop owns.
		if(testGraphicTouch(graphicList[0], x, y) ||
				game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject() == this) return this;
		else return null;
	}
	
	@Override
	public void update(float delta) {
		checkSaleOrderTimer += delta;
		if(checkSaleOrderTimer >= checkSaleOrderDuration) {
			checkSaleOrderTimer = 0f;
			// The icon is hidden first and shown again only if the matching menu reports an order.
			// The own world checks finished orders, the NPC friend checks sale orders on the NPC
			// menu, and other friends check sale orders on the shop menu.
			alertIcon.setIsVisible(false);
			if(game.getMessageHandler().isOwnWorld()) {
				if(game.getUiCreater().getRoadSideShopMenu().hasFinishOrder()) {
					alertIcon.setIsVisible(true);
				}
			}
			else if(!game.getMessageHandler().isOwnWorld() && 
					game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals("default-npc-peter")) {
				if(game.getUiCreater().getNpcRoadSideShopMenu().hasSaleOrder()) {
					alertIcon.setIsVisible(true);
				}
			}
			else {
				if(game.getUiCreater().getRoadSideShopMenu().hasSaleOrder()) {
					alertIcon.setIsVisible(true);
				}
			}
		}
		// Runs every frame so the focus animation continues between checks.
		alertIcon.update(delta);
	}
	
	public void draw(Batch batch, float delta) {
		for(Sprite graphic : graphicList) {
			graphic.draw(batch);
		}
		
		if(alertIcon.isVisible()) {
			// The icon is drawn with standard alpha blending, and the batch is then set back to
			// the ONE / ONE_MINUS_SRC_ALPHA premultiplied mode for whatever is drawn next.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			alertIcon.draw(batch, delta);
			batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
}
