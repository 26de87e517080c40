/*
 * A mine world object: once the player reaches the unlock level and the mine is launched, dragging
 * a bomb, TNT or spade onto it uses up one of that item and fills its product list with randomly
 * chosen ores, and possibly a diamond. A tap routes by state. Below the unlock level it shows a
 * warning. When not launched it shows a paid construct dialog. When launched and empty it opens
 * the tool panel and arms exploFlag. Otherwise it harvests one product. exploFlag ties each
 * tool-panel opening to at most one payout, from either the drag interaction or the instant-buy
 * callback. Ore odds come from cumulative threshold tables, which are overwritten from game
 * parameters on the first payout.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.dialog.ConstructConfirmDialog;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.ProductItem;

public class Mine extends Machine{

	/**
	 * Player level needed to use the mine; below it, a tap only shows the unlock warning.
	 */
	public static int unlockLevel = 24;

	/**
	 * Cumulative thresholds per tool group: row 0 for bomb and any other tool, row 1 for TNT, row
	 * 2 for spade. Each row ends at 1, so a draw in [0,1) always maps to one of the three itemIds.
	 * Example: in row 0, a draw of 0.5 is not below 0.353 but is below 0.912, so it gives index 1.
	 */
	private final float groupOreAccPro [][]= {{0.353f,0.912f,1f},{0.640f,0.870f,1f},{0.618f,0.839f,1f}};// A,B,C
	/**
	 * Ore rolls per payout, by tool group: 2 for bomb, 3 for TNT and 4 for spade.
	 */
	private final int groupOreQuantity [] = {2,3,4};
	/**
	 * Makes giveOutProduct read the rate parameters into groupOreAccPro only once per mine
	 * instance.
	 */
	private boolean hasSetGameParameter =false;
	/**
	 * Ore ids, indexed by the slot picked from a groupOreAccPro row.
	 */
	private final String itemIds[]={"rawproduct-06","rawproduct-07","rawproduct-08"};
	private final String diamondId ="premium-coin";

	public static final int base []={2,2};


	/**
	 * Set when the tool panel opens on an empty launched mine, and cleared after a payout; no drop
	 * produces ore unless it is set.
	 */
	private boolean exploFlag=false;

	/**
	 * Selects the overlay sprite draw uses (graphicList[1] or [2]); only set_is_launched changes
	 * it.
	 */
	private int graphicType=1;//1:Close 2:Open




	/**
	 * Grid column offset, added to the map-version adjustment to place the mine rebuilt by the
	 * construct dialog; fix_r does the same for rows.
	 */
	public static final int fix_c =54;
	public static final int fix_r =40;

	public Mine(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game,rowNum, columnNum, firstPointX, firstPointY, false, false, 0, 0);
		
			world_object_model_id="productionbuilding-mine";
			tapOnSound=SoundManager.FarmSound.GENERAL_LOW;

			// graphicList must exist first, because the bounding box, storageGraphic and
			// sub-object positions are all derived from it.
			setupGraphic();
			boundingBox=new int[4];
			setupBoundingBox();
			storageGraphic=graphicList[0];
			updateSubObjectLocation();

			toolPanelXOffset=100;

			setupToolPivotPoints();
			final Mine self=this;
			this.addTouchHandler(new EventHandler() {
				@Override
				public boolean handleDrag(int X, int Y) {
					return handleMovementDrag(X, Y);
				}
				@Override
				public boolean handleTouchUp(int X, int Y) {
					changeColorUnderTouch(2);
					// When the touch-up ends a move of the object, the tap is consumed and no mine
					// logic runs.
					if(handleMovementTouchUp(X, Y))
						return true;
					if( game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()< unlockLevel)
					{	

						int displayPoint []= game.getGameSystemDataHolder().convertWorldToUi(Mine.this.locationPoints[0][0],  Mine.this.locationPoints[0][1]);
						game.getUiCreater().getTopLayer().showWarningMessage("unlock.mine", "",displayPoint[0],displayPoint[1] );
					}else
					{
						if(((Machine)self).isLaunched())
						{
							// An empty list opens the tools and arms exploFlag; otherwise each tap
							// harvests just the head product.
							if(productItemList.size()==0)
							{	
								game.getUiCreater().getProductCreationPanel().openToolPanel(self,getTools());
								exploFlag=true;
							}else
							{
								//get				
								touchProduct();
							}

						}else
						{
							showConstructConDialog();
						}
					}

					if(!isTouchAnimated)
					{
						isTouchAnimated=true;

						int targetLength= graphicList.length;

						// Every overlay sprite is animated, and only the base sprite
						// graphicList[0] gets the true flag; isTouchAnimated stops a new animation
						// from being stacked onto a running one.
						for(int i=1;i<targetLength;i++)
						{
							game.getTouchEffectTool().addGraphicAnimation(self, graphicList[i], 1, 0, false);
						}
						game.getTouchEffectTool().addGraphicAnimation(self, graphicList[0], 1, 0, true);

					}

					if(touchListener!=null)
					{					
						// The listener is one-shot: it is called once and then dropped.
						touchListener.callback();
						touchListener=null;
					}
					playTapOnSound();

					return true;
				}

				@Override
				public boolean handleTouchDown(int X, int Y) {


					changeColorUnderTouch(1);


					return true;
				}

				@Override
				public boolean handleInteraction(int X, int Y) {
					ItemThing itemInfo=game.getGameSystemDataHolder().getCurrentDragItem();

					// Only bomb, TNT and spade drops are handled; any other dragged item is
					// ignored but still reported as handled.
					if(itemInfo.getGraphicNo()==GameSetting.SUPPLY_BOMB||itemInfo.getGraphicNo()==GameSetting.SUPPLY_TNT||itemInfo.getGraphicNo()==GameSetting.SUPPLY_SPADE)
					{
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(itemInfo.get_item_id())>0)
						{	
							// Having the item in stock pays out only while exploFlag is armed, so
							// repeated drops after one payout do nothing.
							if(exploFlag)
							{
								giveOutProduct(itemInfo.get_item_id(),game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemInfo.get_item_id()));
							exploFlag=false;
							}

						}else if(exploFlag)
						{
							// With no stock, the instant-buy dialog opens while exploFlag is
							// armed, and its callback checks and clears exploFlag.
							showInstantDialog(game,self,itemInfo.get_item_id());
						}	
					}
					return true;
				}
			});



		}

		/**
		 * Plays the fly-out and particle effects, maps the tool's graphic number to a group, takes
		 * one of the tool from the player, rolls groupOreQuantity ores plus a possible diamond
		 * into the product list, and then advances the game manager's diamond pointer for that
		 * group and records the mine action.
		 */
		private void giveOutProduct(String itemId,int graphicNo)
		{

			int displayPoint []= game.getGameSystemDataHolder().convertWorldToUi(this.locationPoints[0][0], this.locationPoints[0][1]);
			game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemId), 1, displayPoint[0], displayPoint[1], 0, -150, 1.5f, itemId, "-1",0);

			ParticleEffectPool.PooledEffect effect=game.getGraphicManager().getParticleEffect(1);
			if(effect!=null)
			{		
				effect.setPosition(this.locationPoints[1][0],this.locationPoints[0][1]);
				game.getTweenEffectTool().addWorldParticleEffect(effect);
			}

			// Group 0 is the default, so a bomb, or any graphic that is neither TNT nor spade,
			// uses row 0.
			int rsourceGroup=0;

			if(graphicNo==GameSetting.SUPPLY_TNT)
			{
				rsourceGroup=1;
			}else if(graphicNo==GameSetting.SUPPLY_SPADE)
			{
				rsourceGroup=2;
			}

			game.getActionHandler().setActionDebugData(true,itemId,false);
			game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(itemId,-1,false);
			game.getActionHandler().setActionDebugData(false,itemId,false);

			if(!hasSetGameParameter)
			{
				hasSetGameParameter=true;

				groupOreAccPro[0][0]=game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_A_1.getAsFloat();
				// Each second threshold is the sum of the first two rates, which makes the row
				// cumulative; for example, rates 0.3 and 0.5 give thresholds 0.3, 0.8 and 1.
				groupOreAccPro[0][1]=game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_A_2.getAsFloat()+groupOreAccPro[0][0];

				groupOreAccPro[0][2]=1;

				groupOreAccPro[1][0]=game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_B_1.getAsFloat();
				groupOreAccPro[1][1]=game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_B_2.getAsFloat()+groupOreAccPro[1][0];

				groupOreAccPro[1][2]=1;

				groupOreAccPro[2][0]=game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_C_1.getAsFloat();
				groupOreAccPro[2][1]=game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_C_2.getAsFloat()+groupOreAccPro[2][0];

				groupOreAccPro[2][2]=1;

			}



			int k=0;
			int index=0;
			float random;
			// A do-while, so it always rolls at least once. Each roll gets a fresh production id
			// built from the user id and a short unique id, and that id is recorded with the
			// action handler before the item joins the list.
			do{
				random=(float) Math.random();
				if(random<groupOreAccPro[rsourceGroup][0])
					{
					index=0;
					}
					else if(random<groupOreAccPro[rsourceGroup][1])
					{
						index=1;
					}else
					{
						index=2;
					}

				String productionId = GameSetting.user_id+GeneralTool.getShortUniqueId();
				
				game.getActionHandler().addMineProductData(productionId,sub_class, this.get_world_object_id(),this.itemIds[index], game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());
				
				setProduct(this.itemIds[index],productionId );
				
				k++;
			}while(k<groupOreQuantity[rsourceGroup]);

			// The diamond check runs before the group pointer is advanced below, so it sees the
			// pointer value for this payout.
			if(game.getGameManager().hasDiamond(rsourceGroup))
			{
				String productionId = GameSetting.user_id+GeneralTool.getShortUniqueId();
				
				game.getActionHandler().addMineProductData(productionId,sub_class, this.get_world_object_id(),this.diamondId, game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());
				
				setProduct(this.diamondId,productionId );
			}


			game.getGameManager().incresseMineGroupPointer(rsourceGroup);

			game.getActionHandler().insertMineProduceAction(itemId);

		}

		/**
		 * Builds one pooled ProductItem and pushes it onto the head of productItemList, so
		 * touchProduct harvests the newest item first.
		 */
		private void setProduct(String targetId,String productionId )
		{
			productNumPerProduction=1;

			int count=productItemList.size();
			// The display slot is the current count mod 9. The size shrinks with the slot as (12 -
			// index) / 12 of productSize; for example, slot 3 gives 9/12, which is 75%.
			int index=count%9;

			if(index>=9)
				index=8;

			ProductItem product=game.getItemPool().getProductItem( game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(targetId), 0, 0, targetId);
			product.setPosition(productLocation[index][0], productLocation[index][1],this.storageGraphic.getX(),this.storageGraphic.getY());
			product.setLoopShake(true);
			product.set_production_id(productionId);
			int movey=(int)(((12-index)/12f)*productSize);

			product.setSize(movey, movey);

			// The shining shadow goes only on an item added to an empty list; touchProduct removes
			// it when the last item is taken.
			if(productItemList.size()==0)
				product.setShiningShadow(shiningShadow);


			// Each item of itemIds[1] adds productNumPerProduction, set to 1 above, to that
			// achievement.
			if(targetId.equals(itemIds[1]))
			{
				game.getAchievementHelper().addAchievementCount("achievement-20", productNumPerProduction,true);
			}

			productItemList.addFirst(product);
		}

		private void showConstructConDialog()
		{		
			// The cost is the world info price for this model at level 1, and the confirm handler
			// reads it.
			int reqCoin=game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(this.world_object_model_id, 1);  

			ConstructConfirmDialog confirmDialog=game.getUiCreater().getConstructConfirmDialog();
			confirmDialog.setTitle(game.getResourceBundleHandler().getString("ui.mine.unlockTitle"));
			confirmDialog.setCoin(reqCoin);
			confirmDialog.setMessage(game.getResourceBundleHandler().getString("ui.mine.unlockDescription"));

			final LabelButton confirmButton=confirmDialog.getConfirmButton();

			confirmButton.addTouchHandler(new EventHandler() {
				@Override
				public boolean handleTouchUp(int X, int Y) {
					// The handler acts only if the touch ended while the button was still in its
					// touched-in state; either way, the button is reset to touched-out afterwards.
					if(confirmButton.getState()==TransUiObjectHolder.TOUCHIN_STATE)
					{
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughMoney(reqCoin))
						{	
							// The unopened mine is removed, and a new object of graphic type 62 is
							// set up at the adjusted cell and given object data there, in that
							// order.
							game.getWorldCreater().removeNonOpenMine();

							int tag_c=game.getMapVersionControl().getNonUserWorldObjectAdjustC()+Mine.fix_c;
							int tag_r=game.getMapVersionControl().getNonUserWorldObjectAdjustR()+Mine.fix_r;
							
							Mine mine=(Mine) game.getObjectSetupHelper().setupDeadTypeObject(62, tag_r, tag_c,false, false, true);
							game.getDragShopProductHelper().setupObjectData(mine,tag_r, tag_c);
							
							game.getUiCreater().getGrayLayer().close();
							game.getDataTrackHelper().getDataTrackUtil().trackUnlockMine(game.getDataTrackHelper().updateEventUserProperty());
						}else
						{
							// When the player lacks the coins, the money menu opens instead and
							// the dialog is left as it is.
							game.getUiCreater().getMoneyMenu().open();
						}
					}
					confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return  true;
				}
				@Override
				public boolean handleTouchDown(int X, int Y) {
					confirmButton.defaultHandleTouchDown(X, Y);
					return true;
				}
				@Override
				public boolean handleDrag(int X, int Y) {
					confirmButton.defaultHandleDrag(X, Y);
					return true;
				}
			});

			confirmDialog.addConfirmButton(confirmButton);
			confirmDialog.addCancelButton(confirmDialog.getCancelButton());
			confirmDialog.open();
		}

		private void showInstantDialog(FarmGame game,final Mine mine,final String itemId)
		{

			UIUtil.openInstantByDialog(game, itemId, 1 , new UIUtil.InstantDialogCallback() {	
		
				@Override
				public void callback() {
					// exploFlag is checked again, because it may have been cleared between opening
					// the dialog and buying.
					if(exploFlag)
					{
						giveOutProduct(itemId,game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemId));
						exploFlag=false;
					}
				}
			});	
		}

		@Override
		public TouchAble detectTouch(int X, int Y, int tempCoorC, int tempCoorR) {	
			// A touch hits the mine when it falls on the base sprite, or when the touched grid
			// cell belongs to this object.
			if(testGraphicTouch(graphicList[0],X, Y))
				return this;
			else
			{
				if(game.getWorldCreater().getWorld().getWorldBase()[tempCoorC][tempCoorR].getWorldObject()==this)
					return this;
				else
					return null;
			}

		}

		@Override
		public void draw(Batch spriteBatch,float stateTime) {

				// Type 1 draws the base with overlay 1; any other value draws the base with
				// overlay 2.
				if(this.graphicType==1)
				{
						graphicList[0].draw(spriteBatch);
						graphicList[1].draw(spriteBatch);
					
				}else
				{
						graphicList[0].draw(spriteBatch);
						graphicList[2].draw(spriteBatch);

				}

			
		}

		@Override
		public UiObject [] getTools() {
			return game.getGameSystemDataHolder().getWorldInforHolder().getMineCaveToolList();
		}

		@Override
		protected void setGraphicPosition() {
			game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0], locationPoints[0][1],graphicList, pointXYDiffList);
		}

		@Override
		public void set_is_launched(int is_launched) {

			this.is_launched = is_launched;
			// A launched mine switches to the open graphic and registers as a machine, and also as
			// an own machine when the current world is the player's own. Any other value shows the
			// closed graphic.
			if (this.is_launched == 1) {
				
				graphicType=2;
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine(this);

				if (game.getMessageHandler().isOwnWorld())
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine(this);
				
			}else
				graphicType=1;

		}
		@Override
		protected void setupGraphic() {	
					// Type 62 is the same object type the construct dialog creates.
					graphicList=game.getObjectGraphicSetupHelper().setupGraphic(62, pointXYDiffList);
					setGraphicPosition();
		}

		@Override
		public void touchProduct() {
			PlayerInformationHolder playerInformationHolder=game.getGameSystemDataHolder().getPlayerInformationHolder();

			// Storage is checked for the head item. When storage is full, the tools reopen with a
			// warning and the product stays in the list.
			boolean isFull=playerInformationHolder.isStorageFull(productItemList.getFirst().get_item_id(), this.productNumPerProduction);

			if(isFull)
			{
				game.getUiCreater().getProductCreationPanel().openToolPanel(this,getTools());

				game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
				return;
			}

			ProductItem item=productItemList.getFirst();

			if(productItemList.size()==1)
			{
				item.setShiningShadow(null);
			}

			productItemList.removeFirst();

			game.getItemPool().recycleProductItem(item);

			// Graphic number 3502 takes the branch marked Diamond below; every other item gives
			// experience, is added to storage and may show particles.
			if(item.getGraphicNo()!=3502)
			{
				game.getActionHandler().setActionDebugData(true, item.get_item_id(), true);

				//get exp				
				int targetX=(int)item.getGraphic().getX();
				int targetY=(int)item.getGraphic().getY();
				int exp=game.getGameSystemDataHolder().getWorldInforHolder().getExp(item.get_item_id());

				game.getUiCreater().getTopLayer().showFlashLight(targetX,targetY);
				game.getTweenEffectTool().addProductExpAnimation(item.getGraphicNo(), targetX-85,targetY-85, item.get_item_id(), this.productNumPerProduction, exp);

				// Particles are throttled to at most one burst per second through
				// particleEffectTime.
				if(System.currentTimeMillis()>this.particleEffectTime)
				{
					this.particleEffectTime=System.currentTimeMillis()+1000;
					ParticleEffectPool.PooledEffect effect=game.getGraphicManager().getParticleEffect(0);
					if(effect!=null)
					{		
						effect.setPosition(item.getGraphic().getX()+84.5f,item.getGraphic().getY());
						game.getTweenEffectTool().addWorldParticleEffect(effect);
					}
					//other particleEffect
					effect=game.getGraphicManager().getParticleEffect(6);
					if(effect!=null)
					{		
						effect.setPosition(item.getGraphic().getX()+84.5f,item.getGraphic().getY());
						game.getTweenEffectTool().addWorldParticleEffect(effect);
					}
				}
				playerInformationHolder.addItemAmount(item.get_item_id(),1, true);	
				game.getActionHandler().setActionDebugData(false, item.get_item_id(), true);
			}else//Diamond
			{	
				game.getActionHandler().setActionDebugData_exten(true);		
				game.getTweenEffectTool().addDiamondAnimation((int)item.getGraphic().getX(), (int)item.getGraphic().getY()	,this.productNumPerProduction);
				game.getActionHandler().setActionDebugData_exten(false);
			}

			// The ore branch pushes particleEffectTime forward when it fires, so this check
			// normally passes only after the diamond branch.
			if(System.currentTimeMillis()>this.particleEffectTime)
			{
				this.particleEffectTime=System.currentTimeMillis()+1000;
				game.getTweenEffectTool().addUseDiamondEffect((int)(item.getGraphic().getX()+84.5f), (int)item.getGraphic().getY(), true);
			}

			// The harvest is recorded under the production id that was assigned when the item was
			// created.
			game.getActionHandler().insertHarvestAction(item.get_production_id(),this.get_world_object_id(),item.get_item_id());

		}


}
