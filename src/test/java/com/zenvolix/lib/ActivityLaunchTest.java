/*
 * Drives a boxed app through the host-side activity manager singleton. Each test installs the app
 * fresh from a generated package with a full-screen launcher activity, a service and a receiver.
 * Launch tests follow the chain of started intents: first the splash screen, then a numbered proxy
 * activity carrying the target intent and an activity record binder, then the boxed activity that
 * the proxy starts again. Other tests call the proxy content provider, send broadcasts through the
 * stub receiver action, and invoke FIActivityManager hooks directly to check what the shared
 * records answer. The engine and its singletons live for the whole JVM, so counts are taken
 * relative to a snapshot.
 */
package com.zenvolix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IIntentSender;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.WindowManager;

import com.zenvolix.lib.client.SplashActivity;
import com.zenvolix.lib.client.proxy.FManifest;
import com.zenvolix.lib.client.proxy.ProxyActivity;
import com.zenvolix.lib.client.proxy.ProxyContentProvider;
import com.zenvolix.lib.common.AppConfig;
import com.zenvolix.lib.common.ProcessRecord;
import com.zenvolix.lib.common.pm.InstallOption;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.FIActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import unnamed.AccountCleaner;
import unnamed.ActivityRecord;
import unnamed.BroadcastManager;
import unnamed.FActivityManagerService;
import unnamed.FActivityThread;
import unnamed.PackageManagerService;
import unnamed.ServiceRecordStore;
import unnamed.TaskRecord;

