/*
 * A pop-up panel that appears next to a tapped world object and shows a tool strip, plus a slot
 * strip when the object is a machine. Each open method turns the object's pivot into UI
 * coordinates and builds a bounding box for the panels. It works out how far that box sits outside
 * the visible UI area, and moveCamera, called from update, then scrolls the world camera step by
 * step to bring the box into view. Touch events go to the slot panel or tool panel. A drag across
 * the world runs interactWithTool, whose behaviour depends on the callerType chosen when the panel
 * was opened. closePanel notifies and drops the caller.
 */
package uiObject.productionPanel;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;
import farmGame.GameSetting;

import fishWorld.FishWorldSpecialMachine;
import fishWorld.FishZone;

import calnoNia.Obstacle.ObstacleThing;
import calnoNia.WorldInterface;
import calnoNia.WorldObject;
import calnoNia.building.Mine;
import calnoNia.machine.FarmSlot;
import calnoNia.machine.Machine;
import calnoNia.plant.FruitTree;
import calnoNia.ranch.PetHouse;
import calnoNia.ranch.Ranch;

import java.util.LinkedList;

import screen.FarmWorldScreen;

import tool.ConvertXYToRCTool;
import tool.EventHandler;
import tool.TouchAble;

import uiObject.UiObject;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.CombinedButton;

public class ProductCreationPanel extends UiObject {
    /**
     * Caller type codes. openToolPanel picks one from the caller's runtime class, and the drag and
     * touch-up handlers branch on it.
     */
    public static final int FARMSLOT = 0;
    public static final int OBSTACLE = 1;
    public static final int RANCH = 2;
    public static final int FRUITTREE = 3;

    public static final int FISHZONE = 4;
    public static final int FISHWORLD_SPECIAL_MACHINE = 5;
    public static final int OTHER = 6;
    /**
     * The current caller's tool UI objects. setToolPanelSize reads its length, so it must be
     * assigned before sizes are computed.
     */
    private UiObject[] tools;
    private LinkedList<NonDragableItem> creationItemList;
    private int callerType;
    /**
     * The world object that opened the panel. Whenever it is replaced or the panel closes, it gets
     * setNeedDrawBase(false) and toolPanelCloseCallBack.
     */
    private WorldObject caller;
    private int machineSlotNum;
    private Camera uiStageCamera;
    /**
     * Offsets added to the pivot in openToolPanel(WorldObject). The row is chosen by tool count:
     * rows 0 to 3 cover at most 1, 2, 3 and 4 tools, and row 4 covers five or more.
     */
    private final int[][] toolPanelXYOffset;
    private boolean isToolPanelOn;
    private boolean isSlotPanelOn;
    private int cameraMoveSpeed;
    private int diffX;
    private int diffY;
    /**
     * Camera travel still to do, in world units, counted down by moveCamera. The sign of diffX and
     * diffY gives the direction.
     */
    private int valueX;
    private int valueY;
    /**
     * Edges of the visible UI area in stage coordinates, recorded when the panel opens. The left
     * and bottom edges also serve as this panel's parent origin.
     */
    private int screenLeftX;
    private int screenRightX;
    private int screenBottomY;
    private int screenTopY;
    private int[] rowAndColumn;
    private int[] toolPanelRightBottomPoints;
    private int[] slotPanelLeftTopPoints;
    private int[] panelLeftBottomPoints;
    private int[] toolPanelSize;
    private int[] slotPanelSize;
    private int[] panelSize;

    private ConvertXYToRCTool converter;
    private ToolPanel toolPanel;
    private SlotPanel slotPanel;
    /**
     * Set on touch down when the dragged crop or feed item had zero stock. It lets
     * interactWithTool keep interacting while the amount is zero. Other item groups leave it at
     * its previous value.
     */
    private boolean isZeroInitial;

