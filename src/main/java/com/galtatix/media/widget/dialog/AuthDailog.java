/*
 * Builds a centred modal dialog with a title and two buttons and forwards each button's tap to an
 * AuthDialogClickListener. The calls must run in the order _GetInstance, initView,
 * initClickListener, show, because initView creates the dialog and finds the views that the later
 * calls use. Touching outside does not close it, so the buttons are the only ways out shown here.
 */
package com.galtatix.media.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.galtatix.media.base.R;

public class AuthDailog {

	private Context mContext;
	public AuthDailog(Context context) {
		mContext = context;
	}


	private View mView;
	private TextView mAuthTitle;
	private TextView mAuthJump;
	private TextView mAuthCancel;
    private BaseDialog mDialog;

    private static AuthDailog instance;
    /**
     * Each call builds a new instance and overwrites the static field, so no earlier dialog is
     * reused.
     */
    public static AuthDailog _GetInstance(Activity context) {
		instance = new AuthDailog(context);
    	return instance;
    }
    
    /**
     * Creates the dialog and inflates the layout with no parent; nothing is visible until show
     * attaches the view.
     */
    public AuthDailog initView() {
		mDialog = new BaseDialog(mContext, R.style.DialogTheme);
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_auth, null);
		mAuthTitle = (TextView) mView.findViewById(R.id.auth_title);
		mAuthCancel = (TextView) mView.findViewById(R.id.auth_cancel);
		mAuthJump = (TextView) mView.findViewById(R.id.auth_jump);
		mDialog.setCanceledOnTouchOutside(false);
    	return this;
    }
    
    /**
     * Both handlers dismiss the dialog first and only then run the callback, so the callback sees
     * a closed dialog.
     */
    public AuthDailog initClickListener(final AuthDialogClickListener authListener) {
    	mAuthCancel.setOnClickListener (new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		mDialog.dismiss();
        		authListener.onFinish();
        	}
        });

		mAuthJump.setOnClickListener (new OnClickListener(){
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				authListener.onJumpAuth();
			}
		});
    	return this;
    }
    
    /**
     * Sets the view inflated in initView as content, centres the window and displays it; it will
     * fail if initView has not run.
     */
    public void show() {
		mDialog.setContentView(mView);
		Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
		mDialog.show();
    }
    

	/**
	 * Only swaps the stored reference; the inflated layout and any listeners already bound stay on
	 * the original views.
	 */
	public void setmAuthTitle(TextView mAuthTitle) {
		this.mAuthTitle = mAuthTitle;
	}
	public TextView getmAuthTitle() {
		return mAuthTitle;
	}
	public void setmAuthJump(TextView mAuthJump) {
		this.mAuthJump = mAuthJump;
	}
	public TextView getmAuthJump() {
		return mAuthJump;
	}

	/**
	 * Cancel leads to onFinish and the jump button to onJumpAuth.
	 */
	public interface AuthDialogClickListener {
		public void onFinish();
		public void onJumpAuth();
	}
}
