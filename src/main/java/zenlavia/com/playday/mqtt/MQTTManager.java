package zenlavia.com.playday.mqtt;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.platformAPI.MQTTInterface;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.uiObject.menu.subMenu.GuildHelpPopup;

/**
 * Handles the MQTT related events and commands except for the base continuous connection.
 * The base continuous connection is handled by the concrete implementation of MQTTInterface.
 * <p>
 * Each callback from the MQTT client is stored in callbackMessages and handled (popped out) later in update.
 * Access to callbackMessages is guarded by a lock because the callbacks may arrive from another thread.
 */

public class MQTTManager implements MQTTInterface.MQTTDelegate {

    //define state
    public enum MQTTManagerState implements State<MQTTManager> {
        MQTTDisconnected {
            @Override
            public void enter(MQTTManager entity) {
                //reset all the subscribe data
                for (SubscribeInfo info : entity.subscribeInfos) {
                    info.didSubscribe = false;
                    info.isPending = false;
                }

            }

            @Override
            public void update(MQTTManager entity) {

                //simulate the retry logic, the first retry is after 2 seconds
                if (entity.retryCount < entity.maxRetryCount && entity.retryTime >= entity.retryInterval[entity.retryCount]) {
                    entity.retryTime = 0;
                    //go to connect stage
                    entity.stateMachine.changeState(MQTTConnect);
                }
            }
        },
        MQTTConnect {
            @Override
            public void enter(MQTTManager entity) {
                //Check level is match
                int levelNow = entity.game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
                int expNow = entity.game.getGameSystemDataHolder().getPlayerInformationHolder().getExp();
                boolean isLevelMatch = levelNow > unlocklevel ||
                        (levelNow == unlocklevel && expNow >= unlockExp);

                if (entity.hasInitedData && isLevelMatch) {
                    //just go for connection
                    entity.game.getMqttUtil().connect();

                    //reset the connect time
                    entity.connectTime = 0;
                    //record the try count
                    entity.retryCount++;
                }
            }

            @Override
            public void update(MQTTManager entity) {
                //if we cannot connect for a long time, go to disconnect stage and retry again
                if (entity.connectTime >= 5.0f) {
                    entity.stateMachine.changeState(MQTTDisconnected);
                }
            }
        },
        MQTTConnected {
            @Override
            public void enter(MQTTManager entity) {
                //reset the retry mechanism
                entity.retryCount = 0;
            }

            @Override
            public void update(MQTTManager entity) {
                //subscribe the topics that are not handled yet
                for (SubscribeInfo info : entity.subscribeInfos) {
                    if (!info.didSubscribe && !info.isPending && (info.needJoinedGuild && entity.hasJoinedGuild || !info.needJoinedGuild)) {
                        if (info.topic.equals("")) {
                            continue; //if it is empty topic, skip
                        }
                        //fire the subscribe request
                        info.isPending = true;
                        info.id = (int) (Math.random() * 999999);
                        entity.subscribe(info.topic, info.qos, info.id);
                    }
                }

                //publish the pending messages after we connect
                for (PendingMessage message : entity.pendingMessages) {
                    entity.publish(message.topic, message.message, message.qos);
                }

                entity.pendingMessages.clear();
            }
        },
        MQTTDisconnect {
            @Override
            public void enter(MQTTManager entity) {
                //the client perform the disconnect
                entity.game.getMqttUtil().disconnect();

                //reset the current state, in case we cannot receive the disconnect callback
                entity.getStateMachine().changeState(MQTTDisconnected);
            }
        };

        @Override
        public void enter(MQTTManager entity) {

        }

        @Override
        public void update(MQTTManager entity) {

        }

        @Override
        public void exit(MQTTManager entity) {

        }

        @Override
        public boolean onMessage(MQTTManager entity, com.badlogic.gdx.ai.msg.Telegram message) {
            return false;
        }
    }

    //define const
    public static final int messageCommandBackupLimit = 50;

    //define static data
    public static int unlocklevel = 6;
    public static int unlockExp = 0;


    public static class PendingMessage {
        public String message = "";
        public String topic = "";
        public int qos = 0;
        public boolean retain = false;
    }


    private static class CallbackMessage {
        public enum CallbackType {
            DIDCONNECT,
            DIDDISCONNECT,
            DIDPUBLISH,
            DIDRECEIVEMESSAGE,
            DIDSUBSCRIDE,
            DIDUNSUBSCRIDE
        }

        public CallbackType callbackType;
        public String topic = "";
        public String message = "";
        public int id = 0;
    }

    public static class SubscribeInfo {
        public String topic;
        public int qos;
        public int id = -1; //set to invalid id
        public boolean didSubscribe = false;
        public boolean isPending = false; //it is pending after we set the id
        public boolean needJoinedGuild;//some topic is only existed if we have joined the guild
    }

    public static class MQTTCommandHandler {
        protected String userId;
        protected MQTTManager mqttManager;

        public MQTTCommandHandler(MQTTManager mqttManager, String userId) {
            this.mqttManager = mqttManager;
            this.userId = userId;
        }

        /**
         * Handle the payload.
         */
        public void handle(JsonObject payload) {

        }
    }

    //define member data
    private HashMap<String, MQTTCommandHandler> commandHandlers;
    private LinkedList<SubscribeInfo> subscribeInfos;
    private LinkedList<PendingMessage> pendingMessages;
    private LinkedList<MQTTCommand> mqttCommandBuffer;
    private HashMap<String, MQTTCommand> markHelpCommandMap;
    private DefaultStateMachine<MQTTManager, MQTTManagerState> stateMachine;

    private GuildData guildData;
    private FarmGame game;
    private boolean hasInitedData;
    private boolean hasJoinedGuild;
    private boolean enable;
    private String filename;
    private JsonParser jsonParser;

    private final int maxRetryCount = 7;
    private float[] retryInterval;
    private int retryCount;
    private float retryTime;
    private float connectTime;

    private long lastReadChatTime;
    private long lastReadHelpTime;
    private int unReadTotalCount;//no read message total
    private int unReadHelpCount;//no read help message
    private int unReadMessageCount;//no read message
    private float mainUIHelpPopupTime;
    private int helpCommandNum;
    private int messageCommandNum;
    private float callbackPollTime;

