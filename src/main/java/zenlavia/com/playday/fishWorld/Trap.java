/*
 * Base for fish-world traps that pair a Spine object with a gdx-ai state machine driving its
 * animation. update adds delta to a clock and then ticks the machine. Each state's enter resets
 * that clock and asks the subclass, through setAnimation, to play its clip. The one-shot states
 * DROP and TO_READY move on to IDLE and READY once the clock reaches the current clip's duration.
 * autoAdd and autoRemove put the trap into the fish world and take it out, and draw only updates
 * and renders the spine.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;

public abstract class Trap extends GameObject {

	protected FarmGame game;

	protected static final int ANI_DROP = 0;
	protected static final int ANI_IDLE = 1;
	protected static final int ANI_TO_READY = 2;
	protected static final int ANI_READY = 3;

	protected DefaultStateMachine<Trap, TrapState> trapFSM;

	protected WorldObjectSpine spine;

	private float time;

	/**
	 * This relies on setAnimation having switched the spine's current animation, since the
	 * duration is read from it.
	 */
	private boolean isAnimationFinished() {
		return time >= spine.getCurrentAnimationDuration();
	}

	/**
	 * Each constant overrides only what it needs. The shared defaults below do nothing and return
	 * false for every message.
	 */
	public enum TrapState implements State<Trap> {
		DROP(){

			@Override
			public void enter(Trap trap) {
				trap.setTime(0);
				trap.setAnimation(ANI_DROP,false);
			}

			@Override
			public void update(Trap trap) {
				if(trap.isAnimationFinished()){
					trap.getFSM().changeState(IDLE);
				}
			}
		},
		
		IDLE() {
			@Override
			public void enter(Trap trap) {
				trap.setTime(0);
				trap.setAnimation(ANI_IDLE,true);
			}

		},
		
		TO_READY() {
			
			@Override
			public void enter(Trap trap) {
				trap.setTime(0);
				trap.setAnimation(ANI_TO_READY,false);
			}
			
			@Override
			public void update(Trap trap) {
				if(trap.isAnimationFinished()){
					trap.getFSM().changeState(READY);
				}
			}
		},
		
		READY() {
			@Override
			public void enter(Trap trap) {
				trap.setTime(0);
				trap.setAnimation(ANI_READY,true);
			}

		};

		@Override
		public void enter(Trap entity) {

		}

		@Override
		public void update(Trap entity) {

		}

		@Override
		public void exit(Trap entity) {

		}

		@Override
		public boolean onMessage(Trap entity, com.badlogic.gdx.ai.msg.Telegram telegram) {
			return false;
		}

	}

	protected abstract void setAnimation(int index, boolean isLoop);

	public Trap(FarmGame game, WorldObjectSpine spine) {

		this.game = game;
		this.spine = spine;

		trapFSM = new DefaultStateMachine<Trap, Trap.TrapState>(this, TrapState.DROP);

	}

	public DefaultStateMachine<Trap, TrapState> getFSM() {
		return trapFSM;
	}

	public void autoAdd(int x, int y) {
		
		// Passes the same layer argument that autoRemove uses, so the trap is removed from the
		// layer it was added to.
		game.getFishWorldCreater().getFishWorld()
			.addGameObject(this, 2);
		setPosition(x, y);
	}
	
	public void autoRemove(){
		game.getFishWorldCreater().getFishWorld()
			.removeGameObject(this, 2);
	}

	public void setPosition(int x, int y) {
		spine.setPosition(x, y);
	}

	protected void setTime(float t) {
		time = t;
	}

	@Override
	public void draw(Batch batch, float delta) {
		spine.update(delta);
		spine.draw(batch, delta);
	}

	@Override
	public boolean isInsideArea(int x, int y, int width,
			int height) {
		return spine.isOverlapRegion(x, y, width, height);
	}

	@Override
	public void update(float delta) {
		// The clock advances before the state update, so a one-shot state sees this frame's time
		// when it checks whether its clip has ended.
		time += delta;
		trapFSM.update();
	}

}
