/*
 * Wraps a JSON object describing a user and reads id, email, phone, alias and attribute values
 * from it. Each field has a has check that is true whenever the key is present, even with a JSON
 * null value. It also has a getter that returns null both when the key is absent and when it holds
 * JSON null. Callers therefore use the has check to tell "not sent" from "sent as null". Aliases
 * become a string map, and attributes become a map of typed primitive values.
 */
package co.ab180.airbridge.hybrid.parser;

import co.ab180.airbridge.internal.AirbridgeLogger;
import co.ab180.airbridge.internal.util.NumberUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.google.gson.JsonParseException;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserInfoParser {

    public static final String EMAIL = "email";
    public static final String ID = "id";
    public static final String PHONE = "phone";
    public static final String ALIAS = "alias";
    public static final String ATTRIBUTES = "attributes";
    public static final Companion Companion = new Companion(null);

    /**
     * Null unless the input was a JSON object; in that case every has check returns false and
     * every getter returns null.
     */
    public JsonObject json;

    /**
     * A parse failure is logged and leaves json null, as does valid JSON that is not an object.
     */
    public UserInfoParser(String json) {
        try {
            JsonElement jsonElement = JsonParser.parseString(json);
            if (jsonElement.isJsonObject()) {
                this.json = jsonElement.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            AirbridgeLogger.instance.error(e, "Something went wrong while parse JSON");
        }
    }

    public UserInfoParser(JsonElement json) {
        if (json != null && json.isJsonObject()) {
            this.json = json.getAsJsonObject();
        }
    }

    /**
     * True for {"id": null} as well, although getId returns null for it.
     */
    public final boolean hasId() {
        return json != null && json.has(ID);
    }

    public final String getId() {
        if (json != null) {
            JsonElement jsonElement = json.get(ID);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull()) {
                    return null;
                }
                // Any primitive is converted to text, not only strings: {"id": 42} gives "42" and
                // {"id": true} gives "true".
                return jsonElement.getAsString();
            }
        }
        return null;
    }

    public final boolean hasEmail() {
        return json != null && json.has(EMAIL);
    }

    public final String getEmail() {
        if (json != null) {
            JsonElement jsonElement = json.get(EMAIL);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull()) {
                    return null;
                }
                return jsonElement.getAsString();
            }
        }
        return null;
    }

    public final boolean hasPhone() {
        return json != null && json.has(PHONE);
    }

    public final String getPhone() {
        if (json != null) {
            JsonElement jsonElement = json.get(PHONE);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull()) {
                    return null;
                }
                return jsonElement.getAsString();
            }
        }
        return null;
    }

    public final boolean hasAlias() {
        return json != null && json.has(ALIAS);
    }

    /**
     * LinkedHashMap keeps the alias object's key order, and each value is read with getAsString,
     * so {"a": 1} maps "a" to "1".
     */
    public final Map<String, String> getAlias() {
        if (json != null) {
            JsonElement jsonElement = json.get(ALIAS);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull()) {
                    return null;
                }
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                Map<String, String> aliases = new LinkedHashMap<>();
                for (String key : jsonObject.keySet()) {
                    aliases.put(key, jsonObject.get(key).getAsString());
                }
                return aliases;
            }
        }
        return null;
    }

    public final boolean hasAttributes() {
        return json != null && json.has(ATTRIBUTES);
    }

    /**
     * Only primitive values are kept. Nested objects, arrays and JSON null values are skipped, so
     * {"x": {}, "y": 2} yields a map holding only y.
     */
    public final Map<String, Object> getAttributes() {
        if (json != null) {
            JsonElement jsonElement = json.get(ATTRIBUTES);
            if (jsonElement != null) {
                if (jsonElement.isJsonNull()) {
                    return null;
                }
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                Map<String, Object> attributes = new LinkedHashMap<>();
                for (String key : jsonObject.keySet()) {
                    if (jsonObject.get(key).isJsonPrimitive()) {
                        JsonPrimitive value = jsonObject.get(key).getAsJsonPrimitive();
                        if (value.isNumber()) {
                            Number num = value.getAsNumber();
                            // NumberUtils is asked about float first, then long, and the int
                            // conversion is the fallback; the first test that matches decides the
                            // boxed type stored under the key.
                            if (NumberUtils.isFloat(num)) {
                                attributes.put(key, num.floatValue());
                            } else if (NumberUtils.isLong(num)) {
                                attributes.put(key, num.longValue());
                            } else {
                                attributes.put(key, num.intValue());
                            }
                        } else if (value.isBoolean()) {
                            attributes.put(key, value.getAsBoolean());
                        } else if (value.isString()) {
                            attributes.put(key, value.getAsString());
                        }
                    }
                }
                return attributes;
            }
        }
        return null;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