    private StringBuilder tempStrBuilder;
    private LinkedList<CallbackMessage> callbackMessages;
    private Object callbackMessageLock = new Object();

    private String guildUpdateTopic;
    private String guildMessageTopic;
    private String userServerRequestTopic;
    private String userServerResponseTopic;
    private String userServerResponseErrorTopic;

    private String host;
    private int port;
    private String userId;
    private String userPassword;

    public MQTTManager(FarmGame game) {
        this.game = game;

        this.stateMachine = new DefaultStateMachine<MQTTManager, MQTTManagerState>(this, MQTTManagerState.MQTTDisconnected);
        this.hasInitedData = false;

        this.jsonParser = new JsonParser();
        this.subscribeInfos = new LinkedList<SubscribeInfo>();
        this.pendingMessages = new LinkedList<PendingMessage>();
        this.commandHandlers = new HashMap<String, MQTTCommandHandler>();
        this.mqttCommandBuffer = new LinkedList<MQTTCommand>();
        this.markHelpCommandMap = new HashMap<String, MQTTCommand>();
        this.guildData = new GuildData();
        this.retryInterval = new float[maxRetryCount];
        this.retryInterval[0] = 2.0f;
        this.retryInterval[1] = 2.0f;
        this.retryInterval[2] = 4.0f;
        this.retryInterval[3] = 4.0f;
        this.retryInterval[4] = 8.0f;
        this.retryInterval[5] = 8.0f;
        this.retryInterval[6] = 8.0f;
        this.retryCount = 0;
        this.retryTime = 0.0f;
        this.connectTime = 0.0f;
        this.lastReadChatTime = 0L;
        this.lastReadHelpTime = 0L;
        this.unReadTotalCount = 0;
        this.unReadHelpCount = 0;
        this.unReadMessageCount = 0;
        this.mainUIHelpPopupTime = 0;
        this.helpCommandNum = 0;
        this.messageCommandNum = 0;
        this.tempStrBuilder = new StringBuilder(512);
        this.callbackMessages = new LinkedList<CallbackMessage>();

        readData();
    }

    /**
     * Queue a callback message to be handled in update.
     */
    private void addCallbackMessage(CallbackMessage message) {
        synchronized (this.callbackMessageLock) {
            this.callbackMessages.add(message);
        }
    }

    public void setData() {
        if (GameSetting.mqttEnable) {
            String password = game.getGameSystemDataHolder().getPlayerInformationHolder().getUserData(0).mqttPassword;

            GameSetting.mqttDomain = game.getMessageHandler().getGameParameter().MQTT_ADDRESS.value;

            init(GameSetting.mqttDomain, GameSetting.mqttPort,
                    GameSetting.user_id, password);

            digestData(game.getMessageHandler().getGuildDataJson());

            String localARN = game.getGameSystemDataHolder().getPlayerInformationHolder().getSNSARN();
            String serverARN = game.getSNSUtil().getARN();


            if (!localARN.equals(serverARN)) {
                //the push id changed, so sync it
                game.getActionHandler().insertAmazonSNSARNAction(serverARN);
                game.getGameSystemDataHolder().getPlayerInformationHolder().setSNSARN(serverARN);
            }
        }
    }

    private void digestData(JsonObject dataPassObject) {
        if (!dataPassObject.has("guild")) {
            //no guild data, nothing to digest
            return;
        }

        //since we have the join, just reset the retry count
        this.retryCount = 0;

        JsonObject guild = dataPassObject.get("guild").getAsJsonObject();
        setGuildData(guild); //set the guild data
        JsonArray dialogs = dataPassObject.get("dialogs").getAsJsonArray();
        setGuildDialogData(dialogs);//set the guild message
        checkNoReadCommandInBuffer();
        game.getUiCreater().getGuildChatMenu().updateUI();
        game.getUiCreater().getGuildMainMenu().updateUI();
    }

    private void digestData(JsonArray dialogs, JsonObject guild) {
        setGuildData(guild);
        setGuildDialogData(dialogs);//set the guild message
        checkNoReadCommandInBuffer();
        game.getUiCreater().getGuildChatMenu().updateUI();
        game.getUiCreater().getGuildMainMenu().updateUI();
    }

    /**
     * Set the guild information
     */
    private void setGuildData(JsonObject guildData) {
        this.hasJoinedGuild = true;
        this.guildData.name = guildData.get("name").getAsString();
        this.guildData.exp = guildData.get("exp").getAsInt();
        this.guildData.require_level = guildData.get("require_level").getAsInt();
        this.guildData.type = guildData.get("type").getAsInt();
        this.guildData.size_limit = guildData.get("size_limit").getAsInt();
        this.guildData.helper_limit = guildData.get("helper_limit").getAsInt();
        this.guildData.total_boost_time = guildData.get("total_boost_time").getAsInt();
        this.guildData.pattern = guildData.get("pattern").getAsString();
        this.guildData.language = guildData.get("language").getAsString();
        this.guildData.level = guildData.get("level").getAsInt();
        this.guildData.guild_id = guildData.get("guild_id").getAsString();

        JsonArray members = guildData.get("members").getAsJsonArray();

        this.guildData.clearMemeberData();
        //load the sub data
        for (int i = 0, size = members.size(); i < size; ++i) {
            JsonObject member = members.get(i).getAsJsonObject();
            GuildData.GuildMemberData data = new GuildData.GuildMemberData();
            data.user_id = member.get("user_id").getAsString();
            data.joined = member.get("joined").getAsLong();
            data.role = member.get("role").getAsInt();
            data.score = member.get("score").getAsInt();

            JsonObject info = member.get("info").getAsJsonObject();
            data.info.facebook_id = info.get("facebook_id").getAsString();
            data.info.name = info.get("name").getAsString();
            data.info.user_level = info.get("user_level").getAsInt();

            this.guildData.pushBackMemberData(data);
        }

        this.guildMessageTopic = "public/guild/" + this.guildData.guild_id + "/messages";
        this.guildUpdateTopic = "public/guild/" + this.guildData.guild_id + "/update";

        SubscribeInfo subscribeInfo = new SubscribeInfo();
        subscribeInfo.topic = this.guildMessageTopic;
        subscribeInfo.needJoinedGuild = true;
        subscribeInfo.qos = 0;

        SubscribeInfo subscribeInfo2 = new SubscribeInfo();
        subscribeInfo2.topic = this.guildUpdateTopic;
        subscribeInfo2.needJoinedGuild = true;
        subscribeInfo2.qos = 2;

        this.subscribeInfos.addLast(subscribeInfo);
        this.subscribeInfos.addLast(subscribeInfo2);
    }

