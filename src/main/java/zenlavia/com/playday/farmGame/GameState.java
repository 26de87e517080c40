package zenlavia.com.playday.farmGame;

import c.b.a.q.a.b_2;
import c.b.a.q.b.a_2;

/**
 * Only SETUP does work on entry, by calling g.setup(). CRATE passes SETUP to the state machine on
 * update, SETUP passes LOOP, and LOOP keeps the no-op defaults.
 */
public enum GameState implements b_2<FarmGame> {
	CRATE {
		@Override
		public void update(FarmGame g) {
			g.getStateMachine().a(SETUP);
		}
	},
	
	SETUP {
		@Override
		public void enter(FarmGame g) {
			g.setup();
		}
		
		@Override
		public void update(FarmGame g) {
			g.getStateMachine().a(LOOP);
		}
	},
			
	LOOP;
	

	
	@Override
	public void enter(FarmGame entity) {}

	@Override
	public void exit(FarmGame entity) {}

	public void update(FarmGame entity) {}

	public boolean onMessage(FarmGame entity, a_2 telegram) {
		return false;
	}
}
