/*
 * Shows the user's account tab. It asks TabMinePresenter for the account summary on first load and
 * again whenever a MineEvent is posted, then fills the header, study figures, points and
 * certification label from the returned JSON. The presenter reports back through the contract
 * methods (Show_MineInfo, Jump_AuthActivity, Jump_UploadActivity and the loading hooks). Every
 * tappable row shares one listener, mOnClick, which routes by view id. The message, profile and
 * collection rows send users with no stored token to GuideActivity instead. The EventBus
 * registration made in initView is released in onDestroy.
 */
package com.galtatix.media.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.activity.AccountActivity;
import com.galtatix.media.activity.AchieveActivity;
import com.galtatix.media.activity.ActAuthActivity;
import com.galtatix.media.activity.ActAuthStatusActivity;
import com.galtatix.media.activity.ActCommentActivity;
import com.galtatix.media.activity.ActInfoActivity;
import com.galtatix.media.activity.ActUploadActivity;
import com.galtatix.media.activity.ClassOpenActivity;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.activity.HouseActivity;
import com.galtatix.media.activity.LoadlistActivity;
import com.galtatix.media.activity.MessageActivity;
import com.galtatix.media.activity.SettingActivity;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.TabMineContract;
import com.galtatix.media.presenter.TabMinePresenter;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.event.MineEvent;
import com.galtatix.media.version185.character.collect.CollectListActivity;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.ShareDialog;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabMineFragment extends BaseFragment implements TabMineContract.View {

    private Toolbar mToolbar;
    private RelativeLayout mMineToMessage, mMineToSetting;
    /**
     * Unread-message badge: Show_MineInfo shows it when the count is above zero, and opening the
     * message row hides it again.
     */
    private TextView mMineMessageNum;

    private LinearLayout mMineToLogin;
    private RoundedImageView mMineHeader;
    private TextView mMineName, mMineDesc;

    //我的学习数据
    private LinearLayout mMineLearnInfo;
    /**
     * Filled from the "study_time" and "study_always_day" fields of the profile JSON.
     */
    private TextView mMineLearnTime, mMineLearnDays;

    //我的成就
    private LinearLayout mMineAchieveInfo;
    /**
     * Shows the "integral" field; its container only becomes clickable once profile data has
     * arrived.
     */
    private TextView mMineAchieveIntegral;

    //账户与提现
    private LinearLayout mMineLoadAccountInfo;
    /**
     * Entry rows for LoadlistActivity and AccountActivity; their shared container is made visible
     * by Show_MineInfo.
     */
    private LinearLayout mMineToLoad, mMineToAccount;
    private LinearLayout mMineHouseSaveInfo;

    //我的收藏
    private LinearLayout mMineToHouse, mMineToComment;
    //分享
    private LinearLayout mMineToShare;
    //我要开课
    private LinearLayout mMineToKaike;
    //专家认证
    private LinearLayout mMineAuthInfo;
    private LinearLayout mMineToAuth;
    private LinearLayout mMineCollect;

    /**
     * Certification label, set from the "is_auth" code in both Show_MineInfo and
     * Jump_AuthActivity.
     */
    private TextView mMineAuthState;

    /**
     * Created and attached in initView; every data request from this tab goes through it.
     */
    private TabMineContract.Presenter mPresenter;

    @Override
    protected int initLayout() {
        return R.layout.fragment_tab_mine;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, so XXX receives MineEvent posts for as long as
        // the fragment exists.
        EventBus.getDefault().register(this);
        mToolbar = (Toolbar) _mView.findViewById(R.id.toolbar);
        iStatusBar.INSTANCE.darkMode(_mActivity);
        iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolbar);

        // The presenter must be attached here, before initLoadData calls Get_MineInfo, so its
        // replies have a view to report to.
        mPresenter = new TabMinePresenter();
        mPresenter.attachView(this);
        mMineToMessage = (RelativeLayout) _mView.findViewById(R.id.mine_to_message);
        mMineMessageNum = (TextView) _mView.findViewById(R.id.mine_message_num);
        mMineToSetting = (RelativeLayout) _mView.findViewById(R.id.mine_to_setting);
        mMineToMessage.setOnClickListener(mOnClick);
        mMineToSetting.setOnClickListener(mOnClick);

        mMineToLogin = (LinearLayout) _mView.findViewById(R.id.mine_to_login);
        mMineHeader = (RoundedImageView) _mView.findViewById(R.id.mine_header);
        mMineName = (TextView) _mView.findViewById(R.id.mine_name);
        mMineDesc = (TextView) _mView.findViewById(R.id.mine_desc);
        // The whole header block opens either the login guide or the profile editor, depending on
        // whether a token is stored.
        mMineToLogin.setOnClickListener(mOnClick);
        mMineLearnInfo = (LinearLayout) _mView.findViewById(R.id.mine_learn_info);
        mMineLearnTime = (TextView) _mView.findViewById(R.id.mine_learn_time);
        mMineLearnDays = (TextView) _mView.findViewById(R.id.mine_learn_days);

        mMineAchieveInfo = ( LinearLayout ) _mView.findViewById( R.id.mine_achieve_info);
        mMineAchieveIntegral = ( TextView ) _mView.findViewById( R.id.mine_achieve_integral);

        mMineLoadAccountInfo = ( LinearLayout ) _mView.findViewById( R.id.mine_load_account_info );
        mMineToLoad = (LinearLayout) _mView.findViewById(R.id.mine_to_load);
        mMineToAccount = (LinearLayout) _mView.findViewById(R.id.mine_to_account);
        mMineToLoad.setOnClickListener(mOnClick);
        mMineToAccount.setOnClickListener(mOnClick);

        mMineHouseSaveInfo =  (LinearLayout) _mView.findViewById( R.id.mine_house_save_info);
        mMineToHouse = (LinearLayout) _mView.findViewById(R.id.mine_to_house);
        mMineToComment = (LinearLayout) _mView.findViewById(R.id.mine_to_comment);
        mMineToHouse.setOnClickListener(mOnClick);
        mMineToComment.setOnClickListener(mOnClick);

        mMineToShare = (LinearLayout) _mView.findViewById(R.id.mine_to_share);
        mMineToShare.setOnClickListener(mOnClick);

        mMineToKaike = (LinearLayout) _mView.findViewById(R.id.mine_to_kaike);
        mMineToKaike.setOnClickListener(mOnClick);
        // Certification section container; Show_MineInfo makes it visible together with the other
        // data sections.
        mMineAuthInfo = ( LinearLayout ) _mView.findViewById( R.id.mine_auth_info );

        mMineToAuth = (LinearLayout) _mView.findViewById(R.id.mine_to_auth);
        mMineAuthState = (TextView ) _mView.findViewById( R.id.mine_auth_state);

        mMineToAuth.setOnClickListener( mOnClick );

        //我的收藏
        mMineCollect = ( LinearLayout ) _mView.findViewById(R.id.mine_to_collect );
        mMineCollect.setOnClickListener(mOnClick);
    }

    @Override
    protected void initLoadData() {
        // Requests the profile; the reply is rendered by Show_MineInfo.
        mPresenter.Get_MineInfo();
        hasLoadData = false;
    }

    @Override
    public void Show_MineInfo(JSONObject data) {

        // getIntValue yields 0 for a missing key, so an absent count leaves the badge exactly as
        // it was.
        int mNum = data.getIntValue("message_num");
        if (mNum > 0) {
            // Concatenating with "" turns the number into a String, because setText(int) would
            // treat it as a resource id. For example, 5 is shown as "5".
            mMineMessageNum.setText("" + mNum);
            mMineMessageNum.setVisibility(View.VISIBLE);
        }

        String userPhoto = data.getString("user_photo");
        // A non-empty locally stored header path takes priority over the server's user_photo URL.
        // Only an empty or null path falls back to the URL.
        String handerPath = SPUtil.handerPath();
        if (TextUtils.isEmpty(handerPath)) {
            ImageLoader.getInstance().displayImage(userPhoto, mMineHeader, GaltaTixBase.iImageOptions);
        } else {
            ImageLoader.getInstance().displayImage(handerPath, mMineHeader, GaltaTixBase.iImageOptions);
        }
        mMineName.setText(data.getString("user_name"));
        // This fixed prompt text replaces the description once profile data is present.
        mMineDesc.setText("查看或编辑个人资料");
        //我的学习数据
        mMineLearnInfo.setVisibility(View.VISIBLE);
        mMineLearnTime.setText(data.getString("study_time"));
        mMineLearnDays.setText(data.getString("study_always_day"));
        mMineAchieveIntegral.setText(data.getString("integral"));
        // This is the only place the achievement row gets a listener, so tapping it before the
        // first Show_MineInfo does nothing.
        mMineAchieveInfo.setOnClickListener(mOnClick);
        //账户与提现
        mMineLoadAccountInfo.setVisibility(View.VISIBLE);
        mMineHouseSaveInfo.setVisibility(View.VISIBLE);
        mMineAuthInfo.setVisibility(View.VISIBLE);

        /**
         * 0	认证状态为-未认证
         1    专家状态为-审核中
         2	专家状态为-已认证
         3	专家状态为-未通过
         */
        int isAuth = data.getIntValue("is_auth");
        // Codes 0 to 3 each set their label; any other value falls through and leaves the label
        // unchanged.
        switch ( isAuth ){
            case 0:
                mMineAuthState.setText( "未认证" );
                break;
            case 1:
                mMineAuthState.setText( "审核中" );
                break;
            case 2:
                mMineAuthState.setText( "已认证" );
                mMineAuthState.setVisibility( View.VISIBLE);
                break;
            case 3:
                mMineAuthState.setText( "未通过" );
                break;
        }

    }

    @Override
    public void Jump_AuthActivity(JSONObject result) {

        // Logs the whole reply at error level before it is used for navigation.
        iLogger.INSTANCE.e( result.toString() );
        //0	认证状态为-未认证
        //1    专家状态为-审核中
        //2	专家状态为-已认证
        //3	专家状态为-未通过

        int isAuth = result.getIntValue("is_auth" );

        Intent intent = new Intent() ;
        // Code 0 opens the application form with no extras. Codes 1 to 3 open the status screen.
        // Code 4 also marks the label as certified before opening that same screen. Any other code
        // starts no activity.
        switch ( isAuth ){
            case 0:
                intent.setClass(_mContext, ActAuthActivity.class );
                startActivity( intent );
                break;
            case 1: case 2: case 3:
                intent.setClass(_mContext, ActAuthStatusActivity.class );
                // The JSON travels as a string under "result", so the receiving screen has to
                // parse it again.
                intent.putExtra( "result",result.toString() );
                startActivity( intent );
                break;
            case 4:
                mMineAuthState.setText( "已认证" );
                mMineAuthState.setVisibility( View.VISIBLE);
                intent.setClass(_mContext, ActAuthStatusActivity.class );
                intent.putExtra( "result",result.toString() );
                startActivity( intent );
                break;
        }


    }

    @Override
    public void Jump_UploadActivity(JSONObject result) {
        // The upload screen receives the presenter's JSON serialized under "result".
        Intent intent = new Intent();
        intent.setClass( _mContext , ActUploadActivity.class );
        intent.putExtra("result",result.toString() );
        startActivity( intent );
    }

    @Override
    public void showLoading() {
        // Shows a loading dialog with the given message; missLoading dismisses it through the same
        // with(_mContext) entry point.
        LoadingDialog.with( _mContext)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("加载中...")
                .show();
    }

    @Override
    public void missLoading() {
        LoadingDialog.with( _mContext).dismiss();
    }

    /**
     * Single listener for every clickable row, dispatched by view id; ids not listed here do
     * nothing.
     */
    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mine_to_message:
                    if( TextUtils.isEmpty( SPUtil.Token() )){
                        startActivity(new Intent(_mActivity, GuideActivity.class));
                    }else {
                        // The badge is hidden as the messages open. It only reappears if a later
                        // Show_MineInfo reports a count above zero.
                        mMineMessageNum.setVisibility(View.GONE);
                        startActivity(new Intent(_mActivity, MessageActivity.class));
                    }
                    break;
                case R.id.mine_to_setting:
                    // The host activity is added to AppManager's logout list before settings
                    // opens.
                    AppManager.Instance().addLogoutActivity(_mActivity);
                    startActivity(new Intent(_mActivity, SettingActivity.class));
                    break;
                case R.id.mine_to_login:

                    // Logs the stored token at error level before the login check.
                    iLogger.INSTANCE.e(SPUtil.Token());

                    if( TextUtils.isEmpty( SPUtil.Token() )){
                        startActivity(new Intent(_mActivity, GuideActivity.class));
                    }else {
                        startActivity( new Intent(_mActivity , ActInfoActivity.class ));
                    }

                    break;

                case R.id.mine_achieve_info:
                    startActivity( new Intent(_mActivity , AchieveActivity.class ) );
                    break;

                case R.id.mine_to_load:
                    startActivity( new Intent(_mActivity , LoadlistActivity.class ) );
                    break;

                case R.id.mine_to_account:
                    startActivity( new Intent(_mActivity , AccountActivity.class ) );
                    break;

                case R.id.mine_to_house:
                    startActivity( new Intent(_mActivity , HouseActivity.class));
                    break;
                case R.id.mine_to_comment:
                    startActivity( new Intent( _mActivity , ActCommentActivity.class ));
                    break;

                case R.id.mine_to_share:

                    // The dialog is built by calling initView, initData and the item listener in
                    // that order, then shown. The tapped item's "media" string decides the action.
                    ShareDialog._GetInstance( _mActivity )
                            .initView()
                            .initData()
                            .initItemClickListener(
                                    new BaseDialogClickListener() {
                                        @Override
                                        public void onItemClick(JSONObject item) {
                                            String media = item.getString( "media");

                                            // Items must carry a "media" value, since equals is
                                            // called on it. "COPY" copies the fixed download link.
                                            // Any other value is converted by name to a
                                            // SHARE_MEDIA constant and passed to the share helper.
                                            if( media.equals( "COPY" )){
                                                //复制
                                                ActionUtil._DoShareCopy(_mActivity ,
                                                        "http://api.example/portal/share/download" );

                                            }else {
                                                ActionUtil._DoShareXx(_mActivity ,
                                                        SHARE_MEDIA.convertToEmun(media));
                                            }
                                        }
                                    }
                            ).show();

                    break;

                case R.id.mine_to_kaike:
                    startActivity(new Intent( _mContext , ClassOpenActivity.class ));
                    break;

                //认证状态
                case R.id.mine_to_auth:
                    // No activity is started here; navigation is left to the presenter's
                    // certification request made with argument 1.
                    mPresenter.Get_AuthInfo(1);
                    break;

                case R.id.mine_to_collect:
                    // Same token gate as the message and profile rows: no token means the login
                    // guide instead of the collection list.
                    iLogger.INSTANCE.e( SPUtil.Token() );
                    if( TextUtils.isEmpty( SPUtil.Token() )){
                        startActivity( new Intent( _mActivity , GuideActivity.class ));
                    }else{
                        startActivity( new Intent( _mActivity , CollectListActivity.class  ));
                    }
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void XXX( MineEvent mineEvent ){
        iLogger.INSTANCE.e( mineEvent.getMessage() );
        mPresenter.Get_MineInfo();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must undo the register in initView; otherwise the bus would keep calling XXX on a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
