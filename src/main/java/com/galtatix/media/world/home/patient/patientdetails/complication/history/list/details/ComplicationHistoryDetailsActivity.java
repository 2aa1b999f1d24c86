/*
 * Shows one complication history record taken from the Intent: its name, its time range and its
 * description in three EditText fields, plus a back button. Nothing typed into the fields is read
 * back or saved by this class.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication.history.list.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseActivity;
import com.galtatix.media.R;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.patient.patientdetails.complication.history.list.ComplicationHistoryListBean;

public class ComplicationHistoryDetailsActivity extends BaseActivity {
    private EditText mNameEt;
    private EditText mTimeEt;
    private EditText mContentEt;
    private ImageButton mBackButton;
    private ComplicationHistoryListBean mComplicationItem;
    private WorldHomeSelectedEntity mHomeItem;
    private String mPatientId;

    @Override
    protected int initLayout() {
        return R.layout.activity_complication_history_details;
    }

    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);
        mNameEt = (EditText) findViewById(R.id.detail_name_default_edit_text);
        mTimeEt = (EditText) findViewById(R.id.detail_history_time_edit_text);
        mContentEt = (EditText) findViewById(R.id.detail__history_content_edit_text);
        // The fields are enabled, so the user can edit them, but no code here keeps the edits.
        mTimeEt.setEnabled(true);
        mNameEt.setEnabled(true);
        mContentEt.setEnabled(true);
        mBackButton = (ImageButton) findViewById(R.id.complication_history_details_back_button);
        mBackButton.setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "complicationItem" extra must be present, as the list screen provides it;
        // mComplicationItem is dereferenced just below without a null check.
        mComplicationItem = (ComplicationHistoryListBean) getIntent().getSerializableExtra("complicationItem");
        mHomeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("homeItem");
        mPatientId = getIntent().getStringExtra("patientItem");
        mNameEt.setText(mComplicationItem.getMc());
        // The range is written only when both ends are non-empty: sj "A" and endSj "B" give "A 至
        // B". If either end is empty, the time field keeps its layout default.
        if (!TextUtils.isEmpty(mComplicationItem.getSj()) && !TextUtils.isEmpty(mComplicationItem.getEndSj())) {
            mTimeEt.setText(mComplicationItem.getSj() + " 至 " + mComplicationItem.getEndSj());
        }
        mContentEt.setText(mComplicationItem.getMs());
    }

    @Override
    protected void onClickLoad() {

    }

    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the back button is wired to this listener; the id check makes it return to the
            // previous screen.
            if (view.getId() == mBackButton.getId()) {
                onBackPressed();
            }
        }
    };
}
