/*
 * A single message menu reused for five NPCs: setMessage picks the character graphic, its x
 * offset, the message box position and the entrance style by NPC index, then open shows the menu
 * and the inherited showAppear runs the entrance. All character graphics are built once in the
 * constructor. The message box lives inside backgroundPanel, which also receives the touches
 * routed through detectTouch. Closing can fire a one-shot callback registered with
 * setCloseMenuListener.
 */
package uiObject.menu.npcMenu;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;

import tool.EventHandler;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.UISpineGraphic;
import uiObject.menu.Panel;
import uiObject.menu.subMenu.MessageBox;

public class NpcMessageMenu extends NpcMenu{
	//reference material
	public static final int WRICKER = 0;
	public static final int JOHN = 1;
	public static final int DICKEY = 2;
	public static final int PETER = 3;
	public static final int FISHERMAN = 4;
	
	private int[] referPosX = {0, 200, 200, 200, 250};
	/**
	 * Message box x and y per NPC index; for example, PETER (3) puts the box at (420, 400).
	 */
	private int[][] messageBoxReferPos = {{380, 490}, {370, 350}, {370, 350}, {420, 400}, {530, 460}};
	private TutorialAction closeMenuListener = null;

	//uiObject
	protected Panel backgroundPanel;
	
	private UISpineGraphic[] charGraphicBuffer;
	
	//uiObject
	private MessageBox messageBox;

	//===================================================================
	// 	Constructor
	//===================================================================
	public NpcMessageMenu(FarmGame game, int posX, int posY) {
		super(game, posX, posY);
		
		setSize(600f, 600f);
		setOrigin(420, 350);
		setVisible(false);

		//background Panel initial
		backgroundPanel = new Panel(this, (int)getWidth(), (int)getHeight());
		//characterGraphic
		charGraphicBuffer = new UISpineGraphic[5];
		
		SkeletonData skeletonData;
		
		skeletonData = game.getGraphicManager().getSkeletonData("assets/Animation/scarecrow");
		Skeleton skeleton = new Skeleton(skeletonData);
		
		Animation[] animations = { skeletonData.findAnimation("start")
				, skeletonData.findAnimation("talk")};
		
		// Index 0 has two animations, start and talk, which the non-basic entrance plays as a
		// one-shot and then as a loop.
		charGraphicBuffer[0] = new UISpineGraphic(skeleton, animations, game.getSkeletonRenderer());
	
		//其他角色 spine
		String[] spineNames = {"", "assets/character/npc-dorothy-talk", "assets/character/npc-penny-talk", 
				"assets/character/npc-randy-talk", "assets/character/npc-fisherman-talk"};
		
		boolean[] isHeadLeft = {true, true, true, true, false};
		// Starts at 1 because index 0 is the scarecrow built above; these skeletons have only a
		// talk animation, which the sliding entrance loops.
		for(int i = 1; i < spineNames.length ; i++) {
			skeletonData = game.getGraphicManager().getSkeletonData(spineNames[i]);
			skeleton = new Skeleton(skeletonData);
			skeleton.setFlipX(isHeadLeft[i]);

			animations = new Animation[]{ skeletonData.findAnimation("talk") };
			charGraphicBuffer[i] = new UISpineGraphic(skeleton, animations, game.getSkeletonRenderer());

		}
		
		//message Box
		messageBox = new MessageBox(game, null);
		// Default placement only; setMessage repositions the box for each NPC.
		messageBox.setPosition(420, 400, 0, 0);
		messageBox.setMaxBoxLength(900);
		backgroundPanel.addUiObject(messageBox);

		//add Touch Handler
		addTouchHandler(new EventHandler() {
			public boolean handleDrag(int tileX, int tileY) {
				// Drags are consumed so they do not reach whatever lies under the menu.
				return true;
			}
		});
		
		addActor(backgroundPanel);
	}
	
	@Override
	public void open() {
		// Closes the other panels, including the gray layer, before reopening the gray layer for
		// this menu, so the layer ends up attached here.
		closeOpponent();
		
		state = 1;
		setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
	}

	@Override
	public void close() {
		// Unlike the base class, this sets state 3 and leaves appearingState unchanged.
		state = 3;
		setVisible(false);
		
		if(closeMenuListener != null) {
			closeMenuListener.callback();
			// Cleared after one call, so each registered listener fires only once.
			closeMenuListener = null;
		}
	}
	
	private void closeOpponent() {
		game.getUiCreater().getShopMenu().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		
		game.getUiCreater().getGrayLayer().close();
	}
	
	/**
	 * Must be called before the menu appears, because the inherited entrance uses
	 * characterGraphic. Only index 0 uses the animation-driven entrance; the others slide in.
	 */
	public void setMessage(int npcNo, String message) {
		messageBox.setMessage(message);
		messageBox.setPosition( messageBoxReferPos[npcNo][0], messageBoxReferPos[npcNo][1], 0, 0);
		characterGraphic = charGraphicBuffer[npcNo];
		// The character position is taken from the menu's current position, so move the menu
		// before calling this.
		characterGraphic.setPosition( (int)getX() + referPosX[npcNo], (int)getY());
		
		if(npcNo == 0) {
			isBasicAppearAni = false;
		} else {
			isBasicAppearAni = true;
		}
	}
	
	public void setCloseMenuListener(TutorialAction closeMenuListener) {
		this.closeMenuListener = closeMenuListener;
	}
	
	@Override
	public TouchAble detectTouch(int resolutionX, int resolutionY, int r, int c ) {
		//transform the screenCoor to localCoor
		coor.set(resolutionX, resolutionY);
		// Converts to this menu's local coordinates before delegating, because backgroundPanel is
		// a child of this menu.
		this.parentToLocalCoordinates(coor);
		
		TouchAble touchedObject = backgroundPanel.detectTouch((int)(coor.x), (int)(coor.y), r, c);
		return touchedObject;
	}
	
	

}
