/*
 * Models a product-list-view event carrying a list id and the products shown, both kept in the
 * Event's SemanticAttributes instead of fields of its own. Getters return null until attributes
 * exist, and setters create the attributes only when given a non-null value. The shorter
 * constructors pass nulls on to the two-argument one, which fixes the category and then sets the
 * list id before the products.
 */
package co.ab180.airbridge.event.ecommerce;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;
import co.ab180.airbridge.event.model.Product;
import co.ab180.airbridge.event.model.SemanticAttributes;

import java.util.List;

public final class ProductListViewEvent extends Event {

    // region Init

    public ProductListViewEvent() {
        this(null, null);
    }

    public ProductListViewEvent(String listId) {
        this(listId, null);
    }

    public ProductListViewEvent(String listId, List<Product> products) {
        // Default-argument constructor of Event: only the category is given, the rest use defaults
        super(StandardEventCategory.PRODUCT_LIST_VIEW.getCategory(), null, null, null, null, null, 62, null);
        // The list id goes first; if it is non-null it creates the attributes that setProducts
        // then writes into, even when the products are null.
        setListId(listId);
        setProducts(products);
    }

    // endregion

    // region Getters & Setters

    public List<Product> getProducts() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        return semanticAttributes != null ? semanticAttributes.getProducts() : null;
    }

    public String getListId() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        // The list id is stored in the attributes' product-list-id slot, so getListId and
        // setListId are the only accessors here whose name differs from the attribute they use.
        return semanticAttributes != null ? semanticAttributes.getProductListId() : null;
    }

    public void setProducts(List<Product> products) {
        if (getSemanticAttributes() == null) {
            if (products == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setProducts(products);
        }
    }

    public void setListId(String listId) {
        // Same lazy rule as setProducts: a null id adds no attributes, but clears an id that is
        // already stored.
        if (getSemanticAttributes() == null) {
            if (listId == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setProductListId(listId);
        }
    }

    // endregion
}
