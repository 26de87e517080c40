/*
 * Adapts the Eclipse Paho asynchronous client to the game's MQTTInterface. init builds a client
 * and drops any earlier one; connect, disconnect, subscribe and unsubscribe start asynchronous
 * operations whose listeners, together with ClientCallback, report results to the delegate set
 * through setDelegate. Each report first passes delegateFor, which drops it unless its client is
 * still the current one, so a client replaced by a later init goes silent. init must come before
 * the other calls, which return without effect while no client exists, and results arriving before
 * setDelegate are dropped.
 */
package zenlavia.com.playday;

import android.app.Activity;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;

import zenlavia.com.playday.platformAPI.MQTTInterface;
import zenlavia.com.playday.tool.GeneralTool;

/**
 * MQTTInterface on the Eclipse Paho client. Every call returns at once; the outcome reaches the
 * delegate later from Paho's threads (MQTTManager queues it for its own update).
 */
public class AndroidMQTTUtil implements MQTTInterface {

    /**
     * Payloads are encoded and decoded as UTF-8 both ways, so a string published here reads back
     * unchanged in messageArrived.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Replaced on every init. Callbacks from an earlier client are ignored.
     */
    private volatile MqttAsyncClient client = null;
    /**
     * Options of the latest init, used by every connect until the next init replaces them; only
     * user name and password are set on them.
     */
    private MqttConnectOptions connectOptions = null;
    /**
     * Volatile because it is written from the game side and read on the client's callback threads.
     */
    private volatile MQTTDelegate delegate = null;

    /**
     * The activity argument is neither stored nor used.
     */
    public AndroidMQTTUtil (Activity context) {

    }

    /**
     * Sets up the client only; connect opens the connection. The broker address may carry its
     * scheme (for example "tcp://host"); without one, plain tcp is used.
     */
    @Override
    public void init(String brokerHostName, String userName, String deviceId, String password, String port) {
        // Synchronized so two inits cannot interleave their release and build steps; the other
        // calls read the volatile field without locking.
        synchronized (this) {
            releaseClient();

            String serverURI = brokerHostName.contains("://") ? brokerHostName : "tcp://" + brokerHostName;
            serverURI = serverURI + ":" + port;

            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(userName);
            // A null password is simply not set, while the user name is set as given.
            if (password != null) {
                options.setPassword(password.toCharArray());
            }
            connectOptions = options;

            try {
                // MemoryPersistence keeps in-flight state for QoS 1 and 2 only in memory, so it
                // does not survive the process. The callback is bound to this client object so
                // delegateFor can tell its events apart from those of a replaced client.
                MqttAsyncClient newClient = new MqttAsyncClient(serverURI, deviceId, new MemoryPersistence());
                newClient.setCallback(new ClientCallback(newClient));
                client = newClient;
            } catch (MqttException e) {
                // On failure the field stays null, so the other calls do nothing until a later
                // init succeeds.
                client = null;
                GeneralTool.println("MQTT init error : " + e);
            }
        }
    }

    /**
     * The earlier client is let go: disconnected first when it is connected, then closed.
     */
    private void releaseClient() {
        MqttAsyncClient oldClient = client;
        // Cleared before the old client is touched, so its callbacks fired during shutdown already
        // fail the delegateFor check.
        client = null;
        if (oldClient == null) {
            return;
        }
        try {
            if (oldClient.isConnected()) {
                // disconnectForcibly does not wait for in-flight work to finish before close frees
                // the client.
                oldClient.disconnectForcibly();
            }
            oldClient.close();
        } catch (MqttException e) {
            GeneralTool.println("MQTT release error : " + e);
        }
    }

    /**
     * The delegate for callbacks of this client, or null when the client has been replaced.
     */
    private MQTTDelegate delegateFor(MqttAsyncClient source) {
        // Identity comparison: the client captured by a listener must still be the field's object;
        // for example after a second init, results from the first client get null.
        return source == client ? delegate : null;
    }

