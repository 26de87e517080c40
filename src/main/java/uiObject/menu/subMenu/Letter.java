/*
 * Draws one animated envelope: a back and front base, two copies of the flap, and a sliding sheet
 * that holds a thank-you text, the sender's photo and an optional gift card. openLetter and
 * closeLetter take a progress t from 0 to 1. From it they set the flap's top edge and the sheet's
 * height, switching between the flap copy added behind the sheet and the copy added after the
 * front base. collect opens the letter fully and starts a timer that update advances. Once that
 * timer turns positive, the envelope drops and fades while the sheet flies out along the letter's
 * tilt, and isCollected turns true half a second later.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.FacebookData;

import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;

public class Letter extends TransUiObjectHolder {
   private GraphicItem[] bases;
   private GraphicItem[] covers;

   private GraphicItem callerPhoto;
   private UiObjectHolder letterContent;
   private ShadowLabel letterText;
   private ShadowLabel letterEndText;
   private GraphicItem card;
   private String senderFarmName;

   /**
    * Y limits for the flap's top edge and for the sheet, computed once in init from the starting
    * layout and reused by every open or close step.
    */
   private int coverInitOpenY;
   private int coverInitCloseY;
   private int coverChangeYValue;
   private int contentInitOpenY;
   private int contentInitCloseY;
   private int contentChangeYValue;
   private FacebookData facebookData;

   /**
    * Starts at the negative delay given to collect, then counts up to 0.5 seconds.
    */
   private float collectTimer;
   private boolean isCollecting;
   private boolean isCollected;
   private boolean hasSenderPhoto;
   private boolean hasCard;


   public Letter(FarmGame game, int poX, int poY) {
      // The holder's 466 by 304 size matches the front base bases[1], which sits at the holder's
      // origin.
      super(game, poX, poY, 6, 466, 304);

      collectTimer = 0.0F;
      isCollecting = false;
      isCollected = false;
      hasSenderPhoto = true;
      init();
   }

   private void init() {
      bases = new GraphicItem[2];
      bases[0] = new GraphicItem(super.game, 0, 0);
      bases[0].setupGraphic(super.game.getGraphicManager().getAltas(61).createSprite("letter_b"));
      bases[0].setSize(454, 224);
      bases[1] = new GraphicItem(super.game, 0, 0);
      bases[1].setupGraphic(super.game.getGraphicManager().getAltas(61).createSprite("letter_a"));
      bases[1].setSize(466, 304);
      covers = new GraphicItem[2];

      for(int i = 0; i < 2; ++i) {
         covers[i] = new GraphicItem(super.game, 0, 0);
         covers[i].setupGraphic(super.game.getGraphicManager().getAltas(61).createSprite("letter_c"));
         covers[i].setSize(461, 210);
      }

      letterContent = new UiObjectHolder(super.game, 0, 0, 3, 246, 300);
      letterContent.setupBackgroundGraphic(super.game.getGraphicManager().getAltas(61).findRegion("letter_d"), 0, 0, 0, 0);
      letterText = super.game.getLabelManager().getLabel( false , 0 , Color.BLACK);
      letterText.setText("Thank You");
      letterEndText = super.game.getLabelManager().getLabel( false , 0 , Color.BLACK);
      callerPhoto = new GraphicItem(super.game, 0, 0);
      callerPhoto.setupGraphic(super.game.getGraphicManager().getAltas(61).createSprite("ui-friend"));
      callerPhoto.setSize(100, 100);
      // Centres the fixed "Thank You" text: x is half of the width left over after the text's
      // measured width.
      letterContent.addLabel(letterText, (int)((letterContent.getWidth() - letterText.getTextBoundWidth())*0.5f), 191);
      letterContent.addLabel(letterEndText, 0 , 0);
      letterContent.addUiObject(callerPhoto, 124, 50);
      card = new GraphicItem(game, 0, 0);
      card.setupGraphic(game.getGraphicManager().getAltas(61).createSprite("gift_cards_big"));
      card.setSize(169, 216);
      addUiObject(bases[0], 5, 82);
      addUiObject(covers[0], 3, 303);
      // The sheet and card are added between the back pieces (bases[0], covers[0]) and the front
      // pieces (bases[1], covers[1]).
      addUiObject(letterContent, 44, 179);
      addUiObject(card, 260, 179);
      addUiObject(bases[1], 0, 0);
      addUiObject(covers[1], 3, 303);
      // Open Y is the flap's top edge at rest, its Y plus its height; closed Y lies two graphic
      // heights lower, and coverChangeYValue is exactly that distance.
      coverInitOpenY = (int)(covers[0].getPoY() + covers[0].getHeight());
      coverInitCloseY = (int)((float)coverInitOpenY - covers[0].getGraphic().getHeight() * 2.0F);
      coverChangeYValue = (int)covers[0].getGraphic().getHeight() * 2;
      contentInitOpenY = (int)letterContent.getPoY();
      // The sheet slides 170 between its open position and a lower hidden position inside the
      // envelope.
      contentInitCloseY = contentInitOpenY - 170;
      contentChangeYValue = 170;
   }

   public void setCallerPhoto(TextureRegion region) {
      callerPhoto.getGraphic().setRegion(region);
   }

   public void setLetterData(FacebookData facebookData, String senderFarmName , boolean hasCard) {
      this.facebookData = facebookData;
      this.senderFarmName = senderFarmName;
      this.hasCard = hasCard;
      if(!hasCard){
         card.setIsVisible( false );
      }else{
         card.setIsVisible( true );
      }
      // A non-null sender means the photo still has to be fetched, and update polls for it; with
      // no sender, the fallback picture set below stays.
      if(facebookData != null) {
         hasSenderPhoto = false;
      } else {
         hasSenderPhoto = true;
      }

      // Sender id "npc" shows a fixed portrait from atlas 69; any other sender, or a null one,
      // starts from the generic friend picture.
      if(facebookData != null && facebookData.get_facebook_id().equals("npc")) {
         callerPhoto.getGraphic().setRegion(game.getGraphicManager().getAltas(69).findRegion("npc-randy-photo"));
      } else {
         callerPhoto.getGraphic().setRegion(game.getGraphicManager().getAltas(61).findRegion("ui-friend"));
      }

   }

   public void openLetter(float t) {
      // Progress above 1 is clamped; t = 0 leaves the flap at closed Y and the sheet hidden, and t
      // = 1 gives the fully open letter.
      if(t > 1.0F) {
         t = 1.0F;
      }

      covers[0].setIsVisible(true);
      covers[1].setIsVisible(false);
      int newCoverYValue = (int)((float)coverInitCloseY + (float)coverChangeYValue * (t / 1.0F));
      // The sheet moves five times faster than the flap and arrives at t = 0.2, e.g. t = 0.1 gives
      // contentProgress 0.5 and the sheet 85 above its hidden Y.
      t *= 5.0F;
      float contentProgress;
      if(t > 1.0F) {
         contentProgress = 1.0F;
      } else {
         contentProgress = t;
      }

      int newContentYValue = (int)((float)contentInitCloseY + (float)contentChangeYValue * (contentProgress / 1.0F));

      float[] coverVertices;
      for(int i = 0; i < 2; ++i) {
         bases[i].setPosition(bases[i].getPoX(), bases[i].getPoY(), poX, poY);
         covers[i].setPosition(covers[i].getPoX(), covers[i].getPoY(), poX, poY);
         // move the two top vertices of the cover sprite to flip the flap
         coverVertices = covers[i].getGraphic().getVertices();
         // A sprite holds five floats per vertex (x, y, colour, u, v), so 6 and 11 are the y of
         // its second and third vertices; they are screen coordinates, hence the added poY.
         coverVertices[6] = newCoverYValue + poY;
         coverVertices[11] = newCoverYValue + poY;
      }

      letterContent.setPosition(letterContent.getPoX(), newContentYValue, poX, poY);
      // The card shares the sheet's Y so it rides with the sheet.
      card.setPosition(card.getPoX(), newContentYValue, poX, poY);
   }

   public void closeLetter(float t) {
      if(t > 1.0F) {
         t = 1.0F;
      }

      // The flap copies swap at half progress, when the top edge has fallen one graphic height
      // from open Y; from then on, the copy added after the front base is shown.
      if(t < 0.5F) {
         covers[0].setIsVisible(true);
         covers[1].setIsVisible(false);
      } else {
         covers[0].setIsVisible(false);
         covers[1].setIsVisible(true);
      }

      // Mirror of openLetter: t = 0 gives the open letter and t = 1 the closed one, with the sheet
      // already hidden from t = 0.2.
      int newCoverYValue = (int)((float)coverInitOpenY - (float)coverChangeYValue * (t / 1.0F));
      t *= 5.0F;
      float contentProgress;
      if(t > 1.0F) {
         contentProgress = 1.0F;
      } else {
         contentProgress = t;
      }

      int newContentYValue = (int)((float)contentInitOpenY - (float)contentChangeYValue * (contentProgress / 1.0F));

      float[] coverVertices;
      for(int i = 0; i < 2; ++i) {
         bases[i].setPosition(bases[i].getPoX(), bases[i].getPoY(), poX, poY);
         covers[i].setPosition(covers[i].getPoX(), covers[i].getPoY(), poX, poY);
         coverVertices = covers[i].getGraphic().getVertices();
         coverVertices[6] = newCoverYValue + poY;
         coverVertices[11] = newCoverYValue + poY;
      }

      letterContent.setPosition(letterContent.getPoX(), newContentYValue, poX, poY);
      card.setPosition(card.getPoX(), newContentYValue, poX, poY);
   }

   public void collect(float delay) {
      isCollecting = true;
      isCollected = false;
      // The delay becomes a negative start time, e.g. collect(-0.3f) keeps the letter still for
      // 0.3 seconds before update starts the fly-out.
      collectTimer = delay;
      // Forces the letter fully open so the sheet leaves from its open position.
      openLetter(1.0F);
   }

   public boolean isCollected() {
      return isCollected;
   }

   private void showCollect(float delta) {
      for(int i = 0; i < 2; ++i) {
         // Envelope parts fall 1000 units per second while alpha goes from 1 at timer 0 to 0 at
         // timer 0.5.
         bases[i].setPosition(bases[i].getPoX(), bases[i].getPoY() - delta * 1000.0F, poX, poY);
         covers[i].setPosition(covers[i].getPoX(), covers[i].getPoY() - delta * 1000.0F, poX, poY);
         bases[i].getGraphic().setColor(1.0F, 1.0F, 1.0F, 1.0F - collectTimer * 2.0F);
         covers[i].getGraphic().setColor(1.0F, 1.0F, 1.0F, 1.0F - collectTimer * 2.0F);
      }

      float angle = this.getRotation();
      // Turns the rotation into the angle of the letter's tilted vertical axis: rotation 10 gives
      // 80, and rotation -10 gives -80.
      if(angle >= 0.0F) {
         angle = 90.0F - angle;
      } else {
         angle = -90.0F + Math.abs(angle);
      }

      int deltaY = (int)(delta * 1000.0F);
      // Keeps the sheet moving along that axis: with rotation 10 and deltaY 16, tan 80° ≈ 5.67, so
      // deltaX = (int)(16 / -5.67) = -2; rotation 0 gives a huge tangent and deltaX 0.
      int deltaX = (int)((float)deltaY / -Math.tan(Math.toRadians(angle)));
      letterContent.setPosition(letterContent.getPoX() + deltaX, letterContent.getPoY() + deltaY, poX, poY);
      card.setPosition(card.getPoX() + deltaX, card.getPoY() + deltaY, poX, poY);
      letterContent.setAlpha(1.0F - collectTimer * 2.0F);
      card.getGraphic().setColor(1.0F, 1.0F, 1.0F, 1.0F - collectTimer * 2.0F);
   }

   public void update(float delta) {
      super.update(delta);
      if(isCollecting) {
         collectTimer += delta;
         // The timer is clamped so the alpha 1 - 2 × timer ends at exactly 0; showCollect still
         // runs once at that value before collecting stops.
         if(collectTimer >= 0.5F) {
            isCollecting = false;
            isCollected = true;
            collectTimer = 0.5F;
         }

         if(collectTimer > 0.0F) {
            showCollect(delta);
         }
      }

      // Polls every frame until getPhoto returns true, which marks the photo as loaded and ends
      // the calls.
      if(!hasSenderPhoto && facebookData != null) {
         hasSenderPhoto = facebookData.getPhoto(callerPhoto.getGraphic());
      }

   }
}
