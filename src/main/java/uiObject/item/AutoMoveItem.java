/*
 * An item graphic with no touch handler that never reports a touch; callback returns it to the
 * game's item pool. It draws its sprite and optional label using its current alpha.
 */
package uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import tool.TouchAble;

public class AutoMoveItem extends ItemThing
{
	public AutoMoveItem(FarmGame game, int x, int y,int itemNo,String item_id)
	{
		super(game, x, y,itemNo,item_id);
		labelType=4;
	}

	@Override
	public void callback()
	{
		game.getItemPool().recycleAutoMoveItem(this);
	}

	@Override
	protected void setEventHandler()
	{
	}

	@Override
	public void setupGraphic()
	{
		// A null graphic means first setup; otherwise the other graphic manager routine is applied
		// to the existing sprite.
		if(graphic==null)
		{
			game.getGraphicManager().setItemGraphicAndExtraData(this);
		}
		else
		{
			game.getGraphicManager().setItemGraphicTRAndExtraData(this);
		}
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn)
	{
		return null;
	}

	@Override
	public void draw(Batch batch,float delta)
	{
		graphic.draw(batch,alpha);

		if(isDrawLabel)
		{
			game.getLabelManager().drawStr(labelString,batch,alpha,labelType,graphic.getX()+labelPoReferGraphic[0],graphic.getY()+labelPoReferGraphic[1]);
		}
	}
}
