/*
 * Bobs a graphic between its base Y and 75 pixels above it. It is drawn only while the product
 * creation panel and the gray layer are both hidden. The nested fish-world variant also hides
 * itself while fishing is in progress.
 */
package uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

public class ArrowItem extends GraphicItem
{
	private int maxIncreaseHeight=75;
	private int aniState=0;//0为上升，1为下降

	public ArrowItem(FarmGame game, int x, int y)
	{
		super(game, x, y);
	}

	protected boolean isNeedToDraw()
	{
		return !game.getUiCreater().getProductCreationPanel().isVisible()&&!game.getUiCreater().getGrayLayer().isVisible();
	}

	@Override
	public boolean isInsideArea(int bottomLeftPointX,int bottomLeftPointY,int width, int height)
	{
		return true;
	}

	@Override
	public void update(float delta)
	{
		if(isVisible)
		{
			if(aniState==0)
			{
				// The step is the remaining distance times delta times 5, so the motion slows near
				// the top; for example, 75 pixels away at delta 0.016 gives a 6 pixel step. Once
				// the step falls to 0.3 or below, the direction flips.
				float adjustValue=(poY+maxIncreaseHeight-graphic.getY())*delta*5;
				if(graphic.getY()<poY+maxIncreaseHeight&&adjustValue>0.3f)
				{
					graphic.setPosition(poX,graphic.getY()+adjustValue);
				}
				else
				{
					aniState=1;
				}
			}
			else
			{
				// The same easing applies on the way down toward poY, and the direction flips back
				// to rising at the bottom.
				float adjustValue=(graphic.getY()-poY)*delta*5;
				if(graphic.getY()>poY&&adjustValue>0.3f)
				{
					graphic.setPosition(poX,graphic.getY()-adjustValue);
				}
				else
				{
					aniState=0;
				}
			}
		}
	}

	@Override
	public void draw(Batch batch,float delta)
	{
		if(isVisible&&isNeedToDraw())
		{
			graphic.draw(batch);
		}
	}

	//鱼世界的箭头
	public static class FishWorldArrow extends ArrowItem
	{
		public FishWorldArrow(FarmGame game, int x, int y)
		{
			super(game, x, y);
		}

		@Override
		protected boolean isNeedToDraw()
		{
			//钓鱼的时候不要显示箭头
			return !game.getUiCreater().getProductCreationPanel().isVisible()&&!game.getUiCreater().getGrayLayer().isVisible()&&!
				game.getGameManager().getFishingManager().isFishing();
		}
	}
}
