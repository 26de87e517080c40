/*
 * Models one planted crop on a farm slot, from growth through harvest. Crop.getCrop picks the
 * concrete subclass from a numeric type code, and each subclass supplies its item id, harvest
 * effect key and per-stage sprite offsets through adjustGraphicPosition. update advances the
 * growth stage against the times given to setTime. collectCrop starts a pooled harvest effect and
 * enters the cutting state; when that effect ends, the crop returns the effect to the pool and
 * detaches itself from its slot.
 */
package calnoNia.plant.crop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.WorldObject;
import calnoNia.WorldObjectSpine;
import calnoNia.machine.FarmSlot;

import tool.TouchAble;

public abstract class Crop extends WorldObject {
    /**
     * Sway speed in offset units per second; at 50, the top edge reaches its 10-unit limit in 0.2
     * s.
     */
    private final static int animationSpeed=50;
    /**
     * Values of operationState: growing or ripe, harvest effect playing, and removed from the
     * slot.
     */
    public static int NORMAL_STATE=0;
    public static int CUTTING_STATE=1;
    public static int DISAPPEARING_STATE=2;


    protected String item_id;


    /**
     * The moment the crop ripens, on the same clock as FarmGame.currentTimeMillis; duration is the
     * full growth span, used to place the earlier stage change.
     */
    protected long finishTime=0;
    protected int duration=0;

    protected float animationValue;
    protected int animationState=0;
    protected String production_id;
    protected FarmSlot owner;
    protected int xReferWorldStage;
    protected int yReferWorldStage;
    protected int cropType;
    protected int graphicAtlasIndex;
    protected String nameBase;
    protected int stage;
    protected boolean isFinished;
    protected float cropAnimationTimer;

    protected int operationState;
    protected Sprite graphic;
    /**
     * Pool key for the harvest effect; subclasses replace this default after the base constructor
     * has run.
     */
    protected String spineEffectPoolKey="assets/sspine/harvest_wheat";

    private WorldObjectSpine harvestEffect;
    private float effectTimer=0;
    /**
     * Makes sure the exp and reward payout happens once per harvest.
     */
    private boolean isShowAddResource=false;

    public Crop(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType,int graphicAtlasIndex ,String nameBase) {
        super(game);
        this.owner=owner;
        this.xReferWorldStage = xReferWorldStage;
        this.yReferWorldStage = yReferWorldStage;
        this.cropType = cropType;
        this.graphicAtlasIndex=graphicAtlasIndex;
        this.nameBase = nameBase;
        stage=0;
        isFinished=false;
        // A random head start of 0 to 3 seconds staggers the first sway between crops.
        cropAnimationTimer = (float) (Math.random()*3);
        // This runs inside the base constructor, so the subclass adjustGraphicPosition it triggers
        // may use only the coordinates set above and static tables, not fields the subclass
        // assigns afterwards.
        setupGraphic();
    }

    public static Crop getCrop(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType){
        Crop crop;
        // Type codes 3000 to 3013 each select a crop class, atlas index and sprite name base; any
        // other code falls back to wheat.
        switch (cropType){
            case 3000:
                crop = new Wheat(game,owner,xReferWorldStage,yReferWorldStage, cropType, 15,"wheat");
                break;
            case 3001:
                crop = new Corn(game,owner,xReferWorldStage,yReferWorldStage,cropType, 15,"corn");
                break;
            case 3002:
                crop = new Soybean(game,owner,xReferWorldStage,yReferWorldStage,cropType, 15, "soybean");
                break;
            case 3003:
                crop = new Sugarcane(game,owner,xReferWorldStage,yReferWorldStage,cropType, 15, "sugarcane");
                break;
            case 3004:
                crop = new Carrot(game,owner,xReferWorldStage,yReferWorldStage,cropType, 15,"carrot");
                break;
            case 3005:
                crop = new Indigo(game,owner,xReferWorldStage,yReferWorldStage,cropType, 15, "indigo");
                break;
            case 3006:
                crop = new Pumpkin(game,owner,xReferWorldStage,yReferWorldStage,cropType, 15, "pumpkin");
                break;
            case 3007:
                crop = new ChiliPepper(game,owner,xReferWorldStage,yReferWorldStage,cropType, 15, "chili");
                break;
            case 3008:
                crop = new Tomato(game,owner,xReferWorldStage,yReferWorldStage,cropType, 15, "tomato");
                break;
            case 3009:
                crop = new Strawberry(game,owner,xReferWorldStage,yReferWorldStage,cropType, 16, "strawberry");
                break;
            case 3010:
                crop = new Potato(game,owner,xReferWorldStage,yReferWorldStage,cropType, 15, "potato");
                break;
            case 3011:
                crop = new Cotton(game,owner,xReferWorldStage,yReferWorldStage,cropType, 16, "cotton");
                break;
            case 3012:
                crop = new Rice(game,owner,xReferWorldStage,yReferWorldStage,cropType, 16, "rice");
                break;
            case 3013:
                crop = new Lettuce(game,owner,xReferWorldStage,yReferWorldStage,cropType, 16, "lettuce");
                break;
            default:
                crop =  new Wheat(game,owner,xReferWorldStage,yReferWorldStage, cropType, 15,"wheat");
        }
        crop.operationState = NORMAL_STATE;
        return crop;
    }

