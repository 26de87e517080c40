/*
 * Shows a decoration with a Spine skeleton and looping animations that also serves as a bird
 * landing spot through BirdLand. The constructor loads the skeleton and animations by graphic
 * number, places them and sizes the bounding box from the skeleton bounds. Touch detection tests
 * the skeleton's bounding-box attachments. Pressing sends any landed bird away, and a release that
 * is not a move plays animation 1 once, guarded by isTouchAnimated. Only graphic number 2042 with
 * no bird recorded accepts a landing.
 */
package calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import farmGame.FarmGame;

import calnoNia.character.naturalAnimal.Bird;
import calnoNia.character.naturalAnimal.BirdLand;

import tool.EventHandler;
import tool.TouchAble;

public class SpineDecorator extends Decorator implements BirdLand{
	
	private Bird birdRef= null;	
	private boolean isPreMultiplyAlpha= false;

	public SpineDecorator(final FarmGame game, int rowNum, int columnNum, 
			int firstPointX, int firstPointY, int objectGraphicNo, String world_object_model_id) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, objectGraphicNo, world_object_model_id, true);
		canFlip= true;
		isAnimationLoop= true;
		setupGraphic();
		boundingBox= new int[4];
		// The bounds must be refreshed from the skeleton before their width and height are read
		// for the box.
		skeletonBounds.update(skeleton, true);		
		setupBoundingBox_spine(locationPoints[0][0], 
				locationPoints[1][1],
				(int)skeletonBounds.getWidth(),
				(int)skeletonBounds.getHeight());
		
		addTouchHandler(new EventHandler() {			
			@Override
			public boolean handleTouchDown(int x, int y) {
				handleMovementTouchDown(x, y);
				changeColorUnderTouch(1);
				// Any bird resting here is told to fly away as soon as the decoration is pressed.
				emptyLand();
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				if(!handleMovementTouchUp(x, y)){
					if(!isTouchAnimated){
						isTouchAnimated= true;
						setAnimationState(1, false);
					}
				}
				return true;				
			}
		});
	}
	
	public void setPreAlpha(boolean isPreMultiplyAlpha){
		this.isPreMultiplyAlpha= isPreMultiplyAlpha;
	}
	
	public void setSpineSkin(String skinName){
		skeleton.setSkin(skinName);
	}
	
	@Override
	public void setFlip(boolean flip, boolean isResetSpace){
		super.setFlip(flip, isResetSpace);
		// Besides the inherited flip handling, the skeleton is mirrored horizontally.
		skeleton.setFlipX(flip);
	}
	
	@Override
	protected void setupGraphic() {
		skeleton= game.getObjectGraphicSetupHelper().getDecoratorSkeleton(worldObjectNo);
		animations= game.getObjectGraphicSetupHelper().getDecoratorAnimation(worldObjectNo);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(baseSize, 
				locationPoints[0][0], locationPoints[0][1], 
				skeleton);
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow,
			int tileColumn) {
		TouchAble touch= null;
		skeletonBounds.update(skeleton, true);
		// A cheap axis-aligned test comes first, then a per-attachment polygon test; touch stays
		// null unless a box is hit.
		if(skeletonBounds.aabbContainsPoint(x, y)){
			BoundingBoxAttachment hittedBox= skeletonBounds.containsPoint(x, y);
			if(hittedBox!= null){
				touch= this;
			}
		}
		return touch;
	}

	@Override
	public void draw(Batch batch, float delta) {
		// Unlike WheelTrunk, this class advances its own animation clock in draw.
		lastTime= time;
		time+= delta;
		if(isNeedToResetAnimation){
			checkResetAnimation();
		}
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
			
		// The batch passed in must be a PolygonSpriteBatch or the cast fails.
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);		
	}

	@Override
	public boolean canLandOn() {
		// Only graphic 2042 can host a bird, and only while birdRef is null.
		if(worldObjectNo== 2042 && birdRef== null){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public int getlandOnPox() {
		// Birds land at location point 1, 25 units high per getLandPoHeight.
		return locationPoints[1][0];
	}

	@Override
	public int getLandOnPoY() {
		return locationPoints[1][1];
	}

	@Override
	public int getLandPoHeight() {
		return 25;
	}

	@Override
	public void landOn(Bird bird) {
		this.birdRef= bird;
	}

	@Override
	public void emptyLand() {
		if(birdRef!= null){
			// birdRef is not cleared here, so canLandOn stays false after the bird leaves.
			birdRef.flyAway();
		}
	}

	@Override
	public int getSpecialCode() {
		return 1;
	}

}
