/*
 * Draws the loading screen as a single scene2d actor in two phases. First it shows a company logo
 * sprite for about three seconds of accumulated frame time. During that time the logo is tinted
 * from black to white and back, and the logo sound plays once. After that it draws a sky
 * background, a looping Spine skeleton animation and a nested LoadingBar actor that holds a
 * percentage bar and an animated status label. Callers poll isShowingLogo to learn which phase is
 * active and push progress through setLoadingProgress, which goes straight to the bar. Both the
 * drawer and the bar fetch the same loading atlas from the game's asset manager, so it must
 * already be loaded when this is constructed.
 */
package zenlavia.com.playday.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.PercentageBar;
import zenlavia.com.playday.uiObject.ShadowLabel;

/**
 * drawer for loading screen
 */
public class LoadingScreenDrawer extends Actor {
	private Sprite cLogo;
	private FarmGame game;
	private LoadingBar loadingBar;
	private Group loadingBarHolder;

	private Sprite sky;
	private Skeleton earthSkeleton;
	private AnimationState earthAnimationState;
	private SkeletonRenderer skeletonRenderer;
	private boolean isStarted = false;
	private boolean isShowingCLogo = true;
	private boolean isPlayLogoSound = true;
	/**
	 * Seconds of frame delta summed by draw once the first four frames have passed; drives the
	 * logo timeline.
	 */
	private float time;
	private int frameCount = 0;

	public LoadingScreenDrawer(FarmGame game) {
		this.game = game;
		this.isShowingCLogo = true;
		this.isPlayLogoSound = true;
		skeletonRenderer = new SkeletonRenderer();
		// The earth skeleton is rendered with premultiplied alpha, which is why draw switches the
		// batch blend function around it.
		skeletonRenderer.setPremultipliedAlpha(true);
		setupGraphic();
	}

