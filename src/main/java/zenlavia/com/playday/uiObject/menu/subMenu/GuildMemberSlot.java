/*
 * Draws one tappable row of the guild member list with the member's level, name, score and rank.
 * Instances come only from createGuildMemberSlot, since the constructor is private. setData with a
 * GuildMemberData stores the user id, name, level and Facebook id that the tap handler needs and
 * then fills the labels. Tapping another member's row without dragging too far visits that
 * member's farm and closes the gray layer and the guild main menu; tapping one's own row does
 * nothing.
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
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class GuildMemberSlot extends TransUiObjectHolder{

	private LabelWrapper levelWrap;
	private LabelWrapper expWrap;
	private LabelWrapper nameWrap;
	private LabelWrapper memberRankWrap;
	
	/**
	 * The identity fields are set only by setData(GuildMemberData), so that overload must run
	 * before a tap can visit the right farm.
	 */
	private String userId;
	private String name;
	private String facebookId;
	private int userLevel;
	
	private GuildMemberSlot(final FarmGame game, int x, int y){
		super(game, x, y, 10, 1150, 75);
	
		// Holds this row for the anonymous handler, whose own methods would otherwise be what
		// 'this' refers to.
		final GuildMemberSlot self = this;
		TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_GUILD_MAIN_UI);
		
		MyNinePatch backGraphic = new MyNinePatch(altas.findRegion("score_popup"), 32,32,25,25);	
		this.setupBackgroundGraphic(backGraphic);
		
		GraphicItem expBar = new GraphicItem(game, 0, 0);
		expBar.setupGraphic(new MyNinePatch(altas.findRegion("guild_main_base_space"), 15,15,14,14));
		expBar.setSize(194, 43);
		
		GraphicItem memberRankBar = new GraphicItem(game, 0, 0);
		memberRankBar.setupGraphic(new MyNinePatch(altas.findRegion("guild_main_base_space"), 15,15,14,14));
		memberRankBar.setSize(174, 43);
		
		GraphicItem memberIcon = new GraphicItem(game, 0, 0);
		memberIcon.setupGraphic(altas.createSprite("score_star"));
		memberIcon.setSize(76, 75);
		
		GraphicItem expStar = new GraphicItem(game, 0, 0);
		expStar.setupGraphic(altas.createSprite("guild_scorestar"));
		expStar.setSize(38, 36);
		
		OutlineLabel levelLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
		levelWrap = new LabelWrapper(game, levelLabel, 0, 0);
		levelWrap.setTextBounding(true, true);  				// Set fit to text size to control width/height by the text size
		levelWrap.setLabelAlignment(1);
		levelWrap.setSize(60, 60);
		
		expWrap = new LabelWrapper(game, game.getLabelManager().getLabel(24, LabelManager.c_613f03), 0, 0);
		nameWrap = new LabelWrapper(game, game.getLabelManager().getCombinedFontLabel(24, LabelManager.c_003600), 0, 0);
		memberRankWrap = new LabelWrapper(game, game.getLabelManager().getLabel(24, LabelManager.c_613f03), 0, 0);
		
		// The star at x 758 and the score at 810 sit inside the score box starting at 746, and the
		// rank text at 1005 sits inside the rank box at 950.
		this.addUiObject(expBar, 746, 22);
		this.addUiObject(memberRankBar, 950, 22);
		this.addUiObject(memberIcon, 21, 5);
		this.addUiObject(expStar, 758, 24);
		this.addUiObject(levelWrap, 25, 10);
		this.addUiObject(nameWrap, 103, 23);
		this.addUiObject(expWrap, 810, 25);
		this.addUiObject(memberRankWrap, 1005, 25);
		
		this.setIsButton(true);
		this.setCanTransform(true);
		
		this.addTouchHandler(new EventHandler(){
			
			@Override
			public boolean handleDrag(int x, int y) {
				self.defaultHandleDrag(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				self.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				
				// Requires the touch to end inside the row and the gesture not to count as a drag,
				// so scrolling the list does not start a visit.
				if( self.getState() == TOUCHIN_STATE){
					// Compares against the logged-in user's id so a player cannot visit their own
					// farm from the list.
					if( !GameSetting.user_id.equals( userId ) && 
							!self.isDragTooMuch() ){	
						game.visitFriendWorld(userId, name, userLevel, facebookId);
						game.getUiCreater().getGrayLayer().close();
						game.getUiCreater().getGuildMainMenu().close();
					}
				}
				// Resets the row's touch state after every release, whether or not a visit
				// started.
				self.setState(TOUCHOUT_STATE);
				return true;
			}
		});
	}
	
	
	public static GuildMemberSlot createGuildMemberSlot(FarmGame game){
		return new GuildMemberSlot(game, 0, 0);
	}
	
	
	public void setData( GuildData.GuildMemberData data ){
		userId = data.user_id;
		
		GuildData.GuildMemberInfo info = data.info;
		
		userLevel = info.user_level;
		name = info.name;
		facebookId = info.facebook_id;
		
		// The member's score fills the experience label, and the rank text is always "Member" on
		// this path.
		setData(userLevel, name, data.score, "Member");
	}
	
	
	
	/**
	 * Updates only the four labels and leaves the stored user id, name and level unchanged, so the
	 * values the tap uses can differ from what is shown.
	 */
	public void setData( int level, String name, int exp, String memberRank ){
		levelWrap.setText(Integer.toString(level));
		nameWrap.setText(name);
		
		expWrap.setText(Integer.toString(exp));
		memberRankWrap.setText(memberRank);
	}
	
}
