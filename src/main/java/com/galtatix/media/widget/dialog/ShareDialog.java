/*
 * Builds a share sheet whose grid items come from three parallel string array resources (names,
 * icons, medias) turned into JSON objects. The order must be _GetInstance, initView, initData,
 * initItemClickListener, show. initView creates the dialog and grid, initData fills the adapter,
 * and the click handler reads items from that adapter. show stretches the view to the display
 * width and docks it at the bottom.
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
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.base.R;
import com.galtatix.media.widget.layout.IScrolGridView;

import java.util.List;

public class ShareDialog {

	private Context mContext;
	public ShareDialog(Context context) {
		mContext = context;
	}


	private View mView;
	private IScrolGridView mShareGrid;
	private RelativeLayout mShareCancel;
	private BaseDialog mDialog;
	private ShareAdapter mShareAdapter;
	private JSONArray mShareArray;

    private static ShareDialog instance;
    /**
     * Every call makes a new instance and replaces the static one.
     */
    public static ShareDialog _GetInstance(Context context) {
		instance = new ShareDialog(context);
    	return instance;
    }
    
    /**
     * Unlike the list dialogs, this sets up no adapter; initData must follow before the grid has
     * content.
     */
    public ShareDialog initView() {
		mDialog = new BaseDialog(mContext, R.style.DialogTheme);
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
		mShareGrid = (IScrolGridView) mView.findViewById(R.id.share_grid);
		mShareCancel = (RelativeLayout) mView.findViewById(R.id.share_cancel);

    	return this;
    }

    /**
     * Rebuilds the item array from scratch on every call, so calling it twice does not duplicate
     * items.
     */
    public ShareDialog initData() {
		mShareArray = new JSONArray();
		List<String> names = GaltaTixBase.iResToArray(R.array.share_names);
		List<String> icons = GaltaTixBase.iResToArray(R.array.share_icons);
		List<String> medias = GaltaTixBase.iResToArray(R.array.share_medias);
		// The loop runs once per entry in the names list and reads the same index from icons and
		// medias, so both must have at least as many entries. With names of size 3, items 0 to 2
		// each pair name i with icon i and media i.
		for (int i = 0; i < names.size(); i++) {

			JSONObject item = new JSONObject();
			item.put("name", names.get(i));
			item.put("icon", icons.get(i));
			item.put("media", medias.get(i));
			mShareArray.add(item);
		}
		mShareAdapter = new ShareAdapter(mContext, mShareArray);
		mShareGrid.setAdapter(mShareAdapter);
    	return this;
    }
    
    /**
     * A tap hands the item's JSON object (name, icon, media keys) to the callback and then
     * dismisses; cancel only dismisses.
     */
    public ShareDialog initItemClickListener(final BaseDialogClickListener itemClickListener) {
		mShareGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject object = mShareAdapter.getItem(position);
				itemClickListener.onItemClick(object);
				mDialog.dismiss();
			}
		});
    	mShareCancel.setOnClickListener (new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		mDialog.dismiss();
        	}
        });
    	return this;
    }
    
    /**
     * The minimum width equals the default display's pixel width so the grid spans the screen;
     * gravity places it at the bottom.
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
