/*
 * Overlay menu that shows an NPC character graphic and, once an entrance animation finishes, its
 * own message content. open sets state 1, and showAppear, called each frame while state is 1,
 * steps appearingState through four phases: character entrance, a one-frame setup, a scale-up of
 * the whole menu, and then state 2. The entrance either slides the character up from 400 pixels
 * below or plays a one-shot spine animation, as chosen by isBasicAppearAni. Subclasses must assign
 * characterGraphic, as a UISpineGraphic, before showAppear runs.
 */
package uiObject.menu.npcMenu;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import uiObject.UIGraphicPart;
import uiObject.UISpineGraphic;
import uiObject.menu.Menu;

public abstract class NpcMenu extends Menu{
	
	/**
	 * Gates drawing of the menu content in draw; false during the character entrance, true from
	 * the scale-up on.
	 */
	protected boolean isShowMessage;

	//uiObject
	protected UIGraphicPart characterGraphic;
	
	/**
	 * Phase of the entrance sequence, 0 to 3; reset to 0 on open, on close and when the sequence
	 * completes.
	 */
	protected int appearingState;
	
	//appear
	protected boolean isBasicAppearAni = true;
	protected int characterOffsetY;

	protected float apperTime;
	protected float apperTimeToAppear = 0.5f;
	
	/**
	 * Seconds elapsed in the slide-up phase, compared against adjustCharacterDuration.
	 */
	private float characterTimer;
	private float adjustCharacterDuration = 0.3f;
	
	public NpcMenu(FarmGame game, int posX, int posY) {
		super(game, posX, posY);
		characterTimer = 0;
		
		appearingState = 0;
		isShowMessage = false;
		setVisible(false);
	}
	
	public void open() {
		state = 1;
		appearingState = 0;
		setVisible(true);
		// The gray layer is opened for this menu, then other panels that could overlap it are
		// closed.
		game.getUiCreater().getGrayLayer().open(this);
		closeOpponent();
	}

	public void close() {
		state = 0;
		appearingState = 0;
		setVisible(false);
	}
	
	private void closeOpponent() {
		game.getUiCreater().getShopMenu().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
	}

	@Override
	public void showAppear(float delta) {
		if(state == 1) {
			if(isBasicAppearAni){
				if(appearingState == 0) {
					characterTimer = 0;
					
					// The slide starts 400 pixels below the menu's y and is eased to 0 over
					// adjustCharacterDuration.
					characterOffsetY = -400;
					appearingState = 1;
					
					isShowMessage = false;

					characterGraphic.setY((int)(characterOffsetY + getY()));
					((UISpineGraphic)characterGraphic).setAnimation(0);
					((UISpineGraphic)characterGraphic).setIsAnimationLoop(true);
				} else if(appearingState == 1) {
					if(characterTimer >= adjustCharacterDuration) {
						characterOffsetY = 0;
						appearingState = 2;
					} else {
						characterTimer += delta;
						characterOffsetY = adjustMenuYValue(characterTimer, -400, 400, adjustCharacterDuration);
					}
					characterGraphic.setY((int)(characterOffsetY + getY()));
					
				} else if(appearingState == 2) {
					appearingState = 3;
					// The scale-up starts 30% of the way in, so apperTime 0.15 gives scale 0.3,
					// and growing to 1 takes the remaining 0.35 seconds.
					apperTime = apperTimeToAppear * 0.3f;
					this.setScale(0.3f, 0.3f);
					
					isShowMessage = true;
					adjustPosition();	
				} else if(appearingState == 3) {
					apperTime += delta;
					float tempValue = apperTime / apperTimeToAppear;
					this.setScale(tempValue, tempValue);
					if(apperTime >= apperTimeToAppear) {
						appearingState = 0;
						this.setScale(1f, 1f);
						
						state = 2;
					}
				}
			} else {
				if(appearingState == 0) {
					apperTime = 0;
					appearingState = 1;
					isShowMessage = false;
					((UISpineGraphic)characterGraphic).setAnimation(0);
					((UISpineGraphic)characterGraphic).setIsAnimationLoop(false);
				} else if(appearingState == 1) {
					apperTime += delta;
					// Waits for the non-looping animation 0 to end before switching to a looping
					// animation 1.
					if(((UISpineGraphic)characterGraphic).isAnimationFinished()){
						appearingState = 2;	
						((UISpineGraphic)characterGraphic).setAnimation(1);
						((UISpineGraphic)characterGraphic).setIsAnimationLoop(true);
					}
				} else if(appearingState == 2) {
					appearingState = 3;
					apperTime = apperTimeToAppear * 0.3f;
					this.setScale(0.3f, 0.3f);
					
					isShowMessage = true;
					adjustPosition();	
				} else if(appearingState == 3) {
					apperTime += delta;
					float tempValue = apperTime / apperTimeToAppear;
					this.setScale(tempValue, tempValue);
					if(apperTime >= apperTimeToAppear) {
						appearingState = 0;
						this.setScale(1f, 1f);
						
						state = 2;
					}
				}
			}
			
		} 
	}
	
	/**
	 * Quadratic ease-out, -change*p*(p-2)+begin with p = time/duration, rounded up. With begin
	 * -400, change 400, duration 0.3 and time 0.15, p is 0.5 and the result is -400*0.5*(-1.5)-400
	 * = -100; at p = 1 it reaches 0.
	 */
	private int adjustMenuYValue(float time, float begin, float change, float duration) {
		float tempValue = time/duration;
		
		int currentValue = (int)Math.ceil(( -1 * change * (tempValue) * (tempValue - 2) + begin));
		return currentValue;
	}
	
	public void update(float delta) {
		super.update(delta);
	}
	
	/**
	 * The character is drawn first so the message content lies on top of it, and the content is
	 * drawn only once isShowMessage is set.
	 */
	public void draw(Batch batch, float parentAlpha){
		characterGraphic.draw(batch, parentAlpha);
		if(isShowMessage) {
			super.draw(batch, parentAlpha);
		}
	}

}
