package talnolor;

import java.util.List;

/** How a form field is filled: whether it is required or hidden, its default or fixed value and its checks. */
public class FieldInput {

    private Boolean required;
    private Boolean hidden;
    private String defaultValue;
    private String fixedValue;
    private List<ValidationRule> validation;
    /** A secret (such as a card number) that a saved payment method does not show again. */
    private boolean sensitive;

    public Boolean getRequired() {
        return required;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getFixedValue() {
        return fixedValue;
    }

    public List<ValidationRule> getValidation() {
        return validation;
    }

    public boolean isSensitive() {
        return sensitive;
    }
}
