/*
 * Shows a full-width dialog at the bottom of the screen that lists the entries of a JSON array and
 * a cancel row. initView builds the dialog and wraps the array in a MoreAdapter.
 * initItemClickListener looks up the tapped row's JSON object through that adapter and passes it
 * to a BaseDialogClickListener. show sizes and places the window. The call order must be
 * _GetInstance, initView, initItemClickListener, show, since each later call uses fields set by
 * initView.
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

public class MoreDialog {

	private Context mContext;
	public MoreDialog(Context context) {
		mContext = context;
	}


	private View mView;
	private IScrolListView mMoreList;
	private RelativeLayout mMoreCancel;
	private BaseDialog mDialog;
	private MoreAdapter mMoreAdapter;

    private static MoreDialog instance;
    /**
     * Each call returns a fresh dialog and replaces the static field.
     */
    public static MoreDialog _GetInstance(Context context) {
		instance = new MoreDialog(context);
    	return instance;
    }
    
    /**
     * The array is handed straight to the adapter, so its entries decide the rows and what a tap
     * delivers.
     */
    public MoreDialog initView(JSONArray mArray) {
		mDialog = new BaseDialog(mContext, R.style.DialogTheme);
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_more, null);
		mMoreList = (IScrolListView) mView.findViewById(R.id.more_list);
		mMoreCancel = (RelativeLayout) mView.findViewById(R.id.more_cancel);

		mMoreAdapter = new MoreAdapter(mContext, mArray);
		mMoreList.setAdapter(mMoreAdapter);
    	return this;
    }
    
    /**
     * An item tap runs the callback before dismissing, so the callback still has a visible dialog;
     * cancel only dismisses and reports nothing.
     */
    public MoreDialog initItemClickListener(final BaseDialogClickListener itemClickListener) {
		mMoreList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject object = mMoreAdapter.getItem(position);
				itemClickListener.onItemClick(object);
				mDialog.dismiss();
			}
		});
    	mMoreCancel.setOnClickListener (new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		mDialog.dismiss();
        	}
        });
    	return this;
    }
    
    /**
     * Sets the view's minimum width to the default display's pixel width so the sheet spans the
     * screen, then pins it to the bottom.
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
