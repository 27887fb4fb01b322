/*
 * Checks, under Robolectric, what a boxed app in package PKG as user 0 sees when its calls go
 * through the engine's hooked system services. Most tests build one FI* hook object and call its
 * hook method. Each call takes the shared UserSpace, a Method, an argument array and a
 * RealService. RealService records the arguments it was handed and returns a fixed answer, so the
 * test can check both the result and what the hook passed on. One test reaches the services the
 * way the platform does: it looks up binders in ServiceManager's cache and calls them through
 * Stub.asInterface. The location test turns the hooks on and off through the MMKV store
 * "f_location", whose keys join a prefix, the user id and the package.
 */
package com.zenvolix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.admin.IDevicePolicyManager;
import android.app.job.IJobScheduler;
import android.bluetooth.IBluetoothProfileServiceConnection;
import android.content.AttributionSource;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.ParceledListSlice;
import android.content.pm.UserInfo;
import android.location.ILocationListener;
import android.location.Location;
import android.location.LocationListener;
import android.location.provider.ProviderProperties;
import android.os.IBinder;
import android.os.IRemoteCallback;

import com.android.internal.app.IAppOpsService;
import com.tencent.mmkv.MMKV;
import com.zenvolix.lib.system.SystemManagerProvider;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.FIActivityManager;
import com.zenvolix.lib.system.proxy.FIAppOpsService;
import com.zenvolix.lib.system.proxy.FIBluetoothManager;
import com.zenvolix.lib.system.proxy.FILocationManager;
import com.zenvolix.lib.system.proxy.FIPackageInstaller;
import com.zenvolix.lib.system.server.user.FUserManagerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import unnamed.BluetoothProfileProxy;
import unnamed.HookCallback;
import unnamed.StubGenerator;

/** The engine's start, its hooks and the reflection layer, as a boxed app's calls reach them. */
@RunWith(RobolectricTestRunner.class)
public class EngineCoreTest {
    /**
     * The boxed package. setUp puts it on user, and the location test builds its MMKV keys from
     * it, so changing it changes which gate entries the hooks find.
     */
    private static final String PKG = "com.box.loc";
    /**
     * Every hook call in a test gets this UserSpace. A test may change it, as the mirror test does
     * when it sets userId to 3, so setUp puts back user 0 and PKG before each test.
     */
    private final FInvocationHandler.UserSpace user = new FInvocationHandler.UserSpace();

    /** Stands for the real service: keeps what reached it and answers with a fixed value. */
    static final class RealService implements HookCallback {
        /**
         * Null until the first call. After that it holds the array from the latest call, which is
         * how tests see a listener or connection that the hook swapped in.
         */
        Object[] args;
        /**
         * Returned unchanged from all three callbacks, whatever the method or arguments.
         */
        final Object answer;

        RealService(Object answer) {
            this.answer = answer;
        }

        @Override
        public Object getResult(FInvocationHandler.UserSpace u, Method m, Object[] a) {
            args = a;
            return answer;
        }

        /**
         * This and the method below both route through getResult, so args is recorded whichever
         * path the hook takes to the real service.
         */
        @Override
        public Object getClientResult(FInvocationHandler.UserSpace u, Method m, Object[] a) {
            return getResult(u, m, a);
        }

        @Override
        public Object getResultAndReplace(FInvocationHandler.UserSpace u, Method m, Object[] a) {
            return getResult(u, m, a);
        }
    }

    /**
     * Returns the first public method with this name, inherited ones included, since getMethods
     * gives no fixed order among overloads. A missing name fails the test with that name. Tests
     * pass Object's toString where they do not depend on a specific service method.
     */
    private static Method method(Class<?> itf, String name) {
        for (Method m : itf.getMethods()) if (m.getName().equals(name)) return m;
        throw new AssertionError(name);
    }

    /**
     * The field is set again here rather than only at its declaration, so every test starts from
     * user 0 and PKG.
     */
    @Before
    public void setUp() {
        user.userId = 0;
        user.packageName = PKG;
    }

