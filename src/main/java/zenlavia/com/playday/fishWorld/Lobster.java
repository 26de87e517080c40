/*
 * Animates a lobster in a pool as a Spine skeleton driven by a gdx-ai state machine. It idles on
 * random idle animations, sometimes walks in a straight line to a random point supplied by
 * LobsterPool, and surfaces when added. When in READY_IDLE it can be harvested by dropping an item
 * with graphic number 3041 on it; it then plays its harvest animation, jumps to the pool's slide
 * start point, slides out and stops in END. States time their animations with a shared timer that
 * update advances and each state's enter resets. A Spine event listener spawns a water spray
 * effect at the skeleton's splash bone.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.math.Vector2;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObjectAdSpine;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class Lobster extends SpineImageObject{
	/**
	 * Animation indices passed to worldObjectSpine.setAnimation; IDLE and READY_IDLE choose
	 * randomly within their pairs of indices.
	 */
	public static final int READY_IDLE_1 = 4;
	public static final int READY_IDLE_2 = 5;
	public static final int READY_HARVEST = 6;
	public static final int READY_SLIDE = 7;
	public static final int ANI_WALK = 0;
	public static final int SURFACE = 1;
	public static final int IDLE_1 = 2;
	public static final int IDLE_2 = 3;
	private FarmGame game;
	
	private DefaultStateMachine<Lobster, LobsterState> AIFSM = new DefaultStateMachine<Lobster, LobsterState>(this, LobsterState.IDLE);
	private Vector2 startPoint = new Vector2();
	private Vector2 endPoint = new Vector2();
	
	private LobsterPool lobsterPool;
	/**
	 * moveElapsed and moveDuration drive move's interpolation; time counts seconds since the
	 * current state's animation began.
	 */
	private float moveElapsed;
	private float moveDuration;
	private float time;
	
	public Lobster(FarmGame game, WorldObjectSpine spine) {
		super(spine);
		Lobster self = this;
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				// When the movement touch-up handler takes the event, the tool menu is not opened.
				if(handleMovementTouchUp(x, y)) {
					return true;
				}
				
				lobsterPool.openToolMenu(self);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(1);
				self.setTouchState(1);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				self.setTouchState(3);
				return false;
			}
			@Override
			public boolean handleInteraction(int x, int y) {
				// Harvesting starts only for that dragged item while in READY_IDLE; the production
				// timer bar is closed in every case.
				if(game.getGameSystemDataHolder().getCurrentDragItem().getGraphicNo() == 3041) {
					if(self.AIFSM.getCurrentState() == LobsterState.READY_IDLE) {						
						lobsterPool.tryHarvest(self);
					}
				}
				game.getUiCreater().getProductionTimerBar().closeTimeBar();	
				return false;
			}
		});
		
		((WorldObjectAdSpine)spine).addListener(new AnimationState.AnimationStateAdapter() {
			
			@Override
			public void start(AnimationState.TrackEntry entry) {}
			
			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				// On any animation event, the splash bone's position is offset by the skeleton's
				// position to give world coordinates for the spray effect.
				Skeleton skeleton = self.worldObjectSpine.getSkeleton();
				Bone particleBone = skeleton.findBone("splash");
				game.getFishAnimationEffectManager().addWorldLobsterSprayEffect(3, (int)(particleBone.getWorldX() + skeleton.getX()),
						(int)(particleBone.getWorldY() + skeleton.getY()), 0, SoundManager.FarmSound.WATER_SPLASH_OPEN, -1);

			}
			
			@Override
			public void end(AnimationState.TrackEntry entry) {}
			
			@Override
			public void complete(AnimationState.TrackEntry entry) {}
		});
	}
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
		// The Spine animation is advanced here in draw rather than in update.
		worldObjectSpine.update(delta);
		worldObjectSpine.draw(batch,delta);
	}
	@Override
	public TouchAble detectTouch(int x, int y,int pointer, int button) {
		float rootX = worldObjectSpine.getSkeleton().getX();
		float rootY = worldObjectSpine.getSkeleton().getY();
		// Hit area is a 60 by 60 square centred on the skeleton root, with the edges excluded.
		if(x > (rootX - 30) && x< (rootX + 30) && y > (rootY-30) && y < (rootY+30) ) {
			return this;
		}else {
			return null;
		}
	}
	public DefaultStateMachine<Lobster, LobsterState> getAIFSM() {
		return AIFSM;
	}
	
	public float getWorldY(){
		return worldObjectSpine.getSkeleton().getY();
	}
	
	@Override
	public void update(float delta) {
		// Runs the current state first, then advances the timer used by isAnimationFinished.
		AIFSM.update();
		time+=delta;
	}
	
	/**
	 * Interpolates linearly from startPoint to endPoint, clamping elapsed time; from (0,0) to
	 * (100,0) the duration is 4, so after 2 seconds x is 50. Returns false once the end is
	 * reached.
	 */
	private boolean move(float delta) {
		moveElapsed +=delta;
		
		if(moveElapsed > moveDuration) {
			moveElapsed = moveDuration;
		}
		
		int moveX = (int)((endPoint.x - startPoint.x)*(moveElapsed / moveDuration) + startPoint.x);
		int moveY = (int)((endPoint.y - startPoint.y)*(moveElapsed / moveDuration) + startPoint.y);
		worldObjectSpine.setPosition(moveX, moveY);
		
		if(moveElapsed >= moveDuration) {
			return false;
		}
		return true;
	}
	
	public void setLosterPool(LobsterPool pool) {
		lobsterPool = pool;
	}
	
	private void getRandomMovePoint() {				
		startPoint.set(worldObjectSpine.getSkeleton().getX(), worldObjectSpine.getSkeleton().getY());
		lobsterPool.getRandomPointInPool(endPoint);
		// Flips the skeleton when the target lies to the right of the current position.
		if(endPoint.x > worldObjectSpine.getSkeleton().getX()) {
			worldObjectSpine.setFlip(true);
		}else {
			worldObjectSpine.setFlip(false);
		}
		float distX = endPoint.x - startPoint.x;
		float distY = endPoint.y - startPoint.y;
		float dist = (float) Math.sqrt(distX*distX + distY*distY);
		moveElapsed = 0;
		// Gives a constant speed of 25 units per second.
		moveDuration = dist/25;
	}
	
	private void setTime(float time) {
		this.time = time;
	}
	
	private boolean isAnimationFinished() {
		// Compares time since the state's entry with one full run of the current animation, so it
		// also ends a looping animation after a single cycle.
		if(time >= worldObjectSpine.getCurrentAnimationDuration()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Places the lobster at the pool's slide start point before the slide animation plays.
	 */
	private void setToSlideStartPoint() {
		lobsterPool.getSlideStartPoint(startPoint);
		worldObjectSpine.setPosition((int)startPoint.x, (int)startPoint.y);
		worldObjectSpine.setFlip(false);
	}
	
	public void setAnimation(int animINdex, boolean loop) {
		worldObjectSpine.setAnimationLoop(loop);
		worldObjectSpine.setAnimation(animINdex);
	}
	
	public static enum LobsterState implements com.badlogic.gdx.ai.fsm.State<Lobster>
	{
		
		/**
		 * Moves using the fixed GameSetting.cFrameTime rather than the real delta, and returns to
		 * IDLE on arrival.
		 */
		WALK(){
			@Override
			public void enter(Lobster lobster) {
				lobster.setAnimation(ANI_WALK, true);
				lobster.getRandomMovePoint();				
			}
			
			@Override
			public void update(Lobster lobster) {
				if(!lobster.move(GameSetting.cFrameTime)) {
					lobster.getAIFSM().changeState(LobsterState.IDLE);	
				}
			
			}			
		},

		/**
		 * Plays the surface animation once, then idles.
		 */
		ADD_TO_POOL(){
			@Override
			public void enter(Lobster lobster) {
				lobster.setTime(0);
				lobster.setAnimation(SURFACE, false);
			}
			@Override
			public void update(Lobster lobster) {
				if(lobster.isAnimationFinished()) {
					lobster.getAIFSM().changeState(LobsterState.IDLE);
				}
			}
		},
		
		IDLE(){
			@Override
			public void enter(Lobster lobster) {
				lobster.setTime(0);
				// Math.random()*2+2 lies in [2,4) and truncates to IDLE_1 or IDLE_2.
				lobster.setAnimation((int)(Math.random()*2 + 2), true);
			}
			@Override
			public void update(Lobster lobster) {
				if(lobster.isAnimationFinished()) {
					// About 20 percent of the time it re-enters IDLE, which resets the timer and
					// picks a new idle animation; otherwise it walks.
					if(Math.random() > 0.8) {
						lobster.getAIFSM().changeState(LobsterState.IDLE);
					}else {
						lobster.getAIFSM().changeState(LobsterState.WALK);
					}
				}
			}	
		},

		/**
		 * Loops animation 4 or 5 and has no update, so it stays here until tryHarvest moves it on.
		 */
		READY_IDLE(){
			@Override
			public void enter(Lobster lobster) {
				lobster.setTime(0);
				lobster.setAnimation((int)(Math.random()*2 + 4), true);
			}
		},
		/**
		 * After the one-shot harvest animation, the lobster is moved to the slide start before the
		 * slide state begins.
		 */
		HARVEST(){
			public void enter(Lobster lobster) {
				lobster.setTime(0);
				lobster.setAnimation(READY_HARVEST, false);
			}
			@Override
			public void update(Lobster lobster) {
				if(lobster.isAnimationFinished()) {
					lobster.setToSlideStartPoint();
					lobster.getAIFSM().changeState(LobsterState.REMOVE_FROM_POOL);
				}
			}
		},
		REMOVE_FROM_POOL(){
			@Override
			public void enter(Lobster lobster) {
				lobster.setTime(0);
				lobster.setAnimation(READY_SLIDE, false);
			}
			@Override
			public void update(Lobster lobster) {
				if(lobster.isAnimationFinished()) {
					lobster.getAIFSM().changeState(LobsterState.END);
				}
			}
		},
		/**
		 * Final state with no behaviour.
		 */
		END();
		
		/**
		 * Defaults that the constants above override only where needed.
		 */
		@Override
		public void enter(Lobster entity) {}
		@Override
		public void update(Lobster entity) {}
		@Override
		public void exit(Lobster entity) {}
		@Override
		public boolean onMessage(Lobster entity, com.badlogic.gdx.ai.msg.Telegram telegram) {
			return false;
		}
	}
}
