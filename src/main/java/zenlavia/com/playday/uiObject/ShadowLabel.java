/*
 * A libGDX Label that reports its preferred width and height as text bounds, which are used to
 * centre text.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ShadowLabel extends Label{

	public ShadowLabel(CharSequence text, Label.LabelStyle labelStyle) {
		super(text, labelStyle);
	}
	
	public float getTextBoundWidth()
	{
		return getPrefWidth();
	}
	
	public float getTextBoundHeight()
	{
		return getPrefHeight();
	}
	
	

}
