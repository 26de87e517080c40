/*
 * Supplies the UI object lists for the bakery tutorial movies. The constructor builds one reusable
 * white shadowed label. Each public getter clears the shared list, sets the label to its localized
 * caption, centres it and adds it. Because the list and label are shared, calling one getter also
 * changes a list returned earlier.
 */
package tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import java.util.LinkedList;

import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UiObject;

public class BakeryTutorialAnimation {
	
	private LinkedList<UiObject> objects;
	private LabelWrapper descriptionWrap;
	private FarmGame game;
	
	public BakeryTutorialAnimation(FarmGame game) {
		this.game = game;
		objects = new LinkedList<UiObject>();
		setItem();
	}
	
	private void setItem() {
		ShadowLabel descriptionLabel = game.getLabelManager().getLabel(true, 2, Color.WHITE);
		descriptionWrap = new LabelWrapper(game, descriptionLabel, 0, 0);
	}
	
	private void setProductionAnimation() {
		objects.clear();
		descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.bakery.movie.bake"));
		// Centres the caption across a 690-wide area; a caption 290 wide gets x = (690 - 290) *
		// 0.5 = 200, with y fixed at 500.
		descriptionWrap.setPosition((690 - descriptionWrap.getLabel().getTextBounds().width)*0.5f, 500, 0, 0);
		objects.add(descriptionWrap);
	}
	
	private void setBuildingMovementAnimation() {
		objects.clear();
		descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.move.movie.organize"));
		descriptionWrap.setPosition((690 - descriptionWrap.getLabel().getTextBounds().width)*0.5f, 500, 0, 0);
		objects.add(descriptionWrap);		
	}
		
	public LinkedList<UiObject> getProductionObjectList() {
		setProductionAnimation();
		return objects;
	}
	
	public LinkedList<UiObject> getBuildingMovementObjectList() {
		setBuildingMovementAnimation();
		return objects;
	}
	
	
}
