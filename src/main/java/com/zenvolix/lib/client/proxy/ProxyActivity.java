/*
 * Receives a launch request as intent extras, finishes itself at once, and starts whatever intent
 * an ActivityLauncher builds from those extras. onCreate reads a user id, an ActivityInfo, a
 * target Intent and an optional binder from an "activity_record" bundle. It passes all four to the
 * ActivityLauncher constructor and starts the resulting launchIntent only when that is non-null.
 * ProxyManager.INSTANCE.update() runs on every creation, after finish() and before any extra is
 * read. The many empty nested subclasses all inherit this one onCreate, so every one of them
 * behaves identically and differs only by class name.
 */
package com.zenvolix.lib.client.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.ActivityLauncher;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ProxyManager;

/**
 * Base class for every nested subclass below. It holds the only onCreate in this file, and no
 * subclass overrides it or adds a field, so a change here changes all 550 of them at once.
 */
public class ProxyActivity extends Activity {
    /**
     * The single Companion instance, built through the marker constructor with a null argument.
     * Companion declares no fields or methods, so this object carries no state.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Equals the number of SingleTask classes in each numbered group, SingleTaskPn_0 through
     * SingleTaskPn_3. It also equals the offset step from the first SingleTop class to the first
     * SingleTask class inside a group (2 + 4 = 6).
     */
    public static final int SINGLE_TASK_INDEX = 4;
    /**
     * Also 4, matching the four SingleTop classes per group, SingleTopPn_0 through SingleTopPn_3.
     * It has the same value as SINGLE_TASK_INDEX, so the two constants cannot be told apart by
     * value.
     */
    public static final int SINGLE_TOP_INDEX = 4;
    /**
     * 2 matches the two Standard classes per group, StandardPn_0 and StandardPn_1. It is also the
     * offset at which SingleTopPn_0 sits inside each eleven-class group.
     */
    public static final int STANDARD_TOP_INDEX = 2;
    /**
     * Label passed to Logger.log so that messages from the base class and from every subclass
     * carry the same tag.
     */
    private static final String TAG = "ProxyActivity";

    /**
     * Holder with no members. Its two constructors below are the only code it has, and other code
     * reaches the one instance through the static Companion field.
     */
    public static final class Companion {
        /**
         * Private, so within this file only the marker constructor below can create an instance.
         */
        private Companion() {
        }

        /**
         * Takes a DefaultConstructorMarker that it never reads and delegates to the private
         * constructor. The static Companion field calls it with null, so a null marker is the
         * expected argument.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Shared by the base class and every subclass. It ignores the saved-state bundle, logs,
     * requests finish(), calls ProxyManager.INSTANCE.update(), unpacks four values from the
     * starting intent, and lets ActivityLauncher turn them into an Intent. That Intent is started
     * only when it is not null. Nothing is returned; the only visible outcome is whether a new
     * activity starts.
     */
    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        // Declared without a value so that both branches below can assign it: the binder from the
        // "activity_record" bundle, or null when that bundle is absent.
        IBinder iBinder;
        // Passes null instead of the received bundle, so any saved instance state is discarded and
        // a recreated proxy behaves like a fresh one. The proxy has no instance fields of its own
        // that would need restoring.
        super.onCreate(null);
        // Logged on every creation and before any extra is checked, so the entry appears even when
        // a later null check throws.
        Logger.log(TAG, "onCreate");
        // The proxy closes itself and starts the intent built from its extras
        finish();
        // finish() on the line above does not end this method: this call and every step below
        // still run inside this onCreate. The platform tears the proxy down only after onCreate
        // returns, skipping the visible lifecycle stages.
        ProxyManager.INSTANCE.update();
        // The intent that started this activity. The checks below throw if it is null, so the
        // extras are never read from a missing intent.
        Intent intent = getIntent();
        // Throws when intent is null. In that case finish() has already been requested and nothing
        // is launched, so a start without an intent ends with the proxy closing and an exception.
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A second null check on the same value. For a non-null intent, both this check and the
        // one above pass with no effect.
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        // A missing user_id yields 0. Example: an intent carrying user_id 10 passes 10 to
        // ActivityLauncher, while one without the extra passes 0, with no way to tell an explicit
        // 0 from an absent one.
        int userId = intent.getIntExtra("user_id", 0);
        // Null when the extra is missing. The cast is checked only at run time, so an
        // "activity_info" extra of another Parcelable type throws ClassCastException here.
        ActivityInfo activityInfo = (ActivityInfo) intent.getParcelableExtra("activity_info");
        // Likewise null when "target" is absent, and ClassCastException if the stored Parcelable
        // is not an Intent. The value goes to ActivityLauncher unchanged, null included.
        Intent targetIntent = (Intent) intent.getParcelableExtra("target");
        // Checks the same intent again. It was already proven non-null above, so this cannot fail
        // at this point.
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        // Optional bundle; only its "binder" entry is read, and any other entries in it are
        // ignored.
        Bundle bundleExtra = intent.getBundleExtra("activity_record");
        // Without this bundle the binder stays null, and ActivityLauncher receives null as its
        // fourth argument.
        if (bundleExtra != null) {
            // Bundle.getBinder returns null when the key is absent, so a present but empty
            // "activity_record" bundle also yields a null binder.
            iBinder = bundleExtra.getBinder("binder");
        } else {
            iBinder = null;
        }
        // The arguments go in this order: user id, activity info, target intent, binder. Of these,
        // all but the int may be null here. Only the launchIntent field of the new launcher is
        // read, and the launcher object itself is not kept anywhere.
        Intent launchIntent = new ActivityLauncher(userId, activityInfo, targetIntent, iBinder).launchIntent;
        // A null launchIntent means nothing is started. Since finish() was already requested, the
        // request then ends with the proxy closing and no error raised.
        if (launchIntent != null) {
            // Called from the same onCreate after finish() was requested, using this activity as
            // the starting context.
            startActivity(launchIntent);
        }
    }

