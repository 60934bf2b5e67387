package ru.calmezo.core

/**
 * Each getter returns a fixed string, read afresh on every access.
 */
class Config {
    companion object {
        val UUID: String
            get() = "YOUR_APP_UUID"

        val pushService: String
            get() = "innovat.firebase"

        val yandexMetricaUUID: String
            get() = "YOUR_YANDEX_METRICA_API_KEY"

        /** The backend's address: the system property "calmezo.backend" (e.g. http://127.0.0.1:8080/) replaces
         *  the scheme and host of a committed URL; unset, the URL stays as it is. */
        @JvmStatic
        fun host(url: String): String =
            System.getProperty("calmezo.backend")?.let { url.replaceFirst(Regex("^https?://[^/]+/"), it) } ?: url
    }
}
