/*
 * Builds and runs the sliding shop menu. Five list buttons switch one vertical ScrollPane between
 * the ranch, animal, machine, plant and decoration slots. The decoration view adds a horizontal
 * sub-bar, and its centred icon picks either the full decoration list or one of seven filtered
 * sub-lists. Each slot is a ShopSaleHolder holding a description box, a ShopMenuItem and, once
 * unlocked, a cost row; its price, stock and visibility come from the world and player information
 * holders. initialSetting must run before anything else, and afterwards updateShopMenu,
 * resetShopMenu and setItemAmount refresh the slots while open, close and showAppear slide the
 * menu in from the left.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.Mine;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.building.TrainBoard;
import zenlavia.com.playday.calnoNia.building.dataHolder.TicketCost;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.BoundUiObjectHolder;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.ShopMenuItem;

/**
 * state, xReferScreen and game come from Menu; this class moves xReferScreen between minus the
 * menu width (closed) and 0 (open) and calls adjustPosition after each change.
 */
public class ShopMenu extends Menu {

    /**
     * One shop slot. Other code reaches its children by index, so their order matters: 0 is the
     * description box and 1 the ShopMenuItem (canBuy reads child 1 directly). Unlocked slots add
     * 2, the cost holder, and 3, the arrow, and may later add 4, the in-storage label. A child
     * count above two therefore marks a slot whose cost row is built.
     */
    private static class ShopSaleHolder extends UiObjectHolder {

        private UiObjectHolder descriptionBox;
        private UiObjectHolder costHolder;

        private LabelWrapper descriptionWrap;
        private LabelWrapper nameWrap;

        /**
         * Base slot and description box size; specialCostSetup grows both by 60 when a ticket
         * price has three or more parts.
         */
        private static int slotWidth = 335, slotHeight = 220, descriptionTextWidth = 320, descriptionBoxWidth = 335, descriptionBoxHeight = 220;
        private static int shopItemSize = 150;
        /**
         * descriptionY and nameY are y offsets inside the description box. setSlotPriceHolder adds
         * 20 to nameY for tall descriptions, and specialCostSetup adds 60 to both for tall slots.
         */
        private static int descriptionX = 36, descriptionY = 70;
        private static int nameX = 36, nameY = 145;

        private ShopMenuItem saleItem;

        /**
         * The list constant the slot was built for; it decides the decoration-only rules and is
         * passed along with the alert icon.
         */
        private int shopListIndex;
        private String itemId;

        /**
         * graphicNo comes from the settings JSON, while the player's current graphic number for
         * the id is passed twice, as graphic index and current graphic number. The level lock is
         * set before setSlotPriceHolder runs because that method branches on isLock. The null list
         * is never read, since isNew is false.
         */
        public ShopSaleHolder(FarmGame g, String itemId, int listIndex, int graphicNo) {
            super(g, 0, 0, 5, slotWidth, slotHeight);
            this.itemId = itemId;
            this.shopListIndex = listIndex;

            descriptionBox = new UiObjectHolder(g, 0, 0, 6, descriptionBoxWidth, descriptionBoxHeight);
            descriptionBox.setupBackgroundGraphic(new MyNinePatch(g.getGraphicManager().getAltas(70).createSprite("popup_b"), 20, 20, 20, 20));

            nameWrap = new LabelWrapper(g, g.getLabelManager().getOutlineLabel(32, Color.WHITE), 0, 0);
            nameWrap.setTextBounding(true, true);
            nameWrap.setLabelAlignment(1);
            nameWrap.setSize(slotWidth - 20, 50);

            descriptionWrap = new LabelWrapper(g, g.getLabelManager().getLabel(22, LabelManager.defaultColor), 0, 0);
            descriptionWrap.setTextBounding(true, false);
            descriptionWrap.setLabelAlignment(1);
            descriptionWrap.setSize(slotWidth - 20, 80);

            descriptionBox.addUiObject(nameWrap, 0, 0);
            descriptionBox.addUiObject(descriptionWrap, 0, 0);

            int graphicIndex, currentGraphicNo;
            graphicIndex = currentGraphicNo = g.getGameSystemDataHolder().getPlayerInformationHolder().getObjectGraphicNo(itemId);

            saleItem = new ShopMenuItem(g, 0, 0, graphicIndex, itemId, currentGraphicNo, graphicNo);
            saleItem.setFixScaleSize(shopItemSize, shopItemSize);
            saleItem.set_level_lock(g.getGameSystemDataHolder().getWorldInforHolder().getUnLockLevel(saleItem.get_item_id()));
            saleItem.setLabelPoReferGraphic(0, shopItemSize - 5);

            // Adding in this order fixes the child indices: the description box becomes child 0
            // and the sale item child 1, placed 10 pixels right of the box.
            addUiObject(descriptionBox, 0, 0);
            addUiObject(saleItem, slotWidth + 10, 20);
            setSlotPriceHolder(false, null);
        }

        private String getItemId() {
            return itemId;
        }

        private ShopMenuItem getShopMenuItem() {
            return saleItem;
        }

        /**
         * Fills the slot's texts and, the first time an unlocked slot is seen, builds its cost
         * holder and arrow. Called again on a built slot, it leaves the texts alone and only
         * repositions the name and description. When isNew is true, newItems must be a real list,
         * because a freshly unlocked slot appends a "new!" copy of its item there and gets an
         * alert icon plus focus.
         */
        private void setSlotPriceHolder(boolean isNew, LinkedList<ItemThing> newItems) {
            UiObjectHolder descriptionBox = this.descriptionBox;
            LabelWrapper nameWrap = this.nameWrap;
            LabelWrapper descriptionWrap = this.descriptionWrap;

            if (!saleItem.isLock() && getUiObjectNum() <= 2) {    // unlocked item whose cost holder is not set up yet
                nameWrap.setText(game.getResourceBundleHandler().getString("worldObject." + saleItem.get_item_id() + ".name"));
                descriptionWrap.setText(game.getResourceBundleHandler().BoundStringByKey("worldObject." + saleItem.get_item_id() + ".description",
                        descriptionTextWidth, 12, 12));

                // costHolder spans the slot's current width (335 unless resized) and sits 20 below
                // the slot origin as child 2; the arrow becomes child 3 at x 335 + 150 - 15 = 470.
                costHolder = new UiObjectHolder(game, 0, 0, 8, getWidth(), 100);
                GraphicItem arrowItem = new GraphicItem(game, 0, 0);
                arrowItem.setupGraphic(game.getGraphicManager().getAltas(71).createSprite("ui-btn-arrow"));

                addUiObject(costHolder, 0, -20);
                addUiObject(arrowItem, descriptionBoxWidth + shopItemSize - 15, 10);

                // Only this first-time path produces a "new!" entry, since the outer check fails
                // once the cost holder exists; updateShopMenu counts these entries per list.
                if (isNew) {
                    ItemThing newItem = game.getItemPool().getNonDragableItem(saleItem.getGraphicNo(), 0, 0, saleItem.get_item_id());
                    newItem.setFixScaleSize(shopItemSize, shopItemSize);
                    newItem.setLabel("new!");
                    newItems.add(newItem);

                    GraphicItem signalIcon = new GraphicItem(game, 0, 0);
                    signalIcon.setupGraphic(game.getGraphicManager().getAltas(74).createSprite("ui-shop-alert"));
                    saleItem.setSignalIcon(shopListIndex, signalIcon);
                    saleItem.setIsFocus(true);
                }
            } else if (saleItem.isLock()) {
                // Locked slots show the name plus an unlock sentence built from the head text, the
                // level and the tail text, wrapped to 320 pixels.
                nameWrap.setText(game.getResourceBundleHandler().getString("worldObject." + saleItem.get_item_id() + ".name"));
                descriptionWrap.setText(game.getResourceBundleHandler().getBoundString(
                        game.getResourceBundleHandler().getString("normalPhase.unlockAt.head") + " " + saleItem.get_level_lock() + " " + game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail"),
                        descriptionTextWidth, 12, 12));
                // A locked decoration that the world data says cannot be bought from the shop is
                // hidden, which also drops it from setSlotPosition's layout.
                if (shopListIndex == DECORATORLIST && !game.getGameSystemDataHolder().getWorldInforHolder().isItemCanBroughtFromShop(saleItem.get_item_id())) {
                    setIsVisible(false);  //  will not paint
                }
            }

            // Runs for every slot. A description at least 60 high pushes the name 20 higher, to y
            // 165 instead of 145, and both labels are centred across the 335-pixel slot width.
            if (descriptionWrap.getLabel().getTextBoundHeight() >= 60) {
                descriptionBox.setUiObjectPosition(this.nameWrap, UIUtil.getCenterX(this.nameWrap.getWidth(), slotWidth), nameY + 20);
            } else {
                descriptionBox.setUiObjectPosition(this.nameWrap, UIUtil.getCenterX(this.nameWrap.getWidth(), slotWidth), nameY);
            }

            descriptionBox.setUiObjectPosition(this.descriptionWrap, UIUtil.getCenterX(this.descriptionWrap.getWidth(), slotWidth), descriptionY);
        }

