/*
 * Handles flipping, hit testing and per-frame drawing for machines drawn as Spine skeletons. Each
 * frame, draw advances a time counter and returns the machine to idle once its creation list is
 * empty. It then applies the current animation over the frame's time span, renders the skeleton,
 * and calls drawOperateAnimation to add smoke while the machine is operating. Subclasses have to
 * assign the skeleton and animations before the first draw.
 */
package calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import farmGame.FarmGame;

import tool.TouchAble;

/**
    This class implements common functionality of spine-based machines.
 */
public abstract class BasicMachine extends Machine {
    public BasicMachine(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, boolean isGraphicSpine, boolean hasSmoke,int refX,int refY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY,isGraphicSpine, hasSmoke,refX,refY);
    }
    @Override
    public void setFlip(boolean bool, boolean isResetSpace) {
        // Does nothing when the flip state is unchanged, so repeated calls do not flip the smoke
        // or move sub-objects again.
        if( isFliped !=bool){
            super.setFlip(bool, isResetSpace);
            skeleton.setFlipX(bool);
            // Smoke is flipped only for machines that were created with smoke and allow flipping.
            if(hasSmoke && canFlip){
                smoke.setFlip(bool,baseSize[0],baseSize[1],locationPoints[0][0],locationPoints[0][1]);
            }
            updateSubObjectLocation();
        }
    }


    @Override
    protected void drawOperateAnimation(Batch batch,float delta) {
        if(state ==1 && hasSmoke){
            smoke.draw(batch,delta);
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y,int tileRow,int tileColumn) {
        BasicMachine machine =this;
        // A point outside the rectangular bounding box is rejected before the more expensive
        // skeleton test.
        if(!isInsideBoundingBox(x,y)){
            machine =null;
        }else{
            skeletonBounds.update(skeleton,true);
            if(skeletonBounds.aabbContainsPoint(x,y)){
                BoundingBoxAttachment hit = skeletonBounds.containsPoint(x,y);
                // A hit on a skeleton bounding-box attachment counts as a touch. Otherwise the
                // machine still counts as touched if it is the object on the tile under the touch.
                if (hit != null) {
                    return machine;
                }
            }
            if(game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject() !=this){
                machine =null;
            }
        }
        return machine;
    }

    @Override
    public void draw(Batch batch,float delta) {
        super.draw(batch,delta);
        // lastTime and time mark the span the animation is applied over, so each frame advances it
        // by delta.
        lastTime = time;
        time += delta;
        if(state ==1 && creationItemList.size() ==0){
            // stop the operating animation once nothing is left in production
            state =0;
            setAnimationState(0,true);
        }
        if(isNeedToResetAnimation){
            checkResetAnimation();
        }

        animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null);
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        // The batch must be a PolygonSpriteBatch, because any other Batch fails this cast.
        skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
        drawOperateAnimation((PolygonSpriteBatch)batch,delta);
    }

}
