package unnamed

import android.content.ComponentName

/** Which components and providers the box leaves to the system. */
object ComponentUtils {
    /** Authorities outside "com.android" served by the system itself. */
    val systemAuthorities: Set<String> = setOf("settings", "media", "telephony", "call_log", "user_dictionary", "downloads")

    /** An intent the box did not resolve goes to the system unless it names a boxed app's component. */
    fun shouldPassThrough(component: ComponentName?): Boolean =
        component == null || PackageManagerService.packageManagerService.getPackageUid(component.packageName) == -1
}
