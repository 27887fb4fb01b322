/*
 * Intercepts calls made through a reflective proxy on a system service interface and hands each
 * one to a subclass, together with a UserSpace that describes the calling process. The final
 * invoke builds the UserSpace and then calls the abstract invoke overload. The HookCallback
 * methods let a hook forward the call to mCaller, the real interface object, so attachCaller must
 * run before any forwarding. getResultAndReplace first rewrites the argument array in place with
 * replaceAppPkg and replaceUid. UserSpace can travel through a Parcel, but its activityThread
 * field is not written.
 */
package com.zenvolix.lib.system.binder;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.common.ProcessRecord;
import com.zenvolix.lib.system.server.IFActivityThread;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.ArrayUtils;
import unnamed.HookCallback;
import unnamed.FActivityThread;
import unnamed.HookException;
import unnamed.AccountCleaner;

/**
 * IInterface method execution processor
 */
public abstract class FInvocationHandler implements InvocationHandler, HookCallback {
    public static final String TAG = "FInvocationHandler";
    /*
    The target IInterface of the current Handler
     */
    public Object mCaller;

    /**
     * Sets the receiver that all three forwarding methods pass to Method.invoke; only getResult
     * checks it for null.
     */
    public void attachCaller(Object caller) {
        mCaller = caller;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        // Every int field starts at 0 and every string at null. In the main process no field is
        // filled in, so hooks see these defaults.
        UserSpace userSpace = new UserSpace();
        if (FCore.config.isMainProcess()) {
            FActivityThread.Companion companion = FActivityThread.Companion;
        } else {
            // This is the pid of the process that sent the current binder transaction, and it is
            // the only key used to find the caller's record.
            int pid = Binder.getCallingPid();
            ProcessRecord process = AccountCleaner.INSTANCE.findProcessByPid(pid);
            if (process != null) {
                userSpace.packageName = process.getPackageName();
                userSpace.processName = process.getProcessName();
                userSpace.userId = process.getUserId();
                userSpace.fpid = process.getFpid();
                userSpace.uid = process.getUid();
                userSpace.fuid = process.getFuid();
                userSpace.activityThread = process.getFActivityThread();
            } else {
                // When the pid has no record, every other field keeps its default, and this -1 is
                // what replaceAppPkg later passes to isVirtualPackage.
                userSpace.userId = -1;
            }
            // The pid is stored even when no record was found.
            userSpace.pid = pid;
        }
        // The subclass gets the filled UserSpace, and args stays the same array, so any in-place
        // rewrites reach the real call.
        return this.invoke(userSpace, method, args);
    }

    /**
     * Subclasses decide per call whether to answer directly or to forward through one of the
     * HookCallback methods below.
     */
    public abstract Object invoke(UserSpace userSpace, Method method, Object[] args) throws Exception;


    /**
     * getResult and getClientResult call the real service as the hook left the arguments;
     * getResultAndReplace first swaps boxed package names and uids for the host's.
     */
    @Override
    public Object getResult(UserSpace userSpace, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException, HookException {
        // Fails with a HookException that names the method, instead of letting reflection fail on
        // a null receiver.
        if (mCaller == null) throw new HookException("no real service for " + method.getName());
        return method.invoke(mCaller, args);
    }

    @Override
    public Object getClientResult(UserSpace userSpace, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        return method.invoke(mCaller, args);
    }

    @Override
    public Object getResultAndReplace(UserSpace userSpace, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // Both helpers change args in place, package first and then uid. The package name
        // replaceAppPkg returns is discarded here.
        replaceAppPkg(userSpace, args);
        replaceUid(userSpace, args);
        return method.invoke(mCaller, args);
    }

    public static <T> T getFirstParam(Object[] args, Class<T> tClz) {
        if (args == null) return null;
        // Returns the first argument that indexOfType matches for tClz, or null when there is no
        // match (-1) or args is null.
        int index = ArrayUtils.indexOfType(args, tClz);
        return index != -1 ? (T) args[index] : null;
    }

    /*
       Find the App package to be replaced
     */
    public static String replaceAppPkg(UserSpace userSpace, Object[] args) {
        return replaceAppPkg(userSpace.userId, args);
    }

    /**
     * Replaces only the first String that isVirtualPackage accepts for userId with the stub
     * package, and returns the name it replaced. For example, ["com.example.app", 5] with a
     * virtual com.example.app becomes [stub, 5] and returns "com.example.app". It returns null
     * when args is null or no string matches.
     */
    public static String replaceAppPkg(int userId, Object[] args) {
        if (args == null) {
            return null;
        }
        for (int i = 0; i < args.length; i++) {
            Object item = args[i];
            if (item instanceof String) {
                String result = (String) item;
                boolean isVirtual = FCore.get().isVirtualPackage(result, userId);
                if (isVirtual) {
                    args[i] = FCore.getStubPackage();
                    return result;
                }
            }
        }
        return null;
    }

    /*
       Replace the virtual uid (fuid) with the real uid
     */
    public static void replaceUid(UserSpace userSpace, Object[] args) {
        // Unlike the package swap, every Integer equal to fuid is replaced, not just the first.
        // With fuid 10050 and uid 10010, the arguments [10050, 3, 10050] become [10010, 3, 10010].
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object item = args[i];
            if (item instanceof Integer) {
                Integer arg = (Integer) item;
                // The Integer is unboxed, so this compares values, not references.
                if (arg == userSpace.fuid) {
                    args[i] = userSpace.uid;
                }
            }
        }
    }

    /**
     * Carries the caller's identity into hooks: user id, real and virtual pid and uid, package and
     * process names, and the caller's activity thread.
     */
    public static class UserSpace implements Parcelable {
        public int userId;
        public int pid;
        public int fpid;
        public int uid;
        public int fuid;
        public String packageName;
        public String processName;
        public IFActivityThread activityThread;

        public UserSpace() {
        }

        @Override
        public String toString() {
            return "UserSpace{" + "userId=" + userId + ", pid=" + pid + ", fpid=" + fpid + ", uid=" + uid + ", fuid=" + fuid + ", packageName='" + packageName + '\'' + ", processName='" + processName + '\'' + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the reads in UserSpace(Parcel). activityThread is not
            // written, so it is null after a round trip.
            dest.writeInt(this.userId);
            dest.writeInt(this.pid);
            dest.writeInt(this.fpid);
            dest.writeInt(this.uid);
            dest.writeInt(this.fuid);
            dest.writeString(this.packageName);
            dest.writeString(this.processName);
        }

        public UserSpace(Parcel in) {
            this.userId = in.readInt();
            this.pid = in.readInt();
            this.fpid = in.readInt();
            this.uid = in.readInt();
            this.fuid = in.readInt();
            this.packageName = in.readString();
            this.processName = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild UserSpace objects and arrays from a
         * Parcel.
         */
        public static final Creator<UserSpace> CREATOR = new Creator<UserSpace>() {
            @Override
            public UserSpace createFromParcel(Parcel source) {
                return new UserSpace(source);
            }

            @Override
            public UserSpace[] newArray(int size) {
                return new UserSpace[size];
            }
        };
    }

}