        /**
         * Used when the coin price of the next unit is not positive. A positive diamond price for
         * the next unit (owned amount plus one) shows a single diamond row. Otherwise a ticket
         * cost, when one exists, gets one label and icon pair per ticket, two pairs per row.
         * costLabelyBaseline is the height the diamond label is vertically centred in.
         */
        private void specialCostSetup(UiObjectHolder shopSalePriceHolder, ShopMenuItem saleItem, int costLabelyBaseline) {
            int reqDiamond = game.getGameSystemDataHolder().getWorldInforHolder().getReqDiamond(saleItem.get_item_id(), game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectAmount(saleItem.get_item_id()) + 1);
            UiObjectHolder des_box = descriptionBox;
            UiObjectHolder costHolder = this.costHolder;

            if (reqDiamond > 0) {
                // The label and icon pair is created once; later calls only rewrite the number and
                // positions.
                if (costHolder.getUiObject(0) == null) {
                    addLabelGraphicToHolder(costHolder, "special-03");
                }
                LabelWrapper diaLabel = (LabelWrapper) costHolder.getUiObject(0);
                diaLabel.setLabelAlignment(16);
                GraphicItem diamondItem = (GraphicItem) costHolder.getUiObject(1);

                diaLabel.setText("" + reqDiamond);
                // The label and diamond icon are centred as one group: the label starts where the
                // combined width would be centred, and the icon follows 10 pixels to its right at
                // y 25.
                costHolder.setUiObjectPosition(diaLabel, UIUtil.getCenterX(diaLabel.getWidth() + diamondItem.getWidth(), costHolder.getWidth()), UIUtil.getCenterY(diaLabel.getHeight(), costLabelyBaseline));
                costHolder.setUiObjectPosition(diamondItem, (int) diaLabel.getPoX() + diaLabel.getWidth() + 10, 25);
            } else {
                TicketCost tempCost = game.getGameSystemDataHolder().getWorldInforHolder().getTicketCost(saleItem.get_item_id());
                if (tempCost != null) {
                    if (costHolder.getUiObject(0) == null) {
                        // This block runs only while the cost holder is still empty, so the
                        // 60-pixel growth happens once per slot.
                        if (tempCost.getCostNum() >= 3) {
                            shopSalePriceHolder.setSize(slotWidth, slotHeight + 60);  // used for cost label num larger than 2
                            des_box.setSize(descriptionBoxWidth, descriptionBoxHeight + 60);

                            // Starts at child 1, so every child after the description box (sale
                            // item, cost holder, arrow and any storage label) moves up 60 with the
                            // taller slot.
                            for (int k = 1; k < shopSalePriceHolder.getUiObjectNum(); k++) {  // used for cost label num larger than 2
                                shopSalePriceHolder.getUiObject(k).setPoY(shopSalePriceHolder.getUiObject(k).getPoY() + 60);
                            }
                        }
                        // Pair i uses children 2i (label) and 2i+1 (icon); x counts the column and
                        // y the row. With three costs the pairs land at column 0 row 0, column 1
                        // row 0 and column 0 row 1, so in a 335-wide holder the icons sit at x
                        // 167, 307 and 167 and at y 20, 20 and -30.
                        int iObject = 0, x = 0, y = 0;
                        for (int i = 0; i < tempCost.getCostNum(); i++) {
                            iObject = i * 2;
                            if (costHolder.getUiObject(iObject) == null) {
                                addLabelGraphicToHolder(costHolder, tempCost.getCostDatas()[i].ticket_id);
                            }
                            LabelWrapper label = (LabelWrapper) costHolder.getUiObject(iObject);
                            label.setLabelAlignment(16);
                            ++iObject;
                            GraphicItem item = (GraphicItem) costHolder.getUiObject(iObject);
                            item.setSize(50, 50);
                            label.setText("" + tempCost.getCostDatas()[i].quantity);
                            costHolder.setUiObjectPosition(item, (int) (costHolder.getWidth() * 0.5f) + x * 140, 20 - y * 50);
                            // Each label ends 5 pixels left of its icon, so its width must already
                            // reflect the new text, which is set just above.
                            costHolder.setUiObjectPosition(label, (int) item.getPoX() - label.getWidth() - 5, 25 - y * 50);
                            x++;
                            if (x >= 2) {
                                x = 0;
                                y++;
                            }
                        }
                        // A second column at x 307 with a 50-wide icon would end at 357, past the
                        // 335 width, so the whole holder moves 60 left.
                        if (tempCost.getCostNum() >= 2) {
                            costHolder.setPoX(costHolder.getPoX() - 60);
                        }
                    }
                    // Repeated on every call, because setSlotPriceHolder puts the name and
                    // description back at their base heights; here they move 60 up into the
                    // enlarged box.
                    if (tempCost.getCostNum() >= 3) {
                        des_box.getUiObject(0).setPoY(nameY + 60);
                        des_box.getUiObject(1).setPoY(descriptionY + 60);
                    }
                    shopSalePriceHolder.updateStructure();
                }
            }
        }

        /**
         * Refreshes the count, price and visibility of a built slot. It returns true when the
         * slot's visibility flipped, which setItemAmount uses to rebuild the decoration view.
         * Decorations held in storage show an in-storage count instead of a price and are forced
         * visible. Otherwise the coin price of the next unit is shown, or specialCostSetup handles
         * a non-positive price; a decoration with a negative coin price is hidden instead.
         */
        private boolean updateItemAmount() {
            PlayerInformationHolder playerInforHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();

            saleItem.setCurrentItemNum(game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectAmount(itemId));
            // DECORATORLIST - 1 is PLANTLIST, so plants and decorations both hide the count label.
            if (shopListIndex == DECORATORLIST || shopListIndex == DECORATORLIST - 1) {
                saleItem.setIsDrawLable(false);
            }

            boolean canBeDeleted = false;
            if (shopListIndex == DECORATORLIST && playerInforHolder.getDecoratorStorage().getDecoratorHolder(itemId, saleItem.getGraphicNo()).getDecoratorNum() > 0) {
                // The storage label is created once, as child 4 after the cost holder and arrow.
                if (getUiObject(4) == null) {
                    LabelWrapper storageRestLabel = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(32, Color.WHITE), 0, 0);
                    storageRestLabel.setSize(slotWidth - 20, 60);
                    storageRestLabel.setLabelAlignment(1);
                    storageRestLabel.setTextBounding(true, true);
                    addUiObject(storageRestLabel, 0, 0);
                }
                LabelWrapper storageRestLabel = (LabelWrapper) getUiObject(4);
                storageRestLabel.setText(game.getResourceBundleHandler().getString("normalPhase.inStorage") +" "+ game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().getDecoratorHolder(itemId, saleItem.getGraphicNo()).getDecoratorNum());
                // Centred across the cost holder's width at y 20, the same band the price row
                // uses, while the price row is hidden.
                setUiObjectPosition(storageRestLabel, UIUtil.getCenterX(storageRestLabel.getWidth(), costHolder.getWidth()), 20);

                storageRestLabel.setIsVisible(true);
                costHolder.setIsVisible(false);
                // Read before visibility is forced on: true means a hidden slot now appears.
                canBeDeleted = !isVisible();
                setIsVisible(true);
            } else {
                // Price of the next unit, owned amount plus one; with 2 owned, getReqMoney is
                // asked for unit 3.
                int cRefNum = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(saleItem.get_item_id(), game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectAmount(saleItem.get_item_id()) + 1);
                if (shopListIndex == DECORATORLIST && cRefNum < 0) {
                    if (costHolder.getUiObject(0) == null) {
                        addLabelGraphicToHolder(costHolder, "special-01");
                    }
                    // Captures the old visibility: true when a shown slot is being hidden.
                    canBeDeleted = isVisible();
                    setIsVisible(false);   //  will not paint
                } else {  // refresh number and cost
                    if (cRefNum > 0) {
                        if (costHolder.getUiObject(0) == null) {
                            addLabelGraphicToHolder(costHolder, "special-01");
                        }
                        LabelWrapper label = (LabelWrapper) costHolder.getUiObject(0);
                        label.setLabelAlignment(16);
                        GraphicItem item = (GraphicItem) costHolder.getUiObject(1);

                        label.setText("" + cRefNum);
                        // Centred like the diamond row in specialCostSetup, with the label
                        // vertically centred in a 100-high band.
                        costHolder.setUiObjectPosition(label, UIUtil.getCenterX(label.getWidth() + item.getWidth(), costHolder.getWidth()), UIUtil.getCenterY(label.getHeight(), 100));
                        costHolder.setUiObjectPosition(item, (int) label.getPoX() + label.getWidth() + 10, 25);
                    } else {
                        // A zero price, or a negative one outside the decoration list, falls
                        // through to diamond or ticket pricing with a 100-high baseline.
                        specialCostSetup(this, saleItem, 100);
                    }
                }
                // The storage label, if one was ever created, is hidden again once the decoration
                // is no longer in storage.
                if (getUiObject(4) != null) {
                    getUiObject(4).setIsVisible(false);  //  will not paint
                }
                costHolder.setIsVisible(true);   //  will paint
            }
            return canBeDeleted;
        }

