/*
 * Base class for objects placed on the farm's tile grid, drawn either from a list of sprites or
 * from a Spine skeleton, as chosen by isGraphicSpine. Position is kept in three ways: the pivot
 * row and column on the grid, pixel corner points derived from the footprint size, and a pixel
 * bounding box used for touch tests and debug outlines. The footprint in baseSize is written into
 * the world's tile array by setupSpace, checked by canSpaceFlip, and rewritten by setFlip.
 * Subclasses fill in the empty hooks for drawing, tools and removal.
 */
package zenlavia.com.playday.calnoNia;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.ObjectSetupHelper;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.UiObject;

public abstract class WorldObject extends GameObject
{
    /**
     * One bounds object shared by every world object, so it must not be relied on to keep one
     * object's data across another's use.
     */
    public static SkeletonBounds skeletonBounds = new SkeletonBounds();
	//Graphic
	protected boolean isGraphicSpine = false;

	//Render animation
	protected Skeleton skeleton;
	protected SkeletonRenderer skeletonRenderer;
	protected Animation[] animations;
	protected int[] baseSize;
	/**
	 * Grid anchor of the footprint: index 0 is the row, which the footprint extends downward from,
	 * and index 1 is the column, which it extends upward from.
	 */
	protected int[] privotRowAndColumn;
	protected float time = 0;
	protected float lastTime = 0;


	protected int animationState = 0;
	protected boolean isAnimationLoop = false;
	
	protected int worldObjectNo = -1;
	private boolean canWalkOn = false;

	public static final int LEVEL_ONE = 1;
	public static final int LEVEL_TWO = 2;
	public static final int LEVEL_THREE = 3;

	/**
	 * Defaults to the middle of the three location levels.
	 */
	private int locationLevel = LEVEL_TWO;

    public static final int RENDERLEVEL_ONE = 1;
    public static final int RENDERLEVEL_DEFAULT = 2;

	private int renderArrayLevel = RENDERLEVEL_DEFAULT;

	//Location information
	protected int[][] locationPoints = null; 		//pivot point x,y
	protected int[] toolPivotPoint = null; 			//pivot point x,y
	protected int[] boundingBox; 					//left bottom corner, right top corner.

	//Touch control
	public static final int TOUCHSTATE_DOWN = 1;
	public static final int TOUCHSTATE_UP = 2;
	public static final int TOUCHSTATE_DRAG = 3;
	protected int touchState;
	protected boolean isUnderView = true;
	protected boolean needDrawBase = false;
	protected boolean isDraging = false;
	protected boolean isFliped = false;
	protected boolean canFlip = false;
	protected Sprite[] graphicList;

	protected FarmGame game;
	protected String world_object_id = "";
	protected String world_id = "";
	protected String sub_class = "";
	protected String world_object_model_id = "";
	protected TutorialAction touchListener;

	protected LinkedList<int[]> pointXYDiffList;

	
	public WorldObject(FarmGame game)
	{
		this.game = game;
	}
	
	public void resetGraphicLocation()
	{

	}
	
	public void delete(){}
	public void store(){}
	public void setToRemove(){}
	protected void updateSubObjectLocation(){}
	public void toolPanelCloseCallBack(){}
	public UiObject[] getTools()
	{
		return null;
	}
	protected void drawOperateAnimation(Batch batch, float delta){}
	protected void drawStandarImage(Batch batch, float delta) { }


	public void instantFinishCallback(int toolID)
	{

	}
	
	public void specialDraw(Batch batch,float delta)
	{

	}


    /**
     * Draws each sprite enlarged by 30 by 15 pixels and recentred by shifting 15 and 7, then
     * restores the size and position so the normal draw is unaffected; the restore must mirror the
     * change exactly or the sprite drifts on every frame.
     */
    private void drawBase_normal(Batch batch)
    {
        Sprite area;
        for (Sprite graphicList1 : graphicList) {
            area = graphicList1;
            area.setSize(area.getWidth()+30, area.getHeight()+15);
            area.setPosition(area.getX() - 15,area.getY() - 7);
            area.draw(batch);

            area.setSize(area.getWidth()-30, area.getHeight() - 15);
            area.setPosition(area.getX() + 15, area.getY() + 7);
        }
    }

