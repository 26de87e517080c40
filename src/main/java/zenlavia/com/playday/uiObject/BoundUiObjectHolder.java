/*
 * Lays out child UI objects in one horizontal row inside a holder whose size comes from its
 * children, with an optional nine-patch background stretched under the row. setPosition is the
 * entry point. It refreshes the cached width and height, places each child left to right starting
 * at leftGap, then calls changePosition. changePosition moves and resizes the background, resets
 * the origin and passes the holder's absolute position on to every child. A touch hits the holder
 * itself when it acts as a button; otherwise the first child reporting a hit wins.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.TouchAble;

public class BoundUiObjectHolder extends TransUiObjectHolder {
   public static final int CENTER = 0;
   public static final int CENTERBOTTOM = 1;
   /**
    * Chooses how changePosition sets the origin: CENTER uses half the width and half of
    * backgroundGraphicHeight, CENTERBOTTOM uses half the width and zero.
    */
   private int originType = 0;
   private int leftGap = 0;
   private int rightGap = 0;
   private int suUiObjectGap = 0;
   private int backgroundGraphicPoX = 0;
   private int backgroundGraphicPoY = 0;
   /**
    * Extra width added to the holder width when sizing the background, so the background can run
    * past the row of children.
    */
   private int backgroundGraphicOffset = 0;
   private int backgroundGraphicHeight = 0;
   /**
    * Extra height added on top of the cached height in the touch tests only; layout and drawing
    * ignore it.
    */
   private int additionalH = 0;

   public BoundUiObjectHolder(FarmGame game, int x, int y, int capacity, int width, int height) {
      super(game, x, y, capacity, width, height);
   }

   public void changePosition(float offsetX, float offsetY) {
      this.spaceX = (int)(this.poX + offsetX);
      this.spaceY = (int)(this.poY + offsetY);
      if(this.backgroundGraphic != null) {
         this.backgroundGraphic.setPosition(this.spaceX + this.backgroundGraphicPoX, this.spaceY + this.backgroundGraphicPoY);
      }

      if(this.backgroundGraphic != null) {
         this.backgroundGraphic.setSize(this.width + this.backgroundGraphicOffset, this.backgroundGraphicHeight);
      }

      // The vertical centre comes from the background height, not the children's height, so the
      // origin matches what is drawn.
      if(this.originType == CENTER) {
         this.setOrigin((int)(this.width * 0.5F), (int)(this.backgroundGraphicHeight * 0.5F));
      } else if(this.originType == CENTERBOTTOM) {
         this.setOrigin((int)(this.width * 0.5F), 0);
      }

      // Each child receives the holder's absolute position as its offset, not the offset passed in
      // here.
      for(int index = 0; index < this.currentUiObjectSize; ++index) {
         this.uiObjects[index].changePosition(this.poX + offsetX, this.poY + offsetY);
      }

   }

   public TouchAble detectTouch(int x, int y, int pointer, int button) {
      if(!this.isVisible) {
         return null;
      } else if(this.isButton && x >= this.spaceX && x <= this.spaceX + this.width && y >= this.spaceY && y <= this.spaceY + this.height + this.additionalH) {
         return this;
      } else {
         TouchAble target = null;

         for(int index = 0; index < this.currentUiObjectSize; ++index) {
            target = this.uiObjects[index].detectTouch(x, y, pointer, button);
            if(target != null) {
               break;
            }
         }

         return target;
      }
   }

   /**
    * Returns the tallest child's height and writes it into height, which the touch tests read;
    * with no children the result is 0.
    */
   public int getHeight() {
      int maxHeight = 0;

      for(int index = 0; index < this.currentUiObjectSize; ++index) {
         if(this.uiObjects[index].getHeight() > maxHeight) {
            maxHeight = this.uiObjects[index].getHeight();
         }
      }

      this.height = maxHeight;
      return maxHeight;
   }

   /**
    * A gap follows every child, including the last. For example, children 100 and 60 wide with gap
    * 10 and both end gaps 20 give 110 + 70 + 40 = 220.
    */
   public int getWidth() {
      int totalWidth = 0;

      for(int index = 0; index < this.currentUiObjectSize; ++index) {
         totalWidth += this.uiObjects[index].getWidth() + this.suUiObjectGap;
      }

      this.width = totalWidth + this.leftGap + this.rightGap;
      return this.width;
   }

   public void setAdditionalH(int additionalH) {
      this.additionalH = additionalH;
   }

   public void setBackgroundGraphicReferPos(int backgroundGraphicPoX, int backgroundGraphicPoY, int backgroundGraphicOffset) {
      this.backgroundGraphicPoX = backgroundGraphicPoX;
      this.backgroundGraphicPoY = backgroundGraphicPoY;
      this.backgroundGraphicOffset = backgroundGraphicOffset;
   }

   public void setBackgroundgraphicHeight(int backgroundGraphicHeight) {
      this.backgroundGraphicHeight = backgroundGraphicHeight;
   }

   public void setHolderHeadTailGap(int leftGap, int rightGap) {
      this.leftGap = leftGap;
      this.rightGap = rightGap;
   }

   public void setPosition(float poX, float poY, float offsetX, float offsetY) {
      this.poX = poX;
      this.poY = poY;
      // Width and height are refreshed first because changePosition sizes the background from
      // width and the touch tests read both.
      this.getWidth();
      this.getHeight();
      int currentX = this.leftGap;

      for(int index = 0; index < this.currentUiObjectSize; ++index) {
         // Only x is recomputed; each child keeps the y stored in uiObjectPosition. With the
         // widths above, the children land at x = 20 and x = 130.
         this.uiObjects[index].setPosition(currentX, this.uiObjectPosition[index][1], poX + offsetX, poY + offsetY);
         currentX += this.uiObjects[index].getWidth() + this.suUiObjectGap;
      }

      this.changePosition(offsetX, offsetY);
   }

   public void setSuUiObjectGap(int suUiObjectGap) {
      this.suUiObjectGap = suUiObjectGap;
   }

   /**
    * Overwrites both end gaps with the nine-patch's horizontal borders and resets the background
    * height to the region height. Call setHolderHeadTailGap or setBackgroundgraphicHeight
    * afterwards to use different values.
    */
   public void setupBackgroundGraphic(TextureRegion region, int leftGap, int rightGap, int topGap, int bottomGap) {
      this.leftGap = leftGap;
      this.rightGap = rightGap;
      this.backgroundGraphic = new MyNinePatch(region, leftGap, rightGap, topGap, bottomGap);
      this.backgroundGraphicHeight = region.getRegionHeight();
   }

   public boolean testTouchInside(int x, int y) {
      return this.isButton && x >= this.spaceX && x <= this.spaceX + this.width && y >= this.spaceY && y <= this.spaceY + this.height + this.additionalH;
   }
}
