/*
 * Runs short fly-to-counter animations for rewards and products, plus pooled particle effects, and
 * steps them every frame. The add methods turn a world or screen point into a start position and
 * an offset toward a target icon. Each takes a TweenEffectObject from EffectObjectPool and an
 * AutoMoveItem from the game's item pool, then queues the pair on the UI-stage list or the
 * world-stage list. update must run each frame: it steps each object by its type, collects the
 * finished ones and recycles them after both loops, and the draw methods render whatever is
 * visible. Coin, diamond and exp amounts count as pending from the moment they are queued until
 * their animation ends, and getPending* also adds the separately adjusted idle amounts.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.uiObject.item.AutoMoveItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

/**
 * Owns both effect lists and both particle arrays for one FarmGame, whose data holder, UI creator,
 * item pool and graphic manager it reads on most calls.
 */
public class TweenEffectTool {


	/**
	 * Length of each remove buffer. update and clearEffect record the finished objects of one list
	 * per call in an array of this size, so it bounds how many can end together.
	 */
	private int expectedSize = 300;
	/**
	 * Objects placed in screen coordinates; update credits their value when they finish.
	 */
	private LinkedList<TweenEffectObject> uiStageEffectObjects;
	/**
	 * Objects anchored to the world; their stored oX/oY origin lets adjustPosition move them along
	 * with the view.
	 */
	private LinkedList<TweenEffectObject> worldStageEffectObjects;

	/**
	 * Buffers that let finished objects be removed after iteration. Only the first
	 * currentUi/WorldRemoveObjectSize entries are meaningful, and later slots keep stale
	 * references.
	 */
	private TweenEffectObject[] uiStageRemoveObjects;
	private TweenEffectObject[] worldStageRemoveObjects;
	private EffectObjectPool effectObjectPool;
	private FarmGame game;
	/**
	 * Scratch values shared by the tween methods; each call overwrites them before use, so nothing
	 * carries over between objects.
	 */
	private float tempValue;
	private int currentUiRemoveObjectSize = 0;
	private int currentWorldRemoveObjectSize = 0;
	private int screenX,screenY;
	
	private float[] vertices;
	/**
	 * Type codes read by update's switch. Any other value falls to the empty default, so that
	 * object is never moved or finished there.
	 */
	public static final int BASICAUTOMOVE = 0;
	public static final int USEITEM = 1;
	public static final int BASICAUTOMOVE_WITHSCALE = 2;
	/**
	 * Amounts already queued as animations but not yet credited. The add methods raise them, and
	 * increaseResource lowers them by the item's value when it finishes.
	 */
	private int pendingExp;
	private int pendingCoin;
	private int pendingDiamond;
	
	/**
	 * Extra amounts added through adjustIdle*; only getPending* and clearEffect read or reset
	 * them.
	 */
	private int idleExp;
	private int idleCoin;
	private int idleDiamond;
	/**
	 * Largest width and height an item keeps when it has no fixed size; wider graphics are resized
	 * to 169 by 169.
	 */
	private int itemSize = 169;
	
	/**
	 * Particle effects that drawWorld/UiParticleEffect step and draw until complete, then free
	 * back to their pool.
	 */
	private Array<ParticleEffectPool.PooledEffect> worldParticleEffects;
	private Array<ParticleEffectPool.PooledEffect> uiParticleEffects;

	/**
	 * Only allocates empty containers; nothing shows until an add method queues work and update
	 * runs.
	 */
	public TweenEffectTool(FarmGame game){
		this.game = game;
		uiStageEffectObjects = new LinkedList<TweenEffectObject>();
		worldStageEffectObjects = new LinkedList<TweenEffectObject>();
		effectObjectPool = new EffectObjectPool();
		this.uiStageRemoveObjects = new TweenEffectObject[expectedSize];
		this.worldStageRemoveObjects = new TweenEffectObject[expectedSize];
		worldParticleEffects = new Array<>();
		uiParticleEffects = new Array<>();
	}

