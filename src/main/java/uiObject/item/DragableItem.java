/*
 * An item icon that can be dragged out of its panel and snaps back on release. It can show the
 * player's owned count and, when that count is zero, an instant-buy diamond button. changePosition
 * records the resting spot that resetPosition restores. The touch handlers register the item as
 * the game's current drag item and pass drag and release on to the parent only after the drag has
 * moved far enough. draw reads the current amount every frame and picks among the gray locked,
 * buy-button and count layouts.
 */
package uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import service.LabelManager;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.BoundUiObjectHolder;
import uiObject.ShadowLabel;

public class DragableItem extends ItemThing
{
	private ShadowLabel countLabel;

	private float previousPoX,previousPoY;

	private BoundUiObjectHolder itemCountInforHolder=null,diamondButton=null;

	private boolean isShowDiamondInNone=false;

	private int previousValue=-1;

	private boolean isUnderDrag=false;

	private boolean isDragEnoughDis=false;

	private SoundManager.FarmSound tapOnSound=null;

	private boolean isLockShowCount=false;

	private Sprite arrow;

	public DragableItem(FarmGame game, int x, int y,int itemNo,String item_id)
	{
		super(game, x, y,itemNo,item_id);
		arrow=game.getGraphicManager().getAltas(71).createSprite("ui-btn-arrow");
		tapOnSound=SoundManager.FarmSound.TAP_MACHINEPRODUCT_ICON;
	}

	public void setCountInforHolder(boolean isShowDiamondInNone)
	{
		// Type 2 selects the count layout in draw, which uses countLabel and itemCountInforHolder;
		// both are created only here.
		setInforType(2);
		itemCountInforHolder=new BoundUiObjectHolder(game,0,0,1,46,38);
		itemCountInforHolder.setupBackgroundGraphic(game.getGraphicManager().getAltas(70).findRegion("ui-blankbar"),30,32,0,0);
		itemCountInforHolder.setHolderHeadTailGap(30,32);
		countLabel=game.getLabelManager().getLabel(false,0,LabelManager.defaultColor);
		itemCountInforHolder.addLabel(countLabel,20,14);

		this.isShowDiamondInNone=isShowDiamondInNone;

		if(isShowDiamondInNone)
		{
			setupDiamondButton();
		}
	}

	public void setIsShowDiamondInNone(boolean isShow)
	{
		isShowDiamondInNone=isShow;
		// The button is built lazily and only once; turning the flag off later keeps the built
		// button but stops it being shown or touched.
		if(diamondButton==null&&isShowDiamondInNone)
		{
			setupDiamondButton();
		}
	}

	//设定锁定时是否显示数量
	public void setIsLockShowCount(boolean isLockShowCount)
	{
		this.isLockShowCount=isLockShowCount;
	}

	//设定按下这个物品时，要发出的音效是什么
	public void setTapOnSound(SoundManager.FarmSound sound)
	{
		tapOnSound=sound;
	}

