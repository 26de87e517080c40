/*
 * Base type for UI elements in a parent tree. Each element keeps a position (poX, poY) relative to
 * its holder, plus optional links to a holding UiObject, the menu it belongs to and a scrolling
 * actor. The parent getters follow these links to find the menu's or scroller's origin. The
 * conversion methods map coordinates between the element's local space and the menu's parent
 * space, applying the menu's scale about its origin. Layout (changePosition) and alpha are left to
 * subclasses; the defaults here do nothing and report zero size.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.uiObject.menu.Menu;

public abstract class UiObject extends GameObject {
	/**
	 * Position relative to the holding UiObject; a holder adds its own absolute position to it in
	 * changePosition.
	 */
	protected float poX, poY;
	/**
	 * 若為null則是從根節點開始(也就是stage)
	 */
	protected UiObject uiParent = null;
	/**
	 * 若為null則表示沒有父介面，或本身就是父介面
	 */
	protected Actor scrollerParent = null;
	/**
	 * 若為null則表示沒有父介面，或本身就是父介面
	 */
	protected Menu menuParent = null;
	protected boolean isLock = false;
	protected boolean isVisible = true;
	protected FarmGame game;
	protected boolean isLocationReferWorld = false;

	public UiObject(FarmGame game, int paraX, int paraY) {
		this.game = game;
		poX = paraX;
		poY = paraY;
	}

	public Menu getMenuParent() {
		return menuParent;
	}

	/**
	 * 獲得所屬menu的x，或是屬於scroller的x
	 * 
	 * @return
	 */
	public float getParentX() {
		// Having a menu ends the walk: the result is the menu's x, plus the scroller's x when the
		// element sits in one. Without a menu the question passes up the holder chain, and a root
		// with neither link gives 0.
		if (menuParent != null) {
			float po = menuParent.getX();
			if (scrollerParent != null)
				po += scrollerParent.getX();
			return po;
		} else if (uiParent != null) {
			return uiParent.getParentX();
		} else {
			return 0;
		}
	}

	/**
	 * Sums the poX of every ancestor holder and ignores menus and scrollers.
	 */
	public float getParentX_local() {
		if (uiParent != null) {
			return uiParent.getPoX() + uiParent.getParentX_local();
		} else {
			return 0;
		}

	}

	/**
	 * 獲得所屬menu的Y，或是屬於scroller的Y
	 * 
	 * @return
	 */
	public float getParentY() {
		if (menuParent != null) {
			float po = menuParent.getY();
			if (scrollerParent != null)
				po += scrollerParent.getY();
			return po;
		} else if (uiParent != null) {
			return uiParent.getParentY();
		} else {
			return 0;
		}
	}

	public float getParentY_local() {
		if (uiParent != null) {
			return uiParent.getPoY() + uiParent.getParentY_local();
		} else {
			return 0;
		}
	}

	public float getPoX() {
		return poX;
	}

	public float getPoY() {
		return poY;
	}

	public Actor getScrollerParent() {
		return scrollerParent;
	}

	public UiObject getUiParent() {
		return uiParent;
	}

	/**
	 * 與getXToParentCoor相反抵銷
	 * 
	 * @param x
	 * @return
	 */
	public float getXToLocal(float x) {
		// Inverse of getXToParentCoor: the menu removes its own offset and scale, then the
		// scroller offset is subtracted.
		if (menuParent != null) {
			x = menuParent.getParentToLocalX(x);
			if (scrollerParent != null)
				x -= scrollerParent.getX();
		}
		return x;
	}

	/**
	 * 因為必須以menu或是scroller為參考座標，所以要轉換為UI座標系
	 * 
	 * @param x
	 * @return
	 */
	public float getXToParentCoor(float x) {
		if (menuParent != null) {
			if (scrollerParent != null)
				x += scrollerParent.getX();
			// With scale, the point is scaled about the menu origin before the menu x is added.
			// Example: x 10, scroller x 5, origin 100, scale 2 and menu x 50 give (15 - 100) * 2 +
			// 100 + 50 = -20.
			if (menuParent.getScaleX() != 1)
				x = (x - menuParent.getOriginX()) * menuParent.getScaleX() + menuParent.getOriginX() + menuParent.getX();
			else
				x += menuParent.getX();
		}
		return x;
	}

	/**
	 * 與getYToParentCoor相反抵銷
	 * 
	 * @param y
	 * @return
	 */
	public float getYToLocal(float y) {
		if (menuParent != null) {
			y = menuParent.getParentToLocalY(y);
			if (scrollerParent != null)
				y -= scrollerParent.getY();
		}
		return y;
	}

	/**
	 * 因為必須以menu或是scroller為參考座標，所以要轉換為UI座標系
	 * 
	 * @param y
	 * @return
	 */
	public float getYToParentCoor(float y) {
		if (menuParent != null) {
			if (scrollerParent != null)
				y += scrollerParent.getY();
			if (menuParent.getScaleY() != 1)
				y = (y - menuParent.getOriginY()) * menuParent.getScaleY() + menuParent.getOriginY() + menuParent.getY();
			else
				y += menuParent.getY();

		}
		return y;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public boolean isLock() {
		return isLock;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setIsLocationReferWorld(boolean isWorldReference) {
		isLocationReferWorld = isWorldReference;
	}

	public void setIsLock(boolean isLock) {
		this.isLock = isLock;
	}


	public void setIsVisible(boolean paraIsVisible) {
		isVisible = paraIsVisible;
	}

	public void setMenuParent(Menu menuParent) {
		this.menuParent = menuParent;
	}

	public void setPoX(float poX) {
		this.poX = poX;
	}

	public void setPoY(float poY) {
		this.poY = poY;
	}

	/**
	 * 設定圖形資訊，基本上用來設定背景圖
	 * 
	 */
	protected void setupGraphic() {
	}

	/**
	 * Stores the new relative position, then lets the subclass lay itself out against the parent's
	 * current absolute position.
	 */
	public void setPosition(float paraX, float paraY, float nowUiX, float nowUiY) {
		poX = paraX;
		poY = paraY;
		changePosition(nowUiX, nowUiY);
	}

	public void setScrollerParent(Actor scrollerParent) {
		this.scrollerParent = scrollerParent;
	}

	public void setUiParent(UiObject uiParent) {
		this.uiParent = uiParent;
	}

	public void setupGraphic(Sprite textureReg) {

	}

	public void changePosition(float nowUiX, float nowUiY) {
	}

	/**
	 * 只是設定透明度
	 * 
	 * @param alpha
	 */
	public void setAlpha(float alpha) {
	}

}
