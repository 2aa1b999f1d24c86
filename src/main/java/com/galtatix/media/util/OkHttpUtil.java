/*
 * Sends signed API requests and delivers the results on the main thread. addRequestByGet and
 * addRequestByPost each add the same fields to the caller's map: command, device id, client name,
 * an MD5 signature over client, key and command, and the stored token when present. Both then send
 * through one shared OkHttpClient via doRequest, which parses the body as JSON and reports success
 * only when "code" is 0. requestByUpload adds the same fields to AjaxParams and posts through the
 * application's afinal client with its own Callback. The static block sets up the cache folder
 * before the singleton builds its client, because the client's cache points there.
 */
package com.galtatix.media.util;

import android.content.Context;
import android.os.Environment;

import com.galtatix.media.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtil {
    private OkHttpClient okHttpClient;
    /**
     * Cache cap in bytes: 200 * 1024 * 1024 = 209715200.
     */
    public static int CACHE_SIZE = 200 * 1024 * 1024;//最大200M

    public static File ROOT_CACHE_DIR;  //获取SDcard目录
    public static File HTTP_CACHE_DIR;  //获取app下存储内容的目录

    static {
        // Uses a "news" folder on external storage when it is mounted, otherwise one under the
        // app's cache directory. HttpCache is created here so the Cache built in the constructor
        // has a directory to use.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ROOT_CACHE_DIR = new File(Environment.getExternalStorageDirectory(), "news");
        } else {
            // /data/data/包名/cache
            ROOT_CACHE_DIR = new File(BaseApplication.getInstance().getCacheDir(), "news");
        }
        HTTP_CACHE_DIR = new File(ROOT_CACHE_DIR, "HttpCache");
        if (!HTTP_CACHE_DIR.exists()) {
            HTTP_CACHE_DIR.mkdirs();
        }
    }

    /**
     * TODO 使用静态内部类实现单例
     */
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call through class initialisation of the holder, which
         * the JVM runs once even when several threads call at the same time.
         */
        private static final OkHttpUtil mInstance = new OkHttpUtil();
    }

    public static OkHttpUtil getInstance() {
        return SingletonHolder.mInstance;
    }

    private OkHttpUtil() {
        // Ten-second connect, read and write timeouts; retryOnConnectionFailure lets OkHttp retry
        // some failed connections.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(HTTP_CACHE_DIR, CACHE_SIZE))
                .retryOnConnectionFailure(true)
                .build();

    }

    /**
     * TODO get请求，异步的方法回调
     * @param requestTag 请求的标识
     */
    public void addRequestByGet(String baseurl, final String urlKey, int requestTag, Map<String, String> params, final HttpCallBack callBack) {

        String client = "ANDROID";
        String key = "YOUR_SIGN_KEY";
        // The signature depends only on the client name, the key and the command, not on the other
        // parameters or the token.
        String sign = Md5Util.getMD5Str(client + "|" + key + "|" + urlKey);

        // Writes into the caller's map, so the map must be mutable; after the call it also holds
        // these fields.
        params.put("_cmd_", urlKey);
        params.put("_deviceid_", BaseApplication._deviceId);
        params.put("_client_", client);
        params.put("_sign_", sign);
        String token = PreferenceApp.getInstance().stringValue("token");
        if (token != null) {
            params.put("_token_", token);
        }

        StringBuilder sb = new StringBuilder();
        int pos = 0;
        try {
            // Joins key=value pairs with &, URL-encoding the values (not the keys) as UTF-8. pos
            // puts & only between pairs, so {a:1, b:2} gives a=1&b=2, in the map's iteration
            // order.
            for (String key1 : params.keySet()) {
                if (pos > 0) {
                    sb.append("&");
                }
                sb.append(String.format("%s=%s", key1, URLEncoder.encode(params.get(key1), "utf-8")));
                pos++;
            }

            // If anything in this block throws, for example while encoding, the trace is printed
            // and neither a request nor a callback happens.
            String requestUrl = baseurl + urlKey + "/?" + sb.toString();
            // 只输出不带参数的地址，避免 token 写入日志
            System.out.println("requestUrl=11===" + baseurl + urlKey);
            MyLogUtils.info("url:" + baseurl + urlKey);
            Request request = new Request.Builder().url(requestUrl).tag(requestTag).get().build();
            doRequest(request, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * post请求，参数放在表单里而不是地址上，异步的方法回调
     * @param requestTag 请求的标识
     */
    public void addRequestByPost(String baseurl, final String urlKey, int requestTag, Map<String, String> params, final HttpCallBack callBack) {

        String client = "ANDROID";
        String key = "YOUR_SIGN_KEY";
        String sign = Md5Util.getMD5Str(client + "|" + key + "|" + urlKey);

        params.put("_cmd_", urlKey);
        params.put("_deviceid_", BaseApplication._deviceId);
        params.put("_client_", client);
        params.put("_sign_", sign);
        String token = PreferenceApp.getInstance().stringValue("token");
        if (token != null) {
            params.put("_token_", token);
        }

        // Parameters go into a form-encoded body instead of the URL, and the URL ends in urlKey +
        // "/".
        FormBody.Builder form = new FormBody.Builder();
        for (String key1 : params.keySet()) {
            form.add(key1, params.get(key1));
        }
        MyLogUtils.info("url:" + baseurl + urlKey);
        Request request = new Request.Builder().url(baseurl + urlKey + "/").tag(requestTag).post(form.build()).build();
        doRequest(request, callBack);
    }

    /**
     * Unlike the other two methods, it always puts the token, even when null. It adds the fields
     * only when params is non-null and uses the fixed base Consts.yd. cb receives the parsed JSON
     * on success, null when the body is not JSON, and null on failure.
     */
    public static void requestByUpload(Context context, String urlKey, AjaxParams params, final Callback cb) {

        if (params != null) {

            String client = "ANDROID";
            String key = "YOUR_SIGN_KEY";
            String sign = Md5Util.getMD5Str(client + "|" + key + "|" + urlKey);

            params.put("_cmd_", urlKey);
            params.put("_deviceid_", BaseApplication._deviceId);
            params.put("_client_", client);
            params.put("_sign_", sign);
            params.put("_token_", PreferenceApp.getInstance().stringValue("token"));
        }

        String url = Consts.yd + urlKey;
        BaseApplication.fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String json) {
                JSONObject data = null;
                try {
                    data = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cb != null) {
                    cb.callback(data);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (cb != null) {
                    cb.callback(null);
                }
            }
        });
    }


    public interface Callback {
        public void callback(JSONObject data);
    }

    /**
     * 最基本的请求，异步返回结果均是此方法
     * <p>
     * TODO 发送请求用于okhttp
     */
    private void doRequest(Request request, final HttpCallBack callBack) {

        // OkHttp runs the call on its own threads; every outcome is posted to the main-thread
        // handler, so callbacks may touch views.
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                final String res = e.getMessage();

                BaseApplication.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(res);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A 2xx response has its body read in full; any other status closes the response
                // and reports a fixed network message.
                if (response.isSuccessful()) {
                    final String responseJson = response.body().string();

                    BaseApplication.getInstance().getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("responseJson====" + responseJson);

                            try {
                                JSONObject jsonObject = new JSONObject(responseJson);
                                // Only a JSON code of 0 counts as success, and the raw string is
                                // passed on. Any other code reports the msg field. A body without
                                // code or msg, or one that is not JSON, reports the parse error.
                                if (jsonObject.getInt("code")==0) {
                                    callBack.onSuccss(responseJson);
                                }else {
                                    callBack.onFailure(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onFailure(e.getMessage());
                            }
                        }
                    });
                } else {
                    response.close();
                    BaseApplication.getInstance().getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure("请求失败，请检查网络...");
                        }
                    });
                }


            }
        });
    }


    /**
     * Receives doRequest's results on the main thread: onSuccss gets the raw body and onFailure
     * gets a message.
     */
    public interface HttpCallBack {
        void onSuccss(String json);
        void onFailure(String errorMsg);

    }
}
