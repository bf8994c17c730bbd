/*
 * Runs every call on one shared OkHttp client and hands each result to the caller's callback
 * through a main-looper Handler. Each response is closed in a finally block once its body has been
 * read. request and get go through enqueue, which yields a raw string. post parses the reply into
 * NetResultBean and reports failures with a status code. A call cancelled through cancelAll
 * reports no network failure.
 */
package com.dranonex.ejl.utils;

import android.os.Handler;
import android.os.Looper;

import com.dranonex.ejl.bean.NetResultBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp 请求。每个地址先经过 HostSetting；结果在主线程回调。
 * 有参数时 POST（表单，带文件时 multipart），没有参数时 GET。
 */
public class HttpClient2 {

    /**
     * Shared, so all calls reuse one connection pool and one dispatcher, which cancelAll depends
     * on; connecting may take 15 s and each read 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so callbacks may touch views directly.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void request(String url, OkHttpParams params, final HttpCallback callback) {
        // start runs synchronously on the caller's thread, before the URL is resolved.
        callback.start();
        Request.Builder builder = new Request.Builder().url(HostSetting.resolve(url));
        // Any non-null params, even empty ones, make this a POST; null keeps the builder's default
        // GET.
        if (params != null) {
            builder.post(body(params));
        }
        enqueue(builder.build(), callback);
    }

    public static void get(String url, Map<String, String> params, final ResponseCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(HostSetting.resolve(url));
        // parse gives null for a malformed or non-http(s) URL; the failure is still posted to the
        // main thread, so it arrives the same way as network failures.
        if (httpUrl == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are percent-encoded and appended after any query already in the URL.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Adapts ResponseCallback to HttpCallback so get shares enqueue's threading and closing;
        // start is not called on this path.
        enqueue(new Request.Builder().url(urlBuilder.build()).build(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * 旧版上传：提交已拼好的请求体，返回的 {errcode, errmsg, data} 交给 onResult，HTTP 失败交给 onFailure(状态码，不通为 0)
     */
    public static void post(String url, RequestBody body, final PostCallback callback) {
        callback.start();
        Request request = new Request.Builder().url(HostSetting.resolve(url)).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code 0 means no HTTP response arrived.
                if (!call.isCanceled()) {
                    postFailure(callback, 0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final NetResultBean bean;
                try {
                    // A non-2xx status is reported with its code, and no parsing is attempted.
                    if (!response.isSuccessful()) {
                        postFailure(callback, response.code());
                        return;
                    }
                    // A reading or parsing error is reported with the 2xx code of this response;
                    // an empty body makes Gson return null, which reaches onResult as null.
                    bean = new Gson().fromJson(response.body().string(), NetResultBean.class);
                } catch (Exception e) {
                    postFailure(callback, response.code());
                    return;
                } finally {
                    // Closes the response on every path, including the early returns.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(bean);
                    }
                });
            }
        });
    }

    private static void postFailure(final PostCallback callback, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code);
            }
        });
    }

    public static void cancelAll() {
        // Cancels queued and running calls from every page, since the client is shared.
        client.dispatcher().cancelAll();
    }

    private static RequestBody body(OkHttpParams params) {
        // Without files, a url-encoded form is sent; one file switches the whole body to
        // multipart/form-data, with the texts first and then the files, each in insertion order.
        if (params.files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.texts.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.texts.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, java.io.File> entry : params.files.entrySet()) {
            // Each file goes as generic binary under its own name; its contents are read when the
            // body is written.
            multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
        }
        return multipart.build();
    }

    private static void enqueue(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call stays silent.
                if (!call.isCanceled()) {
                    deliverFailure(callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // A non-2xx response gives onFailure with no status or body.
                    if (!response.isSuccessful()) {
                        deliverFailure(callback);
                        return;
                    }
                    // Reads the whole body into memory on the OkHttp worker thread.
                    body = response.body().string();
                } catch (IOException e) {
                    // An IOException while reading is reported only if the call was not cancelled.
                    if (!call.isCanceled()) {
                        deliverFailure(callback);
                    }
                    return;
                } finally {
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    private static void deliverFailure(final HttpCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }
}
