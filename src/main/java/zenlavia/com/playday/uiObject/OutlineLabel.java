package zenlavia.com.playday.uiObject;

import c.b.a.y.a.k.Label;

/**
 * Adds no behaviour; text and style pass straight to ShadowLabel.
 */
public class OutlineLabel extends ShadowLabel {
    public OutlineLabel(CharSequence text, Label.LabelStyle style) {
        super(text, style);
    }
}
