package talnolor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import de.rendavia.mticket.TickeosActivity;

/**
 * The common base of the shop's screens: the host activity, the arguments, the action bar, results
 * of the fields' screens (request codes from 8192) and the customer's contact.
 */
public class BaseFragment extends Fragment {

    public static final String EXTRA_RESULT_BUNDLE = "de.rendavia.mticket.EXTRA_RESULT_BUNDLE";
    public static final String ARG_RESULT_TARGET = "de.rendavia.mticket.ARG_RESULT_TARGET";
    private static final int REQUEST_CONTACT = 13;

    /** The shop activity this screen is attached to. */
    protected TickeosActivity mActivity;

    /** The fields that opened a screen for a result; a result's request code is 8192 plus the index here. */
    public ArrayList<FieldRequest> resultHandlers;

    /** The form whose fields {@link #refreshFields()} sets anew. */
    public LayoutFieldHandler mainPresenter;

    /** The error dialog shown by this screen, if any. */
    public AlertDialog errorDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (TickeosActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar bar = mActivity.getSupportActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(!shouldHideTitle());
        }
        toolbar().setNavigationEnabled(isCancellable());
        setupActionBar();
    }

    /** This screen's arguments, created empty when it has none yet. */
    public Bundle getArgumentsBundle() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        return arguments;
    }

    public ActionBarController toolbar() {
        return new ActionBarController(mActivity);
    }

    /** Whether the user may leave this screen with Up. */
    public boolean isCancellable() {
        return true;
    }

    public boolean shouldHideTitle() {
        return false;
    }

    /** Sets up the action bar for this screen; called whenever it is resumed. */
    public void setupActionBar() {
    }

    /** Called for each permission the user granted to this screen. */
    public void onPermissionGranted(String permission) {
    }

    public void onFieldActivityResult(FieldIdentifier ident, int requestCode, int resultCode, @Nullable Intent data) {
    }

    /** Receives the contact that {@link #fillWithContact()} let the user pick. */
    public void onContactFilled(HashMap<String, String> contactData) {
    }

    /** Sets the fields of {@link #mainPresenter} anew. */
    public void refreshFields() {
        if (mainPresenter != null) {
            mainPresenter.resume();
        }
    }

    public void refreshLayout() {
        if (getView() != null) {
            getView().requestLayout();
        }
    }

    /** Shows [fragment] above this screen. */
    public void showChildFragment(BaseFragment fragment, String tag) {
        mActivity.getScreenNavigator().addFragment(fragment, null, true, tag);
    }

    /** Closes this screen. */
    public void finishActivity() {
        mActivity.getScreenNavigator().goBack();
    }

    /** Hands a result to the screen that opened this one for it. */
    public void setResult(int resultCode, Intent data) {
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    /** Lets the user pick a contact, whose name, phone and e-mail go to {@link #onContactFilled}. */
    public void fillWithContact() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        handleBaseResult(requestCode, resultCode, data);
    }

    /** Hands a field's result to {@link #onFieldActivityResult} and a picked contact to {@link #onContactFilled}. */
    public void handleBaseResult(int requestCode, int resultCode, @Nullable Intent data) {
        int index = requestCode - 8192;
        if (resultHandlers != null && index >= 0 && index < resultHandlers.size()) {
            FieldRequest handler = resultHandlers.get(index);
            onFieldActivityResult(handler.ident, handler.code, resultCode, data);
        } else if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            onContactFilled(readContact(data.getData()));
        }
    }

    private HashMap<String, String> readContact(Uri uri) {
        HashMap<String, String> contact = new HashMap<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = requireContext().getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
            }
        }
        return contact;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permissions[i]);
            }
        }
    }
}
