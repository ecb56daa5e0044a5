package listeners

/** A screen that hosts a list of app themes; the list's clicks act on that screen. */
interface LanguageAdapter
