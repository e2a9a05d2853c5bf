// Stand-in for the push SDK's settings: the MQTT server URL, app user id and on/off flags kept in its shared preferences.
package com.drataro.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushSettings {
    public static final String PREFS_NAME = "drataro_push";
    public static final String KEY_MQTT_SERVER_URL = "mqtt_server_url";
    public static final String KEY_APP_USER_ID = "app_user_id";
    public static final String KEY_PRIVATE_FLAG = "private_flag";
    public static final String KEY_MQTT_FLAG = "mqtt_flag";

    private PushSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getMQTTServerUrl(Context context) {
        return prefs(context).getString(KEY_MQTT_SERVER_URL, null);
    }

    public static String getAppUserId(Context context) {
        return prefs(context).getString(KEY_APP_USER_ID, null);
    }

    /** "N" when the user turned private push off. */
    public static String getPrivateFlag(Context context) {
        return prefs(context).getString(KEY_PRIVATE_FLAG, "Y");
    }

    /** "N" when MQTT push is off. */
    public static String getMQTTFlag(Context context) {
        return prefs(context).getString(KEY_MQTT_FLAG, "Y");
    }
}
