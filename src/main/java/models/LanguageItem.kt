package models

/**
 * One language the app offers: its code (stored as app_language), its own name and its flag.
 */
data class LanguageItem(val code: String, val name: String, val flag: Int) {
    /**
     * This is an alias of code, the value stored as app_language.
     */
    val languageCode: String
        get() = code
}
