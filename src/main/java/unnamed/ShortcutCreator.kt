/*
 * Builds an intent to ShortcutActivity with action MAIN and the package and user id as extras,
 * wraps it in a shortcut labelled with the app's name, and asks the launcher to pin it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import com.zenvolix.app.ui.main.ShortcutActivity

/** Pins a launcher shortcut that opens a boxed app through ShortcutActivity. */
object ShortcutCreator {
    fun createShortcut(context: Context, appInfo: AppInfo) {
        val intent = Intent(context, ShortcutActivity::class.java).setAction(Intent.ACTION_MAIN)
            .putExtra("pkg", appInfo.packageName).putExtra("userId", appInfo.userId)
        // The id pkg@userId, for example com.example.app@2, gives the same app in two users two
        // separate shortcuts.
        val shortcut = ShortcutInfoCompat.Builder(context, appInfo.packageName + "@" + appInfo.userId)
            .setShortLabel(appInfo.name).setIntent(intent)
        appInfo.icon?.let { shortcut.setIcon(IconCompat.createWithBitmap(it.toBitmap())) }
        // No callback is passed, so nothing reports whether the pin was accepted.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut.build(), null)
    }
}