    /**
     * Set the guild dialog data
     */
    public void setGuildDialogData(JsonArray data) {
        for (int i = 0, size = data.size(); i < size; ++i) {
            JsonObject dialog = data.get(i).getAsJsonObject();
            String type = dialog.get("type").getAsString();

            if (type.equals("message")) {
                MQTTCommand command = MQTTCommand.createForGuildMessage();
                MQTTCommand.GMCommandPayload payload = (MQTTCommand.GMCommandPayload) command.payload;

                command.user_id = this.userId;
                payload.author_role = dialog.get("author_role").getAsInt();
                payload.created = dialog.get("created").getAsLong();
                payload.author_level = dialog.get("author_level").getAsInt();

                if (dialog.has("content")) {
                    payload.content = dialog.get("content").getAsString();
                } else {
                    payload.content = "";
                }

                if (dialog.has("author_name")) {
                    payload.author_name = dialog.get("author_name").getAsString();
                } else {
                    payload.author_name = "";
                }

                //add to the buffer to list them
                backupMQTTCommand(command);
            } else if (type.equals("help-message")) {
                //check if we need to add to the report
                long now = FarmGame.currentTimeMillis();
                JsonObject helpRequest = dialog.get("help_request").getAsJsonObject();

                //filter the help, we check if the help is still not timeout
                JsonArray helperUserIds = helpRequest.get("helper_user_ids").getAsJsonArray();

                if (helpRequest.get("completed").getAsLong() <= now || this.guildData.helper_limit <= helperUserIds.size()) {
                    continue;//we will not process this
                }

                //Check if the help request is from myself, if not, go for the add
                if (!this.userId.equals(helpRequest.get("user_id").getAsString())) {
                    //Check if I have made the help
                    boolean hasHelped = false;
                    for (int j = 0, helperSize = helperUserIds.size(); j < helperSize; ++j) {
                        if (this.userId.equals(helperUserIds.get(j).getAsString())) {
                            hasHelped = true;
                            break;
                        }
                    }

                    if (!hasHelped) {
                        //the user has not helped, so we go for the help data
                        MQTTCommand command = MQTTCommand.createForMarkHelp();

                        command.user_id = helpRequest.get("user_id").getAsString();

                        MQTTCommand.MHCommandPayload payload = (MQTTCommand.MHCommandPayload) command.payload;

                        setGuildMHCommandByValue(command, dialog);


                        payload.maxHelpCount = this.guildData.helper_limit;
                        payload.helpedCount = helperUserIds.size();
                        payload.world_object_id = helpRequest.get("world_object_id").getAsString();
                        payload.world_object_model_id = helpRequest.get("world_object_model_id").getAsString();
                        payload.authorUserId = helpRequest.get("user_id").getAsString();
                        payload.type = helpRequest.get("type").getAsString();
                        payload.isOwn = false;
                        backupMQTTCommand(command);
                    }
                } else {
                    //own help request, only kept in memory, not published to the mqtt server
                    MQTTCommand command = MQTTCommand.createForMarkHelp();
                    command.user_id = helpRequest.get("user_id").getAsString();

                    MQTTCommand.MHCommandPayload payload = (MQTTCommand.MHCommandPayload) command.payload;

                    setGuildMHCommandByValue(command, dialog);

                    payload.help_request_id = helpRequest.get("help_request_id").getAsString();
                    payload.maxHelpCount = this.guildData.helper_limit;
                    payload.helpedCount = helperUserIds.size();
                    payload.world_object_id = helpRequest.get("world_object_id").getAsString();
                    payload.world_object_model_id = helpRequest.get("world_object_model_id").getAsString();
                    payload.authorUserId = helpRequest.get("user_id").getAsString();
                    payload.type = helpRequest.get("type").getAsString();
                    payload.isOwn = true;

                    backupMQTTCommand(command);
                }
            }
        }
    }

    private void setGuildMHCommandByValue(MQTTCommand command, JsonObject dialog) {
        MQTTCommand.MHCommandPayload payload = (MQTTCommand.MHCommandPayload) command.payload;

        payload.help_request_id = dialog.get("help_request_id").getAsString();
        payload.author_level = dialog.get("author_level").getAsInt();
        payload.author_role = dialog.get("author_role").getAsInt();

        if (dialog.has("author_name")) {
            payload.author_name = dialog.get("author_name").getAsString();
        }

        payload.created = dialog.get("created").getAsLong();
        payload.guild_id = dialog.get("guild_id").getAsString();
    }

    /**
     * Publish help to mqtt server for me.
     */
    public void publishGuildHelp(String help_request_id) {
        if (markHelpCommandMap.containsKey(help_request_id)) {
            MQTTCommand.MHCommandPayload payload = (MQTTCommand.MHCommandPayload) markHelpCommandMap.get(help_request_id).payload;

            //create guild command
            MQTTCommand command = MQTTCommand.createForHelp();
            command.user_id = GameSetting.user_id;

            MQTTCommand.HelpCommandPayload helpPayload = (MQTTCommand.HelpCommandPayload) command.payload;
            helpPayload.type = payload.type;
            helpPayload.author_level = 1;//we don't care
            helpPayload.author_name = "";
            helpPayload.author_role = 1;
            helpPayload.created = FarmGame.currentTimeMillis();
            helpPayload.help_request_id = help_request_id;
            helpPayload.world_object_id = payload.world_object_id;
            helpPayload.world_object_model_id = payload.world_object_model_id;
            helpPayload.guild_id = payload.guild_id;
            helpPayload.author_user_id = payload.authorUserId;

            publishGuildHelp(command, payload.helpedCount, payload.created);
        }

    }

