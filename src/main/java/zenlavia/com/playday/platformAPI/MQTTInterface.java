package zenlavia.com.playday.platformAPI;

/**
 * Interface which is used to manage the MQTT wrapper on each platform
 */
public interface MQTTInterface {

    /**
     * To init connection model, open connection, subscribe specific channel..etc
     * @param brokerHostName url to target broker
     * @param userName maybe useful in the protocol level
     * @param deviceId client identifier
     * @param password maybe useful in the protocol level
     * @param port target port related to the broker
     */
    void init(String brokerHostName, String userName, String deviceId, String password, String port);

    /**
     * To set delegate which implement the great majority MQTTDelegate and use this instance to
     * control all the MQTT management.
     * @param delegate support all the methods related to MQTTDelegate
     *
     */
    void setDelegate(MQTTDelegate delegate);

    /**
     * To disconnect the connection to the target broker
     */
    void disconnect();

    /**
     * To connect related to the target broker.
     */
    void connect();

    /**
     * To publish message to the related topics on specific broker
     * @param topic the channel address
     * @param content message we send into the channel
     * @param waitForResponse if we have to wait for the response
     * @param qos qos (quality of service) is MQTT concept defining, maybe if we don't use this concept
     *            we could set to 0
     */
    void publishString(String topic, String content, boolean waitForResponse, int qos);

    /**
     * To subscribe specific topic to get the related message
     * @param topic the channel address
     * @param qos qos (quality of service) is MQTT concept defining, maybe if we don't use this concept
     * @param msgId message identifier
     */
    void subscribe(String topic, int qos, int msgId);

    /**
     * To stop subscribe specific topic
     * @param topic the channel address
     * @param msgId message identifier
     */
    void unsubscribe(String topic, int msgId);

    /**
     * delegate define the callback function to indicate different status of the MQTT connection.
     */
    interface MQTTDelegate{
        /**
         * These callbacks mirror the calls on MQTTInterface: connect, disconnect, publishString,
         * subscribe and unsubscribe.
         */
        void didConnect();
        void didDisconnect();
        /**
         * Argument order is message then topic, the reverse of publishString(topic, content, ...).
         */
        void didReceiveMessage(String msg, String topic);
        void didPublish();
        /**
         * msgId is the identifier given to subscribe or unsubscribe, for pairing a request with
         * its acknowledgement.
         */
        void didSubscirbe(int msgId);
        void didUnsubcribe(int msgId);
    }
}
