/*
 * Draws a vertically scrolling panel: background and decoration graphics always, then only those
 * child objects lying wholly inside a visible band worked out from the panel's Y position. When Y
 * changes, update moves every child and recomputes the band. Children outside the band are neither
 * updated nor drawn.
 */
package uiObject.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import uiObject.MyNinePatch;
import uiObject.UiObject;

public class EfficientVerticalPanel extends Panel{
	
	protected int boundYUpperOffset = 200;
	protected int boundYBottomOffset = 200;
	
	//this value is used to shift the visible bound
	protected int yAdjustVal = 0; 
	protected int[] boundY;
	protected int windowHeight;
	
	public EfficientVerticalPanel(Menu menu, int width, int height, int windowWidth, int windwoHeight) {
		super(menu, width, height);
		windowHeight = windwoHeight;
		boundY = new int[2];
	}

	/**
	 * Sets the vertical offsets. They apply only after the next Y change, because the band is
	 * recomputed only then.
	 */
	public void setBoundYOffset(int boundYUpperOffset, int boundYBottomOffset, int yAdjustVal) {
		this.boundYUpperOffset = boundYUpperOffset;
		this.boundYBottomOffset = boundYBottomOffset;
		this.yAdjustVal = yAdjustVal;
	}

	@Override
	protected void update(float delta) {
		if(previousY!=getY()) {
			previousX = getX();
			previousY = getY();
			for(UiObject uiObject:subUiObjectList) {
				uiObject.changePosition((int)getX(), (int)getY());
			}
			
			// boundY[0] is the top and boundY[1] the bottom. Example: Y of -400, yAdjustVal 0,
			// both offsets 200 and windowHeight 720 give [600, -520], so a child needs poY > -520
			// and poY + height < 600.
			boundY[0]= (int) (-(getY()-yAdjustVal)+boundYUpperOffset);
			boundY[1]= boundY[0]-boundYUpperOffset - windowHeight - boundYBottomOffset;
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
			if(uiObject.getPoY()>boundY[1]&&(uiObject.getPoY()+uiObject.getHeight())<boundY[0])
				if(uiObject.isVisible()){
					uiObject.update(delta);
					uiObject.draw(batch, delta);
				}
		}
	}
}
