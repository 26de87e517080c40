/*
 * Builds the sprite and text objects for the farming tutorial scenes and hands them out as one
 * shared display list. The constructor creates five crop graphics, three arrow graphics and one
 * description label once. Each public getter clears the shared list, positions the objects for one
 * scene and returns that same list instance, so a list obtained earlier changes when another
 * getter is called.
 */
package tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import farmGame.FarmGame;

import java.util.LinkedList;

import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UiObject;
import uiObject.item.GraphicItem;

public class FarmingTutorialAnimation {
    private LabelWrapper descriptionWrap;

    private FarmGame game;

    private LinkedList<UiObject> objects;

    // Including 5 crop model.
    private GraphicItem[] crops;
    private GraphicItem[] arrows;

    public FarmingTutorialAnimation(FarmGame game) {
        this.game = game;
        this.objects = new LinkedList<UiObject>();

        this.crops = new GraphicItem[5];
        this.arrows = new GraphicItem[3];
        setItem();
    }

    /**
     * Must run before any scene setter, since they all position objects created here.
     */
    private void setItem() {
        for (int i = 0; i < 5; i++) {
            crops[i] = new GraphicItem(game, 0, 0);
        }
        for (int i = 0; i < 3; i++) {
            arrows[i] = new GraphicItem(game, 0, 0);
        }

        crops[0].setupGraphic(game.getGraphicManager().getAltas(43).createSprite("farm-wheat"));

        // Uses the tutorial atlas when the asset manager has it loaded, otherwise takes the same
        // sprite names from a numbered general atlas.
        if (game.getAssetManager().isLoaded("assets/tutorial/tutorial-a.txt")) {
            TextureAtlas altas = game.getGraphicManager().getAtlas("assets/tutorial/tutorial-a.txt");

            crops[1].setupGraphic(altas.createSprite("farm-wheat-stage-A"));
            crops[2].setupGraphic(altas.createSprite("farm-wheat-stage-C"));
            crops[3].setupGraphic(altas.createSprite("farm-wheat-product"));
        } else {
            crops[1].setupGraphic(game.getGraphicManager().getAltas(15).createSprite("farm-wheat-stage-A"));
            crops[2].setupGraphic(game.getGraphicManager().getAltas(15).createSprite("farm-wheat-stage-C"));
            crops[3].setupGraphic(game.getGraphicManager().getAltas(15).createSprite("farm-wheat-product"));
        }
        crops[4].setupGraphic(game.getGraphicManager().getAltas(43).createSprite("farm-wheat"));

        // The first two arrows are tilted -30 degrees and the third 45 degrees to point along the
        // crop layout.
        arrows[0].setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-tutorial-arrow"));
        arrows[0].getGraphic().setRotation(-30);

        arrows[1].setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-tutorial-arrow"));
        arrows[1].getGraphic().setRotation(-30);

        arrows[2].setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-tutorial-arrow"));
        arrows[2].getGraphic().setRotation(45);

        ShadowLabel descriptionLabel = game.getLabelManager().getLabel(true,
                3, Color.WHITE);
        descriptionWrap = new LabelWrapper(game, descriptionLabel, 0, 0);
    }

    // ======================================================= //
    // =========== Above are the key initialize code ========= //
    // ======================================================= //

    private void setHarvestAnimation() {
        objects.clear();

        descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.farm.movie.harvest"));

        // Centring example: a text 290 wide gives x = (890 - 290) * 0.5 = 300.
        descriptionWrap.setPosition((890 - descriptionWrap.getLabel().getTextBoundWidth()) * 0.5f, 500, 0,0);
        objects.add(descriptionWrap);
    }

    private void setProductionAnimation() {
        objects.clear();

        descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.farm.movie.seed"));

        descriptionWrap.setPosition((890 - descriptionWrap.getLabel().getTextBoundWidth()) * 0.5f, 500, 0,0);
        objects.add(descriptionWrap);
    }

    private void setGiftCardAnimation() {
        objects.clear();

        descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.postbox.movie.help"));

        descriptionWrap.setPosition((890 - descriptionWrap.getLabel().getTextBoundWidth()) * 0.5f, 500, 0,0);
        objects.add(descriptionWrap);

    }

    /**
     * Lays out the wheat stages with arrows between them; no description label is added to this
     * scene.
     */
    private void setCropMultiply() {
        objects.clear();

        crops[0].setPosition(100, 300, 0,0);
        arrows[0].setPosition(200, 300, 0,0);

        crops[1].setPosition(200, 200, 0,0);
        arrows[1].setPosition(300, 200, 0,0);

        crops[2].setPosition(400, 100, 0,0);
        arrows[2].setPosition(420 + 110, 200 + 10, 0,0);

        crops[3].setPosition(420 + 130, 200 + 100, 0,0);
        crops[4].setPosition(420 + 180, 200 + 50, 0,0);

        for (int i = 0; i < crops.length; i++) {
            objects.add(crops[i]);
        }
        for (int i = 0; i < 3; i++) {
            objects.add(arrows[i]);
        }
    }

    public LinkedList<UiObject> getHarvestObjectList() {
        setHarvestAnimation();
        return objects;
    }

    public LinkedList<UiObject> getProductionObjectList() {
        setProductionAnimation();
        return objects;
    }


    public LinkedList<UiObject> getCropMultiplyList() {
        setCropMultiply();
        return objects;
    }

    public LinkedList<UiObject> getGiftCardList() {
        setGiftCardAnimation();
        return objects;
    }

}
