/*
 * Runs the checkout screen for one column: it asks the server for the balance and order price,
 * shows either balance-only payment or the WeChat and Alipay options with the remaining amount,
 * counts usable coupons, and submits the purchase. The chosen payment mode lives in zfType, and a
 * coupon chosen elsewhere arrives as a CouponEvent, whose handler recomputes the shown price from
 * the balance and price that loaddata saved to preferences. The pay button calls loadzhifu, which
 * completes a balance purchase directly, runs Alipay on a background thread and hands its result
 * to MyHandler, or passes the order to WXPayUtil. Balance and Alipay success, like a
 * BUY_SUCESS_ACTION broadcast, refresh columns, open the purchased list and finish the activities
 * AppManager tracks.
 */
package com.galtatix.media.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galtatix.media.AppManager;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.AliPayBean;
import com.galtatix.media.bean.CalculatePriceBean;
import com.galtatix.media.bean.CouponBean;
import com.galtatix.media.bean.WeiXinPayBean;
import com.galtatix.media.event.CouponEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.Consts;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;
import com.galtatix.media.util.UIUtils;
import com.galtatix.media.utils.WXPayUtil;
import com.galtatix.media.utils.ZhifuUtil;
import com.galtatix.media.utils.payutil.PayResult;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends BaseActivity {
	public static final String BUY_SUCESS_ACTION = "buy_sucess_action";
	private static final int MESSAGE_PAY = 1;
	private IWXAPI msgApi;
	private BuySucessReceiver receiver;
	private PayReq req;
	/**
	 * Built with the activity, so its messages are handled on the thread that constructs the
	 * activity (the UI thread); the Alipay thread posts its result here.
	 */
	private final MyHandler myHandler = new MyHandler(this);
	private int zfType; // 0 余额支付 1 支付宝支付 2 微信支付

	RelativeLayout navigation_left, rl_weixin, rl_zfb;
	TextView tv_desc, tv_amount, tv_price, tvYhq, tv_weixin, tv_zfb;
	@BindView(R.id.rlYuE)
	RelativeLayout rlYuE;
	TextView tv_zhifu;
	ImageView iv_weixin, iv_zfb;
	RelativeLayout rlYhq;
	/**
	 * Column being bought, read from the "column_id" extra with 0 as default; sent with every
	 * request and passed to the coupon and purchased-list screens.
	 */
	int column_id;
	/**
	 * Serial of the coupon received in onEvent; stays null until one arrives, and loadzhifu then
	 * sends no coupon_sn.
	 */
	private String coupon_sn;

	@Override
	protected int initLayoutRes() {
		return R.layout.activity_buy;
	}

	@Override
	protected void initData() {
		// 添加Activity方法
		AppManager.getAppManager().addActivity(this);
		// Registered here and unregistered in onDestroy so that onEvent can receive the chosen
		// coupon.
		EventBus.getDefault().register(this);
		rl_weixin = findViewById(R.id.rl_weixin);
		
		req = new PayReq();
		// Made once the screen is attached: the SDK reads the application context.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
		
		rl_zfb = findViewById(R.id.rl_zfb);
		column_id = getIntent().getIntExtra("column_id", 0);
		navigation_left = findViewById(R.id.navigation_left);
		navigation_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tv_amount = findViewById(R.id.tv_amount);
		tv_weixin = findViewById(R.id.tv_weixin);
		iv_weixin = findViewById(R.id.iv_weixin);
		iv_zfb = findViewById(R.id.iv_zfb);
		tv_zfb = findViewById(R.id.tv_zfb);
		tv_price = findViewById(R.id.tv_price);
		tv_zhifu = findViewById(R.id.tv_zhifu);
		rlYhq = findViewById(R.id.rlYhq);
		tvYhq = findViewById(R.id.tvYhq);
		
		// getUserBuy and loaddata call the same endpoint; only loaddata's reply changes the
		// screen.
		getUserBuy();
		
		rlYuE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing balance only sets the mode; unlike the other two rows it leaves the
				// selection icons and labels as they are.
				zfType = 0;
			}
		});

		rl_zfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zfType = 1;
				tv_zfb.setVisibility(View.VISIBLE);
				tv_weixin.setVisibility(View.GONE);
				iv_weixin.setBackgroundResource(R.drawable.icon_select_nomal);
				iv_zfb.setBackgroundResource(R.drawable.icon_select_sel);
			}
		});

		rl_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zfType = 2;
				tv_zfb.setVisibility(View.GONE);
				tv_weixin.setVisibility(View.VISIBLE);
				iv_weixin.setBackgroundResource(R.drawable.icon_select_sel);
				iv_zfb.setBackgroundResource(R.drawable.icon_select_nomal);
			}
		});

		tv_zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any mode other than 0 or 2, including 1, is sent as "ali".
				if (zfType == 0) {
					loadzhifu("money", coupon_sn);
				} else if (zfType == 2) {
					loadzhifu("wx", coupon_sn);
				} else {
					loadzhifu("ali", coupon_sn);
				}
			}
		});

		rlYhq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// The coupon screen gets type 1 and the column id as a string.
				bundle.putInt("type", 1);
				bundle.putString("column_id", "" + column_id);
				openActivity(CouponActivity.class, bundle);
			}
		});
		// When its reply arrives, loaddata sets zfType from the balance, replacing any mode tapped
		// before then.
		loaddata();
		getYhq();
	}


	/**
	 * 支付
	 *
	 * @param type
	 */
	private void loadzhifu(final String type, String coupon_sn) {
		showDialog("支付提交中...");
		// coupon_sn is added only when non-empty, so a null or empty serial sends no coupon.
		HashMap<String, String> object = new HashMap<>();
		object.put("column_id", String.valueOf(column_id));
		object.put("type", type);
		if (!TextUtils.isEmpty(coupon_sn)) {
			object.put("coupon_sn", coupon_sn);
		}
		MyLogUtils.info("支付参数：" + GsonUtil.toJson(object));
		HttpManager.RequestByGet(BuyActivity.this, "Userbuy/buy", object, new OkHttpUtil.HttpCallBack() {
			@Override
			public void onSuccss(String result) {
				MyLogUtils.info("result:" + result);
				// The dialog is dismissed before the reply is parsed, so a parse error cannot
				// leave it showing.
				dialogCancel();
				if (type.equals("money")) {
					try {
						JSONObject jo = new JSONObject(result);
						// A reply without "code" shows no message at all; only code 0 counts as
						// success.
						if (jo.has("code")) {
							int code = jo.getInt("code");
							if (code == 0) {

								UIUtils.showToast("支付成功");
								sendBroadcast(new Intent("update_cilumn_action"));
								Intent intent = new Intent(BuyActivity.this, YiGouListActivity.class);
								intent.putExtra("id", column_id);
								startActivity(intent);
								AppManager.getAppManager().finishAllActivity();

							} else {
								UIUtils.showToast("支付失败");
							}
						}
					} catch (JSONException e) {
						UIUtils.showToast("支付失败");
					}
				} else if (type.equals("ali")) {
					System.out.println("json====" + result);
					AliPayBean bean = new Gson().fromJson(result, AliPayBean.class);
					if (bean.getCode() == 0) {
						// 构造支付宝订单信息并签名
						AliPayBean.DataBean.InfoBean infoBean = bean.getData().getInfo();
						// rsa2 is true whenever the key constant is non-empty, and it selects the
						// signing scheme that getSign uses.
						boolean rsa2 = (Consts.RSA2_PRIVATE.length() > 0);
						Map<String, String> params = ZhifuUtil.buildOrderParamMap(infoBean);
						String orderParam = ZhifuUtil.buildOrderParam(params);
						String privateKey = Consts.RSA2_PRIVATE;
						String sign = ZhifuUtil.getSign(params, privateKey, rsa2);
						// The signed order string is the encoded parameters joined to the
						// signature with "&".
						final String orderInfo = orderParam + "&" + sign;
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(BuyActivity.this);
								// payV2 blocks until the payment flow ends, which is why it runs
								// on payThread rather than on the UI thread.
								Map<String, String> result = alipay.payV2(orderInfo, true);
								Log.i("msp", result.toString());
								Message msg = myHandler.obtainMessage();
								msg.what = MESSAGE_PAY;
								// The result map goes to MyHandler, which reads its status on the
								// handler's thread.
								msg.obj = result;
								myHandler.sendMessage(msg);
							}
						};

						// 在子线程中调起支付
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					} else {
						UIUtils.showToast("支付失败");
					}
				} else {
					// 微信支付
					try {
						JSONObject jsonObject = new JSONObject(result);
						// The code is first checked on the raw JSON so that a failure can show the
						// server's "msg"; the parsed bean's code is checked again before WXPayUtil
						// starts the payment.
						if (jsonObject.getInt("code") == 0) {
							WeiXinPayBean bean = new Gson().fromJson(result, WeiXinPayBean.class);
							WeiXinPayBean.DataBean.InfoBean resBean = bean.getData().getInfo();
							if (bean.getCode() == 0) {
								WXPayUtil.getInstance().wxPay(BuyActivity.this,resBean);
							} else {
								UIUtils.showToast("支付失败");
							}
						} else {
							UIUtils.showToast(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						// A malformed reply is only logged, with no toast.
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(String result) {
				// A network failure shows the text that HttpManager passes in.
				dialogCancel();
				UIUtils.showToast(result);
			}
		});
	}


	/**
	 * Fetches the balance (amount) and the order price, saves both to preferences for onEvent, and
	 * picks the mode. With amount 50.00 and order 30.00 the difference is 20 > 0, so only balance
	 * (mode 0) is shown, with price 30.00. With amount 10.00 and order 30.00 the difference is
	 * -20, so WeChat (mode 2) is chosen and both channels show the remaining 20.00. Equal values
	 * take the second branch with 0 remaining.
	 */
	private void loaddata() {
		Map<String, String> map = new HashMap<>();
		map.put("column_id", String.valueOf(column_id));
		HttpManager.RequestByGet(BuyActivity.this, "Userbuy/calculatePrice", map, new OkHttpUtil.HttpCallBack() {

			@Override
			public void onSuccss(String result) {
				MyLogUtils.info("result:" + result);

				CalculatePriceBean bean = new Gson().fromJson(result, CalculatePriceBean.class);
				if (bean.getCode() == 0) {
					PreferenceApp.getInstance().setStringValue("amount", bean.getData().getAmount());
					PreferenceApp.getInstance().setStringValue("ordermoney", bean.getData().getOrder_money());
					// Both strings are parsed as BigDecimal so that cents compare exactly; a
					// non-numeric string throws NumberFormatException.
					BigDecimal sub = new BigDecimal(bean.getData().getAmount()).subtract(new BigDecimal(bean.getData().getOrder_money()));
					int r = sub.compareTo(new BigDecimal(0));
					tv_amount.setText("余额 ¥" + bean.getData().getAmount());
					if (r > 0) {
						zfType = 0;
						// 余额大于订单金额，只显示余额支付
						rl_weixin.setVisibility(View.GONE);
						rl_zfb.setVisibility(View.GONE);
						tv_price.setText("¥ " + bean.getData().getOrder_money());
					} else {
						zfType = 2;
						// 余额不足，余额支付和微信、支付宝都显示
						BigDecimal sub1 = new BigDecimal(bean.getData().getOrder_money())
								.subtract(new BigDecimal(bean.getData().getAmount()));
						sub1.setScale(2, BigDecimal.ROUND_HALF_UP);
						rl_weixin.setVisibility(View.VISIBLE);
						rl_zfb.setVisibility(View.VISIBLE);

						tv_weixin.setText("支付剩余 ¥" + sub1.toString());
						tv_zfb.setText("支付剩余 ¥" + sub1.toString());
						tv_price.setText("¥ " + sub1.toString());
					}
				}
			}

			@Override
			public void onFailure(String result) {

			}
		});
	}

	/**
	 * Turns the Alipay result map into a PayResult; it acts only while the weak reference still
	 * holds the activity, treating status "9000" as success and any other status as failure.
	 */
	private class MyHandler extends Handler {
		private final WeakReference<BuyActivity> mActivity;

		private MyHandler(BuyActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() != null) {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
					// 9000 表示支付成功
					UIUtils.showToast("支付成功");
					sendBroadcast(new Intent("update_cilumn_action"));
					Intent intent = new Intent(BuyActivity.this, YiGouListActivity.class);
					intent.putExtra("id", column_id);
					startActivity(intent);
					AppManager.getAppManager().finishAllActivity();
				} else {
					UIUtils.showToast("支付失败");
				}
			}
		}
	}

	/**
	 * 广播
	 */
	class BuySucessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs the same success steps as a balance or Alipay payment: refresh broadcast,
			// purchased list for this column, then finishAllActivity.
			sendBroadcast(new Intent("update_cilumn_action"));
			Intent buyIntent = new Intent(BuyActivity.this, YiGouListActivity.class);
			buyIntent.putExtra("id", column_id);
			startActivity(buyIntent);
			AppManager.getAppManager().finishAllActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// receiver stays null if onStart never ran, and then there is nothing to unregister.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered once; later onStart calls reuse it, and it stays registered until onDestroy.
		if (receiver == null) {
			receiver = new BuySucessReceiver();
			registerReceiver(receiver, new IntentFilter(BUY_SUCESS_ACTION));
		}
	}

	/**
	 * Applies the chosen coupon to the balance and price that loaddata saved. When the balance
	 * exceeds the price, the amount due is price minus coupon, e.g. 30.00 - 5.00 = 25.00.
	 * Otherwise it is price minus balance minus coupon, e.g. 30.00 - 10.00 - 5.00 = 15.00. A
	 * result of 0 or less shows 0 and switches to balance mode 0.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CouponEvent event) {
		tvYhq.setText("- ¥ " + event.couponBean.getAmount());
		coupon_sn = event.couponBean.getCoupon_sn();
		// These strings exist only after loaddata has succeeded; the comparison below repeats
		// loaddata's branch test.
		String amount = PreferenceApp.getInstance().stringValue("amount");
		String ordermoney = PreferenceApp.getInstance().stringValue("ordermoney");

		BigDecimal sub = new BigDecimal(amount).subtract(new BigDecimal(ordermoney));
		int r = sub.compareTo(new BigDecimal(0));

		if (r > 0) {

			BigDecimal sub1 = new BigDecimal(ordermoney).subtract(new BigDecimal(event.couponBean.getAmount()));
			if (sub1.compareTo(new BigDecimal(0)) > 0) {
				tv_price.setText("¥ " + sub1.toString());
				tv_weixin.setText("支付剩余 ¥ " + sub1.toString());
				tv_zfb.setText("支付剩余 ¥ " + sub1.toString());
			} else {
				tv_price.setText("¥ " + 0);
				tv_weixin.setText("支付剩余 ¥ " + 0);
				tv_zfb.setText("支付剩余 ¥ " + 0);
				zfType = 0;
			}
		} else {
			BigDecimal sub2 = new BigDecimal(ordermoney).subtract(new BigDecimal(amount))
					.subtract(new BigDecimal(event.couponBean.getAmount()));
			if (sub2.compareTo(new BigDecimal(0)) > 0) {
				tv_price.setText("¥ " + sub2.toString());
				tv_weixin.setText("支付剩余 ¥ " + sub2.toString());
				tv_zfb.setText("支付剩余 ¥ " + sub2.toString());
			} else {
				tv_price.setText("¥ " + 0);
				tv_weixin.setText("支付剩余 ¥ " + 0);
				tv_zfb.setText("支付剩余 ¥ " + 0);
				zfType = 0;
			}
		}
	}

	/**
	 * Counts the coupons usable for this column. A JSON null list or an empty array clears the
	 * label; otherwise the count is shown, e.g. three coupons give "3张可用".
	 */
	private void getYhq() {
		Map<String, String> map = new HashMap<>();
		map.put("column_id", "" + column_id);
		HttpManager.RequestByGet(BuyActivity.this, "user/myCouponList", map, new OkHttpUtil.HttpCallBack() {

			@Override
			public void onSuccss(String result) {
				MyLogUtils.info("result:" + result);
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject data = obj.getJSONObject("data");
					JSONArray canUseJson;
					MyLogUtils.info("ss:" + data.get("list"));
					// JSONObject.NULL prints as "null", so a null list is detected by its text.
					if ("null".equals(data.get("list").toString())) {
						canUseJson = null;
					} else {
						canUseJson = data.getJSONArray("list");
					}
					if (canUseJson == null) {
						tvYhq.setText("");
					} else {
						List<CouponBean> canUseList = GsonUtil.getGson().fromJson(canUseJson.toString(), new TypeToken<List<CouponBean>>() {
                        }.getType());
						if (canUseList != null && canUseList.size() > 0) {
							tvYhq.setText(canUseList.size() + "张可用");
						} else {
							tvYhq.setText("");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {

			}
		});
	}

	/**
	 * Requests the same price calculation as loaddata but only logs the reply.
	 */
	private void getUserBuy() {
		Map<String, String> map = new HashMap<>();
		map.put("column_id", "" + column_id);
		HttpManager.RequestByGet(BuyActivity.this, "Userbuy/calculatePrice", map, new OkHttpUtil.HttpCallBack() {

			@Override
			public void onSuccss(String result) {
				MyLogUtils.info("处理订单result:" + result);
			}

			@Override
			public void onFailure(String result) {

			}
		});
	}
}
