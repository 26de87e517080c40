/*
 * A twelve-item prize wheel that the player spins by dragging. Touch down records the finger's
 * angle around the wheel centre, and each drag turns the wheel by the change in that angle. A fast
 * enough release starts a ten-second eased spin that stops at a rotation equal, modulo 360, to the
 * centre of the segment chosen by setResultItem. setItems must run before setResultItem, and
 * touches are accepted only while the fortune menu's operation state is 0 and a result is set. The
 * wheel sets that state to 1 on touch, 2 on spin and 0 on cancel, and calls
 * wheelAutoRotateCallback when the spin ends.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.item.ItemThing;

public class Wheel extends TransUiObjectHolder {
    private int wheelOriginX;
    private int wheelOriginY;

    private GraphicItem wheelImg;

    private float preAngle;
    private float postAngle;

    private float triangleAngle = 360f;
    private ItemThing items[];
    private int numOfItem = 12; 


    /**
     * These are centre points in wheel-local pixels, one per item. setItems subtracts half of each
     * scaled image's size so that the image is centred on its point.
     */
    private int[][] itemPoss = new int[][]{{350,512},{455,449},{514,348},{511,229},{450,130},{350,69},{227,68},{126,128},{66,233},{70,353},{129,455},{233,514}};
    private int resultItemIndex = -1;
    private float resultTriangleAngle;

    private float initialTouchAngle =0f;
    private float getAngleTime = 0f;

    /**
     * This is the signed sum of recent fast angle steps during a drag; its size on release decides
     * whether the wheel spins.
     */
    private float accuAngle = 0f;

    private float startRotateAngle = 0f;
    private float rotateTime = 0f;
    private float rotateAngle = 0f; 

    private boolean isRotateRight = true;
    private boolean canAutoRotate = false;

    private int circleArcLen;
    private int triangleArcLen;


    public Wheel(final FarmGame game,int x,int y, int uiObjectSize, int width, int height){
        super(game,x,y,uiObjectSize,width,height);
        wheelOriginX = (int)(width*0.5f);
        wheelOriginY = (int)(height*0.5f);


        wheelImg = new GraphicItem(game,0,0);
        wheelImg.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("wheel_a"));
        wheelImg.setSize(width,height);

        setCanTransform(true);
        isButton = true;
        isTransforming = true;

        triangleAngle = 360f/numOfItem;
        items = new ItemThing[numOfItem];

        // These are the circumference for a radius of half the width, and one twelfth of it per
        // segment. For a width of 600 they are (int)(2π·300) = 1884 and 157.
        circleArcLen = (int)(2 * 3.141592653589793*(width*0.5));
        triangleArcLen = circleArcLen/numOfItem;

        rotation = -15f;

        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int mouseX, int mouseY) {
                initialTouchAngle = getAngleByPoints(mouseX,mouseY);
                accuAngle = 0f;
                canAutoRotate = false;
                game.getUiCreater().getWheelFortuneMenu().setOperationState(1);
                return true;
            }

            @Override
            public boolean handleDrag(int mouseX, int mouseY) {
                float tempValue = getAngleByPoints(mouseX,mouseY);
                // The wheel turns by the change in finger angle since the last event, so it
                // follows the finger; the new angle then becomes the reference.
                rotate(initialTouchAngle - tempValue);
                initialTouchAngle = tempValue;

                updateAccuAngle(initialTouchAngle);

                return true;
            }

            @Override
            public boolean handleTouchUp(int mouseX, int mouseY) {
                canAutoRotate = true;

                // A release with 15 degrees or less of accumulated fast movement cancels the spin.
                // Otherwise the rotation is folded into 0 to 360 as tempAngle; for example, -100
                // becomes 260.
                if(Math.abs(accuAngle)>15){

                    float tempAngle;
                    if(rotation<0){
                        while(rotation<-360f){
                            rotation= rotation + 360f;
                        }
                        tempAngle =360f + rotation;
                    }else{
                        while(rotation>360f){
                            rotation= rotation - 360f;
                        }
                        tempAngle = rotation;
                    }

                    // The spin always runs backwards by 2520 degrees (seven turns) plus the
                    // distance from tempAngle down to the target, so it ends on the target modulo
                    // 360. With tempAngle 260 and a target of 75, rotateAngle is -(185+2520) =
                    // -2705, and -100-2705 = -2805, which is 75 modulo 360.
                    if(tempAngle> resultTriangleAngle){
                        rotateAngle =  -(tempAngle- resultTriangleAngle +2520);
                    }else{
                        rotateAngle =  -((360f- (resultTriangleAngle -tempAngle))+2520);
                    }

                    game.getUiCreater().getWheelFortuneMenu().setOperationState(2);
                    game.getUiCreater().getWheelFortuneMenu().setIsPending(true);

                    game.getSoundManager().play(SoundManager.FarmSound.WHEEL_SPINNING);

                }else{
                    // the swipe is too short, so just cancel
                    rotateAngle = 0f;
                    canAutoRotate = false;

                    game.getUiCreater().getWheelFortuneMenu().setOperationState(0);
                }


                startRotateAngle = rotation;
                rotateTime = 0f;


                return true;
            }
        });
    }

    private void addSegments(){
        // The wheel image is added before the items, and draw visits children in order, so the
        // items appear on top of it.
        addUiObject(wheelImg,(int)(wheelOriginX-wheelImg.getWidth()*0.5f),(int)(wheelOriginY-wheelImg.getHeight()*0.5f));
    }

    public void setItems(String[] itemBaseNames){
        // Item i is tilted -(15+30i) degrees. itemBaseNames needs at least twelve entries, one for
        // each position.
        int angle = 15;

        makeItEmpty();
        addSegments();

        for(int i=0;i<numOfItem;i++){
            items[i] = game.getItemPool().getAutoMoveItem(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemBaseNames[i]),0,0,itemBaseNames[i]);
            Sprite graphic = items[i].getGraphic();

            // Images up to 128 wide shrink to 90 percent and larger ones to 60 percent; for
            // example, a 200 by 200 image becomes 120 by 120.
            if(graphic.getWidth()<=128) {
                graphic.setSize(graphic.getWidth() * 0.9f, graphic.getHeight() * 0.9f);
            }else{
                graphic.setSize(graphic.getWidth()*0.6f, graphic.getHeight()*0.6f);
            }

            graphic.setOrigin(graphic.getWidth()*0.5f,graphic.getHeight()*0.5f);
            graphic.setRotation(-angle);

            addUiObject(items[i], (int)(itemPoss[i][0]-graphic.getWidth()*0.5f),(int)(itemPoss[i][1]-graphic.getHeight()*0.5f));

            angle+=30;
        }

        rotation = -15f;

        canAutoRotate = false;
    }

    public void setResultItem(String resultItemId){
        for(int i=0;i<numOfItem;i++ ){
            // The items array must already be filled by setItems. If no id matches,
            // resultItemIndex keeps its previous value.
            if(items[i].get_item_id().equals(resultItemId)){
                resultItemIndex = i;
                break;
            }
        }

        // The target is the centre of the segment: index 2 gives 2·30+15 = 75 degrees.
        resultTriangleAngle = resultItemIndex * triangleAngle +triangleAngle *0.5f;
    }

    /**
     * @return angle relative to vertical line
     */
    private float getAngleByPoints(int mouseX, int mouseY){
        mouseX = (int) getXToLocal(mouseX);
        mouseY = (int) getYToLocal(mouseY);
        mouseX = (int) (mouseX-poX-wheelOriginX);
        mouseY =(int) (mouseY-poY-wheelOriginY);

        // Passing x first to atan2 measures the angle from the positive y axis towards positive x.
        // Negative results are shifted into 0 to 360, so a point along positive x gives 90.
        float angleInDegrees = (float)(Math.atan2(mouseX,mouseY) * 180 / 3.141592653589793D);
        if(angleInDegrees<0){
            angleInDegrees+=360;
        }

        return angleInDegrees;

    }

    private void updateAccuAngle(float angle){
        // Samples are taken at most once per 0.05 s of update time, and drag events between
        // samples leave accuAngle unchanged.
        if(!(getAngleTime<0.05f)){
            getAngleTime = 0f;
            postAngle = preAngle;
            preAngle = angle;

            // The difference is wrapped into -180 to 180, so crossing zero counts as a small step:
            // moving from 350 to 10 gives 340, which wraps to -20.
            float diff = postAngle - preAngle;
            if(diff > 180f){
                diff -= 360f;
            }else if(diff < -180f){
                diff += 360f;
            }
            // Only steps larger than 10 degrees add to the sum. Any slower sample resets it, so a
            // release spins only if the last samples were fast.
            if(Math.abs(diff)>10 ){
                accuAngle+=diff;
            }else{
                accuAngle = 0f;
            }
        }
    }

    private void autoRotate(float deltaTime){
        if(canAutoRotate){
            if(rotateAngle == 0f){
                canAutoRotate = false;
            }else{
                rotateTime +=deltaTime;
                setRotation(getRotateAngle(rotateTime,startRotateAngle,rotateAngle,10f));

                // After ten seconds the menu is told that the spin is done, and the result is
                // cleared. detectTouch then refuses touches until setResultItem runs again.
                if(rotateTime >=10f){
                    canAutoRotate = false;

                    game.getUiCreater().getWheelFortuneMenu().wheelAutoRotateCallback();

                    resultItemIndex = -1;
                }
            }
        }
    }

    /**
     * This is a quadratic ease-out: it gives b at t = 0 and b + c at t = d, moving quickly at
     * first and slowing down. At f = 0.5 it has covered 0.75·c.
     */
    private float getRotateAngle(float t, float b , float c, float d) {
        float f = t/d;
        return -c * f * (f - 2) + b;
    }

    public boolean isRotateRight(){
        return isRotateRight;
    }

    public boolean canAutoRotate(){
        return this.canAutoRotate;
    }

    public int getCircleArcLen(){
        return circleArcLen;
    }

    public int getTriangleArcLen(){
        return triangleArcLen;
    }


    @Override
    public TouchAble detectTouch(int mouseX,int mouseY, int tileRow, int tileColumn){
        TouchAble touchedObject = super.detectTouch(mouseX,mouseY,tileRow,tileColumn);

        if(game.getUiCreater().getWheelFortuneMenu().getOperationState() !=0 || resultItemIndex == -1){
            touchedObject = null;
        }


        return touchedObject;
    }

    @Override
    public void setRotation(float angle) {
        // isRotateRight becomes true when the angle decreases. Only one 360-degree correction is
        // applied here, so values farther out stay beyond ±360 until getRotation folds them by
        // whole turns.
        if(angle<rotation){
            isRotateRight =true;
        }else{
            isRotateRight =false;
        }

        rotation = angle;

        if(rotation>360f){
            rotation -= 360f;
        }else if(rotation<-360f){
            rotation +=360f;
        }
    }

    @Override
    public float getRotation(){
        if(rotation<0){
            while(rotation<-360f){
                rotation= rotation + 360f;
            }
        }else{
            while(rotation>360f){
                rotation= rotation - 360f;
            }
        }

        return rotation;
    }

    @Override
    public void rotate(float rotateAngle){

        setRotation(rotation + rotateAngle);
    }

    @Override
    public void update(float deltaTime){
        super.update(deltaTime);
        getAngleTime +=deltaTime;

        autoRotate(deltaTime);
    }

    @Override
    public void draw(Batch batch,float parentAlpha){
        if(isVisible){
            // The constructor sets isTransforming, so the wheel normally takes this branch. The
            // batch matrix is saved, combined with the holder's transform while the children draw,
            // and then restored so later drawing is unaffected.
            if(canTransform  && isTransforming){
                oldTransformMatrix.set(batch.getTransformMatrix());
                tempTransformMatrix.set(batch.getTransformMatrix());
                computeTransform();
                tempTransformMatrix.mul(newTransformMatrix);
                batch.setTransformMatrix(tempTransformMatrix);
                if(backgroundGraphic!= null){
                    backgroundGraphic.draw(batch);
                }
                for(int i=0;i<currentUiObjectSize;i++){
                    uiObjects[i].draw(batch,parentAlpha);
                }
                batch.setTransformMatrix(oldTransformMatrix);
            }else {
                if(backgroundGraphic!= null){
                    backgroundGraphic.draw(batch);
                }
                for(int i=0;i<currentUiObjectSize;i++){
                    uiObjects[i].draw(batch,parentAlpha);
                }
            }
        }
    }
}
