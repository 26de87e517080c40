/*
 * Base for scene2d menus drawn over the game UI. It scales itself to fit the UI viewport, centres
 * itself and places itself relative to the UI's stage offset. It maps parent coordinates into its
 * own scaled space and forwards touch events to one replaceable EventHandler. The sizing sequence
 * is a fit or specific scale, then makeItCenterToScreen, then adjustPosition. Appear and disappear
 * animation runs from update through state and the showAppear hook, but this class never assigns
 * state and showAppear is empty here, so subclasses supply both.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import farmGame.FarmGame;
import farmGame.GameSetting;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.ShadowLabel;
import uiObject.UiObject;
import uiObject.menu.subMenu.CombinedButton;

public abstract class Menu extends Table implements TouchAble{

	/**
	 * Transform is enabled so the scale set later also applies to the table's children when drawn;
	 * the screen-relative offset is kept until adjustPosition turns it into a stage position.
	 */
	public Menu(FarmGame game, int xReferScreen,int yReferScreen) {
		super(); 
		setTransform(true);
		this.game = game;
		this.xReferScreen = xReferScreen;
		this.yReferScreen = yReferScreen;
		this.coor = new Vector2();
	}
	
	protected FarmGame game;
	/**
	 * Stage position last applied by adjustPosition, returned by getMenuX and getMenuY.
	 */
	protected float xReferStage;
	protected float yReferStage;
	protected float xReferScreen;
	protected float yReferScreen;
	/**
	 * Scale recorded by setSpecificScale or the two-argument setScaleFitScreen; the no-argument
	 * variant leaves these untouched.
	 */
	protected float fitScreenScaleX = 1;
	protected float fitScreenScaleY = 1;
	protected Vector2 coor;
	/**
	 * Scaled size from makeItCenterToScreen, truncated to int.
	 */
	protected int scaledMenuHeight;
	protected int scaledMenuWidth;
	
	/**
	 * @param scale按照设定好的比例缩放
	 */
	public void setSpecificScale(float scale){
		setScale(scale);
		fitScreenScaleX = getScaleX();
		fitScreenScaleY = getScaleY();
	}
	
	/**
	 * @param width界面宽度
	 * @param height界面高度
	 * 按照ui的宽度和高度设定图片的最佳适应比例大小使得界面图片与屏幕大小相适应(并非与ui宽高相同)
	 * 例如将ui的高度设定为屏幕高度时（当前ui在其他辅助ui类执行按比例缩放世界地图的之前的大小）。不同分辨率下将会有不同ui图片刚好占满屏幕。
	 */
	public void setScaleFitScreen(float width,float height){
		// Only shrinks, never enlarges: width is checked first, then height against the
		// already-scaled height, so the final uniform scale is the tighter fit. Example: viewport
		// 800x480 and size 1000x800 give 0.8 from width, then 480 < 640, so 480/640*0.8 = 0.6.
		if (GameSetting.uiViewportWidth < width ){
			setScale(GameSetting.uiViewportWidth/width);
		}
		if (GameSetting.uiViewportHeight < getScaleY()*height){
			setScale(GameSetting.uiViewportHeight/(getScaleY()*height)*getScaleY());
		}
		fitScreenScaleX = getScaleX();
		fitScreenScaleY = getScaleY();
	}
	
	/**
	 * 使得ui完全显示在屏幕内
	 */
	public void setScaleFitScreen(){
		 // Same width-then-height shrink on the actor's own size times its current scale, so an
		 // existing scale is reduced further rather than replaced; the result is not recorded in
		 // the fitScreenScale fields.
		 if( GameSetting.uiViewportWidth < getWidth()*getScaleX()){
			 setScale(GameSetting.uiViewportWidth/(getWidth()*getScaleX())*getScaleX());
		}
		 if (GameSetting.uiViewportHeight < getHeight()*getScaleY()){
			 setScale(GameSetting.uiViewportHeight/(getHeight()*getScaleY())*getScaleY());
		}
	}
	
	/**使得ui居于屏幕中心
	 * @param width界面宽度
	 * @param height界面高度
	 */
	public void makeItCenterToScreen(float width, float height){
		// Offsets use the unscaled width and height passed in, while the stored scaled size uses
		// the current scale.
		xReferScreen = (GameSetting.uiViewportWidth - width)/2;
		yReferScreen = (GameSetting.uiViewportHeight - height)/2;
		scaledMenuWidth = (int) (getScaleX()*width);
		scaledMenuHeight = (int) (getScaleY()*height);
	}
	
	/**调整位置(调整大小以后执行)
	 * 可以通过设置ui界面微调x,y来调整ui界面位置
	 */
	public void adjustPosition(){
		// Adds the UI's current stage offset to the screen offset, so this runs after scaling and
		// centring have set xReferScreen and yReferScreen.
		xReferStage = xReferScreen + game.getUiCreater().getUi().getXReferStage();
		yReferStage = yReferScreen + game.getUiCreater().getUi().getYReferStage();
		setPosition(xReferStage, yReferStage);
	}
	
	public float getMenuX(){
		return xReferStage;
	}
	
	public float getMenuY(){
		return yReferStage;
	}
	
	public int getScaledWidth(){
		return (int) (getWidth()*getScaleX());
	}
	
	public int getScaledHeight(){
		return (int) (getHeight()*getScaleY());
	}

	//-------------------------------------------------------------------------------------
	//menu appear/disappear states
	protected int state;
	public static final int DISAPPEAR_STATE = 0;
	public static final int NEEDTOAPPEAR_STATE = 1;
	public static final int APPEAR_STATE = 2;
	public static final int NEEDTODISAPPEAR_STATE = 3;
	
	public int getState(){
		return state;
	}
	
	/**
	 * Both pending states call the same showAppear hook, so an override tells the two directions
	 * apart through state.
	 */
	public void update(float time){
		if (state == NEEDTOAPPEAR_STATE){
			showAppear(time);
		}
		else if (state == NEEDTODISAPPEAR_STATE){
			showAppear(time);
		}
	}
	
	public void showAppear(float time){
		
	}
	
	public void open(){
		
	}
	
	public void close(){
		// Clears the shared CombinedButton handler state; an override that skips super.close()
		// leaves it uncleared.
		CombinedButton.ComEventHandler.reset();
	}
	
	public float getParentToLocalX(float parentCoorX){
		float scaleX = getScaleX();
		float x = getX();
		float localCoorX;

		// Inverts scaling about the origin, ignoring rotation; the scale-1 branch gives the same
		// result as the general formula. Example: x=100, originX=50, scaleX=0.5 and parent 150
		// give (150-100-50)/0.5+50 = 50.
		if (scaleX == 1){
			localCoorX = parentCoorX - x;	
		}
		else{
			float orginX = getOriginX();
			localCoorX = (parentCoorX - x - orginX)/scaleX + orginX;	
		}
		return localCoorX;
	}
	
	public float getParentToLocalY(float parentCoorY){
		float scaleY = getScaleY();
		float y = getY();
		float localCoorY;
		if (scaleY == 1){
			localCoorY = parentCoorY -y;	
		}
		else{
			float originY = getOriginY();
			localCoorY = (parentCoorY - y - originY)/scaleY + originY;	
		}
		return localCoorY;
	}
	
	/**
	 * @param x相对于ui的坐标
	 * @param y相对于ui的坐标
	 */
	
	protected boolean testGraphicTouch(Sprite graphic, int x, int y) {
		// Bounds are inclusive on all four edges and compare against the sprite's own position, so
		// x and y must be in the same space as that sprite.
		return (x >= graphic.getX() && x <= graphic.getX() + graphic.getWidth()) &&  
				(y >= graphic.getY() && y <= graphic.getY() + graphic.getHeight());
	}
	
	protected Button getCloseButton(int x, int y){
		// Builds a 120x120 button from the button_x region of atlas 69, wired to hide this menu
		// and close the gray layer.
		final Button closeButton = new Button(game, x, y);
		final Menu menu = this;
		Sprite buttonGraphic = game.getGraphicManager().getAltas(69).createSprite("button_x");
		buttonGraphic.setSize(120, 120);
		closeButton.setupGraphic(buttonGraphic);
		closeButton.addTouchHandler(new EventHandler(){
			public boolean handleTouchDown(int x, int y){
				closeButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			public boolean handleDrag(int x, int y){
				closeButton.defaultHandleDrag(x, y);
				return true;
			}
			
			public boolean handleTouchUp(int x, int y){
				// Hides only when the button's state is 1 at release; either way the state is then
				// set to 2. Hiding uses setVisible only; close() is not called here.
				if (closeButton.getState() == 1){
					game.getUiCreater().getGrayLayer().close();	
					menu.setVisible(false);
				}
				closeButton.setState(2);
				return true;
			}
		});
		closeButton.changePosition(0, 0);
		return closeButton;
	}
	
	public boolean isOpened(){
		// Only APPEAR_STATE counts as opened; the two pending states do not.
		if (state == APPEAR_STATE)
			return true;
		else
			return false;
	}
	
	protected int getTextXToCenter(float containerWidth, ShadowLabel label){
		// Half the spare space, truncated; negative when the text is wider than the container.
		return (int) ((containerWidth - label.getTextBoundWidth())*(0.5f));
	}
	
	protected int getTextYToCenter(float containerHeight, ShadowLabel label){
		return (int) ((containerHeight - label.getTextBoundHeight())*(0.5f));
	}
	
	/**
	 * A single handler: addTouchHandler replaces it, and each touch method returns false while it
	 * is null.
	 */
	private EventHandler handler = null;

	@Override
	public TouchAble detectTouch(int x,int y, int tileRow, int tileColumn) {
		return null;
	}

	@Override
	public boolean handleTouchDown(int x,int y) {
		return (handler != null)?handler.handleTouchDown(x, y):false;
	}

	@Override
	public boolean handleTouchUp(int x,int y) {
		return (handler != null)?handler.handleTouchUp(x, y):false;
	}

	@Override
	public boolean handleInteraction(int x,int y) {
		return (handler != null)?handler.handleInteraction(x, y):false;
	}
	
	@Override
	public void eventCallback(){
		if (handler != null){
			handler.eventCallback();
		}
	}
	
	@Override
	public boolean handleDrag(int x,int y) {
		return (handler != null)?handler.handleDrag(x, y):false;
	}
	
	@Override
	public void addTouchHandler(EventHandler handler){
		this.handler = handler;
	}

	@Override
	public void removehanlder(int state) {
		// The state argument is ignored; any call clears the handler.
		handler = null;
		
	}

	@Override
	public void callback() {
	}
	
	public void callback(UiObject sender){
		
	}

	public static int adjustMenuXValue(float time, float begin, float change,
			float duration) {
		// Quadratic ease-out over t = time/duration, giving begin at t=0 and begin+change at t=1,
		// rounded up. Example: begin 0, change 200, duration 1 and time 0.5 give -200*0.5*(-1.5) =
		// 150.
		return (int) Math.ceil((-change * (time/=duration) * (time-2) + begin));
	}
	
	public static float adjustMenuScale(float time, float begin, float change,
			float duration) {
		// Linear growth, capped at begin+change once time reaches duration when change is
		// positive. Example: begin 0.5, change 0.5, duration 0.2: time 0.1 gives 0.75, time 0.3
		// gives 1.0.
		float value = change * time/duration;
		return (value > change)? (begin + change): (begin + value);
	}
}
