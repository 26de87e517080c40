package zenlavia.com.playday.uiObject;

import c.b.a.y.a.k.f;

/**
 * A label whose text bounds are its preferred width and height.
 */
public class ShadowLabel extends f{

	public ShadowLabel(CharSequence text, f.a_2 labelStyle) {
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
