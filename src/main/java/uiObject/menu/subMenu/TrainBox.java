/*
 * A touchable box that shows one of two faces: a requested item with its quantity on a paper card,
 * or a ready cup. setReqItem and setToReady switch between these faces by toggling which children
 * are visible. setToReady with a mission index of zero or more also starts a cover animation,
 * which update advances each frame. markHelp and unMarkHelp swap the background and cup between
 * plain and green sprites. setFacebookId and callback supply the friend picture that
 * attachHelperPhoto shows, and a locked box ignores touches.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.FacebookData;

import tool.FBPhotoManager;
import tool.TouchAble;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;

public class TrainBox extends TransUiObjectHolder implements FBPhotoManager.FBPhotoHolder{
    public static final int NORMAL_ANI = 0;
    public static final int COVER_ANI= 1 ;
    public static final int MAKR_ANI= 2 ;

    private int position;
    private FacebookData facebookData;
    private Sprite photo;

    private GraphicItem whitePaper;
    private GraphicItem boxFontGraphic;
    private LabelWrapper quantityLabelWrap;
    private GraphicItem readyGraphic;
    private GraphicItem exclamation;
    private GraphicItem letterIcon;
    private GraphicItem facebookPhoto;
    private boolean isBoxInGreenColor = false;


    /**
     * animationType picks the animation that update runs, and only COVER_ANI is handled;
     * animationState is the step within it, and animTimer counts the seconds spent in the current
     * step.
     */
    private int animationType =0;
    private int animationState = 0;
    private float animTimer = 0f;

    private boolean isLock = false;

    private int currentMissionIndex = -1;

    public TrainBox(FarmGame game, int x,int y, int uiObjectSize, int width,int height, int position) {
        super(game, x, y, uiObjectSize, width,height);
        this.position = position;
        facebookData = new FacebookData("","",null);
        basicSetting();
    }

    private void basicSetting(){
        setIsButton(true);
        setCanTransform(true);

        MyNinePatch boxGraphic = new MyNinePatch(game.getGraphicManager().getAltas(81).findRegion("box_open"),0,0,0,0);
        setupBackgroundGraphic(boxGraphic);


        //the bottom paper
        whitePaper = new GraphicItem(game,0,0);
        whitePaper.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("box_paper"));

        //order item image
        boxFontGraphic = new GraphicItem(game,0,0);
        boxFontGraphic.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("box_paper"));
        boxFontGraphic.setSize(104,104);

        //order item quantity label
        ShadowLabel quantitylabel = game.getLabelManager().getLabel(true,0,Color.WHITE);

        quantityLabelWrap = new LabelWrapper(game,quantitylabel,0,0);


        //ready cup graphic
        readyGraphic = new GraphicItem(game,0, 100);
        readyGraphic.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("box_cup"));
        readyGraphic.setIsVisible(false);


        exclamation = new GraphicItem(game,0,0);
        exclamation.setupGraphic(game.getGraphicManager().getAltas(81).createSprite("box_g"));
        exclamation.setIsVisible(false);


        facebookPhoto = new GraphicItem(game,0,10);
        facebookPhoto.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("ui-friend"));
        facebookPhoto.setIsVisible(false);


        // The letter icon is not built here; addLetterIcon creates it on first use and appends it
        // after these children.
        addUiObject(whitePaper, 5, 7);
        addUiObject(boxFontGraphic,0,10);
        addUiObject(facebookPhoto,17,23);
        addUiObject(quantityLabelWrap,100,0);
        addUiObject(readyGraphic,0,80);
        addUiObject(exclamation,60,100);


    }

    public void setReqItem(String itemGraphicName, int quantity  ){

        boxFontGraphic.replaceGraphic(game.getGraphicManager().getItemGraphic(itemGraphicName));
        boxFontGraphic.setSize(104,104);
        // A Sprite stores five floats per corner (x, y, colour, u, v), so indices 11 and 16 are
        // the y values of the two right-hand corners. Lowering them by 15 slants the image. This
        // must come after setSize, which rewrites the vertices.
        boxFontGraphic.getGraphic().getVertices()[11]-= 15f;
        boxFontGraphic.getGraphic().getVertices()[16]-=15f;

        quantityLabelWrap.getLabel().setText(""+quantity);
        boxFontGraphic.setIsVisible(true);
        quantityLabelWrap.setIsVisible(true);

        whitePaper.setIsVisible(true);



        // The cup, the photo and the exclamation are hidden whatever face was showing before, so
        // only the request remains visible.
        readyGraphic.setIsVisible(false);

        facebookPhoto.setIsVisible(false);
        exclamation.setIsVisible(false);


    }

    /**
     * A negative index, which lock passes, switches to the cup with no animation. An index of zero
     * or more is stored and restarts the cover animation from its first step.
     */
    public void setToReady(final int missionIndex){
        boxFontGraphic.setIsVisible(false);
        quantityLabelWrap.setIsVisible(false);
        whitePaper.setIsVisible(false);


        readyGraphic.setIsVisible(true);


        facebookPhoto.setIsVisible(false);
        exclamation.setIsVisible(false);

        currentMissionIndex =missionIndex;

        if(currentMissionIndex >=0){
            setAnimation(COVER_ANI);

        }


    }

    public void markHelp(){
        // The flag stops repeated calls from rebuilding the green sprites; the exclamation is
        // still shown on every call.
        if(!isBoxInGreenColor){

            isBoxInGreenColor = true;

            setupBackgroundGraphic(game.getGraphicManager().getAltas(81).findRegion("box_open_g"),0,0,0,0);
            readyGraphic.replaceGraphic(game.getGraphicManager().getAltas(81).createSprite("box_cup_g"));
        }

        exclamation.setIsVisible(true);
    }

    public void unMarkHelp(){
        if(isBoxInGreenColor){

            isBoxInGreenColor = false;
            setupBackgroundGraphic(game.getGraphicManager().getAltas(81).findRegion("box_open"),0,0,0,0);

            readyGraphic.replaceGraphic(game.getGraphicManager().getAltas(81).createSprite("box_cup"));
        }

        exclamation.setIsVisible(false);

    }

    /**
     * detectTouch refuses touches while the box is locked, and the box shows its ready face
     * without the animation. unlock only clears the flag and leaves the face as it is.
     */
    public void lock(){
        isLock = true;
        setToReady(-1);
    }

    public void unlock(){
        isLock = false;
    }

    @Override
    public boolean isLock()
    {
        return isLock;
    }

    public void attachHelperPhoto(){
        // Uses a fresh default friend sprite when callback has not stored a photo yet. The 70 by
        // 70 size and the 19-unit drop of the right-hand corners match what callback applies.
        facebookPhoto.replaceGraphic(photo != null ? photo : game.getGraphicManager().getAltas(69).createSprite("ui-friend"));
        facebookPhoto.setIsVisible(true);
        facebookPhoto.setSize(70,70);
        facebookPhoto.getGraphic().getVertices()[11]-=19f;
        facebookPhoto.getGraphic().getVertices()[16]-=19f;


        exclamation.setIsVisible(false);
        game.getGameManager().getFBPhotoManager().removeFBPhoto(facebookData.get_facebook_id());
    }

    public void addLetterIcon(){
        if(letterIcon == null){
            letterIcon = new GraphicItem(game,0,0);
            letterIcon.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("ui-letter-icon"));
            addUiObject(letterIcon, 0,60);
        }

        letterIcon.setIsVisible(true);
    }

    public void inVisibleLetterIcon(){
        if(letterIcon!=null){
            letterIcon.setIsVisible(false);
        }
    }

    /***********************************************************************************************
     *  getter and setter
     **********************************************************************************************/
    public FacebookData getFacebookData()
    {
        return facebookData;
    }

    public void setFacebookId(String id){
       // The id is stored before this holder is passed to the photo manager, so getFBID already
       // returns it; a fetched sprite arrives through callback.
       facebookData.set_facebook_id(id);
       game.getGameManager().getFBPhotoManager().getFBPhoto(this);
       game.getGameManager().getFBPhotoManager().removeFBPhoto(facebookData.get_facebook_id());
    }

    @Override
    public TouchAble detectTouch(int mouseX,int mouseY, int tileRow, int tileColumn){
        TouchAble touchedObject = null;
        // The hit test applies only to a visible, button-enabled, unlocked box. The bounds are
        // inclusive on all four sides, so a point exactly at spaceX+width still counts.
        if(isVisible && isButton && (!isLock) && isButton){
            if(mouseX>= spaceX){
                if(mouseX<=spaceX+width ){
                    if(mouseY>=spaceY ){
                        if(mouseY<=spaceY+height ){

                            touchedObject = this;

                        }
                    }
                }
            }
        }

        return touchedObject;
    }


    /***********************************************************************************************
     * Animation section
     **********************************************************************************************/
    private void setAnimation(int type){
        animationType = type;
        animationState = 0;
    }

    private void coverAniFinishCallback(){

    }

    private void showCoverAnimation(float deltaTime){
        if(animationState == 0){
            animTimer = 0f;
            animationState = 1;

        }else if(animationState == 1){
            // The cup's y offset falls linearly from 160 to 80 over one second; at animTimer 0.5
            // it is (int)(80-40)+80 = 120.
            readyGraphic.setPoY((int)(80f-(animTimer / 1f)*80f)+ 80);
            if(animTimer >= 1f){
                readyGraphic.setPoY(80f);
                animationState = 2;
                animTimer = 0;

                // Scaling about the bottom centre keeps the box's base in place during the squash;
                // isTransforming turns the transform on for this phase only.
                setOrigin((int)(width*0.5f),0);
                isTransforming = true;

            }
            readyGraphic.changePosition(poX,poY);


        }else if(animationState == 2){
            // scaleY drops by deltaTime each frame for 0.3 s and then rises for the next 0.3 s,
            // reaching about 0.7 at the low point. It is forced to exactly 1 afterwards because
            // the frame steps rarely cancel out.
            if(animTimer<0.3f) {
                scaleY-=deltaTime;
            }else if (animTimer<0.6f){
                scaleY+=deltaTime;
            }else{
                scaleY = 1f;

                setOrigin((int)(width*0.5f),(int)(height*0.5f));
                isTransforming = false;

                // Clearing the type stops update from calling this method again.
                animationType = 0;

                coverAniFinishCallback();
            }
        }

        animTimer += deltaTime;
    }

    @Override
    public void update(float deltaTime){
        super.update(deltaTime);

        if(animationType ==COVER_ANI){
            showCoverAnimation(deltaTime);

        }
    }

    @Override
    public void callback(Sprite sprite ){
        // Null sprites and sprites without a texture are ignored. Copying the Sprite gives this
        // box its own vertices to resize and slant, while the texture is shared.
        if(sprite != null){
            if(sprite.getTexture() != null){
                photo = new Sprite(sprite);
                facebookPhoto.replaceGraphic(photo);
                facebookPhoto.setSize(70,70);
                facebookPhoto.getGraphic().getVertices()[11]-=19f;
                facebookPhoto.getGraphic().getVertices()[16]-=19f;

            }
        }
    }

    @Override
    public String getFBID(){
        return facebookData.get_facebook_id();
    }



}
