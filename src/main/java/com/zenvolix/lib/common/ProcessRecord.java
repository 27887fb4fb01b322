/*
 * Server-side record of one boxed process. Identity fields are fixed at construction; pid and the
 * thread binder start empty and are filled once the process attaches. getFuid derives the per-user
 * uid, and getClientConfig copies everything into an AppConfig for the process.
 */
package com.zenvolix.lib.common;

import com.zenvolix.lib.system.server.IFActivityThread;

/**
 * One process of a boxed app: the proxy process :p&lt;fpid&gt; of the host that runs it, its pid there,
 * the app's uid and the per-user uid (fuid = userId * 100000 + app id), and the binder of its
 * FActivityThread once "_init_" has attached it.
 */
public class ProcessRecord {
    private final String packageName;
    private final String processName;
    private final int userId;
    private final int fpid;
    private final int uid;
    /**
     * 0 until setPid is called.
     */
    private int pid;
    /**
     * Null until the process has attached; callers must check before use.
     */
    private IFActivityThread fActivityThread;

    public ProcessRecord(String packageName, String processName, int userId, int fpid, int uid) {
        this.packageName = packageName;
        this.processName = processName;
        this.userId = userId;
        this.fpid = fpid;
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProcessName() {
        return processName;
    }

    public int getUserId() {
        return userId;
    }

    public int getFpid() {
        return fpid;
    }

    public int getUid() {
        return uid;
    }

    public int getFuid() {
        // uid % 100000 drops any user part: userId 2 and uid 1010123 give 2 * 100000 + 10123 =
        // 210123. A userId above 21474 overflows int.
        return userId * 100000 + uid % 100000;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public IFActivityThread getFActivityThread() {
        return fActivityThread;
    }

    public void setFActivityThread(IFActivityThread fActivityThread) {
        this.fActivityThread = fActivityThread;
    }

    /** What the process is told about itself at "_init_". */
    public AppConfig getClientConfig() {
        // A new object on every call, so the caller may change it freely.
        AppConfig config = new AppConfig();
        config.packageName = packageName;
        config.processName = processName;
        config.userId = userId;
        config.fpid = fpid;
        config.uid = uid;
        config.fuid = getFuid();
        return config;
    }

    @Override
    public String toString() {
        // Short form for logs; it leaves out uid and the thread binder.
        return "ProcessRecord{" + processName + " u" + userId + " p" + fpid + " pid=" + pid + "}";
    }
}
