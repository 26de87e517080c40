/*
 * One-tile building that opens the ad interface when tapped, as long as its visibility flag is on.
 * The flag, set through setIsVisibele, also removes it from touch detection and stops drawing.
 * Because the animation clock advances only in draw, the looping animation resumes where it
 * stopped. It is created with canMove off.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import farmGame.FarmGame;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

public class AdTicket extends Building
{
    public static final int[] base={1,1};
    
    /**
     * Gates tapping, touch detection and drawing; starts true.
     */
    private boolean isVisible;

    public AdTicket(final FarmGame farmGame, int baseX, int baseY ,int x,int y)
    {
        super(farmGame, baseX, baseY ,x,y,true);
        
       
        canMove=false;
        isVisible=true;
        
        isAnimationLoop=true;
        tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
        
        setupGraphic();
        
        // 設定建物邊框
        boundingBox = new int[4];
        
        // 200 by 200 bounding box anchored at corner 0's x and corner 1's y.
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],200,200);
        
        final AdTicket ticket = this;
        addTouchHandler(new EventHandler()
        {
            @Override
            public boolean handleTouchDown(int x, int y)
            {
                changeColorUnderTouch(1);
               
                ticket.setTouchState(1);
                
                return true;
            }
            @Override
            public boolean handleDrag(int x, int y)
            {
                // default set changePutDownState , for move and remove
                ticket.setTouchState(3);
  
                return false;
            }
            
            @Override
            public boolean handleTouchUp(int x, int y)
            {
                changeColorUnderTouch(2);
               
                // The tap action runs only when the release was not handled as a movement. The
                // sound plays whether or not the ad interface opens.
                if ( handleMovementTouchUp(x, y)==false)
                {
                    if (isVisible)
                        farmGame.getGameManager().getAdverManager().tryOpenADUI();
                    
                    playTapOnSound();
                }
                
                
                return true;
            }
            
        });
         
    }
    
    public void setIsVisibele(boolean bool)
    {
        isVisible=bool;
    }
    
    @Override
    protected void setupGraphic()
    {
      //3D model for grid16  
        skeleton=new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.AD_TICKET_SPINE));
        animations=game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.AD_TICKET_SPINE);
        
        setGraphicPosition();
        
    }
    
    @Override
    protected void setGraphicPosition()
    {
     
        game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
 
    }
    @Override
    public TouchAble detectTouch(int x, int y, int rowAndColumnX, int rowAndColumnY)
    {
        TouchAble detect = null;
        // A hidden ticket is never returned, even when its own tile is touched.
        if (isInsideBoundingBox(x, y)==false  || isVisible==false)
        {
            detect = null;
        }
        else
        {
            
            
            skeletonBounds.update(skeleton, true);
            if ( skeletonBounds.aabbContainsPoint(x, y))
            {
                 final BoundingBoxAttachment hitBox = skeletonBounds.containsPoint(x, y);
                 if (hitBox != null)
                     return this;
            }
            // 沒點到骨架時，改以所在格子判斷
            if (game.getWorldCreater().getWorld().getWorldBase()[rowAndColumnX][rowAndColumnY].getWorldObject()  == this)
                detect=this;
            
        }
        return detect;
    }
    
  
    
   
    
    @Override
    public void draw(Batch batch, float delta)
    {
        // Time advances only while visible, so a hidden ticket keeps its animation position.
        if (isVisible)
        {
            lastTime = time;
            time = time + delta;
            animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null);
            skeleton.updateWorldTransform();
            skeleton.update(delta);
            skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
            
           
        }
       
    }
    
  
    
}
