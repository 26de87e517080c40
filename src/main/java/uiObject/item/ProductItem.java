/*
 * A product icon with no touch handling that can pulse once or on repeat by switching the base
 * class between ENLARGE and SHRINK on a countdown timer.
 */
package uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

public class ProductItem extends ItemThing
{
	private float timerForItemShaking = 0;
	private boolean loopShake = false;
	private boolean shakeOneTime = false;
	private int duration = 0;
	public ProductItem(FarmGame game, int x, int y, int itemNo,
			String item_id) {
		super(game, x, y, itemNo, item_id);
		
		isVisible = true;
	}
	@Override
	protected void setEventHandler() {

	}
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	public int getDuration()
	{
		return duration;
	}
	public void setLoopShake(boolean loopShake)
	{
		this.loopShake = loopShake;
	}
	public void setShakeOneTime()
	{
		shakeOneTime = true;
	}
	private void shake(float delta)
	{
		// The countdown runs continuously. A loop re-arms once it is below -5, about 5 s after the
		// last pulse, and a one-shot fires as soon as it is negative. At 0.2 the item enters
		// ENLARGE, and below 0.1 it enters SHRINK with the timer zeroed.
		if(loopShake && timerForItemShaking < -5)
			timerForItemShaking = 0.2f;
		else if(shakeOneTime && timerForItemShaking < 0)
		{
			shakeOneTime = false;
			timerForItemShaking = 0.2f;
		}
		if(timerForItemShaking > 0)
		{
			if(timerForItemShaking >= 0.2f)
				setState(ItemThing.ENLARGE_STATE);
			if(timerForItemShaking < 0.1)
			{
				setState(ItemThing.SHRINK_STATE);
				timerForItemShaking = 0;
			}
		}
		timerForItemShaking -= delta;
	}
	@Override
	public void update(float delta){
		if(shiningShadow != null)
			shiningShadow.update(delta);
	
		shake(delta);
		if(state != NORMAL_STATE)
			changeSize(delta);
	}
	@Override
	public void draw(Batch batch, float delta) {
		if(isVisible)
		{
			if(shiningShadow != null)
				shiningShadow.draw(batch, delta);
			graphic.draw(batch);	
		}
	}
}
