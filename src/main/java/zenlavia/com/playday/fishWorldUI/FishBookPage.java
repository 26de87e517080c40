/*
 * Holds one book leaf with a front and a back face, each with its own background sprites and UI
 * objects. FishBook chooses the init method for cover, inner or last page, which loads backgrounds
 * from the layout JSON, then adds page-number labels and photo frames. Drawing, updating and touch
 * tests cover only the face given by the inherited isFront flag, and isContainFishPhotoFrame
 * reports which face holds a given fish.
 */
package zenlavia.com.playday.fishWorldUI;

import com.badlogic.gdx.graphics.Color;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.subMenu.Page;

/** 圖鑑頁面 */
public class FishBookPage extends Page {

    /** 頁碼 */
    private final int       pageIndex;

    /** 正面背景圖片 */
    private Array<Sprite> frontBg;
    /** 背面背景圖片 */
    private Array<Sprite> backBg;

    /** 正面物件 */
    private Array<UiObject> fUiObjects;
    /** 背面物件 */
    private Array<UiObject> bUiObjects;

    /**
     * The lists start with room for 3 objects: a page-number label plus up to two photo frames per
     * face.
     */
    public FishBookPage(FarmGame game, int pageIndex, float pageWidth, float pageHeight) {
        super(game, pageWidth, pageHeight);
        this.pageIndex = pageIndex;

        frontBg = new Array<Sprite>();
        backBg = new Array<Sprite>();
        fUiObjects = new Array<>(3);
        bUiObjects = new Array<>(3);
    }

    /**
     * 把圖片加上去
     *
     * @param regions
     * @param graphics
     */
    private void addFaceGraphics(Array<Sprite> regions, JsonArray graphics){
        // Every element must carry name, w, h, flipX, flipY, x and y; sprites come from fish world
        // UI atlas 0 and are drawn in array order, so later ones cover earlier ones.
        TextureAtlas photoAtlas = game.getGraphicManager().getFishWorldUIAtlas(0);

        for(JsonElement element : graphics){
            JsonObject data = element.getAsJsonObject();
            Sprite region = photoAtlas.createSprite(data.get("name").getAsString());
            region.setSize(data.get("w").getAsInt(), data.get("h").getAsInt());
            // Only the value 1 flips an axis; 0 or any other number leaves it unflipped.
            region.setFlip((data.get("flipX").getAsInt() == 1), (data.get("flipY").getAsInt() == 1));
            region.setPosition(data.get("x").getAsInt(), data.get("y").getAsInt());
            regions.add(region);
        }
    }

    /**
     * 取得包含頁碼的Label
     *
     * @param pageNo
     * @return
     */
    private ShadowLabel getShadowLabel(int pageNo){
        ShadowLabel sl = game.getLabelManager().getLabel(24);
        sl.setColor(Color.BLACK);
        // Page 7 gives the text "-7-".
        sl.setText("-"+ Integer.toString(pageNo) + "-");
        return sl;
    }

