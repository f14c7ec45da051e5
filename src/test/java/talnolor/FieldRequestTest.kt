/*
 * Checks that FieldRequest survives parcelling, both with a product identifier and with a null
 * one, and that equality needs the same field identifier and the same request code.
 */
package talnolor

import android.os.Parcel
import de.rendavia.mticket.model.product.ProductIdentifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FieldRequestTest {
    private fun roundTrip(request: FieldRequest): FieldRequest {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(request, 0)
        // The read must start from position 0, where the write began. The class's own loader lets
        // readParcelable find FieldRequest's creator.
        parcel.setDataPosition(0)
        val read = parcel.readParcelable<FieldRequest>(FieldRequest::class.java.classLoader)!!
        parcel.recycle()
        return read
    }

    @Test
    fun survivesParcelAndMatchesOnlyTheSameFieldAndCode() {
        val product = FieldIdentifier(ProductIdentifier("product", "shop", "42"), "fields", "personalization_switch")
        val request = FieldRequest(product, 7)
        val read = roundTrip(request)
        assertEquals(request, read)
        // An equal hash code matters wherever requests are used as map or set keys.
        assertEquals(request.hashCode(), read.hashCode())

        val customer = FieldRequest(FieldIdentifier(null, "customer", "photo"), 7)
        assertEquals(customer, roundTrip(customer))
        assertNotEquals(request, customer)
        // The same field with code 8 instead of 7 is a different request.
        assertNotEquals(request, FieldRequest(product, 8))
    }
}
