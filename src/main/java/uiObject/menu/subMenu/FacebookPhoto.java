/*
 * A friend portrait widget that stacks a polaroid frame, a profile picture inset within it, a
 * hidden exclamation mark, an optional star-and-level badge and a centred name label beneath. It
 * keeps one FacebookData record: the reset methods replace it with a fresh copy, while
 * setFacebookData only fills it when empty. The label texts come from that record through
 * resetUserDataUI, or are set directly by setUserData. As an FBPhotoHolder it reports the record's
 * facebook id, and callback swaps the placeholder picture for a delivered sprite.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.FacebookData;

import service.LabelManager;

import tool.FBPhotoManager;

import uiObject.LabelWrapper;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;

public class FacebookPhoto extends TransUiObjectHolder implements FBPhotoManager.FBPhotoHolder{


    private FacebookData facebookData;
    private Sprite photo = null;
    private boolean isFacebookFriend = false;



    private GraphicItem polaroid;
    private GraphicItem facebookPhoto;
    private GraphicItem exclamation;
    private LabelWrapper nameLabelWrapper;
    private LabelWrapper levelLabelWrapper;

    public FacebookPhoto(FarmGame game, int x, int y, int uiObjectSize, int width, int height, boolean isExtend) {
        super(game, x, y, uiObjectSize, width, height);

        polaroid = new GraphicItem(game, 0,0);
        polaroid.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("photo"));
        polaroid.getGraphic().setSize(width,height);


        facebookPhoto = new GraphicItem(game, 0,0);
        facebookPhoto.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("ui-friend"));
        facebookPhoto.setSize((int)(width*0.8f), (int)(height*0.8f));

        exclamation = new GraphicItem(game, 0,0);
        exclamation.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("ui-em"));
        exclamation.setIsVisible(false);

        nameLabelWrapper = new LabelWrapper(game, game.getLabelManager().createIncreaseLabel(0, LabelManager.defaultColor, false, false), 0, 0);

        GraphicItem star =  new GraphicItem(game, 0,0);
        star.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("score_star"));
        star.setSize(61,60);

        levelLabelWrapper = new LabelWrapper(game, game.getLabelManager().getLabel(true, 0, Color.WHITE), 0, 0);

        // Without the extended layout, the star and level label are still added as children but
        // stay invisible.
        if(!isExtend){
            star.setIsVisible(false);
            levelLabelWrapper.setIsVisible(false);
        }


        // The picture is inset by 10% of each side; for width 100 and height 120 it lands at (10,
        // 14), with the extra 2 pixels on y.
        addUiObject(facebookPhoto, width - (int)(width*0.9f), height - (int)(height*0.9f)+2);
        addUiObject(polaroid, 0,0);
        addUiObject(exclamation, 60, 110);

        addUiObject(star, 0, height - 40);
        // The level text starts 30% into the 61x60 star, about (18, height-40+18), so the number
        // sits on the badge.
        addUiObject(levelLabelWrapper, (int)(star.getPoX()+star.getWidth()*0.3f), (int)(star.getPoY()+star.getHeight()*0.3f));
        addUiObject(nameLabelWrapper, 0, -20);

    }

    public void addLetterIcon(){
        GraphicItem letterIcon = new GraphicItem(game, 0,0);
        letterIcon.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("ui-letter-icon"));
        addUiObject(letterIcon, 0, 80);
    }

    public void inVisibleName(){
        nameLabelWrapper.setIsVisible(false);
    }


    public void resetWithNewData(FacebookData facebookData){
        // A new record is built so the caller's object is never modified. The facebook name is
        // blanked, so resetUserDataUI falls back to the world name until a name is set. The
        // picture returns to the placeholder until callback delivers a photo.
        this.facebookData = new FacebookData();


        this.facebookData.set_user_id(facebookData.get_user_id());
        this.facebookData.set_user_level(facebookData.get_user_level());
        this.facebookData.set_user_world_name(facebookData.get_user_world_name());
        this.facebookData.setFacebookName("");
        this.facebookData.set_facebook_id(facebookData.get_facebook_id());
        this.facebookData.setPhoto(null);

        setPhoto(game.getGraphicManager().getAltas(69).createSprite("ui-friend"));


    }

    public void resetWithNewData(String user_id, int user_level, String farm_name, String facebookId){
        this.facebookData = new FacebookData();


        this.facebookData.set_user_id(user_id);
        this.facebookData.set_user_level(user_level);
        this.facebookData.set_user_world_name(farm_name);
        this.facebookData.setFacebookName("");
        this.facebookData.set_facebook_id(facebookId);
        this.facebookData.setPhoto(null);

        setPhoto(game.getGraphicManager().getAltas(69).createSprite("ui-friend"));


    }

    /**
     * Only the first assignment takes effect; once a reset has run, this call does nothing.
     */
    public void setFacebookData(FacebookData facebookData){
        if(this.facebookData==null){
            this.facebookData= facebookData;
        }
    }

    public void setPhoto(Sprite graphic){
        // The new sprite brings its own size, so the same 80% size and inset used in the
        // constructor are applied again before the layout is rebuilt.
        facebookPhoto.setupGraphic(graphic);
        facebookPhoto.setSize((int)(width*0.8f), (int)(height*0.8f));
        facebookPhoto.setPosition(width - (int) (width * 0.9f), height - (int) (height * 0.9f) + 2, 0,0);
        updateStructure();
    }

    public void setIsMarkHelp(boolean isMarkHelp){
        exclamation.setIsVisible(isMarkHelp);
    }

    public void setIsFollowTo(boolean bool){
        if(bool){
            polaroid.replaceGraphic(game.getGraphicManager().getAltas(69).createSprite("photo_followers"));
        }else{
            polaroid.replaceGraphic(game.getGraphicManager().getAltas(69).createSprite("photo"));
        }
        // The replacement frame sprite is stretched to the widget size again, as in the
        // constructor.
        polaroid.getGraphic().setSize(width,height);
    }


    public void resetUserDataUI(){
        if(facebookData != null) {
            levelLabelWrapper.getLabel().setText(""+facebookData.get_user_level());
            // A non-empty facebook name wins; a null or empty one shows the world name instead.
            if(facebookData.getFacebookName()!=null&&!facebookData.getFacebookName().equals("")) {
                nameLabelWrapper.getLabel().setText("" + facebookData.getFacebookName());
            }else{
                nameLabelWrapper.getLabel().setText("" + facebookData.get_user_world_name());

            }

            // The label is centred horizontally; a 60-pixel-wide text in a 100-pixel widget gets x
            // = (100 - 60) * 0.5 = 20.
            nameLabelWrapper.setPoX((int)((width - nameLabelWrapper.getLabel().getTextBoundWidth())*0.5f));

            updateStructure();
        }
    }


    public void setUserData(int userLevel, String name){
        // A level of zero or below leaves the previous level text unchanged, while the name is
        // always replaced.
        if(userLevel>0){
            levelLabelWrapper.getLabel().setText(""+userLevel);
        }
        nameLabelWrapper.getLabel().setText(""+name);
        nameLabelWrapper.setPoX((int)((width - nameLabelWrapper.getLabel().getTextBoundWidth())*0.5f));

        updateStructure();
    }


    public int getUserLevel(){
        // Without a record, the level reads as 100 and the id as an empty string.
        return (facebookData == null)? 100: facebookData.get_user_level();
    }

    public String getUserId(){
        return (facebookData == null)? "": facebookData.get_user_id();
    }


    public FacebookData getFacebookData() {
        return facebookData;
    }

    public void setIsFacebookFriend(boolean bool) {
        this.isFacebookFriend = bool;
    }

    public boolean isFacebookFriend() {
        return isFacebookFriend;
    }

    @Override
    public void callback(Sprite sprite) {
        // A null sprite, or one with no texture, is ignored and the current picture is kept.
        // Otherwise a copy is stored in photo and shown.
        if(sprite != null) {
            if(sprite.getTexture() != null) {
                this.photo = new Sprite(sprite);
                setPhoto(photo);
            }
        }
    }

    @Override
    public String getFBID() {
        // Returns null while no record is held.
        return facebookData != null? facebookData.get_facebook_id(): null;
    }
}