    @Override
    public void setFlip(boolean isFlip, boolean isResetSpace){
        isFliped = isFlip;
        // Sprite.flip toggles, so it is applied only when the sprite's flip differs from the one
        // requested; callers reapply it after setupGraphic replaces the sprite.
        if(graphic.isFlipX() != isFlip){
            graphic.flip(true, false);
        }
    }

    public int getCropType(){
        return cropType;
    }

    public void setTime(long startTime, int duration){
        // The first argument is stored as the ripening moment, which update compares against the
        // current time.
        finishTime=startTime;
        this.duration=duration;
    }

    @Override
    public void instantFinishCallback(int diamondNum){
        finishTime = FarmGame.currentTimeMillis();
        isFinished=true;
    }
    public long getFinishTime(){
        return finishTime;
    }

    public int getDuration(){
        return duration;
    }
    public void set_production_id(String production_id){
        this.production_id=production_id;
    }
    public String get_production_id(){
        return production_id;
    }
    public String get_item_id(){
        return  item_id;
    }

    public int getState(){
        return operationState;
    }
    public boolean isFinished(){
        return isFinished;
    }
    public boolean isNormalState() { return operationState == NORMAL_STATE; }
    public void collectCrop(){
        // Only a crop in the normal state can be harvested, so repeated calls while the effect
        // plays do nothing.
        if(operationState == NORMAL_STATE) {
            // The effect is placed from the current ripe sprite, so it must be created before the
            // stage advance replaces that sprite.
            setupProductGraphic();
            stage++;
            setupGraphic();
            setFlip(isFliped, true);
            operationState = CUTTING_STATE;
            isFinished = false;
        }
    }

    public boolean isCuttingState() {
        return operationState == CUTTING_STATE;
    }

    protected abstract void adjustGraphicPosition();
    /**
     * Empty in the base class; subclasses override it to store a new reference point and move the
     * sprite.
     */
    public void updateGraphicLocation(int xReferWorldStage, int yReferWorldStage){}

    @Override
    public TouchAble detectTouch(int x, int y, int screenIndexRow, int screenIndexColumn) {
        // Hit testing uses only the stage sprite; the row and column arguments are ignored.
        if(testGraphicTouch(graphic,x,y)) return this;
        return null;
    }

    @Override
    public void callback() {

    }

