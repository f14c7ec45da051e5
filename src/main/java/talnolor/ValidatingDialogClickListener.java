/*
 * Checks a dialog's input text against the field's length limit and pattern, and only stores,
 * applies and dismisses when both pass.
 */
package talnolor;

import android.content.DialogInterface;

import de.rendavia.mticket.helper.RegexFormatter;
import de.tickeos.mobile.android.R;

public final class ValidatingDialogClickListener implements DialogInterface.OnClickListener {
    public final FieldInputDialog owner;
    public final FieldValue model;

    public ValidatingDialogClickListener(FieldInputDialog owner, FieldValue model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FieldInputDialog dialog = owner;
        String text = dialog.inputField.getText().toString();
        FieldValue value = model;
        // A max length of 0 means no limit; with limit 5, "abcdef" shows the too-long error and
        // returns without storing anything.
        if (value.getField().getMaxLength() != 0 && text.length() > value.getField().getMaxLength()) {
            dialog.errorView.setText(R.string.eos_ms_field2_too_long);
            return;
        }
        // A null or empty regex accepts any text; otherwise RegexFormatter.createPatternFromPHP
        // converts it and matches() must cover the whole text, not just a part of it.
        if (value.getField().getRegex() == null || value.getField().getRegex().length() <= 0 || RegexFormatter.createPatternFromPHP(value.getField().getRegex()).matcher(text).matches()) {
            // The value is stored before applyField so the dialog applies the new text.
            value.setValue(text);
            dialog.applyField(value);
            dialogInterface.dismiss();
            return;
        }
        dialog.errorView.setText(R.string.eos_ms_field2_no_regex_match);
    }

}
