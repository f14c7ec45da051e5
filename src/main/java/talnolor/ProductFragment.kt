/*
 * A fragment that gathers product parameters from text fields, a date/time picker and location
 * dialogs, turns them into a product request, and passes it to the ticketing library. onCreateView
 * must run first, because it binds the input fields that both builders and onClick dereference
 * with !!. onClick uses the view id to choose what to do. The two product buttons build a full
 * request when a product name is entered, fall back to a simple request when only an identifier is
 * entered, and otherwise show a toast. The locations map is filled through the location dialogs'
 * listeners and read by both builders.
 */
package talnolor

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.google.gson.JsonPrimitive
import de.rendavia.mticket.IntentBuilder
import de.rendavia.mticket.TickeosLibrary
import de.tickeos.mobile.android.R
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * One onClick serves every button; the buttons are told apart only by view id.
 */
class ProductFragment : Fragment(), View.OnClickListener {
    /**
     * Keyed by the view id of the start, via or destination button; a key mapped to null is
     * treated like an absent key for the via location, but is copied through as null for start and
     * destination.
     */
    val locations: HashMap<Int, StopLocation?>
    var prodOwnerInput: EditText? = null
    var productNameInput: EditText? = null
    var tariffLevelInput: EditText? = null
    var comfortLevelInput: EditText? = null
    var customerTypeInput: EditText? = null
    var identifierInput: EditText? = null
    var validityBeginView: TextView? = null
    /**
     * When this is null, the builders leave validity begin unset in the request.
     */
    var validityBegin: Calendar? = null
    var zonesInput: EditText? = null
    var quantityInput: EditText? = null
    var priceInput: EditText? = null
    var currencyInput: EditText? = null

    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    init {
        // Capacity 3 matches the three location button ids used as keys.
        this.locations = HashMap(3)
    }

    /**
     * Reads every input field, so it needs onCreateView to have run. A non-integer quantity or
     * non-decimal price throws NumberFormatException, which propagates out of onClick.
     */
    fun buildRequest(): ProductRequest {
        val the_request = ProductRequest()
        // Both lists start empty, so the request never carries null zones or via locations even
        // when neither is entered.
        the_request.zones = ArrayList()
        the_request.viaLocations = ArrayList()

        the_request.prodOwner = this.prodOwnerInput!!.getText().toString()
        the_request.productName = this.productNameInput!!.getText().toString()
        the_request.tariffLevel = this.tariffLevelInput!!.getText().toString()
        the_request.comfortLevel = this.comfortLevelInput!!.getText().toString()
        the_request.customerType = this.customerTypeInput!!.getText().toString()

        if (this.validityBegin != null) {
            // The Calendar's millis are copied into a new Date, so later edits to the Calendar
            // don't change the request.
            the_request.validityBegin = Date(this.validityBegin!!.getTimeInMillis())
        }

        if (locations.containsKey(R.id.eos_ms_startLocation)) {
            the_request.startLocation = locations.get(R.id.eos_ms_startLocation)

        }

        if (locations.containsKey(R.id.eos_ms_viaLocation)) {
            val via = locations.get(R.id.eos_ms_viaLocation)
            if (via != null) {
                // Clearing before adding keeps exactly one via location.
                the_request.viaLocations.clear()
                the_request.viaLocations.addAll(listOf(via))
            }
        }

        if (locations.containsKey(R.id.eos_ms_destinationLocation)) {
            the_request.destinationLocation = locations.get(R.id.eos_ms_destinationLocation)
        }

        val zones = this.zonesInput!!.getText().toString()

        // isGraphic is false for an empty or all-whitespace field, so a blank field leaves zones
        // as an empty list.
        if (TextUtils.isGraphic(zones)) {
            val parts = ArrayList<String>()

            // Comma-separated zones; trailing empty entries are dropped, each entry is trimmed
            val parts_to_process = zones.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Example: "A, B,,C," splits to ["A"," B","","C",""], the trailing empty entry is
            // dropped, and trimming gives ["A","B","","C"]; inner empty entries survive. The
            // predicate also trims control characters, not just spaces.
            for (part in parts_to_process) {
                parts.add(part.trim { it <= ' ' })
            }
            the_request.zones.clear()
            the_request.zones.addAll(parts)
        }

        // An empty field throws here; "3" becomes 3.
        the_request.quantity = Integer.parseInt(this.quantityInput!!.getText().toString())
        // The decimal string keeps its scale, so "2.50" stays 2.50 rather than becoming 2.5.
        the_request.price = BigDecimal(this.priceInput!!.getText().toString())
        the_request.currency = this.currencyInput!!.getText().toString()

        return the_request
    }

