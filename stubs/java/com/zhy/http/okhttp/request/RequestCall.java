/*
 * Stand-in for okhttputils' RequestCall (that library is not served here): turns the built form
 * into an okhttp3 request, enqueues it and hands the outcome to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Like okhttputils, this sends a form body, or a multipart one once a file is added, and posts the
 * outcome to the main thread. Unlike that library, the URL first passes through
 * OkHttpUtils.target, which can move the request to the host set in the courier.server property. A
 * null or malformed URL reaches onError with a null call, where the library throws instead.
 */
public class RequestCall {
    private final String url;
    private final Map<String, String> params;
    private final List<PostFormBuilder.FileInput> files;

    public RequestCall(String url, Map<String, String> params, List<PostFormBuilder.FileInput> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    public void execute(final StringCallback callback) {
        final Request request;
        try {
            request = new Request.Builder().url(OkHttpUtils.target(url)).post(body()).build();
        } catch (final RuntimeException e) {
            // A null or malformed URL fails like a network error, with no call to show for it.
            main().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e, 0);
                }
            });
            return;
        }
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, call, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final String text = response.body().string();
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text, 0);
                        }
                    });
                } catch (IOException e) {
                    fail(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (PostFormBuilder.FileInput input : files) {
            String type = URLConnection.getFileNameMap().getContentTypeFor(input.filename);
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart(input.key, input.filename, RequestBody.create(mediaType, input.file));
        }
        return multipart.build();
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static void fail(final StringCallback callback, final Call call, final Exception e) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
