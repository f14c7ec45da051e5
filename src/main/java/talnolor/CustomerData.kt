package talnolor

import android.content.DialogInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The customer form as loaded: its blocks, with the logged-in customer's values as their defaults. */
class AccountData(private val blocks: List<LayoutBlock>) {
    fun blockData(): List<LayoutBlock> = blocks
}

/**
 * The customer data screen's state: the form (from /customer/fields, with the values of /customer/current
 * when logged in), the result of saving it (/customer/save), failures, and how many requests run.
 */
class CustomerDataViewModel(private val session: MobileShopSession, private val requests: RequestHandler) : ViewModel() {

    val accountFlow = MutableStateFlow(Event<AccountData>(null))
    val errorListFlow = MutableSharedFlow<SaveResult?>(extraBufferCapacity = 1)
    val errorDialogFlow = MutableStateFlow(Event<Throwable>(null))
    val loadFailureFlow = MutableStateFlow(Event<Throwable>(null))
    val loadingFlow = MutableStateFlow(0)

    fun load() = run(loadFailureFlow) {
        val blocks = requests.loadCustomerForm()
        if (session.isLoggedIn()) {
            val current = requests.loadCustomer()
            for (block in blocks) {
                val values = current.getAsJsonObject(block.name ?: continue) ?: continue
                block.fields.forEach { field -> values.get(field.name)?.takeUnless { it.isJsonNull }?.let { field.input?.defaultValue = it.asString } }
            }
        }
        accountFlow.value = Event(AccountData(blocks))
    }

    /** Saves the form; a new customer's credentials come back with the result. */
    fun submit(request: ServiceRequest?) = run(errorDialogFlow) {
        val result = requests.saveCustomer(request.toString())
        val customer = request?.get("customer") as? ServiceRequest
        val password = customer?.get("password")?.takeUnless { it.isJsonNull }?.asString
        errorListFlow.emit(SaveResult(result.errors, result.message, result.username, password))
    }

    private fun run(failures: MutableStateFlow<Event<Throwable>>, block: suspend () -> Unit) = viewModelScope.launch {
        loadingFlow.value++
        try {
            block()
        } catch (e: Exception) {
            failures.value = Event(e)
        } finally {
            loadingFlow.value--
        }
    }
}

class CustomerDataViewModelFactory(private val fragment: CustomerDataFragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val registry = BroadcastRegistry.get(fragment.requireContext())
        return CustomerDataViewModel(registry.session(), RequestHandler(registry.service)) as T
    }
}

/** "Save" in the unsaved-changes dialog of the customer data screen. */
class CustomerDataSaveListener(private val fragment: CustomerDataFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = fragment.submitForm()
}

/** OK on the service's message after saving: the screen closes with the customer's credentials. */
class CustomerDataSetListener(private val fragment: CustomerDataFragment, private val result: SaveResult) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = fragment.finishWithCredentials(result.username, result.password)
}

/** OK on an error dialog of the customer data screen: the form may be saved again. */
class CustomerDataErrorListener(private val fragment: CustomerDataFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.toolbar().isSaveEnabled = true
    }
}

object ContactMapper {

    /** A picked contact (name, phone, mobile_phone, email) as the customer block of a form request. */
    @JvmStatic
    fun toRequest(contact: Map<String, String?>): ServiceRequest {
        val block = ServiceRequest()
        contact["name"]?.trim()?.split(" ", limit = 2)?.let { names ->
            block.put(JsonPrimitive(names[0]), "first_name")
            names.getOrNull(1)?.let { block.put(JsonPrimitive(it), "last_name") }
        }
        for (key in listOf("phone", "mobile_phone", "email")) {
            contact[key]?.let { block.put(JsonPrimitive(it), key) }
        }
        return ServiceRequest().apply { put(block, "customer") }
    }
}

object CustomerFieldSupport {
    @JvmField
    val PHONE_FIELD = FieldIdentifier(null, "customer", "phone")

    @JvmField
    val MOBILE_PHONE_FIELD = FieldIdentifier(null, "customer", "mobile_phone")

    /** Sets the field [ident] of the form to the contact's value under the field's name, if it has one. */
    @JvmStatic
    fun fillField(contact: Map<String, String?>, handler: LayoutFieldHandler?, ident: FieldIdentifier) {
        contact[ident.name]?.let { handler?.findField(ident)?.viewType?.setValue(it) }
    }
}
