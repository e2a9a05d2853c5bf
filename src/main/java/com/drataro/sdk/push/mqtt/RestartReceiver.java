/*
 * Handles push broadcasts and picks a start path by API level. On API 23 and above, FORCE_START
 * connects directly through MQTTBinder for one minute and the other actions are ignored. Below 23,
 * START, RESTART and boot completion set a schedule with MQTTScheduler and then start MQTTService,
 * passing the action as its intentAction extra. The do/while(true) runs once: break leaves it for
 * rejected input, and every other path returns.
 */
package com.drataro.sdk.push.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.drataro.sdk.PushConstants;
import com.drataro.sdk.core.util.PushLog;
import com.drataro.sdk.core.util.PushSettings;
import com.drataro.sdk.mqtt.client.MQTTBinder;
import com.drataro.sdk.mqtt.client.MQTTScheduler;

import java.net.URI;

public class RestartReceiver extends BroadcastReceiver implements PushConstants {
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        // The loop acts as a block that break can leave; it never repeats, because each branch
        // either breaks or returns.
        do {
            if (intent == null) {
                PushLog.w("[ RestartReceiver ] intent is null");
                break;
            }

            String action = intent.getAction();
            // Fetched before the checks, but it is used only on the pre-Marshmallow path.
            MQTTScheduler instance = MQTTScheduler.getInstance();

            if (TextUtils.isEmpty(action)) {
                PushLog.w("[ RestartReceiver ] intent action is empty");
                break;
            }

            int buildVersion = Build.VERSION.SDK_INT;
            PushLog.d("Device build version: " + buildVersion + ", Release version: " + Build.VERSION.RELEASE);

            // API 23 is Android 6.0 (Marshmallow).
            boolean isPreMarshmallow = buildVersion < 23;

            if ("MQTT.FORCE_START".equals(action)) {
                PushLog.d("[ RestartReceiver ] action: ACTION_FORCE_START");

                // Below API 23, FORCE_START is ignored entirely.
                if (isPreMarshmallow) {
                    return;
                }

                String appUserId;
                try {
                    URI serverUri = new URI(PushSettings.getMQTTServerUrl(context));
                    String scheme = serverUri.getScheme();
                    String host = serverUri.getHost();
                    int port = serverUri.getPort();
                    // The connection starts only when a user id is stored; otherwise this branch
                    // does nothing.
                    appUserId = PushSettings.getAppUserId(context);

                    if (!TextUtils.isEmpty(appUserId)) {
                        MQTTBinder.newInstance(context)
                                .withInfo(appUserId, scheme, host, port, 60 * 9)
                                .start(new MQTTBinder.ConnectionCallback() {

                                    @Override
                                    public void onFinish() {
                                        PushLog.d("[ Binder finish ]");
                                    }

                                    @Override
                                    public void onConnect(MQTTBinder.Connection o) {
                                        o.closeToAfterMillisecond(60000); // auto close after 1 minute
                                    }

                                });
                    }
                } catch (Exception e) {
                    // URL parse failures and binder errors both land here and are only logged.
                    PushLog.e("Receiver error(mqtt) " + e.getMessage());
                }

                return;
            } else if ("MQTT.START".equals(action) || "MQTT.RESTART".equals(action) || "android.intent.action.BOOT_COMPLETED".equals(action)) {
                // Either flag set to "N" opts out; any other value, including null, goes ahead.
                if ("N".equals(PushSettings.getPrivateFlag(context)) || "N".equals(PushSettings.getMQTTFlag(context))) {
                    break;
                }

                // On API 23 and above, these actions do nothing.
                if (!isPreMarshmallow) {
                    return;
                }

                try {
                    instance.setSchedule(context);

                    Intent mqttService = new Intent(context, MQTTService.class);
                    // The key matches MQTTService.INTENT_ACTION. The service takes a wake lock
                    // only for START, so RESTART and boot completion just connect.
                    mqttService.putExtra("intentAction", action);
                    context.startService(mqttService);
                } catch (Exception e) {
                    PushLog.e("[ RestartReceiver ] service is not started! " + e.getMessage());
                }

                return;
            } else {
                // Unknown actions are logged and dropped.
                PushLog.w("[ RestartReceiver ] not support action: " + action);
                return;
            }
        } while (true);
    }
}