    /**
     * Publish guild help.
     */
    private void publishGuildHelp(MQTTCommand command, int helpedCount, long created) {
        this.tempStrBuilder.delete(0, this.tempStrBuilder.length());
        MQTTCommand.HelpCommandPayload payload = (MQTTCommand.HelpCommandPayload) command.payload;

        this.tempStrBuilder.append("{");
        this.tempStrBuilder.append("\"batch_id\":\"").append(GeneralTool.getUniqueString()).append("\",");
        this.tempStrBuilder.append("\"type\":\"").append(command.type).append("\",");
        this.tempStrBuilder.append("\"user_id\":\"").append(command.user_id).append("\",");
        this.tempStrBuilder.append("\"payload\":{");
        this.tempStrBuilder.append("\"author_name\":\"").append(payload.author_name).append("\",");
        this.tempStrBuilder.append("\"author_role\":").append(payload.author_role).append(",");
        this.tempStrBuilder.append("\"author_level\":").append(payload.author_level).append(",");
        this.tempStrBuilder.append("\"guild_id\":\"").append(this.guildData.guild_id).append("\",");
        this.tempStrBuilder.append("\"author_user_id\":\"").append(payload.author_user_id).append("\",");
        this.tempStrBuilder.append("\"help_request_id\":\"").append(payload.help_request_id).append("\",");
        this.tempStrBuilder.append("\"world_object_id\":\"").append(payload.world_object_id).append("\",");
        this.tempStrBuilder.append("\"world_object_model_id\":\"").append(payload.world_object_model_id).append("\",");
        this.tempStrBuilder.append("\"created\":").append(payload.created).append("");
        this.tempStrBuilder.append("}}");

        publish(userServerRequestTopic, this.tempStrBuilder.toString(), 0);
        removeMarkHelpRequest(payload.help_request_id);
    }


    /**
     * Remove the mark help request.
     */
    public void removeMarkHelpRequest(String help_request_id) {
        if (markHelpCommandMap.containsKey(help_request_id)) {
            MQTTCommand command = markHelpCommandMap.get(help_request_id);
            markHelpCommandMap.remove(help_request_id);

            //remove from the buffer and recount the unread commands
            mqttCommandBuffer.remove(command);
            checkNoReadCommandInBuffer();
        }
    }

    /**
     * Publish guild message.
     */
    public void publishGuildMessage(MQTTCommand command) {
        this.tempStrBuilder.delete(0, this.tempStrBuilder.length());
        MQTTCommand.GMCommandPayload payload = (MQTTCommand.GMCommandPayload) command.payload;

        this.tempStrBuilder.append("{");
        this.tempStrBuilder.append("\"batch_id\":\"").append(GeneralTool.getUniqueString()).append("\",");
        this.tempStrBuilder.append("\"type\":\"").append(command.type).append("\",");
        this.tempStrBuilder.append("\"user_id\":\"").append(command.user_id).append("\",");
        this.tempStrBuilder.append("\"payload\":{");
        this.tempStrBuilder.append("\"content\":\"").append(escapeJson(payload.content)).append("\",");
        this.tempStrBuilder.append("\"author_name\":\"").append(escapeJson(payload.author_name)).append("\",");
        this.tempStrBuilder.append("\"author_role\":").append(payload.author_role).append(",");
        this.tempStrBuilder.append("\"author_level\":").append(payload.author_level).append(",");
        this.tempStrBuilder.append("\"guild_id\":\"").append(this.guildData.guild_id).append("\",");
        this.tempStrBuilder.append("\"created\":").append(payload.created).append("");
        this.tempStrBuilder.append("}}");

        publish(userServerRequestTopic, this.tempStrBuilder.toString(), 0);
    }

    /**
     * Escape user text for use inside a JSON string value.
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Pause the state machine.
     * Disconnect the mqtt, we don't process the mqtt data when we are in the background.
     * Save the data for some cases.
     */
    public void pause() {
        saveData(); //only save in pause stage, resume doesn't call it
        stateMachine.changeState(MQTTManagerState.MQTTDisconnect);
    }

    /**
     * Nothing to do on resume.
     */
    public void resume() {

    }

    /**
     * Market topic subscription is not used, does nothing.
     */
    public void subscribeMarketTopic(String topic) {

    }

    /**
     * Market topic subscription is not used, does nothing.
     */
    public void unSubscibeMarketTopic(String topic) {

    }

    /**
     * Update the state machine.
     */
    public void update(float dt) {
        stateMachine.update();

        if (stateMachine.getCurrentState() == MQTTManagerState.MQTTDisconnected) {
            retryTime += dt;
        } else if (stateMachine.getCurrentState() == MQTTManagerState.MQTTConnect) {
            connectTime += dt;
        }

        updateMainUPHelpPopup(dt);

        //poll the callbacks once per second
        callbackPollTime += dt;
        if(callbackPollTime >= 1.0f) {
            callbackPollTime = 0.0f;

            synchronized (this.callbackMessageLock) {
                //process the callback in the update, so to reduce the mutex problem
                while(this.callbackMessages.size() > 0) {
                    CallbackMessage message = this.callbackMessages.pop();

                    if(message.callbackType == CallbackMessage.CallbackType.DIDCONNECT) {
                        didConnectSync();
                    } else if(message.callbackType == CallbackMessage.CallbackType.DIDDISCONNECT) {
                        didDisconnectSync();
                    } else if(message.callbackType == CallbackMessage.CallbackType.DIDPUBLISH) {
                        didPublishSync();
                    } else if(message.callbackType == CallbackMessage.CallbackType.DIDRECEIVEMESSAGE) {
                        didReceiveMessageSync(message.topic, message.message);
                    } else if(message.callbackType == CallbackMessage.CallbackType.DIDSUBSCRIDE) {
                        didSubscribeSync(message.id);
                    } else if(message.callbackType == CallbackMessage.CallbackType.DIDUNSUBSCRIDE) {
                        didUnsubcribeSync(message.id);
                    }
                }
            }
        }

    }

