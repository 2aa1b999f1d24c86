/*
 * Shows a centred modal dialog with two choice areas and sends the chosen one to a
 * SelectDialogClickListener. The order must be _GetInstance, initView, initClickListener, show,
 * because initView creates the dialog and finds the upload_doctor and upload_work views that the
 * later calls use. The dialog cannot be closed by touching outside, so the two choices are the
 * only dismissal paths set up here.
 */
package com.galtatix.media.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.galtatix.media.base.R;

public class SelectDailog {

	private Context mContext;
	public SelectDailog(Context context) {
		mContext = context;
	}


	private View mView;
	private BaseDialog mDialog;

	private LinearLayout upload_doctor;
	private LinearLayout upload_work;
    private static SelectDailog instance;
    /**
     * Takes an Activity, builds a new dialog each time and overwrites the static field.
     */
    public static SelectDailog _GetInstance(Activity context) {
		instance = new SelectDailog(context);
    	return instance;
    }
    
    /**
     * Inflates the layout with no parent; show later attaches it as the dialog's content.
     */
    public SelectDailog initView() {
		mDialog = new BaseDialog(mContext, R.style.DialogTheme);
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select, null);
		upload_doctor = (LinearLayout) mView.findViewById(R.id.upload_doctor);
		upload_work = (LinearLayout) mView.findViewById(R.id.upload_work);
		mDialog.setCanceledOnTouchOutside(false);

    	return this;
    }
    
    /**
     * Each handler dismisses before calling its callback: upload_doctor maps to onJumpUploadDoctor
     * and upload_work to onJumpUploadWork.
     */
    public SelectDailog initClickListener(final SelectDialogClickListener authListener) {
    	upload_doctor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				authListener.onJumpUploadDoctor();
			}
		});

    	upload_work.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				authListener.onJumpUploadWork();
			}
		});

    	return this;
    }
    
    /**
     * Needs initView to have run, since it relies on mDialog and mView.
     */
    public void show() {
		mDialog.setContentView(mView);
		Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
		mDialog.show();
    }

	public interface SelectDialogClickListener {
		public void onJumpUploadDoctor();
		public void onJumpUploadWork();
	}
}
