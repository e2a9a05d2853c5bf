/*
 * Turns a JSON string from the web bridge into an Event. The constructor parses the string once
 * and keeps the top-level object. toEvent reads the category and builds the matching standard
 * event type from the user or semantic_attributes sub-object, using UserInfoParser or
 * SemanticAttributesParser. Other categories fall back to a plain Event, and action, label, value
 * and custom attributes are then layered on top. If the parse fails or yields no object, toEvent
 * returns null.
 */
package co.ab180.airbridge.hybrid.parser;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;
import co.ab180.airbridge.event.ecommerce.AddToCartEvent;
import co.ab180.airbridge.event.ecommerce.HomeViewEvent;
import co.ab180.airbridge.event.ecommerce.OrderCompletedEvent;
import co.ab180.airbridge.event.ecommerce.ProductDetailsViewEvent;
import co.ab180.airbridge.event.ecommerce.ProductListViewEvent;
import co.ab180.airbridge.event.ecommerce.SearchResultViewEvent;
import co.ab180.airbridge.event.user.SignInEvent;
import co.ab180.airbridge.event.user.SignOutEvent;
import co.ab180.airbridge.event.user.SignUpEvent;
import co.ab180.airbridge.internal.AirbridgeLogger;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EventParser {
    /**
     * These are the JSON keys this parser reads. The user and semantic_attributes keys hold nested
     * objects that are handed to the sub-parsers; the rest are applied to every event.
     */
    public static final String ACTION_KEY = "action";
    public static final String CATEGORY_KEY = "category";
    public static final String CUSTOM_ATTRIBUTES_KEY = "custom_attributes";
    public static final Companion Companion = new Companion(null);
    public static final String LABEL_KEY = "label";
    public static final String SEMANTIC_ATTRIBUTES_KEY = "semantic_attributes";
    public static final String USER_KEY = "user";
    public static final String VALUE_KEY = "value";
    /**
     * Top-level object set by the constructor; it stays null when the string is not a JSON object,
     * which makes toEvent return null.
     */
    public JsonObject jsonObject;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A thrown JsonParseException is logged and swallowed, so a bad string never escapes the
     * constructor.
     */
    public EventParser(String str) {
        try {
            JsonElement parseString = JsonParser.parseString(str);
            // An array or bare primitive parses without error but is not kept, so jsonObject stays
            // null.
            if (parseString.isJsonObject()) {
                this.jsonObject = parseString.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            AirbridgeLogger.Companion.error(e, "Something went wrong while parse JSON");
        }
    }

    /**
     * Applies the optional fields shared by every category. Keys that are absent leave the event's
     * defaults in place; action and label are skipped when their value is JSON null.
     */
    private final void applyEventOptionsFromJsonObject(Event event, JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // getAsString accepts any primitive, so an action given as a number or boolean becomes its
        // text form.
        if (jsonObject.has(ACTION_KEY) && !jsonObject.get(ACTION_KEY).isJsonNull()) {
            event.setAction(jsonObject.get(ACTION_KEY).getAsString());
        }
        if (jsonObject.has(LABEL_KEY) && !jsonObject.get(LABEL_KEY).isJsonNull()) {
            event.setLabel(jsonObject.get(LABEL_KEY).getAsString());
        }
        // A value that is not a number, such as "abc" or an object, is logged and leaves the
        // event's value untouched.
        if (jsonObject.has(VALUE_KEY) && jsonObject.get(VALUE_KEY).isJsonPrimitive()) {
            try {
                event.setValue(jsonObject.get(VALUE_KEY).getAsFloat());
            } catch (NumberFormatException e) {
                AirbridgeLogger.Companion.error(e, "Something went wrong while parse JSON");
            }
        }
        if (jsonObject.has(CUSTOM_ATTRIBUTES_KEY) && jsonObject.get(CUSTOM_ATTRIBUTES_KEY).isJsonObject()) {
            // A new Gson deserialises the custom_attributes object into a map that replaces any
            // custom attributes on the event; a non-object value under this key is ignored.
            event.setCustomAttributes((Map) new Gson().fromJson(jsonObject.get(CUSTOM_ATTRIBUTES_KEY),
                    new TypeToken<Map<String, ? extends Object>>() {}.getType()));
        }
    }

    public final Event toEvent() {
        JsonElement categoryElement;
        JsonObject jsonObject = this.jsonObject;
        // A missing object, a missing category key or a category that is not a JSON primitive
        // returns null.
        if (jsonObject == null || (categoryElement = jsonObject.get(CATEGORY_KEY)) == null
                || !categoryElement.isJsonPrimitive()) {
            return null;
        }
        // A numeric category primitive such as 5 is read as the string "5".
        String asString = categoryElement.getAsString();
        // The category string is matched against the standard categories; a null result, or a
        // category with no case below, leaves event null for the fallback.
        StandardEventCategory from = StandardEventCategory.Companion.from(asString);
        Event event = null;
        if (from != null) {
            switch (from) {
                case SIGN_UP: {
                    JsonObject current = this.jsonObject;
                    // The nested user element, or null when the key is absent, is handed to
                    // UserInfoParser, whose five values become the constructor arguments.
                    UserInfoParser userInfoParser = new UserInfoParser(current != null ? current.get(USER_KEY) : null);
                    event = new SignUpEvent(userInfoParser.getId(), userInfoParser.getEmail(), userInfoParser.getPhone(),
                            userInfoParser.getAlias(), userInfoParser.getAttributes());
                    break;
                }
                case SIGN_IN: {
                    JsonObject current = this.jsonObject;
                    UserInfoParser userInfoParser = new UserInfoParser(current != null ? current.get(USER_KEY) : null);
                    event = new SignInEvent(userInfoParser.getId(), userInfoParser.getEmail(), userInfoParser.getPhone(),
                            userInfoParser.getAlias(), userInfoParser.getAttributes());
                    break;
                }
                case SIGN_OUT:
                    // Sign-out and home-view events take no payload; only the shared options
                    // applied below are set on them.
                    event = new SignOutEvent();
                    break;
                case HOME_VIEW:
                    event = new HomeViewEvent();
                    break;
                case SEARCH_RESULT_VIEW: {
                    JsonObject current = this.jsonObject;
                    // Commerce events read the nested semantic_attributes element, and each type
                    // takes only the semantic fields its constructor accepts, here the query and
                    // products.
                    SemanticAttributesParser semanticAttributesParser = new SemanticAttributesParser(current != null ? current.get(SEMANTIC_ATTRIBUTES_KEY) : null);
                    event = new SearchResultViewEvent(semanticAttributesParser.getQuery(), semanticAttributesParser.getProducts());
                    break;
                }
                case PRODUCT_LIST_VIEW: {
                    JsonObject current = this.jsonObject;
                    SemanticAttributesParser semanticAttributesParser = new SemanticAttributesParser(current != null ? current.get(SEMANTIC_ATTRIBUTES_KEY) : null);
                    event = new ProductListViewEvent(semanticAttributesParser.getProductListId(), semanticAttributesParser.getProducts());
                    break;
                }
                case PRODUCT_DETAILS_VIEW: {
                    JsonObject current = this.jsonObject;
                    SemanticAttributesParser semanticAttributesParser = new SemanticAttributesParser(current != null ? current.get(SEMANTIC_ATTRIBUTES_KEY) : null);
                    event = new ProductDetailsViewEvent(semanticAttributesParser.getProducts());
                    break;
                }
                case ADD_TO_CART: {
                    JsonObject current = this.jsonObject;
                    SemanticAttributesParser semanticAttributesParser = new SemanticAttributesParser(current != null ? current.get(SEMANTIC_ATTRIBUTES_KEY) : null);
                    // Cart events also take cart id, currency and total value; order-completed
                    // below adds the transaction id and the in-app purchase flag.
                    event = new AddToCartEvent(semanticAttributesParser.getCartId(), semanticAttributesParser.getProducts(),
                            semanticAttributesParser.getCurrency(), semanticAttributesParser.getTotalValue());
                    break;
                }
                case ORDER_COMPLETED: {
                    JsonObject current = this.jsonObject;
                    SemanticAttributesParser semanticAttributesParser = new SemanticAttributesParser(current != null ? current.get(SEMANTIC_ATTRIBUTES_KEY) : null);
                    event = new OrderCompletedEvent(semanticAttributesParser.getTransactionId(), semanticAttributesParser.getProducts(),
                            semanticAttributesParser.getCurrency(), semanticAttributesParser.getTotalValue(),
                            semanticAttributesParser.getInAppPurchased());
                    break;
                }
                default:
                    break;
            }
        }
        // Categories without a dedicated event type become a plain event with that category
        if (event == null) {
            event = new Event(asString, null, null, null, null, null, 62, null);
        }
        // Options are applied after the event is built, so they land on every event type. Example:
        // if my_event matches no standard category, {"category":"my_event","value":"3"} becomes a
        // plain Event with category my_event, and its string value "3" parses to 3.0.
        applyEventOptionsFromJsonObject(event, this.jsonObject);
        return event;
    }
}
