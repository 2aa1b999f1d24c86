/*
 * Shows the enrollment-failed screen, with a tappable link that opens a dialog giving the reason
 * the patient was not enrolled. initView creates and attaches the presenter and turns the link
 * text into a clickable span. initData then reads the intent extras and asks the presenter for the
 * project's standard, which comes back through showStandrardInfo and is stored in mFailaBean. The
 * link's click handler reads mFailaBean only when it is tapped, so it shows whatever the latest
 * response stored.
 */
package com.galtatix.media.world.home.patient.selected.faild;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.customUI.EditTextDialog;
import com.galtatix.media.world.home.patient.patientlist.PatientListActivity;
import com.galtatix.media.world.home.patient.patientlist.PatientListModel;

//入组失败
public class SelectedFaildActivity extends BaseSwipeActivity implements SelectedFaildContract.View {
	//返回键
	private ImageButton mBackButton;
	//返回列表
	private Button mBackListButton;
	//未入选原因链接
	private TextView mLinkTv;
	//上一页传输过来的Serializable数据
	private WorldHomeSelectedEntity mHomeItem;

	private PatientListModel mPatientItem;

	/**
	 * Starts as an empty bean, so the link handler has an object to read if it is tapped before
	 * the response arrives.
	 */
	private SelectedFaildBean mFailaBean = new SelectedFaildBean();

	private SelectedFaildPresenter mPresenter;

	@Override
	protected int initLayout() {
		return R.layout.activity_selected_faild;
	}

	@Override
	protected void initView() {
		iStatusBar.INSTANCE.darkMode(this);
		mPresenter = new SelectedFaildPresenter();
		mPresenter.attachView(this);
		mLinkTv = (TextView) findViewById(R.id.selected_faild_checkreson_tv);
		callService((String) mLinkTv.getText(),(String) mLinkTv.getText(),mLinkTv);
		mBackButton = (ImageButton) findViewById(R.id.selected_faild_back_button);
		mBackListButton = (Button) findViewById(R.id.selected_faild_back_list_button);

		mBackButton.setOnClickListener(mOnClick);
		mBackListButton.setOnClickListener(mOnClick);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mHomeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("homeItem");
		mPatientItem = (PatientListModel) getIntent().getSerializableExtra("patientItem");
		// Uses mPresenter, which initView creates, so this relies on initView having run first.
		// The project id is joined with an empty string to form the path segment.
		mPresenter.getStandardInfo(mHomeItem.getProjectId() + "");
	}

	public View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.selected_faild_back_button:
				onBackPressed();
				break;
			case R.id.selected_faild_back_list_button:
				//患者列表
				Intent intent = new Intent(SelectedFaildActivity.this._mContext,PatientListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("item", mHomeItem);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onClickLoad() {
	}


	/**
	 * Wraps the given text in a clickable, underlined span drawn in the main color. The span
	 * starts at the text length minus the link length and runs for the link's length. Here both
	 * arguments are the same string, so for a 6-character text the span covers 0 to 6, which is
	 * the whole text.
	 */
	private void callService(String mServiceText,String mString,TextView mTextView){
		SpannableStringBuilder style = new SpannableStringBuilder(mServiceText);
		final int clickStart=(mServiceText.length()-mString.length());
		final int clickEnd=mString.length();

		style.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				final EditTextDialog dialog= new EditTextDialog(_mContext);
				// When both the comment and the name are empty, only a toast is shown. Otherwise
				// the dialog gets whichever of the two is present, the comment as its message and
				// the name as its title.
				if (TextUtils.isEmpty(mFailaBean.getComment()) && TextUtils.isEmpty(mFailaBean.getName())){
					ToastUtils.showSingleToast("未入选原因未空");
				}else {
					if (!TextUtils.isEmpty(mFailaBean.getComment())){
						dialog.setMessage(mFailaBean.getComment());
					}
					if (!TextUtils.isEmpty(mFailaBean.getName())){
						dialog.setTitle(mFailaBean.getName());
					}
					// Both dialog buttons only dismiss the dialog, so it serves just to show the
					// reason.
					dialog.setSingle(true);
					dialog.setOnClickBottomListener(new EditTextDialog.OnClickBottomListener() {
						@Override
						public void onSaveClick() {
							dialog.dismiss();
						}

						@Override
						public void onCancelClick() {
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.world_main_color));
				ds.setUnderlineText(true);
			}
		},clickStart, clickStart+clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The transparent highlight stops a background from flashing when the link is tapped.
		// LinkMovementMethod is what passes touches on to the ClickableSpan.
		mTextView.setHighlightColor(Color.TRANSPARENT);
		mTextView.setText(style);
		mTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void missLoading() {

	}

	@Override
	public void showStandrardInfo(SelectedFaildBean selectedFaildBean) {
		mFailaBean = selectedFaildBean;
	}
}
