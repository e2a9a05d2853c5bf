/*
 * Models an order-completed event whose transaction id, product list, currency, total value and
 * in-app-purchase flag are all kept in the Event's SemanticAttributes. Getters return null while
 * no attributes exist, and setters create them lazily, only for a non-null value. Each shorter
 * constructor pads with nulls into the five-argument one, which fixes the category and then
 * applies the five setters in order, so the in-app flag can only be given through that constructor
 * or its setter.
 */
package co.ab180.airbridge.event.ecommerce;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;
import co.ab180.airbridge.event.model.Product;
import co.ab180.airbridge.event.model.SemanticAttributes;

import java.util.List;

public final class OrderCompletedEvent extends Event {

    // region Init

    public OrderCompletedEvent() {
        // With every argument null no setter creates attributes, so each getter of this event
        // returns null.
        this(null, null, null, null, null);
    }

    public OrderCompletedEvent(String transactionId) {
        this(transactionId, null, null, null, null);
    }

    public OrderCompletedEvent(String transactionId, List<Product> products) {
        this(transactionId, products, null, null, null);
    }

    public OrderCompletedEvent(String transactionId, List<Product> products, String currency) {
        this(transactionId, products, currency, null, null);
    }

    public OrderCompletedEvent(String transactionId, List<Product> products, String currency, Float totalValue) {
        this(transactionId, products, currency, totalValue, null);
    }

    public OrderCompletedEvent(
            String transactionId,
            List<Product> products,
            String currency,
            Float totalValue,
            Boolean inAppPurchased
    ) {
        // Default-argument constructor of Event: only the category is given, the rest use defaults
        super(StandardEventCategory.ORDER_COMPLETED.getCategory(), null, null, null, null, null, 62, null);
        // The transaction id is set first, so when it is non-null it creates the attributes, and
        // the remaining setters write into them, nulls included.
        setTransactionId(transactionId);
        setProducts(products);
        setCurrency(currency);
        setTotalValue(totalValue);
        setInAppPurchased(inAppPurchased);
    }

    // endregion

    // region Getters & Setters

    public List<Product> getProducts() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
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

    public String getTransactionId() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        return semanticAttributes != null ? semanticAttributes.getTransactionId() : null;
    }

    public Boolean getInAppPurchased() {
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        // A boxed Boolean keeps "not set" (null) apart from false.
        return semanticAttributes != null ? semanticAttributes.getInAppPurchased() : null;
    }

    public void setProducts(List<Product> products) {
        // A null value creates nothing on an event without attributes, but overwrites the stored
        // value once attributes exist.
        if (getSemanticAttributes() == null) {
            if (products == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        // Read again so that the freshly stored attributes receive the value.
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

    public void setTransactionId(String transactionId) {
        if (getSemanticAttributes() == null) {
            if (transactionId == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setTransactionId(transactionId);
        }
    }

    public void setInAppPurchased(Boolean inAppPurchased) {
        if (getSemanticAttributes() == null) {
            // Boolean.FALSE is not null, so passing false does create the attributes on an event
            // that had none.
            if (inAppPurchased == null) return;
            setSemanticAttributes(new SemanticAttributes(null, null, null, null, null, null, null, null, 255, null));
        }
        SemanticAttributes semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            semanticAttributes.setInAppPurchased(inAppPurchased);
        }
    }

    // endregion
}
