/*
 * One-tile auto-tiling decorator: each instance shows one of up to sixteen pooled sprite regions,
 * chosen by which of its four neighbouring tiles hold a Decorator with the same worldObjectNo.
 * changeLocation drives the cycle: it asks the current neighbours to refresh, finds the new
 * neighbours, refreshes itself, then asks the new neighbours to refresh with their link back to
 * this tile forced on. setupGraphic ends by calling changeLocation on the pivot tile, so this
 * cycle also runs once during construction. A touch hits only when the tapped tile holds this
 * object.
 */
package calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Tile;

import tool.EventHandler;
import tool.SpecialObjGraSetupHelper;
import tool.TouchAble;

/**
 * @Description: for TILE like objects, need Special Graphic Setup Helper
 */

public class TileDecorator extends Decorator {
    /** graphic region list */
    private Array<Sprite> textureRegions;
    /** position adjustment */
    public static final int[] base = {1,1};
    /**
     * Pooled offsets, one per region index, paired with textureRegions.
     */
    private Array<int[]> pointXYDiffLists;
    /** Neighbors & Bits */
    private Tile[] neighbors;
    /**
     * 1 where neighbors[i] holds a matching Decorator, else 0; same direction order as neighbors.
     */
    private int[] neighborBits;
    /** index of the opposite direction for each neighbor */
    private static final int[] inverseNeighbor = {3, 2, 1, 0};

