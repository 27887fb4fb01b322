/*
 * Maps components of hosted apps onto the names of fixed proxy components in the host. It builds
 * per-index process names, provider authorities, job service and pending-activity class names, and
 * activity class names chosen by launch mode. The two activity-name methods run the same slot
 * algorithm and differ only in class prefix. They read and advance counters on the TaskRecord of
 * the ActivityRecord being launched, so successive launches in one task rotate through a few proxy
 * slots. getSystemProvider and isProxy let callers recognise the authorities produced here.
 */
package com.zenvolix.lib.client.proxy;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zenvolix.lib.FCore;

import java.util.Arrays;
import java.util.Locale;

import unnamed.ActivityRecord;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TaskRecord;

public final class FManifest {
    /**
     * Stateless singleton; all mutable state lives in the TaskRecord objects passed in.
     */
    public static final FManifest INSTANCE = new FManifest();
    /**
     * Equals the number of nested ProxyContentProvider subclasses, P0 through P49.
     */
    public static final int FREE_COUNT = 50;

    private FManifest() {
    }

    /**
     * Appends ":p" and the index to the host package, so index 3 gives "<host>:p3". The leading
     * colon makes it a process private to the host on Android.
     */
    public final String getProcessName(int i) {
        return FCore.companion.getHostPackageName() + ":p" + i;
    }