    /**
     * 新增一個ui物件進來
     *
     * @param uiObj
     * @param isFront
     */
    public void addUiObject(UiObject uiObj, boolean isFront){
        if(isFront){
            fUiObjects.add(uiObj);
        }else{
            bUiObjects.add(uiObj);
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {

        // The base page draws first, so face backgrounds and objects appear on top of it.
        super.draw(batch, parentAlpha);

        // 單面進行繪圖
        if(isFront){
            for(Sprite region : frontBg){
                region.draw(batch);
            }
            for(UiObject obj : fUiObjects){
                obj.draw(batch, parentAlpha);
            }

        }else{
            for(Sprite region : backBg){
                region.draw(batch);
            }
            for(UiObject obj : bUiObjects){
                obj.draw(batch, parentAlpha);
            }
        }

    }

    @Override
    protected TouchAble getBackFaceTouchAble(int groundX, int groundY) {
        TouchAble target = null;
        // Returns the first object in insertion order that claims the touch; screen coordinates
        // are passed as 0 because only ground coordinates are used.
        for(UiObject obj : bUiObjects){
            target = obj.detectTouch(groundX, groundY, 0, 0);
            if(target != null){
                break;
            }
        }
        return target;
    }

    @Override
    protected TouchAble getFrontFaceTouchAble(int groundX, int groundY) {
        TouchAble target = null;
        for(UiObject obj : fUiObjects){
            target = obj.detectTouch(groundX, groundY, 0, 0);
            if(target != null){
                break;
            }
        }
        return target;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 初始第一頁
     *
     * @param singlePageWidth
     * @param singlePageHeight
     * @param pageJson
     */
    public void initFirstPage(float singlePageWidth, float singlePageHeight, JsonObject pageJson){
        // The cover has its own front artwork but shares back_face with inner pages; the size
        // parameters are not read here.
        this.addFaceGraphics(this.frontBg, pageJson.get("first_page_f_face").getAsJsonObject().get("graphics").getAsJsonArray());
        this.addFaceGraphics(this.backBg, pageJson.get("back_face").getAsJsonObject().get("graphics").getAsJsonArray());
    }

    /**
     * 初始中間內容頁
     *
     * @param singlePageWidth
     * @param singlePageHeight
     * @param pageJson
     */
    public void initInnerPage(float singlePageWidth, float singlePageHeight, JsonObject pageJson){
        this.addFaceGraphics(this.frontBg, pageJson.get("front_face").getAsJsonObject().get("graphics").getAsJsonArray());
        this.addFaceGraphics(this.backBg, pageJson.get("back_face").getAsJsonObject().get("graphics").getAsJsonArray());

    }

    /**
     * 初始最後一頁
     *
     * @param singlePageWidth
     * @param singlePageHeight
     * @param pageJson
     */
    public void initLastPage(float singlePageWidth, float singlePageHeight, JsonObject pageJson){
        // Reuses the inner front_face and uses last_page_b_face for the closing back.
        this.addFaceGraphics(this.frontBg, pageJson.get("front_face").getAsJsonObject().get("graphics").getAsJsonArray());
        this.addFaceGraphics(this.backBg, pageJson.get("last_page_b_face").getAsJsonObject().get("graphics").getAsJsonArray());

    }

    /**
     * 是否有包含魚照片框 正面回傳1 背面回傳2 沒有回傳0
     *
     * @param fishId
     * @return
     */
    public int isContainFishPhotoFrame(String fishId){
        // Matches on the exact FishPhotoFrame class, so labels and subclasses are skipped; the
        // front face is searched first, so a fish on both faces gives 1.
        for(UiObject object : fUiObjects){
            if(object.getClass() == FishPhotoFrame.class){
                FishPhotoFrame frame = (FishPhotoFrame)object;
                if(frame.getFishId().equals(fishId)){
                    return 1;
                }
            }
        }

        for(UiObject object : bUiObjects){
            if(object.getClass() == FishPhotoFrame.class){
                FishPhotoFrame frame = (FishPhotoFrame)object;
                if(frame.getFishId().equals(fishId)){
                    return 2;
                }
            }
        }

        return 0;
    }

    public void setPageNo(int front, int back){

        // Only positive numbers get a label; FishBook passes -1 for the cover's front and the last
        // page's back.
        if(front > 0){
            ShadowLabel sl = getShadowLabel(front);
            // The label is centred horizontally and set 40 units below the top edge, e.g.
            // pageWidth 400 and label width 40 put it at x = 180.
            LabelWrapper lw = new LabelWrapper(game, sl, (int)((pageWidth-sl.getWidth()) * 0.5f), (int)(pageHeight-40));
            fUiObjects.add(lw);
        }

        if(back > 0){
            ShadowLabel sl = getShadowLabel(back);
            LabelWrapper lw = new LabelWrapper(game, sl, (int)((pageWidth-sl.getWidth()) * 0.5f), (int)(pageHeight-40));
            bUiObjects.add(lw);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Only objects on the face now showing receive update time.
        if(isFront){
            for(UiObject obj : fUiObjects){
                obj.update(delta);
            }
        }else{
            for(UiObject obj : bUiObjects){
                obj.update(delta);
            }
        }
    }
}
