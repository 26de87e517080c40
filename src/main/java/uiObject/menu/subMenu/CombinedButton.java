/*
 * Builds a button from an icon graphic and a bar that shows a diamond count, with the icon either
 * above the bar or with the bar to its right. The static factories make the icon sprite, the label
 * and the bar. setButtonGrapgic puts the icon in slot 0 and the bar in slot 1, and updateStructure
 * then sizes the button from those two slots. While focused, the icon pulses in scale and shade.
 * ComEventHandler gates clicks through a double-tap check whose state is static and shared by
 * every handler.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import service.LabelManager;

import tool.EventHandler;

import uiObject.BoundUiObjectHolder;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;

public class CombinedButton extends TransUiObjectHolder{
    private GraphicItem baseButton;
    public static final int MIDDLE_BOTTOM=0,MIDDLE_LEFT=1;
    /**
     * MIDDLE_BOTTOM stacks the icon over the bar; any other value puts the bar to the icon's
     * right.
     */
    private int type=MIDDLE_BOTTOM;
    private int diamondNum=0;
    private ShadowLabel label;
    
    private CombinedButton(FarmGame game,int x,int y,int uiObjectSize,int width,int height,int type){
	super(game,x,y,2,130,130);
	this.type=type;
	setCanTransform(true);
	setIsButton(true);
    }
    
    private void setButtonGrapgic(Sprite baseButtonGraphic,BoundUiObjectHolder diamondButton,ShadowLabel label){
	this.label=label;
	baseButton=new GraphicItem(game,0,0);
	baseButton.setupGraphic(baseButtonGraphic);
	baseButton.setSize(100, 100);
	addUiObject(baseButton,0,0);
	addUiObject(diamondButton,0,0);
	// MIDDLE_BOTTOM lifts the icon 45 above the bar. Otherwise the bar starts 5 units before the
	// icon's right edge and is centered for a 50-high bar beside the 100-high icon: (100-50)/2 =
	// 25.
	if(type==MIDDLE_BOTTOM){
	    getUiObject(0).setPoY(45);
	}else{
	    getUiObject(1).setPoX(getUiObject(0).getWidth()-5);
	    getUiObject(1).setPoY((int)((baseButton.getHeight()-50)*0.5f));
	}
    }
    
    public void setDiamondNum(int number){
	diamondNum=number;
	// Layout is redone because the bar's width follows the label text.
	label.setText(Integer.toString(number));
	updateStructure();
    }
    
    public int getDiamondNum(){
	return diamondNum;
    }
    
    
    private static CombinedButton createCombinedBt(FarmGame game, int type, Sprite btG) {
	CombinedButton combinedButton=new CombinedButton(game, 0, 0, 2, 0, 0, type);
	// The same label goes into the bar and is kept by the button, so setDiamondNum can change its
	// text.
	ShadowLabel label=game.getLabelManager().getLabel(false,0,LabelManager.defaultColor);
	
	BoundUiObjectHolder diamondButton=new BoundUiObjectHolder(game,0,0,1,0,0);
	diamondButton.setupBackgroundGraphic(game.getGraphicManager().getAltas(69).findRegion("ui-blankbarWithDia"),20,58, 0, 0);
	diamondButton.setHolderHeadTailGap(22, 52);diamondButton.addLabel(label,0,14);
	
	btG.setSize(69, 69);
	combinedButton.setButtonGrapgic(btG,diamondButton,label);
	return combinedButton;
    }

    public static CombinedButton createAddCombinedBt(FarmGame game, int type) {
	Sprite btG=game.getGraphicManager().getAltas(69).createSprite("button_add");
	return createCombinedBt(game, type, btG);
    }
    
    public static CombinedButton createSpeedUpCombinedBt(FarmGame game, int type) {
	Sprite btG=game.getGraphicManager().getAltas(69).createSprite("button_speedup");
	return createCombinedBt(game, type, btG);
    }
    
    @Override
    public void setIsFocus(boolean bool){
	// Resets scale and shade to rest, so a pulse cut off halfway does not leave the icon shrunk or
	// dark; isTransforming follows focus.
	isFocus=bool;focusState=0;
	scaleX=1f;scaleY=1f;
	baseButton.getGraphic().setColor(1, 1, 1, 1);
	if(isFocus){isTransforming=true;}
	else{isTransforming=false;}
    }
    
    // pulses the button: shrinks and darkens, then grows back
    @Override
    protected void setFocusEffect(float delta){
        // Shade equals scale, so at 0.85 the icon shows at 85% brightness. At 0.5 per second each
        // half of the pulse takes about 0.3 seconds, and state 0 resumes afterwards, so the pulse
        // repeats while focused.
        if(focusState==0){
    	if(scaleX>0.85f){
    	    scaleX-=delta*0.5f;
    	    scaleY-=delta*0.5f;
    	    baseButton.getGraphic().setColor(scaleX,scaleX,scaleX,1f);
    	}else{
    	    focusState=1;
    	}
        }else if(focusState==1){
    	if(scaleX<1.0f){
    	    scaleX+=delta*0.5f;
    	    scaleY+=delta*0.5f;
    	    // An overshoot past 1 snaps the color to white; the next call's else branch resets the
    	    // scale to exactly 1.
    	    if(scaleX>1.0f){
    		baseButton.getGraphic().setColor(1,1,1,1);
    	    }else{
    		baseButton.getGraphic().setColor(scaleX,scaleX,scaleX,1f);
    	    }
    	}else{
    	    focusState=0;
    	    scaleX=1.0f;
    	    scaleY=1.0f;
    	    baseButton.getGraphic().setColor(scaleX,scaleX,scaleX,1f);
    	}
        }
    }
    
    @Override
    public void updateStructure(){
	super.updateStructure();
	// The inner bar is laid out first because its width feeds the sizes set below.
	if(getUiObject(1)!=null&&getUiObject(1).getClass()==BoundUiObjectHolder.class){
	    ((BoundUiObjectHolder)getUiObject(1)).updateStructure();
	}
	if(type==MIDDLE_BOTTOM){
	    // Example: a bar 160 wide with a 100-wide icon gives a width of 160 and an icon x of 30;
	    // the height is kept.
	    setSize(getUiObject(1).getWidth(),getHeight());
	    getUiObject(0).setPoX((int)((getWidth()-getUiObject(0).getWidth())*0.5f));
	}else{
	    setSize(getUiObject(0).getWidth()+getUiObject(1).getWidth(),getHeight());
	}
    }
    
    public static class ComEventHandler extends EventHandler{
        private TransUiObjectHolder bt;
        private FarmGame game;
        /**
         * Static, so one focused button and one tap count are shared by all handlers.
         */
        private static TransUiObjectHolder currentClickBt=null;
        private static int clickCount=0;
        public static void reset(){
    	if(currentClickBt!=null){
    	    currentClickBt.setIsFocus(false);
    	}currentClickBt=null;clickCount=0;
        }
        /**
         * Unfocuses any previously focused button before focusing this one.
         */
        public static void set(TransUiObjectHolder bt){reset();currentClickBt=bt;clickCount=1;bt.setIsFocus(true);}
        // with double tap enabled, the first tap only focuses the button and shows a warning
        public static boolean isCanClick(FarmGame game,TransUiObjectHolder bt){
    	if(GameSetting.isFunctionEnable[GameSetting.doubleTapDiaFUNIndex]){
    	    // A second tap on the already-focused button clears focus and allows the click. A tap
    	    // on any other button moves focus there, shows a warning 20 right and 100 up from its
    	    // absolute position, and blocks the click. With the setting off, every click is
    	    // allowed.
    	    if(bt==currentClickBt&&clickCount>=1){
    		reset();
    	    }else{
    		set(bt);
    		int x=(int)(bt.getParentX()+bt.getParentX_local()+bt.getPoX())+20,y=(int)(bt.getParentY()+bt.getParentY_local()+bt.getPoY())+100;
    		game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("warning.doubleClick"), x, y);
    		game.getUiCreater().getTopLayer().setWarningLabelData(1,120);
    	    return false;}
    	}return true;
        }
        public ComEventHandler(FarmGame game,TransUiObjectHolder bt){this.game=game;this.bt=bt;}
        @Override
        public boolean handleTouchDown(int x, int y) {bt.defaultHandleTouchDown(x, y);return true;}
        @Override
        public boolean handleDrag(int x, int y) {bt.defaultHandleDrag(x, y);return true;}
        @Override
        public boolean handleTouchUp(int x,int y) {
    	// A click needs both a release in pressed state 1 and the double-tap check; the state
    	// becomes 2 afterwards either way.
    	if(bt.getState()==1&&isCanClick(game, bt)){
    	    click();
    	}bt.setState(2);return true;
        }
        /**
         * Does nothing here; the click behavior comes from overriding it.
         */
        public void click(){}
    }
}
