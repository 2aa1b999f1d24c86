/*
 * Shows the detail page of one column, chosen by the "id" and "type" extras, and handles its
 * subscribe, free-claim, share and preview actions. initData reads the extras and builds views and
 * click handlers in initview. It then fetches the detail from an endpoint picked by type; the
 * success callback fills the texts, the cover and the list adapter, and keeps the parsed response
 * in index for sharing. Scroll and touch listeners show or hide rlTop, with isGone tracking its
 * state. doFlashSale claims the column through another endpoint, and on success opens the bought
 * list and finishes.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galtatix.media.AppManager;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ColumnBoughtDetailAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.ColumnBoughtDetailBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.DensityUtil;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.MyUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;
import com.galtatix.media.util.SystemUtils;
import com.galtatix.media.view.LoadingView;
import com.galtatix.media.view.MyListView;
import com.galtatix.media.view.ObservableScrollView;
import com.galtatix.media.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanLaiDetalActivity extends BaseActivity {

    ImageView iv_back, iv_banner, iv_share;
    MyListView lv_detail_list;
    WebView wv_detail;
    TextView tv_expert_name, tv_name, tv_intended_for, tv_subscribe, tv_excerpt, tv_price;
    ColumnBoughtDetailAdapter adapter;
    /**
     * Backing list handed to the adapter in initview; loadyigou appends to this same instance and
     * then notifies, so it must not be replaced after the adapter is created.
     */
    List<ColumnBoughtDetailBean.DataBean.ListBean> listColumnBoughtDetail;
    RelativeLayout rl_top;
    ObservableScrollView sv;
    @BindView(R.id.loadView)
    LoadingView loadView;
    /**
     * type,等于1代表已购买，2代表限时免费，其他代表未购买，会影响请求的接口和底部按钮的样式。
     */
    int type;
    /**
     * 专栏id，用于获取专栏详情。
     */
    int id;
    /*获取屏幕数据*/
    private int[] screenWidths;
    /**
     * Last parsed detail response. It stays null until the first request succeeds, and the share
     * button does nothing while it is null.
     */
    private ColumnBoughtDetailBean index;
    /*分享dialog*/
    ShareDialog dialog;
    LinearLayout ll_download, ll_mianfei, ll_mianfei_xianshi, ll_shitu;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    /*设置TOP布局是否显示*/
    private boolean isGone = true;//默认隐藏
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_zhuan_lai_detal;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initData() {
        AppManager.getAppManager().addActivity(this);
        screenWidths = SystemUtils.getScreenResolutionValue();
        // Missing extras default to 0, so a missing type falls into the not-bought branch of both
        // loaddate and initview, and a missing id requests id "0".
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);
        MyLogUtils.info("获取到type:" + type + ";id:" + id);
        // initview must run before loaddate and before the listeners below, because it assigns sv
        // and creates the list and adapter that the response callback writes into.
        initview();
        //数据
        loaddate();
        loadView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                // A retry calls loaddate again with the same id and type.
                loaddate();
            }
        });
        MyLogUtils.info("当前版本：" + Build.VERSION.SDK_INT);
        sv.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {//监听scrollview滑动
                // When the scroll offset grows by more than 20 the bar appears, and when it
                // shrinks by more than 20 the bar hides. For example, going from oldy 100 to y 125
                // is a change of 25 and shows a hidden bar, while going from 100 to 115 is a
                // change of 15 and changes nothing.
                if (oldy < y) {
                    if (Math.abs(oldy - y) > 20) {//当有20的变化才出现
                        if (isGone) {//隐藏时使其出现
                            rlTop.setVisibility(View.VISIBLE);
                            isGone = false;
                        }
                    }
                } else if (oldy > y) {
                    if (Math.abs(oldy - y) > 20) {//当有20的变化才消失
                        if (!isGone) {//显示时使其消失
                            rlTop.setVisibility(View.GONE);
                            isGone = true;
                        }
                    }

                }
            }
        });
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event while the offset is 0 hides the bar, even if the last scroll
                // step stayed under the 20 threshold. Returning false leaves the event to the
                // scroll view's own handling.
                if (sv.getScrollY() == 0) {
                    rlTop.setVisibility(View.GONE);// 在顶部了
                    isGone = true;
                }
                return false;
            }
        });
        /**
         * 返回
         */
        findViewById(R.id.ivBack2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Picks the endpoint from type: 1 requests columnbought/detail, 2 requests
     * columnnobought/flashSale, and any other value requests columnnobought/detail. Each request
     * sends only the column id, converted to a string.
     */
    private void loaddate() {
        HashMap<String, String> object = new HashMap<>();
        object.put("id", String.valueOf(id));
        if (type == 1) {
            loadyigou(object, "columnbought/detail");
        } else if (type == 2) {
            loadyigou(object, "columnnobought/flashSale");
        } else {
            loadyigou(object, "columnnobought/detail");
        }

    }

    /**
     * Sends a GET for the given method and parameters. Either outcome first settles the loading
     * view, as complete on success or as error on failure.
     */
    private void loadyigou(HashMap<String, String> object, String method) {
        HttpManager.RequestByGet(this, method, object, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                loadView.loadComplete();
                MyLogUtils.info("result:" + json);
                index = new Gson().fromJson(json, ColumnBoughtDetailBean.class);
                int code = index.getCode();
                // Only code 0 fills the page; any other code leaves the layout's own content, even
                // though the loading view is already marked complete.
                if (code == 0) {
                    ColumnBoughtDetailBean.DataBean.InfoBean bean1 = index.getData().getInfo();
                    // Shows the expert name and position joined by a middle dot.
                    tv_expert_name.setText(bean1.getExpert_name() + "·" + bean1.getExpert_position());
                    tv_name.setText(bean1.getName());
                    tvTitle.setText(bean1.getName());
                    String detail = bean1.getDetail();//获取详情内容
                    // The price is also stored under the key "price" in PreferenceApp; with a
                    // price of 9.9 the button reads 订阅¥9.9.
                    PreferenceApp.getInstance().setStringValue("price", bean1.getPrice());//专栏金额
                    tv_price.setText("订阅" + "¥" + bean1.getPrice());
                    tvDetail.setText(detail);
                    tv_intended_for.setText(bean1.getIntended_for());
                    tv_subscribe.setText(bean1.getSubscribe());
                    tv_excerpt.setText(bean1.getExcerpt());
                    // The cover falls back to the bg_item color both while it loads and on error.
                    Glide.with(ZhuanLaiDetalActivity.this)
                            .load(bean1.getCover()).placeholder(R.color.bg_item).error(R.color.bg_item)
                            .into(iv_banner);
                    iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
                    List<ColumnBoughtDetailBean.DataBean.ListBean> list = index.getData().getList();
                    // Items are appended to the list the adapter already reads rather than
                    // replacing it, and notifyDataSetChanged makes the list view redraw from that
                    // list.
                    listColumnBoughtDetail.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                loadView.loadError();
            }
        });
    }

    /**
     * Looks up views, attaches click handlers, and sets the bottom bars and list margins from
     * type, so initData must set type before calling this.
     */
    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        sv = (ObservableScrollView) findViewById(R.id.sv);
        lv_detail_list = (MyListView) findViewById(R.id.lv_detail_list);
        lv_detail_list.setFocusable(false);
        listColumnBoughtDetail = new ArrayList<>();
        adapter = new ColumnBoughtDetailAdapter(listColumnBoughtDetail, this);
        lv_detail_list.setAdapter(adapter);
        tv_excerpt = (TextView) findViewById(R.id.tv_excerpt);
        tv_expert_name = (TextView) findViewById(R.id.tv_expert_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        // 启用JavaScript
        wv_detail.getSettings().setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        wv_detail.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        wv_detail.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        wv_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_intended_for = (TextView) findViewById(R.id.tv_intended_for);
        tv_subscribe = (TextView) findViewById(R.id.tv_subscribe);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a tap that comes before any successful response. The title, excerpt,
                // share URL and id come from the stored info, with the id turned into a string and
                // the tag "column".
                if (index != null && index.getData() != null) {
                    dialog = new ShareDialog(ZhuanLaiDetalActivity.this, index.getData().getInfo().getName(), index.getData().getInfo().getExcerpt(), index.getData().getInfo().getShare_url(), "column", index.getData().getInfo().getId() + "");
                    dialog.builder().show();
                }
            }
        });

        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        /*判断显示免费订阅还是显示已付费*/
        ll_mianfei = (LinearLayout) findViewById(R.id.ll_mianfei);
        ll_mianfei_xianshi = (LinearLayout) findViewById(R.id.ll_mianfei_xianshi);
        ll_mianfei_xianshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in go to GuideActivity instead; logged-in users claim
                // the column through doFlashSale.
                if (!MyUtils.isLogin()) {
                    startActivity(new Intent(ZhuanLaiDetalActivity.this, GuideActivity.class));
                } else {
                    doFlashSale();
                }
            }
        });
        //实图按钮
        ll_shitu = (LinearLayout) findViewById(R.id.ll_shitu);
        /*支付按钮*/
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyUtils.isLogin()) {
                    startActivity(new Intent(ZhuanLaiDetalActivity.this, GuideActivity.class));
                } else {
                    // The column id goes to the purchase screen under the key "column_id", unlike
                    // the "id" key used by the other screens opened here.
                    Intent intent = new Intent(ZhuanLaiDetalActivity.this, BuyActivity.class);//支付页面
                    intent.putExtra("column_id", id);
                    startActivity(new Intent(intent));
                }
            }
        });
