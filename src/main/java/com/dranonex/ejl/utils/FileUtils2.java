/*
 * Deletes a file or a whole directory tree depth first, because a directory can only be removed
 * once it is empty; the result reports only whether the top entry was deleted.
 */
package com.dranonex.ejl.utils;

import java.io.File;

public class FileUtils2 {

    /**
     * 删除文件或目录（连同其中的内容）
     */
    public static boolean deleteDir(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles gives null for a plain file or an unreadable path, so only the entry itself is
        // deleted then.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
