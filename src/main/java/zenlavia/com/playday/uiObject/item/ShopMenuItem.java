/*
 * Shows one shop entry: it tracks how many of an item the player has against a cap, shows that
 * count as a label, and grays the entry when it is locked or full. Dragging far enough to the
 * right hands the item id, object graphic and category to the game's drag helper and closes the
 * shop menu. While the entry is pressed it is enlarged, and it shrinks on release or when the
 * pointer leaves it. The first press also clears an optional signal icon, after passing the
 * entry's shop list index to the shop menu.
 */
package zenlavia.com.playday.uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UiObject;

public class ShopMenuItem extends ItemThing{
	private int category = 0;
	private int currentItemNum = 0;
	private int maxItemNum = 0;
	private int objectGraphicNo;
	private GraphicItem signalIcon = null;
	private int shopListIndex;

	public ShopMenuItem(FarmGame game, int xPo, int yPo, int graphicNo, String item_id, int objectGraphicNo, int category) {
		super(game, xPo, yPo, graphicNo, item_id);

		this.objectGraphicNo = objectGraphicNo;
		this.category = category;

		// Label offset from the graphic's lower-left corner, in pixels: 40 to the left and 20 up.
		// draw adds these to the graphic's current x and y on every frame.
		labelPoReferGraphic[0] = -40;
		labelPoReferGraphic[1] = 20;
	}

	@Override
	protected void setEventHandler() {
		final ShopMenuItem self = this;
		this.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				int x = (int) self.getXToLocal(screenX);
				int y = (int) self.getYToLocal(screenY);

				// dragging far enough to the right picks the product up from the shop
				if (x > poX + maxWidth + 50) {
					// Returning false after the handoff ends this drag for the entry. The size
					// checks below are therefore skipped once the item has been picked up.
					game.getDragShopProductHelper().setObject(self.item_id, objectGraphicNo, category);
					game.getUiCreater().getShopMenu().close();

					self.setState(SHRINK_STATE);
					return false;
				}

				// detectTouch returns null for locked or full entries as well as for misses.
				// Dragging over such an entry therefore shrinks it.
				if (self.detectTouch(x, y, 0, 0) == null) {
					self.setState(SHRINK_STATE);
				} else {
					if (self.detectTouch(x, y, 0, 0) != null) {
						self.setState(ENLARGE_STATE);
					}
				}
				return true;
			}

			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				// signalIconCallback runs before focus is dropped. It does nothing once the icon
				// has been cleared, so only the first press notifies the shop menu.
				self.setState(ENLARGE_STATE);
				self.signalIconCallback();
				self.setIsFocus(false);
				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				self.setState(SHRINK_STATE);
				return true;
			}
		});
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isVisible == true) {
			// A locked entry is drawn through the gray shader with no label or signal icon. The
			// shader is reset to null straight after so later draws in the batch are not grayed.
			if (this.isLock() == true) {
				batch.setShader(game.getGrayColorShader());
				graphic.draw(batch);
				batch.setShader(null);				
			} else {
				graphic.draw(batch);

				if (isDrawLabel == true) {
					game.getLabelManager().drawStr(labelString, batch, LabelManager.CARTOON_FONT_24, labelPoReferGraphic[0] + graphic.getX(),
							labelPoReferGraphic[1] + graphic.getY());
				}
				
				if (signalIcon != null)
					signalIcon.draw(batch, parentAlpha);
			}
		}
	}

	/**
	 * Returns how much the cap changed, but only when a nonzero cap is replaced. For example,
	 * going from 3 to 5 returns 2, while a first assignment from 0 to 5 returns 0.
	 */
	public int setMaxItemNum(int num) {
		int offset = 0;

		if (maxItemNum != num && maxItemNum != 0) {
			offset = num - maxItemNum;	
		} 
		
		maxItemNum = num;
		
		return offset;
	}
	


	public void setCurrentItemNum(int num) {
		currentItemNum = num;
		// A cap of 99999 or more hides the denominator, so a count of 7 shows as "7" rather than
		// "7/99999".
		if (maxItemNum < 99999) {
			setLabel(currentItemNum + "/" + maxItemNum);
		} else {
			setLabel("" + currentItemNum);
		}

		isDrawLabel = true;
		
		// Full entries that are not locked are dimmed to half brightness through a color tint.
		// Locked entries are left at full color here because draw grays them with the shader.
		if (this.isNumberUperbound() == true && this.isLock() == false) {
			graphic.setColor(0.5f, 0.5f, 0.5f, 1);
		} else {
			graphic.setColor(1f, 1f, 1f, 1);
		}
	}

	public boolean canBuy() {
		if (isLock() == false && isNumberUperbound() == false) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With the default cap of 0, any count of 0 or more counts as full. The entry cannot be bought
	 * or touched until setMaxItemNum gives it a positive cap.
	 */
	public boolean isNumberUperbound() {
		if (currentItemNum >= maxItemNum)
			return true;
		else
			return false;
	}

	public int getCategory() {
		return category;
	}

	public int getObjectGraphicNo() {
		return objectGraphicNo;
	}

	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		if (isLock() == false && isNumberUperbound() == false) {
			if (x >= graphic.getX() && x <= graphic.getX() + graphic.getWidth()) {
				if (y >= graphic.getY() && y <= graphic.getY() + graphic.getHeight()) {
					return this;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public void changePosition(float xOffset, float yOffset) {
		graphic.setPosition(poX + xOffset, poY + yOffset);
		if (shiningShadow != null)
			shiningShadow.setPosition(graphic.getX(), graphic.getY(), 0, 0);
		// The signal icon sits 345 pixels left of and 170 pixels above the graphic. It moves along
		// with every position change.
		if (signalIcon != null)
			signalIcon.setPosition(graphic.getX() - 345, graphic.getY() + 170, 0, 0);
	}
	
	public void setSignalIcon(int index, GraphicItem graphicItem) {
		this.shopListIndex = index;
		this.signalIcon = graphicItem;
	}
	
	public boolean hasSignalIcon() {
		if (signalIcon != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Sends the index stored by setSignalIcon to the shop menu, then clears the icon. Later
	 * presses and draws skip it.
	 */
	public void signalIconCallback() {
		if (signalIcon == null)
			return ;

		game.getUiCreater().getShopMenu().signalIconCallback(shopListIndex);
		signalIcon = null;
	}

	public int getCurrentItemNum() {
		return currentItemNum;
	}

	public int getMaxItemNum() {
		return maxItemNum;
	}
}
