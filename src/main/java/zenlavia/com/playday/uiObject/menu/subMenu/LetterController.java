/*
 * Shows a stack of up to five letter cards that the player flips through by dragging, and can
 * collect all at once as gift cards. createLetters builds the stack and setLetterDatas binds the
 * data list and fills the top card. A drag drives an UP phase then a DOWN phase through
 * updateLetterPosition, which update() advances each frame while isAutoLooping. The flags
 * isDraging, isAutoLooping, isCollecting and isCollected are shared by the touch handlers and
 * update() and gate each other. When the list is empty, draw shows the background instead of the
 * cards.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.LetterData;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class LetterController extends UiObject {
	private LinkedList<Letter> letters;
	private Array<LetterData> letterDatas;
	private Sprite background;
	private TransUiObjectHolder collectButton;
	private LabelWrapper collectBtDyLabelWrap;
	
	private final int MAX_LETTER_NUM = 5;
	/**
	 * Offset of each slot from (poX, poY), with slot 0 at the bottom and each card 20 px right of
	 * and above the one below; the sixth row lets setLoopUpDeltaValue read letterPos[count + 1]
	 * for the fifth card.
	 */
	private int[][] letterPos = new int[][]{{0,0},{20,20},{40,40},{60,60},{80,80},{0,0}};
	/**
	 * Vertical distance each card travels as progress goes from 0 to 1 in the current phase.
	 */
	private int[] deltaYChangeValue = new int[]{0,0,0,0,0,0};
	/**
	 * Start offset of each card for the current phase; setLoopDownDeltaValue writes index count +
	 * 1, so init sizes it to 6.
	 */
	private int[][] initialPos;	
	private final int UP = 1;
	private final int DOWN = 2;
	
	private boolean isCollected = false;
	private boolean isAutoLooping = false;
	private boolean isCollecting = false;
	private boolean isDraging = false;
	private int [] touchPoint;
	private int dragDistance = 0;
	
	private int direction = 0;
	private int letterIndex;
	private int readIndex;
	
	private float progress;

	public LetterController(FarmGame game, int newPoX, int newPoY) {
		super(game, newPoX, newPoY);
		
		init();
	}
	
	
	private void init(){
		
		background = this.game.getGraphicManager().getAltas(61).createSprite("no_letter");
		background.setSize(436, 238);
		background.setPosition(poX, poY);
		
		collectButton = new TransUiObjectHolder(game, 0, 0, 5, 500, 100);
		
		collectButton.setupBackgroundGraphic(this.game.getGraphicManager().getAltas(69).findRegion("long_button_green"), 52, 52, 0 ,0);
		collectButton.setCanTransform(true);
		collectButton.setIsButton(true);
		
		LabelWrapper whiteLa = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(26, Color.WHITE), 0, 0);
		whiteLa.setTextBounding(true, true);
		whiteLa.setSize(250, 60);
		whiteLa.setText(this.game.getResourceBundleHandler().getString("ui.giftcardMenu.collectAll"));
		whiteLa.setLabelAlignment(1);
		
		collectBtDyLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(26, Color.WHITE), 0, 0);
		collectBtDyLabelWrap.setLabelAlignment(8);
		
		GraphicItem item = new GraphicItem(game, 0, 0); 
		item.setupGraphic(this.game.getGraphicManager().getAltas(62).createSprite("gift_cards_small"));
		
		item.setSize((int)(item.getWidth() * 0.7f), (int)(item.getHeight() * 0.7f));
		
		collectButton.addUiObject(whiteLa, 45, 20);
		collectButton.addUiObject(item, (int)(whiteLa.getPoX() + whiteLa.getWidth() + 5), 15);
		collectButton.addUiObject(collectBtDyLabelWrap, (int)(item.getPoX() + item.getWidth() + 5), 20);		
		
		collectButton.setPosition((int)(poX + 35), (int)poY, 0, 0);
		
		collectButton.setIsVisible(false);
		
		collectButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleDrag(int newX, int newY) {
				// The button works in menu-local coordinates, so the parent menu's position is
				// subtracted first.
				int pointX = (int)(newX - menuParent.getX());
				int pointY = (int)(newY - menuParent.getY());				
				collectButton.defaultHandleDrag(pointX, pointY);
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int newX, int newY) {
				int pointX = (int)(newX - menuParent.getX());
				int pointY = (int)(newY - menuParent.getY());
				collectButton.defaultHandleTouchDown(pointX, pointY);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int newX, int newY) {
				// Computed before the checks because it is used both in the cap test and as the
				// amount added.
				int giftCardTotalNum = getExpectGiftCardNum();
				// collect only while idle and if the gift card total stays below 44
				if(collectButton.getState() == TransUiObjectHolder.TOUCHIN_STATE && 
						collectButton.isVisible() && 
						!isAutoLooping &&
						!isCollecting &&
						!isDraging && 
						((game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount("giftcard") + giftCardTotalNum) < 44 )){
							collectLetters();
							collectButton.setIsVisible(false);
							game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount("giftcard", giftCardTotalNum, false);
							game.getUiCreater().getGiftMenu().updateCarnNoLabel();
							// Cleared only after giftCardTotalNum has been used; from here on
							// getExpectGiftCardNum returns 0.
							letterDatas.clear();
							if(game.getWorldCreater().getGiftCardStand() != null){
								game.getWorldCreater().getGiftCardStand().setHasLetter(false);
							}
							game.getActionHandler().insertCollectGiftCard(giftCardTotalNum);
					
				} 
				
				// The button is reset to its untouched state whether or not collection ran.
				collectButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
			
			
		});
		
		letters = new LinkedList<Letter>();
		initialPos = new int[6][2];
		touchPoint = new int[2];
		
		addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchUp(int newX, int newY) {						
				isDraging = false;							
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int newX, int newY) {				
				// A loop needs at least two cards, one to move off the top and one to come up.
				if (!isCollected && !isAutoLooping && !isCollecting && letters.size() > 1){
					touchPoint[0] = newX;
					touchPoint[1] = newY;
					isDraging = true;
					// Snapshots the UP-phase start offsets and deltas so the drag can animate from
					// the resting layout.
					setLoopUpDeltaValue();					
				}
							
				return true;
			}
			
			@Override
			public boolean handleDrag(int newX, int newY) {
				if(isDraging){					
					// Straight-line distance from the touch-down point, so direction does not
					// matter; a drag of 60 px across and 80 px down gives 100, progress 0.5, and
					// starts the auto loop.
					dragDistance = (int)Math.sqrt(Math.pow(Math.abs(touchPoint[0] - newX), 2) + 
						Math.pow(Math.abs(touchPoint[1] - newY),2));			
					progress = dragDistance/200f;
					
					// once dragged far enough, finish the loop automatically and show the next letter
					if (progress >= 0.5f){
						progress = 0.5f;
						isDraging = false;
						isAutoLooping = true;
						
						// letterIndex wraps through the data list (with 3 entries, 2 goes to 0),
						// while readIndex keeps counting for the hiding test in
						// setLoopDownDeltaValue.
						letterIndex++;
						readIndex++;
						letterIndex = letterIndex % letterDatas.size;												
						// The card second from the top gets the next data because
						// setLoopDownDeltaValue moves the top card to the front, making this card
						// the new top.
						letters.get(letters.size()-2).setLetterData(letterDatas.get(letterIndex).facebookData,
								"", (letterDatas.get(letterIndex).quantity==1)? true:false);
					}
						
				} 				
				return true;
			}
		});
		
	}
	
	public int getLetterNum(){
		return letters.size();
	}
	
	public void setLetterDatas(Array<LetterData> data){
		// Returns without storing the data when either list is empty, so createLetters has to run
		// first.
		if(data.size == 0 || letters.size() == 0)
			return;
	
		letterDatas = data;
		
		// With a single entry, the first card in the list is opened fully at once.
		if(letterDatas.size == 1){
			letters.get(0).openLetter(1);
		}
			
		letters.getLast().setLetterData(data.get(0).facebookData,
				"", (data.get(0).quantity==1)? true:false);
		letterIndex = 0;
		readIndex = 0;
		
		// Counts entries with a positive quantity for the button label, while the amount actually
		// added counts quantity == 1.
		int count = 0;
		for(LetterData d : data){
			if(d.quantity > 0){
				count++;
			}			
		}
		
		collectBtDyLabelWrap.setText("x" + count);
	}
	
	/**
	 * Each card's target is the next slot, so its delta is 20; the top card instead gets 400. For
	 * example, the card in slot 1 goes from y 20 to 40.
	 */
	private void setLoopUpDeltaValue(){
		int lastIndex = letters.size();
		int count = 0;
		
		for (Letter letter: letters){
			initialPos[count][0] = (int)letter.getPoX();
			// Taken from the slot table rather than the card's current y, so every loop starts
			// from the resting layout.
			initialPos[count][1] = letterPos[count][1];
			deltaYChangeValue[count] = letterPos[count + 1][1] - letterPos[count][1];
			
			// the top letter moves far up, out of the stack
			if (count == lastIndex - 1)
				deltaYChangeValue[count] = 400;
			count++;
		}
				
		direction = UP;
	}
	
	/**
	 * Stores each card's current offset one index higher, because the list is rotated by one at
	 * the end. The old top card gets index 0 and a delta back to slot 0: with five cards it sits
	 * at 80 + 400 = 480, so its delta is -480. The other cards get 0 and stay still.
	 */
	private void setLoopDownDeltaValue(){
		int lastIndex = letters.size();
		int count = 0;
		
		for (Letter letter: letters){
			initialPos[count + 1][0] = (int)letter.getPoX();
			initialPos[count + 1][1] = (int)(letter.getPoY() - poY);
			deltaYChangeValue[count] = 0;
			
			if (count == lastIndex - 1){
				initialPos[0][0] = (int)letter.getPoX();
				initialPos[0][1] = (int)(letter.getPoY() - poY);
				deltaYChangeValue[0] = -(int)(letter.getPoY() - poY - letterPos[0][1]);
			}	
			count++;
		}
		
		direction = DOWN;
		
		// move the top letter to the bottom of the stack
		Letter letter = letters.getLast();		
		// Hides the recycled card when fewer than five unread entries remain (size 3, readIndex 1
		// gives 2), so the visible stack shrinks as data runs out.
		if(letterDatas.size - readIndex < 5){
			letter.setIsVisible(false);
		}
		letters.removeLast();
		letters.addFirst(letter);
	}
	
	/**
	 * Counts down from the first card in the list, the bottom one; with five cards the values
	 * passed are -0.6, -0.45, -0.3, -0.15 and 0. Hidden cards are made visible so they take part.
	 */
	private void collectLetters(){
		int count = letters.size() - 1;
		
		for(Letter letter :letters){
			letter.setIsVisible(true);
			letter.collect(-0.15f * count);
			count--;
		}
		
		isCollecting = true;
	}
	
	private void updateLetterPosition(){
		if (progress >= 1f){
			progress = 1f;			
		}
		
		if (direction == UP){
			// The top card closes as it rises and opens again as it comes down.
			letters.getLast().closeLetter(progress);
		} else {
			letters.getLast().openLetter(progress);
		}
		
		int count = 0;				
		for (Letter letter: letters){
			int newX, newY;
			float rotation = letter.getRotation(),
				  theta = 0;						
			// theta is the card's tilt measured from the x axis. newX = newY / -tan(theta) keeps
			// the card on that slanted line. For example, rotation 10 gives theta 80 and tan ≈
			// 5.67, so newY 20 gives newX -3.
			if (rotation >= 0){
				theta = 90 - rotation;
			} else {
				theta = -90 + Math.abs(rotation);
			}
			
			// move each letter along the line given by its rotation
			newY = (int)(initialPos[count][1] + deltaYChangeValue[count] * progress / 1f);
			newX = (int)(newY / (-Math.tan(Math.toRadians(theta))));			
			letter.setPosition(poX + newX, poY + newY, 0, 0);
			letter.updateStructure();
			count++;
		}
		
		// A finished UP phase chains straight into the DOWN phase, and a finished DOWN phase ends
		// the loop; a manual drag caps progress at 0.5, so only the auto loop reaches either.
		if (progress >= 1f && direction == UP){
			progress = 0f;
			setLoopDownDeltaValue();
		} else if(progress >= 1f && direction == DOWN){
			progress = 0f;
			isAutoLooping = false;
		}
	} 
	
	private void addLetter(){	
		if (letters.size() <= 5){
			// The slot is picked by the current list size; the rotation is random in [-15, 15)
			// degrees and each card starts closed.
			int count = letters.size() % MAX_LETTER_NUM;
			float rotate = (float)Math.random()*30f - 15f;
						
			Letter letter = new Letter(game, 
					(int)(letterPos[count][0] + poX),
					(int)(letterPos[count][1] + poY));
			letter.setCanTransform(true);
			letter.setIsTransforming(true);
			letter.setRotation(rotate);
			letter.closeLetter(1);
			letter.updateStructure();
			letters.addLast(letter);
		}		
	}
	
	public void createLetters(int num){
		
		// Caps at five cards, resets every flag and rebuilds the list; the UP snapshot means a
		// drag can start right away.
		if(num >= MAX_LETTER_NUM)
			num = MAX_LETTER_NUM;
		
		isCollecting = false;
		isCollected = false;
		isAutoLooping = false;
		isDraging = false;
		
		letters.clear();
		for (int i = 0; i< num ; i++){
			addLetter();
		}
		
		setLoopUpDeltaValue();
		collectButton.setIsVisible(true);
	}
	
	/**
	 * Restores every card, rebinds the top card to the first entry and lays the stack out at
	 * progress 0.
	 */
	public void resetAllLetterVisibility(){
		for(Letter letter: letters){
			letter.setIsVisible(true);
		}
		
		if(letterDatas != null && letterDatas.size > 0){
			if(letters.size() > 0){
				letters.getLast().setLetterData(letterDatas.get(0).facebookData,
						"", (letterDatas.get(0).quantity==1)? true:false);
				letterIndex = 0;
				readIndex = 0;
			}
		}
		
		if(letters.size() > 0){
			progress = 0f;
			setLoopUpDeltaValue();
			updateLetterPosition();
		}	
	}
	
	/**
	 * Counts entries with quantity exactly 1; it iterates letterDatas, so setLetterDatas must
	 * already have run.
	 */
	private int getExpectGiftCardNum(){
		int number = 0;
		for(LetterData dt :  letterDatas){
			if (dt.quantity == 1){
				number++;
			}
		}
		return number;
	}
	
	@Override
	public TouchAble detectTouch(int newX, int newY, int pointer, int button) {
		// Uses a fixed 500 × 500 box from the controller's origin, and gives the collect button
		// priority over the stack.
		if (newX >= poX && newX <poX + 500 && newY >=poY && newY <= poY + 500){
			if(collectButton.detectTouch(newX, newY, pointer, button) != null){
				return collectButton;
			} else {
				return this;
			}		
		}
		
		return null;
	}

	@Override
	public void update(float dt) {
		for (Letter letter: letters){
			letter.update(dt);
		}
		
		collectButton.update(dt);
		
		if (isAutoLooping){
			// At twice the frame time a full phase takes 0.5 s; after a drag hands over at 0.5,
			// the UP phase ends in 0.25 s.
			progress += dt * 2;
			updateLetterPosition();	
			
		}  else if (isCollecting){
			isCollected = true;
			for (Letter letter: letters){
				if (!letter.isCollected()){
					isCollected = false;
					break;
				}
			}
			
			// Once every card reports collected, the list is emptied, which switches draw to the
			// background.
			if (isCollected){
				isCollecting = false;
				letters.clear();
			}
			
		} else if (isDraging){
			// Re-applies the drag progress each frame so the cards follow the finger.
			updateLetterPosition();
		}
					

	}

	@Override
	public void draw(Batch b, float dt) {
		// The collect button is drawn only while cards exist.
		if (letters.size()>0){
			for (Letter letter: letters){
				letter.draw(b, dt);
			}
			collectButton.draw(b, dt);
		} else {
			background.draw(b);	
		}
	}

}