//        实图跳转到实图界面
        ll_shitu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhuanLaiDetalActivity.this, ShiDuListActivity.class);
                intent.putExtra("id", id);
                // The title is read from tvTitle at click time, so it holds the loaded name after
                // a successful response and the layout's own text before that.
                intent.putExtra("title", tvTitle.getText().toString().trim());
                startActivity(intent);
            }
        });
        LinearLayout.LayoutParams paramslastview = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Type 1 hides both bottom bars and uses a bottom margin of 10. Type 2 shows
        // ll_mianfei_xianshi and any other type shows ll_mianfei, and both of these cases, where a
        // bar is visible, use a bottom margin of 55. The top margin is 15 for type 2 and 18
        // otherwise, and every margin is passed through dp2px.
        if (type == 1) {
            ll_mianfei.setVisibility(View.GONE);
            ll_mianfei_xianshi.setVisibility(View.GONE);
            paramslastview.setMargins(0, DensityUtil.dp2px(18), 0, DensityUtil.dp2px(10));
            lv_detail_list.setLayoutParams(paramslastview);
        } else if (type == 2) {
            ll_mianfei.setVisibility(View.GONE);
            ll_mianfei_xianshi.setVisibility(View.VISIBLE);
            paramslastview.setMargins(0, DensityUtil.dp2px(15), 0, DensityUtil.dp2px(55));
            lv_detail_list.setLayoutParams(paramslastview);
        } else {
            paramslastview.setMargins(0, DensityUtil.dp2px(18), 0, DensityUtil.dp2px(55));
            lv_detail_list.setLayoutParams(paramslastview);
            ll_mianfei.setVisibility(View.VISIBLE);
            ll_mianfei_xianshi.setVisibility(View.GONE);

        }
        // 动态设置顶部布局的高度。
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
        params.height = screenWidths[0] * 341 / 375;
        rl_top.setLayoutParams(params);
        iv_banner.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void doFlashSale() {
        // The progress dialog is closed first in both callbacks.
        showDialog("领取中...");
        HashMap<String, String> object = new HashMap<>();
        object.put("id", String.valueOf(id));
        MyLogUtils.info("传入参数：" + GsonUtil.toJson(object));
        HttpManager.RequestByGet(this, "columnnobought/doFlashSale", object, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                dialogCancel();
                MyLogUtils.info("result:" + json);
                try {
                    JSONObject jo = new JSONObject(json);
                    // getString returns the code as text even when the JSON holds a number, so
                    // comparing it with "0" accepts either form.
                    if (jo.getString("code").equals("0")) {
                        Toast.makeText(getApplicationContext(), "领取成功", Toast.LENGTH_SHORT).show();
                        // On success the user moves to YiGouListActivity with the same id, a
                        // broadcast with action update_cilumn_action is sent, and this screen
                        // finishes.
                        Intent intent = new Intent(ZhuanLaiDetalActivity.this, YiGouListActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        sendBroadcast(new Intent("update_cilumn_action"));
                        finish();
                    } else {
                        // Any other code shows the server's msg text.
                        Toast.makeText(getApplicationContext(), jo.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON, or that lacks code or msg, ends here with
                    // only a stack trace, after the dialog has already closed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                // The failure text from the HTTP layer is shown as it is.
                MyToastUtils.showShortToast(getApplicationContext(), error);
            }
        });
    }


}
