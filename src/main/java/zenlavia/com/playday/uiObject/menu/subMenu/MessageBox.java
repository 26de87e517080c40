/*
 * Builds a speech-bubble box whose size follows its text. The constructor creates a nine-patch
 * bubble, a tail graphic and one label. setMessage measures the text at the maximum size and
 * clamps the height between minBoxHeight and maxBoxHeight. It then sizes the bubble around the
 * label and centers the label inside it.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class MessageBox extends UiObjectHolder {

	private LabelWrapper messageLabelWrap;
	
	/**
	 * These limits take effect at the next setMessage call. The label always uses the full width;
	 * only the height shrinks.
	 */
	private int maxBoxWidth = 560;
	private int maxBoxHeight = 360;
	private int minBoxHeight = 150;
	
	public MessageBox(FarmGame _game) {
		this(_game, null);
	}
	
	public void setMaxBoxHeight(int _maxBoxHeight) {
		maxBoxHeight = _maxBoxHeight;
	}
	
	public void setMaxBoxWidth(int _maxBoxWidth) {
		maxBoxWidth = _maxBoxWidth;
	}
	
	public MessageBox(FarmGame _game, ShadowLabel label) {
		super(_game, 0, 0, 2, 0, 0);
		
		MyNinePatch picBackground = new MyNinePatch(_game.getGraphicManager().getAltas(70).createSprite("ui-speech-bubble"), 32, 30, 27, 31);
		setupBackgroundGraphic(picBackground);
		
		setSize(100, 100);
		
		ShadowLabel messageLabel = null;
		
		if (label == null) {
			messageLabel = game.getLabelManager().getLabel(36, LabelManager.defaultColor);
		} else {
			messageLabel = label;
		}
		GraphicItem leg = new GraphicItem(_game, 0, 0);
		leg.setupGraphic(_game.getGraphicManager().getAltas(70).createSprite("ui-speech-a"));
		
		messageLabelWrap = new LabelWrapper(_game, messageLabel, 0, 0);
		messageLabelWrap.setTextBounding(true, false);
		messageLabelWrap.setLabelAlignment(1);
		// The tail sits at -48 in y, outside the bubble's own area.
		addUiObject(leg, 32, -48);
		addUiObject(messageLabelWrap, 0, 0);

	}
	
	public void setMessage(String _message) {
	
		// This first pass at full size only serves to measure the height of the wrapped text.
		messageLabelWrap.setSize(maxBoxWidth, maxBoxHeight);
		messageLabelWrap.setText(_message);
		
		float messageHeight = messageLabelWrap.getLabel().getTextBoundHeight() + 20;
		
		// Example: 80 pixels of text plus 20 padding gives 100, which is raised to 150; 500 pixels
		// gives 520, which is cut to 360.
		if (messageHeight > maxBoxHeight) {
			
			messageHeight = maxBoxHeight;
			
		} else if (messageHeight < minBoxHeight) {
			
			messageHeight = minBoxHeight;
		}
		
		messageLabelWrap.setSize(maxBoxWidth, (int) messageHeight);
		// The text is set again so the label lays it out in the final height.
		messageLabelWrap.setText(_message);
		
		// With the default limits and a 150 height, the box is 620 by 180, and the next line
		// places the label at (30, 15).
		setSize(messageLabelWrap.getWidth() + 60, messageLabelWrap.getHeight() + 30);
		
		messageLabelWrap.setPosition((width - messageLabelWrap.getWidth())*0.5f, (height - messageLabelWrap.getHeight())*0.5f, poX, poY);
	}
}
