/*
 * Base class for one form field that ties a layout field definition to a field view, a list of
 * validators, a stored value and conditions for visibility and editability. The constructor builds
 * validators from the definition and adds a required check when needed. It then creates the view
 * and reads the visibleif and changeableif conditions before applying the enabled and visible
 * state. User input goes through apply, which checks the pending input and then either reports the
 * error to the result listener or stores the value and notifies the layout field. Validation
 * errors appear on the view for a visible field and are returned as deferred errors for a hidden
 * one.
 */
package talnolor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import de.rendavia.mticket.gson.VisibleIfDeserializer;
import de.rendavia.mticket.view.LayoutBlockView;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfAlways;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * The field also serves as the click listener of its own view, routing each click to
 * onViewClicked.
 */
public abstract class ViewType implements View.OnClickListener {
    public final String tag;
    public final LayoutField layoutField;
    public final FieldView viewHolder;
    public final ValidatorList validators;
    /**
     * The committed value; null means no value, and collectValues then leaves the field out.
     */
    public String value;
    /**
     * Message of the last error shown on a visible field; clearValue resets it to null.
     */
    public String validationError;
    /**
     * Pending user input, set only while apply runs validators; messages use it in place of
     * %value%.
     */
    public String inputValue;
    public ChangeableCondition changeCondition;
    public ResultListener resultListener;
    /**
     * Mirrors the last setEnabledState call, and applyState pushes it to the view.
     */
    public boolean enabled = true;
    public VisibilityCondition visibilityCondition;
    public boolean highlighted;
    /**
     * When false the field is invisible whatever its visibility condition says.
     */
    public boolean active = true;

    public ViewType(LayoutField layoutField) {
        this(layoutField, "");
    }

    public ViewType(LayoutField layoutField, String tag) {
        this.tag = tag;
        this.layoutField = layoutField;
        ValidatorList initValidation = new ValidatorList();
        // If building validators fails, the error is logged and the field goes on without the
        // definition's validators.
        try {
            FieldDefinition definition = layoutField.definition;
            if (definition.getInput() != null && definition.getInput().getValidation() != null) {
                initValidation.addAll(ValidatorFactory.create(this, definition.getInput().getValidation()));
            }
        } catch (Exception ex) {
            Logger.error("ViewType", "Exception while initialising Validators", ex);
        }
        if (isRequired()) {
            // add a required validator unless the field definition already declares one
            Validator required = null;
            for (int i = 0; i < initValidation.size(); i++) {
                Validator validator = initValidation.get(i);
                // Only an exact class match counts, so a subclass of RequiredValidator does not
                // stop a new required check from being added.
                if (validator.getClass().equals(RequiredValidator.class)) {
                    required = validator;
                    break;
                }
            }
            if (required == null) {
                // This runs before the view exists; getResources needs only the parent view's
                // context.
                initValidation.add(new RequiredValidator(this, getResources().getString(R.string.eos_ms_field_required)));
            }
        }
        this.validators = initValidation;
        // createViewHolder is called from this constructor, so fields that a subclass sets in its
        // own constructor are not yet assigned when it runs.
        FieldView holder = createViewHolder(LayoutInflater.from(layoutField.parentView.getContext()), this.layoutField.definition);
        this.viewHolder = holder;
        updateLabel();
        // Without a conditions map both conditions stay null, and checkVisibleCondition and
        // isChangeAllowed treat null as satisfied.
        if (this.layoutField.definition.getConditions() != null) {
            JsonElement visibleIf = this.layoutField.definition.getConditions().get("visibleif");
            VisibilityCondition condition;
            // An absent or JSON null visibleif makes the field always visible.
            if (visibleIf != null && !visibleIf.isJsonNull()) {
                GsonBuilder builder = new GsonBuilder();
                // The deserializer binds every rule it reads to this field.
                VisibleIfDeserializer deserializer = new VisibleIfDeserializer(this);
                builder.registerTypeAdapter(VisibilityCondition.class, deserializer);
                condition = builder.create().fromJson(visibleIf, VisibilityCondition.class);
            } else {
                condition = new VisibleIfAlways(this);
            }
            visibilityCondition = condition;
            JsonElement changeableIf = this.layoutField.definition.getConditions().get("changeableif");
            // changeableif is read with the shared mapper and is not bound to this field; when
            // absent, the default condition is used.
            changeCondition = changeableIf != null && !changeableIf.isJsonNull() ? JsonMapper.gson.fromJson(changeableIf, ChangeableCondition.class) : new DefaultChangeableCondition();
        }
        // Enabled and visible state are applied only after both conditions are set, because each
        // one reads them.
        setEnabledState(isChangeAllowed());
        updateVisibility();
        if (holder != null) {
            ((BaseFieldView) holder).setClickListener(this);
            // The view takes focus only while the field is both visible and changeable.
            holder.getView().setFocusable(isEditable());
        }
    }

