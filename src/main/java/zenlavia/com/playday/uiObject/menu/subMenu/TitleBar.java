/*
 * A wooden title bar holding one white outlined title label at size 42, fitted to a 420 by 67 box
 * and centred horizontally 45 units up; setTitle replaces its text.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;

public class TitleBar extends UiObjectHolder {

	private LabelWrapper titleLabelWrap;
	
	/**
	 * The default bar is 714 by 140 at the origin, with depth 1 and the regular font.
	 */
	public TitleBar(FarmGame farmgame) {
		this(farmgame, 0 , 0 , 1, 714, 140, false);

	}
	
	public void setTitle(String title)
	{
		titleLabelWrap.setText(title);
	}
	
	public TitleBar(FarmGame farmgame, boolean useCombinedFont) {
		this(farmgame, 0 , 0 , 1, 714, 140, useCombinedFont);

	}
	public TitleBar(FarmGame farmgame, int x, int y, int depth, int width, int height, boolean useCombinedFont) {
		super(farmgame, x, y, depth, width, height);
		
		setupBackgroundGraphic(farmgame.getGraphicManager().getAltas(72).findRegion("title_wood"));
		OutlineLabel outlineLabel;
		// The combined-font variant is chosen only here at construction; the label is not rebuilt
		// later.
		if(useCombinedFont)
			outlineLabel = farmgame.getLabelManager().getCombinedFontOutlineLabel(42, Color.WHITE);
		else 
			outlineLabel = farmgame.getLabelManager().getOutlineLabel(42, Color.WHITE);

		titleLabelWrap = new LabelWrapper(farmgame, outlineLabel,0, 0);
		titleLabelWrap.setTextBounding(true, true);
		titleLabelWrap.setLabelAlignment(1);
		titleLabelWrap.setSize(420,67);
		
		addUiObject(titleLabelWrap, UIUtil.getCenterX(titleLabelWrap.getWidth(), width), 45);
	}


}
