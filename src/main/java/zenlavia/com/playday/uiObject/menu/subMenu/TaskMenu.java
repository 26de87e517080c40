/*
 * A tappable task card that shows a money and experience reward, plus a ticket for metal missions,
 * or once trashed, a countdown until the slot returns. Each frame, update drives two animations
 * through the shared state field. A press shrinks the card toward 70% of its size, and a release
 * pops it past full size and back while also starting a damped swing of rotation. Both scale and
 * rotation pivot around a point near the card's top in computeTransform. setTaskInfo and
 * trashMission each clear the children and rebuild the layout, so whichever ran last decides what
 * is drawn.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class TaskMenu extends TransUiObjectHolder {


	
	/**
	 * Swing parameters for rotateItem: speed is clamped to plus or minus maxSpeed, force pulls
	 * speed back toward zero angle each second, and count tracks how many times direction has
	 * flipped.
	 */
	private int maxSpeed = 100;
	private float speed = 100;
	private float angle = 0;
	private float force = 200;
	private int direction = -1;
	private int previousDir = 0;
	private int roatateState = 0;
	private int count = 0;
	
	/**
	 * enlargeAniSate runs 0 idle, 1 pressed, 2 growing, 3 settling; enlargeSpeed is in size units
	 * per second and is doubled where it is applied.
	 */
	private int enlargeAniSate = 0;
	private int enlargeSpeed = 250;
	private boolean isMetalMission = false;
	private boolean isTrash = false;
	private LabelWrapper trashTimeLabelWrap = null;
	private long trashEndTime;
	private int trashDuration = 0;
	/**
	 * Static and refilled by every constructor call from the resource bundle, so all cards share
	 * the same unit words.
	 */
	private static String hName,mName,sName;
	
	private int taskIndex;

	
	/**
	 * Press-animation bounds; the min values are 70% of the constructor size, e.g. width 200 gives
	 * minWidth 140.
	 */
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;
	private float currentWidth;
	private float currentHeight;
	
	private GraphicItem bgPaper;
	
	private NonDragableItem moneyItem;
	private NonDragableItem expItem;
	private NonDragableItem ticketItem;
	
	private LabelWrapper moneyLabelWrap;
	private LabelWrapper expLabelWrap;
	private GraphicItem tickGraphic;
	
	public TaskMenu(FarmGame farmgame, int i,int x, int y, int depth,
			int width, int height) {
		super(farmgame, x, y, depth, width, height);		
		taskIndex = i;
		setIsButton(true);//important
		this.setCanTransform(true);
		
		this.minWidth = (int)(width * 0.7f);
		this.minHeight = (int)(height * 0.7f);
		this.maxWidth = width;
		this.maxHeight = height;
		
		this.currentWidth = width;
		this.currentHeight = height;
		
		bgPaper = new GraphicItem(farmgame, 0, 0);
		bgPaper.setupGraphic(farmgame.getGraphicManager().getAltas(58).createSprite("ui-yellow-task"));
		bgPaper.setSize(width, height);
		
		moneyItem = farmgame.getItemPool().getNonDragableItem(3501, 0, 0,"special-01");
		moneyItem.setSize(40, 40);
		moneyItem.setLabelPoReferGraphic(50, 0);
		
		expItem = farmgame.getItemPool().getNonDragableItem(3505, 0, 0, "special-05");
		expItem.setSize(40, 40);
		expItem.setLabelPoReferGraphic(50, 0);
		
		ticketItem = farmgame.getItemPool().getNonDragableItem(3514, 0, 0, "special-14");
		ticketItem.setSize(40, 40);
		
		OutlineLabel outlineLabel1 = farmgame.getLabelManager().getOutlineLabel(32, Color.WHITE);
		OutlineLabel outlineLabel2 = farmgame.getLabelManager().getOutlineLabel(32, Color.WHITE);
		
		moneyLabelWrap = new LabelWrapper(farmgame, outlineLabel1, 0, 0);
		expLabelWrap = new LabelWrapper(farmgame, outlineLabel2, 0, 0);
		
		tickGraphic = new GraphicItem(farmgame, 0, 0);
		tickGraphic.setupGraphic(farmgame.getGraphicManager().getAltas(58).createSprite("ui-tick"));
		tickGraphic.setSize((int)(tickGraphic.getWidth() * 1.25f), (int)(tickGraphic.getHeight() * 1.25f));
		tickGraphic.setIsVisible(false);

		this.trashTimeLabelWrap= new LabelWrapper(farmgame, farmgame.getLabelManager().getOutlineLabel(24, Color.WHITE) , 0, 0);
		ResourceBundleHandler h = farmgame.getResourceBundleHandler();
		hName = h.getString("normalPhase.hour");
		mName = h.getString("normalPhase.minute");
		sName = h.getString("normalPhase.second");
		
		reset();
		setEventHandler();
		
		
	}
	
	public int getInstantTrashDiamondNum()
	{
		
		if(isTrash)
		{
			int playerlv = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
			int diamond = game.getGameSystemDataHolder().getWorldInforHolder().getLevelSettingData(playerlv).trash_order_boost_premium_coin;
			
			// Cost scales with the share of time left: 30000 ms remaining of a trashDuration of
			// 60000 with a level setting of 10 gives ceil(0.5 * 10) = 5; the 1f forces float
			// division before the ceiling.
			return (int)Math.ceil( (this.trashEndTime - FarmGame.currentTimeMillis()) * 1f / this.trashDuration*diamond);
			
		}
		return 0 ;
	}
	
	public int getTaskIndex()
	{
		return this.taskIndex;
	}
	
	public boolean isTrash()
	{
		return isTrash;
	}
	
	@Override
	protected void computeTransform () {
		
		// Rotation and scale pivot on the card's horizontal centre, 60 units below its top:
		// translate there, rotate, scale, then translate back so the card turns and grows around
		// that point.
		newTransformMatrix.setToTranslation(this.spaceX + width * 0.5f
						, this.spaceY + height - 60	, 0f);
		if(rotation != 0)
		{
			newTransformMatrix.rotate(0, 0, 1, rotation);
		}
		
		if(scaleX != 1 || scaleY != 1)
		{
			newTransformMatrix.scale(scaleX,scaleY, 0);
		}
		
		newTransformMatrix.translate(-this.spaceX - width * 0.5f
				, -this.spaceY - height + 60, 0f);
		

	}
	
	public void trashMission(long setTime, int duration)
	{
		// Repeated calls with the same end time return early, so the children are not cleared and
		// rebuilt every time.
		if(this.trashEndTime == setTime)
			return;
		this.trashEndTime = setTime;
		this.trashDuration = duration;
		this.isTrash = true;
		bgPaper.getGraphic().setRegion(game.getGraphicManager().getAltas(58).findRegion("task_trash"));
		bgPaper.setSize(175, 113);
		// Clears the reward layout so only the trash background, top-aligned at height minus 113,
		// and the vertically centred countdown label remain.
		makeItEmpty();
		
		this.trashTimeLabelWrap.setText("0");
		addUiObject(bgPaper, 3, height - 113);
		addUiObject(trashTimeLabelWrap, 24, (int)((getHeight() - trashTimeLabelWrap.getHeight() ) * 0.5f)); 	
	}
	
	public void reset()
	{
		// Only clears the trash flag; the background and children are restored by a later
		// setTaskInfo.
		isTrash = false;
	}
	
	@Override
	public void reScale(float dt)
	{
		isTransforming = true;
		// State 2 (released or dragged out) runs the pop sequence; its first frame only moves
		// sub-state 1 to 2, so the pop plays only after a press has set sub-state 1.
		if(state == 2)//smooth end
		{
			if(enlargeAniSate == 1)
			{
				this.enlargeAniSate = 2;
			}
			else if(enlargeAniSate == 2)
			{
				//increase width
				if(this.currentWidth < maxWidth + 10)
				{
					// Sizes change at twice enlargeSpeed, 500 units per second, so at dt 0.016
					// each frame adds 8; width stops at maxWidth + 10, while height overshoots to
					// maxHeight + 20 and decides when sub-state 3 begins.
					this.currentWidth += this.enlargeSpeed * dt * 2;	
					setScale(currentWidth / maxWidth);
				}
				//increase height
				if(this.currentHeight < maxHeight + 20)
				{
					this.currentHeight += this.enlargeSpeed * dt * 2;
					// setScale takes one uniform factor, so when both sizes change the height
					// ratio set here wins for this frame.
					setScale(currentHeight / maxHeight);
				}
				else
				{
					this.enlargeAniSate = 3 ;
				}
			}
			else if(enlargeAniSate == 3)
			{
				//shrink width
				if(this.currentWidth > maxWidth)
				{
					this.currentWidth -= this.enlargeSpeed * dt * 2;
					setScale(currentWidth / maxWidth);
				}

				//shrink height
				if(this.currentHeight > maxHeight)
				{
					this.currentHeight -= this.enlargeSpeed * dt * 2;
					setScale(currentHeight / maxHeight);
				}
				
				// Once both sizes are at or below full size, scale snaps to exactly 1 and both
				// states return to 0, which also stops update from calling reScale.
				if(this.currentWidth <= maxWidth && this.currentHeight <= maxHeight)
				{	
					setScale(1.0f);										
					this.state = 0;
					this.enlargeAniSate = 0;
					this.currentWidth = getWidth();
					this.currentHeight = getHeight();
				}			
			}
		}
		else if(state == 1)//just started
		{
			
			// While held, the card shrinks toward the 70% bounds and stays there; sub-state 1
			// records that a press happened.
			this.enlargeAniSate = 1 ;
			if(this.currentWidth > minWidth)
			{
				this.currentWidth -= this.enlargeSpeed * dt * 2;
				setScale(currentWidth / maxWidth);
			}
			
			if(this.currentHeight > minHeight)
			{
				this.currentHeight -= this.enlargeSpeed * dt * 2;
				setScale(currentHeight / maxHeight);
			}
			
		}

	}
	
	protected void setEventHandler() {
		final TaskMenu self = this;
		addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleTouchUp(int x, int y)
			{
				// Release always starts the pop-back; a trashed card skips the swing but still
				// reports itself to the parent menu.
				state = 2;//out
				if(!self.isTrash)
					roatateState = 1;//start rotate
				count = 0;
				menuParent.callback(self);
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y)
			{
				self.defaultHandleTouchDown(x, y);
				
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y)
			{
				// Drag coordinates are shifted into the menu's local space before hit testing, so
				// sliding off the card switches to the release animation and sliding back on
				// switches to the pressed one.
				if(menuParent != null )
				{
					x -= menuParent.getMenuX();
					y -= menuParent.getMenuY();
				}
				if(detectTouch(x, y,0,0) == null)
				{
					state = 2;//cursor moveout
				}
				else
				{
					state = 1;//back to in
				}
				
				
				return true;
			}
		
			
		});
		
	}

	/**
	 * Rebuilds the card as a reward layout: picks the blue or yellow background, updates values
	 * and labels, then clears and re-adds the children; metal missions lift money and experience
	 * 20 units to fit the ticket row below.
	 */
	public void setTaskInfo(int moneyAmount , int expAmount,boolean isMetal)
	{
		
		//change background for metal mission
		if(isMetal)
		{	
			this.isMetalMission = isMetal;
			bgPaper.getGraphic().setRegion(game.getGraphicManager().getAltas(58).findRegion("ui-blue-task"));
			bgPaper.setSize(this.width, this.height);
		}//change back to yellow background for regular mission
		else if(!isMetal)
		{
			this.isMetalMission = isMetal;
			bgPaper.getGraphic().setRegion(game.getGraphicManager().getAltas(58).findRegion("ui-yellow-task"));
			bgPaper.setSize(this.width, this.height);
		}
		
		moneyItem.setValue(moneyAmount);
		moneyLabelWrap.setText(moneyAmount + "");
		
		expItem.setValue(expAmount);
		expLabelWrap.setText(expAmount + "");
		
		// Clearing first keeps an earlier trash or reward layout from stacking with the new one.
		makeItEmpty();
		
		
		if(isMetal)
		{
			
			addUiObject(bgPaper, 0, 0);
			addUiObject(moneyItem, 20, 120);
			addUiObject(expItem, 20, 70);
			addUiObject(moneyLabelWrap, 65, 115);
			addUiObject(expLabelWrap, 65, 65);
			addUiObject(ticketItem, 60, 20);
			addUiObject(tickGraphic, width - 70, 5);
		}
		else
		{
			addUiObject(bgPaper, 0, 0);
			addUiObject(moneyItem, 20, 100);
			addUiObject(expItem, 20, 50);
			addUiObject(moneyLabelWrap, 65, 95);
			addUiObject(expLabelWrap, 65, 40);
			addUiObject(tickGraphic, width - 70, 5);	
		}
		
	}
	
	//show or hide the finish tick
	public void setIsFinish(boolean value)
	{
		tickGraphic.setIsVisible(value);
		
	}
	

	//touch mission icon and select
	private void rotateItem(float dt)
	{
		// Pendulum-style swing: angle integrates speed, while force pushes speed toward the sign
		// opposite to angle.
		if(roatateState != 0 )
		{
			angle += speed * dt ;
			speed += force * dt * direction;
						
			setRotation(angle);

			if(angle >= 0)
			{
				direction = -1;
			}
			else
			{
				direction = 1;
			}	
			
			// Each zero crossing of angle flips direction; count is reset on release, and the
			// third change stops the swing and clears the rotation. On the first swing previousDir
			// starts at 0, so the very first frame already counts.
			if(direction != previousDir)
			{
				previousDir = direction;
				count++;
				if(count >= 3)
				{
					roatateState = 0;
					setRotation(0);//back to normal
					isTransforming = false;
				}
			}	
			
			// The clamp keeps each swing within maxSpeed units per second.
			if(speed >  maxSpeed)
			{
				speed = maxSpeed;
			}
			else if(speed < -maxSpeed)
			{
				speed = -maxSpeed;
			}

		}
	}
	
	@Override
	public void update(float dt) {
		// reScale only runs while a press or release animation is active.
		if(state != 0)
			reScale(dt);
		rotateItem(dt);
		if(isTrash)
			updateTranshTimeLabel();
		
	}
	
	private void updateTranshTimeLabel()
	{
		// Splits the remaining milliseconds into hours, leftover minutes and seconds. s subtracts
		// only m*60, so it equals the leftover seconds when hr is 0, the only case where seconds
		// are shown. E.g. 125000 ms gives m 2 and s 5 on separate lines; 3725000 ms shows 1 hour
		// and 2 minutes.
		long milsec = (this.trashEndTime - FarmGame.currentTimeMillis());
		long sec = milsec / 1000;
		long min = sec / 60;
		int hr =(int) (min / 60);
		int m = (int)min - hr * 60;
		int s = (int)sec - m * 60;
		
		// Zero parts are omitted, so with under one second left the label is empty.
		String result = "";
		if(hr != 0)
			result += hr+ " "+ hName + " ";
		if(m != 0)
			result += "\n" + m + " "+ mName +" ";
		if(s != 0 && hr == 0)
			result += "\n" + s + " "+ sName +" ";
		this.trashTimeLabelWrap.setText(result);
			
	}

}
