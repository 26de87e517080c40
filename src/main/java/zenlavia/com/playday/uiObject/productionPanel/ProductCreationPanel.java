/*
 * A pop-up panel that opens beside a world object with a strip of tools and, for production
 * machines, a strip of creation slots, and that turns drags over the world into interactions with
 * world objects. The open methods store the caller, classify it into callerType, place the panel
 * in UI coordinates and shift it to fit inside the visible UI viewport. The shift is stored as
 * valueX/valueY, which update hands to moveCamera so the world camera scrolls by the same amount
 * over the next frames. The inner touch handler resets the static counters on touch down, sends
 * each drag to the slot panel or to interactWithTool, and on touch up finishes the interaction and
 * reports nonzero counters to data tracking. closePanel clears every flag and notifies and
 * releases the caller.
 */
package zenlavia.com.playday.uiObject.productionPanel;

import com.badlogic.gdx.graphics.Camera;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorld.FishWorldSpecialMachine;
import zenlavia.com.playday.fishWorld.FishZone;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleThing;
import zenlavia.com.playday.calnoNia.WorldInterface;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.ConstructionSite;
import zenlavia.com.playday.calnoNia.building.Mine;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.plant.FruitTree;
import zenlavia.com.playday.calnoNia.ranch.PetHouse;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.tool.ConvertXYToRCTool;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;

public class ProductCreationPanel extends UiObject{
	/**
	 * Caller categories held in callerType. The WorldObject openToolPanel sets them from the
	 * caller's class, and the FishZone overload sets FISHZONE.
	 */
	public static final int FARMSLOT = 0;
	public static final int OBSTACLE = 1;
	public static final int RANCH = 2;
	public static final int FRUITTREE = 3;
	public static final int FISHZONE = 4;
	public static final int FISHWORLD_SPECIAL_MACHINE = 5;
	public static final int OTHER = 6;
	public static final int CONSTRUCTIONSITE = 7;
	
	/**
	 * Per-gesture counters, indexed by item, with 20, 15 and 6 entries. They are public and
	 * static, are zeroed on every touch down here, and are read on touch up, where each nonzero
	 * entry yields one tracking event.
	 */
	public static int [] cropEventCounts = new int[0x14];
	public static int [] fruitEventCounts = new int[0xF];
	public static int [] ranchAnimalEventCounts = new int[0x6];
	
	
	/**
	 * Offsets added to the caller's pivot in the WorldObject openToolPanel. The row is chosen by
	 * tool count: row 0 for zero or one tool, rows 1 to 3 for two to four tools, and row 4 for
	 * five or more.
	 */
	private final int[][] toolPanelXYOffset = {{50,-50},{173,-125},{147,-95},{184,-98},{96,-72}};
	/**
	 * The default of 0 equals FARMSLOT.
	 */
	private int callerType = 0;
	
	
	private UiObject [] tools;
	private LinkedList<NonDragableItem> creationItemList;
	/**
	 * Capacity of the current machine, used only to size the slot panel.
	 */
	private int machineSlotNum;
	 private boolean isToolPanelOn = false;
	 private boolean isSlotPanelOn = false;
	 /**
	  * UI-coordinate bounds of the visible viewport, recomputed by the positioning open methods.
	  */
	 private int screenLeftX,screenRightX,screenBottomY,screenTopY;
	 /**
	  * Remaining camera scroll in world units. moveCamera subtracts one step per frame while a
	  * value is above zero.
	  */
	 private int valueX,valueY;
	 private int cameraMoveSpeed = 500;
	 /**
	  * Signed UI shift applied to the panel to keep it on screen. Its sign picks the camera
	  * direction in moveCamera.
	  */
	 private int diffX = 0;
	 private int diffY = 0;
	 /**
	  * Set on touch down when the dragged crop or feed item has no stock. Once set,
	  * interactWithTool still calls handleInteraction even though the stock is zero.
	  */
	 private boolean isZeroInitial = false;
	
	 private Camera uiStageCamera;
	 private WorldObject caller;
	 private ConvertXYToRCTool converter;
	 private int[] rowAndColumn;
	 /**
	  * Each of these arrays holds x at index 0 and y at index 1, in UI coordinates.
	  */
	 private int [] toolPanelRightBottomPoints;
	 private int [] slotPanelLeftTopPoints;
	 private int [] panelLeftBottomPoints;
	 private int [] toolPanelSize;
	 private int [] slotPanelSize;
	 private int [] panelSize;
	 private ToolPanel toolPanel;
	 private SlotPanel slotPanel;
	 