    /**
     * Joins the class name, product identifier, block name, field name and tag; for example
     * "<class name>/pident:P1/blk:addr/field:zip/tag:null" when the tag is null.
     */
    @NonNull
    public final String buildIdentifier(@NonNull Class<? extends ViewType> cls, @Nullable String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(cls.getName());
        sb.append("/pident:");
        sb.append(layoutField.blockView.product.getProductIdentifier());
        sb.append("/blk:");
        sb.append(layoutField.definition.getBlockName());
        sb.append("/field:");
        sb.append(layoutField.definition.getName());
        sb.append("/tag:");
        sb.append(tag);
        return sb.toString();
    }

    public boolean checkVisibleCondition() {
        VisibilityCondition condition = visibilityCondition;
        return condition == null || condition.isSatisfied();
    }

    public VisibilityCondition createCondition() {
        return new VisibleIfAlways(this);
    }

    /** The field's own on-demand visibility rule. */
    public VisibilityCondition getVisibleIfOnDemand() {
        return createCondition();
    }

    /**
     * Only value results change the value, but every event is consumed.
     */
    public void handleResult(@NonNull ResultEvent resultEvent) {
        if (resultEvent instanceof ValueResultEvent) {
            ValueResultEvent valueResultEvent = (ValueResultEvent) resultEvent;
            setValue(valueResultEvent.getValue());
        }
        resultEvent.consume();
    }

    /**
     * True when the validator list reports a failure or an error message is still recorded.
     */
    public final boolean hasValidationError() {
        return validators.hasFailure() || validationError != null;
    }

    /**
     * Returns true when validation fails. Only when showErrors is set is the error shown. A deferred error
     * for an invisible field is then added to deferredErrors, if one is given. On success only the
     * error state is reset; value is kept.
     */
    public boolean validateAndCollect(@Nullable ArrayList<DeferredValidationError> deferredErrors, boolean showErrors) {
        // Checks the stored value, not pending input.
        ValidationError error = runValidators(false);
        if (error != null) {
            if (showErrors) {
                onValueSet(error.getMessage());
                DeferredValidationError next = handleNext(error);
                if (deferredErrors != null && next != null) {
                    deferredErrors.add(next);
                }
            }
            return true;
        }
        clearValue();
        return false;
    }

    @CallSuper
    public void clearValue() {
        // Resets the list message, each validator's failed flag, the recorded error and the view's
        // error, and refreshes the enabled state; the stored value is not touched.
        ValidatorList validatorList = validators;
        validatorList.message = null;
        for (int i = 0; i < validatorList.size(); i++) {
            validatorList.get(i).failed = false;
        }
        validationError = null;
        applyState(viewHolder, null, 0);
        FieldView fieldView = getViewHolder();
        if (fieldView != null) {
            fieldView.setError(null);
        }
    }

    public void fillDefault() {
        // A field that cannot be changed prefers the definition's fixed value; when it is
        // changeable or no fixed value exists, the default value is used.
        if (!isChangeAllowed()) {
            String fixedValue = layoutField.definition.getInput().getFixedValue();
            if (fixedValue != null) {
                updateValue(fixedValue);
                return;
            }
        }
        updateValue(getDefaultValue());
    }

