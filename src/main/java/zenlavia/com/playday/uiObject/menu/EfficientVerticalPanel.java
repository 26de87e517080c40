package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.UiObject;

public class EfficientVerticalPanel extends Panel{
	protected int boundYUpperOffset = 200;
	protected int boundYBottomOffset = 200;
	/**
	 * boundY[0] is the higher value and boundY[1] the lower, in panel-local Y. Example: y = -600,
	 * yAdjustVal 0, both offsets 200 and windowHeight 700 give 800 and -300.
	 */
	protected int[] boundY;//upper at bottom, bottom at upper
	protected int windowHeight;
	protected int yAdjustVal = 0; 
	
	public EfficientVerticalPanel(Menu parentMenu, int iniWidth, int iniHeight,int windowWidth, int windowHeight) {
		super(parentMenu, iniWidth, iniHeight);
		this.windowHeight = windowHeight;
		boundY = new int[2];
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
		
		// Children are updated and drawn only when they lie strictly inside the range, and X is
		// never checked.
		for (UiObject child : subUiObjectList) {
			//upper at bottom, bottom at upper, please notice!!!
			if(child.getPoY() > boundY[1] && child.getPoY() + child.getHeight() < boundY[0]){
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
	public void setBoundYOffset(int upperOffset, int bottomOffset,int yAdjustVal){
		// New offsets take effect only at the next Y change, when update recomputes boundY.
		this.boundYUpperOffset = upperOffset;
		this.boundYBottomOffset = bottomOffset;
		this.yAdjustVal = yAdjustVal; 
	}
	
	@Override
	//y-axis increases towards top, please keep in mind when you use this method
	protected void update(float delta) {
		// Only a Y change repositions children and recomputes bounds; an X-only move is ignored.
		if(previousY != getY()){
			previousX = getX();
			previousY = getY();
			for (UiObject child : subUiObjectList) {
				child.changePosition((int)getX(), (int)getY());
			}
			boundY[0] = (int)(-(this.getY() -yAdjustVal) + boundYUpperOffset); //upper at bottom, bottom at upper
			boundY[1] = boundY[0] - boundYUpperOffset - windowHeight - boundYBottomOffset;//bottom at upper, upper at bottom
		}
	}

}
