/*
 * Shows a centred confirm-or-cancel dialog with a caller-supplied message. initView creates the
 * dialog and sets the message. initItemClickListener binds the buttons, and only confirm reports
 * back, through OnClickUnBindButtonClickListener. The order must be _GetInstance, initView,
 * initItemClickListener, show, since the later calls use fields set by initView.
 */
package com.galtatix.media.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtatix.media.base.R;

public class UnBindDialog {

	private Context mContext;
	public UnBindDialog(Context context) {
		mContext = context;
	}


	private View mView;
	private BaseDialog mDialog;
	private TextView mDialogMessage;
	private LinearLayout mDialogConfirm;
	private LinearLayout mDialogCancel;

    private static UnBindDialog instance;
    /**
     * Makes a fresh instance each call and stores it in the static field.
     */
    public static UnBindDialog _GetInstance(Context context) {
		instance = new UnBindDialog(context);
    	return instance;
    }
    
    /**
     * The message is applied immediately, so a new initView call is needed to change it.
     */
    public UnBindDialog initView(String message) {
		mDialog = new BaseDialog(mContext, R.style.DialogTheme);
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_unbind,null);
		mDialogMessage = (TextView) mView.findViewById(R.id.dialog_message);
		mDialogConfirm = (LinearLayout) mView.findViewById(R.id.dialog_confirm);
		mDialogCancel = (LinearLayout) mView.findViewById(R.id.dialog_cancel);
		mDialogMessage.setText(message);
    	return this;
    }
    
    /**
     * Confirm runs OnConfirm before dismissing; cancel dismisses without any callback, so the
     * caller is told only about confirmation.
     */
    public UnBindDialog initItemClickListener(final OnClickUnBindButtonClickListener itemClickListener) {
    	mDialogConfirm.setOnClickListener (new OnClickListener(){
        	@Override
        	public void onClick(View v) {
				itemClickListener.OnConfirm();
        		mDialog.dismiss();
        	}
        });
    	mDialogCancel.setOnClickListener (new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		mDialog.dismiss();
        	}
        });
    	return this;
    }
    
    /**
     * Sets the inflated view as content and centres the window; it will fail unless initView has
     * run.
     */
    public void show() {
		mDialog.setContentView(mView);
		Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
		mDialog.show();
    }

	public interface OnClickUnBindButtonClickListener{
    	void OnConfirm();
	}
}
