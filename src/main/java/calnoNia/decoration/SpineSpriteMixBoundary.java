/*
 * Draws a one-tile boundary as a sprite plus one shared Spine skeleton, which is rendered as a
 * slat toward each neighbouring tile whose world object has the same worldObjectNo. The
 * constructor sets up the graphics, then the bounding box, then the neighbour list. changeLocation
 * rebuilds the neighbours from targetRow/targetColumn after a move. Each draw advances the
 * skeleton's animation once, then moves and renders that same skeleton once per matching
 * neighbour, using slat offsets taken from pointXYDiffList entries 1 to 4. A tap queues at most
 * one touch animation until callback clears the flag.
 */
package calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Tile;

import service.GraphicManager;

import tool.EventHandler;
import tool.TouchAble;

/**
 * @Description: boundary decoration drawn as a sprite with spine slats linking it to neighbouring boundaries of the same kind
 */

public class SpineSpriteMixBoundary extends Decorator {
    /**
     * Index 0 is row+1, 1 is column+1, 2 is column-1 and 3 is row-1. An entry is null when that
     * side falls outside the world grid.
     */
    private Tile[] neighbours;
	private boolean premultiplyAlpha = true;
    /** slat offsets relative to the main graphic, one per neighbour direction */
    private int[][] slatPos;

