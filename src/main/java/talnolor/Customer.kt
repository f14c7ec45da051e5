package talnolor

import com.google.gson.annotations.SerializedName

/** The logged-in customer as the mobile service describes them. */
class Customer(
    val username: String? = null,
    val email: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null
)
