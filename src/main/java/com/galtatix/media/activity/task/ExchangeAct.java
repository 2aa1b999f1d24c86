/*
 * Shows the user's points and balance, lets them pick one exchange tier from a grid, and submits
 * the exchange. Each onResume calls getJfAndAmount, which fetches userintegral/index, stores the
 * points in exJf, replaces accounts with the returned tiers and fills the three tier labels. On
 * the first reply it also creates AccountAdapter and the grid's item listener. Tapping a cell
 * records its money in selectaccount and its index in clickPosition, and the grid highlights the
 * matching cell. The exchange button checks the tier at clickPosition against exJf before calling
 * toJfExchange, which refetches the figures on success.
 */
package com.galtatix.media.activity.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.MoneyBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.DensityUtil;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeAct extends BaseActivity {

    @BindView(R.id.gv_account)
    MyGridView gv_account;
    @BindView(R.id.tvJf)
    TextView tvJf;
    @BindView(R.id.tvYe)
    TextView tvYe;

    @BindView(R.id.tvJf1)
    TextView tvJf1;
    @BindView(R.id.tvJf2)
    TextView tvJf2;
    @BindView(R.id.tvJf3)
    TextView tvJf3;

    private List<MoneyBean> accounts = new ArrayList<>();
    /**
     * AccountAdapter compares every cell's money against this value to choose the highlighted
     * style.
     */
    String selectaccount; //选择余额保存在此
    /**
     * Index into accounts of the chosen tier; it starts at 0, so the first tier is used until a
     * cell is tapped.
     */
    private int clickPosition;
    private int exJf; //兑换积分--拥有积分
    private int selectJf;//选择积分

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_exchange;
    }

    /**
     * Nothing loads here: the figures are fetched in onResume, so they refresh each time the
     * screen returns to the front.
     */
    @Override
    protected void initData() {
    }

    @OnClick({R.id.navigation_left, R.id.tvJfJl, R.id.tvDh})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left:
                finish();
                break;
            case R.id.tvJfJl:
                openActivity(ExchangeRecordAct.class);
                break;
            case R.id.tvDh:
                if (accounts.size() > 0) {
                    // Example: with exJf 500, a tier of 1000 points shows the insufficient-points
                    // toast, while a tier of 300 sends "300" to toJfExchange.
                    selectJf = Integer.valueOf(accounts.get(clickPosition).getIntegral());
                    if (exJf < selectJf) {
                        MyToastUtils.showShortToast(getApplicationContext(), "您的积分不足");
                    } else {
                        toJfExchange(selectJf + "");
                    }
                } else MyToastUtils.showShortToast(getApplicationContext(), "网络错误");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getJfAndAmount();
    }

    /**
     * Sends the chosen points as the integral parameter to userintegral/exchange behind a progress
     * dialog. Each reply closes the dialog first, and code 0 calls getJfAndAmount so the screen
     * shows freshly fetched figures.
     */
    private void toJfExchange(String integral) {
        showDialog("积分兑换中...");
        Map<String, String> map = new HashMap<>();
        map.put("integral", integral);
        HttpManager.RequestByGet(this, "userintegral/exchange", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                MyLogUtils.info("result:" + result);
                dialogCancel();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        //兑换成功
                        MyToastUtils.showShortToast(getApplicationContext(), "兑换成功");
                        getJfAndAmount();
                    } else {
                        // Any non-zero code shows the server's msg text; a reply without msg
                        // throws JSONException and shows nothing.
                        String msg = jsonObject.getString("msg");
                        MyToastUtils.showShortToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(), result);
            }
        });
    }

    /**
     * Errors are only printed, so after a failed request or an unparseable reply the old figures,
     * tiers and selection stay on screen.
     */
    private void getJfAndAmount() {
        try {
            Map<String, String> param = new HashMap<String, String>();
            HttpManager.RequestByGet(this, "userintegral/index", param, new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String result) {
                    MyLogUtils.info("获取积分：" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject data = object.getJSONObject("data");

                        // exJf is set before the other fields are read, so a reply that fails
                        // later in parsing still updates the points the exchange button checks.
                        exJf = data.getInt("integral");
                        tvJf.setText(exJf + "  积分");
                        tvYe.setText("当前余额：" + data.getInt("amount") + " 元");

                        //可兑换的档位列表
                        JSONArray jsonList = data.getJSONArray("list");
                        // The list is replaced, not merged. The adapter and the item listener read
                        // the accounts field at call time, so they see the new list after each
                        // fetch.
                        accounts = GsonUtil.getGson().fromJson(jsonList.toString(), new TypeToken<List<MoneyBean>>() {
                        }.getType());
                        // Reads entries 0 to 2. A label whose tier is missing from the reply is
                        // left blank.
                        tvJf1.setText(accounts.size() > 0 ? accounts.get(0).getIntegral() + "积分" : "");
                        tvJf2.setText(accounts.size() > 1 ? accounts.get(1).getIntegral() + "积分" : "");
                        tvJf3.setText(accounts.size() > 2 ? accounts.get(2).getIntegral() + "积分" : "");

                        // Only the first reply with a readable tier list creates the adapter, sets
                        // the default selection and registers the listener; later replies keep the
                        // user's selection and clickPosition.
                        if (adapter == null) {
                            adapter = new AccountAdapter(ExchangeAct.this);
                            gv_account.setAdapter(adapter);
                            // An empty list leaves selectaccount null, and getView then skips the
                            // highlight styling.
                            selectaccount = accounts.isEmpty() ? null : accounts.get(0).getMoney();
                            gv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String account = accounts.get(position).getMoney();
                                    selectaccount = account;
                                    clickPosition = position;
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until the first tier list arrives; getJfAndAmount uses that null to decide whether to
     * set up the grid.
     */
    AccountAdapter adapter;

    class AccountAdapter extends BaseAdapter {

        private Context context;

        AccountAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int item) {
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_grade, null);
                vh.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Styling runs only when a selection exists.
            if (!TextUtils.isEmpty(selectaccount)) {
                if (selectaccount.equals(accounts.get(position).getMoney())) {
                    vh.tv_grade.setBackgroundResource(R.drawable.shape_grade_select);
                    vh.tv_grade.setTextColor(getResources().getColor(R.color.white));
                } else {
                    vh.tv_grade.setBackgroundResource(R.drawable.shape_grade);
                    vh.tv_grade.setTextColor(getResources().getColor(R.color.common_black_color));
                }
            }
            // Three cells share the screen width minus 84dp, with integer division. Example: a
            // 1080px screen at density 3 gives (1080 - 252) / 3 = 276px per cell.
            int width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(84.0F)) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            vh.tv_grade.setLayoutParams(params);
            // Cells show the money amount of each tier, while the three labels above show the
            // points each tier costs.
            vh.tv_grade.setText(accounts.get(position).getMoney() + "元");
            return convertView;
        }

        class ViewHolder {
            public TextView tv_grade;
        }
    }
}