    /**
     * Reads android.os.ServiceManager's private static sCache map by reflection and returns the
     * binder cached under the service name, or null if there is none. That cache is the binder
     * that Stub.asInterface wraps in the test below.
     */
    @SuppressWarnings("unchecked")
    private static IBinder hooked(String service) throws Exception {
        Field cache = Class.forName("android.os.ServiceManager").getDeclaredField("sCache");
        cache.setAccessible(true);
        return ((Map<String, IBinder>) cache.get(null)).get(service);
    }

    @Test
    public void startRegistersServicesInstallsHooksAndSurvivesStubGeneration() throws Exception {
        // The user service registered with FCore must be the same singleton instance that
        // FUserManagerService.get returns.
        assertSame(FUserManagerService.get(), FCore.get().getService(SystemManagerProvider.USER));
        // The platform's own path to a service: Stub.asInterface over the binder ServiceManager caches.
        IAppOpsService appOps = IAppOpsService.Stub.asInterface(hooked("appops"));
        // The uid 10123 belongs to no installed app, yet both appops checks answer MODE_ALLOWED
        // for PKG.
        assertEquals(AppOpsManager.MODE_ALLOWED, appOps.checkOperation(AppOpsManager.OP_CAMERA, 10123, PKG));
        assertEquals(AppOpsManager.MODE_ALLOWED, appOps.checkPackage(10123, PKG));
        IJobScheduler jobs = IJobScheduler.Stub.asInterface(hooked("jobscheduler"));
        // schedule and enqueue return 0 even with a null job.
        assertEquals(0, jobs.schedule(PKG, null));
        assertEquals(0, jobs.enqueue(PKG, null, null));
        IDevicePolicyManager dpm = IDevicePolicyManager.Stub.asInterface(hooked("device_policy"));
        // The device owner reported is the host package with an empty class name.
        assertEquals(new ComponentName(FCore.getHostPackageName(), ""), dpm.getDeviceOwnerComponent(true));

        // A dex can't load on the JVM: generation ends in its own logged failure, the caller goes on.
        ShadowLog.clear();
        // getLoader must throw NullPointerException. fail() makes the test fail if the call
        // returns normally.
        try {
            StubGenerator.INSTANCE.getLoader();
            fail();
        } catch (NullPointerException expected) {
        }
        // ShadowLog was cleared just before, so only logs from this getLoader call are searched
        // for the failure message.
        assertTrue(ShadowLog.getLogsForTag("ServiceStubGenerate").stream().anyMatch(l -> l.msg.equals("generateAndLoad fail.")));
    }

    @Test
    public void mirrorsReadWriteFieldsAndConstructThroughTheirCallers() throws Exception {
        // UserInfoStatic: a static field read and a constructor of android.content.pm.UserInfo.
        user.userId = 3;
        // userId was set to 3 just above, so an id of 3 shows the hook builds the UserInfo from
        // the UserSpace. The real service answers null here.
        UserInfo info = (UserInfo) new FIActivityManager.GetCurrentUser().hook(user, method(Object.class, "toString"), null, new RealService(null));
        assertEquals(3, info.id);
        assertEquals(UserInfo.FLAG_PRIMARY, info.flags);
        // PackageInstallerSessionInfo mirrors: a constructor and two field writes.
        ParceledListSlice<?> sessions = (ParceledListSlice<?>) new FIPackageInstaller.GetMySessions().hook(user, method(Object.class, "toString"), null, new RealService(null));
        // The hook must return at least one session; an empty list would throw here rather than
        // fail an assertion.
        PackageInstaller.SessionInfo session = (PackageInstaller.SessionInfo) sessions.getList().get(0);
        assertEquals(PKG, session.getAppPackageName());
        assertTrue(session.isActive());
    }

