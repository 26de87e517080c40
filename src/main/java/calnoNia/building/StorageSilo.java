/*
 * Shows a 2x2 storage silo drawn with a Spine skeleton whose fill graphic scales with how full the
 * silo is. The silo's level picks which named skeleton slots are visible, using a static table.
 * Taps open the repair tool panel until the silo is repaired and the storage panel after that. The
 * dragged-item check for repair is the same one the barn uses. Touch picking tests a rectangle,
 * then the skeleton's bounding-box polygons, and then falls back to the owner of the touched tile.
 * setupGraphic must run before updateSiloSituation, because it is what finds the fill attachment.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import farmGame.FarmGame;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.item.ItemThing;

public class StorageSilo extends StorageThing{
	
	public static final int[] base = {2, 2};
	
	/*support change building level*/
	private static final byte[][] graphisPartsVisibility;
	/**
	 * The index of each name is its column in every row of graphisPartsVisibility, so both must
	 * keep the same order and length (11).
	 */
	private static final String[] graphicPartsName={"body_1p", "body_3p", "body_4p", "body_main_lv1", "body_main_old1", "body_main_old2", "body_main_old3", "body_main_old4", "body_main_lv2", "body_top_lv1", "body_top_lv2"};
	
	static
	{
		
		// There is one row per level, 0 to 3, where 0 hides a slot and 1 shows it. Level 0 shows
		// body_main_lv1, the four body_main_old slots and body_top_lv1.
		graphisPartsVisibility = new byte[4][];
		graphisPartsVisibility[0] = new byte[11];
		graphisPartsVisibility[0][3] = 1;
		graphisPartsVisibility[0][4] = 1;		
		graphisPartsVisibility[0][5] = 1;
		graphisPartsVisibility[0][6] = 1;
		graphisPartsVisibility[0][7] = 1;
		graphisPartsVisibility[0][9] = 1;
		
		// Level 1 keeps only body_main_lv1 and body_top_lv1. Level 2 switches to the lv2 main and
		// top slots plus body_1p, and level 3 adds body_3p and body_4p.
		graphisPartsVisibility[1] = new byte[11];
		graphisPartsVisibility[1][3] = 1;
		graphisPartsVisibility[1][9] = 1;

		graphisPartsVisibility[2] = new byte[11];
		graphisPartsVisibility[2][0] = 1;
		graphisPartsVisibility[2][8] = 1;	
		graphisPartsVisibility[2][10] = 1;	

		
		graphisPartsVisibility[3] = new byte[11];
		graphisPartsVisibility[3][0] = 1;
		graphisPartsVisibility[3][1] = 1;		
		graphisPartsVisibility[3][2] = 1;		
		graphisPartsVisibility[3][8] = 1;		
		graphisPartsVisibility[3][10] = 1;
	}
	
	/**
	 * This is the region attachment in slot body_5p_b. updateSiloSituation scales its height to
	 * show the fill level.
	 */
	private RegionAttachment foodGraphic;
	
	public StorageSilo(FarmGame game, int rowNum, int columnNum,
			int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true);
		world_object_model_id = "storage-b";
		
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		
		this.setupGraphic();
		
		//set up bounding box for touching event
		boundingBox = new int[4];
		this.setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 300, 450);
					
		/*set up repair part and repair location*/
		repairPartName = new String[]{"body_main_old1", "body_main_old2", "body_main_old3", "body_main_old4"};
		// There are four entries of four ints each, one per name in repairPartName and in the same
		// order.
		repairLoc = new int[][]{
				{-134, 227, 53, 298}, 
				{-133, 162, 46, 222}, 
				{-127, 104, 49, 157}, 				
				{-129, 30, 48, 96}};		
		
		final StorageSilo silo = this;
		
		addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleTouchDown(int x, int y)
			{
				changeColorUnderTouch(1);	
				// Touch-down starts a movement, so a press can turn into dragging the silo.
				handleMovementTouchDown(x, y);
				
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y)
			{
				return handleMovementDrag(x,y);
			}
			
			@Override
			public boolean handleTouchUp(int x, int y)
			{
				changeColorUnderTouch(2);
				
				
				if (!handleMovementTouchUp(x, y))
				{
					// After repair, a tap starts the one-shot tap animation (state 2) only if it
					// is not already flagged, and then opens the storage panel with argument 0,
					// where the barn passes 1.
					if (isRepaired)
					{
						
						if (!isTouchAnimated)
						{
							isTouchAnimated = true;
							setAnimationState(2, false);
						}

						game.getUiCreater().getStoragePanel().openStoragePanel(locationPoints[0][0], locationPoints[0][1], 0, true);
					}
					else{
						// An unrepaired silo opens the tool panel with repair tool list 0. The tap
						// sound follows in both branches.
						game.getUiCreater().getProductCreationPanel().openToolPanel(silo, game.getGameSystemDataHolder().getWorldInforHolder().getRepairToolList(0));
					}
					
					playTapOnSound();
				}
				return true;
			}
			
			@Override
			public boolean handleInteraction(int x, int y)
			{
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
				
				// The repair is tried only on an unrepaired silo, and only when the dragged item's
				// graphic number is 3037.
				if (   !isRepaired
					&& item.getGraphicNo() == 3037)
				{
					tryToRepair(x, y);
				}		

				return true;
			}

		});
	}
	
	/*---------------------------------------*/
	/*special setting for this building*/
	public void updateSiloSituation(int siloCapaity, int siloAmount)
	{
		// Float division gives the fill ratio. For example, 50 of 200 gives 0.25, 300 of 200 gives
		// 1.5, which is clamped to 1, and 10 of 200 gives 0.05, which is raised to 0.1. With a
		// capacity of 0 and a positive amount the result is infinity, which is clamped to 1.
		float percentage = siloAmount*1.0f/siloCapaity;
		
		if (percentage > 1)
			percentage = 1;
		
		// The lower limit of 0.1 keeps part of the fill graphic visible even when the silo is
		// empty.
		if (percentage < 0.1)
			percentage = 0.1f;
	
		foodGraphic.setScaleY(percentage);

	}
	
	/*---------------------------------------*/
	//Storage
	/*override for changing building graphic*/
	@Override
	public void controlBuildingLevel(int level) {

		// Levels past the table's last row are ignored and leave the current look unchanged.
		if (level >= graphisPartsVisibility.length)
			return;

		int partNum = graphicPartsName.length;
		Skeleton skel = skeleton;

		for (int i = 0; i<partNum; ++i)
		{
			// Each slot's colour is reset to white, and its alpha comes from the table row for the
			// level.
			skel.findSlot(graphicPartsName[i]).getColor().set(1, 1, 1, (float)graphisPartsVisibility[level][i]);
		}
		
		// The old silo (level 0) uses animation 0, and every higher level uses animation 1.
		if (level>=1)
		{
			animationState = 1;
		}else
			animationState = 0;
		
	}
	
	/*---------------------------------------*/
	/*override basic super setting method*/
	@Override
	protected void setupGraphic() {
		worldObjectNo = 51;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);

		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SILO_SPINE);
		
		/*for food*/
		Slot slot = skeleton.findSlot("body_5p_b");
		// The fill attachment is kept only if the slot currently holds a region attachment.
		if (slot.getAttachment() instanceof RegionAttachment)
		{
			foodGraphic = ((RegionAttachment) slot.getAttachment());		
		}
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,
				locationPoints[0][0], locationPoints[0][1],
				skeleton);
		
	}	
	
	/*---------------------------------------*/
	/*override for changing touchable bounding box*/
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn)
	{
		TouchAble returnObject = this;
		boolean isInsideAABB = true;
		
		// A miss on the rectangle returns null without rebuilding the skeleton bounds.
		if (!isInsideBoundingBox(x, y))
		{
			returnObject = null;
			isInsideAABB = false;
		}
		
		if (isInsideAABB)
		{
			// The polygons are refreshed from the current pose before they are tested.
			skeletonBounds.update(skeleton, true);
			
			// A hit on a bounding-box polygon claims the touch. Otherwise the silo keeps it only
			// if it owns the touched tile, so a building overlapping the silo can get the touch
			// instead.
			if (skeletonBounds.aabbContainsPoint(x, y))
			{
				BoundingBoxAttachment touchBox;
				touchBox = skeletonBounds.containsPoint(x, y);	

				if(touchBox!=null)
					return returnObject;
			}

			//can't touch box so ignore this overlap building
			if (game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject()!=this)
				returnObject = null;
		}
		
		return returnObject;
	}

	/*---------------------------------------*/
	@Override
	public void update(float delta)
	{
		// This adds nothing to the inherited update.
		super.update(delta);
	}
	
	/*---------------------------------------*/
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		
		
		lastTime = time;
		time += parentAlpha;
		// The state can be one-shot or looping, depending on isAnimationLoop.
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null);
		
		skeleton.updateWorldTransform();
		skeleton.update(parentAlpha);
		// The batch must be a PolygonSpriteBatch, or the cast throws a ClassCastException.
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
		
		
	}
	
}
