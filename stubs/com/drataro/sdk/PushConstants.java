// Stand-in for the push SDK's constants: the broadcast that hands on a message received over MQTT.
package com.drataro.sdk;

public interface PushConstants {
    /** Sent to the app's own package with the message's topic and text. */
    String ACTION_MQTT_RECEIVE = "MQTT.RECEIVE";
    String EXTRA_TOPIC = "topic";
    String EXTRA_MESSAGE = "message";
}
