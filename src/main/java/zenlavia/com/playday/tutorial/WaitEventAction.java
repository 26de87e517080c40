/*
 * Polls a game condition on each update and marks the tutorial step fulfilled once it holds; show
 * does nothing, and callback or end force completion. eventType picks the condition. The
 * five-argument constructor supplies a delay for WAIT_SOMETIME or a level and experience target
 * for WAIT_LEVEL. FEEDMILL_BUY has no check in update, so it completes only through callback or
 * end.
 */
package zenlavia.com.playday.tutorial;

import com.badlogic.gdx.ai.fsm.State;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorld.FishWorldSpecialMachine;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.Machine;

public class WaitEventAction extends TutorialAction
{
	public final static int FEEDMILL_BUY = 0;
	public final static int TRUNK_ARRIVE = 1;
	public final static int BAKERY_LAUNCH = 2;
	public final static int WAIT_SOMETIME = 3;
	public final static int WAIT_LEVEL = 4;
	public final static int GOTO_NPC_WORLD = 5;
	public final static int WAIT_GIFTSTAND_VISIBLE = 6;
    public final static int WAIT_NET_MAKER_LAUNCH = 7;
    public final static int WAIT_LOBSTER_POOL_LAUNCH = 8;
    public final static int WAIT_DUCK_SALON_LAUNCH = 9;
	
	private int eventType;
	
	private float delay;
	private int level;
	private int exp;
	
	/**
	 * Adds up deltaTime for WAIT_SOMETIME and is never reset.
	 */
	private float timer;
	
	public WaitEventAction(FarmGame game,int actionId,int eventType)
	{
		super(game,actionId);
		this.eventType = eventType;
	}
	
	public void callback()
	{
		isFullfilled = true;
	}
	
	protected void end()
	{
		isFullfilled = true;
	}
	
	public void show()
	{
		
	}
	
	public void update(float deltaTime)
	{
		switch(eventType)
		{
			case FEEDMILL_BUY :               break;
			case TRUNK_ARRIVE :
			{
				// The trunk arrival counts only from player level 4 upward.
				if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= 4)
				{
					if(game.getWorldCreater().getTrunk().isTutorialTrunkArrived())
					{
						isFullfilled = true;
					}
				}
				
				break;
			}
			case BAKERY_LAUNCH :
			{
				// Any launched Bakery, matched by exact class, completes the step.
				for(Machine machine : game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList())
				{
					if(machine.getClass() == Bakery.class)
					{
						if(machine.isLaunched())
						{
							isFullfilled = true;
						}
					}
				}
				
				break;
			}
			case WAIT_SOMETIME :
			{
				// Delay 3 with 1.0-second frames completes on the third update, when timer reaches
				// 3.0; with the three-argument constructor delay is 0, so the first update
				// completes.
				timer += deltaTime;
				
				if(timer >= delay)
				{
					isFullfilled = true;
				}
				
				break;
			}
			case WAIT_LEVEL :
			{
				int playerLevel = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
				
				// Target level 5 with exp 100: level 5 with 80 exp keeps waiting, level 5 with 100
				// exp completes, and level 6 completes whatever the exp.
				if((playerLevel >= level && game.getGameSystemDataHolder().getPlayerInformationHolder().getExp() >= exp) ||
				   playerLevel > level)
				{
					isFullfilled = true;
				}
				
				break;
			}
			case GOTO_NPC_WORLD :
			{
				if(game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals("default-npc-peter")) 
				{
					isFullfilled = true;
				}
				
				break;
			}
			case WAIT_GIFTSTAND_VISIBLE :
			{
				if(game.getWorldCreater().getGiftCardStand().isVisible()) 
				{
					isFullfilled = true;
				}
				break;
			}
			case WAIT_NET_MAKER_LAUNCH :
			{
				if(game.getFishWorldCreater().getNetMaker().isLaunched()) 
				{
					isFullfilled = true;
				}
				break;
			}
			case WAIT_LOBSTER_POOL_LAUNCH :
			{
				State state = game.getFishWorldCreater().getLobsterPool().getMachineFSM().getCurrentState();
				if(state == FishWorldSpecialMachine.FWSpecialMachineState.IDLE ||
				   state == FishWorldSpecialMachine.FWSpecialMachineState.WORKING)
				{
					isFullfilled = true;
				}
				break;
			}
			case WAIT_DUCK_SALON_LAUNCH :
			{
				// Unlike the lobster pool, the duck salon counts as launched only in IDLE, not in
				// WORKING.
				if(game.getFishWorldCreater().getDuckSalon().getMachineFSM().getCurrentState() == FishWorldSpecialMachine.FWSpecialMachineState.IDLE)
				{
					isFullfilled = true;
				}
				break;
			}
		}
	}
	
	public WaitEventAction(FarmGame game,int actionId,int eventType,int level,int exp)
	{
		super(game,actionId);
		this.eventType = eventType;
		
		// WAIT_SOMETIME takes the delay in the level argument
		if(eventType == WAIT_SOMETIME)
		{
			// exp is ignored here, and for event types other than these two, delay, level and exp
			// all stay 0.
			delay = level;
		}
		else if(eventType == WAIT_LEVEL)
		{
			this.level = level;
			this.exp = exp;
		}
	}
}