    /**
     * The empty subclasses start here, in groups numbered P0 to P49. Each group holds 11 classes
     * in a fixed order: StandardPn_0 and _1, SingleTopPn_0 to _3, SingleTaskPn_0 to _3, and
     * SingleInstancePn. 50 groups give 550 classes, and none adds code.
     */
    public static final class StandardP0_0 extends ProxyActivity {
    }

    public static final class StandardP0_1 extends ProxyActivity {
    }

    /**
     * SingleTopP0_0 sits at offset 2 in its group, the value of STANDARD_TOP_INDEX. This class,
     * like every other, sets no launch mode in code; any behaviour its name suggests is not
     * produced by this file.
     */
    public static final class SingleTopP0_0 extends ProxyActivity {
    }

    public static final class SingleTopP0_1 extends ProxyActivity {
    }

    public static final class SingleTopP0_2 extends ProxyActivity {
    }

    public static final class SingleTopP0_3 extends ProxyActivity {
    }

    /**
     * SingleTaskP0_0 sits at offset 2 + 4 = 6, right after the four SingleTop classes. Its
     * suffixes run 0 to 3, four classes, the count held in SINGLE_TASK_INDEX.
     */
    public static final class SingleTaskP0_0 extends ProxyActivity {
    }

    public static final class SingleTaskP0_1 extends ProxyActivity {
    }

    public static final class SingleTaskP0_2 extends ProxyActivity {
    }

    public static final class SingleTaskP0_3 extends ProxyActivity {
    }

    /**
     * The only SingleInstance class of group P0, at offset 6 + 4 = 10, the last slot of the group.
     * Each group has exactly one such class, with no underscore suffix.
     */
    public static final class SingleInstanceP0 extends ProxyActivity {
    }

    /**
     * Group P1 begins and repeats P0's layout exactly. StandardP1_0 is at index 11 (1 × 11) when
     * classes are counted from StandardP0_0 as index 0.
     */
    public static final class StandardP1_0 extends ProxyActivity {
    }

    public static final class StandardP1_1 extends ProxyActivity {
    }

    public static final class SingleTopP1_0 extends ProxyActivity {
    }

    public static final class SingleTopP1_1 extends ProxyActivity {
    }

    public static final class SingleTopP1_2 extends ProxyActivity {
    }

    public static final class SingleTopP1_3 extends ProxyActivity {
    }

    public static final class SingleTaskP1_0 extends ProxyActivity {
    }

    public static final class SingleTaskP1_1 extends ProxyActivity {
    }

    public static final class SingleTaskP1_2 extends ProxyActivity {
    }

    public static final class SingleTaskP1_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP1 extends ProxyActivity {
    }

    public static final class StandardP2_0 extends ProxyActivity {
    }

    public static final class StandardP2_1 extends ProxyActivity {
    }

    public static final class SingleTopP2_0 extends ProxyActivity {
    }

    public static final class SingleTopP2_1 extends ProxyActivity {
    }

    public static final class SingleTopP2_2 extends ProxyActivity {
    }

    public static final class SingleTopP2_3 extends ProxyActivity {
    }

    public static final class SingleTaskP2_0 extends ProxyActivity {
    }

    public static final class SingleTaskP2_1 extends ProxyActivity {
    }

    public static final class SingleTaskP2_2 extends ProxyActivity {
    }

    public static final class SingleTaskP2_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP2 extends ProxyActivity {
    }

    public static final class StandardP3_0 extends ProxyActivity {
    }

    public static final class StandardP3_1 extends ProxyActivity {
    }

    public static final class SingleTopP3_0 extends ProxyActivity {
    }

    public static final class SingleTopP3_1 extends ProxyActivity {
    }

    public static final class SingleTopP3_2 extends ProxyActivity {
    }

    public static final class SingleTopP3_3 extends ProxyActivity {
    }

    public static final class SingleTaskP3_0 extends ProxyActivity {
    }

    public static final class SingleTaskP3_1 extends ProxyActivity {
    }

    public static final class SingleTaskP3_2 extends ProxyActivity {
    }

    public static final class SingleTaskP3_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP3 extends ProxyActivity {
    }

    public static final class StandardP4_0 extends ProxyActivity {
    }

    public static final class StandardP4_1 extends ProxyActivity {
    }

    public static final class SingleTopP4_0 extends ProxyActivity {
    }

    public static final class SingleTopP4_1 extends ProxyActivity {
    }

    public static final class SingleTopP4_2 extends ProxyActivity {
    }

    public static final class SingleTopP4_3 extends ProxyActivity {
    }

    public static final class SingleTaskP4_0 extends ProxyActivity {
    }

    public static final class SingleTaskP4_1 extends ProxyActivity {
    }

    public static final class SingleTaskP4_2 extends ProxyActivity {
    }

    public static final class SingleTaskP4_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP4 extends ProxyActivity {
    }

    /**
     * Group P5 starts at index 55 (5 × 11). SingleInstanceP5, at offset 10, is therefore index 65.
     */
    public static final class StandardP5_0 extends ProxyActivity {
    }

    public static final class StandardP5_1 extends ProxyActivity {
    }

    public static final class SingleTopP5_0 extends ProxyActivity {
    }

    public static final class SingleTopP5_1 extends ProxyActivity {
    }

    public static final class SingleTopP5_2 extends ProxyActivity {
    }

    public static final class SingleTopP5_3 extends ProxyActivity {
    }

    public static final class SingleTaskP5_0 extends ProxyActivity {
    }

