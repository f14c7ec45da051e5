/*
 * Immutable value that pairs a FieldIdentifier with an int code and can travel in a Parcel.
 * writeToParcel writes the identifier and then the code, and the Parcel constructor reads them
 * back in that order, so the two methods must change together. CREATOR sends unparceling to that
 * constructor.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class FieldRequest implements Parcelable {
    public static final Parcelable.Creator<FieldRequest> CREATOR = new ParcelCreator();
    public final FieldIdentifier ident;
    public final int code;

    static class ParcelCreator implements Parcelable.Creator<FieldRequest> {
        ParcelCreator() {
        }

        public FieldRequest createFromParcel(Parcel parcel) {
            return new FieldRequest(parcel);
        }

        public FieldRequest[] newArray(int size) {
            return new FieldRequest[size];
        }
    }

    public FieldRequest(FieldIdentifier ident, int code) {
        this.ident = ident;
        this.code = code;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class comparison means only another FieldRequest can be equal.
        if (FieldRequest.class != other.getClass()) {
            return false;
        }
        FieldRequest fieldRequest = (FieldRequest) other;
        if (this.code != fieldRequest.code) {
            return false;
        }
        return Objects.equals(this.ident, fieldRequest.ident);
    }

    public int hashCode() {
        // A null ident adds 0. For example, code 2 with a null ident gives (2 + 31) * 31 = 1023.
        int result = (this.code + 31) * 31;
        FieldIdentifier identifier = this.ident;
        return result + (identifier == null ? 0 : identifier.hashCode());
    }

    public String toString() {
        return "FieldRequest{ident=" + this.ident + " code=" + this.code + "}";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.ident, flags);
        parcel.writeInt(this.code);
    }

    public FieldRequest(Parcel parcel) {
        // readParcelable needs the identifier's class loader to create the object.
        this.ident = (FieldIdentifier) parcel.readParcelable(FieldIdentifier.class.getClassLoader());
        this.code = parcel.readInt();
    }
}
