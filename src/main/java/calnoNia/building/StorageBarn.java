/*
 * Shows a 3x3 storage barn drawn with a Spine skeleton and handles its repair and storage
 * interactions. The barn's level picks which named skeleton slots are visible, using a static
 * table. Taps open the repair tool panel until the barn is repaired and the storage panel after
 * that, and only an unrepaired barn reacts to a dragged item. Touch picking first checks a
 * rectangle and then the skeleton's bounding-box polygons. If the point misses every polygon, the
 * touch goes to whatever building owns the tile. Flipping mirrors the skeleton together with the
 * building.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import farmGame.FarmGame;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.item.ItemThing;

public class StorageBarn extends StorageThing {
		
	public static final int[] base = {3, 3};
	
	/*support change building level*/
	private static final byte[][] graphisPartsVisibility;
	/**
	 * The index of each name is its column in every row of graphisPartsVisibility, so both must
	 * keep the same order and length (15).
	 */
	private static final String[] graphicPartsName={"Shadow", "Shadow2", "lv2_body_a", "lv2_body_c", "lv3_body_a", "old_body1", "old_body2", "old_body3", "old_body4", "old_body5", "old_body6", "lv2_body_b", "lv3_body_b", "box_a", "box_b"};
	
	static
	{
		
		// There is one row per building level, 0 to 3. Entries left at 0 hide a slot and entries
		// set to 1 show it.
		graphisPartsVisibility = new byte[4][];
		graphisPartsVisibility[0] = new byte[15];
		// Level 0 shows only the six old_body slots, which are the same slots listed in
		// repairPartName.
		graphisPartsVisibility[0][5] = 1;
		graphisPartsVisibility[0][6] = 1;		
		graphisPartsVisibility[0][7] = 1;
		graphisPartsVisibility[0][8] = 1;
		graphisPartsVisibility[0][9] = 1;
		graphisPartsVisibility[0][10] = 1;
		
		graphisPartsVisibility[1] = new byte[15];
		// Level 1 shows the two shadows and box_a and box_b. Levels 2 and 3 add the lv2 and lv3
		// body slots, and level 2 also keeps old_body1 (index 5).
		graphisPartsVisibility[1][0] = 1;
		graphisPartsVisibility[1][1] = 1;
		graphisPartsVisibility[1][13] = 1;	
		graphisPartsVisibility[1][14] = 1;

		graphisPartsVisibility[2] = new byte[15];
		graphisPartsVisibility[2][0] = 1;
		graphisPartsVisibility[2][1] = 1;
		graphisPartsVisibility[2][2] = 1;	
		graphisPartsVisibility[2][3] = 1;	
		graphisPartsVisibility[2][4] = 1;	
		graphisPartsVisibility[2][5] = 1;	
		graphisPartsVisibility[2][11] = 1;
		graphisPartsVisibility[2][13] = 1;
		graphisPartsVisibility[2][14] = 1;
		
		graphisPartsVisibility[3] = new byte[15];
		graphisPartsVisibility[3][0] = 1;
		graphisPartsVisibility[3][1] = 1;
		graphisPartsVisibility[3][2] = 1;	
		graphisPartsVisibility[3][3] = 1;	
		graphisPartsVisibility[3][4] = 1;	
		graphisPartsVisibility[3][11] = 1;	
		graphisPartsVisibility[3][12] = 1;	
		graphisPartsVisibility[3][13] = 1;	
		graphisPartsVisibility[3][14] = 1;
	}	
	
	public StorageBarn(FarmGame game, int rowNum, int columnNum,
			int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true);
		world_object_model_id = "storage-a";
		
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		// With canFlip set, the inherited flipping code may call the setFlip override below, which
		// mirrors the skeleton.
		canFlip = true;
		
		this.setupGraphic();
		
		//set up bounding box for touching event
		boundingBox = new int[4];
		this.setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 570, 500);
							
		/*set up repair part and repair location*/
		repairPartName = new String[]{"old_body1", "old_body2", "old_body3", "old_body4", "old_body5", "old_body6"};
		// There are six entries of four ints each, one per name in repairPartName and in the same
		// order.
		repairLoc = new int[][]{
				{-172, 130, -119, 279}, 
				{-115, 53, -75, 266}, 
				{-70, 34, -17, 284}, 
				{-13, 34, 42, 313}, 
				{47, 75, 88, 313}, 
				{93, 105, 137, 287}};
		
		// The barn is captured so the anonymous handler can hand it to the tool panel.
		final StorageBarn barn = this;
		addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleTouchDown(int x, int y)
			{
				changeColorUnderTouch(1);	
				// Unlike the gift box, touch-down starts a movement, so a press on the barn can
				// turn into a drag.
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
					// The storage panel is the target only after repair. isTouchAnimated makes the
					// tap animation (state 2, not looping) start only while it is not already set.
					if (isRepaired)
					{
						if (!isTouchAnimated)
			            {
							isTouchAnimated = true;
							setAnimationState(2, false);
			            }
						
						game.getUiCreater().getStoragePanel().openStoragePanel(locationPoints[0][0], locationPoints[0][1], 1, true);						
					}
					else{
						// An unrepaired barn opens the tool panel with repair tool list 0. The tap
						// sound plays in both branches.
						game.getUiCreater().getProductCreationPanel().openToolPanel(barn, game.getGameSystemDataHolder().getWorldInforHolder().getRepairToolList(0));
					}	

					playTapOnSound();
				}
				return true;
			}
			
			@Override
			public boolean handleInteraction(int x, int y)
			{
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
				
			
				// The repair runs only when the barn is unrepaired and the dragged item's graphic
				// number is 3037. It is tried at the drop point.
				if (!isRepaired
					&& item.getGraphicNo() == 3037)
				{
					tryToRepair(x, y);
				}							

				return true;
			}
		});
	}

	/*---------------------------------------*/
	//Storage
	/*override basic super setting method*/
	@Override
	protected void setupGraphic() {
		worldObjectNo = 50;
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);

		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.BARN_SPINE);

		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,
				locationPoints[0][0], locationPoints[0][1],
				skeleton);
		
	}	
	
	/*---------------------------------------*/
	/*override for flipping the skeleton together with the building*/
	@Override
	public void setFlip(boolean flip, boolean isResetSpace)
	{
		// The base class updates the building state first, and then the skeleton is mirrored so
		// the picture matches the flipped footprint.
		super.setFlip(flip, isResetSpace);
		skeleton.setFlipX(flip);
		
	}
	
	/*---------------------------------------*/
	/*override for changing building graphic*/
	@Override
	public void controlBuildingLevel(int level) {
		// Levels beyond the table's last row (3) are ignored, so the slot colours and animation
		// stay as they were.
		if (level >= graphisPartsVisibility.length)
			return;
		
		int partNum = graphicPartsName.length;
		Skeleton skel = skeleton;
		
		for (int i = 0; i<partNum; ++i)
		{
			// Each slot's colour is reset to white, and its alpha is taken from the table. For
			// example, level 2 sets lv2_body_a to alpha 1 and old_body2 to alpha 0.
			skel.findSlot(graphicPartsName[i]).getColor().set(1, 1, 1, (float)graphisPartsVisibility[level][i]);
		}
		
		// Level 0 (the broken barn) uses animation 0. Every higher level uses animation 1.
		if (level>=1)
		{
			animationState = 1;
		}else
			animationState = 0;
	}
	
	/*---------------------------------------*/
	/*override for changing touchable bounding box*/
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn)
	{
		TouchAble returnObject = this;
		boolean isInsideAABB = true;
		
		// A point outside the rectangle returns null at once, without the cost of a skeleton
		// bounds update.
		if (!isInsideBoundingBox(x, y))
		{
			returnObject = null;
			isInsideAABB = false;
		}
		
		if (isInsideAABB)
		{
			// The bounds are rebuilt from the current pose so that the polygons follow the
			// animation.
			skeletonBounds.update(skeleton, true);
			
			// A hit inside any bounding-box polygon claims the touch. Otherwise the barn keeps it
			// only when the touched tile's world object is this barn, which lets an overlapping
			// neighbour receive the touch.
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
	public void draw(Batch batch, float parentAlpha)
	{
		lastTime = time;
		time += parentAlpha;
		// isAnimationLoop controls looping here, so a one-shot state such as the tap animation is
		// not repeated.
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null);
		
		skeleton.updateWorldTransform();
		skeleton.update(parentAlpha);
		
		// The cast requires that the caller passes a PolygonSpriteBatch. Any other Batch causes a
		// ClassCastException.
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);


	}
}
