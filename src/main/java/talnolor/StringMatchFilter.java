/*
 * Condition that holds when the field registered under key shows exactly the item's resolved
 * value.
 */
package talnolor;

public final class StringMatchFilter extends ViewCondition {
    public final String key;

    public StringMatchFilter(ViewType viewType, String name, String key) {
        super(viewType, name);
        this.key = key;
    }

    @Override
    public final boolean matches(ViewType itemType, boolean withPlaceholder) {
        LayoutField field = itemType.block.fieldRegistry.find(this.key);
        if (field != null) {
            String value = itemType.resolveValue(withPlaceholder);
            String text = field.content.getText();
            // A null value and a null text both count as empty, so two nulls match; a missing
            // field makes the condition fail.
            return (value == null ? "" : value).equals(text != null ? text : "");
        }
        return false;
    }
}
