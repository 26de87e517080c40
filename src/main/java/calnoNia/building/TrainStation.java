/*
 * A station building that owns the Train and routes touches to the train menus. detectTouch
 * decides whether the board sprite (graphicList[1]) or the station body (graphicList[0]) was hit
 * and stores that in isTouchOnBoard. The touch handlers read that flag to choose between the
 * leaderboard and the order or submenu screens. set_is_launched registers the station with the
 * world creator as own or friend and creates the Train the first time. It also keeps the
 * constructing flags in step with the launched state. In friend worlds, update rechecks every two
 * seconds whether any unfinished, marked mission should raise the alert icon.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.TrainMission;
import calnoNia.character.vehicle.Train;
import calnoNia.machine.Machine;

import tool.EventHandler;
import tool.MapVersionControl;
import tool.TouchAble;

import uiObject.item.GraphicItem;

public class TrainStation extends Machine {

	public final static int[] base = new int[]{3, 6}; 
	private GraphicItem alertIcon;
	/**
	 * Fixed tile offsets that TrainBoard adds to the map adjust to place the station.
	 */
	public final static int fix_r = 64;
	public final static int fix_c = 35;
	
    /**
     * Seconds since the last alert check; update resets it every 2 seconds.
     */
    private float checkTrainOrderTimer = 0f;
    private Train trainRef = null;

    /**
     * Written by detectTouch and read by the touch handlers, so it reflects the hit test that came
     * before the touch.
     */
    private boolean isTouchOnBoard = false;  
    
	public TrainStation(FarmGame farmgame, int row, int column, int firstPointX,
			int firstPointY) {
		super(farmgame, row, column, firstPointX, firstPointY, 
				false, false, 0, 0);
		world_object_model_id = "productionbuilding-train";
		this.setupGraphic();
		boundingBox = new int[4];
		this.setupBoundingBox();
		
		final TrainStation station = this;
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				if (!isTouchOnBoard) {
					// Darkens only the sprite that was hit, to half brightness.
					station.graphicList[0].setColor(0.5f, 0.5f, 0.5f, 1f);
				} else {
					graphicList[1].setColor(0.5f, 0.5f, 0.5f, 1f);
				}
				return true;
			}
			
			public boolean handleDrag(int screenX, int screenY) {
				return handleMovementDrag(screenX, screenY); 
			}
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				changeColorUnderTouch(2);
				if (!handleMovementTouchUp(screenX, screenY)) { 
					if (!isTouchOnBoard) {
						// Train standing at the station opens the order menu.
						if (trainRef != null && trainRef.isStopAtStation()) {
							farmgame.getUiCreater().getTrainOrderMenu().open();
						} else if (trainRef != null && !trainRef.isMoving() && !trainRef.isStopAtStation()){
							farmgame.getUiCreater().getTrainCombinedSubMenu().open(1);
						}
					}
					else {
						farmgame.getUiCreater().getTrainLeaderBoardMenu().open();
					}
				}
				return true;
			}	
		});
	}
	
	public void sendAwayTrain(boolean isAllCardgoFisished) {
		// Only the own world may move the train; in a friend's world this call does nothing.
		if (trainRef != null && game.getMessageHandler().isOwnWorld()) {
			//send away train
			trainRef.leaveStation(isAllCardgoFisished);
		}
	}
	
	public void callTrain(boolean isInstantCall) {
		if (trainRef != null && game.getMessageHandler().isOwnWorld()) {
			trainRef.comeToStation(isInstantCall);
		}
	}
	
	public void setTrainAtStation() {
		if (trainRef != null) {
			trainRef.instantStopAtStation();
		}
	}
	
	public boolean isTrainArrived() {
		if (trainRef != null && trainRef.isStopAtStation()) {
			return true;
		}
		return false;
	}
	
	public boolean isTrainMoving() {
		if (trainRef != null && trainRef.isMoving()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void set_is_launched(int is_launched_val) {
		this.is_launched = is_launched_val;
		if (this.isLaunched()) {
			if (game.getMessageHandler().isOwnWorld()) {
				game.getWorldCreater().setTrainStation(this);
			} else {
				game.getWorldCreater().setFriendTrainStation(this);
			}
			// The train is created only once, so repeated launch updates reuse the same trainRef.
			if (trainRef == null) {
				// setup train
				int r = 0;
				int c = 0;
				// Start tile depends on map version: version 1 uses (61,59), any other version
				// uses (76,64).
				if (MapVersionControl.mapVersion == 1) {
					r = 61;
					c = 59;
				} else {
					r = 76;
					c = 64;
				}
				trainRef = new Train(game,
						game.getWorldCreater().getWorld().getWorldBase()[r][c].getPoX(),
						game.getWorldCreater().getWorld().getWorldBase()[r][c].getPoY());
				game.getWorldCreater().getWorld().postAddWorldObject(trainRef);
			}
		}
		// The constructing flag is always the inverse of launched, written to the own or friend
		// slot to match the world being viewed.
		if (game.getMessageHandler().isOwnWorld()) {
			if (this.isLaunched()) {
				game.getWorldCreater().setIsTrainConstructing(false);
			} else {
				game.getWorldCreater().setIsTrainConstructing(true);
			}
		}
		else {
			if (this.isLaunched()) {
				game.getWorldCreater().setIsFriendTrainConstructing(false);
			} else {
				game.getWorldCreater().setIsFriendTrainConstructing(true);
			}
		}
		
			
	}

	
	private boolean isShowAlert() {
		//find if any train order has marked
		TrainMission[] missions = game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendTrainMissions();
		// An empty first slot is treated as no missions at all. Otherwise 12 slots are scanned, so
		// the array must hold at least 12 entries.
		if (missions[0] != null) {
			for (int s=0;s<12;s++) {
				if (missions[s] != null && !missions[s].isFinished() && missions[s].marked == 1) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public TouchAble detectTouch(int screenX, int screenY, int row, int col) {
		TrainStation result = this;
        // The board sprite is tested before the station body, so where they overlap the board
        // wins.
        if (isInsideBoundingBox(screenX, screenY) ) {
        	if (testGraphicTouch(graphicList[1], screenX, screenY)) {
        		isTouchOnBoard = true;
        	}
        	else if (testGraphicTouch(graphicList[0], screenX, screenY)) {
        		// In the own world the body always responds. In a friend's world it responds only
        		// while a marked mission would show the alert; otherwise the touch is ignored.
        		if (game.getMessageHandler().isOwnWorld()) {
        			isTouchOnBoard = false;
        		}
        		else if (!game.getMessageHandler().isOwnWorld() && isShowAlert()) {
        			isTouchOnBoard = false;
        		}
        		else {
        			result = null;
        		}
        	}
        	else {
        		result = null;
        	}
		}
		else {
			result = null;
		}
		return result;
	}

	@Override
	protected void setupGraphic() {
		alertIcon = new GraphicItem(game, 0, 0);
		alertIcon.setupGraphic(game.getGraphicManager().getAltas(11).createSprite("ui-train-box-alert"));
		alertIcon.setFocsMaxScale(1.5f);
		alertIcon.setIsFocus(true);
		alertIcon.setIsVisible(false);
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(61, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		//move the x,y to fit on platform
		alertIcon.setPosition(
				locationPoints[0][0] + 
				(locationPoints[2][0] - locationPoints[0][0] 
				- alertIcon.getWidth())*0.5f , 
				locationPoints[0][1] + 200, 0, 0);

		game.getObjectGraphicSetupHelper().setGraphicPosition(base, 
				locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	
	}

	@Override
	public void draw(Batch arg0, float arg1) {
		for (Sprite graphic : graphicList) {
			graphic.draw(arg0);
		}
		if (alertIcon.isVisible()) {
			// The icon is drawn with plain alpha blending, and the batch is then returned to the
			// ONE / ONE_MINUS_SRC_ALPHA mode used for the rest.
			arg0.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			alertIcon.draw(arg0, arg1);
	    	arg0.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} 
	}
	
	@Override
	public void update(float arg0) {
		
		super.update(arg0);
		checkTrainOrderTimer += arg0; //update timer
			
		// The timer is reset to 0, not reduced by 2, so leftover time is dropped: frames of 0.9 s
		// trigger at 2.7 s and start again from zero.
		if (checkTrainOrderTimer >= 2f) {

			checkTrainOrderTimer = 0f;
			if (game.getMessageHandler().isOwnWorld()) {
				alertIcon.setIsVisible(false);
			} else {
				alertIcon.setIsVisible(isShowAlert());
			}
		}
		// Updated every frame, not only on checks, so its animation keeps running between checks.
		alertIcon.update(arg0);
	}

	
	
}
