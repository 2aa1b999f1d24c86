/*
 * Builds the about screen: it shows the app version from ToolsUtils, fetches a description from
 * the "user/about" endpoint into tv_desc, and wires a share row and a back button. initData looks
 * up tv_desc before calling loaddata, because the request's callback writes into that field.
 */
package com.galtatix.media.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.AboutUsBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.ToolsUtils;
import com.galtatix.media.view.ShareDialog;

import java.util.HashMap;

public class AboutUsActivity extends BaseActivity  {

	RelativeLayout navigation_left;
	ShareDialog dialog;
	RelativeLayout rlShare;
	TextView tv_desc;
	TextView tvVersion;

	@Override
	protected int initLayoutRes() {
		return R.layout.activity_about_us;
	}

	@Override
	protected void initData() {
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvVersion.setText(ToolsUtils.getVersion(getApplicationContext()));
		loaddata();
		rlShare = (RelativeLayout) findViewById(R.id.rlShare);

		// The dialog is built once with fixed title and description text and reused; each tap
		// calls builder() again before show.
		dialog = new ShareDialog(AboutUsActivity.this, "医道",
				"一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。", "", "app", "");
		rlShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.builder().show();
			}
		});
		navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
		navigation_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Sends a GET with no parameters. The description is applied only when the parsed code is 0,
	 * and a failure leaves tv_desc with its layout text.
	 */
	private void loaddata() {

		HttpManager.RequestByGet(AboutUsActivity.this, "user/about",
				new HashMap<>(), new OkHttpUtil.HttpCallBack() {

					@Override
					public void onSuccss(String json) {
						MyLogUtils.info("result:" + json);
						AboutUsBean bean = new Gson().fromJson(json, AboutUsBean.class);
						if (bean.getCode() == 0) {
							tv_desc.setText(bean.getData().getDesc());
						}
					}

					@Override
					public void onFailure(String error) {
					}
				});
	}

}
