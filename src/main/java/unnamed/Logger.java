package unnamed;

import android.util.Log;

import com.zenvolix.mirror.android.content.pm.ApplicationInfoContext;
import com.zenvolix.mirror.android.content.pm.ApplicationInfoNContext;
import com.zenvolix.mirror.android.content.pm.ParceledListSliceContext;
import com.zenvolix.mirror.android.internal.RStyleableStatic;
import com.zenvolix.mirror.android.os.ServiceManagerStatic;

import top.niunaijun.blackreflection.BlackReflection;

/**
 * Log lines of the engine, and the framework mirrors it reaches most often.
 */
public final class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static RStyleableStatic styleable() {
        return BlackReflection.create(RStyleableStatic.class, null, false);
    }

    public static Class<?> getAttributionSourceClass() {
        try {
            return Class.forName("android.content.AttributionSource");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static ApplicationInfoContext mirror(Object applicationInfo) {
        return BlackReflection.create(ApplicationInfoContext.class, applicationInfo, false);
    }

    public static ApplicationInfoNContext mirrorN(Object applicationInfo) {
        return BlackReflection.create(ApplicationInfoNContext.class, applicationInfo, false);
    }

    public static ParceledListSliceContext asListSlice(Object listSlice) {
        return BlackReflection.create(ParceledListSliceContext.class, listSlice, false);
    }

    public static ServiceManagerStatic serviceManager() {
        return BlackReflection.create(ServiceManagerStatic.class, null, false);
    }
}
