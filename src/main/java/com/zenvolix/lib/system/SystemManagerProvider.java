/*
 * Builds a name-to-binder table of the engine's service singletons and answers content-provider
 * call requests from it. Every other provider operation is a no-op. registerAll loads each listed
 * class by name, finds its singleton reflectively and stores it as an IBinder. getService
 * therefore returns null for a name until registerAll has run, or when that name failed to
 * register. Both statics lock on the class, so a lookup waits for a registration that is in
 * progress.
 */
package com.zenvolix.lib.system;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;

/**
 * The engine's service registry in the main process. A client asks it with call("getService",
 * name) and gets the binder back in the bundle under "binder".
 */
public class SystemManagerProvider extends ContentProvider {
    public static final String METHOD_GET = "getService";
    public static final String KEY_BINDER = "binder";
    public static final String PACKAGE = "package";
    public static final String ACTIVITY = "activity";
    public static final String USER = "user";
    public static final String XPOSED = "xposed";
    public static final String DATA = "data";

    /** Service name and the class of its singleton, as the service areas name them. */
    private static final String[][] SERVICES = {
            {PACKAGE, "unnamed.PackageManagerService"},
            {ACTIVITY, "unnamed.FActivityManagerService"},
            {USER, "com.zenvolix.lib.system.server.user.FUserManagerService"},
            {XPOSED, "com.zenvolix.lib.system.server.pm.FXposedManagerService"},
            {DATA, "unnamed.AppDataService"},
    };

    private static final Map<String, IBinder> sServices = new HashMap<>();

    public static synchronized void registerAll() {
        for (String[] service : SERVICES) {
            try {
                // A missing class, or a singleton that is not an IBinder, throws here and is only
                // logged, so one bad entry does not stop the rest. A class with no singleton
                // stores null under its name.
                sServices.put(service[0], (IBinder) singleton(Class.forName(service[1])));
            } catch (Throwable e) {
                Logger.error("SystemManagerProvider", "register " + service[0], e);
            }
        }
    }

    public static synchronized IBinder getService(String name) {
        return sServices.get(name);
    }

    /** The first non-null static field or no-arg static method of the class's own type. */
    private static Object singleton(Class<?> cls) throws Exception {
        // Fields are tried first. A static field of exactly the class's own type that is still
        // null is skipped, so an instance not yet created falls through to the method search.
        for (Field field : cls.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                field.setAccessible(true);
                Object value = field.get(null);
                if (value != null) return value;
            }
        }
        for (Method method : cls.getDeclaredMethods()) {
            // The first matching no-arg factory is invoked and its result returned, even if null.
            // getDeclaredMethods has no fixed order, so when there are several candidates, which
            // one wins is not fixed.
            if (Modifier.isStatic(method.getModifiers()) && method.getReturnType() == cls && method.getParameterCount() == 0) {
                method.setAccessible(true);
                return method.invoke(null);
            }
        }
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name returns null rather than a bundle.
        if (!METHOD_GET.equals(method)) return null;
        Bundle bundle = new Bundle();
        // An unknown or null name still yields a bundle, holding a null binder, so callers must
        // check the binder itself.
        bundle.putBinder(KEY_BINDER, getService(arg));
        return bundle;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
