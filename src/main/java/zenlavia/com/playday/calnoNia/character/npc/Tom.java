/*
 * A helper NPC driven by a seven-state machine indexed by the state constants. Most show methods
 * share one pattern: while stateSubCondition is 0 they pick a target tile, moveToTargerPoint walks
 * there, and arrival sets stateOutputPerformed[state]. setState resets all three. Touches open a
 * menu that depends on the state through callHelpToOpenSelectPanel. seeker_available_timestamp and
 * seeker_expire decide between hired, resting and unhired, and also feed the countdown text.
 * update advances the skeleton animation itself before running the behaviour.
 */
package zenlavia.com.playday.calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.calnoNia.character.GeneralBehaviour;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class Tom extends Human{
	/**
	 * {row, col} tiles walked in order by both errand states; the constructor replaces them for
	 * map version 2.
	 */
	private int[][] outInSeq = {{1,18},{34,18}};
	/**
	 * One flag per state constant, set once that state has finished walking and doing its arrival
	 * actions.
	 */
	private boolean[] stateOutputPerformed;
	public  static final int UNHIRE_STATE = 0;
	public  static final int HIREED_STATE = 1;
	public  static final int GET_THREE_CHOICE_STATE = 2;
	public  static final int	SHOW_THREE_CHOICE_STATE = 3;
	public static final int GET_BROUGHT_ITEM_STATE = 4;
	public static final int REST_TOWMIN_STATE = 5;
	public static final int REST_TOWHOUR_STATE = 6;
	protected GeneralBehaviour[] behaviours;
	/**
	 * 0 means the current state has not picked its target yet; it becomes 1 once the target is
	 * picked.
	 */
	private int stateSubCondition = 0;
	private int step = 0;
	private UiObjectHolder itemMessageBox;
	private GraphicItem bubbleTail;
	private SaleOrder saleOrder = null;
	private String requestId = null;
	/**
	 * Epoch milliseconds. Tom rests before the first and is unhired after the second.
	 */
	private long seeker_available_timestamp;
	private long seeker_expire;
	private float itemMessageBoxTimer;
	private boolean isDrawItemMessageBox = false;
	
	public Tom(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		this.boundingBox = new int[4];
		boundingBox[0] = -80;
		boundingBox[1] = -30;
		boundingBox[2] = 100;
		boundingBox[3] = 80;
		stateOutputPerformed = new boolean[7];
		this.state = UNHIRE_STATE;
		
		// Tom moves at twice the inherited speed.
		this.xSpeedValue = this.xSpeedValue * 2;
		this.ySpeedValue = this.ySpeedValue * 2;
		
		final Tom self = this;
		// A drag sets touchState to 3, so a release after dragging only restores the tint. A tap
		// touches the tray product and opens the panel once the tray is empty.
		this.addTouchHandler(new EventHandler() {
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(skeleton,2);
				if(self.touchState != 1)
					return true;
				game.getWorldCreater().getTomTray().touchProduct();
				if(game.getWorldCreater().getTomTray().hasProduct()==false)
					callHelpToOpenSelectPanel();
				return true;
			}
			
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(skeleton,1);
				self.touchState = 1;
				return true;
			}
			public boolean handleDrag(int x, int y) {
				self.touchState = 3;
				return false;
			}
		});
		createItemMessageBox();
		
		if(MapVersionControl.mapVersion == 2){
			outInSeq = new int[][]{{16,23},{49,23}};
		}
	}
	
	
	
	private void createItemMessageBox(){
		itemMessageBox = new UiObjectHolder(game, 0, 0, 2, 128, 128);
		// The tail is kept as a field so setItemMessageBox can add it again after clearing the
		// holder.
		itemMessageBox.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("ui-speech-bubble"),32,30,27,31));
		bubbleTail = new GraphicItem(game,0, 0);
		bubbleTail.setupGraphic(game.getGraphicManager().getAltas(70).createSprite("ui-speech-b"));
	}
	
	private void showHire(float dt) {
		// On arrival, if a camera listener is waiting, it is called once, cleared, and menu 4 is
		// opened.
		if(!stateOutputPerformed[HIREED_STATE]){
			if(stateSubCondition == 0){
				MapVersionControl mvc = game.getMapVersionControl();
				int adjustR = mvc.getNonUserWorldObjectAdjustR();
				int adjustC = mvc.getNonUserWorldObjectAdjustC();
				this.findTargetPoint(34 + adjustR,18 + adjustC);
				stateSubCondition = 1;
				setAnimationState(0);
			}
			if(!moveToTargerPoint(dt)){
				stateOutputPerformed[HIREED_STATE] = true;
				setAnimationState(1);
				if(this.cameraFocusListener != null){
					this.cameraFocusListener.callback();		
					this.cameraFocusListener = null;
					game.getUiCreater().getTomCombinedMenu().openMenu(4);
				}
			}
		}
	}

	@Override
	public TouchAble detectTouch(int pX, int pY, int screenX, int screenY) {
		// Inclusive box around poX/poY; with poX=200 and poY=100 it accepts x in 120..300 and y in
		// 70..180.
		if(pX >= poX + this.boundingBox[0] && pX <= poX + this.boundingBox[2] && 
				pY >= poY + this.boundingBox[1] && pY <= poY + this.boundingBox[3]){
			return this;
		}else
			return null;
	}	

	/**
	 * After the last waypoint, the next update switches to SHOW_THREE_CHOICE_STATE. setState
	 * clears that state's flag and the next line sets it again, so menu 2 opens right away.
	 */
	private void showGetThreeChoice(float dt) {
		if(!stateOutputPerformed[GET_THREE_CHOICE_STATE]){
			if(stateSubCondition == 0){
				this.step = 0;
				findTargetPoint(outInSeq[step][0],outInSeq[step][1]);
				stateSubCondition = 1;
				setAnimationState(0);
			}
			if(!moveToTargerPoint(dt)){
				step++;
				if(step >= outInSeq.length){	
					stateOutputPerformed[GET_THREE_CHOICE_STATE] = true;	
					setAnimationState(3);
				}else{
					findTargetPoint(outInSeq[step][0],outInSeq[step][1]);
				}
			}
		}else{
			setState(SHOW_THREE_CHOICE_STATE);
			stateOutputPerformed[SHOW_THREE_CHOICE_STATE] = true;
		}
		
	}

	private void showUnHire(float dt) {
		if(!stateOutputPerformed[UNHIRE_STATE]){
			if(stateSubCondition == 0){
				MapVersionControl mvc = game.getMapVersionControl();
				int adjustR = mvc.getNonUserWorldObjectAdjustR();
				int adjustC = mvc.getNonUserWorldObjectAdjustC();
				this.findTargetPoint(34 + adjustR,18 + adjustC);
				stateSubCondition = 1;
				setAnimationState(0);
			}
			if(!moveToTargerPoint(dt)){
				stateOutputPerformed[UNHIRE_STATE] = true;
				setAnimationState(1);
			}
		}	
		
	}


	/**
	 * No per-frame work; update handles the bubble blinking.
	 */
	private void showThreeChoice(float dt) {
	}
	
	/**
	 * saleOrder must be set through setSaleOrder first, because the finished branch dereferences
	 * it.
	 */
	private void showGetBroughtItem(float dt) {
		if(!stateOutputPerformed[GET_BROUGHT_ITEM_STATE]){
			if(stateSubCondition == 0){
				this.step = 0;
				findTargetPoint(outInSeq[step][0],outInSeq[step][1]);
				stateSubCondition = 1;
				setAnimationState(0);
			}
			if(!moveToTargerPoint(dt)){
				step++;
				if(step >= outInSeq.length){	
					stateOutputPerformed[GET_BROUGHT_ITEM_STATE] = true;	
					setAnimationState(1);
				}else{
					findTargetPoint(outInSeq[step][0],outInSeq[step][1]);
				}
			}
		}else{
			setState(REST_TOWHOUR_STATE);	
			game.getWorldCreater().getTomTray().setBroughtItem(requestId,saleOrder.item_id , saleOrder.quantity);
			// Tom rests for two hours after bringing an item
			seeker_available_timestamp =  FarmGame.currentTimeMillis() + 2 * 60 * 60 * 1000;
		}
		
	}
	
	@Override
	public void draw(Batch batch, float dt) {
		skeletonRenderer.draw(batch, skeleton);
		// The bubble is drawn only while choices are shown and during the visible half of the
		// blink.
		if(state == Tom.SHOW_THREE_CHOICE_STATE && isDrawItemMessageBox){
			itemMessageBox.draw(batch,dt);
		}
	}

	

	/**
	 * Takes a tile row and column; the skeleton flips when the target lies to the right.
	 */
	protected void findTargetPoint(int r, int c){
		targetX = game.getWorldCreater().getWorld().getWorldBase()[r][c].getPoX();
		targetY = game.getWorldCreater().getWorld().getWorldBase()[r][c].getPoY();
		if(targetX > poX){
			xSpeed = xSpeedValue;
			skeleton.setFlipX(true);
		}
		else{
			xSpeed = -xSpeedValue;
			skeleton.setFlipX(false);
		}
		if(targetY>poY)
			ySpeed = ySpeedValue;
		else 
			ySpeed = -ySpeedValue;
	}
	
	/**
	 * k=true counts down to seeker_expire and false counts down to availability; the result is
	 * null once that time has passed. Example: 3,725,000 ms gives sec 5, min 2, hour 1, day 0, so
	 * the text is hour and minute only, because seconds show only when day and hour are 0. A gap
	 * under one second gives "".
	 */
	public String getTimeStringLeft(boolean k){
		long time = k?this.seeker_expire: this.seeker_available_timestamp;
		long diff = time - FarmGame.currentTimeMillis();
		if(diff < 0)
			return null;
		
		diff/=1000;
		int sec = (int)diff%60;
		diff/=60;
		int min = (int)diff%60;
		diff/=60;
		int hour = (int)diff%24;
		diff/=24;
		int day = (int)diff;
		String s = "";
		if(day!=0)
			s = day + " " + game.getResourceBundleHandler().getString("normalPhase.day")+ " ";
		if(hour!=0)
			s = s + hour + " " + game.getResourceBundleHandler().getString("normalPhase.hour") + " ";
		if(min!=0&&day==0)
			s = s + min + " " + game.getResourceBundleHandler().getString("normalPhase.minute") + " ";
		if(sec!=0&&day==0&&hour==0)
			s = s + sec + " " + game.getResourceBundleHandler().getString("normalPhase.second") + " ";
		return s;
	}
	
	public void initialSetting(long seeker_available_timestamp ,long seeker_expire){
		this.seeker_available_timestamp = seeker_available_timestamp;
		this.seeker_expire = seeker_expire;
		long currentTime = FarmGame.currentTimeMillis();
		// The expiry check comes first, so an expired hire is unhired even if it is still resting.
		if(currentTime > seeker_expire )
			setState(Tom.UNHIRE_STATE);
		else if(FarmGame.currentTimeMillis() < seeker_available_timestamp)
			setState(Tom.REST_TOWHOUR_STATE);
		else
			setState(Tom.HIREED_STATE);
	}
	
	public void setItemMessageBox(String itemGraphicName) {
		GraphicItem item = new GraphicItem(game,0,0);
		item.setupGraphic(game.getGraphicManager().getItemGraphic(itemGraphicName));
		item.setSize(128, 128);
		
		itemMessageBox.clear();
		itemMessageBox.addUiObject(bubbleTail,32,-17);
		itemMessageBox.addUiObject(item, 0,0);
		// The timer starts at 5, so the next update in the choice state pushes it past 5 and the
		// bubble appears at once.
		itemMessageBoxTimer = 5f;
	}
	
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	
	public void setSaleOrder(SaleOrder saleOrder) {
		this.saleOrder = saleOrder;
	}
	
	@Override
	public void setState(int state){
		this.state = state;
		// Clears the target state's flag, so entering a state again repeats its walk; state must
		// be 0..6 to index the seven flags.
		stateOutputPerformed[state] = false;
		step = 0;
		stateSubCondition = 0;
	}
	
	public void set_seeker_available_timestamp(long seeker_available_timestamp) {
		this.seeker_available_timestamp = seeker_available_timestamp;
	}
	
	public void set_seeker_expire(long seeker_expire) {
		this.seeker_expire = seeker_expire;
	}

	@Override
	protected void setupBehaviour() {
		behaviours = new GeneralBehaviour[7];
		behaviours[UNHIRE_STATE] = new GeneralBehaviour(){
			public void act(float dt) {
				showUnHire(dt);		
			}
		};
		behaviours[HIREED_STATE] = new GeneralBehaviour(){
			public void act(float dt) {
				showHire(dt);
			}
		};
		behaviours[GET_THREE_CHOICE_STATE] = new GeneralBehaviour(){
			public void act(float dt) {
				showGetThreeChoice(dt);		
			}
		};
		behaviours[SHOW_THREE_CHOICE_STATE] = new GeneralBehaviour(){
			public void act(float dt) {
				showThreeChoice(dt);
			}
		};
		behaviours[GET_BROUGHT_ITEM_STATE] = new GeneralBehaviour(){
			public void act(float dt) {
				showGetBroughtItem(dt);
			}
			
		};
		// Both rest states share showRest, which walks to the same tile and applies the same time
		// checks.
		behaviours[REST_TOWMIN_STATE] = new GeneralBehaviour(){
			public void act(float dt) {
				showRest(dt);
			}
		};
		behaviours[REST_TOWHOUR_STATE] = new GeneralBehaviour(){
			public void act(float dt) {
				showRest(dt);
			}
		};
	}

	@Override
	protected void setupGraphic() {
		skeleton = new Skeleton(game.getGraphicManager().getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_JIMMY));
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_JIMMY);		
		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	@Override
	public void update(float dt) {

		lastTime = time;
		time += dt;
		// The animation is applied between the previous and current times with looping on.
		animations[animationState].apply(skeleton, lastTime, time, true, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(dt);
		behaviours[state].act(dt);
		// The blink timer runs only when the bubble has content.
		if(state == Tom.SHOW_THREE_CHOICE_STATE && itemMessageBox.getUiObjectNum() > 0){
			itemMessageBoxTimer += dt;
			
			// the bubble blinks: shown between 5 and 10 seconds, then the timer restarts
			if(itemMessageBoxTimer > 10f){
				isDrawItemMessageBox = false;
				itemMessageBoxTimer = 0;
			}else if(itemMessageBoxTimer > 5f){
				isDrawItemMessageBox = true;
			}
			itemMessageBox.setPosition(poX + 10, poY+120, 0,0);
		}
		
	}

	public void callHelpToOpenSelectPanel() {
		// A menu opens only after the state's walk has finished; the two errand states open
		// nothing.
		if(this.state == HIREED_STATE && stateOutputPerformed[HIREED_STATE]){
			game.getUiCreater().getTomCombinedMenu().openMenu(1);
		}else if(this.state == SHOW_THREE_CHOICE_STATE && stateOutputPerformed[SHOW_THREE_CHOICE_STATE]){
			game.getUiCreater().getTomCombinedMenu().openMenu(2);
		}else if(this.state == UNHIRE_STATE && stateOutputPerformed[UNHIRE_STATE]){
			game.getUiCreater().getTomCombinedMenu().openMenu(0);
		}else if(this.state == REST_TOWHOUR_STATE && stateOutputPerformed[REST_TOWHOUR_STATE]){
			game.getUiCreater().getTomCombinedMenu().openMenu(3);
		}else if(this.state == REST_TOWMIN_STATE && stateOutputPerformed[REST_TOWMIN_STATE]){
			game.getUiCreater().getTomCombinedMenu().openMenu(3);
		}
		
		
	}

	/**
	 * Walks to tile (34+adjustR, 15+adjustC) and plays animation 4. After that, every update
	 * checks the clock: once resting ends, Tom becomes unhired if the hire has expired and hired
	 * otherwise.
	 */
	private void showRest(float dt) {
		if(!stateOutputPerformed[state]){
			if(stateSubCondition == 0){
				MapVersionControl mvc = game.getMapVersionControl();
				int adjustR = mvc.getNonUserWorldObjectAdjustR();
				int adjustC = mvc.getNonUserWorldObjectAdjustC();
				this.findTargetPoint(34 + adjustR,15 + adjustC);
				stateSubCondition = 1;
				setAnimationState(0);
			}
			if(!moveToTargerPoint(dt)){
				stateOutputPerformed[state] = true;
				setAnimationState(4);
			}
		}else{
			if(FarmGame.currentTimeMillis() > seeker_available_timestamp){
				if(FarmGame.currentTimeMillis() > seeker_expire){
					setState(UNHIRE_STATE);
				}else{
					setState(HIREED_STATE);
				}
			}
		}
		
	}

}
