/*
 * Renders one newspaper leaf with a front and a back face, each made of fixed background graphics,
 * a centred page-number label and an array of content holders supplied by the caller. The
 * inherited isFront flag picks which face's holders are updated, drawn and searched for touches.
 * Drawing applies the game's gray shader to the backgrounds and to NewsUiHolder content, and
 * clears it for every other holder.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;

import tool.TouchAble;

import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UiObject;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.NewsUiHolder;
import uiObject.menu.subMenu.Page;

public class NewsPage extends Page {

	/**
	 * Background layers per face, drawn in insertion order: setupGraphic's sprites first, then the
	 * title wrapper added by the constructor, so the page number sits on top.
	 */
	private Array<UiObject> frontBGObjs = new Array<UiObject>(4);
	private Array<UiObject> backBGObjs = new Array<UiObject>(4);
	/**
	 * Null until setFrontPageData or setBackPageData; update, draw and touch lookup iterate the
	 * current face's array without a null check, so that face's data must be set first.
	 */
	private UiObjectHolder[] frontObjs = null, backObjs = null;
	private LabelWrapper frontTitleWrap, backTitleWrap;
	private int frontPageNo, backPageNo;
	
	public NewsPage(FarmGame game, float pageWidth, float pageHeight) {
		super(game, pageWidth, pageHeight);
		// Runs before the title wrappers exist, so setupGraphic's changePosition loop does not
		// reach them; the page-data setters position them instead.
		setupGraphic();
		
		ShadowLabel l = game.getLabelManager().getLabel(false, 0);
		frontTitleWrap = new LabelWrapper(game, l, 0, 0);
		l.setColor(Color.BLACK);
		frontBGObjs.add(frontTitleWrap);
		
		l = game.getLabelManager().getLabel(false, 0);
		backTitleWrap = new LabelWrapper(game, l, 0, 0);
		l.setColor(Color.BLACK);
		backBGObjs.add(backTitleWrap);
	}
	
	public void setFrontPageData(int pageNo, UiObjectHolder[] objs){
		frontPageNo = pageNo;
		frontObjs = objs;
		frontTitleWrap.getLabel().setText("-"+pageNo+"-");
		// Centres the label across pageWidth: with pageWidth 400 and a 30-wide label, x is 185.
		// The y is 40 below Newspaper.PAGEHEIGHT, not pageHeight.
		frontTitleWrap.setPoX((pageWidth - frontTitleWrap.getLabel().getWidth())*0.5f);
		frontTitleWrap.setPoY(Newspaper.PAGEHEIGHT - 40);
		frontTitleWrap.changePosition(0, 0);
	}
	
	public void setBackPageData(int pageNo, UiObjectHolder[] objs){
		backPageNo = pageNo;
		backObjs = objs;
		backTitleWrap.getLabel().setText("-"+pageNo+"-");
		backTitleWrap.setPoX((pageWidth - backTitleWrap.getLabel().getWidth())*0.5f);
		backTitleWrap.setPoY(Newspaper.PAGEHEIGHT - 40);
		backTitleWrap.changePosition(0, 0);
	}

	@Override
	protected TouchAble getFrontFaceTouchAble(int x, int y) {
		TouchAble target = null;
		// The first holder reporting a hit wins, so array order sets priority where holders
		// overlap; null when none hits.
		for(UiObjectHolder holder: frontObjs){
			target = holder.detectTouch(x, y, 0, 0);
			if (target != null)
				break;
		}
		return target;
	}

	@Override
	protected TouchAble getBackFaceTouchAble(int x, int y) {
		TouchAble target = null;
		for(UiObjectHolder holder: backObjs){
			target = holder.detectTouch(x, y, 0, 0);
			if (target != null)
				break;
		}
		return target;
	}

	@Override
	protected void setupGraphic() {
		GraphicItem item = new GraphicItem(game,0,0);
		Sprite graphic = game.getGraphicManager().getAltas(51).createSprite("newspaper_middle");
		// The front uses the page sprite mirrored horizontally; the back uses it unflipped, plus a
		// strip stretched to twice its width, right-aligned and at 0.7 alpha.
		graphic.setFlip(true, false);
		item.setupGraphic(graphic);
		item.setSize(Newspaper.PAGEWIDTH, Newspaper.PAGEHEIGHT);
		frontBGObjs.add(item);
		
		item = new GraphicItem(game,0,0);
		item.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("book-shadow"));
		item.setSize(Newspaper.PAGEWIDTH, item.getHeight());
		// The shadow spans the page width at its own height, 5 below the page bottom.
		item.setPoY(-5);
		frontBGObjs.add(item);
		
		item = new GraphicItem(game,0,0);
		item.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("newspaper_middle"));
		item.setSize(Newspaper.PAGEWIDTH, Newspaper.PAGEHEIGHT);
		backBGObjs.add(item);
		
		item = new GraphicItem(game,0,0);
		item.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("ui-newspaper-middle"));
		item.setSize(item.getWidth()*2, Newspaper.PAGEHEIGHT);
		item.setPoX(Newspaper.PAGEWIDTH - item.getWidth());
		item.setAlpha(0.7f);
		backBGObjs.add(item);
		
		item = new GraphicItem(game,0,0);
		item.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("book-shadow"));
		item.setSize(Newspaper.PAGEWIDTH, item.getHeight());
		item.setPoY(-5);
		backBGObjs.add(item);

		for(UiObject obj: frontBGObjs){
			obj.changePosition(0, 0);
		}
		
		for(UiObject obj: backBGObjs){
			obj.changePosition(0, 0);
		}
	}
	
	@Override
	public void update(float time) {
		super.update(time);
		// Holders that are not visible are skipped, and the hidden face's holders are not updated
		// at all.
		if (isFront){
			for(UiObjectHolder holder: frontObjs){
				if (holder.isVisible())
					holder.update(time);
			}
		}
		else{
			for(UiObjectHolder holder: backObjs){
				if (holder.isVisible())
					holder.update(time);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.setShader(game.getGrayColorShader());
		if (isFront){
			for(UiObject obj: frontBGObjs){
				obj.draw(batch, parentAlpha);
			}
			for(UiObjectHolder holder: frontObjs){
				if (holder.isVisible()){
					// Exact class comparison: only NewsUiHolder itself keeps the gray shader, so a
					// subclass is drawn unshaded. Gray is restored after each such holder, and
					// holders get alpha 1 whatever parentAlpha is.
					if (holder.getClass() != NewsUiHolder.class)
						batch.setShader(null);
					holder.draw(batch, 1);
					if (holder.getClass() != NewsUiHolder.class)
						batch.setShader(game.getGrayColorShader());
				}
			}
		}
		else{
			for(UiObject obj: backBGObjs){
				obj.draw(batch, parentAlpha);
			}
			for(UiObjectHolder holder: backObjs){
				if (holder.isVisible()){
					if (holder.getClass() != NewsUiHolder.class)
						batch.setShader(null);
					holder.draw(batch, 1);
					if (holder.getClass() != NewsUiHolder.class)
						batch.setShader(game.getGrayColorShader());
				}
			}
		}
		// Leaves the batch with no custom shader for whatever draws next.
		batch.setShader(null);
	}
}