	/**
	 * Credits one finished item's value. Graphic numbers 3504, 3500 and 3502 go to exp, money and
	 * diamonds and shrink the matching pending counter. Any other number adds the value to the top
	 * layer's count for the item's storage type. Example: a 3500 item worth 50 calls
	 * adjustMoney(50) and drops pendingCoin from 50 to 0.
	 */
	private void increaseResource(ItemThing item){
		if(item.getGraphicNo() == 3504){
			game.getGameSystemDataHolder().getPlayerInformationHolder().addExp(item.getValue());
			pendingExp -= item.getValue();
		}else if(item.getGraphicNo() == 3500){
			game.getGameSystemDataHolder().getPlayerInformationHolder().adjustMoney(item.getValue());
			pendingCoin -= item.getValue();
		}else if(item.getGraphicNo() == 3502){
			game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(item.getValue());
			pendingDiamond -= item.getValue();
		}else{
			game.getUiCreater().getTopLayer().updateStorageItemNum(item.getStorageType(), item.getValue());
		}
	}
	
	/**
	 * State 0 hides the item for delay seconds. After that, x stays at initialX while y moves
	 * linearly by diffY, and the alpha passed to setColor falls from 1 to 0. With diffY -100 and duration
	 * 1.0, at 0.5 s the item sits 50 units up with alpha 0.5.
	 */
	private void showUseItem(TweenEffectObject t, float delta){
		// Time accumulates in both states; switching state resets it to 0, so the rise starts
		// fresh after the delay.
		t.time +=delta;	
		if(t.state == 0){
			t.item.setIsVisible(false);
			if(t.time >= t.delay){
				t.state =1;
				t.time = 0;
				
			}
		}else{			
			// On the frame that passes duration no position or alpha is set; the object is marked
			// -1 for update to remove.
			if(t.time >t.duration){
				t.state = -1;
			}else{
				t.item.setIsVisible(true);
				screenX = t.initialX;
				screenY =(int)( t.initialY + t.diffY * (t.time/t.duration));
				vertices = t.graphic.getVertices();
				// The vertex step scales with frame time: at delta 0.016 each corner coordinate
				// moves 0.16 units.
				float factor = delta * 10;
				// move the corner vertices of the sprite (x at 0/5/10/15, y at 1/6/11/16)
				vertices[0] += factor;
				vertices[5] += factor;
				vertices[10] -= factor;
				vertices[15] -= factor;
				vertices[1] += factor;
				vertices[6] -= factor;
				vertices[11] -= factor;
				vertices[16] += factor;
				t.graphic.setColor(1.0f, 1.0f, 1.0f, (t.duration - t.time) / t.duration);
				// Passes zero stage offsets, where basicAutoMove passes the UI stage reference.
				t.item.setPosition(screenX, screenY, 0, 0);
			}
		}

	}

	public void addCoinAnimation(int worldX,int worldY , int endValue){
		addCoinAnimation(worldX, worldY, endValue, 0);
	}

	/**
	 * Converts a world point to a screen point: convertWorldToUi gives a stage position, and the
	 * UI stage reference is subtracted before the UI overload takes over.
	 */
	public void addCoinAnimation(int worldX,int worldY , int endValue,float eventTime){
		int[] stagePo = this.game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
		addCoinAnimationUI(stagePo[0] - this.game.getUiCreater().getUi().getXReferStage(), stagePo[1] - this.game.getUiCreater().getUi().getYReferStage(), endValue, eventTime);
	}

	public void addCoinAnimationUI(int x,int y ,int endValue){
		addCoinAnimationUI(x, y, endValue, 0.0f);
	}
	
	/**
	 * Flies graphic 3500 for 2 seconds from (x, y) to the coin counter. The offset is the target
	 * minus the start, so x 100 with the counter at 700 gives diffX 600. pendingCoin grows at once
	 * and shrinks in increaseResource.
	 */
	public void addCoinAnimationUI(int x,int y ,int endValue,float eventTime){
		addGraphicAnimation(3500, BASICAUTOMOVE, x, y, this.game.getUiCreater().getPlayerUiInformation().getCoinScreenX() - x, this.game.getUiCreater().getPlayerUiInformation().getCoinScreenY() - y,2.0f,"coin",endValue, eventTime);
		this.pendingCoin += endValue;
	}

