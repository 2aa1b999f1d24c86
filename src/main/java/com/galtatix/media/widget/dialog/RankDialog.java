/*
 * Presents a bottom sheet listing JSON array entries through a RankAdapter, with a divider line
 * that can be hidden and a cancel row. One of the two initView overloads must run first because it
 * creates the dialog, list, line and adapter. initItemClickListener then reports the tapped row's
 * JSON object to a BaseDialogClickListener and closes the sheet. show stretches the view to the
 * display width and places it at the bottom.
 */
package com.galtatix.media.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.base.R;
import com.galtatix.media.widget.layout.IScrolListView;

public class RankDialog {

	private Context mContext;
	public RankDialog(Context context) {
		mContext = context;
	}


	private View mView;
	private IScrolListView mRankList;
	private RelativeLayout mRankCancel;
	private RankAdapter mRankAdapter;
	private View mRankLine;
	private BaseDialog mDialog;

    private static RankDialog instance;
    /**
     * Creates and stores a new instance on every call; nothing from an earlier dialog carries
     * over.
     */
    public static RankDialog _GetInstance(Context context) {
		instance = new RankDialog(context);
    	return instance;
    }
    
    /**
     * Same as the two-argument overload with dividers kept; the list divider and the rank_line
     * view keep their layout defaults.
     */
    public RankDialog initView(JSONArray mArray) {
		mDialog = new BaseDialog(mContext, R.style.DialogTheme);
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_rank, null);
		mRankList = (IScrolListView) mView.findViewById(R.id.rank_list);
		// rank_line is only looked up here; this overload never changes it.
		mRankLine = (View) mView.findViewById(R.id.rank_line);
		mRankCancel = (RelativeLayout) mView.findViewById(R.id.rank_cancel);

		mRankAdapter = new RankAdapter(mContext, mArray);
		mRankList.setAdapter(mRankAdapter);
    	return this;
    }

    
    /**
     * Passing false removes the list's row divider and the separate rank_line view; passing true
     * behaves like the one-argument form.
     */
    public RankDialog initView(JSONArray mArray, boolean isDivider) {
		mDialog = new BaseDialog(mContext, R.style.DialogTheme);
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_rank, null);
		mRankList = (IScrolListView) mView.findViewById(R.id.rank_list);
		mRankLine = (View) mView.findViewById(R.id.rank_line);
		mRankCancel = (RelativeLayout) mView.findViewById(R.id.rank_cancel);

		mRankAdapter = new RankAdapter(mContext, mArray);
		mRankList.setAdapter(mRankAdapter);
		if (!isDivider){
			mRankList.setDivider(null);
			// GONE rather than INVISIBLE, so the line takes no space in the layout.
			mRankLine.setVisibility(View.GONE);
		}
    	return this;
    }

    /**
     * A tap fetches the row's JSON object from the adapter by position, passes it to the callback
     * and then dismisses; cancel dismisses without a callback.
     */
    public RankDialog initItemClickListener(final BaseDialogClickListener itemClickListener) {
		mRankList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject item = mRankAdapter.getItem(position);
				itemClickListener.onItemClick(item);
				mDialog.dismiss();
			}
		});
    	mRankCancel.setOnClickListener (new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		mDialog.dismiss();
        	}
        });
    	return this;
    }
    
    /**
     * Uses the default display's width in pixels as the minimum width so the sheet fills the
     * screen across, then sets bottom gravity.
     */
    public void show() {
    	WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();    
		display.getMetrics(metrics);
		mView.setMinimumWidth(metrics.widthPixels);
		mDialog.setContentView(mView);
		Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
		mDialog.show();
    }
}
