/*
 * Rabbit pet setup: a 2x2 base, four speed values, and a skeleton and animations fetched by world
 * object number. It also maps each behaviour state to an animation index and restarts the chosen
 * animation.
 */
package calnoNia.character.naturalAnimal;

import farmGame.FarmGame;

public class Rabbit extends Pet{

	public Rabbit(FarmGame game, int poX, int poY,String world_object_model_id,int worldObjectNo) {
		super(game, poX, poY,worldObjectNo);
		this.world_object_model_id = world_object_model_id;
		baseSize[0] = 2;
		baseSize[1] = 2;
		speeds[0] = 50;
		speeds[1] = 25;
		speeds[2] = 140;
		speeds[3] = 70;
	}
	
	@Override
	protected void setupGraphic(){
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(worldObjectNo);
		animations=game.getObjectGraphicSetupHelper().getCharacterAnimation(worldObjectNo);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	
	@Override
	public int getAnimationState(int state){
		int animationState=0;
		// States 2 and 5 share animation 7, and any unlisted state gives 0; time and pose are
		// reset so the returned animation plays from its start.
		switch(state){
			case 0:
				// pick one of the six walk animations
				animationState = (int)(Math.random()*6);
				break;
			case 1: animationState=6;break;
			case 2: animationState=7;break;
			case 3: animationState=8;break;
			case 4: animationState=9;break;
			case 5:animationState=7;break;
		}
		lastTime = 0;
		time=0;
		skeleton.setToSetupPose();
		return animationState;
	}
	

	
}
