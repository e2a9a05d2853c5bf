// Stand-in for the Airbridge SDK's product as sent to its server.
package co.ab180.airbridge.internal.network.model

data class ProductNetworkModel(
    val id: String?,
    val name: String?,
    val currency: String?,
    val price: Float?,
    val quantity: Int?,
    val position: Int?,
)
