/*
 * Builds and runs a fish catalogue laid out as a two-page book, then keeps each fish photo frame
 * in sync with the fish world's catch records. The constructor calls setupFishBook, which reads
 * the pad or phone layout from fishBookUIData.txt, creates the FishBookPage objects with page
 * numbers and photo frames, and stacks them into the Book that handles flipping, drawing and
 * touch. Each frame is registered in fishPhotoFrames under a "fish-NNN" tag, and updateFishBook
 * and upateSpecificFishPhoto look frames up by fish id in that map. Calling open shows the menu,
 * closes competing panels and turns to the first fish that has a reward.
 */
package zenlavia.com.playday.fishWorldUI;

import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Values;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorld.FishWorldDataManager;
import zenlavia.com.playday.fishWorld.FishWorldDataManager.FishData;
import zenlavia.com.playday.fishWorld.FishWorldDataManager.FishRecordData;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.CallbackAction;
import zenlavia.com.playday.uiObject.menu.Menu;
import zenlavia.com.playday.uiObject.menu.subMenu.Book;

/** 魚圖鑑 */
public class FishBook extends Menu {

    /** 翻頁器 */
    private Book               book;
    /** 選單的寬（兩頁） */
    public static int MENUWIDTH;
    /** 一頁的高 */
    public static int MENUHEIGHT;

    /** 一面的魚數量 */
    private int                fishDataPerFace;
    /** 書本頁數 */
    private int                pageNum;

    /** 圖鑑魚頁 */
    private Array<FishBookPage> fishBookPages;

    /**
     * Keyed by the tag addFishPhotoFrame assigns, in creation order; lookups by fish id only find
     * a frame when the id equals one of these tags.
     */
    private ObjectMap<String, FishPhotoFrame> fishPhotoFrames;
    /**
     * Cap on frames created; both layouts have room for 44, so the 44th slot stays empty (pad: 2 +
     * 10×4 + 2; phone: 1 + 21×2 + 1).
     */
    private final int     totalFishPhoto = 43;

    /**
     * One-shot: close invokes it once and then clears it, so it must be set again before each open
     * that needs it.
     */
    private CallbackAction    closeListener;

    public FishBook(FarmGame game, int stageWidth, int stageHeight) {
        super(game, stageWidth, stageHeight);

        // 做圖鑑
        setupFishBook();
        // Runs after setupFishBook because scaling and centring read the size that setSize gives
        // there.
        setScaleFitScreen(getWidth(), getHeight());
        makeItCenterToScreen(getWidth(), getHeight());
        setVisible(false);
    }

    /**
     * 把照片框放到清單裡
     *
     * @param frame
     */
    private void addFishPhotoFrame(FishPhotoFrame frame) {
        // The number is fishPhotoFrames.size plus one, so tags follow the order frames are added. For
        // example, size = 8 gives "fish-009" and size = 42 gives "fish-043".
        int no = fishPhotoFrames.size + 1;
        String keyValue = Integer.toString(no);
        String tag = "";
        // Zero-pads the number to at least three digits; the final else is reached only from 100
        // upward, which the 43-frame cap never allows.
        if (no < 10) {
            tag = "fish-00" + keyValue;
        } else if (no < 100) {
            tag = "fish-0" + keyValue;
        }else{
            tag = "fish-" + keyValue;
        }
        frame.setModeId(tag);
        frame.updateStructure();
        this.fishPhotoFrames.put(tag, frame);
    }

    @Override
    public void adjustPosition() {
        super.adjustPosition();
        // The book is drawn separately from this actor, so it must follow every position change of
        // the menu.
        this.book.setPostion(getX(), getY());
    }

    @Override
    public void close() {
        setVisible(false);

        // Cleared after the call so a second close, or one after a later open with no listener,
        // does not fire it again.
        if (closeListener != null) {
            closeListener.callback();
            closeListener = null;
        }
    }

    /**
     * 和其他選單二選一
     */
    private void closeOpponent() {
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }

    @Override
    public TouchAble detectTouch(int groundX, int groundY, int tempScreenX, int screenY) {

        // Screen coordinates are ignored; only a hit on a page makes the book the touch target,
        // and a null return lets the touch pass to other UI.
        if(book.hasTouchOnPage(groundX, groundY)){
            return book;
        }else{
            return null;
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        book.draw(batch, parentAlpha);
    }

    /**
     * 重置圖鑑 如果有有獎賞的魚 就會翻到該頁
     */
    private void resetFishBook(){
        FishWorldDataManager FISHDATA = game.getGameSystemDataHolder().getFishWorldDataManager();
        ObjectMap<String, FishRecordData> datas = FISHDATA.getFishRecordDatas();
        Values<FishRecordData> iter = datas.values();
        iter.iterator();
        String rewardFishId = null;
        // Stops at the first record with a pending reward; ObjectMap is hash-based, so when
        // several records have rewards the one picked depends on the map's order, not on fish
        // number.
        while(iter.hasNext()){
            FishRecordData data = iter.next();
            if(data.hasReward()){
                rewardFishId = data.fish_id;
                break;
            }
        }

        // No reward means the book is reset and turned one page, the same view each time it opens.
        if(rewardFishId == null){
            book.reset();
            book.scrollLeftOnePage();
        }else{
            int len = this.fishBookPages.size;
            FishBookPage page = null;
            int index = 0;
            int face = 0;
            // Searches pages in order for the face holding the reward fish's frame; if none holds
            // it, face stays 0 and the book is only reset with no scroll.
            for(int i = 0; i < len; i++){
                page = this.fishBookPages.get(i);
                face = page.isContainFishPhotoFrame(rewardFishId);
                if(face != 0){
                    index = page.getPageIndex();
                    break;
                }
            }
            book.reset();
            // A front face scrolls by the page index and a back face by one more, e.g. a frame on
            // the back of page 3 scrolls 4.
            if(face == 1){
                book.scrollLeftSomePage(index);
            }else if(face == 2){
                book.scrollLeftSomePage(index + 1);
            }
        }
    }

    /**
     * 把魚本的圖層加上去
     *
     * @param page
     * @param pageJson
     */
    private void setUpFishPhotoFrame(FishBookPage page, JsonObject pageJson, boolean isPad, boolean hasFront, boolean hasBack) {
        // The pad layout puts two frames per face from separate left and right frame JSON; the
        // phone layout puts one frame per face.
        if(isPad){
            JsonObject fishPhotoJson =  pageJson.get("fish_photo").getAsJsonObject();
            JsonObject photoFrameLeftJson = pageJson.get("fish_photo_frame_left").getAsJsonObject();
            JsonObject photoFrameRightJson = pageJson.get("fish_photo_frame_right").getAsJsonObject();

            if(hasFront){
                // Checked before every frame so creation stops at 43. On pad the 43rd frame lands
                // on the last page's upper slot and its lower slot stays empty; on phone the last
                // page gets none.
                if(this.fishPhotoFrames.size < this.totalFishPhoto){
                    FishPhotoFrame frame = new FishPhotoFrame(game);
                    frame.init(photoFrameLeftJson, fishPhotoJson);
                    // Both pad slots share x = 90; only y differs (550 for the left-frame JSON,
                    // 120 for the right).
                    frame.setPosition(90, 550, 0, 0);
                    addFishPhotoFrame(frame);
                    page.addUiObject(frame, true);
                }

                if(this.fishPhotoFrames.size < this.totalFishPhoto){
                    FishPhotoFrame frame = new FishPhotoFrame(game);
                    frame.init(photoFrameRightJson, fishPhotoJson);
                    frame.setPosition(90, 120, 0, 0);
                    addFishPhotoFrame(frame);
                    page.addUiObject(frame, true);
                }
            }

            if(hasBack){
                if(this.fishPhotoFrames.size < this.totalFishPhoto){
                    FishPhotoFrame frame = new FishPhotoFrame(game);
                    frame.init(photoFrameLeftJson, fishPhotoJson);
                    frame.setPosition(90, 550, 0, 0);
                    addFishPhotoFrame(frame);
                    page.addUiObject(frame, false);
                }

                if(this.fishPhotoFrames.size < this.totalFishPhoto){
                    FishPhotoFrame frame = new FishPhotoFrame(game);
                    frame.init(photoFrameRightJson, fishPhotoJson);
                    frame.setPosition(90, 120, 0, 0);
                    addFishPhotoFrame(frame);
                    page.addUiObject(frame, false);
                }
            }
        }else{
            JsonObject fishPhotoJson =  pageJson.get("fish_photo").getAsJsonObject();
            JsonObject photoFrameJson = pageJson.get("fish_photo_frame").getAsJsonObject();

            if(hasFront){
                if(this.fishPhotoFrames.size < this.totalFishPhoto){
                    FishPhotoFrame frame = new FishPhotoFrame(game);
                    frame.init(photoFrameJson, fishPhotoJson);
                    frame.setPosition(50, 36, 0, 0);
                    addFishPhotoFrame(frame);
                    page.addUiObject(frame, true);

                }
            }

            if(hasBack){
                if(this.fishPhotoFrames.size < this.totalFishPhoto){
                    FishPhotoFrame frame = new FishPhotoFrame(game);
                    frame.init(photoFrameJson, fishPhotoJson);
                    frame.setPosition(50, 36, 0, 0);
                    addFishPhotoFrame(frame);
                    page.addUiObject(frame, false);
                }
            }
        }
    }

    /**
     * 把魚本做出來
     */
    private void setupFishBook(){
        this.fishPhotoFrames = new ObjectMap<String, FishPhotoFrame>(43);

        // 決定是哪種模式
        boolean isPad = false;
        // screenType 0 selects the pad layout; every other value falls back to phone.
        if(GameSetting.screenType == 0){ // ipad
            isPad = true;
        }else{
            isPad = false;
        }

        JsonObject fishBookJson = game.getGsonParser().parse(game.getAssetManager().get("assets/gameData/fishBookUIData.txt", String.class)).getAsJsonObject();
        JsonObject pageJson = null;
        if(isPad){
            // 12 pages with 2 frames per face; the 23 phone pages with 1 per face hold nearly the
            // same number of slots.
            pageNum = 12;
            this.fishDataPerFace = 2;
            pageJson = fishBookJson.get("pad").getAsJsonObject();
        }else{
            pageNum = 23;
            this.fishDataPerFace = 1;
            pageJson = fishBookJson.get("phone").getAsJsonObject();
        }

        int singlePageWidth = pageJson.get("page_width").getAsInt();
        int singlePageHeight = pageJson.get("page_height").getAsInt();

        // Capacity is only a starting size; the array grows to hold 23 pages in phone mode.
        this.fishBookPages = new Array<FishBookPage>(22);
        book = new Book(game, this, singlePageWidth * 2, singlePageHeight);
        FishBookPage[] pages = new FishBookPage[pageNum];

        // 進行所有頁面的初始化
        for(int i = 0; i < pageNum; i++){
            FishBookPage page = new FishBookPage(game, i, singlePageWidth, singlePageHeight);
            fishBookPages.add(page);
            if(i == 0){ // 開頭
                page.initFirstPage(singlePageWidth, singlePageHeight, pageJson);
                // Faces are numbered 2i+1 (front) and 2i+2 (back); -1 suppresses a label, so the
                // cover front and the final back have no number (e.g. pad page 11 shows front 23
                // only).
                page.setPageNo(-1, i * 2 + 2);
                setUpFishPhotoFrame(page, pageJson, isPad, false, true);
            }else if(i == pageNum-1){ // 最後一頁
                page.initLastPage(singlePageWidth, singlePageHeight, pageJson);
                page.setPageNo(i * 2 + 1, -1);
                setUpFishPhotoFrame(page, pageJson, isPad, true, false);
            }else{
                page.initInnerPage(singlePageWidth, singlePageHeight, pageJson);
                page.setPageNo(i * 2 + 1, i * 2 + 2);
                setUpFishPhotoFrame(page, pageJson, isPad, true, true);
            }
            pages[i] = page;
        }

        // from last page to first page
        for(int i = pages.length - 1; i >= 0; i--){
            book.addPageToRightStack(pages[i]);
        }

        // Static, so every FishBook shares the size of the most recently built one.
        MENUWIDTH = singlePageWidth * 2;
        MENUHEIGHT = singlePageHeight;
        setSize(MENUWIDTH, MENUHEIGHT);
    }

    @Override
    public void open() {
        // The gray layer opens after the menu becomes visible; resetFishBook runs last so the page
        // turn follows the other panels closing.
        setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);
        closeOpponent();
        resetFishBook();
    }