    public static final class SingleTaskP5_1 extends ProxyActivity {
    }

    public static final class SingleTaskP5_2 extends ProxyActivity {
    }

    public static final class SingleTaskP5_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP5 extends ProxyActivity {
    }

    public static final class StandardP6_0 extends ProxyActivity {
    }

    public static final class StandardP6_1 extends ProxyActivity {
    }

    public static final class SingleTopP6_0 extends ProxyActivity {
    }

    public static final class SingleTopP6_1 extends ProxyActivity {
    }

    public static final class SingleTopP6_2 extends ProxyActivity {
    }

    public static final class SingleTopP6_3 extends ProxyActivity {
    }

    public static final class SingleTaskP6_0 extends ProxyActivity {
    }

    public static final class SingleTaskP6_1 extends ProxyActivity {
    }

    public static final class SingleTaskP6_2 extends ProxyActivity {
    }

    public static final class SingleTaskP6_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP6 extends ProxyActivity {
    }

    public static final class StandardP7_0 extends ProxyActivity {
    }

    public static final class StandardP7_1 extends ProxyActivity {
    }

    public static final class SingleTopP7_0 extends ProxyActivity {
    }

    public static final class SingleTopP7_1 extends ProxyActivity {
    }

    public static final class SingleTopP7_2 extends ProxyActivity {
    }

    public static final class SingleTopP7_3 extends ProxyActivity {
    }

    public static final class SingleTaskP7_0 extends ProxyActivity {
    }

    public static final class SingleTaskP7_1 extends ProxyActivity {
    }

    public static final class SingleTaskP7_2 extends ProxyActivity {
    }

    public static final class SingleTaskP7_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP7 extends ProxyActivity {
    }

    public static final class StandardP8_0 extends ProxyActivity {
    }

    public static final class StandardP8_1 extends ProxyActivity {
    }

    public static final class SingleTopP8_0 extends ProxyActivity {
    }

    public static final class SingleTopP8_1 extends ProxyActivity {
    }

    public static final class SingleTopP8_2 extends ProxyActivity {
    }

    public static final class SingleTopP8_3 extends ProxyActivity {
    }

    public static final class SingleTaskP8_0 extends ProxyActivity {
    }

    public static final class SingleTaskP8_1 extends ProxyActivity {
    }

    public static final class SingleTaskP8_2 extends ProxyActivity {
    }

    public static final class SingleTaskP8_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP8 extends ProxyActivity {
    }

    public static final class StandardP9_0 extends ProxyActivity {
    }

    public static final class StandardP9_1 extends ProxyActivity {
    }

    public static final class SingleTopP9_0 extends ProxyActivity {
    }

    public static final class SingleTopP9_1 extends ProxyActivity {
    }

    public static final class SingleTopP9_2 extends ProxyActivity {
    }

    public static final class SingleTopP9_3 extends ProxyActivity {
    }

    public static final class SingleTaskP9_0 extends ProxyActivity {
    }

    public static final class SingleTaskP9_1 extends ProxyActivity {
    }

    public static final class SingleTaskP9_2 extends ProxyActivity {
    }

    public static final class SingleTaskP9_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP9 extends ProxyActivity {
    }

    /**
     * Group P10 starts at index 110. Group numbers have no zero padding, so from here on the names
     * carry two digits, as in StandardP10_0 next to StandardP9_0, and the classes do not sort by
     * name in numeric order.
     */
    public static final class StandardP10_0 extends ProxyActivity {
    }

    public static final class StandardP10_1 extends ProxyActivity {
    }

    public static final class SingleTopP10_0 extends ProxyActivity {
    }

    public static final class SingleTopP10_1 extends ProxyActivity {
    }

    public static final class SingleTopP10_2 extends ProxyActivity {
    }

    public static final class SingleTopP10_3 extends ProxyActivity {
    }

    public static final class SingleTaskP10_0 extends ProxyActivity {
    }

    public static final class SingleTaskP10_1 extends ProxyActivity {
    }

    public static final class SingleTaskP10_2 extends ProxyActivity {
    }

    public static final class SingleTaskP10_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP10 extends ProxyActivity {
    }

    public static final class StandardP11_0 extends ProxyActivity {
    }

    public static final class StandardP11_1 extends ProxyActivity {
    }

    public static final class SingleTopP11_0 extends ProxyActivity {
    }

    public static final class SingleTopP11_1 extends ProxyActivity {
    }

    public static final class SingleTopP11_2 extends ProxyActivity {
    }

    public static final class SingleTopP11_3 extends ProxyActivity {
    }

    public static final class SingleTaskP11_0 extends ProxyActivity {
    }

    public static final class SingleTaskP11_1 extends ProxyActivity {
    }

    public static final class SingleTaskP11_2 extends ProxyActivity {
    }

    public static final class SingleTaskP11_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP11 extends ProxyActivity {
    }

    public static final class StandardP12_0 extends ProxyActivity {
    }

    public static final class StandardP12_1 extends ProxyActivity {
    }

    public static final class SingleTopP12_0 extends ProxyActivity {
    }

    public static final class SingleTopP12_1 extends ProxyActivity {
    }

    public static final class SingleTopP12_2 extends ProxyActivity {
    }

    public static final class SingleTopP12_3 extends ProxyActivity {
    }

    public static final class SingleTaskP12_0 extends ProxyActivity {
    }

    public static final class SingleTaskP12_1 extends ProxyActivity {
    }

    public static final class SingleTaskP12_2 extends ProxyActivity {
    }

    public static final class SingleTaskP12_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP12 extends ProxyActivity {
    }

    public static final class StandardP13_0 extends ProxyActivity {
    }

    public static final class StandardP13_1 extends ProxyActivity {
    }

    public static final class SingleTopP13_0 extends ProxyActivity {
    }

