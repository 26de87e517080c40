/*
 * Drives a ranch animal through a cycle: it is fed an ingredient, makes one item over a set time,
 * is harvested, and then goes hungry again. update passes each frame to one of four behaviour
 * objects, chosen by state. Starve loops hungry animations. Production mixes idle animations with
 * random walks inside the home ranch until finishTime passes. Finish loops ready animations, and
 * harvest plays once and then returns to starve. setupProduction and harvest change the player's
 * stock, log actions through the action handler and fire one-shot tutorial listeners. Each show
 * method relies on setAnimationState clearing isBehaviourFinished, and on draw advancing time, to
 * tell when an animation has run out.
 */
package zenlavia.com.playday.calnoNia.character.ranchAnimal;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.GameCharacter;
import zenlavia.com.playday.calnoNia.character.GeneralRanchAnimalBehaviour;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.productionPanel.ProductCreationPanel;

public abstract class RanchAnimal extends GameCharacter {
  /**
   * The O_ values index behaviours through state, while WALK_STATE and the INITIAL values index
   * animations. The two sets share numbers but not meaning.
   */
  public static final int WALK_STATE = 0;
  public static final int PRO_INITIAL_STATE = 0;
  public static final int O_PRODUCTION_STATE = 0;
  public static final int O_FINISH_STATE = 1;
  public static final int O_STARVE_STATE = 2;
  public static final int O_HARVEST_STATE = 3;
  public static final int O_ACTIVE_STATE = 4;
  /**
   * Animation index groups used below: 0 is the walk, 0 to 4 are production idles, 5 to 9 are
   * ready, 10 is harvest and 11 to 13 are hungry.
   */
  public static final int HARVEST_INITIAL_STATE = 10;
  public static final int HUNGRY_INITIAL_STATE = 11;
  public static final int READY_INITIAL_STATE = 5;
  /**
   * Indexed by state; setupBehaviour fills only slots 0 to 3.
   */
  protected GeneralRanchAnimalBehaviour[] behaviours;
  protected int state;
  /**
   * True once the current animation or walk has ended, so the next update picks a new one;
   * setAnimationState clears it.
   */
  protected boolean isBehaviourFinished = true;
  protected boolean isFaceLeft = false;

  /**
   * Time counted by draw since the last tap sound; playTapOnSound needs at least 2.
   */
  private float tapOnSoundTimer = 0;
  protected Ranch home;
  /**
   * Ranch anchor at the last placement, which updateLocation uses to keep the animal's offset when
   * the ranch moves.
   */
  protected int previousHouseX;
  protected int previousHouseY;
  protected int previousState;
  protected String home_id;
  protected String item_id;
  protected String production_id = null;
  /**
   * Epoch millis when the current production is done, compared against FarmGame.currentTimeMillis.
   */
  protected long finishTime;
  protected int duration;
  protected int targetX;
  protected int targetY;
  protected int targetRow;
  protected int targetColumn;
  protected String finish_time;
  protected String ingredient_id;
  /**
   * Slot in ProductCreationPanel.ranchAnimalEventCounts, raised by one on each feed and each
   * harvest.
   */
  protected int itemIndex = 0;
  protected int homeObjectNo;
  /**
   * Tutorial callbacks; each fires once and is then cleared.
   */
  private TutorialAction productionListener;
  private TutorialAction harvestListener;

  public RanchAnimal(FarmGame game, int poX, int poY, Ranch home){
    super(game, poX, poY);
    this.home = home;
    // New animals start hungry, waiting to be fed.
    this.state = O_STARVE_STATE;
    this.animationState = HUNGRY_INITIAL_STATE;
    this.skeletonRenderer = game.getSkeletonRenderer();
    this.sub_class = "producer";
    lastTime = 0;
    // A random start time keeps animals of the same kind from animating in step.
    time = (float) Math.random();
    setupBehaviour();
    // Runs the subclass override before the subclass constructor body, so an override can't use
    // fields that body sets.
    setupGraphic();
  }

  protected void setupGraphic(){

  }

