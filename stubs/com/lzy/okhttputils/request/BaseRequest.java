// Stand-in for okhttputils' request: a GET that an OkHttp call carries out, the answer handed to the callback.
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BaseRequest {
    private final String url;
    private Object tag;

    public BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final FileCallback callback) {
        callback.onBefore(this);
        Request request = new Request.Builder().url(url).tag(tag).get().build();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkHttpUtils.getDelivery().post(() -> callback.onError(false, call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    callback.saveFile(response);
                } catch (final IOException e) {
                    OkHttpUtils.getDelivery().post(() -> callback.onError(false, call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
