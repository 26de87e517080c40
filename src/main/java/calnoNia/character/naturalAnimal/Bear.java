/*
 * A Pet whose skeleton and animations come from the object graphic helper by worldObjectNo, with
 * its own four speed values and no tap sound. getAnimationState maps a behaviour type to an
 * animation index and restarts the skeleton for it.
 */
package calnoNia.character.naturalAnimal;

import farmGame.FarmGame;

public class Bear extends Pet{
	public Bear(FarmGame game, int poX, int poY, String world_object_model_id, int worldObjectNo) {
		super(game, poX, poY, worldObjectNo);
		this.world_object_model_id = world_object_model_id;
		
		speeds[0] = 80;
		speeds[1] = 40;
		speeds[2] = 140;
		speeds[3] = 70;
		tapOnSound = null;
	}
	
	@Override
	protected void setupGraphic() {
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(worldObjectNo);
		animations = game.getObjectGraphicSetupHelper().getCharacterAnimation(worldObjectNo);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	@Override
	public int getAnimationState(int type) {
		// Type 0 picks 0–4 at random, type 1 picks 5 or 6, types 2 and 5 give 7, type 3 gives 9,
		// type 4 gives 8, and any other type gives 0.
		int next = 0;
		switch(type){
		case 0:
			next = (int)(Math.random()*5); //0~4
			break;
		case 1:
			next = (int)(Math.random()*2)+5;
			break;
		case 2:
			next = 7;
			break;
		case 3:
			next = 9;
			break;
		case 4:
			next = 8;
			break;
		case 5:
			next = 7;
			break;
		}
		// Clearing both timers and resetting the setup pose makes the chosen animation start from
		// its first frame, with no leftover pose from the previous one.
		lastTime = 0;
		time = 0;
		skeleton.setToSetupPose();
		return next;
	}
}