    /**
     * Update the time that we read the chat.
     */
    public void updateReadChatTime() {
        this.lastReadChatTime = FarmGame.currentTimeMillis();
        checkNoReadCommandInBuffer();
    }

    /**
     * Update the time that we read that guild help time.
     */
    public void updateReadHelpTime() {
        this.lastReadHelpTime = FarmGame.currentTimeMillis();
        checkNoReadCommandInBuffer();
    }

    /**
     * Publish the message now if connected, otherwise keep it pending.
     */
    public void publish(String topic, String message, int qos) {
        if (this.stateMachine.getCurrentState() == MQTTManagerState.MQTTConnected) {
            this.game.getMqttUtil().publishString(topic, message, false, qos);
        } else { //push the publish request to the pending
            PendingMessage pendingMessage = new PendingMessage();
            pendingMessage.message = message;
            pendingMessage.topic = topic;
            pendingMessage.qos = qos;

            this.pendingMessages.addLast(pendingMessage);
        }
    }

    /**
     * Subscribe a topic.
     */
    public void subscribe(String topic, int qos, int id) {
        this.game.getMqttUtil().subscribe(topic, qos, id);
    }

    /**
     * The command come from the server is callback to here, we will call back the progress.
     */
    @Override
    public void didConnect() {
        CallbackMessage message = new CallbackMessage();
        message.callbackType= CallbackMessage.CallbackType.DIDCONNECT;
        this.addCallbackMessage(message);
    }

    @Override
    public void didDisconnect() {
        CallbackMessage message = new CallbackMessage();
        message.callbackType= CallbackMessage.CallbackType.DIDDISCONNECT;
        this.addCallbackMessage(message);
    }

    @Override
    public void didPublish() {
        CallbackMessage message = new CallbackMessage();
        message.callbackType= CallbackMessage.CallbackType.DIDPUBLISH;
        this.addCallbackMessage(message);
    }

    @Override
    public void didSubscirbe(int id) {
        CallbackMessage message = new CallbackMessage();
        message.callbackType= CallbackMessage.CallbackType.DIDSUBSCRIDE;
        message.id = id;
        this.addCallbackMessage(message);
    }

    @Override
    public void didUnsubcribe(int id) {
        CallbackMessage message = new CallbackMessage();
        message.callbackType= CallbackMessage.CallbackType.DIDUNSUBSCRIDE;
        message.id = id;
        this.addCallbackMessage(message);
    }

    @Override
    public void didReceiveMessage(String message, String topic) {
        CallbackMessage message2 = new CallbackMessage();
        message2.callbackType= CallbackMessage.CallbackType.DIDRECEIVEMESSAGE;
        message2.message = message;
        message2.topic = topic;
        this.addCallbackMessage(message2);
    }

    private void didConnectSync() {
        GeneralTool.println("didConnect");
        stateMachine.changeState(MQTTManagerState.MQTTConnected);
    }

    private void didDisconnectSync() {
        GeneralTool.println("didDisconnect");
        stateMachine.changeState(MQTTManagerState.MQTTDisconnected);
    }

    private void didPublishSync() {
        GeneralTool.println("didPublish");
    }

    private void didSubscribeSync(int id) {
        GeneralTool.println("didSubscirbe");

        for (SubscribeInfo info : subscribeInfos) {
            if (info.id == id) {
                //already subscribe the topic
                info.isPending = false;
                info.didSubscribe = true;
                GeneralTool.println("Topic :" + info.topic);
                break;
            }
        }
    }

    private void didUnsubcribeSync(int id) {
        GeneralTool.println("didUnsubcribe");
    }

    private void didReceiveMessageSync(String topic, String message) {
        GeneralTool.println("didReceiveMessage");
        GeneralTool.println(message);

        //process the message, first we receive the message
        JsonObject payload = this.jsonParser.parse(message).getAsJsonObject();
        String type = payload.get("type").getAsString();

        //unknown error types go to the error handler
        if (this.commandHandlers.containsKey(type)) {
            this.commandHandlers.get(type).handle(payload);
        } else {
            if (type.contains("error") && this.commandHandlers.containsKey("mqtt-error")) {
                this.commandHandlers.get("mqtt-error").handle(payload);
            }
        }
    }

    /**
     * Clear the in memory buffer.
     */
    public void resetBuffer() {
        this.commandHandlers.clear();
        this.subscribeInfos.clear();
        this.mqttCommandBuffer.clear();
        this.pendingMessages.clear();
        this.markHelpCommandMap.clear();

        this.hasInitedData = false;
        this.enable = false;
        this.retryCount = 0;
        this.retryTime = 0.0f;
        this.connectTime = 0.0f;
        this.lastReadChatTime = 0L;
        this.lastReadHelpTime = 0L;
        this.unReadTotalCount = 0;
        this.unReadHelpCount = 0;
        this.unReadMessageCount = 0;
        this.mainUIHelpPopupTime = 0.0f;
        this.helpCommandNum = 0;
        this.messageCommandNum = 0;
        this.stateMachine.changeState(MQTTManagerState.MQTTDisconnected);

        synchronized (this.callbackMessageLock) {
            this.callbackMessages.clear();
        }
    }

