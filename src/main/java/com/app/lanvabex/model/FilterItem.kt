/*
 * Gson and Parcel model of a filter entry. The private parcel constructor reads fields in exactly
 * the order writeToParcel writes them (state, district, then checked as 1 or 0). Changing one side
 * without the other shifts every later field and item in a parcelled list.
 */
package com.app.lanvabex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A state and district pair; checked marks it as chosen. Parcelable so that a list of them can be
 * passed in fragment arguments.
 */
class FilterItem() : Parcelable {

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("district")
    @Expose
    var district: String? = null

    @SerializedName("checked")
    @Expose
    var checked: Boolean = false

    private constructor(parcel: Parcel) : this() {
        state = parcel.readString()
        district = parcel.readString()
        // Any value other than 1 reads as false, which matches the 1 or 0 written below.
        checked = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(state)
        parcel.writeString(district)
        parcel.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterItem> {
            override fun createFromParcel(parcel: Parcel) = FilterItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FilterItem>(size)
        }
    }
}
