package talnolor;

import android.content.Context;

import java.util.Map;

/** The host of a choice dialog: it keeps the chosen values under their keys. */
public interface ChoiceDialogHost {
    Context getContext();

    Map<String, String> getValues();

    void setCurrentChoice(OptionChoice choice);

    void onChoiceMade(ChoiceOptions options);
}