    /**
     * Uses the identifier instead of owner, name, tariff, comfort and customer type. Zones and via
     * locations are assigned only when present, so otherwise they keep SimpleProductRequest's own
     * defaults.
     */
    fun buildSimpleRequest(): SimpleProductRequest {
        val result = SimpleProductRequest()

        result.identifier = this.identifierInput!!.getText().toString()
        if (this.validityBegin != null) {
            result.validityBegin = Date(this.validityBegin!!.getTimeInMillis())
        }

        if (locations.containsKey(R.id.eos_ms_startLocation)) {
            result.startLocation = locations.get(R.id.eos_ms_startLocation)
        }

        if (locations.containsKey(R.id.eos_ms_viaLocation)) {
            val via = locations.get(R.id.eos_ms_viaLocation)
            if (via != null) {
                result.viaLocations = listOf(via)
            }
        }

        if (locations.containsKey(R.id.eos_ms_destinationLocation)) {
            result.destinationLocation = locations.get(R.id.eos_ms_destinationLocation)
        }

        val zones = this.zonesInput!!.getText().toString()

        if (TextUtils.isGraphic(zones)) {
            val parts = ArrayList<String>()

            // Comma-separated zones; trailing empty entries are dropped, each entry is trimmed
            val parts_to_process = zones.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (part in parts_to_process) {
                parts.add(part.trim { it <= ' ' })
            }
            result.zones = parts
        }

        result.quantity = Integer.parseInt(this.quantityInput!!.getText().toString())
        result.price = BigDecimal(this.priceInput!!.getText().toString())
        result.currency = this.currencyInput!!.getText().toString()

        return result
    }

