package talnolor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * What the checkout of a priced cart shows, as the mobile service sends it with the price: the total,
 * whether it can be bought (or only validated), its errors, and the form the buyer fills in.
 */
public class CheckoutSummary {

    private BigDecimal price;
    private String currency;
    private boolean purchasable = true;
    private boolean validationOnly;
    private List<AccountError> errors = new ArrayList<>();
    private Layout layout;

    public BigDecimal getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isValidationOnly() {
        return validationOnly;
    }

    public boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }

    /** The errors of the cart, at the fields they are about. */
    public List<AccountError> getErrorMessages() {
        return errors;
    }

    public Layout getLayout() {
        return layout;
    }

    /** The checkout's form: its blocks, the messages at its fields, and the consent the buyer gives. */
    public static class Layout {

        private List<LayoutBlock> blocks = new ArrayList<>();
        private List<AccountError> messages = new ArrayList<>();
        private String consent;

        public List<LayoutBlock> getBlocks() {
            return blocks;
        }

        public List<AccountError> getMessages() {
            return messages;
        }

        /** The version of the terms that the buyer consents to. */
        public String getConsent() {
            return consent;
        }
    }
}
