/*
 * Places the fishing-world fisherman at the given world coordinates with a message and switches
 * its state machine to TALK. The action fulfills itself inside show, so it completes without
 * waiting for any callback.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorld.Fisherman;

public class SetFishermanAction extends TutorialAction{
	private String message;
	private int worldX;
	private int worldY;
	
	public SetFishermanAction(FarmGame game, int id, String message, int worldX, int worldY) {
		super(game, id);
		this.message = message;
		this.worldX = worldX;
		this.worldY = worldY;
	}

	@Override
	public void show() 
	{
		Fisherman fishermanAvatar = game.getFishWorldCreater().getFisherman();
		
		fishermanAvatar.setPosition(worldX, worldY);
		fishermanAvatar.setMessage(this.message);
		fishermanAvatar.getAIFSM().changeState(Fisherman.FishermanState.TALK);
		this.isFullfilled = true;
	}
	
	@Override
	public void update(float delta) 
	{
	}

	@Override
	protected void end() {
	}

	@Override
	public void callback() {
	}

}
