/*
 * Shows one tutorial clip at a time inside a fixed 890 by 650 modal panel behind the gray layer.
 * showTutorialAnimation resets the timers and rebuilds the panel for the chosen type code, using
 * either a Spine skeleton with its animation or a self-running holder object, then opens the menu.
 * update advances the clock, applies the looping animation and reveals the tick button once the
 * clip length or resetTime has passed; until then detectTouch captures every touch. Closing fires
 * a one-shot listener and then a follow-up action for some types, such as opening the shop or the
 * first chicken ranch.
 */
package zenlavia.com.playday.tutorial.tutorialAnimation;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.menu.GeneralMenu;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class TutorialAnimationMenu extends GeneralMenu {

	public static final int MENUWIDTH = 890;
	public static final int MENUHEIGHT = 650;

	/**
	 * Type codes for showTutorialAnimation; the switch also handles the bare codes 8 to 13, where
	 * 8 and 9 equal the two mark-help constants and 10 to 13 have no constant.
	 */
	public static final int TUTORIAL001 = 0;
	public static final int TUTORIAL002 = 1;
	public static final int TUTORIAL003 = 2;
	public static final int TUTORIAL004 = 3;
	public static final int TUTORIAL005 = 4;
	public static final int TUTORIAL006 = 5;

	public static final int TUTORIAL008 = 6;
	public static final int TUTORIAL009 = 7;
	public static final int TUTO_MARK_HELP_CONST = 8;
	public static final int TUTO_MARK_HELP_PRO = 9;

	private FishTutorialAnimationHolder fishTutorialAnimationHolder;
	private LobsterTutorialAnimationHolder lobsterTutorialAnimationHolder;
	private FarmingTutorialAnimation farmingTutorialAnimation;

	/**
	 * Seconds since the clip started; lastTime holds the previous frame's value so apply fires
	 * only the events between the two.
	 */
	private float aniTime;
	private float lastTime;
	private Array<Event> events = new Array<Event>();

	protected Skeleton skeleton = null;
	protected SkeletonRenderer skeletonRenderer;
	protected Animation tutorialAnimation;

	private TitleBar titleBar;

	private AnimationActor animationActor;

	/**
	 * -1 means nothing has been shown yet, and open() refuses to open in that state.
	 */
	private int currentAnimationType = -1;

	/**
	 * Only used when there is no skeleton: seconds before the tick button appears for holder-based
	 * clips.
	 */
	private float resetTime = 1.5f;
	/**
	 * Stays false until the tick button is revealed; while false, the menu swallows all input.
	 */
	private boolean isAnimationFinished = false;

	private Button tickButton;

	/**
	 * One-shot callback, cleared after it runs on the next close.
	 */
	private TutorialAction closeMenuListener = null;

	/**
	 * Created lazily for types 12 and 13 and then kept, so update keeps resetting it on every loop
	 * of any skeleton clip.
	 */
	private HelpRequestTime helpRequestTime = null;

	public TutorialAnimationMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		// The origin is half of 890 by 650, so the menu scales and rotates about its centre.
		setOrigin(445, 325);
		setupPanel(backgroundPanel);

		skeletonRenderer = game.getSkeletonRenderer();
		animationActor = new AnimationActor(game, 0, 0);

		// Returns true on drag so drags over the menu are consumed and not passed to the game
		// behind it.
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}

		});
		addActor(backgroundPanel);
	}

	private void closeCallback() {
		switch (currentAnimationType) {
		// After the buy-chicken clip, the shop opens on list 1 with the chicken producer item made
		// focusable.
		case TUTORIAL004:
			game.getUiCreater().getShopMenu().setShopMenuItemFocusable("productproducer-01", 1);
			game.getUiCreater().getShopMenu().selectList(1);
			game.getUiCreater().getShopMenu().open();
			break;
		case TUTORIAL006:
			// open the first chicken ranch
			Iterator<Ranch> iterator = game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList()
					.iterator();
			while (iterator.hasNext()) {
				Ranch r = iterator.next();
				// Exact class comparison, so only a plain ChickenRanch matches. The down/up pair
				// at 0,0 simulates a tap that opens the first one found.
				if (r.getClass() == ChickenRanch.class) {
					r.handleTouchDown(0, 0);
					r.handleTouchUp(0, 0);
					break;
				}
			}
			break;
		}
	}

	private void setupPanel(Panel bgPanel) {
		UIUtil.setUpPanelBgB(game, bgPanel, MENUWIDTH, MENUHEIGHT, 840, 560);

		// set title bar
		titleBar = new TitleBar(game);
		{
			titleBar.setTitle(game.getResourceBundleHandler().getString("normalPhase.moreDiamond"));
			// Title is centred horizontally near the top edge at y 510.
			titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), MENUWIDTH), 510, 0, 0);
			bgPanel.addUiObject(titleBar);

		}

		// set tick button
		tickButton = new Button(game, UIUtil.getCenterX(182, MENUWIDTH), -80);
		{
			tickButton.setupGraphic(game.getGraphicManager().getAltas(69)
					.createSprite("button_done"));
			tickButton.addTouchHandler(new EventHandler() {

				@Override
				public boolean handleTouchDown(int x, int y) {
					tickButton.defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					// Acts only if the release ends a touch that stayed on the button. From fish
					// type 11 it moves to the lobster clip with no wait; otherwise it closes the
					// gray layer.
					if (tickButton.getState() == Button.TOUCHIN_STATE) {
						if (currentAnimationType == 11) {
							showTutorialAnimation(10, 0);
						} else {
							game.getUiCreater().getGrayLayer().close();
						}
					}
					tickButton.setState(Button.TOUCHOUT_STATE);
					return true;
				}

				@Override
				public boolean handleDrag(int x, int y) {
					tickButton.defaultHandleDrag(x, y);
					return true;
				}

			});

		}

	}

	/**
	 * Uses a 1.5 s delay before the tick button shows for holder clips.
	 */
	public void showTutorialAnimation(int type) {
		showTutorialAnimation(type, 1.5f);
	}

	public void showTutorialAnimation(int type, float resetTime) {
		currentAnimationType = type;
		isAnimationFinished = false;
		tickButton.setIsVisible(false);
		// Emptying the panel drops the previous clip's objects; the title, tick button and actor
		// are added back after the switch for every type.
		backgroundPanel.makeItEmpty();
		skeleton = null;
		aniTime = 0;
		lastTime = 0;
		this.resetTime = resetTime;

		switch (type) {
		case TUTORIAL001:
			// The skeleton data and animation index is not the type code: types 0, 1, 3, 4, 5, 6,
			// 7, 8, 12 and 13 use indices 0 to 9 in that order.
			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					0));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setX(170);
			skeleton.setY(100);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(0);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.farm.movie.harvest"));

			break;
		case TUTORIAL002:

			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					1));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setX(170);
			skeleton.setY(100);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(1);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.farm.movie.seed"));

			break;
		case TUTORIAL003:
			// Reads farmingTutorialAnimation, which only initialSetting assigns, so initialSetting
			// must run before this type is shown.
			backgroundPanel.replaceUiObjectList(farmingTutorialAnimation.getCropMultiplyList());
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.farm.movie.multiply"));
			break;
		case TUTORIAL004:
			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					2));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setX(100);
			skeleton.setY(100);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(2);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.ranch.movie.buyChicken"));

			break;
		case TUTORIAL005:
			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					3));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setX(100);
			skeleton.setY(100);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(3);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.ranch.movie.feed"));

			break;
		case TUTORIAL006:
			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					4));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setX(100);
			skeleton.setY(100);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(4);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.ranch.movie.collect"));

			break;
		case TUTORIAL008:

			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					5));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setX(100);
			skeleton.setY(100);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(5);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.bakery.movie.bake"));
			break;
		case TUTORIAL009:
			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					6));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setY(100);
			skeleton.setX(300);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(6);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.postbox.movie.help"));
			break;
		case 8:
			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					7));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setPosition(60, 100);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(7);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.nextPage.movie.next"));
			break;
		case 9:
		case 11:
			// Types 9 and 11 share one fish holder, built once and reset on each show so it
			// replays from the start.
			if (fishTutorialAnimationHolder == null) {
				fishTutorialAnimationHolder = new FishTutorialAnimationHolder(game);
			}
			fishTutorialAnimationHolder.reset();
			backgroundPanel.addUiObject(fishTutorialAnimationHolder);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.fish.movie.next"));
			break;
		case 10:
			if (lobsterTutorialAnimationHolder == null) {
				lobsterTutorialAnimationHolder = new LobsterTutorialAnimationHolder(game);
			}
			lobsterTutorialAnimationHolder.reset();
			backgroundPanel.addUiObject(lobsterTutorialAnimationHolder);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.fish.catchlobster.movie.next"));
			break;
		case 12:
			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					8));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setX(450);
			skeleton.setY(250);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(8);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.guild.movie.constructionHelp"));

			if (helpRequestTime == null) {
				helpRequestTime = new HelpRequestTime(game);

			}
			helpRequestTime.setText("-300 " + game.getResourceBundleHandler().getString("normalPhase.second"));
			helpRequestTime.setAppearTime(1.2f, 4.33f);
			// Places the countdown text beside the "300sec" bone, with the skeleton offset added.
			// For type 12 that is bone X + 450 + 50 and bone Y + 250 - 80.
			Bone spinePoint = skeleton.findBone("300sec");
			helpRequestTime.setPosition(spinePoint.getWorldX() + skeleton.getX() + 50, spinePoint.getWorldY() + skeleton.getY()
					- 80, 0, 0);

			backgroundPanel.addUiObject(helpRequestTime);

			break;
		case 13:
			skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(
					9));
			skeleton.setToSetupPose();
			skeleton.updateWorldTransform();
			skeleton.setX(450);
			skeleton.setY(250);
			tutorialAnimation = game.getGraphicManager().getTutorialAnimation(9);
			titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.guild.movie.productionHelp"));

			if (helpRequestTime == null) {
				helpRequestTime = new HelpRequestTime(game);

			}
			helpRequestTime.setText("-300 " + game.getResourceBundleHandler().getString("normalPhase.second"));
			helpRequestTime.setAppearTime(1.2f, 4.87f);
			spinePoint = skeleton.findBone("300sec");
			helpRequestTime.setPosition(spinePoint.getWorldX() + skeleton.getX() + 50, spinePoint.getWorldY() + skeleton.getY()
					- 60, 0, 0);

			backgroundPanel.addUiObject(helpRequestTime);

			break;
		}

		backgroundPanel.addUiObject(titleBar);

		// For holder and farming types skeleton is still null here, so the actor receives null.
		animationActor.setupActor(skeletonRenderer, skeleton);
		backgroundPanel.addUiObject(tickButton);
		backgroundPanel.addUiObject(animationActor);

		// Closes any other open menu and the shop first, so only this menu is shown.
		game.getUiCreater().closeMenu();
		game.getUiCreater().getShopMenu().close();
		open();
	}

	@Override
	public void open() {
		if (currentAnimationType == -1) {
			return;
		}
		// Closes any competing menu before marking this one open and putting the gray layer behind
		// it.
		closeOpponent();
		state = 1;
		setVisible(true);

		game.getUiCreater().getGrayLayer().open(this);
	}

	@Override
	public void close() {
		// Guard keeps close idempotent, so the listener and closeCallback fire once per open.
		if (state == 0) {
			return;
		}
		state = 0;
		setVisible(false);
		if (closeMenuListener != null) {
			closeMenuListener.callback();
			closeMenuListener = null;
		}
		closeCallback();

	}

	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		// Until the clip has finished, every touch, even outside the panel, is claimed, so the
		// player cannot dismiss it early.
		if (isAnimationFinished == false) {
			return this;
		}
		coor.set(x, y);
		parentToLocalCoordinates(coor);
		// The accepted area reaches 150 px past the right edge and 150 px below the bottom to
		// cover the tick button at y -80. Touches outside it return null and fall through.
		if (coor.x < 0 || coor.x > MENUWIDTH + 150 || coor.y < -150 || coor.y > MENUHEIGHT) {
			return null;
		}
		TouchAble t = tickButton.detectTouch((int) coor.x, (int) coor.y, pointer, button);
		if (t != null) {
			return t;
		}

		return this;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		lastTime = aniTime;
		aniTime += dt;
		if (skeleton != null) {
			events.clear();
			// Applies only the keys and events between lastTime and aniTime; the loop flag is
			// true, but aniTime is also reset below.
			tutorialAnimation.apply(skeleton, lastTime, aniTime, true, events, 1f, false, false);
			skeleton.updateWorldTransform();
			skeleton.update(dt);
			// Triggers once, on the first frame that reaches the clip length.
			if (isAnimationFinished == false && aniTime >= tutorialAnimation.getDuration()) {

				tickButton.setIsVisible(true);
				isAnimationFinished = true;

			}
			// Restarts from exactly 0 instead of carrying the overshoot. With a 3 s clip and
			// aniTime 3.02, both times become 0. The countdown text restarts with each loop.
			if (aniTime >= tutorialAnimation.getDuration()) {
				aniTime = lastTime = 0;
				if (helpRequestTime != null)
					helpRequestTime.resetTime();
			}
		} else {

			// With resetTime 0, as used when switching between fish and lobster, the tick button
			// appears on the first update.
			if (isAnimationFinished == false && aniTime >= resetTime) {
				tickButton.setIsVisible(true);
				isAnimationFinished = true;
			}
			// the fish and lobster tutorials take turns
			if (aniTime >= 15.8f && currentAnimationType == 11) {
				showTutorialAnimation(10, 0);
			} else if (aniTime >= 16.0f && currentAnimationType == 10) {
				showTutorialAnimation(11, 0);
			}
		}

		// The button is only updated while shown, so it does not react during playback.
		if (tickButton.isVisible()) {
			tickButton.update(dt);
		}

	}

	public void setCloseMenuListener(TutorialAction listener) {
		closeMenuListener = listener;
	}

	/**
	 * Dropping both holders makes the next fish or lobster show build fresh ones.
	 */
	public void disposeFishWorldAnimation() {
		fishTutorialAnimationHolder = null;
		lobsterTutorialAnimationHolder = null;
	}

	/**
	 * Must be called before type TUTORIAL003 is shown, since that case uses this object's crop
	 * list.
	 */
	public void initialSetting() {
		this.farmingTutorialAnimation = new FarmingTutorialAnimation(game);
	}
}
