/*
 * Makes small test APKs without Java sources. It writes an AndroidManifest.xml under dir/pkg, then
 * runs aapt from /usr/bin against the framework resources at a fixed system path to produce
 * dir/pkg.apk. Both tools must exist on the machine running the tests, and a nonzero exit from
 * aapt throws IllegalStateException.
 */
package com.zenvolix.lib;

import java.io.File;
import java.nio.file.Files;

/**
 * Builds a small APK at test time with aapt from a text manifest (components need no classes).
 */
public final class TestApks {
    /**
     * Only the static builders are meant for use.
     */
    private TestApks() {
    }

    /** An APK for package pkg whose application element holds the given XML. */
    public static File build(File dir, String pkg, String application) throws Exception {
        return build(dir, pkg, "", application);
    }

    /** The same, with more attributes on the application element. */
    public static File build(File dir, String pkg, String attributes, String application) throws Exception {
        // Each package gets its own folder, so building several APKs in one dir never mixes their
        // manifests.
        File manifest = new File(dir, pkg + "/AndroidManifest.xml");
        manifest.getParentFile().mkdirs();
        File apk = new File(dir, pkg + ".apk");
        // The parts are joined as raw text with no escaping. Extra attributes must therefore begin
        // with a space, and the application XML must be well formed, or aapt fails.
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\" android:versionCode=\"1\" android:versionName=\"1.0\">"
                + "<application android:label=\"Boxed app\"" + attributes + ">" + application + "</application></manifest>");
        // The -f flag overwrites an existing APK. inheritIO sends aapt's messages to the test
        // output, and waitFor blocks until aapt exits.
        Process p = new ProcessBuilder("/usr/bin/aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed for " + pkg);
        }
        return apk;
    }

    /** An app with a launcher activity .Main, a service .Svc and a receiver .Rcv for "<pkg>.PING". */
    public static File simpleApp(File dir, String pkg) throws Exception {
        // Component names starting with a dot resolve against pkg, and the receiver's action is
        // pkg followed by ".PING".
        return build(dir, pkg, "<activity android:name=\".Main\" android:exported=\"true\"><intent-filter>"
                + "<action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/>"
                + "</intent-filter></activity><service android:name=\".Svc\"/>"
                + "<receiver android:name=\".Rcv\"><intent-filter><action android:name=\"" + pkg + ".PING\"/></intent-filter></receiver>");
    }
}
