/*
 * Calls the host-side activity manager service directly. The tests cover activity starts and
 * callbacks, service start, stop and binding, broadcast delivery and timeouts, intent-sender
 * records, process lookup and the IActivityManager hooks. Each test installs a boxed package whose
 * service and receivers are nested classes here, so their callbacks land in the shared events
 * list. It also fakes the system process list so that proxy process index i runs as pid 1000 + i.
 * Service lifecycles are posted to the main looper, hence the idle() calls. Records live in
 * process-wide singletons, so tests look up the entries they made instead of counting all entries.
 */
package com.zenvolix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.IServiceConnection;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IIntentSender;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.zenvolix.lib.client.proxy.FManifest;
import com.zenvolix.lib.client.proxy.ProxyActivity;
import com.zenvolix.lib.client.proxy.ProxyBroadcastReceiver;
import com.zenvolix.lib.common.ProcessRecord;
import com.zenvolix.lib.common.am.PendingResultData;
import com.zenvolix.lib.common.pm.InstallOption;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.FIActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AccountCleaner;
import unnamed.ActivityRecord;
import unnamed.ActivityStack;
import unnamed.AppDirs;
import unnamed.BroadcastManager;
import unnamed.FActivityManagerService;
import unnamed.PackageManagerService;
import unnamed.PendingIntentRecord;
import unnamed.ServiceRecordStore;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerServiceTest {
    private static final String PKG = "com.box.am";
    /** What the boxed app's components (classes of this test, found through the host's loader) saw. */
    static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * The binder onBind returns; bind tests compare identity with it to show the client received
     * the boxed service's own binder.
     */
    static final Binder ECHO = new Binder();

    public static class EchoService extends Service {
        @Override
        public void onCreate() {
            events.add("create");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // The startId in the event shows a second start of a running service getting id 2 with
            // no new create.
            events.add("start " + startId);
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return ECHO;
        }

        @Override
        public void onDestroy() {
            events.add("destroy");
        }
    }

    public static class PingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            events.add(intent.getAction());
        }
    }

    /** Goes async and never finishes. */
    public static class SlowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            goAsync();
        }
    }

    /**
     * Stores the binder passed to connected. The same instance is later used to find the
     * connection record and to bind a second time.
     */
    static class Connection extends IServiceConnection.Stub {
        IBinder service;

        @Override
        public void connected(ComponentName name, IBinder service, boolean dead) {
            this.service = service;
        }
    }

    private final FActivityManagerService ams = FActivityManagerService.INSTANCE;
    /**
     * An explicit intent for EchoService in the boxed package, shared by the service tests.
     */
    private final Intent svc = new Intent().setClassName(PKG, EchoService.class.getName());

    @Before
    public void setUp() throws Exception {
        idle(); // the start's boot-completed task, before this test's app is installed
        events.clear();
        Context context = RuntimeEnvironment.getApplication();
        // PING and boot-completed both go to PingReceiver, so each delivery appears in events as
        // its action; SLOW goes to the receiver that never finishes.
        String receivers = receiver(PingReceiver.class, PKG + ".PING") + receiver(PingReceiver.class, Intent.ACTION_BOOT_COMPLETED)
                + receiver(SlowReceiver.class, PKG + ".SLOW");
        // The activity and provider declarations are what the launch, caller and provider tests
        // resolve against; the provider's authority is PKG.prov.
        File apk = TestApks.build(context.getCacheDir(), PKG, "<activity android:name=\".Main\"><intent-filter>"
                + "<action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/>"
                + "</intent-filter></activity><activity android:name=\".Second\"/><service android:name=\"" + EchoService.class.getName()
                + "\"/><provider android:name=\".Prov\" android:authorities=\"" + PKG + ".prov\"/>" + receivers);
        assertTrue(PackageManagerService.packageManagerService.installPackageAsUser(apk.getPath(), new InstallOption(), 0).success);
        // the system runs proxy process :p<i> as pid 1000 + i
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // One entry per proxy index up to FREE_COUNT, so any fpid the engine hands out has a
        // system pid of 1000 + fpid.
        for (int i = 0; i < FManifest.FREE_COUNT; i++) {
            processes.add(new ActivityManager.RunningAppProcessInfo(FManifest.INSTANCE.getProcessName(i), 1000 + i, null));
        }
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(processes);
    }

    @After
    public void tearDown() {
        PackageManagerService.packageManagerService.uninstallPackage(PKG);
    }

    private static String receiver(Class<?> c, String action) {
        return "<receiver android:name=\"" + c.getName() + "\"><intent-filter><action android:name=\"" + action
                + "\"/></intent-filter></receiver>";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The most recently added launching record; callers must have just started an activity, or the
     * index is -1 and the lookup throws.
     */
    private ActivityRecord lastLaunched() {
        List<ActivityRecord> launching = ams.getUserState(0).getActivityStack().getLaunchingActivities();
        return launching.get(launching.size() - 1);
    }

    /** As ActivityLauncher reports it from the app's process. */
    private void created(ActivityRecord record) {
        // Sets the Binder calling pid to the boxed process's pid, so the report appears to come
        // from the app's own process.
        ShadowBinder.setCallingPid(AccountCleaner.INSTANCE.findProcessRecord(PKG, PKG, 0).getPid());
        ams.onActivityCreated(0, record, record);
    }

    @Test
    public void startActivityStartsProxyAndKeepsRecords() {
        // An implicit launcher intent limited to PKG resolves to Main.
        ams.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), 0);
        ActivityRecord record = lastLaunched();
        ProcessRecord process = AccountCleaner.INSTANCE.findProcessRecord(PKG, PKG, 0);
        // The pid comes from the faked system list: fpid 5, for example, gives pid 1005.
        assertEquals(1000 + process.getFpid(), process.getPid());
        Intent proxy = record.getProxyIntent();
        assertEquals("com.zenvolix.lib.client.proxy.ProxyActivity$StandardP" + process.getFpid() + "_0", proxy.getComponent().getClassName());
        assertEquals(new ComponentName(PKG, PKG + ".Main"), ((Intent) proxy.getParcelableExtra("target")).getComponent());
        // The record object itself is the binder in the activity_record bundle.
        assertSame(record, proxy.getBundleExtra("activity_record").getBinder("binder"));
        assertEquals(0, proxy.getIntExtra("user_id", -1));

        // Once reported as created, the record leaves the launching list and becomes the top of
        // the PKG task.
        created(record);
        ActivityStack stack = ams.getUserState(0).getActivityStack();
        assertFalse(stack.getLaunchingActivities().contains(record));
        assertSame(record, stack.getTasks().get(PKG).get(0).getTopActivity());
        // a different standard activity on top takes the task's other slot
        ams.startActivity(new Intent().setClassName(PKG, PKG + ".Second"), 0);
        assertTrue(lastLaunched().getProxyIntent().getComponent().getClassName().endsWith("_1"));
        // an unknown activity is not started
        int launching = stack.getLaunchingActivities().size();
        // An intent that resolves to no boxed activity adds no launching record.
        ams.startActivityAms(0, new Intent("no.such"), null, null, null, -1, 0, null);
        assertEquals(launching, stack.getLaunchingActivities().size());
    }

    @Test
    public void activityCallbacksAndCallingActivity() {
        ams.startActivity(new Intent().setClassName(PKG, PKG + ".Main"), 0);
        ActivityRecord first = lastLaunched();
        created(first);
        // Main was started with no caller record, so its calling package is the host's.
        assertEquals(FCore.getHostPackageName(), ams.getCallingPackage(first, 0));
        // Passing first as the caller record with code 1 makes Main the calling activity of
        // Second, and the boxed package its calling package.
        ams.startActivityAms(0, new Intent().setClassName(PKG, PKG + ".Second"), null, first, null, 1, 0, null);
        ActivityRecord second = lastLaunched();
        created(second);
        assertEquals(new ComponentName(PKG, PKG + ".Main"), ams.getCallingActivity(second, 0));
        assertEquals(PKG, ams.getCallingPackage(second, 0));

        // Resuming first brings it back to the top of its task.
        ams.onActivityResumed(first);
        assertSame(first, first.getTaskRecord().getTopActivity());
        ams.onFinishActivity(first);
        assertTrue(first.getFinished());
        // A destroyed activity leaves its task's activity list.
        ams.onActivityDestroyed(second);
        assertFalse(second.getTaskRecord().getActivities().contains(second));
    }

    @Test
    public void startAndStopService() {
        // Two starts give one create and start ids 1 and 2, all posted until idle().
        ams.startService(svc, null, 0);
        ams.startService(svc, null, 0);
        idle();
        assertEquals(List.of("create", "start 1", "start 2"), events);
        ServiceRecordStore store = ams.getUserState(0).getActiveServices();
        ServiceInfo info = store.resolveService(svc, null, 0).serviceInfo;
        ServiceRecordStore.ServiceRecord record = store.findServiceRecord(info);
        // a token that is no service record is ignored
        ams.stopServiceToken(svc.getComponent(), new Binder(), 2, 0);
        assertNotNull(store.findServiceRecord(info));
        // A stop with startId 2, the latest start, ends the service; after idle() the record is
        // gone and destroy is the fourth event.
        ams.stopServiceToken(svc.getComponent(), record, 2, 0);
        idle();
        assertNull(store.findServiceRecord(info));
        assertEquals("destroy", events.get(3));
    }

    @Test
    public void bindUnbindAndPeekService() throws Exception {
        Connection connection = new Connection();
        // A null answer means the box handles the binding; the service binder reaches the
        // connection once the looper is idle.
        assertNull(ams.bindService(svc, connection, null, 0));
        idle();
        assertSame(ECHO, connection.service);
        assertSame(ECHO, ams.peekService(svc, null, 0));
        ServiceRecordStore store = ams.getUserState(0).getActiveServices();
        ServiceRecordStore.ServiceRecord record = store.findConnectionRecord(connection).getServiceRecord();
        // the same connection again adds no binding
        ams.bindService(svc, connection, null, 0);
        assertEquals(1, record.getBindCount().get());
        // a bound service outlives stopService
        ams.stopService(svc, null, 0);
        idle();
        assertSame(record, store.findServiceRecord(record.getServiceInfo()));
        // Only create ran: the stop neither started nor destroyed the bound service.
        assertEquals(List.of("create"), events);
        // what the box does not know goes to the system; a boxed component that does not resolve is kept
        Intent system = new Intent().setClassName("com.android.settings", "Nothing");
        // An intent outside the box comes back unchanged, for the caller to hand to the system.
        assertSame(system, ams.bindService(system, connection, null, 0));
        // An intent for the boxed package answers null even when no component resolves.
        assertNull(ams.bindService(new Intent().setClassName(PKG, "Nothing"), connection, null, 0));
    }

    private static PendingResultData pending() {
        // A PendingResultData around a bare platform PendingResult; each test makes its own so it
        // can look up its entry by that object's id.
        return new PendingResultData(new BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0));
    }

    @Test
    public void broadcastsFinishOrTimeOut() {
        BroadcastManager broadcasts = ams.getBroadcastManager();
        PendingResultData nobody = pending();
        // With no receiver for the action, no entry is kept for that id.
        ams.scheduleBroadcastReceiver(new Intent("nobody.listens"), nobody, 0);
        assertFalse(broadcasts.getPendingBroadcasts().containsKey(nobody.id));

        // Delivery to PingReceiver is synchronous: the event is there without idling the looper,
        // and no timeout is left queued.
        ams.scheduleBroadcastReceiver(new Intent(PKG + ".PING"), pending(), 0);
        assertEquals(List.of(PKG + ".PING"), events);
        assertFalse(broadcasts.getHandler().hasMessages(BroadcastManager.TIMEOUT_MSG));

        PendingResultData slow = pending();
        ams.scheduleBroadcastReceiver(new Intent(PKG + ".SLOW"), slow, 0);
        assertTrue(broadcasts.getHandler().hasMessages(BroadcastManager.TIMEOUT_MSG, slow));
        // At 8999 ms the entry is still pending, and one more millisecond removes it, so the
        // timeout falls exactly 9000 ms after scheduling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8999));
        assertTrue(broadcasts.getPendingBroadcasts().containsKey(slow.id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(broadcasts.getPendingBroadcasts().containsKey(slow.id));
    }

    @Test
    public void sendBroadcastTargetsProxyReceiverAndBootCompletedReachesApp() {
        // The returned intent is what goes to the system. Its component is rewritten to the host's
        // ProxyBroadcastReceiver, the action is kept, and no extras are added.
        Intent proxy = ams.sendBroadcast(new Intent(PKG + ".PING").setClassName(PKG, PingReceiver.class.getName()), null, 0);
        assertEquals(new ComponentName(FCore.getContext(), ProxyBroadcastReceiver.class), proxy.getComponent());
        assertEquals(PKG + ".PING", proxy.getAction());
        assertNull(proxy.getExtras());

        // onBootCompleted delivers boot-completed to boxed receivers through posted work, hence
        // the idle().
        ams.onBootCompleted();
        idle();
        assertTrue(events.contains(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void intentSendersAnswerFromRecords() {
        Binder sender = new Binder();
        PendingIntentRecord record = new PendingIntentRecord();
        record.setUid(10123);
        record.setPackageName(PKG);
        // Records are put straight into user 0's pending-intent map, keyed by the sender binder.
        ams.getUserState(0).getPendingIntents().put(sender, record);
        assertEquals(PKG, ams.getPackageForIntentSender(sender, 0));
        assertEquals(10123, ams.getUidForIntentSender(sender, 0));
        // The same sender looked up for user 1 finds nothing, since records are kept per user.
        assertNull(ams.getPackageForIntentSender(sender, 1));
        assertEquals(-1, ams.getUidForIntentSender(new Binder(), 0));
    }

    @Test
    public void runningProcessesAndServices() {
        ProcessRecord process = AccountCleaner.INSTANCE.startProcessIfNeeded(PKG, PKG, 0, -1, 0);
        // A second start for the same package, process and user returns the existing record.
        assertSame(process, AccountCleaner.INSTANCE.startProcessIfNeeded(PKG, PKG, 0, -1, 0));
        // The entry names the boxed process and carries the record's fuid and pid, not the proxy
        // process's.
        ActivityManager.RunningAppProcessInfo info = ams.getRunningAppProcesses(PKG, 0).processes.get(0);
        assertEquals(PKG, info.processName);
        assertEquals(process.getFuid(), info.uid);
        assertEquals(process.getPid(), info.pid);

        ams.startService(svc, null, 0);
        idle();
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // with nothing running in the system there is no entry to copy
        assertTrue(ams.getRunningServices(PKG, 0).services.isEmpty());
        // One blank system entry is enough: the answer fills it with the boxed service's component
        // and its process pid.
        shadowOf(am).setServices(List.of(new ActivityManager.RunningServiceInfo()));
        ActivityManager.RunningServiceInfo service = ams.getRunningServices(PKG, 0).services.get(0);
        assertEquals(svc.getComponent(), service.service);
        assertEquals(process.getPid(), service.pid);
    }

    @Test
    public void restartAndClearKeepFiles() throws Exception {
        // a proxy process the system started again asks to be taken in: its index comes from its name
        ShadowBinder.setCallingPid(1030);
        // Pid 1030 is listed as proxy process index 30, so the restarted process record gets fpid
        // 30.
        ams.restartProcess(PKG, PKG, 0);
        ProcessRecord process = AccountCleaner.INSTANCE.findProcessByPid(1030);
        assertEquals(30, process.getFpid());
        // The host's own process name has no proxy index, so the lookup gives -1.
        assertEquals(-1, AccountCleaner.INSTANCE.getIndexFromProcessName(FCore.getHostPackageName()));
        // A package that is not installed gets no process record.
        assertNull(ams.initProcess("not.installed", "not.installed", 0));

        File file = new File(AppDirs.getPrivateDataDir(PKG, 0), "keep");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // Clearing user data drops the process record, while the file in the private data dir is
        // still there afterwards.
        AccountCleaner.INSTANCE.clearUserData(PKG, 0);
        assertNull(AccountCleaner.INSTANCE.findProcessRecord(PKG, PKG, 0));
        assertTrue(file.exists());
    }

    @Test
    public void anAppReachesItsOwnProviderInItsOwnProcess() throws Exception {
        ProcessRecord process = AccountCleaner.INSTANCE.startProcessIfNeeded(PKG, PKG, 0, -1, 0);
        FInvocationHandler.UserSpace user = new FInvocationHandler.UserSpace();
        user.packageName = PKG;
        user.fpid = process.getFpid();
        Object holder = new Object();
        // The authority sits at index 2 of the argument array that the hook reads and rewrites.
        Object[] args = {null, null, PKG + ".prov", 0, false};
        // the system answers for the proxy provider of the app's own process
        assertSame(holder, new FIActivityManager.GetContentProvider().hook(user, Object.class.getMethod("toString"), args,
                new EngineCoreTest.RealService(holder)));
        assertEquals(FManifest.INSTANCE.getProxyAuthorities(process.getFpid()), args[2]);
    }

    /**
     * Calls IActivityManager as a boxed app does: through FIActivityManager, over a system that
     * hands out intent senders and delivers broadcasts in the host.
     */
    private static void callActivityManager(String name, Object... args) throws Exception {
        Class<?> itf = Class.forName("android.app.IActivityManager");
        // A fake system: getIntentSender* returns a sender with a new binder. Any other call
        // treats its third argument as an Intent, broadcasts it in the host and returns 0, which
        // fits broadcastIntentWithFeature.
        Object system = Proxy.newProxyInstance(itf.getClassLoader(), new Class[]{itf}, (p, m, a) -> {
            if (m.getName().startsWith("getIntentSender")) {
                return Proxy.newProxyInstance(itf.getClassLoader(), new Class[]{IIntentSender.class}, (p2, m2, a2) -> new Binder());
            }
            RuntimeEnvironment.getApplication().sendBroadcast((Intent) a[2]);
            return 0;
        });
        // Every method of that name is invoked with args, so the name must have only one overload
        // that accepts them.
        for (Method m : itf.getMethods()) {
            if (m.getName().equals(name)) {
                m.invoke(new FIActivityManager().wrap(system), args);
            }
        }
    }

    /** What the system starts when the boxed app's intent sender of that type for intent fires. */
    private static Intent firedSender(int type, Intent intent) throws Exception {
        Intent[] intents = {intent};
        // The hook rewrites the array in place; its first element is what the system would start
        // when the sender fires.
        callActivityManager("getIntentSenderWithFeature", type, PKG, null, null, null, 0, intents, null, 0, null, 0);
        return intents[0];
    }

    @Test
    public void firedActivitySenderGoesThroughProxyPendingActivityToTheRelaunchingProxy() throws Exception {
        // Type 2 is the platform's activity sender type.
        Intent fired = firedSender(2, new Intent().setClassName(PKG, PKG + ".Main"));
        Activity pending = Robolectric.buildActivity(Class.forName(fired.getComponent().getClassName())
                .asSubclass(Activity.class), fired).create().get();
        // The pending activity finishes in onCreate and starts a proxy activity from the host.
        assertTrue(pending.isFinishing());
        Intent proxy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> proxyClass = Class.forName(proxy.getComponent().getClassName()).asSubclass(Activity.class);
        // The started class is a generated subclass of ProxyActivity; creating it starts the boxed
        // Main.
        assertSame(ProxyActivity.class, proxyClass.getSuperclass());
        Activity relaunch = Robolectric.buildActivity(proxyClass, proxy).create().get();
        assertEquals(new ComponentName(PKG, PKG + ".Main"), shadowOf(relaunch).getNextStartedActivity().getComponent());
    }

    @Test
    public void firedServiceSenderStartsTheServiceThroughProxyPendingService() throws Exception {
        // Type 4 is the platform's service sender type.
        Intent fired = firedSender(4, svc);
        Service pending = Robolectric.buildService(Class.forName(fired.getComponent().getClassName())
                .asSubclass(Service.class), fired).create().startCommand(0, 1).get();
        idle();
        assertEquals(List.of("create", "start 1"), events);
        assertTrue(shadowOf(pending).isStoppedBySelf());
    }

    @Test
    public void implicitBroadcastReachesTheBoxedReceiverThatDeclaresItsAction() throws Exception {
        // The hook hands the intent to the fake system, which broadcasts it in the host; only PING
        // has a boxed receiver, so NOBODY adds no event.
        callActivityManager("broadcastIntentWithFeature", null, null, new Intent(PKG + ".PING"), null, null, 0, null, null, null,
                null, null, 0, null, false, false, 0);
        callActivityManager("broadcastIntentWithFeature", null, null, new Intent(PKG + ".NOBODY"), null, null, 0, null, null, null,
                null, null, 0, null, false, false, 0);
        idle();
        assertEquals(List.of(PKG + ".PING"), events);
    }
}
