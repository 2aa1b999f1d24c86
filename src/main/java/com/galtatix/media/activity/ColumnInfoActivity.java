/*
 * Shows a column's detail page: it reads the entry, purchase type, item and column ids from the
 * launching Intent, requests user info and column detail through the presenter, and builds a
 * header-plus-tab list from the returned JSON. The type field decides which bottom buttons show
 * and which tab starts selected. It becomes "1" once the server reports the column bought or a
 * free claim succeeds. Bottom buttons lead to trial viewing, purchase, a permission check for free
 * columns, or a free claim. Playback runs through the VideoBar and shared DataContext state, and
 * each ColumnEvent posted on EventBus reloads the detail.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.adapter.ColumnInfoAdapter;
import com.galtatix.media.beans.UserInfoBean;
import com.galtatix.media.comm.API;
import com.galtatix.media.comm.DataContext;
import com.galtatix.media.contract.ColumnInfoContract;
import com.galtatix.media.presenter.ColumnInfoPresenter;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.MultipleItem;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.utils.ToolbarListener;
import com.galtatix.media.utils.event.ColumnEvent;
import com.galtatix.media.widget.dialog.AuthDailog;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.ShareDialog;
import com.galtatix.media.widget.video.ExtVideoListener;
import com.galtatix.media.widget.video.VideoBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专栏主页面（播放页）
 * ColumnInfoActivity 专栏详情
 */

public class ColumnInfoActivity extends BaseSwipeActivity implements ColumnInfoContract.View {

    /**
     * Read from the "init" extra. showColumnList compares it with "mianfei" to pick the first tab,
     * so the extra must be present by then.
     */
    private String init; //入口标识，mianfei 为免费专区
    /**
     * Read from the "type" extra and dereferenced in initView, so the extra must be present.
     * showColumnList resets it to "1" when is_bought is 1, receiveSuccess also sets it to "1", and
     * doPlayerItem copies it into DataContext.
     */
    private String type; //1、 已购买    2、限时免费      其余为未购买
    private String itemId; //节目id
    private String columnId; //栏目id

    private Toolbar mToolBar;
    private View mToolLine;
    private TextView mToolTitle;
    private RelativeLayout mToolBack;
    private ImageView mToolBackImg;

    private RecyclerView mColumnRecycler;
    private ColumnInfoAdapter mColumnAdapter;
    /**
     * Replaced on every showColumnList call. Its toString is the header row's payload and the
     * extra handed to DownloadActivity.
     */
    private JSONObject mColumnListInfo; //Column的所有信息
    /**
     * Null until the first detail arrives. The buy button, sharing and doPlayerItem all read
     * price, name, share_url or id from it, so they rely on showColumnList having run.
     */
    private JSONObject mColumnInfo; //Column字段下面的栏目信息
    /**
     * Starts empty and is replaced when the presenter returns user info. showCheckColumn reads its
     * hospital type to pre-fill the work unit screen.
     */
    private UserInfoBean mUserInfoBean = new UserInfoBean();

    //视频播放控件
    private VideoBar mVideoBar;

    //bottom item
    private LinearLayout mColumnTrialBuy;
    private LinearLayout mColumnTrialRead;
    private TextView mColumnDoBuy;
    private TextView mColumnFreeReceive;

    /**
     * Created and attached in initView, and used by initData and every click, so the base class
     * must call initView before initData.
     */
    private ColumnInfoPresenter mPresenter;

    @Override
    protected int initLayout() {
        return R.layout.activity_column_info;
    }

    @Override
    protected void onClickLoad() {

    }

