/*
 * Fills the rows of an emergency contact list. Each bound row shows a contact's icon and name,
 * hooks its SMS button to an SMS listener and its call button to a call listener. The SMS button
 * and its icon take the adapter's enabled flag at bind time; the call button's enabled state is
 * left as it is.
 */
package talnolor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.List;

public final class EmergencyContactAdapter extends SimpleListAdapter {

    public ContactListener listener;
    public boolean enabled;
    public List<EmergencyContact> contacts;


    public EmergencyContactAdapter(int n) {
        super(n);
    }

    @Override
    public final int getItemCount() {
        List<EmergencyContact> list;
        list = this.contacts;
        // A null contact list counts as zero rows, so the adapter can exist before any data is
        // assigned.
        return list == null ? 0 : list.size();
    }

    @Override
    public final void bindItem(int position, View view) {
        // Relies on contacts being non-null whenever a row is bound, which getItemCount ensures by
        // reporting zero rows for null.
        EmergencyContact emergencyContact = this.contacts.get(position);
        // A new binder on each bind copies the contact and the enabled flag, so the listeners made
        // here keep this bind's values even if the adapter's fields change later.
        ContactRowBinder binder = new ContactRowBinder();
        binder.contact = emergencyContact;
        binder.enabled = this.enabled;
        binder.editCallback = new ContactEditCallback(this);
        ((ImageView) view.findViewById(R.id.emergency_contact_icon)).setImageDrawable(emergencyContact.getDrawable());
        ((TextView) view.findViewById(R.id.emergency_contact_name)).setText(emergencyContact.getName());
        final View smsButton = view.findViewById(R.id.emergency_contact_button_sms);
        smsButton.setEnabled(binder.enabled);
        smsButton.setOnClickListener(new SmsButtonListener(binder));
        view.findViewById(R.id.emergency_contact_icon_sms).setEnabled(binder.enabled);
        view.findViewById(R.id.emergency_contact_button_call).setOnClickListener(new CallButtonListener(binder));
    }
}
