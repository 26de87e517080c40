/*
 * Supplies the UI object lists for the ranch tutorial movies: buying, feeding and collecting. The
 * constructor builds a single white shadowed label. Each getter runs its matching set method,
 * which clears the shared list, puts that step's localized caption on the label, centres it and
 * adds it as the only entry.
 */
package tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import java.util.LinkedList;

import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UiObject;

public class RanchTutorialAnimation {

	/**
	 * Shared by all three getters, so every call returns this same instance with whatever the
	 * latest getter put in it.
	 */
	private LinkedList<UiObject> objects;
	private LabelWrapper descriptionWrap;
	private FarmGame game;
	
	public RanchTutorialAnimation(FarmGame game) {
		this.game = game;
		objects = new LinkedList<UiObject>();
		setItem();
	}
	
	private void setItem() {
		ShadowLabel descriptionLabel = game.getLabelManager().getLabel(true, 2, Color.WHITE);
		descriptionWrap = new LabelWrapper(game, descriptionLabel, 0, 0);
	}
	
	private void setBuyChickenAnimation() {
		// Clearing first keeps exactly one entry in the list, however many times the getters are
		// called.
		objects.clear();
		descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.ranch.movie.buyChicken"));
		// A caption 190 wide is placed at x = (690 - 190) * 0.5 = 250, with y fixed at 500.
		descriptionWrap.setPosition((690 - descriptionWrap.getLabel().getTextBounds().width)*0.5f, 500, 0, 0);
		objects.add(descriptionWrap);
	}
	
	private void setFeedChickenAnimation() {
		objects.clear();
		descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.ranch.movie.feed"));
		descriptionWrap.setPosition((690 - descriptionWrap.getLabel().getTextBounds().width)*0.5f, 500, 0, 0);
		objects.add(descriptionWrap);
	}
	
	private void setHarvestAnimation() {
		objects.clear();
		descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.ranch.movie.collect"));
		descriptionWrap.setPosition((690 - descriptionWrap.getLabel().getTextBounds().width)*0.5f, 500, 0, 0);
		objects.add(descriptionWrap);
	}
	
	public LinkedList<UiObject> getBuyChickenObjectList() {
		setBuyChickenAnimation();
		return objects;
	}
	
	public LinkedList<UiObject> getFeedChickenObjectList() {
		setFeedChickenAnimation();
		return objects;
	}
	
	public LinkedList<UiObject> getHarvestObjectList() {
		setHarvestAnimation();
		return objects;
	}
}
