/*
 * Wraps a Socket.IO socket carrying the SDK's traffic with the server. connect registers callbacks
 * that notify the Listener on connect and on reconnect, and listenEvents answers each
 * ReceiveCampaign event at once with a campaign_receive emit before giving the Listener a
 * deserialized CampaignAttributes. Conversion data waits in one pending slot until the server has
 * acknowledged the init sent by sendInit, and that ack flushes it. disconnect removes every
 * handler and clears the ack flag, so connect, listenEvents and sendInit must run again
 * afterwards.
 */
package com.minevel.aideal

import android.util.Log
import com.minevel.aideal.model.CampaignAttributes
import com.minevel.aideal.model.CampaignInteractionEvent
import com.minevel.aideal.model.InitData
import com.minevel.common.json.deserialization.deserialize
import com.minevel.common.json.serialization.serialize
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONArray
import org.json.JSONObject
import java.io.StringReader
import java.net.URISyntaxException

open class SocketClient(private val socket: Socket) {
    /**
     * Holds one item only. A second sendConversionData before init is acknowledged overwrites the
     * first, so only the latest one is emitted.
     */
    private var pendingConversion: JSONObject? = null

    /**
     * sendInit, the ack callback and disconnect write this without the lock, while the
     * synchronized flush reads it. Volatile makes those writes visible.
     */
    @Volatile
    private var receivedInitAct = false

    @Throws(URISyntaxException::class)
    constructor(apikey: String) : this(IO.socket("https://socket.example/$apikey", IO.Options().apply {
        multiplex = MULTIPLEX
        transports = TRANSPORTS
    }))

    fun connect(listener: Listener) {
        socket.on(Socket.EVENT_CONNECT) {
            Log.d("AIDConnectivity", "connect")
            listener.onConnect()
        }
        socket.on(Socket.EVENT_CONNECT_ERROR) {
            Log.d("AIDConnectivity", "connect_error")
        }
        // Reconnection also triggers onConnect, so the listener can redo its connect-time work,
        // such as sending init again.
        socket.on("reconnect") {
            Log.d("AIDConnectivity", "reconnect")
            listener.onConnect()
        }
        socket.connect()
    }

    fun disconnect() {
        // Conversions sent after a disconnect then stay pending until a new init is acknowledged.
        receivedInitAct = false
        socket.off()
        socket.disconnect()
    }

    fun sendInit(initData: InitData, listener: Listener) {
        // Cleared before emitting, so a conversion queued while this init is still in flight waits
        // for its ack.
        receivedInitAct = false
        sendEmit("init", JSONObject(initData.serialize())) {
            receivedInitAct = true
            // The first ack argument must be a JSONObject. Any other type throws a
            // ClassCastException inside the callback.
            listener.onReply(it[0] as JSONObject)
            sendingPendingConversionData()
        }
    }

    fun listenEvents(listener: Listener) {
        socket.on("ReceiveCampaign") {
            Log.d("AIDConnectivity", "ReceiveCampaign")
            (it[0] as JSONObject).also { attributes ->
                sendCampaignReceiveEvent(attributes)
                listener.onReceive(deserialize(StringReader(attributes.toString()), CampaignAttributes::class))
            }
        }
    }

    fun sendSaveCampaign(attributes: CampaignAttributes) {
        // The serialized value is emitted as it is, unlike init and campaign_event, which wrap it
        // in a JSONObject.
        sendEmit("save_campaign", attributes.serialize())
    }

    @Synchronized
    fun sendConversionData(data: JSONObject) {
        pendingConversion = data
        sendingPendingConversionData()
    }

    fun sendBehavior(behaviors: JSONArray) {
        sendEmit("user_behavior", behaviors)
    }

    fun sendEmit(event: String, arg: Any?, ack: Ack? = null) {
        socket.emit(event, arg, ack)
    }

    fun sendCampaignInteractionEvent(interactionEvent: CampaignInteractionEvent) {
        socket.emit("campaign_event", JSONObject(interactionEvent.serialize()))
    }

    // Conversion data is held back until the server has acknowledged init
    @Synchronized
    private fun sendingPendingConversionData() {
        if (!receivedInitAct) {
            return
        }
        // The slot is cleared only after the emit call returns. The lock keeps a concurrent
        // sendConversionData from being lost in between.
        val pendingConversion = pendingConversion ?: return
        sendEmit("conversion", pendingConversion)
        this.pendingConversion = null
    }

    private fun sendCampaignReceiveEvent(attributes: JSONObject) {
        socket.emit("campaign_receive", attributes)
    }

    interface Listener {
        fun onConnect()
        fun onReply(reply: JSONObject)
        fun onReceive(attributes: CampaignAttributes)
    }

    companion object {
        private val TRANSPORTS = arrayOf("websocket", "polling")
        private var MULTIPLEX = false
    }
}
