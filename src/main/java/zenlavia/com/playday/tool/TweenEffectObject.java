/*
 * Holds one tween's state. Either setup binds it to an item's sprite and position, or to a sprite
 * and destination, and both setups zero state, delay and time, as reset does. oX, oY, diffX,
 * diffY, duration and type are never set here.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.uiObject.item.ItemThing;

public class TweenEffectObject {
	
	public int initialX;
	public int initialY;
	
	public int oX;
	public int oY;
	
	public int diffX;
	public int diffY;
	
	public float time;
	public float duration;
	
	public int type;
	public int state;
	public float delay;
	
	public ItemThing item;
	public Sprite graphic;
	
	public void setup(ItemThing item){
		this.item = item;
		
		// The int casts drop fractions, so a position of 12.7 is stored as 12.
		this.initialX = (int) item.getPoX();
		this.initialY = (int) item.getPoY();
		this.graphic = item.getGraphic();
		
		this.state = 0;
		this.delay = 0;
		this.time = 0;
	}
	
	public void setup(Sprite graphic, int destinationX, int destinationY){
		this.graphic = graphic;
		
		this.initialX = destinationX;
		this.initialY = destinationY;
		
		this.state = 0;
		this.delay = 0;
		this.time = 0;
	}
	
	public void reset(){
		this.state = 0;
		this.delay = 0;
		this.time = 0;
	}
	
}
