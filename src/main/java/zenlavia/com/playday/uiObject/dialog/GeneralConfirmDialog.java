/*
 * Confirmation dialog with a centred white outline title above its message; setTitleStr changes
 * the title, and setMessage places the message directly under it.
 */
package zenlavia.com.playday.uiObject.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.UIUtil;

public class GeneralConfirmDialog extends ConfirmDialog {

	/** title label wrapper */
	private LabelWrapper tileLabelWrap;

	public GeneralConfirmDialog(FarmGame game, int xReferStage, int yReferStage) {
		super(game, xReferStage, yReferStage);

		setTitle();
	}

	private void setTitle() {

		OutlineLabel label = game.getLabelManager().getOutlineLabel(48,
				Color.WHITE);
		tileLabelWrap = new LabelWrapper(game, label, 0, 0);
		tileLabelWrap.setSize((int) (getWidth() - 40f), 60);
		tileLabelWrap.setLabelAlignment(Align.center);
		// The title is a 48-size label, 40 narrower than the dialog, centred and placed at y 550.
		tileLabelWrap.setPosition(getTextXToCenter(950f, label), 550f, 0f, 0f);

		backgroundPanel.addUiObject(tileLabelWrap);
	}

	@Override
	public void setMessage(String message) {

		messageWra.setText(message);
		// Centred in a 950-unit width, with its y equal to the title's y minus the message height.
		// For example, a title at 550 and a 200-high message give 350.
		messageWra.setPosition(
				UIUtil.getCenterX(messageWra.getWidth(), 950f),
				tileLabelWrap.getPoY() - messageWra.getHeight(), 0f, 0f);
		backgroundPanel.makeItEmpty();
		backgroundPanel.addUiObject(tileLabelWrap);
		backgroundPanel.addUiObject(messageWra);
		backgroundPanel.addUiObject(closeButton);
	}

	public void setTitleStr(String str) {
		tileLabelWrap.setText(str);
		// x is recomputed from the wrapper's current width after the text changes, and y returns
		// to 550.
		tileLabelWrap.setPoX(UIUtil.getCenterX(tileLabelWrap.getWidth(), 950f));
		tileLabelWrap.setPoY(550f);
	}

}
