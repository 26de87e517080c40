/*
 * Shows one guild member's help request as a popup with a help button, a level badge, a name and a
 * message, and slides it up and down. setData fills the request id and the labels, and
 * setFixPosition sets the lowest Y. open and close set the state that update reads each frame to
 * move the popup between that Y and 150 above it over 0.3 seconds. A completed press on help while
 * idle publishes the help, removes the matching chat slot, gives the current user one guild
 * experience and plays a reward effect. With setIsEnable(false), open, close and update all return
 * at once.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.mqtt.GuildData;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class GuildHelpPopup extends UiObjectHolder{

	private String helpRequestId;
	
	/**
	 * Animation states read by update; only IDLE lets a help press publish, so a press made
	 * mid-slide only closes.
	 */
	private static final int CLOSING 	= 0;
	private static final int OPENING 	= 1;
	private static final int IDLE 		= 2;
	
	private int state;
	/**
	 * Seconds into the slide, kept between 0 and duration; closing counts it down from wherever
	 * opening left it, so reversing mid-slide causes no jump.
	 */
	private float time;
	private float duration;
	
	private boolean isEnable;
	
	private LabelWrapper nameWrap;
	private LabelWrapper levelWrap;
	private LabelWrapper messageWrap;
	
	private float fixX;
	private float fixY;
	private float moveY;
	
	public GuildHelpPopup(final FarmGame game, int x, int y){
		// The last three arguments are capacity, bounding width and bounding height, in the order
		// GuildHelpSlot passes them to the same super constructor.
		super(game, x, y, 5, 682, 155);
		
		duration = 0.3f;
		isEnable = true;
		
		TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_CHAT_UI);
		
		MyNinePatch backGraphic = new MyNinePatch(altas.createSprite("popup_e"), 40,40,50,0);	
		this.setupBackgroundGraphic(backGraphic);
		
		final LabelButton helpButton = new LabelButton(game, 0, 0, 1, 174, 108);
		helpButton.setupBackgroundGraphic(new MyNinePatch(altas.findRegion("long_button_green"), 55,55,25,25));
		helpButton.addLabel(game.getLabelManager().getOutlineLabel(36, Color.WHITE));
		helpButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.help"));
		helpButton.addTouchHandler(new EventHandler(){	

			@Override
			public boolean handleDrag(int x, int y) {
				helpButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {

				helpButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// Acts only when the touch ended inside the button; the state is reset to TOUCHOUT
				// afterwards in every case.
				if( helpButton.getState() == TransUiObjectHolder.TOUCHIN_STATE ){
					
					if( state == IDLE ){
						game.getGameManager().getMqttManager().publishGuildHelp(helpRequestId);
						game.getUiCreater().getGuildChatMenu().removeHelpSlot(helpRequestId);
						
						GuildData data = game.getGameManager().getMqttManager().getGuildData();
						data.increaseMemberExp(GameSetting.user_id, 1);
						
						// The effect starts at the button's position converted to the popup's
						// coordinates plus the popup's own position, so it appears over the button
						// on screen.
						game.getTweenEffectTool().addProductionAnimationUI( 0, (int) (helpButton.getXToParentCoor(helpButton.getPoX()) + GuildHelpPopup.this.getPoX()), 
									(int) ( helpButton.getYToParentCoor(helpButton.getPoY()) + GuildHelpPopup.this.getPoY() ), "gxp", 
									1);
						
						game.getUiCreater().getTopLayer().showStorageBar(5, 1000, data.exp );
					}
					
					// Closes even when not IDLE, so pressing during an animation turns it into a
					// close without sending help.
					close();
				}
				helpButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
		});
		
		GraphicItem scoreStar = new GraphicItem(game, 0, 0);
		scoreStar.setupGraphic(altas.createSprite("score_star"));
		scoreStar.setSize(64, 63);
		this.addUiObject(scoreStar, 40, 62);
		this.addUiObject(helpButton, 470, 18);
		
		OutlineLabel levelLabel = game.getLabelManager().getOutlineLabel(24, Color.WHITE);
		levelWrap = new LabelWrapper(game, levelLabel, 0, 0);
		levelWrap.setTextBounding(true, true);  
		levelWrap.setLabelAlignment(1);
		levelWrap.setSize(60, 60);
		this.addUiObject(levelWrap, 34, 60);
		
		
		nameWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36, LabelManager.c_613f03), 0, 0);
		this.addUiObject(nameWrap, 120, 85);
		
		
		messageWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36, LabelManager.c_613f03), 0, 0);
		this.addUiObject(messageWrap, 120, 20);
		
		
		// Starts IDLE with time 0 and visible, so poY keeps the constructor's y until the first
		// open or close recomputes it from fixY.
		time = 0;
		moveY = 150;
		
		state = IDLE;
		setIsVisible(true);
	}	
	
	public void close(){
		// While disabled the call is dropped, not queued, so a later setIsEnable(true) does not
		// replay it.
		if( !isEnable )return;
	
		state = CLOSING;  	
	}

	public void open(){  
		if( !isEnable )return;
		state = OPENING;
		setIsVisible(true);
	}
	
	public void setData(String helpRequestId, int level, String name, String message){
		this.helpRequestId = helpRequestId;
		levelWrap.setText(Integer.toString(level));
		nameWrap.setText(name);
		messageWrap.setText(message);
	}
	
	
	/**
	 * Sets the base of the slide; set it before open, because update computes poY from fixY on
	 * every animated frame.
	 */
	public void setFixPosition(float poX, float poY){
		fixX = poX;
		fixY = poY;
	}
	
	public void setIsEnable(boolean isEnable){
		this.isEnable = isEnable;
	}
	
	
	
	
	@Override
	public void setPosition( float parentX, float parentY, float absoluteX, float absoluteY )
	{
		super.setPosition(parentX, parentY, absoluteX, absoluteY);  
	}
	

	@Override
	public void update(float delta  ) {
		// Skips super.update as well, so children are not updated while disabled.
		if( !isEnable )return;
		super.update(delta);
		
		// Slides the popup between fixY and fixY + moveY while opening or closing
		if( state == OPENING){
			time += delta;
			
			if( time >= duration ){
				time = duration;
				state = IDLE;
			}
			
			// Example: after 0.15 s of a 0.3 s open, poY = 0.5 * 150 + fixY = fixY + 75.
			poY = ( time / duration ) * moveY + fixY;
			// Repositions against the parent, so the popup must have a parent before open or close
			// runs.
			changePosition(uiParent.getPoX(), uiParent.getPoY());
		}else if( state == CLOSING ){

			time -= delta;
			
			if( time <= 0 ){
				time = 0;
				state = IDLE;
				// The slide ends at fixY and hides the popup; visibility returns only through
				// open.
				setIsVisible(false);
			}
			
			poY = (time / duration) * moveY + fixY;
			changePosition(uiParent.getPoX(), uiParent.getPoY());
		}
		
	}

}
