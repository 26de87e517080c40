/*
 * Holds a sprite and timing values for a machine effect.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class MachineEffect {
	
	public Sprite graphic;
	public int state;
	public int duration = 2;
	public float time=0,delay = 0;
	public MachineEffect(Sprite _graphic){
		graphic = _graphic;
	}
	
	/**
	 * Rewrites the four corner positions in the sprite's vertex array as an unrotated rectangle at
	 * its position and size, then sets opaque white and time zero.
	 */
	public void reset(){
		float[] vs = graphic.getVertices();
		vs[0] =  graphic.getX();
		vs[5] =  graphic.getX();
		
		vs[10] =  graphic.getX()+graphic.getWidth();
		vs[15] =  graphic.getX()+graphic.getWidth();
		
		vs[1] =  graphic.getY();
		vs[16] =  graphic.getY();
		
		vs[6] =  graphic.getY()+graphic.getHeight();
		vs[11] =  graphic.getY()+graphic.getHeight();

		graphic.setColor(1, 1, 1, 1);
		time = 0;
	}
	public void setDuration(int _duration){
		duration = _duration;
	}
}