    @Override
    public void update(float delta) {
        // With a duration of 100000 and a finishTime of T, stage 1 starts after T - 70000 and
        // stage 2 after T; each change builds a new sprite and reapplies the flip.
        if(stage==0 && FarmGame.currentTimeMillis()>finishTime - duration * 0.7){
            stage = 1;
            setupGraphic();
            setFlip(isFliped, true);
        }
        else if(stage==1 && FarmGame.currentTimeMillis()>finishTime){
            stage = 2;
            isFinished=true;
            setupGraphic();
            setFlip(isFliped, true);
        }
        // Effect time runs at 1.5 times real time, the same rate passed to the effect's update and
        // draw.
        if(operationState == CUTTING_STATE && harvestEffect != null){
            effectTimer += delta * 1.5f;
            // About 0.3 s before the effect ends, the exp moves from the idle counter into a
            // flying exp animation, and random rewards are rolled from the same exp value.
            if(!isShowAddResource && effectTimer > harvestEffect.getAnimationDuration(0) - 0.3f){
                isShowAddResource = true;
                int productExp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id);
                game.getTweenEffectTool().adjustIdleExp(-productExp);
                game.getTweenEffectTool().addProductExpAnimation(cropType, xReferWorldStage, yReferWorldStage, item_id, 2, productExp);
                game.getRewardController().randomRwardItems(game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id),xReferWorldStage,yReferWorldStage);
            }
            harvestEffect.update(delta * 1.5f);
            // The finished effect returns to the pool under the key it was taken with, and the
            // crop clears itself from its slot.
            if(harvestEffect.isAnimationFinished()){
                game.getSpeSpineProvider().putWorldObjectSpine(spineEffectPoolKey, harvestEffect);
                harvestEffect = null;
                operationState = DISAPPEARING_STATE;
                owner.setCrop(null);
            }
        }
    }

    @Override
    public void drawBase(Batch batch){
        // Draws a copy grown by 20 by 10 and shifted by half of that so it stays centred, then
        // undoes both changes so the normal sprite is left as it was.
        graphic.setSize(graphic.getWidth()+20,graphic.getHeight()+10);
        graphic.setPosition(graphic.getX()-10,graphic.getY() - 5);

        graphic.draw(batch);

        graphic.setSize(graphic.getWidth()-20,graphic.getHeight()-10);
        graphic.setPosition(graphic.getX()+10,graphic.getY() + 5);
    }

    protected void setupGraphic() {
        // Stages 0 to 4 map to sprite suffixes A to E; any other stage keeps the previous sprite
        // but still has it repositioned.
        switch (stage) {
            case 0:
                graphic = game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-" + nameBase + "-stage-A");
                break;
            case 1:
                graphic = game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-" + nameBase + "-stage-B");
                break;
            case 2:
                graphic = game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-" + nameBase + "-stage-C");
                break;
            case 3:
                graphic = game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-" + nameBase + "-stage-D");
                break;
            case 4:
                graphic = game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-" + nameBase + "-stage-E");
                break;
        }
        adjustGraphicPosition();
    }



    protected void setupProductGraphic() {
        // A harvest already in progress keeps its effect.
        if(harvestEffect == null){
            harvestEffect = game.getSpeSpineProvider().getSpineEffect(spineEffectPoolKey);
            harvestEffect.setAnimation(0);
            // Non-looping, so isAnimationFinished can become true and end the harvest in update.
            harvestEffect.setAnimationLoop(false);
            harvestEffect.setPosition((int)graphic.getX(),(int)(graphic.getY()+ 38.4f));
        }
    }
    @Override
    protected void drawOperateAnimation(Batch batch, float delta) {
        if(operationState == NORMAL_STATE){
            // A ripe crop sways once the timer passes 3 s: the edge moves out 10 units and back,
            // 0.4 s in all at speed 50, and then the timer resets so the next sway waits another 3
            // s.
            if(cropAnimationTimer > 3 && stage == 2){
                // sway the top edge of the sprite by shifting its upper vertices horizontally
                if(animationState==0) {
                    animationValue += delta * animationSpeed;
                    if (animationValue > 10) {
                        animationValue = 10;
                        animationState = 1;
                    }
                    // Indexes 5 and 10 are the x coordinates of the second and third vertices in
                    // the libGDX sprite layout of five floats per vertex.
                    graphic.getVertices()[5] = graphic.getX() + animationValue;
                    graphic.getVertices()[10] = graphic.getX() + animationValue + graphic.getWidth();
                } else if (animationState == 1) {
                    animationValue -= delta * animationSpeed;
                    if (animationValue <= 0) {
                        animationValue = 0;
                        animationState = 0;
                        cropAnimationTimer = 0;
                    }
                    graphic.getVertices()[5] = graphic.getX() + animationValue;
                    graphic.getVertices()[10] = graphic.getX() + animationValue + graphic.getWidth();
                }
            }
        }else if(operationState == CUTTING_STATE && harvestEffect!=null) {
            harvestEffect.draw(batch, 1.5f*delta);
        }
        // The timer keeps counting in every state, but the sway reads it only while the crop is
        // ripe and in the normal state.
        cropAnimationTimer += delta;
    }


    @Override
    public void draw(Batch batch, float delta){
        // The sprite is drawn before the animation step, so vertex changes made there show on the
        // next frame.
        graphic.draw(batch);

        drawOperateAnimation(batch, delta);
    }
}
