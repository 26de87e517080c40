/*
 * Builds the UI objects for several farming tutorial scenes and hands them out through one shared
 * list. The constructor creates five crop graphics, three arrows and one outlined label a single
 * time. Each public getter clears the list, positions the reused objects for its scene, adds them
 * and returns that same list. Every getter returns the same LinkedList instance, so calling one
 * getter replaces the contents another caller still holds.
 */
package zenlavia.com.playday.tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class FarmingTutorialAnimation {
    private FarmGame game;
    /**
     * This list is reused by every scene and holds only the objects of the scene most recently
     * requested.
     */
    private LinkedList<UiObject> objects;

    private LabelWrapper descriptionWrap;
    /**
     * These are created once in setItem and only moved to new positions for each scene.
     */
    private GraphicItem[] crops;
    private GraphicItem[] arrows;

    public FarmingTutorialAnimation(FarmGame m_game) {
        game = m_game;
        objects = new LinkedList<UiObject>();

        crops = new GraphicItem[5];
        arrows = new GraphicItem[3];
        setItem();
    }

    /**
     * Lays out the crop-multiplication scene at fixed coordinates, then adds all eight items to
     * the list, with the crops before the arrows.
     */
    private void setCropMultiply() {
        objects.clear();

        crops[0].setPosition(100, 300, 0.0f, 0.0f);
        arrows[0].setPosition(200, 300, 0.0f, 0.0f);

        crops[1].setPosition(200, 200, 0.0f, 0.0f);
        arrows[1].setPosition(300, 200, 0.0f, 0.0f);

        crops[2].setPosition(400, 100, 0.0f, 0.0f);
        arrows[2].setPosition(530, 210, 0.0f, 0.0f);

        crops[3].setPosition(550, 300, 0.0f, 0.0f);

        crops[4].setPosition(600, 250, 0.0f, 0.0f);


        for (int i = 0; i < crops.length; i++) {
            objects.add(crops[i]);
        }

        for (int i = 0; i < 3; i++) {
            objects.add(arrows[i]);
        }
    }

    private void setGiftCardAnimation() {
        objects.clear();

        descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.postbox.movie.help"));
        // Centres the label in an 890-wide area: a 290-wide text gives x = (890 - 290) * 0.5 =
        // 300, with y fixed at 500. The text is set first so that the measured width matches it.
        descriptionWrap.setPosition((890 - descriptionWrap.getLabel().getTextBoundWidth()) * 0.5f, 500, 0.0f, 0.0f);

        objects.add(descriptionWrap);
    }

    private void setHarvestAnimation() {
        objects.clear();

        descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.farm.movie.harvest"));
        descriptionWrap.setPosition((890 - descriptionWrap.getLabel().getTextBoundWidth()) * 0.5f, 500, 0.0f, 0.0f);

        objects.add(descriptionWrap);
    }

    /**
     * Crop sprites come from the tutorial atlas when the asset manager reports it loaded, and
     * otherwise from the graphic manager's atlas 15. Arrows always come from atlas 71 and are
     * rotated -30, -30 and 45 degrees.
     */
    private void setItem() {
        for (int i = 0; i < 5; i++) {
            crops[i] = new GraphicItem(game, 0, 0);
        }

        for (int i = 0; i < 3; i++) {
            arrows[i] = new GraphicItem(game, 0, 0);
        }

        if(game.getAssetManager().isLoaded("assets/tutorial/tutorial-a.txt"))
        {
            TextureAtlas atlas = game.getGraphicManager().getAtlas("assets/tutorial/tutorial-a.txt");
            crops[0].setupGraphic(atlas.createSprite("farm-wheat-product"));
            crops[1].setupGraphic(atlas.createSprite("farm-wheat-stage-A"));
            crops[2].setupGraphic(atlas.createSprite("farm-wheat-stage-C"));
            crops[3].setupGraphic(atlas.createSprite("farm-wheat-product"));
            crops[4].setupGraphic(atlas.createSprite("farm-wheat-product"));
        }
        else {
            crops[0].setupGraphic(game.getGraphicManager().getAltas(15).createSprite("farm-wheat-product"));
            crops[1].setupGraphic(game.getGraphicManager().getAltas(15).createSprite("farm-wheat-stage-A"));
            crops[2].setupGraphic(game.getGraphicManager().getAltas(15).createSprite("farm-wheat-stage-C"));
            crops[3].setupGraphic(game.getGraphicManager().getAltas(15).createSprite("farm-wheat-product"));
            crops[4].setupGraphic(game.getGraphicManager().getAltas(15).createSprite("farm-wheat-product"));
        }
        arrows[0].setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-tutorial-arrow"));
        arrows[0].getGraphic().setRotation(-30.0f);
        arrows[1].setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-tutorial-arrow"));
        arrows[1].getGraphic().setRotation(-30.0f);
        arrows[2].setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-tutorial-arrow"));
        arrows[2].getGraphic().setRotation(45.0f);

        // One outlined white label of size 36 is shared by the three text scenes, and each scene
        // overwrites its text.
        OutlineLabel lb = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
        descriptionWrap = new LabelWrapper(game, lb, 0, 0);
    }


    private void setProductionAnimation() {
        objects.clear();

        descriptionWrap.getLabel().setText(game.getResourceBundleHandler().getString("tutorial.farm.movie.seed"));
        descriptionWrap.setPosition((890 - descriptionWrap.getLabel().getTextBoundWidth()) * 0.5f, 500, 0.0f, 0.0f);

        objects.add(descriptionWrap);
    }

    /**
     * The shared list is rebuilt before it is returned, so it is the same instance that every
     * other getter returns.
     */
    public LinkedList<UiObject> getCropMultiplyList() {
        setCropMultiply();
        return objects;
    }

    public LinkedList<UiObject> getGiftCardList() {
        setGiftCardAnimation();
        return objects;
    }

    public LinkedList<UiObject> getHarvestObjectList() {
        setHarvestAnimation();
        return objects;
    }

    public LinkedList<UiObject> getProductionObjectList() {
        setProductionAnimation();
        return objects;
    }
}
