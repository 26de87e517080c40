/*
 * A confirmation dialog that shows its message above a holder of UI objects. setItem places the
 * first itemCount objects of the array four to a row, 169 apart. setMessage rebuilds the panel
 * with the message, the close button and that holder.
 */
package zenlavia.com.playday.uiObject.dialog;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;

public class LastItemDialog extends ConfirmDialog {

	/** item holder */
	private UiObjectHolder itemHolder;

	public LastItemDialog(FarmGame game, int xReferStage, int yReferStage) {
		super(game, xReferStage, yReferStage);

		setItemHolder();
	}

	private void setItemHolder() {
		itemHolder = new UiObjectHolder(game, 55, 210, 8, 840, 200);
		itemHolder.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"), 20, 20, 20, 20));
	}

	public void setItem(UiObject[] items, int itemCount) {
		// calculate offset
		int offsetX = (int) (( itemHolder.getWidth() - itemCount *  (200 + 0) + (itemCount - 1) * 0 ) * 0.5f);

		// offsetX above is computed from 200 per item. For example, a holder width of 840 and 2
		// items give (840 - 400) * 0.5 = 220.
		itemHolder.clear();
		int column = 0 ;
		for(int i = 0 ; i < itemCount ; i++){

			// The row is i / 4, so items 0 to 3 share y 25 and item 4 starts a new row at y 194.
			itemHolder.addUiObject(items[i], offsetX + column * 169, 25 + (i / 4) * 169);
			
			// counter shift
			if (++column >= 4) {
				column = 0;
			}
		}

	}

	@Override
	public void setMessage(String message) {

		messageWra.setText(message);
		backgroundPanel.makeItEmpty();
		backgroundPanel.addUiObject(messageWra);
		backgroundPanel.addUiObject(closeButton);
		backgroundPanel.addUiObject(itemHolder);

	}

}
