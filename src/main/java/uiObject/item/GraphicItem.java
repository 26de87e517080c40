/*
 * A UI element that draws either a sprite or a nine-patch, each with a spare second graphic that
 * switchGraphic swaps in. Most setters act on the sprite when one is set, otherwise on the
 * nine-patch; setAlpha and setColor act on both. As a button it claims touches inside its bounds.
 * With focus on, update pulses the sprite's scale and brightness.
 */
package uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import farmGame.FarmGame;

import tool.TouchAble;

import uiObject.MyNinePatch;
import uiObject.UiObject;

public class GraphicItem extends UiObject
{
	protected Sprite graphic=null;
	protected MyNinePatch patchGraphic=null;

	private boolean isButton=false;

	protected Sprite bufferGraphic=null;
	protected MyNinePatch bufferPatchGraphic=null;
	protected boolean isUsedSecondGraphic=false;

	private int focusState=0;//0为从大变小，1为从小变大
	private boolean isFocus=false;
	private float focusMaxScale=1.0f;

	public GraphicItem(FarmGame game, int x, int y)
	{
		super(game, x, y);
	}

	public void setSize(int width,int height)
	{
		if(graphic!=null)
		{
			graphic.setSize(width,height);
		}
		else if(patchGraphic!=null)
		{
			patchGraphic.setSize(width,height);
		}
	}

	public void setScale(float scale)
	{
		if(graphic!=null)
		{
			graphic.setScale(scale);
		}
		else if(patchGraphic!=null)
		{
			// A nine-patch has no scale, so it is resized instead, and repeated calls compound;
			// scaling a 100-wide patch by 0.5 twice leaves it 25 wide.
			patchGraphic.setSize((int)(patchGraphic.getWidth()*scale),(int)(patchGraphic.getHeight()*scale));
		}
	}

	public void setScale(float scaleX,float scaleY)
	{
		if(graphic!=null)
		{
			graphic.setScale(scaleX,scaleY);
		}
		else if(patchGraphic!=null)
		{
			patchGraphic.setSize((int)(patchGraphic.getWidth()*scaleX),(int)(patchGraphic.getHeight()*scaleY));
		}
	}

	public void setOrigin(float originX, float originY)
	{
		if(graphic!=null)
		{
			graphic.setOrigin(originX,originY);
		}
	}

	public Sprite getGraphic()
	{
		return graphic;
	}

	public MyNinePatch getPatchGraphic()
	{
		return patchGraphic;
	}

	@Override
	public void changePosition(float parentX, float parentY)
	{
		if(graphic!=null)
		{
			graphic.setPosition(poX+parentX,poY+parentY);
		}
		else if(patchGraphic!=null)
		{
			patchGraphic.setPosition((int)(poX+parentX),(int)(poY+parentY));
		}
	}

	@Override
	public void setupGraphic(Sprite graphic)
	{
		this.graphic=graphic;
	}

	public void replaceGraphic(Sprite graphic)
	{
		// The new sprite takes the current sprite's position, so a sprite must already be set.
		graphic.setPosition(this.graphic.getX(),this.graphic.getY());
		this.graphic=graphic;
	}

	public void setupGraphic(TextureRegion textureRegion,int left,int right,int top,int bottom)
	{
		patchGraphic=new MyNinePatch(textureRegion,left,right,top,bottom);
	}

	public void setupGraphic(MyNinePatch patch)
	{
		patchGraphic=patch;
	}

	public void setupAdditionalGraphic(Sprite graphic)
	{
		bufferGraphic=graphic;
	}

	public void setupAdditionalGraphic(TextureRegion textureRegion,int left,int right,int top,int bottom)
	{
		bufferPatchGraphic=new MyNinePatch(textureRegion,left,right,top,bottom);
	}

	//进行图像更换
	public void switchGraphic(boolean useSecond,boolean withSamePo)
	{
		// Acts only when the requested state differs. The sprite pair is swapped if both exist,
		// otherwise the nine-patch pair. The flag updates even if nothing was swapped, and
		// withSamePo applies only to sprites.
		if(isUsedSecondGraphic!=useSecond)
		{
			Sprite temp;
			MyNinePatch tempP;
			if(graphic!=null&&bufferGraphic!=null)
			{
				if(withSamePo)
				{
					bufferGraphic.setPosition(graphic.getX(),graphic.getY());
				}
				temp=graphic;
				graphic=bufferGraphic;
				bufferGraphic=temp;
			}
			else if(patchGraphic!=null&&bufferPatchGraphic!=null)
			{
				tempP=patchGraphic;
				patchGraphic=bufferPatchGraphic;
				bufferPatchGraphic=tempP;
			}

			isUsedSecondGraphic=useSecond;
		}
	}

