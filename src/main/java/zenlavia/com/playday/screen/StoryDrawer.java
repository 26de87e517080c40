/*
 * Plays a two-part Spine story cutscene with a caption box above it. setupGraphic must run before
 * draw, update or onClick. It loads both skeletons, fills an animation table whose even slots hold
 * play animations and odd slots hold stop animations, and shows the first caption. Each draw calls
 * update, which moves to the next slot once a play animation has run past its duration or a stop
 * slot has been held for its pause time; draw then applies the current animation and renders the
 * skeleton and the caption box. nextFrame walks through part one and then part two, changes the
 * caption on each play slot, and after the last slot sets the flag that isStoryFinished reports.
 */
package zenlavia.com.playday.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.UIUtil;

/**
 * drawer for story scene
 *
 *
 */
public class StoryDrawer extends Actor {
	private Array<Event> events;
	private FarmGame game;

	private boolean isStoryFinished = false;

	/**
	 * pause after each play animation, in seconds
	 */
	private float[][] frameStopTime = new float[][] {
			// part A
			new float[] {
					// 01s
					2f,
					// 02s
					2f,
					// 03s
					2f
			},
			// part B
			new float[] {
					// 04s
					2f,
					// 05_01s
					0.5f,
					// 05_02
					1.5f,
					// 05_03
					2f } };

	/**
	 * Starting caption alpha for each play slot, indexed [part][slot / 2]; 0 makes update fade the
	 * caption in over one second, while 1 shows the last part-two caption at once.
	 */
	private float[][] textFadeinInitValue = new float[][] { new float[] { 0f, 0f, 0f }, new float[] { 0f, 0f, 0f, 1f } };

	/**
	 * Indexed [part][slot]; part one fills only slots 0 to 5 and leaves 6 and 7 null, which
	 * nextFrame treats as the end of that part.
	 */
	private Animation[][] animations;
	private int storyPartIndex = 0;
	private int animationIndex = 0;

	/**
	 * Seconds the current stop slot has been held, compared against frameStopTime[part][slot / 2].
	 */
	private float fadeInOutTimer = 0f;

	/**
	 * True while a stop slot is being held.
	 */
	private boolean isTransition = false;

	private SkeletonRenderer skeletonRenderer;
	private float lastTime;
	private TextBox textBox;
	private Group textBoxHolder;
	private Skeleton[] skeletons;
	/**
	 * Caption number appended to textKeyBase; nextFrame caps it at 6.
	 */
	private int storyTextIndex = 1;
	private final String textKeyBase = "story.text.0";
	/**
	 * Seconds into the current animation; reset by nextFrame.
	 */
	private float time;
	/**
	 * Caption alpha; it starts at 1, so the first caption is fully visible.
	 */
	private float storyTextAlpha = 1;

	public StoryDrawer(FarmGame game) {
		this.isStoryFinished = false;
		this.game = game;
		this.skeletonRenderer = game.getSkeletonRenderer();
		this.events = new Array<Event>();
	}

	private void endStory() {
		isStoryFinished = true;
	}

	private boolean nextFrame() {
		// Restart the animation clock so the new slot plays from its start.
		time = 0f;

		animationIndex++;
		// Past the end of the part's row, or on a null slot, move on to the next part; e.g. part
		// one slot 6 is null, so play jumps to part two slot 0.
		if (animationIndex >= animations[storyPartIndex].length
				|| animations[storyPartIndex][animationIndex] == null) {

			storyPartIndex++;
			// Only two parts exist. Past the last one, both indices step back to part two slot 7
			// so draw still has a valid animation, the story is marked finished and false is
			// returned.
			if (storyPartIndex >= 2) {
				storyPartIndex--;
				animationIndex--;
				endStory();
				return false;
			}
			animationIndex = 0;

		}
		// On entering a play slot, the caption changes and its alpha resets to the value from
		// textFadeinInitValue.
		if (animationIndex % 2 == 0) {
			isTransition = false;
			storyTextAlpha = textFadeinInitValue[storyPartIndex][animationIndex / 2];
			// Keys are built by appending the number, e.g. "story.text.0" plus 2 gives
			// "story.text.02"; setupGraphic has already shown 01.
			setStoryText(game.getResourceBundleHandler().getString(textKeyBase +(storyTextIndex)));

			storyTextIndex++;
			// The counter stops at 6, so the last two play slots of part two both show
			// story.text.06.
			if (storyTextIndex >= 7) {
				storyTextIndex = 6;
			}
		}
		return true;
	}

