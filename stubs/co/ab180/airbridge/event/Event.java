// Stand-in for the Airbridge SDK's event: a category plus optional action, label, value and attributes.
package co.ab180.airbridge.event;

import co.ab180.airbridge.event.model.SemanticAttributes;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Event {
    private final String category;
    private String action;
    private String label;
    private Float value;
    private Map<String, ?> customAttributes;
    private SemanticAttributes semanticAttributes;

    public Event(String category, String action, String label, Float value, Map<String, ?> customAttributes,
                 SemanticAttributes semanticAttributes) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.customAttributes = customAttributes;
        this.semanticAttributes = semanticAttributes;
    }

    /** Defaults form: each bit of mask set (1 category ... 32 semanticAttributes) leaves that argument null. */
    public Event(String category, String action, String label, Float value, Map customAttributes,
                 SemanticAttributes semanticAttributes, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : category,
                (mask & 2) != 0 ? null : action,
                (mask & 4) != 0 ? null : label,
                (mask & 8) != 0 ? null : value,
                (mask & 16) != 0 ? null : (Map<String, ?>) customAttributes,
                (mask & 32) != 0 ? null : semanticAttributes);
    }

    public final String getCategory() {
        return category;
    }

    public final String getAction() {
        return action;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final Float getValue() {
        return value;
    }

    public final void setValue(Float value) {
        this.value = value;
    }

    public final Map<String, ?> getCustomAttributes() {
        return customAttributes;
    }

    public final void setCustomAttributes(Map<String, ?> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public final SemanticAttributes getSemanticAttributes() {
        return semanticAttributes;
    }

    public final void setSemanticAttributes(SemanticAttributes semanticAttributes) {
        this.semanticAttributes = semanticAttributes;
    }
}
