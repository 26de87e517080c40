/*
 * One world object that owns touch handling for every expansion region. detectTouch picks the
 * locked region under the touched cell, and the touch handler then shows its overlay on press and,
 * on a release without a drag, either warns (level too low or land not connected) or opens the
 * expansion menu with the region's part cost. unlockCurrentRegion then unlocks that region, plays
 * the part and particle effects, records ownership, deducts the parts and logs a destruct action.
 */
package calnoNia.expansion;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Tile;
import calnoNia.WorldObject;

import java.util.LinkedList;

import tool.EventHandler;
import tool.TouchAble;

public class ExpansionRegionObject extends WorldObject {

	private int touchX;
	private int touchY;
	/**
	 * Players below this level get the "unlock.expansion" warning instead of the menu.
	 */
	private final int unlockLevel = 22;
	private ExpansionRegion currentTouchedRegion = null;
	private boolean isDrawOverlay = false;
	private LinkedList<ExpansionRegion> expansionRegions;

	public ExpansionRegionObject(final FarmGame game, int baseRowsize,
			int baseColumnsize, final int privotPoX, int privotPoY,
			LinkedList<ExpansionRegion> expansionRegions) {
		super(game);
		baseSize = new int[2];
		locationPoints = new int[3][2];
		baseSize[0] = baseRowsize;
		baseSize[1] = baseColumnsize;

		privotRowAndColumn = new int[2];
		this.expansionRegions = expansionRegions;

		// The pivot cell is taken from the pivot point shifted 96 pixels right; detectTouch
		// compares touched cells against it.
		privotRowAndColumn[0] = game
				.getConvertXYToRCTool()
				.convertXYToRowColumnOfWorld(
						(int) (privotPoX + 96.0F),
						privotPoY)[0];
		privotRowAndColumn[1] = game
				.getConvertXYToRCTool()
				.convertXYToRowColumnOfWorld(
						(int) (privotPoX + 96.0F),
						privotPoY)[1];

		setupLocationPoints(privotPoX, privotPoY);
		setLocationLevel(1);
		final ExpansionRegionObject object = this;
		// touchState is 1 after a press on a region, 3 after any drag and 2 after release, so only
		// a press released without dragging reaches the unlock checks.
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				if (currentTouchedRegion != null) {
					isDrawOverlay = true;
					touchState = 1;
				}
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				touchState = 3;
				return false;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if (touchState == 1 && currentTouchedRegion != null) {
					if (game.getGameSystemDataHolder()
							.getPlayerInformationHolder().getLevel() < unlockLevel) {

						int[] temp = game.getGameSystemDataHolder()
								.convertWorldToUi(touchX, touchY);
						game.getUiCreater()
								.getTopLayer()
								.showWarningMessage("unlock.expansion", "",
										temp[0], temp[1]);
					} else if (!currentTouchedRegion
							.isRegionConnectFarm(object.expansionRegions)) {

						int[] temp = game.getGameSystemDataHolder()
								.convertWorldToUi(touchX, touchY);
						game.getUiCreater()
								.getTopLayer()
								.showWarningMessage("landNeedConnect", "",
										temp[0], temp[1]);
					} else {
						game.getUiCreater()
								.getExpansionMenu()
								.open(0,
										currentTouchedRegion
												.getUnlockPartsNum());
					}
				}
				// Runs on every release: the overlay is hidden and a pending listener is called
				// once and then dropped.
				isDrawOverlay = false;
				touchState = 2;
				if (touchListener != null) {
					touchListener.callback();
					touchListener = null;
				}
				return true;
			}
		});
		// All three location points take the first corner of the region at list position 5, so the
		// list needs at least six regions.
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		int worldSimpleR = expansionRegions.get(5).getReionSimpleRow();
		int worldSimpleC = expansionRegions.get(5).getReionSimpleColumn();

		for (int i = 0; i < 3; i++) {
			locationPoints[i][0] = tiles[worldSimpleR][worldSimpleC].getPoX();
			locationPoints[i][1] = tiles[worldSimpleR][worldSimpleC].getPoY();

		}

	}

	/**
	 * Does nothing unless a region is selected and passes canUnlock. Each of the three part items
	 * is reduced by the unlock cost; a cost of 4 takes 4 of each. Effect delays are 0, 0.5 and 1
	 * (1/2f * i).
	 */
	public void unlockCurrentRegion() {
		if (currentTouchedRegion != null
				&& currentTouchedRegion.canUnlock(expansionRegions)) {
			currentTouchedRegion.unlock(expansionRegions);
			String[] assetIds = new String[] { "expansionparts-01",
					"expansionparts-02", "expansionparts-03" };
			int unlockCost = currentTouchedRegion.getUnlockPartsNum();
			Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
			int centerR = currentTouchedRegion.getCenterRow();
			int centerC = currentTouchedRegion.getCenterColumn();

			for (int i = 0; i < 3; i++) {
				game.getTweenEffectTool().addUseProduct(assetIds[i],
						tiles[centerR][centerC].getPoX(),
						tiles[centerR][centerC].getPoY(), unlockCost, 1 / 2f
								* i);
			}
			ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager()
					.getParticleEffect(2);
			if (particleEffect != null) {
				particleEffect.setPosition(tiles[centerR][centerC].getPoX(),
						tiles[centerR][centerC].getPoY());
				game.getTweenEffectTool()
						.addWorldParticleEffect(particleEffect);
			}

			game.getExpansionManager().setOwnExpansionSituation(
					currentTouchedRegion.getRegionIndex(), true);
			game.getAchievementHelper().addAchievementCount(
					"achievement-25", 1, true);
			// The action debug flag is true only around the three item deductions.
			game.getActionHandler().setActionDebugData_exten_expan(true);
			for (int i = 0; i < 3; i++) {
				game.getGameSystemDataHolder().getPlayerInformationHolder()
						.addItemAmount(assetIds[i], -unlockCost, false);
			}
			game.getActionHandler().setActionDebugData_exten_expan(false);
			// The action id joins the user id with the current time; the region id (index + 900)
			// is the target.
			game.getActionHandler().insertDestructAction(
					GameSetting.user_id + "" + FarmGame.currentTimeMillis(),
					currentTouchedRegion.getRegionId() + "", "None",
					game.getGameSystemDataHolder().getPlayerInformationHolder()
							.getWorldId(), "None");
		}
	}

	@Override
	public boolean isInsideArea(int poX, int poY, int areaWidth, int areaHeight) {
		return true;
	}

	/**
	 * Only cells with row at most the pivot row and column at least the pivot column are tested.
	 * The first region in list order that matches wins, and the selection is cleared beforehand,
	 * so a miss leaves no region selected.
	 */
	@Override
	public TouchAble detectTouch(int touchedX, int touchedY, int touchRow,
			int touchCloumn) {
		if (touchRow <= privotRowAndColumn[0]
				&& touchCloumn >= privotRowAndColumn[1]) {
			touchX = touchedX;
			touchY = touchedY;
			ExpansionRegion region;
			currentTouchedRegion = null;
			for (ExpansionRegion r : expansionRegions) {
				region = r.detectTouch(touchedX, touchedY, touchRow,
						touchCloumn);
				if (region != null) {
					currentTouchedRegion = region;
					return this;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Draws nothing but the selected region's overlay, and only while a press is held.
	 */
	@Override
	public void draw(Batch batch, float gameTime) {
		if (isDrawOverlay && currentTouchedRegion != null) {
			currentTouchedRegion.drawOverlay(batch);
		}
	}
}
