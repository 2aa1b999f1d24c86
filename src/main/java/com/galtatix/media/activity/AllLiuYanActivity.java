/*
 * Lists the messages for an item identified by the "id" extra and opens LiuYanActivity for the
 * same id from the right navigation button. initData reads the id, then initview creates the list
 * and adapter, then loaddata requests "columnbought/getMessage" and appends the results. This
 * order is required because the request callback writes into listgetMessage and notifies adapter.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.adapter.AllMessageAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.AllMessage;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.OkHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllLiuYanActivity extends BaseActivity implements
		View.OnClickListener {

	ListView lv_all_wengao;
	RelativeLayout navigation_left, navigation_right;
	List<AllMessage.DataBean.ListBean> listgetMessage;
	AllMessageAdapter adapter;
	/**
	 * Defaults to 0 when the starting intent has no "id" extra. It is sent as a string request
	 * parameter and forwarded to LiuYanActivity.
	 */
	int id;

	@Override
	protected int initLayoutRes() {
		return R.layout.activity_liuyan_all;
	}

	@Override
	protected void initData() {
		id = getIntent().getIntExtra("id", 0);
		initview();
		loaddata();

	}

	/**
	 * Results are appended rather than replacing the list, so a second call without clearing would
	 * duplicate entries. Only code 0 updates the list, and failures are ignored.
	 */
	private void loaddata() {
		HashMap<String, String> object = new HashMap<>();
		object.put("id", String.valueOf(id));
		HttpManager.RequestByGet(this, "columnbought/getMessage", object,
				new OkHttpUtil.HttpCallBack() {

					@Override
					public void onSuccss(String json) {
						AllMessage bean = new Gson().fromJson(json, AllMessage.class);
						if (bean.getCode() == 0) {
							listgetMessage.addAll(bean.getData().getList());
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(String error) {
					}
				});
	}

	private void initview() {
		navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
		navigation_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listgetMessage = new ArrayList<>();
		lv_all_wengao = (ListView) findViewById(R.id.lv_all_wengao);
		navigation_right = (RelativeLayout) findViewById(R.id.navigation_right);
		// The activity itself is the click listener. onClick dispatches by view id, and only
		// navigation_right has an action.
		navigation_right.setOnClickListener(this);
		adapter = new AllMessageAdapter(listgetMessage, this);
		lv_all_wengao.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.navigation_right:
			Intent intent = new Intent(this,
					LiuYanActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
