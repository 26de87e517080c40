/*
 * Shows a book of Page objects that the player turns by dragging. Turned pages sit in leftStack
 * and unturned ones in rightStack, with the top page last in each. A touch-down picks a side, and
 * a drag then sets the top page's rotate value directly until a threshold hands the page to
 * auto-rotation; update moves a page to the other stack once its value crosses 1. Screen points
 * are mapped into book space with the inverse of a translate-and-scale matrix that draw rebuilds
 * lazily. Touches go to the close button or to the top page of the touched side.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.UiObject;
import uiObject.menu.Menu;

public final class Book extends UiObject{
    /**
     * tempTransform is scratch space: updateTansform uses it for the scale step, and draw then
     * reuses it to save the batch's previous matrix, so the rebuild must run before that save.
     */
    private Matrix4 transform,transformInverse,tempTransform;
    private Vector3 point;
    /**
     * Target chosen by the last detectTouch; it receives the touch events in local book
     * coordinates.
     */
    private TouchAble currentTouchAble;
    /**
     * True from touch-down until a drag crosses a turn threshold; while it is false, drags no
     * longer move a page.
     */
    private boolean canControlPage=false;
    private Button closeButton;
    private float currentTouchX,currentTouchY;
    private boolean isOnRight;
    private Menu menu;
    
    /**
     * Rotate values rest at 0 on the right side and 2 on the left, as the drag offset and the draw
     * tests show; update treats 1 as the middle.
     */
    private Array<Page> leftStack,rightStack;
    
    /**
     * Half the book's width and height; centerX also splits the left and right halves in local
     * space.
     */
    private float centerX,centerY;
    private float scaleX=1,scaleY=1;
    
    /**
     * False after a position or scale change; draw rebuilds the matrices then, so touches use the
     * previous inverse until the next draw.
     */
    private boolean valid=true;
    
    public Book(FarmGame game,Menu menu,float width,float height){
	super(game,0,0);
	transform=new Matrix4();
	transformInverse=new Matrix4();
	tempTransform=new Matrix4();
	point=new Vector3();
	this.menu=menu;
	leftStack=new Array<Page>(10);
	rightStack=new Array<Page>(10);
	this.centerX=width*0.5f;
	this.centerY=height*0.5f;
	initCloseButton();
	addTouchHandler(new EventHandler() {
	    @Override
	    public boolean handleTouchDown(int x, int y) {
		// Gets the raw screen point because detectTouch does its own mapping to local space.
		detectTouch(x, y,0,0);
		point.set(x,y,0);
		toLocalTransform(point);
		int _x=(int)point.x,_y=(int)point.y;
		currentTouchX=_x;currentTouchY=_y;
		canControlPage=true;
		if(_x>centerX){isOnRight=true;}
		else{isOnRight=false;}
		if(currentTouchAble!=null){currentTouchAble.handleTouchDown(_x, _y);}
		return true;
	    }

	    @Override
	    public boolean handleDrag(int x, int y) {
		point.set(x,y,0);
		toLocalTransform(point);
		int _x=(int)point.x,_y=(int)point.y;
		if(canControlPage){
		    // drag distance as a fraction of half the book width
		    float diff=-(_x-currentTouchX);
		    diff/=centerX;
		    Page nowPage=null;
		    if(isOnRight&&rightStack.size>0){
			nowPage=rightStack.get(rightStack.size-1);
		    }else if(!isOnRight&&leftStack.size>0){
			nowPage=leftStack.get(leftStack.size-1);
			// Left pages start from 2, so an unmoved touch keeps the value at 2 and dragging right
			// lowers it.
			diff+=2f;
		    }
		    if(nowPage!=null){
			nowPage.setFakeRotate(diff);;
			// Example with centerX 400: a right-side drag from 700 to 380 gives (700-380)/400 =
			// 0.8, past 0.7, so auto-rotation takes the page and the drag lets go of it; a
			// left-side drag must bring the value under 1.3.
			if(isOnRight&&nowPage.getRotateValue()>0.7f){
			    nowPage.setAutoRotate(0);
			    canControlPage=false;
			}else if(!isOnRight&&nowPage.getRotateValue()<1.3f){
			    nowPage.setAutoRotate(1);
			    canControlPage=false;
			}
		    }
		}
		if(currentTouchAble!=null){currentTouchAble.handleDrag(_x, _y);}
		return true;
	    }

	    @Override
	    public boolean handleTouchUp(int x, int y) {
		point.set(x,y,0);
		toLocalTransform(point);
		int _x=(int)point.x,_y=(int)point.y;
		// On release, a top page that stayed on its own side of the threshold (at least 1.3 on the
		// left, at most 0.7 on the right) gets the opposite setAutoRotate argument from the one a
		// drag past the threshold gives.
		if(leftStack.size>0&&leftStack.get(leftStack.size-1).getRotateValue()>=1.3f){
		    leftStack.get(leftStack.size-1).setAutoRotate(0);
		}if(rightStack.size>0&&rightStack.get(rightStack.size-1).getRotateValue()<=0.7f){
		    rightStack.get(rightStack.size-1).setAutoRotate(1);
		}if(currentTouchAble!=null){currentTouchAble.handleTouchUp(_x, _y);}
		return true;
	    }
	});
    }
    
    /**
     * Gives the right top page the same auto-rotate a right-side drag past 0.7 gives; update moves
     * it to the left stack once its value reaches 1.
     */
    public void scrollLeftOnePage(){
	if(rightStack.size>0){
	    rightStack.get(rightStack.size-1).setAutoRotate(0);
	}
    }
    
    /**
     * Mirror of scrollLeftOnePage for the left top page, using the argument a left-side drag past
     * 1.3 uses.
     */
    public void scrollRightOnePage(){
	if(leftStack.size>0){
	    leftStack.get(leftStack.size-1).setAutoRotate(1);
	}
    }
    
    /**
     * Moves pages at once, without animation, and only when the right stack holds at least number
     * pages; each lands at 2 on the left. Zero or a negative number does nothing.
     */
    public void scrollLeftSomePage(int number){
	if(rightStack.size>=number){
	    Page nowPage;
	    for(int i=0;i<number;i++){
		nowPage=rightStack.pop();
		nowPage.setFakeRotate(2);
		nowPage.cancelAutoRotate();
		leftStack.add(nowPage);
	    }
	}
    }
    
    /**
     * Walking the left stack from the top down and pushing each page puts the bottom left page on
     * top of the right stack. Example: left [A,B] with B on top becomes right [...,B,A] with A on
     * top.
     */
    public void reset(){
	Page nowPage;
	for(int i=leftStack.size-1;i>=0;i--){
	    nowPage=leftStack.get(i);
	    nowPage.setFakeRotate(0);
	    nowPage.cancelAutoRotate();
	    rightStack.add(nowPage);
	}leftStack.clear();
    }
    
    public void setPostion(float x,float y){
	poX=x;poY=y;valid=false;
    }
    
    public void setScale(float x,float y){
	scaleX=x;scaleY=y;valid=false;
    }
    
    private void toLocalTransform(Vector3 point){
	point.mul(transformInverse);
    }
    
    /**
     * Without scale this only translates. With scale it builds T(center+pos)·S·T(-center), so
     * scaling pivots on the book's center instead of its corner.
     */
    private void updateTansform(){
	transform.idt();tempTransform.idt();
	if(scaleX==1&&scaleY==1){
	    transform.translate(poX, poY, 0);
	}else{
	    // scale around the book's center, then move to its position
	    transform.translate(-centerX, -centerY,0);
	    tempTransform.scl(scaleX, scaleY, 1);
	    tempTransform.mul(transform);
	    transform.idt();
	    transform.translate(centerX+poX,centerY+poY, 0);
	    transform.mul(tempTransform);
	}
	// The inverse maps screen points back into local book space for every touch test.
	transformInverse.set(transform);transformInverse.inv();
	valid=true;
    }
    
    public void addPageToRightStack(Page page){
	// Pages sit on the right half from x = centerX; the page added last becomes the top and is
	// turned first.
	page.setPosition(centerX, 0);
	rightStack.add(page);
    }
    
    /**
     * Tests only whether the local point falls on a half that holds at least one page, not the
     * page's own bounds.
     */
    public boolean hasTouchOnPage(int _x,int _y){
	point.set(_x,_y,0);
	toLocalTransform(point);
	int x=(int)point.x,y=(int)point.y;
	return x<=centerX&&leftStack.size>0||x>centerX&&rightStack.size>0;
    }
    
    private void initCloseButton(){
	// Places the button 100 units in from the far corner of the book's local area.
	int _x=(int)(centerX*2f-100),_y=(int)(centerY*2f-100);
	Menu self=menu;
	{
	    closeButton=new Button(game,_x,_y);
	    Sprite buttonGraphic=game.getGraphicManager().getAltas(69).createSprite("button_x");
	    buttonGraphic.setSize(120, 120);
	    closeButton.setupGraphic(buttonGraphic);}
	closeButton.addTouchHandler(new EventHandler(){

	    @Override
	    public boolean handleTouchDown(int x, int y) {
		closeButton.defaultHandleTouchDownLocal(x, y);
		return true;
	    }

	    @Override
	    public boolean handleDrag(int x, int y) {
		closeButton.defaultHandleDragLocal(x, y);
		return true;
	    }

	    @Override
	    public boolean handleTouchUp(int x, int y) {
		// Only a release in pressed state 1 hides the gray layer and the owning menu; the state is
		// set to 2 either way.
		if(closeButton.getState()==1){
		    game.getUiCreater().getGrayLayer().close();
		    self.setVisible(false);
		}closeButton.setState(2);
		return true;
	    }
	    
	});
	closeButton.changePosition(0, 0);
    }

    @Override
    public TouchAble detectTouch(int eventX, int eventY,int pareX,int pareY) {
	// Cleared first, so a miss leaves no target from the previous touch.
	currentTouchAble=null;
	point.set(eventX, eventY, 0);
	toLocalTransform(point);
	int x=(int)point.x,y=(int)point.y;
	// The close button wins over pages. Only the top page of the touched side is tested, and that
	// page itself, not the child it returned, becomes the target.
	TouchAble detect=closeButton.detectTouch(x, y,0,0);
	if(detect!=null){currentTouchAble=detect;}
	else if(x<=centerX&&leftStack.size>0){
	    Page nowPage=leftStack.get(leftStack.size-1);
	    detect=nowPage.detectTouch(x, y,pareX,pareY);
	    if(detect!=null){currentTouchAble=nowPage;}
	}else if(x>centerX&&rightStack.size>0){
	    Page nowPage=rightStack.get(rightStack.size-1);
	    detect=nowPage.detectTouch(x, y,pareX,pareY);
	    if(detect!=null){currentTouchAble=nowPage;}
	}
	return detect;
    }

    @Override
    public void update(float delta) {
	closeButton.update(delta);
	Page nowPage;int i=0,size=leftStack.size;
	for(;i<size;i++){
	    nowPage=leftStack.get(i);
	    nowPage.update(delta);
	}i=0;size=rightStack.size;
	for(;i<size;i++){
	    nowPage=rightStack.get(i);
	    nowPage.update(delta);
	}
	// move a page to the other stack once it has turned past the middle
	if(leftStack.size>0){
	    nowPage=leftStack.get(leftStack.size-1);
	    if(nowPage.getRotateValue()<1f){
		nowPage=leftStack.pop();
		rightStack.add(nowPage);
	    }
	}
	// The checks run after every page has updated, so they see current values; at most one page
	// moves in each direction per frame.
	if(rightStack.size>0){
	    nowPage=rightStack.get(rightStack.size-1);
	    if(nowPage.getRotateValue()>=1f){
		nowPage=rightStack.pop();
		leftStack.add(nowPage);
	    }
	}
    }

    @Override
    public void draw(Batch batch,float parentAlpha) {
	// Must rebuild here before tempTransform is reused below to save the batch matrix.
	if(!valid){updateTansform();}
	tempTransform.set(batch.getTransformMatrix());
	batch.setTransformMatrix(transform);
	// a page is drawn only if it is the top one or the page above it is turning
	Page nowPage;int i=0,size=leftStack.size;
	for(;i<size;i++){
	    nowPage=null;
	    if(i<size-1&&leftStack.get(i+1).getRotateValue()<2.0f){
		nowPage=leftStack.get(i);
	    }else if(i==size-1){
		nowPage=leftStack.get(i);
	    }if(nowPage!=null){
		nowPage.begin(batch);
		nowPage.draw(batch, parentAlpha);
		nowPage.end(batch);
	    }
	}i=0;size=rightStack.size;
	for(;i<size;i++){
	    nowPage=null;
	    // On the left a lower page shows once the page above drops below 2; on the right, once the
	    // page above rises above 0.
	    if(i<size-1&&rightStack.get(i+1).getRotateValue()>0.0f){
		nowPage=rightStack.get(i);
	    }else if(i==size-1){
		nowPage=rightStack.get(i);
	    }if(nowPage!=null){
		nowPage.begin(batch);
		nowPage.draw(batch, parentAlpha);
		nowPage.end(batch);
	    }
	}
	closeButton.draw(batch, parentAlpha);
	// Restores the matrix saved above so later drawing is not affected by the book's transform.
	batch.setTransformMatrix(tempTransform);
    }
    
}
