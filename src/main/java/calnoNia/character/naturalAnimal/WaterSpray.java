/*
 * One-shot spray effect that plays its spine animation once at a position. It asks the fish
 * manager to remove it once the animation's duration has elapsed. update owns the clock and the
 * removal, while draw only applies the animation between lastTime and time and renders it.
 * resetLifeEndTime restarts the lifetime by zeroing the clock.
 */
package calnoNia.character.naturalAnimal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import calnoNia.character.GameCharacter;

import service.GraphicManager;

public class WaterSpray extends GameCharacter{

	public WaterSpray(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		worldObjectNo=1300;
		skeletonRenderer=game.getSkeletonRenderer();
		locationPoints = new int[3][2];//注意：在後面一定需要再setup一遍
		baseSize=new int[]{1,1};
		boundingBox=new int[4];
		boundingBox[0]=-70;
		boundingBox[1]=-20;
		boundingBox[2]=70;
		boundingBox[3]=220;
		setupLocationPoints(poX, poY);
		setupGraphic();

	}

	@Override
	public void setPosition(int poX,int poY){
		this.poX=poX;
		this.poY=poY;
		setupLocationPoints(poX, poY);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	public void resetLifeEndTime(){
		time=0;
	}
	
	protected void setupGraphic(){
		skeleton = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.NATURE_WATERSPRAY_SPINE));
		animations=game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.NATURE_WATERSPRAY_SPINE);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	
	@Override
	public void update(float dt) {
		// The check runs before time advances, so removal is requested on the first update after
		// time reaches the duration; the clock still advances in that same call.
		if(time>=animations[animationState].getDuration()){
			game.getGameManager().getFishManager().removeWaterSpray(this);
		}
		lastTime = time;
		time += dt;
	}

	@Override
	public void draw(Batch batch, float dt) {
		// Non-looping apply, so the pose holds on the last frame until removal.
		animations[animationState].apply(skeleton, lastTime , time, false, null);
		skeleton.updateWorldTransform();
		skeleton.update(dt);
		// The batch must be a PolygonSpriteBatch, or the cast throws ClassCastException.
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
	}


}