    @Override
    public void connect() {
        // Read once into a local so the call and its listener refer to one client, even if init
        // runs meanwhile.
        final MqttAsyncClient current = client;
        if (current == null) {
            return;
        }
        try {
            current.connect(connectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    MQTTDelegate d = delegateFor(current);
                    if (d != null) {
                        d.didConnect();
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    GeneralTool.println("MQTT connect failed : " + exception);
                    MQTTDelegate d = delegateFor(current);
                    if (d != null) {
                        d.didDisconnect();
                    }
                }
            });
        } catch (MqttException e) {
            if (e.getReasonCode() == MqttException.REASON_CODE_CLIENT_CONNECTED) {
                // Already connected: report it, so the caller moves on as after a new connection.
                MQTTDelegate d = delegateFor(current);
                if (d != null) {
                    d.didConnect();
                }
            } else {
                // For example a connect still in progress; its own result will be reported.
                GeneralTool.println("MQTT connect error : " + e);
            }
        }
    }

    @Override
    public void disconnect() {
        final MqttAsyncClient current = client;
        if (current == null) {
            return;
        }
        try {
            // Only a successful disconnect reaches the delegate; a failed one is just logged.
            current.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    MQTTDelegate d = delegateFor(current);
                    if (d != null) {
                        d.didDisconnect();
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    GeneralTool.println("MQTT disconnect failed : " + exception);
                }
            });
        } catch (MqttException e) {
            GeneralTool.println("MQTT disconnect error : " + e);
        }
    }

    @Override
    public void subscribe(String topic, int qos, final int msgId) {
        final MqttAsyncClient current = client;
        if (current == null) {
            return;
        }
        try {
            // msgId is the caller's own tag, handed back in didSubscirbe so it can match the
            // reply; it is never passed to the client.
            current.subscribe(topic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    MQTTDelegate d = delegateFor(current);
                    if (d != null) {
                        d.didSubscirbe(msgId);
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    GeneralTool.println("MQTT subscribe failed : " + exception);
                }
            });
        } catch (MqttException e) {
            GeneralTool.println("MQTT subscribe error : " + e);
        }
    }

    @Override
    public void unsubscribe(String topic, final int msgId) {
        final MqttAsyncClient current = client;
        if (current == null) {
            return;
        }
        try {
            current.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    MQTTDelegate d = delegateFor(current);
                    if (d != null) {
                        d.didUnsubcribe(msgId);
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    GeneralTool.println("MQTT unsubscribe failed : " + exception);
                }
            });
        } catch (MqttException e) {
            GeneralTool.println("MQTT unsubscribe error : " + e);
        }
    }

    /**
     * The message is not retained. didPublish follows once it is delivered; with waitForResponse
     * this call also blocks until then.
     */
    @Override
    public void publishString(String topic, String content, boolean waitForResponse, int qos) {
        MqttAsyncClient current = client;
        if (current == null) {
            return;
        }
        try {
            // The retained flag is false; the token is used only for waiting, and an error while
            // waiting ends in the same catch.
            IMqttDeliveryToken token = current.publish(topic, content.getBytes(UTF8), qos, false);
            if (waitForResponse) {
                token.waitForCompletion();
            }
        } catch (MqttException e) {
            GeneralTool.println("MQTT publish error : " + e);
        }
    }

    @Override
    public void setDelegate(MQTTDelegate delegate) {
        // Read anew on each callback, so a change takes effect from the next event; it may be set
        // before or after init.
        this.delegate = delegate;
    }

    /**
     * Connection loss, incoming messages and finished deliveries of one client.
     */
    private class ClientCallback implements MqttCallback {
        private final MqttAsyncClient source;

        ClientCallback(MqttAsyncClient source) {
            this.source = source;
        }

        @Override
        public void connectionLost(Throwable cause) {
            // Fires for an unplanned loss of the connection and is reported as the same
            // didDisconnect as a requested disconnect.
            GeneralTool.println("MQTT connection lost : " + cause);
            MQTTDelegate d = delegateFor(source);
            if (d != null) {
                d.didDisconnect();
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            MQTTDelegate d = delegateFor(source);
            if (d != null) {
                // The decoded payload comes first and the topic second in this call.
                d.didReceiveMessage(new String(message.getPayload(), UTF8), topic);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            MQTTDelegate d = delegateFor(source);
            if (d != null) {
                // For QoS 0 this fires once the message is handed to the network, for higher
                // levels once all acknowledgments arrived.
                d.didPublish();
            }
        }
    }

}
