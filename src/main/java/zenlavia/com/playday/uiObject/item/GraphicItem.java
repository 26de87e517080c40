/*
 * Draws a UI element from either a libGDX Sprite or a MyNinePatch, with the Sprite taking priority
 * whenever both are set. It can also hold a second graphic of the same kind, which switchGraphic
 * swaps in. Position, size, scale, colour and touch hit-testing are routed to whichever graphic is
 * active. A pulsing focus effect, driven by update, shrinks and dims the sprite, then grows it
 * back to focusMaxScale. In UI edit mode the constructor makes the item touchable and attaches a
 * drag handler.
 */
package zenlavia.com.playday.uiObject.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import zenlavia.com.playday.debug.DebugUIEventHandler;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.UiObject;

public class GraphicItem extends UiObject{
    protected Sprite graphic = null;
    protected MyNinePatch patchGraphic = null;
    /**
     * Starts false, so detectTouch returns null until setIsButton(true) is called.
     */
    private boolean canTouch = false;
    /**
     * Holds the inactive alternate sprite; after a switch it holds the sprite that was primary
     * before.
     */
    protected Sprite bufferGraphic = null;
    protected MyNinePatch bufferPatchGraphic = null;
    /**
     * Records the state last requested through switchGraphic, even when there was no buffer to
     * swap with.
     */
    protected boolean isUsedSecondGraphic = false;

    //聚焦效果階段 0:縮小中 1:放大中
    private int focusState = 0;

    private boolean isFocus = false;
    /**
     * Upper bound of the focus pulse, and the divisor that turns the current scale into a grey
     * level.
     */
    private float focusMaxScale = 1;
    public GraphicItem(FarmGame game, int x, int y) {
        super(game,x, y);
        // Edit mode overrides the default and makes every item draggable, whatever setIsButton is
        // called with later.
        if(GameSetting.isUIEditModeOn==true){
            this.setIsButton(true);
            this.addTouchHandler(DebugUIEventHandler.getGraphicItemDragPosHandler(this));
        }
    }
    /**
     * Each call moves the scale by deltaTime*0.2 and keeps brightness equal to
     * scale/focusMaxScale. For example, with max 1 and deltaTime 0.1, a scale of 1 becomes 0.98
     * and colour 0.98, so about 0.25 s reaches the 0.95 floor.
     */
    private void setFocusEffect(float deltaTime){
        if(focusState==0){
            // Shrinking stops once the scale is at or below 0.95; the next call flips to growing
            // instead of scaling again.
            if(graphic.getScaleX()>0.95f){
                graphic.setScale(graphic.getScaleX()-deltaTime*0.2f);
                float colorEdit= graphic.getScaleX()/focusMaxScale;
                graphic.setColor(colorEdit,colorEdit,colorEdit,1);
            }else{
                focusState=1;
            }
        }else if(focusState==1){
            if(graphic.getScaleX()<focusMaxScale){
                graphic.setScale(graphic.getScaleX()+deltaTime*0.2f);
                // A step can overshoot the max. The colour is then set to full white, and the
                // following call, in the else branch, snaps the scale back to exactly
                // focusMaxScale.
                if(graphic.getScaleX()>focusMaxScale){
                    graphic.setColor(1,1,1,1);
                }else{
                    float colorEdit= graphic.getScaleX()/focusMaxScale;
                    graphic.setColor(colorEdit,colorEdit,colorEdit,1);
                }
            }else{
                focusState=0;
                graphic.setScale(focusMaxScale);
                graphic.setColor(1,1,1,1);
            }
        }
    }

    @Override
    public void changePosition(float changeX, float changeY) {

        if(graphic!=null){
            // The offset is applied to the stored base position poX/poY, not added to the
            // graphic's current position, so repeated calls do not accumulate.
            graphic.setPosition(poX+changeX, poY+changeY);
        }
        else if(patchGraphic!=null){
            // The nine-patch takes int coordinates, so fractional offsets are truncated toward
            // zero.
            patchGraphic.setPosition((int)(poX+changeX),(int)(poY+changeY));
        }

    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        if(canTouch==false){
            return null;
        }
        if(graphic!=null){
            // The test is inclusive on all four edges and uses the sprite's own x, y, width and
            // height.
            if(x>=graphic.getX()&&x<=graphic.getX()+graphic.getWidth()
                    &&y>=graphic.getY()&&y<=graphic.getY()+graphic.getHeight()){
                return this;
            }
        }else{
            if(x>=patchGraphic.getX()&&x<=patchGraphic.getX()+patchGraphic.getWidth()
                    &&y>=patchGraphic.getY()&&y<=patchGraphic.getY()+patchGraphic.getHeight()){
                return this;
            }
        }


        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(this.isVisible==false){
            return;
        }
        if(graphic!=null){
            graphic.draw(batch);
        }
        else if(patchGraphic!=null){
            patchGraphic.draw(batch);
        }

    }

    public Sprite getGraphic() {
        return graphic;
    }

    @Override
    public int getHeight() {
        // Falls back to the nine-patch, so at least one graphic must be set before size is
        // queried.
        if(graphic!=null){
            return (int)graphic.getHeight();
        }else{
            return patchGraphic.getHeight();
        }
    }