    public SpineSpriteMixBoundary(FarmGame game, int firstPointX, int firstPointY, int objectGraphicNo, String world_object_model_id){
        super(game, 1,1 ,firstPointX, firstPointY, objectGraphicNo, world_object_model_id,false);
        // This must be allocated before setupGraphic, because setGraphicPosition writes
        // slatPos[0..3] and would throw on a null array.
        slatPos = new int[4][2];
        /** cannot be walked on */
        setCanWalkOn(false);

        // This also creates the skeleton, the animations and skeletonRenderer, which draw relies
        // on.
        setupGraphic();

        /** bounding box used for touch detection */
        boundingBox = new int[4];
        setupBoundingBox();

        /** find the neighbouring tiles */
        extendBasicSetting();

        // The anonymous handler needs this reference to pass the decorator itself, not the
        // handler, to addGraphicAnimation.
        final SpineSpriteMixBoundary boundary = this;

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

                // A false result sends the touch down the tap branch: a sound always plays, and an
                // animation is queued only if none is pending.
                if(!handleMovementTouchUp(screenX, screenY)){
                    /** add an animation */
                    if(!isTouchAnimated){
                        // The flag is set before queuing so repeated taps don't stack animations;
                        // callback resets it.
                        isTouchAnimated = true;
                        game.getTouchEffectTool().addGraphicAnimation(boundary, graphicList[0],5, 0, true);
                    }
                    playTapOnSound();
                }

                return true;
            }
        });
    }

    /**
     * draw reads this flag to decide whether slats toward neighbours 0 and 2 are rendered.
     */
    public void setIsDraging(boolean isDraging){
        this.isDraging = isDraging;
    }

    @Override
    public void setColor(float r, float g, float b, float a){
        // The tint goes to every sprite and to the skeleton, so the slats change colour together
        // with the main graphic.
        for(Sprite graphic : graphicList){
            graphic.setColor(r, g, b, a);
        }
        skeleton.getColor().set(r, g, b, a);
    }

    /**
     * set up location relations
     */
    private void extendBasicSetting(){
        // Uses the pivot row and column; for example, a boundary on row worldRowNum-1 gets a null
        // neighbour 0.
        neighbours = new Tile[4];
        if(privotRowAndColumn[0] + 1 < GameSetting.worldRowNum){
            neighbours[0] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0] + 1][privotRowAndColumn[1]];
        }
        else{
            neighbours[0] = null;
        }

        if(privotRowAndColumn[1] + 1 < GameSetting.worldColumnNum){
            neighbours[1] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1] + 1];
        }
        else{
            neighbours[1] = null;
        }

        if(privotRowAndColumn[1] - 1 >= 0){
            neighbours[2] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1] - 1];
        }
        else{
            neighbours[2] = null;
        }

        if(privotRowAndColumn[0] - 1 >= 0){
            neighbours[3] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0] - 1][privotRowAndColumn[1]];
        }
        else{
            neighbours[3] = null;
        }

    }

    @Override
    public void changeLocation(int privotX, int privotY, int privotRow, int privotColumn) {
        // The neighbours below are rebuilt from targetRow/targetColumn rather than from the
        // privotRow/privotColumn arguments.
        super.changeLocation(privotX, privotY, privotRow, privotColumn);

        /** set new neighbours! */
        if(targetRow + 1 < GameSetting.worldRowNum){
            neighbours[0] = game.getWorldCreater().getWorld().getWorldBase()[targetRow + 1][targetColumn];
        }
        else{
            neighbours[0] = null;
        }

        if(targetColumn + 1 < GameSetting.worldColumnNum){
            neighbours[1] = game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn + 1];
        }
        else{
            neighbours[1] = null;
        }

        if(targetColumn - 1 >= 0){
            neighbours[2] = game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn - 1];
        }
        else{
            neighbours[2] = null;
        }

        if(targetRow - 1 >= 0){
            neighbours[3] = game.getWorldCreater().getWorld().getWorldBase()[targetRow - 1][targetColumn];
        }
        else{
            neighbours[3] = null;
        }
    }


    @Override
    public void reuse(int rowNum, int columnNum, int firstPointX, int firstPointY, int objectGraphicNo, String world_object_model_id) {
    }

    @Override
    public void callback() {
        // Clearing the flag lets the next tap queue a new touch animation.
        isTouchAnimated = false;
    }

    @Override
    public TouchAble detectTouch(int tapGlobalX, int tapGlobalY, int rowNum, int columnNum) {
        /**
         * 1. check if within the bounding box of the object
         * 2. check if the graphic is touched or the touched tile holds this object
         */
        Decorator world_object;
        // Returns this only when the tap is inside the box and either hits the sprite's graphic or
        // lands on a tile whose world object is this; otherwise null.
        if(isInsideBoundingBox(tapGlobalX, tapGlobalY)){
            if(testGraphicTouch(graphicList[0], tapGlobalX, tapGlobalY) || game.getWorldCreater().getWorld().getWorldBase()[rowNum][columnNum].getWorldObject() == this){
                /** touch the object shape */
                world_object = this;
            }
            else{
                //within box but not graphic area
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
		// The helper fills graphicList and pointXYDiffList; setGraphicPosition reads entries 1 to
		// 4, so the list needs at least five entries.
		graphicList = game.getObjectGraphicSetupHelper().setupDecoratorGraphic(worldObjectNo, pointXYDiffList);

        skeletonRenderer = game.getSkeletonRenderer();

        /** build skeleton */
        skeleton = new Skeleton(game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_CMAX_FENCE_LIGHT));
        animations = game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_CMAX_FENCE_LIGHT);
        // Plays the first animation in the array, looping.
        animationState = 0;
        isAnimationLoop = true;

        setGraphicPosition();
	}

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(baseSize, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);

        // Each slot stores a reference to the list's own int[], so later changes to those list
        // entries also show up in slatPos.
        slatPos[0] = pointXYDiffList.get(1);
        slatPos[1] = pointXYDiffList.get(2);
        slatPos[2] = pointXYDiffList.get(3);
        slatPos[3] = pointXYDiffList.get(4);
    }

    @Override
    public void draw(Batch batch, float delta) {
        // lastTime and time bracket this frame's span, which apply uses when it is called with the
        // previous and the new time.
        lastTime = time;
        time += delta;
        animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null);
        skeleton.update(delta);

        // Slats for neighbours 0 and 2 are drawn only while dragging; those for 1 and 3 are always
        // drawn. Slats 0 and 1 are rendered before the sprite and so sit behind it.
        if(isDraging && neighbours[0] != null && neighbours[0].getWorldObject() != null && neighbours[0].getWorldObject().getWorldObjectNo() == worldObjectNo){
            skeleton.setFlipX(false);
            skeleton.setPosition(graphicList[0].getX() + slatPos[0][0], graphicList[0].getY() + slatPos[0][1]);
            // The skeleton is shared and was just moved, so its world transform must be recomputed
            // before every render, or this slat would be drawn at the previous slat's place.
            skeleton.updateWorldTransform();
            // The cast requires that the batch passed to draw is a PolygonSpriteBatch.
            skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        }
        if(neighbours[1] != null && neighbours[1].getWorldObject() != null && neighbours[1].getWorldObject().getWorldObjectNo() == worldObjectNo){
            skeleton.setFlipX(true);
            skeleton.setPosition(graphicList[0].getX() + slatPos[1][0], graphicList[0].getY() + slatPos[1][1]);
            skeleton.updateWorldTransform();
            skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        }

        // The sprite is drawn between the two pairs, so slats 2 and 3 appear in front of it.
        graphicList[0].draw(batch);

        if(isDraging && neighbours[2] != null && neighbours[2].getWorldObject() != null && neighbours[2].getWorldObject().getWorldObjectNo() == worldObjectNo){
            // Slats 1 and 2 are mirrored with setFlipX(true); slats 0 and 3 are not.
            skeleton.setFlipX(true);
            skeleton.setPosition(graphicList[0].getX() + slatPos[2][0], graphicList[0].getY() + slatPos[2][1]);
            skeleton.updateWorldTransform();
            skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        }
        if(neighbours[3] != null && neighbours[3].getWorldObject() != null && neighbours[3].getWorldObject().getWorldObjectNo() == worldObjectNo){
            skeleton.setFlipX(false);
            skeleton.setPosition(graphicList[0].getX() + slatPos[3][0], graphicList[0].getY() + slatPos[3][1]);
            skeleton.updateWorldTransform();
            skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
        }
    }
}
