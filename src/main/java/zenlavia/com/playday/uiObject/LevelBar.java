/*
 * Draws an experience bar built from two nine-patches, plus a star button showing the level, an
 * experience label and ten marker lines. Each child is placed relative to the bar, so
 * changePosition hands it the bar's own origin plus the offset. update, draw and detectTouch walk
 * the same child list in insertion order. updateLevelThresholdUI reads the player's level and its
 * threshold data and places marker lines in proportion along the bar, rebuilding them only when
 * the level changes.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.LevelThresholdData;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class LevelBar extends PercentageBar {

	private Array<UiObject> subUiObjects, midLevelLines;
	private Button.ShakeButton star;
	private LabelWrapper levelLabelWrapper, expLabelWrapper;

	/**
	 * Level the marker lines were last built for; -1 forces a rebuild on the first call.
	 */
	private int thredholdCheckLevel = -1;
	private int barWidth;
	private int baseWidth;

	public LevelBar(FarmGame farmGame, int posX, int posY, int barWidth, int baseWidth) {
		super(farmGame, posX, posY, new MyNinePatch(farmGame.getGraphicManager().getAltas(69).findRegion("score_bar_a"), 40, 40, 0, 0), new MyNinePatch(farmGame.getGraphicManager().getAltas(69).findRegion("score_bar_b"), 15, 15, 0, 0));
		this.barWidth = barWidth;
		this.baseWidth = baseWidth;
		this.defineComponentPosition(0, 0, 33, 33, this.baseWidth, this.barWidth);
		
		subUiObjects = new Array<>(9);
		midLevelLines = new Array<>(10);

		star = new Button.ShakeButton(farmGame, 0, 0);
		star.setupGraphic(farmGame.getGraphicManager().getAltas(69).createSprite("score_star"));
		star.setPoY(-6);
		star.setPoX(- 30);

		ShadowLabel tempShadowLabel = farmGame.getLabelManager().getOutlineLabel(48, Color.WHITE);
		// The level label sits 5 units left of and below the star and is sized to it, so
		// single-row fitting shrinks long numbers to the star's width.
		levelLabelWrapper = new LabelWrapper(farmGame, tempShadowLabel, (int)(star.getPoX() - 5), (int)(star.getPoY() - 5));
		levelLabelWrapper.setTextBounding(true, true);
		levelLabelWrapper.setLabelAlignment(Align.center);
		levelLabelWrapper.setSize(star.getWidth(), star.getHeight());

		tempShadowLabel = farmGame.getLabelManager().getOutlineLabel(36, Color.WHITE);
		expLabelWrapper = new LabelWrapper(farmGame, tempShadowLabel, 0, -10);
		expLabelWrapper.setTextBounding(true, true);
		expLabelWrapper.setLabelAlignment(Align.center);
		// The experience text is fitted to the base width in a single row.
		expLabelWrapper.setSize(baseWidth, 50);
		
		TextureAtlas atlas = farmGame.getGraphicManager().getAltas(69);
		
		for (int i = 0; i < 10; i++) {
			GraphicItem newPiece = new GraphicItem(farmGame, 0, 0);
			newPiece.setupGraphic(atlas.createSprite("mid-level_line"));
			newPiece.setPoY(32);
			midLevelLines.add(newPiece);
		}

		// Insertion order sets draw order and touch priority: star, level label, experience label,
		// then the marker lines.
		subUiObjects.add(star);
		subUiObjects.add(levelLabelWrapper);
		subUiObjects.add(expLabelWrapper);

		int numberOfMidLevelLine = midLevelLines.size;
		for (int i = 0; i < numberOfMidLevelLine; i++) {
			// Lines start hidden until updateLevelThresholdUI shows the ones that have data.
			midLevelLines.get(i).setIsVisible(false);
			subUiObjects.add(midLevelLines.get(i));
		}

	}

	public void changePosition(float offsetX, float offsetY) {
		super.changePosition(offsetX, offsetY);

		int numberOfChildren = subUiObjects.size;
		for (int i = 0; i < numberOfChildren; i++) {
			// Children get the bar's absolute origin as their offset, so their own poX/poY are
			// relative to the bar.
			subUiObjects.get(i).changePosition(this.poX + offsetX, this.poY + offsetY);
		}
	}

	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		int numberOfChildren = subUiObjects.size;
		TouchAble result = null;
		for (int i = 0; i < numberOfChildren; i++) {
			// Returns the first child that claims the touch, and the bar itself is never reported.
			// The labels respond only in UI edit mode, since their constructor disables touch
			// otherwise.
			result = subUiObjects.get(i).detectTouch(x, y, pointer, button);
			if (result != null) return result;
		}

		return result;
	}

	public void update(float delta) {
		int numberOfChildren = subUiObjects.size;
		for (int i = 0; i < numberOfChildren; i++) {
			subUiObjects.get(i).update(delta);
		}
	}

	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		if(this.isVisible) {
			// Bar pieces are drawn first, so the children appear on top.
			int numberOfDirtyArea = this.components.length;
			for(int i = 0; i < numberOfDirtyArea; i++) {
				this.components[i].draw(batch);
			}

			int numberOfChildren = subUiObjects.size;
			for (int i = 0; i < numberOfChildren; i++) {
				subUiObjects.get(i).draw(batch, parentAlpha);
			}
		}
	}

	public void setExp(int currentExp, int requiredExp) {
		expLabelWrapper.setText(currentExp + "/" + requiredExp);
	}

	public void setLevel(int level) {
		levelLabelWrapper.setText(Integer.toString(level));
	}

	public void showAddExpEffect() {
		this.star.shakeOnceTime();
	}

	public Array<UiObject> getMidLevelLines() {
		return this.midLevelLines;
	}

	public int getStarScreenX() {
		return (int) (this.star.getPoX() + this.poX - 40);
	}

	public int getStarScreenY() {
		return (int) (this.star.getPoY() + this.poY);
	}

	public Button.ShakeButton getStar() {
		return this.star;
	}

	public void updateLevelThresholdUI() {
		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		
		if(playerInformationHolder.getLevel() == this.thredholdCheckLevel) return;
		
		// The level is cached before the early returns below, so a level with no threshold data is
		// not examined again until the level changes.
		this.thredholdCheckLevel = playerInformationHolder.getLevel();
		
		int length = this.midLevelLines.size;
		for(int i = 0; i < length; i++) {
			this.midLevelLines.get(i).setIsVisible(false);
		}
		
		WorldInformationHolder worldInformationHolder = game.getGameSystemDataHolder().getWorldInforHolder();
		int currentPlayerLevel = playerInformationHolder.getLevel();
		if(currentPlayerLevel < 1) return;
		
		Array<LevelThresholdData> levelThresholdData = playerInformationHolder.getLevelThresholdData(currentPlayerLevel);
		// At most ten thresholds can be shown; any more would make get(i) below throw.
		if(levelThresholdData == null || levelThresholdData.size <= 0) return;
		
		int threshold = worldInformationHolder.getReqLevelUpExp(currentPlayerLevel);
		int numberOfThresholds = levelThresholdData.size;
		for(int i = 0; i < numberOfThresholds; i++) {
			LevelThresholdData tempData = levelThresholdData.get(i);
			this.midLevelLines.get(i).setIsVisible(true);
			// X = fraction of the required exp × bar width, plus half the gap between base and
			// bar; e.g. threshold 250 of 1000, bar 360 and base 400 give 0.25 × 360 + 20 = 110.
			this.midLevelLines.get(i).setPoX((1.0f * tempData.threshold / threshold) * this.barWidth + 0.5f* (this.baseWidth - this.barWidth));
		}
	}
	
}
