/*
 * Static helpers for the farm game's UI: centering offsets, localized "time ago" and "time left"
 * text, opening the shared instant-buy dialog with a confirm handler, and laying nine-patch popup
 * backgrounds into a panel. Both time texts read FarmGame.currentTimeMillis and look up unit words
 * through the game's ResourceBundleHandler. The "time left" text is cached in static fields shared
 * by every caller. The dialog helpers fill in the dialog, attach a handler to its diamond confirm
 * button, then open it.
 */
package zenlavia.com.playday.uiObject;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.uiObject.dialog.InstantBuyDialog;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;

public class UIUtil {
    /**
     * Time before which getTimeStampLeftNoSecond returns the cached text for the same end time;
     * shared by all callers.
     */
    private static long nextLTime;
    private static long lastLEndTime;
    private static StringBuilder timeLStr = new StringBuilder(128);
    private final static String spaceStr = " ";

    public interface InstantDialogCallback {
        void callback();
    }

    /**
     * Offset that centers the label's text bounds in a parent of the given width, truncated to
     * int; e.g. width 200 and text 50 give 75.
     */
    public static int getCenterX(float parentWidth, ShadowLabel label) {
        return (int) ((parentWidth - label.getTextBoundWidth()) * 0.5f);
    }

    /**
     * Half the distance from parentX to childX; setUpPanelBgA passes (width, parentWidth), so this
     * gives the margin that centers width inside parentWidth.
     */
    public static int getCenterX(float parentX, float childX) {
        return (int) ((childX - parentX) * 0.5f);
    }

    public static int getCenterY(float parentY, float childY) {
        return (int) ((childY - parentY) * 0.5f);
    }

    public static int getCenterY(float parentHeight, ShadowLabel label) {
        return (int) ((parentHeight - label.getTextBoundHeight()) * 0.5f);
    }

    public static String getTimeStampAgo(FarmGame game, long startTime) {
        long currentTime = FarmGame.currentTimeMillis();
        long time = currentTime - startTime;


        // A start time in the future gives negative elapsed time, which is clamped so the text
        // reads zero seconds.
        int totalSecond = (int) (time / 1000);
        if (totalSecond < 0)
            totalSecond = 0;
        int totalMinute = totalSecond / 60;
        int totalHour = totalMinute / 60;
        int day = totalHour / 24;
        // hour, minute and second subtract only the next larger unit, which is exact only while
        // every larger unit is zero; the branches below return the largest non-zero unit first, so
        // each value is returned only in that case. Example: 3725 s gives totalMinute 62,
        // totalHour 1, day 0, so the result is 1 hour.
        int hour = totalHour - (day * 24);
        int minute = totalMinute - (hour * 60);
        int second = totalSecond - (minute * 60);


        if (day != 0)
            return day + " " + game.getResourceBundleHandler().getString("normalPhase.day");
        else if (hour != 0)
            return hour + " " + game.getResourceBundleHandler().getString("normalPhase.hour");
        else if (minute != 0)
            return minute + " " + game.getResourceBundleHandler().getString("normalPhase.minute");
        else
            return second + " " + game.getResourceBundleHandler().getString("normalPhase.second");


    }

    public static String getTimeStampLeftNoSecond(FarmGame game, long endTime) {
        // The text is rebuilt at most once per second for the same endTime. Calls inside that second
        // with the same endTime return the last built string.
        if (FarmGame.currentTimeMillis() < nextLTime && endTime == lastLEndTime) {
            return timeLStr.toString();
        } else {
            // Opens a new one-second window; a different endTime also forces a rebuild because
            // lastLEndTime no longer matches.
            nextLTime = FarmGame.currentTimeMillis() + 1000;
            lastLEndTime = endTime;
        }

        long currentTime = FarmGame.currentTimeMillis();
        long time = endTime - currentTime;

        // End times already past clamp to zero, so no unit is appended.
        int totalSecond = (int) (time / 1000);
        if (totalSecond < 0)
            totalSecond = 0;
        int totalMinute = totalSecond / 60;
        int totalHour = totalMinute / 60;
        int day = totalHour / 24;
        int hour = totalHour - (day * 24);
        int minute = totalMinute - (hour * 60);

        timeLStr.delete(0, timeLStr.length());
        ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
        // Each unit shown is followed by a space, so the text ends with a trailing space.
        if (day != 0) {
            timeLStr.append(day).append(spaceStr).append(resourceBundleHandler.getString("normalPhase.day")).append(spaceStr);
        }

        if (hour != 0) {
            timeLStr.append(hour).append(spaceStr).append(resourceBundleHandler.getString("normalPhase.hour")).append(spaceStr);
        }

        // Minutes are shown only below one day, where hour equals totalHour and the remainder is
        // exact. Example: 3900 s gives "1 hour 5 minute "; 90061 s gives day 1, hour 1 and drops
        // the minutes.
        if (minute != 0 && day == 0) {
            timeLStr.append(minute).append(spaceStr).append(resourceBundleHandler.getString("normalPhase.minute")).append(spaceStr);
        }
        return timeLStr.toString();
    }