    @Test
    public void appOpsSpeaksForTheHostInProxyOperations() throws Exception {
        AttributionSource source = new AttributionSource(10999, PKG, null);
        RealService real = new RealService("noted");
        // The arguments are the op 1, the AttributionSource and four unset flags or values, in the
        // order noteProxyOperation takes them.
        Object result = new FIAppOpsService.NoteProxyOperation().hook(user, method(IAppOpsService.class, "noteProxyOperation"),
                new Object[]{1, source, false, null, false, false}, real);
        assertEquals("noted", result);
        // The assertion reads the same source object the test passed in, so the hook rewrote that
        // object in place to the host's uid and package name.
        assertEquals(FCore.getHostUid(), source.getUid());
        assertEquals(FCore.getHostPackageName(), source.getPackageName());
        // Overloads answering an int are allowed at once, the real service never asked.
        Method intOp = method(IAppOpsService.class, "checkOperation");
        // With the int-returning checkOperation as the Method, the same hook answers MODE_ALLOWED.
        assertEquals(AppOpsManager.MODE_ALLOWED, new FIAppOpsService.NoteProxyOperation().hook(user, intOp, new Object[]{1, source}, real));
    }

    @Test
    public void locationAnswersAsTheGateSaysForTheUserAndPackage() throws Exception {
        Method m = method(Object.class, "toString");
        RealService real = new RealService("device");
        // Gate off: providers are the fixed pair, the last location is the device's.
        assertEquals(Arrays.asList("gps", "network"), new FILocationManager.GetAllProviders().hook(user, m, null, real));
        assertEquals("device", new FILocationManager.GetLastLocation().hook(user, m, new Object[0], real));

        // The keys have the form prefix, user id 0, underscore and PKG, matching the user that
        // setUp sets. Entries written here stay in place for every step below.
        MMKV gate = MMKV.mmkvWithID("f_location");
        gate.encode("enable_0_" + PKG, true);
        assertEquals(Arrays.asList("gps"), new FILocationManager.GetAllProviders().hook(user, m, null, real));
        // Once the gate is on but no location is stored, the last location is null rather than the
        // device's.
        assertNull(new FILocationManager.GetLastLocation().hook(user, m, new Object[0], real));
        // The stored text is "latitude,longitude"; the hook parses it into a Location with
        // latitude 48.85 and longitude 2.35.
        gate.encode("location_0_" + PKG, "48.85,2.35");
        Location fix = (Location) new FILocationManager.GetLastLocation().hook(user, m, new Object[0], real);
        assertEquals(48.85, fix.getLatitude(), 0);
        assertEquals(2.35, fix.getLongitude(), 0);

        // Provider properties lose the network requirement; the cell one only while no cell is set.
        ProviderProperties props = new ProviderProperties.Builder().setHasNetworkRequirement(true).setHasCellRequirement(true).build();
        // The result of hook is ignored. The ProviderProperties the real service returns is
        // changed in place, so the test reads its flags afterwards.
        new FILocationManager.GetProviderProperties().hook(user, m, null, new RealService(props));
        assertFalse(props.hasNetworkRequirement());
        assertFalse(props.hasCellRequirement());
        // Once a cell entry is stored for user 0 and PKG, a cell requirement is left as it was.
        gate.encode("cell_0_" + PKG, "208-01-1234");
        ProviderProperties withCell = new ProviderProperties.Builder().setHasCellRequirement(true).build();
        new FILocationManager.GetProviderProperties().hook(user, m, null, new RealService(withCell));
        assertTrue(withCell.hasCellRequirement());

        // A listener registered for updates is wrapped: the device's fix reaches it as the gate's.
        List<Location> delivered = new ArrayList<>();
        ILocationListener.Stub listener = new ILocationListener.Stub() {
            @Override
            public void onLocationChanged(List<Location> locations, IRemoteCallback onComplete) {
                delivered.addAll(locations);
            }

            @Override
            public void onProviderEnabledChanged(String provider, boolean enabled) {
            }

            @Override
            public void onFlushComplete(int requestCode) {
            }
        };
        // The arguments are the provider, the listener and the package. The hook hands the real
        // service a different listener at index 1.
        new FILocationManager.RequestLocationUpdates().hook(user, m, new Object[]{"gps", listener, PKG}, real);
        ILocationListener wrapped = (ILocationListener) real.args[1];
        assertFalse(wrapped == listener);
        // The device fix is a bare gps Location at 0,0. What reaches the app listener carries the
        // stored latitude 48.85.
        wrapped.onLocationChanged(Arrays.asList(new Location("gps")), null);
        assertEquals(1, delivered.size());
        assertEquals(48.85, delivered.get(0).getLatitude(), 0);

        // So is the one LocationManager registers, and one that an older release removes.
        Constructor<?> transport = Class.forName("android.location.LocationManager$LocationListenerTransport")
                .getDeclaredConstructor(LocationListener.class, Executor.class);
        // LocationListenerTransport is LocationManager's private nested class, so its constructor
        // must be made accessible before newInstance.
        transport.setAccessible(true);
        // The executor runs each task on the calling thread, so the delivery appends to the list
        // before onLocationChanged returns.
        Object registered = transport.newInstance((LocationListener) delivered::add, (Executor) Runnable::run);
        // Here the transport sits at index 2 of six arguments, and that index is what the hook
        // replaces with a wrapper.
        new FILocationManager.RegisterLocationListener().hook(user, m, new Object[]{"gps", null, registered, PKG, null, "id"}, real);
        ((ILocationListener) real.args[2]).onLocationChanged(Arrays.asList(new Location("gps")), null);
        // Index 1, because the first delivery from the update request above is still in the list.
        assertEquals(48.85, delivered.get(1).getLatitude(), 0);
        PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent(PKG), PendingIntent.FLAG_IMMUTABLE);
        // For RemoveUpdates the listener at index 0 is replaced by a wrapper, while the
        // PendingIntent at index 1 reaches the real service as the same object.
        new FILocationManager.RemoveUpdates().hook(user, m, new Object[]{listener, intent, PKG}, real);
        assertTrue(real.args[0] instanceof ILocationListener && real.args[0] != listener);
        assertSame(intent, real.args[1]);
    }

    @Test
    public void bluetoothBindAndUnbindSwapTheConnectionForItsWrapperAndBack() throws Exception {
        List<ComponentName> connected = new ArrayList<>();
        IBluetoothProfileServiceConnection conn = new IBluetoothProfileServiceConnection.Stub() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                connected.add(name);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Method m = method(Object.class, "toString");
        RealService real = new RealService(true);
        // The arguments are a profile value 1 and the connection. The hook puts a
        // BluetoothProfileProxy in place of the connection before calling the real service.
        new FIBluetoothManager.BindBluetoothProfileService().hook(user, m, new Object[]{1, conn}, real);
        BluetoothProfileProxy wrapper = (BluetoothProfileProxy) real.args[1];
        // The wrapper is kept in BluetoothProfileProxy's static connections map, keyed by the app
        // connection's binder. That key is what lets a later bind find the same wrapper.
        assertSame(wrapper, BluetoothProfileProxy.connections.get(conn.asBinder()));
        ComponentName headset = new ComponentName("com.android.bluetooth", "Headset");
        // The wrapper forwards the call to the app's connection; the null service binder is not
        // checked along the way.
        wrapper.onServiceConnected(headset, null);
        assertEquals(Arrays.asList(headset), connected);
        // A second bind reuses the wrapper; unbind hands the service the wrapper it was given.
        new FIBluetoothManager.BindBluetoothProfileService().hook(user, m, new Object[]{1, conn}, real);
        assertSame(wrapper, real.args[1]);
        // Unbind looks the wrapper up by the connection and passes it on, so the service is told
        // to unbind the object it was given at bind time.
        new FIBluetoothManager.UnbindBluetoothProfileService().hook(user, m, new Object[]{1, conn}, real);
        assertSame(wrapper, real.args[1]);
    }
}
