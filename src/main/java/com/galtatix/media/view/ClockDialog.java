/*
 * Bottom sheet for timed closing. builder inflates the layout, wires the option rows and creates
 * the Dialog, and setIsCancel and show work only after builder has run. The 30, 60 and 90 rows
 * each call MyUtils.setAlarm with their own content URI and matching number. The close row cancels
 * all three with those same pairs.
 */
package com.galtatix.media.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galtatix.media.R;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.MyUtils;

/**
 * Desc: 定时关闭
 */
public class ClockDialog {

	private Context context;
	private Dialog dialog;
	private Display display;

	/**
	 * The Context must provide WINDOW_SERVICE. The display is kept only to size the sheet to the
	 * screen width in builder.
	 */
	public ClockDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressLint("InflateParams")
	public ClockDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_clock, null);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		// 获取自定义Dialog布局中的控件
		LinearLayout ll_cancal = (LinearLayout) view.findViewById(R.id.ll_cancal);
		LinearLayout ll30 = (LinearLayout) view.findViewById(R.id.ll30);
		LinearLayout ll60 = (LinearLayout) view.findViewById(R.id.ll60);
		LinearLayout ll90 = (LinearLayout) view.findViewById(R.id.ll90);
		LinearLayout llCurrentClose = (LinearLayout) view.findViewById(R.id.llCurrentClose);
		LinearLayout llComplete = (LinearLayout) view.findViewById(R.id.llComplete);
		LinearLayout llClose = (LinearLayout) view.findViewById(R.id.llClose);

		ll30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This URI and number pair must match the pair passed to cancelAlarm in the close
				// row, or that timer is not cancelled.
				MyUtils.setAlarm(context, "content://calendar/calendar_alerts/30" , 30);
				MyToastUtils.showShortToast(context , "设置成功");
				// dialog is assigned later in builder, but clicks can only happen once the dialog
				// is shown, so it is set by then.
				dialog.dismiss();
			}
		});
		ll60.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtils.setAlarm(context, "content://calendar/calendar_alerts/60" , 60);
				MyToastUtils.showShortToast(context , "设置成功");
				dialog.dismiss();
			}
		});
		ll90.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtils.setAlarm(context, "content://calendar/calendar_alerts/90" , 90);
				MyToastUtils.showShortToast(context , "设置成功");
				dialog.dismiss();
			}
		});
		llCurrentClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToastUtils.showShortToast(context , "设置成功");
				dialog.dismiss();
			}
		});
		llComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToastUtils.showShortToast(context , "设置成功");
				dialog.dismiss();
			}
		});
		llClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three timers are cancelled, whichever one was set.
				MyUtils.cancelAlarm(context , "content://calendar/calendar_alerts/30" , 30);
				MyUtils.cancelAlarm(context , "content://calendar/calendar_alerts/60" , 60);
				MyUtils.cancelAlarm(context , "content://calendar/calendar_alerts/90" , 90);
				MyToastUtils.showShortToast(context , "关闭成功");
				dialog.dismiss();
			}
		});
		ll_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Left-bottom gravity with x and y at 0 pins the sheet to the bottom edge, and the minimum
		// width makes it span the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);

		return this;
	}

	public void setIsCancel(boolean isCancel) {
		// builder must have run first, or dialog is still null here.
		dialog.setCancelable(isCancel);
	}

	public void show() {
		dialog.show();
	}
}
