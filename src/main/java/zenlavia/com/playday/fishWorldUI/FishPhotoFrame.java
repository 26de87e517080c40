/*
 * Builds one fish-book entry from JSON layout data: an outer frame holding a tappable fish photo,
 * a weight label, three fish icons and two lure icons. init must run first, because it adds
 * children in a set order and later code reaches them by fixed child index. setModeId then picks
 * the fish graphics, and updateWithFishRecordData greys out or restores the entry and refreshes
 * the icons from a record. Tapping the photo while it is focused tries to claim a diamond for each
 * of three tiers, plays one diamond animation per claim and queues a single claim action.
 */
package zenlavia.com.playday.fishWorldUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorld.FishAnimationEffectManager;
import zenlavia.com.playday.fishWorld.FishWorldDataManager;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class FishPhotoFrame extends UiObjectHolder {

    private FishPhoto fishPhoto;
    private LabelWrapper fishWeightRecordWrap;

    /**
     * Filled in init by child index; fishIcons slots 0, 1 and 2 follow the record's bronze, silver
     * and gold fields in that order.
     */
    private GraphicItem[] lureIcons;
    private GraphicItem[] fishIcons;

    /**
     * Set by setModeId and read by the touch handler for the record lookup and the claims; it is
     * null until setModeId is called.
     */
    private String fishId;

    public FishPhotoFrame(FarmGame game) {
        super(game, 0, 0, 12, 0, 0);
    }

    /**
     * The photo is added first, so it becomes child 0 and the exten_obj graphics start at index 1.
     * The icon lookups below need those graphics to list at least five entries, with fish icons
     * first and then lures.
     */
    public void init(JsonObject frameData, JsonObject photoData) {

        setSize(frameData.get("w").getAsInt(), frameData.get("h").getAsInt());

        fishPhoto = new FishPhoto(game, photoData.get("w").getAsInt(), photoData.get("h").getAsInt());
        fishPhoto.init(photoData.get("graphics").getAsJsonArray());
        addUiObject(fishPhoto, frameData.get("fish_photo_x").getAsInt(), frameData.get("fish_photo_y").getAsInt());

        TextureAtlas fish_world_ui_atlas = game.getGraphicManager().getFishWorldUIAtlas(1);

        final JsonArray extenGraphics = frameData.get("exten_obj").getAsJsonObject().get("graphics").getAsJsonArray();
        addGraphicItem(game, fish_world_ui_atlas, this, extenGraphics);

        ShadowLabel label = game.getLabelManager().getLabel(24, LabelManager.defaultColor);
        fishWeightRecordWrap = new LabelWrapper(game, label, 0, 0);
        fishWeightRecordWrap.setTextBounding(true, true);
        fishWeightRecordWrap.setLabelAlignment(1);
        // The width comes from frame data, but the height is fixed at 45.
        fishWeightRecordWrap.setSize(frameData.get("weight_label_w").getAsInt(), 45);
        addUiObject(fishWeightRecordWrap, frameData.get("weight_label_x").getAsInt(), frameData.get("weight_label_y").getAsInt());

        lureIcons = new GraphicItem[2];
        fishIcons = new GraphicItem[3];

        fishIcons[0] = (GraphicItem) getUiObject(1);
        fishIcons[1] = (GraphicItem) getUiObject(2);
        fishIcons[2] = (GraphicItem) getUiObject(3);

        lureIcons[0] = (GraphicItem) getUiObject(4);
        lureIcons[1] = (GraphicItem) getUiObject(5);

        // Touch down and drag use the photo's default behaviour; every handler returns true, so
        // the photo consumes these events.
        fishPhoto.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int pointX, int pointY) {
                fishPhoto.defaultHandleTouchDown(pointX, pointY);
                return true;
            }

            @Override
            public boolean handleTouchUp(int pointX, int pointY) {

                // A claim runs only when the finger lifts while the photo is still in the touch-in
                // state and focused. Focus is cleared first, so another release skips this branch
                // until updateFishIcon focuses the photo again.
                if (fishPhoto.getState() == TransUiObjectHolder.TOUCHIN_STATE && fishPhoto.isFocus()) {
                    fishPhoto.setIsFocus(false);

                    FishWorldDataManager fifhWorldDataManager = game.getGameSystemDataHolder().getFishWorldDataManager();
                    // Looking up an id with no record returns null, so nothing is claimed.
                    FishWorldDataManager.FishRecordData fishData = fifhWorldDataManager.getFishRecordDatas().get(fishId, null);
                    int updateCount = 0;

                    if (fishData != null) {
                        int claimDiamond = 0;
                        for (int i = 0; i < 3; i++) {
                            // Tries tiers 0 to 2 in turn; only a positive return counts as a claim
                            // and starts an animation.
                            if ((claimDiamond = fifhWorldDataManager.tryClaimFishingDiamond(fishId, i)) > 0) {

                                // The target is the world camera centre minus the UI's stage
                                // offset, which places the animation in UI coordinates.
                                int target_x = game.getFarmWorldScreen().getWorldCameraCenterX() - game.getUiCreater().getUi().getXReferStage();
                                int target_y = game.getFarmWorldScreen().getWorldCameraCenterY() - game.getUiCreater().getUi().getYReferStage();
                                // The delay grows with each claim: the first gets 0, the second
                                // 1.0 and the third 2.0, so the animations play one after another.
                                game.getTweenEffectTool().addDiamondAnimationUI(target_x, target_y, claimDiamond, 1.0f * updateCount);
                                updateCount++;
                            }

                        }

                        // The icons are read again from the same record object after the claims.
                        // The claim action is queued once per tap, however many tiers paid out.
                        if (updateCount > 0) {
                            updateFishIcon(0, fishData.bronze);
                            updateFishIcon(1, fishData.silver);
                            updateFishIcon(2, fishData.gold);

                            game.getActionHandler().insertClaimFishRewardAction(fishId);
                        }

                    }
                }

                // Runs on every release, whether or not a claim happened.
                fishPhoto.setState(TransUiObjectHolder.TOUCHOUT_STATE);

                return true;
            }

            @Override
            public boolean handleDrag(int pointX, int pointY) {
                fishPhoto.defaultHandleDrag(pointX, pointY);
                return true;
            }
        });

    }

    /**
     * Slot 0 is always updated; slot 1 is hidden when lure2 is null and shown again otherwise.
     */
    public void setLures(String lure1, String lure2) {

        lureIcons[0].getGraphic().setRegion(game.getGraphicManager().getItemGraphicTR(lure1));

        if (lure2 != null) {
            lureIcons[1].getGraphic().setRegion(game.getGraphicManager().getItemGraphicTR(lure2));
            lureIcons[1].setIsVisible(true);
        } else {
            lureIcons[1].setIsVisible(false);
        }

    }

    /**
     * Call this before updateWithFishRecordData, because unlock builds the name key from the
     * photo's fishId.
     */
    public void setModeId(String fishId) {
        this.fishId = fishId;
        fishPhoto.setModeId(fishId);
    }

    public void updateWithFishRecordData(FishWorldDataManager.FishRecordData recordData) {

        // Claim focus is cleared first, and updateFishIcon turns it back on if any tier is 1.
        // Example: bronze 2, silver 1, gold 0 shows icons b, c and a; only the silver icon and the
        // photo get focus.
        fishPhoto.setCanTouchClaim(false);

        // A null record only greys the entry out; the weight text and fish icons keep whatever
        // they showed before.
        if (recordData == null) {
            lock();
        } else {
            // The weight is divided by 1000f, so a max_weight of 2500 is shown as 2.5.
            fishWeightRecordWrap.setText(game.getResourceBundleHandler().getString("ui.fishbook.text") +
                            recordData.max_weight / 1000f + " " +
                            game.getResourceBundleHandler().getString("ui.fishbook.weigh")
            );

            updateFishIcon(0, recordData.bronze);
            updateFishIcon(1, recordData.silver);
            updateFishIcon(2, recordData.gold);

            unlock();
            updateStructure();
        }
    }

    /**
     * Lure icons are dimmed to half brightness; fish icons keep their colours.
     */
    private void lock() {
        fishPhoto.lock();

        for (int i = 0, len = lureIcons.length; i < len; i++) {
            lureIcons[i].setColor(0.5f, 0.5f, 0.5f, 1.0f);
        }
    }

    private void unlock() {
        fishPhoto.unlock();

        for (int i = 0, len = lureIcons.length; i < len; i++) {
            lureIcons[i].setColor(1f, 1f, 1f, 1.0f);
        }
    }

    /**
     * A value of 0 shows the shared fish_icon_a. Any other value shows the tier's own icon, and
     * exactly 1 also marks that tier as claimable by focusing both the icon and the photo.
     */
    private void updateFishIcon(int index, int achHistory) {

        TextureAtlas fishWorldUIAtlas = game.getGraphicManager().getFishWorldUIAtlas(1);

        if (achHistory == 0) {
            fishIcons[index].getGraphic().setRegion(fishWorldUIAtlas.findRegion("fish_icon_a"));
        } else {
            if (index == 0) {
                fishIcons[index].getGraphic().setRegion(fishWorldUIAtlas.findRegion("fish_icon_b"));
            } else if (index == 1) {
                fishIcons[index].getGraphic().setRegion(fishWorldUIAtlas.findRegion("fish_icon_c"));
            } else if (index == 2) {
                fishIcons[index].getGraphic().setRegion(fishWorldUIAtlas.findRegion("fish_icon_d"));
            }

            if (achHistory == 1) {
                fishPhoto.setCanTouchClaim(true);
                fishIcons[index].setIsFocus(true);
            } else {
                fishIcons[index].setIsFocus(false);
            }
        }
    }

    public String getFishId() {
        return fishId;
    }

    /**
     * A transformable button whose children come from the graphics JSON. Indices 0, 1 and 3 are
     * the background, the head and the cover, and the name label is added after them. It takes
     * touches only while focused, so focus doubles as the claimable flag.
     */
    public static class FishPhoto extends TransUiObjectHolder {

        private GraphicItem bg;
        private GraphicItem fishHead;
        private GraphicItem cover;                   //locked此覆蓋物件

        private LabelWrapper fishNameLabelWrap;

        private String fishId;

        public FishPhoto(FarmGame game, int width, int height) {
            super(game, 0, 0, 9, width, height);
        }

        /**
         * Private, but the outer class can still call it. The name shows "? ? ?" until unlock sets
         * the real one.
         */
        private void init(JsonArray graphics) {

            TextureAtlas fish_world_ui_atlas = game.getGraphicManager().getFishWorldUIAtlas(1);

            FishPhotoFrame.addGraphicItem(game, fish_world_ui_atlas, this, graphics);

            bg = (GraphicItem) getUiObject(0);
            fishHead = (GraphicItem) getUiObject(1);
            cover = (GraphicItem) getUiObject(3);

            OutlineLabel outline_label = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
            fishNameLabelWrap = new LabelWrapper(game, outline_label, 0, 0);
            fishNameLabelWrap.setTextBounding(true, true);
            fishNameLabelWrap.setLabelAlignment(1);
            fishNameLabelWrap.setSize(230, 45);

            fishNameLabelWrap.setText("? ? ?");
            addUiObject(fishNameLabelWrap, 10, 10);

            setCanTransform(true);
            setIsButton(true);
        }

        private void lock() {
            // The head is darkened more than the background, which leaves a silhouette under the
            // cover.
            bg.setColor(0.7f, 0.7f, 0.7f, 1.0f);
            fishHead.setColor(0.3f, 0.3f, 0.3f, 1.0f);
            cover.setIsVisible(true);
        }

        private void unlock() {
            bg.setColor(1f, 1f, 1f, 1.0f);
            fishHead.setColor(1f, 1f, 1f, 1.0f);
            cover.setIsVisible(false);
            // The name comes from the key "uiObject.<fishId>.name". If setModeId was never called,
            // the key contains "null".
            fishNameLabelWrap.setText(game.getResourceBundleHandler().getString("uiObject." + fishId + ".name"));
        }

        /**
         * The head takes the texture's own pixel size and sits at the graphic data's offset from
         * the background. For example, fhX 20 with a background at x 10 puts the head at x 30.
         */
        private void setModeId(String fishId) {
            this.fishId = fishId;

            FishAnimationEffectManager.FishGraphicData fishGraphicData = game.getFishAnimationEffectManager().getFishGraphicData(fishId);
            String bg_name = fishGraphicData.bgName;

            bg.getGraphic().setRegion(game.getGraphicManager().getFishBg(bg_name));

            String fh_name = fishGraphicData.fhName;
            Texture fish_head_graphic_tr = game.getGraphicManager().getFishBigHead(fh_name);

            fishHead.getGraphic().setRegion(fish_head_graphic_tr);
            fishHead.setSize(fish_head_graphic_tr.getWidth(), fish_head_graphic_tr.getHeight());
            fishHead.setPoX(fishGraphicData.fhX + bg.getPoX());
            fishHead.setPoY(fishGraphicData.fhY + bg.getPoY());
        }

        public void setCanTouchClaim(boolean canClaim) {
            setIsFocus(canClaim);
        }

        @Override
        protected void reScale(float dragDeltaY) {
            super.reScale(dragDeltaY);

            // While the photo is focused, it is kept marked as transforming after each base
            // rescale.
            if (isFocus) {
                isTransforming = true;
            }
        }

        @Override
        public void update(float delta) {

            // Rescaling runs only for a button in a non-zero state and is passed the frame delta.
            // The focus effect runs only when the state is 0, and after that every child is
            // updated.
            if (isButton && state != 0) {
                reScale(delta);
            }

            if (isFocus && state == 0) {
                setFocusEffect(delta);
            }

            for (int i = 0; i < currentUiObjectSize; i++) {
                uiObjects[i].update(delta);
            }
        }

        @Override
        public TouchAble detectTouch(int pointX, int pointY, int eventType, int eventButton) {
            // Returning null while unfocused lets touches fall through, so an unclaimable photo
            // never starts the claim flow.
            if (isFocus) {
                return super.detectTouch(pointX, pointY, eventType, eventButton);
            } else {
                return null;
            }
        }

    }

    /**
     * Each entry needs name, flipX, flipY, w, h, x and y, and a flip applies only when its value
     * is 1. Items are added in array order, and that order fixes the child indices used elsewhere.
     */
    public static void addGraphicItem(FarmGame game, TextureAtlas atlas, UiObjectHolder uiObjectHolder, final JsonArray graphics) {
        // The double cast treats every element as a JsonObject; an element that is not an object
        // throws ClassCastException during iteration.
        for (JsonObject t : (Iterable<JsonObject>) (Iterable) graphics) {
            Sprite trimed_region = atlas.createSprite(t.get("name").getAsString());
            trimed_region.setFlip(t.get("flipX").getAsInt() == 1, t.get("flipY").getAsInt() == 1);

            GraphicItem gi = new GraphicItem(game, 0, 0);
            gi.setupGraphic(trimed_region);
            gi.setSize(t.get("w").getAsInt(), t.get("h").getAsInt());

            uiObjectHolder.addUiObject(gi, t.get("x").getAsInt(), t.get("y").getAsInt());
        }
    }

    /**
     * Sets each item's own position and appends it to a libGDX Array instead of adding it to a
     * holder.
     */
    public static void addGraphicItem(FarmGame game, TextureAtlas atlas, Array<GraphicItem> list, final JsonArray graphics) {
        for (JsonObject t : (Iterable<JsonObject>) (Iterable) graphics) {
            Sprite trimed_region = atlas.createSprite(t.get("name").getAsString());
            trimed_region.setFlip(t.get("flipX").getAsInt() == 1, t.get("flipY").getAsInt() == 1);

            GraphicItem gi = new GraphicItem(game, 0, 0);
            gi.setupGraphic(trimed_region);
            gi.setSize(t.get("w").getAsInt(), t.get("h").getAsInt());
            gi.setPosition(t.get("x").getAsInt(), t.get("y").getAsInt(), 0f, 0f);
            list.add(gi);
        }

    }

}