    public MyNinePatch getPatchGraphic() {
        return patchGraphic;
    }

    @Override
    public int getWidth() {
        if(graphic!=null){
            return (int)graphic.getWidth();
        }else{
            return patchGraphic.getWidth();
        }
    }

    public void replaceGraphic(Sprite newGraphic){
        // The new sprite takes over the old one's position; this needs a current sprite.
        newGraphic.setPosition(graphic.getX(),graphic.getY());
        this.graphic=newGraphic;
    }


    @Override
    public void setAlpha(float alpha) {
        if(graphic!=null){
            // The RGB channels are reset to white, so any tint set through setColor is lost.
            graphic.setColor(1,1,1,alpha);
        }
        if(patchGraphic!=null){
            patchGraphic.setColor(1,1,1,alpha);
        }
    }

    public void setColor(float r,float g,float b,float a){
        if(graphic!=null){
            graphic.setColor(r,g,b,a);
        }
        if(patchGraphic!=null){
            patchGraphic.setColor(r,g,b,a);
        }
    }

    public void setFocsMaxScale(float newScale){
        this.focusMaxScale=newScale;
    }
    public void setIsButton(boolean isButton) {
        this.canTouch = isButton;
    }

    /**
     * Resets the sprite to scale 1 and full colour, not to focusMaxScale, and restarts the pulse
     * in its shrinking phase; this needs a sprite.
     */
    public void setIsFocus(boolean isFocus) {
        this.isFocus=isFocus;
        focusState=0;
        graphic.setScale(1);
        graphic.setColor(1,1,1,1);
    }

    public void setOrigin(float originX,float originY){
        if(graphic!=null){
            graphic.setOrigin(originX,originY);
        }
    }

    public void setScale(float scale) {
        if(graphic!=null){
            graphic.setScale(scale);
        }
        else if(patchGraphic!=null){
            // Unlike the Sprite branch, this multiplies the current size, so repeated calls
            // compound. For example, 100x40 at 0.5 becomes 50x20, and another call at 0.5 makes it
            // 25x10.
            patchGraphic.setSize((int)(patchGraphic.getWidth()*scale),
                    (int)(patchGraphic.getHeight()*scale));
        }
    }
    public void setScale(float scaleX,float scaleY) {
        if(graphic!=null){
            graphic.setScale(scaleX,scaleY);
        }
        else if(patchGraphic!=null){
            patchGraphic.setSize((int)(patchGraphic.getWidth()*scaleX),
                    (int)(patchGraphic.getHeight()*scaleY));
        }
    }
    public void setSize(int w,int h) {
        if(graphic!=null){
            graphic.setSize(w,h);
        }
        else if(patchGraphic!=null){
            patchGraphic.setSize(w,h);
        }
    }

    /**
     * Only stores the alternate; nothing draws it until switchGraphic swaps it in.
     */
    public void setupAdditionalGraphic(TextureRegion textureRegion,int left,int right,int top,int bottom){
        bufferPatchGraphic = new MyNinePatch(textureRegion,left,right,top,bottom);
    }
    public void setupAdditionalGraphic(Sprite newGraphic){
        this.bufferGraphic = newGraphic;
    }
    public void setupGraphic(TextureRegion textureRegion,int left,int right,int top,int bottom){
        patchGraphic = new MyNinePatch(textureRegion,left,right,top,bottom);
    }
    public void setupGraphic(MyNinePatch newGraphic){
        this.patchGraphic = newGraphic;
    }

    @Override
    public void setupGraphic(Sprite newGraphic){
        this.graphic = newGraphic;
    }

    /**
     *
     * @param autoChangePos 自動把現在的圖片位置換到buffer圖片
     */
    public void switchGraphic(boolean isUsingSecondgraphic,boolean autoChangePos) {
        // Requesting the state already in effect does nothing, so two calls with true do not swap
        // back.
        if(this.isUsedSecondGraphic==isUsingSecondgraphic){
            return;
        }
        // Sprites are swapped only when both exist. Otherwise the nine-patch pair is tried, and a
        // missing buffer leaves the graphic unchanged.
        if(graphic!=null&&bufferGraphic!=null){//第一張圖片用sprite實做
            if(autoChangePos){
                // Without this, the swapped-in sprite keeps whatever position it had when it was
                // set up.
                bufferGraphic.setPosition(graphic.getX(),graphic.getY());
            }
            Sprite temp = graphic;
            graphic = bufferGraphic;
            bufferGraphic = temp;
        }
        else if(patchGraphic!=null){//第一張圖片用9patch實做
            if(bufferPatchGraphic!=null){
                MyNinePatch temp = patchGraphic;
                patchGraphic = bufferPatchGraphic;
                bufferPatchGraphic=temp;
            }
        }
        // Set even when no swap happened, so later calls compare against the requested state.
        this.isUsedSecondGraphic=isUsingSecondgraphic;

    }

    @Override
    public void update(float deltaTime){
        // The pulse only runs on sprites; nine-patch items ignore focus.
        if(isFocus==true&&graphic!=null){
            setFocusEffect(deltaTime);
        }
    }

}
