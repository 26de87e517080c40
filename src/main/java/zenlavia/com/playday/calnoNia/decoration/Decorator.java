/*
 * Common base for placeable decorations. It marks them as storable, tags them as decoration with a
 * machine tap sound, and records their world object number and model id. reuse resets a recycled
 * instance for a new placement. store moves a placed decoration back into the player's decorator
 * storage: it removes the object from the world, updates the shop amount, plays a tween and queues
 * the matching actions.
 */
package zenlavia.com.playday.calnoNia.decoration;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.service.SoundManager;

public abstract class Decorator extends Building{
	
	/**
	 * Footprints are listed in the same order as baseSize, width first and then height.
	 */
	public static final int[] defaultBase = {1,1};
	public static final int[] base1x2 = {1,2};
	public static final int[] base2x1 = {2,1};
	public static final int[] base2x2 = {2,2};
	public static final int[] base3x2 = {3,2};
	public static final int[] base3x3 = {3,3};
	public static final int[] base3x4 = {3,4};
	
	public Decorator(FarmGame game, int base_width, int base_height, int POx,
			int POy, int world_object_no, String world_object_model_id, boolean isGraphicSpine) {
		super(game, base_width, base_height, POx, POy, isGraphicSpine);
		this.canStore = true;
		this.sub_class = "decoration";
		this.tapOnSound = SoundManager.FarmSound.TAP_MACHINE;
		this.worldObjectNo = world_object_no;
		this.world_object_model_id = world_object_model_id;
	}
	
	public void reuse(int base_width, int base_height, int POx, int POy,
			int world_object_no, String world_object_model_id){
		this.worldObjectNo = world_object_no;
		this.world_object_model_id = world_object_model_id;
		this.canTouch = true;
		this.isFliped = false;
		
		this.baseSize[0] = base_width;
		this.baseSize[1] = base_height;
		// The pivot cell is taken at POx plus 96. The conversion runs once for each of the two
		// components.
		this.privotRowAndColumn[0] = this.game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int)(POx + 96.0f), POy)[0];
		this.privotRowAndColumn[1] = this.game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int)(POx + 96.0f), POy)[1];
		this.setupLocationPoints(POx, POy);
		// Cleared before setupGraphic so offsets from the previous use do not mix with the new
		// ones.
		this.pointXYDiffList.clear();
		this.setupGraphic();
		this.setupBoundingBox();
	}
	
	@Override
	public void store(){
		game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().getDecoratorHolder(world_object_model_id, worldObjectNo).addDecorator(this.world_object_id);
		game.getWorldCreater().getWorld().removeObject(this, true);
		game.getUiCreater().getShopMenu().setItemAmount(4, worldObjectNo);
		
		// Converts the world anchor into UI coordinates relative to the stage. The tween then
		// starts at that point and moves by its negation.
		int[] uiXY = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
		int unitedX = uiXY[0] - game.getUiCreater().getUi().getXReferStage();
		int unitedY = uiXY[1] - game.getUiCreater().getUi().getYReferStage();

		game.getTweenEffectTool().addGraphicAnimation(worldObjectNo, 0, unitedX, unitedY, -unitedX, -unitedY, 1.5f, world_object_model_id, 1, 0);
		
		// A flipped decoration is set back to unflipped before storing, and a rotate action is
		// queued so the change is sent as an action as well.
		if(isFliped){
			this.setFlip(false, false);
			game.getActionHandler().insertRotateAction(this);
		}
		game.getActionHandler().insertDecoratorStorageAction(world_object_id, 0, 0);
	}
	
}
