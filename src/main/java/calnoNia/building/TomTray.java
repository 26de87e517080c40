/*
 * Holds items delivered against request ids and hands them to the player when the tray is touched.
 * setBroughtItem pushes a pooled item sprite, its request id and its count onto the front of three
 * parallel lists. touchProduct pops the front entry of all three together, adds the count to the
 * player's storage if there is room, and sends the request id to the action handler. Below
 * unlockLevel a touch only shows an unlock message. Otherwise the touch collects one item, and if
 * that empties the tray while a Tom reference exists, that reference opens its select panel.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.machine.Machine;

import java.util.LinkedList;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.item.ProductItem;

public class TomTray extends Machine {

	/**
	 * Footprint handed to setGraphicPosition when the sprites are laid out.
	 */
	public final static int[] base = new int[]{1, 1};
	private int unlockLevel = 14;
	/**
	 * Parallel to productItemList and itemCounts: index i of each list describes the same
	 * delivery, so all three must always be added to and removed from together.
	 */
	private LinkedList<String> requestIds;
	private LinkedList<Integer> itemCounts;
	
	public TomTray(FarmGame farmgame, int row, int column, int firstPointX,
			int firstPointY) {
		super(farmgame, row, column, firstPointX, firstPointY, 
				false, false, 0, 0);
		this.setupGraphic();
		boundingBox = new int[4];
		this.setupBoundingBox();
		// setBroughtItem positions new items relative to this sprite, so it must be assigned
		// before any item arrives.
		storageGraphic = graphicList[0];
		this.updateSubObjectLocation();
		
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				changeColorUnderTouch(1);
				return true;
			}
			
			public boolean handleDrag(int screenX, int screenY) { 
				return handleMovementDrag(screenX, screenY); 
			}
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				changeColorUnderTouch(2);
				if (!handleMovementTouchUp(screenX, screenY)) { 
					if (farmgame.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
						int[] uiXY = farmgame.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
						// The message is the head string, then the level, then the tail string, so
						// with unlockLevel 14 the number 14 sits between the two resource texts.
						farmgame.getUiCreater().getTopLayer().showSpecificMessage(farmgame.getResourceBundleHandler().getString("normalPhase.unlockAt.head") + unlockLevel + farmgame.getResourceBundleHandler().getString("normalPhase.unlockAt.tail") , uiXY[0], uiXY[1]);
					} else {	
						touchProduct();
						// Checked after touchProduct, so this fires when the touch took the last
						// item, and also when the tray was already empty.
						if (productItemList.size() == 0 && farmgame.getUiCreater().getTomCombinedMenu().getTomRef() != null) {
							farmgame.getUiCreater().getTomCombinedMenu().getTomRef().callHelpToOpenSelectPanel();
						}
						
					}
				}			
				return true;
			}	
		});
		requestIds = new LinkedList<String>();
		itemCounts = new LinkedList<Integer>();
	}
	
	public boolean hasProduct() {
		return (productItemList.size() > 0);
	}
	
	/**
	 * Each item's count is kept in itemCounts, paired with the item, so each item is collected
	 * with its own count.
	 */
	public void setBroughtItem(String request_id, String item_id, int numProduct) {
		// Only the last brought count is stored here; touchProduct reloads the count from
		// itemCounts before collecting, so each item still pays out its own amount.
		productNumPerProduction = numProduct;
		int spriteNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item_id);
		ProductItem new_item = game.getItemPool().getProductItem(spriteNo, 
				0, 0, item_id);
		new_item.setPosition(productLocation[0][0], productLocation[0][1], 
				storageGraphic.getX(), storageGraphic.getY());
		new_item.setLoopShake(true);
		new_item.setSize(productSize, productSize);
		// Only an item placed into an empty tray gets the shining shadow. Later items go in front
		// of it, so it is the last one left, and touchProduct clears it when size is 1.
		if (productItemList.size() == 0) {
			new_item.setShiningShadow(shiningShadow);
		}
		// addFirst on all three lists keeps them aligned and makes the newest delivery the next
		// one collected.
		productItemList.addFirst(new_item);
		requestIds.addFirst(request_id);
		itemCounts.addFirst(numProduct);
	}
	
	@Override
	public void touchProduct() {
		//get the item out
		if (productItemList.size() != 0) {
			// Take the count that belongs to the front item before checking storage, because the
			// storage check needs that amount.
			productNumPerProduction = itemCounts.getFirst();
			//check inventory space
			if (game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(
					productItemList.getFirst().get_item_id(), productNumPerProduction)) {
				// Nothing is removed when storage is full, so the same item can be collected on a
				// later touch.
				game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity","");
			} else {
				ProductItem takenItem = productItemList.getFirst();
				if (productItemList.size() == 1) {
					takenItem.setShiningShadow(null);
				}
				productItemList.removeFirst();
				game.getItemPool().recycleProductItem(takenItem);
				//insert to inventory
				game.getActionHandler().setActionDebugData(true, takenItem.get_item_id(), false);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(takenItem.get_item_id(), productNumPerProduction,true);
				game.getActionHandler().setActionDebugData(false, takenItem.get_item_id(), false);
				game.getTweenEffectTool().addProductAnimation(takenItem.getGraphicNo(), 
						(int)(takenItem.getGraphic().getX()), 
						(int)(takenItem.getGraphic().getY()),
						takenItem.get_item_id(), productNumPerProduction);
				// Limits the particle effect to once per second. Two collections 500 ms apart
				// spawn one effect, because the second touch is still before particleEffectTime.
				if (System.currentTimeMillis() > particleEffectTime) {
					particleEffectTime = System.currentTimeMillis() + 1000;
					ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(0);
					if (effect != null) {
						effect.setPosition(takenItem.getGraphic().getX() + 84.5f, takenItem.getGraphic().getY());
						game.getTweenEffectTool().addWorldParticleEffect(effect);
					}
				}
				// The request id is reported and then dropped, together with its count, which
				// keeps both lists the same length as productItemList after the item was removed
				// above.
				game.getActionHandler().insertCollectSeekerRequest(requestIds.getFirst());
				requestIds.removeFirst();
				itemCounts.removeFirst();
			}
		}
		
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int row, int col) {
		// A touch counts if it hits the main sprite or falls on a tile whose world object is this
		// tray.
		if (testGraphicTouch(graphicList[0], screenX, screenY) || 
				game.getWorldCreater().getWorld().getWorldBase()[row][col].
				getWorldObject() == this) {
			return this;
		}
		return null;
	}
	

	@Override
	protected void setupGraphic() {
		int graphicNo = 63;	
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(graphicNo, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, 
				locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	}

	@Override
	public void draw(Batch arg0, float arg1) {
		// arg1 is unused; every sprite in graphicList is drawn in order.
		for (Sprite graphic : graphicList) {
			graphic.draw(arg0);
		}

	}

}
