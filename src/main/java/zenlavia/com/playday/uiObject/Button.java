/*
 * Implements a sprite button with a press animation. Touch handlers move it between NORMAL,
 * TOUCHIN and TOUCHOUT. Each update then shrinks the sprite while it is pressed and grows it back
 * after release, returning to NORMAL once it is full size. A focus flag adds a separate pulsing
 * scale and tint. An optional buffer sprite can be swapped in as the drawn graphic. setupGraphic
 * must run before any method that reads graphic, since position, drawing and hit tests all go
 * through it. ShakeButton replaces the focus pulse with a one-shot keyframed scale animation.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.TouchAble;

public class Button extends UiObject {
   public static final int NORMAL_STATE = 0;
   public static final int TOUCHIN_STATE = 1;
   public static final int TOUCHOUT_STATE = 2;
   /**
    * Width used to drive the press animation; the sprite scale is currentWidth / width.
    */
   protected float currentHeight;
   protected float currentWidth;
   protected Sprite graphic;
   protected int height = 0;
   protected boolean isFocus = false;
   protected int minHeight;
   protected int minWidth;
   /**
    * Pixels of width removed or restored per second during the press animation; setShrinkSpeed
    * caps it at 1000.
    */
   protected int shrinkSpeed = 400;
   protected int state = NORMAL_STATE;
   protected int width = 0;
   private Sprite bufferGraphic = null;
   /**
    * Focus pulse direction: 0 shrinks, 1 grows.
    */
   private int focusState = 0;
   private boolean isUsedSecondGraphic = false;
   private SoundManager.FarmSound tapOnSound = null;

   public Button(FarmGame game, int x, int y) {
      super(game, x, y);
      this.setIsVisible(true);
      this.tapOnSound = SoundManager.FarmSound.GENERAL_HIGH;
   }

   /**
    * Caches the sprite's unscaled size and sets the shrink floor to 70 percent. For a 200 by 80
    * sprite, minWidth is 140 and minHeight is 56.
    */
   private void setGraphicData(Sprite sourceGraphic) {
      this.width = (int)sourceGraphic.getWidth();
      this.height = (int)sourceGraphic.getHeight();
      int graphicWidth = this.width;
      this.currentWidth = graphicWidth;
      int graphicHeight = this.height;
      this.currentHeight = graphicHeight;
      this.minWidth = (int)(graphicWidth * 0.7F);
      this.minHeight = (int)(graphicHeight * 0.7F);
   }

   public void changePosition(float offsetX, float offsetY) {
      this.graphic.setPosition(this.poX + offsetX, this.poY + offsetY);
   }

   /**
    * Takes screen coordinates, converts them to local ones, then marks the button pressed or
    * released depending on whether the point is still over it.
    */
   public void defaultHandleDrag(int x, int y) {
      if(this.testTouchInside((int)this.getXToLocal(x), (int)this.getYToLocal(y))) {
         this.setState(TOUCHIN_STATE);
      } else {
         this.setState(TOUCHOUT_STATE);
      }
   }

   public void defaultHandleDragLocal(int x, int y) {
      if(this.testTouchInside(x, y)) {
         this.setState(TOUCHIN_STATE);
      } else {
         this.setState(TOUCHOUT_STATE);
      }
   }

   public void defaultHandleTouchDown(int x, int y) {
      this.setState(TOUCHIN_STATE);
      this.game.getSoundManager().play(this.tapOnSound);
   }

   public void defaultHandleTouchDownLocal(int x, int y) {
      this.setState(TOUCHIN_STATE);
      this.game.getSoundManager().play(this.tapOnSound);
   }

   /**
    * The box uses the unscaled width and height from the sprite's position, so a shrunken button
    * still reacts over its full size. Invisible or locked buttons never report a hit.
    */
   public TouchAble detectTouch(int x, int y, int pointer, int button) {
      if(this.isVisible && !this.isLock) {
         Button target;
         if(x >= this.graphic.getX() && x <= this.graphic.getX() + this.width && y >= this.graphic.getY() && y <= this.graphic.getY() + this.height) {
            target = this;
         } else {
            target = null;
         }

         return target;
      } else {
         return null;
      }
   }

   public void draw(Batch batch, float delta) {
      if(!this.isVisible) {
         return;
      }

      // A locked button is drawn through the game's gray shader. The shader is then reset to null
      // so later draws in the batch use the default.
      if(!this.isLock) {
         this.graphic.draw(batch);
      } else {
         batch.setShader(this.game.getGrayColorShader());
         this.graphic.draw(batch);
         batch.setShader(null);
      }

   }

   public Sprite getGraphic() {
      return this.graphic;
   }

   public int getHeight() {
      return this.height;
   }

   public int getOriginX() {
      int originX;
      if(this.graphic != null) {
         originX = (int)this.graphic.getOriginX();
      } else {
         originX = 0;
      }

      return originX;
   }

   public int getOriginY() {
      int originY;
      if(this.graphic != null) {
         originY = (int)this.graphic.getOriginY();
      } else {
         originY = 0;
      }

      return originY;
   }

   public int getShrinkSpeed() {
      return this.shrinkSpeed;
   }

   public int getState() {
      return this.state;
   }

   public int getWidth() {
      return this.width;
   }

   public boolean isFocus() {
      return this.isFocus;
   }

   /**
    * The scale is applied before currentWidth moves, so it trails by one step. With width 200, min
    * 140, speed 400 and delta 0.016, each step is 6.4 pixels, and pressing reaches 0.7 in about
    * 0.15 s.
    */
   protected void reScale(float delta) {
      float step = delta * this.shrinkSpeed;
      if(this.state == TOUCHIN_STATE) {
         if(this.currentWidth > this.minWidth) {
            this.graphic.setScale(this.currentWidth / this.width);
            this.currentWidth -= step;
         }
      } else if(this.state == TOUCHOUT_STATE) {
         if(this.currentWidth < this.width) {
            this.graphic.setScale(this.currentWidth / this.width);
            this.currentWidth += step;
         } else {
            this.graphic.setScale(1.0F);
            // Resets currentWidth to the sprite's unscaled width, so overshoot from the last step
            // does not carry into the next press.
            this.currentWidth = this.graphic.getWidth();
            this.state = NORMAL_STATE;
         }
      }

   }

   /**
    * Pulses the value read from getScaleX() between 0.85 and 1.0 at 0.5 per second, about 0.3 s each way.
    * Values above 1 on the way up are clamped to 1 for setColor.
    */
   protected void setFocusEffect(float delta) {
      // Each channel of the tint equals the current scale, so the graphic darkens as it shrinks.
      // When pressed and focused, update runs reScale first and this method overwrites the scale.
      if(this.focusState == 0) {
         if(this.graphic.getScaleX() > 0.85F) {
            this.graphic.setScale(this.graphic.getScaleX() - delta * 0.5F);
            this.graphic.setColor(this.graphic.getScaleX(), this.graphic.getScaleX(), this.graphic.getScaleX(), 1.0F);
         } else {
            this.focusState = 1;
         }
      } else if(this.focusState == 1) {
         if(this.graphic.getScaleX() < 1.0F) {
            this.graphic.setScale(this.graphic.getScaleX() + delta * 0.5F);
            if(this.graphic.getScaleX() > 1.0F) {
               this.graphic.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            } else {
               this.graphic.setColor(this.graphic.getScaleX(), this.graphic.getScaleX(), this.graphic.getScaleX(), 1.0F);
            }
         } else {
            this.focusState = 0;
            this.graphic.setScale(1.0F);
            this.graphic.setColor(this.graphic.getScaleX(), this.graphic.getScaleX(), this.graphic.getScaleX(), 1.0F);
         }
      }

   }

   /**
    * Resets scale and tint whether focus is being turned on or off, so the pulse always starts
    * from full size.
    */
   public void setIsFocus(boolean isFocus) {
      this.isFocus = isFocus;
      this.graphic.setScale(1.0F);
      this.graphic.setColor(1.0F, 1.0F, 1.0F, 1.0F);
   }

   public void setOrigin(int originX, int originY) {
      if(this.graphic != null) {
         this.graphic.setOrigin(originX, originY);
      }

      if(this.bufferGraphic != null) {
         this.bufferGraphic.setOrigin(originX, originY);
      }

   }

   public void setShrinkSpeed(int shrinkSpeed) {
      this.shrinkSpeed = shrinkSpeed;
      // Values of 1000 or more are clamped to 1000; lower values are kept as given.
      if(this.shrinkSpeed >= 1000) {
         this.shrinkSpeed = 1000;
      }

   }

   /**
    * Resizes both sprites, then recaches width, height and the shrink floor from the primary
    * sprite, which also resets currentWidth.
    */
   public void setSize(int newWidth, int newHeight) {
      this.graphic.setSize(newWidth, newHeight);
      if(this.bufferGraphic != null) {
         this.bufferGraphic.setSize(newWidth, newHeight);
      }

      this.setGraphicData(this.graphic);
   }

   public void setState(int state) {
      // A locked button may still take TOUCHOUT so a press already in progress can animate back to
      // full size.
      if(!this.isLock || state == TOUCHOUT_STATE) {
         this.state = state;
      }

   }

   public void setTapOnSound(SoundManager.FarmSound tapOnSound) {
      this.tapOnSound = tapOnSound;
   }

   public void setupAdditionalGraphic(Sprite bufferGraphic) {
      this.bufferGraphic = bufferGraphic;
   }

   public void setupGraphic(Sprite graphic) {
      this.graphic = graphic;
      this.setGraphicData(this.graphic);
   }

   /**
    * Swaps the primary and buffer graphics. The new primary takes the old position and a reset scale
    * value. If either graphic is missing, only the flag flips.
    */
   public void switchGraphic(boolean isUsedSecondGraphic) {
      if(this.isUsedSecondGraphic != isUsedSecondGraphic) {
         if(this.graphic != null && this.bufferGraphic != null) {
            Sprite previousGraphic = this.graphic;
            this.graphic = this.bufferGraphic;
            this.bufferGraphic = previousGraphic;
            this.graphic.setPosition(this.bufferGraphic.getX(), this.bufferGraphic.getY());
            this.graphic.setScale(1.0F);
            // Restarts the press animation from the new sprite's full width.
            this.currentWidth = this.graphic.getWidth();
         }

         this.isUsedSecondGraphic = isUsedSecondGraphic;
      }

   }

   /**
    * Same box as detectTouch, but it ignores visibility and lock.
    */
   public boolean testTouchInside(int x, int y) {
      return x >= this.graphic.getX() && x <= this.graphic.getX() + this.width && y >= this.graphic.getY() && y <= this.graphic.getY() + this.height;
   }

   public void update(float delta) {
      if(this.state != NORMAL_STATE) {
         this.reScale(delta);
      }

      if(this.isFocus) {
         this.setFocusEffect(delta);
      }

   }

   /**
    * Plays a 0.5 s scale keyframe animation, 1.0 to 1.2 to 0.9 to 1.0, and has no focus pulse.
    */
   public static class ShakeButton extends Button {
      private static float[] keyScale = new float[]{1.0F, 1.2F, 0.9F, 1.0F};
      private static float[] keyTime = new float[]{0.0F, 0.1F, 0.25F, 0.5F};
      private float elapsedTime;
      private boolean isShake = false;
      private float shakeScale = 1.0F;

      public ShakeButton(FarmGame game, int x, int y) {
         super(game, x, y);
      }

      /**
       * Returns the segment whose end time is after time. updateShake calls it only with time
       * below 0.5, so segment 2 always matches at the latest.
       */
      private int getKey(float time) {
         for(int key = 0; key < 3; ++key) {
            if(keyTime[key + 1] > time) {
               return key;
            }
         }

         return 0;
      }

      private void updateShake(float delta) {
         this.elapsedTime += delta;
         if(this.elapsedTime >= keyTime[-1 + keyTime.length]) {
            this.elapsedTime = 0.0F;
            this.shakeScale = keyScale[-1 + keyScale.length];
            this.isShake = false;
         } else {
            int key = this.getKey(this.elapsedTime);
            float timeSpan = keyTime[key + 1] - keyTime[key];
            float scaleSpan = keyScale[key + 1] - keyScale[key];
            float startScale = keyScale[key];
            // Linear interpolation within the segment. At elapsed 0.2 the segment is 1: 1.2 + (0.1
            // / 0.15) × (−0.3) = 1.0.
            this.shakeScale = startScale + (this.elapsedTime - keyTime[key]) / timeSpan * scaleSpan;
         }

         this.graphic.setScale(this.shakeScale);
      }

      /**
       * Draws without the gray shader, even when locked.
       */
      public void draw(Batch batch, float delta) {
         if(this.isVisible) {
            this.graphic.draw(batch);
         }

      }

      public void shakeOnceTime() {
         this.isShake = true;
         this.elapsedTime = 0.0F;
         this.shakeScale = keyScale[-1 + keyScale.length];
      }

      /**
       * The shake advances only in NORMAL state; a press pauses it and reScale takes over the
       * scale.
       */
      public void update(float delta) {
         if(this.state != NORMAL_STATE) {
            this.reScale(delta);
         } else if(this.isShake) {
            this.updateShake(delta);
         }

      }
   }
}
