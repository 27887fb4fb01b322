/*
 * Wraps java.util.zip. compress walks each source recursively into one ZipOutputStream, and
 * decompress matches every entry against all the item prefixes. Both open their archive in
 * try-with-resources, so it is closed even when an entry fails. Any IOException is printed and
 * turned into false.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import kotlin.io.ByteStreamsKt;

/**
 * Zips files and directory trees into one archive and extracts parts of one. Both return false
 * instead of throwing on an IO failure.
 */
public final class ArchiveUtils {

    /**
     * Writes each item's source under its target name into outFile. A directory is stored as a
     * directory entry followed by its tree; a source that does not exist is left out.
     */
    public static boolean compress(ArrayList<ArchiveItem> items, String outFile) {
        // One stream serves all items. If an item fails partway, a partial file stays at outFile
        // and the method returns false.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outFile))) {
            for (ArchiveItem item : items) {
                File source = new File(item.source);
                // For example, source /d/files with a null target becomes the entry files/, then
                // files/a.txt and so on.
                add(zip, source, item.target == null ? source.getName() : item.target);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void add(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // The trailing slash marks a directory entry, which ZipEntry.isDirectory reports
            // during decompress.
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            // listFiles returns null for an unreadable directory; its directory entry then stays
            // empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(zip, child, name + "/" + child.getName());
                }
            }
        } else if (file.isFile()) {
            zip.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                // Copies in chunks of 8192 bytes; the entry is closed only after the input ends.
                ByteStreamsKt.copyTo(in, zip, 8192);
            }
            zip.closeEntry();
        }
    }

    /**
     * Extracts every entry whose name starts with an item's source prefix into that item's target
     * directory, keeping the rest of the name as its relative path. Other entries are skipped.
     */
    public static boolean decompress(ArrayList<ArchiveItem> items, String zipFile) {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // An entry that matches more than one item is extracted once per match.
                for (ArchiveItem item : items) {
                    if (!entry.getName().startsWith(item.source))
                        continue;
                    // The prefix is cut off and the rest is kept, so source "data/" with entry
                    // "data/files/a" gives target/files/a.
                    File out = new File(item.target, entry.getName().substring(item.source.length()));
                    if (entry.isDirectory()) {
                        // A directory entry only creates its directory and writes nothing.
                        FileUtils.mkdirs(out);
                        continue;
                    }
                    // Parents are made for each file because a zip need not list directory entries
                    // before the files inside them.
                    FileUtils.mkdirs(out.getParentFile());
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        ByteStreamsKt.copyTo(in, os, 8192);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