/** A boxed app opened, served and messaged through the client side of the activity manager. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLaunchTest {
    /**
     * Installed in setUp and uninstalled in tearDown, so every test starts from a fresh install of
     * the same package.
     */
    private static final String PKG = "com.box.launch";

    /**
     * Holds the generated package file; JUnit deletes the folder after tearDown has uninstalled
     * the package.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    /**
     * A process-wide singleton, so its tasks, service records and pending broadcasts may still
     * hold entries from earlier tests.
     */
    private final FActivityManagerService ams = FActivityManagerService.INSTANCE;

    @Before
    public void setUp() throws Exception {
        // The engine's context serves as the host application that sends the broadcasts and reads
        // the shadowed system services below.
        app = (Application) FCore.getContext();
        // The full-screen theme on Main is what the launch test later finds in the splash window's
        // flags.
        String theme = " android:theme=\"@android:style/Theme.Black.NoTitleBar.Fullscreen\"";
        // The receiver is declared by the nested Rcv class name, so the box loads the test's own
        // class and its static fields record what arrived. Installed for user 0, which every call
        // below uses.
        PackageManagerService.packageManagerService.installPackageAsUser(TestApks.build(tmp.getRoot(), PKG,
                "<activity android:name=\".Main\"" + theme + "><intent-filter><action android:name=\"android.intent.action.MAIN\"/>"
                        + "<category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter></activity>"
                        + "<service android:name=\".Svc\"/><receiver android:name=\"" + Rcv.class.getName() + "\"><intent-filter>"
                        + "<action android:name=\"" + PKG + ".PING\"/></intent-filter></receiver>").getPath(), new InstallOption(), 0);
    }

    @After
    public void tearDown() {
        PackageManagerService.packageManagerService.uninstallPackage(PKG);
    }

    /**
     * The next activity the engine's context starts, waiting for the activity manager's background
     * start (the engine is made once per JVM, so its context may be an earlier test's).
     */
    private Intent nextStarted() throws InterruptedException {
        // The ActivityThread behind the base context owns the instrumentation that records started
        // activities; its Robolectric shadow exposes getNextStartedActivity.
        ActivityThread thread = ReflectionHelpers.getField(app.getBaseContext(), "mMainThread");
        Object instrumentation = Shadow.extract(thread.getInstrumentation());
        // Polls up to 50 times with 100 ms sleeps, about five seconds in all, idling the main
        // looper each round so work posted by the background start can run. Returns null when
        // nothing started, and callers then fail on the null.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each call consumes one intent, so successive calls return the splash start and then
            // the proxy start in order.
            Intent next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void launchApkGoesThroughSplashAndProxyToTheBoxedActivity() throws Exception {
        // A package that is not installed makes launchApk throw rather than return false.
        assertThrows(IllegalStateException.class, () -> FCore.get().launchApk("com.box.absent", 0));
        assertTrue(FCore.get().launchApk(PKG, 0));

        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(PKG, splash.getStringExtra("launch_package_name"));
        // setup() runs create through resume, so the splash window is built from the boxed app's
        // theme; the proxy start then follows.
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // the app's theme gives the launch screen its window: full screen, with its background
        assertFalse(screen.isFinishing());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(screen.getWindow().getDecorView().getBackground());

        // The proxy class name is ProxyActivity$StandardP<fpid>_<slot>; for a process record with
        // fpid 3 and the first slot this gives ProxyActivity$StandardP3_0.
        Intent proxy = nextStarted();
        int fpid = AccountCleaner.INSTANCE.findProcessRecord(PKG, PKG, 0).getFpid();
        assertEquals(ProxyActivity.class.getName() + "$StandardP" + fpid + "_0", proxy.getComponent().getClassName());
        // The boxed intent travels inside the proxy intent as the target extra, and the user as
        // user_id.
        Intent target = proxy.getParcelableExtra("target");
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        assertEquals(main, target.getComponent());
        assertEquals(0, proxy.getIntExtra("user_id", -1));

        // the proxy closes and relaunches the boxed activity, whose record joins the app's task
        Activity relaunch = Robolectric.buildActivity(Class.forName(proxy.getComponent().getClassName())
                .asSubclass(Activity.class), proxy).create().get();
        // Only create() runs: the proxy finishes inside onCreate and starts the target intent,
        // which names the boxed Main.
        assertTrue(relaunch.isFinishing());
        assertEquals(main, shadowOf(relaunch).getNextStartedActivity().getComponent());
        // Tasks are kept per package for each user; the first task of PKG must now have Main on
        // top.
        TaskRecord task = ams.getUserState(0).getActivityStack().getTasks().get(PKG).get(0);
        assertEquals(main, task.getTopActivity().getComponentName());
        // The record binder in the activity_record bundle identifies the activity to the manager.
        // Its calling package is the host's, because launchApk started it from the host.
        IBinder record = proxy.getBundleExtra("activity_record").getBinder("binder");
        assertEquals(app.getPackageName(), ams.getCallingPackage(record, 0));
    }

    @Test
    public void proxyProviderReportsItsProcessOnlyAfterInit() {
        // Clearing the client config returns the client to its uninitialised state, which the
        // first _check_ must report.
        FActivityThread.INSTANCE.appConfig = null;
        // P7 is the provider subclass registered under the proxy authorities for index 7.
        ProxyContentProvider provider = Robolectric.setupContentProvider(ProxyContentProvider.P7.class, FManifest.INSTANCE.getProxyAuthorities(7));
        assertFalse(provider.call("_check_", null, null).getBoolean("_init_"));
        // _init_ with no extras, or with a bundle that lacks _client_config_, answers null and
        // leaves the client uninitialised.
        assertNull(provider.call("_init_", null, null));
        assertNull(provider.call("_init_", null, new Bundle()));
        Bundle init = new Bundle();
        AppConfig config = new AppConfig();
        config.packageName = PKG;
        config.fpid = 7;
        init.putParcelable("_client_config_", config);
        // A config with a package name and fpid 7 initialises the client, which answers with the
        // FActivityThread singleton as its binder.
        assertSame(FActivityThread.INSTANCE, provider.call("_init_", null, init).getBinder("_client_"));
        assertTrue(provider.call("_check_", null, null).getBoolean("_init_"));
        // Method names the provider does not know answer null.
        assertNull(provider.call("unknown", null, null));
    }

    @Test
    public void broadcastsReachTheBoxThroughTheProxyReceiver() {
        // Rcv keeps static state shared across tests, so hold is reset before the first send.
        Rcv.hold = false;
        BroadcastManager broadcasts = ams.getBroadcastManager();
        // The map is read again after each send, so it must be the manager's live map; its size
        // starts from whatever earlier tests left.
        Map<String, ?> pending = broadcasts.getPendingBroadcasts();
        int before = pending.size();
        // The stub receiver action carries the boxed intent in target and the user in user_id;
        // here no boxed receiver declares the target's action.
        app.sendBroadcast(new Intent("com.fdemo32.stub_receiver").putExtra("target", new Intent("com.box.NOBODY")).putExtra("user_id", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // no boxed receiver: finished at once, nothing kept
        assertEquals(before, pending.size());

        app.sendBroadcast(new Intent("com.fdemo32.stub_receiver").putExtra("target", new Intent(PKG + ".PING")).putExtra("user_id", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the boxed receiver ran in its process and finished: its timeout is cancelled
        assertEquals(PKG + ".PING", Rcv.received.getAction());
        // A delivered and finished broadcast leaves exactly one more entry than the snapshot.
        assertEquals(before + 1, pending.size());
        assertFalse(broadcasts.getHandler().hasMessages(BroadcastManager.TIMEOUT_MSG));

        // a receiver that never finishes is timed out after 9 s
        Rcv.hold = true;
        app.sendBroadcast(new Intent("com.fdemo32.stub_receiver").putExtra("target", new Intent(PKG + ".PING")).putExtra("user_id", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // goAsync leaves the result unfinished, so the timeout message stays queued.
        assertTrue(broadcasts.getHandler().hasMessages(BroadcastManager.TIMEOUT_MSG));
        // Advancing the looper clock by 9 s runs the timeout. The count then equals the one after
        // the second send, so the timed-out broadcast leaves nothing behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(before + 1, pending.size());
    }

    /** A boxed app's receiver (the box's class loader finds it through the host's). */
    public static class Rcv extends BroadcastReceiver {
        /**
         * The last intent delivered; static because the box makes its own instance of the class.
         */
        static Intent received;
        /**
         * When set, onReceive calls goAsync and never finishes the returned result, so the
         * broadcast can only end by timing out.
         */
        static boolean hold;

        @Override
        public void onReceive(Context context, Intent intent) {
            received = intent;
            if (hold) {
                goAsync();
            }
        }
    }

    /**
     * Calls the FIActivityManager hook registered under name directly, passing the
     * IActivityManager method of that name. If several overloads share the name, the last one
     * found is used. The system handler answers null to anything the hook passes on.
     * hooks.get(name) is null for a name with no hook, so only hooked names may be passed.
     */
    private static Object hook(String name, FInvocationHandler.UserSpace space, Object... args) throws Exception {
        Method method = null;
        for (Method m : Class.forName("android.app.IActivityManager").getMethods()) {
            if (m.getName().equals(name)) {
                method = m;
            }
        }
        FInvocationHandler noSystem = new FInvocationHandler() {
            @Override
            public Object invoke(UserSpace userSpace, Method m, Object[] a) {
                return null;
            }
        };
        return new FIActivityManager().hooks.get(name).hook(space, method, args, noSystem);
    }

    @Test
    public void hooksAnswerFromTheBoxRecords() throws Exception {
        // Starts or reuses the process record for PKG in user 0, tied to this JVM's pid so that
        // the shadowed system list can name it.
        ProcessRecord process = AccountCleaner.INSTANCE.startProcessIfNeeded(PKG, PKG, 0, -1, Process.myPid());
        // The system lists only a proxy process named for the record's fpid; the hook must map it
        // back to the boxed package and the record's fuid.
        ActivityManager.RunningAppProcessInfo proxyProcess = new ActivityManager.RunningAppProcessInfo(
                FManifest.INSTANCE.getProcessName(process.getFpid()), Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(proxyProcess));
        FInvocationHandler.UserSpace space = new FInvocationHandler.UserSpace();
        space.packageName = PKG;
        List<ActivityManager.RunningAppProcessInfo> running = (List<ActivityManager.RunningAppProcessInfo>) hook("getRunningAppProcesses", space);
        assertEquals(PKG, running.get(0).processName);
        assertEquals(process.getFuid(), running.get(0).uid);

        // a started then stopped service leaves no record
        Intent service = new Intent().setComponent(new ComponentName(PKG, PKG + ".Svc"));
        // A live map of user 0's service records, read again after each call.
        Map<ComponentName, ServiceRecordStore.ServiceRecord> records = ams.getUserState(0).getActiveServices().getServiceRecords();
        // A null answer means the box took the call instead of passing it to the system. The
        // service is created in the background, so the loop waits up to about five seconds for its
        // first start item.
        assertNull(hook("startService", space, null, service, null));
        for (int i = 0; i < 50 && (records.isEmpty() || records.get(service.getComponent()).getServiceItems().isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, records.get(service.getComponent()).getServiceItems().size());
        // The hook answers 0 and the record is gone at once, with no looper idle in between.
        assertEquals(0, hook("stopService", space, null, service, null));
        assertTrue(records.isEmpty());

        // an intent sender made through the hooked IActivityManager is answered from its record
        IBinder token = new Binder();
        Class<?> itf = Class.forName("android.app.IActivityManager");
        // A fake system IActivityManager: every getIntentSender* call returns an IIntentSender
        // whose methods, asBinder included, all return token; every other call returns null.
        Object real = Proxy.newProxyInstance(itf.getClassLoader(), new Class[]{itf}, (p, m, a) -> m.getName().startsWith("getIntentSender")
                ? Proxy.newProxyInstance(itf.getClassLoader(), new Class[]{IIntentSender.class}, (p2, m2, a2) -> token) : null);
        // wrap puts the FIActivityManager hooks in front of the fake, so the reflective call below
        // passes through them.
        Object hooked = new FIActivityManager().wrap(real);
        Intent[] intents = {new Intent().setComponent(new ComponentName(PKG, PKG + ".Main"))};
        // Type 2 is the platform's activity sender type; the array holds one intent for the boxed
        // Main.
        Object sender = itf.getMethod("getIntentSenderWithFeature", int.class, String.class, String.class, IBinder.class, String.class,
                int.class, Intent[].class, String[].class, int.class, Bundle.class, int.class)
                .invoke(hooked, 2, PKG, null, null, null, 0, intents, null, 0, null, 0);
        assertSame(token, ((IIntentSender) sender).asBinder());
        // The hook rewrites the array in place, so the system's sender targets the proxy pending
        // activity of slot 0.
        assertEquals(FManifest.INSTANCE.getProxyPendingActivity(0), intents[0].getComponent().getClassName());
        // The record kept for the token names the host package as owner; a binder with no record
        // gives uid -1.
        assertEquals(app.getPackageName(), ams.getPackageForIntentSender(token, 0));
        assertEquals(-1, ams.getUidForIntentSender(new Binder(), 0));
    }

    @Test
    public void createdActivityJoinsTheTaskMadeAtStartAndGetTasksShowsIt() throws Exception {
        // The record and its task are made at start, before any proxy activity exists; the record
        // binder travels in the proxy intent.
        ams.startActivity(new Intent().setClassName(PKG, PKG + ".Main"), 0);
        Intent proxy = nextStarted();
        ActivityRecord record = (ActivityRecord) proxy.getBundleExtra("activity_record").getBinder("binder");
        TaskRecord started = record.getTaskRecord();
        // Creating the proxy reports the activity as created. The record must stay in the task
        // made at start, not move to a new one.
        Robolectric.buildActivity(Class.forName(proxy.getComponent().getClassName()).asSubclass(Activity.class), proxy).create();
        assertSame(started, record.getTaskRecord());

        // the system shows the proxy that started the task as its base; the hook shows the boxed activity
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseIntent = proxy;
        task.baseActivity = proxy.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        FInvocationHandler.UserSpace space = new FInvocationHandler.UserSpace();
        space.packageName = PKG;
        // Passes maxNum 1 through the hook, which replaces the proxy base activity with the boxed
        // Main component.
        List<ActivityManager.RunningTaskInfo> tasks = (List<ActivityManager.RunningTaskInfo>) hook("getTasks", space, 1);
        assertEquals(new ComponentName(PKG, PKG + ".Main"), tasks.get(0).baseActivity);
    }
}
