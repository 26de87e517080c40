/*
 * Moves a train along one row of the world grid: it drives in to stop in front of the station,
 * waits idle, then drives out to the row's first column. A three-state machine (moving in, moving
 * out, idle) is advanced by update each frame. comeToStation, instantStopAtStation or leaveStation
 * set the state, and update then picks a target cell shifted by the map version's row and column
 * adjustments. Per-frame motion goes to moveToTargerPoint until inProcess is false again with
 * movingStep at least 1. Arrival creates a mission and leaving submits it. draw plays the current
 * spine animation between lastTime and time, and shows smoke only while moving.
 */
package calnoNia.character.vehicle;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;

import calnoNia.machine.MachineEffect;

import service.SoundManager;

import tool.MapVersionControl;
import tool.TouchAble;

public class Train extends Vehicle
{

	public static final int MOVINGIN_STATE  = 0;
	public static final int MOVINGOUT_STATE = MOVINGIN_STATE + 1;
	public static final int IDEL_STATE      = MOVINGOUT_STATE + 1;

	public static final int ANIM_STOP  = 0;
	public static final int ANIM_START = ANIM_STOP + 1;

	private Animation currentAnimation;

	// the state of this vehicle, MOVINGIN_STATE = moving to the station;
	// MOVINGOUT_STATE = moving out of sight; IDLE_STATE = stop in front of the station;
	private int     state;
	private boolean isMoving;

	/**
	 * Set to the train's x when it starts to leave, so that update can speed the train up over its
	 * first 400 px away from that point.
	 */
	private int     trainStopAtStationX;

	/**
	 * Only arrival from a moving-in leg sets this, so an idle train that never came in does not
	 * count as stopped at the station.
	 */
	private boolean isArrivedAtStation;

	/**
	 * Kept from comeToStation until arrival, then passed to createTrainMission.
	 */
	private boolean isInstantCall;

	// ////////////////////////////////////////////////////////////
	//
	// ------------------set up graphics---------------- */
	//
	// ////////////////////////////////////////////////////////////

	private MachineEffect[] machineEffects;
	private int[][]         machineEffectPosition;

	public Train(FarmGame game, int poX, int poY)
	{
		super(game, poX, poY);
		isMoving = false;
		// The constructor passes through MOVINGIN_STATE but ends in IDEL_STATE without arriving,
		// so isStopAtStation is false until the train is called.
		state = MOVINGIN_STATE;
		vehiclePartNum = 7;

		trainStopAtStationX = 0;

		isArrivedAtStation = false;

		isInstantCall = false;

		this.initialX = poX;
		this.initialY = poY;

		// Footprint in grid units; setupGraphicLocation moves the corner points by 96 px across
		// and 48 px up per unit.
		base = new int[2];
		base[0] = 1;
		base[1] = 2;

		locationPoints = new int[3][2];

		boundingBox = new int[4];
		boundingBox[0] = 0;
		boundingBox[1] = 0;
		boundingBox[2] = 864;
		boundingBox[3] = 264;

		setupGraphic();
		setupGraphicLocation(poX, poY);

		state = IDEL_STATE;

	}

	/**
	 * Starts the outbound leg: the next update records the current x and targets column 0 of the
	 * same row.
	 */
	public void leaveStation(boolean isAllCardgoFisished)
	{
		state = MOVINGOUT_STATE;
		movingStep = ANIM_STOP;
		isMoving = true;
		game.getGameManager().submitTrainMission(isAllCardgoFisished);
		game.getSoundManager().play(SoundManager.FarmSound.TRAIN_DEPART, game.getFarmWorldScreen().getInverseZoomRatio());
		game.getSoundManager().play(SoundManager.FarmSound.TRAIN_HORN, game.getFarmWorldScreen().getInverseZoomRatio());
	}

