/*
 * Abstract base for placeable decorations: it marks them storable, tags them as "decoration" and
 * records the graphic number and model id. store moves a placed decoration into the player's
 * decoration storage and plays a tween toward the UI. reuse reinitialises an existing instance for
 * a new position and graphic, then calls the subclass's setupGraphic after resetting location
 * points and clearing pointXYDiffList.
 */
package calnoNia.decoration;

import farmGame.FarmGame;

import calnoNia.building.Building;

import service.SoundManager;

public abstract class Decorator extends Building{
	
	public static final int[] defaultBase= new int[]{1,1};
	public static final int[] base1x2= new int[]{1,2};
	public static final int[] base2x1= new int[]{2,1};
	public static final int[] base2x2= new int[]{2,2};
	public static final int[] base3x2= new int[]{3,2};
	public static final int[] base3x3= new int[]{3,3};
	public static final int[] base3x4= new int[]{3,4};

	
	public Decorator(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, 
			int objectGraphicNo, String world_object_model_id, boolean isGraphicSpine) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, isGraphicSpine);
		canStore= true;
		sub_class= "decoration";

		tapOnSound= SoundManager.FarmSound.TAP_MACHINE;
		worldObjectNo= objectGraphicNo;
		this.world_object_model_id= world_object_model_id;
	}
	
	@Override
	public void store(){
		// The object id is added to storage before the object leaves the world, and the shop's
		// category-4 count is refreshed afterward.
		game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().
			getDecoratorHolder(world_object_model_id, worldObjectNo).addDecorator(world_object_id);
		game.getWorldCreater().getWorld().removeObject(this, true);
		game.getUiCreater().getShopMenu().setItemAmount(4, this.worldObjectNo);
		
		// The start point is in UI coordinates relative to the stage; the tween moves by its
		// negation. For example, (300,200) with a stage reference of (100,50) starts at (200,150)
		// and moves by (-200,-150).
		int[] xyValue= game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
		int initialX= xyValue[0]- game.getUiCreater().getUi().getXReferStage();
		int initialY= xyValue[1]- game.getUiCreater().getUi().getYReferStage();
		
		game.getTweenEffectTool().addGraphicAnimation(worldObjectNo, 0,
				initialX, 
				initialY, 
				-initialX, 
				-initialY, 
				1.5f,
				world_object_model_id, 1, 0);
		
		// A flipped decoration is unflipped, and a rotate action is queued before the storage
		// action.
		if(isFliped){
			setFlip(false, false);
			game.getActionHandler().insertRotateAction(this);
		}
		
		game.getActionHandler().insertDecoratorStorageAction(world_object_id, 0, 0);
	}
	
	
	public void reuse(int rowNum, int columnNum, int firstPointX, int firstPointY, 
			int objectGraphicNo, String world_object_model_id){
		worldObjectNo= objectGraphicNo;
		this.world_object_model_id= world_object_model_id;
		canTouch= true;
		isFliped= false;
		baseSize[0]= rowNum;
		baseSize[1]= columnNum;
		// The pivot tile comes from the first point shifted 96 to the right; the converter is
		// called once per coordinate.
		privotRowAndColumn[0]= game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(
				(int)(firstPointX+96f), firstPointY)[0];
		privotRowAndColumn[1]= game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(
				(int)(firstPointX+96f), firstPointY)[1];
		setupLocationPoints(firstPointX, firstPointY);
		// setupGraphic refills this list, so it is cleared first to avoid stale offsets.
		pointXYDiffList.clear();
		setupGraphic();
		setupBoundingBox();
	}

}
