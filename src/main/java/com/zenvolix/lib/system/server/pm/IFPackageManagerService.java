/*
 * Defines a Binder IPC contract for package-manager operations, with a server-side Stub and a
 * client-side Proxy2. Proxy2 packs each call's arguments into a Parcel, sends it under an integer
 * transaction code, and unpacks the reply. Stub.onTransact reads the same fields in the same
 * order, calls the matching abstract method and writes the result back. Both sides use one
 * descriptor string: the Stub registers it and checks it on every call, and the proxy writes it
 * first. A process-wide defaultImpl on Proxy2 takes a call when the remote binder returns false
 * from transact.
 */
package com.zenvolix.lib.system.server.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenvolix.lib.common.pm.InstallOption;
import com.zenvolix.lib.common.pm.InstallResult;
import com.zenvolix.lib.common.pm.InstalledPackage;

import java.util.List;

/**
 * Client code sees only these ten methods, and each can throw RemoteException when the binder call
 * fails. The Stub also declares and dispatches further operations that are not part of this type.
 */
public interface IFPackageManagerService extends IInterface {
  /**
   * Server base class: a subclass supplies the abstract methods, and incoming transactions reach
   * them through onTransact. The class is also its own IInterface, so asBinder returns the object
   * itself.
   */
  abstract class Stub extends Binder implements IFPackageManagerService {
    /**
     * Transaction codes; each value equals the literal case label onTransact switches on and the
     * code Proxy2 passes to transact. Changing one here alone changes neither side, because both
     * use the literal numbers.
     */
    public static final int TRANSACTION_clearPackage = 20;

    public static final int TRANSACTION_deleteUser = 23;

    public static final int TRANSACTION_getActivityInfo = 9;

    public static final int TRANSACTION_getApplicationInfo = 5;

    public static final int TRANSACTION_getInstalledApplications = 11;

    public static final int TRANSACTION_getInstalledPackages = 12;

    public static final int TRANSACTION_getInstalledPackagesAsUser = 25;

    public static final int TRANSACTION_getPackageInfo = 6;

    public static final int TRANSACTION_getPackagesForUid = 26;

    public static final int TRANSACTION_getProviderInfo = 10;

    public static final int TRANSACTION_getReceiverInfo = 8;

    public static final int TRANSACTION_getServiceInfo = 7;

    public static final int TRANSACTION_installPackageAsUser = 17;

    public static final int TRANSACTION_isInstalled = 24;

    public static final int TRANSACTION_queryBroadcastReceivers = 14;

    public static final int TRANSACTION_queryContentProviders = 16;

    public static final int TRANSACTION_queryIntentActivities = 13;

    public static final int TRANSACTION_queryIntentServices = 15;

    public static final int TRANSACTION_resolveActivity = 2;

    public static final int TRANSACTION_resolveContentProvider = 3;

    public static final int TRANSACTION_resolveIntent = 4;

    public static final int TRANSACTION_resolveService = 1;

    public static final int TRANSACTION_stopAllPackages = 22;

    public static final int TRANSACTION_stopPackage = 21;

    public static final int TRANSACTION_uninstallPackage = 19;

