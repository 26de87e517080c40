/*
 * Draws a panel's children only when their horizontal extent falls inside a window around the
 * visible area, and skips update and draw for all the others. Vertical position is not checked.
 * update recomputes that window, and moves the children, only when the panel's X has changed since
 * the last draw.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.UiObject;

/**
 * this panel calculate bound X, and that doesn't check y bound at all
 */
public class EfficientHorizontalPanel extends Panel{
	private int boundXLeftOffset = 200;
	private int boundXRightOffset = 200;
	private int[] boundX;//left bound, right bound
	private int windowWidth;
	private int xAdjustVal = 0; 
	
	public EfficientHorizontalPanel(Menu parentMenu, int iniWidth, int iniHeight,int windowWidth, int windowHeight) {
		super(parentMenu, iniWidth, iniHeight);
		this.windowWidth = windowWidth;
		boundX = new int[2];
		// Starting at -1 makes the first draw compute the bounds unless the panel sits at exactly
		// X -1.
		previousX = -1;
	}
	
	@Override 
	public void draw (Batch batch, float parentAlpha) {
		delta = Gdx.graphics.getDeltaTime();
		for (MyNinePatch ninePatch : backgroundGraphicList) {
			ninePatch.draw(batch);
		}
		for (Sprite graphic : decorationGraphicList) {
			graphic.draw(batch);
		}
		this.update(delta);
		
		for (UiObject child : subUiObjectList) {
			// Both tests are strict, so a child that touches or crosses either bound is skipped.
			if(child.getPoX() > boundX[0] && child.getPoX() + child.getWidth() < boundX[1]){
				if (child.isVisible()){
					child.update(delta);
					child.draw(batch, delta);
				}
			}
		}
	}
	
	/**
	 * This boundYOffset is a offset of visual, 
	 * it will start display slightly before/after entering window
	 */
	public void setBoundYOffset(int boundXLeftOffset, int boundXRightOffset,int xAdjustVal){
		this.boundXLeftOffset = boundXLeftOffset;
		this.boundXRightOffset = boundXRightOffset;
		this.xAdjustVal = xAdjustVal; 
	}
	
	@Override
	protected void update(float delta) {
		if(previousX != getX()){
			previousX = getX();
			previousY = getY();
			for (UiObject child : subUiObjectList) {
				child.changePosition((int)getX(), (int)getY());
			}
			// Example: X = -500, xAdjustVal 0, both offsets 200 and window 800 give a left bound
			// of 300 and a right bound of 300 + 800 + 200 + 200 = 1500.
			boundX[0] = (int)(-(this.getX() -xAdjustVal) - boundXLeftOffset); //left bound
			boundX[1] = boundX[0] + windowWidth + boundXRightOffset + boundXLeftOffset;//right bound
		}
	}

}
