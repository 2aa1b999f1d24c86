/*
 * Handles JPush broadcasts by matching the intent action against a chain of action strings. Most
 * branches only log. The MESSAGE_RECEIVED branch parses the EXTRA JSON and, for a "go_column"
 * action with a positive id, posts a notice through iNoticeUtil that opens ColumnInfoActivity. Any
 * exception from any branch, including extras logging and JSON parsing, is caught and logged, so a
 * bad broadcast never propagates out of onReceive.
 */
package com.galtatix.media.utils.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.melnovio.itooler.notice.iNoticeConfig;
import cn.melnovio.itooler.notice.iNoticeUtil;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.R;
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.utils.notification.NotificationAdmain;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    NotificationAdmain admain;
    int NOTIFICATION_ID = 13565400;
    int smallIcon = R.mipmap.ic_launcher;
    String ticker ="来了条新的通知";
    int LargeIcon = R.mipmap.ic_launcher;
    @Override
    public void onReceive(Context context, Intent intent) {
    	try{
        Bundle bundle = intent.getExtras();
        // The extras dump runs before the action is checked, so a malformed EXTRA payload throws
        // here and falls straight to the catch without any branch running.
        iLogger.INSTANCE.e( "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            iLogger.INSTANCE.e( "[MyReceiver] 接收Registration Id : " + regId);
            
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//收到消息
            iLogger.INSTANCE.e( "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            String customer = bundle.getString("cn.jpush.android.EXTRA");
            String message=bundle.getString("cn.jpush.android.MESSAGE");
            // The notification id is read and logged but not used to build the notice below.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            iLogger.INSTANCE.e("---->"+notifactionId);
            if (!TextUtils.isEmpty(customer)) {
				JSONObject json = JSONObject.parseObject(customer);
				iLogger.INSTANCE.e("---->"+json.toString());
				String action_type=json.getString("action_type");
				// fastjson's getIntValue yields 0 when "id" is absent, so a missing id fails the
				// id>0 test just like a zero or negative one.
				int id=json.getIntValue("id");
				iLogger.INSTANCE.e("---->"+(!TextUtils.isEmpty(action_type)&&action_type.equals("go_column")&&id>0));
				// Example: EXTRA {"action_type":"go_column","id":42} passes, and the activity gets
				// columnId "42"; any other action_type posts nothing.
				if (!TextUtils.isEmpty(action_type)&&action_type.equals("go_column")&&id>0) {
					Intent it = new Intent(context,ColumnInfoActivity.class);
					it.putExtra("columnId",""+id);
					it.putExtra("type","1");
					it.putExtra("itemId", "9999");
					it.putExtra("init","shoufei");
					it.addCategory(Intent.CATEGORY_LAUNCHER);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// Request code 0 with FLAG_UPDATE_CURRENT means successive messages share one
					// PendingIntent whose extras are replaced by the latest message's.
					PendingIntent pi = PendingIntent.getActivity(context, 0, it,
							PendingIntent.FLAG_UPDATE_CURRENT);
					iNoticeConfig iConfig = new iNoticeConfig();
					// Every notice built here uses the same id 1001, channel "notice" and title,
					// and only the content changes with the message.
					iConfig.setINoticeId(1001);
					iConfig.setIChannelId("notice");
					iConfig.setIChannelName("通知");
					iConfig.setINoticeTitle("医道");
					iConfig.setINoticeContent(message);
					iNoticeUtil.INSTANCE._SetConfig(iConfig).iNoticeWithIntentShow(context, R.mipmap.ic_launcher,pi);
				}


			}
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            iLogger.INSTANCE.e( "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            iLogger.INSTANCE.e( "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            iLogger.INSTANCE.e( "[MyReceiver] 用户点击打开了通知");
            
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            iLogger.INSTANCE.e("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        	
        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
        	// Defaults to false when the connection-change extra is absent.
        	boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        	iLogger.INSTANCE.e("[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
        	iLogger.INSTANCE.e("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    	}catch (Exception e){
            // Logged with the platform logger instead of iLogger.
            Log.e(TAG, "[MyReceiver] failed to handle broadcast " + intent.getAction(), e);
        }
    }
    
    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with its stored type, because Bundle.getString returns null for a value
        // that is not a String, so the int id and boolean connection flag need typed getters.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
            	sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if(key.equals("cn.jpush.android.EXTRA")){
            	// An empty or absent EXTRA adds nothing to the dump.
            	if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					
                    continue;
                } 
            	String customer = bundle.getString("cn.jpush.android.EXTRA");
            	// Parsing and re-serialising EXTRA means invalid JSON throws here rather than
            	// being printed raw.
            	JSONObject json = JSONObject.parseObject(customer);
				
                sb.append("\nkey:" + key + ", value:" + json.toString());
            }

            else {
            	// Keys not listed above are assumed to hold Strings; values of other types print
            	// as null.
            	sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
    
}