	private void setupDiamondButton()
	{
		diamondButton=new BoundUiObjectHolder(game,0,0,1,0,0);
		diamondButton.setupBackgroundGraphic(game.getGraphicManager().getAltas(70).findRegion("ui-blankbarWithDia"),20,58,0,0);
		diamondButton.setHolderHeadTailGap(32,62);
		ShadowLabel diamondLabel=game.getLabelManager().getLabel(false,0,LabelManager.defaultColor);
		diamondLabel.setText(game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(item_id)+"");
		diamondButton.addLabel(diamondLabel,0,14);
		diamondButton.setCanTransform(true);
		diamondButton.setIsButton(true);
		diamondButton.setAdditionalH(30);
		diamondButton.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleTouchDown(int x,int y)
			{
				diamondButton.setState(1);
				return true;
			}

			@Override
			public boolean handleDrag(int x,int y)
			{
				if(diamondButton.testTouchInside(x,y))
				{
					diamondButton.setState(1);
				}
				else
				{
					diamondButton.setState(2);
				}
				return true;
			}

			@Override
			public boolean handleTouchUp(int x,int y)
			{
				// State 1 means the finger was released while still inside the button, because
				// handleDrag sets 2 when outside. Given enough diamonds, it deducts the price,
				// adds one item, and records the purchase under an id made of the user id and the
				// current milliseconds. Otherwise it closes the menu and opens the diamond menu.
				if(diamondButton.getState()==1)
				{
					int diamondNum=game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(item_id);

					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum()>=diamondNum)
					{
						game.getActionHandler().setActionDebugData(true,item_id,true);
						game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-diamondNum);
						game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item_id,1,false);
						game.getActionHandler().setActionDebugData(false,item_id,true);

						game.getActionHandler().insertInstantBuy(GameSetting.user_id+""+System.currentTimeMillis(),item_id,1);
					}
					else
					{
						game.getUiCreater().closeMenu();
						game.getUiCreater().getDiamondMenu().open();
					}
				}
				// Returns to state 2 whatever the outcome, so the next press starts fresh.
				diamondButton.setState(2);
				return true;
			}
		});
	}

	@Override
	protected void setEventHandler()
	{
		final DragableItem item=this;
		addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleTouchDown(int x,int y)
			{
				// Touch down is always forwarded to the parent, unlike drag and release.
				// isDragEnoughDis is cleared so that each new touch must pass the distance
				// threshold again.
				setState(1);
				game.getGameSystemDataHolder().setDragItem(item);
				if(uiParent!=null)
				{
					uiParent.handleTouchDown(x,y);
				}
				isDragEnoughDis=false;
				game.getSoundManager().play(tapOnSound);
				return true;
			}

			@Override
			public boolean handleDrag(int x,int y)
			{
				game.getGameSystemDataHolder().setDragItem(item);
				// A locked item never drags, and neither does a zero-count item whose buy button
				// is enabled.
				if(!isLock()&&(value!=0||!isShowDiamondInNone))
				{
					isUnderDrag=true;
					// Compares the resting position with the touch point offset by 80 on each
					// axis; for a resting X of 100 and a touch X of 240, |100-160| = 60 > 50, so
					// the drag counts. Once set, the flag stays true until the next touch down.
					if(Math.abs(previousPoX-(x-80))>50.0f
						||Math.abs(previousPoY-(y-80))>50.0f)
					{
						isDragEnoughDis=true;
					}
					dragItem(x,y);
					if(uiParent!=null&&isDragEnoughDis)
					{
						uiParent.handleDrag(x,y);
					}
				}
				return true;
			}

			@Override
			public boolean handleTouchUp(int x,int y)
			{
				// The release always snaps the icon back, but it reaches the parent only after a
				// long enough drag, so a simple tap is not treated as a drop.
				setState(2);
				resetPosition();
				isUnderDrag=false;

				if(uiParent!=null&&isDragEnoughDis)
				{
					uiParent.handleTouchUp(x,y);
				}
				// Clears the shared drag item so no stale reference remains after release.
				game.getGameSystemDataHolder().setDragItem(null);
				return true;
			}
		});
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn)
	{
		TouchAble result=null;

		// While the count is zero and the buy button is shown, the button gets first claim on the
		// touch. Otherwise the icon's own inclusive bounds decide.
		if(value==0&&isShowDiamondInNone)
		{
			result=diamondButton.detectTouch(x,y,tileRow,tileColumn);
			if(result!=null)
			{
				return result;
			}
		}

		if(x>=graphic.getX()&&x<=graphic.getX()+graphic.getWidth()&&y>=graphic.getY()&&y<=graphic.getY()+graphic.getHeight())
		{
			result=this;
		}
		return result;
	}

	@Override
	public void update(float delta)
	{
		// A nonzero state (pressed or released) runs the size animation; otherwise the focus pulse
		// runs, but it pauses during a drag.
		if(state!=0)
		{
			changeSize(delta);
		}
		else if(isFocus&&!isUnderDrag)
		{
			setFocusEffect(delta);
		}

		if(diamondButton!=null)
		{
			diamondButton.update(delta);
		}
	}

	private void dragItem(float x,float y)
	{
		graphic.setPosition(x-graphic.getWidth()*0.5f,y-graphic.getHeight()*0.5f);
	}

	private void resetPosition()
	{
		graphic.setPosition(previousPoX,previousPoY);
	}

	@Override
	public void changePosition(float parentX, float parentY)
	{
		// Only items not placed relative to the world record a resting position, and resetPosition
		// later returns to that spot.
		if(!isLocationReferWorld)
		{
			graphic.setPosition(poX+parentX,poY+parentY);
			previousPoX=poX+parentX;
			previousPoY=poY+parentY;
		}

		if(arrow!=null)
		{
			// The arrow keeps a fixed offset from the icon, so it follows every position update.
			arrow.setPosition(graphic.getX()+109.85f,graphic.getY()+15.0f);
		}
	}

	@Override
	public void draw(Batch batch,float delta)
	{
		if(isVisible)
		{
			if(isLock())
			{
				// The shader is reset to null straight after drawing, so later draws in the batch
				// are not grayed.
				batch.setShader(game.getGrayColorShader());
				graphic.draw(batch);
				batch.setShader(null);

				if(isLockShowCount)
				{
					setValue(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item_id));
					// previousValue starts at -1, so the first draw always sets the label text;
					// after that the text changes only when the amount changes.
					if(previousValue!=value)
					{
						countLabel.setText(value+"");
						previousValue=value;
					}
					itemCountInforHolder.setPosition(0,0,graphic.getX()-20.0f,graphic.getY()+84.5f);
					itemCountInforHolder.draw(batch, delta);
				}
			}
			else if(inforType==2)
			{
				setValue(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item_id));

				// With no items left and the buy button enabled, it draws the gray icon with the
				// buy button over it, and shows no count or arrow.
				if(value<=0&&isShowDiamondInNone)
				{
					if(isShowDiamondInNone)
					{
						diamondButton.setPosition(0,0,graphic.getX()+50.7f,graphic.getY()+101.4f);
						batch.setShader(game.getGrayColorShader());
						graphic.draw(batch);
						batch.setShader(null);
						diamondButton.draw(batch, delta);
					}
				}
				else
				{
					if(previousValue!=value)
					{
						countLabel.setText(value+"");
						previousValue=value;
					}
					// At rest the count box sits at the icon's upper left; while dragging it moves
					// above and to the right, and the arrow is hidden.
					if(!isUnderDrag)
					{
						itemCountInforHolder.setPosition(0,0,graphic.getX()-20.0f,graphic.getY()+84.5f);
					}
					else
					{
						itemCountInforHolder.setPosition(0,0,graphic.getX()+84.5f,graphic.getY()+169.0f+50.0f);
					}
					graphic.draw(batch);
					if(!isUnderDrag)
					{
						arrow.draw(batch);
					}
					itemCountInforHolder.draw(batch, delta);
				}
			}
			else
			{
				graphic.draw(batch);
				if(!isUnderDrag)
				{
					arrow.draw(batch);
				}
			}
		}
	}
}
