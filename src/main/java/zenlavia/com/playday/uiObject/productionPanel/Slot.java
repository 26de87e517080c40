/*
 * Shows one production cell: a 129-unit box sprite that holds either an item or a centered "empty"
 * text label. addItem attaches the item and centers it on the box. changePosition then puts the
 * box at the slot's position plus the given offset, and moves the glow, label, item and any
 * diamondButton relative to the box corner. detectTouch and testInside hit-test against the box
 * rectangle. update advances the item and a pulsing glow, which draw shows only while the help
 * effect is switched on.
 */
package zenlavia.com.playday.uiObject.productionPanel;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.BoundUiObjectHolder;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.UiObject;

// 製作欄的格子
public class Slot extends UiObject {
	private Sprite slotGraphic;
	private Sprite slotEffectGraphic;
	private BoundUiObjectHolder diamondButton;
	private boolean hasProduction; // 那个格子有无 isproduct
	private UiObject item;
	private boolean showEffect; // 显示光晕效果
	/**
	 * Either +1 or -1; it is the sign of the change that update applies to effectTime on each
	 * frame.
	 */
	private int dir; //特效方向
	private float effectTime; // 特效目前时间
	private float effectDuration; // 特效播放总时间
	private LabelWrapper emptyLabelWrap;

	public Slot(FarmGame vGame, int newPoX, int newPoY) {
		super(vGame, newPoX, newPoY);

		hasProduction = false;
		item = null;
		showEffect = false;
		dir = 1;
		// The label is sized 130 by 60, close to the 129-unit box, and changePosition centers it
		// on the box.
		emptyLabelWrap = new LabelWrapper(
				vGame,
				vGame.getLabelManager().getLabel(
						36,
						Color.WHITE
				)
				, 0, 0
		);
		emptyLabelWrap.setTextBounding(true, true);
		emptyLabelWrap.setLabelAlignment(Align.center);
		emptyLabelWrap.setSize(130, 60);
		emptyLabelWrap.setText(vGame.getResourceBundleHandler().getString("normalPhase.empty"));
		// This must run before addItem, changePosition, setSize or testInside, because each of
		// them reads slotGraphic.
		setupGraphic();
		effectTime = 0;
		effectDuration = 0.5f;

		// On this slot, a drag only returns true and moves nothing.
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
	}

	// 新增 item
	public void addItem(UiObject vItem, boolean newHasProduction) {
		item = vItem;
		if (item != null) {
			// The item gets the offset that centers it in the box, together with the box's current
			// corner. For example, a 99-wide item in the 129 box gets an x offset of 15.
			item.setPosition(
					(slotGraphic.getWidth() - item.getWidth()) * 0.5f,
					(slotGraphic.getHeight() - item.getHeight()) * 0.5f,
					slotGraphic.getX(),
					slotGraphic.getY());
			item.setUiParent(this);
		}
		hasProduction = newHasProduction;
	}

	public void changePosition(float changePoX, float changePoY) {

		slotGraphic.setPosition(
				(int)(poX + changePoX),
				(int)(poY + changePoY)
		);
		// The glow sprite is 1.16 times the slot size (129 * 1.16 = 149.64), so it is drawn half
		// the size difference (about 10.3 units) left of and below the slot.
		slotEffectGraphic.setPosition(
				slotGraphic.getX() - (slotEffectGraphic.getWidth() - slotGraphic.getWidth()) * 0.5f,
				slotGraphic.getY() - (slotEffectGraphic.getHeight() - slotGraphic.getHeight()) * 0.5f
		);
		emptyLabelWrap.setPosition(
				slotGraphic.getX() + (slotGraphic.getWidth() - emptyLabelWrap.getWidth()) * 0.5f,
				slotGraphic.getY() + (slotGraphic.getHeight() - emptyLabelWrap.getHeight()) * 0.5f
				, 0, 0
		);
		// The item and diamondButton are given the box corner, not poX/poY, so they follow the
		// box.
		if (item != null)
			item.changePosition(slotGraphic.getX(), slotGraphic.getY());
		if (diamondButton != null)
			diamondButton.changePosition(slotGraphic.getX(), slotGraphic.getY());
	}

	// 找到在摸那一个 UiObject
	public TouchAble detectTouch(int TouchX, int TouchY, int pointer, int button) {
		// On an occupied slot the hit is reported as the item itself, and the item's own
		// detectTouch is not consulted.
		if (testInside(TouchX, TouchY)) {
			if (item != null)
				return item;
			else
				return this;
		} else
			return null;

	}



	public void draw(Batch g, float parentAlpha) {

		slotGraphic.draw(g);
		if (showEffect)
			slotEffectGraphic.draw(g);

		if (item != null) {
			item.draw(g, parentAlpha);
			if (diamondButton != null)
				diamondButton.draw(g, parentAlpha);
		} else {
			// The empty label is drawn at alpha 1 whatever parentAlpha is, and only when there is
			// no item.
			emptyLabelWrap.draw(g, 1f);
		}
	}

	public Sprite getSlotGraphic() {
		return slotGraphic;
	}

	public boolean hasProduction() {
		return hasProduction;
	}

	public void setShowMarkHelpEffect(boolean Show) {
		showEffect = Show;
	}



	/**
	 * Only the sizes change here, so the glow and label stay where they were until changePosition
	 * runs again and recenters them.
	 */
	public void setSize(int newW, int newH) {
		slotGraphic.setSize(newW, newH);
		slotEffectGraphic.setSize(
				newW * 1.16f, newH * 1.16f
		);
	}

	// 设定 Slotr 的 Graphic
	public void setupGraphic() {
		slotGraphic = game.getGraphicManager().getAltas(78)
				.createSprite("ui-product-box");
		slotGraphic.setSize(129f, 129f);
		slotEffectGraphic = game.getGraphicManager().getAltas(78)
				.createSprite("production_slot_effect");
		slotEffectGraphic.setSize(149.64f,
				149.64f);
	}

	// 测试是否落于 Slot 上
	public boolean testInside(int testX, int testY) {
		// All four edges count as inside. For example, a box at x=100 with width 129 accepts x
		// from 100 through 229.
		if (testX >= slotGraphic.getX()
				&& testX <= (slotGraphic.getX() + slotGraphic.getWidth())
				&& testY >= slotGraphic.getY()
				&& testY <= (slotGraphic.getY() + slotGraphic.getHeight())) {
			return true;
		}
		return false;
	}

	public void update(float dt) {
		if (item != null) {
			item.update(dt);
		}
		// effectTime bounces between 0 and effectDuration (0.5 s). At each end it is clamped and
		// dir flips. While showEffect is false the timer does not move.
		if (showEffect) {
			effectTime += dt * dir;
			if (effectTime >= effectDuration) {
				effectTime = effectDuration;
				dir = -dir;
			} else if (effectTime <= 0) {
				effectTime = 0;
				dir = -dir;
			}
			// This maps time to brightness from 0.6 to 1.0. For example, 0.25 s gives
			// 0.25/0.5*0.4+0.6 = 0.8. The same value is used for alpha, so the glow also fades as
			// it dims.
			float brightness = effectTime / effectDuration * 0.4f + 0.6f;
			slotEffectGraphic.setColor(
					brightness, brightness, brightness, brightness);
		}
	}
}
