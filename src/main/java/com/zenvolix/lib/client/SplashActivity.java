/*
 * Shows a placeholder window styled after the activity that a launch request targets. It reads the
 * target intent, package name and user id from its own intent, resolves the package and the
 * activity for that user, and loads the package's resources straight from its APK. It then copies
 * the fullscreen flag and window background from the target theme. When the theme has no
 * background, a setting decides between showing the app icon and finishing. Any exception is
 * logged and finishes the activity, and the activity also finishes whenever it is stopped.
 */
package com.zenvolix.lib.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.fdemo32.R;
import com.zenvolix.lib.FCore;
import com.zenvolix.mirror.android.content.res.AssetManagerContext;
import com.zenvolix.mirror.android.content.res.AssetManagerStatic;

import java.util.Objects;

import top.niunaijun.blackreflection.BlackReflection;

import unnamed.ApiLevel;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import unnamed.Logger;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PackageHelper;

public final class SplashActivity extends Activity {
    /**
     * Builds Resources over another app's APK. It creates a fresh AssetManager through reflection
     * and adds the app's sourceDir as an asset path. It reuses the display metrics and
     * configuration of the given context, so dimensions and qualifiers resolve for the current
     * screen. If any step throws, the error is logged and null is returned.
     */
    public final Resources createPluginResources(Context context, ApplicationInfo appInfo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appInfo, "appInfo");
        try {
            AssetManager assetManager = BlackReflection.create(AssetManagerStatic.class, null, false)._new();
            Intrinsics.checkNotNullExpressionValue(assetManager, "get()._new()");
            BlackReflection.create(AssetManagerContext.class, assetManager, false).addAssetPath(appInfo.sourceDir);
            Resources resources = context.getResources();
            return new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
        } catch (Throwable th) {
            Throwable exceptionOrNull = ((Result.Failure) ResultKt.createFailure(th)).exception;
            if (exceptionOrNull != null) {
                Logger.error("SplashActivity", "getResources error.", exceptionOrNull);
            }
            return null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object result;
        super.onCreate(bundle);
        try {
            // launch_intent is the intent that gets resolved to an activity. launch_package_name
            // is required: if it is missing, checkNotNull throws and the outer catch logs the
            // error and finishes. launch_user_id defaults to user 0.
            Intent intent = (Intent) getIntent().getParcelableExtra("launch_intent");
            String packageName = getIntent().getStringExtra("launch_package_name");
            Intrinsics.checkNotNull(packageName);
            Intrinsics.checkNotNullExpressionValue(packageName, "intent.getStringExtra(KEY_PACKAGE_NAME)!!");
            int userId = getIntent().getIntExtra("launch_user_id", 0);
            FCore.Companion companion = FCore.companion;
            FCore fCore = companion.get();
            Objects.requireNonNull(fCore);
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            PackageHelper packageHelper = PackageHelper.INSTANCE;
            // Both the package lookup and the activity resolution are done for the same userId. A
            // null from either throws and ends in the catch below.
            PackageInfo packageInfo = packageHelper.getPackageInfo(packageName, 0, userId);
            Intrinsics.checkNotNull(packageInfo);
            FCore fCore2 = companion.get();
            Objects.requireNonNull(fCore2);
            ResolveInfo resolveActivity = packageHelper.resolveActivity(intent, 0, null, userId);
            Intrinsics.checkNotNull(resolveActivity);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            Intrinsics.checkNotNullExpressionValue(applicationInfo, "packageInfo.applicationInfo");
            // A null Resources from the helper fails this check, so a broken APK path also ends in
            // log-and-finish.
            Resources resources = createPluginResources(this, applicationInfo);
            Intrinsics.checkNotNull(resources);
            ActivityInfo activityInfo = resolveActivity.activityInfo;
            // The theme comes from the activity's own theme and falls back to its application's
            // theme. If both are 0, there is no theme resource to imitate and the activity
            // finishes.
            int theme = activityInfo.theme;
            if (theme == 0) {
                theme = activityInfo.applicationInfo.theme;
            }
            if (theme == 0) {
                finish();
            } else {
                // Attributes are read from a new theme of the target package's resources, not this
                // activity's, so the theme id resolves against the target APK.
                TypedArray obtainStyledAttributes = resources.newTheme().obtainStyledAttributes(theme, Logger.styleable().Window());
                Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "resources.newTheme().obt\u2026styleable.get().Window())");
                Number styleable = Logger.styleable().Window_windowFullscreen();
                Intrinsics.checkNotNullExpressionValue(styleable, "get().Window_windowFullscreen()");
                if (obtainStyledAttributes.getBoolean(styleable.intValue(), false)) {
                    // Set only when the target theme asks for a fullscreen window.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                Number styleable2 = Logger.styleable().Window_windowBackground();
                Intrinsics.checkNotNullExpressionValue(styleable2, "get().Window_windowBackground()");
                Drawable drawable = obtainStyledAttributes.getDrawable(styleable2.intValue());
                // Recycled only after both attributes have been read. The Drawable already
                // obtained stays usable after the array is recycled.
                obtainStyledAttributes.recycle();
                if (drawable == null) {
                    FCore fCore3 = companion.get();
                    Objects.requireNonNull(fCore3);
                    // With no theme background, the boolean at settingKeys[11] decides what
                    // happens. True shows the target app's icon in the launcher layout, and false
                    // finishes.
                    if ((Boolean) ApiLevel.setting.getValue(ApiLevel.settingKey, ApiLevel.settingKeys[11])) {
                        // The icon is loaded through FCore's package manager, using the
                        // applicationInfo of the package already looked up.
                        Drawable loadIcon = packageInfo.applicationInfo.loadIcon(companion.get().packageManager());
                        setContentView(R.layout.activity_launcher);
                        findViewById(R.id.iv_icon).setBackgroundDrawable(loadIcon);
                    } else {
                        finish();
                    }
                } else {
                    getWindow().setBackgroundDrawable(drawable);
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // result is Unit on success and a failure wrapper otherwise, so exceptionOrNull is
        // non-null only when something above threw.
        Throwable exceptionOrNull = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (exceptionOrNull != null) {
            Logger.error("SplashActivity", "SplashActivity Launch error.", exceptionOrNull);
            finish();
        }
    }

    /**
     * Finishing on every stop keeps this placeholder out of the back stack once anything covers
     * it.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }
}
