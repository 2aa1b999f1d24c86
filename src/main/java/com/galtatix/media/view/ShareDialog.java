/*
 * Builds and shows a share sheet along the bottom of the screen with five grid targets: four UMeng
 * share platforms and a copy-link action. The constructor fixes the title, description and link,
 * and keeps the built-in defaults when a value is empty. builder() inflates the layout, fills the
 * grid, wraps those values in a UMWeb card and creates the Dialog, so it must run before show(). A
 * grid tap either starts a ShareAction with the shared listener or copies the link. After a
 * successful share, the listener reports type, source and id back through toShare.
 */
package com.galtatix.media.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ShareAdapter;
import com.galtatix.media.bean.ShareItem;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享自定义弹窗
 *
 */

public class ShareDialog implements AdapterView.OnItemClickListener {

	ShareAdapter adapter;

	public static final String COLUMN = "column";

	public static final String ARTILE = "article";

	public static final String APP = "app";

	private Context context;

	private Display display;

	private Dialog dialog;

	private String title = "医道";
	private String message = "一个由权威专家领衔的专业学术团队倾力打造的、专属于医学专业人士的学习、交流、协作平台。";
	private String shareUrl = "http://api.example/portal/share/download";

	private UMImage image;
	private UMWeb web;

	/**
	 * Labels and icons are paired by index, and that order is the position order onItemClick
	 * switches on. Both arrays must keep the same length, because the loop in builder() runs over
	 * shareRes.length and indexes shareText with it.
	 */
	private String[] shareText = { "微信", "朋友圈", "QQ", "QQ空间", "复制链接" };

	private int[] shareRes = { R.drawable.iconweichat2,
			R.drawable.icon_circlefirends, R.drawable.icon_qq,
			R.drawable.icon_qqspace, R.drawable.icon_copylink };
	List<ShareItem> list = new ArrayList<>();
	private String type;
	private String id;

	/**
	 * A null or empty title, message or url keeps the default above; type and id are stored as
	 * given, and toShare later leaves them out when empty. context must be an Activity, since
	 * builder(), the share actions and toShare all cast it.
	 */
	public ShareDialog(Context context, String title, String message,
			String url, String type, String id) {
		this.context = context;
		if (!TextUtils.isEmpty(title))
			this.title = title;
		if (!TextUtils.isEmpty(message))
			this.message = message;
		if (!TextUtils.isEmpty(url))
			this.shareUrl = url;
		this.type = type;
		this.id = id;

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressLint("InflateParams")
	public ShareDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.alert_share,
				null);
		// 设置Dialog最小宽度
		view.setMinimumWidth(display.getWidth());

		// A new list is made so that calling builder() again does not append a second set of five
		// items.
		list = new ArrayList<>();
		for (int i = 0; i < shareRes.length; i++) {
			ShareItem shareItem = new ShareItem();
			shareItem.setSharetext(shareText[i]);
			shareItem.setImageid(shareRes[i]);
			list.add(shareItem);
		}
		adapter = new ShareAdapter(list, context);
		// 获取自定义Dialog布局中的控件
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		// 取消按钮
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		gridview.setOnItemClickListener(this);

		// 定义Dialog布局和参数
		image = new UMImage(context, R.drawable.ic_launcher);
		// The card captures title, message and shareUrl as they are at build time, and every
		// platform share sends this same card.
		web = new UMWeb(shareUrl);
		web.setTitle(title);
		web.setThumb(image);
		web.setDescription(message);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// LEFT|BOTTOM gravity, x and y of 0 and a width equal to the screen width pin the sheet
		// along the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ToolsUtils.getScreenWidth((Activity) context); // 设置宽度
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);

		return this;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the shareText/shareRes order: 0 to 3 share the card to WEIXIN,
		// WEIXIN_CIRCLE, QQ and QZONE, and 4 copies shareUrl; any other position does nothing.
		switch (position) {
		case 0:
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
					.withMedia(web).setCallback(umShareListener).share();
			break;
		case 1:
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.withMedia(web).setCallback(umShareListener).share();
			break;
		case 2:
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
					.setCallback(umShareListener).share();
			break;
		case 3:
			new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
					.withMedia(web).setCallback(umShareListener).share();
			break;
		case 4:
			toCopy(shareUrl);
			break;
		}
	}

	/**
	 * Puts the given text on the system clipboard and confirms with a short toast; onItemClick
	 * passes shareUrl here.
	 */
	private void toCopy(String message) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		cm.setText(message);
		MyToastUtils.showShortToast(context, "复制成功，可以发给朋友们了。");
	}

	/**
	 * 核心，内部实现返回分享的状态
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		// 成功执行
		@Override
		public void onResult(SHARE_MEDIA platform) {

			// Maps the platform to the source tag sent by toShare; both WEIXIN targets send "wx",
			// so a successful moments share reports type, source=wx and id. Platforms without a
			// case send nothing but still show the success toast.
			switch (platform) {
			case WEIXIN:
			case WEIXIN_CIRCLE:
				toShare(type, "wx", id);
				break;
			case SINA:
				toShare(type, "sina", id);
				break;
			case QQ:
				toShare(type, "qq", id);
				break;
			case QZONE:
				toShare(type, "qq_zone", id);
			}

			// 提示分享的结果
			Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
		}

		// 执行失败
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// 提示分享失败信息
			Toast.makeText(context, "失败" + t.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

		// 执行撤销
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// 提示分享撤销信息
			Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};

	/**
	 * Builds GET parameters and leaves out each empty value, e.g. type "article", source "qq" and
	 * a null id give only type and source, then requests usershare/shareCallBack. Both callbacks
	 * are empty, so neither outcome is shown to the user.
	 */
	private void toShare(String type, String source, String id) {
		Map<String, String> map = new HashMap<>();
		if (!TextUtils.isEmpty(type)) {
			map.put("type", type);
		}
		if (!TextUtils.isEmpty(source)) {
			map.put("source", source);
		}
		if (!TextUtils.isEmpty(id)) {
			map.put("id", id);
		}
		HttpManager.RequestByGet((Activity) context, "usershare/shareCallBack", map,
				new OkHttpUtil.HttpCallBack() {

					@Override
					public void onSuccss(String json) {
					}

					@Override
					public void onFailure(String error) {
					}
				});
	}

}
