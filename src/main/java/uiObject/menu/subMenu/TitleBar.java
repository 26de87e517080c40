/*
 * A wooden title banner: it draws one background region and holds a single white label, 420 by 67,
 * centred horizontally 70 units up, whose text setTitle replaces.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import service.LabelManager;

import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.UiObjectHolder;

public class TitleBar extends UiObjectHolder {
    private LabelWrapper titleLabelWrap;

    /**
     * Both short constructors place the bar at the origin with a size of 689 by 178; they differ
     * only in the font flag.
     */
    public TitleBar(FarmGame game){
        this(game,0,0,1,689,178,false);
    }

    public TitleBar(FarmGame game, boolean isIncreasedFont) {
        this(game,0,0,1,689,178,isIncreasedFont);
    }

    public TitleBar(FarmGame game, int x, int y, int uiObjectSize, int width, int height, boolean isIncreasedFont) {
        super(game, x, y, uiObjectSize,width,height);

        setupBackgroundGraphic(game.getGraphicManager().getAltas(72).findRegion("title_wood"));

        ShadowLabel titleLabel;
        // The increased-font path asks the label manager for a different kind of label; the other
        // path also passes a second colour constant.
        if(isIncreasedFont){
            titleLabel = game.getLabelManager().createIncreaseLabel(100, Color.WHITE, false, true);
        }else{
            titleLabel = game.getLabelManager().getLabel(true, 100, Color.WHITE,LabelManager.c_450d00);
        }
        titleLabelWrap = new LabelWrapper(game,titleLabel,0,0);

        titleLabelWrap.setTextBounding(true,true);
        titleLabelWrap.setFlows(false,false,false,false);
        titleLabelWrap.setSize(420,67);
        addUiObject(titleLabelWrap, UIUtil.getCenterX(titleLabelWrap.getWidth(),width),70);
    }

    public void setTitle(String title){
        titleLabelWrap.setText(title);
    }
}
