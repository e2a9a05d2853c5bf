/*
 * Runs the push client's MQTT path against an in-process Moquette broker on a free local port.
 * Setup points the push settings at the broker, stores a user id whose topic already holds a
 * retained message, and registers a receiver for the receive action. Each test then starts the
 * connection its own way and waits in awaitMessage for exactly one broadcast. Teardown cancels the
 * binder's listener before stopping the broker.
 */
package com.drataro.sdk.push.mqtt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.content.ContextCompat
import com.drataro.sdk.PushConstants
import com.drataro.sdk.core.util.PushSettings
import com.drataro.sdk.mqtt.client.MQTTBinder
import io.moquette.broker.Server
import java.net.ServerSocket
import java.util.Properties
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A local broker (Moquette) stands for the push server; the push settings point at it. */
@RunWith(RobolectricTestRunner::class)
class MqttPushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val broker = Server()
    private val received = mutableListOf<Intent>()
    private var serverUrl = ""

    @Before
    fun startBroker() {
        // Port 0 asks the system for a free port; the socket is closed again so the broker can
        // bind it.
        val port = ServerSocket(0).use { it.localPort }
        broker.startServer(Properties().apply {
            setProperty("host", "localhost")
            setProperty("port", port.toString())
            setProperty("persistence_enabled", "false")
        })
        serverUrl = "tcp://localhost:$port"
        // commit so the server URL and user id are written before the service reads them.
        app.getSharedPreferences(PushSettings.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PushSettings.KEY_MQTT_SERVER_URL, serverUrl)
            .putString(PushSettings.KEY_APP_USER_ID, "member-42")
            .commit()
        // Not exported, so only broadcasts from the app itself reach the list.
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, IntentFilter(PushConstants.ACTION_MQTT_RECEIVE), ContextCompat.RECEIVER_NOT_EXPORTED)
        // kept by the broker for the user's topic, so it arrives as soon as the app subscribes
        MqttClient(serverUrl, "sender", MemoryPersistence()).run {
            connect()
            // QoS 1 and retained, so the broker keeps the message on the member-42 topic and
            // delivers it when the client subscribes later.
            publish("member-42", "Your order has shipped".toByteArray(), 1, true)
            disconnect()
            close()
        }
    }

    @After
    fun stopBroker() {
        // The client is stopped before its broker goes away; the safe calls skip this when no
        // binder or child exists.
        MQTTBinder.getInstance()?.child?.cancelListener()
        broker.stopServer()
    }

    private fun awaitMessage(): Intent {
        // Polls for up to 10 seconds, idling the main looper so broadcasts posted from the client
        // thread get delivered.
        val deadline = System.currentTimeMillis() + 10_000
        while (received.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single fails if no message or more than one arrived.
        return received.single()
    }

    @Test
    fun serviceStartConnectsAndHandsOnTheUsersMessage() {
        val start = Intent(app, MQTTService::class.java).putExtra(MQTTService.INTENT_ACTION, "MQTT.START")
        // The MQTT.START extra asks the service to connect; startCommand runs its start handling
        // with start id 1.
        Robolectric.buildService(MQTTService::class.java, start).create().startCommand(0, 1)

        val message = awaitMessage()
        assertEquals("member-42", message.getStringExtra(PushConstants.EXTRA_TOPIC))
        assertEquals("Your order has shipped", message.getStringExtra(PushConstants.EXTRA_MESSAGE))
    }

    @Test
    fun forceStartBroadcastConnectsDirectly() {
        // setPackage keeps the broadcast inside the app.
        app.sendBroadcast(Intent("MQTT.FORCE_START").setPackage(app.packageName))

        assertEquals("Your order has shipped", awaitMessage().getStringExtra(PushConstants.EXTRA_MESSAGE))
    }
}