	/**
	 * The panel stays hidden until an open method runs. Both subpanels start at 0,0 with this
	 * panel as parent, and later get local offsets from setToolPanel and setSlotPanel.
	 */
	public ProductCreationPanel(final FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		this.setIsVisible(false);
		
		converter = game.getConvertXYToRCTool();
		rowAndColumn = new int[2];
		
		toolPanelRightBottomPoints = new int[2];
		slotPanelLeftTopPoints = new int[2];
		panelLeftBottomPoints = new int[2];
		
		toolPanelSize = new int[2];
		slotPanelSize = new int[2];
		panelSize = new int[2];
		toolPanel = new ToolPanel(game, 0, 0);
		slotPanel = new SlotPanel(game, 0, 0);
		toolPanel.setUiParent(this);
		slotPanel.setUiParent(this);
		
		class ComEventHandler extends EventHandler{
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				// The slot panel gets the touch first. The tool-panel branch below only records
				// isZeroInitial and performs no interaction.
				if(isSlotPanelOn){
					slotPanel.handleTouchDown(screenX, screenY);
				}
				
				if(isToolPanelOn){
					
					 // The group is read only after the drag item is known to be non-null.
					 if(game.getGameSystemDataHolder().getCurrentDragItem() != null &&
							((game.getGameSystemDataHolder().getDragItemGroup().equals("crop") ||game.getGameSystemDataHolder().getDragItemGroup().equals("feed")))){
							
							String itemId = game.getGameSystemDataHolder().getCurrentDragItem().get_item_id();
							if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(itemId)>0){
								isZeroInitial = false;			
							}else{
								isZeroInitial = true;
							}
					   }
				}
				
				
	
				// Zeroing here means the counts reported on touch up cover only the gesture that
				// starts now.
				int length = cropEventCounts.length;
				for(int i =0;i < length;i++){
					cropEventCounts[i] = 0;
				}
				
				
		           length = fruitEventCounts.length;
				for(int i =0;i < length;i++){
					fruitEventCounts[i] = 0;
				}
				
				length = ranchAnimalEventCounts.length;
				for(int i =0;i < length;i++){
					ranchAnimalEventCounts[i] = 0;
				}
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {

				// An open slot panel takes priority, so the tool-panel branches run only when no
				// slot panel is showing.
				if(isSlotPanelOn){
					slotPanel.handleTouchUp(screenX, screenY);
				}else if(isToolPanelOn && (callerType == FARMSLOT || callerType == OBSTACLE || callerType ==FRUITTREE || callerType == CONSTRUCTIONSITE)){
					
				  
					
					// Of these caller types, interactTouchUpCallback acts only for
					// CONSTRUCTIONSITE.
					interactTouchUpCallback(game.getGameSystemDataHolder().getCurrentItemGraphicNo(), screenX, screenY); 
					// Focus is set by interactWithTool once a drag has worked on a target, so a
					// release with no successful interaction leaves the panel open.
					if(toolPanel.IsFocusOnOneItem()){
						closePanel();
					}
				}else if(isToolPanelOn && callerType == RANCH && caller != null){
					// The reference is kept because closePanel nulls caller. The ranch then
					// receives a touch down and a touch up at 0,0 after the panel has closed.
					GameObject temp = caller;
					closePanel();
                    temp.handleTouchDown(0, 0);
                    temp.handleTouchUp(0, 0);
				}
				
				
				
				// Track data event
				if(game.getGameSystemDataHolder().getCurrentDragItem() != null){
				
					if(game.getGameSystemDataHolder().getDragItemGroup().equals("crop")){
						int length = cropEventCounts.length;
						String countNum ="";
						
							for(int i =0;i < length;i++){
								if(cropEventCounts[i] != 0){
									
									// The label is the one-based index, with a "0" added when the
									// index is below 9; index 0 gives "crop-01" and index 8 gives
									// "crop-09".
									countNum = Integer.toString(i+1);
							        if(i<9){
							        	countNum = "0"+countNum;
							        }
									
									// Sends the label together with how many times that crop index
									// was counted during the gesture.
									game.getDataTrackHelper().getDataTrackUtil().trackCropsStart("crop-"+countNum,cropEventCounts[i], game.getDataTrackHelper().updateEventUserProperty());
								}
							}
					     
					}else if (game.getGameSystemDataHolder().getCurrentDragItem().getGraphicNo() ==  GameSetting.CROP_COLLECTOR){
						int length = cropEventCounts.length;
						String countNum ="";
						
							for(int i =0;i < length;i++){
								if(cropEventCounts[i] != 0){
									
									countNum = Integer.toString(i+1);
							        if(i<9){
							        	countNum = "0"+countNum;
							        }
									
									// Same labelling as the planting branch, but reported as a
									// collection of crops.
									game.getDataTrackHelper().getDataTrackUtil().trackCropsCollect("crop-"+countNum,cropEventCounts[i], game.getDataTrackHelper().updateEventUserProperty());
								}
							}
						
					}else if (game.getGameSystemDataHolder().getCurrentDragItem().getGraphicNo() == GameSetting.FRUIT_COLLECTOR){
						
						int length = fruitEventCounts.length;
						String countNum ="";
						
							for(int i =0;i < length;i++){
								if(fruitEventCounts[i] != 0){
									
									countNum = Integer.toString(i+1);
							        if(i<9){
							        	countNum = "0"+countNum;
							        }
									
									// Sends no count, so each nonzero fruit index yields one event
									// regardless of its value.
									game.getDataTrackHelper().getDataTrackUtil().trackFruitCollect("fruit-"+countNum, game.getDataTrackHelper().updateEventUserProperty());
								
									
								}
							}
					      
					
						
					}else if(game.getGameSystemDataHolder().getDragItemGroup().contains("feed")){
						int length = ranchAnimalEventCounts.length;
						String countNum ="";
				
							for(int i =0;i < length;i++){
								if(ranchAnimalEventCounts[i] != 0){
									
									countNum = Integer.toString(i+1);
							        // With six entries every index is below 10, so every label has
							        // two digits, from rawproduct-01 to rawproduct-06.
							        if(i<10){
							        	countNum = "0"+countNum;
							        }
									
									game.getDataTrackHelper().getDataTrackUtil().trackAnimalStart("rawproduct-"+countNum,ranchAnimalEventCounts[i], game.getDataTrackHelper().updateEventUserProperty());
								}
							}	
					}else if(game.getGameSystemDataHolder().getDragItemGroup().contains("tool")){
						int length = ranchAnimalEventCounts.length;
						String countNum ="";
				
							for(int i =0;i < length;i++){
								if(ranchAnimalEventCounts[i] != 0){
									
									countNum = Integer.toString(i+1);
							        if(i<10){
							        	countNum = "0"+countNum;
							        }
									
									// Drags in the tool group report the same counters as animal
									// collections.
									game.getDataTrackHelper().getDataTrackUtil().trackAnimalCollect("rawproduct-"+countNum,ranchAnimalEventCounts[i], game.getDataTrackHelper().updateEventUserProperty());
								}
							}
					}
				}
				return true;
			}
			
			@Override
			public boolean handleDrag(int screenX, int screenY) {

			// Each drag step goes to the slot panel when it is open, and otherwise applies the
			// current item to whatever lies under the finger.
			if(isSlotPanelOn){
				slotPanel.handleDrag(screenX,screenY);
			}else if(isToolPanelOn ){
				interactWithTool(game.getGameSystemDataHolder().getCurrentItemGraphicNo(), screenX, screenY);
                
			}
			return true;
			}
			
		}
		 
