/*
 * Runs FarmGame startup as a gdx-ai state machine. CRATE moves to SETUP on its first update, SETUP
 * calls g.setup() on entry and moves to LOOP on its next update, and LOOP keeps the empty
 * defaults.
 */
package zenlavia.com.playday.farmGame;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

public enum GameState implements State<FarmGame> {
	CRATE {
		@Override
		public void update(FarmGame g) {
			g.getStateMachine().changeState(SETUP);
		}
	},
	
	SETUP {
		@Override
		public void enter(FarmGame g) {
			g.setup();
		}
		
		@Override
		public void update(FarmGame g) {
			g.getStateMachine().changeState(LOOP);
		}
	},
			
	LOOP;
	

	
	@Override
	public void enter(FarmGame entity) {}

	@Override
	public void exit(FarmGame entity) {}

	/**
	 * These defaults are no-ops, and only CRATE and SETUP override them.
	 */
	public void update(FarmGame entity) {}

	public boolean onMessage(FarmGame entity, Telegram telegram) {
		return false;
	}
}
