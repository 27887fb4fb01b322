/*
 * An immutable value that carries one app from the view model's load into the grid cells and the
 * actions. userId travels with the package name because every action needs both.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An app installed in the box for one user.
 */
public final class AppInfo {
    public final String name;
    public final String packageName;
    public final int userId;
    public final Drawable icon;

    public AppInfo(String name, String packageName, int userId, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.userId = userId;
        this.icon = icon;
    }
}
