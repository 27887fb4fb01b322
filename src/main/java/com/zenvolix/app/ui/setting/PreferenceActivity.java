/*
 * Shows one settings page inside the activity_setting layout and picks which page from the integer
 * "Intent_Type" extra read in onCreate. Type 1 opens FakeDeviceSettingsFragment and passes it the
 * user id through a one-entry arguments Bundle. Every other value, including the default 0, opens
 * HookSettingsPage. updateSubtitle separately reads the "userID" extra and shows that user's name
 * under the toolbar title. The chosen page goes into fragmentContainer through a single replace
 * transaction, so the layout must be set before that transaction runs.
 */
package com.zenvolix.app.ui.setting;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fdemo32.R;

import java.io.Serializable;

import unnamed.BaseActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FakeDeviceSettingsFragment;
import unnamed.HookSettingsPage;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import androidx.fragment.app.FragmentTransaction;
import unnamed.UserHelper;

public final class PreferenceActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    @Override
    public void updateSubtitle() {
        // -1 is the default when the intent has no "userID" extra; in that case the subtitle is
        // left unchanged instead of looking up a name for a missing user.
        int userId = getIntent().getIntExtra("userID", -1);
        if (userId == -1) {
            return;
        }
        getActionBarCompat().setSubtitle(UserHelper.INSTANCE.getUserName(userId));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be inflated before the transaction at the end of this method, since
        // replace targets R.id.fragmentContainer inside it.
        setContentView(R.layout.activity_setting);
        setToolbarTitle(R.string.app_setting, true);
        Fragment page;
        // Defaults to 0 when the extra is absent, which leads to HookSettingsPage. For example, 1
        // gives the fake device page, while 0, 2 or -5 all give HookSettingsPage.
        int intentType = getIntent().getIntExtra("Intent_Type", 0);
        if (intentType != 0) {
            if (intentType != 1) {
                page = new HookSettingsPage();
            } else {
                // Replaces the app_setting title set just above, so only this branch shows a
                // different title.
                setTitleRes(R.string.fake_device_setting);
                int userId = resolveUserId();
                page = new FakeDeviceSettingsFragment();
                // The pair's value is always a boxed Integer here, so only the Integer branch of
                // the type chain below runs. A user id of 3 yields a Bundle holding int "userID" =
                // 3 as the fragment's arguments.
                Pair pair = new Pair("userID", Integer.valueOf(userId));
                Intrinsics.checkNotNullParameter(new Pair[]{pair}, "pairs");
                // Put the key/value pair into the fragment's arguments according to the value's type
                Bundle bundle2 = new Bundle(1);
                Object obj = pair.getSecond();
                String str = (String) pair.getFirst();
                if (obj == null) {
                    bundle2.putString(str, null);
                } else if (obj instanceof Boolean) {
                    bundle2.putBoolean(str, ((Boolean) obj).booleanValue());
                } else if (obj instanceof Byte) {
                    bundle2.putByte(str, ((Number) obj).byteValue());
                } else if (obj instanceof Character) {
                    bundle2.putChar(str, ((Character) obj).charValue());
                } else if (obj instanceof Double) {
                    bundle2.putDouble(str, ((Number) obj).doubleValue());
                } else if (obj instanceof Float) {
                    bundle2.putFloat(str, ((Number) obj).floatValue());
                } else if (obj instanceof Integer) {
                    bundle2.putInt(str, ((Number) obj).intValue());
                } else if (obj instanceof Long) {
                    bundle2.putLong(str, ((Number) obj).longValue());
                } else if (obj instanceof Short) {
                    bundle2.putShort(str, ((Number) obj).shortValue());
                } else if (obj instanceof Bundle) {
                    bundle2.putBundle(str, (Bundle) obj);
                } else if (obj instanceof CharSequence) {
                    bundle2.putCharSequence(str, (CharSequence) obj);
                } else if (obj instanceof Parcelable) {
                    bundle2.putParcelable(str, (Parcelable) obj);
                } else if (obj instanceof boolean[]) {
                    bundle2.putBooleanArray(str, (boolean[]) obj);
                } else if (obj instanceof byte[]) {
                    bundle2.putByteArray(str, (byte[]) obj);
                } else if (obj instanceof char[]) {
                    bundle2.putCharArray(str, (char[]) obj);
                } else if (obj instanceof double[]) {
                    bundle2.putDoubleArray(str, (double[]) obj);
                } else if (obj instanceof float[]) {
                    bundle2.putFloatArray(str, (float[]) obj);
                } else if (obj instanceof int[]) {
                    bundle2.putIntArray(str, (int[]) obj);
                } else if (obj instanceof long[]) {
                    bundle2.putLongArray(str, (long[]) obj);
                } else if (obj instanceof short[]) {
                    bundle2.putShortArray(str, (short[]) obj);
                } else if (obj instanceof Object[]) {
                    Class<?> componentType = obj.getClass().getComponentType();
                    Intrinsics.checkNotNull(componentType);
                    if (Parcelable.class.isAssignableFrom(componentType)) {
                        bundle2.putParcelableArray(str, (Parcelable[]) obj);
                    } else if (String.class.isAssignableFrom(componentType)) {
                        bundle2.putStringArray(str, (String[]) obj);
                    } else if (CharSequence.class.isAssignableFrom(componentType)) {
                        bundle2.putCharSequenceArray(str, (CharSequence[]) obj);
                    } else if (Serializable.class.isAssignableFrom(componentType)) {
                        bundle2.putSerializable(str, (Serializable) obj);
                    } else {
                        String canonicalName = componentType.getCanonicalName();
                        throw new IllegalArgumentException("Illegal value array type " + canonicalName + " for key \"" + str + '\"');
                    }
                } else if (obj instanceof Serializable) {
                    bundle2.putSerializable(str, (Serializable) obj);
                } else if (obj instanceof IBinder) {
                    bundle2.putBinder(str, (IBinder) obj);
                } else if (obj instanceof Size) {
                    bundle2.putSize(str, (Size) obj);
                } else if (!(obj instanceof SizeF)) {
                    String canonicalName2 = obj.getClass().getCanonicalName();
                    throw new IllegalArgumentException("Illegal value type " + canonicalName2 + " for key \"" + str + '\"');
                } else {
                    bundle2.putSizeF(str, (SizeF) obj);
                }
                page.setArguments(bundle2);
            }
        } else {
            page = new HookSettingsPage();
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction transactionBuilder = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transactionBuilder, "beginTransaction()");
        // replace removes whatever fragment is already in the container, so a recreated activity
        // ends up with the newly built page instead of a stacked duplicate.
        transactionBuilder.replace(R.id.fragmentContainer, page);
        // commit schedules the transaction rather than running it immediately, so the page is
        // attached when the fragment manager runs pending transactions, not before onCreate
        // returns.
        transactionBuilder.commit();
    }

    /**
     * Holds no state or methods; its constructor ignores the marker argument, and the single
     * instance lives in the static Companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
