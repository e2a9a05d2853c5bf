/*
 * Builds a JSONObject with page, area and label event parameters; org.json's put with a null value
 * leaves that key out.
 */
package com.alvinor.module.marketingscript

import android.os.Bundle
import org.json.JSONObject

class GoogleTagSelectContentModel {
    fun parameter(event_page: String?, event_area: String, event_label: String?) =
        JSONObject().apply {
            put("ep_event_page", event_page)
            put("ep_event_area", event_area)
            put("ep_event_label", event_label)
        }

    private var eventParameter: Bundle = Bundle()

    companion object {
        private const val EVENT_ACTION = "select_content"
    }
}
