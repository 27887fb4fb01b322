package unnamed;

import com.zenvolix.lib.system.binder.FInvocationHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * What a hook may do with the call it stands in for: run it on the real service as it is
 * (getResult, getClientResult) or with the box's package names and uids swapped for the host's
 * (getResultAndReplace).
 */
public interface HookCallback {
    Object getResult(FInvocationHandler.UserSpace userSpace, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException, HookException;

    Object getClientResult(FInvocationHandler.UserSpace userSpace, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException;

    Object getResultAndReplace(FInvocationHandler.UserSpace userSpace, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException;
}
