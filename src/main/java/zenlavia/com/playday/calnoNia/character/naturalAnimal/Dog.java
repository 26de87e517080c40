/*
 * Dog variant of Pet that sets its speeds, its tap sound, and a mapping from behaviour index to
 * animation slot. In every speed slot it is faster than the cat, deer and donkey shown here.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.SoundManager;

public class Dog extends Pet {

	public Dog(FarmGame game, int poX, int poY, String id, int index) {
		super(game, poX, poY, index);
		world_object_model_id = id;
		
		// Each of the four speed slots is higher than in the other pets here, e.g. 140 against the
		// cat's 100.
		this.speeds[0] = 140;
		this.speeds[1] = 70;
		this.speeds[2] = 240;
		this.speeds[3] = 120;
		
		tapOnSound = SoundManager.FarmSound.TAP_DOG;
	}
	
	@Override
	public int getAnimationState(int i) {
		int animation_state = 0;
		switch(i) {
		case 0:
			animation_state = (int) (Math.random() * 4.0);
			break;
		case 1:
			animation_state = 4 + (int) (Math.random() * 2.0);
			break;
		case 2:
			animation_state = 6;
			break;
		case 3:
			animation_state = 7;
			break;
		case 4:
			animation_state = 8;
			break;
		case 5:
			animation_state = 5;
			break;

		default:
			break;
		}
		
		// Rewinding both clocks and the pose makes the new animation start cleanly.
		lastTime = 0.0f;
		time = 0.0f;
		
		skeleton.setToSetupPose();
		return animation_state;
	}
	
	@Override
	protected void setupGraphic() {
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(worldObjectNo);
		animations = game.getObjectGraphicSetupHelper().getCharacterAnimation(worldObjectNo);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
}
