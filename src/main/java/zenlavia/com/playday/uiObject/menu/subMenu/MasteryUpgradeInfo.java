/*
 * Shows one mastery reward tile: a row of stars for the required level, a target picture, a bonus
 * icon and a percentage label, all grayed out while locked. reset() swaps the pictures and fills
 * the five pieces of popup text for the given bonus type. checkLock() decides whether draw()
 * applies the gray shader. Pressing the tile joins the text pieces and asks the top UI layer to
 * show them near the touch, and releasing it cancels that popup. reset() has to run before the
 * first touch, because the touch handler compares currentTye.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class MasteryUpgradeInfo extends TransUiObjectHolder {
	
	/**
	 * These are the four bonus types reset() handles. They are compared with equals, so any other
	 * string leaves the pictures and the head, middle and tail text unchanged.
	 */
	public static final String BEEHIVE_BONUS = "pcs";
	public static final String COIN_BONUS = "coin";
	public static final String EXP_BONUS = "exp";
	public static final String TIME_BONUS = "time";
	
	private GraphicItem targetImg;
	private GraphicItem bounsImg;
	private LabelWrapper bonusLabelWrap;
	
	/**
	 * Mastery level this tile stands for; it sets how many stars are drawn and is the threshold
	 * checkLock compares against.
	 */
	private int level;
	
	private boolean isLock = true;
	
	/**
	 * Bonus type from the last reset, used to skip reloading the coin and exp graphics when the
	 * same type comes again.
	 */
	private String currentTye = null;
	
	/**
	 * Popup text in display order: head, item name, middle, bonus number, tail. reset fills
	 * indexes 1 and 3 on every call, and 0, 2 and 4 only inside the type branches.
	 */
	private String[] infoStr = new String[5];
	
	/**
	 * Kept so the anonymous handler can reach the tile, since inside it this refers to the
	 * handler.
	 */
	private MasteryUpgradeInfo self;
	
	public MasteryUpgradeInfo(FarmGame _game, int _poX, int _poY, int _layer,
			int _width, int _height, int _level) {
		
		super(_game, _poX, _poY, 6, _width, _height);
		self = this;
		level = _level;
		
		setupHolder();
		setIsButton(true);
		setCanTransform(true);
		
		addTouchHandler(new EventHandler() {

			public boolean handleTouchDown(int poX, int poY) {
				
				self.defaultHandleTouchDown(poX, poY);
				
				// Beehive tiles show no popup, since their branch fills no head, middle or tail
				// text.
				if (!currentTye.equals(BEEHIVE_BONUS)) { // not beehive
				
					String infoStrSum = "";
					// Pieces are joined in index order, each followed by one space, so the result
					// always ends with a space.
					for (int i = 0; i<5; i++) {
						infoStrSum += infoStr[i] + " ";
					}
					
					// The popup is placed at the touch point shifted by -180 in x and +100 in y.
					_game.getUiCreater().getTopLayer().forceToDrawInfo(infoStrSum, poX-180, poY+100);
				}
				
				return true;
			}

			public boolean handleTouchUp(int poX, int poY) {
				
				// Release always sets the touched-out state and removes the popup, wherever the
				// finger ends.
				self.setState(TOUCHOUT_STATE);
				_game.getUiCreater().getTopLayer().cancelDrawInfo();
				
				return true;
			}

			public boolean handleDrag(int poX, int poY) {
				
				self.defaultHandleDrag(poX, poY);
				return true;
			}

			
			
		});
	}
	
	
	private void setupHolder() {
		
		MyNinePatch pic = new MyNinePatch(game.getGraphicManager().getAltas(79).findRegion("bg"), 0, 0, 0, 0);
		setupBackgroundGraphic(pic);
		
		targetImg = new GraphicItem(game, 0, 0);
		targetImg.setupGraphic(game.getGraphicManager().getAltas(79).createSprite("truck_icon"));
		
		bounsImg = new GraphicItem(game, 0, 0);
		bounsImg.setupGraphic(game.getGraphicManager().getAltas(79).createSprite("icon_coin"));
		
		OutlineLabel labelTemp = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
		bonusLabelWrap = new LabelWrapper(game, labelTemp, 0, 0);
		
		addUiObject(targetImg, 140, 20);
		addUiObject(bounsImg, 70, 70);
		addUiObject(bonusLabelWrap, 20, 100);
		
		// Stars sit 50 pixels apart starting at x=20, so level 3 places them at 20, 70 and 120.
		for (int i = 0; i<level; i++) {
			GraphicItem starItem = new GraphicItem(game, 0, 0);
			starItem.setupGraphic(game.getGraphicManager().getAltas(79).createSprite("machine_star_on"));
			addUiObject(starItem, 20+i*50, 12);
		}
	}
	
	
	public void checkLock(int _level) {
		
		// The tile is locked only when the given level is below its own: a level 3 tile is locked
		// for 2 and unlocked for 3 or more.
		if (_level < level) {
			isLock = true;
		} else {
			isLock = false;
		}
	}


	@Override
	public void draw(Batch _batcher, float parentAlpha) {
		
		if (isLock) {
			// The gray shader covers the background and every child drawn by super.draw. Setting
			// it back to null returns later draws in the same batch to the default shader.
			_batcher.setShader(game.getGrayColorShader());
			super.draw(_batcher, parentAlpha);
			_batcher.setShader(null);
			
		} else {
			super.draw(_batcher, parentAlpha);	
		}
	}


	public void reset(String itemName, String bonusType, int bonus, int beehiveStage) {
		
		// Visibility is restored first because an earlier beehive reset hides these two.
		bounsImg.setIsVisible(true);
		bonusLabelWrap.setIsVisible(true);
		
		bonusLabelWrap.setText("+"+Integer.toString(bonus) + "%");
		
		infoStr[1] = game.getResourceBundleHandler().getString("worldObject."+itemName+".name");
		infoStr[3] = Integer.toString(bonus);
		
		// Coin and exp graphics and text are reloaded only when the type changes; a repeat call
		// updates just the item name, the bonus number and the label.
		if (bonusType.equals(COIN_BONUS) && !bonusType.equals(currentTye)) {
			
			targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("truck_icon"));
			targetImg.setPosition(140, 20, 0, 0);
			targetImg.setSize(128, 128);
			bounsImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("icon_coin"));
			
			infoStr[0] = game.getResourceBundleHandler().getString("ui.mastery.coin.head");
			infoStr[2] = game.getResourceBundleHandler().getString("ui.mastery.coin.middle");
			infoStr[4] = game.getResourceBundleHandler().getString("ui.mastery.coin.tail");			
			
		} else if (bonusType.equals(EXP_BONUS) && !bonusType.equals(currentTye)) {
			
			targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("truck_icon"));
			targetImg.setPosition(140, 20, 0, 0);
			targetImg.setSize(128, 128);
			bounsImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("score_star"));
			
			infoStr[0] = game.getResourceBundleHandler().getString("ui.mastery.xp.head");
			infoStr[2] = game.getResourceBundleHandler().getString("ui.mastery.xp.middle");
			infoStr[4] = game.getResourceBundleHandler().getString("ui.mastery.xp.tail");	
			
		} else if (bonusType.equals(TIME_BONUS)) {
			
			targetImg.replaceGraphic(game.getGraphicManager().getItemGraphic(itemName));
			targetImg.setPosition(140, 20, 0, 0);
			targetImg.setSize(128, 128);
			bounsImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("time_icon"));
			bonusLabelWrap.setText(bonus+"%");
			
			infoStr[0] = game.getResourceBundleHandler().getString("ui.mastery.speed.head");
			infoStr[2] = game.getResourceBundleHandler().getString("ui.mastery.speed.middle");
			infoStr[4] = game.getResourceBundleHandler().getString("ui.mastery.speed.tail");			
			
		} else if (bonusType.equals(BEEHIVE_BONUS)) {
			
			// Each stage picture gets its own x offset. A stage outside 0 to 2 keeps whatever
			// target picture was already there.
			if (beehiveStage==0) {
				
				targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("Beehive_Tree_lv1"));
				targetImg.setPosition(40, 20, 0, 0);
				
			} else if (beehiveStage==1) {
				
				targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("Beehive_Tree_lv2"));
				targetImg.setPosition(20, 20, 0, 0);
				
			} else if (beehiveStage==2) {
				
				targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("Beehive_Tree_lv3"));
				targetImg.setPosition(-5, 20, 0, 0);
				
			}
			
			bounsImg.setIsVisible(false);
			bonusLabelWrap.setIsVisible(false);
		}
		
		// Recorded after the branches so the next call compares against this call's type.
		currentTye = bonusType;
		
	}
}