    /**
     * Init the user data.
     * Resets the previous data first.
     */
    private void init(String host, int port, String userId, String userPassword) {
        //reset previous data
        resetBuffer();
        readData();

        //create the params
        this.userId = userId;
        this.userPassword = userPassword;
        this.host = host;
        this.port = port;

        this.game.getMqttUtil().init(host, userId, userId, userPassword, Integer.toString(port));

        //init the command handler
        this.commandHandlers.put(MQTTCommand.guildMessageType, new GuildMessageCommandHandler(this, userId));
        this.commandHandlers.put(MQTTCommand.guildMarkHelptype, new GuildMarkHelpCommandHandler(this, userId));
        this.commandHandlers.put("join-guild-response", new GuildJoinResponseCommandHander(this, userId));
        this.commandHandlers.put("mqtt-error", new MQTTErrorHandler(this, userId));
        this.commandHandlers.put("help-response", new GuildHelpCommandHandler(this, userId));

        //init the topic
        this.guildMessageTopic = "";
        this.guildUpdateTopic = "";
        this.userServerRequestTopic = "private/command/" + userId + "/server/request";
        this.userServerResponseTopic = "private/command/" + userId + "/server/response";
        this.userServerResponseErrorTopic = "private/command/" + userId + "/server/response/error";
        String marketUpdateTopic =  "public/market/" + userId + "-market-1/update";


        //init the subscribe topic
        SubscribeInfo subscribeInfo = new SubscribeInfo();
        subscribeInfo.topic = this.userServerResponseTopic;
        subscribeInfo.needJoinedGuild = false;
        subscribeInfo.qos = 2;
        this.subscribeInfos.addLast(subscribeInfo);

        SubscribeInfo subscribeInfo2 = new SubscribeInfo();
        subscribeInfo2.topic = this.userServerResponseErrorTopic;
        subscribeInfo2.needJoinedGuild = false;
        subscribeInfo2.qos = 1;
        this.subscribeInfos.addLast(subscribeInfo2);

        SubscribeInfo subscribeInfo3 = new SubscribeInfo();
        subscribeInfo3.topic = marketUpdateTopic;
        subscribeInfo3.needJoinedGuild = false;
        subscribeInfo3.qos = 1;
        this.subscribeInfos.addLast(subscribeInfo3);

        this.game.getMqttUtil().setDelegate(this);

        //reset the init data flag
        this.hasInitedData = true;
    }

    /**
     * Dispose the resource.
     */
    public void dispose() {
        this.stateMachine.changeState(MQTTManagerState.MQTTDisconnect);
    }

    /**
     * Save the data, called in pause.
     */
    private void saveData() {
        this.game.getSharedPreference().editSharePreferences("lastReadChatTimeKey", this.lastReadChatTime);
        this.game.getSharedPreference().editSharePreferences("lastReadHelpTimeKey", this.lastReadHelpTime);
    }

    /**
     * Read the local data, called on construction and init.
     */
    private void readData() {
        this.lastReadChatTime = this.game.getSharedPreference().getSharePreferencesLongValue("lastReadChatTimeKey");
        this.lastReadHelpTime = this.game.getSharedPreference().getSharePreferencesLongValue("lastReadHelpTimeKey");
    }

    /**
     * Update the time to show up the help popup in mainUI.
     */
    private void updateMainUPHelpPopup(float dt) {
        mainUIHelpPopupTime += dt;

        if (mainUIHelpPopupTime >= 1.5f) {
            mainUIHelpPopupTime = 0;

            //loop the map to get the first help of another member
            for (MQTTCommand command : markHelpCommandMap.values()) {
                MQTTCommand.MHCommandPayload payload = (MQTTCommand.MHCommandPayload) command.payload;

                if (payload.isOwn) {
                    continue; //skip the own help
                }

                //show the popup if the helpPopup is not visible
                GuildHelpPopup popup = game.getUiCreater().getPlayerUiInformation().getGuildHelpPopup();

                if (!popup.isVisible()) {
                    popup.setData(payload.help_request_id, payload.author_level,
                            payload.author_name,
                            game.getResourceBundleHandler().getString("worldObject." + payload.world_object_model_id + ".name"));
                    popup.open();
                }
                break;
            }
        }
    }

    /**
     * Recount the unread commands in the buffer.
     */
    public void checkNoReadCommandInBuffer() {
        //check all the events from the last time
        LinkedList<MQTTCommand> commands = this.mqttCommandBuffer;
        this.unReadTotalCount = 0;
        this.unReadHelpCount = 0;
        this.unReadMessageCount = 0;

        int tempUnreadMessageCount = 0;
        int tempUnReadHelpCount = 0;

        for (MQTTCommand command : commands) {
            if (command.type.equals(MQTTCommand.guildMessageType)) {
                if (command.payload.created > this.lastReadChatTime) {
                    command.hasRead = false;
                    ++tempUnreadMessageCount;
                } else {
                    command.hasRead = true;
                }
            } else if (command.type.equals(MQTTCommand.guildMarkHelptype)) {
                if (command.payload.created > this.lastReadHelpTime) {
                    command.hasRead = false;
                    ++tempUnReadHelpCount;
                } else {
                    command.hasRead = true;
                }
            }
        }

        addUnReadMessageCount(tempUnreadMessageCount);
        addUnReadHelpCount(tempUnReadHelpCount);
    }


    /**
     * Check if the mqtt has been connected.
     */
    public boolean isMQTTConnected() {
        return this.stateMachine.getCurrentState() == MQTTManagerState.MQTTConnected;
    }

    /**
     * Keep the command in the memory buffer, dropping the oldest message when the limit is reached.
     */
    private void backupMQTTCommand(MQTTCommand command) {
        this.mqttCommandBuffer.addLast(command); //add the command

        if (command.type.equals(MQTTCommand.guildMessageType)) {
            ++this.messageCommandNum;

            if (this.messageCommandNum >= messageCommandBackupLimit) {
                MQTTCommand temp = null;
                for (MQTTCommand c : this.mqttCommandBuffer) {
                    if (c.type.equals(MQTTCommand.guildMessageType)) {
                        temp = c;
                        break;
                    }
                }

                if (temp != null) {
                    this.mqttCommandBuffer.remove(temp);
                }

                return;
            }
        } else if (command.type.equals(MQTTCommand.guildMarkHelptype)) {
            ++this.helpCommandNum;

            MQTTCommand.MHCommandPayload payload = (MQTTCommand.MHCommandPayload) command.payload;
            this.markHelpCommandMap.put(payload.help_request_id, command); //put the data in the map, to handle the payload
        }
    }

