/*
 * Hosts the five main tabs and runs the startup prompts. initView wires the presenter and views,
 * and initData asks the presenter for the version and task check, sets up the tab bar and opens
 * the tab from the "fragmentNo" extra. _ShowUpdateDialog either offers an update or, for a
 * logged-in user, chains three requests (auth, task, points). Each request saves its fields to
 * SPUtil before starting the next, and the last calls doRemind, which shows at most one dialog.
 * The auth dialog is kept in a field so onResume can close it once "goCertificationOK" is true.
 * Back must be pressed twice within 2000 ms to finish.
 */
package com.galtatix.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;
import cn.melnovio.itooler.tooler.iFileer;
import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;
import cn.melnovio.itooler.update.iUpdateManager;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.socialize.UMShareAPI;
import com.galtatix.media.activity.AchieveActivity;
import com.galtatix.media.activity.WorkUnitUpdateActivity;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.MainContract;
import com.galtatix.media.fragment.TabColumnFragment;
import com.galtatix.media.fragment.TabHomeFragment;
import com.galtatix.media.fragment.TabMineFragment;
import com.galtatix.media.fragment.TabShopFragment;
import com.galtatix.media.presenter.MainPresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.Format;
import com.galtatix.media.widget.dialog.UpdateDialog;
import com.galtatix.media.widget.video.VideoBar;
import com.galtatix.media.world.TabWorldFragment;

