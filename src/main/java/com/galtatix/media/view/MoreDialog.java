/*
 * Bottom sheet of actions for one MediaBean: download, share, favourite toggle and cancel. builder
 * shows the current favourite state and wires the rows, and it must run before show or
 * setIsCancel. The favourite row sends a logged-out user to GuideActivity. Otherwise doFavorite
 * sends an add or del GET request, and on server code 0 it passes the new state to the optional
 * CollectInterface and closes the sheet. This class only reads mediaBean and never changes its
 * favourite flag itself.
 */
package com.galtatix.media.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.MyUtils;
import com.galtatix.media.util.OkHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreDialog {

    private Context context;
    private Dialog dialog;
    private Display display;

    /**
     * The Context is later cast to Activity in doFavorite, so this should be an Activity.
     */
    public MoreDialog(Context context, MediaBean mediaBean) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.mediaBean = mediaBean;
    }

    @SuppressLint("InflateParams")
    public MoreDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_more, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        ImageView ivCollect = (ImageView) view.findViewById(R.id.ivCollect);
        TextView tvCollect = (TextView) view.findViewById(R.id.tvCollect);

        // 设置favorite显示
        if (mediaBean.getIs_favorite() == 1) {
            tvCollect.setText("已收藏");
            ivCollect.setImageResource(R.drawable.icon_like_sel);
        } else {
            tvCollect.setText("未收藏");
            ivCollect.setImageResource(R.drawable.icon_like_nol);
        }

        LinearLayout llDownLoad = (LinearLayout) view.findViewById(R.id.llDownLoad);
        LinearLayout llShare = (LinearLayout) view.findViewById(R.id.llShare);
        LinearLayout ll_cancal = (LinearLayout) view.findViewById(R.id.ll_cancal);
        LinearLayout llCollect = (LinearLayout) view.findViewById(R.id.llCollect);


        // 点击下载,回调下载页面
        llDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the download screen opens, so it is not left behind that
                // screen.
                dialog.dismiss();
                MyUtils.toDownLoadActivity(context, mediaBean);
            }
        });

        // 点击分享,创建分享对话框并show
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The media id is passed as a string through concatenation, and "article" is a
                // fixed content type.
                ShareDialog shareDialog = new ShareDialog(context, mediaBean.getTitle(), mediaBean.getColumn_name(), mediaBean.getShare_url(), "article", mediaBean.getMediaid() + "");
                shareDialog.builder().show();
            }
        });

        // 点击收藏,根据数据做处理
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When not logged in, the sheet stays open and no request is sent.
                if (!MyUtils.isLogin()) {
                    Intent intent = new Intent(context, GuideActivity.class);
                    context.startActivity(intent);
                } else {

                    doFavorite();
                }
            }
        });

        // 定义点击事件
        ll_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        return this;
    }

    public void setIsCancel(boolean isCancel) {
        dialog.setCancelable(isCancel);
    }

    public void show() {
        dialog.show();
    }

    /**
     * The constructor sets this field before builder or doFavorite can read it.
     */
    private MediaBean mediaBean;

    /**
     * 收藏操作
     */
    private void doFavorite() {
        try {

            HashMap<String, Object> params = new HashMap<>();
            params.put("id", mediaBean.getMediaid());
            // A value of 0 sends add, and any other value sends del.
            if (mediaBean.getIs_favorite() == 0) {
                params.put("action_type", "add");
            } else {
                params.put("action_type", "del");
            }
            // If context is not an Activity, this cast throws, and the outer catch only prints the
            // error.
            HttpManager.RequestByGet((Activity) context, "columnbought/doFavorite", params, new OkHttpUtil.HttpCallBack() {

                @Override
                public void onSuccss(String json) {
                    MyLogUtils.info("result:" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A code of 0 means success. For other codes the server's msg is shown. A
                        // missing code or msg throws a JSONException, which is only printed.
                        if (jsonObject.getInt("code") == 0) {
                            MyToastUtils.showShortToast(context, "成功");

                            if (collectInterface != null) {
                                // The callback receives the toggled state: 0 becomes 1, and any
                                // other value becomes 0.
                                if (mediaBean.getIs_favorite() == 0) {
                                    collectInterface.collectMedia(1);
                                } else {
                                    collectInterface.collectMedia(0);
                                }
                            }
                            // The sheet closes only on success. On an error code or a network
                            // failure it stays open so the user can retry.
                            dialog.dismiss();
                        } else {
                            MyToastUtils.showShortToast(context, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    // The error text is shown as-is.
                    MyToastUtils.showShortToast(context, error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏/取消收藏接口
     */
    public interface CollectInterface {
        /**
         * @param favorite 0为取消收藏;1为收藏
         */
        void collectMedia(int favorite);
    }

    /**
     * This may be null. doFavorite checks it before calling, so setting it is optional.
     */
    CollectInterface collectInterface;

    public CollectInterface getCollectInterface() {
        return collectInterface;
    }

    public void setCollectInterface(CollectInterface collectInterface) {
        this.collectInterface = collectInterface;
    }
}
