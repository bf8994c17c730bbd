/*
 * Sends requests through HttpClient2 and parses each raw JSON reply into a NetResultBean for a
 * RequestCallback. With no network it shows a dialog offering the system settings and makes no
 * request. request can optionally answer from FileCache, keyed by the URL with its parameters
 * appended, and store fresh replies there. A failure during parsing shows a toast and reports
 * onFailure. cancelRequests cancels through HttpClient2.
 */
package com.dranonex.ejl.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dranonex.ejl.base.EjlApplication;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.cache.FileCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HttpUtils2 {
    /**
     * shouldCache is optional: only its first value counts, and an empty array means no caching.
     */
    public static void request(final Context context, String url, Map<String, String> map,final com.dranonex.ejl.callback.RequestCallback asyncHandler, boolean... shouldCache) {
        // When offline, asyncHandler gets no call at all, neither onStart nor onFailure; the
        // dialog is the only effect.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            DialogUtils.showDialog(context, "提醒", "网络未连接", "设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent;
                    // Above API 10 the generic settings action is used; older versions open the
                    // settings app's component explicitly.
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(Settings.ACTION_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    context.startActivity(intent);
                    // The context must be an Activity, because this cast is how the calling screen
                    // is closed after settings open.
                    ActivityStack.getInstance().finishActivity((Activity) context);
                }
            }, null, null);
        } else {
            // The built URL is used only for logging and as the cache key; the request itself
            // sends url with the map through OkHttpParams. E.g. a url ending in /list with type=1
            // and page=0 becomes /list?type=1&page=0, in the map's iteration order.
            requestUrl = url;
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // The first parameter gets '?' and later ones get '&'. A url that already
                    // holds '?' gets '&' from the start.
                    requestUrl += requestUrl.contains("?") ? "&" : "?";
                    requestUrl += entry.getKey() + "=" + entry.getValue();
                }
            }
            if (EjlApplication.isDebug){
                Log.d("vvv",requestUrl);
            }
            if (shouldCache.length != 0 && shouldCache[0]) {
                String result = (String) FileCache.load(context, requestUrl);
                // Captured locally because requestUrl is a shared static that a later call may
                // overwrite before this reply arrives.
                final String cacheKey = requestUrl;
                // A cache hit skips the network entirely.
                if (TextUtils.isEmpty(result)) {
                    OkHttpParams params1 = new OkHttpParams(map);
                    HttpClient2.request(url, params1, new HttpCallback(){
                        @Override
                        public void start() {
                            super.start();
                            asyncHandler.onStart();
                        }

                        @Override
                        public void onSuccess(String result) {
                            NetResultBean bean = null;
                            try {
                                bean = new Gson().fromJson(result, new TypeToken<NetResultBean>() {
                                }.getType());
                                // The raw reply is cached only after onResult returns normally; if
                                // onResult throws, the toast shows and nothing is saved.
                                asyncHandler.onResult(0,bean);
                                //保存缓存
                               FileCache.saveObject(context, result,cacheKey);
                            }catch (Exception e){
                                ToastUtils.showToast(context,"请求出错");
                                // onFailure is reported only when parsing failed. An exception
                                // thrown by onResult after a good parse ends with the toast alone.
                                if (bean == null) asyncHandler.onFailure();
                            }
                        }

                        @Override
                        public void onFailure() {
                            asyncHandler.onFailure();
                        }
                    });
                } else {
                    // Cache hits are delivered at once with status 200 and without onStart, while
                    // network replies use status 0, so callers can tell them apart.
                    NetResultBean bean = new Gson().fromJson(result, new TypeToken<NetResultBean>() {
                    }.getType());
                    asyncHandler.onResult(200,bean);
                }
            } else {
                // Uncached path: same handling as a cache miss, but the reply is not saved.
                OkHttpParams params1 = new OkHttpParams(map);
                HttpClient2.request(url, params1, new HttpCallback(){
                    @Override
                    public void start() {
                        super.start();
                        asyncHandler.onStart();
                    }

                    @Override
                    public void onSuccess(String result) {
                        NetResultBean bean = null;
                        try {
                            bean = new Gson().fromJson(result, new TypeToken<NetResultBean>() {
                            }.getType());
                            asyncHandler.onResult(0,bean);
                        }catch (Exception e){
                            ToastUtils.showToast(context,"请求出错");
                            if (bean == null) asyncHandler.onFailure();
                        }
                    }

                    @Override
                    public void onFailure() {
                        asyncHandler.onFailure();
                    }
                });
            }
        }
    }
    /**
     * Like request without caching or URL building: params are sent as prepared, and the same
     * offline dialog and reply parsing apply.
     */
    public  static void requestWithParams(final Context context, String url, OkHttpParams params,final com.dranonex.ejl.callback.RequestCallback asyncHandler) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            DialogUtils.showDialog(context, "提醒", "网络未连接", "设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(Settings.ACTION_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    context.startActivity(intent);
                    ActivityStack.getInstance().finishActivity((Activity) context);
                }
            }, null, null);
        } else {
            HttpClient2.request(url, params, new HttpCallback(){
                @Override
                public void start() {
                    super.start();
                    asyncHandler.onStart();
                }

                @Override
                public void onSuccess(String result) {
                    NetResultBean bean = null;
                    try {
                        bean = new Gson().fromJson(result, new TypeToken<NetResultBean>() {}.getType());
                        asyncHandler.onResult(0,bean);
                    }catch (Exception e){
                        ToastUtils.showToast(context,"请求出错");
                        if (bean == null) asyncHandler.onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    asyncHandler.onFailure();
                }
            });
        }
    }
    /**
     * Each request call that reaches the network branch writes it, so all calls share it.
     */
    private static String requestUrl;
    /**
     * Cancels through HttpClient2.cancelAll; this class keeps no request list of its own.
     */
    public static void cancelRequests(){
        HttpClient2.cancelAll();
    }
}