    public static final class SingleTopP13_1 extends ProxyActivity {
    }

    public static final class SingleTopP13_2 extends ProxyActivity {
    }

    public static final class SingleTopP13_3 extends ProxyActivity {
    }

    public static final class SingleTaskP13_0 extends ProxyActivity {
    }

    public static final class SingleTaskP13_1 extends ProxyActivity {
    }

    public static final class SingleTaskP13_2 extends ProxyActivity {
    }

    public static final class SingleTaskP13_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP13 extends ProxyActivity {
    }

    public static final class StandardP14_0 extends ProxyActivity {
    }

    public static final class StandardP14_1 extends ProxyActivity {
    }

    public static final class SingleTopP14_0 extends ProxyActivity {
    }

    public static final class SingleTopP14_1 extends ProxyActivity {
    }

    public static final class SingleTopP14_2 extends ProxyActivity {
    }

    public static final class SingleTopP14_3 extends ProxyActivity {
    }

    public static final class SingleTaskP14_0 extends ProxyActivity {
    }

    public static final class SingleTaskP14_1 extends ProxyActivity {
    }

    public static final class SingleTaskP14_2 extends ProxyActivity {
    }

    public static final class SingleTaskP14_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP14 extends ProxyActivity {
    }

    /**
     * Group P15 starts at index 165 (15 × 11). Its eleven classes follow the same Standard,
     * SingleTop, SingleTask, SingleInstance order.
     */
    public static final class StandardP15_0 extends ProxyActivity {
    }

    public static final class StandardP15_1 extends ProxyActivity {
    }

    public static final class SingleTopP15_0 extends ProxyActivity {
    }

    public static final class SingleTopP15_1 extends ProxyActivity {
    }

    public static final class SingleTopP15_2 extends ProxyActivity {
    }

    public static final class SingleTopP15_3 extends ProxyActivity {
    }

    public static final class SingleTaskP15_0 extends ProxyActivity {
    }

    public static final class SingleTaskP15_1 extends ProxyActivity {
    }

    public static final class SingleTaskP15_2 extends ProxyActivity {
    }

    public static final class SingleTaskP15_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP15 extends ProxyActivity {
    }

    public static final class StandardP16_0 extends ProxyActivity {
    }

    public static final class StandardP16_1 extends ProxyActivity {
    }

    public static final class SingleTopP16_0 extends ProxyActivity {
    }

    public static final class SingleTopP16_1 extends ProxyActivity {
    }

    public static final class SingleTopP16_2 extends ProxyActivity {
    }

    public static final class SingleTopP16_3 extends ProxyActivity {
    }

    public static final class SingleTaskP16_0 extends ProxyActivity {
    }

    public static final class SingleTaskP16_1 extends ProxyActivity {
    }

    public static final class SingleTaskP16_2 extends ProxyActivity {
    }

    public static final class SingleTaskP16_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP16 extends ProxyActivity {
    }

    public static final class StandardP17_0 extends ProxyActivity {
    }

    public static final class StandardP17_1 extends ProxyActivity {
    }

    public static final class SingleTopP17_0 extends ProxyActivity {
    }

    public static final class SingleTopP17_1 extends ProxyActivity {
    }

    public static final class SingleTopP17_2 extends ProxyActivity {
    }

    /**
     * SingleTopP17_3 is the last SingleTop class of its group, at offset 2 + 3 = 5. Its overall
     * index is 17 × 11 + 5 = 192.
     */
    public static final class SingleTopP17_3 extends ProxyActivity {
    }

    public static final class SingleTaskP17_0 extends ProxyActivity {
    }

    public static final class SingleTaskP17_1 extends ProxyActivity {
    }

    public static final class SingleTaskP17_2 extends ProxyActivity {
    }

    public static final class SingleTaskP17_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP17 extends ProxyActivity {
    }

    public static final class StandardP18_0 extends ProxyActivity {
    }

    public static final class StandardP18_1 extends ProxyActivity {
    }

    public static final class SingleTopP18_0 extends ProxyActivity {
    }

    public static final class SingleTopP18_1 extends ProxyActivity {
    }

    public static final class SingleTopP18_2 extends ProxyActivity {
    }

    public static final class SingleTopP18_3 extends ProxyActivity {
    }

    public static final class SingleTaskP18_0 extends ProxyActivity {
    }

    public static final class SingleTaskP18_1 extends ProxyActivity {
    }

    public static final class SingleTaskP18_2 extends ProxyActivity {
    }

    public static final class SingleTaskP18_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP18 extends ProxyActivity {
    }

    public static final class StandardP19_0 extends ProxyActivity {
    }

    public static final class StandardP19_1 extends ProxyActivity {
    }

    public static final class SingleTopP19_0 extends ProxyActivity {
    }

    public static final class SingleTopP19_1 extends ProxyActivity {
    }

    public static final class SingleTopP19_2 extends ProxyActivity {
    }

    public static final class SingleTopP19_3 extends ProxyActivity {
    }

    public static final class SingleTaskP19_0 extends ProxyActivity {
    }

    public static final class SingleTaskP19_1 extends ProxyActivity {
    }

    public static final class SingleTaskP19_2 extends ProxyActivity {
    }

    public static final class SingleTaskP19_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP19 extends ProxyActivity {
    }

    /**
     * Group P20 starts at index 220. Like every other class here, StandardP20_0 inherits onCreate
     * without change.
     */
    public static final class StandardP20_0 extends ProxyActivity {
    }

    public static final class StandardP20_1 extends ProxyActivity {
    }

    public static final class SingleTopP20_0 extends ProxyActivity {
    }

    public static final class SingleTopP20_1 extends ProxyActivity {
    }

