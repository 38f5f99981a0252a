/*
 * Turns a list of local paths into an ordered path-to-File map for multipart uploads.
 */
package com.dalmero.energy.utils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadUtils {
    /**
     * Local image paths as upload parts: path to file, so that photos of one name in two folders
     * stay two parts.
     */
    public static Map<String, File> getImageFile(List<String> paths) {
        // LinkedHashMap keeps the list's order. A path listed twice yields one entry, and an empty
        // list yields an empty map.
        Map<String, File> files = new LinkedHashMap<String, File>();
        for (String path : paths) {
            File file = new File(path);
            files.put(path, file);
        }
        return files;
    }
}
