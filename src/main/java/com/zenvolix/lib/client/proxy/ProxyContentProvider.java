/*
 * Provides the provider classes exposed by host processes and the call-based handshake made
 * through them. Fifty empty nested subclasses, P0 through P49, inherit all behaviour and give one
 * distinct class per index. The only working entry point is call. "_init_" stores the supplied
 * AppConfig on the FActivityThread singleton and returns that object as a binder under "_client_".
 * "_check_" reports whether a config has been stored. The data methods do no work and return null
 * or 0.
 */
package com.zenvolix.lib.client.proxy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.common.AppConfig;

import java.util.Objects;

import unnamed.FActivityThread;
import unnamed.Logger;
import kotlin.jvm.internal.Intrinsics;

public class ProxyContentProvider extends ContentProvider {
    /**
     * Declares no members, so it behaves exactly like the base class, as do all the other P
     * subclasses.
     */
    public static final class P0 extends ProxyContentProvider {
    }

    public static final class P1 extends ProxyContentProvider {
    }

    public static final class P10 extends ProxyContentProvider {
    }

    public static final class P11 extends ProxyContentProvider {
    }

    public static final class P12 extends ProxyContentProvider {
    }

    public static final class P13 extends ProxyContentProvider {
    }

    public static final class P14 extends ProxyContentProvider {
    }

    public static final class P15 extends ProxyContentProvider {
    }

    public static final class P16 extends ProxyContentProvider {
    }

    public static final class P17 extends ProxyContentProvider {
    }

    public static final class P18 extends ProxyContentProvider {
    }

    public static final class P19 extends ProxyContentProvider {
    }

    public static final class P2 extends ProxyContentProvider {
    }

    public static final class P20 extends ProxyContentProvider {
    }

    public static final class P21 extends ProxyContentProvider {
    }

    public static final class P22 extends ProxyContentProvider {
    }

    public static final class P23 extends ProxyContentProvider {
    }

    public static final class P24 extends ProxyContentProvider {
    }

    public static final class P25 extends ProxyContentProvider {
    }

    public static final class P26 extends ProxyContentProvider {
    }

    public static final class P27 extends ProxyContentProvider {
    }

    public static final class P28 extends ProxyContentProvider {
    }

    public static final class P29 extends ProxyContentProvider {
    }

    public static final class P3 extends ProxyContentProvider {
    }

    public static final class P30 extends ProxyContentProvider {
    }

    public static final class P31 extends ProxyContentProvider {
    }

    public static final class P32 extends ProxyContentProvider {
    }

    public static final class P33 extends ProxyContentProvider {
    }

    public static final class P34 extends ProxyContentProvider {
    }

    public static final class P35 extends ProxyContentProvider {
    }

    public static final class P36 extends ProxyContentProvider {
    }

    public static final class P37 extends ProxyContentProvider {
    }

    public static final class P38 extends ProxyContentProvider {
    }

    public static final class P39 extends ProxyContentProvider {
    }

    public static final class P4 extends ProxyContentProvider {
    }

    public static final class P40 extends ProxyContentProvider {
    }

    public static final class P41 extends ProxyContentProvider {
    }

    public static final class P42 extends ProxyContentProvider {
    }

    public static final class P43 extends ProxyContentProvider {
    }

    public static final class P44 extends ProxyContentProvider {
    }

    public static final class P45 extends ProxyContentProvider {
    }

    public static final class P46 extends ProxyContentProvider {
    }

    public static final class P47 extends ProxyContentProvider {
    }

    public static final class P48 extends ProxyContentProvider {
    }

    public static final class P49 extends ProxyContentProvider {
    }

    public static final class P5 extends ProxyContentProvider {
    }

    public static final class P6 extends ProxyContentProvider {
    }

    public static final class P7 extends ProxyContentProvider {
    }

    public static final class P8 extends ProxyContentProvider {
    }

    public static final class P9 extends ProxyContentProvider {
    }

    /**
     * Dispatches on the method name. Only "_init_" and "_check_" are handled, any other name
     * returns null, and the str argument is ignored.
     */
    @Override
    public Bundle call(String method, String str, Bundle bundle) {
        Intrinsics.checkNotNullParameter(method, "method");
        if (Intrinsics.areEqual("_init_", method)) {
            // A null bundle, or a bundle without "_client_config_", returns null and leaves any
            // previously stored config unchanged.
            if (bundle == null) {
                return null;
            }
            // The class loader is set before getParcelable so AppConfig is unparcelled with this
            // library's class rather than the framework's default loader.
            bundle.setClassLoader(AppConfig.class.getClassLoader());
            AppConfig parcelable = bundle.getParcelable("_client_config_");
            if (parcelable == null) {
                return null;
            }
            FActivityThread fActivityThread = FActivityThread.INSTANCE;
            Objects.requireNonNull(fActivityThread);
            Intrinsics.checkNotNullParameter(parcelable, "appConfig");
            // Overwrites any earlier config, so a second "_init_" replaces the first. Every reply
            // carries the same FActivityThread instance.
            fActivityThread.appConfig = parcelable;
            Logger.debug("FActivityThread", Intrinsics.stringPlus("attach: ", parcelable));
            FCore.Companion companion = FCore.companion;
            Bundle bundle2 = new Bundle();
            Intrinsics.checkNotNullParameter(bundle2, "bundle");
            // putBinder stores FActivityThread itself as an IBinder, so the caller receives a
            // handle to this process's thread object.
            bundle2.putBinder("_client_", fActivityThread);
            return bundle2;
        } else if (!Intrinsics.areEqual("_check_", method)) {
            return null;
        } else {
            // The reply reuses the key "_init_" as a flag. It is true once an "_init_" call with a
            // valid config has succeeded in this process, and false before that.
            boolean z = FActivityThread.INSTANCE.appConfig != null;
            Bundle bundle3 = new Bundle();
            bundle3.putBoolean("_init_", z);
            return bundle3;
        }
    }

    /**
     * Data operations do nothing: delete and update report 0 rows, and insert, query and getType
     * return null.
     */
    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }
}