	// isInstantcall = call the train immediately without any delay
	public void comeToStation(boolean isInstantCall)
	{
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
		int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
		this.poX = game.getWorldCreater().getWorld().getWorldBase()[61 + adjustR][59 + adjustC].getPoX();
		this.poY = game.getWorldCreater().getWorld().getWorldBase()[61 + adjustR][59 + adjustC].getPoY();

		this.state = MOVINGIN_STATE;
		movingStep = ANIM_STOP;
		isMoving = true;
		this.isInstantCall = isInstantCall;
		game.getSoundManager().play(SoundManager.FarmSound.TRAIN_RETRUN, game.getFarmWorldScreen().getInverseZoomRatio());
		game.getSoundManager().play(SoundManager.FarmSound.TRAIN_HORN, game.getFarmWorldScreen().getInverseZoomRatio());
	}

	/**
	 * Puts the train on the exact point that update uses as its stop target, with no sounds. The
	 * mission it then creates gets false as its instant flag.
	 */
	public void instantStopAtStation()
	{
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
		int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
		this.poX = game.getWorldCreater().getWorld().getWorldBase()[61 + adjustR][38 + adjustC].getPoX() + 10;
		this.poY = game.getWorldCreater().getWorld().getWorldBase()[61 + adjustR][38 + adjustC].getPoY();

		this.state = MOVINGIN_STATE;
		movingStep = ANIM_STOP;
		isMoving = true;
		isInstantCall = false;
	}

	public boolean isMoving()
	{
		// Reads the state and not the isMoving field, so it is true as soon as any leg is
		// requested.
		return state != IDEL_STATE;
	}

	private void createMission()
	{
		// A mission is created only when the shown world is the player's own.
		if (game.getMessageHandler().isOwnWorld())
		{
			game.getGameManager().createTrainMission(isInstantCall);
		}
	}

	public boolean isStopAtStation()
	{
		return state == IDEL_STATE && isArrivedAtStation;
	}

	@Override
	public TouchAble detectTouch(int x, int y, int sR, int sC)
	{
		// Returns null, so the train never takes part in touch handling.
		return null;
	}

	@Override
	protected void setupGraphic()
	{
		SkeletonData truckSkeletonData = game.getGraphicManager().getTrainSkeletonData();

		animations = new Animation[2];
		animations[ANIM_STOP] = truckSkeletonData.findAnimation("stop");
		animations[ANIM_START] = truckSkeletonData.findAnimation("start");
		currentAnimation = animations[ANIM_STOP];
		skeleton = new Skeleton(truckSkeletonData);

		// Fetches effect set 1003 and its offsets, then resets their timing before any positions
		// are set.
		machineEffects = game.getObjectGraphicSetupHelper().getBuildingEffect(1003);
		machineEffectPosition = game.getObjectGraphicSetupHelper().getBuildingEffectDiffPoints(1003);
		restMachineEffect();
	}

	@Override
	protected void setupGraphicLocation(float poX, float poY)
	{
		float skeletonX;

		// Example: poX 1000, poY 500 gives skeleton x 980, point 1 at (980,350), point 0 at
		// (884,398) and point 2 at (1172,446).
		skeletonX = poX - 20;
		skeleton.setX(skeletonX);
		skeleton.setY(poY);

		locationPoints[1][0] = (int) skeletonX;
		locationPoints[1][1] = (int) poY - 150;

		locationPoints[0][0] = (int) (locationPoints[1][0] - base[0] * 96);
		locationPoints[0][1] = (int) (locationPoints[1][1] + base[0] * 48);

		locationPoints[2][0] = (int) (locationPoints[1][0] + base[1] * 96);
		locationPoints[2][1] = (int) (locationPoints[1][1] + base[1] * 48);

		game.getObjectGraphicSetupHelper().setBuildingEffectPosition(machineEffects, locationPoints[0],
				machineEffectPosition, base);
	}

	@Override
	public boolean isInsideArea(int bottomLeftPointX, int bottomLeftPointY, int width, int height)
	{
		// The margins are uneven: only 300 px to the left but 800 px on the other sides.
		return (poX >= bottomLeftPointX - 300 && poX <= bottomLeftPointX + width + 800 && poY >= bottomLeftPointY - 800 && poY <= bottomLeftPointY
				+ height + 800);
	}

	@Override
	protected void showMovingAnimation(float delta)
	{

	}

