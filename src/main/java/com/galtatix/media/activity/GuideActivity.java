/*
 * Guide screen shown to users who are not signed in, offering a picture pager plus entry points:
 * phone login, registration, WeChat or Weibo login, or browsing without an account. On first use
 * it blocks with a privacy-consent dialog until the user agrees or quits. Third-party logins go
 * through UMShareAPI with GuidePresenter as the callback, and results come back through the
 * GuideContract.View methods thirdNoBind and thirdLoginSucc. A successful login sets the JPush
 * alias and tag, posts a MineEvent and closes this screen. initData also routes an incoming
 * deep-link URI to a column or coupon screen.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.GuideAdapter;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.GuideContract;
import com.galtatix.media.presenter.GuidePresenter;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.event.MineEvent;
import com.galtatix.media.world.customUI.EditTextDialog;
import com.galtatix.media.version185.jscollege.YDWebViewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 名称：引导页
 */
public class GuideActivity extends BaseActivity implements GuideContract.View {
    private GuideAdapter mGuideAdapter;
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Each drawable becomes one full-page ImageView in initData, so the pager has as many pages as
     * this array has entries (three here).
     */
    private int[] images = new int[]{
            R.drawable.guide_image_1, R.drawable.guide_image_2, R.drawable.guide_image_3
    };
    private GuidePresenter mPresenter;
    private TextView mGuideRegister;//注册
    private TextView mGuideWechat;//微信
    private TextView mGuideWeibo;//微博
    private TextView mGuideMobile;//手机
    private TextView mGuideSuiBian;//随便看看
    private ViewPager mViewPager;

    /**
     * Read from the launching intent in initView, and false when the extra is absent; when true, a
     * successful third-party login only finishes this screen instead of also opening MainActivity.
     */
    private boolean isFinish;
    public static int zcType;//第三方注册：1微信，2微博
    public static String open_id, third_nick_name;
    /**
     * One listener shared by the five entry buttons, dispatching on view id. The WeChat and Weibo
     * branches pass mPresenter as the UMShareAPI callback, so the platform user info lands in the
     * presenter, but only because onActivityResult forwards the authorization result.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.guide_mobile:
                    // The screen is registered with AppManager before LoginActivity starts, and
                    // the login screen receives isFinish as false.
                    AppManager.Instance().addLoginActivity(GuideActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    intent.putExtra("isFinish", false);
                    startActivity(intent);
                    break;
                case R.id.guide_suibian:
                    // Browsing without an account opens MainActivity and removes this screen from
                    // the back stack.
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                    break;
                case R.id.guide_register:
                    AppManager.Instance().addRegisterActivity(GuideActivity.this);
                    startActivity(new Intent(mContext, RegisterActivity.class));
                    break;
                case R.id.guide_wechat:
                    UMShareAPI.get(mContext).getPlatformInfo(_mActivity, SHARE_MEDIA.WEIXIN, mPresenter);
                    break;
                case R.id.guide_weibo:
                    UMShareAPI.get(mContext).getPlatformInfo(_mActivity, SHARE_MEDIA.SINA, mPresenter);
                    break;
                default:
                    break;
            }
        }
    };
    private Toolbar mToolBar;

    @Override
    protected int initLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        mToolBar = findViewById(R.id.toolbar);
        //状态栏的适配
        iStatusBar.INSTANCE.darkMode(this);
        iStatusBar.INSTANCE.setPaddingSmart(this, mToolBar);
        mPresenter = new GuidePresenter();
        mPresenter.attachView(this);
        mViewPager = findViewById(R.id.viewpager);
        mGuideRegister = findViewById(R.id.guide_register);
        mGuideWechat = findViewById(R.id.guide_wechat);
        mGuideWeibo = findViewById(R.id.guide_weibo);
        mGuideMobile = findViewById(R.id.guide_mobile);
        mGuideSuiBian = findViewById(R.id.guide_suibian);
        mGuideRegister.setOnClickListener(mOnClick);
        mGuideWechat.setOnClickListener(mOnClick);
        mGuideWeibo.setOnClickListener(mOnClick);
        mGuideMobile.setOnClickListener(mOnClick);
        mGuideSuiBian.setOnClickListener(mOnClick);

        // The stored "tag" value serves as the consent flag. A missing value defaults to "2", so
        // the dialog appears on first launch and on every launch until the user agrees, which
        // stores "1".
        String life = (String) SPUtil.get("tag", "2");
        if (life.equals("2")) {
            EditTextDialog dialog = new EditTextDialog(_mActivity);
            // Not cancelable, so back or an outside touch cannot dismiss it; the user must press
            // one of the two buttons.
            dialog.setCancelable(false);
            dialog.setMessage("1.示例团队重视用户隐私并严格按照法律法规要求以及平台《隐私政策》所约定的方式和内容收集、使用用户信息\n" +
                    "2.您以游客身份(未登录状态)仅浏览平台内容时，为保障服务所必需，我们会收集设备与日志信息用于资讯推送\n" +
                    "3.您登录并继续使用我们的各项服务即视为同意我们的《隐私政策》，否则我们将无法向您提供完整的服务");
            dialog.setTitle("隐私政策");
            dialog.setEdit(false);
            dialog.setCancel("退出");
            dialog.setSave("同意并继续");
            dialog.setOnClickBottomListener(new EditTextDialog.OnClickBottomListener() {
                @Override
                public void onSaveClick() {
                    SPUtil.put("tag", "1");
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    // Declining ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
            dialog.show();
            String s_question = " 查看《隐私协议》";
            SpannableStringBuilder style = new SpannableStringBuilder(s_question);
            // Indices 3 to 9 cover the bracketed title. In " 查看《隐私协议》" index 0 is the leading
            // space, 1 and 2 are 查看, and 3 to 8 are 《隐私协议》, with the end index 9 equal to the
            // string length.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#1494EA")), 3, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog.getAgreementTv().setText(style);
            dialog.getAgreementTv().setVisibility(View.VISIBLE);
            dialog.getSaveButton().setTextColor(Color.parseColor("#1494EA"));
            // Tapping the agreement line opens the privacy page in YDWebViewActivity; the dialog
            // is not dismissed, so it is still there on return.
            dialog.getAgreementTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(_mActivity, YDWebViewActivity.class);
                    intent.putExtra("url", "http://app.example/static/privacy.html");
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The share config is set here so that every later getPlatformInfo call from the click
        // handlers requires authorization when fetching user info.
        UMShareConfig config = new UMShareConfig();
        //开启用户信息获取和token获取的校验
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mContext).setShareConfig(config);
        for (int i : images) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(i);
            views.add(imageView);
        }
        mGuideAdapter = new GuideAdapter(views);
        mViewPager.setAdapter(mGuideAdapter);
        // url分发处理
        Intent intent = getIntent();
        // A launching URI with host "column" opens ColumnInfoActivity with the URI's columnId and
        // type query parameters plus fixed itemId and init extras. Host "card" opens
        // ActCouponActivity. Any other host, or no URI, leaves the guide showing. For example, a
        // query of columnId=5&type=2 passes "5" and "2" as strings. The guide stays beneath the
        // opened screen.
        if (intent.getData() != null) {
            if (intent.getData().getHost().equals("column")) {
                // 跳转专栏详情
                Intent otherIntent = new Intent(_mActivity, ColumnInfoActivity.class);
                otherIntent.putExtra("columnId",intent.getData().getQueryParameter("columnId"));
                otherIntent.putExtra("type",intent.getData().getQueryParameter("type"));
                otherIntent.putExtra("itemId", "9999");
                otherIntent.putExtra("init", "shoufei");
                startActivity(otherIntent);
            } else if (intent.getData().getHost().equals("card")) {
                // 跳转卡券页面
                Intent otherIntent = new Intent(_mActivity, ActCouponActivity.class);
                startActivity(otherIntent);
            }
        }
    }

    @Override
    protected void onClickLoad() {
    }

    /**
     * 第三方登录回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is what lets the UMShareAPI authorization started by the WeChat or Weibo
        // button deliver its result to mPresenter.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示提示框
     */
    @Override
    public void showLoading() {

    }