import java.util.Date;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements MainContract.View {

    private CommonTabLayout mMainTab;
    private VideoBar mVideoBar;

    /**
     * Tab fragments are created lazily on first selection and then kept, hidden and shown, for the
     * life of the activity.
     */
    private TabHomeFragment     mHomeFragment = null;
    private TabColumnFragment   mColumnFragment = null;   //专栏
    private TabShopFragment     mShopFragment = null;
    private TabMineFragment     mMineFragment = null;
    private TabWorldFragment    mWorldFragment = null;   //圈子

    /**
     * Current tab position, first set from the launching intent and updated by every
     * switchFragment call.
     */
    private int mIndex = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long mExitTime = 0;  //返回键计时完成时间

    private MainPresenter mPresenter;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mPresenter = new MainPresenter();
        mPresenter.attachView(this);

        mVideoBar = findViewById(R.id.video_bar);
        mMainTab = findViewById(R.id.main_tab);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once the flag is true, the user counts as authenticated and the blocking auth dialog
        // from doRemind is closed. Only that dialog is stored in the field, because the other
        // dialogs use local variables of the same name.
        if ((Boolean) SPUtil.get("goCertificationOK", false)) {
            SPUtil.put("is_authentication", "1");
            if (alertDialog != null) {
                alertDialog.cancel();
            }
        }

        // The video bar is shown and refilled only while playback is running, so the mini player
        // follows playback across activities.
        if (mVideoBar.isPalying()) {
            mVideoBar.setActivty(_mActivity, "Main");
            mVideoBar.showVideoBox();
            mVideoBar.onFillView();
        } else {
            mVideoBar.hideVideoBox();
        }

        // The unread count is fetched again on every resume, so the badge updates after returning
        // from other screens.
        mPresenter._GetMessageCount();  //消息数量
    }

    // 初始化参数
    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter._CheckVersionAndTaskTip();

        mMainTab.setTabData(Format.MainTabButton());
        mMainTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
            }
            @Override
            public void onTabReselect(int position) {}
        });

        // Defaults to tab 0 (home) when the intent carries no "fragmentNo" extra.
        mIndex = getIntent().getIntExtra("fragmentNo", 0);
        switchFragment(mIndex);
    }

    // 切换Fragment
    private void switchFragment(int position) {
        // Every tab switch hides all created fragments first, then shows or adds the chosen one,
        // so exactly one tab is visible. A position outside 0 to 4 leaves all of them hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (mHomeFragment != null) {
                    transaction.show(mHomeFragment);
                } else {
                    mHomeFragment = new TabHomeFragment();
                    // The tag lets the fragment manager find this fragment again by name.
                    transaction.add(R.id.main_frame, mHomeFragment, "Home");
                }
                break;
            case 1:
                if (mColumnFragment != null) {
                    transaction.show(mColumnFragment);
                } else {
                    mColumnFragment = new TabColumnFragment();
                    transaction.add(R.id.main_frame, mColumnFragment, "Column");
                }
                break;
            case 2:
                if (mShopFragment != null) {
                    transaction.show(mShopFragment);
                } else {
                    mShopFragment = new TabShopFragment();
                    transaction.add(R.id.main_frame, mShopFragment, "Shop");
                }
                break;
            case 3:
                // Only the tab at position 3 calls iStatusBar darkMode during a switch.
                iStatusBar.INSTANCE.darkMode(this);
                if (mWorldFragment != null) {
                    transaction.show(mWorldFragment);
                } else {
                    mWorldFragment = new TabWorldFragment();
                    transaction.add(R.id.main_frame, mWorldFragment, "world");
                }
                break;
            case 4:
                if (mMineFragment != null) {
                    transaction.show(mMineFragment);
                } else {
                    mMineFragment = new TabMineFragment();
                    transaction.add(R.id.main_frame, mMineFragment, "Mine");
                }
                break;
        }
        mIndex = position;
        // Keeps the tab bar highlight in step when the switch comes from the intent rather than a
        // tap.
        mMainTab.setCurrentTab(mIndex);
        // Unlike commit, this does not throw if the activity state was already saved; the
        // transaction can be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mColumnFragment != null) {
            transaction.hide(mColumnFragment);
        }
        if (mShopFragment != null) {
            transaction.hide(mShopFragment);
        }
        if (mWorldFragment != null) {
            transaction.hide(mWorldFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    // 分享功能抽回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can complete share and login callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void _ShowMessageCount(JSONObject result) {
        int count = result.getIntValue("count");
        if (count > 0) {
            // The badge goes on tab index 4, the Mine tab, pulled 8 px up; a count of 0 or a
            // missing "count" hides it.
            mMainTab.showMsg(4,count);
            mMainTab.setMsgMargin(4,-8,4);
        } else {
            mMainTab.hideMsg(4);
        }
    }

    @Override
    public void _ShowUpdateDialog(JSONObject result) {
        // 有更新
        if (result.getIntValue("is_tip") == 1) {
            // is_tip 1 means an update is offered. The manager downloads file_url as GaltaTix.apk
            // into the "update" directory and posts notification 1001.
            final iUpdateManager iManager = iUpdateManager.Companion._Instance(mContext);
            iManager.setINoticeId(1001);
            iManager.setINoticeIcon(R.mipmap.ic_launcher);
            iManager.setINoticeTitle("医道下载通知");
            iManager.setINoticeContent("医道下载通知内容");
            iManager.setIUpdateName("GaltaTix.apk");
            iManager.setIUpdateUri(result.getString("file_url"));
            iManager.setIUpdatePath(iFileer.INSTANCE.isFilePath("update"));

            UpdateDialog.Builder dialog = new UpdateDialog.Builder(_mActivity);
            dialog.setTitle("新版本" + result.getString("version"));
            // is_update decides whether the dialog can be dismissed without updating.
            dialog.isForce(result.getIntValue("is_update"));
            dialog.setMessage(result.getString("content"));
            dialog.setNegativeButton("忽略本次", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    iManager.download();
                    dialog.dismiss();
                }
            });
            // The start button uses the same action as the positive button: it begins the download
            // and closes the dialog.
            dialog.setStartButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    iManager.download();
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        } else {
            // 无更新时检查认证、任务和积分提醒
            if (!TextUtils.isEmpty(SPUtil.Token())) {
                HashMap<String, Object> map = new HashMap<>();
                GaltaTixModel.GaltaTix_Post(API.DO_REMIND_AUTH, map).subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        iLogger.INSTANCE.e(result.toString());
                        // Stores the server's authentication state, which doRemind reads first.
                        SPUtil.put("is_authentication", result.getString("is_authentication"));
                        // 检查任务
                        HashMap<String, Object> tmp_map = new HashMap<>();
                        GaltaTixModel.GaltaTix_Post(API.DO_REMIND_TASK, tmp_map).subscribe(new ConsumerSuccess<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                iLogger.INSTANCE.e(result.toString());
                                // 只有一个字段时视为没有新任务
                                if (result.size() == 1) {
                                    SPUtil.put("has_new_task", 0);
                                } else {
                                    SPUtil.put("has_new_task", 1);
                                    SPUtil.put("new_task_id", result.getString("id"));
                                    SPUtil.put("new_task_name", result.getString("name"));
                                    SPUtil.put("new_task_sn", result.getString("task_sn"));
                                    SPUtil.put("new_task_integral", result.getString("integral"));
                                }
                                // 用户积分提醒
                                HashMap<String, Object> integral_map = new HashMap<>();
                                GaltaTixModel.GaltaTix_Post(API.DO_REMIND_INTEGRAL, integral_map).subscribe(new ConsumerSuccess<JSONObject>() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        iLogger.INSTANCE.e(result.toString());
                                        // create_time is stored as a string of epoch seconds and
                                        // compared with the current time in doRemind.
                                        SPUtil.put("create_time", result.getString("create_time"));
                                        SPUtil.put("is_first_reminder", result.getString("is_first_reminder"));
                                        SPUtil.put("reminder_days", result.getString("reminder_days"));
                                        // Runs only after all three responses are stored, so it
                                        // sees fresh values for every reminder.
                                        doRemind();
                                    }
                                }, new ConsumerError<Throwable>() {
                                    @Override
                                    public void onError(Throwable throwable) {
                                        iLogger.INSTANCE.e(throwable.getMessage());
                                    }
                                });
                            }
                        }, new ConsumerError<Throwable>() {
                            @Override
                            public void onError(Throwable throwable) {
                                iLogger.INSTANCE.e(throwable.getMessage());
                            }
                        });
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        iLogger.INSTANCE.e(throwable.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Holds only the authentication dialog, so onResume can cancel it after certification.
     */
    private AlertDialog alertDialog;

    /**
     * Shows at most one reminder, checked in priority order: missing authentication, then a new
     * task, then the points reminder.
     */
    private void doRemind() {
        // A missing value defaults to "1", so only an explicit "0" from the server shows the
        // dialog.
        if ((SPUtil.get("is_authentication", "1")).equals("0")) {
            LayoutInflater inflater = getLayoutInflater();
            final View goContentView = inflater.inflate(R.layout.custom_dialog_layout, null);
            // Not cancelable, so the user can leave it only through the certification button or
            // the cancel in onResume.
            alertDialog = new AlertDialog.Builder(this)
                    .setView(goContentView)
                    .setCancelable(false)
                    .show();
            goContentView.findViewById(R.id.goCertificationClick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startIdentification();
                }
            });
            // Reset so that onResume closes the dialog only after certification sets the flag
            // again.
            SPUtil.put("goCertificationOK", false);
        } else if (!SPUtil.get("has_new_task", 0).toString().equals("0")) {
            LayoutInflater inflater = getLayoutInflater();
            final View taskContentView = inflater.inflate(R.layout.custom_task_dialog_layout, null);
            TextView tv_integral = (TextView) taskContentView.findViewById(R.id.textView10);
            tv_integral.setText("积分 +" + (String) SPUtil.get("new_task_integral", ""));
            TextView tv_name = (TextView) taskContentView.findViewById(R.id.tv_name);
            tv_name.setText((String) SPUtil.get("new_task_name", ""));

            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setView(taskContentView)
                    .show();
            taskContentView.findViewById(R.id.goTaskClick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", SPUtil.get("new_task_id", ""));
                    // Claims the reward with the stored task id; the reply is only logged.
                    GaltaTixModel.GaltaTix_Post("usertask/reward", map).subscribe(new ConsumerSuccess<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            iLogger.INSTANCE.e(result.toString());
                        }
                    }, new ConsumerError<Throwable>() {
                        @Override
                        public void onError(Throwable throwable) {
                            iLogger.INSTANCE.e(throwable.getMessage());
                        }
                    });

                    // The cancel and the flag reset run in the click handler, not the success
                    // callback, so the task prompt clears even when the reward request fails.
                    alertDialog.cancel();
                    SPUtil.put("has_new_task", 0);
                }
            });
        } else {
            // Converts milliseconds to seconds to match create_time.
            long nowTime = new Date().getTime() / 1000;
            // parseLong throws NumberFormatException if the stored create_time is not numeric.
            long difTime = nowTime - Long.parseLong(SPUtil.get("create_time", "0").toString());
            long reminDays = Long.parseLong(SPUtil.get("reminder_days", "2").toString());

            // For example, with reminder_days "2" the limit is 2*86400 = 172800 seconds. A
            // create_time of 1000000 and a now of 1200000 give 200000, which exceeds it, so the
            // dialog shows if is_first_reminder is "0".
            if (SPUtil.get("is_first_reminder", "0").equals("0") && difTime > reminDays * 24 * 60 * 60) {
                LayoutInflater inflater = getLayoutInflater();
                final View exContentView = inflater.inflate(R.layout.custom_integral_dialog_layout, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setView(exContentView)
                        .setCancelable(true)
                        .show();
                // 积分说明按钮
                exContentView.findViewById(R.id.goIntegralIntro).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the reminder as handled on this device; the next points response
                        // overwrites it with the server value.
                        SPUtil.put("is_first_reminder", "1");
                        // 首次处理积分提醒
                        mPresenter._PostFirstRemind();
                        // 积分说明
                        goIntegralIntro();

                        alertDialog.cancel();
                    }
                });
            }

        }

    }

    private void goIntegralIntro() {
        Intent intent = new Intent();
        intent.setClass(this, AchieveActivity.class);
        startActivity(intent);
    }

    private void startIdentification() {
        Intent intent = new Intent();
        intent.setClass(this, WorkUnitUpdateActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, a first press at time t shows the toast and stores t. A press at t+1500 ms
        // is within 2000 and finishes, while one at t+2500 shows the toast again and stores the
        // new time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //2000 ms 之内按两次返回键 退出程序
            if ((System.currentTimeMillis()-mExitTime) > 2000) {
                iToaster.INSTANCE.showShort("再按一次退出程序!");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consumes every back press, so the default back handling never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
