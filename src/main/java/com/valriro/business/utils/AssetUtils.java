/*
 * Lists the top-level asset folder once and keeps its PNG file names, keyed by the name without
 * extension.
 */
package com.valriro.business.utils;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the names of files bundled in the app's assets.
 */
public class AssetUtils {

    /** Maps each PNG asset's name without extension to its file name, e.g. "bmw" to "bmw.png". */
    public static Map<String, String> listPngAssets(Context context) {
        Map<String, String> map = new HashMap<>();
        try {
            // list("") returns only the root's entries; files in asset subfolders are not
            // included.
            String[] names = context.getAssets().list("");
            if (names != null) {
                for (String name : names) {
                    // The test ignores case, so x.png and x.PNG are both kept under the key x, and
                    // the later one wins.
                    if (name.toLowerCase().endsWith(".png")) {
                        map.put(name.substring(0, name.length() - 4), name);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }
}
