/*
 * Drives a frog that alternates between standing and jumping. Each behaviour slot runs a per-frame
 * check that waits until the current animation has played out. When it has, setState resets the
 * timer and picks the next animation, and for a jump it also picks a random target point.
 */
package calnoNia.character.naturalAnimal;

import farmGame.FarmGame;

import calnoNia.character.GeneralBehaviour;

public class Frog extends NaturalAnimal {

	public static final int STANDSTATE = 0; 
	public static final int JUMPSTATE = 1;
	
	public Frog(FarmGame game, int poX, int poY) {
		super(game,poX,poY);
		world_object_model_id = "naturaAnimal-01";
		state = 0;
	}

	@Override
	protected void setupGraphic() {
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(1001); 
		animations = game.getGraphicManager().getAnimation(6);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	@Override
	protected void setupBehaviour() {
		// Slot 0 and slot 1 line up with the values of STANDSTATE and JUMPSTATE.
		behaviours = new GeneralBehaviour[2];
		
		behaviours[0] = new GeneralBehaviour() {
			@Override
			public void act(float delta) {
				showStand(delta);
			}
		};
		
		behaviours[1] = new GeneralBehaviour() {
			@Override
			public void act(float delta) {
				showJump(delta);
			}
		};
		
	}

	private void setState(int state) {
		time = 0;
		this.state = state;
		if (state == JUMPSTATE) {
			animationState = 4;
			findRandomTargetPosition(3);
		} else if (state == STANDSTATE) {
			// Picks one of the four standing animations, 0 to 3; index 4 is used only for the
			// jump.
			int value = (int)(Math.random()*4);
			animationState = value;	
		}
	}

	private void showJump(float delta) {
		if (time >= animations[animationState].getDuration()) {
			setState((int)(Math.random() * 2));
		} else if (time >= 0.2 && time <= 1) {
			moveToTargerPoint(delta);
		}
	}

	private void showStand(float delta) {
		if (time >= animations[animationState].getDuration()) {
			int randomState = (int)(Math.random() * 4);
			// Values 2 and 3 out of 0 to 3 lead to a jump, so jumping and standing are equally
			// likely.
			if (randomState >= 2)
				setState(JUMPSTATE);
			else
				setState(STANDSTATE);
		}
	}

}
