/*
 * Draws a horizontally scrolling panel: background and decoration graphics always, then only those
 * child objects lying wholly inside a visible band worked out from the panel's X position. When X
 * changes, update moves every child and recomputes the band. Children outside the band are neither
 * updated nor drawn.
 */
package uiObject.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import uiObject.MyNinePatch;
import uiObject.UiObject;

public class EfficientHorizontalPanel extends Panel{
	
	private int boundXLeftOffset = 200;
	private int boundXRightOffset = 200;
	
	//this value is used to shift the visible bound
	private int xAdjustVal = 0; 
	private int[] boundX;
	private int windowWidth;
	
	public EfficientHorizontalPanel(Menu menu, int width, int height, int windowWidth, int windwoHeight) {
		super(menu, width, height);
		this.windowWidth = windowWidth;
		boundX = new int[2];
		// Starting at -1 makes the first update see a changed X, so the band and child positions
		// are set on the first draw unless the panel sits at exactly x = -1.
		previousX = -1;
	}

	/**
	 * Despite its name, this sets the horizontal offsets. They take effect only at the next X
	 * change, because the band is recomputed only then.
	 */
	public void setBoundYOffset(int boundXLeftOffset, int boundXRightOffset, int xAdjustVal) {
		this.boundXLeftOffset = boundXLeftOffset;
		this.boundXRightOffset = boundXRightOffset;
		this.xAdjustVal = xAdjustVal;
	}

	@Override
	protected void update(float delta) {
		if(previousX!=getX()) {
			previousX = getX();
			previousY = getY();
			for(UiObject uiObject:subUiObjectList) {
				uiObject.changePosition((int)getX(), (int)getY());
			}
			
			// Example: X of -500, xAdjustVal 0, both offsets 200 and windowWidth 1280 give boundX
			// = [300, 1980]. A child is drawn only if poX > 300 and poX + width < 1980.
			boundX[0]= (int) (-(getX()-xAdjustVal)-boundXLeftOffset);
			boundX[1]= boundX[0]+ boundXLeftOffset+windowWidth+boundXRightOffset;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
        delta = Gdx.graphics.getDeltaTime();
		for(MyNinePatch graphic:backgroundGraphicList) {
			graphic.draw(batch);
		}
		
		for(Sprite graphic:decorationGraphicList) {
			graphic.draw(batch);
		}
		
		update(delta);
		for(UiObject uiObject:subUiObjectList) {
			if(uiObject.getPoX()>boundX[0]&&(uiObject.getPoX()+uiObject.getWidth())<boundX[1])
				if(uiObject.isVisible()){
					uiObject.update(delta);
					uiObject.draw(batch, delta);
				}
		}
	}
}
