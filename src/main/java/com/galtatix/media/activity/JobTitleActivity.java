/*
 * Lets the user pick a professional title from a grid, either as a step of a setup flow or as a
 * profile edit. initData reads isNext and the current title from the intent, chooses one of two
 * title lists from the stored hospital_level, and wires the grid, back button, next row and right
 * button. A tap stores the title in the field and the preferences and redraws the grid so the
 * chosen cell is highlighted. Outside the setup flow it also sends the profile through loaddata
 * and doUserInfo, and the reply decides where the screen goes next.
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

public class JobTitleActivity extends BaseActivity {

    /**
     * True when the screen is opened as a setup step; it decides which buttons show and what a
     * successful save does.
     */
    boolean isNext;
    /**
     * The chosen title; GradeAdapter compares each cell against it to pick the highlighted style.
     */
    String professional;

    /**
     * Points at grades1 or grades2 once initData has run; the adapter's count and the tap handler
     * both index into it, so it must be set before the adapter is attached.
     */
    private String[] grades;
    String[] grades1=new String[]{"教授","副教授","讲师","助教","医学生","研究生","其他"};
    String[] grades2=new String[]{"主任医师","副主任医师","主治医师","住院医师","实习医生"};
    GridView gv_grade;
    GradeAdapter adapter;

    @BindView(R.id.rlNext)
    RelativeLayout rlNext;
    @BindView(R.id.tvNext)
    TextView tvNext;
    RelativeLayout navigation_left;
    RelativeLayout navigation_right;
    @Override
    protected int initLayoutRes() {
        return R.layout.activity_jobtitle;
    }

    @Override
    protected void initData() {
        BaseApplication.getInstance().addActivity(this);
        Intent intent=getIntent();
        isNext=intent.getBooleanExtra("isNext",false);
        professional=intent.getStringExtra("professional");
        // Only the exact stored value in this check selects grades1 (seven titles); any other
        // value, including null, selects grades2 (five titles).
        if("医学院校".equals(PreferenceApp.getInstance().stringValue("hospital_level"))){
         grades=grades1;
        }else{
           grades=grades2;
        }
        gv_grade = (GridView) findViewById(R.id.gv_grade);
        adapter = new GradeAdapter(JobTitleActivity.this);
        gv_grade.setAdapter(adapter);
        gv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the grid built over this same array, so it indexes a valid
                // title.
                String grade = grades[position];
               professional=grade;
                adapter.notifyDataSetChanged();
                PreferenceApp.getInstance().setStringValue("professional",professional);
                // In the setup flow the choice is only saved locally, and the right button moves
                // on instead.
                if(!isNext) {
                    loaddata();
                }
            }
        });

        navigation_left=(RelativeLayout)findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The setup flow shows the next row and hides back; editing does the reverse.
        if(isNext){
            rlNext.setVisibility(View.VISIBLE);
            navigation_left.setVisibility(View.GONE);
        }else{
            rlNext.setVisibility(View.GONE);
            navigation_left.setVisibility(View.VISIBLE);
        }
        rlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JobTitleActivity.this,MainActivity.class));
                BaseApplication.getInstance().removeAll();
                finish();
            }
        });

        navigation_right=(RelativeLayout)findViewById(R.id.navigation_right);
        // The right button gets a handler only in the setup flow; otherwise its visibility stays
        // as the layout set it.
        if(isNext){
            navigation_right.setVisibility(View.VISIBLE);
            navigation_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks moving on until a title has been tapped or came in through the
                    // intent.
                    if(TextUtils.isEmpty(professional)){
                        MyToastUtils.showShortToast(getApplicationContext(),"请选择职称");
                    }else{
                        Intent intent=new Intent(JobTitleActivity.this,SubscribeActivity.class);
                        intent.putExtra("isNext",true);
                        startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * 编辑资料
     */
    private void loaddata() {
        // The params are filled by AjaxParam from user info and sent as a profile update.
        AjaxParams params=new AjaxParams();
        AjaxParam.putAjaxParmsByUserInfo(params);
        doUserInfo(params);
    }
    private void doUserInfo(AjaxParams params) {
        // The dialog stays up until the callback runs, which dismisses it as its first step.
        showDialog("请稍后...");
        HttpManager.RequestUpload(JobTitleActivity.this, "user/doUserInfo", params, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject obj) {
                dialogCancel();
                // A reply without code leaves the screen open with the dialog gone; a
                // JSONException from a non-integer code is only printed.
                if (obj.has("code")) {
                    try {
                        if (obj.getInt("code") == 0) {
                            // Success in the setup flow jumps to the main screen; in edit mode it
                            // posts EditDataEvent so EventBus subscribers can refresh before this
                            // screen closes.
                            if(isNext){
                                BaseApplication.getInstance().removeAll();
                                startActivity(new Intent(JobTitleActivity.this,MainActivity.class));
                                finish();
                            }else {
                                EventBus.getDefault().post(new EditDataEvent());
                                Toast.makeText(JobTitleActivity.this,"资料编辑成功",Toast.LENGTH_LONG).show();
                                finish();
                            }

                        } else {
                            // Any nonzero code shows a failure message and still closes the
                            // screen.
                            Toast.makeText(JobTitleActivity.this,"资料编辑失败",Toast.LENGTH_LONG).show();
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
     * Row cache kept as the convert view's tag, so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView tv_grade;
    }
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
            // Returns the position itself, not the title string.
            return item;
        }
        @Override
        public long getItemId(int id) {
            return id;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_grade, null);
                holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With no title chosen, neither style is applied and the cell keeps whatever
            // background and color it already had.
            if(!TextUtils.isEmpty(professional)){
                if(professional.equals(grades[position])){
                    holder.tv_grade.setBackgroundResource(R.drawable.shape_grade_select);
                    holder.tv_grade.setTextColor(getResources().getColor(R.color.white));
                }else{
                    holder.tv_grade.setBackgroundResource(R.drawable.shape_grade);
                    holder.tv_grade.setTextColor(getResources().getColor(R.color.common_black_color));
                }
            }
            // Cell width is half of the screen width minus 119 dp; for a 1080 px screen where
            // dp2px(119) gives 357, that is (1080 - 357) / 2 = 361 px after integer division.
            int width= (DensityUtil.getScreenWidth()-DensityUtil.dp2px(119))/2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.tv_grade.setLayoutParams(layoutParams);
            holder.tv_grade.setText(grades[position]);
            return convertView;
        }
    }
}