	@Override
	public void update(float delta)
	{
		if (isMoving)
		{
			// slow down when close to the station
			if (state == MOVINGIN_STATE
					&& Math.abs(targetX - poX) < 400.0f)
			{
				float ratio = Math.abs(targetX - poX) / 400.0f;

				if (ratio < 0.1f)
					ratio = 0.1f;

				delta *= ratio;
			}
			else if (state == MOVINGOUT_STATE
					&& Math.abs(trainStopAtStationX - poX) < 400.0f)
			{
				float ratio = Math.abs(trainStopAtStationX - poX) / 400.0f;

				if (ratio < 0.1f)
					ratio = 0.1f;

				delta *= ratio;
			}

			showMovingAnimation(delta);

			if (state == MOVINGIN_STATE && !inProcess)
			{

				// A finished leg shows up as inProcess cleared and movingStep at least 1.
				if (movingStep >= 1)
				{
					movingStep = ANIM_STOP;
					state = IDEL_STATE;
					isMoving = false;
					isArrivedAtStation = true;
					createMission();
					currentAnimation = animations[ANIM_STOP];
					return;
				}

				MapVersionControl mapVersionControl = game.getMapVersionControl();

				int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
				int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
				// Setting inProcess sends later frames into the moveToTargerPoint branch until the
				// leg ends.
				inProcess = true;

				targetX = game.getWorldCreater().getWorld().getWorldBase()[61 + adjustR][38 + adjustC].getPoX() + 10;

				targetY = game.getWorldCreater().getWorld().getWorldBase()[61 + adjustR][38 + adjustC].getPoY();
				currentAnimation = animations[ANIM_START];
			}
			else if (state == MOVINGOUT_STATE && !inProcess)
			{
				if (movingStep >= 1)
				{
					movingStep = ANIM_STOP;
					state = IDEL_STATE;
					isMoving = false;
					isArrivedAtStation = false;
					currentAnimation = animations[ANIM_STOP];
					return;
				}

				MapVersionControl mapVersionControl = game.getMapVersionControl();

				int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
				int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
				inProcess = true;
				trainStopAtStationX = (int) poX;

				targetX = game.getWorldCreater().getWorld().getWorldBase()[61 + adjustR][0 + adjustC].getPoX();
				targetY = game.getWorldCreater().getWorld().getWorldBase()[61 + adjustR][0 + adjustC].getPoY();
				currentAnimation = animations[ANIM_START];

			}
			else if (inProcess)
			{
				moveToTargerPoint(delta);
			}
			// The clock advances by the scaled delta, so the animation slows along with the train.
			lastTime = time;
			time += delta;
		}
	}

	@Override
	public void draw(Batch batch, float delta)
	{

		// Applies the animation as a loop over the interval from lastTime to time that update last
		// advanced.
		currentAnimation.apply(skeleton, lastTime, time, true, null);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw(batch, skeleton);

		if (isMoving)
		{
			// Smoke is drawn with alpha blending, and the blend is then set back to GL_ONE,
			// GL_ONE_MINUS_SRC_ALPHA for later draws.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA,
					GL20.GL_ONE_MINUS_SRC_ALPHA);
			drawMachineEffect(batch, delta);
			batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}

	}

	private void drawMachineEffect(Batch batch, float delta)
	{
		// Only the first two effects get a smoke update, but every effect is drawn. The array must
		// therefore hold at least two effects.
		game.getMachineEffectHelper().showSmokeEffect(machineEffects[0],
				delta);
		game.getMachineEffectHelper().showSmokeEffect(machineEffects[1],
				delta);

		for (int i = 0; i < machineEffects.length; i++)
		{
			machineEffects[i].graphic.draw(batch);
		}
	}

	private void restMachineEffect()
	{
		// Both puffs last 3 seconds. The second starts 1.5 seconds later, so the two alternate.
		machineEffects[0].duration = 3;

		machineEffects[1].duration = 3;

		machineEffects[1].delay = 1.5f;

		for (int i = 0; i < machineEffects.length; i++)
		{
			machineEffects[i].state = 0;
		}
	}
}
