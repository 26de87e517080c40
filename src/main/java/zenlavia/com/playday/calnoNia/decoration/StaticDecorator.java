/*
 * Draws a decorator from its list of sprites and lets a bird settle on it at its second location
 * point. The world object number decides the placement level and whether the object can be walked
 * on. Only three numbers accept birds, and only one bird at a time. Pressing the object sends a
 * landed bird away before the usual movement and tap handling.
 */
package zenlavia.com.playday.calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Bird;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.BirdLand;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.tool.TouchAble;

public class StaticDecorator extends Decorator implements BirdLand{

	private Bird birdRef = null;
	
	@Override
	public void callback() {
		isTouchAnimated = false;
	}

	@Override
	public int getLandOnPoY(){
		// The landing point is locationPoints[1], not the sprite anchor at locationPoints[0].
		return locationPoints[1][1];
	}
	
	@Override
	public int getlandOnPox(){
		return locationPoints[1][0]; 
	}
	
	@Override
	public int getLandPoHeight(){
		return 25;
	}
	
	@Override
	public int getSpecialCode(){
		return 1;
	}
	
	@Override
	public void landOn(Bird bird, boolean uwu) {
		// The second argument is not used; only the bird reference is kept, for canLandOn and
		// emptyLand.
		this.birdRef = bird;
	}
	
	@Override
	public boolean canLandOn(){
		
		// Any object number other than these three refuses birds whatever birdRef holds.
		if(worldObjectNo != 2011 && worldObjectNo != 2002 && worldObjectNo != 2167)
			return false;
		
		return birdRef == null;
	}
	
	@Override
	public TouchAble detectTouch(int inputX, int inputY, int row, int column) {
		
		if (!isInsideBoundingBox(inputX, inputY))
			return null;

		if (testGraphicTouch(graphicList[0], inputX, inputY))
			return this;
		else if(game.getWorldCreater().getWorld().getWorldBase()[row][column].getWorldObject() == this)
			return this;
		else
			return null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		for(Sprite r: graphicList)
			r.draw(batch);
	}

	public StaticDecorator(FarmGame game, int width, int height, int POx, int POy, int worldObjectNo,
			String world_object_model_id) {
		super(game, width, height, POx, POy, worldObjectNo, world_object_model_id, false);

		// Objects 2052, 2072 and 2073 go on level 1 and can be walked on; every other number goes
		// on level 2 and blocks walking. reuse repeats this rule, so both places must change
		// together.
		if(worldObjectNo == 2052 || worldObjectNo == 2072 || worldObjectNo == 2073){
			setLocationLevel(1);
			setCanWalkOn(true);
		}else{
			setLocationLevel(2);
			setCanWalkOn(false);
		}
		
		setupGraphic();
		boundingBox = new int[4];
		setupBoundingBox();

		final StaticDecorator self = this;
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int inputX, int inputY) {
				return handleMovementDrag(inputX, inputY);
			}

			@Override
			public boolean handleTouchDown(int inputX, int inputY) {
				handleMovementTouchDown(inputX, inputY);
				changeColorUnderTouch(1);
				
				// A landed bird is sent away as soon as the object is pressed, before any drag
				// starts.
				emptyLand();
				return true;
			}

			@Override
			public boolean handleTouchUp(int inputX, int inputY) {
				changeColorUnderTouch(2);
				if(handleMovementTouchUp(inputX, inputY))	
					return true;

				if(!isTouchAnimated){
					isTouchAnimated = true;
					game.getTouchEffectTool().addGraphicAnimation(self, 
							graphicList[0], 5, 0f, true);	
				}		
				playTapOnSound();
				return true;
			}
		});
	}

	@Override
	public void emptyLand() {
		// birdRef keeps its value here, so canLandOn stays false until landOn replaces it.
		if(birdRef != null)
			birdRef.flyAway();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(baseSize, 
				locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	}

	@Override
	public void reuse(int width, int height, int POx, int POy,
			int world_object_no, String world_object_model_id) {
		super.reuse(width, height, POx, POy, world_object_no, world_object_model_id);
		
		if(world_object_no == 2052 || world_object_no == 2072 || world_object_no == 2073){
			setLocationLevel(1);
			setCanWalkOn(true);
		}else{
			setLocationLevel(2);
			setCanWalkOn(false);
		}
	}

	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupDecoratorGraphic(worldObjectNo, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	public void setFlip(boolean flip, boolean isResetSpace) {
		// Only the horizontal flag is compared, so a call with an unchanged flip does nothing even if
		// isResetSpace differs.
		if(isFliped == flip)	return;

		super.setFlip(flip, isResetSpace);
		// The sprites and their offsets are flipped first, then positions are recomputed from the
		// flipped offsets.
		ObjectGraphicSetupHelper.flipGraphicList(graphicList, pointXYDiffList, flip, baseSize[0], baseSize[1]);
		setGraphicPosition();
	}
}
