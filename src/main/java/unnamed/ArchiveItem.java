/*
 * A plain pair of strings whose meaning changes between compress and decompress, as described
 * below. Neither field is checked here.
 */
package unnamed;

/**
 * One part of an archive for ArchiveUtils. For compress, source is a file or directory on disk
 * and target the entry name it gets in the zip (null: the file's own name). For decompress,
 * source is an entry name prefix in the zip and target the directory its entries go to.
 */
public final class ArchiveItem {
    public final String source;

    /**
     * Passed to File as the parent during decompress; a null parent there makes entries land
     * relative to the working directory.
     */
    public final String target;

    public ArchiveItem(String source) {
        this(source, null);
    }

    public ArchiveItem(String source, String target) {
        this.source = source;
        this.target = target;
    }
}
