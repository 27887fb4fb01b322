/*
 * Holds a boxed package's parsed data and moves it as one parcel. It is built either from a
 * PackageParser.Package or from a parcel. The parser path copies the scalar fields and wraps each
 * component with its owner and copied intent filters. The parcel path rebuilds the same lists in
 * the same order. The Parcel constructor and writeToParcel share one layout: every field and every
 * list count must be read in the order it was written, or each field after the first mismatch
 * reads the wrong bytes. installOption is set only on the parcel path.
 */
package com.zenvolix.lib.system.server.pm;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageParser;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenvolix.lib.common.pm.InstallOption;

import java.util.ArrayList;

/**
 * A boxed package as parsed from its APK, kept inside FPackageSettings. Components point back at
 * their owner; packageSetting is not parcelled and is set by whoever loads the settings.
 */
public final class FPackage implements Parcelable {
    public String packageName;
    public String codePath;
    public int versionCode;
    public String versionName;
    public String sharedUserId;
    public int sharedUserLabel;
    public Bundle metaData;
    public ApplicationInfo applicationInfo;
    public Signature[] signatures;
    public SigningDetails signingDetails;
    public InstallOption installOption;
    public FPackageSettings packageSetting;

    /**
     * Receivers reuse the Activity type, because both carry an ActivityInfo.
     */
    public final ArrayList<Activity> activities = new ArrayList<>();
    public final ArrayList<Activity> receivers = new ArrayList<>();
    public final ArrayList<Service> services = new ArrayList<>();
    public final ArrayList<Provider> providers = new ArrayList<>();
    public final ArrayList<Instrumentation> instrumentations = new ArrayList<>();
    public final ArrayList<Permission> permissions = new ArrayList<>();
    public final ArrayList<String> requestedPermissions = new ArrayList<>();
    /**
     * These two can be null: on the parser path they hold whatever the parser left, and on the
     * parcel path a null list written as -1 reads back as null.
     */
    public ArrayList<ConfigurationInfo> configPreferences;
    public ArrayList<FeatureInfo> reqFeatures;

    /**
     * Copies what the box keeps of a package the host's PackageParser read.
     */
    public FPackage(PackageParser.Package p) {
        packageName = p.packageName;
        codePath = p.baseCodePath;
        versionCode = p.mVersionCode;
        versionName = p.mVersionName;
        sharedUserId = p.mSharedUserId;
        sharedUserLabel = p.mSharedUserLabel;
        metaData = p.mAppMetaData;
        applicationInfo = p.applicationInfo;
        // Without signing details, signatures stays null, and SigningDetails then wraps null.
        if (p.mSigningDetails != null) {
            signatures = p.mSigningDetails.signatures;
        }
        // Built from the signatures field, so both share the same array rather than a copy.
        signingDetails = new SigningDetails(signatures);
        for (PackageParser.Activity a : p.activities) {
            // Each component gets this package as its owner, so code holding only a component can
            // reach the whole package.
            activities.add(new Activity(this, a.info, a.metaData, a.intents));
        }
        for (PackageParser.Activity a : p.receivers) {
            receivers.add(new Activity(this, a.info, a.metaData, a.intents));
        }
        for (PackageParser.Service s : p.services) {
            services.add(new Service(this, s.info, s.metaData, s.intents));
        }
        for (PackageParser.Provider pr : p.providers) {
            providers.add(new Provider(this, pr.info, pr.metaData, pr.intents));
        }
        for (PackageParser.Instrumentation i : p.instrumentation) {
            // Instrumentations and permissions keep only their info and meta-data, with no owner
            // and no filters.
            instrumentations.add(new Instrumentation(i.info, i.metaData));
        }
        for (PackageParser.Permission pe : p.permissions) {
            permissions.add(new Permission(pe.info, pe.metaData));
        }
        requestedPermissions.addAll(p.requestedPermissions);
        configPreferences = p.configPreferences;
        reqFeatures = p.reqFeatures;
    }