	public void addDiamondAnimation(int worldX,int worldY , int endValue){
		addDiamondAnimation(worldX, worldY, endValue, 0.0f);

	}
	public void addDiamondAnimation(int worldX,int worldY , int endValue,float eventTime){
		int[] stagePo = this.game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
		addDiamondAnimationUI(stagePo[0] - this.game.getUiCreater().getUi().getXReferStage(), stagePo[1] - this.game.getUiCreater().getUi().getYReferStage(), endValue, eventTime);

	}

	public void addDiamondAnimationUI(int x,int y ,int endValue){
		addDiamondAnimationUI(x, y, endValue, 0.0f);
	}
	
	/**
	 * Same path as coins, with graphic 3502 flying toward the diamond counter and adding to
	 * pendingDiamond.
	 */
	public void addDiamondAnimationUI(int x,int y ,int endValue,float eventTime){
		addGraphicAnimation(3502, BASICAUTOMOVE, x, y,this.game.getUiCreater().getPlayerUiInformation().getDiamondScreenX() - x,this.game.getUiCreater().getPlayerUiInformation().getDiamondScreenY() - y, 2.0f,"premium-coin",endValue, eventTime);
		this.pendingDiamond += endValue;	
	}

	public void addExpAnimation(int worldX,int worldY , int endValue){
		addExpAnimation(worldX, worldY, endValue,0.0f);

	}

	public void addExpAnimation(int worldX,int worldY , int endValue,float eventTime){
		int[] stagePo = this.game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
		addExpAnimationUI(stagePo[0] - this.game.getUiCreater().getUi().getXReferStage(), stagePo[1] - this.game.getUiCreater().getUi().getYReferStage(), endValue, eventTime);

	}
	
	public void addExpAnimationUI(int x,int y , int endValue){
		addExpAnimationUI(x, y, endValue, 0.0f);

	}
	
	/**
	 * Graphic 3504 flies to the star counter, and the amount stays in pendingExp until the item
	 * finishes.
	 */
	public void addExpAnimationUI(int x,int y , int endValue,float eventTime){
		addGraphicAnimation(3504, BASICAUTOMOVE, x, y,this.game.getUiCreater().getPlayerUiInformation().getStarScreenX()-x, this.game.getUiCreater().getPlayerUiInformation().getStarScreenY()  - y,2.0f,"special-04",endValue, eventTime);
		this.pendingExp += endValue;
	}
	
	public void addProductAnimation(int graphicNo,int worldX,int worldY,String itemName, int storageValue){
		addProductAnimation(graphicNo, worldX, worldY, 1.5f, itemName, storageValue);
	}
	
	/**
	 * Product items travel to the storage icon. storageValue becomes the item value, which
	 * increaseResource adds to that storage count at the end. The local screenX/screenY shadow the
	 * fields.
	 */
	public void addProductAnimation(int graphicNo,int worldX,int worldY,float duration,String itemName, int storageValue){
		int[] stagePo = this.game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
		int screenX = stagePo[0] - this.game.getUiCreater().getUi().getXReferStage();
		int screenY = stagePo[1] - this.game.getUiCreater().getUi().getYReferStage();
		addGraphicAnimation(graphicNo, BASICAUTOMOVE, screenX, screenY, this.game.getUiCreater().getTopLayer().getStorageIconScreenX() - screenX, this.game.getUiCreater().getTopLayer().getStorageIconScreenY()-screenY, duration, itemName, storageValue, 0.0f, 0);
	}
	
	/**
	 * Uses BASICAUTOMOVE_WITHSCALE so the item grows and shrinks while it travels; the 10-argument
	 * overload passes fixSize 0.
	 */
	public void addProductAnimationWithScale(int graphicNo,int worldX,int worldY,float duration,String itemName, int storageValue){
		int[] stagePo = this.game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
		int screenX = stagePo[0] - this.game.getUiCreater().getUi().getXReferStage();
		int screenY = stagePo[1] - this.game.getUiCreater().getUi().getYReferStage();
		addGraphicAnimation(graphicNo, BASICAUTOMOVE_WITHSCALE, screenX, screenY, this.game.getUiCreater().getTopLayer().getStorageIconScreenX() - screenX, this.game.getUiCreater().getTopLayer().getStorageIconScreenY()-screenY,duration , itemName, storageValue,0.0f);
	}
	
