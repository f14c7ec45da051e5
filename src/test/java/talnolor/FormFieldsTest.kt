package talnolor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import talnolor.ShopTestSupport.Companion.click
import talnolor.ShopTestSupport.Companion.dialog
import talnolor.ShopTestSupport.Companion.errorOf
import talnolor.ShopTestSupport.Companion.field
import talnolor.ShopTestSupport.Companion.press
import talnolor.ShopTestSupport.Companion.type

/** The form fields of the customer data screen (registration form of the stand-in). */
@RunWith(RobolectricTestRunner::class)
class FormFieldsTest {

    private val shop = ShopTestSupport()
    private val activity: TickeosActivity = shop.show(CustomerDataFragment::class.java)
    private val form: CustomerDataFragment

    init {
        // Waits until the form's fields are built, because the tests read fields right after
        // construction.
        StartHarness.settle(5000) { (activity.getScreenNavigator().currentScreen() as? CustomerDataFragment)?.let { ShopTestSupport.fields(it).isNotEmpty() } == true }
        form = activity.getScreenNavigator().currentScreen() as CustomerDataFragment
    }

    @After
    fun tearDown() = shop.stop()

    @Test
    fun theInputDialogKeepsTooLongOrUnmatchedTextWithItsError() {
        val phone = field(form, "phone")
        click(phone.viewType!!.view!!)
        val input = dialog()
        // The input dialog's custom view holds a group whose first child is the text box and whose
        // second is the error line.
        val content = input.findViewById<android.widget.FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as android.view.ViewGroup
        val text = content.getChildAt(0) as android.widget.EditText
        val error = content.getChildAt(1) as TextView

        text.setText("0421 555 0101 0101 0101")
        // A value longer than the field allows keeps the dialog open and shows the too-long error.
        press(input)
        assertTrue(input.isShowing)
        assertEquals(activity.getString(R.string.eos_ms_field2_too_long), error.text.toString())
        // Text that does not match the field's pattern also keeps the dialog open, with the
        // no-match error.
        text.setText("call me")
        press(input)
        assertTrue(input.isShowing)
        assertEquals(activity.getString(R.string.eos_ms_field2_no_regex_match), error.text.toString())
        text.setText("+49 421 555")
        press(input)
        // A value that passes both checks closes the dialog and becomes the field's value.
        assertFalse(input.isShowing)
        assertEquals("+49 421 555", phone.viewType!!.value)
    }

    @Test
    fun validatorsShowTheirMessageWithTheValueAndAFailedValueIsNotTaken() {
        val firstName = field(form, "first_name")
        type(firstName, "Maximiliane-Konstanze-Friederike")
        // The validator message contains the rejected value, here a name above the 30-character
        // limit, and the field's value stays null.
        assertEquals("Maximiliane-Konstanze-Friederike is longer than 30 characters.", errorOf(firstName).toString())
        assertNull(firstName.viewType!!.value)
        type(field(form, "email"), "no-address")
        assertEquals("no-address is no e-mail address.", errorOf(field(form, "email")).toString())
        type(firstName, "Maxi")
        // A valid value clears the error and is taken.
        assertNull(errorOf(firstName))
        assertEquals("Maxi", firstName.viewType!!.value)
    }

    @Test
    fun aChoiceShowsItsLabelSendsItsValueAndDecidesAnotherFieldsVisibility() {
        val salutation = field(form, "salutation")
        val company = field(form, "company_name")
        assertFalse(company.viewType!!.isVisible)

        click(salutation.viewType!!.view!!)
        // Choice 2 stores the value "company", shows the label "Company" and makes company_name
        // visible.
        dialog().listView.performItemClick(null, 2, 2)

        assertEquals("company", salutation.viewType!!.value)
        assertEquals("Company", salutation.viewType!!.view!!.findViewById<TextView>(R.id.eos_ms_field_value).text.toString())
        assertTrue(company.viewType!!.isVisible)
        val request = ServiceRequest()
        salutation.viewType!!.attachTo(request, false, false)
        // attachTo writes the value under the "customer" object of the request.
        assertEquals("""{"customer":{"salutation":"company"}}""", request.toString())
        val values = LinkedHashMap<String, String>()
        salutation.viewType!!.collectValues(values)
        // collectValues puts the value under the field's key.
        assertEquals(mapOf(salutation.viewType!!.key to "company"), values)

        click(salutation.viewType!!.view!!)
        // Reopening the dialog marks the current choice as checked.
        assertEquals(2, dialog().listView.checkedItemPosition)
        dialog().listView.performItemClick(null, 0, 0)
        // Choice 0 hides company_name again.
        assertFalse(company.viewType!!.isVisible)
    }

    @Test
    fun nextMovesToTheNextEditableFieldPastHiddenOnes() {
        click(field(form, "salutation").viewType!!.view!!)
        dialog().listView.performItemClick(null, 0, 0)

        field(form, "salutation").viewType!!.focusNext()

        // With company_name hidden by choice 0, focusNext opens first_name's input dialog, titled
        // with that field's label.
        assertEquals(field(form, "first_name").definition.label, dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun aPhotoFieldOpensThePickerForAResultThatBecomesItsValue() {
        val photo = field(form, "photo")
        click(photo.viewType!!.view!!)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        // Tapping the photo field starts a content picker for a result and registers a
        // FieldRequest with the field's identifier and REQUEST_PICK in the form's resultHandlers.
        assertEquals(listOf(FieldRequest(photo.identifier, PhotoViewType.REQUEST_PICK)), form.resultHandlers)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/7")))

        // The returned URI, as a string, becomes the field's value.
        assertEquals("content://media/external/images/7", photo.viewType!!.value)
    }
}
