/*
 * Holds three nullable strings and writes them as a SafeParcelable object under field ids 1, 2 and
 * 3. StringTripleCreator reads them back by the same ids, so the ids in both classes must stay in
 * step.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringTriple extends AbstractSafeParcelable {

    /**
     * Android's Parcelable machinery looks up this static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator<StringTriple> CREATOR = new StringTripleCreator();

    @Nullable
    public final String first;

    @Nullable
    public final String second;

    @Nullable
    public final String third;

    public StringTriple(@Nullable String first, @Nullable String second, @Nullable String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader uses this start position to record the object's size, so the two
        // calls must bracket all field writes.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull set to false, a null string is left out of the parcel, and the reader
        // then keeps that field null.
        SafeParcelWriter.writeString(parcel, 1, this.first, false);
        SafeParcelWriter.writeString(parcel, 2, this.second, false);
        SafeParcelWriter.writeString(parcel, 3, this.third, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