    public FPackage(Parcel in) {
        packageName = in.readString();
        codePath = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        sharedUserId = in.readString();
        sharedUserLabel = in.readInt();
        // The Bundle keeps this class loader for unparcelling its values later.
        metaData = in.readBundle(FPackage.class.getClassLoader());
        // readTypedObject reads the null marker that writeTypedObject wrote, so a null
        // applicationInfo survives the round trip.
        applicationInfo = in.readTypedObject(ApplicationInfo.CREATOR);
        signatures = in.createTypedArray(Signature.CREATOR);
        // SigningDetails is not parcelled; it is rebuilt from the signatures just read.
        signingDetails = new SigningDetails(signatures);
        installOption = in.readTypedObject(InstallOption.CREATOR);
        // Each component list is a count followed by that many entries of info, meta-data bundle
        // and filter list, the order the writing loops and Component.write produce.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            // The info is read through its CREATOR with no null marker, matching writeToParcel,
            // which writes it unconditionally. Every component must therefore hold a non-null
            // info.
            activities.add(new Activity(this, ActivityInfo.CREATOR.createFromParcel(in), in.readBundle(FPackage.class.getClassLoader()), in.createTypedArrayList(IntentFilter.CREATOR)));
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            receivers.add(new Activity(this, ActivityInfo.CREATOR.createFromParcel(in), in.readBundle(FPackage.class.getClassLoader()), in.createTypedArrayList(IntentFilter.CREATOR)));
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            services.add(new Service(this, ServiceInfo.CREATOR.createFromParcel(in), in.readBundle(FPackage.class.getClassLoader()), in.createTypedArrayList(IntentFilter.CREATOR)));
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            providers.add(new Provider(this, ProviderInfo.CREATOR.createFromParcel(in), in.readBundle(FPackage.class.getClassLoader()), in.createTypedArrayList(IntentFilter.CREATOR)));
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            instrumentations.add(new Instrumentation(InstrumentationInfo.CREATOR.createFromParcel(in), in.readBundle(FPackage.class.getClassLoader())));
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            permissions.add(new Permission(PermissionInfo.CREATOR.createFromParcel(in), in.readBundle(FPackage.class.getClassLoader())));
        }
        // readStringList appends into the existing final list instead of replacing it.
        in.readStringList(requestedPermissions);
        configPreferences = in.createTypedArrayList(ConfigurationInfo.CREATOR);
        reqFeatures = in.createTypedArrayList(FeatureInfo.CREATOR);
    }

    public boolean hasNativeLibs() {
        // True only when a native library directory is recorded and exists as a directory on disk
        // at the moment of the call. A missing applicationInfo or path gives false.
        return applicationInfo != null && applicationInfo.nativeLibraryDir != null
                && new java.io.File(applicationInfo.nativeLibraryDir).isDirectory();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(codePath);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(sharedUserId);
        dest.writeInt(sharedUserLabel);
        dest.writeBundle(metaData);
        dest.writeTypedObject(applicationInfo, flags);
        dest.writeTypedArray(signatures, flags);
        // The typed-object marker lets installOption be null; a null value reads back as null.
        dest.writeTypedObject(installOption, flags);
        dest.writeInt(activities.size());
        for (Activity a : activities) {
            // Writes the info first, then meta-data and filters through Component.write, matching
            // the constructor's read of info, bundle and filter list.
            a.activityInfo.writeToParcel(dest, flags);
            a.write(dest, flags);
        }
        dest.writeInt(receivers.size());
        for (Activity a : receivers) {
            a.activityInfo.writeToParcel(dest, flags);
            a.write(dest, flags);
        }
        dest.writeInt(services.size());
        for (Service s : services) {
            s.serviceInfo.writeToParcel(dest, flags);
            s.write(dest, flags);
        }
        dest.writeInt(providers.size());
        for (Provider p : providers) {
            p.providerInfo.writeToParcel(dest, flags);
            p.write(dest, flags);
        }
        dest.writeInt(instrumentations.size());
        for (Instrumentation i : instrumentations) {
            i.instrumentationInfo.writeToParcel(dest, flags);
            // Written inline rather than through Component.write, because these types carry no
            // filters. The reader takes the info, then the bundle.
            dest.writeBundle(i.metaData);
        }
        dest.writeInt(permissions.size());
        for (Permission p : permissions) {
            p.permissionInfo.writeToParcel(dest, flags);
            dest.writeBundle(p.metaData);
        }
        dest.writeStringList(requestedPermissions);
        dest.writeTypedList(configPreferences);
        dest.writeTypedList(reqFeatures);
    }

    public static final Creator<FPackage> CREATOR = new Creator<FPackage>() {
        @Override
        public FPackage createFromParcel(Parcel source) {
            return new FPackage(source);
        }

        @Override
        public FPackage[] newArray(int size) {
            return new FPackage[size];
        }
    };

    /**
     * A component with its meta-data and intent filters (copied out of the parser's own filter
     * classes, which cannot be parcelled back).
     */
    public static class Component {
        public final FPackage owner;
        public final Bundle metaData;
        public final ArrayList<IntentFilter> intents = new ArrayList<>();

        /**
         * Filters are copied one by one into plain IntentFilter objects, and a null list leaves
         * intents empty.
         */
        Component(FPackage owner, Bundle metaData, java.util.List<? extends IntentFilter> filters) {
            this.owner = owner;
            this.metaData = metaData;
            if (filters != null) {
                for (IntentFilter f : filters) {
                    intents.add(new IntentFilter(f));
                }
            }
        }

        /**
         * Writes only meta-data and filters. The owner is not written; the reading constructor
         * restores it by passing the package being built.
         */
        void write(Parcel dest, int flags) {
            dest.writeBundle(metaData);
            dest.writeTypedList(intents);
        }
    }

    public static final class Activity extends Component {
        public final ActivityInfo activityInfo;

        Activity(FPackage owner, ActivityInfo info, Bundle metaData, java.util.List<? extends IntentFilter> filters) {
            super(owner, metaData, filters);
            this.activityInfo = info;
        }
    }

    public static final class Service extends Component {
        public final ServiceInfo serviceInfo;

        Service(FPackage owner, ServiceInfo info, Bundle metaData, java.util.List<? extends IntentFilter> filters) {
            super(owner, metaData, filters);
            this.serviceInfo = info;
        }
    }

    public static final class Provider extends Component {
        public final ProviderInfo providerInfo;

        Provider(FPackage owner, ProviderInfo info, Bundle metaData, java.util.List<? extends IntentFilter> filters) {
            super(owner, metaData, filters);
            this.providerInfo = info;
        }
    }

    public static final class Instrumentation {
        public final InstrumentationInfo instrumentationInfo;
        public final Bundle metaData;

        Instrumentation(InstrumentationInfo info, Bundle metaData) {
            this.instrumentationInfo = info;
            this.metaData = metaData;
        }
    }

    public static final class Permission {
        public final PermissionInfo permissionInfo;
        public final Bundle metaData;

        Permission(PermissionInfo info, Bundle metaData) {
            this.permissionInfo = info;
            this.metaData = metaData;
        }
    }

    public static final class SigningDetails {
        public final Signature[] signatures;

        /**
         * Keeps the array reference it is given, so later changes to that array show through here.
         */
        SigningDetails(Signature[] signatures) {
            this.signatures = signatures;
        }
    }
}
