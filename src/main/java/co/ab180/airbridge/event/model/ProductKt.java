/*
 * Converts public Product values into ProductNetworkModel values, either one at a time or as a
 * whole list. The list form calls the single form for each element, and SemanticAttributesKt uses
 * it for its products field.
 */
package co.ab180.airbridge.event.model;

import co.ab180.airbridge.internal.network.model.ProductNetworkModel;

import java.util.ArrayList;
import java.util.List;

public final class ProductKt {
    public static final ProductNetworkModel toNetworkModel(Product product) {
        return new ProductNetworkModel(
                product.getId(),
                product.getName(),
                product.getCurrency(), product.getPrice(),
                product.getQuantity(), product.getPosition()
        );
    }

    public static final List<ProductNetworkModel> toNetworkModel(List<Product> products) {
        // Builds a new list in input order; an empty input gives an empty list.
        List<ProductNetworkModel> newProducts = new ArrayList<>();
        for (Product product : products) {
            newProducts.add(toNetworkModel(product));
        }
        return newProducts;
    }
}
