/*
 * Base for removable map obstacles. The constructor turns a base size in tiles and an anchor pixel
 * into three isometric corner points, an entry tile and a tool panel anchor, which subclasses and
 * the removal code read. Subclasses supply the graphics through setupGraphic and
 * setGraphicPosition. Removal is a chain: showInstantDialog opens a dialog for a tool and, when
 * its callback fires, calls setToRemove on the caller; removeObstacle then takes the object out of
 * the world, subtracts its experience value from the idle experience, animates it and rolls random
 * drops at corner 1. isInsideArea reads boundingBox, which must be set before it is called.
 */
package calnoNia.Obstacle;

import farmGame.FarmGame;

import calnoNia.WorldObject;

import java.util.LinkedList;

import uiObject.UIUtil;

public abstract class ObstacleThing extends WorldObject
{
    public static final int LIVE=0; //生存
    public static final int REMOVING=2; //刪除中
    
   
    /**
     * Holds LIVE or REMOVING; the code here only sets the initial LIVE value.
     */
    protected int obstacleState = LIVE;
    
    protected boolean isTouchAnimated=false;
    
    protected boolean isOnExpansionRegion=false;
    protected boolean removeable=true;
    
    protected String removeToolId; // 移除使用的物品
    
    protected int skin;
    /**
     * Offsets added to corner 0 to get toolPivotPoint. They are still 0 while the constructor
     * runs, so a subclass that changes them must call setupToolPivotPoints afterwards.
     */
    protected int toolPanelXOffset=0;
    protected int toolPanelYOffset=0;
    
