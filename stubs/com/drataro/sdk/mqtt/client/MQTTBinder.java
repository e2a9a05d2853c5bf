// Stand-in for the push SDK's MQTT connection: connects with paho to the push broker as the app user, subscribes to the
// user's topic and hands each message to the app as a broadcast (PushConstants.ACTION_MQTT_RECEIVE).
package com.drataro.sdk.mqtt.client;

import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.PushConstants;
import com.drataro.sdk.core.util.PushLog;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.Timer;
import java.util.TimerTask;

public class MQTTBinder {
    public interface ConnectionCallback {
        void onFinish();

        void onConnect(Connection connection);
    }

    private static MQTTBinder instance;

    private final Context context;
    private String userId;
    private String serverUri;
    private int keepAliveSeconds;
    private Connection child;

    private MQTTBinder(Context context) {
        this.context = context;
    }

    /** A new binder; the previous one's connection is closed. */
    public static synchronized MQTTBinder newInstance(Context context) {
        if (instance != null && instance.child != null) {
            instance.child.cancelListener();
        }
        instance = new MQTTBinder(context.getApplicationContext());
        return instance;
    }

    public static synchronized MQTTBinder getInstance() {
        return instance;
    }

    public Connection getChild() {
        return child;
    }

    public MQTTBinder withInfo(String userId, String scheme, String host, int port, int keepAliveSeconds) {
        boolean secure = "ssl".equals(scheme) || "https".equals(scheme);
        this.userId = userId;
        this.serverUri = (secure ? "ssl" : "tcp") + "://" + host + ":" + (port > 0 ? port : secure ? 8883 : 1883);
        this.keepAliveSeconds = keepAliveSeconds;
        return this;
    }

    public void start(ConnectionCallback callback) {
        child = new Connection(callback);
        child.connect();
    }

    public class Connection implements MqttCallback {
        private volatile ConnectionCallback callback;
        private final Timer timer = new Timer("MQTTBinder", true);
        private MqttAsyncClient client;

        Connection(ConnectionCallback callback) {
            this.callback = callback;
        }

        void connect() {
            try {
                client = new MqttAsyncClient(serverUri, userId, new MemoryPersistence());
                client.setCallback(this);
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setKeepAliveInterval(keepAliveSeconds);
                client.connect(options, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken token) {
                        subscribe();
                    }

                    @Override
                    public void onFailure(IMqttToken token, Throwable e) {
                        PushLog.e("MQTT connect failed: " + e);
                        finish();
                    }
                });
            } catch (MqttException | IllegalArgumentException e) {
                PushLog.e("MQTT connect failed: " + e);
                finish();
            }
        }

        private void subscribe() {
            try {
                client.subscribe(userId, 1, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken token) {
                        PushLog.i("MQTT connected: " + serverUri);
                        ConnectionCallback cb = callback;
                        if (cb != null) cb.onConnect(Connection.this);
                    }

                    @Override
                    public void onFailure(IMqttToken token, Throwable e) {
                        PushLog.e("MQTT subscribe failed: " + e);
                        close();
                    }
                });
            } catch (MqttException e) {
                PushLog.e("MQTT subscribe failed: " + e);
                close();
            }
        }

        /** Closes the connection after the given time. */
        public void closeToAfterMillisecond(long millis) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    close();
                }
            }, millis);
        }

        /** Closes the connection without calling back. */
        public void cancelListener() {
            callback = null;
            close();
        }

        private void close() {
            timer.cancel();
            try {
                if (client != null && client.isConnected()) client.disconnect().waitForCompletion(2000);
                if (client != null) client.close();
            } catch (MqttException e) {
                PushLog.w("MQTT close: " + e);
            }
            finish();
        }

        private void finish() {
            ConnectionCallback cb = callback;
            callback = null;
            if (cb != null) cb.onFinish();
        }

        @Override
        public void connectionLost(Throwable cause) {
            PushLog.w("MQTT connection lost: " + cause);
            close();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            PushLog.i("MQTT message on " + topic);
            Intent intent = new Intent(PushConstants.ACTION_MQTT_RECEIVE)
                    .setPackage(context.getPackageName())
                    .putExtra(PushConstants.EXTRA_TOPIC, topic)
                    .putExtra(PushConstants.EXTRA_MESSAGE, new String(message.getPayload(), java.nio.charset.StandardCharsets.UTF_8));
            context.sendBroadcast(intent);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
