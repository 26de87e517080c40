/*
 * Passes the text and style straight to ShadowLabel and adds no behaviour of its own.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class OutlineLabel extends ShadowLabel {
    public OutlineLabel(CharSequence text, Label.LabelStyle style) {
        super(text, style);
    }
}
