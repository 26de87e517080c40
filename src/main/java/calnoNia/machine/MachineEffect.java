/*
 * Holds a sprite with the time, state, duration and delay of a machine effect; reset puts the
 * sprite back to its plain rectangle.
 */
package calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class MachineEffect
{
	public Sprite graphic;
	public float time = 0;
	public int state;
	public int duration = 2;
	public float delay = 0.0f;
	
	public MachineEffect(Sprite graphic)
	{
		this.graphic = graphic;
	}
	
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	
	/**
	 * Rewrites the four corner positions in the sprite's vertex array (five floats per corner, x
	 * then y first) to the unwarped rectangle at the current position and size, then sets the
	 * colour to opaque white and the time to zero.
	 */
	public void reset()
	{
		float vertices[] = this.graphic.getVertices();
		vertices[0] = this.graphic.getX();
		vertices[5] = this.graphic.getX();
		vertices[10] = this.graphic.getX() + this.graphic.getWidth();
		vertices[15] = this.graphic.getX() + this.graphic.getWidth();
		vertices[1] = this.graphic.getY();
		vertices[6] = this.graphic.getY() + this.graphic.getHeight();
		vertices[11] = this.graphic.getY() + this.graphic.getHeight();
		vertices[16] = this.graphic.getY();
		this.graphic.setColor(1, 1, 1, 1);		
		this.time = 0;
	}
}
