/*
 * Builds a fixed-layout card for a special diamond offer. It has a background, a glow, a
 * description plate, a price plate, a diamond icon, and labels for title, diamond amount and
 * price. The constructor is private, so slots come only from the two static factories. Each
 * factory builds the base card, then adds its own mirrored item icon, a looping idle Spine
 * decoration and a localized title. Callers then fill the amount and price through setData. All
 * children sit at hard-coded offsets inside the 360 by 595 card.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphicNew;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class SpecialPaymentSlot extends TransUiObjectHolder {

    /**
     * Layout type passed to the constructor.
     */
    public static final int LONG = 0;
    public static final int SHORT = 1;

    private LabelWrapper titleWrap;
    private LabelWrapper diamondWrap;
    private LabelWrapper priceWrap;

    private SpecialPaymentSlot(FarmGame game, int type) {
        // Starts at size zero on layer 11; setSize below gives the real dimensions.
        super(game, 0, 0, 11, 0, 0);

        int[] bgSize;
        int[] priceBGPo;
        int[] textBGPo;
        int[] lightPo;
        int[] diamondPo;
        int[] titlePo;
        int[] pricePo;
        int[] diamondTextPo;

        // Both branches set identical sizes and offsets, so the type does not change the layout.
        if (type == LONG) {
            bgSize = new int[]{360, 595};
            priceBGPo = new int[]{54, 455};
            textBGPo = new int[]{14, 5};
            lightPo = new int[]{-12, 95};
            diamondPo = new int[]{116, 42};
            titlePo = new int[]{52, 527};
            pricePo = new int[]{24, 458};
            diamondTextPo = new int[]{172, 50};
        } else {
            bgSize = new int[]{360, 595};
            priceBGPo = new int[]{54, 455};
            textBGPo = new int[]{14, 5};
            lightPo = new int[]{-12, 95};
            diamondPo = new int[]{116, 42};
            titlePo = new int[]{52, 527};
            pricePo = new int[]{24, 458};
            diamondTextPo = new int[]{172, 50};
        }

        setSize(bgSize[0], bgSize[1]);
        setIsButton(true);
        setCanTransform(true);

        TextureAtlas atlas = game.getGraphicManager().getAltas(75);
        // Atlas 114 supplies the background and glow, atlas 75 the plates and diamond icon.
        TextureAtlas atlas2 = game.getGraphicManager().getAltas(114);

        MyNinePatch patch = new MyNinePatch(atlas2.createSprite("button_sp_bg"), 36, 36, 157, 157);

        setupBackgroundGraphic(patch);

        GraphicItem bg_light = new GraphicItem(game, 0, 0);
        Sprite tex = atlas2.createSprite("bg_light");
        bg_light.setupGraphic(tex);
        // At x -12 and 380 wide, the glow overhangs the 360-wide card by 12 on the left and 8 on
        // the right.
        bg_light.setSize(380, 348);
        addUiObject(bg_light, lightPo[0], lightPo[1]);

        GraphicItem itemDescript = new GraphicItem(game, 0, 0);
        tex = atlas.createSprite("text_bg_b");
        itemDescript.setupGraphic(tex);
        // At x 14 and 336 wide, the plate leaves margins of 14 on the left and 10 on the right.
        itemDescript.setSize(336, 103);
        addUiObject(itemDescript, textBGPo[0], textBGPo[1]);

        GraphicItem priceBG = new GraphicItem(game, 0, 0);
        tex = atlas.createSprite("price_bg");
        priceBG.setupGraphic(tex);
        // Spans x 54 to 321; the price label below overlays it.
        priceBG.setSize(267, 49);
        addUiObject(priceBG, priceBGPo[0], priceBGPo[1]);

        GraphicItem diamondImage = new GraphicItem(game, 0, 0);
        tex = atlas.createSprite("icon_diamond");
        diamondImage.setupGraphic(tex);
        diamondImage.setSize(60, 57);
        addUiObject(diamondImage, diamondPo[0], diamondPo[1]);

        // The title uses size 24; the amount and price labels use 36.
        int fontSize = 24;
        OutlineLabel bLabel = game.getLabelManager().getOutlineLabel(fontSize, Color.WHITE);

        titleWrap = new LabelWrapper(game, bLabel, 0, 0);
        titleWrap.setTextBounding(true, true);
        titleWrap.setLabelAlignment(1);
        titleWrap.setSize(245, 30);
        addUiObject(titleWrap, titlePo[0], titlePo[1]);

        
        bLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
        diamondWrap = new LabelWrapper(game, bLabel, 0, 0);
        diamondWrap.setTextBounding(true, true);
        diamondWrap.setLabelAlignment(1);
        diamondWrap.setSize(100, 40);
        // Starts at x 172, 4 inside the diamond icon's right edge at 116 + 60 = 176.
        addUiObject(diamondWrap, diamondTextPo[0], diamondTextPo[1]);

        bLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
        priceWrap = new LabelWrapper(game, bLabel, 0, 0);
        priceWrap.setTextBounding(true, true);
        priceWrap.setLabelAlignment(1);
        priceWrap.setSize(300, 40);
        // 300 wide from x 24, covering the price plate at (54, 455), 267 wide, with room on both
        // sides.
        addUiObject(priceWrap, pricePo[0], pricePo[1]);

    }

    public static SpecialPaymentSlot createPackageASlot(FarmGame game) {

        SpecialPaymentSlot ssl = new SpecialPaymentSlot(game, LONG);

        GraphicItem dmIcon = new GraphicItem(game, 0, 0);
        TextureAtlas atlas = game.getGraphicManager().getAltas(75);
        Sprite tex = atlas.createSprite("dm_icon_c");
        // Mirrors the icon horizontally only.
        tex.setFlip(true, false);
        dmIcon.setupGraphic(tex);
        // Scales the icon to 1.3 times its current size, truncated to ints: a 150 by 120 icon
        // becomes 195 by 156.
        dmIcon.setSize((int) (dmIcon.getWidth() * 1.3f), (int) (dmIcon.getHeight() * 1.3f));
        ssl.addUiObject(dmIcon, 14, 220);

        UIGraphicPartObject uiSpine = new UIGraphicPartObject(game, 0, 0);
        UISpineGraphicNew spine = null;
        // Each package uses its own decoration skeleton from the graphic manager.
        SkeletonData skeletonData = game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_C_XMAX_2021_1);

        spine = new UISpineGraphicNew(skeletonData, game.getSkeletonRenderer());
        spine.setIsPreMultuplyAlpha(true);

        // Loops the "idle" animation on track 0.
        spine.getAnimationState().setAnimation(0, "idle", true);
        spine.setScale(1, 1);

        uiSpine.setupGraphic(spine);
        ssl.addUiObject(uiSpine, 240, 120);

        String str = game.getResourceBundleHandler().getString("ui.combo.xmas.1");
        ssl.setTitle(str);
        return ssl;
    }

    /**
     * Builds the same card as package A, but with a fixed 202 by 210 icon at (14, 187) and the
     * Spine decoration scaled to 0.8 at (240, 100).
     */
    public static SpecialPaymentSlot createPackageBSlot(FarmGame game) {

        SpecialPaymentSlot ssl = new SpecialPaymentSlot(game, LONG);

        GraphicItem dmIcon = new GraphicItem(game, 0, 0);
        TextureAtlas atlas = game.getGraphicManager().getAltas(75);
        Sprite tex = atlas.createSprite("dm_icon_f");
        tex.setFlip(true, false);
        dmIcon.setupGraphic(tex);
        dmIcon.setSize(202, 210);
        ssl.addUiObject(dmIcon, 14, 187);

        UIGraphicPartObject uiSpine = new UIGraphicPartObject(game, 0, 0);
        UISpineGraphicNew spine = null;
        SkeletonData skeletonData = null;
        skeletonData = game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_C_XMAX_2021_2);

        spine = new UISpineGraphicNew(skeletonData, game.getSkeletonRenderer());

        spine.getAnimationState().setAnimation(0, "idle", true);
        spine.setIsPreMultuplyAlpha(true);
        spine.setScale(0.8f, 0.8f);

        uiSpine.setupGraphic(spine);
        ssl.addUiObject(uiSpine, 240, 100);

        String str = game.getResourceBundleHandler().getString("ui.combo.xmas.2");
        ssl.setTitle(str);

        return ssl;
    }

    /**
     * dText goes to the amount label beside the diamond icon and coinText to the price label;
     * neither is formatted here.
     */
    public void setData(String dText, String coinText) {
        diamondWrap.setText(dText);
        priceWrap.setText(coinText);
    }

    public void setTitle(String t) {
        titleWrap.setText(t);
    }
}
