/*
 * Animates a letter envelope made of two base layers, two copies of one cover, a content panel
 * with a "Thank You" label and sender photo, and an optional gift card. openLetter and closeLetter
 * take a progress fraction and place the cover's top edge and the content panel between closed and
 * open heights that init computes once. collect fully opens the letter. update then drives a
 * half-second animation: the envelope slides down while the content and card slide along the
 * letter's rotated up direction, all fading out until isCollected turns true. setLetterData sets
 * the card's visibility and sender photo, and update keeps asking the FacebookData for the photo
 * until it reports success.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class Letter extends TransUiObjectHolder {
    private GraphicItem[] bases;
    private GraphicItem[] covers;

    private GraphicItem callerPhoto;
    private GraphicItem card;

    private UiObjectHolder letterContent;
    private LabelWrapper letterLabelWrap,letterEndLabelWrap;

    private boolean hasCard;

    private FacebookData facebookData;

    /**
     * Closed and open Y values, relative to the letter, for the cover's top edge and for the
     * content panel. Each change value equals open minus closed.
     */
    private int contentInitOpenY,contentInitCloseY,contentChangeYValue,
    coverInitCloseY,coverInitOpenY,coverChangeYValue;

    /**
     * Seconds into the collect animation, capped at 0.5. The fade alpha is 1 - 2 * collectTimer,
     * so it reaches 0 exactly at the cap.
     */
    private float collectTimer = 0;
    private boolean isCollecting = false;
    private boolean isCollected = false;
    /**
     * True when no photo still needs fetching. setLetterData sets it false whenever FacebookData
     * is given, and update polls until getPhoto returns true.
     */
    private boolean hasSenderPhoto = true;
    private String senderFarmName;

    public Letter(FarmGame farmGame,int x,int y)
    {
        super(farmGame,x,y,6,466,304);
        init();
    }

    private void init()
    {
        bases = new GraphicItem[2];

        bases[0] = new GraphicItem(game,0,0);
        bases[0].setupGraphic(game.getGraphicManager().getAltas(61).createSprite("letter_b"));
        bases[0].setSize(454,224);
        
        bases[1] = new GraphicItem(game,0,0);
        bases[1].setupGraphic(game.getGraphicManager().getAltas(61).createSprite("letter_a"));
        bases[1].setSize(466,304);

        covers = new GraphicItem[2];
        for(int i =0;i< covers.length;i++)
        {
            covers[i] = new GraphicItem(game,0,0);
            covers[i].setupGraphic(game.getGraphicManager().getAltas(61).createSprite("letter_c"));
            covers[i].setSize(461,210);
        }

        letterContent = new UiObjectHolder(game,0,0,3,246,300);
        letterContent.setupBackgroundGraphic(game.getGraphicManager().getAltas(61).findRegion("letter_d"),0,0,0,0);

        letterLabelWrap = new LabelWrapper(game,game.getLabelManager().getLabel(24, Color.BLACK),0,0);
        letterLabelWrap.setText("Thank You");

        letterEndLabelWrap = new LabelWrapper(game,game.getLabelManager().getLabel(24, Color.BLACK),0,0);

        callerPhoto = new GraphicItem(game,0,0);
        callerPhoto.setupGraphic(game.getGraphicManager().getAltas(61).createSprite("ui-friend"));
        callerPhoto.setSize(100,100);

        // Centres the label horizontally in the content panel. A 100-wide label in the 246-wide
        // panel gets x = (246 - 100) * 0.5 = 73.
        letterContent.addUiObject(letterLabelWrap,(int) ((letterContent.getWidth()-letterLabelWrap.getWidth())*0.5f),191);
        letterContent.addUiObject(letterEndLabelWrap,0,0);
        letterContent.addUiObject(callerPhoto,124,50);

        card = new GraphicItem(game,0,0);
        card.setupGraphic(game.getGraphicManager().getAltas(61).createSprite("gift_cards_big"));
        card.setSize(169,216);

        // covers[0] is added before the content and card and covers[1] after them, at the same
        // position. openLetter shows only covers[0]; closeLetter switches to covers[1] from
        // half-way.
        addUiObject(bases[0],5,82);
        addUiObject(covers[0],3,303);
        addUiObject(letterContent,44,179);
        addUiObject(card,260,179);
        addUiObject(bases[1],0,0);
        addUiObject(covers[1],3,303);

        // Open is the top edge of covers[0]. Closed is twice the sprite's getHeight() value below it, so
        // adding coverChangeYValue to the closed height gives the open one.
        coverInitOpenY = (int) (covers[0].getPoY()+covers[0].getHeight());
        coverInitCloseY = (int) (coverInitOpenY - covers[0].getGraphic().getHeight()*2);
        coverChangeYValue = (int) covers[0].getGraphic().getHeight()*2;
        contentInitOpenY = (int) letterContent.getPoY() ;
        // When closed, the content panel sits 170 below its open position.
        contentInitCloseY = contentInitOpenY - 170;
        contentChangeYValue = 170;


    }

    private void showCollect(float delta)
    {
        for(int i = 0;i<bases.length;i++)
        {
            // Each frame moves the bases and covers down by delta * 1000, so a 0.016 s frame moves
            // them 16 units.
            bases[i].setPosition(bases[i].getPoX(),bases[i].getPoY()-(delta*1000),poX,poY);
            covers[i].setPosition(covers[i].getPoX(),covers[i].getPoY()-(delta*1000),poX,poY);

            bases[i].getGraphic().setColor(1f,1f,1f,1f-(collectTimer*2));
            covers[i].getGraphic().setColor(1f,1f,1f,1f-(collectTimer*2));
        }

        // angle is the letter's rotation measured from vertical, so the step computed below moves
        // the content and card along the letter's rotated up axis.
        float angle;
        float rotation = getRotation();

        if(rotation >= 0)
        {
            angle = 90f-rotation;
        }
        else
        {
            angle = -90f+Math.abs(rotation);
        }

        int v = (int) (delta *1000);

        // Worked example: rotation 30 gives angle 60. With delta 0.016, v = 16 and x = -(16 / tan
        // 60°) ≈ -9.24, truncated to -9, so the content moves 16 up and 9 left. Rotation -30 gives
        // +9, and rotation 0 gives an x of about 0.
        double x = -(v/ Math.tan(Math.toRadians(angle)));

        letterContent.setPosition(letterContent.getPoX()+(int)x,letterContent.getPoY()+(v),poX,poY);
        card.setPosition(card.getPoX()+(int)x,card.getPoY()+(v),poX,poY);

        letterContent.setAlpha(1f-(collectTimer*2));
        card.getGraphic().setColor(1f,1f,1f,1f-(collectTimer*2));
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        if(isCollecting)
        {
            // collect seeds collectTimer with one frame's delta, so the first update already
            // counts two frames.
            collectTimer+=deltaTime;

            // At the cap the animation stops and the letter reports collected, but showCollect
            // still runs for this last frame.
            if(collectTimer >= 0.5f)
            {
                isCollecting = false;
                isCollected = true;
                collectTimer = 0.5f;
            }

            if(collectTimer > 0)
            {
                showCollect(deltaTime);
            }
        }

        // Retries every frame until getPhoto returns true. With null facebookData, no polling
        // happens.
        if(!hasSenderPhoto && facebookData != null)
        {
            hasSenderPhoto = facebookData.getPhoto(callerPhoto.getGraphic());
        }
    }

    public boolean isCollected()
    {
        return this.isCollected;
    }

    public void collect(float deltaTime)
    {
        isCollecting = true;
        isCollected = false;
        collectTimer = deltaTime;
        // Snaps the letter fully open so the collect animation starts from the open layout.
        openLetter(1.0f);
    }

    public void openLetter(float percent)
    {
        // Only values above 1 are clamped.
        if(percent > 1.0f)
        {
            percent = 1.0f;
        }

        // The cover's top edge moves linearly from closed to open. For example, percent 0.5 puts
        // it half of coverChangeYValue above coverInitCloseY.
        int finalY = (int) (coverInitCloseY + (coverChangeYValue * (percent/1.0f)));
        covers[0].setIsVisible(true);
        covers[1].setIsVisible(false);

        // The content moves five times faster than the cover and reaches its open position at
        // percent 0.2. For example, percent 0.1 gives newPercent 0.5, which places the content at
        // contentInitCloseY + 85.
        float newPercent = percent * 5;

        if(newPercent > 1.0f)
        {
            newPercent = 1.0f;
        }

        int finalY2 = (int) (contentInitCloseY+(contentChangeYValue*(newPercent/1.0f)));

        for(int i =0;i< bases.length;i++)
        {
            bases[i].setPosition(bases[i].getPoX(),bases[i].getPoY(),poX,poY);
            covers[i].setPosition(covers[i].getPoX(),covers[i].getPoY(),poX,poY);
            // move the top edge vertices of the cover
            covers[i].getGraphic().getVertices()[6] = (finalY)+poY;
            covers[i].getGraphic().getVertices()[11] = (finalY)+poY;
        }

       letterContent.setPosition(letterContent.getPoX(),finalY2,poX,poY);
       card.setPosition(card.getPoX(),finalY2,poX,poY);

    }

    public void closeLetter(float percent)
    {
        if(percent > 1.0f)
        {
            percent = 1.0f;
        }

        // Below half-way the first cover copy stays shown. From 0.5 on, covers[1], which was added
        // after the content and card, replaces it.
        if(percent < 0.5f)
        {
            covers[0].setIsVisible(true);
            covers[1].setIsVisible(false);
        }
        else
        {
            covers[0].setIsVisible(false);
            covers[1].setIsVisible(true);
        }

        // Mirrors openLetter: percent 0 is fully open and 1 is fully closed, and the content
        // reaches its closed height by percent 0.2.
        int finalY = (int) (coverInitOpenY - (coverChangeYValue*(percent/1.0f)));

        float newPercent = percent * 5;

        if(newPercent > 1.0f)
        {
            newPercent = 1.0f;
        }

        int finalY2 = (int) (contentInitOpenY - (contentChangeYValue*(newPercent/1.0f)));

        for(int i =0;i< bases.length;i++)
        {
            bases[i].setPosition(bases[i].getPoX(),bases[i].getPoY(),poX,poY);
            covers[i].setPosition(covers[i].getPoX(),covers[i].getPoY(),poX,poY);
            // move the top edge vertices of the cover
            covers[i].getGraphic().getVertices()[6] = (finalY)+poY;
            covers[i].getGraphic().getVertices()[11] = (finalY)+poY;
        }

        letterContent.setPosition(letterContent.getPoX(),finalY2,poX,poY);
        card.setPosition(card.getPoX(), finalY2, poX, poY);
    }

    public void setCallerPhoto(TextureRegion texture)
    {
        // Sets the photo region directly, apart from the selection setLetterData makes.
        callerPhoto.getGraphic().setRegion(texture);
    }

    public void setLetterData(FacebookData fbData, String senderFarmName, boolean hasCard)
    {
        this.facebookData = fbData;
        this.senderFarmName = senderFarmName;
        this.hasCard = hasCard;

        // Card visibility is set on every call, so a reused letter is reset whichever way hasCard
        // goes.
        if(!hasCard)
        {
            card.setIsVisible(false);
        }
        else
        {
            card.setIsVisible(true);
        }

        if(facebookData != null)
        {
            hasSenderPhoto = false;
        }
        else
        {
           hasSenderPhoto = true;
        }

        // A FacebookData whose id is "npc" gets the NPC portrait from atlas 69. Every other case,
        // including null data, resets to the default friend picture, so a reused letter does not
        // keep an earlier sender's photo.
        if(facebookData != null && facebookData.get_facebook_id().equals("npc"))
        {

            callerPhoto.getGraphic().setRegion(game.getGraphicManager().
                    getAltas(69).findRegion("npc-randy-photo"));
        }
        else
        {
            callerPhoto.getGraphic().setRegion(game.getGraphicManager().getAltas(
                    61).findRegion("ui-friend"));
        }
    }

}
