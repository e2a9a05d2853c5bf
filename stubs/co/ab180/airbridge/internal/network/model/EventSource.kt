// Stand-in for the Airbridge SDK's event origin.
package co.ab180.airbridge.internal.network.model

enum class EventSource {
    WEB_SDK,
}
