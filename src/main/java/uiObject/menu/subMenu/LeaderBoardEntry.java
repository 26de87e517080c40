/*
 * Draws one row of a leaderboard: a rank number, an up or down arrow with the size of the rank
 * change, a player name, a score and a level. setRanDataHolder fills the labels from a
 * RankDataHolder, and resetBarToBlue switches the row to another bar graphic with no arrows. The
 * constructor always clears isNameDisplayNormal, so the name label is left blank and draw writes
 * the name itself through LabelManager.drawLeaderStr. For that reason setRanDataHolder must be
 * called before the first draw.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.RankDataHolder;

import service.LabelManager;

import tool.TouchAble;

import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;

public class LeaderBoardEntry extends TransUiObjectHolder
{
	private RankDataHolder rankDataHolder = null;
	private GraphicItem upGraphic;
	private GraphicItem downGraphic;
	/**
	 * Index 0 rank, 1 size of the rank change, 2 name, 3 score, 4 level.
	 */
	private ShadowLabel[] entryLabels;

	private boolean isNameDisplayNormal = true;
	private int position;

	public LeaderBoardEntry(final FarmGame game, int x, int y, int uiObjectSize, int width, int height, int position)
	{
		// The width and height arguments are ignored; every row is 900 by 70.
		super(game, x, y, uiObjectSize, 900, 70);
		this.position = position;
		
		isNameDisplayNormal = false;

		basicSetting();
	}

	private void basicSetting()
	{
		setIsButton(true);
		setCanTransform(true);
		MyNinePatch enrtyBar = new MyNinePatch(game.getGraphicManager().getAltas(84).findRegion("score_popup"), 36, 36, 0, 0);
		setupBackgroundGraphic(enrtyBar);
		
		entryLabels = new ShadowLabel[5];
		for(int i=0; i<4; i++)
		{
			entryLabels[i] = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		}
		entryLabels[4] = game.getLabelManager().getLabel(true, 3, Color.WHITE);
		// Shows the constructor's position until real rank data replaces it.
		entryLabels[0].setText(String.valueOf(position));

		GraphicItem longBlankBar = new GraphicItem(game, 0, 0);
		longBlankBar.setupGraphic(game.getGraphicManager().getAltas(84).findRegion("popup_b"), 20, 20, 20, 20);
		longBlankBar.setSize(200, 50);
		
		GraphicItem shortBlankBar = new GraphicItem(game, 0, 0);
		shortBlankBar.setupGraphic(game.getGraphicManager().getAltas(84).findRegion("popup_b"), 20, 20, 20, 20);
		shortBlankBar.setSize(83, 50);
		
		GraphicItem starItem = new GraphicItem(game, 0, 0);
		starItem.setupGraphic(game.getGraphicManager().getAltas(84).createSprite("score_star"));
		starItem.setSize(58, 58);

		GraphicItem wheelItem = new GraphicItem(game, 0, 0);
		wheelItem.setupGraphic(game.getGraphicManager().getAltas(84).createSprite("Score_icon"));

		upGraphic = new GraphicItem(game, 0, 0);
		upGraphic.setupGraphic(game.getGraphicManager().getAltas(84).createSprite("UP"));

		downGraphic = new GraphicItem(game, 0, 0);
		downGraphic.setupGraphic(game.getGraphicManager().getAltas(84).createSprite("DOWN"));

		addUiObject(shortBlankBar, 100, 13);
		addUiObject(longBlankBar, 642, 13);
		addUiObject(starItem, 208, 4);
		addUiObject(wheelItem, 820, 6);
		addUiObject(upGraphic, 149, 31);
		addUiObject(downGraphic, 149, 12);
		
		// Each pair is the x, y of the label with the same index in entryLabels.
		int[][] entryLabelsPos = {{30, 15}, {125, 23}, {284, 20}, {670, 20}, {215, 20}};

		for(int i=0; i<5; i++)
		{
			addLabel(entryLabels[i], entryLabelsPos[i][0], entryLabelsPos[i][1]);
		}
	}

	public void resetBarToBlue()
	{
		// Swaps in the "my_score_popup" bar, hides both arrows, blanks the rank and shows "=" for
		// the change.
		MyNinePatch enrtyBar = new MyNinePatch(game.getGraphicManager().getAltas(84).findRegion("my_score_popup"), 36, 36, 0, 0);
		setupBackgroundGraphic(enrtyBar);
		upGraphic.setIsVisible(false);
		downGraphic.setIsVisible(false);

		entryLabels[0].setText("");
		entryLabels[1].setText("=");
	}

	public void setRanDataHolder(RankDataHolder data)
	{
		this.rankDataHolder = data;
		entryLabels[0].setText(rankDataHolder.rank+ ".");
		// Only the size of the change is shown and the sign picks the arrow, for example -3 shows
		// "3" with the down arrow; a change of 0 shows "=" with no arrow.
		entryLabels[1].setText(Math.abs(rankDataHolder.rank_diff) + "");
		entryLabels[2].setText(rankDataHolder.name);
		entryLabels[3].setText(rankDataHolder.score + "");
		entryLabels[4].setText(rankDataHolder.user_level + "");

		upGraphic.setIsVisible(false);
		downGraphic.setIsVisible(false);
		if(data.rank_diff > 0)
		{
			upGraphic.setIsVisible(true);
		}
		else if(data.rank_diff < 0)
		{
			downGraphic.setIsVisible(true);
		}
		else
		{
			entryLabels[1].setText("=");
		}

		if(!isNameDisplayNormal)
		{
			// Clears the name label so the name is not drawn twice; draw writes it instead.
			entryLabels[2].setText("");
		}
	}

	public RankDataHolder getRankData()
	{
		return rankDataHolder;
	}
	
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn)
	{
		TouchAble touchedObject = null;
		
		// Returns only this row, never a child; the bounds are inclusive on all four edges.
		if (isVisible && isButton && x >= spaceX && x <= spaceX + width && y >= spaceY && y <= spaceY + height)
		{
			touchedObject = this;
		}
		return touchedObject;
	}
	
	public void draw(Batch batch, float delta)
	{
		if(isVisible)
		{
			if (canTransform && isTransforming)
			{
				// Saves the batch matrix so it can be restored after the row draws with its own
				// transform applied.
				oldTransformMatrix.set(batch.getTransformMatrix());
				tempTransformMatrix.set(batch.getTransformMatrix());
				computeTransform();
				tempTransformMatrix.mul(newTransformMatrix);

				batch.setTransformMatrix(tempTransformMatrix);

				if (backgroundGraphic != null)
				{
					backgroundGraphic.draw(batch);
				}

				for (int i = 0; i < currentUiObjectSize; i++)
				{
					uiObjects[i].draw(batch, delta);
				}

				if(!isNameDisplayNormal)
				{
					// Draws the name last, over the children, at a fixed offset of (284, 40) from
					// the row; this reads rankDataHolder.name, so a row with no data throws
					// NullPointerException here.
					game.getLabelManager().drawLeaderStr(rankDataHolder.name, batch, spaceX +284, spaceY+40);
				}

				batch.setTransformMatrix(oldTransformMatrix);
			}
			else
			{
				if (backgroundGraphic != null)
				{
					backgroundGraphic.draw(batch);
				}

				for (int i = 0; i < currentUiObjectSize; i++)
				{
					uiObjects[i].draw(batch, delta);
				}

				if(!isNameDisplayNormal)
				{
					game.getLabelManager().drawLeaderStr(rankDataHolder.name, batch, spaceX + 284, spaceY + 40);
				}
			}
		}
	}
}
