/*
 * Reads product fields from a JSON object, taken either from a JsonElement or by parsing a string.
 * Both constructors leave jsonObject null unless they receive an object, and in that case every
 * getter returns null. Each getter looks up one key and returns a value only when it is a non-null
 * primitive of the expected kind: strings for id, name and currency, numbers for price, quantity
 * and position.
 */
package co.ab180.airbridge.hybrid.parser;

import co.ab180.airbridge.internal.AirbridgeLogger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParseException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProductParser {
    public static final String CURRENCY_KEY = "currency";
    public static final Companion Companion = new Companion(null);
    public static final String NAME_KEY = "name";
    public static final String POSITION_KEY = "position";
    public static final String PRICE_KEY = "price";
    public static final String PRODUCT_ID_KEY = "product_id";
    public static final String QUANTITY_KEY = "quantity";
    /**
     * Product object being read; null when the input was missing or was not an object.
     */
    public JsonObject jsonObject;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ProductParser(JsonElement element) {
        if (element != null) {
            // Arrays, primitives and JsonNull elements are rejected here, leaving jsonObject null.
            JsonElement objectElement = element.isJsonObject() ? element : null;
            if (objectElement != null) {
                this.jsonObject = objectElement.getAsJsonObject();
            }
        }
    }

    public final String getCurrency() {
        JsonElement element;
        JsonObject jsonObject = this.jsonObject;
        if (jsonObject == null || (element = jsonObject.get("currency")) == null) {
            return null;
        }
        // The test passes only for a primitive that is not JSON null; | evaluates both sides and ^
        // true negates, so it reads as primitive and not null.
        if (!(element.isJsonNull() | (element.isJsonPrimitive() ^ true))) {
            JsonPrimitive asJsonPrimitive = element.getAsJsonPrimitive();
            // A number or boolean under currency, such as 840, is not converted and gives null.
            if (asJsonPrimitive.isString()) {
                return asJsonPrimitive.getAsString();
            }
        }
        return null;
    }

    public final String getName() {
        JsonElement element;
        JsonObject jsonObject = this.jsonObject;
        if (jsonObject == null || (element = jsonObject.get(NAME_KEY)) == null) {
            return null;
        }
        if (!(element.isJsonNull() | (element.isJsonPrimitive() ^ true))) {
            JsonPrimitive asJsonPrimitive = element.getAsJsonPrimitive();
            if (asJsonPrimitive.isString()) {
                return asJsonPrimitive.getAsString();
            }
        }
        return null;
    }

    public final Integer getPosition() {
        JsonElement element;
        JsonObject jsonObject = this.jsonObject;
        if (jsonObject == null || (element = jsonObject.get(POSITION_KEY)) == null) {
            return null;
        }
        if (!(element.isJsonNull() | (element.isJsonPrimitive() ^ true))) {
            JsonPrimitive asJsonPrimitive = element.getAsJsonPrimitive();
            // The number is truncated to int, so a position of 2.9 becomes 2; a string such as "3"
            // fails isNumber and gives null.
            if (asJsonPrimitive.isNumber()) {
                return Integer.valueOf(asJsonPrimitive.getAsNumber().intValue());
            }
        }
        return null;
    }

    public final Float getPrice() {
        JsonElement element;
        JsonObject jsonObject = this.jsonObject;
        if (jsonObject == null || (element = jsonObject.get(PRICE_KEY)) == null) {
            return null;
        }
        if (!(element.isJsonNull() | (element.isJsonPrimitive() ^ true))) {
            JsonPrimitive asJsonPrimitive = element.getAsJsonPrimitive();
            // Price is narrowed to float, so 19.99 becomes the nearest float value; numeric
            // strings such as "19.99" are rejected.
            if (asJsonPrimitive.isNumber()) {
                return Float.valueOf(asJsonPrimitive.getAsNumber().floatValue());
            }
        }
        return null;
    }

    public final String getProductId() {
        JsonElement element;
        JsonObject jsonObject = this.jsonObject;
        if (jsonObject == null || (element = jsonObject.get("product_id")) == null) {
            return null;
        }
        if (!(element.isJsonNull() | (element.isJsonPrimitive() ^ true))) {
            JsonPrimitive asJsonPrimitive = element.getAsJsonPrimitive();
            // A numeric id such as 123 is not turned into "123"; only string primitives are
            // returned.
            if (asJsonPrimitive.isString()) {
                return asJsonPrimitive.getAsString();
            }
        }
        return null;
    }

    public final Integer getQuantity() {
        JsonElement element;
        JsonObject jsonObject = this.jsonObject;
        if (jsonObject == null || (element = jsonObject.get(QUANTITY_KEY)) == null) {
            return null;
        }
        if (!(element.isJsonNull() | (element.isJsonPrimitive() ^ true))) {
            JsonPrimitive asJsonPrimitive = element.getAsJsonPrimitive();
            // Quantity uses the same truncation as position, so a quantity of 1.5 yields 1.
            if (asJsonPrimitive.isNumber()) {
                return Integer.valueOf(asJsonPrimitive.getAsNumber().intValue());
            }
        }
        return null;
    }

    /**
     * A thrown JsonParseException is logged and swallowed; a result that is not an object also
     * leaves jsonObject null.
     */
    public ProductParser(String str) {
        try {
            // Unlike the element constructor, this one parses the text itself; a string that
            // parses to an array or primitive is dropped without logging.
            JsonElement parseString = JsonParser.parseString(str);
            if (parseString.isJsonObject()) {
                this.jsonObject = parseString.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            AirbridgeLogger.Companion.error(e, "Something went wrong while parse JSON");
        }
    }
}
