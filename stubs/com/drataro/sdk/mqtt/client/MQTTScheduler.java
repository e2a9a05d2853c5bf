// Stand-in for the push SDK's restart schedule: an inexact repeating alarm that sends MQTT.RESTART to RestartReceiver.
package com.drataro.sdk.mqtt.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.drataro.sdk.push.mqtt.RestartReceiver;

public final class MQTTScheduler {
    private static final MQTTScheduler INSTANCE = new MQTTScheduler();

    public static MQTTScheduler getInstance() {
        return INSTANCE;
    }

    public void setSchedule(Context context) {
        Intent restart = new Intent(context, RestartReceiver.class).setAction("MQTT.RESTART");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, restart,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pending);
    }
}
