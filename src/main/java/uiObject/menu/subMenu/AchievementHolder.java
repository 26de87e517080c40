/*
 * Shows one achievement row: a trophy, a title with a tier suffix, a description, a progress bar
 * with a count, star and diamond rewards, three tier ribbons and a claim button. setupHolder
 * builds all parts once with placeholder text. setBasicInformation then fills the row from an
 * Achievement and its current SubAchievement and stores achievementId, which setCount, addReward
 * and the claim button all need, so it has to run first. setCount refreshes progress and may open
 * the unlock popup. The claim button hides itself and calls the achievement helper, and addReward
 * animates the rewards and shows the next tier's text.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.Achievement;
import calnoNia.building.dataHolder.SubAchievement;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.PercentageBar;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;

public class AchievementHolder extends TransUiObjectHolder
{
	/**
	 * Stays empty until setBasicInformation runs; it is the prefix of every resource key and the
	 * id passed to claimAchievement.
	 */
	private String achievementId = "";

	private LabelWrapper titleLabelWrap;
	private LabelWrapper descriptionLabelWrap;
	private LabelWrapper expLabelWrap;
	private LabelWrapper diamondLabelWrap;
	private LabelWrapper countLabelWrap;
	private PercentageBar achievementBar;
	private GraphicItem diamond;
	private GraphicItem star;
	private NonDragableItem[] ribbons;
	private LabelButton claimButton;

	private int preCount = -1;

	/**
	 * Both arrays are indexed by tier - 1, so tiers must be 1 to 3; for example, tier 2 uses "a_b"
	 * and the title suffix " II".
	 */
	private String[] onRibbonGName =
	{ "a_a", "a_b", "a_c" };

	private String[] tierLogo =
	{ " I", " II", " III" };

	public AchievementHolder(FarmGame game, int tileSpaceX, int tileSpaceY, int tempUiObjectSize, int width, int height)
	{
		super(game, tileSpaceX, tileSpaceY, tempUiObjectSize, width, height);

		// Needed because detectTouch forwards touches to the child objects only while isButton is
		// set.
		setIsButton(true);
		setupHolder();
	}

	private void setupHolder()
	{
		titleLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(true, 3,
				LabelManager.orangeColor, LabelManager.orangeDropColor), 0, 0);
		titleLabelWrap.setTextBounding(true, true);
		titleLabelWrap.setSize(530, 50);

		descriptionLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(false, 0,
				LabelManager.defaultColor), 0, 0);
		descriptionLabelWrap.setTextBounding(true, false);
		descriptionLabelWrap.setFlows(true, false, false, false);
		descriptionLabelWrap.setSize(530, 80);

		expLabelWrap = new LabelWrapper(game,
				game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor), 0, 0);
		diamondLabelWrap = new LabelWrapper(game,
				game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor), 0, 0);

		countLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(true, 3, Color.WHITE,
				LabelManager.c_4a2a00), 0, 0);

		MyNinePatch base = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("score_bar_a"), 40, 40, 0, 0);
		MyNinePatch bar = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("score_bar_b"), 15, 15, 0, 0);
		achievementBar = new PercentageBar(game, 0, 0, base, bar);
		achievementBar.defineComponentPosition(0, 0, 33, 33, 462, 400);

		GraphicItem trophy = new GraphicItem(game, 0, 0);
		trophy.setupGraphic(game.getGraphicManager().getAltas(80).createSprite("Award_icon_big"));

		GraphicItem separetor = new GraphicItem(game, 0, 0);
		separetor.setupGraphic(game.getGraphicManager().getAltas(80).createSprite("ui-seperator"));
		// The separator is stretched to the holder width minus 170.
		separetor.setSize(getWidth() - 170, separetor.getHeight());

		star = new GraphicItem(game, 0, 0);
		star.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("score_star"));
		star.setSize(50, 50);

		diamond = new GraphicItem(game, 0, 0);
		diamond.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_diamond"));
		diamond.setSize(50, 50);

		addUiObject(achievementBar, 258, 20);

		addUiObject(star, getWidth() - 297, 165);
		// The icons are placed from the right edge: the star at width - 297 and the diamond at
		// width - 147, with each value label 50 further right.
		addUiObject(diamond, getWidth() - 267 + 120, 165);

		addUiObject(titleLabelWrap, 280, 185);
		addUiObject(descriptionLabelWrap, 280, 105);
		addUiObject(countLabelWrap, 436, 46);

		addUiObject(expLabelWrap, getWidth() - 292 + 50, 175);
		addUiObject(diamondLabelWrap, getWidth() - 262 + 120 + 50, 175);

		addUiObject(trophy, 46, 20);
		addUiObject(separetor, 85, 0);

		ribbons = new NonDragableItem[3];

		for (int i = 0; i < 3; i++)
		{
			ribbons[i] = game.getItemPool().getNonDragableItem(
					3508, 0, 0, "special-06");
			ribbons[i]
					.replaceGraphic_TR(
							3508,
							game.getGraphicManager().getAltas(80).findRegion("a_empty"));

			ribbons[i].setInforType(3);
			// The ribbons are spaced 80 apart from the right: i = 0, 1, 2 give width - 305, width
			// - 225 and width - 145.
			addUiObject(ribbons[i], getWidth() - ((3 - i) * 80 + 65), 20);
		}

		claimButton = LabelButton.createBt(game, 300, 100, 0);
		claimButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.claim"));

		claimButton.setPosition((int) ((width - 250) * 0.5f), 0.0f, 0.0f, 0.0f);
		// The button starts hidden; its visibility later doubles as the "reward waiting" flag read
		// by hasRewardToClaim.
		claimButton.setIsVisible(false);

		claimButton.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleTouchDown(int coX, int coY)
			{
				claimButton.defaultHandleTouchDown(coX, coY);
				return true;
			}

			@Override
			public boolean handleDrag(int coX, int coY)
			{
				claimButton.defaultHandleDrag(coX, coY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int coX, int coY)
			{
				// On a release in state 1, the claim button, bar and count are hidden before the
				// claim is made; every release then sets state 2.
				if (claimButton.getState() == 1)
				{
					claimButton.setIsVisible(false);
					achievementBar.setIsVisible(false);
					countLabelWrap.setIsVisible(false);

					game.getAchievementHelper().claimAchievement(achievementId);
				}

				claimButton.setState(2);
				return true;
			}
		});

		addUiObject(claimButton, (int) ((width - 300) * 0.5f), 10);

		// Placeholder texts, shown until setBasicInformation fills in real values.
		titleLabelWrap.getLabel().setText("Default");
		descriptionLabelWrap.getLabel().setText("Default");
		expLabelWrap.getLabel().setText("100");
		diamondLabelWrap.getLabel().setText("2");
		countLabelWrap.getLabel().setText("0/200");
	}

	/**
	 * Only the graphics go back to empty; each ribbon's description key and value stay as last
	 * set.
	 */
	public void resetRibbon()
	{
		for (int i = 0; i < 3; i++)
		{
			ribbons[i]
					.replaceGraphic_TR(
							3508,
							game.getGraphicManager().getAltas(80).findRegion("a_empty"));
		}
	}

	public boolean hasRewardToClaim()
	{
		return claimButton.isVisible();
	}

	public void setBasicInformation(Achievement achievement, SubAchievement subAchievement)
	{
		achievementId = achievement.getAchievementId();

		// The localized title gets the tier suffix; for example, tier 3 adds " III".
		titleLabelWrap.setText(game.getResourceBundleHandler().getString(
				achievementId + ".title")
				+ tierLogo[subAchievement.tier - 1]);
		descriptionLabelWrap.setText(game.getResourceBundleHandler().getString(
				achievementId + ".description.head") + " "
				+ subAchievement.getDisplayAmount()
				+ " "
				+ game.getResourceBundleHandler().getString(achievementId + ".description.tail"));
		expLabelWrap.getLabel().setText(subAchievement.exp + "");
		diamondLabelWrap.getLabel().setText(subAchievement.reward_premium_coin + "");

		countLabelWrap.getLabel().setText(subAchievement.getDisplayCount() + "/" + subAchievement.getDisplayAmount());

		// Float division gives the fraction: count 50 of amount 200 gives 0.25, and a count above
		// the amount gives more than 1.
		achievementBar.setPercentage((subAchievement.count * 1.0f) / subAchievement.amount);

		preCount = subAchievement.count;

		int i;

		for (i = 0; i < ribbons.length; i++)
		{
			ribbons[i].setDescriptionKey(achievementId);
			// Each ribbon shows the target amount of its own tier, 1 to 3, taken from the
			// achievement.
			ribbons[i].setValue(achievement.getSpecificSubAchi(i + 1).amount);
		}

		// This is the last ribbon to fill. For tier 2 with 50 of 200, index is 0, so only the
		// first ribbon fills; for an unfinished tier 1, index is -1 and none fills. Ribbons past
		// the index keep their old graphic, which resetRibbon clears.
		int index = subAchievement.tier - 1;

		if (subAchievement.count < subAchievement.amount)
		{
			index -= 1;
		}

		for (i = 0; i <= index; i++)
		{
			ribbons[i].replaceGraphic_TR(
					3509,
					game.getGraphicManager().getAltas(80).findRegion(onRibbonGName[i]));
		}

		// By default the claim button is hidden and every part is shown. A finished but unclaimed
		// tier shows the claim button in place of the bar and count, and a claimed tier 3 hides
		// all the progress and reward parts.
		claimButton.setIsVisible(false);
		turnSubComponentOnOff(true);

		if (subAchievement.count >= subAchievement.amount && !achievement.isCurrentTierClaimed())
		{
			claimButton.setIsVisible(true);
			achievementBar.setIsVisible(false);
			countLabelWrap.setIsVisible(false);
		}
		else if (subAchievement.tier == 3 && achievement.isCurrentTierClaimed())
		{
			turnSubComponentOnOff(false);
		}

		updateStructure();
	}

	/**
	 * Updates progress only; the popup title relies on achievementId already stored by
	 * setBasicInformation.
	 */
	public void setCount(Achievement achievement, SubAchievement subAchievement)
	{
		preCount = subAchievement.count;
		countLabelWrap.getLabel().setText(subAchievement.getDisplayCount() + "/" + subAchievement.getDisplayAmount());
		achievementBar.setPercentage((subAchievement.count * 1.0f) / subAchievement.amount);

		if (subAchievement.count >= subAchievement.amount && !achievement.isCurrentTierClaimed())
		{
			// Only the current tier's ribbon is filled here; the lower ribbons are left as
			// setBasicInformation set them.
			ribbons[subAchievement.tier - 1].replaceGraphic_TR(
					3509,
					game.getGraphicManager().getAltas(80).findRegion(onRibbonGName[subAchievement.tier - 1]));

			// tierLogo[tier - 1] is the suffix of the tier just completed. The popup opens only
			// while the claim button is still hidden. Later count updates on an already claimable
			// tier do not reopen it.
			if (!claimButton.isVisible())
			{
				game.getUiCreater().getAchievementUnlockMenu().openAchievementUnlock(
						game.getResourceBundleHandler().getString(achievementId + ".title")
								+ tierLogo[subAchievement.tier - 1]);
			}

			claimButton.setIsVisible(true);
			achievementBar.setIsVisible(false);
			countLabelWrap.setIsVisible(false);
		}
		else
		{
			claimButton.setIsVisible(false);

			if (subAchievement.tier == 3 && achievement.isCurrentTierClaimed())
			{
				turnSubComponentOnOff(false);
			}
			else
			{
				turnSubComponentOnOff(true);
			}
		}

		updateStructure();
	}

	/**
	 * Switches the progress and reward parts together; the title, description, trophy, ribbons and
	 * claim button are left alone.
	 */
	private void turnSubComponentOnOff(boolean isOn)
	{
		achievementBar.setIsVisible(isOn);
		countLabelWrap.setIsVisible(isOn);
		star.setIsVisible(isOn);
		expLabelWrap.setIsVisible(isOn);
		diamond.setIsVisible(isOn);
		diamondLabelWrap.setIsVisible(isOn);
	}

	/**
	 * The animations use the rewards of the tier just finished (preSubAchievement), and the texts
	 * then change to the next tier. The bar, count and visibility are not changed here.
	 */
	public void addReward(SubAchievement preSubAchievement, SubAchievement newSubAchievement, int holderScreenX,
			int holderScreenY)
	{
		int initialX;
		int initialY;
		// Each animation starts at the holder's screen position plus the icon's own offset inside
		// the holder.
		initialX = (int) (holderScreenX + diamond.getPoX());
		initialY = (int) (holderScreenY + diamond.getPoY());

		game.getTweenEffectTool().addDiamondAnimationUI(initialX, initialY, preSubAchievement.reward_premium_coin);

		initialX = (int) (holderScreenX + star.getPoX());
		initialY = (int) (holderScreenY + star.getPoY());

		game.getTweenEffectTool().addExpAnimationUI(initialX, initialY, preSubAchievement.exp);

		titleLabelWrap.getLabel().setText(game.getResourceBundleHandler().getString(
				achievementId + ".title")
				+ tierLogo[newSubAchievement.tier - 1]);
		descriptionLabelWrap.setText(game.getResourceBundleHandler().getString(
				achievementId + ".description.head") + " "
				+ newSubAchievement.getDisplayAmount()
				+ " "
				+ game.getResourceBundleHandler().getString(achievementId + ".description.tail"));
		expLabelWrap.getLabel().setText(newSubAchievement.exp + "");
		diamondLabelWrap.getLabel().setText(newSubAchievement.reward_premium_coin + "");
	}

	@Override
	public TouchAble detectTouch(int a_x, int a_y, int tileRow, int tileColumn)
	{
		TouchAble touchedObject = null;

		// Touches reach the children only if the holder is visible, isButton is set and the point
		// lies inside the holder's rectangle (edges included). The first child in array order that
		// reports a hit is returned, otherwise null; the holder itself is never returned.
		if (isVisible)
		{
			if (isButton && a_x >= spaceX && a_x <= spaceX + width && a_y >= spaceY && a_y <= spaceY + height)
			{
				for (int i = 0; i < currentUiObjectSize; i++)
				{

					touchedObject = uiObjects[i].detectTouch(a_x, a_y, tileRow, tileColumn);

					if (touchedObject != null)
					{
						return touchedObject;
					}
				}
			}
		}

		return touchedObject;
	}
}