    public TileDecorator(FarmGame game, int firstPointX, int firstPointY, int objectGraphicNo, String world_object_model_id, boolean canWalkOn){
        super(game, 1, 1 ,firstPointX, firstPointY, objectGraphicNo, world_object_model_id,false);
        setLocationLevel(1);
        setCanWalkOn(canWalkOn);
        canFlip = false;

        // Both arrays must exist before setupGraphic, which reaches changeLocation and reads
        // neighbors. On that first call every entry is still null, so announcePreNeighbors does
        // nothing.
        neighbors = new Tile[4];
        neighborBits = new int[4];

        setupGraphic();

        /** bounding box used for touch detection */
        boundingBox = new int[4];
        setupBoundingBox();

        addTouchHandler(new EventHandler(){
            /** touch on down and high light(based on the color tone), then wait for touch up */
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                handleMovementTouchDown(screenX, screenY);
                changeColorUnderTouch(1);
                return true;
            }

            @Override
            public boolean handleDrag(int screenX, int screenY) {
                return handleMovementDrag(screenX, screenY);
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                changeColorUnderTouch(2);

                if(!handleMovementTouchUp(screenX, screenY)){
                    playTapOnSound();
                }

                return true;
            }
        });
    }

    /**
     * Copies the pooled sprite's region, size and horizontal flip onto graphicList[0]. It then
     * copies the offset values into pointXYDiffList entry 0, so the pool arrays themselves are
     * never changed.
     */
    public void updateTileRegion(int index){
        // This local shadows the static field base.
        Sprite base = textureRegions.get(index);
        graphicList[0].setRegion(base);
        graphicList[0].setSize(base.getWidth(), base.getHeight());
        graphicList[0].setFlip(base.isFlipX(), false);

        pointXYDiffList.get(0)[0] = pointXYDiffLists.get(index)[0];
        pointXYDiffList.get(0)[1] = pointXYDiffLists.get(index)[1];

        setGraphicPosition();
    }

    /** 
     * get new graphic for neighbors
     */
    public void updateGraphic(){
        // An index of -1 means no direction is forced; the bits come only from what the tiles
        // hold.
        updateGraphic(-1);
    }

    public void updateGraphic(int newNeighborIndex){
        for(int i = 0; i < 4; i ++){
            if(neighbors[i] != null && neighbors[i].getWorldObject() instanceof Decorator && ((Decorator) neighbors[i].getWorldObject()).getWorldObjectNo() == worldObjectNo){
                neighborBits[i] = 1;
            }
            else{
                neighborBits[i] = 0;
            }
        }
        if(newNeighborIndex >= 0){
            // Forces this direction's bit on, whatever the tile currently reports;
            // announceNewNeighbors uses this when a neighbour has just arrived.
            neighborBits[newNeighborIndex] = 1;
        }
        // Each bit gets a weight: direction 0 is worth 8, 1 is worth 4, 2 is worth 2 and 3 is
        // worth 1. For example, matches at row+1 and column-1 give 8 + 2 = 10, so region 10 is
        // used. The pools must hold at least sixteen entries to cover indices 0 to 15.
        int index = neighborBits[0] * 8 + neighborBits[1] * 4 + neighborBits[2] * 2 + neighborBits[3];
        updateTileRegion(index);
    }

    /** set up location neighbors */
    private void updateNeighbors(){
        // Reads targetRow/targetColumn, so this must run after super.changeLocation in
        // changeLocation.
        Tile[][] tile = game.getWorldCreater().getWorld().getWorldBase();
        int row = targetRow;
        int column = targetColumn;
        if(row + 1 < GameSetting.worldRowNum){
            neighbors[0] = tile[row + 1][column];
        }
        else{
            neighbors[0] = null;
        }

        if(column + 1 < GameSetting.worldColumnNum){
            neighbors[1] = tile[row][column + 1];
        }
        else{
            neighbors[1] = null;
        }

        if(column - 1 >= 0){
            neighbors[2] = tile[row][column - 1];
        }
        else{
            neighbors[2] = null;
        }

        if(row - 1 >= 0){
            neighbors[3] = tile[row - 1][column];
        }
        else{
            neighbors[3] = null;
        }
    }

    /** let previous neighbors update their graphics! */
    private void announcePreNeighbors(){
        for(int i = 0; i < 4; i ++){
            // This runs before updateNeighbors replaces the array, so it reaches the tiles this
            // object is leaving.
            if(neighbors[i] != null && neighbors[i].getWorldObject() instanceof TileDecorator &&((Decorator) neighbors[i].getWorldObject()).getWorldObjectNo() == worldObjectNo){
                TileDecorator tile = (TileDecorator)neighbors[i].getWorldObject();
                tile.updateGraphic();
            }
        }
    }

    /** let new neighbors update their graphics! */
    private void announceNewNeighbors(){
        for(int i = 0; i < 4; i ++){
            if(neighbors[i] != null && neighbors[i].getWorldObject() instanceof TileDecorator && ((Decorator) neighbors[i].getWorldObject()).getWorldObjectNo() == worldObjectNo){
                TileDecorator tile = (TileDecorator)neighbors[i].getWorldObject();
                // The neighbour sees this object from the opposite side. For example, a neighbour
                // at our index 1 (column+1) gets its bit 2 (column-1) forced on.
                tile.updateGraphic(inverseNeighbor[i]);
            }
        }
    }

    @Override
    public TouchAble detectTouch(int tapGlobalX, int tapGlobalY, int rowNum, int columnNum) {
        Decorator world_object;
        if(isInsideBoundingBox(tapGlobalX, tapGlobalY)){
            // No pixel test is made; a tap inside the box selects this only when the tapped tile's
            // world object is this.
            if(game.getWorldCreater().getWorld().getWorldBase()[rowNum][columnNum].getWorldObject() == this){
                /** touch the object tile */
                world_object = this;
            }
            else{
                //within box but the tile holds another object
                world_object = null;
            }
        }
        else{
            //outside of the dimension of the object
            world_object = null;
        }
        return world_object;
    }

    @Override
    protected void setupGraphic() {
        SpecialObjGraSetupHelper specialObjGraSetupHelper = game.getObjectGraphicSetupHelper().getSpecialObjGraSetupHelper();
        // Both pools are looked up by worldObjectNo and are indexed by the 0 to 15 neighbour code
        // used in updateTileRegion.
        textureRegions = specialObjGraSetupHelper.getTileDecoratorGraphicPool(worldObjectNo);
        pointXYDiffLists = specialObjGraSetupHelper.getTileDecoratorPositionPool(worldObjectNo);
        graphicList = specialObjGraSetupHelper.setupDecoratorGraphic(worldObjectNo, pointXYDiffList);
        setGraphicPosition();

        Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();
        // Runs the full changeLocation cycle at the pivot tile's position, with 48 added to its Y,
        // so the new tile's shape and its neighbours' shapes are settled at creation.
        changeLocation(worldBase[privotRowAndColumn[0]][privotRowAndColumn[1]].getPoX(), worldBase[privotRowAndColumn[0]][privotRowAndColumn[1]].getPoY() + 48, privotRowAndColumn[0], privotRowAndColumn[1]);
	}

    @Override
    protected void setGraphicPosition() {
        // Uses the static 1x1 base rather than baseSize.
        game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
        // The bounding box is rebuilt on every reposition because a new region can change the
        // sprite's size.
        setupBoundingBox();
    }

    @Override
    public void changeLocation(int privotX, int privotY, int privotRow, int privotColumn) {
        // The order matters: the old neighbours are told first, then the neighbour array is
        // replaced, then this tile's own region is chosen, then the new neighbours are told.
        super.changeLocation(privotX, privotY, privotRow, privotColumn);
        //pre neighbors for lose this object 
        announcePreNeighbors();
        updateNeighbors();
        updateGraphic();
        announceNewNeighbors();
    }

    @Override
    public void draw(Batch batch, float delta) {
        // Sprites are drawn in list order.
        for(Sprite graphic : graphicList){
            graphic.draw(batch);
        }
    }
}
