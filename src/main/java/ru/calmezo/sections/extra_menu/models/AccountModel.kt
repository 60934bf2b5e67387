package ru.calmezo.sections.extra_menu.models

/**
 * The signed-in user's account (GET account). The last one loaded is kept in the companion.
 */
class AccountModel(
        val id: Int,
        val name: Name,
        var phone: String?,
        var email: String?,
        val photo: String?
) {
    class Name(
            val first: String?,
            val last: String?,
            val middle: String?
    )

    companion object {
        /**
         * Process-wide holder, null until the account is loaded. The JVM names of the property's
         * accessors are changed so that the functions below can keep the names Java and Kotlin
         * callers use.
         */
        @get:JvmName("cachedModelValue")
        @set:JvmName("cachedModelValue")
        var cachedModel: AccountModel? = null

        fun getCachedModel(): AccountModel? = cachedModel

        fun setCachedModel(model: AccountModel?) {
            cachedModel = model
        }
    }
}
