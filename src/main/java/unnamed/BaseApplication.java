/*
 * Stores the base context as soon as it is attached, so static helpers work even before onCreate,
 * and starts the engine in onCreate. getWorkDir depends on attachBaseContext having run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.zenvolix.lib.FCore;

import java.io.File;

/**
 * The Application named in the manifest: it starts the engine before anything else runs.
 */
public class BaseApplication extends Application {
    private static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FCore.create(this);
    }

    /** The engine's own directory in the host's private storage. */
    public static File getWorkDir() {
        // A sibling of the files dir: for /data/data/h/files it is /data/data/h/fcore. The
        // directory is created on every call.
        File dir = new File(sContext.getFilesDir().getParentFile(), "fcore");
        dir.mkdirs();
        return dir;
    }
}
