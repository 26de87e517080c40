/*
 * Builds a text button from a nine-patch background and a single centred label wrapper, which
 * createBt sets up in green or yellow. The label box is 90 pixels narrower than the button. Its
 * centred position is stored in uiObjectPosition for layout and recomputed whenever the text or
 * size changes. Drawing goes through the transform matrix while transforming, or through the gray
 * shader while locked. setState is ignored while locked.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;

import zenlavia.com.playday.farmGame.FarmGame;

public class LabelButton extends TransUiObjectHolder {
   public static final int GREEN = 0;
   public static final int YELLOW = 1;
   /**
    * Read by draw and setState in this class; set through setIsLock.
    */
   private boolean isLock = false;
   private int textYOffset = 0;


   public LabelButton(FarmGame game, int x, int y, int capacity, int width, int height) {
      super(game, x, y, capacity, width, height);
      this.setIsButton(true);
      this.setCanTransform(true);
   }

   public static LabelButton createBt(FarmGame game, int width, int height, int color) {
      return createBt(game, width, height, color, 36);
   }

   public static LabelButton createBt(FarmGame game, int width, int height, int color, int fontSize) {
      LabelButton button = new LabelButton(game, 0, 0, 1, width, height);
      // Any color other than GREEN gives the yellow variant.
      if(color == GREEN) {
         MyNinePatch greenBackground = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("long_button_green"), 52, 52, 0, 0);
         button.setupBackgroundGraphic(greenBackground);
         OutlineLabel greenLabel = game.getLabelManager().getOutlineLabel(fontSize, Color.WHITE);
         button.addLabel(greenLabel);
      } else {
         MyNinePatch yellowBackground = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("long_button_yellow"), 52, 52, 0, 0);
         button.setupBackgroundGraphic(yellowBackground);
         OutlineLabel yellowLabel = game.getLabelManager().getOutlineLabel(fontSize, Color.WHITE);
         button.addLabel(yellowLabel);
      }

      return button;
   }

   /**
    * Stores the wrapper in the next free slot, so the first label lands in slot 0, which
    * setLabelText and setSize expect. With width 300 and a wrapper 210 wide, labelX is 45.
    */
   public ShadowLabel addLabel(ShadowLabel label) {
      LabelWrapper wrapper = new LabelWrapper(this.game, label, 0, 0);
      wrapper.setTextBounding(true, true);
      wrapper.setLabelAlignment(Align.center);
      wrapper.setSize(-90 + this.width, this.height);
      int labelX = (int)(0.5F * (this.width - wrapper.getWidth()));
      int labelY = (int)(0.5F * (this.height - wrapper.getHeight())) + this.textYOffset;
      this.uiObjects[this.currentUiObjectSize] = wrapper;
      this.uiObjectPosition[this.currentUiObjectSize][0] = labelX;
      this.uiObjectPosition[this.currentUiObjectSize][1] = labelY;
      ++this.currentUiObjectSize;
      return label;
   }

   public void draw(Batch batch, float delta) {
      if(!this.isVisible) {
         return;
      }

      // The matrix is saved before the local transform is multiplied in and restored afterwards,
      // so later draws in the batch are unaffected. This path does not apply the gray shader.
      if(this.canTransform && this.isTransforming) {
         this.oldTransformMatrix.set(batch.getTransformMatrix());
         this.tempTransformMatrix.set(batch.getTransformMatrix());
         this.computeTransform();
         this.tempTransformMatrix.mul(this.newTransformMatrix);
         batch.setTransformMatrix(this.tempTransformMatrix);
         if(this.backgroundGraphic != null) {
            this.backgroundGraphic.draw(batch);
         }

         for(int index = 0; index < this.currentUiObjectSize; ++index) {
            this.uiObjects[index].draw(batch, delta);
         }

         batch.setTransformMatrix(this.oldTransformMatrix);
      } else if(this.isLock) {
         batch.setShader(this.game.getGrayColorShader());
         if(this.backgroundGraphic != null) {
            this.backgroundGraphic.draw(batch);
         }

         for(int index = 0; index < this.currentUiObjectSize; ++index) {
            this.uiObjects[index].draw(batch, delta);
         }

         batch.setShader(null);
      } else {
         if(this.backgroundGraphic != null) {
            this.backgroundGraphic.draw(batch);
         }

         for(int index = 0; index < this.currentUiObjectSize; ++index) {
            this.uiObjects[index].draw(batch, delta);
         }
      }

   }

   public void setIsLock(boolean isLock) {
      this.isLock = isLock;
   }

   /**
    * Assumes slot 0 holds a LabelWrapper. The label is recentred because its size may change with
    * the text, and the stored position is updated to match.
    */
   public void setLabelText(String text) {
      LabelWrapper wrapper = (LabelWrapper)this.uiObjects[0];
      wrapper.setText(text);
      int labelX = (int)(0.5F * (this.width - wrapper.getWidth()));
      int labelY = (int)(0.5F * (this.height - wrapper.getHeight())) + this.textYOffset;
      wrapper.setPosition(labelX, labelY, this.poX, this.poY);
      this.uiObjectPosition[0][0] = labelX;
      this.uiObjectPosition[0][1] = labelY;
   }

   public void setSize(int newWidth, int newHeight) {
      super.setSize(newWidth, newHeight);
      // Keeps the label box 90 pixels narrower than the button after a resize.
      if(this.uiObjects[0] != null && this.uiObjects[0] instanceof LabelWrapper) {
         ((LabelWrapper)this.uiObjects[0]).setSize(newWidth - 90, newHeight);
      }
   }

   public void setState(int state) {
      // Unlike Button, a locked LabelButton ignores every state change, including TOUCHOUT.
      if(!this.isLock) {
         this.state = state;
      }

   }
}
