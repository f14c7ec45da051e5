package talnolor

import android.os.Parcel
import android.os.Parcelable

/** Parcels a shop model as its JSON ([JsonMapper.gson]), the form in which the service sends it. */
object JsonParcels {

    @JvmStatic
    fun write(value: Any, dest: Parcel) = dest.writeString(JsonMapper.gson.toJson(value))

    @JvmStatic
    fun <T> creator(type: Class<T>): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = JsonMapper.gson.fromJson(source.readString(), type)

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
    }
}