    public final boolean isChangeAllowed() {
        ChangeableCondition condition = changeCondition;
        return condition == null || condition.isSatisfied();
    }

    public boolean isEditable() {
        return isVisible() && isChangeAllowed();
    }

    public final boolean isRequired() {
        LayoutField field = layoutField;
        // A missing input section or required flag means the field is optional.
        if (field.definition.getInput() == null || field.definition.getInput().getRequired() == null) {
            return false;
        }
        return field.definition.getInput().getRequired();
    }

    public final boolean isVisible() {
        return active && checkVisibleCondition();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onRestoreState(@NonNull Bundle bundle) {
    }

    public void onResume() {
    }

    public void onSaveState(@NonNull Bundle bundle) {
    }

    public void onUnfocus() {
        highlighted = false;
    }

    public void onFocus() {
        highlighted = true;
    }

    @NonNull
    public abstract FieldView createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull FieldDefinition definition);

    public abstract void onViewClicked(FieldView fieldView);

    public abstract void attachTo(ServiceRequest serviceRequest, boolean cleanDef, boolean updateFields);

    /**
     * Mode 0 only refreshes the enabled state, 1 shows text and clears the error, and 2
     * records text as a field error and shows it.
     */
    public void applyState(FieldView fieldView, @Nullable String text, int mode) {
        // Every mode first pushes the current enabled flag to the view.
        fieldView.setEnabled(enabled);
        if (mode == 1) {
            fieldView.setText(text);
            fieldView.setError(null);
        } else if (mode == 2) {
            // The error is reported to the tracker with the field name before it is shown.
            Tracker.getInstance().trackFieldError(layoutField.definition.getName(), text);
            fieldView.setError(text);
        }
    }

    public void collectValues(@NonNull LinkedHashMap<String, String> linkedHashMap) {
        // The value is sent only when one is set, the holder and its view are both VISIBLE and the
        // field is not hidden, and it is keyed by getKey.
        if (hasValue() && getViewHolder() != null && getViewHolder().getVisibility() == View.VISIBLE && getViewHolder().getView().getVisibility() == View.VISIBLE && !isHidden()) {
            String currentValue = getCurrentValue();
            if (currentValue != null) {
                linkedHashMap.put(getKey(), currentValue);
            }
        }
    }

    public final ValidationError runValidators(boolean input) {
        int i = 0;
        // Runs validators in list order and stops at the first failure, so validators after it
        // keep their failed flags from an earlier run. The message's %value% becomes the pending
        // input, or an empty string when there is none: "Bad %value%" with input "ab" gives "Bad
        // ab".
        while (i < validators.size()) {
            Validator validator = validators.get(i);
            validator.failed = false;
            if (!validator.validate(this, input)) {
                validator.failed = true;
                ValidatorList validatorList = validators;
                String format = validator.message;
                validatorList.message = format;
                if (format != null && format.contains("%value%")) {
                    String str = inputValue;
                    if (str == null) {
                        str = "";
                    }
                    validatorList.message = validatorList.message.replace("%value%", str);
                }
                String text = validators.message;
                LayoutField field = layoutField;
                // The error carries the block and field names so the caller can place it.
                return new ValidationError(field.definition.getBlockName(), field.definition.getName(), text);
            }
            i++;
        }
        return null;
    }

