/*
 * A fish-world building whose six part slots are each built over time, launched, and then used to
 * hold pond productions. A libGDX AI state machine switches between an old spine, a construction
 * spine and the launched machine spine, and sets the animation each shows. The touch-up handler
 * acts by state: it opens the construction dialog, shows the build timer, starts launching, or
 * opens the tool menu. updateMachineWithData derives capacity and the state from the part arrays,
 * and runs after parts are inserted, added or launched and after a harvest. update must run every
 * frame to advance the state machine and the animation clock.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.msg.Telegram;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.ConstructionSpine;
import zenlavia.com.playday.server.ActionHandler;
import zenlavia.com.playday.server.communcationObject.worldItem.PondProduction;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tool.TweenEffectTool;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UISpineGraphic;

public abstract class FishWorldSpecialMachine extends Building{
  /**
   * Each constant's enter picks the spine and animation. Only CONST_PUSH and CONST_IDLE poll for
   * their own exit; every other state changes through updateMachineWithData or the touch handler.
   */
  public static enum FWSpecialMachineState implements State<FishWorldSpecialMachine>{
    OLD(){
      @Override
      public void enter(FishWorldSpecialMachine machine){
        machine.setCurrentSpine(0);
        machine.setGeneralAnimation(ANI_IDLE,false);
      }
    },
    /**
     * Resets the clock so isAnimationFinished measures from this entry, then falls back to
     * CONST_IDLE once the animation has played.
     */
    CONST_PUSH(){
      @Override
      public void enter(FishWorldSpecialMachine machine){
        machine.setTime(0);
        machine.setGeneralAnimation(1,false);
      }
      @Override
      public void update(FishWorldSpecialMachine machine){
        // Finished once the time added by update(float) since the reset reaches the current
        // animation's duration.
        if(machine.isAnimationFinished()){
          machine.getMachineFSM().changeState(FWSpecialMachineState.CONST_IDLE);
        }
      }
    },
    CONST_IDLE(){
      @Override
      public void enter(FishWorldSpecialMachine machine){
        // setCurrentSpine resets the construction spine, so each visit starts it afresh.
        machine.setCurrentSpine(1);
        machine.setGeneralAnimation(0,false);
        machine.set_is_launched(0);
      }

      @Override
      public void update(FishWorldSpecialMachine machine){
        // finishTime is the first unfinished or unlaunched part's time, set in
        // updateMachineWithData or forced to now by instantFinishConstructCallback.
        if(machine.isConstructFinish()){
          machine.getMachineFSM().changeState(CONST_READY);
        }
      }
    },
    /**
     * Has no update, so it waits for a tap, which moves the machine to CONST_LAUNCHING.
     */
    CONST_READY(){
      @Override
      public void enter(FishWorldSpecialMachine machine){
        machine.setGeneralAnimation(ANI_WORK,false);
      }
    },
    /**
     * Has no update. It is left only when the construction spine's launched callback runs
     * updateMachineWithData.
     */
    CONST_LAUNCHING(){
      @Override
      public void enter(FishWorldSpecialMachine machine){
        machine.setTime(0);
        machine.setGeneralAnimation(3,false);
        FarmGame game = machine.game;
        ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(2);
        // A null effect from the graphic manager skips the effect; otherwise it is placed 150
        // above the second location point.
        if(particleEffect != null){
          particleEffect.setPosition(machine.locationPoints[1][0], machine.locationPoints[1][1]+150);
          game.getTweenEffectTool().addWorldParticleEffect(particleEffect);
        }
      }
    },
    /**
     * Changes the animation but not the spine, and stays until another state is set.
     */
    PUSH(){
      @Override
      public void enter(FishWorldSpecialMachine machine){
        machine.setLaunchedAnimation(1,false);
      }

      @Override
      public void update(FishWorldSpecialMachine machine){
      }
    },
    IDLE(){
      @Override
      public void enter(FishWorldSpecialMachine machine){
        machine.setCurrentSpine(2);
        machine.setLaunchedAnimation(0,true);
        machine.set_is_launched(1);
      }
    },
    /**
     * Chosen over IDLE by updateMachineWithData when any production slot is filled.
     */
    WORKING(){
      @Override
      public void enter(FishWorldSpecialMachine machine){
        machine.setCurrentSpine(2);
        machine.setLaunchedAnimation(ANI_WORK,true);
        machine.set_is_launched(1);
      }
    };

    /**
     * Default no-op handlers shared by the constants that don't override them.
     */
    @Override
    public void enter(FishWorldSpecialMachine machine){
    }

    @Override
    public void update(FishWorldSpecialMachine machine){
    }

    @Override
    public void exit(FishWorldSpecialMachine machine){

    }

    @Override
    public boolean onMessage(FishWorldSpecialMachine machine, Telegram telegram){
      return false;
    }
  }

  /**
   * SPINE_* values are the situations passed to setCurrentSpine. ANI_* values are animation
   * indices into the current spine.
   */
  protected static final int SPINE_OLD = 0;
  protected static final int SPINE_CONST = 1;
  protected static final int SPINE_LAUNCHED = 2;
  protected static final int ANI_IDLE = 0;
  protected static final int ANI_PUSH = 1;
  protected static final int ANI_WORK = 2;

  /**
   * Slot count for the part and production loops; the arrays themselves are created with a literal
   * 6.
   */
  public static final int MAX_ANIMAL_NUM = 6;

  /**
   * Passed as the first two ints of the Building constructor.
   */
  public static final int[] base = {0,0};

  protected String normalFilename;
  protected String oldFilename;

    protected WorldObjectSpine oldMachineSpine;
    protected ConstructionSpine constructionSpine;
    protected WorldObjectSpine machineSpine;
    /**
     * Last value given to setCurrentSpine; isLaunched reads it.
     */
    private int situation;
    protected WorldObjectSpine currentSpine;

  /**
   * Sum of update deltas since the last setTime(0).
   */
  private float time;

  protected DefaultStateMachine<FishWorldSpecialMachine, FWSpecialMachineState> machineFSM;

  //current information of part spine which building use
  protected String[] partObjectIds;
  /**
   * Parallel to partObjectIds by slot 0 to 5. A slot counts as used when its id is non-null, and
   * slots fill from index 0.
   */
  protected long[] partFinishTimes;
  protected boolean[] partLauncheds;
  /**
   * Also bounds the usable production slots, and gives the index of the next part to build.
   */
  protected int capacity;
  protected String partObjectIdBase;
  protected int productDuration;
  protected int levelReq;
  /**
   * Production slot that instantFishAnimalCallback finishes. It is set outside this class.
   */
  protected int currentTimeBarIndex;
  protected int is_launched;



  /**
   * One production per part slot; null means the slot is empty.
   */
  protected PondProduction[] productions;
  protected String productId;



  // finishTime,sub_class,world_object_id

  public FishWorldSpecialMachine(FarmGame game, String normalFilename, String oldFilename, int x, int y){
    super(game, base[0], base[1], x,y, false);
    capacity = 0;
    this.sub_class = "pond_production_building";
    this.normalFilename = normalFilename;
    this.oldFilename = oldFilename;

    // IDLE is only the starting value. The real state is chosen once part data reaches
    // updateMachineWithData through insertPartObject.
    machineFSM = new DefaultStateMachine<FishWorldSpecialMachine, FWSpecialMachineState>(this, FWSpecialMachineState.IDLE);

    canMove = false;
    // Builds machineSpine before anything else uses it; setLevel and the SPINE_LAUNCHED case
    // depend on it.
    setupGraphic();
    boundingBox = new int[4];
    // Box of fixed size 483 by 421, starting 200 left of the first location point.
    setupBoundingBox_spine(locationPoints[0][0] - 200, locationPoints[1][1], 483, 421);
    final FishWorldSpecialMachine self = this;
    productions = new PondProduction[6];
    partObjectIds = new String[6];
    partFinishTimes = new long[6];
    partLauncheds = new boolean[6];

    addTouchHandler(new EventHandler(){
      @Override
      public boolean handleDrag(int x, int y){
        return handleMovementDrag(x, y);
      }

      @Override
      public boolean handleTouchDown(int x, int y){
        handleMovementTouchDown(x, y);
        changeColorUnderTouch(1);
        return true;
      }

      @Override
      public boolean handleTouchUp(int x, int y){
        changeColorUnderTouch(2);
        // Movement handling gets the release first; if it consumes it, no state action runs.
        if(handleMovementTouchUp(x, y)) return true;
        if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < levelReq){
          int [] pos = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0] - 300, locationPoints[0][1]);
          // The warning key depends on the concrete class: LobsterPool gets the lobster key and
          // any other subclass gets the duck key.
          if(self.getClass() == LobsterPool.class){
            game.getUiCreater().getTopLayer().showWarningMessage("unlock.lobsterPool", "", pos[0],pos[1]);
          }else{
            game.getUiCreater().getTopLayer().showWarningMessage("unlock.duckSalon", "", pos[0],pos[1]);
          }
          return true;
        }
        FWSpecialMachineState currentState = self.getMachineFSM().getCurrentState();
        if(currentState == FWSpecialMachineState.OLD){
          showConstructConDialog();
        }else if(currentState == FWSpecialMachineState.CONST_IDLE || currentState == FWSpecialMachineState.CONST_PUSH){
          // Restarts the push animation unless it is already playing, then shows the timer for the
          // next part. For example, capacity 2 and model id X give the key "X-03".
          if(currentState != FWSpecialMachineState.CONST_PUSH){
            machineFSM.changeState(FWSpecialMachineState.CONST_PUSH);
          }
          int capacity = FishWorldSpecialMachine.this.capacity;
          String usedFor = world_object_model_id + "-0" + Integer.toString(capacity+1);
          long duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(usedFor, null);
          int pos[] = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0],locationPoints[1][1]+96);
          game.getUiCreater().closeMenu();
          game.getUiCreater().getProductionTimerBar().openTimerBar(self,"fish-world-construction",
              game.getResourceBundleHandler().getString("worldObject."+get_world_object_model_id()+".name"),
              finishTime,duration,pos[0],pos[1],true,get_world_object_model_id());
        }else if(currentState == FWSpecialMachineState.CONST_READY){
          machineFSM.changeState(FWSpecialMachineState.CONST_LAUNCHING);
        }else if(currentState == FWSpecialMachineState.IDLE
            ||currentState == FWSpecialMachineState.WORKING){
          openToolMenu();
        }
        // The listener fires at most once and is cleared after it runs.
        if(touchListener != null){
          touchListener.callback();
          touchListener = null;
        }

        return true;
      }
    });
  }



  /**
   * Builds construction spine 3. Its launched callback with id 0 marks the first
   * built-but-unlaunched part as launched and queues a launch action. It then moves that part's
   * exp from the idle counter into an exp animation and recomputes the state.
   */
  private void createConstructSite(){
    constructionSpine = game.getFishWorldObjectSetupHelper().createConstructionSpine(3);
   constructionSpine.setAnimation(0);
   ConstructionSpine.LaunchedCallback launchedCallback = new ConstructionSpine.LaunchedCallback(){
     @Override
     public void callback(int id){
       if(id == 0){
         int constIndex = getCurrentConstIndex();
         // -1 means no part awaits launch; the state is still recomputed.
         if(constIndex != -1){
           partLauncheds[constIndex] = true;
           ActionHandler actionHandler = game.getActionHandler();
           actionHandler.insertLaunchAction(partObjectIds[constIndex], GameSetting.user_id, FishWorldSpecialMachine.this.world_object_model_id, FishWorldSpecialMachine.this.sub_class);
           int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(getPartObjectModelId(constIndex));
           if(exp>0){
             game.getTweenEffectTool().adjustIdleExp(-exp);
             game.getTweenEffectTool().addExpAnimation(locationPoints[1][0], locationPoints[1][1], exp);
           }
         }
         updateMachineWithData();

       }
     }

   };
   constructionSpine.setLaunchedCallback(launchedCallback);
  }

  /**
   * Animation indices 0 and 1 line up with ANI_IDLE and ANI_PUSH, and the animation does not loop.
   */
  private void createOldSpine(){
    SkeletonData data = game.getGraphicManager().getSkeletonData("assets/fishWorld/"+oldFilename);
    Skeleton skeleton = new Skeleton(data);
    Animation[] animations = new Animation[2];
    animations[0] = data.findAnimation("idle");
    animations[1] = data.findAnimation("push");
    oldMachineSpine = new WorldObjectSpine(skeleton, animations, game.getSkeletonRenderer(), 0,0);
    oldMachineSpine.setAnimationLoop(false);
  }

  /**
   * Returns the first slot that has an id but isn't launched, or -1 when there are no parts or all
   * of them are launched.
   */
  private int getCurrentConstIndex(){
    for(int i = 0; i < MAX_ANIMAL_NUM; i++){
      if(partObjectIds[i] != null && !partLauncheds[i]){
        return i;
      }
    }
    return -1;
  }

  private boolean isAnimationFinished(){
    return !(time < currentSpine.getCurrentAnimationDuration());
  }

  private boolean isConstructFinish(){
    // True only once finishTime is strictly in the past.
    return finishTime < FarmGame.currentTimeMillis();
  }

  private void setTime(float time){
    this.time = time;
  }

  // capacity counts the leading parts that are finished and launched
  private void updateMachineWithData(){
    long currentTime = FarmGame.currentTimeMillis();
    boolean isLaunched = false;
    capacity = 0;
    // Example: parts 0 and 1 are finished and launched, and part 2 still builds. Then capacity is
    // 2, finishTime is part 2's time and the state is CONST_IDLE. If part 2 were done and
    // launched, the loop would stop at the null slot 3 with capacity 3 and finishTime unchanged.
    for(int i = 0;i < MAX_ANIMAL_NUM; i++){
      if(partObjectIds[i] == null){
        break;
      }
      isLaunched = partLauncheds[i];
      if(partFinishTimes[i] > currentTime || !isLaunched){
        finishTime = partFinishTimes[i];
        break;
      }else{
        capacity = i+1;
      }
    }
    // With no parts at all, isLaunched stays false, so the result is CONST_IDLE.
    if(finishTime <= currentTime && isLaunched){
      if(hasProduction()){
        machineFSM.changeState(FWSpecialMachineState.WORKING);
      }else{
        machineFSM.changeState(FWSpecialMachineState.IDLE);
      }
    }else{
      machineFSM.changeState(FWSpecialMachineState.CONST_IDLE);
    }
    // setLevel does nothing while capacity is 0, so the machine spine keeps the lv1 skin set in
    // setupGraphic.
    setLevel(capacity);
  }

  /**
   * Does nothing once all six parts exist. Otherwise it charges the next part's price and shows a
   * coin effect. It then records the new part's id and finish time, queues a construct action and
   * recomputes, and the unfinished part moves the state to CONST_IDLE.
   */
  protected void addPartObject(){
    if(capacity >= 6) return;
    String usedFor = world_object_model_id + "-0" + Integer.toString(capacity+1);
    int price = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(usedFor,1);
    game.getGameSystemDataHolder().getPlayerInformationHolder().adjustMoney(-price);
    TweenEffectTool tweenEffectTool = game.getTweenEffectTool();
    tweenEffectTool.addUseProduct("coin",locationPoints[0][0], locationPoints[0][1], price, 0);
    long duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(usedFor, null);
    // The id ends in the 1-based slot number; capacity 1 gives suffix "2".
    partObjectIds[capacity] = GameSetting.user_id + partObjectIdBase + Integer.toString(capacity + 1);
    partFinishTimes[capacity] = System.currentTimeMillis() + duration;
    game.getActionHandler().insertConstructPondObjectAction(partObjectIds[capacity], usedFor, sub_class);
    updateMachineWithData();
  }





  @Override
  public TouchAble detectTouch(int inputX, int inputY, int pointer, int button){
    return isInsideBoundingBox(inputX, inputY)?this:null;
  }

  /**
   * Advances the current spine before drawing it, so currentSpine must already be set by a state's
   * enter.
   */
  @Override
  public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float deltaTime){
      currentSpine.update(deltaTime);
      currentSpine.draw(spriteBatch, deltaTime);
  }

  public int getCapacity(){
    return capacity;
  }


  /**
   * Handler for the construction confirm button. A release inside the button buys the next part
   * when the player has enough coins and closes the gray layer; otherwise it opens the money menu.
   * The button is reset to touch-out in every case.
   */
  protected EventHandler getConstUpgradeEventHandler(final LabelButton confirmButton, final int reqCoin){
    final FishWorldSpecialMachine self = this;
    return new EventHandler(){

      @Override
      public boolean handleDrag(int x, int y){
        confirmButton.defaultHandleDrag(x, y);
        return true;
      }

      @Override
      public boolean handleTouchDown(int x, int y){
        confirmButton.defaultHandleTouchDown(x, y);
        return true;
      }

      @Override
      public boolean handleTouchUp(int x, int y){
        if(confirmButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){
          if(game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughMoney(reqCoin)){
            self.addPartObject();
            game.getUiCreater().getGrayLayer().close();
          }else{
            game.getUiCreater().getMoneyMenu().open();
          }
        }
        confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
        return true;
      }
    };
  }

  /**
   * Counts filled slots across all six, not only those below capacity.
   */
  public int getCurrentAnimalNum(){
    int count = 0;
    for(int i = 0; i < MAX_ANIMAL_NUM;i++){
      if(productions[i] != null) count++;
    }
    return count;
  }

  /**
   * Only slots below capacity can receive a production; -1 means all of them are full.
   */
  protected int getEmptyProductionIndex(){
    for(int i = 0; i < capacity;i++){
      if(productions[i] == null) return i;
    }
    return -1;
  }

  public DefaultStateMachine<FishWorldSpecialMachine, FWSpecialMachineState> getMachineFSM(){
    return machineFSM;
  }


  /**
   * Small preview built from the machine file, with the skin matching the current capacity, scaled
   * to 0.4 and holding one named animation.
   */
  protected UISpineGraphic getMachineUIGraphic(String animationName){
    int capacity = this.capacity;
    SkeletonData data = game.getGraphicManager().getSkeletonData("assets/fishWorld/"+normalFilename);
    Skeleton skeleton = new Skeleton(data);
    skeleton.setSkin("lv"+Integer.toString(capacity));
    skeleton.getRootBone().setScale(0.4f);
    Animation[] animations = new Animation[1];
    animations[0] = data.findAnimation(animationName);
    UISpineGraphic uiGraphic = new UISpineGraphic(skeleton,animations, game.getSkeletonRenderer());
    uiGraphic.setIsPreMultuplyAlpha(true);
    return uiGraphic;
  }

  public String getPartObjectId(int partIndex){
    return partObjectIds[partIndex];
  }

  /**
   * The slot index is turned 1-based, so index 0 gives the "-01" suffix.
   */
  public String getPartObjectModelId(int partIndex){
    return world_object_model_id + "-0" + Integer.toString(partIndex+1);
  }

  public int getProductionNum(){
    return getCurrentAnimalNum();
  }

  @Override
  public int[] getToolPivotPoint(){
    return toolPivotPoint;
  }

  public float getWorldX(){
    return currentSpine.getSkeleton().getX();
  }

  public float getWorldY(){
    return currentSpine.getSkeleton().getY();
  }

  /**
   * Clamped to slot 5. With capacity 2 it returns the id of slot 2, the part after the finished
   * ones; with capacity 6 it returns slot 5's id.
   */
  @Override
  public String get_world_object_id(){
    int main_object_index = Math.min(capacity, MAX_ANIMAL_NUM - 1);
    return partObjectIds[main_object_index];
  }

  /**
   * Queues the harvest, adds one product item and clears the slot. Recomputing may then switch
   * WORKING to IDLE when no productions remain.
   */
  public void harvest(int index){
    game.getActionHandler().insertFishPondHarvestAction(productions[index].pond_production_id, partObjectIds[index]);
    game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(productId,1, true);
    productions[index] = null;
    updateMachineWithData();
  }

  /**
   * True if any filled slot's finish_time has already passed.
   */
  protected boolean hasFinishedProduction(){
    for(int i = 0;i < MAX_ANIMAL_NUM;i++){
      if(productions[i] != null){
        if(productions[i].finish_time < FarmGame.currentTimeMillis()) return true;
      }
    }
    return false;
  }

  protected boolean hasProduction(){
    for(int i = 0; i < MAX_ANIMAL_NUM; i++){
      if(productions[i] != null) return true;
    }
    return false;
  }

  /**
   * Stores one part's data for a slot and recomputes right away, so loading several parts runs the
   * derivation once per part.
   */
  public void insertPartObject(String part_object_id, long finish_time,boolean isLaunched, int part_index){
    partObjectIds[part_index] = part_object_id;
    partFinishTimes[part_index] = finish_time;
    partLauncheds[part_index] = isLaunched;
    updateMachineWithData();
  }

  /**
   * Setting finishTime and the building part's time to now lets CONST_IDLE's next poll move on to
   * CONST_READY. The effect is centred between the first and third location points and labelled
   * with the negative dmdNumber.
   */
  public void instantFinishConstructCallback(int dmdNumber){
    finishTime = FarmGame.currentTimeMillis();
    partFinishTimes[capacity] = finishTime;
    int x = locationPoints[0][0]+(int)((locationPoints[2][0]-locationPoints[0][0])*0.5f);
    int y = locationPoints[0][1];
    int []uiPos = game.getGameSystemDataHolder().convertWorldToUi(x, y);
    game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("special-12"), 1, uiPos[0], uiPos[1], 0, -150, 1.5f, "special-12", "-" + dmdNumber, 0);
  }

  /**
   * Finishes the production in slot currentTimeBarIndex. It sets finish_time to now, queues an
   * action under a new id made from the user id and the clock, and reopens the tool menu.
   */
  public void instantFishAnimalCallback(int price){
    TweenEffectTool tool = game.getTweenEffectTool();
    tool.addUseProduct("premium-coin", locationPoints[0][0], locationPoints[0][1], price, 0);
    productions[currentTimeBarIndex].finish_time = FarmGame.currentTimeMillis();
    game.getActionHandler().insertInstantFinishAction(GameSetting.user_id+System.currentTimeMillis(),productions[currentTimeBarIndex].pond_production_id, partObjectIds[currentTimeBarIndex]);
    openToolMenu();
  }

  public boolean isLaunched(){
    return situation == SPINE_LAUNCHED;
  }

  @Override
  public void setColor(float r, float g, float b, float a){
    currentSpine.setColor(r, g, b, a);
  }

  /**
   * The old and construction spines are built on first use, while the launched spine comes from
   * setupGraphic. An unknown value leaves currentSpine as it was but still records the situation.
   */
  protected void setCurrentSpine(int situation){
    switch(situation){
      case SPINE_OLD:
        if(oldMachineSpine == null){
          createOldSpine();
        }
        currentSpine = oldMachineSpine;
        break;
      case SPINE_CONST:
        if(constructionSpine == null){
          createConstructSite();
        }
        constructionSpine.resset();
        currentSpine = constructionSpine;
        break;
      case SPINE_LAUNCHED:
        currentSpine = machineSpine;
        break;
    }
    this.situation = situation;
    setGraphicPosition();
  }

  protected void setGeneralAnimation(int aniCode,boolean loop){
    currentSpine.setAnimation(aniCode);
    currentSpine.setAnimationLoop(loop);
  }

  @Override
  protected void setGraphicPosition(){
    // Skips when no spine is chosen yet, since Building may call this before any state's enter.
    if(currentSpine!= null) {
      currentSpine.setPosition(locationPoints[0][0], locationPoints[0][1]);
    }
  }

  /**
   * The skin name is "lv" plus the level, for example "lv3" for three finished parts.
   */
  protected void setLevel(int level){
    if(capacity == 0) return;
    capacity = level;
    machineSpine.getSkeleton().setSkin("lv"+Integer.toString(level));
  }

  @Override
  public void set_is_launched(int is_launched)
  {
    this.is_launched = is_launched;
  }

  /**
   * Builds the launched machine spine. Index 2, used as ANI_WORK, reuses the push animation, and
   * index 3 holds "working".
   */
  @Override
  protected void setupGraphic(){
    SkeletonData data = game.getGraphicManager().getSkeletonData("assets/fishWorld/"+normalFilename);
    skeleton = new Skeleton(data);
    skeleton.setSkin("lv1");
    animations = new Animation[4];
    animations[0] = data.findAnimation("idle");
    animations[1] = data.findAnimation("push");
    animations[2] = animations[1];
    animations[3] = data.findAnimation("working");
    machineSpine = new WorldObjectSpine(skeleton, animations, game.getSkeletonRenderer(), 0,0);
    machineSpine.setIsPreMultuplyAlpha(true);
  }

  /**
   * Does nothing when no slot below capacity is free. finish_time is now plus productDuration
   * times 1000, so a productDuration of 60 finishes 60000 later on the same clock. Storing the
   * production is left to digestProduction.
   */
  public void tryToProduce(String pond_production_id){
    int emptyProductionIndex = getEmptyProductionIndex();
    if(emptyProductionIndex == -1) return;
    PondProduction production = new PondProduction();
    production.pond_production_id = pond_production_id;
    production.item_id = productId;
    production.duration = productDuration;
    production.finish_time = FarmGame.currentTimeMillis() + production.duration * 1000;
    production.pond_object_id = partObjectIds[emptyProductionIndex];
    digestProduction(production, emptyProductionIndex);
  }

  @Override
  public void update(float deltaTime){
    // The state machine runs before this frame's delta is added, so a state's update sees the time
    // from the previous frames.
    machineFSM.update();
    time += deltaTime;
  }

  /**
   * Subclasses store the production at the given slot and react to it.
   */
  public abstract void digestProduction(PondProduction production, int productionIndex);

  /**
   * Subclasses pick the launched spine's animation for a move type; PUSH passes 1, IDLE 0 and
   * WORKING ANI_WORK.
   */
  protected abstract void setLaunchedAnimation(int moveType, boolean loop);

  /**
   * Hooks that subclasses override; here they do nothing.
   */
  protected void openToolMenu(){}

  protected void showConstructConDialog(){}

  public void showUpgradeDialog(){}
}
