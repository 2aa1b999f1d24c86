/*
 * Shows a notice for a completed task, filling a medal image, the points earned and the task name
 * from the TaskBean given to the constructor. builder() inflates the view, binds the data and
 * creates the Dialog, so it must be called before show(). Tapping tvLq opens TaskDetailAct with
 * the bean under the "task_detail" extra and closes the dialog.
 */
package com.galtatix.media.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.activity.task.TaskDetailAct;
import com.galtatix.media.bean.TaskBean;
import com.galtatix.media.util.MyUtils;

public class TaskNoticeDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TaskBean taskBean;
	ImageView ivTask;
	TextView tvJf;
	TextView tvDes;
	TextView tvLq;

	private Display display;

	public TaskNoticeDialog(Context context, TaskBean taskBean) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.taskBean = taskBean;
	}

	public TaskNoticeDialog builder() {
		// 获取对话框视图
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_task_notice, null);
		// 获取自定义对话框中控件对象
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		ivTask = (ImageView) view.findViewById(R.id.ivTask);
		tvJf = (TextView) view.findViewById(R.id.tvJf);
		tvDes = (TextView) view.findViewById(R.id.tvDes);
		tvLq = (TextView) view.findViewById(R.id.tvLq);
		// 设置数据
		MyUtils.setMedalImageByTask(taskBean.getTask_sn(), ivTask);
		// Shows the points as a gain, e.g. an integral of 20 renders "积分 +20".
		tvJf.setText("积分 +" + taskBean.getIntegral());
		tvDes.setText("您已完成任务「" + taskBean.getName() + "」");

		tvLq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener reads dialog, which is assigned further down; this works because a
				// click can only arrive once the dialog is shown.
				Intent intent = new Intent(context, TaskDetailAct.class);
				intent.putExtra("task_detail", taskBean);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// After the view is set as content, the background is resized to 85% of the display width
		// with wrapped height, e.g. a 1080 px wide display gives 918 px.
		dialog.setContentView(view);
		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		dialog.show();
	}

}
