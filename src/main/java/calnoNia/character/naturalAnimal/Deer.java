/*
 * A deer is a pet with its own walking and running speeds and no tap sound. It takes its skeleton
 * and clips from the graphic setup helper by object number, and it turns pet states into clip
 * indices.
 */
package calnoNia.character.naturalAnimal;

import farmGame.FarmGame;

public class Deer extends Pet{

	public Deer(FarmGame game, int poX, int poY, String world_object_model_id, int worldObjectNo) {
		super(game, poX, poY, worldObjectNo);
		this.world_object_model_id = world_object_model_id;
		speeds[0] = 100; speeds[1] = 50; speeds[2] = 220; speeds[3] = 110;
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
	public int getAnimationState(int state) {
		int animationIndex = 0;
		switch(state){
		case 0://idle
			// An idle state picks one of clips 0 to 4 at random.
			animationIndex = (int)(Math.random()*5);
			break;
		case 1://move
			// (int)(Math.random()*1) is always 0, so moving always uses clip 5.
			animationIndex = (int)(Math.random()*1) + 5;
			break;
		case 2:
			animationIndex = 6;
			break;
		case 3:
			animationIndex = 8;
			break;
		case 4:
			animationIndex = 7;
			break;
		case 5:
			animationIndex = 6;
			break;
		}
		// Rewinding time and the pose makes the returned clip start from its first frame.
		lastTime = 0;
		time = 0;
        skeleton.setToSetupPose();
        return animationIndex;
	}

}
