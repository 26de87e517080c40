/*
 * A Behaviour with empty bodies for both act and the act overload that takes the RanchAnimal to
 * drive.
 */
package calnoNia.character;

import calnoNia.character.ranchAnimal.RanchAnimal;

public class GeneralRanchAnimalBehaviour implements Behaviour{
	@Override
	public void act(float delta){

	}
	
	public void act(RanchAnimal target, float delta){

	}
}
