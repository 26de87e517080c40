/*
 * Shows a stack of up to five Letter envelopes for a list of received letter data, and lets the
 * player flip through them or collect them all. The letters list's last element is the top of the
 * stack and is drawn last. A drag sets a progress t from its length; past half way, update runs an
 * up phase that lifts the top letter away, then a down phase that moves it to the bottom while the
 * next letter opens on top. Both phases are positioned by updateLetterPosition. The collect button
 * starts a staggered fly-out on every letter and grants gift cards; once all letters report
 * collected, the list is emptied and draw shows the background sprite instead.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.LetterData;

import java.util.Iterator;
import java.util.LinkedList;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelWrapper;
import uiObject.TransUiObjectHolder;
import uiObject.UiObject;
import uiObject.item.GraphicItem;

public class LetterController extends UiObject {
   private LinkedList<Letter> letters;
   private TransUiObjectHolder collectButton;
   private Sprite background;
   private LabelWrapper collectBtDyLabelWrap;
   private Array<LetterData> letterDatas;

   /**
    * Start position per list index for the current phase; it has six rows because the down phase
    * writes one index above each letter's index.
    */
   private int[][] initialPos;
   private int[] touchPoint;
   /**
    * Progress of the current phase from 0 to 1, set by the drag or advanced by update.
    */
   private float t;
   /**
    * letterIndex wraps around letterDatas, while readIndex keeps counting flips without wrapping
    * and decides when recycled letters are hidden.
    */
   private int letterIndex;
   private int readIndex;

   private final int MAX_LETTER_NUM;
   private final int UP;
   private final int DOWN;

   private boolean isCollected;
   private boolean isAutoLooping;
   private boolean isCollecting;
   private boolean isDraging;

   private int dragDistance;
   private int direction;

   /**
    * Slot offsets from the controller origin; rows 0 to 4 are the stack slots, and row 5 exists so
    * the up phase can read letterPos[k + 1] for the top index.
    */
   private int[][] letterPos;
   private int[] deltaYChangeValue;

   public LetterController(FarmGame game, int poX, int poY) {
      super(game, poX, poY);
      MAX_LETTER_NUM = 5;
      UP = 1;
      DOWN = 2;
      isCollected = false;
      isAutoLooping = false;
      isCollecting = false;
      isDraging = false;
      dragDistance = 0;
      direction = 0;
      letterPos = new int[][]{new int[2], {20, 20}, {40, 40}, {60, 60}, {80, 80}, new int[2]};
      deltaYChangeValue = new int[6];
      init();
   }

   private void init() {
      background = super.game.getGraphicManager().getAltas(61).createSprite("no_letter");
      background.setSize(436.0F, 238.0F);
      background.setPosition((float)poX, (float)poY);
      collectButton = new TransUiObjectHolder(super.game, 0, 0, 5, 500, 100);
      collectButton.setupBackgroundGraphic(super.game.getGraphicManager().getAltas(69).findRegion("long_button_green"), 52, 52, 0, 0);
      collectButton.setCanTransform(true);
      collectButton.setIsButton(true);
      LabelWrapper collectBtMainLabelWrap = new LabelWrapper(super.game, super.game.getLabelManager().getLabel(false , 3, Color.WHITE), 0, 0);
      collectBtMainLabelWrap.setTextBounding(true, true);
      collectBtMainLabelWrap.setSize(300, 100);
      collectBtMainLabelWrap.setText(super.game.getResourceBundleHandler().getString("ui.giftcardMenu.collectAll"));
      collectBtMainLabelWrap.setFlows(false, false, true, false);
      collectBtDyLabelWrap = new LabelWrapper(super.game, super.game.getLabelManager().getLabel(false , 3, Color.WHITE), 0, 0);
      GraphicItem cardG = new GraphicItem(super.game, 0, 0);
      cardG.setupGraphic(super.game.getGraphicManager().getAltas(62).createSprite("gift_cards_small"));
      collectButton.addUiObject(collectBtMainLabelWrap, 45, 35);
      collectButton.addUiObject(collectBtDyLabelWrap, collectBtMainLabelWrap.getWidth() + 80, 45);
      collectButton.addUiObject(cardG, collectBtMainLabelWrap.getWidth() + 10, 0);
      collectButton.setPosition((int)(35.0F + poX), (int)poY, 0.0F, 0.0F);
      collectButton.setIsVisible(false);
      collectButton.addTouchHandler(new EventHandler() {
         public boolean handleTouchDown(int x, int y) {
            // Touch coordinates are made relative to menuParent before the button's default
            // handling.
            int localX = (int)((float)x - menuParent.getX());
            int localY = (int)((float)y - menuParent.getY());
            collectButton.defaultHandleTouchDown(localX, localY);
            return true;
         }

         public boolean handleDrag(int x, int y) {
            int localX = (int)((float)x - menuParent.getX());
            int localY = (int)((float)y - menuParent.getY());
            collectButton.defaultHandleDrag(localX, localY);
            return true;
         }

         public boolean handleTouchUp(int x, int y) {
            // Collecting is allowed only while no flip, drag or collection runs, and while the
            // player holds fewer than 40 gift cards.
            if(collectButton.getState() == 1 && collectButton.isVisible() && !isAutoLooping && !isCollecting && !isDraging && game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount("giftcard") < 40) {
               collectLetters();
               collectButton.setIsVisible(false);

               int totalCount = 0;
               // Only entries whose quantity is exactly 1 grant a card, one each; totalCount is
               // what gets reported to the action handler.
               for(LetterData letterData : letterDatas){
                  if(letterData.quantity == 1){
                     game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount( "giftcard" , 1 , false );
                     totalCount++;
                  }
               }

               game.getUiCreater().getGiftMenu().updateCarnNoLabel();
               letterDatas.clear();
               if(game.getWorldCreater().getGiftCardStand() != null)
                  game.getWorldCreater().getGiftCardStand().setHasLetter(false);
               game.getActionHandler().insertCollectGiftCard(totalCount);
            }
            // The button state is reset on every release, whether or not a collection happened.
            collectButton.setState(2);
            return true;
         }
      });
      letters = new LinkedList<>();
      int[] dims = new int[]{6, 2};
      initialPos = (int[][])((int[][])java.lang.reflect.Array.newInstance(Integer.TYPE, dims));
      touchPoint = new int[2];
      this.addTouchHandler(new EventHandler() {
         public boolean handleTouchDown(int x, int y) {
            // A drag starts only with at least two letters and no animation or finished
            // collection; up-phase start values are rebuilt from the current stack first.
            if(!isCollected && !isAutoLooping && !isCollecting && letters.size() > 1) {
               touchPoint[0] = x;
               touchPoint[1] = y;
               isDraging = true;
               setLoopUpDeltaValue();
            }

            return true;
         }

         public boolean handleDrag(int x, int y) {
            if(isDraging) {
               // Drag length in pixels from the touch-down point, so its direction does not
               // matter; e.g. 60 pixels gives t = 0.3.
               dragDistance = (int)Math.sqrt(Math.pow((double)Math.abs(touchPoint[0] - x), 2.0D) + Math.pow((double)Math.abs(touchPoint[1] - y), 2.0D));
               t = (float)dragDistance / 200.0F;
               // past half way the drag turns into an automatic page flip
               if(t >= 0.5F) {
                  t = 0.5F;
                  isDraging = false;
                  isAutoLooping = true;
                  // The next data goes to the letter under the top one, which becomes the top
                  // letter when the down phase rotates the list; with 3 entries, letterIndex runs
                  // 0, 1, 2, 0.
                  ++letterIndex;
                  ++readIndex;
                  letterIndex %= letterDatas.size;
                  letters.get(letters.size() - 2).setLetterData(letterDatas.get(letterIndex).facebookData, "", letterDatas.get(letterIndex).quantity == 1);
               }
            }

            return true;
         }

         public boolean handleTouchUp(int x, int y) {
            isDraging = false;
            return true;
         }
      });
   }

   public void resetAllLetterVisibility() {
      Iterator<Letter> iterator = letters.iterator();

      while(iterator.hasNext()) {
         Letter letter = iterator.next();
         letter.setIsVisible(true);
      }

      if(letterDatas != null && letterDatas.size > 0 && letters.size() > 0) {
         letters.getLast().setLetterData(letterDatas.get(0).facebookData, "", letterDatas.get(0).quantity == 1);
         letterIndex = 0;
         readIndex = 0;
      }

      // With t = 0, the letters return to their slots, and the top letter, at close progress 0, is
      // shown open.
      if(letters.size() > 0) {
         t = 0.0F;
         setLoopUpDeltaValue();
         updateLetterPosition();
      }

   }

   public int getLetterNum() {
      return letters.size();
   }

   public void setLetterDatas(Array<LetterData> letterDatas) {
      // Data is kept only when both it and the stack are non-empty, so createLetters has to run
      // before this call.
      if(letterDatas.size != 0 && letters.size() != 0) {
         this.letterDatas = letterDatas;
         if(letterDatas.size == 1) {
            letters.get(0).openLetter(1.0F);
         }

         letters.getLast().setLetterData(letterDatas.get(0).facebookData, "", letterDatas.get(0).quantity == 1);
         letterIndex = 0;
         readIndex = 0;
         int count = 0;
         // The label counts entries with any positive quantity, e.g. quantities 1, 0, 2 give "X2".
         for(LetterData letterData : letterDatas){
            if(letterData.quantity > 0 ){
               count++;
            }
         }
         collectBtDyLabelWrap.setText("X"+count);
      }
   }

   public void createLetters(int num) {
      // At most five letters are built whatever the data count, and all flags are cleared so an
      // earlier collection or flip cannot block the new stack.
      if(num >= 5) {
         num = 5;
      }

      isCollecting = false;
      isCollected = false;
      isAutoLooping = false;
      isDraging = false;
      letters.clear();

      for(int i = 0; i < num; ++i) {
         addLetter();
      }

      setLoopUpDeltaValue();
      collectButton.setIsVisible(true);
   }

   private void collectLetters() {
      int k = letters.size() - 1;

      Letter letter;
      // k counts down from the top index, so the first (bottom) letter waits longest: with 5
      // letters the delays are -0.6, -0.45, -0.3, -0.15 and 0, and the top letter leaves first.
      for(Iterator<Letter> iterator = letters.iterator(); iterator.hasNext(); --k) {
         letter = iterator.next();
         letter.setIsVisible(true);
         letter.collect(-k * 0.15F);
      }

      isCollecting = true;
   }

   private void addLetter() {
      if(letters.size() <= 5) {
         // The slot index equals the list position, so each letter sits 20 right and 20 up from
         // the one below; the tilt is a random angle from -15 up to just under 15 degrees.
         int index = letters.size() % 5;
         float randRotation = (float)Math.random() * 30.0F - 15.0F;
         Letter letter = new Letter(super.game, (int)((float)letterPos[index][0] + poX), (int)((float)letterPos[index][1] + poY));
         letter.setCanTransform(true);
         letter.setIsTransforming(true);
         letter.setRotation(randRotation);
         // New letters start fully closed.
         letter.closeLetter(1.0F);
         letter.updateStructure();
         letters.addLast(letter);
      }
   }

   /**
    * Up phase: every letter rises to the next slot, and the top letter flies 400 up, e.g.
    * from 80 to 480 at t = 1.
    */
   private void setLoopUpDeltaValue() {
      int totalNum = letters.size();
      int k = 0;

      for(Iterator<Letter> iterator = letters.iterator(); iterator.hasNext(); ++k) {
         Letter letter = iterator.next();
         // Start Y is the letter's slot rather than its current Y, so every up phase begins from
         // the resting layout; the 20-unit deltas are the gaps between neighbouring slots.
         initialPos[k][0] = (int)letter.getPoX();
         initialPos[k][1] = letterPos[k][1];
         deltaYChangeValue[k] = letterPos[k + 1][1] - letterPos[k][1];
         if(k == totalNum - 1) {
            deltaYChangeValue[k] = 400;
         }
      }

      direction = 1;
   }

   private void setLoopDownDeltaValue() {
      int totalNum = letters.size();
      int k = 0;

      for(Iterator<Letter> iterator = letters.iterator(); iterator.hasNext(); ++k) {
         Letter letter = iterator.next();
         // Each letter's current position is stored one index higher to match the list rotation
         // below, and its delta of 0 keeps it still during the down phase.
         initialPos[k + 1][0] = (int)letter.getPoX();
         initialPos[k + 1][1] = (int)(letter.getPoY() - poY);
         deltaYChangeValue[k] = 0;
         if(k == totalNum - 1) {
            initialPos[0][0] = (int)letter.getPoX();
            initialPos[0][1] = (int)(letter.getPoY() - poY);
            // The top letter, left 400 above its slot by the up phase, takes index 0 with a delta
            // back to slot 0, e.g. from 480 down by 480 with five letters.
            deltaYChangeValue[0] = -((int)(letter.getPoY() - poY - (float)letterPos[0][1]));
         }
      }

      direction = 2;
      // the top letter moves to the bottom of the stack
      Letter letter = letters.getLast();
      // The recycled letter is hidden once fewer than five unread entries remain, e.g. 6 entries
      // with readIndex 2 leave 4.
      if(letterDatas.size - readIndex < 5) {
         letter.setIsVisible(false);
      }

      letters.removeLast();
      letters.addFirst(letter);
   }

   private void updateLetterPosition() {
      if(t >= 1.0F) {
         t = 1.0F;
      }

      // In the up phase the top letter folds shut as it rises; in the down phase the new top
      // letter unfolds.
      if(direction == 1) {
         letters.getLast().closeLetter(t);
      } else {
         letters.getLast().openLetter(t);
      }

      int k = 0;

      for(Iterator<Letter> iterator = letters.iterator(); iterator.hasNext(); ++k) {
         Letter letter = iterator.next();
         float angle = letter.getRotation();
         if(angle >= 0.0F) {
            angle = 90.0F - angle;
         } else {
            angle = -90.0F + Math.abs(angle);
         }

         // X follows from Y along the letter's tilted axis, as in Letter.showCollect, e.g.
         // rotation 10 and newY 40 give newX = (int)(40 / -5.67) = -7.
         int newY = (int)((float)initialPos[k][1] + (float)deltaYChangeValue[k] * t / 1.0F);
         int newX = (int)((float)newY / -Math.tan(Math.toRadians(angle)));
         letter.setPosition((float)(newX + poX), (float)(newY + poY), 0.0F, 0.0F);
         letter.updateStructure();
      }

      // A finished up phase chains straight into the down phase, and a finished down phase ends
      // the auto loop.
      if(t >= 1.0F && direction == 1) {
         t = 0.0F;
         setLoopDownDeltaValue();
      } else if(t >= 1.0F && direction == 2) {
         t = 0.0F;
         isAutoLooping = false;
      }

   }

   public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
      Object returnObject;
      // The stack claims a 500 by 500 area from its origin, and the collect button takes
      // precedence inside it.
      if(x >= poX && x < poX + 500.0F && y >= poY && y <= poY + 500.0F) {
         returnObject = this;
         TouchAble collectButtonObject = collectButton.detectTouch(x, y, tileRow, tileColumn);
         if(collectButtonObject != null) {
            returnObject = collectButton;
         }
      } else {
         returnObject = null;
      }

      return (TouchAble)returnObject;
   }

   public void update(float delta) {
      Letter letter;
      for(Iterator<Letter> iterator = letters.iterator(); iterator.hasNext(); letter.update(delta)) {
         letter = iterator.next();
      }

      collectButton.update(delta);
      if(isAutoLooping) {
         // t grows by 2 per second, so the rest of the up phase from 0.5 takes 0.25 seconds and
         // the down phase 0.5 seconds.
         t += 2.0F * delta;
         updateLetterPosition();
      } else if(isCollecting) {
         // Collection ends only when every letter reports done; the list is then emptied, which
         // makes draw switch to the background sprite.
         isCollected = true;
         Iterator<Letter> collectIterator = letters.iterator();

         while(collectIterator.hasNext()) {
            Letter collectingLetter = collectIterator.next();
            if(!collectingLetter.isCollected()) {
               isCollected = false;
               break;
            }
         }

         if(isCollected) {
            isCollecting = false;
            letters.clear();
         }
      } else if(isDraging) {
         // While dragging, t comes from handleDrag, and only the positions are refreshed here.
         updateLetterPosition();
      }

   }

   public void draw(Batch batch, float delta) {
      // Letters are drawn in list order, so the last one appears on top, with the collect button
      // drawn over them.
      if(letters.size() > 0) {
         Iterator<Letter> iterator = letters.iterator();

         while(iterator.hasNext()) {
            Letter letter = iterator.next();
            letter.draw(batch, delta);
         }

         collectButton.draw(batch, delta);
      } else {
         background.draw(batch);
      }

   }
}
