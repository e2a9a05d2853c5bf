/*
 * Maps SemanticAttributes onto SemanticAttributesNetworkModel field by field, converting the
 * product list through ProductKt.
 */
package co.ab180.airbridge.event.model;

import co.ab180.airbridge.internal.network.model.SemanticAttributesNetworkModel;

import java.util.List;

public final class SemanticAttributesKt {
    public static final SemanticAttributesNetworkModel toNetworkModel(SemanticAttributes semanticAttributes) {
        // Products are read once, so the null check and the conversion see the same list; a null
        // list stays null in the model rather than becoming an empty list.
        List<Product> products = semanticAttributes.getProducts();

        return new SemanticAttributesNetworkModel(
                semanticAttributes.getQuery(),
                semanticAttributes.getProductListId(),
                semanticAttributes.getCartId(),
                semanticAttributes.getTransactionId(),
                semanticAttributes.getInAppPurchased(),
                products != null ? ProductKt.toNetworkModel(products) : null,
                semanticAttributes.getCurrency(),
                semanticAttributes.getTotalValue()
        );
    }
}
