/*
 * Sends GET, JSON POST and DELETE requests through one shared OkHttpClient and hands the result
 * back on the main thread. Each public method only builds a Request.Builder; send enqueues it, and
 * both callbacks go through deliver, which posts to a main-looper Handler. The callback receives
 * the body text on a 2xx status, and null on a network failure or any other status.
 */
package com.brivovel.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON 接口请求(停车云平台)，结果在主线程回调，失败时为 null
 */
public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper so that callbacks can touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface HttpCallBack {
        void onSusscess(String data);
    }

    public void getJson(String url, HttpCallBack callBack) {
        send(new Request.Builder().url(url), callBack);
    }

    public void postJson(String url, String json, HttpCallBack callBack) {
        // The body is sent as JSON with a UTF-8 charset.
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, json)), callBack);
    }

    public void delete(String url, HttpCallBack callBack) {
        send(new Request.Builder().url(url).delete(), callBack);
    }

    private void send(Request.Builder builder, final HttpCallBack callBack) {
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body on the OkHttp thread before posting.
                deliver(response.isSuccessful() ? response.body().string() : null, callBack);
            }
        });
    }

    private void deliver(final String data, final HttpCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Also runs for failures, with null, so callers must check data.
                callBack.onSusscess(data);
            }
        });
    }
}
