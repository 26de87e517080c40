/*
 * Pairs a sprite with the geometry captured when it was attached, so an effect can change the
 * sprite's vertices and later put them back. setgraphic must run before any reset, because the
 * resets write initialX, initialY, width and height into graphic's vertex array.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.calnoNia.WorldObject;

public class TouchEffectObject {

	public Sprite graphic;

	public float initialX;
	public float initialY;	
	public float initialRoataion;
	public float width;
	public float height;
	public float currentWidth;
	public float currentHeight;
	public float delay;
	public int type;
	public float value;
	public float currentValue;
	public boolean isNeedCallback=false;
	private float[]vs;
	public int state;//scheduel effect on objects
	public WorldObject worldObject;

	public TouchEffectObject(){

	}

	/**
	 * Restores the stored rectangle in the array from graphic.getVertices(), using a stride of 5. The four
	 * points are (x,y), (x,y+h), (x+w,y+h) and (x+w,y).
	 */
	public void resetGraphic(){
		vs=graphic.getVertices();
		vs[0]=initialX;
		vs[5]=initialX;
		vs[10]=initialX+width;
		vs[15]=initialX+width;
		vs[1]=initialY;
		vs[6]=initialY+height;
		vs[11]=initialY+height;
		vs[16]=initialY;
	}
	
	/**
	 * Restores only the four corner x values, leaving y as the effect left it.
	 */
	public void resetGraphicWidth(){
		vs=graphic.getVertices();
		vs[0]=initialX;
		vs[5]=initialX;
		vs[10]=initialX+width;
		vs[15]=initialX+width;
	}
	
	/**
	 * Counterpart of resetGraphicWidth for the y values only.
	 */
	public void resetgraphicHeight(){
		vs=graphic.getVertices();
		vs[1]=initialY;
		vs[6]=initialY+height;
		vs[11]=initialY+height;
		vs[16]=initialY;
	}
	
	/**
	 * Captures position, rotation and size at this moment and sets state and delay to 0; later
	 * moves of the sprite are not picked up until this is called again.
	 */
	public void setgraphic(Sprite graphic){
		this.graphic=graphic;
		this.initialX=graphic.getX();
		this.initialY=graphic.getY();
		this.initialRoataion=graphic.getRotation();
		this.width=graphic.getWidth();
		this.height=graphic.getHeight();
		this.currentWidth=width;
		this.currentHeight=height;
		state=0;
		delay=0;
	}

}
