/*
 * Shows a medal screen with two tabs that swap fragments in one container, under a header showing
 * the user's integral. initData reuses fragments already registered under their tags, shows the
 * first tab and sizes the header. onClick switches tabs by flipping two indicator views and
 * calling initFrg, which hides both fragments and then adds or shows the chosen one in a single
 * transaction. The integral text is fetched from the server on every onResume.
 */
package com.galtatix.media.activity.task;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.MineBean;
import com.galtatix.media.frg.MedalAllFrg;
import com.galtatix.media.frg.MedalNoFrg;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.MyUtils;
import com.galtatix.media.util.OkHttpUtil;

import java.util.HashMap;

public class MyMedalAct extends BaseActivity{

	/**
	 * Each fragment is null until first added or found by tag; initFrg and hideAll treat null as
	 * not yet added.
	 */
	private MedalAllFrg medalAllFrg;
	private MedalNoFrg medalNoFrg;

	@BindView(R.id.rlBg)
	RelativeLayout rlBg;

	@BindView(R.id.tvJf)
	TextView tvJf;
	@BindView(R.id.view1)
	View view1;
	@BindView(R.id.view2)
	View view2;

	FragmentManager fragmentManager;

	@Override
	protected int initLayoutRes() {
		return R.layout.activity_my_media;
	}

	@Override
	protected void initData() {

		fragmentManager = getSupportFragmentManager();
		// Looking fragments up by tag picks up instances the fragment manager restored after the
		// activity was recreated, so initFrg shows them instead of adding a second copy.
		medalAllFrg = (MedalAllFrg) fragmentManager.findFragmentByTag("medalAll");
		medalNoFrg = (MedalNoFrg) fragmentManager.findFragmentByTag("medalNo");
		initFrg(0);
		
		// Header height is width * 36 / 75; on a 1080-pixel-wide screen that is 38880 / 75 = 518
		// after integer division, and multiplying first keeps the ratio from truncating to zero.
		MyUtils.setImageWh(rlBg, MyUtils.getScreenWidth(this), MyUtils.getScreenWidth(this) * 36 / 75);

	}

	@OnClick({R.id.rlAll, R.id.rlNoGet, R.id.ivBack,R.id.llDhye})
	void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivBack:
			this.finish();
			break;

		case R.id.llDhye:
			openActivity(ExchangeAct.class);
			break;
			
		case R.id.rlAll:
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			initFrg(0);
		
			break;
		case R.id.rlNoGet:

			initFrg(1);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the integral label reflects changes made in other screens, such
		// as ExchangeAct.
		loadmyHOme();
	}
	

	/**
	 * Position 0 selects medalAllFrg and 1 selects medalNoFrg; any other value only hides both.
	 */
	private void initFrg(int position) {

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding both first, within the same transaction, leaves only the chosen fragment visible
		// after commit.
		hideAll(transaction);

		switch (position) {
		case 0:
			if (medalAllFrg == null) {
				medalAllFrg = new MedalAllFrg();
				transaction.add(R.id.frame, medalAllFrg, "medalAll");
			} else {
				transaction.show(medalAllFrg);
			}
			break;

		case 1:
			if (medalNoFrg == null) {
				medalNoFrg = new MedalNoFrg();
				transaction.add(R.id.frame, medalNoFrg, "medalNo");
			} else {
				transaction.show(medalNoFrg);
			}

			break;
		}
		
		transaction.commit();
	}

	private void hideAll(FragmentTransaction transaction) {
		if (medalAllFrg != null) {
			transaction.hide(medalAllFrg);
		}

		if (medalNoFrg != null) {
			transaction.hide(medalNoFrg);
		}
		
	}
	
	private void loadmyHOme() {
		
		
		try {
            HttpManager.RequestByGet(this, "user/myHOme", new HashMap<String, String>(), new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String json) {
                    MineBean bean = new Gson().fromJson(json, MineBean.class);
                    // Only code 0 updates the label; other codes and onFailure leave the previous
                    // text in place.
                    if (bean.getCode() == 0) {
                    	
                    	tvJf.setText("当前积分: " + String.valueOf(bean.getData().getIntegral()));

                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}
	
	

}
