/*
 * Builds a wide button holding a number, a diamond icon and a description on one row, created only
 * through the static createDiamondBt factories. setDiamondNum and setDescription change a label
 * and then call setPosition. setPosition recomputes the row width, grows the button when needed
 * and centres the three children horizontally and vertically.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class LongDiamondButton extends TransUiObjectHolder {

	public static final int YELLOW = 0;
	public static final int GREEN = 1;

	private GraphicItem dia;
	private LabelWrapper diaLabelWrap;
	private LabelWrapper desLabelWrap;
	
	/**
	 * Private so that only the factories create it; setPosition reads the child labels, which
	 * exist only after setComponent.
	 */
	private LongDiamondButton(FarmGame game, int newPoX, int newPoY, int newType, int newWidth, int newHeight) {
		super(game, newPoX, newPoY, newType, newWidth, newHeight);
		
		setCanTransform(true);
		setIsButton(true);
		
	}
	
	private void setComponent(GraphicItem dia, LabelWrapper diaLabel, LabelWrapper desLabel){
		this.dia = dia;
		diaLabelWrap = diaLabel;
		desLabelWrap = desLabel;
		
		// The zero offsets are placeholders; setPosition places the children.
		addUiObject(this.dia, 0, 0);
		addUiObject(diaLabelWrap, 0, 0);
		addUiObject(desLabelWrap, 0, 0);
	}
	
	public void setDescription(String text){
		desLabelWrap.setText(text);
		// Re-layout because the new text can change the label's width.
		setPosition(poX, poY, getParentX_local(), getParentY_local());
	}
	
	public void setDiamondNum(int num){
		diaLabelWrap.setText(Integer.toString(num));
		setPosition(poX, poY, getParentX_local(), getParentY_local());
	}
	
	@Override
	public void setPosition(float newX, float newY, float parentX, float parentY) {
		this.poX = newX;
		this.poY = newY;
		
		// The row is number, 15 px gap, icon, 30 px gap, description; for example 40 + 60 + 15 +
		// 30 + 250 = 395.
		int neededWidth = diaLabelWrap.getWidth() + dia.getWidth() + 15 + 30 + desLabelWrap.getWidth();
		
		// widen the button when the content does not fit
		if ( neededWidth > this.width - 80){
			setSize(neededWidth, getHeight());
		}	
		
		// Centres the row: a width of 540 with a 395 px row gives a left offset of 72.
		int tempX = (int)((width - neededWidth) * 0.5f);
		
		diaLabelWrap.setPosition(tempX, (height - diaLabelWrap.getHeight()) * 0.5f, 
				poX + parentX, poY + parentY);
		dia.setPosition(tempX + diaLabelWrap.getWidth()+ 15, (height - dia.getHeight()) * 0.5f, 
				poX + parentX, poY + parentY);
		// Gaps: 15 px after the number, 30 px after the icon. Each child is centred vertically.
		desLabelWrap.setPosition(tempX + diaLabelWrap.getWidth() + dia.getWidth() + 15 + 30, (height - desLabelWrap.getHeight()) * 0.5f, 
				poX + parentX, poY + parentY);
		
		
		changePosition(parentX, parentY);
	}
	
	public static LongDiamondButton createDiamondBt(FarmGame game, int type){
		// Defaults to 540 × 100 with a 250 px description.
		return createDiamondBt(game, 540, 100, type, 250);
	}
	
	public static LongDiamondButton createDiamondBt(FarmGame game, int newWidth, int newHeight, int type){		
		return createDiamondBt(game, newWidth, newHeight, type, 250);
	}

	public static LongDiamondButton createDiamondBt(FarmGame game, int newWidth, int newHeight, int type, int desDisplayWidth){		
		LongDiamondButton bt = new LongDiamondButton(game, 0, 0, 3, newWidth, newHeight);
		
		// Any type other than YELLOW gives the green background.
		if(type == YELLOW){
			bt.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("long_button_yellow"), 52, 52, 0, 0));
		} else {
			bt.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("long_button_green"), 52, 52, 0, 0));
		}
		
		GraphicItem diamondDia = new GraphicItem(game, 0, 0);
		diamondDia.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_diamond"));
		// The diamond icon is scaled to 60% of its sprite size.
		diamondDia.setSize((int)(diamondDia.getWidth() * 0.6f), (int)(diamondDia.getHeight()*0.6f));
		
		LabelWrapper diamondNum = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0);
		diamondNum.setLabelAlignment(16);
		
		LabelWrapper description = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0);
		description.setTextBounding(true, true);
		description.setLabelAlignment(1);
		description.setSize(desDisplayWidth, 60);
		
		// The children are attached before the button is returned, so setDiamondNum and
		// setDescription can lay them out.
		bt.setComponent(diamondDia, diamondNum, description);
		
		return bt;
	}

}
