// Stand-in for the Airbridge SDK's tracker: no Airbridge server here, so it keeps the events it is given.
package co.ab180.airbridge.internal

import co.ab180.airbridge.event.Event
import co.ab180.airbridge.internal.data.user.UserManager
import co.ab180.airbridge.internal.network.model.EventSource

class AirbridgeTracker(private val userManager: UserManager) {
    /** Tracked events in order, with where they came from. */
    val trackedEvents: MutableList<Pair<Event, EventSource>> = mutableListOf()

    fun trackEvent(event: Event, source: EventSource) {
        synchronized(trackedEvents) { trackedEvents.add(event to source) }
    }

    fun clearUser() {
        userManager.clear()
    }
}
