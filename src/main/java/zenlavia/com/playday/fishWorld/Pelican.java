/*
 * Animates a pelican world object through three states. setState(DIVE) plays a dive animation with
 * spray effects and two timed sounds, and draw switches to IDLE once that animation has run its
 * length. In IDLE the pelican randomly alternates between animations 1 and 2 each time one
 * finishes, while a water effect is drawn beneath it. setState(FLY_AWAY) moves the bird along
 * three chained quadratic Bezier segments, offset from where it stood, and then removes it from
 * fish world layer 3. The time field drives the animation-end checks in draw, while timer drives
 * the sound cues and flight progress in update.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.AABBBoundingBox;

public class Pelican extends GameObject {
	
	private final float flyAwayDuration = 2f;
	/**
	 * Segment i reads rows 2i, 2i+1 and 2i+2 of bezierPoints, so segment 2 ends on row 6, the last
	 * of the seven rows.
	 */
	private final int maxSegmentIndex = 3;
	
	private FarmGame game;
	
	private WorldObjectSpine spine;
	private WorldObjectSpine waterSpine;
	private AABBBoundingBox aabbBox;
	private float time;
	private int state;
	
	public static final int DIVE = 0;
	public static final int IDLE = 1;
	public static final int FLY_AWAY = 2;
	
	/**
	 * Offsets from the flight start point, with +y upward. Adjacent segments share rows 2 and 4 as
	 * their join points, so the path has no jumps; segment 0 runs from (0,0) through control
	 * (-300,150) to (-300,300).
	 */
	private float[][] bezierPoints;
	private boolean[] flyFlips;
	private float timer;
	private int segmentIndex;
	private int flyStartX;
	private int flyStartY;
	
	private boolean isPlayDropSound;
	private boolean isPlayDiveSound;
	
	public Pelican(FarmGame game) {
		this.game = game;
		spine = game.getFishWorldObjectSetupHelper().createPelicanSpine();
		waterSpine  = this.game.getFishWorldObjectSetupHelper().createSpine("water-effect-e", 1);
		waterSpine.setIsPreMultuplyAlpha(true);
		aabbBox = new AABBBoundingBox();
		
		bezierPoints = new float[][] {
			{0,		0},

			{-300, 	150},
			{-300, 	300},
			{0, 	450},
			
			{0, 	600},
			
			{-300, 	750},
			{-300, 	900},
		};
		
		// One horizontal flip per flight segment, indexed by segmentIndex.
		flyFlips = new boolean[]{false, true, false};
	}
	
	private void come() {
        // The state is set directly rather than through setState, because setState(DIVE) is what
        // calls come().
        state = DIVE;
        setAnimation(0, false);
        
        Skeleton data = spine.getSkeleton();
        game.getFishAnimationEffectManager().addWorldFishSprayEffect((int)data.getX(), (int)data.getY(), 0.6f);
        game.getFishAnimationEffectManager().addWorldFishSprayEffect((int)data.getX(), (int)data.getY(), 1.8f);
        timer = 0;
    }
	
	private void flyAway() {
        state = FLY_AWAY;
        setAnimation(3, true);
        segmentIndex = 0;
        timer = 0;
        flyStartX = (int)spine.getSkeleton().getX();
        flyStartY = (int)spine.getSkeleton().getY();
        game.getFishAnimationEffectManager().addWorldFishSprayEffect(flyStartX, flyStartY, 0f);
        game.getSoundManager().play(SoundManager.FarmSound.PELICAN_DROP, game.getFarmWorldScreen().getInverseZoomRatio());
    }
	
	/**
	 * Quadratic Bezier: (1-i)^2*x0 + 2i(1-i)*x1 + i^2*x2, which returns x0 at i=0 and x2 at i=1;
	 * for example, i=0.5 with x0=0, x1=-300, x2=-300 gives -75-150 = -225.
	 */
	private float Bfunc(float i, float x0, float x1, float x2) {
		return (1 - 2 * i + i*i) * x0
				+ (2 * i - 2 * i*i) * x1 
				+ (i * i) * x2;
	}
	
	private boolean isAnimationFinished() {
		// The time field is reset by setAnimation and advanced in draw, so this measures the
		// elapsed time of the current animation only.
		return time >= spine.getCurrentAnimationDuration();
	}
	
	private void setAnimation(int index, boolean isLoop) {
		time = 0f;
    	spine.setAnimation(index);
    	spine.setAnimationLoop(isLoop);
    }
	
	public void autoAdd(int x, int y) {
    	game.getFishWorldCreater().getFishWorld().addGameObject(this, 3);
    	setPosition(x, y);
    }
	
	@Override
	public void draw(Batch spriteBatch, float stateTime) {
		// Time advances in every state, but only IDLE and DIVE check it.
		time += stateTime;
		
		if(state == IDLE) {
			waterSpine.update(stateTime);
			waterSpine.draw(spriteBatch, stateTime);
			if(isAnimationFinished()) {
				// Each finished idle cycle restarts with animation 1 or 2 at equal odds, and
				// setAnimation resets time so the next check waits a full duration.
				if(Math.random() > 0.5) {
					setAnimation(1, true);
				} else {
					setAnimation(2, true);
				}
			}
		} 
		
		spine.update(stateTime);
		spine.draw(spriteBatch, stateTime);
		
		if(state == DIVE) {
			if(isAnimationFinished()) {
				// Checked after drawing, so the last dive frame is still shown before idle starts.
				setState(IDLE);
			}
		}
	}

	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		return aabbBox.isOverlapRegion(x, y, width, height);
	}

	public void setPosition(int x, int y) {
		spine.setPosition(x, y);
		waterSpine.setPosition(x, y);
		waterSpine.setAnimation(0);
		// A 60x60 box centred on the pelican, used by isInsideArea.
		aabbBox.setPoints(x - 30, y - 30, x + 30, y + 30);
	}
	
	public void setState(int state) {
		this.state = state;
		
		switch(state) {
		case DIVE:
			come();
			// These flags re-arm so update plays each dive sound exactly once per dive.
			isPlayDropSound = true;
			isPlayDiveSound = true;
			break;
		case IDLE:
			setAnimation(1, true);
			break;
		case FLY_AWAY:
			flyAway();
			break;
		}
	}

	@Override
	public void update(float delta) {
		if(state == FLY_AWAY) {
			if(segmentIndex < maxSegmentIndex) {
				timer += delta;
				
				float progress = timer / flyAwayDuration;
				
				
				// Clamping makes the segment end exactly on its endpoint before advancing; each
				// segment lasts flyAwayDuration, so the whole flight takes 6 seconds.
				if(progress >= 1) {
					progress = 1;
				}
				
				float x = Bfunc(progress, 
						bezierPoints[segmentIndex * 2][0],
						bezierPoints[segmentIndex * 2 + 1][0], 
						bezierPoints[segmentIndex * 2 + 2][0]);
				float y = Bfunc(progress, 
						bezierPoints[segmentIndex * 2][1],
						bezierPoints[segmentIndex * 2 + 1][1], 
						bezierPoints[segmentIndex * 2 + 2][1]);
				// setPosition also moves the hit box and water spine, so they follow the flying
				// bird.
				setPosition(flyStartX + (int)x, flyStartY + (int)y);
				
				spine.setFlip(flyFlips[segmentIndex]);
				
				if(progress >= 1) {
					segmentIndex++;
					timer = 0;
				}
			} else {
				game.getFishWorldCreater().getFishWorld().removeGameObject(this, 3);
			}
		} else if(state == DIVE) {
			timer += delta;
			// The else-if means the recover sound cannot start on the same update as the drop
			// sound, even with a large delta.
			if(timer > 0 && isPlayDropSound) {
				isPlayDropSound = false;
				game.getSoundManager().play(SoundManager.FarmSound.PELICAN_DROP, game.getFarmWorldScreen().getInverseZoomRatio());
			} else if(timer > 0.6f && isPlayDiveSound) {
				isPlayDiveSound = false;
				game.getSoundManager().play(SoundManager.FarmSound.PELICAN_RECOVER, game.getFarmWorldScreen().getInverseZoomRatio());
			}
		}
	}

}
