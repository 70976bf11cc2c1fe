/*
 * Shows the current user's display name under a titled screen. The username stored in
 * BaseApplication appears first. A request queued through MyHandler and Task then fetches profile
 * data, and its callback replaces that text with a nickname. The callback writes into
 * tv_user_content, so initView must run before loadNameAndImage, which is the order onCreate uses.
 */
package com.privanor.activity.setting.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.pingantong.main.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectUserTipsActivity extends BaseActivity implements View.OnClickListener{
	
	protected TextView tv_title;
	protected ImageButton ibtn_back;
	protected TextView tv_user_content;
	private JSONObject jsonInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_user);
		initTitleBar();
		initView();
		loadNameAndImage();
	}
	
	public void initTitleBar(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.setting_entry_collect_user_tips);
		ibtn_back  = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:			
			finish();
			break;
		default:
			break;
		}		
	}
	
	protected void initView() {
		tv_user_content = (TextView) findViewById(R.id.tv_collect_user_content);
		tv_user_content.setText(BaseApplication.getInstances().getUsername());
	}
	
	public void loadNameAndImage() {
		// The request carries no parameters, so the URL alone defines what is fetched.
		Map<String, String> params = new HashMap<String, String>();
		MyHandler.putTask(this,new Task(new HttpResponseInterface() {
			
			@Override
			public void handMsg(String msgStr) {
				// Null, empty and non-object responses are dropped, leaving the username from
				// initView on screen. JSON parsing is only tried on text that starts with a brace.
				if (msgStr==null||msgStr.equals("")||!msgStr.toLowerCase().startsWith("{")) {
					return;
				}
				try {
					jsonInfo = new JSONObject(msgStr);
					// The nickname is used only when the response has an "object" member that
					// itself contains "nickname".
					if (jsonInfo.has("object") && !jsonInfo.isNull("object")
							&& jsonInfo.getJSONObject("object").has("nickname")
							&& !jsonInfo.getJSONObject("object").isNull("nickname")) {
						// The nickname is cached in BaseApplication's key-value store, so a later
						// response without one can still show it.
						BaseApplication.getInstances().setKeyValue("nickname", jsonInfo.getJSONObject("object").get("nickname").toString());
						tv_user_content.setText(jsonInfo.getJSONObject("object").get("nickname").toString());
					}else{
						// Fallback order: the cached nickname first, otherwise getUserId_2.
						if (BaseApplication.getInstances().getKeyValue("nickname")!=null) {
							tv_user_content.setText(BaseApplication.getInstances().getKeyValue("nickname"));
						}else {
							tv_user_content.setText(BaseApplication.getInstances().getUserId_2());
						}
					}
				} catch (JSONException e) {
					// A malformed body is only logged, and whatever text was already shown stays.
					e.printStackTrace();
				}
			}
		}, HttpUrls.getNameAndHeadIconTest(), params, 0, null));
	}
}
