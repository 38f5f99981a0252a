package com.dalmero.energy.utils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadUtils {
    /**
     * Local image paths as upload parts: file name to file.
     */
    public static Map<String, File> getImageFile(List<String> paths) {
        Map<String, File> files = new LinkedHashMap<String, File>();
        for (String path : paths) {
            File file = new File(path);
            files.put(file.getName(), file);
        }
        return files;
    }
}
