package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * FileFilter that accepts no file: accept always returns false, whatever it is given.
 */
public final class RejectAllFilter implements FileFilter {
    public static final RejectAllFilter INSTANCE = new RejectAllFilter();

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return false;
    }
}