    public ProductCreationPanel(FarmGame game, int x, int y) {
        super(game, x, y);
        toolPanelXYOffset =new int[][]{
               { 50  , -50 },
               { 173, -125},
               { 147, -95  },
               { 184, -98  },
               { 96 , -72  }
        };
        // Starts as FARMSLOT (0).
        callerType=0;
        isToolPanelOn=false;
        isSlotPanelOn=false;
        cameraMoveSpeed=500;
        diffX=0;
        diffY=0;
        isZeroInitial=false;
        // Stays hidden until one of the open methods runs.
        setIsVisible(false);
        converter=game.getConvertXYToRCTool();
        rowAndColumn=new int[2];
        toolPanelRightBottomPoints=new int[2];
        slotPanelLeftTopPoints=new int[2];
        panelLeftBottomPoints=new int[2];
        toolPanelSize=new int[2];
        slotPanelSize=new int[2];
        panelSize=new int[2];
        toolPanel=new ToolPanel(game,0,0);
        slotPanel=new SlotPanel(game,0,0);

        // Both child panels take this panel as parent, so their positions resolve relative to it.
        toolPanel.setUiParent(this);
        slotPanel.setUiParent(this);
        addTouchHandler(new EventHandler()
        {
            @Override
            public boolean handleTouchDown(int x,int y)
            {
                // The slot panel gets touch down first. Both panels are on together only after
                // openProductionPanel.
                if(isSlotPanelOn)
                {
                    slotPanel.handleTouchDown(x,y);
                }
                if(isToolPanelOn)
                {
                    // Checks the dragged item's stock at the start of the drag, so that later drag
                    // steps can tell whether it began at zero.
                    if(game.getGameSystemDataHolder().getCurrentDragItem()!=null)
                    {
                        if(game.getGameSystemDataHolder().getDragItemGroup().equals("crop") || game.getGameSystemDataHolder().getDragItemGroup().equals("feed") )
                        {
                            String id = game.getGameSystemDataHolder().getCurrentDragItem().get_item_id();
                            if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(id) > 0) {
                                isZeroInitial = false;
                            } else {
                                isZeroInitial = true;
                            }
                        }
                    }
                }
                return true;
            }
            @Override
            public boolean handleDrag(int x,int y)
            {
                // While the slot panel is shown it takes the drag. Otherwise each drag point is
                // hit-tested against the world.
                if(isSlotPanelOn) {
                    slotPanel.handleDrag(x, y);
                }
                else if(isToolPanelOn)
                {
                    interactWithTool(game.getGameSystemDataHolder().getCurrentItemGraphicNo(),x,y);
                }
                return true;
            }
            @Override
            public boolean handleTouchUp(int x, int y)
            {
                if(isSlotPanelOn) {
                    slotPanel.handleTouchUp(x,y);
                }
                else if(isToolPanelOn && (callerType == FARMSLOT || callerType ==OBSTACLE || callerType==FRUITTREE) ) {
                    interactTouchUpCallback(game.getGameSystemDataHolder().getCurrentItemGraphicNo(), x, y);
                    if (toolPanel.IsFocusOnOneItem()) {
                        closePanel();
                    }
                }
                else if(isToolPanelOn && callerType==RANCH) {
                    if (caller != null) {
                        WorldObject bufferCaller = caller;
                        closePanel();
                        bufferCaller.handleTouchDown(0, 0);
                        bufferCaller.handleTouchUp(0, 0);
                    }
                }
                return true;
            }

        });
    }

    public SlotPanel getSlotPanel() {
        return slotPanel;
    }

    public ToolPanel getToolPanel() {
        return toolPanel;
    }

    /**
     * Opens both the tool and slot panels for a machine. The previous caller, if any, is notified
     * first.
     */
    public void openProductionPanel(Machine machine)
    {
        if(caller!=null)
        {
            caller.setNeedDrawBase(false);
            caller.toolPanelCloseCallBack();
        }



        caller=machine;

        isVisible=true;
        isToolPanelOn=true;
        isSlotPanelOn=true;

        closeOpponent();

        // The tool count is passed to the machine's pivot getters, so the anchor depends on how
        // many tools there are.
        tools=machine.getTools();
        int toolSize=tools.length;
        creationItemList=machine.getCreationItemList();
        machineSlotNum=machine.get_capacity();
        uiStageCamera=game.getFarmWorldScreen().getUiStage().getCamera();
        // Both anchors start at the same UI point, converted from the pivot moved 150 world units
        // to the right.
        toolPanelRightBottomPoints[0]=game.getGameSystemDataHolder().
                convertWorldToUi(machine.getToolPivotPointX(toolSize)+150,machine.getToolPivotPointY(toolSize))[0];
        toolPanelRightBottomPoints[1]=game.getGameSystemDataHolder().
                convertWorldToUi(machine.getToolPivotPointX(toolSize)+150,machine.getToolPivotPointY(toolSize))[1];

        slotPanelLeftTopPoints[0]=game.getGameSystemDataHolder().
                convertWorldToUi(machine.getToolPivotPointX(toolSize)+150,machine.getToolPivotPointY(toolSize))[0];
        slotPanelLeftTopPoints[1]=game.getGameSystemDataHolder().
                convertWorldToUi(machine.getToolPivotPointX(toolSize)+150,machine.getToolPivotPointY(toolSize))[1];
        // The slot anchor moves 150 UI units left of the tool anchor, or 70 net when there are 2
        // tools or five or more.
        slotPanelLeftTopPoints[0]-=150;

        if(toolSize==2 || toolSize >=5)
        {
            slotPanelLeftTopPoints[0]+=80;
        }


        // Both anchors move left and up by the same zoom-scaled amount, for example 300 at an
        // inverse zoom of 1.5. Their horizontal gap from above therefore stays the same and their
        // vertical gap stays zero.
        toolPanelRightBottomPoints[0]-=(game.getFarmWorldScreen().getInverseZoomRatio()*200);
        toolPanelRightBottomPoints[1]+=(game.getFarmWorldScreen().getInverseZoomRatio()*200);


        slotPanelLeftTopPoints[0]-=(game.getFarmWorldScreen().getInverseZoomRatio()*200);
        slotPanelLeftTopPoints[1]+=(game.getFarmWorldScreen().getInverseZoomRatio()*200);

        setToolPanelSize();
        setSlotPanelSize(creationItemList.size());

        // Bounding box: the left edge is the tool panel's left edge, and the bottom is the slot
        // panel's bottom. The width adds both widths plus the anchor gap. For example, 2 tools,
        // tool width 200 and slot width 300 give a gap of -70 and a width of 430.
        panelLeftBottomPoints[0]=toolPanelRightBottomPoints[0]-toolPanelSize[0];
        panelLeftBottomPoints[1]=slotPanelLeftTopPoints[1]-slotPanelSize[1];

        panelSize[0]=toolPanelSize[0]+slotPanelSize[0]+(slotPanelLeftTopPoints[0]-toolPanelRightBottomPoints[0]);
        panelSize[1]=toolPanelSize[1]+slotPanelSize[1]+(toolPanelRightBottomPoints[1]-slotPanelLeftTopPoints[1]);

        // On screenType 1, a box larger than the viewport is shrunk by moving the slot anchor. For
        // example, a height of 800 in a 720-high viewport raises the slot anchor 80, making the
        // height 720, and the box is then rebuilt.
        if(GameSetting.screenType==1) {
            int diffX = GameSetting.uiViewportWidth - panelSize[0];
            int diffY = GameSetting.uiViewportHeight - panelSize[1];

            if (diffX < 0) {
                slotPanelLeftTopPoints[0] += diffX;
            }
            if (diffY < 0) {
                slotPanelLeftTopPoints[1] -= diffY;
            }

            if (diffX < 0 || diffY < 0) {
                panelLeftBottomPoints[0] = toolPanelRightBottomPoints[0] - toolPanelSize[0];
                panelLeftBottomPoints[1] = slotPanelLeftTopPoints[1] - slotPanelSize[1];

                panelSize[0] = toolPanelSize[0] + slotPanelSize[0] + (slotPanelLeftTopPoints[0] - toolPanelRightBottomPoints[0]);
                panelSize[1] = toolPanelSize[1] + slotPanelSize[1] + (toolPanelRightBottomPoints[1] - slotPanelLeftTopPoints[1]);
            }

        }
        /*--------------------------- moveCamera ------------------------------*/
        screenLeftX=game.getUiCreater().getUi().getXReferStage();
        screenRightX=screenLeftX+GameSetting.uiViewportWidth;
        screenBottomY=game.getUiCreater().getUi().getYReferStage();
        screenTopY=screenBottomY+GameSetting.uiViewportHeight;

        diffX=0;
        diffY=0;

        // diffX is the shift that brings the box on screen. It is positive past the left edge and
        // negative past the right. For example, a screen left of 100 and a box left of 40 give 60.
        // The left edge is checked first, so a box wider than the screen is aligned to its left
        // side.
        if(panelLeftBottomPoints[0]<screenLeftX)
        {
            diffX=screenLeftX-panelLeftBottomPoints[0];
        }
        else  if(panelLeftBottomPoints[0]+panelSize[0]>screenRightX)
        {
            diffX=screenRightX-(panelLeftBottomPoints[0]+panelSize[0]);
        }
        if(panelLeftBottomPoints[1]<screenBottomY)
        {
            diffY=screenBottomY-panelLeftBottomPoints[1];
        }
        else if(panelLeftBottomPoints[1]+panelSize[1]>screenTopY)
        {
            diffY=screenTopY-(panelLeftBottomPoints[1]+panelSize[1]);
        }
        // Converts the shift to world units by the viewport ratio. For example, world width 1920,
        // UI width 960 and diffX 60 give valueX 120.
        valueX=(int)(Math.abs(diffX)* (GameSetting.worldViewportWidth*1.0f/GameSetting.uiViewportWidth));
        valueY=(int)(Math.abs(diffY)* (GameSetting.worldViewportHeight*1.0f/GameSetting.uiViewportHeight));

        // The box is moved at once to where it will sit after the camera scroll. poX and poY are
        // its offset from the screen's left-bottom corner.
        panelLeftBottomPoints[0]+=diffX;
        panelLeftBottomPoints[1]+=diffY;

        poX=panelLeftBottomPoints[0]-screenLeftX;
        poY=panelLeftBottomPoints[1]-screenBottomY;

        // Inside the box, the tool panel sits at x 0, above the slot panel's height plus the
        // vertical gap. The slot panel starts after the tool width plus the horizontal gap, which
        // is negative, so the two overlap.
        toolPanel.setToolPanel(tools,0
                ,(slotPanelSize[1]+(toolPanelRightBottomPoints[1]-slotPanelLeftTopPoints[1])),
                toolPanelSize[0],toolPanelSize[1],machine);
        slotPanel.setSlotPanel((toolPanelSize[0]+(slotPanelLeftTopPoints[0]-toolPanelRightBottomPoints[0])),0,slotPanelSize,machine);

        // Positions both children from the UI reference origin plus poX and poY.
        changePosition(game.getUiCreater().getUi().getXReferStage(),game.getUiCreater().getUi().getYReferStage());
    }

    /**
     * Fish zone variant: it clears the caller, shows only tools, and places the panel at the given
     * world point converted to UI. It computes no screen-fit shift and passes (0,0) as the parent,
     * so poX and poY act as absolute UI coordinates.
     */
    public void openToolPanel(FishZone fishZone, UiObject[] tools,int poX,int poY)
    {
        if(caller!=null)
        {
            caller.setNeedDrawBase(false);
            caller.toolPanelCloseCallBack();
            caller=null;
        }
        // This literal equals FISHZONE.
        callerType=4;
        isVisible=true;
        isToolPanelOn=true;
        isSlotPanelOn=false;
        closeOpponent();
        this.tools=tools;
        setToolPanelSize();

        int[] uiXY=game.getGameSystemDataHolder().convertWorldToUi(poX,poY);
        this.poX=uiXY[0];
        this.poY=uiXY[1];
        toolPanel.setToolPanel(tools,0,0,
                toolPanelSize[0],toolPanelSize[1],caller);
        changePosition(0,0);
    }

    /**
     * Tool-only variant for any world object. The first matching test sets callerType. FarmSlot
     * and Mine match only their exact class, not subclasses.
     */
    public void openToolPanel(WorldObject caller,UiObject[] tools)
    {
        if(this.caller!=null)
        {
            this.caller.setNeedDrawBase(false);
            this.caller.toolPanelCloseCallBack();
        }
        this.caller=caller;
        if(caller.getClass() == FarmSlot.class)
        {
            callerType=FARMSLOT;
            // Only a farm slot caller has its base drawn while the panel is open.
            caller.setNeedDrawBase(true);
        }
        else if((caller instanceof ObstacleThing) ||caller.getClass() == Mine.class ||(caller instanceof PetHouse))
        {
            callerType=OBSTACLE;
        }
        else if(caller instanceof Ranch)
        {
            callerType=RANCH;
        }
        else if (caller instanceof FruitTree)
        {
            callerType=FRUITTREE;
        }
        else if (caller instanceof FishWorldSpecialMachine)
        {
            callerType=FISHWORLD_SPECIAL_MACHINE;
        }
        else
        {
            callerType=OTHER;
        }


        isVisible=true;
        isToolPanelOn=true;
        isSlotPanelOn=false;

        closeOpponent();
        uiStageCamera=game.getFarmWorldScreen().getUiStage().getCamera();

        // The pivot is converted to UI, then the offset row for the tool count is added. For
        // example, 3 tools add (147, -95). Zero tools also use row 0.
        toolPanelRightBottomPoints[0]=game.getGameSystemDataHolder().convertWorldToUi(
                caller.getToolPivotPoint()[0],caller.getToolPivotPoint()[1])[0];
        toolPanelRightBottomPoints[1]=game.getGameSystemDataHolder().convertWorldToUi(
                caller.getToolPivotPoint()[0],caller.getToolPivotPoint()[1])[1];

        if(tools.length<=1)
        {
            toolPanelRightBottomPoints[0]+=toolPanelXYOffset[0][0];
            toolPanelRightBottomPoints[1]+=toolPanelXYOffset[0][1];
        }
        else if(tools.length<=2)
        {
            toolPanelRightBottomPoints[0]+=toolPanelXYOffset[1][0];
            toolPanelRightBottomPoints[1]+=toolPanelXYOffset[1][1];
        }
        else if(tools.length<=3)
        {
            toolPanelRightBottomPoints[0]+=toolPanelXYOffset[2][0];
            toolPanelRightBottomPoints[1]+=toolPanelXYOffset[2][1];
        }
        else if(tools.length<=4)
        {
            toolPanelRightBottomPoints[0]+=toolPanelXYOffset[3][0];
            toolPanelRightBottomPoints[1]+=toolPanelXYOffset[3][1];
        }
        else
        {
            toolPanelRightBottomPoints[0]+=toolPanelXYOffset[4][0];
            toolPanelRightBottomPoints[1]+=toolPanelXYOffset[4][1];
        }

        this.tools=tools;
        setToolPanelSize();

        // Here the anchor is the box's right x and bottom y, so the panel spans leftward by its
        // width and upward by its height.
        panelLeftBottomPoints[0]=toolPanelRightBottomPoints[0]-toolPanelSize[0];
        panelLeftBottomPoints[1]=toolPanelRightBottomPoints[1];

        panelSize[0]=toolPanelSize[0];
        panelSize[1]=toolPanelSize[1];

        /*--------------------------- moveCamera ------------------------------*/
        screenLeftX=game.getUiCreater().getUi().getXReferStage();
        screenRightX=screenLeftX+GameSetting.uiViewportWidth;
        screenBottomY=game.getUiCreater().getUi().getYReferStage();
        screenTopY=screenBottomY+GameSetting.uiViewportHeight;
        diffX=0;
        diffY=0;

        if(panelLeftBottomPoints[0]<screenLeftX)
        {
            diffX=screenLeftX-panelLeftBottomPoints[0];
        }
        else  if(panelLeftBottomPoints[0]+panelSize[0]>screenRightX)
        {
            diffX=screenRightX-(panelLeftBottomPoints[0]+panelSize[0]);
        }
        if(panelLeftBottomPoints[1]<screenBottomY)
        {
            diffY=screenBottomY-panelLeftBottomPoints[1];
        }
        else if(panelLeftBottomPoints[1]+panelSize[1]>screenTopY)
        {
            diffY=screenTopY-(panelLeftBottomPoints[1]+panelSize[1]);
        }
        // Same screen-fit calculation as openProductionPanel. With no slot panel, the box is just
        // the tool panel.
        valueX=(int)(Math.abs(diffX)* (GameSetting.worldViewportWidth*1.0f/GameSetting.uiViewportWidth));
        valueY=(int)(Math.abs(diffY)* (GameSetting.worldViewportHeight*1.0f/GameSetting.uiViewportHeight));

        panelLeftBottomPoints[0]+=diffX;
        panelLeftBottomPoints[1]+=diffY;

        poX=panelLeftBottomPoints[0]-screenLeftX;
        poY=panelLeftBottomPoints[1]-screenBottomY;
        toolPanel.setToolPanel(tools,0,0,
                panelSize[0],panelSize[1],caller);

        changePosition(game.getUiCreater().getUi().getXReferStage(),game.getUiCreater().getUi().getYReferStage());
    }

    /**
     * Hides both panels and drops the caller after notifying it. It also resets CombinedButton's
     * shared handler. valueX and valueY are left as they are, and update keeps calling moveCamera,
     * so a pending scroll still finishes.
     */
    public void closePanel()
    {
        isVisible=false;
        isToolPanelOn=false;
        isSlotPanelOn=false;
        if(caller!=null)
        {
            caller.setNeedDrawBase(false);
            caller.toolPanelCloseCallBack();
            caller=null;
        }
        CombinedButton.ComEventHandler.reset();
    }

    /**
     * Shuts the shop menu, production timer bar and storage panel before this panel shows.
     */
    private void closeOpponent() {
        game.getUiCreater().getShopMenu().close();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }



    /**
     * The size is measured for at most 5 tools, so 7 tools are sized as 5.
     */
    private void setToolPanelSize()
    {
        int num=tools.length;
        if(num>5)
        {
            num=5;
        }
        toolPanelSize[0]=toolPanel.getBaseWidth(num);
        toolPanelSize[1]=toolPanel.getBaseHeight(num);
    }
    /**
     * Fills slotPanelSize from the machine's capacity and whether its creation list has any
     * entries.
     */
    private void setSlotPanelSize(int length)
    {
        slotPanel.getSlotPanelSize(slotPanelSize,machineSlotNum,length>0);
    }
    /**
     * Converts the UI touch to world coordinates and a tile row and column, then hit-tests the
     * current world. Graphic numbers 3036 and 3040 use dedicated lookups, a ranch caller uses the
     * ranch lookup, and everything else uses the general one.
     */
    private void interactWithTool(int itemGraphicNo,int x ,int y)
    {
        int[] xyValue=game.getGameSystemDataHolder().covertUiToWorld(x,y);
        TouchAble object=null;
        rowAndColumn=converter.convertXYToRowColumnOfWorld(xyValue[0],xyValue[1]);
        WorldInterface world=game.getFarmWorldScreen().getCurrentWorld();

        if(itemGraphicNo==3036)
        {
            object=world.getTouchedTreeWidthFruit(xyValue[0],xyValue[1],rowAndColumn[0],rowAndColumn[1]);
        }
        else if(itemGraphicNo==3040) {
            object = world.getTouchedBeehiveTree(xyValue[0],xyValue[1],rowAndColumn[0], rowAndColumn[1]);
        }
        else if(RANCH==callerType)
        {
            object=world.getTouchedRanch(xyValue[0],xyValue[1],rowAndColumn[0],rowAndColumn[1]);
        }
        else {
            object = world.getTouchedObject(xyValue[0], xyValue[1], rowAndColumn[0], rowAndColumn[1]);
        }
        // Acts only when something was hit and an item is being dragged.
        if(object!=null && game.getGameSystemDataHolder().getCurrentDragItem()!=null)
        {
            if(FARMSLOT==callerType)
            {
                // For a farm slot, the first interaction must land on the caller itself and locks
                // focus. After that, any slot the drag crosses is handled. Either way the item
                // needs stock above zero or a drag that began at zero.
                if(itemGraphicNo!=3030) {
                    String item_id = game.getGameSystemDataHolder().getCurrentDragItem().get_item_id();
                    if (toolPanel.IsFocusOnOneItem() == false && object==caller) {
                        if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item_id) > 0
                                || isZeroInitial) {
                            object.handleInteraction(xyValue[0], xyValue[1]);
                            toolPanel.setIsfocusOnOneItem(true);
                        }
                    }
                    else if(toolPanel.IsFocusOnOneItem() ){
                        if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item_id) > 0||isZeroInitial) {
                            object.handleInteraction(xyValue[0], xyValue[1]);
                        }
                    }
                }
                else
                {
                    // For 3030, any hit object is tried, and focus locks only when
                    // handleInteraction reports success.
                    boolean bool=object.handleInteraction(xyValue[0],xyValue[1]);
                    if(toolPanel.IsFocusOnOneItem()==false && bool)
                    {
                        toolPanel.setIsfocusOnOneItem(true);
                    }
                }
            }
            else if(RANCH==callerType)
            {
                String item_id=game.getGameSystemDataHolder().getCurrentDragItem().get_item_id();
                String itemGroup=game.getGameSystemDataHolder().getDragItemGroup();

                // A ranch accepts items in stock, drags that began at zero, or anything in the
                // "tool" group.
                if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item_id) > 0||isZeroInitial||
                         "tool".equals(itemGroup)) {
                    object.handleInteraction(xyValue[0], xyValue[1]);
                }
            }
            else if(OTHER==callerType)
            {
                object.handleInteraction(xyValue[0],xyValue[1]);
            }
            else if(FRUITTREE==callerType)
            {
                // A fruit tree reacts only to graphic number 3036.
                if(itemGraphicNo==3036)
                    object.handleInteraction(xyValue[0],xyValue[1]);
            }
            else if(FISHZONE==callerType || FISHWORLD_SPECIAL_MACHINE==callerType)
            {
                object.handleInteraction(xyValue[0],xyValue[1]);
            }
        }

    }
    /**
     * Release check: hit-tests against the caller alone through its own detectTouch. A release on
     * an obstacle or fruit tree interacts and closes the panel. A release on a ranch runs
     * filterTool. Farm slots do nothing here.
     */
    private void interactTouchUpCallback(int itemGraphicNo,int x ,int y)
    {
        int[] xyValue=game.getGameSystemDataHolder().covertUiToWorld(x,y);
        TouchAble object=null;
        rowAndColumn=converter.convertXYToRowColumnOfWorld(xyValue[0],xyValue[1]);

        if(caller != null) {
            object = caller.detectTouch(xyValue[0], xyValue[1], rowAndColumn[0], rowAndColumn[1]);
        }
        if(object!=null && game.getGameSystemDataHolder().getCurrentDragItem()!=null) {
            if (OBSTACLE == callerType || FRUITTREE == callerType) {
                if (object == caller) {
                    object.handleInteraction(xyValue[0],xyValue[1]);
                    closePanel();
                }

            }
            else if(RANCH==callerType)
            {
                if(caller!=null && caller instanceof Ranch)
                {
                    ((Ranch)caller).filterTool();
                }
            }
        }
    }

    /**
     * The parent origin is the screen left-bottom recorded when the panel opened.
     */
    @Override
    public float getParentX_local() {
        return screenLeftX;
    }

    @Override
    public float getParentY_local() {
        return screenBottomY;
    }

    /**
     * Moves each shown child to poX and poY offset from the given origin. Nothing moves while the
     * panel is hidden.
     */
    @Override
    public void changePosition(float parentX, float parentY) {

        if(isVisible())
        {
            if(isToolPanelOn)
            {
                toolPanel.changePosition(poX+parentX,poY+parentY);
            }
            if(isSlotPanelOn)
            {
                slotPanel.changePosition(poX+parentX,poY+parentY);
            }
        }

    }

    /**
     * The slot panel has priority, and the tool panel is tested only if the slot panel missed. The
     * tile arguments are ignored, and the children get 0,0.
     */
    @Override
    public TouchAble detectTouch(int x, int y,int tileRow,int tileColumn) {
        TouchAble touchedObject=null;
        if(isSlotPanelOn)
        {
            touchedObject=slotPanel.detectTouch(x,y,0,0);
        }
        if(isToolPanelOn && touchedObject==null)
        {
            touchedObject=toolPanel.detectTouch(x,y,0,0);
        }
        return touchedObject;
    }
    public void moveCamera(float delta)
    {
        // Step per frame in world units. For example, a speed of 500, delta 0.016 and a width
        // ratio of 2 give 16. The step is computed once from the width ratio and applied to both
        // axes. The final step can overshoot, leaving the value at or below zero.
        int changeValue=(int)(cameraMoveSpeed*delta*(GameSetting.worldViewportWidth*1.0f/GameSetting.uiViewportWidth));
        if(valueX>0)
        {
            valueX-=changeValue;
            // A positive diff means the box was pushed right or up, so the camera moves the
            // opposite way. The UI root is then repositioned to the UI camera so it follows.
            if(diffX>0)
            {
                ((FarmWorldScreen)game.getScreen()).cameraTranslate(-changeValue,0);
                game.getUiCreater().getUi().changePosition(uiStageCamera.position.x,uiStageCamera.position.y);
            }
            else
            {
                ((FarmWorldScreen)game.getScreen()).cameraTranslate(changeValue,0);
                game.getUiCreater().getUi().changePosition(uiStageCamera.position.x,uiStageCamera.position.y);
            }
        }

        if(valueY>0)
        {
            valueY-=changeValue;
            if(diffY>0)
            {
                ((FarmWorldScreen)game.getScreen()).cameraTranslate(0,-changeValue);
                game.getUiCreater().getUi().changePosition(uiStageCamera.position.x,uiStageCamera.position.y);
            }
            else
            {
                ((FarmWorldScreen)game.getScreen()).cameraTranslate(0,changeValue);
                game.getUiCreater().getUi().changePosition(uiStageCamera.position.x,uiStageCamera.position.y);
            }
        }
    }

    /**
     * Children update only while shown. moveCamera runs every frame, whether the panel is visible
     * or not.
     */
    @Override
    public void update(float delta) {

        if(isToolPanelOn)
        {
            toolPanel.update(delta);
        }
        if(isSlotPanelOn)
        {
            slotPanel.update(delta);
        }
        moveCamera(delta);
    }

    /**
     * The slot panel draws first, so where the two overlap the tool panel appears on top.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isSlotPanelOn)
        {
            slotPanel.draw(batch,parentAlpha);
        }
        if(isToolPanelOn) {
            toolPanel.draw(batch,parentAlpha);
        }
    }
}
