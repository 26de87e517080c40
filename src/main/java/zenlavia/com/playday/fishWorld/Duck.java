/*
 * A duck in a DuckSalon, driven by a gdx-ai state machine. update steps AIFSM and then adds delta
 * to time. IDLE and HARVEST compare time with the current spine animation duration to detect when
 * a non-looping animation has ended. IDLE replays an idle animation and shows the cup, READY loops
 * its animation and hides the cup, and HARVEST plays once and then moves to END. duckSalon stays
 * null until setDuckSalon runs, and IDLE or READY entry and a touch-up all dereference it.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class Duck extends SpineImageObject {
	private DuckSalon duckSalon;
	private DefaultStateMachine<Duck, DuckState> AIFSM;
	private float time;
	private FarmGame game;

	int index;
	final static private int ANI_IDLE = 0;
	final static private int ANI_READY = 1;
	final static private int ANI_HARVEST = 2;

	
	public Duck(final FarmGame game, WorldObjectSpine spine) {
		super(spine);
		final Duck self = this;
		this.game = game;
		AIFSM = new DefaultStateMachine<Duck, DuckState>(this, DuckState.IDLE);
		this.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int x, int y) {
				setTouchState(3);
				return false;
			}

			@Override
			public boolean handleInteraction(int x, int y) {
				// A harvest is tried only while the dragged item has graphic number 3042 and
				// AIFSM.getCurrentState() is READY. The timer bar closes on every interaction either way.
				if (game.getGameSystemDataHolder().getCurrentDragItem().getGraphicNo() == 3042){
					if (self.AIFSM.getCurrentState() == DuckState.READY){
						duckSalon.tryHarvest(self);
					}
				}
				game.getUiCreater().getProductionTimerBar().closeTimeBar();
				return false;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(1);
				setTouchState(1);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				// If the movement logic reports that it consumed the release, the tool menu is not
				// opened.
				if (handleMovementTouchUp(x, y)) {
					return true;
				}
				duckSalon.openToolMenu(self);
				return true;
			}
		});
	}

	private boolean isAnimationFinished(){
		// time counts seconds since the last setTime(0), which each state calls before starting a
		// one-shot animation.
		return this.time >= worldObjectSpine.getCurrentAnimationDuration();
	}
	
	private void setTime(float time){
		this.time = time;
	}
	
	public static enum DuckState implements State<Duck>{
		IDLE{
			@Override
			public void enter(Duck entity) {
				entity.setTime(0);
				entity.setAnimation(ANI_IDLE, false);
				entity.duckSalon.setCupOnOff(entity, true);
			}
			
			@Override
			public void update(Duck entity) {
				// Each time an idle animation ends, a new one starts, and it may differ because
				// setAnimation can pick at random when index is 0.
				if (entity.isAnimationFinished()){
					entity.setTime(0);
					entity.setAnimation(ANI_IDLE, false);
				}
			}
		},
		READY{
			@Override
			public void enter(Duck entity) {
				entity.setAnimation(ANI_READY, true);
				entity.duckSalon.setCupOnOff(entity, false);
			}
		},
		HARVEST{
			@Override
			public void enter(Duck entity) {
				entity.setTime(0);
				entity.setAnimation(ANI_HARVEST, false);
			}
			
			@Override
			public void update(Duck entity) {
				if (entity.isAnimationFinished()){
					// HARVEST lasts one play of its animation. END keeps the empty defaults, so
					// the duck stays there until some other code changes state.
					entity.AIFSM.changeState(END);
				}
			}
		},
		END;		

		public boolean onMessage(Duck entity, com.badlogic.gdx.ai.msg.Telegram telegram) {
			return false;
		}

		public void enter(Duck entity) {
			
		}

		public void exit(Duck entity) {
			
		}

		public void update(Duck entity) {
			
		}
		
	}
	
	@Override
	public void update(float delta) {
		AIFSM.update();
		// time is added after AIFSM.update, so a state's update sees only the time up to the
		// previous frame.
		time += delta;
	}
	
	public DefaultStateMachine<Duck, DuckState> getAIFSM() {
		return AIFSM;
	}
	
	public void setAnimation(int state, boolean isLoop) {
		switch (state) {
		case ANI_IDLE: {
			// A positive index fixes the spine animation at index + 5, so index 1 gives 6.
			// Otherwise 2 + random * 4, truncated, gives 2, 3, 4 or 5.
			if (index > 0) {
				this.worldObjectSpine.setAnimation(index + 5);
			} else {
				this.worldObjectSpine.setAnimation((int) (2 + Math.random() * 4));
			}
		}
			break;
		case ANI_READY: {
			// The ANI_ constants double as spine animation numbers here: READY plays spine
			// animation 0 and HARVEST plays 1.
			this.worldObjectSpine.setAnimation(ANI_IDLE);
		}
			break;
		case ANI_HARVEST: {
			this.worldObjectSpine.setAnimation(ANI_READY);
		}
			break;
		}
		// The loop flag is applied after every branch, and also for a state value that matches no
		// case.
		this.worldObjectSpine.setAnimationLoop(isLoop);
		
	}

	public void setDuckSalon(DuckSalon duckSalon, int index) {
		// index is later used by setAnimation to choose the idle animation.
		this.duckSalon = duckSalon;
		this.index = index;
	}
	
	// Hit box around the skeleton position.
	@Override
	public TouchAble detectTouch(int mouseX, int mouseY, int pointer, int button) {
		float p1x = worldObjectSpine.getSkeleton().getX();
		float p1y = worldObjectSpine.getSkeleton().getY();
		float x = mouseX;
		// The hit box is 60 wide around the skeleton x and spans y from 30 below to 60 above the
		// skeleton y, with all bounds exclusive.
		if (x > p1x - 30 && x < p1x + 30){
			float y = mouseY;
			if (y > p1y - 30 && y < p1y + 60){
				return this;
			}
		}
		return null;
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
		// The spine advances here by the frame delta, separately from the time counter kept in
		// update.
		worldObjectSpine.update(delta);
		worldObjectSpine.draw(batch, delta);
	}

	
}