    public ObstacleThing(FarmGame farmGame, int baseX, int baseY,int x,int y)
    {
        super(farmGame);
        
        super.sub_class="obstacle";
        pointXYDiffList = new LinkedList<int[]>(); // 設定點對點的距離
        baseSize = new int[2];
        /** 記錄中心點的地圖格子行列位置 */
        privotRowAndColumn = new int[2];
        /**記錄3個地圖格子點的位置*/
        int[] locationPointsSize = { 3,2};
        locationPoints = new int[locationPointsSize[0]][locationPointsSize[1]];
        
        // 設定底座大小
        baseSize[0] = baseX;
        baseSize[1] = baseY;
        
        // 進入點的格子刑列位址
        privotRowAndColumn[0] = farmGame.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int)(x+96f), y)[0];
        privotRowAndColumn[1] = farmGame.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int)(x+96f), y)[1];
        
        // 設定3個點的位置
        locationPoints[0][0] = x;
        locationPoints[0][1] = y;
        
        // 算出其他點的格子地圖位置
        locationPoints[1][0] = (int)(x + baseX * 192 * 0.5f);
        locationPoints[1][1] = (int)(y- baseX * 96 * 0.5f);
        
        locationPoints[2][0] = (int)(locationPoints[1][0] + baseY * 192 * 0.5f);
        locationPoints[2][1] = (int)(locationPoints[1][1] + baseY * 96 * 0.5f);
        
        toolPivotPoint = new int[]{locationPoints[0][0]+toolPanelXOffset,locationPoints[0][1]+toolPanelYOffset};
        
    }

    protected void setupToolPivotPoints()
    {
        // Does nothing if toolPivotPoint does not exist yet. The array is updated in place, so any
        // caller holding the reference from getToolPivotPoint sees the new values.
        if (toolPivotPoint!=null)
        {
            toolPivotPoint[0] = locationPoints[0][0]+toolPanelXOffset;
            toolPivotPoint[1] = locationPoints[0][1]+toolPanelYOffset;
        }
        
    }
    @Override
    public int[] getToolPivotPoint()
    {
        return toolPivotPoint;
    }
    
    @Override
    public void callback()
    {
        // 回覆點擊狀態
        isTouchAnimated = false;        
    }
    
    /**
     * 傳入一個area範圍，判斷物件是否互在裡面。
     */
    public boolean isInsideArea(int bottomLeftPointX, int bottomLeftPointY, int width, int height)
    {
        // boundingBox is read as [0] right x, [1] bottom y, [2] left x and [3] top y. Each test is
        // inclusive, so a corner lying on the area edge counts. The area spans bottomLeftPointX to
        // bottomLeftPointX+width and bottomLeftPointY to bottomLeftPointY+height.
        if ( // right bottom point inside
            ( (boundingBox[0] >= bottomLeftPointX && boundingBox[0] <= bottomLeftPointX + width) &&
                (boundingBox[1] >= bottomLeftPointY && boundingBox[1] <= bottomLeftPointY + height) )
                ||
                // left bottom point inside
                ( (boundingBox[2] >= bottomLeftPointX && boundingBox[2] <= bottomLeftPointX + width) &&
                    (boundingBox[1] >= bottomLeftPointY && boundingBox[1] <= bottomLeftPointY + height) )
                ||
                // left upper point inside
                ( (boundingBox[2] >= bottomLeftPointX && boundingBox[2] <= bottomLeftPointX + width) &&
                    (boundingBox[3] >= bottomLeftPointY && boundingBox[3] <= bottomLeftPointY + height) )
                ||
                // right upper point inside
                ( (boundingBox[0] >= bottomLeftPointX && boundingBox[0] <= bottomLeftPointX + width) &&
                    (boundingBox[3] >= bottomLeftPointY && boundingBox[3] <= bottomLeftPointY + height) )
                                       
       )
            
            
        {
            return true;
        }
        //edge case
        //left to right , object bigger than target
        if ( (boundingBox[1] < bottomLeftPointY )
                &&
                (boundingBox[3] > bottomLeftPointY + height )
                &&
                (boundingBox[0] <= bottomLeftPointX + width && boundingBox[2] >= bottomLeftPointX))
        {
            return true;
        }
        return false;
        
        
    }
    
    // 設定世界的物件模型Id
    public void set_world_object_model_id(String id)
    {
        world_object_model_id = id;
    }
    
    public String get_world_object_model_id()
    {
        return world_object_model_id;
    }
    
   
    /**設定3D Model*/
    protected abstract void setupGraphic();
    
    
    /**設定3D Model的ID*/
    public int getGraphicNo()
    {
        return skin;
    }
    
    protected abstract void setGraphicPosition();
    

    /**
     * Empty by default so subclasses can override it.
     */
    protected void addEventHandler()
    {   
        
    }

    public static void showInstantDialog(final FarmGame game,final WorldObject caller, String instantToolId)
    {
        
        final String removeToolId = instantToolId;
        
        UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {
            @Override
            public void callback()
            {
                 // Runs only when the dialog calls back; the actual removal is left to the
                 // caller's setToRemove.
                 caller.setToRemove();
            }
        };
        
        UIUtil.openInstantByDialog(game,removeToolId,1,callback);
    }
    
    protected void removeObstacle()
    {
            // Takes the object out of the world first, then reads its experience value by
            // world_object_model_id, so that id must be set through set_world_object_model_id
            // before removal.
            game.getWorldCreater().getWorld().removeObject(this,true);
            int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(world_object_model_id);
            // The same exp value is subtracted from the idle experience and shown as a gain
            // animation at corner 1. It also drives the random drop call below, which is placed at
            // the same point.
            game.getTweenEffectTool().adjustIdleExp(-exp);
            game.getTweenEffectTool().addExpAnimation(locationPoints[1][0],locationPoints[1][1], exp);
            
            // 隨機掉落物品
            game.getRewardController().randomRwardItems( game.getGameSystemDataHolder().getWorldInforHolder().getExp(world_object_model_id),locationPoints[1][0],locationPoints[1][1]);
            
    }
    
    public void setRemoveable(boolean bool)
    {
        this.removeable = bool;
    }
    
    public boolean removeable()
    {
        return removeable;
    }
    
    public void setIsOnExpansionRegion(boolean bool)
    {
        isOnExpansionRegion=bool;
    }
    
    public boolean isOnExpansionRegion()
    {
        return isOnExpansionRegion;
    }
    
}
