/*
 * Wraps an OkHttp response body so every read of its content reports to a ProgressListener: bytes
 * read so far, the total length, and whether the stream ended. Content type and length pass
 * through unchanged.
 */
package com.dranonex.ejl.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 下载进度的监听
 */
public class ProgressResponseBody extends ResponseBody {
    private okio.BufferedSource bufferedSource;
    private final ProgressListener progressListener;

    private final ResponseBody responseBody;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public okio.BufferedSource source() {
        // Wrapped once and reused, so repeated source() calls share one counter instead of
        // restarting at zero.
        if (bufferedSource == null) {
            bufferedSource = okio.Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private okio.Source source(okio.Source source) {
        return new okio.ForwardingSource(source) {
            long bytesSoFar = 0L;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                bytesSoFar += bytesRead != -1 ? bytesRead : 0;
                // contentLength is -1 when the length is unknown. The final call, on -1, reports
                // done with the count unchanged.
                progressListener.onProgress(bytesSoFar, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