    public final void focusNext() {
        LayoutField field = layoutField;
        LayoutBlockView layoutBlockView = field.blockView;
        ArrayList<LayoutField> arrayList = layoutBlockView.fields;
        LayoutField nextField = null;
        // Looks for the next field in this block, then for the first field of the next block; a
        // field missing from its block's list finds nothing.
        int indexOf = arrayList.indexOf(field);
        if (indexOf != -1) {
            int i = indexOf + 1;
            if (arrayList.size() > i) {
                nextField = arrayList.get(i);
            } else {
                ArrayList<LayoutBlockView> blockViews = layoutBlockView.parentLayout.blockViews;
                int blockIndex = blockViews.indexOf(layoutBlockView);
                LayoutBlockView nextBlockView = null;
                int nextBlockIndex = blockIndex + 1;
                if (nextBlockIndex < blockViews.size()) {
                    nextBlockView = blockViews.get(nextBlockIndex);
                }
                // Only the block right after this one is tried; if it has no fields the search
                // ends there rather than moving on to later blocks.
                if (nextBlockView != null && nextBlockView.hasFields()) {
                    nextField = nextBlockView.fields.get(0);
                }
            }
        }
        // With no next field the soft keyboard is toggled instead.
        if (nextField == null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
            return;
        }
        ViewType viewType = nextField.viewType;
        if (viewType != null) {
            // An editable input takes focus and an editable selection opens as if clicked. Other
            // editable types do nothing, and a field that is not editable passes the request on,
            // repeating until an editable field or the end is reached.
            if (viewType.isEditable()) {
                if (viewType instanceof InputViewType) {
                    ((InputViewType) viewType).focusInput();
                } else if (viewType instanceof SelectionViewType) {
                    SelectionViewType selectionViewType = (SelectionViewType) viewType;
                    selectionViewType.onViewClicked(selectionViewType.getViewHolder());
                }
            } else {
                viewType.focusNext();
            }
        }
    }

    public String getBlockKey() {
        // updateLabel shows this label on the view.
        return layoutField.definition.getLabel();
    }

    @Nullable
    public ResultListener getResultListener() {
        return null;
    }

    @Nullable
    public View getView() {
        if (getViewHolder() != null) {
            return getViewHolder().getView();
        }
        return null;
    }

    public FieldView getViewHolder() {
        return viewHolder;
    }

    public String getCurrentValue() {
        return value;
    }

    public String getDefaultValue() {
        LayoutField field = layoutField;
        if (field.definition.getInput() != null) {
            return field.definition.getInput().getDefaultValue();
        }
        return null;
    }

    public String getFieldName() {
        return layoutField.definition.getName();
    }

    public String getKey() {
        return layoutField.definition.getKey();
    }

    public final boolean hasValue() {
        return value != null;
    }

    public boolean isEmptyValue(boolean input) {
        String resolveValue = resolveValue(input);
        // Whitespace-only counts as empty. input selects the pending input instead of the stored
        // value.
        return resolveValue == null || resolveValue.trim().length() <= 0;
    }

    public boolean isHidden() {
        return Boolean.TRUE.equals(layoutField.definition.getInput().getHidden());
    }

    @Override
    public final void onClick(View view) {
        onViewClicked(viewHolder);
    }

    public void updateLabel() {
        FieldView fieldView = viewHolder;
        if (fieldView != null) {
            fieldView.setLabel(getBlockKey());
        }
    }

    public String getValue() {
        return value;
    }

    public final String resolveValue(boolean input) {
        if (input) {
            return inputValue;
        }
        return getValue();
    }

    public DeferredValidationError handleNext(ValidationError error) {
        // A visible field records the message and shows it at once, returning null; a hidden field
        // returns the error wrapped for the caller to collect.
        if (isVisible()) {
            validationError = error.getMessage();
            String message = error.getMessage();
            applyState(viewHolder, message, 2);
            return null;
        }
        return new DeferredValidationError(this, error);
    }

    public void onValueSet(String message) {
    }

    public void setEditableState(boolean disabled) {
        // true forces the field disabled; false restores the changeable condition's verdict.
        if (disabled) {
            setEnabledState(false);
        } else {
            setEnabledState(isChangeAllowed());
        }
    }

