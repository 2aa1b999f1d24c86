/*
 * Handles the app's JSON replies. It logs a copy without the token, then branches on the string
 * "code" field. Code "0" unwraps "data" and may save a new login token before calling onSuccess. A
 * few account codes become small code/message objects for onSuccess, two codes clear the token and
 * open the guide screen, and any other code throws.
 */
package com.galtatix.media.request.consumer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.tooler.SPUtil;

import io.reactivex.functions.Consumer;

public abstract class ConsumerSuccess<T> implements Consumer<JSONObject> {
    @Override
    public void accept(JSONObject t) {
        // 日志中不输出 token
        JSONObject logged=(JSONObject) t.clone();
        // Working on a copy lets the top-level "token" be left out of the log while t keeps it for
        // the branches below.
        logged.remove("token");
        iLogger.INSTANCE.e(logged.toString());
        String ResposeCode=t.getString("code");
        switch (ResposeCode){
            case "0":
                JSONObject object=new JSONObject();
                try{
                    object=t.getJSONObject("data");
                    // If "data" is absent or null, an empty object is used, so the reads below
                    // return null or 0 instead of failing.
                    if(object==null){
                        object=new JSONObject();
                    }
                }catch (Exception e){
                    iLogger.INSTANCE.e(e.getMessage());
                    // When "data" is an array, getJSONObject fails. The array is then wrapped as
                    // {"datas": [...]}, so onSuccess always gets an object.
                    JSONArray array = t.getJSONArray("data");
                    object.put("datas",array);
                }
                String Message=t.getString("msg");
                String User_Login = object.getString("user_login");
                // The token is saved only when msg is exactly the login-success text and data has
                // a non-empty user_login. An empty token never overwrites the stored one.
                if(!TextUtils.isEmpty(Message) && Message.equals("登录成功！")){
                    if(!TextUtils.isEmpty(User_Login)){
                        iLogger.INSTANCE.e("用户："+User_Login+"  "+Message);
                        String Token=t.getString("token");
                        if(!TextUtils.isEmpty(Token)){
                            SPUtil.setToken(Token);
                        }
                    }
                }
                // A missing is_old_user reads as 0, so only an explicit 1 saves the token.
                int is_old_user=object.getIntValue("is_old_user");
                if(is_old_user==1){
                    iLogger.INSTANCE.e("第三方注册，绑定老用户");
                    String Token=t.getString("token");
                    if(!TextUtils.isEmpty(Token)){
                        SPUtil.setToken(Token);
                    }
                }
                onSuccess(object);
                break;
                //用户名或密码错误
            case "30511":
                String msg=t.getString("msg");
                JSONObject loginInfo=new JSONObject();
                loginInfo.put("code","30511");
                loginInfo.put("message",msg);
                onSuccess(loginInfo);
                break;
                //手机号已经存在
            case "30503":
                String phone_msg=t.getString("msg");
                // If msg differs from this text, nothing is delivered and nothing is thrown, so
                // neither callback runs. Code 30509 below behaves the same way.
                if(phone_msg.equals("手机号已经存在")){
                    JSONObject info=new JSONObject();
                    info.put("code","30503");
                    info.put("message",phone_msg);
                    onSuccess(info);
                }
                break;
                //手机号不存在
            case "30509":
                String forget_msg=t.getString("msg");
                if(forget_msg.equals("手机号不存在")){
                    JSONObject info=new JSONObject();
                    info.put("code","30509");
                    info.put("message",forget_msg);
                    onSuccess(info);
                }
                break;
            case "30513":
            case "30528":
                // The stored token is cleared first, then the guide screen is started by its
                // intent action with isFinish set to true.
                SPUtil.setToken("");
                Activity mContext= AppManager.Instance().getCurrentActivity();
                Intent intent=new Intent();
                intent.setAction("com.galtatix.media.activity.GuideActivity");
                intent.putExtra("isFinish",true);
                mContext.startActivity(intent);
                break;

            default:
                // Any other code is a failure: thrown here, it reaches the caller's onError.
                throw new IllegalStateException(t.getString("msg"));
        }

    }
    public abstract void onSuccess(JSONObject e);
}
