/*
 * Sign-in event carrying identity fields (id, email, phone, alias map, attribute map) under the
 * SIGN_IN standard category. The shorter constructors pass a mask to the masked constructor, which
 * nulls the omitted arguments and forwards to the full constructor. That constructor initialises
 * Event and then stores the fields. The fields are public and also have plain getters and setters.
 */
package co.ab180.airbridge.event.user;

import co.ab180.airbridge.event.Event;
import co.ab180.airbridge.event.StandardEventCategory;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SignInEvent extends Event {
    public String id;
    public String email;
    public String phone;
    public Map<String, String> userAlias;
    public Map<String, ? extends Object> userAttributes;

    public SignInEvent(String id, String email, String phone, Map<String, String> userAlias, Map<String, ? extends Object> userAttributes) {
        // The category string comes from StandardEventCategory.SIGN_IN; the other Event arguments
        // are passed as null.
        super(StandardEventCategory.SIGN_IN.getCategory(), null, null, null, null, null, 62, null);
        this.id = id;
        this.email = email;
        this.phone = phone;
        this.userAlias = userAlias;
        this.userAttributes = userAttributes;
    }

    // Each set bit of the mask replaces the matching argument with its default (null).
    public SignInEvent(String id, String email, String phone, Map userAlias, Map userAttributes, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : id,
                (mask & 2) != 0 ? null : email,
                (mask & 4) != 0 ? null : phone,
                (mask & 8) != 0 ? null : userAlias,
                (mask & 16) != 0 ? null : userAttributes
        );
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getId() {
        return this.id;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final Map<String, String> getUserAlias() {
        return this.userAlias;
    }

    /**
     * The stored map has a wildcard value type, so this unchecked cast only changes the static
     * type; the same map instance is returned.
     */
    public final Map<String, Object> getUserAttributes() {
        return (Map<String, Object>) this.userAttributes;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setUserAlias(Map<String, String> userAlias) {
        this.userAlias = userAlias;
    }

    public final void setUserAttributes(Map<String, ? extends Object> userAttributes) {
        this.userAttributes = userAttributes;
    }

    public SignInEvent() {
        // Mask 31 sets bits 1, 2, 4, 8 and 16, so every argument becomes null.
        this(null, null, null, null, null, 31, null);
    }

    public SignInEvent(String id) {
        // Mask 30 leaves bit 1 clear, so id is kept and the other four arguments become null.
        this(id, null, null, null, null, 30, null);
    }

    public SignInEvent(String id, String email) {
        this(id, email, null, null, null, 28, null);
    }

    public SignInEvent(String id, String email, String phone) {
        this(id, email, phone, null, null, 24, null);
    }

    public SignInEvent(String id, String email, String phone, Map<String, String> userAlias) {
        // Mask 16 nulls only userAttributes.
        this(id, email, phone, userAlias, null, 16, null);
    }
}
