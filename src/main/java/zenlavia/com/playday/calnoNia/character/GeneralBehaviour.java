/*
 * No-op Behaviour whose act and enter do nothing; subclasses may override either one.
 */
package zenlavia.com.playday.calnoNia.character;

public class GeneralBehaviour implements Behaviour{
    @Override
    public void act(float delta) {
    }

    public void enter(){
    }
}