    public static final class SingleTopP20_2 extends ProxyActivity {
    }

    public static final class SingleTopP20_3 extends ProxyActivity {
    }

    public static final class SingleTaskP20_0 extends ProxyActivity {
    }

    public static final class SingleTaskP20_1 extends ProxyActivity {
    }

    public static final class SingleTaskP20_2 extends ProxyActivity {
    }

    public static final class SingleTaskP20_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP20 extends ProxyActivity {
    }

    public static final class StandardP21_0 extends ProxyActivity {
    }

    public static final class StandardP21_1 extends ProxyActivity {
    }

    public static final class SingleTopP21_0 extends ProxyActivity {
    }

    public static final class SingleTopP21_1 extends ProxyActivity {
    }

    public static final class SingleTopP21_2 extends ProxyActivity {
    }

    public static final class SingleTopP21_3 extends ProxyActivity {
    }

    public static final class SingleTaskP21_0 extends ProxyActivity {
    }

    public static final class SingleTaskP21_1 extends ProxyActivity {
    }

    public static final class SingleTaskP21_2 extends ProxyActivity {
    }

    public static final class SingleTaskP21_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP21 extends ProxyActivity {
    }

    public static final class StandardP22_0 extends ProxyActivity {
    }

    public static final class StandardP22_1 extends ProxyActivity {
    }

    public static final class SingleTopP22_0 extends ProxyActivity {
    }

    public static final class SingleTopP22_1 extends ProxyActivity {
    }

    public static final class SingleTopP22_2 extends ProxyActivity {
    }

    public static final class SingleTopP22_3 extends ProxyActivity {
    }

    public static final class SingleTaskP22_0 extends ProxyActivity {
    }

    public static final class SingleTaskP22_1 extends ProxyActivity {
    }

    public static final class SingleTaskP22_2 extends ProxyActivity {
    }

    public static final class SingleTaskP22_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP22 extends ProxyActivity {
    }

    public static final class StandardP23_0 extends ProxyActivity {
    }

    public static final class StandardP23_1 extends ProxyActivity {
    }

    public static final class SingleTopP23_0 extends ProxyActivity {
    }

    public static final class SingleTopP23_1 extends ProxyActivity {
    }

    public static final class SingleTopP23_2 extends ProxyActivity {
    }

    public static final class SingleTopP23_3 extends ProxyActivity {
    }

    public static final class SingleTaskP23_0 extends ProxyActivity {
    }

    public static final class SingleTaskP23_1 extends ProxyActivity {
    }

    public static final class SingleTaskP23_2 extends ProxyActivity {
    }

    public static final class SingleTaskP23_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP23 extends ProxyActivity {
    }

    public static final class StandardP24_0 extends ProxyActivity {
    }

    public static final class StandardP24_1 extends ProxyActivity {
    }

    public static final class SingleTopP24_0 extends ProxyActivity {
    }

    public static final class SingleTopP24_1 extends ProxyActivity {
    }

    public static final class SingleTopP24_2 extends ProxyActivity {
    }

    public static final class SingleTopP24_3 extends ProxyActivity {
    }

    public static final class SingleTaskP24_0 extends ProxyActivity {
    }

    public static final class SingleTaskP24_1 extends ProxyActivity {
    }

    public static final class SingleTaskP24_2 extends ProxyActivity {
    }

    public static final class SingleTaskP24_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP24 extends ProxyActivity {
    }

    /**
     * Halfway point. Groups P0 to P24 hold 25 × 11 = 275 classes, so StandardP25_0 is index 275,
     * and the remaining 275 classes follow it.
     */
    public static final class StandardP25_0 extends ProxyActivity {
    }

    public static final class StandardP25_1 extends ProxyActivity {
    }

    public static final class SingleTopP25_0 extends ProxyActivity {
    }

    public static final class SingleTopP25_1 extends ProxyActivity {
    }

    public static final class SingleTopP25_2 extends ProxyActivity {
    }

    public static final class SingleTopP25_3 extends ProxyActivity {
    }

    public static final class SingleTaskP25_0 extends ProxyActivity {
    }

    public static final class SingleTaskP25_1 extends ProxyActivity {
    }

    public static final class SingleTaskP25_2 extends ProxyActivity {
    }

    public static final class SingleTaskP25_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP25 extends ProxyActivity {
    }

    public static final class StandardP26_0 extends ProxyActivity {
    }

    public static final class StandardP26_1 extends ProxyActivity {
    }

    public static final class SingleTopP26_0 extends ProxyActivity {
    }

    public static final class SingleTopP26_1 extends ProxyActivity {
    }

    public static final class SingleTopP26_2 extends ProxyActivity {
    }

    public static final class SingleTopP26_3 extends ProxyActivity {
    }

    public static final class SingleTaskP26_0 extends ProxyActivity {
    }

    public static final class SingleTaskP26_1 extends ProxyActivity {
    }

    public static final class SingleTaskP26_2 extends ProxyActivity {
    }

    public static final class SingleTaskP26_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP26 extends ProxyActivity {
    }

    public static final class StandardP27_0 extends ProxyActivity {
    }

    public static final class StandardP27_1 extends ProxyActivity {
    }

    public static final class SingleTopP27_0 extends ProxyActivity {
    }

    public static final class SingleTopP27_1 extends ProxyActivity {
    }

    public static final class SingleTopP27_2 extends ProxyActivity {
    }

    public static final class SingleTopP27_3 extends ProxyActivity {
    }

    public static final class SingleTaskP27_0 extends ProxyActivity {
    }

    public static final class SingleTaskP27_1 extends ProxyActivity {
    }

    public static final class SingleTaskP27_2 extends ProxyActivity {
    }

    public static final class SingleTaskP27_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP27 extends ProxyActivity {
    }

