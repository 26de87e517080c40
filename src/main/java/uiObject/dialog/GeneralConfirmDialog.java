/*
 * Adds a centred title label to the base dialog. setTitleStr changes its text and recentres it,
 * and setMessage re-adds it with the message and close button after emptying the panel.
 */
package uiObject.dialog;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import uiObject.LabelWrapper;
import uiObject.ShadowLabel;

public class GeneralConfirmDialog extends ConfirmDialog {

    private LabelWrapper tileLabelWrap;

    public GeneralConfirmDialog(FarmGame game, int x, int y) {
        super(game, x, y);
        setTitle();
    }

    private void setTitle(){

        ShadowLabel titleLabel = game.getLabelManager().getLabel(true, 100, Color.WHITE);
        titleLabel.setText("");

        // The x comes from the empty text, so it only holds until setTitleStr recentres the label.
        tileLabelWrap = new LabelWrapper(game, titleLabel,
                getTextXToCenter(DIALOGWIDTH, titleLabel), 550);

        backgroundPanel.addUiObject(tileLabelWrap);
    }

    public void setTitleStr(String tileStr){
        tileLabelWrap.getLabel().setText(tileStr);

        // Recentring needs the new text width, so the text is set first; the title then moves to y
        // 370.
        tileLabelWrap.setPoX(getTextXToCenter(DIALOGWIDTH, tileLabelWrap.getLabel()));
        tileLabelWrap.setPoY(370);
    }

    @Override
    public void setMessage(String s){
        messageWra.setText(s);
        backgroundPanel.makeItEmpty();
        backgroundPanel.addUiObject(tileLabelWrap);
        backgroundPanel.addUiObject(messageWra);
        backgroundPanel.addUiObject(closeButton);
    }

}
