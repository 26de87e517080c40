/*
 * Builds a wide button that shows a diamond count, a diamond icon and a description in one row,
 * centred on a yellow or green nine-patch background. Instances come only from createDiamondBt,
 * which creates the three parts and hands them to setComponent. setPosition then lays out the row
 * and shrinks the description's font when the row is too wide. The two text setters rerun that
 * layout after changing their label.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import service.LabelManager;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;

public class LongDiamondButton extends TransUiObjectHolder{
	/**
	 * Style codes for createDiamondBt; any value other than YELLOW gets the green background and
	 * label colour.
	 */
	public static final int YELLOW=0,GREEN=1;
	
	private GraphicItem dia;
	private LabelWrapper diaLabelWrap,desLabelWrap;
	
	
	
	private LongDiamondButton(FarmGame game, int x, int y,int uiObjectSize,int width,int height){
		super(game,x,y,uiObjectSize,width,height);
		setCanTransform(true);
		setIsButton(true);
	}
	
	private void setComponent(GraphicItem dia,LabelWrapper diaLabelWrap,LabelWrapper desLabelWrap){
		this.dia=dia;
		this.diaLabelWrap=diaLabelWrap;
		this.desLabelWrap=desLabelWrap;
		
		addUiObject(dia,0,0);
		addUiObject(diaLabelWrap,0,0);
		addUiObject(desLabelWrap,0,0);
	}
	/**
	 * A new count changes the row width, so the layout is rerun at the current position.
	 */
	public void setDiamondNum(int num){
		diaLabelWrap.setText(Integer.toString(num));
		setPosition(poX, poY, getParentX_local(), getParentY_local());
	}
	public void setDescription(String description){
		desLabelWrap.setText(description);
		setPosition(poX, poY, getParentX_local(), getParentY_local());
	}
	

	public void setPosition(float poX, float poY,float parentX,float parentY){
		this.poX=poX;
		this.poY=poY;
	
		
		desLabelWrap.setFontScale(1f);
		// Row width is the count label, a 15 px gap, the icon, a 30 px gap and the description.
		// Resetting the description scale to 1 first lets each call start from full-size text
		// before deciding whether to shrink it.
		int totalWidth=diaLabelWrap.getWidth()+15+dia.getWidth()+30+desLabelWrap.getWidth();
		// shrink the description so everything fits inside the button
		if(totalWidth>width-80){
			int diffW=totalWidth-(width-80);
			int desWidth=desLabelWrap.getWidth();
			// Example: width 480 leaves 400; with count 40, icon 60 and description 350 the total
			// is 495, so diffW is 95 and the scale is 255/350, about 0.73, bringing the total to
			// 400. If the description is not wider than diffW, it stays at full size and the row
			// stays too wide.
			if(desWidth>diffW){
				float desScale=(desWidth*1.0f-diffW)/desWidth;
				desLabelWrap.setFontScale(desScale);
				totalWidth-=diffW;
			}
		}
		
		// Centres the row horizontally: with width 480 and total 400, offsetX is 40; each part is
		// also centred vertically within the height.
		int offsetX=(int)((width-totalWidth)*0.5f);
		
		
		diaLabelWrap.setPosition(offsetX, (height-diaLabelWrap.getHeight())*0.5f, poX+parentX, poY+parentY);
		dia.setPosition(diaLabelWrap.getWidth()+offsetX+15, (height-dia.getHeight())*0.5f, poX+parentX, poY+parentY);
		
		desLabelWrap.setPosition(diaLabelWrap.getWidth()+offsetX+15+dia.getWidth()+30, (height-desLabelWrap.getHeight())*0.5f, poX+parentX, poY+parentY);
		
		changePosition(parentX, parentY);
	}
	
	public static LongDiamondButton createDiamondBt(FarmGame game,int type){
		return createDiamondBt(game,480, 100, type);
	}
	public static LongDiamondButton createDiamondBt(FarmGame game,int w,int h,int type){
		// Capacity 3 matches the three components added in setComponent, which must run before any
		// setPosition call because setPosition reads all three.
		LongDiamondButton longDiamondBt=new LongDiamondButton(game, 0, 0, 3, w, h);
		
		MyNinePatch bg;
		Color labelDc;
		
		if(type==YELLOW){
			bg=new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("long_button_yellow"), 52, 52, 0, 0);
			labelDc=LabelManager.c_450d00;
		}else{
			bg=new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("long_button_green"), 52, 52, 0, 0);
			labelDc=LabelManager.c_003600;
		}
		longDiamondBt.setupBackgroundGraphic(bg);
		
		
		
		
		GraphicItem dia=new GraphicItem(game, 0, 0);
		dia.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_diamond"));
		// Shrinks the diamond icon to 60% of its sprite size.
		dia.setSize((int)(dia.getWidth()*0.6f),(int)(dia.getHeight()*0.6f));
		
		LabelWrapper diaLabelWrap=new LabelWrapper(game, game.getLabelManager().getLabel(true, 0, Color.WHITE, labelDc), 0, 0);
		
		LabelWrapper desLabelWrap=new LabelWrapper(game, game.getLabelManager().getLabel(true, 0, Color.WHITE, labelDc), 0, 0);
		
		
		longDiamondBt.setComponent(dia, diaLabelWrap, desLabelWrap);
		
		
		return longDiamondBt;
	}
	
	
}
