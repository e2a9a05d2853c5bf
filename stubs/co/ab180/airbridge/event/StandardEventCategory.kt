// Stand-in for the Airbridge SDK's standard event categories.
package co.ab180.airbridge.event

enum class StandardEventCategory(val category: String) {
    SIGN_UP("airbridge.user.signup"),
    SIGN_IN("airbridge.user.signin"),
    SIGN_OUT("airbridge.user.signout"),
    HOME_VIEW("airbridge.ecommerce.home.viewed"),
    SEARCH_RESULT_VIEW("airbridge.ecommerce.searchResults.viewed"),
    PRODUCT_LIST_VIEW("airbridge.ecommerce.productList.viewed"),
    PRODUCT_DETAILS_VIEW("airbridge.ecommerce.product.viewed"),
    ADD_TO_CART("airbridge.ecommerce.product.addedToCart"),
    ORDER_COMPLETED("airbridge.ecommerce.order.completed"),
    ;

    companion object {
        /** The category with this name, or null for any other (custom) category. */
        fun from(category: String?): StandardEventCategory? = entries.firstOrNull { it.category == category }
    }
}
