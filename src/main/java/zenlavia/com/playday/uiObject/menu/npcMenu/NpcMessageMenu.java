/*
 * Shows a message spoken by one of five NPCs, chosen by the index constants below. The constructor
 * preloads one Spine graphic per character; setMessage picks the graphic, places it and the
 * message box for that character, and selects NpcMenu's appearance variant, so it must run before
 * the menu is opened or drawn. Touches are turned into local coordinates and passed to the
 * background panel. close fires a one-shot tutorial listener.
 */
package zenlavia.com.playday.uiObject.menu.npcMenu;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.subMenu.MessageBox;

public class NpcMessageMenu extends NpcMenu {

	public static final int WRICKER = 0;
	public static final int JOHN = 1;
	public static final int DICKEY = 2;
	public static final int PETER = 3;
	public static final int FISHERMAN = 4;

	/**
	 * Horizontal offset of each character from the menu's x, indexed by the constants above.
	 */
	private int[] referPosX = new int[] { 0, 200, 200, 200, 200 };

	/**
	 * Message box position per character, as {x, y} pairs indexed by the same constants.
	 */
	private int[][] messageBoxReferPos = { { 380, 490 }, { 370, 350 }, { 370, 350 }, { 420, 400 }, { 340, 400 } };
	protected Panel backgroundPanel;
	private UISpineGraphic[] charGraphicBuffer;
	private MessageBox messageBox;

	private TutorialAction closeMenuListener = null;

	public NpcMessageMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		setSize(600, 600);
		// Pivot for the scale-up done in NpcMenu.showAppear, so the menu grows around this point.
		setOrigin(420, 350);
		setVisible(false);

		backgroundPanel = new Panel(this, (int) getWidth(), (int) getHeight());

		charGraphicBuffer = new UISpineGraphic[5];

		SkeletonData skeletonAsset = game.getGraphicManager().getSkeletonData("assets/Animation/scarecrow");
		Skeleton skeletonData = new Skeleton(skeletonAsset);
		// Only WRICKER gets two animations: NpcMenu's non-basic variant plays "start" (index 0)
		// once, then loops "talk" (index 1).
		com.esotericsoftware.spine.Animation[] animations = new com.esotericsoftware.spine.Animation[2];
		animations[0] = skeletonAsset.findAnimation("start");
		animations[1] = skeletonAsset.findAnimation("talk");

		charGraphicBuffer[WRICKER] = new UISpineGraphic(skeletonData, animations, game.getSkeletonRenderer());

		// Index 0 is built above and skipped by the loop.
		String[] spinePath = new String[] { "", "assets/character/npc-dorothy-talk", "assets/character/npc-penny-talk",
				"assets/character/npc-randy-talk", "assets/character/npc-fisherman-talk" };
		boolean[] aniLoop = new boolean[] { true, true, true, true, false };

		for (int i = 1; i < spinePath.length; i++) {
			skeletonAsset = game.getGraphicManager().getSkeletonData(spinePath[i]);
			skeletonData = new Skeleton(skeletonAsset);
			// With the values given, characters 1 to 3 are mirrored and the fisherman is not.
			skeletonData.setFlipX(aniLoop[i]);

			animations = new com.esotericsoftware.spine.Animation[1];
			animations[0] = skeletonAsset.findAnimation("talk");
			charGraphicBuffer[i] = new UISpineGraphic(skeletonData, animations, game.getSkeletonRenderer());
		}

		messageBox = new MessageBox(game, null);
		// Default placement; setMessage moves the box to the chosen character's spot.
		messageBox.setPosition(420, 400, 0, 0);

		// Larger screens allow a wider message box, 900 instead of 700.
		if (GameSetting.screenType == GameSetting.LARGESCREEN) {
			messageBox.setMaxBoxWidth(900);
		} else {
			messageBox.setMaxBoxWidth(700);
		}

		backgroundPanel.addUiObject(messageBox);

		addTouchHandler(new EventHandler() {

			// Returning true reports every drag over the menu as handled.
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}

		});

		addActor(backgroundPanel);
	}

	/**
	 * Unlike the parent version, this also closes the gray layer; open then reopens it for this
	 * menu, so the order of the two calls there matters.
	 */
	private void closeOpponent() {
		game.getUiCreater().getShopMenu().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getGrayLayer().close();
	}

	@Override
	public void close() {
		this.state = NEEDTODISAPPEAR_STATE;
		setVisible(false);

		// The listener is cleared after it runs, so each registration fires at most once.
		if (closeMenuListener != null) {
			closeMenuListener.callback();
			closeMenuListener = null;
		}
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
		// Converts the screen point into this menu's space, because backgroundPanel is positioned
		// relative to the menu.
		coor.set(screenX, screenY);
		parentToLocalCoordinates(coor);
		return backgroundPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);
	}

	@Override
	public void open() {
		closeOpponent();
		this.state = NEEDTOAPPEAR_STATE;
		setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
	}

	public void setCloseMenuListener(TutorialAction closeMenuListener) {
		this.closeMenuListener = closeMenuListener;
	}

	/**
	 * index must be 0 to 4, since every per-character array here has five entries.
	 */
	public void setMessage(int index, String message) {
		messageBox.setMessage(message);
		messageBox.setPosition(messageBoxReferPos[index][0], messageBoxReferPos[index][1], 0, 0);
		characterGraphic = charGraphicBuffer[index];
		// Only the x set here stays, because NpcMenu.showAppear rewrites the graphic's y in the
		// sliding variant.
		characterGraphic.setPosition((int) getX() + referPosX[index], (int) getY());

		// WRICKER uses the start-then-talk animation entrance; every other character slides up.
		if (index == WRICKER)
			isBasicAppearAni = false;
		else
			isBasicAppearAni = true;
	}
}