    /**
     * Walks rows from row down to row-width+1 and columns from column up to column+height-1. Any
     * cell off the grid fails, and so does any cell held by a different object; cells that are
     * empty or held by this object pass. For example, row 5, column 3, width 2 and height 3 checks
     * rows 5 and 4 against columns 3, 4 and 5.
     */
    private boolean isEnoughSpace(int width, int height,int row,int column)
    {
        Tile[][] tile = game.getWorldCreater().getWorld().getWorldBase();
        for(int i=row ; i>(row-width) ; i--)
        {
            for(int j=column ; j<(column+height) ; j++)
            {
                if(i<0 || i>=GameSetting.worldRowNum || j<0 || j>=GameSetting.worldColumnNum)
                    return false;

                if(!(tile[i][j].isEmpty()))
                    if(!(tile[i][j].getWorldObject()==this))
                        return  false;
            }
        }
        return true;
    }

    /**
     * A square footprint looks the same when flipped, so it always fits. Otherwise baseSize[2] and
     * baseSize[3] hold the unflipped sizes, and the footprint tested is the one the object would
     * have after toggling: when flipped it is the unflipped pair, and when not flipped it is the
     * swapped pair.
     */
    public boolean canSpaceFlip()
    {
        if(baseSize[0]==baseSize[1])
            return true;

        if(this.isFliped)
        {
            return  isEnoughSpace(baseSize[2],baseSize[3],privotRowAndColumn[0],privotRowAndColumn[1]);
        }else{
            return  isEnoughSpace(baseSize[3],baseSize[2],privotRowAndColumn[0],privotRowAndColumn[1]);
        }
    }
		
	public void setNeedDrawBase(boolean bool)
	{
		this.needDrawBase = bool;
	}

	/**
	 * Draws the skeleton shifted 10 left and 10 up, then moves it back. The batch must really be a
	 * PolygonSpriteBatch, or the cast throws.
	 */
	protected void drawBase_spine(Batch batch)
	{
		this.skeleton.setX(this.skeleton.getX() - 10);
		this.skeleton.setY(this.skeleton.getY() + 10);
		skeletonRenderer.draw((PolygonSpriteBatch)batch, this.skeleton);
		this.skeleton.setX(this.skeleton.getX() + 10);
		this.skeleton.setY(this.skeleton.getY() - 10);
	}
	
	public void drawBase(Batch batch)
	{
		if(isGraphicSpine==false)
			drawBase_normal(batch);
		else
			drawBase_spine(batch);
	}
	
