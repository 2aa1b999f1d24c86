/*
 * Hosts two tabs over one embedded child screen, DownLoadedActivity2, started through this
 * ActivityGroup's LocalActivityManager with a download_type extra of 0 for the downloaded tab or 1
 * for the downloading tab. onCreate looks up the container and the manager, then initview wires
 * the back button and both tabs and shows the downloaded child at once. Each tab click recolors
 * both tabs, destroys the other tab's child by its tag and calls loadView, which swaps the child's
 * window into the single FrameLayout.
 */
package com.galtatix.media.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.adapter.DownLoadedAdapter;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.manager.download.db.DwonLoadDAO;

import java.util.List;

public class DownLoadedActivity extends ActivityGroup {
	private FrameLayout milkContain;
	private LocalActivityManager localManager;
	/**
	 * Built once in onCreate and reused for every child window, so each one fills the container.
	 */
	private LinearLayout.LayoutParams layoutParams;
	List<MediaBean> listColumnBoughVideo1;
	List<MediaBean> listColumnBoughVideo;
	DownLoadedAdapter adapter;
	private DwonLoadDAO mDao = null;
	RelativeLayout rl_dowloading;
	RelativeLayout rl_doenloaded;
	RelativeLayout navigation_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloaded);
		milkContain = (FrameLayout) findViewById(R.id.milkContain);
		localManager = getLocalActivityManager();
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Must run after milkContain and localManager are set, because initview calls loadView
		// right away.
		initview();
	}

	TextView tv_dowloading;
	View view_dowloading;
	View view_downloaded;
	TextView tv_downloaded;

	private void initview() {
		tv_dowloading = (TextView) findViewById(R.id.tv_dowloading);
		view_dowloading = findViewById(R.id.view_dowloading);
		rl_dowloading = (RelativeLayout) findViewById(R.id.rl_dowloading);
		rl_doenloaded = (RelativeLayout) findViewById(R.id.rl_doenloaded);
		tv_downloaded = (TextView) findViewById(R.id.tv_downloaded);
		view_downloaded = findViewById(R.id.view_downloaded);
		navigation_left=(RelativeLayout) findViewById(R.id.navigation_left);
		navigation_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Highlights this tab in blue with its underline, resets the other tab's text and hides
		// its underline, and shows this tab's child in place of the other tab's, which is
		// destroyed so that only one child is alive.
		rl_doenloaded.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view_downloaded.setVisibility(View.VISIBLE);
				tv_downloaded.setTextColor(getResources().getColor(
						R.color.common_blue_color));
				view_downloaded.setBackgroundResource(R.color.common_blue_color);
				tv_dowloading.setTextColor(getResources().getColor(
						R.color.common_init_color));
				view_dowloading.setVisibility(View.GONE);
				Intent intent = new Intent(DownLoadedActivity.this,
						DownLoadedActivity2.class);
				intent.putExtra("download_type", 0);
				localManager.destroyActivity("downLoading", true);
				loadView(intent, "downLoadfinish");
			}
		});

		// Mirror of the downloaded tab: starts the child with download_type 1 under the tag
		// "downLoading" and destroys the "downLoadfinish" child.
		rl_dowloading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_downloaded.setTextColor(getResources().getColor(
						R.color.common_init_color));
				view_downloaded.setVisibility(View.GONE);
				tv_dowloading.setTextColor(getResources().getColor(
						R.color.common_blue_color));
				view_dowloading.setVisibility(View.VISIBLE);
				view_dowloading.setBackgroundResource(R.color.common_blue_color);
				Intent intent = new Intent(DownLoadedActivity.this,
						DownLoadedActivity2.class);
				intent.putExtra("download_type", 1);
				// The destroyed tag must be the one the other tab loads, or both children would
				// stay alive in the manager.
				localManager.destroyActivity("downLoadfinish", true);
				loadView(intent, "downLoading");
			}
		});
		// The child is started right away with download_type 0 under the tag "downLoadfinish",
		// matching the downloaded tab that the layout highlights.
		Intent intent2 = new Intent(DownLoadedActivity.this,
				DownLoadedActivity2.class);
		intent2.putExtra("download_type", 0);
		loadView(intent2, "downLoadfinish");
	}

	private void loadView(Intent intent, String tag) {
		try {
			// Cleared first so the FrameLayout never stacks the old child's window under the new
			// one.
			milkContain.removeAllViews();
			// The flag is added to the caller's intent before the manager starts or reuses the
			// child for this tag; its window's decor view is what gets embedded.
			milkContain.addView(localManager.startActivity(
					tag,
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
					.getDecorView(), layoutParams);
		} catch (Exception e) {
			// The failure is only logged; since the old view was already removed, the container is
			// left empty.
			e.printStackTrace();
		}
	}
}
