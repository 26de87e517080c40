/*
 * Shows a full-screen popup for the diamonds and optional tool earned from a diamond mine, then
 * hands out those rewards when it closes. openWithData stores the amounts and the mine, resets the
 * spine animation and the timer, and hides the reward items. act advances that shared timer, spins
 * the glow, and reveals the items after 0.9 s. A tap after 1.1 s closes the gray layer and the
 * menu. close credits the tool, starts the reward tweens and calls back into the mine, so
 * openWithData must run before close.
 */
package zenlavia.com.playday.uiObject.menu.specificMenu;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.AutoMoveItem;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.GeneralMenu;
import zenlavia.com.playday.uiObject.menu.Panel;

public class DiamondMineCollectMenu extends GeneralMenu {

	/**
	 * Diamond and tool icons are taken from the item pool once and reused on every opening;
	 * openWithData only relabels, repositions or regraphics them.
	 */
	private AutoMoveItem diamondItem;
	private AutoMoveItem toolItem;

	private UISpineGraphic diamondPopupSpine;
	private GraphicItem glowItem;

	/**
	 * Seconds since openWithData; act advances it and the touch handler reads it.
	 */
	private float time;

	/**
	 * Set only by openWithData and dereferenced in close.
	 */
	private DiamondMine caller;

	private int diamondNum;
	private int toolNum;
	/**
	 * A null toolId means the reward has no tool; openWithData then forces toolNum to 0.
	 */
	private String toolId;

	public DiamondMineCollectMenu(FarmGame game, int x,int y) {
		super(game,x,y);

		setSize(GameSetting.uiViewportWidth, GameSetting.uiViewportHeight);//menu size always fits the viewport
		setOrigin(getWidth()*0.5f, getHeight()*0.5f);
		setScaleFitScreen(getWidth(),getHeight());
		makeItCenterToScreen(getWidth(),getHeight());

		backgroundPanel = new Panel(this, (int)getWidth(), (int)getHeight());
		setupPanel(backgroundPanel);
		addActor(backgroundPanel);
		
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				// 1.1 s is just past the 0.9 s reveal in act, so a tap cannot dismiss the popup
				// before the rewards have appeared; returning false leaves an early tap unhandled.
				if(time>1.1f){
					// when popup already finished
					game.getUiCreater().getGrayLayer().close();
					// Calling close only while the menu is visible ties the reward grant in close
					// to a shown menu.
					if(DiamondMineCollectMenu.this.isVisible()){
						DiamondMineCollectMenu.this.close();
					}

					return true;
				}
				return false;
			}

