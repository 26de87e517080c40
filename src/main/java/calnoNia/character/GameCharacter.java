/*
 * Shared base for characters that keep a float world position and an optional tap sound. It also
 * supplies a generous area test and the grey-or-white tint used to show a touch on a Spine
 * skeleton. Subclasses move the character by writing poX and poY directly or through setPosition.
 */
package calnoNia.character;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import calnoNia.WorldObject;

import service.SoundManager;

import tutorial.TutorialAction;

public abstract class GameCharacter extends WorldObject{
	/**
	 * Signed per-axis speeds in world units per delta; subclasses set both the value and the sign.
	 */
	protected int xSpeed, ySpeed;
	protected float poX, poY;
	protected String character_model_id = "";
	protected TutorialAction cameraFocusListener; 
	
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
	
	/**
	 * Stays null unless a subclass assigns a sound, in which case playTapOnSound does nothing.
	 */
	protected SoundManager.FarmSound tapOnSound = null;
	
	public GameCharacter(FarmGame game, int poX, int poY){
		super(game);
		this.game = game;
		this.poX = poX;
		this.poY = poY;
	}

	/**
	 * A situation of 1 tints the skeleton mid-grey and 2 restores full white; any other value
	 * leaves the color unchanged.
	 */
	public void changeColorUnderTouch(Skeleton skeleton, int situation){
		if(situation == 1){
			skeleton.getColor().set(new Color(0.5f, 0.5f, 0.5f, 1));
		}
		else if(situation == 2){
			skeleton.getColor().set(new Color(1, 1, 1, 1));
		}
	}
	
	public void setCameraFocusListener(TutorialAction cameraFocusListener){
		this.cameraFocusListener = cameraFocusListener;
	}

	public float getPoX() {
		return poX;
	}
	public float getPoY() {
		return poY;
	}
	public void setPosition(int x, int y){
		poX = x;
		poY = y;
	}
	@Override
	public boolean isInsideArea(int bottomLeftPointX, int bottomLeftPointY,
			int width, int height) {
		// The area is padded by 150 on the left and right, 250 below and 50 above. For example,
		// with the area at x=0, width 100, any poX from -150 to 250 passes the horizontal check.
		if(poX>=bottomLeftPointX-150 && poX <= bottomLeftPointX + width+150 && poY >= bottomLeftPointY-250&& poY <= bottomLeftPointY + height+50){
			return true;
		}
		return false;
	}
	
	public void set_character_model_id(String _character_model_id){
		character_model_id = _character_model_id;
	}
	
	public String get_character_model_id(){
		return character_model_id;
	}
	protected void playTapOnSound(){
		if(tapOnSound != null){
			// Passes the world screen's inverse zoom ratio along with the sound.
			game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());
		}
	}
	
	
}
