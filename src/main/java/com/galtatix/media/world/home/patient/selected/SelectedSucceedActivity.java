/*
 * Shows the enrollment-succeeded screen and sends the user on: back, to the patient list, or to
 * the patient's detail page. initData reads the project and patient objects from the intent as
 * Serializable extras. The click handler passes them on unchanged as extras to whichever screen it
 * opens. The keys read here and the keys written in the click handler must match what the caller
 * and the target screens use.
 */
package com.galtatix.media.world.home.patient.selected;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.patient.PatientDetailsActivity;
import com.galtatix.media.world.home.patient.patientlist.PatientListActivity;
import com.galtatix.media.world.home.patient.patientlist.PatientListModel;

/**
 * 入组成功
 */
public class SelectedSucceedActivity extends BaseSwipeActivity {

	//返回键
	private ImageButton mBackButton;
	//返回列表
	private Button mBackListButton;
	//前往基础信息
	private Button mGotoBasicInfoButton;
	//上一页传输过来的Serializable数据
	private WorldHomeSelectedEntity mHomeItem;
	
	/**
	 * Patient passed in under "patientItem"; it is passed on to the detail screen under "patient".
	 */
	private PatientListModel mPatientItem;
	
	@Override
	protected int initLayout() {
		return R.layout.activity_selected_succeed;
	}

	@Override
	protected void initView() {
		iStatusBar.INSTANCE.darkMode(this);
		mBackButton = (ImageButton) findViewById(R.id.selected_succeed_back_button);
		mBackListButton = (Button) findViewById(R.id.selected_succeed_back_list_button);
		mGotoBasicInfoButton = (Button) findViewById(R.id.selected_succeed_goto_basicinfo_button);
		
		mBackButton.setOnClickListener(mOnClick);
		mBackListButton.setOnClickListener(mOnClick);
		mGotoBasicInfoButton.setOnClickListener(mOnClick);
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mHomeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("homeItem");
		mPatientItem = (PatientListModel) getIntent().getSerializableExtra("patientItem");
	}
	
	/**
	 * One listener serves all three buttons and picks the action from the clicked view's id.
	 */
	public View.OnClickListener mOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.selected_succeed_back_button:
				onBackPressed();
				break;
			case R.id.selected_succeed_back_list_button:
				//患者列表
				Intent intent = new Intent(SelectedSucceedActivity.this._mContext,PatientListActivity.class);
				// With CLEAR_TOP, if the patient list is already in the task, the activities above
				// it, this one included, are cleared instead of a second list being stacked on
				// top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("item", mHomeItem);
				startActivity(intent);
				break;
			case R.id.selected_succeed_goto_basicinfo_button:
				//基本信息
				Intent basicIntent = new Intent(SelectedSucceedActivity.this._mContext,PatientDetailsActivity.class);
				basicIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The detail screen is given the project under "project" and the patient under
				// "patient", which are different keys from the ones this screen read.
				basicIntent.putExtra("project", mHomeItem);
				basicIntent.putExtra("patient", mPatientItem);
				startActivity(basicIntent);
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onClickLoad() {
		
	}

}
