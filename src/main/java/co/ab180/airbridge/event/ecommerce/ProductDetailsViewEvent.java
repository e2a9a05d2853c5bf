/*
 * Models a product-details-view event whose only payload, a product list, is kept in the Event's
 * SemanticAttributes. The no-argument constructor passes null, which leaves the event without
 * attributes, so getProducts then returns null.
 */
package co.ab180.airbridge.event.ecommerce;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;
import co.ab180.airbridge.event.model.Product;
import co.ab180.airbridge.event.model.SemanticAttributes;

import java.util.List;

public final class ProductDetailsViewEvent extends Event {

    // region Init

    public ProductDetailsViewEvent() {
        this(null);
    }

    public ProductDetailsViewEvent(List<Product> products) {
        // Default-argument constructor of Event: only the category is given, the rest use defaults
        super(StandardEventCategory.PRODUCT_DETAILS_VIEW.getCategory(), null, null, null, null, null, 62, null);
        setProducts(products);
    }

    // endregion

    // region Getters & Setters

    public List<Product> getProducts() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        return semanticAttributes != null ? semanticAttributes.getProducts() : null;
    }

    public void setProducts(List<Product> products) {
        // Attributes are created only for a non-null list; once they exist, a null list is written
        // and clears the stored products.
        if (getSemanticAttributes() == null) {
            if (products == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setProducts(products);
        }
    }

    // endregion
}