    /**
     * Add the help count in the same help tag.
     *
     * @param help_request_id
     * @return the help status, 0 not handled, 1 normal handled, 2 the help is full.
     */
    private int addMarkHelpCommandHelpCount(String help_request_id) {
        int status = 0;

        if (markHelpCommandMap.containsKey(help_request_id)) {
            MQTTCommand.MHCommandPayload payload = (MQTTCommand.MHCommandPayload) markHelpCommandMap.get(help_request_id).payload;

            if (payload.helpedCount < this.guildData.helper_limit) {
                ++payload.helpedCount;

                game.getUiCreater().getGuildChatMenu().updateHelpSlot(payload.help_request_id, this.guildData.helper_limit, payload.helpedCount);

                if (payload.helpedCount >= this.guildData.helper_limit) {
                    removeMarkHelpRequest(help_request_id); //full, so go remove it
                    game.getUiCreater().getGuildChatMenu().removeHelpSlot(help_request_id);
                    game.getUiCreater().getPlayerUiInformation().getGuildHelpPopup().close();
                    status = 2;
                } else {
                    status = 1;
                }
            }
        }

        return status;
    }

    /**
     * Add the help count, if there is any. The system do add the help count to the user.
     */
    private void addUnReadHelpCount(int count) {
        this.unReadHelpCount = this.unReadHelpCount + count < 0 ? 0 : this.unReadHelpCount + count;
        addUnReadTotalCount(count);
    }

    /**
     * Add the message count, if there is any. The system do add the  message  count to the user.
     */
    private void addUnReadMessageCount(int count) {
        this.unReadMessageCount = this.unReadMessageCount + count < 0 ? 0 : this.unReadMessageCount + count;
        addUnReadTotalCount(count);
    }

    /**
     * Add the total unread count and update the notification number.
     */
    private void addUnReadTotalCount(int count) {
        this.unReadTotalCount = this.unReadTotalCount + count < 0 ? 0 : this.unReadTotalCount + count;
        this.game.getUiCreater().getPlayerUiInformation().setGuildNotificationNum(this.unReadTotalCount);
    }

    public int getUnReadHelpCount() {
        return this.unReadHelpCount;
    }

    public int getUnReadMessageCount() {
        return this.unReadMessageCount;
    }


    /**
     * Public Getter and Setter.
     */
    public DefaultStateMachine<MQTTManager, MQTTManagerState> getStateMachine() {
        return this.stateMachine;
    }

    public LinkedList<MQTTCommand> getMqttCommandBuffer() {
        return mqttCommandBuffer;
    }

    public GuildData getGuildData() {
        return guildData;
    }

    public boolean hasJoinedGuild() {
        return this.hasJoinedGuild;
    }

    private static class GuildJoinResponseCommandHander extends MQTTCommandHandler {
        public GuildJoinResponseCommandHander(MQTTManager mqttManager, String userId) {
            super(mqttManager, userId);
        }

        @Override
        public void handle(JsonObject payload) {
            GeneralTool.println("GuuildJoinResponseCommandHander");

            //check the response, only we join the guild, we will set the data
            String userId = payload.get("user_id").getAsString();

            if (this.userId.equals(userId)) {
                JsonObject data = payload.get("payload").getAsJsonObject();

                //we have the guild information.
                this.mqttManager.digestData(data.get("dialogs").getAsJsonArray(), data.get("guild").getAsJsonObject());

                //go for callback to the main
                mqttManager.game.getUiCreater().getGuildJoinMenu().joinGuildSuccessCallback();
            }

            //go for check the batchId to delete the callback
            String batchId = payload.has("batch_id") ? payload.get("batch_id").getAsString() : "";
            mqttManager.game.getSendActionHandler().onMQTTResponse(batchId, 0);
        }
    }

    private static class GuildHelpCommandHandler extends MQTTCommandHandler {
        public GuildHelpCommandHandler(MQTTManager mqttManager, String userId) {
            super(mqttManager, userId);
        }

        @Override
        public void handle(JsonObject payload) {
            GeneralTool.println("GuildHelpCommandHandler");

            //only handle the help made by other users
            String userId = payload.get("user_id").getAsString();

            if (!this.userId.equals(userId)) {
                //Go for the add help to the guild, if the result is correct, we add the help in the map
                JsonObject message = payload.get("payload").getAsJsonObject();
                JsonObject helpRequest = message.get("help_request").getAsJsonObject();
                String type = helpRequest.get("type").getAsString();
                String helpUserId = helpRequest.get("user_id").getAsString();
                String help_request_id = helpRequest.get("help_request_id").getAsString();

                if (helpUserId.equals(this.userId)) {
                    //add the help count to our own request
                    int status = this.mqttManager.addMarkHelpCommandHelpCount(help_request_id);
                    if (status >= 1) {
                        //after the add, we go for the callback so that we can show up the animation.
                        String world_object_id = helpRequest.get("world_object_id").getAsString();
                        BasicMachine machine = this.mqttManager.game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnWorldBasicMachine(world_object_id);
                        GuildData guildData = mqttManager.getGuildData();
                        int timeOneHelper = guildData.total_boost_time / guildData.helper_limit;

                        if (machine != null) {
                            machine.helpCallback(userId, timeOneHelper * 1000, status == 2);
                        }

                        //show the notification, the text depends on whether it is production
                        String author_name = helpRequest.has("author_name") ? helpRequest.get("author_name").getAsString() : "";

                        if (author_name.equals("")) {
                            author_name = guildData.getMemberName(userId);
                        }

                        if (author_name.equals("")) {
                            author_name = mqttManager.game.getResourceBundleHandler().getString("npc.03.name");
                        }

                        ResourceBundleHandler resourceBundleHandler = mqttManager.game.getResourceBundleHandler();
                        String worldObjectModelId = helpRequest.get("world_object_model_id").getAsString();
                        String objectModelName = resourceBundleHandler.getString("worldObject." + worldObjectModelId + ".name");
                        if (type.equals(MQTTCommand.MHCommandPayload.PRODUCTION)) {
                            String bigHead = resourceBundleHandler.getString("guild.prodhelpalert.bighead") + " ";
                            String head = " " + resourceBundleHandler.getString("guild.prodhelpalert.head") + " ";
                            String body = " " + resourceBundleHandler.getString("guild.prodhelpalert.body") + " ";
                            String tail = " " + resourceBundleHandler.getString("guild.prodhelpalert.tail") + " ";

                            String realMessage = bigHead + author_name + head + objectModelName + body + timeOneHelper + tail;

                            mqttManager.game.getUiCreater().getTopLayer().addHelpNotificationMessage(realMessage);
                        } else {
                            String bigHead = resourceBundleHandler.getString("guild.conshelpalert.bighead") + " ";
                            String head = " " + resourceBundleHandler.getString("guild.conshelpalert.head") + " ";
                            String body = " " + resourceBundleHandler.getString("guild.conshelpalert.body") + " ";
                            String tail = " " + resourceBundleHandler.getString("guild.conshelpalert.tail") + " ";

                            String realMessage = bigHead + author_name + head + objectModelName + body + timeOneHelper + tail;

                            mqttManager.game.getUiCreater().getTopLayer().addHelpNotificationMessage(realMessage);
                        }

                    }
                } else {
                    //just add the help count directly
                    this.mqttManager.addMarkHelpCommandHelpCount(help_request_id);
                }


            }

            //go for check the batchId to delete the callback
            String batchId = payload.has("batch_id") ? payload.get("batch_id").getAsString() : "";

            mqttManager.game.getSendActionHandler().onMQTTResponse(batchId, 0);
        }
    }

