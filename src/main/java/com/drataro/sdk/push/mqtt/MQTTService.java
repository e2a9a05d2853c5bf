/*
 * Runs the MQTT push connection as a started service. onCreate parses the server URL from
 * PushSettings, and onStartCommand parses it again while that failed, may wake the screen for
 * start actions, and then hands the user id, scheme, host and port to MQTTBinder. The binder
 * callback stops the service when the connection finishes and closes each connection nine minutes
 * after it opens. wakeLock and wakeLockHandler share state: a lock taken while the screen is off
 * is released by a message sent 30 seconds later.
 */
package com.drataro.sdk.push.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.drataro.sdk.PushConstants;
import com.drataro.sdk.core.util.PushLog;
import com.drataro.sdk.core.util.PushSettings;
import com.drataro.sdk.mqtt.client.MQTTBinder;

import java.net.URI;
import java.net.URISyntaxException;

public class MQTTService extends Service implements PushConstants {
    public static final String INTENT_ACTION = "intentAction";

    /**
     * Stays null while the URL fails to parse; onStartCommand retries the parse on each call until
     * it succeeds.
     */
    public URI serverUri;

    public PowerManager.WakeLock wakeLock;

    /**
     * Only message code 34590 is acted on. The release is posted as a runnable, and any other
     * pending 34590 messages are removed so that one release runs per timer.
     */
    public Handler wakeLockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 34590) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // This check is needed because a newer start command may already have
                        // released this lock, and releasing a lock that is not held throws.
                        if (wakeLock != null && wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    }

                });

                removeMessages(34590);

            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        PushLog.i("onCreate()");
        super.onCreate();

        try {
            // On a malformed URL the error is logged and serverUri stays null, which leaves the
            // retry to onStartCommand.
            serverUri = new URI(PushSettings.getMQTTServerUrl(getApplicationContext()));
        } catch (URISyntaxException e) {
            PushLog.e(e.getMessage());
        }

    }

    /**
     * Kept so that the binder callbacks, which fire later, can stop the service with the intent it
     * was started by. It stays null until a non-null intent arrives.
     */
    public Intent lastIntent;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors are swallowed so that teardown always reaches the log line.
        try {
            if (MQTTBinder.getInstance().getChild() != null)
                MQTTBinder.getInstance().getChild().cancelListener();
        } catch (Exception e) {
        }
        PushLog.i("onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLog.i("onStartCommand()");
        try {
            // If this parse throws, the outer catch logs the error and no connection is made.
            if (serverUri == null) {
                serverUri = new URI(PushSettings.getMQTTServerUrl(getApplicationContext()));
            }
            String scheme = serverUri.getScheme();
            String host = serverUri.getHost();
            // getPort returns -1 when the URL has no explicit port, and that value is passed on
            // unchanged.
            int port = serverUri.getPort();

            if (intent != null) {
                lastIntent = intent;

                String receivedAction = intent.getStringExtra(INTENT_ACTION);
                PushLog.i("receivedAction : " + receivedAction);

                // Only these two actions touch the wake lock; any other action goes straight to
                // the connection step.
                if ("MQTT.START".equals(receivedAction) || "MQTT.FORCE_START".equals(receivedAction)) {
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

                    // The old lock is released and its pending release message cancelled first, so
                    // the old lock is not left held and its timer cannot release the new one
                    // early.
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLockHandler.removeMessages(34590);
                        wakeLock.release();
                    }

                    wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "myapp:mywakelocktag");

                    // With the screen already on, the new lock is created but never acquired.
                    if (!powerManager.isScreenOn()) {
                        wakeLock.acquire();
                        // For example, a lock acquired at time t is released at t plus 30 seconds
                        // through wakeLockHandler.
                        wakeLockHandler.sendEmptyMessageDelayed(34590, 30000);
                    }
                }
            }

            String appUserId = PushSettings.getAppUserId(getApplicationContext());

            // Without a stored user id no connection is attempted, and the service stops itself.
            if (!TextUtils.isEmpty(appUserId)) {
                MQTTBinder.newInstance(getApplicationContext())
                        .withInfo(appUserId, scheme, host, port, 60 * 9)
                        .start(new MQTTBinder.ConnectionCallback() {

                            @Override
                            public void onFinish() {
                                try {
                                    PushLog.w("[[ service stop ]]");
                                    // stopService throws when lastIntent is null, and that
                                    // exception is swallowed.
                                    stopService(lastIntent);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onConnect(MQTTBinder.Connection o) {
                                // 1000 * 60 * 9 = 540000 ms, so each connection closes nine
                                // minutes after it opens, matching the 60 * 9 = 540 passed to
                                // withInfo.
                                o.closeToAfterMillisecond(1000 * 60 * 9);
                            }

                        });

            } else {
                try {
                    PushLog.w("AppUserId is null, Please DeviceCert first");
                    stopService(lastIntent);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            PushLog.e(e.getMessage());
        }

        // The system does not recreate this service on its own after its process is killed.
        return START_NOT_STICKY;
    }
}
