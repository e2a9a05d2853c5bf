// Stand-in for the Airbridge SDK's product of an e-commerce event.
package co.ab180.airbridge.event.model

data class Product(
    val id: String?,
    val name: String?,
    val currency: String?,
    val price: Float?,
    val quantity: Int?,
    val position: Int?,
)
