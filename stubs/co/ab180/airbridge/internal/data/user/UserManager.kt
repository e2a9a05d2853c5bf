// Stand-in for the Airbridge SDK's user store: keeps the current user's id, email, phone, aliases and attributes.
package co.ab180.airbridge.internal.data.user

class UserManager {
    var userId: String? = null
        private set
    var userEmail: String? = null
        private set
    var userPhone: String? = null
        private set
    val userAlias: MutableMap<String, String> = linkedMapOf()
    val userAttributes: MutableMap<String, Any> = linkedMapOf()

    @Synchronized
    fun setUserId(id: String?) {
        userId = id
    }

    @Synchronized
    fun setUserEmail(email: String?) {
        userEmail = email
    }

    @Synchronized
    fun setUserPhone(phone: String?) {
        userPhone = phone
    }

    @Synchronized
    fun clearUserAlias() = userAlias.clear()

    @Synchronized
    fun addUserAlias(key: String, value: String) {
        userAlias[key] = value
    }

    @Synchronized
    fun clearUserAttributes() = userAttributes.clear()

    @Synchronized
    fun addUserAttribute(key: String, value: Any) {
        userAttributes[key] = value
    }

    @Synchronized
    fun clear() {
        userId = null
        userEmail = null
        userPhone = null
        userAlias.clear()
        userAttributes.clear()
    }
}