	public void setIsButton(boolean button)
	{
		isButton=button;
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn)
	{
		TouchAble result=this;

		// A non-button never claims a touch. A button tests inclusive bounds on the sprite, or
		// else on the nine-patch, which must then be set.
		if(!isButton)
		{
			result=null;
		}
		else
		{
			if(graphic!=null)
			{
				if(!(x>=graphic.getX())||!(x<=graphic.getX()+graphic.getWidth())||!(y>=graphic.getY())||!(y<=graphic.getY()+graphic.getHeight()))
				{
					result=null;
				}
			}
			else
			{
				if(x<patchGraphic.getX()||x>patchGraphic.getX()+patchGraphic.getWidth()||y<patchGraphic.getY()||y>patchGraphic.getY()+patchGraphic.getHeight())
				{
					result=null;
				}
			}
		}

		return result;
	}

	@Override
	public int getWidth()
	{
		// Falls back to the nine-patch size, so one of the two graphics must be set.
		return graphic!=null?(int) graphic.getWidth():patchGraphic.getWidth();
	}

	@Override
	public int getHeight()
	{
		return graphic!=null?(int) graphic.getHeight():patchGraphic.getHeight();
	}

	//----------------------------------------------------------------------------
	//焦点效果的部分
	//----------------------------------------------------------------------------
	//设定是否拥有焦点
	public void setIsFocus(boolean focus)
	{
		// Restarts the pulse in the shrinking phase and restores normal scale and full white; it
		// needs a sprite.
		isFocus=focus;
		focusState=0;
		graphic.setScale(1);
		graphic.setColor(1,1,1,1);
	}

	//设定焦点效果的最大比例
	public void setFocsMaxScale(float scale)
	{
		focusMaxScale=scale;
	}

	//设定焦点效果
	private void setFocusEffect(float delta)
	{
		// Phase 0 shrinks by 0.8 per second down to 0.95 while dimming by scale/max; for example,
		// with a max of 1.1, a scale of 1.0 gives a color of 0.91.
		if(focusState==0)
		{
			if(graphic.getScaleX()>0.95f)
			{
				graphic.setScale(graphic.getScaleX()-0.8f*delta);
				float colorValue=graphic.getScaleX()/focusMaxScale;
				graphic.setColor(colorValue,colorValue,colorValue,1);
			}
			else
			{
				focusState=1;
			}
		}
		else if(focusState==1)
		{
			// Phase 1 grows back toward focusMaxScale; once past it, the next frame clamps the
			// scale and restores white before shrinking again.
			if(graphic.getScaleX()<focusMaxScale)
			{
				graphic.setScale(graphic.getScaleX()+0.8f*delta);
				if(graphic.getScaleX()>focusMaxScale)
				{
					graphic.setColor(1,1,1,1);
				}
				else
				{
					float colorValue=graphic.getScaleX()/focusMaxScale;
					graphic.setColor(colorValue,colorValue,colorValue,1);
				}
			}
			else
			{
				focusState=0;
				graphic.setScale(focusMaxScale);
				graphic.setColor(1,1,1,1);
			}
		}
	}
	//----------------------------------------------------------------------------

	@Override
	public void setAlpha(float alpha)
	{
		if(graphic!=null)
		{
			graphic.setColor(1,1,1,alpha);
		}
		if(patchGraphic!=null)
		{
			patchGraphic.setColor(1,1,1,alpha);
		}
	}

	public void setColor(float r,float g,float b,float a)
	{
		if(graphic!=null)
		{
			graphic.setColor(r,g,b,a);
		}
		if(patchGraphic!=null)
		{
			patchGraphic.setColor(r,g,b,a);
		}
	}

	@Override
	public void update(float delta)
	{
		// The pulse runs only on sprites; nine-patches are not animated.
		if(isFocus&&graphic!=null)//目前只有sprite支援
		{
			setFocusEffect(delta);
		}
	}

	@Override
	public void draw(Batch batch,float delta)
	{
		if(isVisible)
		{
			// A sprite takes priority over a nine-patch when both are set.
			if(graphic!=null)
			{
				graphic.draw(batch);
			}
			else if(patchGraphic!=null)
			{
				patchGraphic.draw(batch);
			}
		}
	}
}