	private void setStoryText(String string) {
		textBox.setText(string);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float delta = Gdx.graphics.getDeltaTime();
		// update runs first and may call nextFrame, so the slot drawn below can already be the
		// next one.
		update(delta);
		
		// The animation is applied over the window from the previous time to the new one, without
		// looping, and any fired events are collected into the reused events list.
		lastTime = time;
		time += delta;
		events.clear();

		animations[storyPartIndex][animationIndex].apply(skeletons[storyPartIndex], lastTime, time, false, events, 1f, false, false);

		skeletons[storyPartIndex].updateWorldTransform();
		skeletons[storyPartIndex].update(delta);

		// The cast requires the stage batch to be a PolygonSpriteBatch; any other Batch throws
		// ClassCastException.
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeletons[storyPartIndex]);

		// TextBox draws both its box sprite and its label with this alpha, so the whole caption
		// box fades together.
		textBox.setColor(1f, 1f, 1f, storyTextAlpha);
		textBoxHolder.draw(batch, parentAlpha);
	}

	public boolean isStoryFinished() {
		return isStoryFinished;
	}

	/**
	 * when click, it should move to next section
	 */
	public boolean onClick(float x, float y) {
		// The click coordinates are ignored and any click skips to the next slot; after the last
		// slot a click only marks the story finished again.
		nextFrame();
		return true;
	}

	public void setupGraphic(AssetManager assets) {
		skeletons = new Skeleton[2];
		// Eight slots per part, which is what part two needs; part one leaves two of them null.
		animations = new Animation[2][8];

		textBox = new TextBox(game);
		textBoxHolder = new Group();
		textBoxHolder.setSize(GameSetting.screenWidth, GameSetting.screenHeight);
		// The holder is scaled by screenWidth/1100 about its top-centre origin, and the box is
		// centred horizontally and placed 40 units below the top.
		textBoxHolder.setOrigin(Align.top);
		textBox.setPosition(UIUtil.getCenterX(textBox.getWidth(), textBoxHolder.getWidth()),
				textBoxHolder.getHeight() - textBox.getHeight() - 40f);
		textBoxHolder.addActor(textBox);
		textBoxHolder.setScale(GameSetting.screenWidth / 1100f);
				
		SkeletonData data = assets.get("assets/loadingScreen/" + "storyPartOne", SkeletonData.class);
		skeletons[0] = new Skeleton(data);
		animations[0][0] = data.findAnimation("01s_play");
		animations[0][1] = data.findAnimation("01s_stop");
		animations[0][2] = data.findAnimation("02s_play");
		animations[0][3] = data.findAnimation("02s_stop");
		animations[0][4] = data.findAnimation("03s_play");
		animations[0][5] = data.findAnimation("03s_stop");

		data = assets.get("assets/loadingScreen/" + "storyPartTwo", SkeletonData.class);
		skeletons[1] = new Skeleton(data);
		animations[1][0] = data.findAnimation("04s_play");
		animations[1][1] = data.findAnimation("04s_stop");
		animations[1][2] = data.findAnimation("05s_01_play");
		animations[1][3] = data.findAnimation("05s_01_stop");
		animations[1][4] = data.findAnimation("05s_02_play");
		animations[1][5] = data.findAnimation("05s_02_stop");
		animations[1][6] = data.findAnimation("05s_03_play");
		animations[1][7] = data.findAnimation("05s_03_stop");

		for (int i = 0; i < skeletons.length; i++) {
			skeletons[i].setX(GameSetting.screenWidth * 0.50f);
			skeletons[i].setY(GameSetting.screenHeight * 0.50f);
			// Both skeletons sit at the screen centre with the root bone scaled by
			// screenHeight/1080, e.g. 2 on a 2160-high screen.
			skeletons[i].getRootBone().setScale(GameSetting.screenHeight / 1080f);
		}

		// Shows caption 01 for the opening slot, which nextFrame never enters, and moves the
		// counter to 2.
		setStoryText(game.getResourceBundleHandler().getString(textKeyBase +(storyTextIndex)));
		storyTextIndex++;
		
	}

	public void update(float delta) {
		// Fades the caption in by one alpha unit per second, clamped at 1.
		storyTextAlpha+=delta;
		if(storyTextAlpha>=1f) {
			storyTextAlpha=1f;
		}
		
		// On an odd (stop) slot, start the hold timer once; on an even (play) slot, advance when
		// time exceeds the animation's duration. The time checked here is the value before draw
		// adds this frame's delta.
		if (animationIndex % 2 == 1 && !isTransition) {
			isTransition = true;
			fadeInOutTimer = 0f;
		} else if (animationIndex % 2 == 0) {
			if (time > animations[storyPartIndex][animationIndex].getDuration()) {
				nextFrame();
			}
		}

		if (isTransition) {
			fadeInOutTimer += delta;
			// Hold length per stop slot, e.g. part two slot 3 uses frameStopTime[1][1] = 0.5 s.
			if (fadeInOutTimer >= frameStopTime[storyPartIndex][animationIndex / 2]) {
				nextFrame();
				// Cleared after nextFrame so the next stop slot restarts its timer; if nextFrame
				// ended the story, the final stop slot is held again and then ends the story
				// again.
				isTransition = false;
			}
		}
	}

	/**
	 * Caption box made of a background sprite with a centred, wrapped label, both faded together
	 * through the actor colour's alpha.
	 */
	private static class TextBox extends Actor {
		private Sprite storyTextBox;
		private FarmGame game;
		private LabelWrapper storyLabelWrap;

		public TextBox(FarmGame game) {
			// Takes the box sprite from the story text atlas; the label is 100 units narrower than
			// the box and 100 high, and the actor gets the box's width and the label's height.
			TextureAtlas skyAtlas = game.getAssetManager().get("assets/loadingScreen/"+"storyTextBox.txt", TextureAtlas.class);
			this.storyTextBox = skyAtlas.createSprite("text_box");
			this.storyLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36, LabelManager.defaultColor), 0, 0);
			storyLabelWrap.setLabelAlignment(Align.center);
			storyLabelWrap.setSize((int) storyTextBox.getWidth() - 100, 100);
			storyLabelWrap.setTextBounding(true, false);
			setSize(storyTextBox.getWidth(), storyLabelWrap.getHeight());
		}

		private void setText(String string) {
			this.storyLabelWrap.setText(string);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// parentAlpha is ignored; the alpha comes from the colour that StoryDrawer sets each
			// frame.
			storyTextBox.draw(batch, getColor().a);
			storyLabelWrap.draw(batch, getColor().a);
		}

		@Override
		public void setPosition(float x, float y) {
			// Moves the box sprite, then centres the label within it, raised by 10 units.
			storyTextBox.setPosition(x, y);

			storyLabelWrap.setPosition(storyTextBox.getX() + UIUtil.getCenterX(storyLabelWrap.getWidth(), storyTextBox.getWidth()),
					storyTextBox.getY() + UIUtil.getCenterY(storyLabelWrap.getHeight(), storyTextBox.getHeight()) + 10f, 0f, 0f);
		}
	}
}
