/*
 * Holds a fixed number of child UI objects with an optional nine-patch background. Adding a child
 * records its relative position, lays it out against the holder and copies the holder's menu and
 * scroller links into it. Children stay in insertion order, and only the first currentUiObjectSize
 * slots are live. Layout, drawing, updates, alpha and parent links are passed on to those live
 * children, and a touch goes to the first child that claims it.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.Menu;

public class UiObjectHolder extends UiObject {
	/**
	 * Slots past currentUiObjectSize can still hold old children after clear or makeItEmpty; every
	 * loop stops at currentUiObjectSize.
	 */
	protected UiObject[] uiObjects;
	/**
	 * Relative position of each child as given when it was added or moved; row i pairs with
	 * uiObjects[i].
	 */
	protected int[][] uiObjectPosition;
	protected MyNinePatch backgroundGraphic;
	/**
	 * Absolute position of this holder, set in changePosition as poX plus the parent's absolute
	 * position.
	 */
	protected int spaceX;
	protected int spaceY;
	protected int width, height;
	protected int currentUiObjectSize = 0;

	public UiObjectHolder(FarmGame game, int paraX, int paraY, int capacity, int width, int height) {
		super(game, paraX, paraY);
		setIsVisible(true);
		this.width = width;
		this.height = height;
		// With capacity 0 or less the arrays stay null, so the add methods must not be called on
		// such a holder.
		if (capacity > 0) {
			uiObjects = new UiObject[capacity];
			uiObjectPosition = new int[capacity][2];
		}
	}

	/**
	 * * **LABEL**** 如果holder生成只為了放label
	 * 這個很適合，因為label不會經常變動，所以不會浪費資源，而且能保留所有函式，簡單方便使用
	 * 如果是會經常變動的，那可以使用標籤版的UIImageHolder
	 * 
	 * @param string
	 * @param locationX
	 * @param locationY
	 */
	public ShadowLabel addLabel(String string, int locationX, int locationY) {
		// When the holder is full, the label is not added and null is returned.
		if (currentUiObjectSize >= uiObjects.length) {
			// 如果超過最大集合就return
			return null;
		}
		ShadowLabel label = game.getLabelManager().getLabel(24);
		label.setText(string);
		LabelWrapper labelWrapper = new LabelWrapper(game, label, locationX, locationY);
		uiObjects[currentUiObjectSize] = labelWrapper;
		uiObjectPosition[currentUiObjectSize][0] = locationX;
		uiObjectPosition[currentUiObjectSize][1] = locationY;
		// The child is first placed against this holder's relative poX, poY; the holder's next
		// changePosition moves it against the absolute spaceX, spaceY.
		uiObjects[currentUiObjectSize].setPosition(locationX, locationY, poX, poY);
		uiObjects[currentUiObjectSize].setUiParent(this);
		// The child takes the menu and scroller links current at add time; later setMenuParent and
		// setScrollerParent calls pass them on again.
		uiObjects[currentUiObjectSize].setMenuParent(getMenuParent());
		uiObjects[currentUiObjectSize].setScrollerParent(scrollerParent);
		currentUiObjectSize++;
		return label;
	}

	/**
	 * 
	 * @param uiObject
	 * @param poX
	 * @param poY
	 */
	public void addUiObject(UiObject uiObject, int poX, int poY) {
		// Silently ignored when full.
		if (currentUiObjectSize >= uiObjects.length) {
			return;
		}
		uiObjects[currentUiObjectSize] = uiObject;
		uiObjectPosition[currentUiObjectSize][0] = poX;
		uiObjectPosition[currentUiObjectSize][1] = poY;
		uiObjects[currentUiObjectSize].setPosition(poX, poY, this.poX, this.poY);
		uiObjects[currentUiObjectSize].setUiParent(this);
		uiObjects[currentUiObjectSize].setMenuParent(getMenuParent());
		uiObjects[currentUiObjectSize].setScrollerParent(scrollerParent);
		currentUiObjectSize++;
	}

	@Override
	public void changePosition(float parentPoX, float parentPoY) {
		// Example: poX 20 inside a parent at 100 gives spaceX 120, and a child at 5 then lands at
		// 125.
		spaceX = (int) (poX + parentPoX);
		spaceY = (int) (poY + parentPoY);
		if (backgroundGraphic != null)
			backgroundGraphic.setPosition(spaceX, spaceY);

		for (int i = 0; i < currentUiObjectSize; i++) {
			uiObjects[i].changePosition(spaceX, spaceY);
		}
	}

	public void clear() {
		for (int i = 0; i < currentUiObjectSize; i++) {
			// Pooled non-draggable items go back to the item pool; other children are dropped only
			// by resetting the count.
			if (uiObjects[i] instanceof NonDragableItem) {
				game.getItemPool().recycleNonDragableItem((NonDragableItem) uiObjects[i]);
			}
		}
		currentUiObjectSize = 0;
	}

	@Override
	public TouchAble detectTouch(int touchX, int touchY, int touchBut, int touchType) {
		if (!isVisible) {
			return null;
		}
		TouchAble smallestTouchAble = null;
		// Children are tested in insertion order and the first non-null result is returned, so
		// earlier children win where they overlap.
		for (int i = 0; i < currentUiObjectSize; i++) {
			smallestTouchAble = uiObjects[i].detectTouch(touchX, touchY, touchBut, touchType);
			if (smallestTouchAble != null) {
				break;
			}
		}
		return smallestTouchAble;
	}

	public void draw(Batch batch, float parentAlpha) {
		if (isVisible) {
			if (backgroundGraphic != null) {
				backgroundGraphic.draw(batch);
			}
			for (int i = 0; i < currentUiObjectSize; i++) {
				uiObjects[i].draw(batch, parentAlpha);
			}
		}
	}

	@Override
	public int getHeight() {
		return height;
	}

	public UiObject getUiObject(int index) {
		if (index >= currentUiObjectSize) {
			return null;
		}
		return uiObjects[index];
	}

	public int getUiObjectNum() {
		return currentUiObjectSize;
	}

	@Override
	public int getWidth() {
		return width;
	}

	/**
	 * Unlike clear, returns nothing to the item pool.
	 */
	public void makeItEmpty() {
		currentUiObjectSize = 0;
	}

	@Override
	public void setAlpha(float alpha) {
		if (backgroundGraphic != null) {
			backgroundGraphic.setColor(1, 1, 1, alpha);
		}
		for (int i = 0; i < currentUiObjectSize; i++) {
			uiObjects[i].setAlpha(alpha);
		}
	}

	public void setMenuParent(Menu paraMenuParent) {
		menuParent = paraMenuParent;
		for (int i = 0; i < currentUiObjectSize; i++) {
			uiObjects[i].setMenuParent(paraMenuParent);
		}
	}

	public void setScrollerParent(Actor scrollerParent) {
		this.scrollerParent = scrollerParent;
		for (int i = 0; i < currentUiObjectSize; i++) {
			uiObjects[i].setScrollerParent(scrollerParent);
		}
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		if (backgroundGraphic != null) {
			backgroundGraphic.setSize(width, height);
		}
	}

	public void setUiObjectPosition(UiObject textureButton, int poX, int poY) {
		// Every slot holding this same object is moved, not just the first.
		for (int i = 0; i < currentUiObjectSize; i++) {
			if (textureButton == uiObjects[i]) {
				uiObjectPosition[i][0] = poX;
				uiObjectPosition[i][1] = poY;
				uiObjects[i].setPosition(poX, poY, this.poX, this.poY);
			}
		}

	}

	/**
	 * The background is placed at the relative poX, poY and moves to the absolute spaceX, spaceY
	 * at the next changePosition.
	 */
	public void setupBackgroundGraphic(TextureRegion backgroundGraphicReg) {
		backgroundGraphic = new MyNinePatch(backgroundGraphicReg, 10, 10, 10, 10);
		backgroundGraphic.setSize(width, height);
		backgroundGraphic.setPosition((int) poX, (int) poY); // 先設為整數位置先
	}

	@Override
	public void update(float timeDiff) {
		for (int i = 0; i < currentUiObjectSize; i++) {
			uiObjects[i].update(timeDiff);
		}
	}

	public void updateStructure() {
		// Re-applies the current position, recovering the parent's absolute position as spaceX -
		// poX, so the background and all children are laid out again.
		setPosition(poX, poY, spaceX - poX, spaceY - poY);
	}

	/**
	 * 因為是9patch圖
	 * 
	 * @param backgroundGraphicReg
	 * @param lx
	 * @param rx
	 * @param topY
	 * @param downY
	 */
	public void setupBackgroundGraphic(TextureRegion backgroundGraphicReg, int lx, int rx, int topY, int downY) {
		backgroundGraphic = new MyNinePatch(backgroundGraphicReg, lx, rx, topY, downY);
		backgroundGraphic.setSize(width, height);
		backgroundGraphic.setPosition((int) poX, (int) poY); // 先設為整數位置先
	}

	public void setUiObjectPosition(int index, int poX, int poY) {
		uiObjectPosition[index][0] = poX;
		uiObjectPosition[index][1] = poY;
		uiObjects[index].setPosition(poX, poY, this.poX, this.poY);

	}

	/**
	 * The given nine-patch is used as it is and resized to this holder.
	 */
	public void setupBackgroundGraphic(MyNinePatch tr) {
		backgroundGraphic = tr;
		backgroundGraphic.setSize(width, height);
		backgroundGraphic.setPosition((int) poX, (int) poY);
	}

	/**
	 * * **LABEL**** 如果holder生成只為了放label
	 * 這個很適合，因為label不會經常變動，所以不會浪費資源，而且能保留所有函式，簡單方便使用
	 * 如果是會經常變動的，那可以使用標籤版的UIImageHolder
	 * 
	 * @param label
	 * @param locationX
	 * @param locationY
	 */
	public void addLabel(ShadowLabel label, int locationX, int locationY) {
		// Adds an existing label in place of one drawn from the label manager; does nothing when
		// full.
		if (currentUiObjectSize >= uiObjects.length) {
			// 如果超過最大集合就return
			return;
		}

		LabelWrapper labelWrapper = new LabelWrapper(game, label, locationX, locationY);
		uiObjects[currentUiObjectSize] = labelWrapper;
		uiObjectPosition[currentUiObjectSize][0] = locationX;
		uiObjectPosition[currentUiObjectSize][1] = locationY;
		uiObjects[currentUiObjectSize].setPosition(locationX, locationY, poX, poY);
		uiObjects[currentUiObjectSize].setUiParent(this);
		uiObjects[currentUiObjectSize].setMenuParent(getMenuParent());
		uiObjects[currentUiObjectSize].setScrollerParent(scrollerParent);
		currentUiObjectSize++;
	}
}
