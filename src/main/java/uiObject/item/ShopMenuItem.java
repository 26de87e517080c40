/*
 * A shop entry that shows its stock count and lets the player buy by dragging. The touch handlers
 * track the pressed state and clear a pending signal icon. When a drag goes far enough right, they
 * hand the product id, graphic number and category to the drag helper and close the shop.
 * setMaxItemNum and setCurrentItemNum drive the "current/max" label and the gray tint. The same
 * lock and stock-cap checks decide both canBuy and whether detectTouch reports a hit.
 */
package uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import tool.EventHandler;
import tool.TouchAble;

public class ShopMenuItem extends ItemThing{
	
	private int shopListIndex; 
	
	private int category=0;
	
	private int currentItemNum = 0;

	private int maxItemNum = 0;

	private GraphicItem signalIcon=null;
	
	private int objectGraphicNo;


	public ShopMenuItem(FarmGame mGame,int poX,int poY,int graphicNo,String item_id,int objectGraphicNo,int category){
		super(mGame,poX,poY,graphicNo,item_id);
		this.objectGraphicNo=objectGraphicNo;
		this.category=category;
		labelPoReferGraphic[0]=-40;
	    labelPoReferGraphic[1]=20;
	}
	
	
	protected void setEventHandler() {
		final ShopMenuItem item=this;
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				// Touch-down reports the signal icon to the shop and then clears it, so the shop
				// is told only on the first touch.
				setState(1);
				signalIconCallback();
				setIsFocus(false);
				return true;
			}

			public boolean handleDrag(int x, int y){
				boolean touchCost=false;
				int new_x=(int)item.getXToLocal(x);
				int new_y=(int)item.getYToLocal(y);
				// dragging far enough to the right picks the product up and closes the shop
				if(new_x>poX+maxWidth+50){
				    game.getDragShopProductHelper().setObject(item.item_id, objectGraphicNo, category);
				    game.getUiCreater().getShopMenu().close();
				    setState(2);
				}else{
					// Inside the drag margin, the state follows whether the pointer is still over
					// a buyable graphic: 2 when it is off, 1 when it is back on.
					if(detectTouch(new_x,new_y,0,0)==null){
					    setState(2);
				    }else
				    if(detectTouch(new_x,new_y,0,0)!=null){
					    setState(1);
				    }
				    touchCost=true;
			    }
				return touchCost;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				setState(2);
				return true;
		    }
		});
	}
	
	public void changePosition(float originOpoX,float originOpoY){
		graphic.setPosition(poX+originOpoX, poY+originOpoY);
		if(shiningShadow!=null)shiningShadow.setPosition(graphic.getX(),graphic.getY(),0,0);
		if(signalIcon!=null)signalIcon.setPosition(graphic.getX()-345, graphic.getY()+170,0,0);
	}
	
    /**
     * Returns the change from an earlier nonzero maximum, or 0 on the first setting: going from 3
     * to 5 returns 2, and going from 0 to 5 returns 0.
     */
    public int setMaxItemNum(int maxItemNum){
    	int change=0;
    	if(this.maxItemNum!=maxItemNum&&this.maxItemNum!=0){
    		change=maxItemNum-this.maxItemNum;
    	}
    	this.maxItemNum=maxItemNum;
    	return change;
    }
	
	public int getMaxItemNum(){
		return maxItemNum;
	}
	
	public void setSignalIcon(int shopListIndex,GraphicItem signalIcon){
		this.shopListIndex=shopListIndex;
		this.signalIcon=signalIcon;
	}
	
	public void signalIconCallback(){
		if(signalIcon!=null){
			game.getUiCreater().getShopMenu().signalIconCallback(shopListIndex);
			signalIcon=null;
		}
	}
	
	public boolean hasSignalIcon(){
		return signalIcon!=null;
	}

	public void setCurrentItemNum(int currentItemNum) {
		this.currentItemNum=currentItemNum;
		// Maximums of 99999 or more show only the current count, e.g. "7" instead of "7/99999".
		if(maxItemNum<99999){
			setLabel(Integer.toString(currentItemNum)+"/"+Integer.toString(maxItemNum));
		}else{
			setLabel(Integer.toString(currentItemNum));
		}
		isDrawLabel=true;
		// Full stock tints the tile gray; locked items are grayed by the shader in draw instead.
		if(isNumberUperbound()&&!isLock()){
			graphic.setColor(0.5f,0.5f,0.5f,1);
		}else{
			graphic.setColor(1,1,1,1);
		}
	}
	
	public int getCurrentItemNum(){
		return currentItemNum;
	}
	
	public boolean isNumberUperbound() {
		return (currentItemNum >= maxItemNum);
	}
	
	public int getCategory(){
		return category;
	}
	
	public int getObjectGraphicNo(){
		return objectGraphicNo;
	}
	
	public boolean canBuy(){
		return !isLock()&&!isNumberUperbound();
	}

	public TouchAble detectTouch(int x,int y,int x_offset,int y_offset){
		TouchAble result=this;
		// Locked or full items never report a hit, so they can be neither pressed nor dragged.
		if(isLock()||isNumberUperbound()){
			result=null;
		}else
		if(!(x>=graphic.getX()&&x<=(graphic.getX()+graphic.getWidth())&&y>=graphic.getY()&&y<=graphic.getY()+graphic.getHeight())){
			result=null;
		}
		return result;
	}
	
    public void draw(Batch batch,float delta){
        if(isVisible){
        	if(isLock()){
		        batch.setShader(game.getGrayColorShader());
		        graphic.draw(batch);
		        // Resetting the shader to null keeps the gray shader off whatever is drawn next;
		        // locked items skip the label and the signal icon.
		        batch.setShader(null);
        	}else{
        	    graphic.draw(batch);
        	    if(isDrawLabel)game.getLabelManager().drawStr(labelString,batch,0,graphic.getX()+labelPoReferGraphic[0],graphic.getY()+labelPoReferGraphic[1]);
        	    if(signalIcon!=null){
        	    	signalIcon.draw(batch, delta);
        	    }
        	}
        }
	}

}
