/*
 * Runs the timing mini-game of landing a hooked fish: startFishing takes the selected fish from a
 * FishZone, sets it escaping and centres a FishingCircle on it, and each update then shrinks the
 * circle's moving ring toward its inner target ring. The player drags to steer the fish through
 * PondFish.updateFishingPoint; if the fish leaves the ring's ellipse, the ring is regrown to reach
 * it. Success when the ring reaches the inner size, failure when it outgrows the outer ring or the
 * finger is lifted. Both outcomes release input focus and the camera, notify the zone and the
 * fishing manager, and clear isOperating.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;

public class FishingRope extends GameObject{
	private PondFish currentFish;
	private FishingCircle fishingCircle;
	private FishZone currentFishZone;
	/**
	 * Latest drag position, the far end of the line drawn from the fish.
	 */
	private Vector2 inputPoint = new Vector2();
	/**
	 * Gates update and draw; fail and fishingSucced clear it so the outcome is reported only once
	 * per attempt.
	 */
	private boolean isOperating=false;
	private FarmGame game;
	private ShapeRenderer shapeRenderer;
	
	public FishingRope(FarmGame game, ShapeRenderer shapeRenderer) {
		this.game = game;
		this.shapeRenderer = shapeRenderer;
		fishingCircle = new FishingCircle(game.getGraphicManager().getAtlas("assets/fishWorld/fish_circle.txt").createSprite("circle"));
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Lifting the finger always ends the attempt as a failure, whatever the circle's
				// state.
				fail();
				game.getFarmWorldScreen().setCameraLock(false);
				return true;
			}
			@Override
			public boolean handleTouchDown(int x, int y) {
				return true;
			}
			@Override
			public boolean handleDrag(int x, int y) {
				inputPoint.set(x,y);
				// Needs startFishing to have run first, since it sets currentFish.
				currentFish.updateFishingPoint(x,y);
				return false;
			}
		});
		
	}
	

	/**
	 * Ends a lost attempt: drops input focus, unlocks the camera and reports the zone's fishing
	 * end with no catch position.
	 */
	private void fail() {
		game.getWorldInputHandler().replaceFocusObject(null);
		game.getFarmWorldScreen().setCameraLock(false);
		isOperating = false;
		currentFishZone.fishingEnd(false, 0, 0);			
		game.getGameManager().getFishingManager().removeObjFishingEnd();
	}

	private void fishingSucced() {
		game.getWorldInputHandler().replaceFocusObject(null);
		game.getFarmWorldScreen().setCameraLock(false);
		isOperating = false;
		// Reports the catch at the fish's position, raised by 30 units.
		currentFishZone.fishingEnd(true,(int)currentFish.getX(),(int)currentFish.getY() + 30);
		currentFish.showJumpCollect();		
		game.getGameManager().getFishingManager().removeObjFishingEnd();
		game.getSoundManager().play(SoundManager.FarmSound.FISH_SPIN);
	}

	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		return true;
	}
	@Override
	public void draw(Batch batch, float delta) {
		if(isOperating)	{
			fishingCircle.draw(batch);
			// The sprite batch is closed while the ShapeRenderer draws and reopened afterwards;
			// the batch's projection is copied so the line uses the same world coordinates.
			batch.end();
			shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			shapeRenderer.line(currentFish.getX(),currentFish.getY(), inputPoint.x, inputPoint.y);
			shapeRenderer.end();
			batch.begin();
		}
			
	}
	/**
	 * Sets up one attempt; the selected fish must exist and the fishing manager's current fish id
	 * must have graphic data, whose circleSizeIndex picks the target ring size.
	 */
	public void startFishing(FishZone currentFishZone, float x,float y) {
		this.currentFishZone = currentFishZone;
		currentFish = currentFishZone.getSelectedFish();
		currentFish.getAIFSM().changeState(PondFish.PondFishState.ESCAPE);
		inputPoint.set(x,y);
		fishingCircle.setPosition(currentFish.getX(), currentFish.getY());
		fishingCircle.setFish(currentFish);
		String fishId = game.getGameManager().getFishingManager().getCurrentFishId();
		FishAnimationEffectManager.FishGraphicData fishGraphicData = game.getFishAnimationEffectManager().getFishGraphicData(fishId);
		fishingCircle.setInnerCircleSize(fishGraphicData.circleSizeIndex);
		game.getGameManager().getFishingManager().addObjForFishingPhaseTwo();
		isOperating = true;
	}
	@Override
	public void update(float delta) {

		if(isOperating) {
			fishingCircle.update(delta);
			

				// Success is tested before failure, and each leads to a method that clears
				// isOperating.
				if(fishingCircle.isSucceed()) {

							fishingSucced();
				}else if(fishingCircle.isFail()) {

							fail();
				}
			
		}
	}
	
	/**
	 * Three centred sprites from one texture: index 0 is the faint outer limit, index 1 the moving
	 * ring that is coloured each update, and index 2 the opaque inner target.
	 */
	public static class FishingCircle{
		private PondFish fish;
		private float x,y;
		private Sprite[] circles;

		/**
		 * Scales both RGB and alpha, so the outer ring is drawn at 0.2 and the inner ring at full
		 * strength.
		 */
		private float[] circleTransparency = {0.2f,0.5f,1f};
		private float circleSpeed=110f;
		private final float circleW;
		private final float circleH;
		
		private float halfWidth;
		private float halfHeight;
		
		public FishingCircle(TextureRegion texture) {
			circles = new Sprite[3];
			circles[0] = new Sprite(texture);
			circles[1] = new Sprite(texture);
			circles[2] = new Sprite(texture);
			// The outer ring is 920 by 460 (four times 230 by 115); the inner ring defaults to 184
			// by 92.
			circleW = 230f;
			circleH = 115f;
			circles[0].setSize(circleW*4, circleH*4);
			circles[1].setSize(circles[0].getWidth(), circles[0].getHeight());
			circles[2].setSize(circleW*0.8f, circleH*0.8f);
			circles[0].setColor(1*circleTransparency[0],1*circleTransparency[0],1*circleTransparency[0],circleTransparency[0]);
			circles[2].setColor(1*circleTransparency[2],1*circleTransparency[2],1*circleTransparency[2],circleTransparency[2]);
		}
		
		/**
		 * Index 0 gives 184 wide, 1 gives 149.5, and any other value gives 115; a smaller target
		 * needs the ring to shrink further before success.
		 */
		public void setInnerCircleSize(int index) {
			if (index == 0) {
				circles[2].setSize(circleW*0.8f, circleH*0.8f);
			} else if(index == 1) {
				circles[2].setSize(circleW*0.65f, circleH*0.65f);
			} else {
				circles[2].setSize(circleW*0.5f, circleH*0.5f);
			}
		}
		
		public void draw(Batch batch) {
			for(int i=0; i<3;i++) {
				circles[i].setPosition(x - circles[i].getWidth()*0.5f,y - circles[i].getHeight()*0.5f);
				circles[i].draw(batch);
			}
		}
		
		public void setFish(PondFish fish) {
			this.fish = fish;
			// Restarts the moving ring at the outer ring's size for each new attempt.
			circles[1].setSize(circles[0].getWidth(), circles[0].getHeight());
		}
		
		public void setPosition(float x,float y) {
			this.x = x;
			this.y = y;
		}
		
		public void update(float delta) {
			
			// Shrinks width by 110 per second and height by half that, keeping the 2:1 ratio, and
			// clamps at the inner size so isSucceed's <= test can hold.
			if(circles[1].getWidth() > circles[2].getWidth()) {
				float speedLength = delta*circleSpeed;
				circles[1].setSize(circles[1].getWidth() - speedLength, circles[1].getHeight() - speedLength*0.5f);
				if(circles[1].getWidth() < circles[2].getWidth()) {
					circles[1].setSize(circles[2].getWidth(), circles[2].getHeight());
				}
				circles[1].setPosition(x - circles[1].getWidth()*0.5f,y - circles[1].getHeight()*0.5f);
			}
			// The hit ellipse is 81 percent of the sprite's half-width, with a half-height of half
			// that.
			halfWidth = circles[1].getWidth()*0.5f*0.81f;
			halfHeight = halfWidth*0.5f;
			
			float fishDistanceX = fish.getX() - x;
			float fishDistanceY = fish.getY() - y;
			if(isPointInsideCircle(fishDistanceX, fishDistanceY)) {
				circles[1].setColor(0f,1f,0f,1f);
			}else {
				circles[1].setColor(1f,0f,0f,1f);
				
				// Fish is outside: grow the moving circle so its ellipse passes through the fish
				halfWidth = (float) Math.sqrt((fishDistanceX*0.25f*fishDistanceX + fishDistanceY*fishDistanceY)/0.25f);
				halfHeight = halfWidth*0.5f;
				// Converts back to sprite width: a fish 100 units right of centre gives halfWidth
				// 100 and a width of about 246.9; past about 372.6 the width exceeds 920 and
				// isFail reports failure.
				float grapicalSizeX = (halfWidth/0.81f)/0.5f;
				circles[1].setSize(grapicalSizeX, grapicalSizeX*0.5f);
				circles[1].setPosition(x - circles[1].getWidth()*0.5f,y - circles[1].getHeight()*0.5f);

			}
		}
		
		private boolean isSucceed() {
			if(circles[1].getWidth() <= circles[2].getWidth()) {
				return true;
			}
			return false;
		}
		private boolean isFail() {
			if(circles[1].getWidth() > circles[0].getWidth()) {
				return true;
			}		
			return false;
		}
		
		// Ellipse test: (x/a)^2 + (y/b)^2 <= 1
		private boolean isPointInsideCircle(float x, float y) {
			// Returns true on or inside the ellipse boundary, where r <= 1.
			float r =(x*x)/(halfWidth*halfWidth) + (y*y)/(halfHeight*halfHeight);
			if(!(r <= 1)) {
				return false;
			}
			return true;
		}
	}
}
