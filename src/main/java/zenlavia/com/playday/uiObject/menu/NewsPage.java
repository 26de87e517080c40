/*
 * Draws one two-sided newspaper page. Each face has a list of background objects (page art, shadow
 * and a centred page-number label) and a holder array passed in through setFrontPageData or
 * setBackPageData. The inherited isFront flag picks the one face that is drawn, updated and
 * touch-tested. Both holder arrays start null, so the matching set method must run before that
 * face is drawn, updated or touched, or the for-each loops throw a NullPointerException.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.NewsUiHolder;
import zenlavia.com.playday.uiObject.menu.subMenu.Page;

public class NewsPage extends Page
{
	// can use this to change the background of a page
	private Array<UiObject> frontBGObjs = new Array<UiObject>(4);
	private Array<UiObject> backBGObjs = new Array<UiObject>(4);
	
	// can be used to change the overload object in a page
	private UiObjectHolder[] frontObjs = null;
	private UiObjectHolder[] backObjs = null;
	
	// front page No and back page No
	private int frontPageNo;
	private int backPageNo;
	
	// use labelWrapper to show the page No
	private LabelWrapper frontTitleWrap;
	private LabelWrapper backTitleWrap;
	
	/**
	 * setupGraphic runs before the title wrappers are added. Each background list is drawn in
	 * insertion order, so the page-number label is drawn last and sits on top of the page art.
	 */
	public NewsPage(FarmGame game, float parentWidth, float parentHeight) 
	{
		super(game, parentWidth, parentHeight); 
		
		setupGraphic();
		ShadowLabel tempLabel = game.getLabelManager().getLabel(24);
		frontTitleWrap = new LabelWrapper(game, tempLabel, 0, 0);
		tempLabel.setColor(Color.BLACK);
		frontBGObjs.add(frontTitleWrap);
		
		tempLabel = game.getLabelManager().getLabel(24);
		backTitleWrap = new LabelWrapper(game, tempLabel, 0, 0);
		tempLabel.setColor(Color.BLACK);
		backBGObjs.add(backTitleWrap);
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) 
	{
		super.draw(batch, parentAlpha);
		
		// news content is drawn in gray, other holders in normal colour
		batch.setShader(game.getGrayColorShader());
		
		if(isFront)
		{
			for(UiObject object : frontBGObjs)
			{
				object.draw(batch, parentAlpha);
			}
			for(UiObjectHolder object : frontObjs)
			{
				if(object.isVisible())
				{
					// The class test is exact, so only objects whose class is NewsUiHolder itself
					// stay gray; subclasses switch to the default shader. The gray shader is set
					// again after each such holder so that the next NewsUiHolder still draws gray.
					if(object.getClass() != NewsUiHolder.class)
					{
						batch.setShader(null);
					}
					// Holders are drawn at alpha 1 whatever parentAlpha is; only the background
					// objects use parentAlpha.
					object.draw(batch, 1);
					if(object.getClass() != NewsUiHolder.class)
					{
						batch.setShader(game.getGrayColorShader());
					}
				}
			}
		}
		else
		{
			for(UiObject object : backBGObjs)
			{
				object.draw(batch, parentAlpha);
			}
			for(UiObjectHolder object : backObjs)
			{
				if(object.isVisible())
				{
					if(object.getClass() != NewsUiHolder.class)
					{
						batch.setShader(null);
					}
					object.draw(batch, 1);
					if(object.getClass() != NewsUiHolder.class)
					{
						batch.setShader(game.getGrayColorShader());
					}
				}
			}
		}
		
		// The shader is reset so that later batch draws outside this page are not grayed.
		batch.setShader(null);
	}
	
	@Override
	protected TouchAble getBackFaceTouchAble(int tx, int ty) 
	{
		TouchAble item = null;
		// Returns the first holder in array order that reports a touch, so earlier holders win
		// where they overlap. It returns null when no holder is hit or the array is empty.
		for(UiObjectHolder holder : backObjs)
		{
			item = holder.detectTouch(tx, ty, 0, 0);
			if(item != null)
			{
				break;
			}
		}
		return item;
	}
	
	@Override
	protected TouchAble getFrontFaceTouchAble(int tx, int ty) 
	{
		TouchAble item = null;
		for(UiObjectHolder holder : frontObjs)
		{
			item = holder.detectTouch(tx, ty, 0, 0);
			if(item != null)
			{
				break;
			}
		}
		return item;
	}
	
	/**
	 * Stores the back face's holders and relabels its page number. For example, page 3 gives
	 * "-3-"; with a pageWidth of 400 and a label 40 wide, the label's x is (400 - 40) * .5 = 180,
	 * and its y is 40 below PAGEHEIGHT. changePosition(0, 0) follows the setPo calls, as in
	 * setupGraphic, so the new offsets are applied.
	 */
	public void setBackPageData(int pageNo, UiObjectHolder[] paperUiHolder)
	{
		backPageNo = pageNo;
		backObjs = paperUiHolder;
		
		backTitleWrap.getLabel().setText("-" + pageNo + "-");
		backTitleWrap.setPoX((pageWidth - backTitleWrap.getLabel().getWidth()) * .5f);
		backTitleWrap.setPoY(Newspaper.PAGEHEIGHT - 40);
		backTitleWrap.changePosition(0, 0);
	}
	
	public void setFrontPageData(int pageNo, UiObjectHolder[] paperUiHolder)
	{
		frontPageNo = pageNo;
		frontObjs = paperUiHolder;
		
		frontTitleWrap.getLabel().setText("-" + pageNo + "-");
		frontTitleWrap.setPoX((pageWidth - frontTitleWrap.getLabel().getWidth()) * .5f);
		frontTitleWrap.setPoY(Newspaper.PAGEHEIGHT - 40);
		frontTitleWrap.changePosition(0, 0);
	}

	@Override
	protected void setupGraphic()
	{
		// The front face uses the page art flipped horizontally, and the back face uses it
		// unflipped. Both faces get a shadow 5 below the page.
		GraphicItem tempGraphicItem = new GraphicItem(game, 0, 0);
		Sprite tempGraphic = game.getGraphicManager().getAltas(51).createSprite("newspaper_middle");
		tempGraphic.setFlip(true, false);
		tempGraphicItem.setupGraphic(tempGraphic);
		tempGraphicItem.setSize(Newspaper.PAGEWIDTH, Newspaper.PAGEHEIGHT);
		frontBGObjs.add(tempGraphicItem);
		
		tempGraphicItem = new GraphicItem(game, 0, 0);
		tempGraphicItem.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("book-shadow"));
		tempGraphicItem.setSize(Newspaper.PAGEWIDTH, tempGraphicItem.getHeight());
		tempGraphicItem.setPoY(-5);
		frontBGObjs.add(tempGraphicItem);
		
		tempGraphicItem = new GraphicItem(game, 0, 0);
		tempGraphicItem.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("newspaper_middle"));
		tempGraphicItem.setSize(Newspaper.PAGEWIDTH, Newspaper.PAGEHEIGHT);
		backBGObjs.add(tempGraphicItem);
		
		tempGraphicItem = new GraphicItem(game, 0, 0);
		tempGraphicItem.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("ui-newspaper-middle"));
		// The strip is doubled in width and then right-aligned. For a sprite width w, the item is
		// 2w wide at x = PAGEWIDTH - 2w, drawn at 70% alpha over the back page.
		tempGraphicItem.setSize(tempGraphicItem.getWidth() * 2, Newspaper.PAGEHEIGHT);
		tempGraphicItem.setPoX(Newspaper.PAGEWIDTH - tempGraphicItem.getWidth());
		tempGraphicItem.setAlpha(.7f);
		backBGObjs.add(tempGraphicItem);
		
		tempGraphicItem = new GraphicItem(game, 0, 0);
		tempGraphicItem.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("book-shadow"));
		tempGraphicItem.setSize(Newspaper.PAGEWIDTH, tempGraphicItem.getHeight());
		tempGraphicItem.setPoY(-5);
		backBGObjs.add(tempGraphicItem);
		
		// change position by property setting
		for(UiObject item : frontBGObjs)
		{
			item.changePosition(0, 0);
		}
		for(UiObject item : backBGObjs)
		{
			item.changePosition(0, 0);
		}
	}

	@Override
	public void update(float delta) 
	{
		// Only the visible holders of the face now shown are updated, so the hidden face's holders
		// stay paused until the page turns.
		super.update(delta);
		
		if(isFront)
		{
			for(UiObjectHolder object : frontObjs)
			{
				if(object.isVisible())
				{
					object.update(delta);
				}
			}
		}
		else
		{
			for(UiObjectHolder object : backObjs)
			{
				if(object.isVisible())
				{
					object.update(delta);
				}
			}
		}
	}
}
