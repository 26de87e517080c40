/*
 * A train cargo box slot that shows either a required item with its quantity on paper, or a ready
 * cup once filled, optionally with a friend photo and a mark. setToReady with a mission index of 0
 * or more starts the cover animation, which update advances each frame: the cup drops into place,
 * then the box squashes and recovers. As an FBPhotoHolder it receives a friend's photo through
 * callback after setFacebookId requests it. Locking both blocks touch and shows the ready cup
 * without animation.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.tool.FBPhotoManager;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class TrainBox extends TransUiObjectHolder implements
		FBPhotoManager.FBPhotoHolder {
	public static final int NORMAL_ANI = 0;
	public static final int COVER_ANI = 1;
	public static final int MAKR_ANI = 2;
	
	
	private LabelWrapper quantityLabelWrap;
	private GraphicItem whitePaper;
	private GraphicItem boxFontGraphic;
	private GraphicItem readyGraphic;
	private GraphicItem letterIcon;
	private GraphicItem facebookPhoto;
	private GraphicItem exclamation;
	
	
	private Sprite photo;
	/**
	 * Tracks whether the green helper textures are in place, so markHelp and unMarkHelp swap
	 * textures only on a real change.
	 */
	private boolean isBoxInGreenColor = false;//for helper function
	
	private int animationType = NORMAL_ANI;
	private int animationState =0;
	private float animTimer = 0.0f;//for animation timer use
	private boolean isLock = false;
	private int position;//idx of train box
	
	/**
	 * -1 means no mission; setToReady stores the index and animates only for 0 or above.
	 */
	private int currentMissionIndex = - 1;
	private FacebookData facebookData; 

	public TrainBox(FarmGame farmgame, int x, int y, int depth,
			 int width, int height,int position) {
		super(farmgame, x, y, depth, width, height);
		this.position = position;
		// Placeholder data until setFacebookId stores a real id.
		facebookData = new FacebookData("", "", null);
		basicSetting();
	
	}
	
	private void basicSetting()
	{
		setIsButton(true);
		this.setCanTransform(true);
		setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(81).findRegion("box_open"), 0,0,0, 0));

		whitePaper = new GraphicItem(game, 0, 0);
		whitePaper.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("box_paper"));
		
		boxFontGraphic = new GraphicItem(game, 0, 0);
		boxFontGraphic.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("box_paper"));
		boxFontGraphic.setSize(104, 104);
		
		OutlineLabel outlineLabel = game.getLabelManager().getOutlineLabel(32,Color.WHITE);

		quantityLabelWrap = new LabelWrapper(game, outlineLabel, 0, 0);
		readyGraphic = new GraphicItem(game, 0, 100);
		readyGraphic.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("box_cup"));
		readyGraphic.setIsVisible(false);
			
		exclamation = new GraphicItem(game, 0, 0);
		exclamation.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("box_g"));
		exclamation.setIsVisible(false);

		facebookPhoto = new GraphicItem(game, 0, 10);
		facebookPhoto.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("ui-friend"));
		facebookPhoto.setIsVisible(false);
		
		addUiObject(whitePaper, 5, 7);
		addUiObject(boxFontGraphic, 0, 10);
		addUiObject(facebookPhoto, 17, 23);
		
		addUiObject(quantityLabelWrap, 100, -20);
		addUiObject(readyGraphic, 0, 80);
		addUiObject(exclamation, 55, 92);

	}
	
	

	
	private void setAnimation(int aniType)
	{
		// Resetting animationState makes the next showCoverAnimation call restart the sequence
		// from its first step.
		animationType = aniType;
		animationState = 0;
	}
	
	private void coverAniFinishCallback()
	{
		
	}
	
	private void showCoverAnimation(float dt)
	{		

		// State 0 only zeroes the timer, so the drop starts on the following frame.
		if(animationState == 0)
		{
			animTimer = 0.0f;
			animationState = 1;
		}//falling cup
		else if(animationState == 1)
		{
			// The cup falls linearly from y 160 to 80 over one second; at animTimer 0.5 it sits at
			// 120.
			readyGraphic.setPoY((int)(80 - (animTimer / 1f) * 80) + 80);
			if(animTimer >= 1f)
			{
				readyGraphic.setPoY(80f);
				animationState = 2;
				animTimer = 0.0f;
				// The pivot is set to (width/2, 0) for the squash and restored to the centre when
				// it ends.
				setOrigin((int)(width * 0.5f), 0);
				isTransforming = true;
			}
			readyGraphic.changePosition(poX, poY);
		}
		else if(animationState == 2)
		{
			// scaleY drops by dt for 0.3 s, then rises for 0.3 s, and is then set to exactly 1; at
			// 60 fps it bottoms out around 0.7.
			if(animTimer < 0.3f)
			{
				scaleY -= dt;
			}
			else if(animTimer < 0.6f)
			{
				scaleY += dt;
			}
			else
			{
				scaleY = 1;
				setOrigin((int)(width * 0.5f), (int)(height * 0.5f));
				isTransforming = false;
				animationType = NORMAL_ANI;
				coverAniFinishCallback();
			}
		}
		// The timer advances after every step, including the reset frame.
		animTimer += dt;
	}
	
	public void addLetterIcon()
	{
		//letter icon is created once and afterwards only shown or hidden
		if(letterIcon == null)
		{
			letterIcon = new GraphicItem(game, 0, 0);
			letterIcon.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("ui-letter-icon"));
			this.addUiObject(letterIcon, 0, 60);
		}		
		letterIcon.setIsVisible(true);
	}
	
	public void inVisibleLetterIcon()
	{
		if(letterIcon != null)
			letterIcon.setIsVisible(false);
	}
	
	public void attachHelperPhoto()
	{
		facebookPhoto.replaceGraphic(game.getGraphicManager().getAltas(69).createSprite("ui-friend"));
		facebookPhoto.setIsVisible(true);
		facebookPhoto.setSize(70, 70);

		// Lowers the y of the sprite's third and fourth vertices (top-right and bottom-right in
		// libGDX's vertex layout) by 19, slanting the right edge downward; this is applied after
		// setSize each time the graphic is replaced.
		facebookPhoto.getGraphic().getVertices()[0 + 11] -=19 ;
		facebookPhoto.getGraphic().getVertices()[0 + 16] -=19 ;
		exclamation.setIsVisible(false);
		// Drops the manager's stored photo for this box's current id.
		game.getGameManager().getFBPhotoManager().removeFBPhoto(facebookData.get_facebook_id());
	}
	@Override
	public void callback(Sprite pt) {
		// Photos that are null or have no getTexture() are ignored, keeping the current graphic.
		if(pt == null || pt.getTexture() == null)
		{
			return;
		}
		// Copies the delivered sprite, so the vertex edits below change only this box's copy.
		photo = new Sprite(pt);
		facebookPhoto.replaceGraphic(photo);
		facebookPhoto.setSize(70, 70);
		facebookPhoto.getGraphic().getVertices()[0 + 11] -=19 ;
		facebookPhoto.getGraphic().getVertices()[0 + 16] -=19 ;
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		// Locked or hidden boxes never report a hit; the bounds are inclusive on all edges.
		if(isVisible && isButton && !isLock)
		{
			if(isButton)
			{
				if(x >= this.spaceX && x <= this.spaceX + width)
				{
					if(y >= this.spaceY && y <= this.spaceY + height)
					{
						return this; 
					}
				}
			}
		}
		return null;
	}
	

	@Override
	public String getFBID() {
		return facebookData.get_facebook_id();
	}
	
	public FacebookData getFacebookData()
	{
		return facebookData;
	}


	@Override
	public boolean isLock() {
		return isLock;
	}

	public void lock() {
		this.isLock = true;
		// Passing -1 shows the ready cup without starting the cover animation.
		setToReady(-1);
	}


	public void markHelp() {
		
		if(!isBoxInGreenColor)
		{
			isBoxInGreenColor = true;
			setupBackgroundGraphic(game.getGraphicManager().getAltas(81).findRegion("box_open_g"), 0, 0, 0, 0);

			readyGraphic.replaceGraphic(game.getGraphicManager().getAltas(81).createSprite("box_cup_g"));
			
		}
			// The mark is shown on every call, even when the colour was already green.
			exclamation.setIsVisible(true);
	}

	public void setFacebookId(String id) {
		facebookData.set_facebook_id(id);
		// Requests the photo with this box as holder, which delivers it through callback, then
		// removes the manager's entry for the id.
		game.getGameManager().getFBPhotoManager().getFBPhoto(this);
		game.getGameManager().getFBPhotoManager().removeFBPhoto(this.facebookData.get_facebook_id());
	}
	
	public void setReqItem(String indexName, int number)
	{
		boxFontGraphic.replaceGraphic(game.getGraphicManager().getItemGraphic(indexName));
		boxFontGraphic.setSize(104, 104);
		// The same right-edge slant as the photo, here by 15.
		boxFontGraphic.getGraphic().getVertices()[0 + 11] -=15 ;
		boxFontGraphic.getGraphic().getVertices()[0 + 16] -=15 ;
		quantityLabelWrap.setText(""+number);
		boxFontGraphic.setIsVisible(true);
		quantityLabelWrap.setIsVisible(true);
		whitePaper.setIsVisible(true);
		readyGraphic.setIsVisible(false);
		facebookPhoto.setIsVisible(false);
		exclamation.setIsVisible(false);
	}
	
	/**
	 * Hides every item-request part and shows the cup; setReqItem does the reverse.
	 */
	public void setToReady(int missionIdx)
	{
		boxFontGraphic.setIsVisible(false);
		quantityLabelWrap.setIsVisible(false);
		whitePaper.setIsVisible(false);
		readyGraphic.setIsVisible(true);
		facebookPhoto.setIsVisible(false);
		exclamation.setIsVisible(false);

		this.currentMissionIndex = missionIdx;
		
		if(currentMissionIndex >= 0)
		{
			setAnimation(COVER_ANI);
		}
	}
	
	public void unMarkHelp() {

		if(isBoxInGreenColor)
		{
			isBoxInGreenColor = false;
			setupBackgroundGraphic(game.getGraphicManager().getAltas(81).findRegion("box_open"), 0, 0, 0, 0);
			readyGraphic.replaceGraphic(game.getGraphicManager().getAltas(81).createSprite("box_cup"));		
		}		
			exclamation.setIsVisible(false);
	}


	public void unlock() {
		this.isLock = false;
		
	}

	
	@Override
	public void update(float dt) {
		
		super.update(dt);
		
		// The cover animation runs after the parent update each frame until showCoverAnimation
		// sets NORMAL_ANI.
		if(animationType != NORMAL_ANI)
		{
			if(animationType == COVER_ANI)
			{
				showCoverAnimation(dt);
			}
		}
	}


}
