/*
 * No-op Behaviour that adds an act overload taking the RanchAnimal being acted on; both act
 * methods are empty.
 */
package zenlavia.com.playday.calnoNia.character;

import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;

public class GeneralRanchAnimalBehaviour implements Behaviour {
    @Override
    public void act(float delta) {

    }

    public void act(RanchAnimal ranchAnimal, float delta) {

    }

}