			@Override
			public boolean handleDrag(int touchX, int touchY) {
				// Every drag is reported as handled by this menu.
				return true;
			}
		});

	}	

	private void setupPanel(Panel panel){


		// diamond spine
		SkeletonData diaSkFile = game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.DIA_COLLECT_POPUP);
		com.esotericsoftware.spine.Animation[] diaCollectRegions = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.DIA_COLLECT_POPUP);
		diamondPopupSpine	= new UISpineGraphic(new Skeleton(diaSkFile),diaCollectRegions, new SkeletonRenderer());

		diamondPopupSpine.setIsPreMultuplyAlpha(true);

		UIGraphicPartObject diamondPopup 	= new UIGraphicPartObject(game,0,0);
		diamondPopup.setupGraphic(diamondPopupSpine);
		// The popup spine is anchored at the panel centre.
		diamondPopup.setPosition((panel.getWidth()*0.5f),(panel.getHeight()*0.5f),0,0);
		panel.addUiObject(diamondPopup);

		// glow item
		glowItem	= new GraphicItem(game,0,0);
		glowItem.setupGraphic(game.getGraphicManager().getAltas(68).createSprite("glow"));
		glowItem.setSize(593,579);
		glowItem.setPosition(UIUtil.getCenterX(glowItem.getWidth(),this.getWidth()),UIUtil.getCenterY(glowItem.getHeight(),this.getHeight())-80,0,0);
		// The origin (296, 289) is about half of the 593x579 size, so the rotation in act spins
		// the glow around its own centre.
		glowItem.getGraphic().setOrigin(296f, 289f);
		panel.addUiObject(glowItem);


		// tool item
		toolItem	= game.getItemPool().getAutoMoveItem(3619,0,0,"supply-01-a");
		toolItem.setLabel("+1");
		toolItem.setupGraphic(game.getGraphicManager().getItemGraphic("supply-01-a"));
		// The tool sits 85 px left of centre and the diamond 85 px right, both 80 px below centre;
		// openWithData re-centres the diamond when there is no tool.
		toolItem.setPosition(UIUtil.getCenterX(toolItem.getWidth(),this.getWidth())-85,UIUtil.getCenterY(toolItem.getHeight(),this.getHeight())-80,0,0);
		panel.addUiObject(toolItem);

		// diamond item
		diamondItem	= game.getItemPool().getAutoMoveItem(3502,0,0,"premium-coin");
		diamondItem.setLabel("+5");
		diamondItem.setupGraphic(game.getGraphicManager().getItemGraphic("premium-coin"));
		diamondItem.setPosition(UIUtil.getCenterX(diamondItem.getWidth(),this.getWidth())+85,UIUtil.getCenterY(diamondItem.getHeight(),this.getHeight())-80,0,0);
		panel.addUiObject(diamondItem);
	}

	@Override
	public void act(float delta){
		super.act(delta);

		// 150 degrees per second: at 60 fps (delta about 0.0167) that is 2.5 degrees per frame,
		// and it runs even while the glow is hidden.
		glowItem.getGraphic().rotate(150 * delta);

		time+=delta;
		// The glow's visibility doubles as a once-only flag, because after the first reveal this
		// condition stays false until openWithData hides it again.
		if(!glowItem.isVisible()&&time>0.9f){
			// delayed appearance
			glowItem.setIsVisible(true);
			diamondItem.setIsVisible(true);
			if(toolNum>0) toolItem.setIsVisible(true);
		}

	}

	@Override
	public void close(){
		super.close();
		// Adding the menu's screen reference offsets turns panel coordinates into screen
		// coordinates, so the tween starts where the icon is drawn.
		int xPo =(int)(diamondItem.getPoX()+xReferScreen);
		int yPo =(int)(diamondItem.getPoY()+yReferScreen);
		game.getTweenEffectTool().addDiamondAnimationUI(xPo,yPo,diamondNum);
		// Zeroed after the tween is queued so the same amount is not handed out again.
		diamondNum =0;

		if(toolNum>0){
			int xTPo =(int)(toolItem.getPoX()+xReferScreen);
			int YTPo =(int)(toolItem.getPoY()+yReferScreen);
			// The tool amount is credited to the player here, before its fly-out animation starts.
			game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(toolId,toolNum,true);
			int toolGraIndex =game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(toolId);
			game.getTweenEffectTool().addProductionAnimationUI(toolGraIndex,xTPo,YTPo,toolId,toolNum);

			toolNum =0;
		}

		caller.openCorrectUnlockDiamondMenu();
	}

	public void openWithData(int diamondNum ,String toolId,int toolNum,DiamondMine caller){
		// The base open runs first; the state below then resets the popup for this reward.
		super.open();

		this.diamondNum = diamondNum ;
		this.toolId = toolId;
		this.toolNum = toolNum;
		this.caller = caller;
		diamondPopupSpine.setAnimation(0);
		diamondPopupSpine.setIsAnimationLoop(false);
		// Resetting the timer restarts both the 0.9 s reveal and the 1.1 s dismiss threshold.
		time = 0.0f;
		glowItem.setIsVisible(false);
		diamondItem.setIsVisible(false);
		// For example, diamondNum 5 gives the label "+5".
		diamondItem.setLabel("+"+diamondNum);
		// With no tool, toolNum is forced to 0, so act never reveals the tool and close skips the
		// tool grant.
		if(toolId==null){
			this.toolNum =0;
			toolItem.setIsVisible(false);

			//move diamondItem Back
			diamondItem.setPosition(UIUtil.getCenterX(diamondItem.getWidth(),this.getWidth()),UIUtil.getCenterY(diamondItem.getHeight(),this.getHeight())-80,0,0);

		}else{
			// The tool icon takes the graphic for toolId but stays hidden until act reveals it.
			toolItem.replaceGraphic(3620,toolId);
			toolItem.setIsVisible(false);

			//move diamondItem next
			diamondItem.setPosition(UIUtil.getCenterX(diamondItem.getWidth(),this.getWidth())+85,UIUtil.getCenterY(diamondItem.getHeight(),this.getHeight())-80,0,0);
		}
	}

}
