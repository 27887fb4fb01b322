/*
 * Extends the androidx FileProvider with getPathStrategy. That method captures a context and an
 * authority and returns a strategy that maps each file to a content uri through the inherited
 * getUriForFile.
 */
package com.zenvolix.lib.system.proxy.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The host's file provider (authority FManifest.getProxyFileProvider()): boxed apps' file:// uris
 * are handed to other apps as its content:// uris.
 */
public class FileProvider extends androidx.core.content.FileProvider {

    /** Turns files into content uris of the provider with that authority. */
    public interface PathStrategy {
        Uri getUriForFile(File file);
    }

    public static PathStrategy getPathStrategy(Context context, String authority) {
        return file -> getUriForFile(context, authority, file);
    }
}
