/*
 * Sends GET or form POST requests through one shared OkHttp client and hands each result back on
 * the main thread to the listener, tagged with the caller's reqId. getHttpResponse and
 * postHttpResponse both end in send, which can show a progress dialog, builds the request and
 * enqueues it. Every outcome then passes through deliver, which dismisses the dialog and calls the
 * listener. A null result means the URL could not be parsed, the call failed, or the status was
 * not successful. getKey produces an MD5 hex digest, and encode URL-encodes a single value.
 */
package com.brivovel.community.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：结果在主线程交给 HttpListener，失败时为 null；默认显示转轮
 */
public class C2BHttpRequest {
    /**
     * Static, so every instance shares one client and with it OkHttp's connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so showing the dialog and invoking the listener happen on the UI
     * thread, even though OkHttp callbacks arrive on its worker threads.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private HttpListener listener;
    /**
     * True by default: a dialog appears unless setShow(false) is called before the request is
     * sent.
     */
    private boolean show = true;

    public C2BHttpRequest(Context context) {
        // With no listener the request still runs and the dialog still shows, but deliver drops
        // the result.
        this(context, null);
    }

    public C2BHttpRequest(Context context, HttpListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * 请求签名 FKEY
     */
    public String getKey(String value, String timestamp) {
        // Hashes value followed directly by timestamp, with no separator, and writes each of the
        // 16 digest bytes as two uppercase hex digits, giving 32 characters; for example, byte
        // 0x0a becomes "0A". Any exception returns "".
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((value + timestamp).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 网址参数值(UTF-8)
     */
    public static String encode(String value) {
        // UTF-8 is a charset every Java platform must support, so the fallback to the raw value is
        // not expected to run.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void getHttpResponse(String url, int reqId) {
        // A null body is what makes send build a GET request.
        send(url, null, reqId);
    }

    public void postHttpResponse(String url, RequestParams params, int reqId) {
        RequestBody body;
        // With no file parts the body is a URL-encoded form; as soon as one file is present it
        // switches to multipart/form-data and carries both the plain fields and the files.
        if (params.getFileParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (RequestParams.Part part : params.getBodyParams()) {
                // A null value is sent as an empty string rather than passed to the builder as
                // null.
                form.add(part.name, part.value == null ? "" : part.value);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (RequestParams.Part part : params.getBodyParams()) {
                multipart.addFormDataPart(part.name, part.value == null ? "" : part.value);
            }
            for (RequestParams.Part part : params.getFileParams()) {
                // Each file part uses the file's own name as the filename and the part's mimeType
                // as its content type.
                multipart.addFormDataPart(part.name, part.file.getName(),
                        RequestBody.create(MediaType.parse(part.mimeType), part.file));
            }
            body = multipart.build();
        }
        send(url, body, reqId);
    }

    private void send(final String url, final RequestBody body, final int reqId) {
        // A one-element array lets the Runnable posted below store the dialog in a slot that
        // deliver later reads; a plain local variable could not be assigned from inside the inner
        // class.
        final ProgressDialog[] dialog = new ProgressDialog[1];
        // ProgressDialog needs an Activity context, so for any other context, or when show is
        // false, no dialog appears; the isFinishing check skips an Activity that is closing.
        if (show && context instanceof Activity) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!((Activity) context).isFinishing()) {
                        // Indeterminate and cancelable: when the user cancels, only the dialog
                        // closes, the call keeps running, and the listener is still called.
                        dialog[0] = ProgressDialog.show(context, null, "加载中...", true, true);
                    }
                }
            });
        }
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // Request.Builder.url throws IllegalArgumentException for a URL OkHttp cannot parse;
            // that case reports null at once and never enqueues.
            request = (body == null ? builder : builder.post(body)).build();
        } catch (IllegalArgumentException e) {
            deliver(null, reqId, dialog);
            return;
        }
        // enqueue runs the call on OkHttp's own threads, so send returns immediately.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, reqId, dialog);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status yields null, just like a network failure; a successful body is
                // read fully into a string on the worker thread.
                deliver(response.isSuccessful() ? response.body().string() : null, reqId, dialog);
            }
        });
    }

    /**
     * The show Runnable was posted earlier to the same main-thread queue, so it has already run
     * when this one runs, and dialog[0] is set whenever a dialog was shown.
     */
    private void deliver(final String result, final int reqId, final ProgressDialog[] dialog) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog[0] != null && dialog[0].isShowing()) {
                    try {
                        // dismiss can throw IllegalArgumentException once the window is detached;
                        // swallowing it lets the listener still be called.
                        dialog[0].dismiss();
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                if (listener != null) {
                    listener.OnResponse(result, reqId);
                }
            }
        });
    }
}
