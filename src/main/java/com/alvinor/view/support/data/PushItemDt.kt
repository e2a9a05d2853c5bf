/*
 * Holds the fields of one push notification and makes them Parcelable by hand, so an instance can
 * be put in an Intent or Bundle. writeToParcel writes all fifteen fields in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order into the constructor.
 */
package com.alvinor.view.support.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PushItemDt(
    val rno: String = "",
    val headsUp: String = "",
    val notificationId: String = "",
    val expiry: Long = 0L,
    val source: String = "",
    var title: String = "",
    var message: String = "",
    val type: String = "",
    val subText: String = "",
    val channelId: String = "",
    var qgTimestamp: String = "",
    val bigImageUrl: String = "",
    var deepLink: String = "",
    var campaign_type: String = "",
    var aiquaIndex: Int = -1
) : Parcelable {

    /**
     * The write order is the parcel layout: adding, dropping or moving a field here without the
     * same change in createFromParcel shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rno)
        parcel.writeString(headsUp)
        parcel.writeString(notificationId)
        parcel.writeLong(expiry)
        parcel.writeString(source)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(type)
        parcel.writeString(subText)
        parcel.writeString(channelId)
        parcel.writeString(qgTimestamp)
        parcel.writeString(bigImageUrl)
        parcel.writeString(deepLink)
        parcel.writeString(campaign_type)
        parcel.writeInt(aiquaIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushItemDt> {
        // Fields are read in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): PushItemDt {
            // Every string read is forced non-null with !!, which holds because each string
            // written comes from a non-null String property.
            return PushItemDt(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PushItemDt?> {
            return arrayOfNulls(size)
        }
    }
}
