/*
 * Shows the launch screen: it requests five runtime permissions as soon as data initialisation
 * begins. Once they are granted, it initialises the load manager and database controller, then
 * plays a two-second animation on the splash image. When the animation ends, an empty stored token
 * leads to GuideActivity and any other token to MainActivity. If permissions are denied, a tips
 * dialog is shown and the animation never starts, so no navigation happens from here.
 */
package com.galtatix.media.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melnovio.itooler.tooler.iLogger;

import com.galtatix.media.BaseActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.tooler.Permission;
import com.galtatix.media.tooler.SPUtil;

public class SplashActivity extends BaseActivity {

    private Animator mAnimator;
    private ImageView mSplashImage;

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mSplashImage = (ImageView) findViewById(R.id.splash_image);
        // The animator is created here but started only from the permission-granted callback, so
        // it has to exist before that callback runs.
        mAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.splash_animator);
        // This fixed duration replaces whatever duration the animator resource declares.
        mAnimator.setDuration(2000);
        mAnimator.setTarget(mSplashImage);

        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Logs only whether a token exists, not its value.
                iLogger.INSTANCE.e("SPUtil.Token()--->" + (TextUtils.isEmpty(SPUtil.Token()) ? "empty" : "present"));
                // SPUtil.Token() is read again here; the empty-or-not result picks the next
                // screen, and finish removes the splash from the back stack.
                if (TextUtils.isEmpty(SPUtil.Token())) {
                    startActivity(new Intent(mContext, GuideActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        _CheckPermission();
    }

    /***********************************************************************************************************************************************
     * 权限申请
     ***********************************************************************************************************************************************/
    private void _CheckPermission() {
        // Requested together under request code 100; one grant or deny callback covers the whole
        // set.
        String[] mPermission = {
                Manifest.permission.CAMERA,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        Permission.requestPermissions(mContext, 100, mPermission, new Permission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // 授权成功
                GaltaTixBase.initLoadManager(mContext);
                // Both initialisations run before the animation starts, so they are done before
                // either next screen opens.
                GaltaTixBase.initDbController(mContext);
                mAnimator.start();
            }

            @Override
            public void onPermissionDenied() {
                // 授权失败
                Permission.showTipsDialog(mContext);
            }
        });
    }

    @Override
    protected void onClickLoad() {

    }

}
