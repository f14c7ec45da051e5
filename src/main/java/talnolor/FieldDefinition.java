package talnolor;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/**
 * A form field as the mobile service describes it: its name and label, its kind (type), how it is
 * filled (input), when it is shown or may be changed (conditions) and, for a choice, its options.
 * The block that holds it sets its block name.
 */
public class FieldDefinition {

    private String name;
    private String label;
    private String key;
    private String type;
    private FieldInput input;
    private JsonObject conditions;
    private List<FieldOption> options;
    private int maxLength;
    private String regex;
    private transient String blockName;
    /** The group of the checkout's form that the field belongs to (such as "customer"). */
    private String group;
    private String description;
    /** A field that the app keeps for itself (in the preference of its name) instead of sending it. */
    private boolean clientSide;
    private JsonObject config;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /** The key under which the field's value is listed; its name when the service gives none. */
    public String getKey() {
        return key != null ? key : name;
    }

    public String getType() {
        return type;
    }

    public FieldInput getInput() {
        return input;
    }

    public JsonObject getConditions() {
        return conditions;
    }

    public List<FieldOption> getOptions() {
        return options != null ? options : Collections.<FieldOption>emptyList();
    }

    /** The longest text the field takes; 0 when there is no limit. */
    public int getMaxLength() {
        return maxLength;
    }

    /** The pattern (PHP style, such as "/^[0-9]+$/") the whole text must match; null for any text. */
    public String getRegex() {
        return regex;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getGroup() {
        return group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.label = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Lets the field be shown: it gets an input that is not hidden. */
    public void markVisible() {
        if (input == null) {
            input = new FieldInput();
        }
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public void markClientSide() {
        this.clientSide = true;
    }

    /** How the app shows the field; its "type" is the field's kind (such as "checkbox"). */
    public JsonObject getConfig() {
        return config;
    }

    public void setConfig(JsonObject config) {
        this.config = config;
        if (config.has("type")) {
            this.type = config.get("type").getAsString();
        }
    }
}
