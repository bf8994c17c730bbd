package com.dranonex.ejl.utils;

/**
 * Interface for progress updates
 */
public interface ProgressListener {
    /**
     * Fired every time data is read from the stream
     * @param progress amount of bytes read from the stream so far
     * @param max - total size of the stream
     * @param done - if finished reading the stream
     */
    void onProgress(long progress, long max, boolean done);
}
