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
    }
}
