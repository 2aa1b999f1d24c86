/*
 * Shows a centred dialog that offers to open or buy a column, using the price and column id held
 * by DataContext. The order must be _GetInstance, initView, initClickListener, show. initView
 * creates the dialog and finds the text views, and initClickListener fills the buy label and binds
 * both actions. Either button dismisses the dialog before reporting the column id to a
 * ShopDialogClickListener.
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
import com.galtatix.media.comm.DataContext;

public class ShopDailog {

	private Context mContext;
	public ShopDailog(Context context) {
		mContext = context;
	}


	private View mView;
	private TextView mShopTitle;
	private TextView mShopColumn;
	private TextView mShopBuy;
    private BaseDialog mDialog;

    private static ShopDailog instance;
    /**
     * Replaces the static instance with a new dialog on every call.
     */
    public static ShopDailog _GetInstance(Activity context) {
		instance = new ShopDailog(context);
    	return instance;
    }
    
    /**
     * mShopTitle is found here, but nothing in this class changes its text.
     */
    public ShopDailog initView() {
		mDialog = new BaseDialog(mContext, R.style.DialogTheme);
		mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop, null);
		mShopTitle = (TextView) mView.findViewById(R.id.shop_title);
		mShopColumn = (TextView) mView.findViewById(R.id.shop_column);
		mShopBuy = (TextView) mView.findViewById(R.id.shop_buy);

    	return this;
    }
    
    /**
     * Price and column id are read once, when this runs, so later changes in DataContext do not
     * reach these handlers. Calling it again reads fresh values.
     */
    public ShopDailog initClickListener(final ShopDialogClickListener shopListener) {
		String mPrice = DataContext._Instance()._GetPrice();
		final String mColumnId = DataContext._Instance()._GetColumnId();
		// Builds the button text by putting the yuan sign before the price and a fixed label after
		// it; with a price of 9.9 the text starts with ¥9.9.
		mShopBuy.setText("¥" + mPrice + "立即购买栏目");
		// Opening the column and buying it both pass the same captured column id, after the dialog
		// has been dismissed.
		mShopColumn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				shopListener.onJumpColumn(mColumnId);
			}
		});

		mShopBuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				shopListener.onBuyColumn(mColumnId);
			}
		});
    	return this;
    }
    
    /**
     * Requires initView to have created mDialog and mView.
     */
    public void show() {
		mDialog.setContentView(mView);
		Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
		mDialog.show();
    }

	public interface ShopDialogClickListener{
		public void onBuyColumn(String columnId);
		public void onJumpColumn(String columnId);
	}

}
