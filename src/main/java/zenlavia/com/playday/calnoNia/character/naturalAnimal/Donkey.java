/*
 * Donkey variant of Pet with a 2 by 2 footprint, the lowest speeds among the pets here, and
 * animation slots 0 to 9.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import zenlavia.com.playday.farmGame.FarmGame;

public class Donkey extends Pet {

	public Donkey(FarmGame game, int poX, int poY, String id, int index) {
		super(game, poX, poY, index);
		world_object_model_id = id;
		
		
		// The footprint becomes two tiles by two instead of one tile.
		baseSize[0] = 2;
		baseSize[1] = 2;
		
		this.speeds[0] = 70;
		this.speeds[1] = 35;
		this.speeds[2] = 200;
		this.speeds[3] = 100;
	}
	
	@Override
	public int getAnimationState(int i) {
		int animation_state = 0;
		switch(i) {
		case 0:
			animation_state = (int) (Math.random() * 6.0);
			break;
		case 1:
			animation_state = 6;
			break;
		case 2:
			animation_state = 7;
			break;
		case 3:
			animation_state = 8;
			break;
		case 4:
			animation_state = 9;
			break;
		case 5:
			animation_state = 7;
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
		// The graphics come from the shared helper, keyed by worldObjectNo.
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(worldObjectNo);
		animations = game.getObjectGraphicSetupHelper().getCharacterAnimation(worldObjectNo);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
}
