/*
 * Forwards each user-profile setter of UserAttribute unchanged to the AiquaSdk instance for a
 * weakly held Context. Every call goes through the sdk getter, which looks the instance up again
 * each time, so nothing is cached here. Once the Context has been collected, every setter quietly
 * does nothing.
 */
package com.minevel.internal.data

import android.content.Context
import com.minevel.aiqua.sdk.AiquaSdk
import com.minevel.internal.core.MinevelCore
import com.minevel.sdk.data.UserAttribute
import java.lang.ref.WeakReference

class UserAttributeForwarder(
    context: Context
) : UserAttribute {

    /**
     * Held weakly so this forwarder does not keep the Context alive; whoever created the Context
     * controls how long it lives.
     */
    private val contextRef = WeakReference(context)

    // Null once the context has been released.
    private val sdk: AiquaSdk?
        get() {
            // The context is resolved on every call, and MinevelCore is told of the release on each
            // call made after it.
            val context = contextRef.get()
            // Returning null here turns the calling setter into a no-op through its safe call.
            if (context == null) {
                MinevelCore.onContextReleased()
                return null
            }
            // Fetched on each call rather than stored, so a setter reaches whatever instance
            // AiquaSdk gives for this Context at that moment.
            return AiquaSdk.getInstance(context)
        }

    override fun setCity(city: String?) {
        sdk?.setCity(city)
    }

    override fun setDayOfBirth(day: Int) {
        sdk?.setDayOfBirth(day)
    }

    override fun setEmail(email: String?) {
        sdk?.setEmail(email)
    }

    override fun setFirstName(firstName: String?) {
        sdk?.setFirstName(firstName)
    }

    override fun setLastName(lastName: String?) {
        sdk?.setLastName(lastName)
    }

    override fun setMonthOfBirth(month: Int) {
        sdk?.setMonthOfBirth(month)
    }

    override fun setName(name: String?) {
        sdk?.setName(name)
    }

    override fun setPhoneNumber(phoneNumber: String?) {
        sdk?.setPhoneNumber(phoneNumber)
    }

    /**
     * This is the only setter keyed by a name the caller chooses; attr and a possibly null value
     * are passed on as given.
     */
    override fun setUserAttribute(attr: String, value: Any?) {
        sdk?.setUserAttribute(attr, value)
    }

    override fun setUserId(userId: String?) {
        sdk?.setUserId(userId)
    }

    override fun setUtmCampaign(campaign: String?) {
        sdk?.setUtmCampaign(campaign)
    }

    override fun setUtmContent(content: String?) {
        sdk?.setUtmContent(content)
    }

    override fun setUtmMedium(medium: String?) {
        sdk?.setUtmMedium(medium)
    }

    override fun setUtmSource(source: String?) {
        sdk?.setUtmSource(source)
    }

    override fun setUtmTerm(term: String?) {
        sdk?.setUtmTerm(term)
    }

    override fun setYearOfBirth(year: Int) {
        sdk?.setYearOfBirth(year)
    }
}