		addTouchHandler(new ComEventHandler());
	}
	

	/**
	 * Closes the shop, the production timer bar and the storage panel before this panel shows.
	 */
	private void closeOpponent(){
		game.getUiCreater().getShopMenu().close();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
	}
	
	/**
	 * Converts the UI touch to world coordinates and a grid row and column, then asks the caller
	 * alone whether it was hit. A construction site gets the interaction only when the hit object
	 * is the site itself, and the panel then closes. A ranch hit has its tools filtered instead.
	 */
	private void interactTouchUpCallback(int graphicNo,int screenX, int screenY){
	
		int[] worldXY = game.getGameSystemDataHolder().covertUiToWorld(screenX, screenY);
		rowAndColumn = converter.convertXYToRowColumnOfWorld(worldXY[0], worldXY[1]);
		
		TouchAble tempTouch = null;
		if(caller!= null){
			tempTouch = caller.detectTouch(worldXY[0], worldXY[1], rowAndColumn[0], rowAndColumn[1]);
		}
		
		if(tempTouch!=null){
		
			if(game.getGameSystemDataHolder().getCurrentDragItem() != null){
				
				if(callerType == CONSTRUCTIONSITE){
					if(tempTouch == caller){
						tempTouch.handleInteraction(worldXY[0], worldXY[1]);
						closePanel();
					}
				}else if(callerType == RANCH){

					if(caller != null &&caller instanceof Ranch){
					
					    Ranch temp = (Ranch)caller;
						temp.filterTool();
					}
				}
			}
		}
	}
	
	/**
	 * Chooses the world lookup first by tool graphic, then by caller type: the fruit collector
	 * looks for a tree with fruit, the honey collector for a beehive tree, a ranch caller for a
	 * ranch, and anything else for any object. Each drag step then dispatches on callerType.
	 */
	private void interactWithTool(int graphicNo,int screenX, int screenY){
	   
		int[] worldXY = game.getGameSystemDataHolder().covertUiToWorld(screenX, screenY);
		rowAndColumn = converter.convertXYToRowColumnOfWorld(worldXY[0], worldXY[1]);
		
		TouchAble tempTouch;
		WorldInterface tempWorld = game.getFarmWorldScreen().getCurrentWorld();
		
		
		 if(graphicNo == GameSetting.FRUIT_COLLECTOR){
			 tempTouch = tempWorld.getTouchedTreeWidthFruit(worldXY[0], worldXY[1], rowAndColumn[0], rowAndColumn[1]);
			
		}else if(graphicNo == GameSetting.HONEY_COLLECTOR){
			tempTouch = tempWorld.getTouchedBeehiveTree(worldXY[0],worldXY[1],rowAndColumn[0],rowAndColumn[1]);
			
		}else if(callerType == RANCH){
			tempTouch = tempWorld.getTouchedRanch(worldXY[0],worldXY[1],rowAndColumn[0],rowAndColumn[1]);
			
		}else{
			tempTouch = tempWorld.getTouchedObject(worldXY[0],worldXY[1],rowAndColumn[0],rowAndColumn[1]);
		}
		
		if(tempTouch!=null){
	            
	    if(game.getGameSystemDataHolder().getCurrentDragItem() != null){
		
			  // For a farm slot with a non-collector item, the first interaction must hit the
			  // caller slot itself. After that focus is on, and any touched slot is used while
			  // stock is above zero or the drag began at zero. For example, a drag that starts on
			  // a different slot does nothing until it reaches the caller.
			  if(callerType == FARMSLOT){	
				   if(graphicNo != GameSetting.CROP_COLLECTOR){
				    String itemId = game.getGameSystemDataHolder().getCurrentDragItem().get_item_id();
					if(!toolPanel.IsFocusOnOneItem() && tempTouch == caller){
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(itemId)>0||isZeroInitial){
				           tempTouch.handleInteraction(worldXY[0], worldXY[1]);
				           toolPanel.setIsfocusOnOneItem(true);
						}
						
						
					}else if(toolPanel.IsFocusOnOneItem()){
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(itemId)>0||isZeroInitial){
							tempTouch.handleInteraction(worldXY[0], worldXY[1]);
							
						}
					}
				 }else{
					// The crop collector works on any touched object. Focus turns on after the
					// first interaction that reports success.
					boolean isWork = tempTouch.handleInteraction(worldXY[0], worldXY[1]);
					if(!toolPanel.IsFocusOnOneItem() && isWork){
						toolPanel.setIsfocusOnOneItem(true);
					}
				}
			}else if(callerType == RANCH){
				String itemId = game.getGameSystemDataHolder().getCurrentDragItem().get_item_id();
				String dragGroup = game.getGameSystemDataHolder().getDragItemGroup();
				// Tools are applied regardless of stock, while items need stock or a zero start.
				if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(itemId)>0 || isZeroInitial || 
						"tool".equals(dragGroup)){
			    	
				    tempTouch.handleInteraction(worldXY[0], worldXY[1]);
					   
				} 
		
		   }else if(callerType == OTHER ){
			tempTouch.handleInteraction(worldXY[0], worldXY[1]);
		
	    }else if(callerType == FRUITTREE && graphicNo == GameSetting.FRUIT_COLLECTOR){
	    	tempTouch.handleInteraction(worldXY[0], worldXY[1]);
	    	
		}else if(callerType ==FISHZONE || callerType ==FISHWORLD_SPECIAL_MACHINE ){
			tempTouch.handleInteraction(worldXY[0], worldXY[1]);
			
	     }else if((callerType == OBSTACLE || callerType == FRUITTREE )&& tempTouch == caller){
	    	    if(tempTouch.handleInteraction(worldXY[0], worldXY[1])){
				   closePanel();
				   game.getGameSystemDataHolder().setIsDrawDragItem(false);
	    	    }
	     }
   		}
    	
      }
	}


	/**
	 * Fills slotPanelSize in place. The flag tells the slot panel whether the machine has any
	 * creation items.
	 */
	private void setSlotPanelSize(int itemNum){
	  
		slotPanel.getSlotPanelSize(slotPanelSize, machineSlotNum, itemNum > 0);
	}

	/**
	 * Sizing is capped at five tools, so a caller with seven tools gets the size of a five-tool
	 * panel.
	 */
	private void setToolPanelSize(){
		
		int toolNum = tools.length;
		if(toolNum >5){
			toolNum = 5;
		}
		toolPanelSize[0] = toolPanel.getBaseWidth(toolNum);
		toolPanelSize[1] = toolPanel.getBaseHeight(toolNum);
		
	}
	
	/**
	 * Subpanels get the parent origin plus this panel's offset poX/poY. Nothing moves while the
	 * panel is hidden.
	 */
	@Override
	public void changePosition(float newX, float newY) {
	
		if(this.isVisible()){
			if(isToolPanelOn){
				toolPanel.changePosition(poX+newX, poY+newY);
			}
			
	     	if(isSlotPanelOn){
	     		slotPanel.changePosition(poX+newX, poY+newY);
        	}	
		}
		
	}
	
	/**
	 * The caller is notified before its reference is dropped, and the combined button's handler
	 * state is reset whatever the caller was.
	 */
	public void closePanel(){
		
		this.isVisible = false;
		this.isToolPanelOn = false;
		this.isSlotPanelOn = false;
		
		if(caller != null){
			caller.setNeedDrawBase(false);
			caller.toolPanelCloseCallBack();
			caller = null;
		}
		
		CombinedButton.ComEventHandler.reset();
	}
	
	/**
	 * The slot panel is checked first and the tool panel only if the slot panel misses. When
	 * neither panel is on, the result is null. pointer and button are not used.
	 */
	@Override
	public TouchAble detectTouch(int screenX, int screenY, int pointer,
			int button) {
		
		
		TouchAble target = null;
		
		if(isSlotPanelOn){
			target = slotPanel.detectTouch(screenX, screenY, 0, 0);
		}
		
		if(isToolPanelOn && target ==null){
			target = toolPanel.detectTouch(screenX, screenY, 0, 0);
		}
		
		return target;
	}

	/**
	 * The slot panel is drawn first, so the tool panel is painted over it where they overlap.
	 */
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		
		if(isSlotPanelOn){
			slotPanel.draw(batch, parentAlpha);
		}
		
		if(isToolPanelOn){
			toolPanel.draw(batch, parentAlpha);
		}
		
	}

	/**
	 * The returned value is the viewport left edge recorded by the last positioning open.
	 */
	@Override
	public float getParentX_local() {
	
		return screenLeftX;
	}

	@Override
	public float getParentY_local() {
		return screenBottomY;
	}
	
	public SlotPanel getSlotPanel(){
		return slotPanel;
	}
	
	public ToolPanel getToolPanel(){
		return toolPanel;
	}
	
	 /**
	  * The step is world units per frame: delta times 500, scaled by the world-to-UI viewport
	  * ratio. For example, with a world viewport twice the UI width and delta 0.02, the step is
	  * 0.02 * 500 * 2 = 20. A positive diffX moves the camera by -20, a negative or zero one by
	  * +20, and the UI stage is repositioned to the camera after each step so it stays aligned.
	  */
	 public void moveCamera(float delta){
	    
		   int workCameraSpeed;
	       workCameraSpeed = (int)(delta*cameraMoveSpeed*(GameSetting.worldViewportWidth * 1.0f/GameSetting.uiViewportWidth));

	       if(valueX > 0){
	    	   valueX  -= workCameraSpeed;
	    	if(diffX>0){
	    	   ((FarmWorldScreen) game.getScreen()).cameraTranslate(-workCameraSpeed,0);
	    	   game.getUiCreater().getUi().changePosition(uiStageCamera.position.x,uiStageCamera.position.y);
	    	}else{
		       ((FarmWorldScreen) game.getScreen()).cameraTranslate(workCameraSpeed,0);
		       game.getUiCreater().getUi().changePosition(uiStageCamera.position.x,uiStageCamera.position.y);
	    	}
	       }
	       
	       if(valueY > 0){
	    	  valueY -= workCameraSpeed;
	    	  if(diffY>0){
	    		  ((FarmWorldScreen) game.getScreen()).cameraTranslate(0,-workCameraSpeed);
	    		  game.getUiCreater().getUi().changePosition(uiStageCamera.position.x,uiStageCamera.position.y);
	    	  }else{
	    	     ((FarmWorldScreen) game.getScreen()).cameraTranslate(0,workCameraSpeed);
	    	    game.getUiCreater().getUi().changePosition(uiStageCamera.position.x,uiStageCamera.position.y);
	    	  }
           }
	 }
	
	/**
	 * Notifies the previous caller, then opens both subpanels and takes the tools, creation list
	 * and capacity from the machine. callerType is left as it was.
	 */
	public void openProductionPanel(BasicMachine caller){
		
		if(this.caller != null){
			this.caller.setNeedDrawBase(false);
			this.caller.toolPanelCloseCallBack();
		}
		this.caller = caller;
		this.isVisible = true;
		this.isToolPanelOn = true;
		this.isSlotPanelOn = true;
		
		closeOpponent();
		    
	    tools = caller.getTools();
	    int toolNum = tools.length;
	    creationItemList = caller.getCreationItemList();
	    machineSlotNum = caller.get_capacity();
	    
	    uiStageCamera = game.getFarmWorldScreen().getUiStage().getCamera();
	    // The tool-panel corner and the slot-panel corner both start from the machine's tool pivot
	    // shifted 150 world units right, converted to UI coordinates.
	    toolPanelRightBottomPoints[0] = game.getGameSystemDataHolder().convertWorldToUi(caller.getToolPivotPointX(toolNum)+150, caller.getToolPivotPointY(toolNum))[0] ;
	    toolPanelRightBottomPoints[1] = game.getGameSystemDataHolder().convertWorldToUi(caller.getToolPivotPointX(toolNum)+150, caller.getToolPivotPointY(toolNum))[1];
	    
	
	    slotPanelLeftTopPoints[0] = game.getGameSystemDataHolder().convertWorldToUi(caller.getToolPivotPointX(toolNum)+150, caller.getToolPivotPointY(toolNum))[0];
	    slotPanelLeftTopPoints[1] = game.getGameSystemDataHolder().convertWorldToUi(caller.getToolPivotPointX(toolNum)+150, caller.getToolPivotPointY(toolNum))[1] ;
	    // The slot panel starts 150 UI units left of the tool corner, or 70 units left with two
	    // tools or five or more.
	    slotPanelLeftTopPoints[0] -= 150;
	    
	      if(toolNum==2||toolNum>=5){
	    	  slotPanelLeftTopPoints[0] +=80;
	      }
	    
	    // Both corners move left and up by 200 scaled by the inverse zoom ratio, keeping the gap
	    // between them the same at any zoom.
	    toolPanelRightBottomPoints[0] -= game.getFarmWorldScreen().getInverseZoomRatio()*200;
	    toolPanelRightBottomPoints[1] += game.getFarmWorldScreen().getInverseZoomRatio()*200;
	    
	    slotPanelLeftTopPoints[0] -= game.getFarmWorldScreen().getInverseZoomRatio()*200;
	    slotPanelLeftTopPoints[1] += game.getFarmWorldScreen().getInverseZoomRatio()*200;
		 
	    setToolPanelSize();
		setSlotPanelSize(creationItemList.size());
		 
		 // The combined box starts at the tool panel's left edge and the slot panel's bottom. Its
		 // size adds both panel sizes plus the gaps between the two corners.
		 panelLeftBottomPoints[0] = toolPanelRightBottomPoints[0] - toolPanelSize[0];
		 panelLeftBottomPoints[1] = slotPanelLeftTopPoints[1]  - slotPanelSize[1];
		
		 
		 panelSize[0] = toolPanelSize[0] + slotPanelSize[0] + (slotPanelLeftTopPoints[0]-toolPanelRightBottomPoints[0]);
		 panelSize[1] = toolPanelSize[1] + slotPanelSize[1] + (toolPanelRightBottomPoints[1]-slotPanelLeftTopPoints[1]);
		
		// For screen type 1, overflow beyond the viewport is taken out of the slot corner. For
		// example, a viewport 800 wide and a panel 900 wide give differentX of -100, so the slot
		// corner moves 100 left and the width becomes 800. The box is then recomputed.
		if(GameSetting.screenType == 1){
			 int differentX  = GameSetting.uiViewportWidth - panelSize[0];
			 int differentY = GameSetting.uiViewportHeight - panelSize[1];
			  if(differentX<0){
				  slotPanelLeftTopPoints[0] += differentX;
			  }
			  
			  if(differentY<0){
				  slotPanelLeftTopPoints[1] -= differentY;
			  }
			  
			  if(differentX<0||differentY<0){
					 
				   	 panelLeftBottomPoints[0] = toolPanelRightBottomPoints[0] - toolPanelSize[0];
					 panelLeftBottomPoints[1] = slotPanelLeftTopPoints[1]  - slotPanelSize[1];
					
					 
					 panelSize[0] = toolPanelSize[0] + slotPanelSize[0] + (slotPanelLeftTopPoints[0]-toolPanelRightBottomPoints[0]);
					 panelSize[1] = toolPanelSize[1] + slotPanelSize[1] + (toolPanelRightBottomPoints[1]-slotPanelLeftTopPoints[1]);
			  }
		}
		 
	    screenLeftX = game.getUiCreater().getUi().getXReferStage();
	   screenRightX = screenLeftX + GameSetting.uiViewportWidth;
	   screenBottomY = game.getUiCreater().getUi().getYReferStage();
	    screenTopY = screenBottomY + GameSetting.uiViewportHeight;

	    diffX = 0;
	    diffY = 0;
	    
	    // The left overflow takes priority over the right. For example, with screenLeftX 100 and
	    // the panel's left edge at 70, diffX is 30 and the panel moves 30 right; valueX becomes 30
	    // times the world-to-UI width ratio, so the camera follows by the same visual amount.
	    if(panelLeftBottomPoints[0]<screenLeftX){
	    	 diffX =  screenLeftX - panelLeftBottomPoints[0] ;
	    }else if(panelLeftBottomPoints[0]+panelSize[0]>screenRightX){
	    	 diffX = screenRightX - (panelLeftBottomPoints[0]+panelSize[0]);
	    }
	    
	    if(panelLeftBottomPoints[1]<screenBottomY){
	    	 diffY =  screenBottomY - panelLeftBottomPoints[1] ;
	    }else if(panelLeftBottomPoints[1] + panelSize[1]>screenTopY){
	    	 diffY = screenTopY - (panelLeftBottomPoints[1] + panelSize[1]);
	    }
	    
	    valueX = (int)(Math.abs(diffX)* ( (GameSetting.worldViewportWidth * 1.0f)/GameSetting.uiViewportWidth));
	    valueY = (int)(Math.abs(diffY)*((GameSetting.worldViewportHeight * 1.0f)/ GameSetting.uiViewportHeight));
	    
	    panelLeftBottomPoints[0] += diffX;
	    panelLeftBottomPoints[1] += diffY;
	    
	    // The offset is stored relative to the stage origin, and changePosition adds the origin
	    // back.
	    this.poX = panelLeftBottomPoints[0] - screenLeftX;
	    this.poY = panelLeftBottomPoints[1] - screenBottomY;
	    
	  
	    // The tool panel sits at local x 0, above the slot panel by the slot height plus the
	    // vertical gap. The slot panel sits at local y 0, right of the tool width plus the
	    // horizontal gap.
	    toolPanel.setToolPanel(tools, 0, slotPanelSize[1]+toolPanelRightBottomPoints[1]-slotPanelLeftTopPoints[1], toolPanelSize[0], toolPanelSize[1],caller);
		 slotPanel.setSlotPanel(toolPanelSize[0]+ (slotPanelLeftTopPoints[0]-toolPanelRightBottomPoints[0]),0 , slotPanelSize, caller);
		changePosition(game.getUiCreater().getUi().getXReferStage(), game.getUiCreater().getUi().getYReferStage());
		
		
	}
	
	/**
	 * The fishing zone is not kept as caller, so closePanel has nothing to notify. The panel goes
	 * to the given world point in UI coordinates without the on-screen fit or a camera scroll, and
	 * changePosition(0, 0) makes poX/poY act as absolute UI positions.
	 */
	public void openToolPanel(FishZone caller,UiObject [] tools,int x, int y){

		if(this.caller != null){
			this.caller.setNeedDrawBase(false);
			this.caller.toolPanelCloseCallBack();
			this.caller = null;
		}
		this.callerType = FISHZONE;
		this.isVisible = true;
		this.isToolPanelOn = true;
		this.isSlotPanelOn = false;
		
		closeOpponent();
		this.tools = tools;
		setToolPanelSize();
		
		int [] uiXY = game.getGameSystemDataHolder().convertWorldToUi(x , y);


		poX = uiXY[0];
		poY = uiXY[1];
		
		toolPanel.setToolPanel(tools, 0, 0, toolPanelSize[0], toolPanelSize[1],this.caller);
		changePosition(0, 0);
		
		
		
	}
	
	/**
	 * moveCamera runs even after the panel closes, so a scroll already under way finishes.
	 */
	@Override
	public void update(float delta) {
		
		  if(isToolPanelOn){
			  toolPanel.update(delta);
		  }
		  
		  if(isSlotPanelOn){
			  slotPanel.update(delta);
		  }
		
	   moveCamera(delta);
	}
	
	/**
	 * The first matching test wins. FarmSlot and Mine are matched by exact class, so their
	 * subclasses fall through to the later instanceof tests. Only a farm slot is asked to draw its
	 * base.
	 */
	public void openToolPanel(WorldObject caller,UiObject [] tools){
		
		if(this.caller != null){
			this.caller.setNeedDrawBase(false);
			this.caller.toolPanelCloseCallBack();
		}
		this.caller = caller;
		
		if(caller.getClass() == FarmSlot.class){
			callerType = FARMSLOT;
			caller.setNeedDrawBase(true);
		}else if(caller instanceof ObstacleThing ||caller.getClass() == Mine.class || caller instanceof PetHouse){
			callerType = OBSTACLE;
		}else if(caller instanceof Ranch){
			callerType = RANCH;
		}else if(caller instanceof FruitTree){
			callerType = FRUITTREE;
		}else if(caller instanceof FishWorldSpecialMachine){
			callerType = FISHWORLD_SPECIAL_MACHINE;
		}else if(caller instanceof ConstructionSite){
			callerType = CONSTRUCTIONSITE;
		}else{
			callerType = OTHER;
		}
		
		this.isVisible = true;
		this.isToolPanelOn = true;
		this.isSlotPanelOn = false;
		
		closeOpponent();
		
		uiStageCamera = game.getFarmWorldScreen().getUiStage().getCamera();
		// The pivot is converted twice, once for each coordinate.
		toolPanelRightBottomPoints[0] = game.getGameSystemDataHolder().convertWorldToUi(caller.getToolPivotPoint()[0] , caller.getToolPivotPoint()[1])[0];
		toolPanelRightBottomPoints[1] = game.getGameSystemDataHolder().convertWorldToUi(caller.getToolPivotPoint()[0] , caller.getToolPivotPoint()[1])[1];
	
		//Adjust the toolPanel position by the number of tools
		if(tools.length<=1) {
			toolPanelRightBottomPoints[0] +=toolPanelXYOffset[0][0];
			toolPanelRightBottomPoints[1] +=toolPanelXYOffset[0][1];
		}else if(tools.length<=2){
			toolPanelRightBottomPoints[0] +=toolPanelXYOffset[1][0];
			toolPanelRightBottomPoints[1] +=toolPanelXYOffset[1][1];
			
		}else if(tools.length<=3){
			toolPanelRightBottomPoints[0] +=toolPanelXYOffset[2][0];
			toolPanelRightBottomPoints[1] +=toolPanelXYOffset[2][1];
			
		}else if(tools.length<=4){
			toolPanelRightBottomPoints[0] +=toolPanelXYOffset[3][0];
			toolPanelRightBottomPoints[1] +=toolPanelXYOffset[3][1];
			
		}else{
			toolPanelRightBottomPoints[0] +=toolPanelXYOffset[4][0];
			toolPanelRightBottomPoints[1] +=toolPanelXYOffset[4][1];
			
		}
		this.tools = tools;
		setToolPanelSize();
		
		 // The tool corner's y is used as the panel's bottom, and the panel size equals the tool
		 // panel size because no slot panel shows.
		 panelLeftBottomPoints[0] = toolPanelRightBottomPoints[0] - toolPanelSize[0];
		 panelLeftBottomPoints[1] = toolPanelRightBottomPoints[1];
		 
		//Set toolPanel size to become final panel size
		panelSize[0] = toolPanelSize[0];
		panelSize[1] = toolPanelSize[1];
	
		
		 screenLeftX = game.getUiCreater().getUi().getXReferStage();
		 screenRightX = screenLeftX + GameSetting.uiViewportWidth;
		 screenBottomY = game.getUiCreater().getUi().getYReferStage();
		 screenTopY = screenBottomY + GameSetting.uiViewportHeight;

		 diffX = 0;
		 diffY = 0;
		    
		    if(panelLeftBottomPoints[0]<screenLeftX){
		    	 diffX =  screenLeftX - panelLeftBottomPoints[0] ;
		    }else if(panelLeftBottomPoints[0]+panelSize[0]>screenRightX){
		    	 diffX = screenRightX - (panelLeftBottomPoints[0]+panelSize[0]);
		    }
		    
		    if(panelLeftBottomPoints[1]<screenBottomY){
		    	 diffY =  screenBottomY - panelLeftBottomPoints[1] ;
		    }else if(panelLeftBottomPoints[1] + panelSize[1]>screenTopY){
		    	 diffY = screenTopY - (panelLeftBottomPoints[1] + panelSize[1]);
		    }
		    
		    valueX = (int)(Math.abs(diffX)* ( (GameSetting.worldViewportWidth * 1.0f)/GameSetting.uiViewportWidth));
		    valueY = (int)(Math.abs(diffY)*((GameSetting.worldViewportHeight * 1.0f)/ GameSetting.uiViewportHeight));
		    
		    panelLeftBottomPoints[0] += diffX;
		    panelLeftBottomPoints[1] += diffY;
		    
		    this.poX = panelLeftBottomPoints[0] - screenLeftX;
		    this.poY = panelLeftBottomPoints[1] - screenBottomY;
	
		// panelSize equals toolPanelSize here, so the tool panel fills the whole local box from
		// 0,0.
		toolPanel.setToolPanel(tools, 0, 0, panelSize[0], panelSize[1],caller);
		changePosition(game.getUiCreater().getUi().getXReferStage(), game.getUiCreater().getUi().getYReferStage());
	}
	
}
