// Stand-in for the Airbridge SDK's semantic attributes as sent to its server.
package co.ab180.airbridge.internal.network.model

data class SemanticAttributesNetworkModel(
    val query: String?,
    val productListId: String?,
    val cartId: String?,
    val transactionId: String?,
    val inAppPurchased: Boolean?,
    val products: List<ProductNetworkModel>?,
    val currency: String?,
    val totalValue: Float?,
)
