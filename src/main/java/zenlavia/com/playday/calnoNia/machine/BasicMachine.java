/*
 * Base class for placeable machines. It draws a Spine skeleton with optional smoke and worker, and
 * runs the guild help-request flow. Marking construction or production help fills helpRequestData,
 * starts a cooldown, registers the request as the player's active one and posts an MQTT action.
 * helpCallback later takes boost time off the completion times and queues helper photos, which
 * removeHelpPhoto collects when the player touches the machine. Each draw call advances the shared
 * clocks, rechecks the help label every 2 time units, and runs expiry cleanup once per request.
 * The nested HelpRequestGraphicPart creates its board, label, photo skeletons and particle effect
 * only when first needed, and drives them all from one time counter.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.ConstructionSite;
import zenlavia.com.playday.calnoNia.building.dataHolder.HelpRequestData;
import zenlavia.com.playday.mqtt.GuildData;
import zenlavia.com.playday.mqtt.MQTTCommand;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.GuildConstructionMarkHelpAction;
import zenlavia.com.playday.tutorial.GuildProductionMarkHelpAction;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.DragableItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

abstract public class BasicMachine extends Machine {
    /**
     * Time left on the photo animation started by removeHelpPhoto. While it is positive, draw
     * keeps drawing photos even after helperUserIds is empty, counting it down by parentAlpha each
     * frame.
     */
    private float photoAnimationTime = 0 ;
    /**
     * Tutorial actions. The next markConstructionHelpRequest or markProductionHelpRequest calls
     * the matching one once and then sets it to null.
     */
    private GuildConstructionMarkHelpAction guildConstructionMarkHelpAction = null ;
    private GuildProductionMarkHelpAction guildProductionMarkHelpAction = null ;
    /**
     * Latch that makes the expiry cleanup in draw run once per request; each mark or
     * setHelpRequestData call resets it to false.
     */
    private boolean helpRequestTriggerEnd = false ;
    /**
     * Cached result of canMarkProductionHelp. draw refreshes it only every 2 units of accumulated
     * time, not every frame.
     */
    private boolean canDrawHelpLabel = false ;
    
    /**
     * draw, changeLocation and setAnimationState check this flag before touching machineWorker,
     * while setFlip checks machineWorker for null instead.
     */
    protected boolean isEnableWorker = false ;
    protected MachineWorker machineWorker ;
    
    // 유저가 들고 있는 help request
    protected HelpRequestData helpRequestData ;
    /**
     * Board, label and helper-photo overlays drawn above this machine, positioned from the
     * skeleton's coordinates.
     */
    protected HelpRequestGraphicPart helpRequestGraphicPart ;

    /**
     * helperUserIds holds helpers whose photos are waiting to be collected, newest first, at most
     * 9 (tryAddHelpPhoto). helperUerIdHasHandled keeps at most 2 ids already collected by
     * removeHelpPhoto, so the no-argument tryAddHelpPhoto skips them; each new request clears it.
     */
    private LinkedList<String> helperUserIds, helperUerIdHasHandled ;
    /**
     * Set through setConstructionSiteRef and cleared in set_is_launched. When present, help events
     * also update the site's board and photos.
     */
    private ConstructionSite constructionSiteRef ;
    
    /**
     * Timestamp compared with FarmGame.currentTimeMillis(); while it lies in the future,
     * production help cannot be marked. 0 means no cooldown.
     */
    protected long help_cooldown_completed;
    
    /**
     * Accumulates parentAlpha so that draw rechecks the help label only when it reaches 2.
     */
    private float checkHelpTime ;

    public BasicMachine(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, boolean isGraphicSpine, boolean hasSmoke, int smokeXPos, int smokeYPos) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, isGraphicSpine, hasSmoke, smokeXPos, smokeYPos);
        helpRequestData = new HelpRequestData();
        helpRequestGraphicPart = new HelpRequestGraphicPart(game, game.getSkeletonRenderer());
        helperUserIds = new LinkedList<>();
        helperUerIdHasHandled = new LinkedList<>();
        constructionSiteRef = null;
        help_cooldown_completed = 0;
        checkHelpTime = 0;

        // A worker is added only when the NPC setting is on and the world being shown is the
        // player's own. addWorker is empty here, so subclasses supply the worker.
        if (GameSetting.isMachineNPCOn) {
            if (game.getMessageHandler().isOwnWorld()) {
                addWorker();
            }
        }
    }
    
    /**
     * True only when the player is in a guild, this machine's request has no id yet (empty
     * string), and the player holds no active construction help. After a construction request gets
     * an id, this machine cannot mark again.
     */
    public boolean canMarkConstructionHelp() {
        if (!game.getGameManager().getMqttManager().hasJoinedGuild()){
            return false;
        }
        if (!this.helpRequestData.help_request_id.equals("")) {
            return false;
        }
        if (game.getGameSystemDataHolder().getPlayerInformationHolder().getHelpRequestDataHolder().hasActiveContructionHelp()) {
            return false;
        }

        return true;
    }
    
    /**
     * Checks run in order: guild membership, a non-empty production queue, the cooldown, then no
     * active production help. For example, a cooldown ending 5000 ms from now returns false even
     * with items queued.
     */
    public boolean canMarkProductionHelp() {
        if (!game.getGameManager().getMqttManager().hasJoinedGuild()){
            return false;
        }
        // 沒有production runing
        if (creationItemList.size() <= 0) {
            return false;
        }

        // 檢查冷卻時間
        if (help_cooldown_completed > FarmGame.currentTimeMillis()) {
            return false;
        }
        if (game.getGameSystemDataHolder().getPlayerInformationHolder().getHelpRequestDataHolder().hasActiveProductionHelp()) {
            return false;
        }

        return true;
    }

    @Override
    public void changeLocation(int baseX, int baseY, int deltaX, int deltaY) {
        // The overlays and the worker read skeleton coordinates after the super call, so they
        // follow the position set there.
        super.changeLocation(baseX, baseY, deltaX, deltaY);
        helpRequestGraphicPart.changeLocation(skeleton.getX(), skeleton.getY());
        if (isEnableWorker) {
            machineWorker.updatePosition(skeleton.getX(), skeleton.getY());
        }
    }

    /**
     * Hit test in three stages: a cheap bounding-box rejection, then the exact skeleton polygons,
     * then a fallback that accepts the touch when the world grid cell at targetX, targetY holds
     * this object. The fallback lets taps on the footprint count even outside the artwork.
     */
    @Override
    public TouchAble detectTouch(int x, int y, int targetX, int targetY){
        if (!isInsideBoundingBox(x, y)) {
            return null;
        }
        // skeletonBounds is a static shared by all world objects, so it must be recomputed for
        // this skeleton before each containment test.
        WorldObject.skeletonBounds.update(skeleton, true);
        if (WorldObject.skeletonBounds.aabbContainsPoint(x, y)) {
            if (WorldObject.skeletonBounds.containsPoint(x, y) != null) {
                return this;
            }
        } 
        if (game.getWorldCreater().getWorld().getWorldBase()[targetX][targetY].getWorldObject() == this) {
            return this;
        }
        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        
        // lastTime and time give the interval passed to apply, so Spine sees the span covered by
        // this frame.
        lastTime = time;
        time += parentAlpha;

        checkHelpTime += parentAlpha;

        // Smoke is drawn in state 1. With an empty production queue, the machine drops back to
        // state 0 and an idle loop, and setAnimationState also idles the worker.
        if (state == 1 && creationItemList.size() == 0) {
            state = 0;
            setAnimationState(0, true);
        }
        
        if (isNeedToResetAnimation) {
            checkResetAnimation();
        }
        // Applies the current animation over the frame interval before the world transform is
        // rebuilt; without that order the renderer would draw the previous pose.
        animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
        skeleton.updateWorldTransform();
        skeleton.update(parentAlpha);

        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);

        drawOperateAnimation((PolygonSpriteBatch) batch, parentAlpha);

        if (isEnableWorker) {
            machineWorker.render((PolygonSpriteBatch) batch, parentAlpha);
        }

        // Machines that cannot be touched skip all help overlays and label checks.
        if (!canTouch) {
            return;
        }

        // Advances the graphic part's clock once per frame, before any board, label or photo is
        // drawn with it.
        helpRequestGraphicPart.update(parentAlpha);
        
        if (helpRequestGraphicPart.hasHelpBoard()) {
            // 活動延著
            if (helpRequestData.completed > FarmGame.currentTimeMillis()) {
                helpRequestGraphicPart.drawHelpBoard(batch, parentAlpha);
            } 
            // 活動結束了
            else {
                // Runs the MQTT removal and the chat-slot removal only once per expired request,
                // instead of on every later frame.
                if (!helpRequestTriggerEnd) {
                    helpRequestTriggerEnd = true;
                    game.getGameManager().getMqttManager().removeMarkHelpRequest(helpRequestData.help_request_id);
                    game.getUiCreater().getGuildChatMenu().removeHelpSlot(helpRequestData.help_request_id);

                }
            }
        }

        // Rechecks about every 2 time units. For example, with parentAlpha near 0.016 per frame
        // this runs roughly once every 125 frames.
        if (checkHelpTime >= 2) {
            checkHelpTime = 0;
            canDrawHelpLabel = canMarkProductionHelp();
            if (canDrawHelpLabel) {
                // The label skeleton is created on the first positive check and is kept
                // afterwards; canDrawHelpLabel alone decides whether it is drawn.
                helpRequestGraphicPart.tryCreateHelpLabel(skeleton.getX(), skeleton.getY());
            }
        }
        if (canDrawHelpLabel) {
            helpRequestGraphicPart.drawHelpLabel(batch, parentAlpha);
        }
        // Photos stay visible while helpers are pending or while the collect animation started by
        // removeHelpPhoto is still running.
        if (helperUserIds.size() > 0 || photoAnimationTime > 0) {
            photoAnimationTime -= parentAlpha;
            helpRequestGraphicPart.drawHelperPhoto(batch, parentAlpha);
        }
    }

    @Override
    protected void drawOperateAnimation(Batch batch, float parentAlpha) {
        if (state == 1) {
            if (hasSmoke) {
                smoke.draw(batch, parentAlpha);
            }
        }
    }

    /**
     * Only playerTool[0] is examined. If it is the help-request tool, it is locked with a reason
     * in priority order (no guild, cooldown, active production help, empty queue); otherwise it is
     * unlocked and the info text is cleared. The same array is returned.
     */
    protected UiObject[] filterTool(UiObject[] playerTool) {
        DragableItem markHelp = ((DragableItem) playerTool[0]);
        if (markHelp.getGraphicNo() == GameSetting.HELP_REQUEST_TOOL) {

            if (!game.getGameManager().getMqttManager().hasJoinedGuild()) {
                markHelp.setIsLock(true);
                game.getUiCreater().getTopLayer().forceSetDrawInfo(game.getResourceBundleHandler().getString("normalPhase.joinguild"));
            } 
            else if (help_cooldown_completed > FarmGame.currentTimeMillis()) {
                markHelp.setIsLock(true);
                // Remaining cooldown is formatted without seconds and appended to the localized
                // heading.
                String leftTime = UIUtil.getTimeStampLeftNoSecond(game, help_cooldown_completed);
                game.getUiCreater().getTopLayer().forceSetDrawInfo(game.getResourceBundleHandler().getString("normalPhase.helpcooldown.head") + " "+ leftTime);
            }
            else if (game.getGameSystemDataHolder().getPlayerInformationHolder().getHelpRequestDataHolder().hasActiveProductionHelp()) {
                markHelp.setIsLock(true);
                game.getUiCreater().getTopLayer().forceSetDrawInfo(game.getResourceBundleHandler().getString("normalPhase.helpisusing.head"));
            } 
            else if (creationItemList.size() <= 0) {
                markHelp.setIsLock(true);
                game.getUiCreater().getTopLayer().forceSetDrawInfo(game.getResourceBundleHandler().getString("normalPhase.noproductions.head"));
            }
            else {
                markHelp.setIsLock(false);
                game.getUiCreater().getTopLayer().forceSetDrawInfo("");
            }
        } 
        return playerTool;
    }
    public HelpRequestData getHelpRequestData() {
        return helpRequestData;
    }
    public LinkedList<String> getHelperUserIdHasHandled() {
        return helperUerIdHasHandled;
    }
    public LinkedList<String> getHelperUserIds() {
        return helperUserIds;
    }
    /**
     * Records the helper, then takes boost time off the request, capped at the time remaining. For
     * example, 30000 ms remaining and a boostTime of 50000 give ttt = 30000, so completed becomes
     * now. When issuc is true, completed is forced to the current time after the boost. Requests
     * that are already complete only record the helper.
     */
    public void helpCallback(String userId,  long boostTime, boolean issuc) {

        helpRequestData.helper_user_ids.push(userId);

        // help construction
        if (helpRequestData.type.equals(MQTTCommand.MHCommandPayload.CONSTRUCTION)) {
            if (helpRequestData.completed > FarmGame.currentTimeMillis()) {

                // 時間差異
                long ttt = Math.min(helpRequestData.completed - FarmGame.currentTimeMillis(), boostTime);
                // 移除時間
                helpRequestData.completed = helpRequestData.completed - ttt;
                // The construction path also moves this machine's finishTime and the site's finish
                // time by the same amount, so all three stay in step.
                finishTime = finishTime - ttt;
                constructionSiteRef.setFinishTime(finishTime);
                tryAddHelpPhoto(userId);
                if (issuc) {
                    helpRequestData.completed = FarmGame.currentTimeMillis();
                    
                }
            }
        } 
        // help production
        else if (helpRequestData.type.equals(MQTTCommand.MHCommandPayload.PRODUCTION)) {
            if (helpRequestData.completed > FarmGame.currentTimeMillis()) {
                long ttt = Math.min(helpRequestData.completed - FarmGame.currentTimeMillis(), boostTime);
                // Every queued item moves earlier by the same ttt, so the gaps between finish
                // times are kept.
                for(NonDragableItem ndi : creationItemList) {
                    ndi.setFinishTime(ndi.getFinishTime() - ttt);
                }

                helpRequestData.completed = helpRequestData.completed - ttt;
                // Reopens the production panel only if it is already visible, so it shows the new
                // finish times.
                if (game.getUiCreater().getProductCreationPanel().isVisible()) {
                    game.getUiCreater().getProductCreationPanel().openProductionPanel(this);
                }
                tryAddHelpPhoto(userId);

                if (issuc) {
                    helpRequestData.completed = FarmGame.currentTimeMillis();
                }
            }
        }
    }
    /**
     * Finishes the first queued item now and moves every later item earlier by the first item's
     * remaining wait. For example, with now = 1000 and finish times 4000 and 7000, firstWiatTime =
     * 3000, so they become 1000 and 4000. The request's completed time moves by the same amount.
     */
    @Override
    public void instantFinishCallback(int timeSaved) {
        if (creationItemList.size() > 0) {
            long firstWiatTime = creationItemList.getFirst().getFinishTime() - FarmGame.currentTimeMillis();
            int i = 0;
            for (NonDragableItem ndi : creationItemList) {
                if (i == 0) {
                    ndi.setFinishTime(FarmGame.currentTimeMillis());
                } else {
                    ndi.setFinishTime(ndi.getFinishTime() - firstWiatTime);
                }
                i += 1;
            }
            helpRequestData.completed -= firstWiatTime;

            int[][] locationPoint = locationPoints;
            // Anchor at the top middle of the footprint: x halfway between corner 0 and corner 2,
            // y of corner 0. For example, 100 and 300 give x = 200.
            int x = locationPoint[0][0] + (int) ((locationPoint[2][0] - locationPoint[0][0]) * 0.5f);
            int y = locationPoint[0][1];
            int[] locateVector = game.getGameSystemDataHolder().convertWorldToUi(x, y);
            // Floats the special-12 graphic with the label "-timeSaved" upward by 150 for 1.5
            // seconds from the anchor converted to UI coordinates.
            game.getTweenEffectTool().addGraphicAnimationReferWorld(
            game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("special-12"), 1, locateVector[0], locateVector[1],  0, -150, 1.5f, "special-12", "-" + timeSaved,  0);
            
            // 更新 production panel
            operate(0);
            touchProduct();
        }
    }

    public void markConstructionHelpRequest() {
        
        // 第一次才申請新的
        if (this.helpRequestData.help_request_id.equals("")) {
            // Reuses an existing request id; otherwise builds a new one from the user id plus a
            // short unique id.
            this.helpRequestData.help_request_id = GameSetting.user_id + GeneralTool.getShortUniqueId();
        }
        
        helpRequestData.guild_id = game.getGameManager().getMqttManager().getGuildData().guild_id;
        helpRequestData.production_ids.clear();
        // A construction request completes at the machine's own finishTime and carries no
        // production ids.
        helpRequestData.completed = finishTime;
        helpRequestData.world_object_id = get_world_object_id();
        helpRequestData.helper_user_ids.clear();
        helpRequestData.world_object_model_id = get_world_object_model_id();
        helpRequestData.user_id = GameSetting.user_id;
        helpRequestData.type = MQTTCommand.MHCommandPayload.CONSTRUCTION;
        helpRequestData.created = FarmGame.currentTimeMillis();

        int helpcd = game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData().params.help_cooldown;
        // help_cooldown is multiplied by 1000, so it is read as seconds and stored in
        // milliseconds. For example, 3600 gives a cooldown ending 3,600,000 ms from now.
        help_cooldown_completed = FarmGame.currentTimeMillis() + helpcd * 1000;

        // All fields are filled before the request is registered as active and published, so both
        // see the final values.
        game.getGameSystemDataHolder().getPlayerInformationHolder().getHelpRequestDataHolder().trySetActiveHelpRequestData(helpRequestData);

        // 發布通告
        game.getActionHandler().insertMQTTMarkHelpAction(helpRequestData.type, helpRequestData.help_request_id, world_object_id, world_object_model_id, helpRequestData.production_ids);

        // create help board
        if (constructionSiteRef != null) {
            constructionSiteRef.tryCreateHelpBoard();
        }
        if (guildConstructionMarkHelpAction != null) {
            guildConstructionMarkHelpAction.callback();
            guildConstructionMarkHelpAction = null;
        }

        // A fresh request resets the expiry latch and forgets earlier collected helpers, so their
        // photos can show again.
        helpRequestTriggerEnd = false;
        helperUerIdHasHandled.clear();
    }
    
    /**
     * Precondition: creationItemList must not be empty, because getLast on an empty LinkedList
     * throws NoSuchElementException. canMarkProductionHelp and filterTool both check for a
     * non-empty list.
     */
    public void markProductionHelpRequest() {
        // 第一次才申請新的
        if (this.helpRequestData.help_request_id.equals("")) {
            this.helpRequestData.help_request_id = GameSetting.user_id + GeneralTool.getShortUniqueId();
        }

        helpRequestData.guild_id = game.getGameManager().getMqttManager().getGuildData().guild_id;
        helpRequestData.production_ids.clear();
        for(NonDragableItem ndi : creationItemList) {
            helpRequestData.production_ids.add(ndi.get_production_id());
        }
        // The request completes when the last queued item finishes, which covers the whole queue.
        helpRequestData.completed = creationItemList.getLast().getFinishTime();
        helpRequestData.world_object_id = get_world_object_id();
        helpRequestData.helper_user_ids.clear();
        helpRequestData.world_object_model_id = get_world_object_model_id();
        helpRequestData.user_id = GameSetting.user_id;
        helpRequestData.type = MQTTCommand.MHCommandPayload.PRODUCTION;
        helpRequestData.created = FarmGame.currentTimeMillis();

        int helpcd = game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData().params.help_cooldown;
        help_cooldown_completed = FarmGame.currentTimeMillis() + helpcd * 1000;

        game.getGameSystemDataHolder().getPlayerInformationHolder().getHelpRequestDataHolder().trySetActiveHelpRequestData(helpRequestData);

        // 發布通告
        game.getActionHandler().insertMQTTMarkHelpAction(helpRequestData.type, helpRequestData.help_request_id, world_object_id,world_object_model_id, helpRequestData.production_ids);

        // create help board
        helpRequestGraphicPart.tryCreateHelpBoard(skeleton.getX(), skeleton.getY());
        
        if (guildProductionMarkHelpAction != null) {
            guildProductionMarkHelpAction.callback();
            guildProductionMarkHelpAction = null;
        }
        
        helpRequestTriggerEnd = false;
        helperUerIdHasHandled.clear();

    }
    
    @Override
    protected void openProductionPanel() {
        game.getUiCreater().getProductCreationPanel().openProductionPanel(this);
    }
    
    /**
     * Collects pending helper photos. For example, a total_boost_time of 600, a helper_limit of 4
     * and 3 pending helpers give 600 / 4 * 3 = 450 (integer division first), shown as "-450"
     * seconds on a stopwatch.
     */
    public void removeHelpPhoto() {
        int removeLength = helperUserIds.size() ;

        // remove photo
        if (removeLength > 0) {
            // add time;
            GuildData guild = game.getGameManager().getMqttManager().getGuildData();
            int addTime =  guild.total_boost_time / guild.helper_limit * removeLength;
            
            // add to 最近兩位名單
            for(String id : helperUserIds) {
                // The size check counts ids already present, so the handled list never grows past
                // 2, no matter how many are collected.
                if (helperUerIdHasHandled.size() < 2) {
                    helperUerIdHasHandled.add(id);
                }
            }
            // new batch
            helperUserIds.clear();
            
            // Advances to the next photo animation and keeps drawing until its duration runs out,
            // through photoAnimationTime in draw.
            int i = helpRequestGraphicPart.getPhotoAnimationIndex() + 1;
            helpRequestGraphicPart.setPhotoAnimation(i);
            photoAnimationTime = helpRequestGraphicPart.getPhotoAnimationDuration(i) ;
            
            // play stopwatch cool;
            game.getUiCreater().getTopLayer().showStopWatch("-" + addTime + " " + game.getResourceBundleHandler().getString("normalPhase.second"), 
                (int)(skeleton.getX() + helpRequestGraphicPart.getStopwatchOffset()[0]), 
                (int)(skeleton.getY() + helpRequestGraphicPart.getStopwatchOffset()[1])
            );
            // Restarts the shared clock so the new animation plays from its start.
            helpRequestGraphicPart.resetTime();

            if (constructionSiteRef != null) {
                constructionSiteRef.removeHelperPhoto();
            }
        }
    }

    @Override
    protected void setAnimationState(int state, boolean orgLoop) {
        super.setAnimationState(state, orgLoop);
        // State 0 sets the worker to idle and state 3 starts its work; other states leave the
        // worker unchanged.
        if (state == 0) {
            if (isEnableWorker) {
                machineWorker.idle();
            }
        } else if (state == 3) {
            if (isEnableWorker) {
                machineWorker.startWork();
            }
        }
    }

    public void setConstructionSiteRef(ConstructionSite constructionSiteRef) {
        this.constructionSiteRef = constructionSiteRef;
    }

    @Override
    public void setFlip(boolean isFlip, boolean isResetSpace) {
        // Returns early when the flip state is unchanged, so the smoke and sub-objects are not
        // flipped a second time.
        if (isFliped == isFlip)  {
            return;
        }
        super.setFlip(isFlip, isResetSpace);
        skeleton.setFlipX(isFlip);

        // Smoke is flipped only when the machine allows it, using the base size and corner 0 as
        // reference.
        if (hasSmoke && canFlip) {
            smoke.setFlip(isFlip, baseSize[0], baseSize[1], 
            locationPoints[0][0], locationPoints[0][1]);
        }
        updateSubObjectLocation();
        if (machineWorker != null) {
            machineWorker.setMachineFlip(isFlip);
        }
    }
    public void setGuildConstructionMarkHelpAction(GuildConstructionMarkHelpAction guildConstructionMarkHelpAction) {
        this.guildConstructionMarkHelpAction = guildConstructionMarkHelpAction;
    }
    public void setGuildProductionMarkHelpAction(GuildProductionMarkHelpAction guildProductionMarkHelpAction) {
        this.guildProductionMarkHelpAction = guildProductionMarkHelpAction;
    }
   
    /**
     * Replaces the request and cooldown wholesale. The board is recreated only while the request
     * still has time left, but the request is registered as active either way.
     */
    public void setHelpRequestData(HelpRequestData helpRequestData, long help_cooldown_completed) {
        this.helpRequestData = helpRequestData;
        this.help_cooldown_completed = help_cooldown_completed;

        // 時間沒到
        if (helpRequestData.type.equals(MQTTCommand.MHCommandPayload.PRODUCTION) && helpRequestData.completed > FarmGame.currentTimeMillis()) {
            helpRequestGraphicPart.tryCreateHelpBoard(skeleton.getX(), skeleton.getY());
        } 
        else if (helpRequestData.type.equals(MQTTCommand.MHCommandPayload.CONSTRUCTION) && helpRequestData.completed > FarmGame.currentTimeMillis()) {
            if (constructionSiteRef != null) {
                constructionSiteRef.tryCreateHelpBoard();
            }
        }
        game.getGameSystemDataHolder().getPlayerInformationHolder().getHelpRequestDataHolder().trySetActiveHelpRequestData(helpRequestData);
        helpRequestTriggerEnd = false;
        helperUerIdHasHandled.clear();
    }
    @Override
    public void set_is_launched(int i) {
        // After the super call, the site reference and cooldown are cleared, so construction help
        // no longer reaches the site.
        super.set_is_launched(i);
        constructionSiteRef = null;
        help_cooldown_completed = 0;
    }
   
    /**
     * A touch with pending helpers collects their photos and consumes the touch by returning true;
     * otherwise it falls through.
     */
    @Override
    public boolean touchOtherThing() {
        if (helperUserIds.size() > 0) {
            removeHelpPhoto();
            return true;
        }
        return false;
    }

    /**
     * Re-queues photos for every helper on the request except the ones in the handled list; it
     * does not check for ids already in helperUserIds.
     */
    public void tryAddHelpPhoto() {
        for (String helpID : helpRequestData.helper_user_ids) {
            boolean canAdd = true ;
            for (String handID : helperUerIdHasHandled) {
                if (handID.equals(helpID)) {
                    canAdd = false;
                    break;
                }
            }
            if (canAdd) {
                tryAddHelpPhoto(helpID);
            }
        }
    }
    public void tryAddHelpPhoto(String helperID) {
        // Only the newest 9 are kept, but the animation and photo creation below run even when the
        // cap blocks the add.
        if (helperUserIds.size() < 9) {
            helperUserIds.addFirst(helperID);
        }
        if (helperUserIds.size() <= 3) {
            // The animation index grows with the count: 1, 2 or 3 helpers give 2, 4 or 6, and any
            // larger count stays at 6.
            helpRequestGraphicPart.setPhotoAnimation(helperUserIds.size() * 2);
        }
        else {
            helpRequestGraphicPart.setPhotoAnimation(6);
        }
        helpRequestGraphicPart.tryCreateHelperPhoto(skeleton.getX(), skeleton.getY());
        if (constructionSiteRef != null) {
            constructionSiteRef.updateHelperPhoto(helperUserIds.size());
        }
      
    }

    /**
     * Empty hook called from the constructor; subclasses override it to create a worker.
     */
    protected void addWorker() {
        
    }

    
    /**
     * Overlays for one machine. tryCreate* builds each skeleton once and nothing here removes it;
     * the draw methods do nothing while their skeleton is null. All three animations share the one
     * lastTime and time pair advanced by update.
     */
    public static class HelpRequestGraphicPart {

        private float  lastTime, time;
        private Skeleton helpBoardSkeleton, helpLabelSkeleton, friendPhotoSkeleton;
        private com.esotericsoftware.spine.Animation[] helpBoardAnimations, helpLabelAnimations, friendPhotoAnimations;
        private FarmGame game;
        private int[] stopwatchOffset, helpLabelOffset;
        private int[] helperPhotoOffset;
        private ParticleEffectPool.PooledEffect helpEffect = null ;
        private int photoAnimationIndex = 0 ;
        private SkeletonRenderer skeletonRenderer ;

        public HelpRequestGraphicPart(FarmGame game, SkeletonRenderer skeletonRenderer) {
            this.game = game;
            this.skeletonRenderer = skeletonRenderer ;
            // Offsets in world units from the machine's skeleton position: the photo sits 25 right
            // and 300 up, the label 300 up, and removeHelpPhoto places the stopwatch at 25, 190.
            helperPhotoOffset = new int[]{25, 300};
            helpLabelOffset = new int[]{0, 300};
            stopwatchOffset = new int[]{25, 190};
        }

        public void changeLocation(float x, float y) {
            if (helpBoardSkeleton != null) {
                helpBoardSkeleton.setPosition(x, y);
            }
            if (helpLabelSkeleton != null) {
                helpLabelSkeleton.setPosition(x + helpLabelOffset[0], y + helpLabelOffset[1]);
            }
            if (friendPhotoSkeleton != null) {
                friendPhotoSkeleton.setPosition(x + helperPhotoOffset[0], y + helperPhotoOffset[1]);
            }
            if (helpEffect != null) {
                // The particle effect sits 150 above the machine's origin without horizontal
                // offset, matching tryCreateHelperPhoto.
                helpEffect.setPosition(x, y + 150);
            }
        }

        public void drawHelpBoard(Batch batch, float parentAlpha) {                            
            if (helpBoardSkeleton != null) {
                // The board always plays its first animation in a loop.
                helpBoardAnimations[0].apply(helpBoardSkeleton, lastTime, time, true, null, 1f, false, false);
                helpBoardSkeleton.updateWorldTransform();
                helpBoardSkeleton.update(parentAlpha);
                skeletonRenderer.draw((PolygonSpriteBatch)batch, helpBoardSkeleton);
            }
        }
        public void drawHelpLabel(Batch batch, float parentAlpha) {
            if (helpLabelSkeleton != null) {
                helpLabelAnimations[0].apply(helpLabelSkeleton, lastTime, time, true, null, 1f, false, false);
                helpLabelSkeleton.updateWorldTransform();
                helpLabelSkeleton.update(parentAlpha);
                skeletonRenderer.draw((PolygonSpriteBatch)batch, helpLabelSkeleton);
            }
        }
        public void drawHelperPhoto(Batch batch, float parentAlpha) {
            
            if (friendPhotoSkeleton != null) {
                // The photo animation is chosen by photoAnimationIndex, which the helper count and
                // removeHelpPhoto set.
                friendPhotoAnimations[photoAnimationIndex].apply(friendPhotoSkeleton, lastTime, time, true, null, 1f, false, false);
                friendPhotoSkeleton.updateWorldTransform();
                friendPhotoSkeleton.update(parentAlpha);
                skeletonRenderer.draw((PolygonSpriteBatch)batch, friendPhotoSkeleton);
            }
            if (helpEffect != null) {

                helpEffect.draw(batch, parentAlpha); 
                // Restarts the effect once it completes, so it repeats for as long as the photos
                // are drawn.
                if (helpEffect.isComplete()) {
                    helpEffect.start();
                }
            }
        }

        public int[] getHelpLabelOffset() {
            return helpLabelOffset;
        }
        public int[] getHelperPhotoOffset() {
            return helperPhotoOffset;
        }
        public float getPhotoAnimationDuration(int i) {
            return friendPhotoAnimations[i].getDuration();
        }
        public int getPhotoAnimationIndex() {
            return photoAnimationIndex;
        }
        public int[] getStopwatchOffset() {
            return stopwatchOffset;
        }
        public boolean hasHelpBoard() {
            return (helpBoardSkeleton != null);
        }
        public void resetTime() {
            lastTime = 0;
            time = 0;
        }

        public void setPhotoAnimation(int i) {
            photoAnimationIndex = i;
            if (friendPhotoSkeleton != null) {
                // Returns the photo skeleton to its setup pose so the newly chosen animation does
                // not start from the previous one's pose.
                friendPhotoSkeleton.setToSetupPose();
            }
        }
        public void tryCreateHelpBoard(float x, float y) {
            // Later calls keep the existing skeleton and its position; changeLocation is what
            // moves it.
            if (helpBoardSkeleton == null) {
                helpBoardSkeleton = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.HELPBOARD_SPINE));
                helpBoardAnimations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.HELPBOARD_SPINE);
                helpBoardSkeleton.setPosition(x, y);
            }
        }

        public void tryCreateHelpLabel(float x, float y) {
            if (helpLabelSkeleton == null) {
                helpLabelSkeleton = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.HELPLABEL_SPINE));
                helpLabelAnimations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.HELPLABEL_SPINE);
                helpLabelSkeleton.setPosition(x + helpLabelOffset[0], y + helpLabelOffset[1]);
            }
        }

        
        public void tryCreateHelperPhoto(float x, float y) {
            if (friendPhotoSkeleton == null) {
                friendPhotoSkeleton = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.HELPUSER_PHOTO));
                friendPhotoAnimations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.HELPUSER_PHOTO);
                friendPhotoSkeleton.setPosition(x + helperPhotoOffset[0], y + helperPhotoOffset[1]);
            }
            if (helpEffect == null) {
                // setEmittersCleanUpBlendFunction(false) stops the emitters from restoring the
                // batch blend function after each draw.
                helpEffect = game.getGraphicManager().getParticleEffect(7);
                helpEffect.setEmittersCleanUpBlendFunction(false);
                helpEffect.setPosition(x, y + 150);

            }
        }
        public void update(float dt) {
            // Shifts the previous time into lastTime before adding dt, so the draw methods apply
            // exactly this frame's interval.
            lastTime = time;
            time +=dt;
        }
    }

    
}
