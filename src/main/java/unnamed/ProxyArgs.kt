/*
 * Gives the positions of startActivity's arguments in a hooked call's argument array. Each is
 * computed on every read, because the shift depends on the running Android version.
 */
package unnamed

/**
 * Argument slots of IActivityManager.startActivity: R added callingFeatureId after the calling
 * package, which moves every later argument one place on.
 */
object ProxyArgs {
    /**
     * One from R on and zero before, so the intent sits at index 2 before R and at index 3 from R.
     */
    private val shift get() = if (Versions.isAtLeastR()) 1 else 0

    @JvmStatic
    val intentIndex get() = 2 + shift

    @JvmStatic
    val resolvedTypeIndex get() = 3 + shift

    @JvmStatic
    val resultToIndex get() = 4 + shift

    @JvmStatic
    val resultWhoIndex get() = 5 + shift

    @JvmStatic
    val requestCodeIndex get() = 6 + shift

    @JvmStatic
    val flagsIndex get() = 7 + shift

    /**
     * Options sit at 9 before R and at 10 from R.
     */
    @JvmStatic
    val optionsIndex get() = 9 + shift

    /**
     * Null args, an array that is too short, or a null slot all give null. A non-String value in
     * the slot throws ClassCastException.
     */
    @JvmStatic
    fun getResolvedType(args: Array<*>?): String? = args?.getOrNull(resolvedTypeIndex) as String?
}
