/*
 * Builds the level-up popup: a centered panel with a title, a congratulation line, a level
 * message, a done button and six reward slots, each made of a background sprite, a "new" badge and
 * a pooled item. setRewards fills the level text and slots before the menu is shown, and open adds
 * a particle effect. close hides the menu and runs closeMenuCallback, which reads the player's
 * current level and experience and triggers one-off unlocks for certain levels. It then notifies
 * the game manager and the player UI, and fires a one-shot tutorial listener.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class LevelUpMenu extends GeneralMenu
{
	/**
	 * Fixed unscaled size; LARGE_MENUWIDTH-15 (985) is the width used to center the title and the
	 * done button.
	 */
	public static final int LARGE_MENUWIDTH = 1000;
	public static final int LARGE_MENUHEIGHT = 780;
	
	/**
	 * shadows, items and newGs are parallel arrays filled in the same loop, so index i in each
	 * refers to the same reward slot 0-5.
	 */
	private com.badlogic.gdx.utils.Array<Sprite> shadows;
	private com.badlogic.gdx.utils.Array<NonDragableItem> items;
	private com.badlogic.gdx.utils.Array<Sprite> newGs;
	private LabelWrapper levelMessageWra;
	
	private int itemSize = 180;
	/**
	 * One-shot listener: closeMenuCallback clears it after calling it, so a later close does not
	 * fire it again.
	 */
	private TutorialAction closeMenuListener = null;
	
	public LevelUpMenu(FarmGame game, int x, int y)
	{
		super(game, x, y);
		// The size must be set first because scaling and centering below read getWidth and
		// getHeight.
		this.setSize(LARGE_MENUWIDTH, LARGE_MENUHEIGHT);
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		// A centered origin makes any scaling of the menu happen around its middle.
		this.setOrigin(this.getWidth()*0.5f, this.getHeight()*0.5f);
		
		// backgroundPanel is assigned before setupPanel because setupPanel adds the title and the
		// slot sprites through this field rather than through its parameter.
		this.backgroundPanel = new Panel(this, (int)this.getWidth(), (int)this.getHeight());
		this.setupPanel(this.backgroundPanel);
		
		// Reports drags on the menu as handled.
		this.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleDrag(int x, int y) 
			{
				return true;
			}
		});
		
		this.addActor(this.backgroundPanel);
	}
	
	private void setupPanel(Panel panel)
	{
		items = new com.badlogic.gdx.utils.Array<NonDragableItem>(6);
		shadows = new com.badlogic.gdx.utils.Array<Sprite>(6);
		newGs = new com.badlogic.gdx.utils.Array<Sprite>(6);
		
		//bg
		UIUtil.setUpPanelBgB(this.game, panel, LARGE_MENUWIDTH-15, 720, LARGE_MENUWIDTH - 65, 630);
		
		GraphicItem title = new GraphicItem(this.game, 0, 0);
		title.setupGraphic(this.game.getGraphicManager().getAltas(86).createSprite("title_level_up"));
		// Centers the title in the 985-wide area, so a 400-wide title gets x = (985-400)/2 = 292.
		title.setPoX((int) ((LARGE_MENUWIDTH-15 - title.getWidth()) * 0.5f));
		title.setPoY(582);
		this.backgroundPanel.addUiObject(title);
		
		//message
		LabelWrapper volumeWra = new LabelWrapper(this.game, this.game.getLabelManager().getOutlineLabel(48, Color.WHITE), 0, 0);
		volumeWra.setSize((int)(this.getWidth() - 100), 60);
		volumeWra.setPosition(UIUtil.getCenterX(volumeWra.getWidth(), (int)this.getWidth()), 548, 0, 0);
		volumeWra.setLabelAlignment(1);
		volumeWra.setTextBounding(true, true);
		volumeWra.setText(this.game.getResourceBundleHandler().getString("normalPhase.congratulation"));
		
		//message
		this.levelMessageWra = new LabelWrapper(this.game, this.game.getLabelManager().getLabel(36, LabelManager.defaultColor), 0, 0);
		this.levelMessageWra.setSize((int)(this.getWidth() - 100), 60);
		this.levelMessageWra.setPosition(UIUtil.getCenterX(this.levelMessageWra.getWidth(), (int)this.getWidth()), 480, 0, 0);
		this.levelMessageWra.setLabelAlignment(1);
		this.levelMessageWra.setTextBounding(true, true);
		// The initial text joins the level 1 without spaces; setRewards rewrites it with spaces
		// around the level.
		this.levelMessageWra.setText(this.game.getResourceBundleHandler().getString("normalPhase.levelup.head") + "1" + this.game.getResourceBundleHandler().getString("normalPhase.levelup.tail"));
		
		panel.addUiObject(volumeWra);
		panel.addUiObject(this.levelMessageWra);
		
		// Horizontally centered in the 985-wide area; y -30 places the button partly below the
		// panel's bottom edge.
		final Button tickButton = new Button(this.game, 
				UIUtil.getCenterX(160.0f, LARGE_MENUWIDTH-15), -30);
		tickButton.setupGraphic(this.game.getGraphicManager().getAltas(69).createSprite("button_done"));
		tickButton.setSize(160, 160);
		
		tickButton.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleDrag(int x, int y) 
			{
				tickButton.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y) 
			{
				tickButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) 
			{
				// Only a release that ends in TOUCHIN_STATE closes anything; the state is reset to
				// TOUCHOUT afterwards in every case, so the next press starts clean.
				if(tickButton.getState() == Button.TOUCHIN_STATE)
				{
					LevelUpMenu.this.game.getUiCreater().getGrayLayer().close();
				}
				tickButton.setState(Button.TOUCHOUT_STATE);
				
				return true;
			}
		});
		
		panel.addUiObject(tickButton);
		
		// Slot centers, top row left to right and then bottom row; setRewards fills slots in this
		// order.
		int[][] positions = new int[][]
				{{178, 387}, {488, 387}, {812, 387},
				{178, 218}, {488, 218}, {812, 218}};
		
		for(int i=0; i<6; i++)
		{
			Sprite bgG = this.game.getGraphicManager().getAltas(86).createSprite("item_bg");
			// Centers the background on the slot point, e.g. a 200-wide sprite at x 178 starts at
			// 78.
			bgG.setPosition(positions[i][0] - bgG.getWidth()*0.5f, 
					positions[i][1] - bgG.getHeight()*0.5f);
			this.backgroundPanel.addDecorationGraphic(bgG);
			this.shadows.add(bgG);
			Sprite newG = this.game.getGraphicManager().getAltas(86).createSprite("new_icon");
			// The badge is centered horizontally, with its bottom edge 60 above the slot center.
			newG.setPosition(positions[i][0] - newG.getWidth()*0.5f, 
					positions[i][1] + 60);
			this.backgroundPanel.addDecorationGraphic(newG);
			this.newGs.add(newG);
			
			// Every slot starts with the same item graphic; setRewards replaces it per reward.
			NonDragableItem item = this.game.getItemPool().getNonDragableItem(2000, 0, 0, "product-01-01");
			item.setLabelType(6);
			item.setPosition(positions[i][0] - item.getWidth()*0.5f, 
					positions[i][1] - item.getHeight()*0.5f, 0, 0);
			
			this.backgroundPanel.addUiObject(item);
			this.items.add(item);
		}
	}
	
	@Override
	public void close() 
	{
		// Hides the menu at once instead of delegating to the superclass, then runs the
		// level-based follow-up.
		this.state = NEEDTODISAPPEAR_STATE;
		this.setVisible(false);
		this.closeMenuCallback();
	}
	
	@Override
	public void open() 
	{
		super.open();
		com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect effect = this.game.getGraphicManager().getParticleEffect(3);
		// The pool may return no effect, in which case the menu opens without one.
		if(effect != null)
		{
			// The offset (500, 390) is half of 1000x780, the center of the unscaled menu.
			effect.setPosition(this.getX()+500, this.getY()+390);
			this.game.getTweenEffectTool().addUiParticleEffect(effect);
		}
	}
	
	public void setCloseMenuListener(TutorialAction listener)
	{
		this.closeMenuListener = listener;
	}
	
	private void closeMenuCallback()
	{
		// The level is read from player data at close time, not taken from the value passed to
		// setRewards.
		int level = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
		int exp = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getExp();
		
		// Only levels 2, 8, 10, 14 and 15 have extra actions; all other levels go straight to the
		// common notifications below.
		switch(level)
		{
		case 2:
			this.game.getWorldCreater().repairAllBuldings();
			break;
		case 8:
			this.game.getUiCreater().getWheelFortuneMenu().callToCreateWheelTruck();
			break;
		case 10:
			this.game.getMixFuncUtil().askLeaveRating();
			break;
		case 14:
			//available for three days from now
			this.game.getUiCreater().getTomCombinedMenu().setData(0, FarmGame.currentTimeMillis() + 259200000);
			this.game.getActionHandler().insertHireSeekerAction("z");
			break;
		case 15:
			//unlock giftcard stand
			this.game.getWorldCreater().getGiftCardStand().setIsVisible(true);
			break;
		}
		
		this.game.getGameManager().levelUpCallback(level);
		this.game.getUiCreater().getPlayerUiInformation().levelUpCallback(level, exp);
		
		if(this.closeMenuListener != null)
		{
			this.closeMenuListener.callback();
			this.closeMenuListener = null;
		}
	}
	
	public void setRewards(int level, com.badlogic.gdx.utils.Array<String> rewardsIds, com.badlogic.gdx.utils.Array<Integer> rewardsNums)
	{
		this.levelMessageWra.setText(this.game.getResourceBundleHandler().getString("normalPhase.levelup.head") 
				+ " " + level 
				+ " " + this.game.getResourceBundleHandler().getString("normalPhase.levelup.tail"));
		// Recomputes the x position from the wrapper's width and keeps its y position.
		this.levelMessageWra.setPosition(UIUtil.getCenterX(this.levelMessageWra.getWidth(), (int)this.getWidth()), 
				this.levelMessageWra.getPoY(), 0, 0);
		
		// Everything is hidden first, so slots past the reward count, or slots whose id is null,
		// stay hidden.
		for(int i=0; i<6; i++)
		{
			this.items.get(i).setIsVisible(false);
			this.shadows.get(i).setAlpha(0);
			this.newGs.get(i).setAlpha(0);
		}
		
		// Only the first six rewards are shown; rewardsNums is read at the same index as each
		// non-null id.
		int rewardsSize = rewardsIds.size;
		for(int i=0; i<6; i++)
		{
			if(i < rewardsSize)
			{
				if(rewardsIds.get(i) != null)
				{
					NonDragableItem item = this.items.get(i);
					item.setIsVisible(true);
					item.replaceGraphic(0, rewardsIds.get(i));
					// Places the item over its slot background by centering it against the shadow
					// sprite's size and offsetting by the shadow's position.
					item.setPoX(UIUtil.getCenterX(item.getWidth(), this.shadows.get(i).getWidth()) + this.shadows.get(i).getX());
					item.setPoY(UIUtil.getCenterY(item.getHeight(), this.shadows.get(i).getHeight()) + this.shadows.get(i).getY());
					
					// A positive count shows a label such as "+5" and hides the badge; a zero or
					// negative count shows the "new" badge with an empty label.
					if(rewardsNums.get(i) > 0)
					{
						this.newGs.get(i).setAlpha(0);
						item.setLabel("+" + String.valueOf(rewardsNums.get(i)));
						item.setLabelPoReferGraphic(169, 20);
					}
					else
					{
						this.newGs.get(i).setAlpha(1);
						item.setLabel("");
					}
					
					this.shadows.get(i).setAlpha(1);
				}
			}
		}
		// Re-lays out the panel's children after their positions and visibility have changed.
		this.backgroundPanel.updatePosition();
	}
}