    /**
     * callback is called without a null check here, so it must be non-null; openInstantByDialog
     * accepts null.
     */
    public static void openInstantBuyDialog(final FarmGame game, LinkedList<ItemThing> itemNeeds, final InstantDialogCallback callback) {
        final InstantBuyDialog instantBuyDialog = game.getUiCreater().getInstantBuyDialog();
        instantBuyDialog.setMessage(game.getResourceBundleHandler().getString("normalPhase.instantBuy"));
        TransUiObjectHolder conbut = instantBuyDialog.getDiamondConfirmButton();
        conbut.addTouchHandler(new CombinedButton.ComEventHandler(game, conbut) {
            public void click() {
                // When confirmInstanBuyAction returns true, the callback runs and then the gray
                // layer closes; otherwise the open menu is closed and the diamond menu is opened.
                if (instantBuyDialog.confirmInstanBuyAction()) {
                    callback.callback();
                    game.getUiCreater().getGrayLayer().close();
                } else {
                    game.getUiCreater().closeMenu();
                    game.getUiCreater().getDiamondMenu().open();
                }
            }
        });
        instantBuyDialog.setNeededItems(itemNeeds);
        instantBuyDialog.open();
    }

    /**
     * Same flow as openInstantBuyDialog for one named item: it builds a non-draggable item from
     * the item pool using the graphic number looked up for itemName, stores value on it and lists
     * only that item.
     */
    public static void openInstantByDialog(final FarmGame game, String itemName, int value,
                                           final InstantDialogCallback callback) {
        final InstantBuyDialog instantBuyDialog = game.getUiCreater().getInstantBuyDialog();
        instantBuyDialog.setMessage(game.getResourceBundleHandler().getString("normalPhase.instantBuy"));
        TransUiObjectHolder conbut = instantBuyDialog.getDiamondConfirmButton();
        conbut.addTouchHandler(new CombinedButton.ComEventHandler(game, conbut) {
            public void click() {
                if (instantBuyDialog.confirmInstanBuyAction()) {
                    if (callback != null)
                        callback.callback();
                    game.getUiCreater().getGrayLayer().close();
                } else {
                    game.getUiCreater().closeMenu();
                    game.getUiCreater().getDiamondMenu().open();
                }
            }
        });
        ItemThing item = game.getItemPool().getNonDragableItem(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemName), 0, 0, itemName);
        item.setValue(value);
        instantBuyDialog.setNeededItems(item);
        instantBuyDialog.open();
    }

    /**
     * Adds two nine-patch layers: an outer popup 30 px larger than width×height, centered in
     * parentWidth and then moved 15 px left and placed at y -22, and an inner panel 120 px smaller
     * than the outer in each direction, centered on it and lowered 10 px. Example: parentWidth
     * 800, width 600, height 400 give an outer 630×430 at (85, -22) and an inner 510×310 at (145,
     * 28).
     */
    public static void setUpPanelBgA(FarmGame game, Panel panel, float parentWidth,
                                     float parentHeight, float width, float height) {
        MyNinePatch bg = new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("pop_up_a"), 80, 80, 80, 80);
        bg.setSize((int) (width + 30), (int) (height + 30));
        bg.setPosition(UIUtil.getCenterX(width, parentWidth) - 15, -22);
        MyNinePatch bg2 = new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 16, 16, 16, 16);
        bg2.setSize(bg.getWidth() - 2 * 60, bg.getHeight() - 2 * 60);
        bg2.setPosition((int) ((bg.getWidth() - bg2.getWidth()) * 0.5f) + bg.getX(), (int) ((bg.getHeight() - bg2.getHeight()) * 0.5f) + bg.getY() - 10);
        panel.addBackgroundGraphicNoPos(bg);
        panel.addBackgroundGraphicNoPos(bg2);
    }

    /**
     * Only the outer layer of setUpPanelBgA, with the same size and position.
     */
    public static void setUpPanelBgB(FarmGame game, Panel panel, float parentWidth,
                                     float parentHeight, float width, float height) {
        MyNinePatch bg = new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("pop_up_a"), 80, 80, 80, 80);
        bg.setSize((int) (width + 30), (int) (height + 30));
        bg.setPosition(UIUtil.getCenterX(width, parentWidth) - 15, -22);

        panel.addBackgroundGraphicNoPos(bg);
    }

    /**
     * Outer popup layer at exactly width×height at (0, 0), with no padding or centering.
     */
    public static void setUpPanelBgBNoAdjust(FarmGame game, Panel panel, float width, float height) {
        MyNinePatch bg = new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("pop_up_a"), 80, 80, 80, 80);
        bg.setSize((int) width, (int) height);
        bg.setPosition(0, 0);

        panel.addBackgroundGraphicNoPos(bg);
    }
}
