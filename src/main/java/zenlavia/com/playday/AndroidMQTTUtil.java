package zenlavia.com.playday;

import android.app.Activity;

import zenlavia.com.playday.platformAPI.MQTTInterface;

public class AndroidMQTTUtil implements MQTTInterface {

    public AndroidMQTTUtil (Activity context) {

    }

    @Override
    public void init(String protocol, String hostName, String userName, String password, String farmId) {

    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void subscribe(String topic, int index, int qos) {

    }

    @Override
    public void unsubscribe(String topic, int index) {

    }

    @Override
    public void publishString(String topic, String message, boolean retained, int qos) {

    }

    @Override
    public void setDelegate(MQTTDelegate delegate) {

    }

}