	/**
	 * Edges count as inside; touch coordinates must be in the same space as the sprite position.
	 */
	protected boolean testGraphicTouch(Sprite sprite,int touchx,int touchy)
	{
		if((float)touchx>=sprite.getX() && (float)(touchx)<= sprite.getX()+sprite.getWidth())
		{
			if((float)touchy>=sprite.getY() && (float)(touchy)<= sprite.getY()+sprite.getHeight())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Darkens the object to half brightness while pressed and restores full colour on release; a
	 * drag state leaves the colour unchanged.
	 */
	protected void changeColorUnderTouch(int touchState)
	{
		if(touchState==TOUCHSTATE_DOWN)
			setColor(0.5f, 0.5f, 0.5f, 1);
		else if(touchState==TOUCHSTATE_UP)
			setColor(1, 1, 1, 1);
	}

	
	/**
	 * Builds three corner points from the left-bottom corner: point 1 moves baseSize[0] half-tiles
	 * right and down, and point 2 then moves baseSize[1] half-tiles right and up. With
	 * baseSize[0]=2, point 1 is one full tileWidth right of and one full tileHeight below the
	 * corner. Does nothing when locationPoints was never allocated.
	 */
	protected void setupLocationPoints(int left,int bot)
	{
		if(locationPoints==null)
			return;
		locationPoints[0][0] = left;
		locationPoints[0][1] = bot;
		
		locationPoints[1][0] =(int)( locationPoints[0][0] + baseSize[0]*GameSetting.tileWidth*0.5f );
		locationPoints[1][1] =(int)( locationPoints[0][1] - baseSize[0]*GameSetting.tileHeight*0.5f );
		
		locationPoints[2][0] =(int) ( locationPoints[1][0] + baseSize[1]*GameSetting.tileWidth*0.5f );
		locationPoints[2][1] =(int) ( locationPoints[1][1] + baseSize[1]*GameSetting.tileHeight*0.5f );
	}
	
	public int getToolPivotPointX(int index)
	{
		return locationPoints[0][0];
	}
	
	public int getToolPivotPointY(int index)
	{
		return locationPoints[0][1];
	}

	/**
	 * Puts the tool pivot at a fixed offset of 192 right and 96 up from the first location point,
	 * so setupLocationPoints must run first.
	 */
	protected void setupToolPivotPoints()
	{
		if(toolPivotPoint==null)
			return;

		toolPivotPoint[0] = locationPoints[0][0]+192;
		toolPivotPoint[1] = locationPoints[0][1]+96;
	}
	
	/**
	 * Takes the union of all sprite rectangles, starting from a very large minimum and a zero
	 * maximum. Values are truncated to int, and an empty sprite list leaves those starting values
	 * in place.
	 */
	protected void setupBoundingBox()
	{
		if(boundingBox==null)
			return;
		if(graphicList==null)
			return;
		boundingBox[0] = 9999999;
		boundingBox[1] = 9999999;
		boundingBox[2] = 0;
		boundingBox[3] = 0;
		Sprite area;
		for(int i=0;i<graphicList.length;i++)
		{
			area = graphicList[i];
			if(area.getX()<boundingBox[0])
				boundingBox[0] = (int)area.getX();
			if(area.getY()<boundingBox[1])
				boundingBox[1] = (int)area.getY();

			if(area.getX()+area.getWidth()>boundingBox[2])
				boundingBox[2] = (int)(area.getX()+area.getWidth());
			if(area.getY()+area.getHeight()>boundingBox[3])
				boundingBox[3] = (int)(area.getY()+area.getHeight());
		}
	}
	
	protected void setupBoundingBox_spine(int left,int bot,int width,int height)
	{
		if(boundingBox==null)
			return;
		boundingBox[0] = left;
		boundingBox[1] = bot;
		boundingBox[2] = left+width;
		boundingBox[3] = bot+height;
	}
	
	/**
	 * Moves the box so its left-bottom corner is at the given point, keeping the width and height
	 * set earlier by setupBoundingBox_spine.
	 */
	protected void updateBounding_spine(int left,int bot)
	{
		if(boundingBox==null)
			return;
		int originWidth = boundingBox[2]-boundingBox[0];
		int originHeight = boundingBox[3]-boundingBox[1];
		boundingBox[0] = left;
		boundingBox[1] = bot;
		boundingBox[2] = left+originWidth;
		boundingBox[3] = bot+originHeight;
	}

	public void setTouchState(int value)
	{
		this.touchState = value;
	}
	
	public int getTouchState()
	{
		return this.touchState;
	}
	
	/**
	 * The test includes the edges, and the box must already be allocated.
	 */
	protected boolean isInsideBoundingBox(int x ,int y)
	{
		if(x>=boundingBox[0] && x<=boundingBox[2])
			if(y>=boundingBox[1] && y<=boundingBox[3])
				return true;
		return false;
	}
	
	/**
	 * Traces the top, right, bottom and left edges of the box.
	 */
	public void debugBoundDraw(ShapeRenderer shapeRenderer)
	{
		if(boundingBox!=null)
		{
			shapeRenderer.line(boundingBox[0],boundingBox[3],boundingBox[2],boundingBox[3]);
			shapeRenderer.line(boundingBox[2],boundingBox[3],boundingBox[2],boundingBox[1]);
			shapeRenderer.line(boundingBox[0],boundingBox[1],boundingBox[2],boundingBox[1]);
			shapeRenderer.line(boundingBox[0],boundingBox[1],boundingBox[0],boundingBox[3]);
		}

	}
	
	public int[] getPrivotRowAndColumn()
	{
		return privotRowAndColumn;
	}
	
	/**
	 * The middle point is the second location point, the lowest corner of the diamond built by
	 * setupLocationPoints.
	 */
	public int getMiddleX()
	{
		return locationPoints[1][0];
	}
	
	public int getMiddleY()
	{
		return locationPoints[1][1];
	}
	
	public FarmGame getGame()
	{
		return game;
	}
	
	public void setRenderLevel(int level)
	{
		renderArrayLevel = level;
	}
	
	public int getRenderArrayLevel()
	{
		return renderArrayLevel;
	}
	
	public int[] getToolPivotPoint()
	{
		return locationPoints[0];
	}
	
	public boolean canWalkOn()
	{
		return canWalkOn;
	}
	
	public void setCanWalkOn(boolean value)
	{
		canWalkOn = value;
	}

	public void setCanflip(boolean value)
	{
		canFlip = value;
	}
	
	public int[] getBaseSize()
	{
		return baseSize;
	}
	
	/**
	 * Sprite objects tint every sprite; Spine objects tint the whole skeleton instead.
	 */
	public void setColor(float r,float g,float b,float a)
	{
		if(isGraphicSpine==false)
			for(Sprite area : graphicList)
				area.setColor(r, g, b, a);
		else
		{
			this.skeleton.getColor().set(r, g, b, a);
		}

	}

	public void set_world_object_id(String s)
	{
		this.world_object_id = s;
	}

	public void set_world_id(String s)
	{
		this.world_id = s;
	}

	public void set_sub_class(String s)
	{
		this.sub_class = s;
	}

	public void set_world_object_model_id(String s)
	{
		this.world_object_model_id = s;
	}

	public String get_world_object_id(){ return this.world_object_id; }
	public String get_world_id(){ return this.world_id; }
	public String get_sub_class(){ return this.sub_class; }
	public String get_world_object_model_id(){ return this.world_object_model_id; }

	public void setTouchListener(TutorialAction listener)
	{
		this.touchListener = listener;
	}

	public TutorialAction getTouchListener()
	{
		return this.touchListener;
	}
	
	public boolean needDrawBase()
	{
		return needDrawBase;
	}
	
	public int getLocationLevel()
	{
		return locationLevel;
	}

	public void setLocationLevel(int value)
	{
		locationLevel = value;
	}

	public int[][] getLocationPoints()
	{
		return  locationPoints;
	}

	public int getWorldObjectNo()
	{
		return worldObjectNo;
	}

    /**
     * Marks this object on each tile of its current footprint: rows from the pivot row down to
     * leftEdge+1 and columns from the pivot column up to rightEdge-1. The row bound is clamped to
     * -1 so row 0 can still be included, and the column bound is clamped to the grid width. For
     * example, pivot (5,3) with baseSize {2,3} claims rows 5 and 4 and columns 3, 4 and 5.
     */
    public void setupSpace()
    {
        Tile[][] tile = game.getWorldCreater().getWorld().getWorldBase();
        int leftEdge,rightEdge;
        leftEdge = privotRowAndColumn[0] - baseSize[0];
        rightEdge = privotRowAndColumn[1] + baseSize[1];
        if(leftEdge<0)
            leftEdge=-1;
        if(rightEdge>=GameSetting.worldColumnNum)
            rightEdge = GameSetting.worldColumnNum;

        for(int i= privotRowAndColumn[0] ; i>leftEdge ; i--)
            for(int j= privotRowAndColumn[1] ; j<rightEdge ; j++)
                tile[i][j].setWorldObject(this);
    }

	public boolean isDraging()
	{
		return isDraging;
	}

	/**
	 * Does nothing if the flip state is unchanged, and changes nothing but the flag for a square
	 * footprint. Otherwise it swaps the current sizes from the saved sizes in baseSize[2] and
	 * baseSize[3]. When isResetSpace is set, it first clears the tiles under the old footprint,
	 * then claims the tiles under the new one; the clear must come first, or it would wipe tiles
	 * just claimed. Corner points are then rebuilt from the same left-bottom corner, and the
	 * graphics are moved by the resetGraphicLocation hook.
	 */
	public void setFlip(boolean value ,boolean isResetSpace)
	{
        if(isFliped==value)
            return;
		isFliped = value;
        if(baseSize[0]!=baseSize[1])
        {
            if(isFliped)
            {
                baseSize[0] = baseSize[3];
                baseSize[1] = baseSize[2];
                if(isResetSpace) {
                    game.getObjectSetupHelper().setSpace(null, baseSize[2], baseSize[3], privotRowAndColumn[0], privotRowAndColumn[1]);
                    game.getObjectSetupHelper().setSpace(this, baseSize[3], baseSize[2], privotRowAndColumn[0], privotRowAndColumn[1]);
                }
            }
            else
            {
                baseSize[0] = baseSize[2];
                baseSize[1] = baseSize[3];
                if(isResetSpace) {
                    game.getObjectSetupHelper().setSpace(null, baseSize[3], baseSize[2], privotRowAndColumn[0], privotRowAndColumn[1]);
                    game.getObjectSetupHelper().setSpace(this, baseSize[2], baseSize[3], privotRowAndColumn[0], privotRowAndColumn[1]);
                }
            }
            setupLocationPoints(locationPoints[0][0],locationPoints[0][1]);
            resetGraphicLocation();
        }
	}

	public boolean isFliped()
	{
		return isFliped;
	}
}
