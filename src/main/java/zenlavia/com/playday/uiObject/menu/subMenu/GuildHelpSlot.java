/*
 * Builds one help-request row for the guild chat list: the requester's name and level, the
 * machine's name and icon, a progress bar with a count/max label, a time-ago label and a help
 * button. createHelpSlot makes a 646 by 260 row with capacity 10 and fills the name, request
 * label, request id, level and icon. Callers then use setCount to update progress, and
 * setCreateTime followed by updateTimeLabel to refresh the age text. A completed help press hides
 * the button, publishes the help, removes this row through the chat menu, closes the help popup,
 * gives the current user one guild experience and shows a reward effect.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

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
import zenlavia.com.playday.uiObject.PercentageBar;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class GuildHelpSlot extends UiObjectHolder{

	private LabelWrapper authorNameWrap;
	private LabelWrapper levelWrap;
	private LabelWrapper machineNameWrap;
	private LabelWrapper timeWrap;
	private LabelWrapper expWrap;
	
	private LabelButton helpBt;
	
	private PercentageBar percentageBar;
	
	
	private GraphicItem machineIcon;
	
	
	/**
	 * Creation timestamp read only by updateTimeLabel; it stays 0 until setCreateTime is called.
	 */
	private long createTime;
	private String helpRequestId;
	
	public GuildHelpSlot(final FarmGame game, int x, int y, int capacity,
			int boundingWidth, int boundingHeight) {
		super(game, x, y, capacity, boundingWidth, boundingHeight);


		TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_CHAT_UI);
		
		// AssetManager.get needs this texture to be loaded already, otherwise it throws; zero
		// nine-patch insets make the whole image stretch to the row size.
		Texture texture = game.getAssetManager().get("assets/uiB/help_base.png", Texture.class);
		MyNinePatch backGraphic = new MyNinePatch(new TextureRegion(texture), 0,0,0,0);	
		this.setupBackgroundGraphic(backGraphic);
		
		GraphicItem scoreStar = new GraphicItem(game, 0, 0);
		scoreStar.setupGraphic(altas.createSprite("score_star"));
		scoreStar.setSize(60, 60);
		this.addUiObject(scoreStar, 25, 197);
		
		helpBt = new LabelButton(game, 0, 0, 1, 174, 108);
		helpBt.setupBackgroundGraphic(new MyNinePatch(altas.findRegion("long_button_green"), 55,55,25,25));
		helpBt.addLabel(game.getLabelManager().getOutlineLabel(36, Color.WHITE));
		helpBt.setLabelText(game.getResourceBundleHandler().getString("normalPhase.help"));
		helpBt.addTouchHandler(new EventHandler(){	
			
			@Override
			public boolean handleDrag(int x, int y) {
				helpBt.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {

				helpBt.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				
				// Requiring visibility makes the button single-use: it is hidden on the first
				// press, so repeated taps or a button turned off by enableHelp send nothing.
				if( helpBt.getState() == TransUiObjectHolder.TOUCHIN_STATE && helpBt.isVisible() ){
					helpBt.setIsVisible(false);
					game.getGameManager().getMqttManager().publishGuildHelp(helpRequestId);
					game.getUiCreater().getGuildChatMenu().removeHelpSlot(helpRequestId);
					// Closes the sliding popup as well, since it may show the same request.
					game.getUiCreater().getPlayerUiInformation().getGuildHelpPopup().close();
					
					GuildData data = game.getGameManager().getMqttManager().getGuildData();
					data.increaseMemberExp(GameSetting.user_id, 1);
					
					// Both x and y add the slot's position to the button's own position.
					game.getTweenEffectTool().addProductionAnimationUI( 0, (int) ( helpBt.getPoX() + GuildHelpSlot.this.getPoX() ), 
								(int) ( helpBt.getPoY() + GuildHelpSlot.this.getPoY() ), "gxp",
								1);
					game.getUiCreater().getTopLayer().showStorageBar(5, 1000, data.exp );
				}
				
				helpBt.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				
				return true;
			}
		});
		// The button sits at x 470 on the 646-wide row, to the right of the bar and labels.
		this.addUiObject(helpBt, 470, 51);
		
		
		percentageBar = new PercentageBar(game, 0, 0, 
				new MyNinePatch(altas.findRegion("score_bar_a"), 45, 45, 24, 24), 
				new MyNinePatch(altas.findRegion("score_bar_help"), 11, 11, 7, 7));
		// The bar is added at (146, 58) and expWrap at (140, 60), so the count text is drawn over
		// the bar.
		percentageBar.defineComponentPosition(0, 0, 32, 32, 316, 248);
		this.addUiObject(percentageBar, 146, 58);
		
		authorNameWrap = new LabelWrapper(game, game.getLabelManager().getCombinedFontLabel(24, LabelManager.c_003600), 0, 0);
		// The constructor's name, machine, level and count texts are overwritten by createHelpSlot
		// and setCount.
		authorNameWrap.setText("Member Name");
		this.addUiObject(authorNameWrap, 140, 193);
		
		
		
		machineNameWrap = new LabelWrapper(game, game.getLabelManager().getLabel(24, LabelManager.c_613f03), 0, 0);
		machineNameWrap.setText("MACHINE Help!");
		this.addUiObject(machineNameWrap, 160, 140);
		
		OutlineLabel levelLabel = game.getLabelManager().getOutlineLabel(24, Color.WHITE);
		levelWrap = new LabelWrapper(game, levelLabel, 0, 0);
		levelWrap.setTextBounding(true, true);  				// Set fit to text size to control width/height by the text size
		levelWrap.setLabelAlignment(1);
		levelWrap.setSize(60, 60);
		levelLabel.setText("34");
		this.addUiObject(levelWrap, 20, 200);
		
		OutlineLabel expLabel = game.getLabelManager().getOutlineLabel(24, Color.WHITE);
		expWrap = new LabelWrapper(game, expLabel, 0, 0);
		expWrap.setTextBounding(true, true);  				// Set fit to text size to control width/height by the text size
		expWrap.setLabelAlignment(1);
		expWrap.setSize(320, 50);
		expLabel.setText("10/20");
		this.addUiObject(expWrap, 140, 60);
		
		
		timeWrap = new LabelWrapper(game, game.getLabelManager().getLabel(24, LabelManager.c_613f03), 0, 0);
		// The x is measured from the right edge: with the 646 width used by createHelpSlot the
		// time label starts at 546.
		this.addUiObject(timeWrap, boundingWidth - 100, 10);
		
		GraphicItem line = new GraphicItem(game, 0, 0);
		line.setupGraphic(new MyNinePatch(altas.findRegion("chat_line"), 5, 5, 0, 0));
		// Stretches the divider across the full row width at the bottom edge, keeping its own
		// height.
		line.setSize(boundingWidth, line.getHeight());
		this.addUiObject(line, 0, 0);
		
		// The constructor's (154, 305) is replaced by the (20, 60) position given to addUiObject,
		// and createHelpSlot swaps in the requested machine's graphic.
		machineIcon = new GraphicItem(game, 154, 305);
		machineIcon.setupGraphic(game.getGraphicManager().getItemGraphic("productionbuilding-01"));
		this.addUiObject(machineIcon, 20, 60);
	}
	
	public static GuildHelpSlot createHelpSlot( FarmGame game, String name, String reqLabel, String machineIconName, String reqId, int level ){
		GuildHelpSlot helpSlot = new GuildHelpSlot( game, 0, 0, 10, 646, 260);
		
		helpSlot.authorNameWrap.setText(name);
		helpSlot.machineNameWrap.setText(reqLabel);
		// The request id is stored here only; the help press publishes and removes by this id, so
		// it must match the id used by the chat menu.
		helpSlot.helpRequestId = reqId;
		helpSlot.levelWrap.setText(level+"");
		
		helpSlot.machineIcon.replaceGraphic(game.getGraphicManager().getItemGraphic(machineIconName));
		
		return helpSlot;
	}
	
	/**
	 * Hides or shows the help button; while hidden, the touch handler ignores presses because it
	 * checks visibility.
	 */
	public void enableHelp( boolean enable ){
		helpBt.setIsVisible(enable);
	}
	
	
	public void setCount( int count, int maxCount ){
		expWrap.setText(count+"/"+maxCount);
		
		// Float division gives the fill fraction, e.g. 3 of 5 is 0.6; a count above the maximum,
		// such as 15 of 10, gives 1.5, which is capped to a full bar.
		float percentage = count * 1.0f / maxCount;
		
		if( percentage > 1 ){
			percentage = 1;
		}
		
		percentageBar.setPercentage(percentage);
	}
	
	
	public void setCreateTime( long createTime ){
		this.createTime = createTime;
	}
	
	/**
	 * Computes the text once from createTime; it changes only when this is called again.
	 */
	public void updateTimeLabel(){
		timeWrap.setText(UIUtil.getTimeStampAgo(game, createTime));
	}
	
}
