/*
 * Draws a step-by-step authentication progress screen from the status bean passed in the "item"
 * extra. initView binds the step icons, lines and labels. initData then restyles the doctor and
 * project steps by the bean's check key, and callService turns a step's status label into an
 * underlined link that says "re-authenticate". The two buttons either go back to the previous
 * screen or bring MainActivity forward with fragmentNo 3.
 */
package com.galtatix.media.world.home.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;

public class WorldAuthResultActivity extends BaseSwipeActivity {

    private ImageButton mBackButton;
    private Button mBackListButton;

    private ImageView mLogoImageV;
    private ImageView mDateImageV;
    private ImageView mDoctorImageV;
    private ImageView mProjectImageV;
    private ImageView mSuccessImageV;

    private View mDateLine;
    private View mDoctorLine;
    private View mProjectLine;

    private TextView mDateTextV;
    private TextView mDoctorTextV;
    private TextView mProjectTextV;
    private TextView mSuccessTextV;
    private TextView mDoctorStatusTextV;
    private TextView mProjectStatusTextV;
    private TextView mSuccessStatusTextV;

    /**
     * Hex colours parsed with Color.parseColor: the dark one is used for a step title that has
     * been reached, and the light one greys a title out.
     */
    private String selectedColor = "#24272b";
    private String unSelectedColor = "#C0C4CC";


    private WorldApplyBean mApplyBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_world_auth_result;
    }

    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);

        mBackListButton = (Button) findViewById(R.id.result_auth_back_list_button);
        mBackListButton.setOnClickListener(onClick);
        mBackButton = (ImageButton) findViewById(R.id.result_auth_back_button);
        mBackButton.setOnClickListener(onClick);

        mLogoImageV = (ImageView) findViewById(R.id.auth_result_logo_imageView);
        mDateImageV = (ImageView) findViewById(R.id.auth_result_date_imageView);
        mDoctorImageV = (ImageView) findViewById(R.id.world_auth_result_doctor_imageView);
        mProjectImageV = (ImageView) findViewById(R.id.auth_result_project_imageView);
        mSuccessImageV = (ImageView) findViewById(R.id.world_auth_result_success_imageView);

        mDateLine = findViewById(R.id.world_auth_result_time_line);
        mDoctorLine = findViewById(R.id.world_auth_result_doctor_line);
        mProjectLine = findViewById(R.id.world_auth_result_project_line);

        mDateTextV = (TextView) findViewById(R.id.world_auth_result_time);
        mDoctorTextV = (TextView) findViewById(R.id.world_auth_result_doctor);
        mProjectTextV = (TextView) findViewById(R.id.world_auth_result_project);
        mSuccessTextV = (TextView) findViewById(R.id.world_auth_result_success);
        mDoctorStatusTextV = (TextView) findViewById(R.id.world_auth_result_doctor_status);
        mProjectStatusTextV = (TextView) findViewById(R.id.world_auth_result_project_status);
        mSuccessStatusTextV = (TextView) findViewById(R.id.world_auth_result_success_status);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // WorldApplyActivity opens this screen for any check key other than "0" and "2", and
        // always puts the bean under "item".
        mApplyBean = (WorldApplyBean) getIntent().getSerializableExtra("item");


        String resetAuth = "";

        // Keys other than "1", "3" and "4" leave the layout's default look.
        switch (mApplyBean.getCheckKey()) {
            // Key "1": the doctor step gets the auth_redselected_icon, a greyed title and a
            // "re-authenticate" link in place of its status.
            case "1":

                resetAuth = "重新认证";
                mDoctorStatusTextV.setText(resetAuth);
                mDoctorTextV.setTextColor(Color.parseColor(unSelectedColor));

                // Removes the label's background so only the link styling from callService
                // remains.
                mDoctorStatusTextV.setBackground(null);
                callService(resetAuth, resetAuth, mDoctorStatusTextV);

                mDoctorImageV.setImageResource(R.mipmap.auth_redselected_icon);

                break;

            // Key "3": the doctor step is shown as passed, with the main-colour line and the
            // selected icon, while the project step gets the auth_redselected_icon and the
            // re-authenticate link.
            case "3":
                resetAuth = "重新认证";
                mProjectStatusTextV.setText(resetAuth);
                mProjectStatusTextV.setBackground(null);
                callService(resetAuth, resetAuth, mProjectStatusTextV);
                mProjectImageV.setImageResource(R.mipmap.auth_redselected_icon);

                mProjectTextV.setTextColor(Color.parseColor(selectedColor));

                mDoctorStatusTextV.setBackgroundResource(R.drawable.world_auth_result_pass_background);
                mDoctorStatusTextV.setText("审核通过");
                mDoctorImageV.setImageResource(R.mipmap.auth_selected_icon);
                mDoctorLine.setBackgroundColor(getResources().getColor(R.color.world_main_color));
                mDoctorTextV.setTextColor(Color.parseColor(selectedColor));
                break;

            // Key "4": the doctor step is shown as passed, and the project step shows "applying"
            // with the unselected icon; both titles use the dark colour.
            case "4":
                mDoctorImageV.setImageResource(R.mipmap.auth_selected_icon);
                mProjectImageV.setImageResource(R.mipmap.auth_unselected_icon);
                mDoctorStatusTextV.setText("审核通过");
                mProjectStatusTextV.setText("申请中");
                mDoctorStatusTextV.setBackgroundResource(R.drawable.world_auth_result_pass_background);
                mDoctorTextV.setTextColor(Color.parseColor(selectedColor));
                mProjectTextV.setTextColor(Color.parseColor(selectedColor));
                break;
        }

    }

    @Override
    protected void onClickLoad() {

    }

    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.result_auth_back_list_button:
                    Intent intent = new Intent(_mContext, MainActivity.class);
                    // If a MainActivity is already in the task, CLEAR_TOP finishes the activities
                    // above it, so this screen and the apply screens close. fragmentNo 3 is passed
                    // for MainActivity to read.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fragmentNo", 3);

                    startActivity(intent);
                    break;
                case R.id.result_auth_back_button:
                    onBackPressed();
                    break;
            }
        }
    };

    // 将文本末尾的 marchString 部分设为可点击的下划线链接
    private void callService(final String string, String marchString, final TextView textView) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);
        // The span starts where marchString would begin at the end of the text. Both callers pass
        // "重新认证" for both arguments, so 4 - 4 = 0 and the span covers the whole label from 0 to 4.
        int counted = string.length() - marchString.length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                if (widget.getId() == mDoctorStatusTextV.getId()) {

                }

                if (widget.getId() == mProjectStatusTextV.getId()) {


                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The colour and underline are applied each time the span is drawn, overriding the
                // TextView's own text colour for that range.
                ds.setColor(getResources().getColor(R.color.world_patient_alert_color));

                ds.setUnderlineText(true);
            }
        };

        spannableString.setSpan(clickableSpan, counted, counted + marchString.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
