/*
 * Base for world characters placed by a float anchor point (poX, poY), with a fixed hit box
 * reaching 100 units left and right of it, 30 below and 200 above. The same box drives both the
 * overlap test in isInsideArea and the outline in debugBoundDraw. The class also keeps a model id,
 * an optional tap sound played through the game's sound manager, and a tutorial listener for
 * camera focus that subclasses can read.
 */
package zenlavia.com.playday.calnoNia.character;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tutorial.TutorialAction;

public abstract class GameCharacter extends WorldObject{
	
	/**
	 * Offsets from the anchor to the hit box edges; e.g. an anchor at (500, 300) gives a box from
	 * x 400 to 600 and y 270 to 500.
	 */
	public final int defaultBoundLeftOffset = -100;
	public final int defaultBoundRightOffset = 100;
	public final int defaultBoundTopOffset = 200;
	public final int defaultBoundBottomOffset = -30;

	/**
	 * Eight compass directions numbered clockwise from north, 0 through 7.
	 */
	public static final int DIR_N = 0;
	public static final int DIR_NE = 1;
	public static final int DIR_E = 2;
	public static final int DIR_SE = 3;
	public static final int DIR_S = 4;
	public static final int DIR_SW = 5;
	public static final int DIR_W = 6;
	public static final int DIR_NW = 7;

    protected String character_model_id = "";

	
	/**
	 * sound of the character when player tap on it;
	 */
	protected SoundManager.FarmSound tapOnSound = null;
	/**
	 * Anchor point in world coordinates; setPosition only accepts ints, but the stored values are
	 * floats.
	 */
	protected float poX, poY;
	protected TutorialAction cameraFocusListener;

	protected int xSpeed,ySpeed;

	public GameCharacter(FarmGame game, int initX,int initY){
		super(game);
		this.game = game;
		poX = initX;
		poY = initY;
	}

	// input 1 darkens the character, input 2 restores its normal color
	public void changeColorUnderTouch(Skeleton ssd,int input){
        if(input == 1)
            ssd.getColor().set(new Color(0.5f, 0.5f, 0.5f, 1));

        else if(input == 2)
            ssd.getColor().set(new Color(1, 1, 1, 1));
    }
	
	@Override
	public void debugBoundDraw(ShapeRenderer r){
        // Draws the hit box as four segments: bottom, left, right, then top edge.
        r.line(poX + defaultBoundLeftOffset, poY + defaultBoundBottomOffset, poX + defaultBoundRightOffset, poY + defaultBoundBottomOffset);
        r.line(poX + defaultBoundLeftOffset, poY + defaultBoundBottomOffset, poX + defaultBoundLeftOffset, poY + defaultBoundTopOffset);
        r.line(poX + defaultBoundRightOffset, poY + defaultBoundBottomOffset, poX + defaultBoundRightOffset, poY + defaultBoundTopOffset);
        r.line(poX + defaultBoundLeftOffset, poY + defaultBoundTopOffset, poX + defaultBoundRightOffset, poY + defaultBoundTopOffset);

	}
	
	public float getPoX(){
		return poX;
	}
	
	public float getPoY(){
		return poY;
	}

    public String get_character_model_id() {
        return character_model_id;
    }

    @Override
	public boolean isInsideArea(int left,int bottom, int width, int height){
		float cLeft = poX+defaultBoundLeftOffset, cRight = poX+defaultBoundRightOffset, cTop =poY+ defaultBoundTopOffset, cBottom=poY+ defaultBoundBottomOffset;
		// Overlap is strict on both axes, so a box that only touches the area's edge does not
		// count; e.g. with cRight 600, an area whose left is 600 fails cRight > left.
		if(cRight>left && left + width>cLeft){
			if(cTop > bottom && cBottom < bottom+height)
				return true;
		}
		return false;
	}
	/**
	 * Only the anchor moves; the hit box follows because every test recomputes it from poX and
	 * poY.
	 */
	public void setPosition(int x,int y){
		poX = x;
		poY = y;
	}

    public void set_character_model_id(String character_model_id) {
        this.character_model_id = character_model_id;
    }

    /**
	 * the sound play when user tap on it
	 */
	protected void playTapOnSound(){
		// With no sound set a tap stays silent; otherwise the screen's inverse zoom ratio is
		// passed along with the sound.
		if(tapOnSound != null)
			game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());
	}

	public void setCameraFocusListener(TutorialAction cameraFocusListener) {
		this.cameraFocusListener = cameraFocusListener;
	}
}
