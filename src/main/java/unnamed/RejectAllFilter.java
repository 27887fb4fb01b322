package unnamed;

import java.io.File;
import java.util.Hashtable;

/**
 * FileAcceptor that accepts no file: accept always returns false, whatever it is given.
 */
public final class RejectAllFilter implements FileAcceptor {
    public static final RejectAllFilter INSTANCE = new RejectAllFilter();

    @Override // unnamed.FileAcceptor
    public final boolean accept(File file) {
        Hashtable<String, RegistryEntry> entries = FileRegistry.entries;
        return false;
    }
}