    /**
     * 隐藏提示框
     */
    @Override
    public void missLoading() {

    }

    //第三方登录未绑定
    @Override
    public void thirdNoBind(String type, String openId, String thirdName) {
        // Handles a third-party account with no linked user. The type, open id and nickname are
        // handed to RegisterActivity, and this screen is registered with AppManager first, as in
        // the register button branch.
        AppManager.Instance().addRegisterActivity(this);
        Intent intent = new Intent();
        intent.setClass(mContext, RegisterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("openId", openId);
        intent.putExtra("thirdName", thirdName);
        startActivity(intent);
    }

    //第三方登录成功
    @Override
    public void thirdLoginSucc(JSONObject object) {
        // The user_login value from the login result becomes both the JPush alias and its only
        // tag.
        iLogger.INSTANCE.e("此处在极光推送中加签：" + object.getString("user_login"));
        //SetAliasAndTags
        _SetAliasAndTags(object.getString("user_login"));

        // isFinish true means the caller only wants this screen closed, so MainActivity is not
        // started again.
        if (!isFinish) {
            startActivity(new Intent(mContext, MainActivity.class));
        }
        // The event is posted before finish so MineEvent subscribers learn of the login.
        EventBus.getDefault().post(new MineEvent("消息"));
        finish();
    }

    /**
     * 设置极光推送别名和tag
     */
    private void _SetAliasAndTags(String tag) {
        //这里设置别名，直接设置为手机号
        String alias = tag;
        //设置Tag
        Set<String> tags = new HashSet<>();
        // The set holds just the one value, so alias and tag are identical.
        tags.add(tag);
        JPushInterface.setAliasAndTags(this, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // Result codes are only logged: 0 is success, 6002 a timeout, and anything else a
                // generic failure. No retry is scheduled here.
                switch (responseCode) {
                    case 0:
                        iLogger.INSTANCE.e("Set tag and alias success极光推送别名设置成功");
                        break;
                    case 6002:
                        iLogger.INSTANCE.e("Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试");
                        break;
                    default:
                        iLogger.INSTANCE.e("极光推送设置失败，Failed with errorCode = " + responseCode);
                        break;
                }
            }
        });
    }
}
