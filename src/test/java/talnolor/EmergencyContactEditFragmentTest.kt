/*
 * Tests the emergency contact edit screen in Robolectric, hosted in TickeosActivity: creating,
 * editing and deleting a contact, the prompt on back with unsaved edits, and picking and cropping
 * a photo. Contacts are read back through EmergencyContactStorage.of(app), whose contacts value
 * reflects each save and delete. show opens the screen for a contact id, with 0 for a new one, and
 * type and left wrap the steps the tests repeat. setUp clears the lifecycle library's cached
 * ViewModel factory before each test, so ViewModels are made for the current Application.
 */
package talnolor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.canhub.cropper.CropImageView
import de.rendavia.mticket.TickeosActivity
import de.talnolor.android.R
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.ui.TalnolorImageCropperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EmergencyContactEditFragmentTest {

    /**
     * The Application Robolectric creates for the running test; storage is looked up through it.
     */
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val standIns = StandIns()

    @Before
    fun setUp() {
        // The lifecycle library keeps its AndroidViewModelFactory, with the Application it was made for, in a
        // static field that outlives Robolectric's Application of one test: each test starts without it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun savesANewContactThatOpensAgainForEditingAndCanBeDeleted() {
        // Opened without a contact id, the screen is in create mode: the title reads "New
        // emergency contact" and the delete button is gone.
        val activity = StartHarness.showShopScreen(EmergencyContactEditFragment::class.java)
        assertEquals("New emergency contact", activity.supportActionBar!!.title)
        val save = activity.findViewById<View>(R.id.emergency_contact_button_save)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emergency_contact_button_delete).visibility)

        type(activity, R.id.emergency_contact_input_phonenumber, "+49 30 1234567")
        // Save stays disabled with only a phone number, and becomes enabled once a name is entered
        // as well.
        assertFalse(save.isEnabled)
        type(activity, R.id.emergency_contact_input_name, "Maria Weber")
        assertTrue(save.isEnabled)
        save.performClick()
        // Lets the save's pending work run before checking that the screen was left.
        StartHarness.settle(0)

        assertTrue(left(activity))
        val stored = EmergencyContactStorage.of(app).contacts.value!!.single()
        // The first stored contact gets uid 1, and its photo stays null because none was picked.
        assertEquals(EmergencyContact(1, "Maria Weber", "+49 30 1234567", null), stored)

        // Reopening with the stored uid switches to edit mode: a different title, the fields
        // filled from storage, and save disabled while nothing has changed.
        val edit = show(stored.uid)
        assertEquals("Edit emergency contact", edit.supportActionBar!!.title)
        assertEquals("Maria Weber", edit.findViewById<TextView>(R.id.emergency_contact_input_name).text.toString())
        assertEquals("+49 30 1234567", edit.findViewById<TextView>(R.id.emergency_contact_input_phonenumber).text.toString())
        assertFalse(edit.findViewById<View>(R.id.emergency_contact_button_save).isEnabled)
        // No settle follows the delete: the storage's contacts value is already empty when the
        // click returns.
        edit.findViewById<View>(R.id.emergency_contact_button_delete).performClick()

        assertEquals(emptyList<EmergencyContact>(), EmergencyContactStorage.of(app).contacts.value)
    }

    @Test
    fun backWithAnUnsavedEditAsksWhetherToLeave() {
        // save returns the stored contact with its assigned uid, which show needs to open it for
        // editing.
        val stored = EmergencyContactStorage.of(app).save(EmergencyContact(name = "Jonas", phoneNumber = "110"))
        val activity = show(stored.uid)

        type(activity, R.id.emergency_contact_input_name, "Jonas Weber")
        activity.onBackPressedDispatcher.onBackPressed()
        // The unsaved-changes prompt is taken as the most recent dialog shown.
        val dialog = ShadowDialog.getShownDialogs().last() as AlertDialog
        assertEquals("Leave without saving your changes?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button means stay: the screen remains and the edit is kept.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        StartHarness.settle(0)
        assertFalse(left(activity))

        // The positive button means leave without saving, so storage keeps the name "Jonas".
        activity.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getShownDialogs().last() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartHarness.settle(0)
        assertTrue(left(activity))
        assertEquals("Jonas", EmergencyContactStorage.of(app).contacts.value!!.single().name)

        val unchanged = show(stored.uid)
        // Counting the shown dialogs before back proves that leaving an unchanged contact shows no
        // prompt.
        val dialogs = ShadowDialog.getShownDialogs().size
        unchanged.onBackPressedDispatcher.onBackPressed()
        StartHarness.settle(0)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertTrue(left(unchanged))
    }

    @Test
    fun photoIsPickedThenCroppedAndTheCropperClosesWithTheImageOrCancelsOnAnError() {
        // A new contact also needs a name and phone number, so that save is enabled later in this
        // test.
        val activity = show(0)
        type(activity, R.id.emergency_contact_input_name, "Maria")
        type(activity, R.id.emergency_contact_input_phonenumber, "112")

        // Tapping the photo starts a content picker for a result; returning a URI from it starts
        // the cropper next.
        activity.findViewById<View>(R.id.emergency_contact_image_photo).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picked = Uri.parse("content://media/external/images/1")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        StartHarness.settle(0)

        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TalnolorImageCropperActivity::class.java.name, crop.intent.component!!.className)
        assertEquals(picked, crop.intent.data)
        // The cropper writes into an output URI that the screen chose under the app's files
        // directory.
        val output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        assertTrue(output.path!!.startsWith(app.filesDir.path))

        // The cropper is built from the exact intent the screen started, so it receives the picked
        // image and the output URI.
        val cropper = Robolectric.buildActivity(TalnolorImageCropperActivity::class.java, crop.intent).setup().get()
        val listener = CropCompletionListener(cropper)
        val view = cropper.findViewById<CropImageView>(R.id.image_cropper_view)!!
        // Feeds CropCompletionListener a successful crop whose content URI is output and whose
        // error is null. The cropper then finishes with RESULT_OK.
        listener.onCropImageComplete(view, CropImageView.CropResult(null, picked, null, output, null, FloatArray(0), null, null, 0, 1))
        assertTrue(cropper.isFinishing)
        val result = shadowOf(cropper)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Passes the cropper's result back to the edit screen as the result of its crop request.
        shadowOf(activity).receiveResult(crop.intent, result.resultCode, result.resultIntent)
        StartHarness.settle(0)

        activity.findViewById<View>(R.id.emergency_contact_button_save).performClick()
        // The stored photo is the output URI as a string.
        assertEquals(output.toString(), EmergencyContactStorage.of(app).contacts.value!!.single().photo)

        val failed = Robolectric.buildActivity(TalnolorImageCropperActivity::class.java, crop.intent).setup().get()
        // A crop that carries an exception also finishes the cropper, but with RESULT_CANCELED and
        // no result intent.
        CropCompletionListener(failed).onCropImageComplete(view, CropImageView.CropResult(null, picked, null, null, Exception("no image"), FloatArray(0), null, null, 0, 1))
        assertTrue(failed.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).resultCode)
        assertNull(shadowOf(failed).resultIntent)
    }

    /** Shows the edit screen for the contact [uid] in TickeosActivity (0: a new contact). */
    private fun show(uid: Int): TickeosActivity {
        val activity = Robolectric.buildActivity(TickeosActivity::class.java).setup().get()
        // The contact id is passed as the fragment argument ARG_CONTACT_ID; settle lets the screen
        // load that contact before the test reads its views.
        activity.getScreenNavigator().showFragment(bundleOf("ARG_CONTACT_ID" to uid), EmergencyContactEditFragment(), "EmergencyContactEditFragment")
        StartHarness.settle(0)
        return activity
    }

    /** The edit screen was left: its activity finishes, or the screen below it shows again. */
    private fun left(activity: TickeosActivity) = activity.isFinishing || activity.getScreenNavigator().currentScreen() !is EmergencyContactEditFragment

    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        // Settles after each edit, so the screen's reaction, such as enabling save, shows before
        // the next assertion.
        StartHarness.settle(0)
    }
}