    private static class MQTTErrorHandler extends MQTTCommandHandler {
        public MQTTErrorHandler(MQTTManager mqttManager, String userId) {
            super(mqttManager, userId);
        }

        @Override
        public void handle(JsonObject payload) {
            GeneralTool.println("MQTTErrorHandler");

            //we only care about the error code, the batch id may exist in either of these two levels
            JsonObject pp = payload.get("payload").getAsJsonObject();
            int errorCode = pp.get("error_code").getAsInt();

            String batchId = "";
            if (payload.has("batch_id")) {
                batchId = payload.get("batch_id").getAsString();
            }

            //the batch id in the payload takes precedence
            if (pp.has("batch_id")) {
                batchId = pp.get("batch_id").getAsString();
            }


            mqttManager.game.getSendActionHandler().onMQTTResponse(batchId, errorCode);
        }
    }

    private static class GuildMarkHelpCommandHandler extends MQTTCommandHandler {
        public GuildMarkHelpCommandHandler(MQTTManager mqttManager, String userId) {
            super(mqttManager, userId);
        }

        @Override
        public void handle(JsonObject payload) {
            GeneralTool.println("GuildMarkHelpCommandHandler");
            String userId = payload.get("user_id").getAsString();

            JsonObject data = payload.get("payload").getAsJsonObject();

            MQTTCommand command = MQTTCommand.createForMarkHelp();
            command.user_id = payload.get("user_id").getAsString();

            MQTTCommand.MHCommandPayload dataPayload = (MQTTCommand.MHCommandPayload) command.payload;
            dataPayload.type = data.get("type").getAsString();
            dataPayload.help_request_id = data.get("help_request_id").getAsString();
            dataPayload.author_name = data.get("author_name").getAsString();
            dataPayload.author_role = data.get("author_role").getAsInt();
            dataPayload.author_level = data.get("author_level").getAsInt();
            dataPayload.guild_id = data.get("guild_id").getAsString();
            dataPayload.created = data.get("created").getAsLong();
            dataPayload.world_object_id = data.get("world_object_id").getAsString();
            dataPayload.world_object_model_id = data.get("world_object_model_id").getAsString();
            dataPayload.maxHelpCount = this.mqttManager.guildData.helper_limit;
            dataPayload.helpedCount = 0;
            dataPayload.authorUserId = command.user_id;
            dataPayload.isOwn = this.userId.equals(userId);

            //go for add data
            this.mqttManager.game.getUiCreater().getGuildChatMenu().addCommand(command, true);

            //check if we need to add the buffer
            if (this.userId.equals(payload.get("user_id").getAsString()) ||
                    this.mqttManager.game.getUiCreater().getGuildChatMenu().isVisible()) {
                //if it is my command or the chat menu is visible, we go for make it has been read
                dataPayload.created = this.mqttManager.lastReadHelpTime;
            } else {
                this.mqttManager.addUnReadHelpCount(1); //add one
            }

            mqttManager.backupMQTTCommand(command);
            //go for check the batchId to delete the callback

            String batchId = payload.has("batch_id") ? payload.get("batch_id").getAsString() : "";
            batchId = data.has("batch_id") ? data.get("batch_id").getAsString() : batchId; //let us get the batch id in the payload as batch id

            mqttManager.game.getSendActionHandler().onMQTTResponse(batchId, 0);
        }
    }

    private static class GuildMessageCommandHandler extends MQTTCommandHandler {
        public GuildMessageCommandHandler(MQTTManager mqttManager, String userId) {
            super(mqttManager, userId);
        }

        @Override
        public void handle(JsonObject payload) {
            GeneralTool.println("GuildMessageCommandHandler");

            JsonObject data = payload.get("payload").getAsJsonObject();

            MQTTCommand command = MQTTCommand.createForGuildMessage();
            MQTTCommand.GMCommandPayload dataPayload = (MQTTCommand.GMCommandPayload) command.payload;
            dataPayload.content = data.get("content").getAsString();
            dataPayload.author_name = data.get("author_name").getAsString();
            dataPayload.author_role = data.get("author_role").getAsInt();
            dataPayload.author_level = data.get("author_level").getAsInt();
            dataPayload.created = data.get("created").getAsLong();

            //go for add data
            mqttManager.game.getUiCreater().getGuildChatMenu().addCommand(command, true);
            //check if we need to add the buffer
            if (this.userId.equals(payload.get("user_id").getAsString()) ||
                    mqttManager.game.getUiCreater().getGuildChatMenu().isVisible()) {
                //if it is my command or the chat menu is visible, we go for make it has been read
                dataPayload.created = mqttManager.lastReadChatTime;
            } else {
                mqttManager.addUnReadMessageCount(1); //add one
            }

            mqttManager.backupMQTTCommand(command);

            //no callback for this command, so we don't do any callback progress here.
        }
    }

}
