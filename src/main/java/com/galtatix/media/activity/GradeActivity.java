/*
 * Lets the user pick a hospital level from five fixed labels shown in a grid. The isNext extra
 * picks one of two modes. In step-by-step mode, back is hidden and rlNext and navigation_right
 * appear; a tap only saves the choice, and navigation_right moves on to JobTitleActivity.
 * Otherwise, a tap saves the choice and at once uploads the profile, then closes when the reply
 * arrives. hospital_level is shared between the tap handler and the adapter, which highlights the
 * label equal to it.
 */
package com.galtatix.media.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.event.EditDataEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.AjaxParam;
import com.galtatix.media.util.DensityUtil;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeActivity extends BaseActivity {
    @BindView(R.id.rlNext)
    RelativeLayout rlNext;
    RelativeLayout navigation_left, navigation_right;
    GradeAdapter adapter;
    /**
     * The array order sets the grid positions, and the tap handler indexes this array by position.
     */
    String[] grades = new String[]{"一级", "二级", "三级", "医学院校", "其他"};
    GridView gv_grade;
    /**
     * Starts from the intent extra, which may be null, and changes on each tap. The adapter
     * compares it to each label.
     */
    String hospital_level;
    boolean isNext;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_grade;
    }

    @Override
    protected void initData() {
        BaseApplication.getInstance().addActivity(this);
        hospital_level = getIntent().getStringExtra("hospital_level");
        isNext = getIntent().getBooleanExtra("isNext", false);
        gv_grade = (GridView) findViewById(R.id.gv_grade);
        adapter = new GradeAdapter(this);
        gv_grade.setAdapter(adapter);
        gv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly into grades because getCount returns grades.length.
                String grade = grades[position];
                hospital_level = grade;
                // Redraws the cells so that the highlight moves to the tapped label.
                adapter.notifyDataSetChanged();
                // Saved to preferences before loaddata builds the parameters. In step-by-step mode
                // this is the only place the choice is kept.
                PreferenceApp.getInstance().setStringValue("hospital_level", grade);
                if (!isNext) {
                    loaddata();
                }
            }
        });
        navigation_left = (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Step-by-step mode shows rlNext and hides back. The other mode does the reverse.
        if (isNext) {
            rlNext.setVisibility(View.VISIBLE);
            navigation_left.setVisibility(View.GONE);
        } else {
            rlNext.setVisibility(View.GONE);
            navigation_left.setVisibility(View.VISIBLE);
        }
        rlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity, then calls removeAll on the application, then finishes this
                // screen.
                startActivity(new Intent(GradeActivity.this, MainActivity.class));
                BaseApplication.getInstance().removeAll();
                finish();
            }
        });
        navigation_right = (RelativeLayout) findViewById(R.id.navigation_right);
        if (isNext) {
            navigation_right.setVisibility(View.VISIBLE);
            navigation_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving on requires a level, either from the extra or from a tap. Only isNext
                    // is passed to JobTitleActivity.
                    if (TextUtils.isEmpty(hospital_level)) {
                        MyToastUtils.showShortToast(getApplicationContext(), "请选择所在医院级别");
                    } else {
                        Intent intent = new Intent(GradeActivity.this, JobTitleActivity.class);
                        intent.putExtra("isNext", true);
                        startActivity(intent);
                    }
                }
            });
        }

    }

    //资料编辑
    private void loaddata() {
        AjaxParams params = new AjaxParams();
        AjaxParam.putAjaxParmsByUserInfo(params);
        doUserInfo(params);
    }

    private void doUserInfo(AjaxParams params) {
        showDialog("请稍后...");
        HttpManager.RequestUpload(this, "user/doUserInfo", params, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject data) {
                // The dialog closes before the reply is checked. A reply without a code key leaves
                // the screen open.
                dialogCancel();
                if (data.has("code")) {
                    try {
                        // The screen finishes on both outcomes, but only code 0 posts
                        // EditDataEvent.
                        if (data.getInt("code") == 0) {
                            EventBus.getDefault().post(new EditDataEvent());
                            Toast.makeText(GradeActivity.this, "资料编辑成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(GradeActivity.this, "资料编辑失败", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * An inner class, so it reads the activity's grades array and hospital_level field directly.
     */
    class GradeAdapter extends BaseAdapter {
        private Context context;

        GradeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return grades.length;
        }

        @Override
        public Object getItem(int item) {
            // Returns the position itself rather than the label, and nothing in this class reads
            // it.
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when no recycled view is given. Recycled cells reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grade, null);
                holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // When no level is set, the background and text colour are not changed.
            if (!TextUtils.isEmpty(hospital_level)) {
                if (hospital_level.equals(grades[position])) {
                    holder.tv_grade.setBackgroundResource(R.drawable.shape_grade_select);
                    holder.tv_grade.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.tv_grade.setBackgroundResource(R.drawable.shape_grade);
                    holder.tv_grade.setTextColor(getResources().getColor(R.color.common_black_color));
                }
            }

            // Each cell is half of the screen width minus 119 dp. For example, on a 1080 px screen
            // where dp2px(119) returns 357, the width is (1080 - 357) / 2 = 361 px.
            int width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(119)) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.tv_grade.setLayoutParams(params);
            holder.tv_grade.setText(grades[position]);
            return convertView;
        }
    }

    /**
     * Caches the label view of a grid cell so that recycled cells avoid another findViewById.
     */
    public final class ViewHolder {
        public TextView tv_grade;
    }
}
