package unnamed;

import java.lang.reflect.Field;

/**
 * Reads and writes one field of a class by name, private and inherited fields included:
 * onClass(cls) or onObject(obj), then field(name), then get() / set(obj, value).
 */
public final class FieldReflector {
    private final Class<?> type;
    /** The object get() reads from; onObject sets it, onClass leaves it to the caller. */
    public Object caller;
    private Field field;

    private FieldReflector(Class<?> type, Object caller) {
        this.type = type;
        this.caller = caller;
    }

    public static FieldReflector onClass(Class<?> type) {
        return new FieldReflector(type, null);
    }

    public static FieldReflector onObject(Object caller) {
        return new FieldReflector(caller.getClass(), caller);
    }

    /** Fails unless obj is an instance of the class this reflector is on. */
    public FieldReflector checkObject(Object obj) {
        if (obj != null && !type.isInstance(obj)) {
            throw new IllegalArgumentException(obj.getClass().getName() + " is not a " + type.getName());
        }
        return this;
    }

    public FieldReflector field(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                field.setAccessible(true);
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " in " + type.getName());
    }

    public Object get() throws IllegalAccessException {
        return field.get(caller);
    }

    public void set(Object obj, Object value) throws IllegalAccessException {
        field.set(obj, value);
    }
}
