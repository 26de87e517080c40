/*
 * Base for world obstacles that place themselves from a world pixel position and a footprint,
 * track whether they are live or being removed, and share the removal bookkeeping. The constructor
 * derives the grid pivot and three location points, which subclasses use for sprites, tool panels
 * and effects. A subclass sets its tool id and graphics, reaches setToRemove through its handlers
 * or showInstantDialog, and finishes with removeObstacle.
 */
package zenlavia.com.playday.calnoNia.Obstacle;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.uiObject.UIUtil;

public abstract class ObstacleThing extends WorldObject {

	/**
	 * Skin index, also reported by getGraphicNo.
	 */
	protected int skin;

	public static final int LIVE = 0;
	public static final int REMOVING = 2;

	/**
	 * Subclasses switch this to REMOVING to start removal.
	 */
	protected int obstacleState = LIVE;

	protected boolean isTouchAnimated = false;
	protected boolean isOnExpansionRegion = false;
	protected boolean removeable = true;

	protected int toolPanelXOffset = 0;
	protected int toolPanelYOffset = 0;

	protected String removeToolId;

	public ObstacleThing(FarmGame game, int row, int colum, int x, int y) {

		super(game);

		sub_class = "obstacle";
		pointXYDiffList = new LinkedList<>();

		baseSize = new int[2];
		privotRowAndColumn = new int[2];
		locationPoints = new int[3][2];

		baseSize[0] = row;
		baseSize[1] = colum;
		// The grid cell is looked up at x shifted 96 to the right; the converter is called twice,
		// once for each coordinate.
		privotRowAndColumn[0] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) (x
				+ 96.0f), y)[0];
		privotRowAndColumn[1] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int) (x
				+ 96.0f), y)[1];
		
		locationPoints[0][0] = x;
		locationPoints[0][1] = y;
		
		// Point 0 is the given position. Point 1 lies row half-tiles right of it and row
		// half-tiles lower in y. Point 2 lies colum half-tiles right of point 1 and colum
		// half-tiles higher. For a 1 by 1 base, point 2 ends one tile width right of point 0 at
		// about the same y, since each cast truncates.
		locationPoints[1][0] = (int) (locationPoints[0][0] + row * GameSetting.tileWidth * 0.5f);
		locationPoints[1][1] = (int) (locationPoints[0][1] - row * GameSetting.tileHeight * 0.5f);

		locationPoints[2][0] = (int) (locationPoints[1][0] + colum * GameSetting.tileWidth * 0.5f);
		locationPoints[2][1] = (int) (locationPoints[1][1] + colum * GameSetting.tileHeight * 0.5f);

		// The offsets are still zero here because subclass constructors assign them after this one
		// returns; setupToolPivotPoints applies them later.
		this.toolPivotPoint = new int[] { locationPoints[0][0] + toolPanelXOffset,
				locationPoints[0][1] + toolPanelYOffset };
	}

	@Override
	public void callback() {
		isTouchAnimated = false;
	}

	public int getGraphicNo() {
		return skin;
	}

	@Override
	public int[] getToolPivotPoint() {
		return toolPivotPoint;
	}

	@Override
	public String get_world_object_model_id() {

		return world_object_model_id;
	}

	protected abstract void setGraphicPosition();

	protected abstract void setupGraphic();

	/**
	 * True if any corner of boundingBox (x at indices 0 and 2, y at 1 and 3) lies in the
	 * rectangle, or if box[1] < y and box[3] > y + height while the x ranges overlap.
	 */
	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		if (boundingBox[0] >= x && boundingBox[0] <= x + width && boundingBox[1] >= y && boundingBox[1] <= y + height) {
			return true;
		} else if (boundingBox[2] >= x && boundingBox[2] <= x + width && boundingBox[1] >= y
				&& boundingBox[1] <= y + height) {
			return true;
		} else if (boundingBox[2] >= x && boundingBox[2] <= x + width && boundingBox[3] >= y
				&& boundingBox[3] <= y + height) {
			return true;
		} else if (boundingBox[0] >= x && boundingBox[0] <= x + width && boundingBox[3] >= y
				&& boundingBox[3] <= y + height) {
			return true;
		} else if (boundingBox[1] < y && boundingBox[3] > y + height && boundingBox[0] <= x + width && boundingBox[2] >= x) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isOnExpansionRegion() {
		return this.isOnExpansionRegion;
	}

	protected void removeObstacle() {

		// Takes the obstacle out of the world, then undoes the idle exp booked by setToRemove and
		// shows the exp at location point 1.
		game.getWorldCreater().getWorld().removeObject(this, true);

		int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(world_object_model_id);
		game.getTweenEffectTool().adjustIdleExp(-exp);

		game.getTweenEffectTool().addExpAnimation(locationPoints[1][0], locationPoints[1][1], exp);

		// Rewards are rolled from the exp value of the model and dropped at location point 1.
		game.getRewardController().randomRwardItems(game.getGameSystemDataHolder().getWorldInforHolder()
				.getExp(world_object_model_id), locationPoints[1][0], locationPoints[1][1]);

		game.getDataTrackHelper().getDataTrackUtil()
				.trackRemoveObstacle(removeToolId, game.getDataTrackHelper().updateEventUserProperty());

	}

	public boolean removeable() {
		return this.removeable;
	}

	public void setIsOnExpansionRegion(boolean value) {
		this.isOnExpansionRegion = value;
	}

	public void setRemoveable(boolean value) {
		this.removeable = value;
	}

	@Override
	public void set_world_object_model_id(String value) {
		this.world_object_model_id = value;
	}

	protected void addEventHandler() {
	}

	@Override
	protected void setupToolPivotPoints() {

		// Returns early when no pivot array exists. Otherwise it updates the array in place, so
		// anyone holding it from getToolPivotPoint sees the new values.
		if (this.toolPivotPoint == null) {
			return;
		}
		this.toolPivotPoint[0] = locationPoints[0][0] + toolPanelXOffset;
		this.toolPivotPoint[1] = locationPoints[0][1] + toolPanelYOffset;
	}

	public static void showInstantDialog(FarmGame game, WorldObject caller, String toolId) {
		// Offers one unit of toolId; the dialog's callback runs the caller's setToRemove.
		UIUtil.openInstantByDialog(game, toolId, 1, new UIUtil.InstantDialogCallback() {
			@Override
			public void callback() {
				caller.setToRemove();
			}
		});
	}
}
