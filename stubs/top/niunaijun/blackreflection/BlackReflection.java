// Stand-in for top.niunaijun.blackreflection (not served by Maven Central): answers a mirror
// interface by reflection on the class its @BClassNameNotProcess names.
package top.niunaijun.blackreflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import top.niunaijun.blackreflection.annotation.BClassNameNotProcess;
import top.niunaijun.blackreflection.annotation.BFieldNotProcess;

public final class BlackReflection {
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> mirror, Object caller, boolean withException) {
        return (T) Proxy.newProxyInstance(mirror.getClassLoader(), new Class[]{mirror}, (p, m, args) -> {
            try {
                Class<?> cls = Class.forName(mirror.getAnnotation(BClassNameNotProcess.class).value());
                String name = m.getName();
                if (name.equals("_new")) {
                    java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor(m.getParameterTypes());
                    c.setAccessible(true);
                    return c.newInstance(args);
                }
                if (name.startsWith("_set_")) {
                    Field f = field(cls, name.substring(5));
                    f.set(caller, args[0]);
                    return null;
                }
                if (name.startsWith("_check_")) {
                    String n = name.substring(7);
                    if (m.getReturnType() == Field.class) return field(cls, n);
                    return method(cls, n, m.getParameterTypes());
                }
                if (m.isAnnotationPresent(BFieldNotProcess.class)) return field(cls, name).get(caller);
                // Parameter types are taken as the mirror method declares them and
                // @BParamClassName is never read, unlike BlackReflection, which resolves the class
                // a parameter names there.
                return method(cls, name, m.getParameterTypes()).invoke(caller, args);
            } catch (Throwable e) {
                if (withException) throw e;
                return null;
            }
        });
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method method(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}