    /**
     * Binds the views and the three bottom listeners, reads the four Intent extras and starts the
     * user info request. initData depends on type and mPresenter being set here.
     */
    @Override
    protected void initView() {
        // Matched by the unregister in onDestroy. Without it, XXX would never receive
        // ColumnEvents.
        EventBus.getDefault().register(this);
        //栏目信息显示
        mToolBar = (Toolbar) this.findViewById(R.id.toolbar);
        mToolLine = this.findViewById(R.id.toolline);
        mToolTitle = (TextView) this.findViewById(R.id.tooltitle);
        mToolBack = (RelativeLayout) this.findViewById(R.id.toolback);
        mToolBackImg = (ImageView) this.findViewById(R.id.toolback_img);
        mToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });
        //设置文字为黑色
        iStatusBar.INSTANCE.darkMode(this);
        //沉浸式状态栏
        iStatusBar.INSTANCE.setPaddingSmart(this, mToolBar);

        //入口标识
        init = getIntent().getStringExtra("init");
        //type
        type = getIntent().getStringExtra("type");
        //节目id
        itemId = getIntent().getStringExtra("itemId");
        //栏目id
        columnId = getIntent().getStringExtra("columnId");

        iLogger.INSTANCE.e("---->节目入口：" + init);
        // Only the log label is chosen here: "1" and "2" get names, and every other value,
        // including "3", logs as not bought.
        iLogger.INSTANCE.e("---->节目类型：" + (type.equals("1") ? "已购买" : type.equals("2") ?  "限时免费" : "未购买"));
        iLogger.INSTANCE.e("---->播放节目：" + itemId);
        iLogger.INSTANCE.e("---->节目所属栏目：" + columnId);


        //请求用户信息
        mPresenter = new ColumnInfoPresenter();
        // Attaching before the first request lets the presenter deliver Show_UserInfo and the
        // other results back to this view.
        mPresenter.attachView(this);
        mPresenter.Get_UserInfo(new HashMap<String,Object>());

        //columnRecyclerview
        mStatusView = (MultipleStatusView) findViewById(R.id.statusView);
        mColumnRecycler = (RecyclerView) findViewById(R.id.column_recycler);
        // Scrolling the list hands the toolbar, title, divider line and back icon to
        // ToolbarListener.
        mColumnRecycler.addOnScrollListener(new ToolbarListener(mToolBar,mToolTitle,mToolLine,mToolBackImg));

        //bar
        mVideoBar = (VideoBar)this.findViewById(R.id.video_bar);

        //bottom
        mColumnTrialBuy = (LinearLayout) findViewById(R.id.column_trial_buy);
        mColumnTrialRead = (LinearLayout) findViewById(R.id.column_trial_read);
        mColumnDoBuy = (TextView) findViewById(R.id.column_do_buy);
        mColumnFreeReceive = (TextView)this.findViewById(R.id.column_free_receive);
        // All three buttons share mOnClick, which dispatches on view id. mColumnTrialBuy gets no
        // listener and is only shown or hidden.
        mColumnTrialRead.setOnClickListener(mOnClick);
        mColumnDoBuy.setOnClickListener(mOnClick);
        mColumnFreeReceive.setOnClickListener(mOnClick);
    }


    /**
     * Runs each time the screen returns. If the VideoBar reports playback in progress, it is
     * rebound to this activity under the "ColumnInfo" tag, shown, refilled and given this screen's
     * callback so _PlayerNext reaches this adapter. Otherwise the video box is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        iLogger.INSTANCE.e("------->GaltaTixBase.mExoPlayer is Playing ?    " + mVideoBar.isPalying());
        if (mVideoBar.isPalying()) {
            mVideoBar.setActivty(_mActivity, "ColumnInfo");
            mVideoBar.showVideoBox();
            mVideoBar.onFillView();
            mVideoBar.setExtListener(mExtListener);
        } else {
            mVideoBar.hideVideoBox();
        }
    }

    /**
     * Sets the bottom bar from the Intent type before any server data: "1" hides both the
     * trial/buy area and the free claim, "2" shows only the free claim, and anything else shows
     * trial and buy. It then requests the column detail, and showColumnList may override these
     * choices.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //底部按钮
        if (type.equals("1")){
            mColumnTrialBuy.setVisibility(View.GONE);
            mColumnFreeReceive.setVisibility(View.GONE);
        }else if (type.equals("2")){
            mColumnTrialBuy.setVisibility(View.GONE);
            mColumnFreeReceive.setVisibility(View.VISIBLE);
        }else{
            mColumnTrialBuy.setVisibility(View.VISIBLE);
            mColumnFreeReceive.setVisibility(View.GONE);
        }
        //请求专栏详情
        mPresenter.loadColumnList(100 ,columnId,API.COLUMN_DETAIL_ON);
    }

    //专栏详情信息
    @Override
    public void showColumnList(JSONObject result) {
        //迭代所有KEY 打印返回Json信息
        Set<String> keys = result.keySet();
        for (String key : keys) {
            iLogger.INSTANCE.e(key + "：" + result.getString(key));
        }
        // Both fields are replaced on every call, including reloads from receiveSuccess and
        // ColumnEvent, so the adapter built below gets the latest JSON.
        mColumnListInfo = result;
        // The buy label, title and the price and is_bought checks below all read from this "info"
        // object.
        mColumnInfo = result.getJSONObject("info");
        //总栏目的信息
        mColumnDoBuy.setText("订阅：¥" + mColumnInfo.getString("price")) ;
        mToolTitle.setText(mColumnInfo.getString("name"));
        // Type "3" with a price of "0.00" marks a free column not yet owned: trial is hidden and
        // the buy button becomes a free-claim label. The click still goes through mOnClick, where
        // the same "0.00" test routes to Check_Column. The comparison is on the text, so only
        // exactly "0.00" counts as free.
        if (type.equals("3") && mColumnInfo.getString("price").equals("0.00")){
            mColumnTrialRead.setVisibility(View.GONE);
            mColumnDoBuy.setText("戳此免费领取");
        }
        // The server's is_bought flag overrides the Intent type. A bought column therefore gets
        // type "1" before the tab choice and the adapter below, and both bottom areas hide.
        if (mColumnInfo.getIntValue("is_bought") == 1){
            type = "1";
            mColumnTrialBuy.setVisibility(View.GONE);
            mColumnFreeReceive.setVisibility(View.GONE);
        }

        //申明Multiple容器
        List<MultipleItem> datas = new ArrayList<>();
        // Row 1 carries the whole response as a JSON string for the header, and row 2 stands for
        // the tab row.
        datas.add(new MultipleItem(1,mColumnListInfo.toString()));  //header信息
        datas.add(new MultipleItem(2,"下面是两个选项卡"));  //Tablayout

        //默认选中的选项卡
        int tabType = 1;
        //免费专区进入或已购买
        if (init.equals("mianfei")) {
            // Tab 1 is the default, and free-zone entry or an owned column selects tab 0. For
            // example, init "mianfei" with type "3" gives tab 0, while any other init with type
            // "3" and is_bought 0 gives tab 1.
            tabType = 0;
        }else if (type.equals("1")){
            tabType = 0;
        }

        //列表适配器
        mColumnAdapter = new ColumnInfoAdapter(getSupportFragmentManager(), datas,tabType,type,mColumnListInfo,mColumnInfo,itemId);
        //设置样式
        mColumnRecycler.setLayoutManager(new LinearLayoutManager(this));
        // A fresh adapter is built on every call and receives the current tabType, type, JSON and
        // item id.
        mColumnRecycler.setAdapter(mColumnAdapter);
        //添加footer
        View footerView = getLayoutInflater().inflate(R.layout.recycler_footer_white, (ViewGroup) mColumnRecycler.getParent(), false);
        // The footer is inflated against the RecyclerView's parent without attaching, so its
        // layout params come from that parent.
        mColumnAdapter.setFooterView(footerView);

        //适配器点击事件处理
        mColumnAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // Only the download and share child views are handled, and other child clicks fall
                // through the switch.
                switch (v.getId()){
                    //下载
                    case R.id.column_download:
                        // Download requires a login per GaltaTixBase. DownloadActivity receives
                        // the whole column JSON as a string.
                        if (!GaltaTixBase.isLogin()) {
                            iToaster.INSTANCE.showShort("登录后才能下载");
                        }else{
                            Intent intent = new Intent(_mActivity,DownloadActivity.class);
                            intent.putExtra("mColumnListInfo",mColumnListInfo.toString());
                            startActivity(intent);
                        }
                        break;
                    //分享
                    case R.id.column_share:
                        // Shares the column's share_url with its name as the title.
                        _Share(mColumnInfo.getString("share_url"),mColumnInfo.getString("name"));
                        break;
                }
            }
        });

    }

    //切换到详情选项卡
    public void _SwitchToDetail(){
        // Selects index 1, the same index showColumnList uses as the default tab.
        mColumnAdapter.switchFragment(1);
    }


    //收藏或取消收藏
    public void _Favorite(JSONObject item ,int mPostion){
        mPresenter.Do_Favorite(item,mPostion);
    }

    //更新收藏状态
    @Override
    public void Refresh_List(JSONObject item ,  int mPostion) {
        // The flag is read before it is flipped, so 0 means the item was just favorited. For
        // example, is_favorite 0 shows the success toast and stores 1, while 1 shows the removal
        // toast and stores 0. The JSON object changes in place, so any holder of the same item
        // sees the new value.
        int isFavorite = item.getIntValue("is_favorite");

        iToaster.INSTANCE.showShort(isFavorite == 0 ?"收藏成功" : "取消收藏成功");

        item.put("is_favorite",isFavorite == 0 ?1 : 0);

    }

    @Override
    public void Show_UserInfo(UserInfoBean userInfoBean) {
        // Kept for showCheckColumn case "2", which reads the hospital type when opening the work
        // unit screen.
        mUserInfoBean = userInfoBean;
    }


    //列表底部点击   mOnClick
    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the three bottom buttons wired in initView.
            switch (v.getId()){
                //试看
                case R.id.column_trial_read:
                    // Trial viewing needs no login and passes only the column id.
                    Intent intent = new Intent(_mActivity, TrialReadActivity.class);
                    intent.putExtra("columnId",columnId);
                    startActivity(intent);
                    break;
                //订阅栏目
                case R.id.column_do_buy:
                    //如果用户未登陆
                    if (TextUtils.isEmpty(SPUtil.Token())) {
                        // An empty token counts as logged out, and return leaves without any
                        // server call.
                        iToaster.INSTANCE.showShort("登录后才能购买");
                        return;
                    }else{
                        //免费专栏先验证订阅权限
                        if(mColumnInfo.getString("price").equals("0.00")){
                            // A price of "0.00" first asks the server for permission, answered in
                            // showCheckColumn, and any other price opens ColumnBuyActivity
                            // directly. mColumnInfo must already be loaded here.
                            mPresenter.Check_Column(columnId);
                        }else{
                            //进入购买页
                            Intent intent2 = new Intent();
                            intent2.setClass(_mContext,ColumnBuyActivity.class);
                            intent2.putExtra("columnId",columnId);
                            startActivity(intent2);
                        }
                    }
                    break;
                //专栏免费领取
                case R.id.column_free_receive:
                    //如果用户未登陆
                    if (TextUtils.isEmpty(SPUtil.Token())) {
                        iToaster.INSTANCE.showShort("登录后才能领取");
                        return;
                    }
                    // A free claim also needs a token, and success comes back in receiveSuccess.
                    mPresenter.Get_ReceiveSale(columnId);
                    break;
            }
        }
    };


    @Override
    public void receiveSuccess(JSONObject result) {
        iToaster.INSTANCE.showShort("领取成功");
        //刷新当前页面的数据
        type = "1";
        // Type is set to "1" before the reload, so the next showColumnList treats the column as
        // owned, picks tab 0 and keeps the bottom areas hidden.
        mPresenter.loadColumnList(100 ,columnId,API.COLUMN_DETAIL_ON);
        mColumnTrialBuy.setVisibility(View.GONE);
        mColumnFreeReceive.setVisibility(View.GONE);
    }


    //分享出去
    public void _Share(final String mShareUri, final String mShareTitle ){

        // The dialog is built through its chained init calls and then shown. The picked item's
        // "media" value decides the action.
        ShareDialog._GetInstance(_mContext)
                .initView()
                .initData()
                .initItemClickListener(new BaseDialogClickListener() {
                    @Override
                    public void onItemClick(JSONObject item) {
                        //分享的类型
                        String media = item.getString("media");
                        // The "COPY" entry copies the link. Any other media name is converted to a
                        // SHARE_MEDIA value and shared with the title, a fixed description and the
                        // link.
                        if (media.equals("COPY")) {
                            ActionUtil._DoShareCopy(_mContext, mShareUri);
                        }else{//分享
                            ActionUtil._DoShareXx(_mContext, SHARE_MEDIA.convertToEmun(media) ,mShareTitle
                                    , "一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。", mShareUri);
                        }
                    }
                }).show();

    }



    @Override
    public void showLoading() {
        mStatusView.showLoading();
    }

    @Override
    public void missLoading() {
        mStatusView.showContent();
    }




    //验证订阅权限
    @Override
    public void showCheckColumn(JSONObject result) {
        Log.e("权限调试","showCheckColumn: ======" + result);
        // Only code "0" carries a usable answer, and its data string picks the next step. Values
        // other than "1" to "4" do nothing, and any other code shows the server's msg as a toast.
        if(result.getString("code").toString().equals("0")) {
            String data = result.getString("data").toString();
            switch (data) {
                //1 -> 可以进行交易
                case "1":
                    Intent intent2 = new Intent();
                    intent2.setClass(_mContext,ColumnBuyActivity.class);
                    intent2.putExtra("columnId",columnId);
                    startActivity(intent2);
                    break;

                //2 -> 调整执业信息
                case "2":
                    // User info is requested again so the hospital type read by the dialog's jump
                    // can be refreshed.
                    mPresenter.Get_UserInfo(new HashMap<String,Object>());

                    AuthDailog authDailog = new AuthDailog(_mActivity);
                    authDailog.initView().initClickListener(new AuthDailog.AuthDialogClickListener() {
                        @Override
                        public void onJumpAuth() {
                            Intent intent = new Intent();
                            intent.setClass(_mContext, WorkUnitUpdateActivity.class);
                            // The hospital type is passed only when non-empty, so the work unit
                            // screen otherwise gets no "workUnit" extra.
                            if (!TextUtils.isEmpty(mUserInfoBean.getHospital_type())) {
                                intent.putExtra("workUnit", mUserInfoBean.getHospital_type());
                            }
                            startActivityForResult(intent, 1004);
                        }
                        @Override
                        public void onFinish() {
                        }
                    }).show();
                    // Texts are set after show() on views created by initView. The same dialog
                    // class serves cases 2, 3 and 4 with different labels and jump actions.
                    authDailog.getmAuthJump().setText("调整信息");
                    authDailog.getmAuthTitle().setText("该专栏仅供医生订阅和查看");
                    break;

                //3 -> 需要认证
                case "3":

                    AuthDailog authDailog1 = new AuthDailog(_mActivity);
                    authDailog1.initView().initClickListener(new AuthDailog.AuthDialogClickListener() {
                        @Override
                        public void onJumpAuth() {
                            Intent intent = new Intent();
                            intent.setClass(_mContext, ActAuthActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).show();
                    authDailog1.getmAuthJump().setText("立即认证");
                    authDailog1.getmAuthTitle().setText("该专栏仅供认证医生订阅和观看");
                    break;

                //4 -> 先查询认证信息
                case "4":

                    AuthDailog authDailog2 = new AuthDailog(_mActivity);
                    authDailog2.initView().initClickListener(new AuthDailog.AuthDialogClickListener() {
                        @Override
                        public void onJumpAuth() {
                            // Case 4 asks the presenter for auth info instead of opening a screen
                            // directly.
                            mPresenter.Get_AuthInfo(1);
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).show();

                    authDailog2.getmAuthJump().setText("立即认证");
                    authDailog2.getmAuthTitle().setText("该专栏仅供认证医生订阅和观看");
                    break;
            }
        }
        else{
            ToastUtils.showSingleToast(result.getString("msg").toString());
        }
    }

    //播放选中节目
    public void doPlayerItem(List<JSONObject> mArray, int mPostion){
        //初始化保存一些静态变量的值
        DataContext._Instance()._SetPrice(mColumnInfo.getString("price")); //专栏价格
        // Price, column id and type are stored in DataContext before playback. _PlayerNext later
        // reads the type from there rather than from this activity's field, and mColumnInfo must
        // already be loaded.
        DataContext._Instance()._SetColumnId(mColumnInfo.getString("id")); //专栏id
        DataContext._Instance()._SetType(type);
        //设置视频
        mVideoBar.setActivty(_mActivity,"ColumnInfo");
        mVideoBar.onPlayerVideo(mArray, mPostion);
        mVideoBar.startPalyer();
        mVideoBar.setExtListener(mExtListener);
        mVideoBar.openVideoActivity();
    }

    //跳转认证状态页
    @Override
    public void Jump_AuthActivity(JSONObject result) {
        Intent intent = new Intent();
        intent.setClass(_mContext, ActAuthStatusActivity.class);
        // The auth result JSON is passed to the status screen as a string extra.
        intent.putExtra("result", result.toString());
        startActivity(intent);
    }

    /**
     * Guards _PlayerNext so that one end of playback advances only once. It is cleared on advance
     * and set again 2000 ms later, or at once when the next item may not play.
     */
    private boolean isNext = true;

    //播放器回调
    private ExtVideoListener mExtListener = new ExtVideoListener() {

        @Override
        public void _UpdatePlayProgress() {
        }

        @Override
        public void _UpdateBufferProgress() {
        }

        @Override
        public void _SetMaxProgress() {
        }

        @Override
        public void _PlayerNext() {
            //1 为空闲，4 为播放结束
            int mState = GaltaTixBase.mExoPlayer == null ? 1 : GaltaTixBase.mExoPlayer.getPlaybackState();
            if (mState == 4 && isNext) {  //如果播放结束
                int mIndex = DataContext._Instance()._GetIndex();
                List<JSONObject> mArray = DataContext._Instance()._GetArray();
                // Advances only when the current index is not the last one. For example, with 5
                // items, index 3 moves to 4 while index 4 stops.
                if (mIndex  !=  mArray.size()-1){  //说明有下一条 -- 跳转到下一条
                    iLogger.INSTANCE.e("播放下一条");
                    isNext = false;
                    // The index moves before the item is read, so _GetPlayerItem returns the next
                    // entry, and the else branch puts it back.
                    DataContext._Instance()._SetIndox(mIndex+1);
                    //已购买或下一条免费时才自动播放，否则恢复原位置
                    JSONObject mItem = DataContext._Instance()._GetPlayerItem();
                    // Auto-play requires either type "1" saved by doPlayerItem or an is_free_zone
                    // of "1" on the next item. The adapter then plays index mIndex+1 through this
                    // activity.
                    if (DataContext._Instance()._GetType().equals("1") || mItem.getString("is_free_zone").equals("1")){
                        mColumnAdapter._UpdatePalyer(ColumnInfoActivity.this,mIndex+1);
                        // For 2000 ms after an advance, isNext stays false and further end-state
                        // callbacks are ignored. The timer then re-enables it on the main thread.
                        Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                isNext = true;
                            }
                        });
                    }else{
                        // Restores the old index and re-arms isNext at once, so the finished item
                        // stays selected.
                        DataContext._Instance()._SetIndox(mIndex);
                        isNext = true;
                    }
                }
            }
        }
    };

    //专栏监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(ColumnEvent columnEvent) {
        // Any ColumnEvent, delivered on the main thread, reloads the column detail with the same
        // arguments as initData. The message is only logged.
        iLogger.INSTANCE.e(columnEvent.getMessage());
        mPresenter.loadColumnList(100 ,columnId,API.COLUMN_DETAIL_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the registration made in initView, so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }
}
