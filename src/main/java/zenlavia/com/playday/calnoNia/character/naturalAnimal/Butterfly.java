/*
 * Drives one ambient butterfly that wanders between random tiles inside rectangular flying zones
 * shared by ButterflyManager. When targetTile is null, update picks a new target tile. Otherwise
 * it steps toward the current target through moveToTargetPoint, which clears targetTile on arrival
 * so the next update picks again. updateDir must run after every target change, because movement
 * only adds the signed xSpeed and ySpeed. Lifetime is a wall-clock deadline, and once it has
 * passed the butterfly asks the manager to remove it the next time it chooses a target.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.character.GameCharacter;

public class Butterfly extends GameCharacter {
	/**
	 * Pixel point that movement steers toward, taken from a tile or given directly to
	 * setTargetPosition.
	 */
	private int targetX, targetY; // x, y is heading to.
	/**
	 * Non-null means a trip is in progress; null tells update to choose a new tile.
	 */
	private Tile targetTile; // The target tile.
	/**
	 * Each row is {minTileX, maxTileX, minTileY, maxTileY}; a picked tile is at least the min and
	 * below the max on each axis.
	 */
	private int[][] flyingZones; // Pass from butterflyManager to compute the
									// where the butterfly go.
	private int currentZoneIndex; // The zone where currently at.
	/**
	 * Deadline in System.currentTimeMillis terms; it is refreshed by resetLifeEndTime and after
	 * each removal request.
	 */
	private long lifeEndTime = 0;

	public Butterfly(FarmGame game, int x, int y, int[][] flyingZones, int currentZoneIndex) {
		super(game, x, y);
		worldObjectNo = 700;

		this.flyingZones = flyingZones;
		this.currentZoneIndex = currentZoneIndex;

		skeletonRenderer = game.getSkeletonRenderer();

		locationPoints = new int[3][2];
		baseSize = new int[] { 1, 1 };

		boundingBox = new int[4];
		boundingBox[0] = -70;
		boundingBox[1] = -20;
		boundingBox[2] = 70;
		boundingBox[3] = 80;

		this.xSpeed = 100;
		this.ySpeed = 50;

		this.lastTime = 0.0f;
		this.time = (float) (Math.random() * 2.0); // 0 ~ 2
		this.animationState = (int) (Math.random() * 2.0);

		// Life span is 120 to 239 whole seconds: random*120 + 120 is cut to an int before scaling,
		// e.g. 0.5 gives 180, so 180000 ms.
		lifeEndTime = System.currentTimeMillis() + (int) ((Math.random() * 60.0 * 2) + 60 * 2) * 1000;

		setupLocationPoints(x, y);
		setupGraphic();
	}

	private boolean moveToTargetPoint(float delta) {
		boolean arrivedX = false;
		boolean arrivedY = false;

		// Arrival tolerance of 30 px is used on both axes; with targetX 500, any poX from 470 to
		// 530 counts as arrived on x.
		int diffX = 30;
		
		// Both branches add xSpeed because updateDir has already given it the sign that points
		// toward the target.
		if (poX < targetX - diffX) {
			poX += xSpeed * delta;
			skeleton.setX(poX);
		} else if (poX > targetX + diffX) {
			poX += xSpeed * delta;
			skeleton.setX(poX);
		} else {
			arrivedX = true;
		}
		
		if (poY < targetY - diffX) {
			poY += ySpeed * delta;
			skeleton.setY(poY);
		} else if (poY > targetY + diffX) {
			poY += ySpeed * delta;
			skeleton.setY(poY);
		} else {
			arrivedY = true;
		}

		// Clearing the tile hands control back to update, which then picks the next target.
		if (arrivedX && arrivedY) {
			targetTile = null;
		}
		
		setupLocationPoints((int) poX, (int) poY);
		return false;
	}
	
    /**
     * Sets each speed's sign from where the target lies relative to the current position;
     * magnitudes stay 100 and 50.
     */
    private void updateDir(){
        if (targetX > poX){
            xSpeed = Math.abs(xSpeed);
        } else
            xSpeed = -Math.abs(xSpeed);
        
        if (targetY > poY){
            ySpeed = Math.abs(ySpeed);
        } else
            ySpeed = -Math.abs(ySpeed);
    }

	@Override
	public void draw(Batch spriteBacth, float delta) {
		// Once time passes the current animation's getDuration(), a new state (0 or 1) is picked and time
		// restarts.
		if (time > animations[animationState].getDuration())
		{
			animationState = (int) (Math.random() * 2.0);
			this.time = 0.0f;
		}
		
		this.lastTime = this.time;
		// The clock advances by delta, and the looping animation is applied across the span from
		// the previous time to the new one.
		this.time = this.lastTime + delta;
		animations[animationState].apply(skeleton, lastTime, time, true, null, 1f, false, false);

		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw(spriteBacth, skeleton);
	}

	/**
	 * Also drops any target, so a reused butterfly picks a fresh zone tile on its next update.
	 */
	public void resetLifeEndTime() {
		lifeEndTime = System.currentTimeMillis() + (int) ((Math.random() * 60.0 * 2) + 60 * 2) * 1000;
		targetTile = null;
	}
	
	public void setTargetPosition(int x, int y) {
		targetX = x;
		targetY = y;

		// This tile only marks the trip as active, so update keeps moving toward targetX and
		// targetY instead of choosing a zone tile.
		targetTile = game.getWorldCreater().getWorld().getWorldBase()[0][0];
		updateDir();
	}

	public void setTargetTile(Tile tile) {
		targetTile = tile;
		targetX = tile.getPoX();
		targetY = tile.getPoY();
		
		updateDir();
	}

	public void setZoneIndex(int index) {
		this.currentZoneIndex = index;
	}

	protected void setupGraphic() {
		// Each butterfly gets one of three skeleton types, 0 to 2, at random.
		int type = (int) (Math.random() * 3.0);
		skeleton = new Skeleton(game.getGraphicManager()
				.getNaturalAniSkeletonData(type));
		animations = game.getGraphicManager().getNaturalAniAnimation(type);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	@Override
	public void update(float deltaTime) {
		if (targetTile == null) {

			// Roughly a 5% chance, each time a new target is chosen, of switching to a random
			// zone.
			if (Math.random() > 0.95f) {
				currentZoneIndex = (int) ((Math.random() * (double) flyingZones.length));
			}

			// For zone {5, 15, 10, 50}, random 0.5 gives tileX 5 + 5 = 10.
			int tileX = (int) ((Math.random() * (double) (flyingZones[currentZoneIndex][1] - flyingZones[currentZoneIndex][0])))
					+ flyingZones[currentZoneIndex][0];
			int tileY = (int) ((Math.random() * (double) (flyingZones[currentZoneIndex][3] - flyingZones[currentZoneIndex][2])))
					+ flyingZones[currentZoneIndex][2];

			targetTile = game.getWorldCreater().getWorld().getWorldBase()[tileX][tileY];
			targetX = targetTile.getPoX();
			targetY = targetTile.getPoY();

			updateDir();
			
			// Lifetime is checked only when a new target is chosen; the deadline is renewed right
			// after, so the next request comes only after another full life span.
			if (System.currentTimeMillis() > lifeEndTime) {
				game.getGameManager().getButterflyManager().removeBufferfly(this);
				lifeEndTime = System.currentTimeMillis() + (int) ((Math.random() * 60.0 * 2) + 60 * 2) * 1000;
			}

		} else {
			moveToTargetPoint(deltaTime);
		}

	}

}