    public static final int TRANSACTION_uninstallPackageAsUser = 18;
    /**
     * Registers this object under the descriptor, so queryLocalInterface on this binder in the
     * same process returns it directly and no Parcel round trip is made.
     */
    public Stub() {
      this.attachInterface(this, "com.zenvolix.lib.system.server.pm.IFPackageManagerService");
    }
    /**
     * Turns a raw IBinder into the interface: null stays null, a same-process Stub is returned as
     * itself, and any other binder is wrapped in a new Proxy2 that marshals every call.
     */
    public static IFPackageManagerService asInterface(IBinder binder) {
      if(binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
      // The instanceof check guards against a local interface registered under this descriptor by
      // an unrelated type; such a binder is still wrapped in a proxy.
      return iin == null || !(iin instanceof IFPackageManagerService) ? new Proxy2(binder) : (IFPackageManagerService)iin;
    }
    /**
     * Returns the shared fallback that Proxy2 methods call when transact reports the code was not
     * handled; it is null until setDefaultImpl succeeds.
     */
    public static IFPackageManagerService getDefaultImpl() {
      return Proxy2.defaultImpl;
    }
    /**
     * One-shot setter: returns true when the first non-null impl is stored, returns false for null
     * while nothing is set, and throws once a value is already stored, even if the new argument is
     * null.
     */
    public static boolean setDefaultImpl(IFPackageManagerService impl) {
      if(Proxy2.defaultImpl == null) {
        if(impl != null) {
          Proxy2.defaultImpl = impl;
          return true;
        }
      }
      else {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      return false;
    }
    @Override  // android.os.IInterface
    public IBinder asBinder() {
      return this;
    }
    /**
     * Server-side dispatcher: for each known code it checks the interface token, reads arguments
     * in the order Proxy2 writes them, calls the abstract method, writes writeNoException and then
     * the result. Returning true tells Binder the code was handled.
     */
    @Override  // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Must match the token the proxy writes with writeInterfaceToken, or enforceInterface throws
      // SecurityException before any argument is read.
      String descriptor = "com.zenvolix.lib.system.server.pm.IFPackageManagerService";
      // These start as null so that a 0 presence marker passes null to the method; each is
      // assigned only when the marker is non-zero.
      Intent intent = null;
      ComponentName componentName = null;
      InstallOption option = null;
      switch(code) {
        // Parcelable arguments come as an int marker (0 means null, otherwise the object follows)
        // and then the object's own fields.
        case 1: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(data);
          }
          // Java evaluates arguments left to right, so the Parcel is read as int, String, int
          // here; reordering these calls would shift every field read after it.
          ResolveInfo resolveInfo = this.resolveService(intent, data.readInt(), data.readString(), data.readInt());
          reply.writeNoException();
          if(resolveInfo == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          // Results use the same 0/1 marker before the object; flag 1 is
          // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return value.
          resolveInfo.writeToParcel(reply, 1);
          return true;
        }
        case 2: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(data);
          }
          ResolveInfo resolveInfo = this.resolveActivity(intent, data.readInt(), data.readString(), data.readInt());
          reply.writeNoException();
          if(resolveInfo == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          resolveInfo.writeToParcel(reply, 1);
          return true;
        }
        // Takes no Intent: the fields are String, int, int, read in that order.
        case 3: {
          data.enforceInterface(descriptor);
          ProviderInfo providerInfo = this.resolveContentProvider(data.readString(), data.readInt(), data.readInt());
          reply.writeNoException();
          if(providerInfo == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          providerInfo.writeToParcel(reply, 1);
          return true;
        }
        case 4: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(data);
          }
          // Unlike resolveActivity and resolveService, this reads the String before the two ints,
          // so its caller must write the fields in this order.
          ResolveInfo resolveInfo = this.resolveIntent(intent, data.readString(), data.readInt(), data.readInt());
          reply.writeNoException();
          if(resolveInfo == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          resolveInfo.writeToParcel(reply, 1);
          return true;
        }
        // Uses if/else instead of an early return, but writes the same marker-then-object reply as
        // the other single-object cases.
        case 5: {
          data.enforceInterface(descriptor);
          ApplicationInfo applicationInfo = this.getApplicationInfo(data.readString(), data.readInt(), data.readInt());
          reply.writeNoException();
          if(applicationInfo == null) {
            reply.writeInt(0);
          }
          else {
            reply.writeInt(1);
            applicationInfo.writeToParcel(reply, 1);
          }
          return true;
        }
        case 6: {
          data.enforceInterface(descriptor);
          PackageInfo packageInfo = this.getPackageInfo(data.readString(), data.readInt(), data.readInt());
          reply.writeNoException();
          if(packageInfo == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          packageInfo.writeToParcel(reply, 1);
          return true;
        }
        // Component lookups in this and the next three cases share one layout: an optional
        // ComponentName, then two ints, with a nullable info object in the reply.
        case 7: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            componentName = ComponentName.CREATOR.createFromParcel(data);
          }
          ServiceInfo serviceInfo = this.getServiceInfo(componentName, data.readInt(), data.readInt());
          reply.writeNoException();
          if(serviceInfo == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          serviceInfo.writeToParcel(reply, 1);
          return true;
        }
        // Receiver info comes back as ActivityInfo, the same class that describes activities.
        case 8: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            componentName = ComponentName.CREATOR.createFromParcel(data);
          }
          ActivityInfo receiverInfo = this.getReceiverInfo(componentName, data.readInt(), data.readInt());
          reply.writeNoException();
          if(receiverInfo == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          receiverInfo.writeToParcel(reply, 1);
          return true;
        }
        case 9: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            componentName = ComponentName.CREATOR.createFromParcel(data);
          }
          ActivityInfo activityInfo = this.getActivityInfo(componentName, data.readInt(), data.readInt());
          reply.writeNoException();
          if(activityInfo == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          activityInfo.writeToParcel(reply, 1);
          return true;
        }
        case 10: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            componentName = ComponentName.CREATOR.createFromParcel(data);
          }
          ProviderInfo providerInfo = this.getProviderInfo(componentName, data.readInt(), data.readInt());
          reply.writeNoException();
          if(providerInfo == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          providerInfo.writeToParcel(reply, 1);
          return true;
        }
        // List results are written with writeTypedList, which writes -1 for a null list, and
        // otherwise a count followed by each element with its own null marker.
        case 11: {
          data.enforceInterface(descriptor);
          List<ApplicationInfo> list = this.getInstalledApplications(data.readInt(), data.readInt());
          reply.writeNoException();
          reply.writeTypedList(list);
          return true;
        }
        case 12: {
          data.enforceInterface(descriptor);
          List<PackageInfo> list = this.getInstalledPackages(data.readInt(), data.readInt());
          reply.writeNoException();
          reply.writeTypedList(list);
          return true;
        }
        case 13: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(data);
          }
          List<ResolveInfo> list = this.queryIntentActivities(intent, data.readInt(), data.readString(), data.readInt());
          reply.writeNoException();
          reply.writeTypedList(list);
          return true;
        }
        case 14: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(data);
          }
          List<ResolveInfo> list = this.queryBroadcastReceivers(intent, data.readInt(), data.readString(), data.readInt());
          reply.writeNoException();
          reply.writeTypedList(list);
          return true;
        }
        case 15: {
          data.enforceInterface(descriptor);
          if(data.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(data);
          }
          // This query reads only two ints after the Intent, with no resolved-type String in
          // between.
          List<ResolveInfo> list = this.queryIntentServices(intent, data.readInt(), data.readInt());
          reply.writeNoException();
          reply.writeTypedList(list);
          return true;
        }
        case 16: {
          data.enforceInterface(descriptor);
          // Reads one String and three ints, in that order.
          List<ProviderInfo> list = this.queryContentProviders(data.readString(), data.readInt(), data.readInt(), data.readInt());
          reply.writeNoException();
          reply.writeTypedList(list);
          return true;
        }
        case 17: {
          data.enforceInterface(descriptor);
          // The package name is read into a local first because it comes before the InstallOption
          // marker on the wire; reading it inline after the option would consume the fields out of
          // order.
          String packageName = data.readString();
          if(data.readInt() != 0) {
            option = InstallOption.CREATOR.createFromParcel(data);
          }
          InstallResult installResult = this.installPackageAsUser(packageName, option, data.readInt());
          reply.writeNoException();
          if(installResult == null) {
            reply.writeInt(0);
            return true;
          }
          reply.writeInt(1);
          installResult.writeToParcel(reply, 1);
          return true;
        }
        // Calls that return nothing still write writeNoException, so the caller's readException
        // finds a status in the reply.
        case 18: {
          data.enforceInterface(descriptor);
          this.uninstallPackageAsUser(data.readString(), data.readInt());
          reply.writeNoException();
          return true;
        }
        case 19: {
          data.enforceInterface(descriptor);
          this.uninstallPackage(data.readString());
          reply.writeNoException();
          return true;
        }
        case 20: {
          data.enforceInterface(descriptor);
          this.clearPackage(data.readString(), data.readInt());
          reply.writeNoException();
          return true;
        }
        case 21: {
          data.enforceInterface(descriptor);
          this.stopPackage(data.readString(), data.readInt());
          reply.writeNoException();
          return true;
        }
        case 22: {
          data.enforceInterface(descriptor);
          // Has no arguments; only the interface token is checked.
          this.stopAllPackages();
          reply.writeNoException();
          return true;
        }
        case 23: {
          data.enforceInterface(descriptor);
          this.deleteUser(data.readInt());
          reply.writeNoException();
          return true;
        }
        case 24: {
          data.enforceInterface(descriptor);
          boolean installed = this.isInstalled(data.readString(), data.readInt());
          reply.writeNoException();
          // A boolean travels as an int, 1 for true and 0 for false; Proxy2 treats any non-zero
          // value as true.
          reply.writeInt(installed ? 1 : 0);
          return true;
        }
        case 25: {
          data.enforceInterface(descriptor);
          List<InstalledPackage> list = this.getInstalledPackagesAsUser(data.readInt());
          reply.writeNoException();
          reply.writeTypedList(list);
          return true;
        }
        case 26: {
          data.enforceInterface(descriptor);
          String[] packages = this.getPackagesForUid(data.readInt(), data.readInt());
          reply.writeNoException();
          // writeStringArray writes -1 for a null array, otherwise the length followed by each
          // string.
          reply.writeStringArray(packages);
          return true;
        }
        default: {
          // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered without
          // enforceInterface because it carries no token.
          if(code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
          }
          // Any other code goes to Binder.onTransact, which handles framework codes such as dump
          // or ping and returns false for unknown ones. A false return is what makes Proxy2 fall
          // back to defaultImpl.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * The server-side signatures leave out throws RemoteException, so a subclass cannot throw that
     * checked exception from them. Marked ones override the interface; the rest exist only on the
     * Stub.
     */
    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract void clearPackage(String arg1, int arg2);

    /**
     * Declared on the Stub only, so it is reached through transaction code 23 of onTransact and
     * not through any Proxy2 method.
     */
    public abstract void deleteUser(int arg1);

    public abstract ActivityInfo getActivityInfo(ComponentName arg1, int arg2, int arg3);

    public abstract ApplicationInfo getApplicationInfo(String arg1, int arg2, int arg3);

    /**
     * Reachable only through transaction code 11; the two int arguments are read in wire order and
     * passed through unchanged.
     */
    public abstract List<ApplicationInfo> getInstalledApplications(int arg1, int arg2);

    public abstract List<PackageInfo> getInstalledPackages(int arg1, int arg2);

    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract List<InstalledPackage> getInstalledPackagesAsUser(int arg1);

    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract PackageInfo getPackageInfo(String arg1, int arg2, int arg3);

    /**
     * Reachable only through transaction code 26; the String array is returned as it is, and null
     * travels as a -1 length.
     */
    public abstract String[] getPackagesForUid(int arg1, int arg2);

    public abstract ProviderInfo getProviderInfo(ComponentName arg1, int arg2, int arg3);

    public abstract ActivityInfo getReceiverInfo(ComponentName arg1, int arg2, int arg3);

    public abstract ServiceInfo getServiceInfo(ComponentName arg1, int arg2, int arg3);

    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract InstallResult installPackageAsUser(String arg1, InstallOption arg2, int arg3);

    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract boolean isInstalled(String arg1, int arg2);

    /**
     * Reachable only through transaction code 14, which reads an optional Intent, then an int, a
     * String and an int.
     */
    public abstract List<ResolveInfo> queryBroadcastReceivers(Intent arg1, int arg2, String arg3, int arg4);

    public abstract List<ProviderInfo> queryContentProviders(String arg1, int arg2, int arg3, int arg4);

    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract List<ResolveInfo> queryIntentActivities(Intent arg1, int arg2, String arg3, int arg4);

    public abstract List<ResolveInfo> queryIntentServices(Intent arg1, int arg2, int arg3);

    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract ResolveInfo resolveActivity(Intent arg1, int arg2, String arg3, int arg4);

    public abstract ProviderInfo resolveContentProvider(String arg1, int arg2, int arg3);

    /**
     * Parameter order here is Intent, String, int, int, which matches the read order in the
     * transaction 4 case.
     */
    public abstract ResolveInfo resolveIntent(Intent arg1, String arg2, int arg3, int arg4);

    public abstract ResolveInfo resolveService(Intent arg1, int arg2, String arg3, int arg4);

    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract void stopAllPackages();

    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract void stopPackage(String arg1, int arg2);

    /**
     * Reachable only through transaction code 19, which reads a single String.
     */
    public abstract void uninstallPackage(String arg1);

    @Override  // com.zenvolix.lib.system.server.pm.IFPackageManagerService
    public abstract void uninstallPackageAsUser(String arg1, int arg2);

    /**
     * Client-side implementation: each method marshals its arguments into a pooled Parcel, makes a
     * synchronous transact with flags 0, rethrows any remote exception through readException, then
     * decodes the reply. It implements only the ten interface methods.
     */
    public static class Proxy2 implements IFPackageManagerService {
      /**
       * Shared by every Proxy2 instance and set only through Stub.setDefaultImpl.
       */
      public static IFPackageManagerService defaultImpl;
      /**
       * The binder every call is sent through; asBinder returns it, so wrapping the result of
       * asBinder again with asInterface yields another proxy to the same remote.
       */
      public IBinder remote;
      public Proxy2(IBinder remote) {
        this.remote = remote;
      }
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      @Override
      public void clearPackage(String packageName, int uid) throws RemoteException {
        // Parcel.obtain takes instances from a pool; the finally block returns both parcels to it
        // on every exit path, including exceptions and the fallback return.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // Written first because the Stub's enforceInterface reads and checks this token before
          // any argument.
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          data.writeString(packageName);
          data.writeInt(uid);
          // transact returns false when the remote did not handle the code. Only then, and only if
          // a default impl is set, is the call made locally instead, and the reply Parcel is never
          // read.
          if(!this.remote.transact(20, data, reply, 0) && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().clearPackage(packageName, uid);
            return;
          }
          // Rethrows an exception the remote side wrote into the reply, or consumes the
          // no-exception status that the Stub writes before any result.
          reply.readException();
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public List<InstalledPackage> getInstalledPackagesAsUser(int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          data.writeInt(uid);
          if(!this.remote.transact(25, data, reply, 0) && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().getInstalledPackagesAsUser(uid);
          }
          reply.readException();
          // createTypedArrayList returns null when the Stub wrote a -1 count for a null list;
          // otherwise it rebuilds each element with InstalledPackage.CREATOR.
          return reply.createTypedArrayList(InstalledPackage.CREATOR);
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public PackageInfo getPackageInfo(String packageName, int flags, int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          data.writeString(packageName);
          data.writeInt(flags);
          data.writeInt(uid);
          if(!this.remote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().getPackageInfo(packageName, flags, uid);
          }
          reply.readException();
          // The leading int is the Stub's presence marker: 0 maps back to a null PackageInfo, and
          // any other value means the object follows.
          return reply.readInt() == 0 ? null : PackageInfo.CREATOR.createFromParcel(reply);
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public InstallResult installPackageAsUser(String packageName, InstallOption option, int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          data.writeString(packageName);
          // The optional InstallOption is sent as a 1 marker followed by the object, or a bare 0
          // for null, which the Stub turns back into a null argument.
          if(option != null) {
            data.writeInt(1);
            option.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          data.writeInt(uid);
          // The fallback gets the original option object, not a copy decoded from the Parcel.
          if(!this.remote.transact(17, data, reply, 0) && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().installPackageAsUser(packageName, option, uid);
          }
          reply.readException();
          // Decodes the same 0/1 marker that the transaction 17 case writes before the
          // InstallResult.
          return reply.readInt() == 0 ? null : InstallResult.CREATOR.createFromParcel(reply);
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public boolean isInstalled(String packageName, int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          data.writeString(packageName);
          data.writeInt(uid);
          if(!this.remote.transact(24, data, reply, 0) && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().isInstalled(packageName, uid);
          }
          reply.readException();
          // Any non-zero int counts as true; the Stub sends 1 or 0.
          return reply.readInt() != 0;
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public List<ResolveInfo> queryIntentActivities(Intent intent, int flags, String resolvedType, int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          // The Intent marker and body come first, matching the Stub's read order of Intent, int,
          // String, int.
          if(intent != null) {
            data.writeInt(1);
            intent.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          data.writeInt(flags);
          // writeString accepts null, and the Stub's readString returns null for it, so a null
          // resolvedType reaches the server unchanged.
          data.writeString(resolvedType);
          data.writeInt(uid);
          if(!this.remote.transact(13, data, reply, 0) && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().queryIntentActivities(intent, flags, resolvedType, uid);
          }
          reply.readException();
          // A null list from the server comes back as null here, not as an empty list.
          return reply.createTypedArrayList(ResolveInfo.CREATOR);
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public ResolveInfo resolveActivity(Intent intent, int flags, String resolvedType, int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          if(intent != null) {
            data.writeInt(1);
            intent.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          data.writeInt(flags);
          data.writeString(resolvedType);
          data.writeInt(uid);
          if(!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
            return Stub.getDefaultImpl().resolveActivity(intent, flags, resolvedType, uid);
          }
          reply.readException();
          // Yields null when the server found no match and wrote a 0 marker.
          return reply.readInt() == 0 ? null : ResolveInfo.CREATOR.createFromParcel(reply);
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public void stopAllPackages() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          // Only the interface token is sent, because the call has no arguments.
          if(!this.remote.transact(22, data, reply, 0) && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().stopAllPackages();
            return;
          }
          reply.readException();
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public void stopPackage(String packageName, int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          data.writeString(packageName);
          data.writeInt(uid);
          // Same void pattern as clearPackage: the fallback or readException runs, and no result
          // is read from the reply.
          if(!this.remote.transact(21, data, reply, 0) && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().stopPackage(packageName, uid);
            return;
          }
          reply.readException();
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public void uninstallPackageAsUser(String packageName, int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zenvolix.lib.system.server.pm.IFPackageManagerService");
          data.writeString(packageName);
          data.writeInt(uid);
          if(!this.remote.transact(18, data, reply, 0) && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().uninstallPackageAsUser(packageName, uid);
            return;
          }
          reply.readException();
          // This return sits inside the try, so the finally block still recycles both parcels
          // before the method exits.
          return;
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  /**
   * Sent as transaction code 20 with the package name and then the int; the call returns once the
   * remote reply arrives.
   */
  void clearPackage(String packageName, int userId) throws RemoteException;

  /**
   * Sent as transaction code 25; the result is null when the server returns a null list.
   */
  List<InstalledPackage> getInstalledPackagesAsUser(int userId) throws RemoteException;

  /**
   * Sent as transaction code 6 with the String and then two ints; the result is null when the
   * server returned none.
   */
  PackageInfo getPackageInfo(String packageName, int flags, int userId) throws RemoteException;

  /**
   * Sent as transaction code 17; option may be null, and the result is null when the server
   * returned none.
   */
  InstallResult installPackageAsUser(String packageName, InstallOption option, int userId) throws RemoteException;

  /**
   * Sent as transaction code 24; the reply is a single int, where non-zero means true.
   */
  boolean isInstalled(String packageName, int userId) throws RemoteException;

  /**
   * Sent as transaction code 13; the Intent may be null, and it is transmitted with a presence
   * marker.
   */
  List<ResolveInfo> queryIntentActivities(Intent intent, int flags, String resolvedType, int userId) throws RemoteException;

  /**
   * Sent as transaction code 2, with the same argument layout as queryIntentActivities but a
   * single nullable result.
   */
  ResolveInfo resolveActivity(Intent intent, int flags, String resolvedType, int userId) throws RemoteException;

  /**
   * Sent as transaction code 22 and carries no arguments.
   */
  void stopAllPackages() throws RemoteException;

  /**
   * Sent as transaction code 21 with the String and then the int.
   */
  void stopPackage(String packageName, int userId) throws RemoteException;

  /**
   * Sent as transaction code 18 with the String and then the int; nothing is read from the reply
   * beyond the exception status.
   */
  void uninstallPackageAsUser(String packageName, int userId) throws RemoteException;
}
