// Stand-in for the Airbridge SDK's semantic attributes shared by the e-commerce events.
package co.ab180.airbridge.event.model;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SemanticAttributes {
    private String query;
    private String productListId;
    private String cartId;
    private String transactionId;
    private Boolean inAppPurchased;
    private List<Product> products;
    private String currency;
    private Float totalValue;

    public SemanticAttributes(String query, String productListId, String cartId, String transactionId,
                              Boolean inAppPurchased, List<Product> products, String currency, Float totalValue) {
        this.query = query;
        this.productListId = productListId;
        this.cartId = cartId;
        this.transactionId = transactionId;
        this.inAppPurchased = inAppPurchased;
        this.products = products;
        this.currency = currency;
        this.totalValue = totalValue;
    }

    /** Defaults form: each bit of mask set (1 query ... 128 totalValue) leaves that argument null. */
    public SemanticAttributes(String query, String productListId, String cartId, String transactionId,
                              Boolean inAppPurchased, List<Product> products, String currency, Float totalValue,
                              int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : query,
                (mask & 2) != 0 ? null : productListId,
                (mask & 4) != 0 ? null : cartId,
                (mask & 8) != 0 ? null : transactionId,
                (mask & 16) != 0 ? null : inAppPurchased,
                (mask & 32) != 0 ? null : products,
                (mask & 64) != 0 ? null : currency,
                (mask & 128) != 0 ? null : totalValue);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getProductListId() {
        return productListId;
    }

    public void setProductListId(String productListId) {
        this.productListId = productListId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Boolean getInAppPurchased() {
        return inAppPurchased;
    }

    public void setInAppPurchased(Boolean inAppPurchased) {
        this.inAppPurchased = inAppPurchased;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Float getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(Float totalValue) {
        this.totalValue = totalValue;
    }
}
