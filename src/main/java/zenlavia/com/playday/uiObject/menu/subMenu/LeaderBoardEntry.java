/*
 * Builds one 900-wide leaderboard row from a nine-patch background, score and leader bars, icons,
 * up and down arrows, and five labels at fixed offsets. basicSetting lays the row out once.
 * setRanDataHolder then writes rank, rank change, name, score and level into the labels and uses
 * the sign of the rank change to pick which arrow shows. resetBarToBlue restyles a row with a
 * different background and a neutral "=" marker. Touch testing treats the whole row as one button.
 * When the row is transforming, drawing wraps the background and every child in the holder's
 * transform.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.RankDataHolder;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class LeaderBoardEntry extends TransUiObjectHolder {


    /**
     * Stays null until setRanDataHolder is called, so getRankData returns null for a row that was
     * only constructed.
     */
    private RankDataHolder rankDataHolder = null;
    /**
     * Shown in the rank label until setRanDataHolder overwrites it with the data's own rank
     * followed by a dot.
     */
    private int position;

    /**
     * Label slots by index: 0 is the rank, 1 the size of the rank change, 2 the name, 3 the score
     * and 4 the user level. The po table in basicSetting uses the same indices for placement.
     */
    private LabelWrapper[] entryLabelWraps;

    /**
     * Both arrows sit at x 149 with different y offsets, and setRanDataHolder leaves at most one
     * of them visible.
     */
    private GraphicItem upGraphic,downGraphic;

    // the width and height arguments are ignored; the entry always has a fixed size of 900 x 70
    public LeaderBoardEntry(FarmGame farmGame,int x,int y,int renderLayer, int width, int height,int position)
    {
        super(farmGame,x,y,renderLayer,900,70);
        this.position = position;
        basicSetting();
        
    }

    private void basicSetting()
    {
        setIsButton(true);
        setCanTransform(true);
        setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(84).findRegion("score_popup"), 36, 36, 0, 0));

        entryLabelWraps = new LabelWrapper[5];
        
        entryLabelWraps[0] = new LabelWrapper(game,game.getLabelManager().getLabel(36, LabelManager.defaultColor),0,0);
        entryLabelWraps[0].setLabelAlignment(1);
        entryLabelWraps[0].setText(""+position);

        entryLabelWraps[1] = new LabelWrapper(game,game.getLabelManager().getLabel(36, LabelManager.defaultColor),0,0);
        entryLabelWraps[1].setLabelAlignment(1);

        entryLabelWraps[2] = new LabelWrapper(game,game.getLabelManager().getCombinedFontOutlineLabel(36, Color.WHITE),0,0);
        entryLabelWraps[2].setSize(300, 60);
        entryLabelWraps[2].setTextBounding(true,true);
        entryLabelWraps[2].setLabelAlignment(1);

        entryLabelWraps[3] = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0);
        entryLabelWraps[3].setSize(150, 60);
        entryLabelWraps[3].setLabelAlignment(16);

        entryLabelWraps[4] = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0);
        entryLabelWraps[4].setLabelAlignment(1);

        GraphicItem leaderBar = new  GraphicItem(game,0,0);
        leaderBar.setupGraphic(game.getGraphicManager().getAltas(84).findRegion("popup_b"), 20, 20, 20, 20);
        leaderBar.setSize(200,50);

        GraphicItem scoreBar = new  GraphicItem(game,0,0);
        scoreBar.setupGraphic(game.getGraphicManager().getAltas(84).findRegion("popup_b"),20,20,20,20);
        scoreBar.setSize(83,50);

        GraphicItem scoreIcon = new  GraphicItem(game,0,0);
        scoreIcon.setupGraphic(game.getGraphicManager().getAltas(84).createSprite("score_star"));
        scoreIcon.setSize(65,65);

        GraphicItem photoIcon = new  GraphicItem(game,0,0);
        photoIcon.setupGraphic(game.getGraphicManager().getAltas(84).createSprite("Score_icon"));


        upGraphic  = new  GraphicItem(game,0,0);
        upGraphic.setupGraphic(game.getGraphicManager().getAltas(84).createSprite("UP"));

        downGraphic  = new  GraphicItem(game,0,0);
        downGraphic.setupGraphic(game.getGraphicManager().getAltas(84).createSprite("DOWN"));


        addUiObject(scoreBar,100,13);//score
        addUiObject(leaderBar,642,13);//leaderBar
        addUiObject(scoreIcon,208,4);//scoreIcon
        addUiObject(photoIcon,820,6);

        addUiObject(upGraphic,149,31);
        addUiObject(downGraphic,149,12);

        int xd,yd;

        // Row i of po holds the x, y offset inside the row for entryLabelWraps[i]. For example,
        // the name label (index 2) goes to 300, 10 and the level label (index 4) to 185, 5.
        int [][] po = new int[5][2];
        po[0][0] = 5;po[0][1] = 5;

        po[1][0] = 85;po[1][1] = 5;

        po[2][0] = 300;po[2][1] = 10;

        po[3][0] = 660;po[3][1] = 5;

        po[4][0] = 185;po[4][1] = 5;



        for(int i =0;i< 5;i++)
        {
            xd = po[i][0];
            yd = po[i][1];
            addUiObject(entryLabelWraps[i],xd,yd);
        }

        // get text by using setRanDataHolder()
    }

    @Override
    public TouchAble detectTouch(int x, int y, int type, int button) {
        // Only the row's own bounds are tested, never its children, so a touch anywhere in the row
        // returns this entry. Bounds are inclusive: with spaceX 100 and width 900, any x from 100
        // through 1000 hits.
        if(!isVisible)return null;

        if(isButton && x >= spaceX && x <= spaceX+width
                && y >= spaceY && y <= spaceY+height)
        {
            return this;
        }

        return null;
    }

    @Override
    public void draw(Batch spriteBatch, float deltaTime) {
        if(!isVisible)return;

        // The batch's matrix is saved, multiplied by this holder's transform for the children, and
        // restored afterwards so later draws in the same batch are not transformed.
        if(canTransform && isTransforming)
        {
            oldTransformMatrix.set(spriteBatch.getTransformMatrix());
            tempTransformMatrix.set(spriteBatch.getTransformMatrix());

            computeTransform();
            tempTransformMatrix.mul(newTransformMatrix);
            spriteBatch.setTransformMatrix(tempTransformMatrix);

            if(backgroundGraphic != null)
            {
                backgroundGraphic.draw(spriteBatch);
            }

            for(int i =0;i< currentUiObjectSize;i++)
            {
                uiObjects[i].draw(spriteBatch, deltaTime);
            }
            spriteBatch.setTransformMatrix(oldTransformMatrix);
        }
        else{
            if(backgroundGraphic != null)
            {
                backgroundGraphic.draw(spriteBatch);
            }
            for(int i =0;i< currentUiObjectSize;i++)
            {
                uiObjects[i].draw(spriteBatch, deltaTime);
            }
        }
    }

    /**
     * Returns the holder last passed to setRanDataHolder, or null if none was set.
     */
    public RankDataHolder getRankData()
    {
        return this.rankDataHolder;
    }

    /**
     * Swaps to the my_score_popup background, hides both arrows, blanks the rank and puts "=" in
     * the change label. A later setRanDataHolder refills the labels and arrows but does not
     * restore the original background.
     */
    public void resetBarToBlue()
    {
        setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(84).findRegion("my_score_popup"), 36, 36, 0, 0));
        upGraphic.setIsVisible(false);
        downGraphic.setIsVisible(false);
        entryLabelWraps[0].setText("");
        entryLabelWraps[1].setText("=");

    }

    /**
     * rankDataHolder must not be null, because its fields are read at once. The change label shows
     * only the magnitude and the arrow carries the sign. For example, rank_diff -3 shows "3" with
     * the down arrow, and rank_diff 0 shows "=" with neither arrow.
     */
    public void setRanDataHolder(RankDataHolder rankDataHolder)
    {
        this.rankDataHolder = rankDataHolder;
        entryLabelWraps[0].setText(rankDataHolder.rank+".");
        entryLabelWraps[1].setText(""+Math.abs(rankDataHolder.rank_diff));
        entryLabelWraps[2].setText(rankDataHolder.name);
        entryLabelWraps[3].setText(""+rankDataHolder.score);
        entryLabelWraps[4].setText(""+rankDataHolder.user_level);
        
        // Both arrows are hidden first, so an arrow left over from earlier data does not remain
        // when the sign changes or becomes zero.
        upGraphic.setIsVisible(false);
        downGraphic.setIsVisible(false);
        
        if(rankDataHolder.rank_diff > 0)
        {
            upGraphic.setIsVisible(true);
        }
        else if(rankDataHolder.rank_diff < 0)
        {
            downGraphic.setIsVisible(true);
        }
        else
        {
            entryLabelWraps[1].setText("=");
        }
    }
}
