/*
 * Shows a confirm dialog with a message above a framed holder of item icons. The constructor
 * builds the holder once, and setItem lays the items out in it. setMessage rebuilds the background
 * panel with the message, the close button and the holder, so the holder appears only after
 * setMessage has run.
 */
package uiObject.dialog;

import farmGame.FarmGame;

import uiObject.MyNinePatch;
import uiObject.UiObject;
import uiObject.UiObjectHolder;

public class LastItemDialog extends ConfirmDialog
{
	private UiObjectHolder itemHolder;

	public LastItemDialog(FarmGame game,int x,int y)
	{
		super(game,x,y);
		setItemHolder();
	}

	//设定放置物品的holder
	private void setItemHolder()
	{
		int holderWidth=840,holderHeight=230;
		itemHolder=new UiObjectHolder(game,55,236,8, holderWidth,holderHeight);
		itemHolder.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"),20,20,20,20));
	}

	//设定物品
	public void setItem(UiObject[] items,int num)
	{
		int startFirstRowY=36;
		int itemGap=0;
		// Centres on 200 pixels per item, although items are placed 169 apart; for a holder width
		// of 840 and num 2, the start X is (840-400)/2 = 220.
		int startFirstRowX=(int)(0.5f*(itemHolder.getWidth()-200*num+itemGap*(num-1)));

		itemHolder.clear();
		int k=0;
		int y=startFirstRowY;
		for(int i=0;i<num;i++)
		{
			itemHolder.addUiObject(items[i],(169*k)+startFirstRowX,y);
			k++;
			// Every fourth item starts a new row, 169 pixels further along y, back at
			// startFirstRowX.
			if(k>=4)
			{
				y+=169;
				k=0;
			}
		}
	}

	//设定文字讯息
	@Override
	public void setMessage(String message)
	{
		messageWra.setText(message);

		backgroundPanel.makeItEmpty();
		backgroundPanel.addUiObject(messageWra);
		backgroundPanel.addUiObject(closeButton);
		backgroundPanel.addUiObject(itemHolder);
	}
}