  private void setupBehaviour(){
    // Each behaviour just forwards to its show method, so update can dispatch by array index.
    behaviours = new GeneralRanchAnimalBehaviour[8];
    behaviours[O_PRODUCTION_STATE] = new GeneralRanchAnimalBehaviour() {
      @Override
      public void act(RanchAnimal ranchAnimal, float delta) {
        ranchAnimal.showProduction(delta);
      }
    };
    behaviours[O_FINISH_STATE] = new GeneralRanchAnimalBehaviour() {
      @Override
      public void act(RanchAnimal ranchAnimal, float delta) {
        ranchAnimal.showFinish(delta);
      }
    };
    behaviours[O_HARVEST_STATE] = new GeneralRanchAnimalBehaviour() {
      @Override
      public void act(RanchAnimal ranchAnimal, float delta) {
        ranchAnimal.showHarvest(delta);
      }
    };
    behaviours[O_STARVE_STATE] = new GeneralRanchAnimalBehaviour() {
      @Override
      public void act(RanchAnimal ranchAnimal, float delta) {
        ranchAnimal.showStarve(delta);
      }
    };
  }
  @Override
  public TouchAble detectTouch(int x, int y, int pointer, int button) {
    // The box is {x offset, y offset, width, height} relative to poX and poY, and its edges count
    // as hits. For Sheep's {-40,0,80,80} at poX 100, x from 60 to 140 hits.
    if(x < (boundingBox[0] + poX) || x > (boundingBox[0] + poX + boundingBox[2])){
      return null;
    }
    if(y < (boundingBox[1] + poY) || y > (boundingBox[1] + poY + boundingBox[3])){
      return null;
    }
    return this;
  }

  @Override
  public void draw(Batch batch, float parentAlpha){
    // parentAlpha is used as elapsed time: the animation is applied from lastTime to time, and the
    // same amount feeds the tap sound timer.
    lastTime = time;
    time = time + parentAlpha;
    tapOnSoundTimer = tapOnSoundTimer + parentAlpha;
    animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
    skeleton.updateWorldTransform();
    skeleton.update(parentAlpha);
    skeletonRenderer.draw((com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch) batch, skeleton);
  }