        /**
         * Appends a label and then a 45-pixel icon taken from the item graphic for key. Each call
         * therefore adds two children in label, icon order, matching the 2i and 2i+1 indices the
         * price code reads.
         */
        private void addLabelGraphicToHolder(UiObjectHolder holder, String key) {
            OutlineLabel outlineLabel = game.getLabelManager().getOutlineLabel(32, Color.WHITE);
            GraphicItem item = new GraphicItem(game, 0, 0);
            item.setupGraphic(game.getGraphicManager().getItemGraphic(key));
            item.setSize(45, 45);
            holder.addLabel(outlineLabel, 0, 0);
            holder.addUiObject(item, 0, 0);
        }
    }

    /**
     * Icon in the decoration sub-bar. When focused it plays one elastic bounce over
     * elasticDuration seconds, ends tinted half grey, and stays that way until unFocus restores
     * full colour.
     */
    private static class SubSelectItem extends GraphicItem {

        private boolean isShowJump = false;
        /**
         * elasticTime is bounce progress normalised to 0..1.
         */
        private float elasticDuration = .7f, elasticTime = 0;

        public SubSelectItem(FarmGame g) {
            super(g, 0, 0);
        }

        /**
         * Advances the bounce by delta seconds scaled to 0..1 and writes stretched corners
         * straight into the sprite's vertex array. The offset rises from 0 to 20 over the first
         * 30%, falls to -10 by 70% and returns to 0 at the end; at progress 0.5 it is -30 * (0.2 /
         * 0.4) + 20 = 5. The left and right edges move out by the offset and the top rises by
         * twice it, while the bottom corners keep their y, so the icon swells from its base.
         */
        private void updateElasticJump(float delta) {
            elasticTime += delta / elasticDuration;
            if (elasticTime > 1) {
                elasticTime = 1;
            }
            float offSet, jumpStartPoint = 20, secondJumpPoint = -10;
            if (elasticTime < .3f) {
                offSet = jumpStartPoint * (elasticTime / .3f);
            } else if (elasticTime < .7f) {
                offSet = -30 * ((elasticTime - .3f) / .4f) + jumpStartPoint;
            } else {
                offSet = 10 * ((elasticTime - .7f) / .3f) + secondJumpPoint;
            }

            // vertex layout: x1 = 0, x2 = 5, y2 = 6, x3 = 10, y3 = 11, x4 = 15
            float[] vertices = graphic.getVertices();
            vertices[0] = graphic.getX()-offSet;
            vertices[5] = vertices[0];
            vertices[6] = graphic.getY()+graphic.getHeight()+offSet+offSet;
            vertices[10] = graphic.getX()+graphic.getWidth()+offSet;
            vertices[11] = vertices[6];
            vertices[15] = vertices[10];

            // At progress 1 the offset is 10 * 1 - 10 = 0, so the last frame leaves the sprite at
            // its normal size before the grey tint is applied.
            if (elasticTime >= 1) {  // finish jump effect
                isShowJump = false;
                elasticTime = 0;
                graphic.setColor(.5f, .5f, .5f, 1);
            }
        }

        public void focus() {
            isShowJump = true;
        }

        /**
         * Passing a full duration adds 1 to the progress, which is then clamped to 1, so any
         * running bounce ends at once with the offset back at 0.
         */
        public void unFocus() {
            // This call must come first: its finish block sets setColor(.5f, .5f, .5f, 1), which the next
            // line then overrides.
            updateElasticJump(elasticDuration);   // for finish previous jump and call isShowJump = false block
            graphic.setColor(1, 1, 1, 1);
        }

        @Override
        public void update(float delta) {
            super.update(delta);
            // The bounce only advances while focus has set isShowJump.
            if (isShowJump) {
                updateElasticJump(delta);
            }
        }
    }

    /**
     * Horizontal panel for the sub-bar; it tracks which icon sits under the scroller's centre and
     * reports changes to the menu.
     */
    private static class SubSelectCScrollPanel extends EfficientHorizontalPanel {

        /**
         * Index into the sub-bar items, which line up one to one with decoratorLists, so it also
         * picks the decoration sub-list shown.
         */
        private int currentMiddleIndex = 0;
        private ShopMenu shopMenu;

        public SubSelectCScrollPanel(ShopMenu shopMenu, int width, int height, int contentWidth, int contentHeight) {
            super(shopMenu, width, height, contentWidth, contentHeight);
            this.shopMenu = shopMenu;
        }

        // find the item under the middle of the scroller, focus it and notify the menu on change
        private void findCurrentMiddleIndex() {
            // Hit test in scroller coordinates: an item's left edge is its poX plus the panel's x,
            // and that x moves as the pane scrolls. When no item covers the centre, for example
            // over a 30-pixel gap, the index stays unchanged.
            int middleX = (int) (scroller.getWidth() * .5f);
            int previousIndex = currentMiddleIndex;
            int index = 0;
            for (UiObject paintItem : subUiObjectList) {
                float x = middleX;
                if (!(x > paintItem.getPoX() + getX()) || !(x <= paintItem.getPoX() + getX() + paintItem.getWidth())) {
                    index++;
                    continue;
                }
                if (currentMiddleIndex != index) {
                    ((SubSelectItem) paintItem).focus();
                }
                currentMiddleIndex = index;
                break;
            }
            // The previous item is unfocused only after the new one is found; the menu callback
            // then reloads the decoration list for the new index.
            if (currentMiddleIndex != previousIndex) {
                ((SubSelectItem) subUiObjectList.get(previousIndex)).unFocus();
                shopMenu.subScrollPaneCallback();
            }
        }

        public int getCurrentMiddleIndex() {
            return currentMiddleIndex;
        }

        @Override
        protected void update(float delta) {
            // The middle search runs only in frames where the panel's x differs from previousX.
            if (previousX != getX()) {
                findCurrentMiddleIndex();
            }
            super.update(delta);
        }
    }

    // table attribute
    private Panel backgroundPanel;
    /**
     * Vertical panel inside scroller; its contents are swapped to whichever list is selected.
     */
    private EfficientVerticalPanel scrollerPanel;
    private ScrollPane scroller;
    private Panel frontPanel;
    private Button leftBt, rightBt;
    /**
     * Sizes for an unselected (off) and the selected (on) list button.
     */
    private int buttonOffWidth = 120, buttonOffHeight = 120;
    private int buttonOnWidth = 155, buttonOnHeight = 133;

    /**
     * One off background per button is kept so selectList can restore it; the single on background
     * is moved to whichever button is selected.
     */
    private MyNinePatch[] selectButtonOffBgs;
    private MyNinePatch selectButtonOnBg;

    private TransUiObjectHolder[] selectButtons;
    private int scrollerWidth = 530;
    /**
     * Replaced in the constructor by the menu height minus 102: 698 on small screens and 1098 on
     * large ones.
     */
    private int scrollerHeight = 717;  // default value

    /**
     * Progress of the current slide, counted up to adjustMenuDuration seconds.
     */
    private float timer;
    private float adjustMenuDuration = .35f;

    private ScrollPane subScroller;
    private SubSelectCScrollPanel subScrollerPanel;

    /**
     * Extra x added to the shop button's position while the menu shows; 50 on small screens, 0
     * otherwise.
     */
    private int shopButtonSeparation = 0;
    private int shopItemSize = 150;

    // list attribute
    public static final int RANCHLIST = 0;
    public static final int ANIMALLIST = 1;
    public static final int MACHINELIST = 2;
    public static final int PLANTLIST = 3;
    public static final int DECORATORLIST = 4;
    /**
     * Stays -1 until the first selectList, so no previous button is restyled on that call.
     */
    private int currentListIndex = -1;
    /**
     * The slot list now in the scroller; scrollToFocusItem searches it.
     */
    private LinkedList<UiObject> currentList = null;
    /**
     * Total content height per list, filled by setSlotPosition: indices 0 to 3 for the first four
     * lists, and 4 plus the sub-bar index for the decoration sub-lists.
     */
    private int[] listTotalHeight;
    private int slotSeparation = 50;
    /**
     * decoratorList starts as the full decoration list, but selectList(DECORATORLIST) repoints it
     * at the chosen sub-list. Later calls that pick DECORATORLIST through this field therefore act
     * on what is shown; the full list stays reachable as decoratorLists.getFirst().
     */
    private LinkedList<UiObject> ranchList, animalList, machineList, plantList, decoratorList;
    /**
     * Entry 0 is the full decoration list, and entries 1 to 7 hold the same slot objects filtered
     * by the seven category arrays, so a change to a slot shows in every list that contains it.
     */
    private LinkedList<LinkedList<UiObject>> decoratorLists;
    private int subScrollerWidth = 430, subScrollerHeight = 160;

    // new item attribute
    private LinkedList<ItemThing> newItems;
    /**
     * The badge next to each of the five list buttons, with its label and the count it shows.
     */
    private BoundUiObjectHolder[] newItemSignalIcons;
    private LabelWrapper[] newItemSignlIconLabelWraps;
    /**
     * newItemNums[i] is the number of new entries counted for list i in the last updateShopMenu;
     * signalIconCallback lowers it.
     */
    private int[] newItemNums;

    // others
    private int currentContentReqCoin;

