/*
 * Builds a level-up popup with a title, two message labels, a done button and six reward slots,
 * all laid out once in the constructor. setRewards later fills in the level text and the slots for
 * a given level. The slot sprites and items sit in three parallel arrays indexed 0 to 5, which
 * setRewards reads. Opening the menu adds a particle effect. Closing hides it, applies unlocks
 * tied to the player's current level, and then fires a one-shot tutorial listener if one was
 * registered.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;

import service.LabelManager;

import tool.EventHandler;

import tutorial.TutorialAction;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;

public class LevelUpMenu extends GeneralMenu{

	public static final int LARGE_MENUHEIGHT = 800;
	public static final int LARGE_MENUWIDTH = 1000;

	private int itemSize = 180;

	/**
	 * Parallel to shadows and newGs: index i in all three refers to the same reward slot, so each
	 * array must keep exactly six entries in grid order.
	 */
	private Array<NonDragableItem> items;
	private Array<Sprite> shadows;
	private Array<Sprite> newGs;

	private ShadowLabel[] messageLabel;
	private LabelWrapper levelMessageWra;

	/**
	 * Set by setCloseMenuListener and cleared after it fires once in closeMenuCallback.
	 */
	private TutorialAction closeMenuListener = null;

	public LevelUpMenu(FarmGame game, int originX, int originY) {
		super(game, originX, originY);
		setSize(LARGE_MENUWIDTH,LARGE_MENUHEIGHT);
		setScaleFitScreen(getWidth(),getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		backgroundPanel = new Panel(this, (int)(getWidth()), (int)(getHeight()));
		setupPanel(backgroundPanel);

		// Returning true reports every drag on the menu as handled.
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
		addActor(backgroundPanel);
	}

	private void setupPanel(Panel panel){
		// The background is 985x720, drawn inside the 1000x800 menu; every position below is
		// relative to this 985-wide area.
		int backgroundWidth = 985;
		int backgroundHeight = 720;

		items = new Array<NonDragableItem>(6);
		shadows = new Array<Sprite>(6);
		newGs = new Array<Sprite>(6);

		UIUtil.setUpPanelBgB(game, panel, backgroundWidth, backgroundHeight, backgroundWidth - 50, backgroundHeight - 90);

		GraphicItem levelUpTitle = new GraphicItem(game, 0, 0);
		levelUpTitle.setupGraphic(game.getGraphicManager().getAltas(86).createSprite("title_level_up"));
		levelUpTitle.setPoX((int)((backgroundWidth - levelUpTitle.getWidth()) * 0.5f));
		levelUpTitle.setPoY(582);
		backgroundPanel.addUiObject(levelUpTitle);

		messageLabel = new ShadowLabel[3];
		messageLabel[0] = game.getLabelManager().getLabel(true, 100, LabelManager.orangeColor, LabelManager.orangeDropColor);
		messageLabel[0].setText(game.getResourceBundleHandler().getString("normalPhase.congratulation"));
		messageLabel[1] = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		// Placeholder text only; setRewards replaces it with the real level and re-centres the
		// label.
		messageLabel[1].setText(game.getResourceBundleHandler().getString("normalPhase.levelup.head") + 1 + game.getResourceBundleHandler().getString("normalPhase.levelup.tail"));
		LabelWrapper messageWra = new LabelWrapper(game, (messageLabel[0]),getTextXToCenter(backgroundWidth,messageLabel[0]), 548);
		levelMessageWra = new LabelWrapper(game, (messageLabel[1]),getTextXToCenter(backgroundWidth,messageLabel[1]), 500);

		backgroundPanel.addUiObject(messageWra);
		backgroundPanel.addUiObject(levelMessageWra);

		// The 160-wide button is centred on the 985 background, and y -30 puts its bottom below
		// the panel's lower edge.
		Button tickButton = new Button(game, UIUtil.getCenterX(160, backgroundWidth), -30);
		tickButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_done"));
		tickButton.setSize(160,160);
		tickButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				tickButton.defaultHandleTouchDown(x, y);//don't remove this
				return true;
			}
			@Override
			public boolean handleDrag(int x, int y) {
				tickButton.defaultHandleDrag(x, y);//don't remove this
				return true;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				// The gray layer is closed only when the state is 1 at release; the default down
				// and drag handlers above are what update that state.
				if(tickButton.getState() == 1){
					game.getUiCreater().getGrayLayer().close();
				}
				tickButton.setState(2);
				return true;
			}
		});
		backgroundPanel.addUiObject(tickButton);

		// Slot centres in a 3x2 grid: x values 178, 488 and 812, with the top row at y 387 and the
		// bottom row at y 218.
		int pos[][] = {
				{178,387},{488,387},{812,387},{178,218},{488,218},{812,218}};

				for(int i=0;i<6;i++){
					Sprite shadowG = game.getGraphicManager().getAltas(86).createSprite("item_bg");
					shadowG.setPosition(pos[i][0] - shadowG.getWidth() * 0.5f, pos[i][1] - shadowG.getHeight() * 0.5f);
					backgroundPanel.addDecorationGraphic(shadowG);
					shadows.add(shadowG);

					Sprite newG = game.getGraphicManager().getAltas(86).createSprite("new_icon");
					// The "new" icon is centred horizontally on the slot and sits 60 above the
					// slot centre.
					newG.setPosition(pos[i][0] - newG.getWidth() * 0.5f, pos[i][1]+60);
					backgroundPanel.addDecorationGraphic(newG);
					newGs.add(newG);

					// Placeholder items are created once and reused; setRewards swaps their
					// graphic instead of building new items.
					NonDragableItem item = game.getItemPool().getNonDragableItem(2000,0,0,"product-01-01");
					item.setPosition(pos[i][0] - item.getWidth() * 0.5f, pos[i][1] - item.getHeight() * 0.5f, 0, 0);
					backgroundPanel.addUiObject(item);
					items.add(item);
				}
	}

	/**
	 * Fills up to six slots from rewardsId and rewardsTotal, which are read at the same index. A
	 * non-null id needs a non-null total at that index, because the count is unboxed for the > 0
	 * test.
	 */
	public void setRewards(int level,Array<String> rewardsId,Array<Integer> rewardsTotal){

		messageLabel[1].setText(game.getResourceBundleHandler().getString("normalPhase.levelup.head") +" "+ level +" "+ game.getResourceBundleHandler().getString("normalPhase.levelup.tail"));
		// The text width changes with the number of digits in the level, so the label is
		// re-centred after the text is set.
		levelMessageWra.setPosition(getTextXToCenter((int)getWidth(),messageLabel[1]), levelMessageWra.getPoY(),0,0);

		// Every slot is hidden first, so slots past the end of the list, or with a null id, stay
		// hidden.
		for(int i=0;i<6;i++){
			items.get(i).setIsVisible(false);
			shadows.get(i).setAlpha(0);
			newGs.get(i).setAlpha(0);
		}

		// Example: two ids with totals [5, 0] give slot 0 a "+5" label, slot 1 the "new" icon, and
		// slots 2 to 5 stay hidden.
		for(int i=0,loopSize = rewardsId.size;i < 6 && i < loopSize;i++){
			if(rewardsId.get(i) != null){
				NonDragableItem tempItem = items.get(i);

				tempItem.setIsVisible(true);
				tempItem.replaceGraphic(0, rewardsId.get(i));

				// The item is re-centred on its shadow because the replacement graphic may differ
				// in size from the placeholder.
				float xOffset = UIUtil.getCenterX(tempItem.getWidth(), shadows.get(i).getWidth());
				tempItem.setPoX(shadows.get(i).getX() + xOffset);
				float yOffset = UIUtil.getCenterY(tempItem.getHeight(), shadows.get(i).getHeight());
				tempItem.setPoY(shadows.get(i).getY() + yOffset);


				// A positive count shows "+count" and no icon; a count of zero or less shows the
				// "new" icon with an empty label.
				if(rewardsTotal.get(i)>0){
					newGs.get(i).setAlpha(0);
					tempItem.setLabel("+"+String.valueOf(rewardsTotal.get(i)));
					tempItem.setLabelPoReferGraphic(169,20);
				}else{
					newGs.get(i).setAlpha(1);
					tempItem.setLabel("");
				}
				shadows.get(i).setAlpha(1);
			}
		}
		// Child positions were changed above, so the panel must refresh them after every slot is
		// set.
		backgroundPanel.updatePosition();
	}


	/**
	 * Reads the level as currently stored, not the level passed to setRewards, and runs extra
	 * steps only for levels 2, 8, 10, 14, 15 and 17.
	 */
	private void closeMenuCallback()
	{
		int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
		switch(level)
		{
		case 2:
			game.getWorldCreater().repairAllBuldings();
			break;
		case 8:
			game.getUiCreater().getWheelFortuneMenu().callToCreateWheelTruck();
			game.getGameManager().resetData();
			break;
		case 10:
			game.getMixFuncUtil().askLeaveRating();
			break;
		case 14:
			// 259200000 ms is 72 hours, so the end time is three days from now.
			game.getUiCreater().getTomCombinedMenu().setData(0L, FarmGame.currentTimeMillis()+259200000L);
			game.getActionHandler().insertHireSeekerAction("z");
			break;
		
		case 15:
			//unlock gift card
			game.getWorldCreater().getGiftCardStand().setIsVisible(true);
			break;
		case 17:
			//unlock voucher
			game.getUiCreater().getPlayerUiInformation().setVoucherButtonVisible(true);
			break;
		default:
			break;
		}
		
		// The listener is cleared after it runs, so each registration fires at most once.
		if(closeMenuListener != null)
		{
			closeMenuListener.callback();
			closeMenuListener = null;
		}
	}

	@Override
	public void open()
	{
		super.open();
		ParticleEffectPool.PooledEffect partEf = game.getGraphicManager().getParticleEffect(3);
		if(partEf != null)
		{
			// The offsets 500 and 400 are half of the unscaled 1000x800 size, which places the
			// effect at the menu's centre.
			partEf.setPosition(getX() + 500f, getY() + 400f);
			game.getTweenEffectTool().addUiParticleEffect(partEf);
		}
	}
	
	@Override
	public void close(){
		// The menu is hidden before closeMenuCallback runs, so UI opened by the level unlocks or
		// by the listener appears with this menu already gone.
		state = 3;
		setVisible(false);
		closeMenuCallback();
	}
	
	public void setCloseMenuListener(TutorialAction listener) {
		closeMenuListener = listener;
	}

}
