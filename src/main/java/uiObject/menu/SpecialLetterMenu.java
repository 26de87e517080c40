/*
 * Shows a gift letter with a diamond reward. Setup builds a one-shot Spine "open" animation behind
 * a holder that contains a diamond icon, reward label, title, body, signature and claim button.
 * openWithData stores the reward and request, picks the texts by contentType, hides the holder and
 * replays the animation. update reveals the holder once that animation has finished. A claim plays
 * a diamond animation, closes the gray layer, records the completed request and removes the gift
 * box if one was given.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;

import calnoNia.building.SpecialGiftBox;

import service.LabelManager;

import tool.EventHandler;

import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.UIGraphicPartObject;
import uiObject.UISpineGraphic;
import uiObject.UIUtil;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;

public class SpecialLetterMenu extends GeneralMenu {
	private UiObjectHolder holder;
	private LabelWrapper diaNumLabelWrap;
	private LabelWrapper titleLabelWrap;
	private LabelWrapper desLetterWrap;
	private LabelWrapper signWrap;
	
	private UIGraphicPartObject graphicObject;
	
	private int diamondNum = 0;
	private String requestId;
	private SpecialGiftBox giftBox;
	private int contentType = 2;
	
	public final static int MENUWIDTH = 1280;
	public final static int MENUHEIGHT = 800;
	

	public SpecialLetterMenu(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		setVisible(false);
		setSize(MENUWIDTH, MENUHEIGHT);
		setScaleFitScreen(this.getWidth(), this.getHeight());
		makeItCenterToScreen(this.getWidth(), this.getHeight());
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		setupPanel(backgroundPanel);
		
		// Returns true for drags without acting on them.
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}
		});
		
		addActor(backgroundPanel);
	}

	private void setupPanel(Panel panel) {
		graphicObject = new UIGraphicPartObject(game, 0, 0);
		SkeletonData letterSkeletonData = game.getGraphicManager().getSkeletonData("assets/uiB/ui-gift-letter");
		Skeleton letterSkeleton = new Skeleton(letterSkeletonData);
		Animation[] animOpts = new Animation[] { letterSkeletonData.findAnimation("open") };
		
		UISpineGraphic uiGraphic = new UISpineGraphic(letterSkeleton, animOpts, game.getSkeletonRenderer());
		// Plays once, because update waits for isAnimationFinished before showing the letter
		// contents.
		uiGraphic.setIsAnimationLoop(false);
		graphicObject.setupGraphic(uiGraphic);
		graphicObject.setPosition(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f, 0, 0);
		panel.addUiObject(graphicObject);
		
		holder = new UiObjectHolder(game, 740, 5, 7, 500, 700);
		panel.addUiObject(holder);
		GraphicItem diamond = new GraphicItem(game, 0, 0);
		Sprite aSprite = game.getGraphicManager().getAltas(69)
				.createSprite("icon_diamond");
		diamond.setupGraphic(aSprite);
		holder.addUiObject(diamond, 350, 135);
		
		// add claim button
		final LabelButton claimButton = LabelButton.createBt(game, 300, 100, 0);
		claimButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.claim"));
		
		claimButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				claimButton.defaultHandleTouchDown(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				claimButton.defaultHandleDrag(screenX, screenY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				// A reward is given only when the button state is 1 and diamonds remain.
				// diamondNum is reset to 0 just below, so a second tap gives nothing until
				// openWithData sets a new amount.
				if (claimButton.getState() == 1 && diamondNum > 0) {
					game.getActionHandler().setActionDebugData_exten(true);
					
					// The animation starts at the diamond icon's position inside the holder, 50
					// higher.
					game.getTweenEffectTool().addDiamondAnimationUI((int) (holder.getPoX() + diamond.getPoX()),
							(int) (holder.getPoY() + diamond.getPoY() + 50), diamondNum);
					
					diamondNum = 0;
					game.getUiCreater().getGrayLayer().close();
					game.getActionHandler().setActionDebugData_exten(false);
					
					// Records the completed request after the gray layer is closed.
					game.getActionHandler().insertCompleteRequestAction(requestId);
					
					// A null gift box is allowed; the reward is still granted.
					if (giftBox != null) {
						giftBox.callToRemove();
					}
				}
				// Set to 2 after every release, whether or not a reward was given.
				claimButton.setState(2);
				return true;
			}
		});
		
		holder.addUiObject(claimButton, 
				UIUtil.getCenterX(claimButton.getWidth(), holder.getWidth()), 0);
		
		diaNumLabelWrap = new LabelWrapper(game,
				game.getLabelManager().getLabel(false, 100, LabelManager.defaultColor), 0, 0);
		
		titleLabelWrap = new LabelWrapper(game,
				game.getLabelManager().getLabel(false, 100, LabelManager.defaultColor), 0, 0);
		titleLabelWrap.setTextBounding(true, true);
		titleLabelWrap.setSize(420, 70);
		titleLabelWrap.setFlows(false, false, false, false);
		
		desLetterWrap = new LabelWrapper(game,
				game.getLabelManager().getLabel(false, 3), 0, 0);
		desLetterWrap.setTextBounding(true, false);
		desLetterWrap.setSize(435, 361);
		desLetterWrap.setFlows(false, false, false, false);
		
		signWrap = new LabelWrapper(game,
				game.getLabelManager().getLabel(false, 3), 0, 0);
		
		// The reward text sits 70 left of the diamond icon and 20 higher on y.
		holder.addUiObject(diaNumLabelWrap, (int) diamond.getPoX() - 70, (int) diamond.getPoY() + 20);
		holder.addUiObject(titleLabelWrap, UIUtil.getCenterX(titleLabelWrap.getWidth(), holder.getWidth()), 600);
		holder.addUiObject(desLetterWrap, UIUtil.getCenterX(desLetterWrap.getWidth(), holder.getWidth()), 260);
		holder.addUiObject(signWrap, 30, 130);
	}

	/**
	 * contentType 1 and 3 have their own texts; any other value, including the default 2, shows
	 * the announcement.
	 */
	public void openWithData(int diamondNum, String requestId, SpecialGiftBox giftBox, int contentType) {
		this.diamondNum = diamondNum;
		this.requestId = requestId;
		this.giftBox = giftBox;
		this.contentType = contentType;
		diaNumLabelWrap.setText("+" + diamondNum);
		// Hides the contents and replays animation 0, the only one passed in ("open"), so the
		// letter unfolds before its text appears.
		holder.setIsVisible(false);
		((UISpineGraphic) graphicObject.getUIGraphicPart()).setAnimation(0);
		if (contentType == 1) {
			// Valentine's day
			titleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.vday.header"));
			desLetterWrap.setText(game.getResourceBundleHandler().getString("ui.vday.body"));
			signWrap.setText(game.getResourceBundleHandler().getString("ui.vday.signature"));
		} else if (contentType == 3) {
			// apology letter
			titleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.sorry.header"));
			desLetterWrap.setText(game.getResourceBundleHandler().getString("ui.sorry.body"));
			signWrap.setText(game.getResourceBundleHandler().getString("ui.sorry.signature"));
		} else {
			// announcement
			titleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.announce.header"));
			desLetterWrap.setText(game.getResourceBundleHandler().getString("ui.announce.body"));
			signWrap.setText(game.getResourceBundleHandler().getString("ui.announce.signature"));
		}
		// Refreshes the holder layout after the label texts have changed.
		holder.updateStructure();
		open();
	}
	
	/**
	 * Polls the animation only while the holder is hidden. Once shown, the holder stays visible
	 * until the next openWithData.
	 */
	@Override
	public void update(float delta) {
		super.update(delta);
		if (!holder.isVisible()) {
			holder.setIsVisible(((UISpineGraphic) graphicObject.getUIGraphicPart()).isAnimationFinished());
		}
	}
}