  protected void findTargetPosition(){
    // Picks a random cell in a size-by-size square; if it hits the first blocked cell, the row
    // becomes 2.
    targetRow = (int)(Math.random() * home.getSize());
    targetColumn = (int)(Math.random() * home.getSize());
    if(targetRow == home.getBlockedArea()[0][0] && targetColumn == home.getBlockedArea()[0][1]){
      targetRow = 2;
    }
    int[] pos = home.getPrivotRowAndColumn();
    // Rows count down from the ranch pivot and columns count up. For example, pivot (20,5) with
    // pick (1,2) gives cell (19,7).
    targetRow = pos[0] - targetRow;
    targetColumn = pos[1] + targetColumn;

    // Aims at the tile position offset by 96 and 48 pixels.
    targetX = (game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn].getPoX() + 96);
    targetY = (game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn].getPoY() + 48);
    // Moves 50 horizontally and 25 vertically per unit of delta. The flip is inverted when
    // isFaceLeft, so the art faces the way it moves.
    if(targetX > poX){
      xSpeed = 50;
      if(!isFaceLeft) {
        skeleton.setFlipX(false);
      }else {
        skeleton.setFlipX(true);
      }
    }else {
      xSpeed = -50;
      if(!isFaceLeft) {
        skeleton.setFlipX(true);
      }else {
        skeleton.setFlipX(false);
      }
    }
    if(targetY > poY){
      ySpeed = 25;
    }else {
      ySpeed = -25;
    }
  }
  public long getFinishTime() {
    return finishTime;
  }

  public int getHomeObjectNo() {
    return homeObjectNo;
  }

  @Override
  public int getMiddleX(){
    return (int)(skeleton.getX());
  }
  @Override
  public int getMiddleY(){
    return (int)(skeleton.getY());
  }
  public int getState() {
    return state;
  }

  public String get_home_id() {
    return home_id;
  }

  public String get_item_id() {
    return item_id;
  }

  public String get_production_id() {
    return production_id;
  }

  public void handleOpenProductionBar(){
    int[] pos = game.getGameSystemDataHolder().convertWorldToUi((int)poX, (int)poY);
    // A running production shows a timer, and a finished one falls through to the ready label.
    // Production state with no production_id, and the harvest state, open nothing.
    if(production_id != null && this.state != O_FINISH_STATE) {
      game.getUiCreater().getProductionTimerBar().openTimerBar(this, production_id, game.getResourceBundleHandler().getString("uiObject." + item_id + ".name"), finishTime, duration, pos[0], pos[1], true, item_id);
    }else {
      if(this.state == O_STARVE_STATE){
        game.getUiCreater().getProductionTimerBar().openTimerBar(this, game.getResourceBundleHandler().getString("worldObject." + world_object_model_id + ".name"), game.getResourceBundleHandler().getString("normalPhase.hungry"), pos[0], pos[1], true);
      }else if(this.state == O_FINISH_STATE){
        game.getUiCreater().getProductionTimerBar().openTimerBar(this, game.getResourceBundleHandler().getString("worldObject." + world_object_model_id + ".name"), game.getResourceBundleHandler().getString("normalPhase.ready"), pos[0], pos[1], true);
      }
    }
  }

  protected boolean harvest(){
    // Harvest needs a production whose finishTime has been reached; instantFinishCallback sets
    // finishTime to now to meet this.
    if(production_id != null && FarmGame.currentTimeMillis() >= finishTime) {
      // With no room for one more item, it shows the storage panel and a warning, and the
      // production stays in place.
      if(game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(item_id, 1)){
        game.getUiCreater().getStoragePanel().openStoragePanel(0,0, 1, true);
        game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
        return false;
      }
      // The stock change sits between two debug-data calls on the action handler.
      game.getActionHandler().setActionDebugData(true, item_id, true);
      game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item_id, 1, true);

      game.getTweenEffectTool().addProductExpAnimation(3624, (int)poX, (int)poY, item_id, 1, game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id));

      game.getActionHandler().setActionDebugData(false, item_id, true);
      game.getActionHandler().insertHarvestAction(production_id, get_world_object_id(), item_id);
      // The harvest animation plays once without looping; showHarvest then moves the animal to
      // starve.
      this.setState(O_HARVEST_STATE);
      setAnimationState(HARVEST_INITIAL_STATE, false);
      // Clearing the id makes hasProduction false, so setupProduction can accept the next feed.
      production_id = null;
      game.getRewardController().randomRwardItems(game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id), (int)poX, (int)poY);
      playHarvestSound();
      if(harvestListener != null){
        harvestListener.callback();
        harvestListener = null;
      }
      ProductCreationPanel.ranchAnimalEventCounts[itemIndex] = ProductCreationPanel.ranchAnimalEventCounts[itemIndex] + 1;
      return true;
    }
    return false;
  }

  public boolean hasProduction(){
    if(production_id != null){
      return true;
    }
    return false;
  }

  @Override
  public void instantFinishCallback(int instantPoint) {
    // Setting finishTime to now lets harvest's >= check pass at once.
    this.finishTime = FarmGame.currentTimeMillis();
    this.setState(RanchAnimal.O_FINISH_STATE);
    setAnimationState(READY_INITIAL_STATE, true);
    int[] pos = game.getGameSystemDataHolder().convertWorldToUi((int) (poX), (int) poY + 50);
    // Shows the spent instantPoint as a negative count beside the special-12 graphic, placed 50
    // above the animal in world space.
    game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("special-12"), 1, pos[0], pos[1], 0, -100, 1, "special-12", "-" + instantPoint, 0);
    game.getTweenEffectTool().addUseDiamondEffect(pos[0], pos[1], true);
    // Replays a touch down and up on a producing animal that the home returns, as if the player
    // tapped it. For Sheep this opens the tool panel and the production bar.
    GameObject productingAnimal = home.getAProductingAnimal();
    if(productingAnimal != null) {
      productingAnimal.handleTouchDown(0, 0);
      productingAnimal.handleTouchUp(0, 0);
    }
    home.animationInstantFinishCallback();
    home.filterTool();
  }

  public boolean isFinished(){
    if(this.state == O_FINISH_STATE){
      return true;
    }
    return false;
  }

  public boolean isStarved(){
    // Harvest counts as starved because showHarvest moves it on to starve.
    if(state == O_STARVE_STATE || state == O_HARVEST_STATE){
      return true;
    }
    return false;
  }

  protected boolean moveToTargerPoint(float delta){
    boolean isArriveX = false;
    boolean isArriveY = false;
    // A moving ranch, or a base being drawn, ends the walk early, but the step below still runs
    // this frame.
    if (home.isChangeLocation() ||  needDrawBase()) {
      isBehaviourFinished = true;
    }

    // Each axis moves on its own until it is within 30 pixels of the target; the walk ends only
    // when both are in range.
    if(poX >= targetX - 30 && poX <= (targetX + 30)){
      isArriveX = true;
    }else {
      poX = poX + xSpeed * delta;
      skeleton.setX(poX);
    }
    if(poY >= targetY - 30 && poY <= (targetY + 30)){
      isArriveY = true;
    }else {
      poY = poY + ySpeed * delta;
      skeleton.setY(poY);
    }
    if(isArriveX && isArriveY){
      isBehaviourFinished = true;
    }
    // The result is always false; showProduction reads isBehaviourFinished instead.
    return false;
  }

  protected void playFeedSound(){
    game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());
  }

  protected void playHarvestSound(){
    game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());
  }
  @Override
  protected void playTapOnSound(){
    if(tapOnSound != null) {
      // Allows at most one sound per 2 units of time counted by draw.
      if (tapOnSoundTimer >= 2) {
        game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());
        tapOnSoundTimer = 0;
      }
    }
  }

  protected void setAnimationState(int animationState, boolean loop){
    this.animationState = animationState;
    // Restarts the clock so the show methods can compare time with the new animation's duration.
    lastTime = 0;
    time = 0;
    isBehaviourFinished = false;
    isAnimationLoop = loop;
  }

  public void setHarvestListener(TutorialAction harvestListener) {
    this.harvestListener = harvestListener;
  }

  public void setHome(Ranch home) {
    this.home = home;
    // Keeps home_id in step with the ranch object.
    this.home_id = home.get_world_object_id();
  }

  public void setPositionReferRanch(int poX, int poY){
    // The given position is relative to the ranch's first location point, and that point is
    // remembered for updateLocation.
    this.poX =  poX + home.getLocationPoints()[0][0];
    this.poY = poY + home.getLocationPoints()[0][1];
    previousHouseX = home.getLocationPoints()[0][0];
    previousHouseY = home.getLocationPoints()[0][1];
    skeleton.setX(this.poX);
    skeleton.setY(this.poY);
  }

  public void setProductionListener(TutorialAction productionListener) {
    this.productionListener = productionListener;
  }

  protected void setState(int state){
    previousState = this.state;
    this.state = state;
  }

  public void set_home_id(String home_id) {
    this.home_id = home_id;
  }

  public void set_item_id(String item_id) {
    this.item_id = item_id;
  }

  public void set_production_id(String production_id) {
    this.production_id = production_id;
  }

  public boolean setupProduction(){
    // Only one production runs at a time, so a second feed is refused.
    if(production_id != null){
      return false;
    }
    // Needs one ingredient in stock; otherwise it offers to buy one.
    if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(ingredient_id) > 0){
      finishTime = FarmGame.currentTimeMillis() + game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
      Date date = new Date(finishTime);
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      // The text form uses a fixed GMT+08:00 zone rather than the device zone; for example,
      // finishTime 0 gives 1970-01-01 08:00:00.
      sdf.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
      // The id is the user id followed by a short unique id.
      production_id = GameSetting.user_id + GeneralTool.getShortUniqueId();
      finish_time = sdf.format(date);
      game.getActionHandler().setActionDebugData(true, ingredient_id, false);
      // Consumes one ingredient.
      game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(ingredient_id, -1, false);
      game.getActionHandler().setActionDebugData(false, ingredient_id, false);
      game.getActionHandler().insertProduceAction(production_id, sub_class, world_object_model_id, world_object_id, item_id, world_id);
      int[] pos = game.getGameSystemDataHolder().convertWorldToUi((int)poX, (int)poY);
      game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(ingredient_id), 1, pos[0], pos[1], 0, -100, 2, ingredient_id, "-1");
      playFeedSound();
      setState(O_PRODUCTION_STATE);
      // Animation 1 is a production idle. It loops, but showProduction's duration check still
      // replaces it once it has run its length.
      setAnimationState(1, true);
      skeleton.setToSetupPose();
      if(this.productionListener != null){
        productionListener.callback();
        productionListener = null;
      }
      ProductCreationPanel.ranchAnimalEventCounts[itemIndex] = ProductCreationPanel.ranchAnimalEventCounts[itemIndex] + 1;
      return true;
    }else {
      // The dialog's callback runs setupProduction again.
      showInstantBuyDialog();
    }
    return false;
  }

  /**
   * Restores a production from a saved id and finish time, choosing the state by whether that time
   * has passed.
   */
  public void setupProduction(String production_id, long finishTime){
    this.production_id = production_id;
    this.finishTime = finishTime;
    // The test is strictly later, so a time equal to finishTime still restores as producing.
    if(FarmGame.currentTimeMillis() > finishTime){
      this.setState(RanchAnimal.O_FINISH_STATE);
      setAnimationState(READY_INITIAL_STATE, true);
    }else {
      this.setState(RanchAnimal.O_PRODUCTION_STATE);
      // Picks a random production idle from 1 to 3, never the walk.
      setAnimationState((int) (WALK_STATE + Math.random() * 3) + 1, true);
    }
    skeleton.setToSetupPose();
  }
  public void showFinish(float delta){
    if(isBehaviourFinished){
      // Picks a ready animation from 5 to 9 each time the last one runs out; for example, random
      // 0.99 gives 9.95, which becomes 9.
      setAnimationState((int) (5 + Math.random() * 5), true);
    }else if(time >= animations[animationState].getDuration()){
      isBehaviourFinished = true;
    }
  }

  public void showHarvest(float delta){
    if(isBehaviourFinished){
      // After the one-shot harvest animation ends, the animal becomes hungry with animation 11 to
      // 13.
      setState(O_STARVE_STATE);
      setAnimationState((int)(HUNGRY_INITIAL_STATE + Math.random() * 3), true);
      skeleton.setToSetupPose();
    }else if(time >= animations[animationState].getDuration()){
      isBehaviourFinished = true;
    }
  }
  protected void showInstantBuyDialog(){
    UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {
      @Override
      public void callback() {
        setupProduction();
      }
    };
    UIUtil.openInstantByDialog(game, ingredient_id, 1, callback);
  }

  public void showProduction(float delta){
    if(isBehaviourFinished){
      // Picks 0 to 4, where 0 is the walk and needs a new target; for example, random 0.1 gives
      // 0.5, which becomes 0.
      setAnimationState((int) (WALK_STATE + Math.random() * 5), true);
      if(animationState == WALK_STATE) {
        findTargetPosition();
      }
    }else {
      // A walk ends on arrival, not by duration.
      if(animationState == WALK_STATE) {
        moveToTargerPoint(delta);
        // Completion is checked on every walking frame and at the end of each idle, and switches
        // straight to a ready animation.
        if(production_id != null && FarmGame.currentTimeMillis() > finishTime){
          setState(O_FINISH_STATE);
          setAnimationState((int) (5 + Math.random() * 5), true);
        }
      }else if(time >= animations[animationState].getDuration()){
        isBehaviourFinished = true;
        if(production_id != null && FarmGame.currentTimeMillis() > finishTime){
          setState(O_FINISH_STATE);
          setAnimationState((int) (5 + Math.random() * 5), true);
        }
      }
    }
  }

  public void showStarve(float delta){
    if(isBehaviourFinished){
      // Loops hungry animations 11 to 13 until setupProduction changes the state.
      setAnimationState((int)(HUNGRY_INITIAL_STATE + Math.random() * 3), true);
    }else if(time >= animations[animationState].getDuration()){
      isBehaviourFinished = true;
    }
  }

  @Override
  public void update(float delta){
    // Runs each frame; state must be one of the four filled slots.
    behaviours[this.state].act(this, delta);
  }

  public void updateLocation(){
    // Keeps the same offset from the ranch's first location point. For example, poX 500 with old
    // anchor 400 and new anchor 600 becomes 700.
    int offsetX = (int)(poX - previousHouseX);
    int offsetY = (int)(poY - previousHouseY);
    poX = offsetX + home.getLocationPoints()[0][0];
    poY = offsetY + home.getLocationPoints()[0][1];
    previousHouseX = home.getLocationPoints()[0][0];
    previousHouseY = home.getLocationPoints()[0][1];
    // Sets the target to the new spot, so a walk in progress ends on its next move.
    targetX = (int)(poX);
    targetY = (int)(poY);
    skeleton.setX(poX);
    skeleton.setY(poY);
  }
}
