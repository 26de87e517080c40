/*
 * Draws a glow sprite that can pulse in size. The constructor picks either the plain glow, which
 * grows to 2x at speed 1, or the level-up glow, which grows to 1.2x at speed 0.8. update animates
 * the sprite only after setState gives it a nonzero state. changePosition places the sprite
 * relative to its parent's offset before draw renders it.
 */
package uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import uiObject.UiObject;

public class ShiningShadow extends UiObject{
	
	public static final int NORMAL_GLOW=0;
	public static final int LEVELUP_GLOW=1;
	
	private int state;
	
	private float scaleValue=1;
	public static final int ENLARGEANDSHRINK=100;
	private int scaleState=0;
	private float maxScaledValue=1;
	private float scaleSpeed=1;
	
	private Sprite graphic;

	public ShiningShadow(FarmGame game, int x, int y, int type) {
		super(game, x, y);
		isVisible=true;
		if(type==NORMAL_GLOW){
			graphic=game.getGraphicManager().getAltas(40).createSprite("glow");
			maxScaledValue=2;
			scaleSpeed=1;
		}else{
			graphic=game.getGraphicManager().getAltas(40).createSprite("levelupglow");
			maxScaledValue=1.2f;
			scaleSpeed=0.8f;
		}
	}
	
	public void setState(int state){
		this.state=state;
	}
	
	/**
	 * Ping-pongs the scale: it rises by scaleSpeed*delta until it reaches maxScaledValue, then
	 * falls until it reaches 0.8. For the plain glow starting at 1, that takes about 1 s to grow
	 * to 2 and 1.2 s to shrink to 0.8.
	 */
	private void enlargeAndShrink(float delta){
		if(scaleState==0){
			scaleValue=scaleValue+scaleSpeed*delta;
			graphic.setScale(scaleValue);
			if(scaleValue>=maxScaledValue){
				scaleState=1;
			}
		}else{
			scaleValue=scaleValue-scaleSpeed*delta;
			graphic.setScale(scaleValue);
			if(scaleValue<=0.8f){
				scaleState=0;
				scaleState=0;
			}
		}
	}
	
	@Override
	public int getWidth(){
		return (int)graphic.getWidth();
	}
	
	@Override
	public int getHeight(){
		return (int)graphic.getHeight();
	}
	
	@Override
	public void changePosition(float parentX, float parentY) {
		graphic.setPosition(poX+parentX, poY+parentY);
	}

	@Override
	public void draw(Batch batch, float delta) {
		graphic.draw(batch);
	}
	
	@Override
	public void update(float delta){
		if(state!=0){
			enlargeAndShrink(delta);
		}
	}

}
