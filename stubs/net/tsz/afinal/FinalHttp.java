// Stand-in for afinal's FinalHttp: posts AjaxParams as a form (multipart when files are attached) with OkHttp, answers on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;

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
 * Callers get no onStart call or loading progress, unlike afinal's FinalHttp, and there are no
 * timeout, header or cookie settings.
 */
public class FinalHttp {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
        Request request = new Request.Builder().url(url).post(body(params)).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(() -> callBack.onFailure(e, 0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text = response.body().string();
                response.close();
                if (response.isSuccessful()) {
                    mHandler.post(() -> callBack.onSuccess(text));
                } else {
                    final IOException e = new IOException("HTTP " + code);
                    mHandler.post(() -> callBack.onFailure(e, code, text));
                }
            }
        });
    }

    private static RequestBody body(AjaxParams params) {
        if (params == null || params.getFileParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(OCTET_STREAM, e.getValue()));
        }
        return multipart.build();
    }
}
