/*
 * Points the player at a producing chicken and waits for it to be instantly finished. show() picks
 * the first ChickenRanch and one of its producing chickens, registers this step as the ranch's
 * instant-finish listener, places the arrow and shows one of three hint texts selected by
 * instantId. callback() marks the step fulfilled, hides the arrow and clears the hint. update()
 * makes the arrow follow the chicken. Once the chicken reports finished, update() also completes
 * the step and detaches the listener.
 */
package zenlavia.com.playday.tutorial;

import java.util.Iterator;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Chicken;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.uiObject.item.ArrowItem;

public class InstantFinishAction extends TutorialAction {
	
	public static final int CHICKEN = 0 ;

	private int objectType;
	private Chicken chicken;
	private ChickenRanch chickenRanch;
	private int instantId;
	
	public InstantFinishAction(FarmGame farmGame, int id, int instantObjectType, int instantId  ) {
		super(farmGame, id);
		objectType = instantObjectType;
		this.instantId = instantId;
	}

	@Override
	public void callback() {
		
		isFullfilled = true;
		
		game.getWorldCreater().getArrowItem().setIsVisible(false);
		
		setwricker(-1,null);
		
	}

	@Override
	public void show() {
		
		
		switch(objectType){
			case CHICKEN:
				// Both fields are reset so that a repeated show() never keeps a target from an
				// earlier run.
				chickenRanch = null;
				chicken = null;
				Iterator<Ranch> rchIter = game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList().iterator();
				while (rchIter.hasNext()){
					Ranch rch = rchIter.next();
					
					// Only the first ChickenRanch is used, even when it has no producing chicken.
					if (rch.getClass() != ChickenRanch.class)  continue;
					
					chickenRanch = (ChickenRanch)rch;
					chicken = (Chicken) chickenRanch.getAProductingAnimal();
					
					break;
				}
				
				if(chicken != null){
					chickenRanch.setInstantFinishListener(this);
					ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
					arrowItem.setPosition((int )(chicken.getPoX()- arrowItem.getWidth()*0.5f), chicken.getPoY() + 50.0f, 0, 0);
					arrowItem.setIsVisible(true);

					// An instantId of 1, 2 or 3 picks a hint text. Any other value leaves the hint
					// unchanged while the arrow is still shown.
					if (instantId == 1)	setwricker(1,game.getResourceBundleHandler().getString("tutorial.ranch.small.ben.instantFinish1"));
					else if (instantId==2)setwricker(1,game.getResourceBundleHandler().getString("tutorial.ranch.small.ben.instantFinish2"));
					else if (instantId ==3)setwricker(1,game.getResourceBundleHandler().getString("tutorial.ranch.small.ben.instantFinish3"));
				}else{
					// With no producing chicken, the step ends without pointing anywhere.
					isFullfilled = true;
				}
				
			
				break;
		}
	}
	@Override
	public void update(float deltaTime) {
		switch(objectType){
		case CHICKEN:
			ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
			if (chicken !=null  ){
				arrowItem.setPoX((int)(chicken.getPoX()- arrowItem.getWidth()*0.5f));
				arrowItem.setPoY((int)chicken.getPoY() + 50);
			}
			// Reaching the finished state ends the step here as well as through callback(). The
			// listener is removed so the ranch stops notifying this step.
			if (chicken !=null && chicken.isFinished()) {
				isFullfilled = true;
				chickenRanch.setInstantFinishListener(null);
			}
			break;
		}
	}

	@Override
	protected void end() {

	}

}
