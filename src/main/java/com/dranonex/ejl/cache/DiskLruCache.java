/*
 * Keeps values on disk for a key, with each key owning valueCount numbered files inside a
 * per-version folder. open creates the folder, and edit hands out an Editor bound to one key. The
 * Editor writes through .tmp names and reads committed names. commit renames the temporaries and
 * then calls trimToSize, which deletes the oldest files by modified time until the total fits
 * maxSize.
 */
package com.dranonex.ejl.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A size-bounded disk cache: each entry is {@code valueCount} files in one folder; a write goes to a
 * temporary file and becomes visible on {@link Editor#commit()}, after which the least recently
 * written entries are removed until the folder fits in {@code maxSize} bytes.
 */
public final class DiskLruCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Each appVersion gets its own subfolder, so a new version starts from an empty folder and
        // leaves the old files where they were.
        File dir = new File(directory, String.valueOf(appVersion));
        // mkdirs is tried only when the folder is missing, and a failure becomes an IOException
        // instead of a cache without a folder.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new DiskLruCache(dir, valueCount, maxSize);
    }

    public Editor edit(String key) {
        return new Editor(key);
    }

    private void trimToSize() {
        // Uncommitted (.tmp) writes of other editors are neither counted nor removed.
        File[] files = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !name.endsWith(".tmp");
            }
        });
        // listFiles returns null when the folder cannot be listed, and then nothing is trimmed.
        if (files == null) {
            return;
        }
        // Sorting by lastModified ascending puts the oldest files first, so the loop below deletes
        // them first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // Stops once the sum is no more than maxSize. For example, with maxSize 100 and three
        // 40-byte files (total 120), only the oldest is deleted and 80 bytes remain.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        private File file(int index, boolean temp) {
            // Accepts indexes 0 to valueCount - 1 and names the file key.index, plus .tmp while
            // uncommitted. For example, key "a" with index 1 is written as a.1.tmp and read as
            // a.1.
            if (index < 0 || index >= valueCount) {
                throw new IllegalArgumentException("index " + index);
            }
            return new File(directory, key + "." + index + (temp ? ".tmp" : ""));
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(file(index, true));
        }

        /**
         * Opens only the committed name, so an uncommitted write is not seen, and a missing file
         * throws FileNotFoundException.
         */
        public InputStream newInputStream(int index) throws IOException {
            return new FileInputStream(file(index, false));
        }

        public void commit() throws IOException {
            for (int i = 0; i < valueCount; i++) {
                File temp = file(i, true);
                // Indexes without a .tmp file are skipped, so a commit may replace only some of an
                // entry's files. A failed rename stops the loop and leaves the later temporaries
                // in place.
                if (temp.exists() && !temp.renameTo(file(i, false))) {
                    throw new IOException("cannot commit " + temp);
                }
            }
            // Trimming runs after the renames so the new files are counted, and because they are
            // the newest they are deleted last.
            trimToSize();
        }
    }
}