    override fun onClick(v: View) {
        if (v.id == R.id.eos_ms_purchasableProduct) {
            // The product name takes priority; when both fields are filled, the identifier is
            // ignored.
            if (this.productNameInput!!.getText().length > 0) {
                TickeosLibrary.getPurchasableProduct(
                    this.buildRequest(),
                    this.requireContext(),
                    PurchaseCallback(this)
                )
            } else if (this.identifierInput!!.getText().length > 0) {
                val request = this.buildSimpleRequest()
                val context = this.requireContext()
                val callback = PurchaseCallback(this)
                InitializationLockHolder.ensure()
                // Declared outside the try so the catch can add the identifier to the event data
                // if it was read before the failure.
                var identifier: String? = null
                try {
                    identifier = request.identifier
                    val loader = IdentifierProductLoader(context)
                    val loaderCallback = IdentifierProductCallback(callback, context, identifier, request)
                    val scope = loader.scope
                    // Fails early if the loader's dispatchers were never set
                    loader.coDispatchers
                    // The job runs on the loader's io dispatcher within the loader's scope, so
                    // onClick returns at once and the outcome arrives through loaderCallback,
                    // which wraps the PurchaseCallback.
                    scope.launch(loader.coDispatchers.io, block = LoadProductJob(loader, identifier, loaderCallback))
                } catch (e: RuntimeException) {
                    val data = InvocationExtras.forContext(context)
                    if (identifier != null) {
                        data["ident"] = JsonMapper.gson.toJsonTree(identifier)
                    }
                    data["simpleProductData"] = JsonMapper.gson.toJsonTree(request)
                    TickeosLibraryInternal.recordInvocationEvent(
                        context,
                        ResultKinds(
                            ResultKinds.Kind.KIND_TEST,
                            "purchaseableProduct",
                            data,
                            ResultKinds.Result.RESULT_EXCEPTION,
                            e
                        )
                    )
                    throw e
                }
            } else {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.activity, "ProductName or Identifier not set", 0).show()
            }
        } else if (v.id == R.id.eos_ms_showProduct) {
            if (this.productNameInput!!.getText().length > 0) {
                TickeosLibrary.showProduct(this.requireActivity(), this.buildRequest(), false)
            } else if (this.identifierInput!!.getText().length > 0) {
                val activity = this.requireActivity()
                val request = this.buildSimpleRequest()
                InitializationLockHolder.ensure()
                // Starts as FAIL and becomes SUCCESS only after startActivityForResult returns
                // normally.
                var result = ResultKinds.Result.RESULT_FAIL
                var error: RuntimeException? = null
                var product: LibraryProduct? = null
                try {
                    product = LibraryProduct(request).apply { identifier = request.identifier }
                    val intentBuilder = IntentBuilder()
                    intentBuilder.setProduct(product)
                    // The activity, not this fragment, starts the screen, so the result with
                    // request code 8425 goes to the activity's onActivityResult.
                    activity.startActivityForResult(intentBuilder.build(activity), 8425)
                    result = ResultKinds.Result.RESULT_SUCCESS
                } catch (e: RuntimeException) {
                    error = e
                    result = ResultKinds.Result.RESULT_EXCEPTION
                    throw e
                } finally {
                    val data = InvocationExtras.forActivity(activity)
                    if (product != null) {
                        data["libProd"] = JsonMapper.gson.toJsonTree(product, LibraryProduct::class.java)
                    }
                    data["simpleProductData"] = JsonMapper.gson.toJsonTree(request)
                    data["standaloneScreen"] = JsonPrimitive(false)
                    TickeosLibraryInternal.recordInvocationEvent(
                        activity,
                        ResultKinds(ResultKinds.Kind.KIND_ACTIVITY, "showProduct", data, result, error)
                    )
                }
            } else {
                Toast.makeText(this.activity, "ProductName or Identifier not set", 0).show()
            }
        } else if (v.id == R.id.eos_ms_datepicker) {
            val calendar = Calendar.getInstance()
            val constraintsBuilder = CalendarConstraints.Builder()
            // Long.MIN_VALUE as the lower bound lets every date pass the validator, so past dates
            // are selectable too.
            constraintsBuilder.setValidator(DateValidatorPointForward.from(Long.MIN_VALUE))
            val materialDatePicker = MaterialDatePicker.Builder.datePicker()
                .setCalendarConstraints(constraintsBuilder.build())
                .setTitleText("Select date of validity begin")
                .build()

            // The time picker starts at 00:00 on a 24-hour clock, in keyboard input mode.
            val timePicker = MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .setTitleText("Select time of validity begin")
                .build()
            // Both listeners get the same Calendar instance, so values set through one are seen by
            // the other; the bound ::invoke adapts DateSetListener to the picker's listener type.
            materialDatePicker.addOnPositiveButtonClickListener(
                DateSetListener(
                    calendar,
                    timePicker, this
                )::invoke
            )
            timePicker.addOnPositiveButtonClickListener(TimeSetListener(calendar, timePicker, this))
            materialDatePicker.show(this.getChildFragmentManager(), "DATE_PICKER")
        } else if (v.id == R.id.eos_ms_startLocation || v.id == R.id.eos_ms_viaLocation || v.id == R.id.eos_ms_destinationLocation) {
            val builder = AlertDialog.Builder(this.activity)
            builder.setTitle("Location")
            val inflater = LayoutInflater.from(this.activity)
            val dialog =
                inflater.inflate(R.layout.eos_ms_dialog_location, null) as ViewGroup
            val locationType: EditText = dialog.findViewById<EditText>(R.id.location_type)
            val locationId: EditText = dialog.findViewById<EditText>(R.id.location_id)
            val locationName: EditText = dialog.findViewById<EditText>(R.id.location_name)
            val locationRegion: EditText = dialog.findViewById<EditText>(R.id.location_region)
            // The dialog is prefilled only when a non-null location is stored for the clicked
            // button's id.
            if (this.locations.containsKey(v.id) && this.locations.get(v.id) != null) {
                val location: StopLocation = this.locations.get(v.id)!!
                // The type field is always set to 0, whatever location is stored.
                locationType.setText(0.toString())
                locationId.setText(location.id)
                locationName.setText(location.name)
                locationRegion.setText(location.region)
            }

            builder.setView(dialog)

            // The clicked view is passed along, so its id can serve as the key in locations.
            builder.setPositiveButton("Add", AddLocationListener(locationId, locationName, locationRegion, this, v))

            builder.setNegativeButton("Remove", RemoveLocationListener(this, v))

            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment attaches the returned view itself.
        val rootView =
            inflater.inflate(R.layout.eos_ms_fragment_timetable, container, false) as ViewGroup

        rootView.findViewById<View>(R.id.eos_ms_purchasableProduct).setOnClickListener(this)
        rootView.findViewById<View>(R.id.eos_ms_showProduct).setOnClickListener(this)

        // These assignments must happen before any click, since the builders dereference the
        // fields with !!.
        this.validityBeginView = rootView.findViewById<TextView>(R.id.prod_validitybegin)
        rootView.findViewById<View>(R.id.eos_ms_datepicker).setOnClickListener(this)

        this.prodOwnerInput = rootView.findViewById<EditText>(R.id.prod_prodowner)
        this.productNameInput = rootView.findViewById<EditText>(R.id.prod_productname)
        this.tariffLevelInput = rootView.findViewById<EditText>(R.id.prod_tariflevel)
        this.comfortLevelInput = rootView.findViewById<EditText>(R.id.prod_comfortlevel)
        this.customerTypeInput = rootView.findViewById<EditText>(R.id.prod_customerType)

        this.identifierInput = rootView.findViewById<EditText>(R.id.prod_identifier)

        rootView.findViewById<View>(R.id.eos_ms_startLocation).setOnClickListener(this)
        rootView.findViewById<View>(R.id.eos_ms_viaLocation).setOnClickListener(this)
        rootView.findViewById<View>(R.id.eos_ms_destinationLocation).setOnClickListener(this)

        this.zonesInput = rootView.findViewById<EditText>(R.id.prod_zones)

        this.quantityInput = rootView.findViewById<EditText>(R.id.prod_quantity)
        this.priceInput = rootView.findViewById<EditText>(R.id.prod_price)
        this.currencyInput = rootView.findViewById<EditText>(R.id.prod_currency)

        return rootView
    }
}
