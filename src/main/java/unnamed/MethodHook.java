package unnamed;

import com.zenvolix.lib.system.binder.FInvocationHandler;

import java.lang.reflect.Method;

/**
 * One hooked method of a service: nested in a BaseProxy subclass and tagged @ProxyMethod.
 */
public abstract class MethodHook {
    public abstract Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args, HookCallback callBack) throws Exception;
}