	/**
	 * For start points already in screen coordinates, with a fixed 1.5-second flight.
	 */
	public void addProductionAnimationUI(int graphicNo,int x,int y,String itemName, int storageValue){
		this.addGraphicAnimation(graphicNo, BASICAUTOMOVE, x, y,this.game.getUiCreater().getTopLayer().getStorageIconScreenX() - x, this.game.getUiCreater().getTopLayer().getStorageIconScreenY()-y, 1.5f , itemName, storageValue,0.0f, 0);
	}
	
	public void addProductionAnimationUI(int graphicNo,int x,int y,String itemName, int storageValue,float delay){
		this.addGraphicAnimation(graphicNo, BASICAUTOMOVE, x, y,this.game.getUiCreater().getTopLayer().getStorageIconScreenX() - x, this.game.getUiCreater().getTopLayer().getStorageIconScreenY()-y, 1.5f , itemName, storageValue,delay, 0);
	}
	
	/**
	 * Queues two items from one point: the product goes to the storage icon, and exp graphic 3504
	 * goes to the star counter's x with GameSetting.uiViewportHeight as its target y. Only
	 * expValue is added to a pending counter; products have none.
	 */
	public void addProductExpAnimation(int graphicNo,int worldX,int worldY,String itemName, int storageValue,int expValue){
		int[] stagePo = this.game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
		int screenX = stagePo[0] - this.game.getUiCreater().getUi().getXReferStage();
		int screenY = stagePo[1] - this.game.getUiCreater().getUi().getYReferStage();
		this.addGraphicAnimation(graphicNo, BASICAUTOMOVE, screenX, screenY,this.game.getUiCreater().getTopLayer().getStorageIconScreenX() - screenX, this.game.getUiCreater().getTopLayer().getStorageIconScreenY()-screenY, 1.5f , itemName, storageValue,0.0f);
		this.addGraphicAnimation(3504, BASICAUTOMOVE, screenX, screenY,this.game.getUiCreater().getPlayerUiInformation().getStarScreenX() - screenX, GameSetting.uiViewportHeight  - screenY,1.5f , "special-04", expValue,0.0f);
		this.pendingExp += expValue;
	}
	
	/**
	 * Same as above, except both items wait delay seconds before they appear.
	 */
	public void addProductExpAnimation(int graphicNo,int worldX,int worldY,String itemName, int storageValue,int expValue,float delay){
		int[] stagePo = this.game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
		int screenX = stagePo[0] - this.game.getUiCreater().getUi().getXReferStage();
		int screenY = stagePo[1] - this.game.getUiCreater().getUi().getYReferStage();
		this.addGraphicAnimation(graphicNo, BASICAUTOMOVE, screenX, screenY,this.game.getUiCreater().getTopLayer().getStorageIconScreenX() - screenX, this.game.getUiCreater().getTopLayer().getStorageIconScreenY()-screenY, 1.5f , itemName, storageValue,delay, 0);
		this.addGraphicAnimation(3504, BASICAUTOMOVE, screenX, screenY,this.game.getUiCreater().getPlayerUiInformation().getStarScreenX() - screenX, GameSetting.uiViewportHeight  - screenY,1.5f , "special-04", expValue,delay, 0);
		this.pendingExp += expValue;
	}
	