    /**
     * Returns the proxy activity class to use for activityInfo in proxy process i. The slot stays
     * 0 when the task has no top activity, or when the intent targets the same component as the
     * top activity.
     */
    public final String getProxyActivity(ActivityInfo activityInfo, int i, ActivityRecord activityRecord) {
        boolean sameComponent;
        Intrinsics.checkNotNullParameter(activityInfo, "activityInfo");
        Intrinsics.checkNotNullParameter(activityRecord, "activityRecord");
        TaskRecord taskRecord = activityRecord.getTaskRecord();
        int slot = 0;
        ActivityRecord topActivity = taskRecord.getTopActivity();
        if (topActivity != null) {
            // Components are compared by package and class. stringPlus with an empty string turns
            // a null name from the intent into the text "null" instead of throwing.
            ComponentName component = activityRecord.getIntent().getComponent();
            ComponentName componentName = topActivity.getComponentName();
            if (component == null) {
                sameComponent = false;
            } else {
                String packageName = Intrinsics.stringPlus(component.getPackageName(), "");
                String packageName2 = Intrinsics.stringPlus(componentName.getPackageName(), "");
                String className = Intrinsics.stringPlus(component.getClassName(), "");
                String className2 = Intrinsics.stringPlus(componentName.getClassName(), "");
                sameComponent = Intrinsics.areEqual(packageName, packageName2) && Intrinsics.areEqual(className, className2);
            }
            if (!sameComponent) {
                int launchMode = activityInfo.launchMode;
                // Standard mode alternates the slot. Starting from standardIndex 0, successive
                // launches yield 1, 0, 1, 0.
                if (launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                    int i4 = taskRecord.standardIndex;
                    if (i4 == 1) {
                        taskRecord.standardIndex = 0;
                        slot = taskRecord.standardIndex;
                    } else {
                        taskRecord.standardIndex = i4 + 1;
                        slot = taskRecord.standardIndex;
                    }
                } else if (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                    // SingleTop first checks slots 0 to 3 for one that already holds this activity
                    // and reuses the lowest match.
                    int candidate = 0;
                    boolean reused = false;
                    while (true) {
                        if (candidate >= 4) {
                            break;
                        }
                        int next = candidate + 1;
                        if (taskRecord.containsActivity(activityInfo, candidate)) {
                            // reuse the slot that already holds this activity
                            slot = candidate;
                            reused = true;
                            break;
                        }
                        candidate = next;
                    }
                    // Without a match, the cycle counter advances only when the top activity is
                    // also singleTop. Otherwise the slot stays 0.
                    if (!reused && topActivity.getActivityInfo().launchMode == activityInfo.launchMode) {
                        // Advances 1, 2, 3, then wraps to 0; on the wrap the slot is 0 because it
                        // keeps its initial value.
                        int i7 = taskRecord.cycleIndex;
                        if (i7 == 3) {
                            taskRecord.cycleIndex = 0;
                        } else {
                            taskRecord.cycleIndex = i7 + 1;
                            slot = taskRecord.cycleIndex;
                        }
                    }
                } else if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    // If the task returns an intent for this launch, its component's class name is
                    // used as the result as-is, with no formatting. checkNotNull throws if that
                    // intent has no component. Otherwise nextIndex supplies the slot.
                    Intent findSingleTask = taskRecord.findSingleTask(activityRecord.getIntent());
                    if (findSingleTask != null) {
                        ComponentName component2 = findSingleTask.getComponent();
                        Intrinsics.checkNotNull(component2);
                        String className3 = component2.getClassName();
                        Intrinsics.checkNotNullExpressionValue(className3, "findSingleTask.component!!.className");
                        return className3;
                    }
                    slot = taskRecord.nextIndex();
                }
            }
        }
        // The name suffix depends only on the launch mode, not on the branches above.
        // SingleInstance and any unrecognised mode force slot -1, which discards any slot computed
        // earlier. An unrecognised mode keeps the name "Standard".
        int launchMode = activityInfo.launchMode;
        String modeName = "Standard";
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            modeName = "SingleTop";
        } else if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            modeName = "SingleTask";
        } else if (launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            if (launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                modeName = "SingleInstance";
            }
            // other launch modes use a proxy without a slot index
            slot = -1;
        }
        // Example: standard mode, i = 2 and slot 1 give ProxyActivity$StandardP2_1, while
        // singleInstance with i = 2 gives ProxyActivity$SingleInstanceP2. A fixed locale keeps
        // digit formatting independent of the device locale.
        if (slot == -1) {
            String format = String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyActivity$" + modeName + "P%d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
            return format;
        }
        String format2 = String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyActivity$" + modeName + "P%d_%d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(slot)}, 2));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(locale, format, *args)");
        return format2;
    }

    /**
     * Index 7 gives "<host>.proxy_content_provider_7". isProxy recognises these authorities by
     * their middle fragment.
     */
    public final String getProxyAuthorities(int i) {
        String format = String.format(Locale.CHINA, "%s.proxy_content_provider_%d", Arrays.copyOf(new Object[]{FCore.companion.getHostPackageName(), Integer.valueOf(i)}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "format(\n            Loca\u2026          index\n        )");
        return format;
    }

    /**
     * Single authority for the host's file provider; it takes no index.
     */
    public final String getProxyFileProvider() {
        return Intrinsics.stringPlus(FCore.companion.getHostPackageName(), ".fv.FileProvider");
    }

    /**
     * Job service class per proxy index, for example ProxyJobService$P4 for index 4.
     */
    public final String getProxyJobService(int i) {
        String format = String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyJobService$P%d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
        return format;
    }

    /**
     * Pending-activity class per proxy index, formatted the same way as the job service name.
     */
    public final String getProxyPendingActivity(int i) {
        String format = String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyPendingActivity$P%d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
        return format;
    }

    /**
     * With no arguments and no placeholders, formatting returns the class name unchanged.
     */
    public final String getProxyPendingService() {
        String format = String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyPendingService", Arrays.copyOf(new Object[0], 0));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
        return format;
    }

    /**
     * One receiver name for all indexes, built from the host package.
     */
    public final String getProxyReceiver() {
        return Intrinsics.stringPlus(FCore.companion.getHostPackageName(), ".stub_receiver");
    }

    /**
     * Applies the same slot rules as getProxyActivity but builds names under
     * ProxyTransparentActivity. Both methods advance the same standardIndex and cycleIndex fields,
     * so a call to either one moves the rotation seen by the other.
     */
    public final String getProxyTransparentActivity(ActivityInfo activityInfo, int i, ActivityRecord activityRecord) {
        boolean sameComponent;
        Intrinsics.checkNotNullParameter(activityInfo, "activityInfo");
        Intrinsics.checkNotNullParameter(activityRecord, "activityRecord");
        TaskRecord taskRecord = activityRecord.getTaskRecord();
        int slot = 0;
        ActivityRecord topActivity = taskRecord.getTopActivity();
        if (topActivity != null) {
            ComponentName component = activityRecord.getIntent().getComponent();
            ComponentName componentName = topActivity.getComponentName();
            if (component == null) {
                sameComponent = false;
            } else {
                String packageName = Intrinsics.stringPlus(component.getPackageName(), "");
                String packageName2 = Intrinsics.stringPlus(componentName.getPackageName(), "");
                String className = Intrinsics.stringPlus(component.getClassName(), "");
                String className2 = Intrinsics.stringPlus(componentName.getClassName(), "");
                sameComponent = Intrinsics.areEqual(packageName, packageName2) && Intrinsics.areEqual(className, className2);
            }
            if (!sameComponent) {
                int launchMode = activityInfo.launchMode;
                if (launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                    int i8 = taskRecord.standardIndex;
                    if (i8 == 1) {
                        taskRecord.standardIndex = 0;
                        slot = taskRecord.standardIndex;
                    } else {
                        taskRecord.standardIndex = i8 + 1;
                        slot = taskRecord.standardIndex;
                    }
                } else if (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                    int candidate = 0;
                    boolean reused = false;
                    while (true) {
                        if (candidate >= 4) {
                            break;
                        }
                        int next = candidate + 1;
                        if (taskRecord.containsActivity(activityInfo, candidate)) {
                            // reuse the slot that already holds this activity
                            slot = candidate;
                            reused = true;
                            break;
                        }
                        candidate = next;
                    }
                    if (!reused && topActivity.getActivityInfo().launchMode == activityInfo.launchMode) {
                        // Four unmatched singleTop launches in a row, starting from cycleIndex 0,
                        // yield slots 1, 2, 3 and then 0.
                        int i6 = taskRecord.cycleIndex;
                        if (i6 == 3) {
                            taskRecord.cycleIndex = 0;
                        } else {
                            taskRecord.cycleIndex = i6 + 1;
                            slot = taskRecord.cycleIndex;
                        }
                    }
                } else if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    Intent findSingleTask = taskRecord.findSingleTask(activityRecord.getIntent());
                    if (findSingleTask != null) {
                        ComponentName component2 = findSingleTask.getComponent();
                        Intrinsics.checkNotNull(component2);
                        String className3 = component2.getClassName();
                        Intrinsics.checkNotNullExpressionValue(className3, "findSingleTask.component!!.className");
                        return className3;
                    }
                    slot = taskRecord.nextIndex();
                }
            }
        }
        int launchMode = activityInfo.launchMode;
        String modeName = "Standard";
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            modeName = "SingleTop";
        } else if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            modeName = "SingleTask";
        } else if (launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            if (launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                modeName = "SingleInstance";
            }
            // other launch modes use a proxy without a slot index
            slot = -1;
        }
        if (slot == -1) {
            String format = String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyTransparentActivity$" + modeName + "P%d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
            return format;
        }
        String format2 = String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyTransparentActivity$" + modeName + "P%d_%d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(slot)}, 2));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(locale, format, *args)");
        return format2;
    }

    public final String getSystemProvider() {
        return "content://" + getSystemProviderAuth();
    }

    /**
     * Built from FCore.get().getPackageName(), whereas the other names in this class use
     * getHostPackageName.
     */
    public final String getSystemProviderAuth() {
        return Intrinsics.stringPlus(FCore.companion.get().getPackageName(), ".SystemManagerProvider");
    }

    public final boolean isProxy(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (Intrinsics.areEqual(getSystemProvider(), msg)) {
            return true;
        }
        return StringsKt.contains(msg, "proxy_content_provider_", false);
    }
}
