/*
 * Plays one selected tutorial animation inside a fixed 890 by 650 panel with a title bar and a
 * done button that appears once playback is finished. showTutorialAnimation rebuilds the panel for
 * a type number, either as a Spine skeleton plus animation or as a prebuilt widget list or holder,
 * resets the timers and opens the menu. update then advances the skeleton animation, or for types
 * without one simply times against resetTime, and reveals the button when done. Closing runs a
 * one-shot listener and then a type-specific follow-up action, and types 10 and 11 hand over to
 * each other to form a loop.
 */
package tutorial.tutorialAnimation;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import farmGame.FarmGame;

import calnoNia.ranch.ChickenRanch;
import calnoNia.ranch.Ranch;

import tool.EventHandler;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.Button;
import uiObject.UIUtil;
import uiObject.menu.GeneralMenu;
import uiObject.menu.Panel;
import uiObject.menu.subMenu.TitleBar;

public class TutorialAnimationMenu extends GeneralMenu{
	/**
	 * Type numbers passed to showTutorialAnimation; TUTORIAL008 is 6 and TUTORIAL009 is 7, and
	 * types 8 to 11 are handled with literal numbers in the switch.
	 */
	public static final int TUTORIAL001 			= 0;
	public static final int TUTORIAL002 			= 1;
	public static final int TUTORIAL003 			= 2;
	public static final int TUTORIAL004 			= 3;
	public static final int TUTORIAL005 			= 4;
	public static final int TUTORIAL006 			= 5;
	public static final int TUTORIAL008				= 6;
	public static final int TUTORIAL009				= 7;

	/**
	 * Stays null until initialSetting runs, and TUTORIAL003 reads it, so initialSetting must be
	 * called before that type is shown.
	 */
	private FarmingTutorialAnimation farmingTutorialAnimation;

	protected Animation tutorialAnimation;
	/**
	 * Reused every frame and cleared before each apply, so it only ever holds the events fired
	 * during the current frame.
	 */
	private Array<Event> events = new Array<Event>();
	private AnimationActor animationActor;
	protected SkeletonRenderer skeletonRenderer;
	/**
	 * A null skeleton selects the timer-only branch in update.
	 */
	protected Skeleton skeleton = null;

	private TitleBar titleBar;
	private Button tickButton;

	private FishTutorialAnimationHolder fishTutorialAnimationHolder;
	private LobsterTutorialAnimationHolder lobsterTutorialAnimationHolder;
	/**
	 * -1 means no tutorial has been chosen yet; open ignores calls while it is -1.
	 */
	private int currentAnimationType = -1;

	/**
	 * Seconds since the last showTutorialAnimation call; lastTime keeps the previous frame's value
	 * so apply receives the interval between the two.
	 */
	private float aniTime;
	private float lastTime;
	private float resetTime = 1.5f;
	private boolean isAnimationFinished = false;
	public static final int MENUWIDTH = 890;
	public static final int MENUHEIGHT = 650;

	/**
	 * One-shot: it is cleared right after it fires in close.
	 */
	private TutorialAction closeMenuListener = null;
	
	public TutorialAnimationMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		this.backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		// Sets the origin to the panel centre, (445, 325).
		this.setOrigin(MENUWIDTH/2, MENUHEIGHT/2);
		this.setupPanel(this.backgroundPanel);
		this.skeletonRenderer = game.getSkeletonRenderer(); 
		this.animationActor = new AnimationActor(game, 0, 0);
		
		// Returns true for every drag, so drags on the menu are reported as handled.
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
		
