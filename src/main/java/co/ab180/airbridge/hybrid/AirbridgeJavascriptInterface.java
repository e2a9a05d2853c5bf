/*
 * Bridge exposed to a WebView's JavaScript. Web pages can read fixed SDK values and the web token,
 * push user details into UserManager, clear the user, and send events. setUser parses its string
 * with UserInfoParser and copies only the fields the parser reports as present. trackEvent turns a
 * JSON string into an Event through EventParser and hands it to the tracker tagged with the
 * WEB_SDK source.
 */
package co.ab180.airbridge.hybrid;

import android.webkit.JavascriptInterface;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.hybrid.parser.EventParser;
import co.ab180.airbridge.hybrid.parser.UserInfoParser;
import co.ab180.airbridge.internal.AirbridgeTracker;
import co.ab180.airbridge.internal.data.user.UserManager;
import co.ab180.airbridge.internal.network.model.EventSource;

import java.util.Map;

public final class AirbridgeJavascriptInterface {
    public final AirbridgeTracker tracker;
    public final UserManager userManager;
    public final String webToken;

    public AirbridgeJavascriptInterface(String webToken, UserManager userManager, AirbridgeTracker tracker) {
        this.webToken = webToken;
        this.userManager = userManager;
        this.tracker = tracker;
    }

    @JavascriptInterface
    public final void clearUser() {
        this.tracker.clearUser();
    }

    @JavascriptInterface
    public final int getJsonSchemaVersion() {
        return 2;
    }

    @JavascriptInterface
    public final String getSdkVersion() {
        return "M_A_v2.6.0";
    }

    @JavascriptInterface
    public final String getWebToken() {
        return this.webToken;
    }

    @JavascriptInterface
    public final void setUser(String str) {
        // Fields are applied independently, so a payload carrying only an email leaves the stored
        // id and phone untouched.
        UserInfoParser userInfoParser = new UserInfoParser(str);
        if (userInfoParser.hasId()) {
            this.userManager.setUserId(userInfoParser.getId());
        }
        if (userInfoParser.hasEmail()) {
            this.userManager.setUserEmail(userInfoParser.getEmail());
        }
        if (userInfoParser.hasPhone()) {
            this.userManager.setUserPhone(userInfoParser.getPhone());
        }
        if (userInfoParser.hasAlias()) {
            Map<String, String> alias = userInfoParser.getAlias();
            // A present alias key replaces the whole alias set: the old aliases are cleared first,
            // and if the parsed map is null the set stays empty.
            this.userManager.clearUserAlias();
            if (alias != null) {
                for (Map.Entry<String, String> entry : alias.entrySet()) {
                    this.userManager.addUserAlias(entry.getKey(), entry.getValue());
                }
            }
        }
        if (userInfoParser.hasAttributes()) {
            Map<String, Object> attributes = userInfoParser.getAttributes();
            this.userManager.clearUserAttributes();
            if (attributes != null) {
                for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                    Object value = entry.getValue();
                    // Only Integer, Long, Float, Boolean and String values are added; any other
                    // value type, such as a Double, a list or a nested map, is skipped silently.
                    if ((value instanceof Integer) || (value instanceof Long) || (value instanceof Float) || (value instanceof Boolean) || (value instanceof String)) {
                        this.userManager.addUserAttribute(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public final void trackEvent(String str) {
        Event event = new EventParser(str).toEvent();
        // A string that EventParser cannot turn into an event is dropped without tracking.
        if (event != null) {
            this.tracker.trackEvent(event, EventSource.WEB_SDK);
        }
    }
}
