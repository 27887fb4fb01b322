/*
 * Concrete proxies are built by reflection from PROXIES. The constructor gathers nested MethodHook
 * classes, keyed by their @ProxyMethod name. install then finds the real service binder, wraps its
 * interface in a dynamic proxy and puts a binder that hands out that proxy in the cache. Calls to
 * unhooked methods go through the handler's getResult. Each proxy installs on its own, so one
 * failure does not stop the others.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * A hooked system service: collects the @ProxyMethod hooks nested in the subclass (and in its
 * @ProxyCommon class), wraps the real service interface in a java.lang.reflect.Proxy and puts
 * it in ServiceManager's cache, where the platform's callers of that service find it.
 */
public abstract class BaseProxy {
    /** Every hook of the tree, installed at start. */
    private static final String[] PROXIES = {
            "com.zenvolix.lib.system.proxy.FIActivityManager",
            "com.zenvolix.lib.system.proxy.FIAppOpsService",
            "com.zenvolix.lib.system.proxy.FIBluetoothManager",
            "com.zenvolix.lib.system.proxy.FIDevicePolicyManager",
            "com.zenvolix.lib.system.proxy.FIJobScheduler",
            "com.zenvolix.lib.system.proxy.FILocationManager",
            "com.zenvolix.lib.system.proxy.FIPackageInstaller",
    };

    public final Map<String, MethodHook> hooks = new HashMap<>();
    public Object proxy;

    public BaseProxy() {
        collect(getClass());
        ProxyCommon common = getClass().getAnnotation(ProxyCommon.class);
        if (common != null) collect(common.value());
    }

    private void collect(Class<?> cls) {
        for (Class<?> nested : cls.getDeclaredClasses()) {
            ProxyMethod name = nested.getAnnotation(ProxyMethod.class);
            // Each hook class needs a no-argument constructor. One that can't be built is logged
            // and skipped, and its method stays unhooked.
            if (name == null || !MethodHook.class.isAssignableFrom(nested)) continue;
            try {
                hooks.put(name.value(), (MethodHook) nested.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Logger.error("BaseProxy", "hook " + name.value(), e);
            }
        }
    }

    public String getTargetInterface() {
        return getClass().getAnnotation(ProxyTarget.class).value();
    }

    /** Wraps real (an instance of the target interface) so that hooked methods answer first. */
    public Object wrap(Object real) throws ClassNotFoundException {
        Class<?> itf = Class.forName(getTargetInterface());
        FInvocationHandler handler = new FInvocationHandler() {
            @Override
            public Object invoke(UserSpace userSpace, Method method, Object[] args) throws Exception {
                // The lookup uses only the method name and ignores parameter types.
                MethodHook hook = hooks.get(method.getName());
                if (hook == null) return getResult(userSpace, method, args);
                return hook.hook(userSpace, method, args, this);
            }
        };
        handler.attachCaller(real);
        // The proxy also implements IInterface so that hookedBinder can return it from
        // queryLocalInterface.
        proxy = Proxy.newProxyInstance(itf.getClassLoader(), new Class[]{itf, IInterface.class}, handler);
        return proxy;
    }

    /** Finds the service whose binder carries the target interface and caches a hooked binder for it. */
    public void install() throws Exception {
        Class<?> sm = Class.forName("android.os.ServiceManager");
        // When listServices gives null, Context's *_SERVICE values are tried as candidate names
        // instead.
        String[] names = (String[]) sm.getMethod("listServices").invoke(null);
        if (names == null) names = contextServiceNames();
        // The nested Stub class: interface a.b.IFoo gives a.b.IFoo$Stub, whose asInterface builds
        // the real client interface.
        Class<?> stub = Class.forName(getTargetInterface() + "$Stub");
        for (String name : names) {
            IBinder binder = (IBinder) sm.getMethod("getService", String.class).invoke(null, name);
            // Only the first service whose descriptor matches is hooked; the method returns right
            // after caching it.
            if (binder == null || !getTargetInterface().equals(binder.getInterfaceDescriptor())) continue;
            Object real = stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
            IBinder hookedBinder = hookedBinder(binder, (IInterface) wrap(real));
            // The hidden sCache field is read by reflection. If it is missing, this throws, and
            // installAll logs the failure for this proxy.
            java.lang.reflect.Field cache = sm.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<String, IBinder>) cache.get(null)).put(name, hookedBinder);
            return;
        }
        throw new HookException("no service for " + getTargetInterface());
    }

    /** The services Context names (its *_SERVICE constants), for when ServiceManager won't list them. */
    private static String[] contextServiceNames() throws IllegalAccessException {
        java.util.List<String> names = new java.util.ArrayList<>();
        // getFields includes public inherited fields. Only static String fields whose names end in
        // _SERVICE count, and each field's value is used as a service name.
        for (java.lang.reflect.Field field : android.content.Context.class.getFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == String.class && field.getName().endsWith("_SERVICE")) {
                names.add((String) field.get(null));
            }
        }
        return names.toArray(new String[0]);
    }

    /** A binder whose in-process callers (asInterface) get hooked; every other call goes to binder. */
    public static IBinder hookedBinder(IBinder binder, IInterface hooked) {
        // Only queryLocalInterface is answered here, so an in-process asInterface gets the hooked
        // interface with no transaction. transact, linkToDeath and every other call reach the real
        // binder.
        return (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[]{IBinder.class},
                (p, m, a) -> "queryLocalInterface".equals(m.getName()) ? hooked : invokeReal(m, binder, a));
    }

    private static Object invokeReal(Method m, Object target, Object[] a) throws Throwable {
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            // Unwraps the exception so callers see the real binder's own exception, such as a
            // RemoteException, rather than the reflective wrapper.
            throw e.getCause();
        }
    }

    public static void installAll() {
        // Each class is loaded, built with its no-argument constructor and installed in array
        // order. Catching Throwable means a missing class or an absent service skips only that
        // entry.
        for (String name : PROXIES) {
            try {
                ((BaseProxy) Class.forName(name).getDeclaredConstructor().newInstance()).install();
            } catch (Throwable e) {
                Logger.error("BaseProxy", "install " + name, e);
            }
        }
    }
}
