/*
 * A Behaviour whose enter and act both do nothing.
 */
package calnoNia.character;

public class GeneralBehaviour implements Behaviour{
	public GeneralBehaviour(){
	}
	
	public void enter(){
	}
	
	public void act(float delta){

	}
}