		this.addActor(backgroundPanel);
	}

	private void setupPanel(Panel panel){
		// The inner area is 50 and 90 pixels smaller, giving 840 by 560.
		UIUtil.setUpPanelBgB(game, panel, MENUWIDTH, MENUHEIGHT, MENUWIDTH - 50, MENUHEIGHT - 90);
		
		titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("normalPhase.moreDiamond"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), MENUWIDTH), 510, 0, 0);
		panel.addUiObject(titleBar);
		
	
		// Centred for a width of 182 and placed at y -80, below the panel; detectTouch accepts y
		// down to -150 so the button stays reachable.
		tickButton = new Button(game, UIUtil.getCenterX(182, MENUWIDTH), -80);		
		tickButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_done"));
		tickButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				tickButton.defaultHandleTouchDown(x, y);
				return true;
			}
			@Override
			public boolean handleDrag(int x, int y) {
				tickButton.defaultHandleDrag(x, y);
				return true;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Acts only if the button is in state 1 at release, and sets state 2 afterwards in
				// every case.
				if(tickButton.getState() == 1){
					// From the fishing tutorial (11), the button moves on to lobster catching (10)
					// with a reset time of 0 instead of closing.
					if(currentAnimationType == 11){
						showTutorialAnimation(10, 0);
					}else{
						game.getUiCreater().getGrayLayer().close();
					}
				}
				tickButton.setState(2);
				return true;
			}
		});
	}

	public void initialSetting(){
		farmingTutorialAnimation = new FarmingTutorialAnimation(game);
	}

	@Override
	public void open() {
		// Does nothing until showTutorialAnimation has set a type.
		if(currentAnimationType != -1){
			closeOpponent();

			state = 1;
			setVisible(true);

			game.getUiCreater().getGrayLayer().open(this);
		}
	}

	@Override
	public void close() {
		// Makes repeated calls harmless, so the listener and closeCallback run once per opening.
		if (state == 0) return;

		state = 0;
		setVisible(false);
		
		// The listener runs before closeCallback, and it is nulled so a later close does not call
		// it again.
		if(closeMenuListener != null){
			closeMenuListener.callback();
			closeMenuListener = null;
		}

		closeCallback();
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		// While the animation is still playing, every point returns this menu, so it takes all
		// touches.
		TouchAble touchedObject = this;
		if(isAnimationFinished){
			touchedObject = null;
			coor.set(x, y);
			// Converts the parent coordinates into this menu's local space before the bounds
			// check.
			this.parentToLocalCoordinates(coor);
			
			// Inside the box x 0 to 1040 and y -150 to 650 the tick button gets first chance, then
			// the menu itself; outside it, null is returned.
			if(coor.x >= 0 && coor.x <= 1040 && coor.y >= -150 && coor.y <= MENUHEIGHT){
				touchedObject = tickButton.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
				
				if(touchedObject == null){
					touchedObject = this;
				}
			}else{
				touchedObject = null;
			}
		}
		return touchedObject;
	}
	
	public void setCloseMenuListener(TutorialAction closeMenuListener){
		this.closeMenuListener = closeMenuListener;
	}

	/**
	 * Drops both holders, so the next type 9, 10 or 11 builds new ones.
	 */
	public void disposeFishWorldAnimation(){
		fishTutorialAnimationHolder = null;
		lobsterTutorialAnimationHolder = null;
	}

	public void showTutorialAnimation(final int animationType){
		// Uses the default reset time of 1.5 seconds.
		showTutorialAnimation(animationType, 1.5f);
	}

	public void showTutorialAnimation(final int animationType, float resetTime){
		this.currentAnimationType = animationType;
		this.isAnimationFinished = false;
		this.tickButton.setIsVisible(false);
		// The panel is emptied, which is why the title, tick button and animation actor are added
		// again after the switch.
		backgroundPanel.makeItEmpty();

		// Clearing the skeleton makes non-skeleton types use the timer branch; tutorialAnimation
		// keeps its old value but is only read while a skeleton exists.
		this.skeleton = null;
		this.aniTime = 0;
		this.lastTime = 0;
		this.resetTime = resetTime;

		// Skeleton cases build a skeleton from one data index, set its setup pose and world
		// transform, position it, and load the animation at the same index: index equals type for
		// 0 and 1, and type minus 1 for types 3 to 8.
		switch(animationType){
			case TUTORIAL001:
				//animation for harvest tutorial
				this.skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(0));
				this.skeleton.setToSetupPose();
				this.skeleton.updateWorldTransform();
				this.skeleton.setX(170);
				this.skeleton.setY(100);

				this.tutorialAnimation = game.getGraphicManager().getTutorialAnimation(0);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.farm.movie.harvest"));
				
				break;
			case TUTORIAL002:
				//animation for seed tutorial
				this.skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(1));
				this.skeleton.setToSetupPose();
				this.skeleton.updateWorldTransform();
				this.skeleton.setX(170);
				this.skeleton.setY(100);

				this.tutorialAnimation = game.getGraphicManager().getTutorialAnimation(1);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.farm.movie.seed"));
				break;
			case TUTORIAL003:
				//animation for crop multiply tutorial
				backgroundPanel.replaceUiObjectList(farmingTutorialAnimation.getCropMultiplyList());
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.farm.movie.multiply"));
				break;
			case TUTORIAL004:
				//animation for buyChicken tutorial
				this.skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(2));
				this.skeleton.setToSetupPose();
				this.skeleton.updateWorldTransform();
				this.skeleton.setX(100);
				this.skeleton.setY(100);

				this.tutorialAnimation = game.getGraphicManager().getTutorialAnimation(2);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.ranch.movie.buyChicken"));
				break;
			case TUTORIAL005:
				//animation for feed tutorial
				this.skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(3));
				this.skeleton.setToSetupPose();
				this.skeleton.updateWorldTransform();
				this.skeleton.setX(100);
				this.skeleton.setY(100);

				this.tutorialAnimation = game.getGraphicManager().getTutorialAnimation(3);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.ranch.movie.feed"));
				break;
			case TUTORIAL006:
				//animation for collect egg tutorial
				this.skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(4));
				this.skeleton.setToSetupPose();
				this.skeleton.updateWorldTransform();
				this.skeleton.setX(100);
				this.skeleton.setY(100);

				this.tutorialAnimation = game.getGraphicManager().getTutorialAnimation(4);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.ranch.movie.collect"));
				break;
			case TUTORIAL008:
				//animation for bakery tutorial
				this.skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(5));
				this.skeleton.setToSetupPose();
				this.skeleton.updateWorldTransform();
				this.skeleton.setX(100);
				this.skeleton.setY(100);

				this.tutorialAnimation = game.getGraphicManager().getTutorialAnimation(5);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.bakery.movie.bake"));
				
				break;
			case TUTORIAL009:
				//animation for postbox help tutorial
				this.skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(6));
				this.skeleton.setToSetupPose();
				this.skeleton.updateWorldTransform();
				this.skeleton.setX(300);
				this.skeleton.setY(100);

				this.tutorialAnimation = game.getGraphicManager().getTutorialAnimation(6);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.postbox.movie.help"));
				break;
			case 8:
				//animation for next page tutorial
				this.skeleton = new Skeleton(game.getGraphicManager().getTutorialSkeletonData(7));
				this.skeleton.setToSetupPose();
				this.skeleton.updateWorldTransform();
				this.skeleton.setPosition(60, 100);

				this.tutorialAnimation = game.getGraphicManager().getTutorialAnimation(7);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.nextPage.movie.next"));
				break;
			case 9:
			case 11:
				//fishing tutorial
				if(fishTutorialAnimationHolder == null){
					fishTutorialAnimationHolder = new FishTutorialAnimationHolder(game);
				}

				fishTutorialAnimationHolder.reset();
				backgroundPanel.addUiObject(fishTutorialAnimationHolder);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.fish.movie.next"));
				break;
			case 10:
				//lobster catching tutorial
				if(lobsterTutorialAnimationHolder == null){
					lobsterTutorialAnimationHolder = new LobsterTutorialAnimationHolder(game);
				}

				lobsterTutorialAnimationHolder.reset();
				backgroundPanel.addUiObject(lobsterTutorialAnimationHolder);
				this.titleBar.setTitle(game.getResourceBundleHandler().getString("tutorial.fish.catchlobster.movie.next"));
				break;
			// Unknown types keep the previous title text and get an empty actor, and they finish
			// after resetTime.
			default:
				break;
		}




		backgroundPanel.addUiObject(this.titleBar);
		// Receives a null skeleton for the types that have none.
		animationActor.setupActor(skeletonRenderer, skeleton);
		backgroundPanel.addUiObject(this.tickButton);
		backgroundPanel.addUiObject(animationActor);

		// Closes the current menu and the shop menu before open, which also closes its opponent
		// and opens the gray layer.
		game.getUiCreater().closeMenu();
		game.getUiCreater().getShopMenu().close();
		open();
	}

	private void closeCallback(){
		// Follow-up after close: TUTORIAL004 opens the shop on list 1 with the named item
		// focusable; TUTORIAL006 simulates a tap at (0, 0) on the first ranch whose class is
		// exactly ChickenRanch, so subclasses are skipped.
		switch(currentAnimationType){
			case TUTORIAL004:
				game.getUiCreater().getShopMenu().setShopMenuItemFocusable("productproducer-01", 1);
				game.getUiCreater().getShopMenu().selectList(1);
				game.getUiCreater().getShopMenu().open();
				break;
			case TUTORIAL006:
				for(Ranch ranch : game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList()){
					if(ranch.getClass() == ChickenRanch.class){
						ranch.handleTouchDown(0, 0);
						ranch.handleTouchUp(0, 0);
						break;
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// lastTime is saved before aniTime advances, so apply gets the range (lastTime, aniTime]
		// for this frame.
		this.lastTime = this.aniTime;
		this.aniTime += delta;

		if(this.skeleton != null){
			this.events.clear();
			// Loop is true, so the animation keeps cycling after the button appears.
			tutorialAnimation.apply(this.skeleton, this.lastTime, this.aniTime, true, this.events);
			this.skeleton.updateWorldTransform();
			this.skeleton.update(delta);

			// For example, with a 4 second animation at 60 frames per second, the button appears
			// on the first frame where aniTime reaches 4.
			if(!this.isAnimationFinished && this.aniTime >= this.tutorialAnimation.getDuration()){
				this.tickButton.setIsVisible(true);
				this.isAnimationFinished = true;
			}
		}else{
			// With a reset time of 0, as passed by the loop switches, the button shows on the
			// first update.
			if(!this.isAnimationFinished && this.aniTime >= this.resetTime){
				this.isAnimationFinished = true;
				this.tickButton.setIsVisible(true);
			}

			// fishing and lobster tutorials alternate in a loop
			if(this.aniTime >= 15.8f && currentAnimationType == 11){
				showTutorialAnimation(10, 0);
			}else if(this.aniTime >= 16f && currentAnimationType == 10){
				showTutorialAnimation(11, 0);
			}
		}

		// The tick button is only updated while it is visible.
		if(this.tickButton.isVisible()){
			this.tickButton.update(delta);
		}
	}
}
