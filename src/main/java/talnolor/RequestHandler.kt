package talnolor

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import android.os.Parcelable
import io.ktor.http.HttpMethod
import kotlinx.parcelize.Parcelize

/** The customer requests of the shop's mobile service: the customer's forms, their data and saving them. */
class RequestHandler(private val service: MobileService) {

    private class FormAnswer(val blocks: List<LayoutBlock> = emptyList())

    suspend fun loadPasswordForm(): List<LayoutBlock> = loadForm(MobileService.path(CustomerResource.CustomerLoginFields()))

    suspend fun changePassword(body: String): SaveResult = save(MobileService.path(CustomerResource.CustomerLoginSave()), body)

    suspend fun loadCustomerForm(): List<LayoutBlock> = loadForm(MobileService.path(CustomerResource.CustomerDataFields()))

    /** The logged-in customer's values by block and field name. */
    suspend fun loadCustomer(): JsonObject =
        service.call(HttpMethod.Get, MobileService.path(CustomerResource.CustomerCurrent()), null, JsonObject::class.java)

    suspend fun saveCustomer(body: String): SaveResult = save(MobileService.path(CustomerResource.CustomerDataSave()), body)

    private suspend fun loadForm(path: String): List<LayoutBlock> =
        service.call<FormAnswer>(HttpMethod.Get, path, null, FormAnswer::class.java).blocks

    /** Sends a form; field errors (HTTP 422) come back in the result, other failures are thrown. */
    private suspend fun save(path: String, body: String): SaveResult {
        val answer = service.exchange<SaveResult>(HttpMethod.Post, path, JsonParser.parseString(body), SaveResult::class.java)
        if (answer.statusCode in 200..299 || answer.statusCode == 422) return answer.body
        throw ServiceException(answer.statusCode, ServiceException.Payload(answer.body.message))
    }
}

/** An error the service found at a form field. */
@Parcelize
class AccountError(val block: String? = null, val field: String? = null, val message: String? = null) : Parcelable

/** What saving a form gave: the errors at its fields, a message, and the credentials of a new customer. */
class SaveResult(
    val errors: List<AccountError> = emptyList(),
    val message: String? = null,
    val username: String? = null,
    val password: String? = null
)
