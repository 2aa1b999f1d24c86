/*
 * Sends a signed form POST to one fixed API endpoint through the application's shared Volley
 * queue, then reports the parsed JSON reply to a Callback. The caller's argument map is extended
 * with command, device, client, signature and token fields. Those entries are turned into string
 * form parameters only when Volley builds the request body.
 */
package com.galtatix.media.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServiceClient {

    /**
     * 请求回调
     */
    public interface Callback {
        /**
         * Receives the reply already parsed into a JSON object.
         */
        void callback_success(JSONObject obj);

        /**
         * Called with null both on transport errors and on replies that are not valid JSON.
         */
        void callback_fail(JSONObject obj);

    }

    /**
     * 使用volley进行网络请求
     *
     * @param url
     * @param arguments
     * @param cb
     */
    public static void requestByVolley(final Context context, String url,
                                       final Map<String, Object> arguments, final Callback cb) {
        // With a null map nothing is sent and neither callback runs.
        if (arguments != null) {
            try {
                String _deviceid_ = BaseApplication._deviceId;
                // 客户端
                final String _client_ = "ANDROID";
                // key
                final String _key_ = "YOUR_SIGN_KEY";
                // 签名规则：_sign_ = md5(_client_|_key_|_cmd_)
                String temp = _client_ + "|" + _key_ + "|" + url;
                // The signature is the MD5 of the client name, the key and the command (the url
                // argument) joined by '|', so each command gets its own signature.
                final String _sign_ = Md5Util.getMD5Str(temp);
                // These puts write into the caller's map, so it must be mutable, and afterwards it
                // also holds the five extra fields.
                arguments.put("_cmd_", url);
                arguments.put("_deviceid_", _deviceid_);
                arguments.put("_client_", _client_);
                arguments.put("_sign_", _sign_);
                arguments.put("_token_", BaseApplication.token);

                RequestQueue mRequestQueue = BaseApplication.mRequestQueue;
                StringRequest ss = new StringRequest(Request.Method.POST, "http://media-api.example/api/", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject data = null;
                        try {
                            data = new JSONObject(response);
                            if (cb != null) {
                                cb.callback_success(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // data is still null only when parsing failed; if callback_success
                            // itself throws, data is already set and no fail callback follows.
                            if (data == null && cb != null) {
                                cb.callback_fail(null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (cb != null) {
                            cb.callback_fail(null);
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Runs when Volley builds the body, so it sends the map's contents at that
                        // moment rather than at call time.
                        Map<String, String> params = new HashMap<String, String>();
                        for (Map.Entry<String, Object> entry : arguments.entrySet()) {
                            Object value = entry.getValue();
                            // Values become text through String.valueOf; a null value stays null.
                            params.put(entry.getKey(), value == null ? null : String.valueOf(value));
                        }
                        return params;
                    }
                };
                // 10 second timeout, one retry and a backoff multiplier of 1.0, so at most two
                // attempts of 10 seconds each.
                ss.setRetryPolicy(new DefaultRetryPolicy(1000 * 10, 1, 1.0f));
                mRequestQueue.add(ss);
            } catch (Exception e) {
                // Errors while building or queueing the request are only printed, and no callback
                // runs in that case.
                e.printStackTrace();
            }
        }
    }
}
