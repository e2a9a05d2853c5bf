// Stand-in for the AiDeal SDK's emit argument: {"event", "data", "id"} sent by the page.
package com.minevel.aideal.model

import org.json.JSONObject

class EmitArgFromWebView(val event: String, val data: Any?, val id: String?) {
    companion object {
        fun fromString(raw: String): EmitArgFromWebView? = runCatching {
            val json = JSONObject(raw)
            EmitArgFromWebView(json.getString("event"), json.opt("data"), json.optString("id").ifEmpty { null })
        }.getOrNull()
    }
}