//// constructor and initial methods
    public ShopMenu(FarmGame g, int x, int y) {
        // Starts hidden and parked one width left of the screen in DISAPPEAR_STATE, so the first
        // open slides in from x = -width. The widgets themselves are built later by
        // initialSetting.
        super(g, x, y);
        isExclusive = false;
        setVisible(false);
        this.state = DISAPPEAR_STATE;
        // set menu size
        if (GameSetting.screenType == GameSetting.LARGESCREEN) {
            this.setSize(LARGE_MENUWIDTH, LARGE_MENUHEIGHT);
            // The scroller gets the menu height minus 102: 1200 - 102 = 1098 on large screens and
            // 800 - 102 = 698 on small ones.
            this.scrollerHeight = LARGE_MENUHEIGHT-102;
        } else {
            this.setSize(SMALL_MENUWIDTH, SMALL_MENUHEIGHT);
            this.scrollerHeight = SMALL_MENUHEIGHT-102;
            this.shopButtonSeparation = 50;
        }

        // set for closing
        this.setX(-this.getWidth());
        this.xReferScreen = -this.getWidth();

        // list behavior
        this.listTotalHeight = new int[DECORATORLIST + 8];  // one entry per decorator sub list after the four other lists
        this.ranchList = new LinkedList<UiObject>();
        this.animalList = new LinkedList<UiObject>();
        this.machineList = new LinkedList<UiObject>();
        this.plantList = new LinkedList<UiObject>();
        this.decoratorList = new LinkedList<UiObject>();
        this.decoratorLists = new LinkedList<LinkedList<UiObject>>();

        // new item behavior
        this.newItems = new LinkedList<ItemThing>();
        this.newItemSignalIcons = new BoundUiObjectHolder[5];
        this.newItemSignlIconLabelWraps = new LabelWrapper[5];
        this.newItemNums = new int[]{0, 0, 0, 0, 0};

        // detect touch
        this.addTouchHandler(new EventHandler() {
            // Drags on the menu body are reported as handled and do nothing else.
            @Override
            public boolean handleDrag(int x, int y) {
                return true;
            }
        });

        // others
        this.currentContentReqCoin = 0;
    }

    //// inner methods
    private void closeOpponent() {
        // Closes the other panels that share the screen before the shop opens; the guild chat is
        // closed only when MQTT is enabled.
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
        if (GameSetting.mqttEnable) {
            game.getUiCreater().getGuildChatMenu().close();
        }
    }

    /**
     * The arrows and sub-bar appear together; selectList hides them for every list and shows them
     * again only for decorations.
     */
    private void controlSubScroVisibility(boolean isVisible) {
        leftBt.setIsVisible(isVisible);
        rightBt.setIsVisible(isVisible);
        subScroller.setVisible(isVisible);
    }

    // debug output of the setting entries sorted by unlock level
    private void printSortedData(JsonObject listInfor) {
        LinkedList<String> idList = new LinkedList<String>();
        LinkedList<Integer> valueList = new LinkedList<Integer>();
        WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();
        for (Map.Entry<String, com.google.gson.JsonElement> entry : listInfor.entrySet()) {
            String key = entry.getKey();
            int value = entry.getValue().getAsInt();
            int unlockLevel = worldInforHolder.getUnLockLevel(key);
            // Insertion by unlock level: the index moves past every entry whose level is at most
            // the new one, so equal levels keep their input order. Entries with levels 3, 1, 3 end
            // up ordered 1, 3, 3.
            int index = 0;
            Iterator<String> iterator = idList.iterator();
            while (iterator.hasNext() && unlockLevel >= worldInforHolder.getUnLockLevel(iterator.next())) {
                index++;
            }
            idList.add(index, key);
            valueList.add(index, value);
        }
        // Printed from the end, so the highest unlock level comes first, one "id":value, line
        // each.
        for (int index = idList.size() - 1; index >= 0; index--) {
            System.out.println("\"" + idList.get(index) + "\":" + valueList.get(index) + ",");
        }
    }

    // debug output of the decoration ids numbered 200 to 299, sorted by unlock level
    private void printSpecialSortedData(JsonObject listInfor) {
        LinkedList<String> idList = new LinkedList<String>();
        LinkedList<Integer> valueList = new LinkedList<Integer>();
        WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();
        for (Map.Entry<String, com.google.gson.JsonElement> entry : listInfor.entrySet()) {
            String key = entry.getKey();
            int value = entry.getValue().getAsInt();
            int unlockLevel = worldInforHolder.getUnLockLevel(key);
            int index = 0;
            Iterator<String> iterator = idList.iterator();
            while (iterator.hasNext() && unlockLevel >= worldInforHolder.getUnLockLevel(iterator.next())) {
                index++;
            }
            idList.add(index, key);
            valueList.add(index, value);
        }
        for (int index = idList.size() - 1; index >= 0; index--) {
            String id = idList.get(index);
            if (id.contains("decoration")) {
                // Only ids containing "decoration" are printed, and only when the text between the
                // first and second hyphen is a number from 200 to 299.
                int idNumber = Integer.parseInt(id.split("-")[1]);
                if (idNumber >= 200 && idNumber < 300) {
                    System.out.println("\"" + idList.get(index) + "\",");
                }
            }
        }
    }

    /**
     * Rebuilds the total from zero; only the ranch, animal and machine lists count, so plants and
     * decorations never add to it.
     */
    private void recalculateRequireContentCoin() {
        // WORKING currentContentReqCoin has int overflow risk, indicate maxAmount may need to be long format.
        this.currentContentReqCoin = 0;

        calculateRequireContentCoin(ranchList, RANCHLIST);
        calculateRequireContentCoin(animalList, ANIMALLIST);
        calculateRequireContentCoin(machineList, MACHINELIST);
    }

    // calculate total require coin of the list
    // WORKING this method indicate maxAmount may need to be long format, for int overflow risking.
    private void calculateRequireContentCoin(LinkedList<UiObject> itemList, int listIndex) {
        // For each unlocked slot, adds the coin price of every unit still buyable up to its
        // maximum. With 2 owned and a maximum of 4, the prices of units 3 and 4 are added.
        WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();
        int playerLevel = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();

        LinkedList<UiObject> tempList = itemList;
        for (UiObject paintItem : tempList) {
            ShopMenuItem shopMenuItem = ((ShopSaleHolder) paintItem).getShopMenuItem();

            if (listIndex == MACHINELIST || listIndex == RANCHLIST) {
                // Slots whose unlock level is above the player's level add nothing.
                if (playerLevel >= shopMenuItem.get_level_lock()) {
                    int maxNum = shopMenuItem.getMaxItemNum();
                    int tempContentCost = 0, currentNum;
                    currentNum = shopMenuItem.getCurrentItemNum();
                    // When the current count already meets the maximum, the loop does not run and
                    // nothing is added.
                    for (int i = currentNum; i < maxNum; i++) {
                        tempContentCost += worldInforHolder.getReqMoney(shopMenuItem.get_item_id(), i + 1);
                    }
                    currentContentReqCoin += tempContentCost;
                }
            } else if (listIndex == ANIMALLIST) {
                if (!shopMenuItem.get_item_id().endsWith("experienceproducer") && playerLevel >= shopMenuItem.get_level_lock()) {  // experience producers are skipped
                    int maxNum = shopMenuItem.getMaxItemNum();
                    int tempContentCost = 0, currentNum;
                    currentNum = shopMenuItem.getCurrentItemNum();
                    for (int i = currentNum; i < maxNum; i++) {
                        tempContentCost += worldInforHolder.getReqMoney(shopMenuItem.get_item_id(), i + 1);
                    }
                    currentContentReqCoin += tempContentCost;
                }
            }
        }
    }

    public void signalIconCallback(int listIndex) {
        // Lowers one list's new-item count, clamped at zero, then redraws all badges and the
        // total.
        newItemNums[listIndex]--;
        if (newItemNums[listIndex] < 0) {
            newItemNums[listIndex] = 0;
        }
        updateNewItemSignalIcon();
    }

    //  scroll motion and positioning
    private void scrollSubScollPane(int findIndex) {
        // Steps the sub-bar one icon left (negative) or right (positive) from the icon now
        // centred; zero does nothing, and stepping past either end is ignored by
        // setSubScrollPaneIndex.
        SubSelectCScrollPanel subUiObjPanel = subScrollerPanel;
        int backIndeInd = subUiObjPanel.getCurrentMiddleIndex();
        if (findIndex > 0) {
            backIndeInd = backIndeInd + 1;
            setSubScrollPaneIndex(backIndeInd);
        } else if (findIndex < 0) {
            backIndeInd = backIndeInd - 1;
            setSubScrollPaneIndex(backIndeInd);
        }
    }

    private void setSubScrollPaneIndex(int findIndex) {
        // Out-of-range indexes are ignored. The pane scrolls so that the item's poX plus 75 lands
        // at its centre; once the panel moves, SubSelectCScrollPanel.update focuses that icon and
        // the menu reloads the list.
        if (findIndex >= 0 && findIndex <= subScrollerPanel.getUiObjectNum() - 1) {  // this method need to improve to smooth scroll
            SubSelectCScrollPanel subUiObjPanel = subScrollerPanel;
            float backPoX = subUiObjPanel.getSubUiObject().get(findIndex).getPoX() + 50 + 25;
            float cameraHalfWidth = subScroller.getWidth() * .5f;
            subScroller.setScrollX(backPoX - cameraHalfWidth);
        }
    }

    //    new item addition behavior
    private void updateMenuList(LinkedList<UiObject> itemList, int listIndex, boolean isNew) {
        // Runs setSlotPriceHolder on each slot with the shared newItems list; with isNew true,
        // newly unlocked slots add their "new!" entries to it.
        LinkedList<UiObject> tempList = itemList;

        for (UiObject paintItem : tempList) {
            ((ShopSaleHolder) paintItem).setSlotPriceHolder(isNew, newItems);
        }
    }

    private void updateNewItemSignalIcon() {
        // A list with a positive count shows its number on the badge; other badges are hidden. The
        // sum of all five counts goes to the UI creator's new-item label.
        int totalNewItemNum = 0;
        for (int i = 0; i < 5; i++) {
            if (newItemNums[i] > 0) {
                newItemSignlIconLabelWraps[i].setText("" + newItemNums[i]);
                newItemSignalIcons[i].updateStructure();
                newItemSignalIcons[i].setIsVisible(true);
                newItemSignalIcons[i].updateStructure();
            } else {
                newItemSignalIcons[i].setIsVisible(false);
            }
            totalNewItemNum += newItemNums[i];
        }
        game.getUiCreater().setNewItemIconLabel(totalNewItemNum);
    }

    private void updateItemMaxAmount(LinkedList<UiObject> itemList, boolean isNew, int listIndex) {
        // Refreshes each slot's maximum and owned count from the world and player data. When isNew
        // is true and setMaxItemNum returns a non-zero value, a "+value" copy of the item is
        // queued in newItems and the slot gets an alert icon and focus, so updateShopMenu counts
        // it as new.
        WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();

        LinkedList<UiObject> tempList = itemList;
        for (UiObject paintItem : tempList) {
            ShopMenuItem paint_item = ((ShopSaleHolder) paintItem).getShopMenuItem();
            int maxObjectNum = paint_item.setMaxItemNum(worldInforHolder.getMaxObjectNum(paint_item.get_item_id(), paint_item.getGraphicNo()));
            paint_item.setCurrentItemNum(game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectAmount(paint_item.get_item_id()));
            if (listIndex == DECORATORLIST || listIndex == DECORATORLIST - 1) {
                paint_item.setIsDrawLable(false);  // decoration and plant items do not show the amount label
            }

            if (maxObjectNum != 0) {
                if (isNew) {
                    ItemThing newItem = game.getItemPool().getNonDragableItem(paint_item.getGraphicNo(), 0, 0, paint_item.get_item_id());
                    newItem.setFixScaleSize(shopItemSize, shopItemSize);
                    newItem.setLabel("+" + maxObjectNum);
                    newItems.add(newItem);

                    GraphicItem signalIcon = new GraphicItem(game, 0, 0);
                    signalIcon.setupGraphic(game.getGraphicManager().getAltas(74).createSprite("ui-shop-alert"));
                    paint_item.setSignalIcon(listIndex, signalIcon);
                    paint_item.setIsFocus(true);
                }
            }
        }
    }

    /**
     * Copies the JSON object's keys, in iteration order, into itemList and their integer values
     * into graphicNo. graphicNo must be at least as long as the object, and index i of one belongs
     * with index i of the other.
     */
    private void setData(JsonObject listInfor, LinkedList<String> itemList, int[] graphicNo) {  // little sub method
        Iterator<Map.Entry<String, com.google.gson.JsonElement>> iterator = listInfor.entrySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, com.google.gson.JsonElement> entry = iterator.next();
            itemList.addLast(entry.getKey());
            graphicNo[index] = entry.getValue().getAsInt();
            index++;
        }
    }

    /**
     * A graphicNo of -1 updates every set-up slot; any other value updates only the first slot
     * with that graphic number. Locked slots with two children are skipped. correctFlag is true
     * when any updated slot changed visibility. When true, the view switches to the decoration list so the
     * scroller is rebuilt.
     */
    private void setItemAmount(LinkedList<UiObject> itemList, int graphicNo, int listIndex) {
        boolean correctFlag = false;
        LinkedList<UiObject> tempList = itemList;
        for (UiObject paintItem : tempList) {
            if (((ShopSaleHolder) paintItem).getUiObjectNum() > 2 && (((ShopSaleHolder) paintItem).getShopMenuItem().getGraphicNo() == graphicNo || graphicNo == -1)) {
                // updateItemAmount is called before the OR, so it runs for every matching slot
                // even after correctFlag is already true.
                correctFlag = ((ShopSaleHolder) paintItem).updateItemAmount() || correctFlag;
                if (graphicNo != -1) {
                    break;
                }
            }
        }
        if (correctFlag) {
            selectList(DECORATORLIST);
        }
    }

    /**
     * Applies the per-list update to all five lists. Decorations go through
     * decoratorLists.getFirst(), so every decoration slot is reached whatever sub-list is shown;
     * updatePosition is then called on the scroller panel.
     */
    private void setItemAmount(int graphicNo) {
        setItemAmount(ranchList, graphicNo, RANCHLIST);
        setItemAmount(animalList, graphicNo, ANIMALLIST);
        setItemAmount(machineList, graphicNo, MACHINELIST);
        setItemAmount(plantList, graphicNo, PLANTLIST);
        setItemAmount(decoratorLists.getFirst(), graphicNo, DECORATORLIST);

        scrollerPanel.updatePosition();
    }

    /**
     * Same as above for one list; an unknown index updates nothing but still calls updatePosition.
     */
    public void setItemAmount(int listIndex, int graphicNo) {
        switch (listIndex) {
            case MACHINELIST:
                setItemAmount(machineList, graphicNo, MACHINELIST);
                break;
            case ANIMALLIST:
                setItemAmount(animalList, graphicNo, ANIMALLIST);
                break;
            case RANCHLIST:
                setItemAmount(ranchList, graphicNo, RANCHLIST);
                break;
            case PLANTLIST:
                setItemAmount(plantList, graphicNo, PLANTLIST);
                break;
            case DECORATORLIST:
                setItemAmount(decoratorLists.getFirst(), graphicNo, DECORATORLIST);
                break;
        }

        scrollerPanel.updatePosition();
    }

    // position
    private void setSlotPosition() {
        // For decorations this positions decoratorList, which is whichever sub-list selectList
        // last chose, not necessarily the full list.
        setSlotPosition(ranchList, RANCHLIST);
        setSlotPosition(animalList, ANIMALLIST);
        setSlotPosition(machineList, MACHINELIST);
        setSlotPosition(plantList, PLANTLIST);
        setSlotPosition(decoratorList, DECORATORLIST);
    }

    private void setSlotPosition(LinkedList<UiObject> itemList, int listIndex) {
        // Stacks the visible slots with 50 pixels before each one and after the last; hidden slots
        // keep their old poY and take no space. Two visible 220-high slots get poY 50 and 320, and
        // the total stored is 540 + 50 = 590. Decoration heights are stored at index 4 plus the
        // sub-bar's current index.
        int listHeightCount = 0;
        int subListIndex = 0;
        if (listIndex == DECORATORLIST) {
            subListIndex = subScrollerPanel.getCurrentMiddleIndex();
        }
        LinkedList<UiObject> tempList = itemList;
        for (UiObject paintItem : tempList) {
            if (paintItem.isVisible()) {
                paintItem.setPoY(slotSeparation + listHeightCount);
                listHeightCount = listHeightCount + paintItem.getHeight() + slotSeparation;
            }
        }
        listTotalHeight[listIndex + subListIndex] = listHeightCount + slotSeparation;
    }

    //  setup
    private void setPanel() {
        // The background is 550 wide and as tall as the menu, with a 127 by 1200 strip just to its
        // right whose top is aligned with the top of the UI viewport.
        MyNinePatch bgPic =
                new MyNinePatch(game.getGraphicManager().getAltas(74).findRegion("bg_a"), 0, 0, 0, 0);
        bgPic.setSize(600 - 50, (int) this.getHeight());

        Sprite scarePic = game.getGraphicManager().getAltas(74).createSprite("bg_b");
        scarePic.setSize(127, 1200);
        scarePic.setPosition(600 - 50, GameSetting.uiViewportHeight - scarePic.getHeight());

        backgroundPanel.addBackgroundGraphicNoPos(bgPic);
        backgroundPanel.addDecorationGraphic(scarePic);
    }

    private void setupMenu() {
        // The front panel ignores scene2d touches; its contents are reached through this class's
        // detectTouch instead.
        backgroundPanel = new Panel(this, 200, (int) this.getWidth());
        frontPanel = new Panel(this, 200, (int) this.getHeight());
        frontPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

        scrollerPanel = new EfficientVerticalPanel(this, scrollerWidth, scrollerHeight, scrollerWidth, scrollerHeight);
        if (GameSetting.screenType == GameSetting.LARGESCREEN) {
            scrollerPanel.setBoundYOffset(400, 400, LARGE_MENUHEIGHT-222);
        } else {
            scrollerPanel.setBoundYOffset(400, 400, SMALL_MENUHEIGHT-182);
        }

        scroller = new ScrollPane(scrollerPanel);
        scroller.setSize(scrollerWidth, scrollerHeight);
        scrollerPanel.setScroller(scroller);
        // Vertical scrolling only; flick scrolling lets the list follow the finger.
        scroller.setScrollingDisabled(true, false);
        scroller.setFlickScroll(true);
        scroller.setPosition(40, 0);

        subScrollerPanel = new SubSelectCScrollPanel(this, subScrollerWidth, subScrollerHeight, subScrollerWidth, subScrollerHeight);
        subScroller = new ScrollPane(subScrollerPanel);
        subScroller.setSize(subScrollerWidth, subScrollerHeight);
        subScrollerPanel.setScroller(subScroller);
        subScroller.setDebug(false, true);
        subScroller.setFlickScroll(true);
        // The sub-bar sits 300 below the menu top, above the decoration list whose scroller
        // selectList shortens by 200.
        subScroller.setPosition(60, getHeight() - 300);

        setPanel();
        setupButtons();

        // Actors draw in the order added, so the front panel with the title, buttons and arrows
        // paints over both panes.
        this.addActor(backgroundPanel);
        this.addActor(scroller);
        this.addActor(subScroller);
        this.addActor(frontPanel);

        // Runs after subScroller is sized and positioned because the arrow buttons are placed from
        // its x and y.
        setSubScrollPane();
    }

    private void setupButtons() {
        // The five list buttons share x 570 and step down 120 pixels, from y 500 to 20; on large
        // screens they all move up 250.
        int[][] buttonPositionSet = new int[5][2];
        buttonPositionSet[0] = new int[]{570, 500};
        buttonPositionSet[1] = new int[]{570, 380};
        buttonPositionSet[2] = new int[]{570, 260};
        buttonPositionSet[3] = new int[]{570, 140};
        buttonPositionSet[4] = new int[]{570, 20};

        int titlePoY = 0, offSetY = 0;
        if (GameSetting.screenType == GameSetting.LARGESCREEN) {
            titlePoY = 480;
            offSetY = 250;  // set the menu button higher by 250
        } else {
            titlePoY = 70;
        }

        String[] iconItemName = {"shop_icon_a", "shop_icon_b", "shop_icon_c", "shop_icon_d", "shop_icon_e"};

        selectButtons = new TransUiObjectHolder[5];
        selectButtonOffBgs = new MyNinePatch[5];
        for (int i = 0; i < 5; i++) {
            selectButtons[i] = new TransUiObjectHolder(game, 0, 0, 1, buttonOffWidth, buttonOffHeight);
            selectButtonOffBgs[i] = new MyNinePatch(game.getGraphicManager().getAltas(74).findRegion("shop_button_off"), 0, 0, 0, 0);
            selectButtons[i].setupBackgroundGraphic(selectButtonOffBgs[i]);
            selectButtons[i].setIsButton(true);
            selectButtons[i].setCanTransform(true);

            // Copy of i for the anonymous handler, which uses it as both the button and the list
            // index.
            final int temp = i;
            selectButtons[i].addTouchHandler(new EventHandler() {
                @Override
                public boolean handleDrag(int x, int y) {
                    selectButtons[temp].defaultHandleDrag(x, y);
                    return true;
                }

                @Override
                public boolean handleTouchDown(int x, int y) {
                    selectButtons[temp].defaultHandleTouchDown(x, y);
                    return true;
                }

                @Override
                public boolean handleTouchUp(int x, int y) {
                    // The list is selected only when the touch is released while the button is
                    // still in its touched-in state; the button is then reset either way.
                    if (selectButtons[temp].getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                        selectList(temp);
                    }
                    selectButtons[temp].setState(TransUiObjectHolder.TOUCHOUT_STATE);
                    return true;
                }
            });

            // icon
            GraphicItem signInIcon = new GraphicItem(game, 0, 0);
            signInIcon.setupGraphic(game.getGraphicManager().getAltas(74).createSprite(iconItemName[i]));
            signInIcon.setSize(72, 72);
            int posXOnIcon = 25;
            selectButtons[i].addUiObject(signInIcon,posXOnIcon,posXOnIcon);

            // signal icon
            this.newItemSignalIcons[i] = new BoundUiObjectHolder(game, 680, buttonPositionSet[i][1]+35+offSetY, 1, 0, 0);
            // Each badge sits at x 680, 35 above its button's base, with the same large-screen
            // lift.
            int alertIconSize = 60, leftCenterOnContent = 5, topCenterOnContent = 5;
            newItemSignalIcons[i].setupBackgroundGraphic(game.getGraphicManager().getAltas(74).findRegion("ui-shop-alert-base"),
                    22, 22, 21, 21);
            newItemSignalIcons[i].setHolderHeadTailGap(leftCenterOnContent, topCenterOnContent);

            newItemSignlIconLabelWraps[i] = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0);
            newItemSignlIconLabelWraps[i].setLabelAlignment(1);
            newItemSignlIconLabelWraps[i].setSize(alertIconSize, alertIconSize);
            newItemSignlIconLabelWraps[i].setText("0");

            newItemSignalIcons[i].addUiObject(newItemSignlIconLabelWraps[i], 0, 0);
            newItemSignalIcons[i].setBackgroundgraphicHeight(alertIconSize);
            newItemSignalIcons[i].setIsVisible(false);
            newItemSignalIcons[i].updateStructure();
        }

        // One on background, which selectList moves from button to button.
        this.selectButtonOnBg = new MyNinePatch(game.getGraphicManager().getAltas(74).findRegion("shop_button_on"), 0, 0, 0, 0);

        for (int i = 0; i < 5; i++) {
            selectButtons[i].setPosition(buttonPositionSet[i][0], buttonPositionSet[i][1] + offSetY, 0, 0);
        }

        // title
        GraphicItem titleItem = new GraphicItem(game, 0, (int) this.getHeight() - 156);
        titleItem.setupGraphic(game.getGraphicManager().getAltas(74).createSprite("title_shop"));
        titleItem.setSize(500, 156);

        // label setup
        titlePoY += 644;
        // Title y is 644 above the base chosen earlier: 1124 on large screens and 714 on small
        // ones. Its x centres the text within 550 - 80 = 470 pixels.
        LabelWrapper titleWrapper = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(42, Color.WHITE), 180, titlePoY);
        titleWrapper.setText(game.getResourceBundleHandler().getString("worldObject.roadSideShop.name"));  // title label for language
        titleWrapper.setPoX((550 - 80 - titleWrapper.getLabel().getTextBoundWidth()) * .5f);

        frontPanel.addUiObject(titleItem);
        frontPanel.addUiObject(titleWrapper);

        for (int i = 0; i < 5; i++) {
            frontPanel.addUiObject(selectButtons[i]);
            frontPanel.addUiObject(newItemSignalIcons[i]);
        }
    }

    private void setupScrollerList() {
        // Reads shopMenuSetting.txt through the asset manager, so the asset must already be
        // loaded. Each of the five keyed objects maps an item id to a graphic number, and every
        // entry becomes one slot in the matching list, in the object's iteration order.
        LinkedList<LinkedList<UiObject>> allSaleList = new LinkedList<LinkedList<UiObject>>();

        String[] listName = new String[5];
        listName[0] = "ranchIds";
        listName[1] = "animalIds";
        listName[2] = "machineIds";
        listName[3] = "plantIds";
        listName[4] = "decorationIds";

        int[] listIndex = {RANCHLIST, ANIMALLIST, MACHINELIST, PLANTLIST, DECORATORLIST};

        LinkedList<UiObject>[] menuLists = new LinkedList[]{ranchList, animalList, machineList, plantList, decoratorList};
        LinkedList<UiObject> decoratorList = menuLists[DECORATORLIST];
        for (LinkedList<UiObject> uoList : menuLists) {
            allSaleList.add(uoList);
        }

        String fileUrl = "assets/gameData/shopMenuSetting.txt";
        String jsonString = game.getAssetManager().get(fileUrl, String.class);
        JsonObject shopMenuSetting = game.getGsonParser().parse(jsonString).getAsJsonObject();

        int[] list;
        JsonObject temp;
        for (int i = 0; i < 5; i++) {
            temp = shopMenuSetting.get(listName[i]).getAsJsonObject();
            list = new int[temp.entrySet().size()];

            LinkedList<String> idList = new LinkedList<String>();
            setData(temp, idList, list);
            setSlot(allSaleList.get(i), idList, listIndex[i], list);
        }

        // for decoration list
        this.decoratorList = menuLists[DECORATORLIST];
        decoratorLists.add(decoratorList);

        String[] decoratorListNames = new String[]{"dec_flower_type", "dec_box_type", "dec_bound_type", "dec_tre_type", "dec_cost_coin", "dec_cost_dia", "dec_cost_ticket"};
        for (int i = 0; i < decoratorListNames.length; i++) {
            LinkedList<UiObject> list2 = new LinkedList<UiObject>();

            // Each array lists ids, and each id is matched against the full decoration list so the
            // existing slot is reused; ids with no slot are skipped, and the sub-list keeps the
            // array's order.
            Iterator<com.google.gson.JsonElement> iteartor = shopMenuSetting.get(decoratorListNames[i]).getAsJsonArray().iterator();
            while (iteartor.hasNext()) {
                com.google.gson.JsonElement element = iteartor.next();
                String targetKey = element.getAsString();

                LinkedList<UiObject> tempList = decoratorList;
                for (UiObject paintItem : tempList) {
                    if (targetKey.equals(((ShopSaleHolder) paintItem).getItemId())) {
                        list2.add(paintItem);
                        break;
                    }
                }
            }
            decoratorLists.add(list2);
        }
    }

    /**
     * Creates one ShopSaleHolder per id, pairing graphicNo[index] with the id at the same position
     * from setData.
     */
    private void setSlot(LinkedList<UiObject> itemList, LinkedList<String> idList, int listIndex, int[] graphicNo) {
        Iterator<String> iterator = idList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ShopSaleHolder newSale = new ShopSaleHolder(game, iterator.next(), listIndex, graphicNo[index]);
            itemList.add(newSale);
            index++;
        }
    }

    private void setSubScrollPane() {  // for decoration subbar item
        // Eight icons in the same order as decoratorLists: the "all" icon first, then the seven
        // categories.
        LinkedList<UiObject> list = new LinkedList<UiObject>();

        String[] signInIconNames = {"dec_cost_all", "dec_flower_type", "dec_box_type", "dec_bound_type", "dec_tre_type", "dec_cost_coin", "dec_cost_dia", "dec_cost_ticket"};
        for (String name : signInIconNames) {
            GraphicItem item = new SubSelectItem(game);
            item.setupGraphic(game.getGraphicManager().getAltas(74).createSprite(name));
            list.add(item);
        }

        // The padding before the first icon and after the last equals the first icon's width plus
        // 40. Icons are spaced 30 apart and centred vertically in the 160-high bar, and the final
        // posX becomes the panel width.
        int posX = list.getFirst().getWidth() + 40, gap = 30;
        for (UiObject iterator : list) {
            iterator.setPosition(posX, UIUtil.getCenterY(iterator.getHeight(), subScrollerHeight), 0, 0);
            posX = posX + iterator.getWidth() + gap;
        }
        posX = posX + list.getFirst().getWidth() + 40;
        SubSelectCScrollPanel subUiObjPanel = subScrollerPanel;
        MyNinePatch backgroundPatch = new MyNinePatch(game.getGraphicManager().getAltas(70).createSprite("popup_b"), 20, 20, 20, 20);
        backgroundPatch.setSize(subScrollerWidth, subScrollerHeight);
        subScrollerPanel.addBackgroundGraphic(backgroundPatch);
        subUiObjPanel.replaceUiObjectList(list);
        subScrollerPanel.setSize(posX, subScrollerHeight);

        leftBt = new Button(game, 0, 0);
        Sprite arrowPicTemp = game.getGraphicManager().getAltas(74).createSprite("arrow_button");
        // The left arrow reuses the right-arrow sprite, flipped horizontally.
        arrowPicTemp.setFlip(true, false);
        leftBt.setupGraphic(arrowPicTemp);
        leftBt.setSize(96, 96);
        // The arrows are 96 pixels square, centred on the sub-bar's left and right edges, 25 above
        // its bottom.
        leftBt.setPosition(subScroller.getX() - 96/2, subScroller.getY() + 25, 0, 0);
        leftBt.addTouchHandler(new EventHandler() {

            @Override
            public boolean handleDrag(int x, int y) {
                leftBt.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                leftBt.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                // Steps one icon left only when the press is released over the button; the right
                // arrow mirrors this with +1.
                if (leftBt.getState() == Button.TOUCHIN_STATE) {
                    scrollSubScollPane(-1);
                }
                leftBt.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });

        rightBt = new Button(game, 0, 0);
        rightBt.setupGraphic(game.getGraphicManager().getAltas(74).createSprite("arrow_button"));
        rightBt.setSize(96, 96);
        rightBt.setPosition(subScroller.getX() + subScrollerWidth - 96/2, subScroller.getY() + 25, 0, 0);
        rightBt.addTouchHandler(new EventHandler() {

            @Override
            public boolean handleDrag(int x, int y) {
                rightBt.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                rightBt.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if (rightBt.getState() == Button.TOUCHIN_STATE) {
                    scrollSubScollPane(1);
                }
                rightBt.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });
        frontPanel.addUiObject(leftBt);
        frontPanel.addUiObject(rightBt);
    }

//  add object behaviors
    public boolean canBuy(int listIndex, String targetId) {
        // Looks up targetId's slot in one list and refuses only when that slot is locked or at its
        // count limit; an id that is not found returns true. The decoration case searches the
        // sub-list now shown.
        LinkedList<UiObject> tempList;
        switch (listIndex) {
            case MACHINELIST:
                tempList = machineList;
                break;
            case ANIMALLIST:
                tempList = animalList;
                break;
            case RANCHLIST:
                tempList = ranchList;
                break;
            case PLANTLIST:
                tempList = plantList;
                break;
            case DECORATORLIST:
                tempList = decoratorList;
                break;
            default:
                tempList = null;
                break;
        }

        for (UiObject paintItem : tempList) {
            ShopMenuItem shopItem = (ShopMenuItem) ((UiObjectHolder) paintItem).getUiObject(1);
            if (shopItem.get_item_id().equals(targetId)) {
                if (shopItem.isLock() || shopItem.isNumberUperbound()) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    public int setShopMenuItemFocusable(String targetId, int listIndex) {
        // Focuses the first slot with targetId and returns its poY, or 0 when none matches; an
        // unknown list index searches the ranch list.
        LinkedList<UiObject> menu_item;
        switch (listIndex) {
            case MACHINELIST:
                menu_item = machineList;
                break;
            case ANIMALLIST:
                menu_item = animalList;
                break;
            case RANCHLIST:
                menu_item = ranchList;
                break;
            case PLANTLIST:
                menu_item = plantList;
                break;
            case DECORATORLIST:
                menu_item = decoratorList;
                break;
            default:
                menu_item = ranchList;
                break;
        }
        LinkedList<UiObject> tempList = menu_item;
        for (UiObject paintItem : tempList) {
            ItemThing shopItem = ((ShopSaleHolder) paintItem).getShopMenuItem();
            if (shopItem.get_item_id().equals(targetId)) {
                shopItem.setIsFocus(true);
                return (int) ((ShopSaleHolder) paintItem).getPoY();
            }
        }
        return 0;
    }

    public void minusContentCost(int listIndex, int graphicNo) {
        // Only the three lists counted in the content total are handled, so plant and decoration
        // purchases change nothing here.
        switch (listIndex) {
            case RANCHLIST:
                minusContentCost(ranchList, graphicNo, listIndex);
                break;
            case ANIMALLIST:
                minusContentCost(animalList, graphicNo, listIndex);
                break;
            case MACHINELIST:
                minusContentCost(machineList, graphicNo, listIndex);
                break;
        }
    }

    private void minusContentCost(ShopMenuItem shopMenuItem, int listIndex) {
        WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();

        // setItemAmount runs first, so currentNum already counts the unit just bought: its price is taken off.
        if (listIndex == MACHINELIST || listIndex == RANCHLIST) {
                int currentNum = shopMenuItem.getCurrentItemNum();
                int tempContentCost = worldInforHolder.getReqMoney(shopMenuItem.get_item_id(), currentNum);

                currentContentReqCoin -= tempContentCost;
        } else if (listIndex == ANIMALLIST) {
            if (!shopMenuItem.get_item_id().endsWith("experienceproducer")) {  // experience producers are skipped
                int currentNum = shopMenuItem.getCurrentItemNum();
                int tempContentCost = worldInforHolder.getReqMoney(shopMenuItem.get_item_id(), currentNum);

                currentContentReqCoin -= tempContentCost;
            }
        }
    }

    private void minusContentCost(LinkedList<UiObject> itemList, int graphicNo, int listIndex) {
        // Only the first built slot with that graphic number is charged.
        LinkedList<UiObject> tempList = itemList;
        for (UiObject paintItem : tempList) {
            if (((ShopSaleHolder) paintItem).getUiObjectNum() > 2 && ((ShopSaleHolder) paintItem).getShopMenuItem().getGraphicNo() == graphicNo) {
                minusContentCost(((ShopSaleHolder) paintItem).getShopMenuItem(), listIndex);
                break;
            }
        }
    }

    private void updateItemMaxAmount() {
        // Refreshes without marking anything new, then rebuilds the content total from the fresh
        // counts.
        updateItemMaxAmount(ranchList, false, RANCHLIST);
        updateItemMaxAmount(animalList, false, ANIMALLIST);
        updateItemMaxAmount(machineList, false, MACHINELIST);
        updateItemMaxAmount(plantList, false, PLANTLIST);
        updateItemMaxAmount(decoratorLists.getFirst(), false, DECORATORLIST);
        recalculateRequireContentCoin();
    }

    public int getContentReqCoin() {
        // Returns the stored total plus the first-unit price of the train station, the mine and
        // the fish pond, each only once the player's level reaches its unlock level and it is not
        // built yet.
        int re = currentContentReqCoin;
        PlayerInformationHolder playerInforHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
        int playerLevel = playerInforHolder.getLevel();

        if (playerLevel >= TrainBoard.unlockLevel && !playerInforHolder.hasSepecilaBuildingBuilt("productionbuilding-train")) {  // train station
            re = re + game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney("productionbuilding-train", 1);
        }
        if (playerLevel >= Mine.unlockLevel && !playerInforHolder.hasSepecilaBuildingBuilt("productionbuilding-mine")) {  // mine
            re = re + game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney("productionbuilding-mine", 1);
        }
        if (playerLevel >= Pier.unlockLevel && !playerInforHolder.hasSepecilaBuildingBuilt("productionbuilding-pond")) {  // fishpond
            re = re + game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney("productionbuilding-pond", 1);
        }
        return re;
    }

//    position
    @Override
    public float getMenuX() {
        // The scroller's origin in screen space; detectTouch subtracts it to get the scroller
        // panel's local coordinates.
        return getX() + scroller.getX();
    }

    @Override
    public float getMenuY() {
        return getY() + scroller.getY();
    }

    //  select list
    public void selectList(int listIndex) {
        // Buttons are restyled only when the list changes: the old one goes back to 120 by 120
        // with its icon at (25, 25), and the new one becomes 155 by 133 with the icon at (50, 30).
        // Everything after this runs on every call, so selecting the same list again reloads it.
        if (currentListIndex != listIndex) {
            if (currentListIndex >= 0) {
                selectButtons[currentListIndex].setSize(buttonOffWidth, buttonOffHeight);
                selectButtons[currentListIndex].setupBackgroundGraphic(selectButtonOffBgs[currentListIndex]);
                selectButtons[currentListIndex].setUiObjectPosition(0, 25, 25);
            }
            selectButtons[listIndex].setSize(buttonOnWidth, buttonOnHeight);
            selectButtons[listIndex].setupBackgroundGraphic(selectButtonOnBg);
            selectButtons[listIndex].setUiObjectPosition(0, 50, 30);
        }

        // Full height and a hidden sub-bar are the defaults; only the decoration case changes
        // them.
        scroller.setHeight(scrollerHeight);
        controlSubScroVisibility(false);

        switch (listIndex) {
            case RANCHLIST:  // ranch = 0
                currentListIndex = listIndex;
                currentList = ranchList;
                scrollerPanel.setHeight(listTotalHeight[RANCHLIST]);//0
                scrollerPanel.replaceUiObjectList(ranchList);
                // The panel height is set and layout runs before scrolling because libGDX
                // ScrollPane clamps setScrollY to the range computed in layout.
                scroller.layout();
                // With no focused or signalled slot, the list opens at scroll 0.
                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
            case ANIMALLIST:  // animal = 1
                currentListIndex = listIndex;
                currentList = animalList;
                scrollerPanel.setHeight(listTotalHeight[ANIMALLIST]);//1
                scrollerPanel.replaceUiObjectList(animalList);
                scroller.layout();

                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
            case MACHINELIST:  // machine = 2
                currentListIndex = listIndex;
                currentList = machineList;
                scrollerPanel.setHeight(listTotalHeight[MACHINELIST]);//2
                scrollerPanel.replaceUiObjectList(machineList);
                scroller.layout();
                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
            case PLANTLIST:  // plant = 3
                currentListIndex = listIndex;
                currentList = plantList;
                scrollerPanel.setHeight(listTotalHeight[PLANTLIST]);//3
                scrollerPanel.replaceUiObjectList(plantList);
                scroller.layout();
                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
            case DECORATORLIST:  // decoration = 4
                // The decoration view gives 200 pixels of scroller height to the sub-bar.
                scroller.setHeight(scrollerHeight - 200);
                controlSubScroVisibility(true);

                currentListIndex = listIndex;
                SubSelectCScrollPanel subUiObjPanel = subScrollerPanel;
                int currentSubSelectIndex = subUiObjPanel.getCurrentMiddleIndex();
                // The sub-bar's centred index picks the sub-list, which then also becomes
                // decoratorList for later calls.
                currentList = decoratorLists.get(currentSubSelectIndex);
                decoratorList = currentList;
                setSlotPosition(decoratorList, DECORATORLIST);  // the selected sub list needs its slots positioned
                // setSlotPosition, just above, stored the height for sub-list i at 4 + i.
                scrollerPanel.setHeight(listTotalHeight[currentSubSelectIndex + DECORATORLIST]);
                scrollerPanel.replaceUiObjectList(currentList);
                scroller.layout();
                if (!scrollToFocusItem()) {
                    scroller.setScrollY(0);
                }
                break;
        }
    }

    private void subScrollPaneCallback() {
        // Called when the centred sub-bar icon changes. Reloads the decoration view for the new
        // sub-list and locks whichever arrow would step past either end.
        selectList(DECORATORLIST);
        SubSelectCScrollPanel subUiObjPanel = subScrollerPanel;
        int tempMiddleIndex = subUiObjPanel.getCurrentMiddleIndex();
        if (tempMiddleIndex == 0) {
            leftBt.setIsLock(true);  // lock for first item
        } else {
            leftBt.setIsLock(false);
        }

        if (tempMiddleIndex == decoratorLists.size() - 1) {
            rightBt.setIsLock(true);  // lock for last item
        } else {
            rightBt.setIsLock(false);
        }
    }

    private boolean scrollToFocusItem() {
        // Finds the first slot in the shown list that carries a new-item icon or focus and scrolls
        // to it, returning false when there is none. Positioned slots have poY of at least 50, so
        // 0 serves as not found.
        int foundedY = 0;

        Iterator<UiObject> iterator = currentList.iterator();
        while (iterator.hasNext()) {
            ShopSaleHolder shopSaleHolder = (ShopSaleHolder) iterator.next();
            ShopMenuItem shopMenuItem = shopSaleHolder.getShopMenuItem();
            if (shopMenuItem.hasSignalIcon() || shopMenuItem.isFocused()) {
                foundedY = (int) shopSaleHolder.getPoY();
                break;
            }
        }

        if (foundedY != 0) {
            // Puts the slot near mid-view: panel height minus half the scroller minus its poY, and
            // 100 less on small screens. With a 1500 panel, a 698 scroller and poY 320 that gives
            // 1500 - 349 - 320 = 831, then 731.
            int oriValue = (int) (scrollerPanel.getHeight() - scrollerHeight * .5f - foundedY);
            if (GameSetting.screenType == GameSetting.SMALLSCREEN) {
                oriValue = oriValue - 100;
            }
            scroller.setScrollY(oriValue);
            return true;
        }
        return false;
    }

    //  special
    public void directlyUpdateItemMaxAmount(int listIndex, int graphicNo) {
        // Refreshes the maximum and owned count of the first slot with graphicNo, leaving prices,
        // badges and the content total alone; decorations use the full list.
        LinkedList<UiObject> tempList;
        switch (listIndex) {
            case MACHINELIST:
                tempList = machineList;
                break;
            case ANIMALLIST:
                tempList = animalList;
                break;
            case RANCHLIST:
                tempList = ranchList;
                break;
            case PLANTLIST:
                tempList = plantList;
                break;
            case DECORATORLIST:
                tempList = decoratorLists.getFirst();
                break;
            default:
                tempList = null;
                break;
        }

        for (UiObject paintItem : tempList) {
            ShopSaleHolder uObject = (ShopSaleHolder) paintItem;
            ShopMenuItem shopMenuItem = uObject.getShopMenuItem();
            if (shopMenuItem.getGraphicNo() == graphicNo) {
                shopMenuItem.setMaxItemNum(game.getGameSystemDataHolder().getWorldInforHolder().getMaxObjectNum(shopMenuItem.get_item_id(), shopMenuItem.getGraphicNo()));
                shopMenuItem.setCurrentItemNum(game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectAmount(shopMenuItem.get_item_id()));
                break;
            }
        }
    }

    //menu control
    @Override
    public void close() {
        // Starts the slide-out with timer at the share of the slide already covered,
        // |xReferScreen| / width times adjustMenuDuration. From fully open (x 0) it starts at 0;
        // at x -300 of 600 it starts at 0.175. Any drag-scroll in the scroller is stopped.
        if (this.state != DISAPPEAR_STATE) {
            this.state = NEEDTODISAPPEAR_STATE;
            timer = adjustMenuDuration * (Math.abs(this.xReferScreen) * 1 / this.getWidth());
            scroller.cancel();
        }
    }

    @Override
    public void open() {
        // Always restarts the slide-in, with timer set from the width still to cover, so fully
        // closed gives 0. Other panels are closed and the current list scrolls to its focused slot
        // first.
        this.setVisible(true);
        this.state = NEEDTOAPPEAR_STATE;
        closeOpponent();
        scrollToFocusItem();
        timer = adjustMenuDuration * ((this.getWidth() - Math.abs(this.xReferScreen)) * 1 / this.getWidth());
    }

    public void openForSpecialDecorations() {
        // Selects decorations and opens the menu, then lays out the sub-bar so its scroll range is
        // known before scrolling it to the fifth icon, index 4.
        selectList(DECORATORLIST);
        open();
        subScroller.layout();
        setSubScrollPaneIndex(DECORATORLIST);
    }

    public void openWidthFocusItem(int listIndex, String targetId) {
        // Opens on listIndex and, only when that list is taller than the scroller, scrolls to
        // targetId's slot with the same centring formula as scrollToFocusItem. If the id is not
        // found the slot y is 0, so the scroll targets panel height minus half the scroller.
        selectList(listIndex);
        open();
        int heightIndex = currentListIndex == DECORATORLIST ? DECORATORLIST + subScrollerPanel.getCurrentMiddleIndex() : currentListIndex;
        if (listTotalHeight[heightIndex] > scrollerHeight) {  // only scroll when the list is longer than the scroller
            int oriValue = setShopMenuItemFocusable(targetId, listIndex);
            oriValue = (int) (scrollerPanel.getHeight() - scrollerHeight * .5f - oriValue);
            if (GameSetting.screenType == GameSetting.SMALLSCREEN) {
                oriValue = oriValue - 100;
            }
            scroller.setScrollY(oriValue);
        }
    }

    @Override
    public void showAppear(float delta) {
        // Called every frame. The slide-in moves xReferScreen from -width toward 0 through
        // adjustMenuXValue, clamping any overshoot past 0 and ending the timer; the shop button
        // follows the menu's right edge plus shopButtonSeparation.
        if (this.state == NEEDTOAPPEAR_STATE) {
            if (timer < adjustMenuDuration) {
                timer += delta;
                this.xReferScreen = adjustMenuXValue(timer, -this.getWidth(), this.getWidth(), adjustMenuDuration);
                if (this.xReferScreen > 0) {
                    this.xReferScreen = 0;
                    timer = adjustMenuDuration;
                }
                this.adjustPosition();
                game.getUiCreater().getPlayerUiInformation().setShopMenuConButtonPoX((int) (this.xReferScreen + this.getWidth() + shopButtonSeparation));
            } else {    //end
                // The final frame snaps to exactly 0 and resets timer for the next slide.
                this.xReferScreen = 0;
                timer = 0;
                this.adjustPosition();
                game.getUiCreater().getPlayerUiInformation().setShopMenuConButtonPoX((int) (this.xReferScreen + this.getWidth() + shopButtonSeparation));
                this.state = APPEAR_STATE;
            }
        } else if (this.state == NEEDTODISAPPEAR_STATE) {
            // The slide-out moves from 0 toward -width with no clamp; the final frame snaps to
            // -width.
            if (timer < adjustMenuDuration) {
                timer += delta;

                this.xReferScreen = adjustMenuXValue(timer, 0, -this.getWidth(), adjustMenuDuration);
                this.adjustPosition();
                game.getUiCreater().getPlayerUiInformation().setShopMenuConButtonPoX((int) (this.xReferScreen + this.getWidth() + shopButtonSeparation));
            } else {
                // Once closed, the button goes back to the menu edge without the separation, and
                // the menu is hidden.
                this.xReferScreen = -this.getWidth();
                timer = 0;
                this.adjustPosition();
                game.getUiCreater().getPlayerUiInformation().setShopMenuConButtonPoX((int) (this.xReferScreen + this.getWidth()));
                this.state = DISAPPEAR_STATE;
                this.setVisible(false);
            }
        }
    }

//    outScope method
    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // Accepts x up to 60 beyond the menu's right side. Panels are tried in the order
        // background, front, scroller, with the scroller receiving coordinates relative to its own
        // origin. An unclaimed touch inside the menu returns the menu itself so it is consumed,
        // while one in the extra 60-pixel band returns null.
        TouchAble spt = null;
        if (x >= this.getX() && x <= this.getX() + this.getWidth() + 60) {
            if (y >= this.getY() && y <= getY() + getHeight()) {
                spt = this.backgroundPanel.detectTouch((int) (x - this.getX()), (int) (y - this.getY()), pointer, button);
                if (spt != null) {
                    return spt;
                }
                spt = this.frontPanel.detectTouch((int) (x - this.getX()), (int) (y - this.getY()), pointer, button);
                if (spt != null) {
                    return spt;
                }
                spt = this.scrollerPanel.detectTouch((int) (x - this.getMenuX()), (int) (y - this.getMenuY()), pointer, button);  //scroller
                if (spt != null) {
                    return spt;
                }
                if (x >= this.getX() && x <= this.getX() + this.getWidth() && y >= this.getY() && y <= this.getY() + this.getHeight()) {  // if the touch point is within the menu, it is regarded as the option menu is clicked and consume the event
                    return this;
                } else {
                    return spt;
                }

            }
        }
        return null;
    }

//    public..
    public void initialSetting() {
        // Order matters. Widgets come first because later steps read subScrollerPanel and
        // scrollerPanel, then the slots from the settings file. After that come prices and
        // visibility, then maximums and the content total, then slot positions from that
        // visibility, and last the ranch view using the stored heights.
        this.setupMenu();
        this.setupScrollerList();
        this.setItemAmount(-1);
        this.updateItemMaxAmount();
        this.setSlotPosition();
        this.selectList(RANCHLIST);
    }

    public void resetShopMenu() {
        // Rebuilds everything without creating new-item entries: texts and cost rows, maximums and
        // the content total, then prices, visibility and positions.
        updateMenuList(ranchList, RANCHLIST, false);
        updateMenuList(animalList, ANIMALLIST, false);
        updateMenuList(machineList, MACHINELIST, false);
        updateMenuList(plantList, PLANTLIST, false);
        updateMenuList(decoratorLists.getFirst(), DECORATORLIST, false);
        updateItemMaxAmount();
        setItemAmount(-1);
        setSlotPosition();
    }

    public void updateShopMenu() {
        // newItems is cleared first because each list's count is read from its growing size, minus
        // the counts already assigned. If the ranch list adds 2 and the animal list 1, the sizes
        // are 2 then 3 and the counts are 2 and 1.
        newItems.clear();
        // updateMenuList
        updateMenuList(ranchList, RANCHLIST, true);
        updateItemMaxAmount(ranchList, true, RANCHLIST);
        newItemNums[RANCHLIST] = newItems.size();
        updateMenuList(animalList, ANIMALLIST, true);
        updateItemMaxAmount(animalList, true, ANIMALLIST);
        newItemNums[ANIMALLIST] = newItems.size() - newItemNums[RANCHLIST];
        updateMenuList(machineList, MACHINELIST, true);
        updateItemMaxAmount(machineList, true, MACHINELIST);
        newItemNums[MACHINELIST] = newItems.size() - newItemNums[RANCHLIST] - newItemNums[ANIMALLIST];
        updateMenuList(plantList, PLANTLIST, true);
        updateItemMaxAmount(plantList, true, PLANTLIST);
        newItemNums[PLANTLIST] = newItems.size() - newItemNums[RANCHLIST] - newItemNums[ANIMALLIST] - newItemNums[MACHINELIST];
        updateMenuList(decoratorLists.getFirst(), DECORATORLIST, true);
        updateItemMaxAmount(decoratorLists.getFirst(), true, DECORATORLIST);
        newItemNums[DECORATORLIST] = newItems.size() - newItemNums[RANCHLIST] - newItemNums[ANIMALLIST] - newItemNums[MACHINELIST] - newItemNums[PLANTLIST];
        updateNewItemSignalIcon();

        int playerLevel = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
        if (newItems.size() != 0 && this.state != APPEAR_STATE && this.state != NEEDTOAPPEAR_STATE && playerLevel != 5) {
            game.getUiCreater().getShopMenuConButton().setIsFocus(true);
        }

        // The content total is rebuilt after the maximums; prices, visibility and positions
        // follow.
        recalculateRequireContentCoin();

        setItemAmount(-1);
        setSlotPosition();
    }

    public void dispose() {
        // Only the scroller panel is disposed here.
        scrollerPanel.dispose();
    }

    /**
     * Both screen types share width 600 and differ in height; scrollerHeight is derived from these
     * heights in the constructor.
     */
    public static final int SMALL_MENUWIDTH = 600, LARGE_MENUWIDTH = 600;
    public static final int SMALL_MENUHEIGHT = 800, LARGE_MENUHEIGHT = 1200;

    /**
     * Five index constants, 0 to 4, one for each row of periodIds.
     */
    private static final int HALLOWEEN = 0;
    private static final int CHRISTMAS = 1;
    private static final int VALENTINE = 2;
    private static final int EASTER = 3;
    private static final int SUMMER = 4;

    public static final int currentPeriodIndex = 1;
    public static final long periodStart = 0, periodEnd = 1643673600;
    public static final String[] ignoreIds = new String[]{};
    public static final String[][] periodIds = new String[][]{
            new String[]{},
            new String[]{},
            new String[]{},
            new String[]{},
            new String[]{}
    };
    ;
}
