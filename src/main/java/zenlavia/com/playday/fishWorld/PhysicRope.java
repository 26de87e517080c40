/*
 * Simulates a fishing line as a chain of 15 small Box2D circle bodies joined by revolute joints in
 * a zero-gravity world. The first body is kinematic and follows the player's drag; the last,
 * heavier body carries the Lure. startPhysicFishing records the view's corner offset, used with
 * unitToPixelRatio to convert world pixels into physics units, then lays out the chain and drops
 * the lure at the fish zone's middle. While isOperating is set, update steps the physics and the
 * lure. Finishing the lure's second eat animation hands control to the FishingRope, while a
 * touch-up ends fishing as a failure.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.AABBBoundingBox;
import zenlavia.com.playday.tool.EventHandler;

public class PhysicRope extends GameObject {	
	
	private FarmGame game;
	private FishZone currentFishZone;
	
	private World physicWorld;
	/**
	 * Last touched world point; passed to the FishingRope as its start point in phase two.
	 */
	private Vector2 inputPoint = new Vector2();
	private Array<Body> physicBodies;
	private Body ropeHandle;
	private float[][] circlePos;
	
	private final int bodyNum = 15;
	private final float circleRadius = 10f;
	private final float circleGap = 0f;
	/**
	 * Pixels are multiplied by this to get physics units, so a 20-pixel gap becomes 0.02 units and
	 * 1000 pixels make one unit.
	 */
	private static final float unitToPixelRatio = 0.001f;
	
	private Lure lure;
	private Rope rope;
	private boolean isOperating = false;
	private AABBBoundingBox aabbBox;
	/**
	 * Bottom-left corner of the camera view captured when fishing starts; subtracting it keeps
	 * physics coordinates small and near the origin.
	 */
	private int[] ropeSpaceTransformXY;

	private long stringSoundId = -1;
	private float playSoundTime;
	
	
	public PhysicRope(FarmGame game, ShapeRenderer shapeRenderer) {
		this.game = game;
		physicBodies = new Array<Body>(bodyNum);
		ropeSpaceTransformXY = new int[2];
		
		setupRope(shapeRenderer);
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				inputPoint.set(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				inputPoint.set(x, y);
				x -= ropeSpaceTransformXY[0];
				y -= ropeSpaceTransformXY[1];
				// The kinematic handle is teleported to the drag point, and the dynamic links
				// follow through their joints on the next physics step.
				ropeHandle.setTransform(x * unitToPixelRatio, y * unitToPixelRatio, ropeHandle.getAngle());
				return false;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// Releasing the touch always counts as failure; the success path goes through
				// passToPhaseTwo, which is triggered by the lure's animation.
				fail();
				game.getFarmWorldScreen().setCameraLock(false);
				return true;
			}
		});
	}
	
	private void fail() {
		game.getWorldInputHandler().replaceFocusObject(null);
		game.getFarmWorldScreen().setCameraLock(false);
		isOperating = false;
		currentFishZone.fishingEnd(false, 0, 0);
		game.getGameManager().getFishingManager().removeObjFishingEnd();
		stopStringSound(true);
	}
	
	private void passToPhaseTwo() {
		// Clearing isOperating stops this object's update and draw before the FishingRope takes
		// over input focus with the camera locked.
		isOperating = false;
		FishingRope rope = game.getGameManager().getFishingManager().getFishingRope();
		game.getWorldInputHandler().replaceFocusObject(rope);
		game.getFarmWorldScreen().setCameraLock(true);
		rope.startFishing(currentFishZone, inputPoint.x, inputPoint.y);
		stopStringSound(true);
	}
	
	private void playStringSound() {
		// -1 marks that no looping string sound is playing; the id returned by play is needed to
		// stop it later.
		if(stringSoundId == -1) {
			stringSoundId = game.getSoundManager().play(SoundManager.FarmSound.FISHING_ROD_STRING, 1, true);
			playSoundTime = 0;
		}
	}
	
	private void stopStringSound(boolean isForce) {
		// Since && binds tighter than ||, this reads (id != -1 && playSoundTime > 1) || isForce,
		// so an unforced stop only happens once the sound has played for more than a second.
		if(stringSoundId != -1 && playSoundTime > 1 || isForce) {
			game.getSoundManager().stop(SoundManager.FarmSound.FISHING_ROD_STRING, stringSoundId);
			stringSoundId = -1;
		}
	}
	
	private void setRopePosition(float x, float y) {
        // Rebuilds the vertical chain at the drop point, with each link 20 pixels above the
        // previous one, mirroring setupRope.
        circlePos[0][0] = (x - ropeSpaceTransformXY[0]) * unitToPixelRatio;
        circlePos[0][1] = (y - ropeSpaceTransformXY[1]) * unitToPixelRatio;
        
        for(int i = 1; i < bodyNum; i++) {
            circlePos[i][0] = circlePos[i - 1][0];
            circlePos[i][1] = circlePos[i - 1][1] + 20 * unitToPixelRatio;
        }
        
        for(int i = 0, n = physicBodies.size; i < n; i++) {
        	// Velocities are zeroed so motion from an earlier session does not carry into the
        	// teleported chain.
        	physicBodies.get(i).setLinearVelocity(0, 0);
        	physicBodies.get(i).setAngularVelocity(0);
        	physicBodies.get(i).setTransform(circlePos[i][0], circlePos[i][1], 0);
        }
    }
	
	private void setupRope(ShapeRenderer shapeRenderer) {
		// Zero gravity: the chain moves only through the dragged handle and the joints.
		physicWorld = new World(new Vector2(0, 0), true);
        
        circlePos = new float[bodyNum][2];
        circlePos[0][0] = 400 * unitToPixelRatio;
        circlePos[0][1] = 50 * unitToPixelRatio;
        
        for(int i = 1; i < bodyNum; i++) {
            circlePos[i][0] = circlePos[i - 1][0];
            circlePos[i][1] = circlePos[i - 1][1] + 20 * unitToPixelRatio;
        }
        
        com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
        // Kinematic, so forces do not move the handle; only setTransform from dragging does.
        bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(circlePos[0][0], circlePos[0][1]);
        bodyDef.allowSleep = false;
        
        Shape shape = new CircleShape();
        // 0.1 units equals 100 pixels at unitToPixelRatio.
        shape.setRadius(0.1f);
        FixtureDef fixtureDef = new FixtureDef();
        // Fixtures sharing a negative group index never collide with each other, so neighbouring
        // links do not push apart.
        fixtureDef.filter.groupIndex = -1;

        fixtureDef.shape = shape;
        fixtureDef.density = 0.1f;
        fixtureDef.restitution = 0.0f;
        fixtureDef.friction = 0.0f;
        
        ropeHandle = physicWorld.createBody(bodyDef);
        ropeHandle.createFixture(fixtureDef);
        physicBodies.add(ropeHandle);
        
        
        Body a = ropeHandle;
        Body b;
        
        RevoluteJointDef jointDef = new RevoluteJointDef();
        
        // chain each new body to the previous one; the last body carries the lure
        for(int i = 1; i < bodyNum; i++) {
        	bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;
            bodyDef.position.set(circlePos[i][0], circlePos[i][1]);
            if(i == bodyNum - 1) {
            	// The last link gets density 3 instead of 0.1, giving the line a heavy end where
            	// the lure sits.
            	fixtureDef.density = 3f;
            }
            b = physicWorld.createBody(bodyDef);
            b.createFixture(fixtureDef);
            physicBodies.add(b);
            
            jointDef.bodyA = a;
            jointDef.bodyB = b;
            // The anchor on A is 0.005 units (5 pixels) from its centre, and B's anchor is its
            // centre, so the solver pulls each link to 5 pixels from the previous one, closer than
            // the 20-pixel layout spacing.
            jointDef.localAnchorA.set(new Vector2(0, 0.005f));
            jointDef.localAnchorB.set(new Vector2(0, 0));
            
            physicWorld.createJoint(jointDef);
            
            if(i == bodyNum - 1) {
            	lure = new Lure(game, this, b);
            }
            
            a = b;
            
        }
        
        // The shape is only needed while creating fixtures, so its native memory is released here.
        shape.dispose();
        
        rope = new Rope(shapeRenderer, physicBodies);
	}
	
	public void dispose() {
		physicBodies.clear();
		physicWorld.dispose();
	}
	
	public static class Rope {
		private ShapeRenderer shapeRenderer;
		private Array<Body> physicBodies;
		
		public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, int[] ropeSpaceTransformXY) {
			// The sprite batch is ended so the ShapeRenderer can draw with the same projection,
			// then restarted for the callers that draw after this.
			spriteBatch.end();
			
            shapeRenderer.setProjectionMatrix(spriteBatch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            for(int i = 0, n = physicBodies.size - 1; i < n; i++) {
            	Body b = physicBodies.get(i);
                // Reverses the physics conversion: position 0.4 becomes 400 pixels, plus the
                // view-corner offset.
                int x1 = (int)(b.getPosition().x / unitToPixelRatio) + ropeSpaceTransformXY[0];
                int y1 = (int)(b.getPosition().y / unitToPixelRatio) + ropeSpaceTransformXY[1];
                b = physicBodies.get(i + 1);
                int x2 = (int)(b.getPosition().x / unitToPixelRatio) + ropeSpaceTransformXY[0];
                int y2 = (int)(b.getPosition().y / unitToPixelRatio) + ropeSpaceTransformXY[1];
                shapeRenderer.line(x1, y1, x2, y2);
            }
            
            shapeRenderer.end();
           
            spriteBatch.begin();
		}
		
		private Rope(ShapeRenderer shapeRenderer, Array<Body> physicBodies) {
			this.shapeRenderer = shapeRenderer;
			this.shapeRenderer.setColor(1, 1, 1, 1);
			
			this.physicBodies = physicBodies;
		}
	}
	
	public static class Lure {
		private FarmGame game;
		private PhysicRope physicRope;
		private Body body;
		private WorldObjectSpine spine;
		
		/**
		 * Lure direction states; each maps to a spine animation index plus a flip in
		 * setLureAnimationByAngle.
		 */
		private final int dg45 = 0;
		private final int dg90 = 1;
		private final int dg135 = 2;
						  
		private final int fdg45 = 3;
		private final int fdg90 = 4;
		private final int fdg135 = 5;
		private final int dg0 = 6;
		private final int DROP_ANI_INDEX = 4;
		private final int EAT2_ANI_INDEX = 6;
		
		private int state;
		
		private Vector2 previousPhysicXY = new Vector2();
		private Vector2 previousPos = new Vector2();
		private Vector2 dir = new Vector2();
		private float timer = 0;
		private boolean isBodyControlBySpine = false;
		
		private boolean[] isAddedWaterSpray = new boolean[]{false, false};
		private FishZone fishZone;
		
		public Lure(FarmGame game, PhysicRope physicRope, Body body) {
			this.game = game;
			this.physicRope = physicRope;
			this.body = body;
			spine = this.game.getFishWorldObjectSetupHelper().createLureSpine();
		}
		
		private int getStateByAngle(float angle) {
			// Converts the movement angle to a heading in 45-degree steps: for example, 30 becomes
			// (360-30+90)%360 = 60, which is sector 1 with remainder 15, so 45. A remainder above
			// 22 rounds up, and a heading of 360 falls through to dg0.
			angle = (360f - angle + 90) % 360;
			int state = (int)(angle / 45f);
			angle %= 45f;
			if(angle > 22f) state++;
			angle = state * 45f;
			// Hysteresis: a change of at most one step within a second of the last change keeps
			// the current state, which stops jitter between neighbouring headings.
			if(Math.abs(angle - previousAngle) <= 45f && timer < 1) {
				return this.state;
			} else {
				previousAngle = angle;
				timer = 0;
				if(angle == 45f) {
					return dg45;
				} else if(angle == 90f) {
					return dg90;
				} else if(angle == 135f) {
					return dg135;
				} else if(angle == 225f) {
					return fdg135;
				} else if(angle == 270f) {
					return fdg90;
				} else if(angle == 315f) {
					return fdg45;
				} else {
					return dg0;
				}
			}
		}
		
		private float previousAngle;
		private void setLureAnimationByAngle(float angle) {
			int state = getStateByAngle(angle);
			
			// Returning early avoids resetting the flip and loop when the heading has not changed.
			if(this.state == state) {
				return;
			}
			
			this.state = state;
			switch(state) {
			
			case dg45:
				// The animation changes without resetting time, so turning does not restart the
				// swing cycle.
				spine.setAnimationNoResetTime(1);
				spine.setFlip(false);
				break;
			case dg90:
				spine.setAnimationNoResetTime(2);
				spine.setFlip(false);
				break;
			case dg135:
				spine.setAnimationNoResetTime(3);
				spine.setFlip(false);
				break;
				
			case fdg45:
				spine.setAnimationNoResetTime(1);
				spine.setFlip(true);
				break;
			case fdg90:
				spine.setAnimationNoResetTime(2);
				spine.setFlip(true);
				break;
			case fdg135:
				spine.setAnimationNoResetTime(3);
				spine.setFlip(true);
				break;
				
			case dg0:
				spine.setAnimationNoResetTime(0);
				spine.setFlip(false);
				break;
			}
			
			spine.setAnimationLoop(true);
		}
		
		public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float stateTime) {
			spine.draw(spriteBatch, stateTime);
		}
		
		/**
		 * Places the lure at the drop point in both spine and physics space. isBodyControlBySpine
		 * hands the physics body to the drop animation until it finishes.
		 */
		public void drop(FishZone fishZone, int[] ropeSpaceTransformXY, float worldDropX, float worldDropY) {
			this.fishZone = fishZone;
			spine.setPosition((int)worldDropX, (int)worldDropY);
			spine.setFlip(false);
			isAddedWaterSpray[0] = false;
			isAddedWaterSpray[1] = false;
			
			float toPhysicX = (worldDropX - ropeSpaceTransformXY[0]) * unitToPixelRatio;
			float toPhysicY = (worldDropY - ropeSpaceTransformXY[1]) * unitToPixelRatio;
			body.setTransform(toPhysicX, toPhysicY, 0);
			previousPhysicXY.set(toPhysicX, toPhysicY);
			isBodyControlBySpine = true;
			spine.setAnimation(DROP_ANI_INDEX);
			spine.setAnimationLoop(false);
		}
		
		public void eatLurePhaseOne() {
			isBodyControlBySpine = true;
            spine.setAnimation(5);
            spine.setAnimationLoop(false);
		}
		
		public void eatLurePhaseTwo() {
			isBodyControlBySpine = true;
            spine.setAnimation(EAT2_ANI_INDEX);
            spine.setAnimationLoop(false);
		}
		
		public int getX() {
			return (int)spine.getSkeleton().getX();
		}
		
		public int getY() {
			return (int)spine.getSkeleton().getY();
		}
		
		public void update(float stateTime, int[] ropeSpaceTransformXY) {
			spine.update(stateTime);
			if(isBodyControlBySpine) {
				// When any scripted animation ends, control returns to physics; only the end of
				// the second eat animation starts phase two.
				if(spine.isAnimationFinished()) {
					isBodyControlBySpine = false;
					if(spine.getAnimationIndex() == EAT2_ANI_INDEX) {
						physicRope.passToPhaseTwo();
					}
				}
	
				int index = spine.getAnimationIndex();
				if(index == DROP_ANI_INDEX) {
					// Each of the two sprays fires once per drop, guarded by flags that drop
					// resets.
					if(spine.isAnmationPass(0.2f) && !isAddedWaterSpray[0]) {
						isAddedWaterSpray[0] = true;
                        float x = spine.getSkeleton().getX() + 85;
                        float y = spine.getSkeleton().getY();
                        game.getFishAnimationEffectManager().addWorldFishSprayEffect((int)x, (int)y, 0f);
					} else if(spine.isAnmationPass(0.85f) && !isAddedWaterSpray[1]) {
						isAddedWaterSpray[1] = true;
                        float x = spine.getSkeleton().getX();
                        float y = spine.getSkeleton().getY();
                        game.getFishAnimationEffectManager().addWorldFishSprayEffect((int)x, (int)y, 0f);
					}
				}
							
				// the physic body follows the "lure" bone of the spine animation
				Skeleton skeleton = spine.getSkeleton();
				Bone b = skeleton.findBone("lure");
                // The bone position is relative to the skeleton root, so adding the skeleton
                // position gives world pixels, which are then converted to physics units.
                float x = b.getX() + skeleton.getX();
                float y = b.getY() + skeleton.getY();
                
                x -= ropeSpaceTransformXY[0];
                y -= ropeSpaceTransformXY[1];
                
                body.setTransform(x * unitToPixelRatio, y * unitToPixelRatio, 0);
                
			} else {

				float physicWorldX = body.getPosition().x;
				float physicWorldY = body.getPosition().y;
				
				int worldX = (int)(physicWorldX / unitToPixelRatio);
				int worldY = (int)(physicWorldY / unitToPixelRatio);

				// Pixel movement since the previous update, which decides both the facing and the
				// string sound.
				dir.set(worldX - previousPos.x, worldY - previousPos.y);
				
				float dirLength = dir.len();
				// Facing follows movement only above 2.5 pixels per update. After more than a
				// second of near stillness, 90 is passed, which converts to heading 0 and
				// animation dg0.
				if(dirLength > 2.5f) {
					setLureAnimationByAngle(dir.angle());
				} else {
					if(timer > 1) { 
						setLureAnimationByAngle(90);
					}
				}
				
				timer += stateTime;

				previousPos.set(worldX, worldY);
				spine.setPosition(ropeSpaceTransformXY[0] + worldX, ropeSpaceTransformXY[1] + worldY);
				
				// If the lure leaves the fish zone's lure box, the body snaps back to its last
				// in-bounds physics position; otherwise that position is updated.
				if(fishZone != null && !fishZone.getLureBoundingBox().isInBoundBox(ropeSpaceTransformXY[0] + worldX, ropeSpaceTransformXY[1] + worldY)) {
					body.setTransform(previousPhysicXY.x, previousPhysicXY.y, 0);
				} else {
					previousPhysicXY.set(body.getPosition());
				}
				
				// Moving more than 1.5 pixels starts the looping string sound; otherwise it stops
				// only after it has played for over a second.
				if(dirLength > 1.5f) {
					physicRope.playStringSound();
				} else {
					physicRope.stopStringSound(false);
				}
			}
		}
	}

	public Lure getLure() {
		return lure;
	}

	public void startPhysicFishing(FishZone fishZone, float worldDropX, float worldDropY) {
		this.currentFishZone = fishZone;
		FarmWorldScreen screen = game.getFarmWorldScreen();
		// Camera centre minus half the view size is the view's bottom-left corner in world pixels.
		ropeSpaceTransformXY[0] = (int)(screen.getWorldCameraCenterX() - screen.getWorldStageViewWidth() * 0.5f);
		ropeSpaceTransformXY[1] = (int)(screen.getWorldCameraCenterY() - screen.getWorldStageViewHeight() * 0.5f);
		
		setRopePosition(worldDropX, worldDropY);
		float x = currentFishZone.getAABBBoundingBox().getMiddleX();
		float y = currentFishZone.getAABBBoundingBox().getMiddleY();
		// The handle sits at the drop point, but the lure falls at the fish zone's middle.
		lure.drop(fishZone, ropeSpaceTransformXY, x, y);
		game.getGameManager().getFishingManager().addObjForFishingPhaseOne();
		isOperating = true;
		game.getSoundManager().play(SoundManager.FarmSound.FISHING_ROD_OUT);
	}

	@Override
	public void update(float stateTime) {
		if(isOperating) {
			// A fixed 0.05-second step is used regardless of frame time, with 8 velocity and 3
			// position iterations.
			physicWorld.step(0.05f, 8, 3);
			lure.update(stateTime, ropeSpaceTransformXY);
			playSoundTime += stateTime;
		}
	}

	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		// Reports an overlap with every region.
		return true;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float stateTime) {
		if(isOperating) {
			lure.draw(spriteBatch, stateTime);
			rope.draw(spriteBatch, ropeSpaceTransformXY);
		}
	}
}
