/*
 * Implements a spinning prize wheel of twelve items that the player drags around its centre; a
 * fast enough release starts a ten-second ease-out spin that always stops on the segment chosen
 * beforehand. Touch handlers turn screen points into angles around the wheel centre, rotate by the
 * change between samples, and build a fling measure sampled every 0.05 seconds in update. On
 * release, the spin target is worked out from resultTriangleAngle, which setResultItem derives
 * from the items that setItems placed, so setItems must run first. Every phase change is reported
 * to the WheelFortuneMenu, which also gets a callback when the spin ends.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.menu.WheelFortuneMenu;

public class Wheel extends TransUiObjectHolder{

    /**
     * Width in degrees of one segment; the constructor sets it to 360/12 = 30.
     */
    private float triangleAngle = 360f;

    private ItemThing[] items;

    /**
     * Must match the twelve rows of itemPoss and the length of the id list given to setItems.
     */
    private int numOfItem = 12;

    /**
     * Index of the prize segment, or -1 when none is set; touches are ignored while it is -1.
     */
    private int resultItemIndex = -1;

    /**
     * Angle at the middle of the prize segment that the spin must end on.
     */
    private float resultTriangleAngle;

    /**
     * Angle of the previous touch sample, so each drag step rotates by the difference only.
     */
    private float initialTouchAngle = 0;

    private float getAngleTime = 0; //get Angle every 0.05 seconds to avoid angle change too sharp

    /**
     * Previous and older throttled drag samples, compared to measure how fast the finger moves.
     */
    private float preAngle;

    private float postAngle;

    /**
     * Running fling measure: grows while sampled steps exceed 10 degrees and resets to 0 on a slow
     * step.
     */
    private float accuAngle = 0f;

    private float startRotateAngle = 0f;

    private float rotateTime = 0f;

    /**
     * Total signed change in angle for the auto spin; 0 means no spin.
     */
    private float rotateAngle = 0f;

    private boolean isRotateRight = true;

    private boolean canAutoRotate = false;

    private int circleArcLen;

    private int triangleArcLen;

    /**
     * Local centre of each item's slot, indexed like items.
     */
    private int[][] itemPoss = {
            {350, 512},

            {455, 449},

            {514, 348},

            {511, 229},

            {450, 130},

            {350, 69},

            {227, 68},

            {126, 128},

            {66, 233},

            {70, 353},

            {129, 455},

            {233, 514}
    };


    private GraphicItem wheelImg;

    /**
     * Centre of the wheel in local coordinates, half the width and height.
     */
    private int wheelOriginX, wheelOriginY;



    public Wheel(FarmGame game, int poX, int poY, int layer, int width, int height) {
        super(game, poX, poY, layer, width, height);

        wheelOriginX = (int) (0.5f*width);
        wheelOriginY = (int) (0.5f*height);

        wheelImg = new GraphicItem(game, 0, 0);
        wheelImg.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("wheel_a"));
        wheelImg.setSize(width, height);

        setCanTransform(true);
        isButton = true;
        isTransforming = true;


        triangleAngle = 360f/numOfItem;
        items = new ItemThing[numOfItem];


        // Circumference for the given width and each segment's share of it; width 580 gives 1822
        // and 151.
        circleArcLen = (int) (2*Math.PI*width*0.5);
        triangleArcLen = circleArcLen/numOfItem;

        // Half a segment back, so segments line up with the items, which are rotated by -15, -45
        // and so on; setItems restores the same value.
        rotation = -15f;

        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                final int realX = screenX;
                final int realY = screenY;

                initialTouchAngle = getAngleByPoints(realX, realY);
                accuAngle = 0f;
                // A new touch cancels any running spin and resets the fling measure.
                canAutoRotate = false;

                game.getUiCreater().getWheelFortuneMenu().setOperationState(WheelFortuneMenu.ROTATE_STATE);
                return true;
            }

            @Override
            public boolean handleTouchUp(final int screenX, final int screenY) {
                canAutoRotate = true;

                // Only a release after a fast drag, more than 15 degrees accumulated, spins;
                // anything slower drops back to the initial state.
                if (Math.abs(accuAngle)>15f) {

                    float trueRotateAngle;

                    // Brings rotation into [0, 360] in trueRotateAngle; for example -400 becomes
                    // -40 and then 320.
                    if (rotation<0f) {
                        while(rotation<-360f) {
                            rotation = rotation + 360f;
                        }
                        trueRotateAngle = rotation+360f;
                    }else {
                        while (rotation>360f) {
                            rotation = rotation - 360f;
                        }
                        trueRotateAngle = rotation;
                    }



                    // Adds seven full turns (2520) plus the gap down to the target, so rotation
                    // keeps decreasing; 100 to target 45 gives -2575, and 100 - 2575 = -2475,
                    // which is 45 modulo 360.
                    if (trueRotateAngle>resultTriangleAngle) {
                        rotateAngle = -(trueRotateAngle-resultTriangleAngle+2520f);
                    }else {
                        rotateAngle = -(360f-(resultTriangleAngle-trueRotateAngle)+2520f);
                    }

                    game.getUiCreater().getWheelFortuneMenu().setOperationState(WheelFortuneMenu.AUTOROTATE_STATE);
                    game.getUiCreater().getWheelFortuneMenu().setIsPending(true);
                    game.getSoundManager().play(SoundManager.FarmSound.WHEEL_SPINNING);

                }else {
                    rotateAngle = 0;
                    canAutoRotate = false;

                    game.getUiCreater().getWheelFortuneMenu().setOperationState(WheelFortuneMenu.INITIAL_STATE);

                }

                // The ease-out in autoRotate measures from this angle, so it is taken after
                // rotation has been normalized.
                startRotateAngle = rotation;

                rotateTime = 0;

                return true;
            }

            @Override
            public boolean handleDrag(final int screenX, final int screenY) {
                final int realX = screenX, realY = screenY;

                final float getAngle = getAngleByPoints(realX, realY);

                // A step across 0/360 yields about ±358 instead of ∓2, which is the same visual
                // position.
                rotate(initialTouchAngle-getAngle);
                initialTouchAngle = getAngle;

                updateAccuAngle(initialTouchAngle);

                return true;
            }
        });

    }

    private void addSegments() {
        addUiObject(wheelImg, (int)(wheelOriginX-wheelImg.getWidth()*0.5f),
                (int)(wheelOriginY-wheelImg.getHeight()*0.5f));
    }

    /**
     * Runs every frame from update, driving rotation along the ease-out curve until ten seconds
     * pass, then tells the menu and clears the result so a new one must be set before the next
     * spin.
     */
    private void autoRotate(float dt) {

        if (!canAutoRotate) {
            return;
        }

        if (rotateAngle==0f) {
            canAutoRotate = false;
            return;
        }

        rotateTime+=dt;

        // Sets an absolute angle from start and elapsed time, so frame-rate changes do not alter
        // the end angle.
        setRotation(getRotateAngle(rotateTime,startRotateAngle,rotateAngle,10f));

        if (rotateTime>=10f) {
            canAutoRotate = false;
            game.getUiCreater().getWheelFortuneMenu().wheelAutoRotateCallback();

            resultItemIndex=-1;

        }

    }

    /**
     * atan2 is given (x, y), so 0 degrees points along +y and 90 along +x; a point at (-r, 0)
     * gives -90, shifted to 270, so results fall in [0, 360).
     */
    private float getAngleByPoints(int x,int y) {

        int localX = (int) getXToLocal(x);
        int localY = (int) getYToLocal(y);

        int newX = (int) (localX-poX-wheelOriginX);
        int newY = (int) (localY-poY-wheelOriginY);

        float getAngle = (float) (Math.atan2(newX,newY)*180.0/Math.PI);

        if (getAngle<0) {
            getAngle = getAngle + 360f;
        }

        return getAngle;
    }

    /**
     * Throttled by getAngleTime, which update advances, so samples are at least 0.05 s apart; the
     * step between two samples is wrapped into [-180, 180], and a sample going from 100 to 80 adds
     * 20.
     */
    private void updateAccuAngle(float newAngle) {

        float AngleTimeLimit = 0.05f;

        if (getAngleTime<AngleTimeLimit) {
            return;
        }

        getAngleTime = 0;

        postAngle = preAngle;
        preAngle = newAngle;

        float diff = postAngle-preAngle;
        if (diff>180f) {
            diff -= 360f;
        }else if (diff<-180f) {
            diff += 360f;
        }
        if (Math.abs(diff)>10f) {
            accuAngle += diff;
        }else {
            accuAngle = 0f;
        }


    }

    public boolean canAutoRotate() {
        return canAutoRotate;
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        getAngleTime+=dt;

        autoRotate(dt);

    }

    // ease-out from origin to origin + diff over the given duration
    private float getRotateAngle(float currentTime,float origin,float diff,float duration)
    {
        // unify time to [0, 1]
        currentTime /= duration;
        return  -diff*currentTime * (currentTime - 2)+origin;
    }

    @Override
    public void draw(Batch spriteBatch, float delta) {
        if (!isVisible) {
            return;
        }

        // The batch matrix is saved and restored so the wheel's rotation applies only to its own
        // children and not to later drawing.
        if (canTransform&&isTransforming) {
            oldTransformMatrix.set(spriteBatch.getTransformMatrix());
            tempTransformMatrix.set(spriteBatch.getTransformMatrix());
            computeTransform();
            tempTransformMatrix.mul(newTransformMatrix);
            spriteBatch.setTransformMatrix(tempTransformMatrix);

            if (backgroundGraphic != null) {
                backgroundGraphic.draw(spriteBatch);
            }

            for (int i=0;i<currentUiObjectSize;i++) {
                uiObjects[i].draw(spriteBatch, delta);
            }

            spriteBatch.setTransformMatrix(oldTransformMatrix);
        }else {

            if (backgroundGraphic != null) {
                backgroundGraphic.draw(spriteBatch);
            }

            for (int i=0;i<currentUiObjectSize;i++) {
                uiObjects[i].draw(spriteBatch, delta);
            }

        }
    }

    /**
     * Hits count only in the menu's initial state once a result is set, so the wheel cannot be
     * dragged mid-spin or before the prize is known.
     */
    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {

        TouchAble temp = super.detectTouch(screenX, screenY, pointer, button);



        if (game.getUiCreater().getWheelFortuneMenu().getOperationState()==WheelFortuneMenu.INITIAL_STATE
                &&resultItemIndex!=-1) {
            return temp;
        }

        return null;
    }

    /**
     * id_list needs at least twelve entries; children are cleared, the wheel image is added first
     * so it draws under the items, and each item is scaled (128 px or less to 90%, larger to 60%),
     * turned by -15, -45 … -345 degrees, and centred on its slot.
     */
    public void setItems(String[] id_list) {
        makeItEmpty();
        addSegments();
        int tempRot = 15;

        for (int i=0;i<numOfItem;i++) {

            int graphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(id_list[i]);
            items[i] = game.getItemPool().getAutoMoveItem(graphicNo, 0, 0, id_list[i]);

            Sprite graphic = items[i].getGraphic();

            if (graphic.getWidth()<=128) {
                graphic.setSize(graphic.getWidth()*0.9f, graphic.getHeight()*0.9f);
            }else {
                graphic.setSize(graphic.getWidth()*0.6f, graphic.getHeight()*0.6f);
            }

            graphic.setOrigin(graphic.getWidth()*0.5f, graphic.getHeight()*0.5f);

            graphic.setRotation(-tempRot);

            addUiObject(items[i],
                    (int) (itemPoss[i][0]-graphic.getWidth()*0.5f),
                    (int) (itemPoss[i][1]-graphic.getHeight()*0.5f));

            tempRot = tempRot+30;

        }

        rotation = -15f;

        canAutoRotate = false;
    }

    /**
     * Linear search by id; when no id matches, resultItemIndex keeps its earlier value. Index 3
     * gives 3 × 30 + 15 = 105 degrees.
     */
    public void setResultItem(String item_id) {

        for (int i=0;i<numOfItem;i++) {
            if (items[i].get_item_id().equals(item_id)) {
                resultItemIndex = i;
                break;
            }
        }

        resultTriangleAngle = (resultItemIndex*triangleAngle
                +triangleAngle*0.5f);
    }

    @Override
    public void rotate(float angle) {
        setRotation(rotation+angle);
    }

    /**
     * Also writes the normalized value back into rotation, a value within [-360, 360].
     */
    @Override
    public float getRotation() {

        if (rotation<0f) {
            while(rotation<-360f) {
                rotation = rotation + 360f;
            }
        }else {
            while (rotation>360f) {
                rotation = rotation - 360f;
            }
        }

        return rotation;
    }

    public int getTriangleArcLen() {
        return triangleArcLen;
    }

    public int getCircleArcLen() {
        return circleArcLen;
    }

    public boolean isRotateRight() {
        return isRotateRight;
    }

    /**
     * A decreasing angle counts as rotating right; only one 360 is taken off, so a large jump can
     * leave the value outside ±360.
     */
    @Override
    public void setRotation(float rotation) {
        if (rotation<this.rotation) {
            isRotateRight = true;
        }else {
            isRotateRight = false;
        }

        this.rotation = rotation;

        if (this.rotation>360f) {
            this.rotation -= 360f;
        }else if (this.rotation<-360f) {
            this.rotation += 360f;
        }
    }
}
