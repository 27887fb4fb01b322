package unnamed;

import java.util.Hashtable;

/**
 * Registered file entries by name.
 */
public final class FileRegistry {
    public static final Hashtable<String, RegistryEntry> entries = new Hashtable<>();

    private FileRegistry() {
    }
}
