/*
 * Draws a speech bubble: a nine-patch background, a tail sprite below it and a message label
 * centred inside. setMessage wraps the text to at most maxBoxLength, resizes the bubble around the
 * wrapped text and recentres the label.
 */
package uiObject.menu.subMenu;

import farmGame.FarmGame;
import farmGame.GameSetting;

import service.LabelManager;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;

public class MessageBox extends UiObjectHolder{

	private LabelWrapper messageLabelWrap;
	private int maxBoxLength=800;
	public MessageBox(FarmGame game,ShadowLabel messageLabel) {
		super(game, 0, 0, 2, 0, 0);
		
		setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("ui-speech-bubble"), 
				32, 30, 27, 31));
		setSize(100, 100);
		
		// A null label argument gets a default label from the label manager.
		ShadowLabel label=messageLabel==null? game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor):messageLabel;
		
		
		GraphicItem bubbleTail=new GraphicItem(game, 0, 0);
		bubbleTail.setupGraphic(game.getGraphicManager().getAltas(70).createSprite("ui-speech-a"));
		
		messageLabelWrap=new LabelWrapper(game, label, 0, 0);
		
		addUiObject(bubbleTail, 32, -48);
		addUiObject(messageLabelWrap, 0, 0);
		
	}
	public MessageBox(FarmGame game) {
		this(game,null);
		
	}

	public void setMessage(String message){
		int wordwidth=24;
		// Language type 1 uses a wider per-character width when wrapping.
		if(GameSetting.languageType==1){
			wordwidth=44;
		}
		String boundString=game.getResourceBundleHandler().getBoundString(message, maxBoxLength, 30, wordwidth);
		messageLabelWrap.getLabel().setText(boundString);
		// Bubble is the text block plus 60 px wide and 100 px tall: a 300 by 40 block gives a 360
		// by 140 bubble with the label at (30, 50).
		setSize((int)messageLabelWrap.getLabel().getTextBoundWidth()+60, (int)messageLabelWrap.getLabel().getTextBoundHeight()+100);
		
		messageLabelWrap.setPosition(
				(width-messageLabelWrap.getLabel().getTextBoundWidth())*0.5f, (height-messageLabelWrap.getLabel().getTextBoundHeight())*0.5f, 
				poX, poY);
	}
	
	
	
	/**
	 * Only later setMessage calls use the new length; the current text is not rewrapped.
	 */
	public void setMaxBoxLength(int length){
		maxBoxLength=length;
	}
	
	
}
