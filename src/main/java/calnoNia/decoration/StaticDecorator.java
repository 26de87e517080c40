/*
 * Single-state decorator drawn as its sprite list, with no animation. Graphic numbers 2052, 2072
 * and 2073 get location level 1 and are walkable; all others get level 2 and block movement, and
 * the same rule is applied again on reuse. It also serves as a bird landing spot: canLandOn holds
 * only for worldObjectNo 2011 or 2002 with no bird recorded, landOn records the bird, and touching
 * down calls emptyLand so that bird flies away. Flipping mirrors the sprites and then re-positions
 * them.
 */
package calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.character.naturalAnimal.Bird;
import calnoNia.character.naturalAnimal.BirdLand;

import tool.EventHandler;
import tool.ObjectGraphicSetupHelper;
import tool.TouchAble;

/**
 * @Description: static decorator with a single state, some of them let birds land on
 */

public class StaticDecorator extends Decorator implements BirdLand{

    /**
     * Stays null until landOn stores a bird; canLandOn accepts a bird only while this is null.
     */
    private Bird birdRef = null;

    public StaticDecorator(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, int objectGraphicNo, String world_object_model_id){
        super(game, rowNum, columnNum, firstPointX, firstPointY, objectGraphicNo, world_object_model_id,false);

        /** see if this object in the canWalkOn covered list */
        if(objectGraphicNo == 2052 || objectGraphicNo == 2072 || objectGraphicNo == 2073){
            setLocationLevel(1);
            setCanWalkOn(true);
        }
        else{
            setLocationLevel(2);
            setCanWalkOn(false);
        }

        // setupGraphic runs after the walk settings and before the bounding box is built.
        setupGraphic();

        /** bounding box used for touch detection */
        boundingBox = new int[4];
        setupBoundingBox();

        final StaticDecorator decorator = this;

        addTouchHandler(new EventHandler(){
            /** touch on down and high light(based on the color tone), then wait for touch up */
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                handleMovementTouchDown(screenX, screenY);
                changeColorUnderTouch(1);
                // Any touch down on the decorator sends a perched bird away before any drag
                // begins.
                emptyLand();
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
                    if(!isTouchAnimated){
                        isTouchAnimated = true;
                        game.getTouchEffectTool().addGraphicAnimation(decorator, graphicList[0],5, 0, true);
                    }
                    playTapOnSound();
                }

                return true;
            }
        });
    }

    /**
     *  flip the graphics when the flip state changes
     */
    @Override
    public void setFlip(boolean flip, boolean save){
        // The sprites are mirrored only when the requested state differs from isFliped, so
        // repeating the current state does nothing.
        if(this.isFliped != flip){
            super.setFlip(flip, save);
            // The mirror uses baseSize for the width and height. The positions are then recomputed
            // because the offsets in pointXYDiffList have changed.
            ObjectGraphicSetupHelper.flipGraphicList(graphicList, pointXYDiffList, flip,baseSize[0], baseSize[1]);
            setGraphicPosition();
        }
    }

    @Override
    public void reuse(int rowNum, int columnNum, int firstPointX, int firstPointY, int objectGraphicNo, String world_object_model_id) {
        // super.reuse runs first, then the walk level and flag are set again from the new
        // objectGraphicNo.
        super.reuse(rowNum, columnNum,firstPointX, firstPointY, objectGraphicNo, world_object_model_id);

        /** see if this object in the canWalkOn covered list */
        if(objectGraphicNo == 2052 || objectGraphicNo == 2072 || objectGraphicNo == 2073){
            setLocationLevel(1);
            setCanWalkOn(true);
        }
        else{
            setLocationLevel(2);
            setCanWalkOn(false);
        }
    }
    
    @Override
    public void callback() {
        // Clearing the flag lets the next tap queue another touch animation.
        isTouchAnimated = false;
    }

    @Override
    public TouchAble detectTouch(int tapGlobalX, int tapGlobalY, int rowNum, int columnNum) {

        /**
         * 1. check if within the bounding box of the object
         * 2. check if the graphic is touched or the touched tile holds this object
         */
        Decorator world_object;
        if(isInsideBoundingBox(tapGlobalX, tapGlobalY)){
            // The tap counts if it hits the first sprite's graphic or if the tapped tile holds
            // this object. This means a tap on the tile still selects the decorator even where the
            // sprite is transparent.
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
    	graphicList = game.getObjectGraphicSetupHelper().setupDecoratorGraphic(worldObjectNo, pointXYDiffList);

        setGraphicPosition();
	}
    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(baseSize, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
    }

    @Override
    public void draw(Batch batch, float delta) {
        // Sprites are drawn in list order, so later entries paint over earlier ones.
        for(Sprite graphic : graphicList){
            graphic.draw(batch);
        }
    }

    @Override
    public boolean canLandOn() {
        // Example: worldObjectNo 2011 with no bird gives true; 2011 with a bird, or 2052 with
        // none, gives false.
        boolean canLand = worldObjectNo == 2011 || worldObjectNo == 2002;
        if(canLand && birdRef == null){
            return true;
        }
        return false;
    }

    @Override
    public int getlandOnPox() {
        // The landing point is the second location point, locationPoints[1], and is not the draw
        // anchor at index 0.
        return locationPoints[1][0];
    }

    @Override
    public int getLandOnPoY() {
        return locationPoints[1][1];
    }

    @Override
    public int getLandPoHeight() {
        // Every static decorator reports a fixed landing height of 25.
        return 25;
    }

    @Override
    public void landOn(Bird bird) {
        birdRef = bird;
    }

    @Override
    public void emptyLand() {
        if(birdRef != null){
            birdRef.flyAway();
        }
    }

    @Override
    public int getSpecialCode() {
        // This class always returns special code 1.
        return 1;
    }
}
