/*
 * Shows a static screen from the layout_collect_translist layout, with a title bar whose back
 * button closes the activity.
 */
package com.privanor.activity.setting.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.pingantong.main.R;

public class CollectTransTipsActivity extends BaseActivity implements View.OnClickListener{
	
	protected TextView tv_title;
	protected ImageButton ibtn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_translist);
		initTitleBar();
		initView();
	}
	
	protected void initView() {
		
	}
	
	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout.
	 * It makes the back button visible and routes its clicks to this activity's onClick.
	 */
	public void initTitleBar(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.setting_entry_collect_trans_tips);
		ibtn_back  = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back button is registered with this listener, so any other id falls through to
		// default and does nothing.
		case R.id.ibtn_back:
			finish();
			break;

		default:
			break;
		}		
	}
}