    public void setCloseListener(CallbackAction closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 更新特定魚圖
     *
     * @param fishId
     */
    public void upateSpecificFishPhoto(String fishId) {
        // The record may be null when none exists for this id; it is passed on as is.
        FishRecordData record = game.getGameSystemDataHolder().getFishWorldDataManager().getFishRecordDatas().get(fishId, null);
        // fishId must be a tag held in fishPhotoFrames; get returns null for any other id and
        // there is no check before the call below.
        FishPhotoFrame frame = this.fishPhotoFrames.get(fishId);
        frame.updateWithFishRecordData(record);
    }

    @Override
    public void update(float delta) {
        book.update(delta);
    }

    /**
     * 更新圖鑑中的資訊
     */
    public void updateFishBook(){
        FishWorldDataManager FISHDATA = game.getGameSystemDataHolder().getFishWorldDataManager();

        ObjectMap<String, FishData> fishDatas = FISHDATA.getFishDatas();
        ObjectMap<String, FishRecordData> datas = FISHDATA.getFishRecordDatas();

        Values<FishData> iter = fishDatas.values();
        iter.iterator();
        // Visits every FishData, so every fish_id must map to a frame; lures are set before the
        // record is applied to the frame.
        while(iter.hasNext()){
            FishData data = iter.next();
            FishPhotoFrame frame = this.fishPhotoFrames.get(data.fish_id);
            frame.setLures(data.lure_01, data.lure_02);
            // Fish with no catch record pass null to the frame.
            frame.updateWithFishRecordData(datas.get(data.fish_id, null));
        }

    }
}