	/**
	 * Shows a used item rising with type USEITEM, offset (0, -100) over 1 second, and the label
	 * "-amount". The graphic number comes from the player's item lookup by name.
	 */
	public void addUseProduct(String itemName,int worldX,int worldY,int amount,float delay){
		int[] stagePo = this.game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
		addGraphicAnimationReferWorld(this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemName), USEITEM, stagePo[0], stagePo[1],0, -100, 1.0f, itemName, "-"+amount, delay);
	}
	
	/**
	 * Takes x and y directly and sends them through the same UI-to-world conversion that
	 * addUseProduct's stage position goes through.
	 */
	public void addUseProductUI(String itemName,int x,int y,int amount,float delay){
		addGraphicAnimationReferWorld(this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemName), USEITEM, x, y,0, -100, 1.0f, itemName, "-"+amount, delay);
	}
	
	public void addGraphicAnimationReferWorld(int graphicNo, int type, int x, int y, int offsetX, int offsetY, float duration, String itemName, String showValue){
		addGraphicAnimationReferWorld(graphicNo, type, x, y, offsetX, offsetY, duration, itemName, showValue, 0.0f);
	}
	
	/**
	 * Queues on the world-stage list. No item value is set here, and update only calls the
	 * callback of finished world-stage objects, so nothing is credited.
	 */
	public void addGraphicAnimationReferWorld(int graphicNo, int type, int x, int y, int offsetX, int offsetY, float duration, String itemName, String showValue, float delay){
		TweenEffectObject effectObject = effectObjectPool.getTweenEffectObject();
		AutoMoveItem item =this.game.getItemPool().getAutoMoveItem(graphicNo,x,y, itemName);
		if(item.getWidth() > itemSize){
			item.setSize(itemSize, itemSize);
		}

		item.setLabelPoReferGraphic(150, 40);
		item.setIsLocationReferWorld(true);
		item.setLabel(showValue);
		effectObject.setup(item);
		effectObject.diffX = offsetX;
		effectObject.diffY = offsetY;
		effectObject.duration = duration;
		effectObject.type = type;
		// Stores the world origin so adjustPosition can recompute initialX/initialY after the
		// world-to-UI mapping changes.
		int[] worldPo = this.game.getGameSystemDataHolder().covertUiToWorld(x,y);
		effectObject.oX = worldPo[0];
		effectObject.oY = worldPo[1];
		worldStageEffectObjects.add(effectObject);
		effectObject.delay = delay;
	}
	
	public void addGraphicAnimation(int graphicNo,int type,int x,int y,int offsetX,int offsetY,float duration,String itemName, int storageValue){
		addGraphicAnimation(graphicNo, type, x, y, offsetX, offsetY, duration, itemName, storageValue, 0.0f, 0);
	}
	
	public void addGraphicAnimation(int graphicNo,int type,int x,int y,int offsetX,int offsetY,float duration,String itemName, int storageValue,float delay){
		addGraphicAnimation(graphicNo, type, x, y, offsetX, offsetY, duration, itemName, storageValue, delay, 0);
	}
	
	/**
	 * Starts particle effects 0 and 6 at one position. Each is skipped if the graphic manager
	 * returns null, and isWorldEffect chooses which list draws it.
	 */
	public void addUseDiamondEffect(int screenX,int screenY,boolean isWorldEffect){
		ParticleEffectPool.PooledEffect effect = this.game.getGraphicManager().getParticleEffect(0);
		if(effect != null){
			effect.setPosition(screenX,screenY);
			if(isWorldEffect){
				this.addWorldParticleEffect(effect);
			}else{
				this.addUiParticleEffect(effect);
			}
		}
		
		effect = this.game.getGraphicManager().getParticleEffect(6);
		if(effect != null){
			effect.setPosition(screenX,screenY);
			if(isWorldEffect){
				this.addWorldParticleEffect(effect);
			}else{
				this.addUiParticleEffect(effect);
			}
		}
	}
	
	/**
	 * Main queueing path for the UI stage. A fixSize above 0 forces a fixed scale; otherwise only
	 * graphics wider than itemSize are resized. The value is shown as "+value" and also stored for
	 * increaseResource.
	 */
	public void addGraphicAnimation(int graphicNo,int type,int x,int y,int offsetX,int offsetY,float duration,String itemName, int storageValue,float delay,int fixSize){
		TweenEffectObject effectObject = effectObjectPool.getTweenEffectObject();
		AutoMoveItem item =this.game.getItemPool().getAutoMoveItem(graphicNo,x,y, itemName);
		if(fixSize > 0){
			item.setFixScaleSize(fixSize,fixSize);
		}else if(item.getWidth() > itemSize){
			item.setSize(itemSize, itemSize);
		}


		item.setLabelPoReferGraphic(150, 40);
		item.setIsLocationReferWorld(false);
		item.setLabel("+" + storageValue);
		item.setValue(storageValue);
		effectObject.setup(item);
		effectObject.diffX = offsetX;
		effectObject.diffY = offsetY;
		effectObject.duration = duration;
		effectObject.type = type;
		effectObject.delay = delay;
		uiStageEffectObjects.add(effectObject);

	}

	public int getworldStageEffectObjectsNum() {
		return this.worldStageEffectObjects.size();
	}
	
	/**
	 * Three-phase tween: a hidden wait, a 0.15 s fade-in at the start point, then travel. x moves
	 * linearly, while y follows diffY times progress to the fourth power. At half time y has
	 * covered 0.0625 of diffY, which is 25 of 400.
	 */
	public void basicAutoMove(TweenEffectObject t, float delta, boolean isChangeScale){
		t.time += delta;
		switch (t.state){

			case 0:{
				t.item.setIsVisible(false);
				if(t.time >= t.delay){
					t.state =1;
					t.time = 0;
					t.item.setIsVisible(true);
				}
				break;
			
			}
			case 1:{
				// fade in
				t.item.setPosition(t.initialX, t.initialY, this.game.getUiCreater().getUi().getXReferStage(), this.game.getUiCreater().getUi().getYReferStage());
				// Example: 0.075 s into this phase gives alpha 0.5. Any time past 0.15 is
				// discarded when the timer resets to 0.
				if(t.time < 0.15f){
					t.item.setAlpha(t.time / 0.15f);
				}else{
					t.item.setAlpha(1.0f);
					t.state =2;
					t.time = 0;
				}
				break;
			}
			default:{
				// tween moving
				if(t.time >t.duration){
					t.state = -1;
					// Resets setScale to 1.0 so a scaled graphic does not keep its last value when
					// pooled.
					t.graphic.setScale(1.0f);
				}else{
					// Linear in x: progress 0.5 with diffX 600 puts the item 300 past initialX,
					// and the int cast truncates.
					screenX = (int)(t.initialX + t.diffX * (t.time/t.duration));
					tempValue = t.time/t.duration;
					screenY = (int) (t.diffY * Math.pow((double)tempValue,4.0f) + t.initialY);

					t.item.setPosition(screenX, screenY, this.game.getUiCreater().getUi().getXReferStage(), this.game.getUiCreater().getUi().getYReferStage());
					if(isChangeScale == true){
						// The value passed to setScale climbs from 1 to 2.8 at the midpoint and falls
						// back to 1 at the end. For example, tempValue 0.25 gives 1 + 0.5 * 1.8 =
						// 1.9.
						if(tempValue < 0.5f){
							float scaleVaule = 1 + tempValue * 2 * 1.8f;
							t.graphic.setScale(scaleVaule);
						}else{
							float scaleVaule = 1 + (2 - tempValue * 2) * 1.8f;
							t.graphic.setScale(scaleVaule);
						}
					}
				}
			}
		}
	}
	/**
	 * Quartic ease on both axes with zero stage offsets; at half time each axis has moved 1/16 of
	 * its offset.
	 */
	public void setSawAnimation(TweenEffectObject t, float delta){
		t.time += delta;
		if(t.time >t.duration){
			t.state = -1;
		}else{
			tempValue = t.time/t.duration;
			int x = (int)(t.initialX + t.diffX * (tempValue *tempValue *tempValue *tempValue));
			int y = (int)(t.initialY + t.diffY * (tempValue *tempValue*tempValue*tempValue));
			t.item.setPosition(x, y, 0, 0);
		}
	}
	/**
	 * x eases in quartically while y moves linearly: at half time x has moved 1/16 of diffX and y
	 * half of diffY.
	 */
	public void setSpadeForwardAnimation(TweenEffectObject t, float delta){
		t.time += delta;
		if(t.time >t.duration){
			t.state = -1;
		}else{
			tempValue = t.time/t.duration;
			int x = (int)(t.initialX + t.diffX * (tempValue *tempValue *tempValue *tempValue));
			int y = (int)(t.initialY + t.diffY * (tempValue ));
			t.item.setPosition(x, y, 0, 0);
		}
	}
	/**
	 * Both axes are linear; at progress 0.25 each has gone a quarter of the way.
	 */
	public void setSpadeBackwardAnimation(TweenEffectObject t, float delta){
		t.time += delta;
		if(t.time >t.duration){
			t.state = -1;
		}else{
			tempValue = t.time/t.duration;
			int x = (int)(t.initialX + t.diffX * tempValue);
			int y = (int)(t.initialY + t.diffY * tempValue );
			t.item.setPosition(x, y, 0, 0);
		}
	}
	/**
	 * initialX and diffX hold angles here. On completion setRotation gets exactly initialX + diffX, so the
	 * last frame's step cannot leave it short.
	 */
	public void setRoatateAnimation(TweenEffectObject t, float delta){
		t.time += delta;
		if(t.time >t.duration){
			t.state = -1;
			t.graphic.setRotation(t.initialX + t.diffX);
		}else{
			tempValue = t.time/t.duration;
			// The angle is truncated to whole units, and the quartic ease keeps it near initialX
			// for most of the run: at progress 0.5 only 1/16 of diffX has been applied.
			int angle =(int)(t.initialX + t.diffX * (tempValue *tempValue *tempValue *tempValue));
			t.graphic.setRotation(angle);

		}
	}
	
	/**
	 * Draws UI-stage objects first and world-stage ones after, so world items land on top. Hidden
	 * items, such as those still in their delay, are skipped.
	 */
	public void drawUiStageEffectObject(com.badlogic.gdx.graphics.g2d.Batch batch, float delta){
		for(TweenEffectObject t : uiStageEffectObjects){
			if(t.item.isVisible() == true){
				t.item.draw(batch, delta);
			}

		}
		
		for(TweenEffectObject t : this.worldStageEffectObjects){
			if(t.item.isVisible() == true){
				t.item.draw(batch, delta);
			}
		}
	}
	
	/**
	 * draw with the frame delta also advances each effect, so an effect only progresses while this
	 * is called.
	 */
	public void drawWorldParticleEffect(com.badlogic.gdx.graphics.g2d.Batch batch, float delta){
		// Iterates backwards so removeIndex does not shift entries that have not been visited yet.
		// When isComplete() is true, free() is called and the effect is dropped.
		for(int i = this.worldParticleEffects.size -1; i >= 0;i--){
			ParticleEffectPool.PooledEffect particleEffect = worldParticleEffects.get(i);
			particleEffect.draw(batch, delta);
			if(particleEffect.isComplete() == true){
				particleEffect.free();
				worldParticleEffects.removeIndex(i);
			}
		}
	}
	
	/**
	 * Same step, draw and free cycle as the world array, for effects added through
	 * addUiParticleEffect.
	 */
	public void drawUiParticleEffect(com.badlogic.gdx.graphics.g2d.Batch batch, float delta){
		for(int i = this.uiParticleEffects.size -1; i >= 0;i--){
			ParticleEffectPool.PooledEffect particleEffect = uiParticleEffects.get(i);
			particleEffect.draw(batch, delta);
			if(particleEffect.isComplete() == true){
				particleEffect.free();
				uiParticleEffects.removeIndex(i);
			}
		}
	}

	/**
	 * Runs once per frame. Finished objects are only recorded during iteration and removed after
	 * both loops, because removing from a LinkedList inside its for-each would throw
	 * ConcurrentModificationException.
	 */
	public void update(float delta){

		 currentUiRemoveObjectSize = 0;
		for(TweenEffectObject t : uiStageEffectObjects){
			switch (t.type){
				case BASICAUTOMOVE:{
					basicAutoMove(t, delta, false);
					break;
				}case USEITEM:{
					showUseItem(t, delta);
					break;
				}case BASICAUTOMOVE_WITHSCALE:{
					basicAutoMove(t, delta, true);
					break;
				}

				default:{}
			}

			// The item's callback runs before increaseResource credits its value, and only
			// UI-stage objects are credited.
			if(t.state == -1){
				this.uiStageRemoveObjects[currentUiRemoveObjectSize] = t;
				t.item.callback();
				currentUiRemoveObjectSize ++;
				increaseResource(t.item);

			}
		}
		 currentWorldRemoveObjectSize = 0;
		for(TweenEffectObject t : worldStageEffectObjects){
			switch (t.type){
				case BASICAUTOMOVE:{
					basicAutoMove(t, delta, false);
					break;
				}case USEITEM:{
					showUseItem(t, delta);
					break;
				}case BASICAUTOMOVE_WITHSCALE:{
					basicAutoMove(t, delta, true);
					break;
				}

				default:{}
			}

			if(t.state == -1){
				this.worldStageRemoveObjects[currentWorldRemoveObjectSize] = t;
				t.item.callback();
				currentWorldRemoveObjectSize ++;
			}
		}

		// remove(Object) scans the list; the object then goes back to the pool for reuse by later
		// add calls.
		for(int i = 0; i < currentUiRemoveObjectSize; i++){
			this.uiStageEffectObjects.remove(uiStageRemoveObjects[i]);
			effectObjectPool.recycleTweenEffectObject(uiStageRemoveObjects[i]);
		}
		for(int i = 0; i < currentWorldRemoveObjectSize; i++){
			this.worldStageEffectObjects.remove(worldStageRemoveObjects[i]);
			effectObjectPool.recycleTweenEffectObject(worldStageRemoveObjects[i]);
		}

	}

	public void addWorldParticleEffect(ParticleEffectPool.PooledEffect particleEffect) {
		this.worldParticleEffects.add(particleEffect);
	}
		
	public void addUiParticleEffect(ParticleEffectPool.PooledEffect particleEffect) {
		this.uiParticleEffects.add(particleEffect);
	}

	/**
	 * Refreshes world-stage start points from their stored world origin, so these items stay on
	 * their world spot when the world-to-UI mapping changes.
	 */
	public void adjustPosition(){
		for(TweenEffectObject t : this.worldStageEffectObjects){
			int[] poInt = this.game.getGameSystemDataHolder().convertWorldToUi(t.oX, t.oY);
			t.initialX = poInt[0];
			t.initialY = poInt[1];
		}
	}
	
	/**
	 * Coins still in flight plus idle coins. Example: 50 queued and 20 idle gives 70, then 20 once
	 * the flight ends.
	 */
	public int getPendingCoin() {
		return pendingCoin + this.idleCoin;
	}

	public int getPendingDiamond() {
		return pendingDiamond + this.idleDiamond;
	}
	
	public int getPendingExp() {
		return pendingExp + this.idleExp;
	}

	/**
	 * Drops every queued object at once and recycles it, without calling item callbacks or
	 * crediting values, then zeroes all pending and idle counters. The lists are cleared in one
	 * step before recycling, unlike update's one-by-one removal.
	 */
	public void clearEffect(){
		currentUiRemoveObjectSize = 0;
		for(TweenEffectObject t : this.uiStageEffectObjects){
			t.state = -1;
			this.uiStageRemoveObjects[currentUiRemoveObjectSize] = t;
			currentUiRemoveObjectSize++;
		}
		currentWorldRemoveObjectSize = 0;
		for(TweenEffectObject t : this.worldStageEffectObjects){
			t.state = -1;
			this.worldStageRemoveObjects[currentWorldRemoveObjectSize] = t;
			currentWorldRemoveObjectSize++;
		}
		
		this.uiStageEffectObjects.clear();
		this.worldStageEffectObjects.clear();
		for(int i = 0; i < currentUiRemoveObjectSize; i++){
			effectObjectPool.recycleTweenEffectObject(uiStageRemoveObjects[i]);
		}
		for(int i = 0; i < currentWorldRemoveObjectSize; i++){
			effectObjectPool.recycleTweenEffectObject(worldStageRemoveObjects[i]);
		}
		
		this.pendingExp = 0;
		this.pendingCoin = 0;
		this.pendingDiamond = 0;
		this.idleExp = 0;
		this.idleCoin = 0;
		this.idleDiamond = 0;
	}

	/**
	 * Signed adjustment; the total shows up in getPendingExp until clearEffect resets it.
	 */
	public void adjustIdleExp(int exp){
		this.idleExp +=exp;
	}

	public void adjustIdleCoin(int coin){
		this.idleCoin +=coin;
	}

	public void adjustIdleDiamond(int diamond){
		this.idleDiamond +=diamond;
	}
}