    public static final class StandardP28_0 extends ProxyActivity {
    }

    public static final class StandardP28_1 extends ProxyActivity {
    }

    public static final class SingleTopP28_0 extends ProxyActivity {
    }

    public static final class SingleTopP28_1 extends ProxyActivity {
    }

    public static final class SingleTopP28_2 extends ProxyActivity {
    }

    public static final class SingleTopP28_3 extends ProxyActivity {
    }

    public static final class SingleTaskP28_0 extends ProxyActivity {
    }

    public static final class SingleTaskP28_1 extends ProxyActivity {
    }

    public static final class SingleTaskP28_2 extends ProxyActivity {
    }

    public static final class SingleTaskP28_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP28 extends ProxyActivity {
    }

    public static final class StandardP29_0 extends ProxyActivity {
    }

    public static final class StandardP29_1 extends ProxyActivity {
    }

    public static final class SingleTopP29_0 extends ProxyActivity {
    }

    public static final class SingleTopP29_1 extends ProxyActivity {
    }

    public static final class SingleTopP29_2 extends ProxyActivity {
    }

    public static final class SingleTopP29_3 extends ProxyActivity {
    }

    public static final class SingleTaskP29_0 extends ProxyActivity {
    }

    public static final class SingleTaskP29_1 extends ProxyActivity {
    }

    public static final class SingleTaskP29_2 extends ProxyActivity {
    }

    public static final class SingleTaskP29_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP29 extends ProxyActivity {
    }

    /**
     * Group P30 starts at index 330. Its SingleTask classes occupy indexes 336 to 339 (offsets 6
     * to 9).
     */
    public static final class StandardP30_0 extends ProxyActivity {
    }

    public static final class StandardP30_1 extends ProxyActivity {
    }

    public static final class SingleTopP30_0 extends ProxyActivity {
    }

    public static final class SingleTopP30_1 extends ProxyActivity {
    }

    public static final class SingleTopP30_2 extends ProxyActivity {
    }

    public static final class SingleTopP30_3 extends ProxyActivity {
    }

    public static final class SingleTaskP30_0 extends ProxyActivity {
    }

    public static final class SingleTaskP30_1 extends ProxyActivity {
    }

    public static final class SingleTaskP30_2 extends ProxyActivity {
    }

    public static final class SingleTaskP30_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP30 extends ProxyActivity {
    }

    public static final class StandardP31_0 extends ProxyActivity {
    }

    public static final class StandardP31_1 extends ProxyActivity {
    }

    public static final class SingleTopP31_0 extends ProxyActivity {
    }

    public static final class SingleTopP31_1 extends ProxyActivity {
    }

    public static final class SingleTopP31_2 extends ProxyActivity {
    }

    public static final class SingleTopP31_3 extends ProxyActivity {
    }

    public static final class SingleTaskP31_0 extends ProxyActivity {
    }

    public static final class SingleTaskP31_1 extends ProxyActivity {
    }

    public static final class SingleTaskP31_2 extends ProxyActivity {
    }

    public static final class SingleTaskP31_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP31 extends ProxyActivity {
    }

    public static final class StandardP32_0 extends ProxyActivity {
    }

    public static final class StandardP32_1 extends ProxyActivity {
    }

    public static final class SingleTopP32_0 extends ProxyActivity {
    }

    public static final class SingleTopP32_1 extends ProxyActivity {
    }

    public static final class SingleTopP32_2 extends ProxyActivity {
    }

    public static final class SingleTopP32_3 extends ProxyActivity {
    }

    public static final class SingleTaskP32_0 extends ProxyActivity {
    }

    public static final class SingleTaskP32_1 extends ProxyActivity {
    }

    public static final class SingleTaskP32_2 extends ProxyActivity {
    }

    public static final class SingleTaskP32_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP32 extends ProxyActivity {
    }

    public static final class StandardP33_0 extends ProxyActivity {
    }

    public static final class StandardP33_1 extends ProxyActivity {
    }

    public static final class SingleTopP33_0 extends ProxyActivity {
    }

    public static final class SingleTopP33_1 extends ProxyActivity {
    }

    public static final class SingleTopP33_2 extends ProxyActivity {
    }

    public static final class SingleTopP33_3 extends ProxyActivity {
    }

    public static final class SingleTaskP33_0 extends ProxyActivity {
    }

    public static final class SingleTaskP33_1 extends ProxyActivity {
    }

    /**
     * SingleTaskP33_2 is at offset 6 + 2 = 8 in its group. Its overall index is 33 × 11 + 8 = 371.
     */
    public static final class SingleTaskP33_2 extends ProxyActivity {
    }

    public static final class SingleTaskP33_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP33 extends ProxyActivity {
    }

    public static final class StandardP34_0 extends ProxyActivity {
    }

    public static final class StandardP34_1 extends ProxyActivity {
    }

    public static final class SingleTopP34_0 extends ProxyActivity {
    }

    public static final class SingleTopP34_1 extends ProxyActivity {
    }

    public static final class SingleTopP34_2 extends ProxyActivity {
    }

    public static final class SingleTopP34_3 extends ProxyActivity {
    }

    public static final class SingleTaskP34_0 extends ProxyActivity {
    }

    public static final class SingleTaskP34_1 extends ProxyActivity {
    }

    public static final class SingleTaskP34_2 extends ProxyActivity {
    }

    public static final class SingleTaskP34_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP34 extends ProxyActivity {
    }

    /**
     * Group P35 starts at index 385 (35 × 11). SingleInstanceP35 closes the group at index 395.
     */
    public static final class StandardP35_0 extends ProxyActivity {
    }

    public static final class StandardP35_1 extends ProxyActivity {
    }

    public static final class SingleTopP35_0 extends ProxyActivity {
    }

