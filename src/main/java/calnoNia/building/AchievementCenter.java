/*
 * Building that opens the achievement menu once it is repaired and the player level reaches
 * unlockLevel, and offers repair tools until then. Its Spine skeleton switches between the default
 * skin and an old-looking skin. controlBuildingLevel picks the skin from the player level. The old
 * skin is built on first use by copying each region and mesh attachment of the default skin onto
 * textures from a separate atlas. update polls the achievement helper every two seconds to show or
 * hide an alert icon, which draw renders over the skeleton only after repair. setupGraphic must
 * run before setGraphicPosition, detectTouch or draw, because they use the skeleton and icon it
 * creates.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import farmGame.FarmGame;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.item.GraphicItem;
import uiObject.item.ItemThing;

public class AchievementCenter extends RepairBuilding
{
    /**
     * Footprint in tiles, passed to the shared position helper.
     */
    public static final int[] base={4,4};
    /**
     * Slot names whose alpha controlBuildingLevel sets for each level.
     */
    private static final String[] graphicPartsName = { "old_body1",
        "old_body2",
        "old_body3",
        "old_body4",
        "old_body5",
        "old_body6" };
    
    // 每次調整顯示的順序
    private static final byte[][] graphisPartsVisibility = {
        { (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1 }, // level one
        new byte[6], // level two
        new byte[6], // level three
        new byte[6], // level four
      };
    
    // for render
    private GraphicItem alertIcon;
    /**
     * Created and positioned together with the main skeleton; draw does not render it.
     */
    private Animation[] christmasLightAnimations;
    private Skeleton christmasLightSkeleton;
    
    /**
     * Player level needed to open the achievement menu after repair.
     */
    private int unlockLevel=6;
    
   
    /**
     * Seconds since the last achievement check in update.
     */
    private float checkFinishAchievementTimer=0f;
    
    
    public AchievementCenter(final FarmGame farmGame, int baseX, int baseY,int x,int y)
    {
        super(farmGame, baseX, baseY,x,y,true);
        
        world_object_model_id="achievement-center";
        tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
        
        setupGraphic();
                
        
        // 設定建物邊框
        boundingBox = new int[4];
        
        // Bounding box anchored at corner 0's x and corner 1's y, 600 wide and 560 high;
        // detectTouch tests it before the finer skeleton check.
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],600,560);
        
        // 3d model 的skin 序列
        repairPartName = new String[] { "old_body1", "old_body2", "old_body3", "old_body4", "old_body5", "old_body6" };
        // One entry per repairPartName, in the same order.
        repairLoc = new int[][] {
            { -190, 228, -138, 341 }, { -135, 155, -95, 282 }, { -94, 89, -37, 256 }, { -28, 40, 31, 208 }, { 28, 129, 77, 297 }, { 77, 73, 143, 276 }
        };
        
        final AchievementCenter center =this;
        addTouchHandler(new EventHandler()
        {
            @Override
            public boolean handleTouchDown(int x, int y)
            {
                // Touch state 1 marks a press; a drag switches it to 3 and returns false, so the
                // drag is not consumed here.
                changeColorUnderTouch(1);
                
                setTouchState(1);
                
                return true;
            }
            
            @Override
            public boolean handleDrag(int x, int y)
            {
                // default set changePutDownState , for move and remove
                setTouchState(3);

                return false;
            }
            
            @Override
            public boolean handleTouchUp(int x, int y)
            {
                changeColorUnderTouch(2);
                // If handleMovementTouchUp returns true, the release was handled as a move, so the
                // tap actions and the sound are skipped.
                if (handleMovementTouchUp(x, y) == false)
                {
                    if (isRepaired)
                    {
                        // Example: at player level 5 a repaired center shows the unlock warning at
                        // corner 0 shifted 160 pixels right, converted to UI coordinates; from
                        // level 6 the menu opens instead.
                        if (farmGame.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()<unlockLevel)
                        {
                            int[] xyValue=farmGame.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0]+160,locationPoints[0][1]);
                            
                            farmGame.getUiCreater().getTopLayer().showWarningMessage("unlock.achievement","",xyValue[0],xyValue[1]);
                        }
                        else
                        {
                            farmGame.getUiCreater().getAchievementMenu().open();
                        }
                    }
                    else
                    {
                        // Before repair, a tap opens the tool panel for this building with repair
                        // tool list 0.
                        farmGame.getUiCreater().getProductCreationPanel().openToolPanel(center, farmGame.getGameSystemDataHolder().getWorldInforHolder().getRepairToolList(0));
                    }
                    
                    playTapOnSound();
                }

                return true;
            }
            
            @Override
            public boolean handleInteraction(int x, int y)
            {
                ItemThing item = farmGame.getGameSystemDataHolder().getCurrentDragItem();

                // A repair starts only for a dragged item with graphic number 3037 and only while
                // unrepaired; any other item is still reported as handled.
                if (isRepaired == false && item.getGraphicNo()==3037)
                    tryToRepair(x, y);

                return true;
            }
            
        });
   
        
        
    }
    
    
    
    /**
     * Maps the player level to a building level: 6 and above gives 3, 5 gives 2, anything lower
     * gives 1. The particle effect plays only for levels 2 and 3 and only when showFX is true. For
     * example, level 5 with showFX plays it, while level 4 never does.
     */
    public void updateBuildingLevel(int playerLevel,boolean showFX)
    {
        boolean doEffect=false;
        if (playerLevel>=6)
        {
            controlBuildingLevel(3);
            doEffect=true;
        }
        else if (playerLevel>=5)
        {
            controlBuildingLevel(2);
            doEffect=true;
        }            
        else
        {
            controlBuildingLevel(1);
        }
        
        if (doEffect && showFX)
        {
        // Fx就單純升級時
            ParticleEffectPool.PooledEffect buildingEffect = game.getGraphicManager()
                        .getParticleEffect(2);
                // When the pool returns null the level still changes but no effect shows. The
                // effect is placed 150 pixels above corner 1.
                if (buildingEffect!=null)
                {
                    buildingEffect.setPosition(locationPoints[1][0], locationPoints[1][1] + 150);
                    game.getTweenEffectTool().addWorldParticleEffect(buildingEffect);
                }
                
            
        }
    }
    

    @Override
    public void controlBuildingLevel(int level)
    {
        // Levels above the four table rows are ignored. Level 0 or below reads row 0 through
        // Math.max.
        if (level>graphisPartsVisibility.length)
            return;
        
        int numOfpart=graphicPartsName.length;
        int partNum;
        Skeleton skeleton = this.skeleton;
        for (partNum = 0; partNum < numOfpart; partNum++)
        {
            // 只需要將其他層的Alpha設0
            skeleton.findSlot(graphicPartsName[partNum])
                .getColor()
                .set(1, 1, 1, graphisPartsVisibility[Math.max(level - 1, 0)][partNum]);
            
        }
        
        // animationState follows the level, with 0 for levels below 1. Level 1 and below ask for
        // the old skin. Because setSkin runs after the assignment, it can override animationState
        // to 2 when the old atlas is not loaded.
        if (level == 1)
        {
            animationState=1;
            setSkin(true);
        }
        else if (level==2)
        {
            animationState=2;
            setSkin(false);
        }
        else if (level>=3)
        {
            animationState=3;
            setSkin(false);
        }
        else
        {
            animationState=0;
            setSkin(true);
        }
        
        // Restarts the clock so the new state's animation plays from time 0.
        time = 0;
        lastTime = 0;
    }

    
    /**
     * Passing true switches to the old skin; passing false switches to the default skin.
     */
    private void setSkin(boolean changeToOld)
    {
       SkeletonData skeletonData = this.skeleton.getData();
       if (!changeToOld)
       {
           // 回復原本顏色
           Skin normalSkin = skeletonData.getDefaultSkin();
           //默認Skin會顯示所有的,所以要去改Slot的顏色
            skeleton.setSkin(normalSkin);
           
       }
       else
       {
           boolean isOldSkinAtlasLoaded=false;
           
           // Without the loaded atlas the old skin cannot be built, so the current skin stays and
           // the building animates in state 2 instead.
           isOldSkinAtlasLoaded=game.getAssetManager().isLoaded("assets/Animation/home_old.txt");
           
           
           if (!isOldSkinAtlasLoaded)
           {
               animationState=2;
               return;
           }
           // The built skin is stored in the SkeletonData as old_skin, so later calls reuse it
           // instead of building it again.
           Skin oldSkin = skeletonData.findSkin("old_skin"); // 試著取得已經建立好的Skin
           
           if (oldSkin==null)
           {
                   // 取得舊皮的素材
               TextureAtlas oldAltas = game.getAssetManager().get("assets/Animation/home_old.txt", TextureAtlas.class);
               
               // 每個Slot預設的attachment
               Skin normalSkin = skeletonData.getDefaultSkin();
               // 因為不能直接從 oldAltas 取得跟SKin一樣的attachment,要建立新的Skin
               oldSkin = new Skin("old_skin");
               
               //每個slot其attachment為一個region
               int partNum;
               
               // 取得Skeleton完整的Slot資訊
               
               Array<SlotData> slotDatas=skeletonData.getSlots();
               int slotNum=slotDatas.size;
               
               // 歷遍所有的slot將產生一個新的oldSkin,內有一模一樣的attachment
               for (partNum = 0; partNum < slotNum; partNum++)
               {
                   // 以SlotNum取得attachment,其實這行不代表因該你能會為-1
                   int slotIndex=skeletonData.findSlotIndex(slotDatas.get(partNum).getName());
                   
                   // 由slotIndex取得attachment物件
                   Attachment originalAttachment=normalSkin.getAttachment(slotIndex, slotDatas.get(partNum).getAttachmentName());
                   
                   // spine 的 attachment 有 region , meshRegion , mesh 等型態
                   // 由原本那個Slot的 attachment類別來取得對應需要轉換的型別
                   if (originalAttachment.getClass()==RegionAttachment.class)
                   {
                       
                       RegionAttachment oldRegionAttachment = (RegionAttachment)originalAttachment;
                       RegionAttachment regionAttachment=new RegionAttachment(oldRegionAttachment.getName());
                       // The old atlas must hold a region with the same name as the original
                       // attachment.
                       TextureRegion region = oldAltas.findRegion(oldRegionAttachment.getName());
                       
                       //建立新的Attachment 並且更新Offset轉換TextureRegion將assets進行貼圖的轉換
                       regionAttachment.setRegion(region);
                       regionAttachment.setX(oldRegionAttachment.getX());
                       regionAttachment.setY(oldRegionAttachment.getY());
                       regionAttachment.setScaleX(oldRegionAttachment.getScaleX());
                       regionAttachment.setScaleY(oldRegionAttachment.getScaleY());
                       regionAttachment.setRotation(oldRegionAttachment.getRotation());
                       regionAttachment.setWidth(oldRegionAttachment.getWidth());
                       regionAttachment.setHeight(oldRegionAttachment.getHeight());
                       // updateOffset recomputes the quad corners from the copied position, scale,
                       // rotation and size together with the new region.
                       regionAttachment.updateOffset();
                       
                       oldSkin.addAttachment(slotIndex, oldRegionAttachment.getName(), regionAttachment);
                   }
                   else if (originalAttachment.getClass()==MeshAttachment.class)
                   {
                       
                       MeshAttachment oldMeshAttachment = (MeshAttachment)originalAttachment;
                       
                       MeshAttachment meshAttachment=new MeshAttachment(oldMeshAttachment.getName());
                       
                       TextureRegion region = oldAltas.findRegion(oldMeshAttachment.getName());
                       
                       //建立新的Attachment 並且更新Offset轉換TextureRegion將assets進行貼圖的轉換
                       //未更新mesh antlas 會自動縮?
                       meshAttachment.setRegion(region);
                       // The mesh geometry (vertices, triangles, edges, hull and region UVs) is
                       // taken from the original. updateUVs then maps the region UVs onto the new
                       // texture region.
                       meshAttachment.setVertices(oldMeshAttachment.getVertices());
                       meshAttachment.setEdges(oldMeshAttachment.getEdges());
                       meshAttachment.setHeight(oldMeshAttachment.getHeight());
                       meshAttachment.setHullLength(oldMeshAttachment.getHullLength());
                       meshAttachment.setPath(oldMeshAttachment.getPath());
                       meshAttachment.setRegionUVs(oldMeshAttachment.getRegionUVs());
                       meshAttachment.setTriangles(oldMeshAttachment.getTriangles());
                       meshAttachment.setWidth(oldMeshAttachment.getWidth());
                       
                       meshAttachment.updateUVs();
                                             
                       oldSkin.addAttachment(slotIndex, oldMeshAttachment.getName(), meshAttachment);
       
                   }
               }   
               //再將此skin加入至SkeletonData中
              
               skeleton.setSkin(oldSkin);
               // Registering the skin makes findSkin return it on the next call.
               skeletonData.getSkins().add(oldSkin);
               
           }
           else
           {
               skeleton.setSkin(oldSkin);
           }
           
           
           
           
       }
    }
    
    @Override
    protected void setupGraphic()
    {
        // 3D model for grid16
        worldObjectNo = 9;
        // The skeleton comes from the setup helper with number 9, matching worldObjectNo.
        skeleton=game.getObjectGraphicSetupHelper().getBuildingSkeleton(9);
        animations=game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CENTER_SPINE);
       
            christmasLightSkeleton = new Skeleton(game.getGraphicManager()
                .getBuildingSkeletonData(GraphicManager.BuildingSpine.CHRISTMAS_LIGHT_SPINE));
            christmasLightAnimations=game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CHRISTMAS_LIGHT_SPINE);
       
        
        
        alertIcon=new GraphicItem(game,0,0);
        // The alert icon starts hidden; update decides its visibility.
        alertIcon.setupGraphic(game.getGraphicManager().getAltas(80).createSprite("Award_icon_big_on"));
        alertIcon.setFocsMaxScale(1.5f);
        alertIcon.setIsFocus(true);
        alertIcon.setIsVisible(false);
        // Positioning comes last because it needs the skeleton, the christmas light skeleton and
        // the icon to exist.
        setGraphicPosition();
        
    }
    
    @Override
    protected void setGraphicPosition()
    {
       
        game.getObjectGraphicSetupHelper()
            .setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
        
        // Centres the icon horizontally between corner 0 and corner 2 at corner 0's height. With
        // base 4x4, corner 2 is 768 pixels right of corner 0, so a 100-wide icon with x0=1000
        // lands at x=1334.
        alertIcon.setPosition(locationPoints[0][0]+(locationPoints[2][0]-locationPoints[0][0]-alertIcon.getWidth())*0.5f, locationPoints[0][1], 0, 0);
        
        christmasLightSkeleton.setPosition(skeleton.getX(),skeleton.getY());
        
    }
    
    @Override
    public TouchAble detectTouch(int x, int y, int rowAndColumnX, int rowAndColumnY)
    {
        TouchAble detect = null;
        // The cheap bounding box test runs first; the skeleton bounds are updated only for points
        // inside it.
        if (isInsideBoundingBox(x, y)==false)
        {
            detect = null;
        }
        else
        {
            skeletonBounds.update(skeleton, true);
            // The skeleton's overall AABB is checked before the per-polygon test, and this is
            // returned only for a hit on a bounding box attachment.
            if ( skeletonBounds.aabbContainsPoint(x, y)) 
            {
                final BoundingBoxAttachment hitBox = skeletonBounds.containsPoint(x, y);
                if (hitBox != null)
                    detect = this;
            }
            else
                detect= null;
                
       
            
        }
       
        
        return detect;
    }
    
    
    @Override
    public void update(float delta)
    {
        checkFinishAchievementTimer+=delta;
        // The check runs about every two seconds; resetting to 0 drops any time beyond 2.
        if (checkFinishAchievementTimer>=2f)
        {
            checkFinishAchievementTimer=0f;
            
            // The icon shows only when an achievement is finished and the current world is the
            // player's own.
            if (game.getAchievementHelper().hasFinishedAchievement() && game.getMessageHandler().isOwnWorld())
            {
                alertIcon.setIsVisible(true);
            
            }
            else
            {
                alertIcon.setIsVisible(false);
            }
        }
        
        // The icon animates only while visible.
        if (alertIcon.isVisible())
            alertIcon.update(delta);
      
    }
    
    @Override
    public void draw(Batch batch, float delta)
    {
        lastTime = time;
        time = time + delta;
        // Applies the current state's animation between the previous and the current time,
        // looping.
        animations[animationState].apply(skeleton, lastTime, time, true, null);
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
        
        // The icon is drawn only after repair. Blending switches to standard source alpha for it,
        // then to GL_ONE, GL_ONE_MINUS_SRC_ALPHA (premultiplied alpha) for whatever is drawn next.
        if (isRepaired && alertIcon.isVisible())
        {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
            alertIcon.draw(batch, delta);
            batch.setBlendFunction(GL20.GL_ONE,GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        
    }
    
}
