/*
 * Cat variant of Pet that sets its four speeds, its tap sound, and how behaviour indices map to
 * slots in its character animation array.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.SoundManager;

public class Cat extends Pet {

	public Cat(FarmGame game, int poX, int poY, String id, int index) {
		super(game, poX, poY, index);
		world_object_model_id = id;
		
		this.speeds[0] = 100;
		this.speeds[1] = 50;
		this.speeds[2] = 220;
		this.speeds[3] = 110;
		
		tapOnSound = SoundManager.FarmSound.TAP_CAT;
	}
	
	@Override
	public int getAnimationState(int i) {
		int animation_state = 0;
		switch(i) {
		case 0:
			animation_state = (int) (Math.random() * 3.0);
			break;
		case 1:
			animation_state = 3;
			break;
		case 2:
			animation_state = 4;
			break;
		case 3:
			animation_state = 5;
			break;
		case 4:
			animation_state = 6;
			break;
		case 5:
			animation_state = 4;
			break;

		default:
			break;
		}
		
		lastTime = 0.0f;
		time = 0.0f;
		
		skeleton.setToSetupPose();
		return animation_state;
	}
	
	@Override
	protected void setupGraphic() {
		// The skeleton and animations come from the shared setup helper, keyed by worldObjectNo.
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(worldObjectNo);
		animations = game.getObjectGraphicSetupHelper().getCharacterAnimation(worldObjectNo);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
}