    public static final class SingleTopP35_1 extends ProxyActivity {
    }

    public static final class SingleTopP35_2 extends ProxyActivity {
    }

    public static final class SingleTopP35_3 extends ProxyActivity {
    }

    public static final class SingleTaskP35_0 extends ProxyActivity {
    }

    public static final class SingleTaskP35_1 extends ProxyActivity {
    }

    public static final class SingleTaskP35_2 extends ProxyActivity {
    }

    public static final class SingleTaskP35_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP35 extends ProxyActivity {
    }

    public static final class StandardP36_0 extends ProxyActivity {
    }

    public static final class StandardP36_1 extends ProxyActivity {
    }

    public static final class SingleTopP36_0 extends ProxyActivity {
    }

    public static final class SingleTopP36_1 extends ProxyActivity {
    }

    public static final class SingleTopP36_2 extends ProxyActivity {
    }

    public static final class SingleTopP36_3 extends ProxyActivity {
    }

    public static final class SingleTaskP36_0 extends ProxyActivity {
    }

    public static final class SingleTaskP36_1 extends ProxyActivity {
    }

    public static final class SingleTaskP36_2 extends ProxyActivity {
    }

    public static final class SingleTaskP36_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP36 extends ProxyActivity {
    }

    public static final class StandardP37_0 extends ProxyActivity {
    }

    public static final class StandardP37_1 extends ProxyActivity {
    }

    public static final class SingleTopP37_0 extends ProxyActivity {
    }

    public static final class SingleTopP37_1 extends ProxyActivity {
    }

    public static final class SingleTopP37_2 extends ProxyActivity {
    }

    public static final class SingleTopP37_3 extends ProxyActivity {
    }

    public static final class SingleTaskP37_0 extends ProxyActivity {
    }

    public static final class SingleTaskP37_1 extends ProxyActivity {
    }

    public static final class SingleTaskP37_2 extends ProxyActivity {
    }

    public static final class SingleTaskP37_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP37 extends ProxyActivity {
    }

    public static final class StandardP38_0 extends ProxyActivity {
    }

    public static final class StandardP38_1 extends ProxyActivity {
    }

    public static final class SingleTopP38_0 extends ProxyActivity {
    }

    public static final class SingleTopP38_1 extends ProxyActivity {
    }

    public static final class SingleTopP38_2 extends ProxyActivity {
    }

    public static final class SingleTopP38_3 extends ProxyActivity {
    }

    public static final class SingleTaskP38_0 extends ProxyActivity {
    }

    public static final class SingleTaskP38_1 extends ProxyActivity {
    }

    public static final class SingleTaskP38_2 extends ProxyActivity {
    }

    public static final class SingleTaskP38_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP38 extends ProxyActivity {
    }

    public static final class StandardP39_0 extends ProxyActivity {
    }

    public static final class StandardP39_1 extends ProxyActivity {
    }

    public static final class SingleTopP39_0 extends ProxyActivity {
    }

    public static final class SingleTopP39_1 extends ProxyActivity {
    }

    public static final class SingleTopP39_2 extends ProxyActivity {
    }

    public static final class SingleTopP39_3 extends ProxyActivity {
    }

    public static final class SingleTaskP39_0 extends ProxyActivity {
    }

    public static final class SingleTaskP39_1 extends ProxyActivity {
    }

    public static final class SingleTaskP39_2 extends ProxyActivity {
    }

    public static final class SingleTaskP39_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP39 extends ProxyActivity {
    }

    /**
     * Group P40 starts at index 440. Its two Standard classes are indexes 440 and 441.
     */
    public static final class StandardP40_0 extends ProxyActivity {
    }

    public static final class StandardP40_1 extends ProxyActivity {
    }

    public static final class SingleTopP40_0 extends ProxyActivity {
    }

    public static final class SingleTopP40_1 extends ProxyActivity {
    }

    public static final class SingleTopP40_2 extends ProxyActivity {
    }

    public static final class SingleTopP40_3 extends ProxyActivity {
    }

    public static final class SingleTaskP40_0 extends ProxyActivity {
    }

    public static final class SingleTaskP40_1 extends ProxyActivity {
    }

    public static final class SingleTaskP40_2 extends ProxyActivity {
    }

    public static final class SingleTaskP40_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP40 extends ProxyActivity {
    }

    public static final class StandardP41_0 extends ProxyActivity {
    }

    public static final class StandardP41_1 extends ProxyActivity {
    }

    public static final class SingleTopP41_0 extends ProxyActivity {
    }

    public static final class SingleTopP41_1 extends ProxyActivity {
    }

    public static final class SingleTopP41_2 extends ProxyActivity {
    }

    public static final class SingleTopP41_3 extends ProxyActivity {
    }

    public static final class SingleTaskP41_0 extends ProxyActivity {
    }

    public static final class SingleTaskP41_1 extends ProxyActivity {
    }

    public static final class SingleTaskP41_2 extends ProxyActivity {
    }

    public static final class SingleTaskP41_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP41 extends ProxyActivity {
    }

    public static final class StandardP42_0 extends ProxyActivity {
    }

    public static final class StandardP42_1 extends ProxyActivity {
    }

    public static final class SingleTopP42_0 extends ProxyActivity {
    }

    public static final class SingleTopP42_1 extends ProxyActivity {
    }

    public static final class SingleTopP42_2 extends ProxyActivity {
    }

    public static final class SingleTopP42_3 extends ProxyActivity {
    }

    public static final class SingleTaskP42_0 extends ProxyActivity {
    }

    public static final class SingleTaskP42_1 extends ProxyActivity {
    }

    public static final class SingleTaskP42_2 extends ProxyActivity {
    }

    public static final class SingleTaskP42_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP42 extends ProxyActivity {
    }

