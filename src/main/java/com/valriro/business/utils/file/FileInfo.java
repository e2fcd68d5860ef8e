/*
 * Plain holder for one file's Uri, path string and File object.
 */
package com.valriro.business.utils.file;

import android.net.Uri;

import java.io.File;

public class FileInfo {

    public Uri uri;
    public String path;
    public File file;
}