	/**
	 * setup graphic 
	 */
	private void setupGraphic() {
		loadingBar = new LoadingBar(game, GameSetting.screenWidth, GameSetting.screenHeight);

		loadingBarHolder = new Group();
		loadingBarHolder.setSize(GameSetting.screenWidth, GameSetting.screenHeight);
		loadingBarHolder.setOrigin(Align.bottom);
		loadingBarHolder.addActor(loadingBar);
		// Scaled about the bottom-centre origin by screenHeight/800, so on a 1600-high screen the
		// bar is drawn twice as large while staying anchored at the bottom edge.
		loadingBarHolder.setScale(GameSetting.screenHeight / 800f);

		TextureAtlas loadAtlas = game.getAssetManager().get("assets/loadingScreen/load" + ".txt", TextureAtlas.class);
		SkeletonData loadingSkeletonData = game.getAssetManager().get("assets/loadingScreen/load", SkeletonData.class);
		earthSkeleton = new Skeleton(loadingSkeletonData);
		earthAnimationState = new AnimationState(new AnimationStateData(loadingSkeletonData));
		// Track 0 loops the animation named "animation"; draw advances it each frame.
		earthAnimationState.setAnimation(0, "animation", true);

		// Root bone scaled by screenHeight/1200, e.g. 0.6 on a 720-high screen, and the skeleton
		// is placed at the screen centre.
		earthSkeleton.getRootBone().setScale(GameSetting.screenHeight / 1200f);
		earthSkeleton.setPosition(GameSetting.screenWidth * 0.50f, GameSetting.screenHeight * 0.50f);

		this.sky = new Sprite(loadAtlas.findRegion("sky"));
		this.sky.setSize(GameSetting.screenWidth, GameSetting.screenHeight);
		// Logo scale relative to an 1100-unit-wide layout; on a 2200-wide screen the logo is drawn
		// at twice its region size.
		float ratio = GameSetting.screenWidth / (1100f);

		this.cLogo = loadAtlas.createSprite("company_logo");
		this.cLogo.setSize(this.cLogo.getWidth() * ratio, cLogo.getHeight() * ratio);
		// Centred on screen, with the coordinates truncated to whole pixels by the int casts.
		this.cLogo.setPosition((int) ((GameSetting.screenWidth - cLogo.getWidth()) * 0.5f), (int) ((GameSetting.screenHeight - cLogo.getHeight()) * 0.50f));
		// Starts fully black; draw brightens it to white at 0.5 s.
		this.cLogo.setColor(0f, 0f, 0f, 1f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Time is not accumulated for the first four frames (frameCount 0 to 3), so the logo
		// timeline starts from the fifth frame.
		if (frameCount > 3) {
			time += Gdx.graphics.getDeltaTime();
		}
		frameCount++;

		// Logo phase: black until 0.5 s, white from 0.5 s to 2.5 s, then black again until 3 s,
		// when the phase ends for good because nothing sets the flag back. Colour changes show on
		// the next frame, since the sprite is drawn before these checks.
		if (isShowingCLogo) {
			cLogo.draw(batch);
			if (time >= 3f) {
				isShowingCLogo = false;
			} else if (time >= 2.5f) {
				cLogo.setColor(0f, 0f, 0f, 1f);
			} else if (time >= 0.5f) {
				cLogo.setColor(1f, 1f, 1f, 1f);
				// The flag lets the sound play only once, on the first frame that reaches the
				// white stage.
				if (isPlayLogoSound) {
					isPlayLogoSound = false;
					game.getSoundManager().play(SoundManager.FarmSound.LOGO_SOUND);
				}
			}
		} else {
			sky.draw(batch);

			// Switch to premultiplied-alpha blending for the skeleton, then restore standard alpha
			// blending so the loading bar that follows blends normally.
			batch.setBlendFunction(GL30.GL_ONE, GL30.GL_ONE_MINUS_SRC_ALPHA);
			// Advances, applies and poses the skeleton using the raw frame delta, not the delayed
			// time counter.
			earthAnimationState.update(Gdx.graphics.getDeltaTime());
			earthAnimationState.apply(earthSkeleton);
			earthSkeleton.updateWorldTransform();
			skeletonRenderer.draw(batch, earthSkeleton);
			batch.setBlendFunction(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA);
			// The holder applies its scale when drawing the bar, always with full alpha regardless
			// of parentAlpha.
			loadingBarHolder.draw(batch, 1f);
		}

	}

	/**
	 * True until the logo timeline passes 3 s; after that it stays false.
	 */
	public boolean isShowingLogo() {
		return isShowingCLogo;
	}

	/**
	 * Forwards the value unchanged to the bar's percentage.
	 */
	public void setLoadingProgress(float value) {
		loadingBar.getPercentageBar().setPercentage(value);
	}

	/**
	 * loading bar
	 *
	 */
	private static class LoadingBar extends Actor {
		/**
		 * Holds the status label and the progress bar, positioned for a full-screen parent; the
		 * label cycles trailing dots every 0.2 s.
		 */
		private PercentageBar percentageBar;
		private ShadowLabel conditionLabel;

		private float labelTime;
		private String connectionPhase = "";
		/**
		 * Suffixes cycled by draw; the index wraps with modulo, so index 5 gives "..".
		 */
		private String[] dotString = new String[] { ".", "..", "...", "....", };
		private int dotStringIndex = 0;
		private FarmGame game;

		public LoadingBar(FarmGame farmGame, int parentWidth, int parentHeight) {
			this.game = farmGame;
			TextureAtlas loadAtlas = game.getAssetManager().get("assets/loadingScreen/load" + ".txt", TextureAtlas.class);
			this.conditionLabel = game.getLabelManager().getOutlineLabel(32, com.badlogic.gdx.graphics.Color.WHITE);
			// Base status text from the resource bundle; draw appends the dots to it.
			connectionPhase = game.getResourceBundleHandler().getString("normalPhase.connecting");
			this.conditionLabel.setText(connectionPhase + ".");
			// Centred horizontally at y 60 using the width of the initial one-dot text; texts with
			// more dots are not recentred.
			this.conditionLabel.setPosition((parentWidth - conditionLabel.getTextBoundWidth()) * 0.5f, 60f);

			MyNinePatch nine = new MyNinePatch(loadAtlas.findRegion("loading_bar_a"), 50, 48, 0, 0);
			MyNinePatch nine2 = new MyNinePatch(loadAtlas.findRegion("loading_bar_b"), 19, 19, 0, 0);
			int width = 468;
			int height = 31;
			// A 468-wide bar centred horizontally at y 30, e.g. x = 406 for a 1280-wide parent.
			this.percentageBar = new PercentageBar(farmGame, (int) ((parentWidth - width) * 0.5f), 30, nine, nine2);
			percentageBar.defineComponentPosition(0, 0, 34, height,
					width, 401);
			percentageBar.setPercentage(0f);

			setSize(parentWidth, parentHeight);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			percentageBar.draw(batch, 0f);
			conditionLabel.draw(batch, 1f);

			// Each time more than 0.2 s of delta has built up, the timer resets and the next
			// suffix is shown, giving one, two, three and four dots and then one again.
			this.labelTime += Gdx.graphics.getDeltaTime();
			if (this.labelTime > 0.2d) {
				labelTime = 0f;
				dotStringIndex++;
				((Label) this.conditionLabel).setText(connectionPhase + dotString[dotStringIndex % dotString.length]);
			}
		}

		public PercentageBar getPercentageBar() {
			return percentageBar;
		}
	}
}
