/*
 * Shows one mastery upgrade tier as a card: a target image, a bonus icon with a percentage label,
 * and one star per tier level, drawn in gray while locked. reset fills the card for a machine and
 * bonus type and builds five text pieces. A touch down joins those pieces into a popup on the top
 * layer, and touch up cancels it. checkLock compares a machine level with the card's level, and
 * draw chooses the gray shader from the result.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import tool.EventHandler;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;

public class MasteryUpgradeInfo extends TransUiObjectHolder{

	private LabelWrapper bonusLabelWrap;
	private GraphicItem bounsImg,targetImg;
	/*
	 * image obj name
	 * bonus type
	 *    coin
	 *    exp
	 *    time
	 *    pcs
	 * tier
	 */
	private int level;
	private boolean isLock=true;
	/**
	 * Bonus type from the last reset. It starts null, so reset must run before the first touch
	 * down; reset also uses it to skip rebuilding the coin and exp graphics when the type repeats.
	 */
	private String currentTye=null;
	/**
	 * Popup pieces in order: head, machine name, middle, bonus amount, tail; reset fills them and
	 * the touch handler joins them with spaces.
	 */
	private String[] infoStr=new String[5];
	
	
	public MasteryUpgradeInfo(FarmGame game, int x, int y, int uiObjectSize,int width,int height,int level) {
		super(game, x, y, 6, width, height);
		
		this.level=level;
		
		setupHolder();
		
		setIsButton(true);
		setCanTransform(true);
		
		final MasteryUpgradeInfo info=this;
		
		addTouchHandler(new EventHandler() {
			public boolean handleTouchDown(int x, int y) {
				info.defaultHandleTouchDown(x, y);

				// Beehive cards show no popup; other types show the joined text offset by (-180,
				// +100) from the touch point.
				if(!currentTye.equals("pcs")){//for mastery upgrade
					String text="";
					for(int i=0;i<5;i++){
						text+=infoStr[i]+" ";
					}
					
					
					game.getUiCreater().getTopLayer().forceToDrawInfo(text, x-180, y+100);
					
					return true;
				}
				
				return true;
			}
			public boolean handleDrag(int x, int y) {
				info.defaultHandleDrag(x, y);
				return true;
			}
			public boolean handleTouchUp(int x, int y) {	
				
				
				// Release sets state 2 and removes any popup opened on touch down.
				info.setState(2);
				game.getUiCreater().getTopLayer().cancelDrawInfo();
				
				return true;
			}
			
		});
		
	}
	
	private void setupHolder(){
		setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(79).findRegion("bg"), 0, 0, 0, 0));
		
		targetImg=new GraphicItem(game, 0, 0);
		targetImg.setupGraphic(game.getGraphicManager().getAltas(79).createSprite("truck_icon"));
		
		
		bounsImg=new GraphicItem(game, 0, 0);
		bounsImg.setupGraphic(game.getGraphicManager().getAltas(79).createSprite("icon_coin"));
		
		ShadowLabel bonusLabel=game.getLabelManager().getLabel(true, 3, Color.WHITE);
		bonusLabelWrap=new LabelWrapper(game, bonusLabel, 0, 0);
		
		addUiObject(targetImg, 140, 20);
		addUiObject(bounsImg, 70, 70);
		addUiObject(bonusLabelWrap, 20, 100);
		
		// One star per level, 50 px apart from x 20, so a level 3 card gets stars at 20, 70 and
		// 120.
		for(int i=0;i<level;i++){
			GraphicItem starImg=new GraphicItem(game, 0, 0);
			starImg.setupGraphic(game.getGraphicManager().getAltas(79).createSprite("machine_star_on"));
			
			addUiObject(starImg, 20+i*50, 12);
		}
		
		
		
	}
	public static final String COIN_BONUS="coin",EXP_BONUS="exp",TIME_BONUS="time",BEEHIVE_BONUS="pcs";
	public void reset(String machineId,String bonusType,int bounsAmount,int tier){
		// Icon and label are made visible on every call because a beehive reset hides them.
		bounsImg.setIsVisible(true);
		bonusLabelWrap.setIsVisible(true);
		bonusLabelWrap.getLabel().setText("+"+Integer.toString(bounsAmount)+"%");
		
		infoStr[1]=game.getResourceBundleHandler().getString("worldObject."+machineId+".name");
		infoStr[3]=Integer.toString(bounsAmount);
		
		// Coin and exp graphics and strings are rebuilt only when the type changes; the machine
		// name and amount above are refreshed on every call.
		if(bonusType.equals(COIN_BONUS)&&!bonusType.equals(currentTye)){
			targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("truck_icon"));
			targetImg.setPosition(140, 20, 0, 0);
			targetImg.setSize(128,128);
			bounsImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("icon_coin"));
			
			infoStr[0]=game.getResourceBundleHandler().getString("ui.mastery.coin.head");
			infoStr[2]=game.getResourceBundleHandler().getString("ui.mastery.coin.middle");
			infoStr[4]=game.getResourceBundleHandler().getString("ui.mastery.coin.tail");
			
		}else if(bonusType.equals(EXP_BONUS)&&!bonusType.equals(currentTye)){
			targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("truck_icon"));
			targetImg.setPosition(140, 20, 0, 0);
			targetImg.setSize(128,128);
			bounsImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("score_star"));
			
			infoStr[0]=game.getResourceBundleHandler().getString("ui.mastery.xp.head");
			infoStr[2]=game.getResourceBundleHandler().getString("ui.mastery.xp.middle");
			infoStr[4]=game.getResourceBundleHandler().getString("ui.mastery.xp.tail");
		}else if(bonusType.equals(TIME_BONUS)){
			// This branch runs on every call because its target image depends on machineId; it
			// also rewrites the label without the leading plus sign.
			targetImg.replaceGraphic(game.getGraphicManager().getItemGraphic(machineId));
			
			targetImg.setPosition(140, 20, 0, 0);
			targetImg.setSize(128,128);
			
			bounsImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("time_icon"));
			bonusLabelWrap.getLabel().setText(new StringBuilder().append(bounsAmount).append("%").toString());
			
			infoStr[0]=game.getResourceBundleHandler().getString("ui.mastery.speed.head");
			infoStr[2]=game.getResourceBundleHandler().getString("ui.mastery.speed.middle");
			infoStr[4]=game.getResourceBundleHandler().getString("ui.mastery.speed.tail");
		}else if(bonusType.equals(BEEHIVE_BONUS)){
			
			
			// Tier picks the beehive sprite and its x position; a tier outside 0 to 2 keeps the
			// previous target image.
			if(tier==0){
				targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("Beehive_Tree_lv1"));
				targetImg.setPosition(40, 20, 0, 0);
			}else if(tier==1){
				targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("Beehive_Tree_lv2"));
				targetImg.setPosition(20, 20, 0, 0);
			}else if(tier==2){
				targetImg.replaceGraphic(game.getGraphicManager().getAltas(79).createSprite("Beehive_Tree_lv3"));
				targetImg.setPosition(-5, 20, 0, 0);
			}
			
			bounsImg.setIsVisible(false);
			bonusLabelWrap.setIsVisible(false);
		}
		
		currentTye=bonusType;
		
	}
	
	public void checkLock(int machineLevel){
		// Locked while the machine level is below this card's level: a level 2 card is locked at
		// machine level 1 and unlocked at 2 or above.
		if(machineLevel<level){
			isLock=true;
		}else{
			isLock=false;
		}
	}
	
	
	public void draw(Batch batch,float delta){
		if(isLock==true){
			// The gray shader covers the whole card, children included, and is cleared right after
			// so later draws in the batch use the default shader.
			batch.setShader(game.getGrayColorShader());
			
				super.draw(batch, delta);
			
			batch.setShader(null);
		}else{
			
			super.draw(batch, delta);
			
		}
		
	}
	
}
