/*
 * Builds a friend portrait widget: a polaroid frame around a photo slot, a hidden exclamation
 * mark, an optional score star with level text, and a centred name label below. A FacebookData
 * record held by the widget supplies the ids, level and names. The resetWithNewData methods
 * overwrite that record and put back the placeholder picture, while resetUserDataUI or setUserData
 * push text into the labels. As an FBPhotoManager.FBPhotoHolder it reports its Facebook id through
 * getFBID and receives the downloaded picture in callback, which swaps it into the photo slot.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.tool.FBPhotoManager;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class FacebookPhoto extends TransUiObjectHolder implements
		FBPhotoManager.FBPhotoHolder {
	private GraphicItem polaroid;
	private GraphicItem facebookPhoto;
	private GraphicItem exclamation;

	private LabelWrapper nameLabelWrapper;
	private LabelWrapper levelLabelWrapper;
	public boolean isCustomFriend = false;
	/**
	 * Copy of the last picture accepted by callback, kept alongside what the photo slot displays.
	 */
	private Sprite photo = null;

	/**
	 * Null until setFacebookData or a resetWithNewData call supplies it; while it is null, the
	 * getters return fallback values.
	 */
	private FacebookData facebookData;

	private boolean isFacebookFriend = false;

	public FacebookPhoto(FarmGame farmGame, int spaceX, int spaceY, int level,
			int width, int height, boolean needScoreStar) {
		super(farmGame, spaceX, spaceY, level, width, height);
		polaroid = new GraphicItem(farmGame, 0, 0);
		polaroid.setupGraphic(farmGame.getGraphicManager().getAltas(69).createSprite("photo"));
		polaroid.getGraphic().setSize(width, height);

		facebookPhoto = new GraphicItem(farmGame, 0, 0);
		facebookPhoto.setupGraphic(farmGame.getGraphicManager().getAltas(69).createSprite("ui-friend"));
		// The photo fills 80% of the frame in each direction; a 150-wide frame gives a 120-wide
		// photo.
		facebookPhoto.setSize((int) (width * 0.8f), (int) (height * 0.8f));

		exclamation = new GraphicItem(farmGame, 0, 0);
		exclamation.setupGraphic(farmGame.getGraphicManager().getAltas(69).createSprite("ui-em"));
		exclamation.setIsVisible(false);

		nameLabelWrapper = new LabelWrapper(farmGame,
				farmGame.getLabelManager().getCombinedFontOutlineLabel(32, Color.WHITE), 0, 0);
		nameLabelWrapper.setLabelAlignment(1);
		GraphicItem levelGraphic = new GraphicItem(farmGame, 0, 0);
		levelGraphic.setupGraphic(farmGame.getGraphicManager().getAltas(69).createSprite("score_star"));
		levelGraphic.setSize(61, 60);
		
		levelLabelWrapper = new LabelWrapper(farmGame,
				farmGame.getLabelManager().getOutlineLabel(24, Color.WHITE), 0, 0);
		levelLabelWrapper.setSize(50, 50);
		levelLabelWrapper.setLabelAlignment(1);
		// Without the star, both the star and its level text are hidden, but they are still added
		// below and keep their slots.
		if(needScoreStar == false) {
			levelGraphic.setIsVisible(false);
			levelLabelWrapper.setIsVisible(false);
		}

		// The photo is inset by width minus 90% of width, plus 2 in y; for a 150x150 frame that is
		// (15, 17), so the 120x120 photo sits inside the frame. setPhoto repeats the same size and
		// offset, so change both together.
		this.addUiObject(facebookPhoto, width-(int)(width * 0.9f), height-(int)(height * 0.9f)+2);
		this.addUiObject(polaroid, 0, 0);
		this.addUiObject(exclamation, 60, 110);
		this.addUiObject(levelGraphic, 0, height-40);
		// The level text takes the star's coordinates, offset by 5 in y, so it lines up over the
		// star.
		this.addUiObject(levelLabelWrapper, (int)levelGraphic.getPoX(), (int)levelGraphic.getPoY()+5);
		// The name starts at x 0 and y -20; its x is recomputed to centre it whenever the text is
		// set.
		this.addUiObject(nameLabelWrapper, 0, -20);
	}

	@Override
	public void callback(Sprite region) {
		// A null sprite or one without a texture is ignored, leaving the current picture in place.
		if (region != null) {
			if(region.getTexture() != null) {
				photo = new Sprite(region);
				setPhoto(photo);
			}
		}
	}

	@Override
	public String getFBID() {
		if (facebookData != null) {
			return facebookData.get_facebook_id();
		} else {
			return null;
		}
	}

	public FacebookData getFacebookData() {
		return this.facebookData;
	}

	public String getUserId() {

		// Falls back to an empty id while no data is held.
		if (facebookData == null) {
			return "";
		} else {
			return facebookData.get_user_id();
		}
	}

	public int getUserLevel() {
		// With no data the level reads as 100, not 0.
		if (facebookData == null) {
			return 100;
		} else {
			return facebookData.get_user_level();
		}
	}

	public void inVisibleName() {
		nameLabelWrapper.setIsVisible(false);
	}

	public boolean isFacebookFriend() {
		return isFacebookFriend;
	}

	/**
	 * Does nothing while data is null. The name label prefers the Facebook name and falls back to
	 * the world name when that is null or empty, which is always the case right after
	 * resetWithNewData blanks it.
	 */
	public void resetUserDataUI() {
		if (facebookData != null) {
			// Set Text UI
			levelLabelWrapper.setText(""
					+ facebookData.get_user_level());
			if (facebookData.getFacebookName() == null|| facebookData.getFacebookName().equals("")) {
				nameLabelWrapper.setText(""
						+ facebookData.get_user_world_name());
			} else {
				nameLabelWrapper.setText(""
						+ facebookData.getFacebookName());
			}
			
			// Centres the name: with width 200 and a 120-wide label, x becomes 40.
			nameLabelWrapper.setPoX((int)((width - nameLabelWrapper.getWidth())*0.5f));
			updateStructure();
		}
	}

	/**
	 * Copies the values of data into the held record rather than keeping data itself, and creates
	 * the record on first use; data must not be null. The Facebook name is blanked, the stored
	 * photo cleared, and the slot shows the placeholder again until a new callback arrives.
	 */
	public void resetWithNewData(FacebookData data) {
		if (facebookData == null) {
			facebookData = new FacebookData();
		}
		facebookData.set_user_id(data.get_user_id());
		facebookData.set_user_level(data.get_user_level());
		facebookData.set_user_world_name(data.get_user_world_name());
		facebookData.setFacebookName("");
		facebookData.set_facebook_id(data.get_facebook_id());
		facebookData.setPhoto(null);

		setPhoto(game.getGraphicManager().getAltas(69).createSprite("ui-friend"));
	}

	/**
	 * Only the first record sticks; once data is held, later calls are ignored, so replacing
	 * values goes through resetWithNewData.
	 */
	public void setFacebookData(FacebookData facebookData) {
		if (this.facebookData == null) {
			this.facebookData = facebookData;
		}
	}

	public void setIsFacebookFriend(boolean isFriend) {
		isFacebookFriend = isFriend;

	}

	public void setIsFollowTo(boolean b) {
		if (b) {
			polaroid.replaceGraphic(this.game
					.getGraphicManager()
					.getAltas(69)
					.createSprite("photo_followers"));
		} else {
			polaroid.replaceGraphic(this.game
					.getGraphicManager()
					.getAltas(69)
					.createSprite("photo"));
		}
		// The frame size is set again because the frame sprite has just been replaced.
		polaroid.getGraphic().setSize(width, height);
	}

	public void setIsMarkHelp(boolean b) {
		exclamation.setIsVisible(b);
	}

	/**
	 * Size and offset are reapplied after installing the sprite because each new sprite comes in
	 * at its own size; updateStructure then refreshes the layout.
	 */
	public void setPhoto(Sprite _photo) {
		this.facebookPhoto.setupGraphic(_photo);
		this.facebookPhoto.setSize((int) (width * 0.8f),
				(int) (height * 0.8f));
		this.facebookPhoto.setPosition(width
				- (int)(width * 0.9f), height - (int)(height * 0.9f)+2, 0f, 0f);
		updateStructure();
	}

	public void setUserData(int level, String name) {
		// A level of 0 or below leaves the level text unchanged; the name is always set and
		// re-centred.
		if(level > 0) {
		levelLabelWrapper.setText(""+level);
		}
		nameLabelWrapper.setText("" + name);
		nameLabelWrapper.setPoX((int) ((width - nameLabelWrapper.getWidth())*0.5f));
		updateStructure();
	}

	/**
	 * Same reset as the record-based overload, built from separate values.
	 */
	public void resetWithNewData(String userId, int level, String worldName,
			String fbid) {
		if (facebookData == null) {
			facebookData = new FacebookData();
		}
		facebookData.set_user_id(userId);
		facebookData.set_user_level(level);
		facebookData.set_user_world_name(worldName);
		facebookData.setFacebookName("");
		facebookData.set_facebook_id(fbid);
		facebookData.setPhoto(null);

		setPhoto(game.getGraphicManager().getAltas(69).createSprite("ui-friend"));
	}

	/**
	 * Each call adds another letter icon at (0, 80); repeated calls stack icons.
	 */
	public void addLetterIcon() {
		GraphicItem letter = new GraphicItem(game, 0, 0);
		letter.setupGraphic(game.getGraphicManager()
				.getAltas(69)
				.createSprite("ui-letter-icon"));
		addUiObject(letter, 0, 80);
	}
}
