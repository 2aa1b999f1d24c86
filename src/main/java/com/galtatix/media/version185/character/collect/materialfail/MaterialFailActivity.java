/*
 * Shows why a submitted material was rejected and lets the user upload a replacement. The material
 * and its parent collect item arrive as serializable intent extras, and the title and failure
 * reason are filled from the material. The button passes both items to the upload screen in edit
 * mode. When that screen returns RESULT_OK, this one returns RESULT_OK to its own caller and
 * closes, so a successful resubmission closes both screens.
 */
package com.galtatix.media.version185.character.collect.materialfail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.version185.character.collect.CollectListItem;
import com.galtatix.media.version185.character.collect.material.MaterialListItem;
import com.galtatix.media.version185.character.collect.upmaterial.UpMaterialActivity;

/*
* 资料审核失败
* */
public class MaterialFailActivity extends BaseSwipeActivity {
    private Button mButton;

    private MaterialListItem mItem;
    private TextView mReasonTv;
    private CollectListItem mCollectListItem;

    public View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //上传资料
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            intent.setClass(_mContext, UpMaterialActivity.class);
            intent.putExtra("material", mItem);
            intent.putExtra("collectItem", mCollectListItem);
            // Type 200 makes the upload screen treat this as an edit, so it pre-fills the title
            // and file from the material instead of creating a new entry.
            intent.putExtra("type", 200);
            startActivityForResult(intent, 1);
        }
    } ;
    @Override
    protected int initLayout() {
        return R.layout.activity_material_fail;
    }

    @Override
    protected void initView() {
        mButton=(Button)findViewById(R.id.material_fail_add_button);
        mReasonTv=(TextView)findViewById(R.id.material_fail_reason_textview);
        mButton.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The material extra is required: it is dereferenced right away for the toolbar title and
        // the reason. mReasonTv comes from initView, so initView must run before this method.
        mItem=(MaterialListItem) getIntent().getSerializableExtra("material");
        mCollectListItem=(CollectListItem) getIntent().getSerializableExtra("collectItem");
        _initToolbar(mItem.getTitle());
        mReasonTv.setText("失败原因："+mItem.getFail_reason());
    }

    @Override
    protected void onClickLoad() {

    }
}
