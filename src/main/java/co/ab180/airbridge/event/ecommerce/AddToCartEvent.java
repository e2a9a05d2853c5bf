/*
 * Models an add-to-cart event whose cart id, product list, currency and total value live in the
 * Event's SemanticAttributes rather than in fields of its own. Each getter reads through those
 * attributes and returns null while none exist. Each setter creates them on first use, and only
 * when it is handed a non-null value, so an event built with all nulls carries no attributes at
 * all. The shorter constructors pass nulls to the four-argument one, which sets the category and
 * then runs the setters in turn.
 */
package co.ab180.airbridge.event.ecommerce;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;
import co.ab180.airbridge.event.model.Product;
import co.ab180.airbridge.event.model.SemanticAttributes;

import java.util.List;

public final class AddToCartEvent extends Event {

    // region Init

    public AddToCartEvent() {
        this(null, null, null, null);
    }

    public AddToCartEvent(String cartId) {
        this(cartId, null, null, null);
    }

    public AddToCartEvent(String cartId, List<Product> products) {
        this(cartId, products, null, null);
    }

    public AddToCartEvent(String cartId, List<Product> products, String currency) {
        this(cartId, products, currency, null);
    }

    public AddToCartEvent(
            String cartId,
            List<Product> products,
            String currency,
            Float totalValue
    ) {
        // Default-argument constructor of Event: only the category is given, the rest use defaults
        super(StandardEventCategory.ADD_TO_CART.getCategory(), null, null, null, null, null, 62, null);
        // Order matters only for creation: the first non-null argument creates the attributes, and
        // the later setters write their values, nulls included, into that same object. For new
        // AddToCartEvent("c1"), setCartId creates the attributes and stores "c1", then
        // setProducts(null) finds them present and stores null products.
        setCartId(cartId);
        setProducts(products);
        setCurrency(currency);
        setTotalValue(totalValue);
    }

    // endregion

    // region Getters & Setters

    public List<Product> getProducts() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        // Null either because no attributes exist yet or because this attribute is null; callers
        // cannot tell the two apart.
        return semanticAttributes != null ? semanticAttributes.getProducts() : null;
    }

    public String getCurrency() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        return semanticAttributes != null ? semanticAttributes.getCurrency() : null;
    }

    public Float getTotalValue() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        return semanticAttributes != null ? semanticAttributes.getTotalValue() : null;
    }

    public String getCartId() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        return semanticAttributes != null ? semanticAttributes.getCartId() : null;
    }

    public void setProducts(List<Product> products) {
        // With no attributes, a null value is dropped without creating any; once attributes exist,
        // the same null is written and clears the stored value.
        if (getSemanticAttributes() == null) {
            if (products == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        // Read again so that the object just stored above is the one that gets updated.
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setProducts(products);
        }
    }

    public void setCurrency(String currency) {
        if (getSemanticAttributes() == null) {
            if (currency == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setCurrency(currency);
        }
    }

    public void setTotalValue(Float totalValue) {
        if (getSemanticAttributes() == null) {
            if (totalValue == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setTotalValue(totalValue);
        }
    }

    public void setCartId(String cartId) {
        if (getSemanticAttributes() == null) {
            if (cartId == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setCartId(cartId);
        }
    }

    // endregion
}
