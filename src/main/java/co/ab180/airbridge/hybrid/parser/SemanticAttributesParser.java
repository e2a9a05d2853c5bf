/*
 * Wraps a JSON object of commerce event attributes and reads typed values from it on demand, with
 * one getter per key. Both constructors leave json null unless the input is a JSON object, and
 * every getter then returns null. Each getter looks up its key and returns null when the key is
 * missing, holds JSON null, or holds the wrong JSON type; otherwise it converts the primitive.
 * getProducts passes each array element to ProductParser and builds one Product from that parser's
 * getters.
 */
package co.ab180.airbridge.hybrid.parser;

import co.ab180.airbridge.event.model.Product;
import co.ab180.airbridge.internal.AirbridgeLogger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SemanticAttributesParser {

    /**
     * Keys read from the wrapped object; the getters match them as exact, case-sensitive member
     * names.
     */
    public static final String QUERY = "query";
    public static final String PRODUCT_LIST_ID = "product_list_id";
    public static final String CART_ID = "cart_id";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String IN_APP_PURCHASED = "in_app_purchased";
    public static final String CURRENCY = "currency";
    public static final String TOTAL_VALUE = "total_value";
    public static final String PRODUCTS = "products";
    public static final Companion Companion = new Companion(null);

    /**
     * Null when the input was not a JSON object, so every getter checks it first and returns null.
     */
    public JsonObject json;

    /**
     * A string that fails to parse is logged and leaves json null. Valid JSON that is an array or
     * a primitive also leaves json null, with no log entry.
     */
    public SemanticAttributesParser(String json) {
        try {
            JsonElement jsonElement = JsonParser.parseString(json);
            if (jsonElement.isJsonObject()) {
                this.json = jsonElement.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            AirbridgeLogger.instance.error(e, "Something went wrong while parse JSON");
        }
    }

    /**
     * Takes an already parsed element without reparsing it; null or non-object input leaves json
     * null and logs nothing.
     */
    public SemanticAttributesParser(JsonElement json) {
        if (json != null && json.isJsonObject()) {
            this.json = json.getAsJsonObject();
        }
    }

    public final String getQuery() {
        if (json != null) {
            JsonElement jsonElement = json.get(QUERY);
            if (jsonElement != null) {
                // A number or boolean under this key passes this check but fails isString, so it
                // falls through to the final null; for example {"query": 5} yields null and only
                // string values come back.
                if (jsonElement.isJsonNull() | !jsonElement.isJsonPrimitive()) {
                    return null;
                }
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    return jsonPrimitive.getAsString();
                }
            }
        }
        return null;
    }

    /**
     * For {"products": [{...}, {...}]} this returns a two-element list in array order. A missing
     * key, JSON null or a non-array value gives null, while an empty array gives an empty list, so
     * callers can tell "absent" from "none".
     */
    public final List<Product> getProducts() {
        if (json != null) {
            JsonElement jsonElement = json.get(PRODUCTS);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull() | !jsonElement.isJsonArray()) {
                    return null;
                }
                List<Product> products = new ArrayList<>();
                for (JsonElement product : jsonElement.getAsJsonArray()) {
                    @SuppressWarnings("ConstantConditions")
                    ProductParser productParser = new ProductParser(product);
                    products.add(
                            new Product(
                                    productParser.getProductId(),
                                    productParser.getName(),
                                    productParser.getCurrency(),
                                    productParser.getPrice(),
                                    productParser.getQuantity(),
                                    productParser.getPosition()
                            )
                    );
                }
                return products;
            }
        }
        return null;
    }

    public final String getProductListId() {
        if (json != null) {
            JsonElement jsonElement = json.get(PRODUCT_LIST_ID);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull() | !jsonElement.isJsonPrimitive()) {
                    return null;
                }
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    return jsonPrimitive.getAsString();
                }
            }
        }
        return null;
    }

    public final String getCartId() {
        if (json != null) {
            JsonElement jsonElement = json.get(CART_ID);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull() | !jsonElement.isJsonPrimitive()) {
                    return null;
                }
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    return jsonPrimitive.getAsString();
                }
            }
        }
        return null;
    }

    public final String getTransactionId() {
        if (json != null) {
            JsonElement jsonElement = json.get(TRANSACTION_ID);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull() | !jsonElement.isJsonPrimitive()) {
                    return null;
                }
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    return jsonPrimitive.getAsString();
                }
            }
        }
        return null;
    }

    /**
     * Only a JSON boolean counts: the string "true" or the number 1 reach the final null.
     */
    public final Boolean getInAppPurchased() {
        if (json != null) {
            JsonElement jsonElement = json.get(IN_APP_PURCHASED);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull() | !jsonElement.isJsonPrimitive()) {
                    return null;
                }
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isBoolean()) {
                    return jsonPrimitive.getAsBoolean();
                }
            }
        }
        return null;
    }

    public final String getCurrency() {
        if (json != null) {
            JsonElement jsonElement = json.get(CURRENCY);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull() | !jsonElement.isJsonPrimitive()) {
                    return null;
                }
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    return jsonPrimitive.getAsString();
                }
            }
        }
        return null;
    }

    /**
     * Any JSON number is narrowed to float, so 19.99 becomes 19.99f and a large integer such as
     * 123456789 becomes 1.23456792E8, which loses precision.
     */
    public final Float getTotalValue() {
        if (json != null) {
            JsonElement jsonElement = json.get(TOTAL_VALUE);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull() | !jsonElement.isJsonPrimitive()) {
                    return null;
                }
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isNumber()) {
                    return jsonPrimitive.getAsNumber().floatValue();
                }
            }
        }
        return null;
    }

    /**
     * Holds no state; the static Companion field is its only instance here.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
