/*
 * Builds one guild chat row holding a sender name, a wrapped message, a level number on a star
 * icon and a "time ago" label. The row grows taller when the message needs more room. createSlot
 * fixes the layout once, while setCreateTime and updateTimeLabel refresh only the time text, which
 * stays empty until updateTimeLabel is first called.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class GuildChatSlot extends TransUiObjectHolder{
	
	
	
	private LabelWrapper nameWrap;
	private LabelWrapper messageWrap;
	private LabelWrapper levelWrap;
	private LabelWrapper timeWrap;
	
	/**
	 * Timestamp passed to UIUtil.getTimeStampAgo; stays 0 until setCreateTime is called.
	 */
	private long createTime;
	
	
	
	private GuildChatSlot(FarmGame game, int x, int y, int anchor, int width, int height){
		
		super(game, x, y, anchor, width, height);
		
		
		
	}
	
	
	/**
	 * The slot is 646 wide and at least 122 tall. The row height must be final before children are
	 * added, because the star icon is positioned from the top edge.
	 */
	public static GuildChatSlot createSlot(FarmGame game, String name, String message, int level){
		
		TextureAtlas atlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_CHAT_UI);
		GuildChatSlot slot = new GuildChatSlot(game, 0, 0, 7, 646, 122);
		
		// The message is wrapped to the space between its 100 px left offset and the time label before its height is measured.
		message = game.getResourceBundleHandler().getBoundString(message, 646 - 100 - 100, 20, 20);
		
		
		ShadowLabel nameLabel = game.getLabelManager().getCombinedFontLabel(24, LabelManager.c_003600);
		slot.nameWrap = new LabelWrapper(game, nameLabel, 0, 0);
		slot.nameWrap.setText(name);
		
		
		ShadowLabel messageLabel = game.getLabelManager().getCombinedFontLabel(24, LabelManager.c_613f03);
		slot.messageWrap = new LabelWrapper(game, messageLabel, 0, 0);
		slot.messageWrap.setText(message);
		
		
		OutlineLabel levelLabels = game.getLabelManager().getOutlineLabel(24, Color.WHITE);
		slot.levelWrap = new LabelWrapper(game, levelLabels, 0, 0);
		slot.levelWrap.setTextBounding(true, true);
		slot.levelWrap.setLabelAlignment(1);
		slot.levelWrap.setSize(80, 60);
		slot.levelWrap.setText(Integer.toString(level));
		
		
		ShadowLabel timeLabel = game.getLabelManager().getLabel(24, LabelManager.c_613f03);
		slot.timeWrap = new LabelWrapper(game, timeLabel, 0, 0);
		
		
		// The height is the message height plus 30 below it plus 50 for the name row. For example,
		// a 90 px message gives 170, which exceeds 122 and enlarges the slot; shorter messages
		// keep 122.
		int height = slot.messageWrap.getHeight() + 30 + 50;
		
		if(height > 122){
			slot.setSize(646, height);
		}
		
		
		
		GraphicItem lineGraphic = new GraphicItem(game, 0, 0);
		lineGraphic.setupGraphic(new MyNinePatch(atlas.findRegion("chat_line"), 5, 5, 0, 0));
		lineGraphic.setSize(646, lineGraphic.getHeight());
		
		GraphicItem levelIcon = new GraphicItem(game, 0, 0);
		levelIcon.setupGraphic(atlas.createSprite("score_star"));
		// The star is scaled to 60% of its sprite size, and the level label is then centred over
		// it.
		levelIcon.setSize((int)(levelIcon.getWidth()*0.6f), (int)(levelIcon.getHeight()*0.6f));
		
		slot.addUiObject(lineGraphic, 0, 0);
		slot.addUiObject(levelIcon, 10, slot.getHeight()-levelIcon.getHeight()-10);
		slot.addUiObject(slot.messageWrap, 100, 30);
		// The name sits 10 px above the top of the message, so it moves up as the message grows.
		slot.addUiObject(slot.nameWrap, 100, 30 + slot.messageWrap.getHeight() + 10);
		slot.addUiObject(slot.levelWrap, 5 + UIUtil.getCenterX(slot.levelWrap.getWidth(), levelIcon.getWidth()), (int) (levelIcon.getPoY() + UIUtil.getCenterY(slot.levelWrap.getHeight(), levelIcon.getHeight())));
		// The time label starts 100 px from the right edge, the same width the message wrapping
		// leaves free.
		slot.addUiObject(slot.timeWrap, slot.getWidth() - 100, 20);
		
		
		return slot;
	}
	
	
	
	
	
	
	public void setCreateTime(long createTime){
		this.createTime = createTime;
	}
	
	/**
	 * Recomputes the relative time text from createTime on each call, so it must be called
	 * repeatedly to stay current.
	 */
	public void updateTimeLabel(){
		
		timeWrap.setText(UIUtil.getTimeStampAgo(game, createTime));
		
	}
	
	
	
	
}
