/*
 * Bear pet with four fixed speed values and no tap sound. It maps a behaviour state to an
 * animation index, and restarts the animation clock and skeleton pose on every choice. Its
 * skeleton and animations come from the object graphic setup helper, keyed by worldObjectNo.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import zenlavia.com.playday.farmGame.FarmGame;

public class Bear extends Pet {
	public Bear(FarmGame game, int x, int y, String world_object_model_id, int code) {
		super(game, x, y, code);
		
		this.world_object_model_id = world_object_model_id;
		
		speeds[0] = 80;
		speeds[1] = 40;
		speeds[2] = 140;
		speeds[3] = 70;
		
		tapOnSound = null;
	}
	
	@Override
	public int getAnimationState (int state)	{
		// State 0 picks an animation from 0 to 4 and state 1 picks 5 or 6. States 2 and 5 both
		// give 7, state 3 gives 9, state 4 gives 8, and any other state gives 0.
		int nextAnimationStage = 0 ;
 		switch (state){
 			case 0 : 
 				nextAnimationStage = (int) (Math.random() * 5);
 				break ;
 			case 1 :
 				nextAnimationStage = (int) (Math.random() * 2) + 5 ;
 				break ;
 			case 2 :
 				nextAnimationStage = 7 ;
 				break ;
 			case 3 : 
 				nextAnimationStage = 9 ;
 				break ;
 			case 4 : 
 				nextAnimationStage = 8 ;
 				break ;
 			case 5 : 
 				nextAnimationStage = 7 ;
 				break ;
 			default : nextAnimationStage = 0 ;
 		}
 		// Clearing the times and the pose makes the new animation start from its first frame,
 		// without bone transforms left over from the previous one.
 		lastTime=0;
 		time=0;
 		skeleton.setToSetupPose();
		return nextAnimationStage;
	}
	
	@Override
	protected void setupGraphic(){
		skeleton = game.getObjectGraphicSetupHelper().getCharacterSkeleton(worldObjectNo);
		animations = game.getObjectGraphicSetupHelper().getCharacterAnimation(worldObjectNo);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
}
