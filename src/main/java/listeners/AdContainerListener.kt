package listeners

/** A screen whose native-ad container goes when no ad came. */
interface AdContainerListener {
    /**
     * This has no default body, so every implementer must supply it.
     */
    fun showAdPlaceholderIfEmpty()
}
