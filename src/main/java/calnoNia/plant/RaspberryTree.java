/*
 * Lays out and draws a fruit tree made of a trunk, leaves, up to four fruit sprites and one
 * flower, placed from offset tables chosen by tree level. setupGraphic rebuilds every sprite only
 * when the tree level changes, then places fruit and flower through setTreeComPos and refreshes
 * the bounding box. draw shows fruit for filled production slots, a flower while production runs,
 * or a help sign when the tree is not live. For a flipped tree, each offset is mirrored across the
 * footprint width.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.TouchAble;

public class RaspberryTree extends FruitTree {

    public final static int[] base ={1, 2};
    /**
     * Fruit offsets per tree level, read as x,y pairs from the layout origin; rows 0, 1 and 2 fill
     * two, three and four pairs, and each trailing zero pair puts that fruit slot at the origin.
     */
    private static int[][] raspberryFruitXYDiff = {
            {74, 36, 139, 64, 0, 0, 0, 0},
            {47, 28, 118, 47, 180, 81, 0, 0},
            {19, 24, 86, 30, 135, 63, 192, 95},
    };
    /**
     * One flower x,y offset per tree level, matching a flowerNum of 1.
     */
    private static int[][] flowerXYDiff = {
            {85, 40},
            {63, 36},
            {20, 26}
    };
    public RaspberryTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY);
        canFlip = true;
        worldObjectNo = 1503;
        world_object_model_id = "plant-02";
        item_id = "fruit-02";
        removeToolNo = 3619;
        removeToolId = "supply-01-a";


        fruitGroup = 1;
        feedImageName = "product-fruit-raspberry.png";

        // The duration is keyed by item_id, so this lookup must come after item_id is assigned
        // above.
        produtionDuration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);

        flowerNum = 1;
        markSign = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.PLANT_RASPBUSH).createSprite("fruit-sign");

    }

    @Override
    protected void setTreeComPos(int x, int y, Sprite[] fruits, Sprite[] flowers){
        // Both offset tables have three rows, so levels 3 and above reuse the level-2 layout.
        int level = treeLevel;
        if(level >= 3 ){
            level = 2;
        }
        // The origin sits half a tile row below y: with baseSize[0] of 1 it is y - 48.
        int lStartY = (int) (y - baseSize[0] * 96 * 0.5f);
        int lStartX = x;

        {
            int dataPointer = 0;
            for (Sprite fruit : fruits) {
                if (!isFliped) {
                    fruit.setPosition(lStartX + raspberryFruitXYDiff[level][dataPointer], lStartY + raspberryFruitXYDiff[level][dataPointer + 1]);
                } else {
                    // Mirrors the offset inside the footprint width; for a base of 1 and 2 the
                    // width is (1+2)*192*0.5 = 288, so a level-0 fruit of width w at offset 74
                    // lands at 288 - 74 - w.
                    int boundBoxWidth = (int) ((baseSize[0] + baseSize[1]) * 192 * 0.5f);
                    fruit.setPosition(lStartX + (boundBoxWidth - raspberryFruitXYDiff[level][dataPointer] - fruit.getWidth()), lStartY + raspberryFruitXYDiff[level][dataPointer + 1]);
                }
                dataPointer += 2;
            }
        }
        {
            int dataPointer = 0;
            for (Sprite flower : flowers) {
                if (!isFliped) {
                    flower.setPosition(lStartX + flowerXYDiff[level][dataPointer], lStartY + flowerXYDiff[level][dataPointer + 1]);
                } else {
                    int boundBoxWidth = (int) ((baseSize[0] + baseSize[1]) * 192 * 0.5f);
                    flower.setPosition(lStartX + (boundBoxWidth - flowerXYDiff[level][dataPointer] - flower.getWidth()), lStartY + flowerXYDiff[level][dataPointer + 1]);

                }
                dataPointer += 2;
            }
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y, int indexRow, int indexColumn) {
        TouchAble touchObject = null;
        // A tree in state 2 never reports a touch; otherwise a hit inside the box counts if it
        // lands on the leaf sprite or if the touched grid cell holds this tree.
        if(isInsideBoundingBox( x,  y)&& treeState!=2) {
            if(testGraphicTouch(graphicList[1], x, y) || game.getWorldCreater().getWorld().
                    getWorldBase()[indexRow][indexColumn].getWorldObject()==this){
                touchObject = this;
            }
        }
        return touchObject;
    }

    @Override
    protected void setupGraphic() {
        // Repeated calls at the same level do nothing.
        if (graphicLevel != treeLevel) {
            graphicList = FruitTree.setupGraphic(game, 1503, pointXYDiffList, treeLevel, isLive);
            FruitTree.setupPointXYDiffList(1503, pointXYDiffList, treeLevel, isLive);
            graphicLevel = treeLevel;
            setGraphicPosition();
            treeTrunk = graphicList[0];
            treeLeave = new Sprite[1];
            treeLeave[0] = graphicList[1];
            isShowFlower = false;
            fruits = new Sprite[4];
            flowers = new Sprite[flowerNum];
            FruitTree.setTreeComGraphic(game, worldObjectNo, fruits, flowers, treeLevel);
            // The fruit sprites must exist before layout, because the flipped branch reads each
            // sprite's width.
            setTreeComPos(locationPoints[0][0],locationPoints[0][1],fruits,flowers);
            setupBoundingBox();
        }
    }

    @Override
    protected void setGraphicPosition() {
        FruitTree.setGraphicPosition(locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList, baseSize[0]) ;
    }

    @Override
    public void draw(Batch batch, float delta) {
        // In state 2 the tree swings, and the tool is drawn before the tree graphics so it sits
        // beneath them.
        if(treeState==2) {
            swing(delta);
            toolItem.draw(batch, delta);
        }
        for (Sprite graphic : graphicList) {
            graphic.draw(batch);
        }
        if(isLive){
            if(isProductionFinished){
                // Production slot i maps to fruits[i], so productionQueueNum must not exceed the
                // four fruit sprites.
                for(int i=0; i<productionQueueNum; i++){
                    if(productionIds[i]!=null){
                        fruits[i].draw(batch);
                    }
                }
            }else{
                if(isShowFlower){
                    flowers[0].draw(batch);
                }
            }
        }else{
            // A tree that is not live shows the help sign only below level 4, when marked for help
            // and not yet helped.
            if(isMarkHelp && !isHelped && treeLevel < 4) {
                markSign.draw(batch);
            }
        }
    }
}