    public void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        if (getViewHolder() != null) {
            getViewHolder().setEnabled(enabled);
            applyState(getViewHolder(), null, 0);
        }
    }

    public void setValueFromUser(String newValue) {
        // User edits always show the accepted value on the view.
        apply(newValue, true);
    }

    public final void apply(String newValue, boolean show) {
        // The input is visible to validators only during this run; finally resets it to null even
        // if a validator throws.
        inputValue = newValue;
        ValidationError error;
        try {
            error = runValidators(true);
        } finally {
            inputValue = null;
        }
        if (error != null) {
            onValueSet(error.getMessage());
            // resultListener must be set before any input that fails validation arrives.
            resultListener.onValidationError(error);
        } else {
            setValueInternal(newValue, show);
            // layoutField.onAction runs only after a valid value has been stored.
            layoutField.onAction();
        }
    }

    public final void startActivityForResult(Intent intent, int requestCode) {
        LayoutField field = this.layoutField;
        BaseFragment fragment = field.fragment;
        FieldIdentifier target = field.getIdentifier();
        if (fragment.resultHandlers == null) {
            fragment.resultHandlers = new ArrayList<>();
        }
        FieldRequest handler = new FieldRequest(target, requestCode);
        // An equal handler already in the list keeps its slot, so repeated requests from the same
        // field and code share one index; a new handler is appended.
        int indexOf = fragment.resultHandlers.indexOf(handler);
        if (indexOf < 0) {
            indexOf = fragment.resultHandlers.size();
            fragment.resultHandlers.add(handler);
        }
        // request codes of field results start at 8192
        indexOf += 8192;
        // For example, the handler at index 2 starts the activity with request code 8194.
        fragment.startActivityForResult(intent, indexOf);
    }

    public final void showFragment(BaseFragment fragment, String tag) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        String key = BaseFragment.ARG_RESULT_TARGET;
        boolean containsKey = arguments.containsKey(key);
        LayoutField field = this.layoutField;
        // A result target already in the arguments is left as it is; otherwise this field's
        // identifier becomes the target.
        if (!containsKey) {
            arguments.putParcelable(key, field.getIdentifier());
        }
        field.fragment.showChildFragment(fragment, tag);
    }

    public final void addToRequest(ServiceRequest request, JsonElement jsonValue) {
        String blockName = layoutField.definition.getBlockName();
        // Fields without a block name add nothing to the request.
        if (blockName == null) {
            return;
        }
        // Values are grouped by block: the block object is created on first use, and the field
        // name then maps to the value inside it.
        ServiceRequest block = (ServiceRequest) request.get(blockName);
        if (block == null) {
            block = new ServiceRequest();
            request.put(block, blockName);
        }
        block.put(jsonValue, getFieldName());
    }

    public final void addStringToRequest(ServiceRequest request, String value) {
        // A null value is sent as JSON null rather than left out.
        addToRequest(request, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public void setValueInternal(@Nullable String newValue, boolean show) {
        // The validation state is cleared before the new value is stored. onValueChanged fires
        // only when the value really differs, with null compared safely. show controls whether the
        // view shows the value.
        String previous = getValue();
        clearValue();
        value = newValue;
        if (show) {
            applyState(viewHolder, newValue, 1);
        }
        if (!Objects.equals(newValue, previous)) {
            layoutField.onValueChanged();
        }
    }

    public void setValue(@Nullable String newValue) {
        setValueInternal(newValue, true);
    }

    public void updateValue(@Nullable String newValue) {
        // fillDefault writes through this method, so overriding it also changes how defaults are
        // applied.
        setValue(newValue);
    }

    public final void updateVisibility() {
        if (getViewHolder() != null) {
            // A field that is not visible is set to GONE and takes no layout space.
            if (isVisible()) {
                getViewHolder().setVisibility(View.VISIBLE);
            } else {
                getViewHolder().setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    public final Context getContext() {
        return layoutField.parentView.getContext();
    }

    @NonNull
    public final Resources getResources() {
        return getContext().getResources();
    }

    @NonNull
    @Override
    public final String toString() {
        return getClass().getSimpleName() + "{name=" + getFieldName() + " request_block=" + layoutField.definition.getBlockName() + " value=" + getValue() + "}";
    }
}