    public static final class StandardP43_0 extends ProxyActivity {
    }

    public static final class StandardP43_1 extends ProxyActivity {
    }

    public static final class SingleTopP43_0 extends ProxyActivity {
    }

    public static final class SingleTopP43_1 extends ProxyActivity {
    }

    public static final class SingleTopP43_2 extends ProxyActivity {
    }

    public static final class SingleTopP43_3 extends ProxyActivity {
    }

    public static final class SingleTaskP43_0 extends ProxyActivity {
    }

    public static final class SingleTaskP43_1 extends ProxyActivity {
    }

    public static final class SingleTaskP43_2 extends ProxyActivity {
    }

    public static final class SingleTaskP43_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP43 extends ProxyActivity {
    }

    public static final class StandardP44_0 extends ProxyActivity {
    }

    public static final class StandardP44_1 extends ProxyActivity {
    }

    public static final class SingleTopP44_0 extends ProxyActivity {
    }

    public static final class SingleTopP44_1 extends ProxyActivity {
    }

    public static final class SingleTopP44_2 extends ProxyActivity {
    }

    public static final class SingleTopP44_3 extends ProxyActivity {
    }

    public static final class SingleTaskP44_0 extends ProxyActivity {
    }

    public static final class SingleTaskP44_1 extends ProxyActivity {
    }

    public static final class SingleTaskP44_2 extends ProxyActivity {
    }

    public static final class SingleTaskP44_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP44 extends ProxyActivity {
    }

    /**
     * Group P45 starts at index 495 (45 × 11). Five groups remain after it, ending with P49.
     */
    public static final class StandardP45_0 extends ProxyActivity {
    }

    public static final class StandardP45_1 extends ProxyActivity {
    }

    public static final class SingleTopP45_0 extends ProxyActivity {
    }

    public static final class SingleTopP45_1 extends ProxyActivity {
    }

    public static final class SingleTopP45_2 extends ProxyActivity {
    }

    public static final class SingleTopP45_3 extends ProxyActivity {
    }

    public static final class SingleTaskP45_0 extends ProxyActivity {
    }

    public static final class SingleTaskP45_1 extends ProxyActivity {
    }

    public static final class SingleTaskP45_2 extends ProxyActivity {
    }

    public static final class SingleTaskP45_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP45 extends ProxyActivity {
    }

    public static final class StandardP46_0 extends ProxyActivity {
    }

    public static final class StandardP46_1 extends ProxyActivity {
    }

    public static final class SingleTopP46_0 extends ProxyActivity {
    }

    public static final class SingleTopP46_1 extends ProxyActivity {
    }

    public static final class SingleTopP46_2 extends ProxyActivity {
    }

    public static final class SingleTopP46_3 extends ProxyActivity {
    }

    public static final class SingleTaskP46_0 extends ProxyActivity {
    }

    public static final class SingleTaskP46_1 extends ProxyActivity {
    }

    public static final class SingleTaskP46_2 extends ProxyActivity {
    }

    public static final class SingleTaskP46_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP46 extends ProxyActivity {
    }

    public static final class StandardP47_0 extends ProxyActivity {
    }

    public static final class StandardP47_1 extends ProxyActivity {
    }

    public static final class SingleTopP47_0 extends ProxyActivity {
    }

    public static final class SingleTopP47_1 extends ProxyActivity {
    }

    public static final class SingleTopP47_2 extends ProxyActivity {
    }

    public static final class SingleTopP47_3 extends ProxyActivity {
    }

    public static final class SingleTaskP47_0 extends ProxyActivity {
    }

    public static final class SingleTaskP47_1 extends ProxyActivity {
    }

    public static final class SingleTaskP47_2 extends ProxyActivity {
    }

    public static final class SingleTaskP47_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP47 extends ProxyActivity {
    }

    public static final class StandardP48_0 extends ProxyActivity {
    }

    public static final class StandardP48_1 extends ProxyActivity {
    }

    public static final class SingleTopP48_0 extends ProxyActivity {
    }

    public static final class SingleTopP48_1 extends ProxyActivity {
    }

    public static final class SingleTopP48_2 extends ProxyActivity {
    }

    public static final class SingleTopP48_3 extends ProxyActivity {
    }

    public static final class SingleTaskP48_0 extends ProxyActivity {
    }

    public static final class SingleTaskP48_1 extends ProxyActivity {
    }

    public static final class SingleTaskP48_2 extends ProxyActivity {
    }

    public static final class SingleTaskP48_3 extends ProxyActivity {
    }

    public static final class SingleInstanceP48 extends ProxyActivity {
    }

    /**
     * Last group. StandardP49_0 is index 539 (49 × 11), and the group ends at index 549, the 550th
     * class.
     */
    public static final class StandardP49_0 extends ProxyActivity {
    }

    public static final class StandardP49_1 extends ProxyActivity {
    }

    public static final class SingleTopP49_0 extends ProxyActivity {
    }

    public static final class SingleTopP49_1 extends ProxyActivity {
    }

    public static final class SingleTopP49_2 extends ProxyActivity {
    }

    public static final class SingleTopP49_3 extends ProxyActivity {
    }

    public static final class SingleTaskP49_0 extends ProxyActivity {
    }

    public static final class SingleTaskP49_1 extends ProxyActivity {
    }

    public static final class SingleTaskP49_2 extends ProxyActivity {
    }

    public static final class SingleTaskP49_3 extends ProxyActivity {
    }

    /**
     * Last of the 50 SingleInstance classes, one per group from P0 to P49. A further group would
     * follow the same eleven-name order after this one and would likewise inherit onCreate without
     * change.
     */
    public static final class SingleInstanceP49 extends ProxyActivity {
    }
}
