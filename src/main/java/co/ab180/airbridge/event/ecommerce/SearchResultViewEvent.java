/*
 * Models a search-result-view event carrying the search query and the products found, both held in
 * the Event's SemanticAttributes. Getters return null until attributes exist, and setters create
 * them on the first non-null value. The shorter constructors pass nulls on to the two-argument
 * one, which fixes the category and then sets the query before the products.
 */
package co.ab180.airbridge.event.ecommerce;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;
import co.ab180.airbridge.event.model.Product;
import co.ab180.airbridge.event.model.SemanticAttributes;

import java.util.List;

public final class SearchResultViewEvent extends Event {

    // region Init

    public SearchResultViewEvent() {
        this(null, null);
    }

    public SearchResultViewEvent(String query) {
        this(query, null);
    }

    public SearchResultViewEvent(String query, List<Product> products) {
        // Default-argument constructor of Event: only the category is given, the rest use defaults
        super(StandardEventCategory.SEARCH_RESULT_VIEW.getCategory(), null, null, null, null, null, 62, null);
        // Query first: new SearchResultViewEvent("shoes") creates the attributes with query
        // "shoes", and setProducts(null) then stores null products in them.
        setQuery(query);
        setProducts(products);
    }

    // endregion

    // region Getters & Setters

    public List<Product> getProducts() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        return semanticAttributes != null ? semanticAttributes.getProducts() : null;
    }

    public String getQuery() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        // Null when no attributes exist or when no query was stored; the two cases look the same
        // to callers.
        return semanticAttributes != null ? semanticAttributes.getQuery() : null;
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

    public void setQuery(String query) {
        // A null query on an event without attributes is dropped; once attributes exist, null
        // replaces the stored query.
        if (getSemanticAttributes() == null) {
            if (query == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setQuery(query);
        }
    }

    // endregion
}
