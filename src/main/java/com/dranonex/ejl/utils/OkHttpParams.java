/*
 * Collects text and file parameters in insertion order. HttpClient2 reads the package-private maps
 * directly and switches to multipart when files is non-empty.
 */
package com.dranonex.ejl.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文字参数和文件参数；有文件时以 multipart 提交
 */
public class OkHttpParams {

    final Map<String, String> texts = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();

    public OkHttpParams() {
    }

    public OkHttpParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void put(String key, String value) {
        // A null value becomes an empty string, so stored values are never null; a repeated key
        // replaces the earlier value.
        texts.put(key, value == null ? "" : value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        // Rejects a null, a missing file or a directory here, rather than when the request body is
        // written.
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }
}
