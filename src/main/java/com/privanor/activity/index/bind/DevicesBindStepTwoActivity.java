/*
 * Runs the second step of binding a device by IMEI. The user sees the device type, picks or types
 * a relation name, enters a nickname and uploads a head image, and the screen then sends a bind
 * request through the Natty client. onCreate reads the IMEI, the type and an optional saved bind
 * JSON from the intent. initValue then either preselects the first relation or restores the saved
 * relation, nickname and image. A submit runs submitBind, then loadContactsData, which rejects a
 * relation name a contact already uses, then postBlooddataInit where the type requires it, and
 * finally bindDevice; the server's answer comes back later as an EventBus event handled by
 * onCommonNattyData.
 */
package com.privanor.activity.index.bind;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.activity.common.CommonWebEntryActivity_kitkat;
import com.privanor.activity.common.CommonWebEntryActivity_kitkat2;
import com.privanor.activity.index.sphygmomanometer.bean.BloodBindInitRequestBean;
import com.privanor.base.BaseApplication;
import com.privanor.base.BasePhotoActivity;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.dialog.BottomSelectImageDialog;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.ContactsBean;
import com.privanor.entity.result.ContactsListBean;
import com.privanor.entity.result.ContactsResultBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CheckUtil;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.view.CircleTransformation;
import com.example.greendao.dao.ContactsBeanDao;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jph.takephoto.model.TResult;
import com.pingantong.main.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo picks from the BasePhotoActivity parent come back through takeSuccess, takeFail and
 * takeCancel. The chosen relation is held twice: as an index in currentSelectedPosition and as the
 * visible label text in currentRelationName, and the selection code updates both together.
 */
public class DevicesBindStepTwoActivity extends BasePhotoActivity{

	@BindView(R.id.ibtn_back)
	ImageButton ibtnBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.ibtn_menu)
	ImageButton ibtnMenu;
	@BindView(R.id.menu_text)
	TextView menuText;
	@BindView(R.id.device_type_name)
	TextView deviceTypeName;
	@BindView(R.id.bind_device_id)
	TextView bindDeviceId;
	@BindView(R.id.nickname_line)
	LinearLayout nicknameLine;
	@BindView(R.id.bind_device_2dcode_value)
	EditText bindDevice2dcodeValue;
	@BindView(R.id.relation_line1)
	LinearLayout relationLine1;
	@BindView(R.id.relation_1)
	TextView relation1;
	@BindView(R.id.relation_2)
	TextView relation2;
	@BindView(R.id.relation_3)
	TextView relation3;
	@BindView(R.id.relation_4)
	TextView relation4;
	@BindView(R.id.relation_5)
	TextView relation5;
	@BindView(R.id.relation_line2)
	LinearLayout relationLine2;
	@BindView(R.id.relation_6)
	TextView relation6;
	@BindView(R.id.relation_7)
	TextView relation7;
	@BindView(R.id.relation_8)
	TextView relation8;
	@BindView(R.id.relation_9)
	TextView relation9;
	@BindView(R.id.relation_10)
	TextView relation10;
	@BindView(R.id.btn_submit)
	Button btnSubmit;

	// 跳转界面使用的imei号
	private String imeiString;
	
	// 记录当前selected的relation
	private int currentSelectedPosition = 1;
	@BindView(R.id.inputline)
	RelativeLayout inputline;
	@BindView(R.id.relation_hint)
	TextView relationHint;
	@BindView(R.id.image_hint)
	TextView imageHint;
	
	/*
	 * 从上一界面获取的数据 —————————————————————— S	
	 */
		private int deviceType;		// 手表类型
		/**
		 * Raw JSON text of an earlier binding, passed in the "device_bind_info" extra; it may be
		 * null, and only hasBindInfo parses it.
		 */
		private String deviceBindInfo;	// 手表绑定信息
	/*
	 * 从上一界面获取的数据 —————————————————————— E	 
	 */
	private final int INVAILD_TYPE = -1;	// 传入的值无效
	
	@BindView(R.id.imageblock)
	RelativeLayout imageblock;
	
	private String sourcePath;
	private Bitmap temp;
	@BindView(R.id.image)
	ImageView image;
	/**
	 * Filled by loadContactsData only for contacts whose "group" is "1" and that have a userid,
	 * keyed by that userid plus "Name" or "Image"; it is cleared before each contact load.
	 */
	private HashMap<String,String> nameMap= new HashMap<>();
	
	private Gson gson;
	/**
	 * Contacts of the device from the latest loadContactsData call; initData clears the list
	 * first, so the duplicate-name check never sees entries from an earlier submit.
	 */
	private List<ContactsListBean> contacts = new ArrayList<>();
	private ContactsResultBean contactsResultBean;
	private ContactsResultBean.ResultsBean resultBean;

	/**
	 * The chosen relation label as shown on screen, not encoded. It is checked against contact
	 * names before binding and sent as UserName after URL encoding.
	 */
	private String currentRelationName;

	boolean isHintResubmit = false;
	private Dialog  remindDialog;
	private ContactsBeanDao dao;
	private ContactsBean contactsBean;
	/**
	 * JSON text of the last bind request built by bindDevice. It is handed to the activation
	 * screens as the "data" extra when the server answers "3" or "4".
	 */
	private String bindData;

	/**
	 * Set to true by a server answer of "0", "3" or "5"; while true, the back button returns
	 * RESULT_OK to the caller.
	 */
	private boolean isSuccess = false;

	private int count = 0;

	private String sendName;

	/**
	 * Parsed form of deviceBindInfo, set only when hasBindInfo returns true.
	 * getRelationLinePosition and setNicknameLine read it without a null check, so they must run
	 * only after that call succeeds.
	 */
	private JSONObject deviceBindInfoJson;	// 手表绑定的信息json object
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, even though the nickname field can be
		// edited.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.layout_201708_watch_bind_step_two);
		// ButterKnife must bind the views before initTitle and initValue touch any view field.
		ButterKnife.bind(this);
		/*
		 * 获取从上一界面传过来的值，初始值不对就返回上一界面 —————— S		 
		 */
			imeiString = getIntent().getStringExtra("device_id");
			// A missing "device_type" extra gives INVAILD_TYPE, which closes the screen below, the
			// same as a missing or empty IMEI; the bind info extra is optional.
			deviceType = getIntent().getIntExtra("device_type", INVAILD_TYPE);
			deviceBindInfo = getIntent().getStringExtra("device_bind_info");
			if( imeiString == null || imeiString.length() < 1
					|| deviceType == INVAILD_TYPE){
				// Returning right after finish keeps initTitle and initValue from running on an
				// unusable intent.
				finish();
				return;
			}
		/*
		 * 获取从上一界面传过来的值，初始值不对就返回上一界面 —————— E		 
		 */
		initTitle();
		initValue();
		
	}
	
	/*
	 * 检查是否有绑定信息 —— S
	 */
	public boolean hasBindInfo( ) {
		// Returns true only when the extra is non-empty and parses as a JSON object; null, "" or
		// malformed text return false, and malformed text also logs the parse error. As a side
		// effect it stores the parsed object in deviceBindInfoJson, which later steps rely on.
		if( deviceBindInfo != null 
				&& deviceBindInfo.length()>0){
			try {
				deviceBindInfoJson = new JSONObject(deviceBindInfo);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} 
		return false;
	}
	/*
	 * 检查是否有绑定信息 —— E
	 */
	
	
	public void initTitle(){
		// Only the back button and the title are shown; both menu controls stay hidden on this
		// screen.
		ibtnBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		ibtnMenu.setVisibility(View.GONE);
		menuText.setVisibility(View.GONE);
		tvTitle.setText( R.string.bind_device_step_one_title);
	}

	public void initValue(){
		// This default is overwritten in both branches at the end of the method.
		currentSelectedPosition = 1;

		dao = getContactsBeanDao();
		gson = new Gson();
		
		// Maps the type code to its label. Codes 0 to 7 use the resources type_1 to type_8, so
		// code n gets label n + 1 (code 3 shows type_4). Code 9 uses type_9, and any other code
		// shows an empty label.
		switch (deviceType) {
		case 9:
	    	deviceTypeName.setText(R.string.bind_device_step_two_device_type_9);

			break;
		case 0:
			deviceTypeName.setText(R.string.bind_device_step_two_device_type_1);
			break;
		case 1:
	    	deviceTypeName.setText(R.string.bind_device_step_two_device_type_2);

			break;
		case 2:
	    	deviceTypeName.setText(R.string.bind_device_step_two_device_type_3);

			break;
		case 3:
	    	deviceTypeName.setText(R.string.bind_device_step_two_device_type_4);

			break;
		case 4:
	    	deviceTypeName.setText(R.string.bind_device_step_two_device_type_5);

			break;
		case 5:
	    	deviceTypeName.setText(R.string.bind_device_step_two_device_type_6);

			break;
		case 6:
	    	deviceTypeName.setText(R.string.bind_device_step_two_device_type_7);

			break;
		case 7:
	    	deviceTypeName.setText(R.string.bind_device_step_two_device_type_8);

			break;
		default:
	    	deviceTypeName.setText("");

			break;
		}
		// The labels have to be in place before a selection is made, because
		// setCurrentRelationName copies the label text.
		resetRelationLine(deviceType);
		// Without usable saved bind info, the first relation is preselected and its label becomes
		// currentRelationName. With saved info, the saved relation, image and nickname are
		// restored instead.
		if( !hasBindInfo() ){
			currentSelectedPosition = 0;
			setCurrentRelation(0);
			setCurrentRelationName(relation1);
		} else {
			getRelationLinePosition(deviceType);
			setNicknameLine();
		}
    }
	
	public void setNicknameLine(){
		try {
			// A saved nickname that contains "%" is treated as URL-encoded and decoded before
			// display, and a plain one is shown as it is. If the nickname is missing or empty, the
			// relation_5 string fills the field.
			if( deviceBindInfoJson.has("nickname") 
					&& deviceBindInfoJson.getString("nickname") != null
					&& deviceBindInfoJson.getString("nickname").length()>0){
				if( deviceBindInfoJson.getString("nickname").contains("%")){
					bindDevice2dcodeValue.setText( URLDecoder.decode( deviceBindInfoJson.getString("nickname") ));
				} else{
					bindDevice2dcodeValue.setText( deviceBindInfoJson.getString("nickname" ));
				}
			} else {
	        	bindDevice2dcodeValue.setText( R.string.bind_device_step_two_relation_5);
			}
		} catch (JSONException e) {
			// On a JSON error the field keeps whatever text it had.
			e.printStackTrace();
		}
	}
	public void getRelationLinePosition(int deviceType){
		try {
			// Restoring saved data turns the relation buttons and the nickname field on, all
			// together.
			setRelationEnable(true);
			// Every type except 1 gets five adult relations in one row; type 1 gets nine child
			// relations over two rows.
			if(deviceType != 1){
		    	
				image.setImageResource(R.drawable.bind_step_two_default_icon);

				// The last adult slot is preselected first, and the matching below may then
				// replace that choice.
				currentSelectedPosition = 4;
				setCurrentRelation(4);

		    	relation1.setText(R.string.bind_device_step_two_relation_1);
				relation2.setText(R.string.bind_device_step_two_relation_2);
		    	relation3.setText(R.string.bind_device_step_two_relation_3);
				relation4.setText(R.string.bind_device_step_two_relation_4);
		    	relation5.setText(R.string.bind_device_step_two_relation_5);

				// Only the view's bitmap changes here. The image tag that submitBind checks is set
				// by uploadImage alone.
				if (deviceBindInfoJson.has("devImage")) {
					Picasso.with(this).load(deviceBindInfoJson.getString("devImage")).transform(new CircleTransformation()).into(image);
				}
		    	
		    	relationLine1.setVisibility(View.VISIBLE);
		    	relationLine2.setVisibility(View.INVISIBLE);

		    	// The saved "name" is compared with the four fixed adult labels, and is decoded
		    	// first if it contains "%". A name that matches none of them is written into
		    	// relation5 as a custom relation and selected at index 4.
		    	if(deviceBindInfoJson.has("name")
		    			&& deviceBindInfoJson.getString("name") != null
		    			&& deviceBindInfoJson.getString("name").length()>0){

					if( deviceBindInfoJson.getString("name").contains("%")){
						if( getString(R.string.bind_device_step_two_relation_1).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 0;
							setCurrentRelation(0);
							setCurrentRelationName(relation1);
							
						} else if ( getString(R.string.bind_device_step_two_relation_2).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 1;
							setCurrentRelation(1);
							setCurrentRelationName(relation2);
							
						} else if ( getString(R.string.bind_device_step_two_relation_3).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 2;
							setCurrentRelation(2);
							setCurrentRelationName(relation3);
							
						} else if ( getString(R.string.bind_device_step_two_relation_4).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 3;
							setCurrentRelation(3);
							setCurrentRelationName(relation4);
							
						} else{

			                currentSelectedPosition = 4;

		                	// The custom slot takes the decoded saved text, so
		                	// setCurrentRelationName below copies that text, not the default
		                	// label.
		                	relation5.setText( URLDecoder.decode( deviceBindInfoJson.getString("name")));
							setCurrentRelation(4);
							setCurrentRelationName(relation5);
						}
						
					} else {
						if( getString(R.string.bind_device_step_two_relation_1).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 0;
							setCurrentRelation(0);
							setCurrentRelationName(relation1);
							
						} else if ( getString(R.string.bind_device_step_two_relation_2).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 1;
							setCurrentRelation(1);
							setCurrentRelationName(relation2);
							
						} else if ( getString(R.string.bind_device_step_two_relation_3).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 2;
							setCurrentRelation(2);
							setCurrentRelationName(relation3);
							
						} else if ( getString(R.string.bind_device_step_two_relation_4).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 3;
							setCurrentRelation(3);
							setCurrentRelationName(relation4);
							
						} else{

			                currentSelectedPosition = 4;

		                	relation5.setText( deviceBindInfoJson.getString("name") );
							setCurrentRelation(4);
							setCurrentRelationName(relation5);
						}
					}
		    	} else {
	                // With no saved name, slot 5 keeps its default label and becomes the
	                // selection.
	                currentSelectedPosition = 4;
					setCurrentRelation(4);
		            
			    	relation5.setText(R.string.bind_device_step_two_relation_5);
					setCurrentRelationName(relation5);

		    	}
		    } else {
		    	/*
		    	 * 儿童手表的关系列表
		    	 */
		    	image.setImageResource(R.drawable.bind_step_two_default_icon);

				// For the child type the last slot, index 8, is preselected before the saved name
				// is matched.
				currentSelectedPosition = 8;
				setCurrentRelation(8);

		    	relation1.setText(R.string.bind_device_step_two_relation_1_child);
				relation2.setText(R.string.bind_device_step_two_relation_2_child);
		    	relation3.setText(R.string.bind_device_step_two_relation_3_child);
				relation4.setText(R.string.bind_device_step_two_relation_4_child);
		    	relation5.setText(R.string.bind_device_step_two_relation_5_child);
		    	relation6.setText(R.string.bind_device_step_two_relation_6_child);
		    	relation7.setText(R.string.bind_device_step_two_relation_7_child);
		    	relation8.setText(R.string.bind_device_step_two_relation_8_child);
		    	relation9.setText(R.string.bind_device_step_two_relation_9_child);
		    	// Only nine child relations exist, so the tenth view is hidden; INVISIBLE keeps
		    	// its space in the row.
		    	relation10.setVisibility(View.INVISIBLE);
		    	
				if (deviceBindInfoJson.has("devImage")) {
					Picasso.with(this).load(deviceBindInfoJson.getString("devImage")).transform(new CircleTransformation()).into(image);
				}
				
		    	relationLine1.setVisibility(View.VISIBLE);
		    	relationLine2.setVisibility(View.VISIBLE);

				// Same matching as the adult branch, but over eight fixed child labels. An
				// unmatched name goes into relation9 and is selected at index 8.
				if(deviceBindInfoJson.has("name")
						&& deviceBindInfoJson.getString("name") != null
						&& deviceBindInfoJson.getString("name").length()>0){

					if( deviceBindInfoJson.getString("name").contains("%")){
						if( getString(R.string.bind_device_step_two_relation_1_child).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 0;
							setCurrentRelation(0);
							setCurrentRelationName(relation1);
							
						} else if ( getString(R.string.bind_device_step_two_relation_2_child).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 1;
							setCurrentRelation(1);
							setCurrentRelationName(relation2);
							
						} else if ( getString(R.string.bind_device_step_two_relation_3_child).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 2;
							setCurrentRelation(2);
							setCurrentRelationName(relation3);
							
						} else if ( getString(R.string.bind_device_step_two_relation_4_child).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 3;
							setCurrentRelation(3);
							setCurrentRelationName(relation4);
							
						} else if ( getString(R.string.bind_device_step_two_relation_5_child).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 4;
							setCurrentRelation(4);
							setCurrentRelationName(relation5);
							
						} else if ( getString(R.string.bind_device_step_two_relation_6_child).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 5;
							setCurrentRelation(5);
							setCurrentRelationName(relation6);
							
						} else if ( getString(R.string.bind_device_step_two_relation_7_child).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 6;
							setCurrentRelation(6);
							setCurrentRelationName(relation7);
							
						} else if ( getString(R.string.bind_device_step_two_relation_8_child).equals( 
								URLDecoder.decode( deviceBindInfoJson.getString("name")))){

							currentSelectedPosition = 7;
							setCurrentRelation(7);
							setCurrentRelationName(relation8);
							
						} else{

			                currentSelectedPosition = 8;

		                	relation9.setText( URLDecoder.decode( deviceBindInfoJson.getString("name")));
							setCurrentRelation(8);
							setCurrentRelationName(relation9);
						}
						
					} else {
						if( getString(R.string.bind_device_step_two_relation_1_child).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 0;
							setCurrentRelation(0);
							setCurrentRelationName(relation1);
							
						} else if ( getString(R.string.bind_device_step_two_relation_2_child).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 1;
							setCurrentRelation(1);
							setCurrentRelationName(relation2);
							
						} else if ( getString(R.string.bind_device_step_two_relation_3_child).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 2;
							setCurrentRelation(2);
							setCurrentRelationName(relation3);
							
						} else if ( getString(R.string.bind_device_step_two_relation_4_child).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 3;
							setCurrentRelation(3);
							setCurrentRelationName(relation4);
							
						} else if ( getString(R.string.bind_device_step_two_relation_5_child).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 4;
							setCurrentRelation(4);
							setCurrentRelationName(relation5);
							
						} else if ( getString(R.string.bind_device_step_two_relation_6_child).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 5;
							setCurrentRelation(5);
							setCurrentRelationName(relation6);
							
						} else if ( getString(R.string.bind_device_step_two_relation_7_child).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 6;
							setCurrentRelation(6);
							setCurrentRelationName(relation7);
							
						} else if ( getString(R.string.bind_device_step_two_relation_8_child).equals( deviceBindInfoJson.getString("name"))){

							currentSelectedPosition = 7;
							setCurrentRelation(7);
							setCurrentRelationName(relation8);
							
						} else{

			                currentSelectedPosition = 8;

		                	relation9.setText( deviceBindInfoJson.getString("name") );
							setCurrentRelation(8);
							setCurrentRelationName(relation9);
						}
					}
				} else {
	                // With no saved name, relation9 gets its default child label back and is
	                // selected.
	                currentSelectedPosition = 8;
					setCurrentRelation(8);
		            
	            	relation9.setText(R.string.bind_device_step_two_relation_9_child);
					setCurrentRelationName(relation9);

		        }
				
		    }
			
		} catch (JSONException e) {
			// A JSON error leaves whatever selection had been reached up to that point.
			e.printStackTrace();
		}
	}
	public void setRelationEnable(boolean isEnable){

	    // All ten relation views and the nickname field are switched together, so no single
	    // control can be left out of sync.
	    relation1.setEnabled(isEnable);
	    relation2.setEnabled(isEnable);
	    relation3.setEnabled(isEnable);
	    relation4.setEnabled(isEnable);
	    relation5.setEnabled(isEnable);
	    relation6.setEnabled(isEnable);
	    relation7.setEnabled(isEnable);
	    relation8.setEnabled(isEnable);
	    relation9.setEnabled(isEnable);
	    relation10.setEnabled(isEnable);
	    bindDevice2dcodeValue.setEnabled(isEnable);
	    
	}
	public void resetRelationLine(int deviceType){
		// Builds the row layout before any selection is made, with the same split as
		// getRelationLinePosition: type 1 gets nine child labels over two rows, and every other
		// type gets five adult labels with the second row hidden.
		if(deviceType != 1){
	    	image.setImageResource(R.drawable.bind_step_two_default_icon);
	    	// 只有一行
	    	relationLine1.setVisibility(View.VISIBLE);
	    	relationLine2.setVisibility(View.INVISIBLE);
	    	relation1.setText(R.string.bind_device_step_two_relation_1);
			relation2.setText(R.string.bind_device_step_two_relation_2);
	    	relation3.setText(R.string.bind_device_step_two_relation_3);
			relation4.setText(R.string.bind_device_step_two_relation_4);
	    	relation5.setText(R.string.bind_device_step_two_relation_5);
			
	    } else {
	    	image.setImageResource(R.drawable.bind_step_two_default_icon);
	    	// 两行共9个
	    	relationLine1.setVisibility(View.VISIBLE);
	    	relationLine2.setVisibility(View.VISIBLE);
	    	relation1.setText(R.string.bind_device_step_two_relation_1_child);
			relation2.setText(R.string.bind_device_step_two_relation_2_child);
	    	relation3.setText(R.string.bind_device_step_two_relation_3_child);
			relation4.setText(R.string.bind_device_step_two_relation_4_child);
	    	relation5.setText(R.string.bind_device_step_two_relation_5_child);
	    	relation6.setText(R.string.bind_device_step_two_relation_6_child);
	    	relation7.setText(R.string.bind_device_step_two_relation_7_child);
	    	relation8.setText(R.string.bind_device_step_two_relation_8_child);
	    	relation9.setText(R.string.bind_device_step_two_relation_9_child);
	    	relation10.setVisibility(View.INVISIBLE);
	    	
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this activity so that toasts shown through getCurrentActivity appear on this
		// screen.
		BaseApplication.getInstances().setCurrentActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so bind results are received only while the
		// screen is visible; registration resumes when a launched screen returns here.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registration has to be active before the server answers a bind request, or
		// onCommonNattyData misses the result.
		EventBus.getDefault().register(this);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1012, used when DevicesBindStateActivity is launched, is handled here.
		// A RESULT_OK from it is passed on and this screen closes. Results for 1013, used by the
		// activation screens, are ignored.
		if( requestCode == 1012
				&& resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		} 
		
	}
	
	protected void uploadImage(final ImageView image, String path, String filename) {
		// The same path is sent under both "file" and "image", and the file name is sent on its
		// own.
		HashMap params = new HashMap<>();
		params.put("file", path.toString());
		params.put("filename", filename);
		params.put("image", path);
		// The upload runs as a task with a loading dialog, and handMsg receives the raw response
		// text.
		MyHandler.putTask(this, new Task(new HttpResponseInterface() {
			@Override
			public void handMsg(String val) {
				// Only text starting with "{" is parsed. Anything else clears the tag and shows
				// the interface-error toast.
				if (val != null && !val.equals("") && val.toLowerCase().startsWith("{")) {
					try {
						JSONObject json = new JSONObject(val);
						// Success needs code "200". getString also returns a numeric code as text,
						// so both 200 and "200" pass.
						if (json.has("code") && "200".equals(json.getString("code"))) {
							if (json.has("message")) {
								// The returned "message" is the image URL. Storing it as the
								// view's tag is what later lets submitBind pass and lets
								// bindDevice send it as WatchImage.
								Picasso.with(getApplicationContext()).load(json.get("message").toString()).transform(new CircleTransformation()).into(image);
								image.setTag(json.get("message").toString());
							}
							Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.hint_image_upload_success), Toast.LENGTH_SHORT).show();
						}else {
							// Clearing the tag on any failure means a new upload is needed before
							// submit can succeed.
							image.setTag(null);
							Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.hint_image_upload_failure), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// If the response fails to parse, the tag is cleared but no toast is
						// shown.
						image.setTag(null);
						e.printStackTrace();
					}
				}else {
					image.setTag(null);
					Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.error_interface_access_error), Toast.LENGTH_SHORT).show();
				}
			}
		} , HttpUrls.postFile() + "&storage=16", params, 8, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
	}
	
	@OnClick({R.id.ibtn_back, R.id.btn_submit, R.id.relation_1, R.id.relation_2,R.id.image,
		R.id.relation_3, R.id.relation_4, R.id.relation_5, R.id.relation_6
		, R.id.relation_7, R.id.relation_8, R.id.relation_9})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			// Back returns RESULT_OK only if an earlier server answer set isSuccess.
			if (isSuccess){
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.btn_submit:
				submitBind();
			break;
		case R.id.relation_1:
			// Each relation click sets the index, highlights that view and copies its label.
			// relation_10 is not in the click list, so it can never be chosen.
			currentSelectedPosition = 0;
			setCurrentRelation(currentSelectedPosition);
			setCurrentRelationName(relation1);
			break;
		case R.id.relation_2:
			currentSelectedPosition = 1;
			setCurrentRelation(currentSelectedPosition);
			setCurrentRelationName(relation2);
			break;
		case R.id.relation_3:
			currentSelectedPosition = 2;
			setCurrentRelation(currentSelectedPosition);
			setCurrentRelationName(relation3);
			break;
		case R.id.relation_4:
			currentSelectedPosition = 3;
			setCurrentRelation(currentSelectedPosition);
			setCurrentRelationName(relation4);
			break;
		case R.id.relation_5:
			currentSelectedPosition = 4;
			setCurrentRelation(currentSelectedPosition);
			setCurrentRelationName(relation5);
			break;
		case R.id.relation_6:
			currentSelectedPosition = 5;
			setCurrentRelation(currentSelectedPosition);
			setCurrentRelationName(relation6);
			break;
		case R.id.relation_7:
			currentSelectedPosition = 6;
			setCurrentRelation(currentSelectedPosition);
			setCurrentRelationName(relation7);
			break;
		case R.id.relation_8:
			currentSelectedPosition = 7;
			setCurrentRelation(currentSelectedPosition);
			setCurrentRelationName(relation8);
			break;
		case R.id.relation_9:
			currentSelectedPosition = 8;
			setCurrentRelation(currentSelectedPosition);
			setCurrentRelationName(relation9);
			break;

		case R.id.image:
			// Tapping the head image opens the photo source picker; the chosen photo is uploaded
			// through takeSuccess.
			showOptionsDialog();
			break;
		default:
			break;
		}
	}

	public void setCurrentRelationName(TextView textView){
		// Copies the label as it is now, so for a custom slot the text from the name dialog or
		// from restored data is what gets sent.
		currentRelationName = textView.getText().toString();
	}

	private ContactsBeanDao getContactsBeanDao() {
		return BaseApplication.getDaoInstant().getContactsBeanDao();
	}

	public void submitBind(){
		// Checks run in order: an empty nickname first, then a "%" or a failed CheckUtil.isChar
		// check, then length, then the uploaded image.
		if( bindDevice2dcodeValue.getText().toString() == null
				|| bindDevice2dcodeValue.getText().toString().length() < 1){

			BaseApplication.getInstances().toast(
					BaseApplication.getInstances().getCurrentActivity()
					, getString(R.string.hint_device_bind_no_nickname));
			
		} else if ( bindDevice2dcodeValue.getText().toString().contains("%") || !CheckUtil.isChar(bindDevice2dcodeValue.getText().toString())) {
			BaseApplication.getInstances().toast(
					BaseApplication.getInstances().getCurrentActivity()
					, getString(R.string.hint_device_bind_nickname_contain_illegal_character));

		}else{
			// An all-Chinese nickname may have at most 4 characters; any other nickname may have
			// at most 8. For example, five Chinese characters are rejected, while an eight-letter
			// Latin name or a mixed name of up to eight characters passes.
			if( CheckUtil.isAllChineseChar( bindDevice2dcodeValue.getText().toString())){
				if( bindDevice2dcodeValue.getText().toString().length() > 4){

					Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.hint_device_bind_more_then_4_chinese_character), Toast.LENGTH_SHORT).show();

					return;
				}
			}else {
				if( bindDevice2dcodeValue.getText().toString().length() > 8){

					Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.hint_device_bind_more_then_8_character), Toast.LENGTH_SHORT).show();

					return;
				}
			}
			
			// An uploaded head image is required: the tag must start with "http" in any letter
			// case, and only the success path of uploadImage sets it.
			if( image.getTag() == null || !image.getTag().toString().toLowerCase().startsWith("http") ){
				BaseApplication.getInstances().toast(
						BaseApplication.getInstances().getCurrentActivity()
						, getString(R.string.hint_device_bind_no_head_icon));
				
			} else {
				// No bind is sent yet; the contact list is reloaded first to check the relation
				// name for duplicates.
				initData(imeiString);

			}
			
		}
	}
	private void initData(String device_id){

		// Both collections are emptied, so the check in loadContactsData uses only the fresh
		// response.
		nameMap.clear();
		if(contacts!=null){
			contacts.clear();
		}
		loadContactsData(device_id);
	}
	
	protected void bindDevice(final String deviceid){
		// Only ids of exactly 15 or 16 characters get through; anything else, including empty
		// input, shows the illegal-IMEI toast.
		if( CheckUtil.isEmpty(deviceid) || !( deviceid.length() == 15 || deviceid.length() == 16) ) {
			BaseApplication.getInstances().toast(
					BaseApplication.getInstances().getCurrentActivity()
					, getString(R.string.hint_device_bind_illegal_imei));
			return;
		}
		// If the device server connection is down, a toast is shown and nothing is sent.
		if(!BaseApplication.getInstances().isSDKConnected()) {
            BaseApplication.getInstances().toast(
            		BaseApplication.getInstances().getCurrentActivity()
            		, getString(R.string.hint_loss_device_server_connection));
            return;
        }

		try {
			// The id is stored so that the result handler and the screens it opens use the same
			// IMEI.
			imeiString = deviceid;
        	// The id is read as hexadecimal into a long for the Natty client. A 15-digit id always
        	// fits. A 16-digit id starting with 8 to F is larger than Long.MAX_VALUE, and a
        	// non-hex character also fails; both throw NumberFormatException, and the catch then
        	// shows the illegal-IMEI toast.
        	long imei_value = Long.parseLong(deviceid, 16);
			
	        JSONObject jsonObj1 = new JSONObject();
	        
	        JSONObject jsonObj0 = new JSONObject();
	        /*
	         * "WatchName": "这里发送时进行urlencode", "WatchImage": "", "UserName":
             * "这里发送时进行urlencode", "UserImage": ""
	         */

			// 手表昵称，使用utf-8编码后传输
	        jsonObj0.put("WatchName",
	        		URLEncoder.encode(bindDevice2dcodeValue.getText().toString(),"utf-8"));

			// 上传头像接口返回的头像地址
	        jsonObj0.put("WatchImage", 
	        		image.getTag().toString());

			// 联系人名字，使用utf-8编码后传输
	        jsonObj0.put("UserName",
	        		URLEncoder.encode( currentRelationName, "utf-8"));
	        
			// 当前选中的关系序号
	        jsonObj0.put("UserImage", 
	        		currentSelectedPosition + "");

	        // Request shape: {"IMEI": id, "Category": "BindReq", "BindReq": {WatchName,
	        // WatchImage, UserName, UserImage}}. UserImage carries the relation index as text, for
	        // example "4" for the fifth adult slot.
	        jsonObj1.put("IMEI", deviceid);
	        jsonObj1.put("Category", "BindReq");
	        jsonObj1.put("BindReq", jsonObj0);
	        // The request text is kept so the activation screens can send it again.
	        bindData = jsonObj1.toString();
			// The byte count comes from the default-charset encoding of the same JSON text and is
			// passed along with those bytes.
			int len = jsonObj1.toString().getBytes().length;
	        BaseApplication.getInstances().getNattyClient().ntyBindClient(imei_value, jsonObj1.toString().getBytes(), len);
		} catch (Exception e) {
			// Only NumberFormatException maps to the illegal-IMEI toast; any other exception shows
			// the generic interface error.
			e.printStackTrace();
			BaseApplication.getInstances().toast(
					BaseApplication.getInstances().getCurrentActivity()
					, getString(e instanceof NumberFormatException ? R.string.hint_device_bind_illegal_imei : R.string.error_interface_access_error));
		}
	}

	
	/**
	 * EventBus 方法 ——— 接收设备服务器返回的绑定结果
	 * @param msg
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCommonNattyData(CommonNattyData msg) {
		int type = msg.getType();
		String data = "";
		switch (type) {
		// For type 0x42, authorization-contact data is ignored, and other 0x42 data is read but
		// not used.
		case 0x42:
			data = msg.getData();
			if(data.contains("AuthorizePerson")) {
				// 授权联系人信息，此界面不处理
				return;
			}
			break;
		// Type 0x1A carries the bind result code as a short text such as "0" to "6".
		case 0x1A:
			data = msg.getData();
            // Result "0" records the IMEI locally, then opens DevicesBindStateActivity with state
            // 1 under 1012, so an OK from that screen also closes this one.
            if("0".equals(data)){
            	// 0 绑定成功
        		isSuccess = true;
    	    	// The IMEI is stored through BindDeviceHandler with two empty strings as the other
    	    	// values.
    	    	BindDeviceHandler.insertValue(imeiString, "", "");
                
            	count++;
                
                Intent intent = new Intent(DevicesBindStepTwoActivity.this, DevicesBindStateActivity.class);
                intent.putExtra("state", 1);
                intent.putExtra("id", imeiString);
                startActivityForResult(intent, 1012);
                Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.device_bind_result_0), Toast.LENGTH_LONG).show();
                
            } else if("1".equals(data)){
        		// Results "1" and "2" only show a message, which leaves the user on this screen to
        		// change input and submit again.
        		isSuccess = false;
    	    	
                Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.device_bind_result_1), Toast.LENGTH_LONG).show();
    			
            } else if("2".equals(data)){
        		isSuccess = false;
    	    	
                Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.device_bind_result_2), Toast.LENGTH_LONG).show();
                
            } else if("3".equals(data)){
        		// Result "3" opens a web activation screen whose URL is a base plus the IMEI. Type
        		// 1 uses the child-watch base and the kitkat screen; every other type uses the
        		// old-watch base and the kitkat2 screen.
        		isSuccess = true;
            	count++;

            	// 激活界面展示
                Intent intentThirdRespose = new Intent();
                if (deviceType != 1){
                    intentThirdRespose.setClass(this, CommonWebEntryActivity_kitkat2.class);
                    intentThirdRespose.putExtra("params_url", HttpUrls.getOldWatchActivationByImei() + imeiString);
                } else {
                    intentThirdRespose.setClass(this, CommonWebEntryActivity_kitkat.class);
                    intentThirdRespose.putExtra("params_url", HttpUrls.getChildWatchActivationByImei() + imeiString);
                }
                intentThirdRespose.putExtra("id", imeiString);
        		/*
        		 * 为激活界面使用，需要再次激活的数据
        		 */
                intentThirdRespose.putExtra("data", bindData);
                
        		// Launched with 1013, so returning from the activation screen never closes this
        		// one through onActivityResult.
        		startActivityForResult(intentThirdRespose, 1013);
                Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.device_bind_result_3), Toast.LENGTH_LONG).show();
                
            } else if("4".equals(data)){
        		// Result "4" also opens an activation screen with the same split by type. For
        		// non-child types the URL base comes from HttpUrls.oldWatchActivationByImei.
        		isSuccess = false;
        		isHintResubmit = false;
            	
        		
            	// 激活界面展示
                Intent intent = new Intent();
            	intent.setClass(this, CommonWebEntryActivity_kitkat.class);
                if (deviceType != 1){
                    intent.setClass(this, CommonWebEntryActivity_kitkat2.class);
                    intent.putExtra("params_url", HttpUrls.oldWatchActivationByImei() + imeiString);
                } else {
                    intent.setClass(this, CommonWebEntryActivity_kitkat.class);
                    intent.putExtra("params_url", HttpUrls.getChildWatchActivationByImei() + imeiString);
                }
        		/*
        		 * 为激活界面使用，需要再次激活的数据
        		 */
                intent.putExtra("data", bindData);
                intent.putExtra("id", imeiString);
                
        		startActivityForResult(intent, 1013);
                Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.device_bind_result_4), Toast.LENGTH_LONG).show();
                isHintResubmit = true;
                            	
            } else if("5".equals(data)){
        		// Result "5" opens the state screen with state 2 under 1012.
        		isSuccess = true;

            	count++;
            	
                Intent successIntent = new Intent(DevicesBindStepTwoActivity.this, DevicesBindStateActivity.class);
                successIntent.putExtra("state", 2);
                successIntent.putExtra("id", imeiString);
                startActivityForResult(successIntent, 1012);
                Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.device_bind_result_5), Toast.LENGTH_LONG).show();
                
            } else if("6".equals(data)){
        		// Result "6" opens the state screen with state 3 and leaves isSuccess false; an OK
        		// from that screen still closes this one through the 1012 handling.
        		isSuccess = false;
        		
                Intent imeiError = new Intent(DevicesBindStepTwoActivity.this, DevicesBindStateActivity.class);
                imeiError.putExtra("state", 3);
                imeiError.putExtra("id", imeiString);
                startActivityForResult(imeiError, 1012);
                
            } else {

        		// Any other result code only clears isSuccess.
        		isSuccess = false;

            }
            
			break;
		default:
			break;
		}
	}
	private void loadContactsData(final String device_id){
		// The device id is appended as the imei query parameter.
		String url = HttpUrls.getContactsList()+"&imei="+ device_id;
		HttpHelper.getInstance().doRequest(this, url, 2, null, true, new INetWorkCallBack() {
			@Override
			public void onNext(final String data) {
				// A response of two characters or fewer (for example "{}"), or one without code
				// "200", adds no contacts; the duplicate check below then finds nothing, and the
				// bind goes ahead.
				if(data!=null && data.length()>2) {
					JsonObject json = new GsonParseUtil(data).getJsonObject();
					if(json.has("code") && "200".equals(json.get("code").getAsString())){

						JsonArray jsonArray = json.getAsJsonArray("list");
						for (int i = 0, j = jsonArray.size(); i < j; i++) {
							JsonObject object = jsonArray.get(i).getAsJsonObject();
							ContactsListBean bean = new ContactsListBean();
							if(object.has("admin")){
								bean.setAdmin(object.get("admin").getAsString());
							}
							if(object.has("group")){
								bean.setGroup(object.get("group").getAsString());
							}
							// nameMap is filled only for group "1" entries that have a userid. A
							// missing name falls back to the userid, and a missing image to the
							// text "8".
							if (object.has("group") && "1".equals(object.get("group").getAsString())) {
								if (object.has("userid")) {
									nameMap.put(object.get("userid").getAsString()+"Name", object.get("name") != null ? object.get("name").getAsString() : object.get("userid").getAsString());
									nameMap.put(object.get("userid").getAsString()+"Image", object.get("image") != null ? object.get("image").getAsString() : 8+"");
								}
							}
							if(object.has("id")){
								// "id" and "userid" are read as ints; every other field is read as
								// a string.
								bean.setId(object.get("id").getAsInt());
							}
							if(object.has("image")){
								bean.setImage(object.get("image").getAsString());
							}
							if(object.has("name")){
								bean.setName(object.get("name").getAsString());
							}
							if(object.has("pnum")){
								bean.setPnum(object.get("pnum").getAsString());
							}
							if(object.has("userid")){
								bean.setUserid(object.get("userid").getAsInt());
							}
							contacts.add(bean);
						}
					}
				}
				try {
					// The encoded form is used both for the comparison below and as the "relative"
					// value of the blood-data request.
					sendName = URLEncoder.encode(currentRelationName, "utf-8");
					if(contacts.size() > 0){
						// Each contact's stored name is compared three ways: the encoded label
						// against the stored name, the plain label against the stored name, and
						// the plain label against the decoded stored name. This matches names
						// saved either encoded or plain; a match shows a toast and returns before
						// any bind.
						for(int i = 0 ; i< contacts.size() ; i++){
							String name1 = contacts.get(i).getName();
							String name2 = name1;
							if (name1 != null) {
								try {
									// A malformed escape throws IllegalArgumentException, and the
									// raw name is then kept as the decoded value.
									name2 = URLDecoder.decode(name1, "utf-8");
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
							if(sendName.equals(name1)||currentRelationName.equals(name1)||currentRelationName.equals(name2)){
								BaseApplication.getInstances().toast(
										BaseApplication.getInstances().getCurrentActivity()
										, getString(R.string.device_bind_hint_contact_exist));
								return;
							}else if (i == contacts.size() - 1) {
								// Device type 9 with actStatus 0 registers blood data first; an
								// absent actStatus counts as 0. Every other case binds directly.
								if (getIntent().getIntExtra("device_type", 0) == 9 && getIntent().getIntExtra("actStatus", 0) == 0){
									postBlooddataInit(imeiString, bindDevice2dcodeValue.getText().toString(), sendName);
								} else {
									bindDevice(imeiString);
								}
							}
						}
					}else{
						if (getIntent().getIntExtra("device_type", 0) == 9 && getIntent().getIntExtra("actStatus", 0) == 0){
							postBlooddataInit(imeiString, bindDevice2dcodeValue.getText().toString(), sendName);
						} else {
							bindDevice(imeiString);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErro(String erro) {
				// If the request fails, the error text is shown and no bind happens.
				BaseApplication.getInstances().toast(
						DevicesBindStepTwoActivity.this, erro);
			}
		});
	}
	private void postBlooddataInit(final String imei, String nickName, String relative){
		BloodBindInitRequestBean bloodBindInitRequestBean = new BloodBindInitRequestBean();
		bloodBindInitRequestBean.setImei(imei);
		bloodBindInitRequestBean.setNickName(nickName);
		bloodBindInitRequestBean.setRelative(relative);
		// The phone number sent is the stored user name from preferences; the nickname goes raw
		// and the relative is already URL-encoded.
		bloodBindInitRequestBean.setPhoneNum(CommonPreferenceUtil.getInstance().getUserName());
		HttpHelper.getInstance().doRequestNew(HttpUrls.POST_BLOODDATA_INIT, 1,
				bloodBindInitRequestBean, new INetWorkCallBack() {

			@Override
			public void onNext(String data) {
				// Any successful response, whatever its body, moves on to the device bind. The
				// error path only shows a toast and stops.
				bindDevice(imei);
			}

			@Override
			public void onErro(String erro) {
				Toast.makeText(DevicesBindStepTwoActivity.this, erro, Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void setCurrentRelation( int position){

		// All highlights are cleared first, so only one relation is ever highlighted.
		resetAllRelationTextColor();
		switch (position) {
		case 0:
			relation1.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation1.setBackgroundResource(R.drawable.selecter_device_bind_selected);
			break;

		case 1:
			relation2.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation2.setBackgroundResource(R.drawable.selecter_device_bind_selected);
			break;
			
		case 2:
			relation3.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation3.setBackgroundResource(R.drawable.selecter_device_bind_selected);
			break;
			
		case 3:
			relation4.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation4.setBackgroundResource(R.drawable.selecter_device_bind_selected);
			break;
			
		// For non-child types, index 4 is the free-text slot, so selecting it opens the name
		// dialog; for type 1, index 4 is a fixed label.
		case 4:
			relation5.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation5.setBackgroundResource(R.drawable.selecter_device_bind_selected);
			/*
			 * 非儿童手表选中最后一项时需要填写联系人名字
			 */
			if(deviceType != 1){
				showEditRemindDialog(relation5);
			}
	    	
			break;
			
		case 5:
			relation6.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation6.setBackgroundResource(R.drawable.selecter_device_bind_selected);
			break;
			
		case 6:
			relation7.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation7.setBackgroundResource(R.drawable.selecter_device_bind_selected);
			break;
			
		case 7:
			relation8.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation8.setBackgroundResource(R.drawable.selecter_device_bind_selected);
			break;
			
		// For type 1, index 8 is the free-text slot and opens the name dialog.
		case 8:
			relation9.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation9.setBackgroundResource(R.drawable.selecter_device_bind_selected);
	    	if(deviceType == 1){
				showEditRemindDialog(relation9);
	    	}
			break;

		default:
			// An out-of-range index highlights relation1 without changing currentSelectedPosition.
			relation1.setTextColor(getResources().getColor(R.color.font_color_15A9A9));
			relation1.setBackgroundResource(R.drawable.selecter_device_bind_selected);
			break;
		}
	}
	
	public void resetAllRelationTextColor(){
		// Nine views are reset here; relation10 is never selectable, so it is left alone.
		relation1.setTextColor(getResources().getColor(R.color.font_999999));
		relation1.setBackgroundResource(R.drawable.selecter_device_bind_unselected);
			
		relation2.setTextColor(getResources().getColor(R.color.font_999999));
		relation2.setBackgroundResource(R.drawable.selecter_device_bind_unselected);

		relation3.setTextColor(getResources().getColor(R.color.font_999999));
		relation3.setBackgroundResource(R.drawable.selecter_device_bind_unselected);

		relation4.setTextColor(getResources().getColor(R.color.font_999999));
		relation4.setBackgroundResource(R.drawable.selecter_device_bind_unselected);

		relation5.setTextColor(getResources().getColor(R.color.font_999999));
		relation5.setBackgroundResource(R.drawable.selecter_device_bind_unselected);

		relation6.setTextColor(getResources().getColor(R.color.font_999999));
		relation6.setBackgroundResource(R.drawable.selecter_device_bind_unselected);

		relation7.setTextColor(getResources().getColor(R.color.font_999999));
		relation7.setBackgroundResource(R.drawable.selecter_device_bind_unselected);

		relation8.setTextColor(getResources().getColor(R.color.font_999999));
		relation8.setBackgroundResource(R.drawable.selecter_device_bind_unselected);
		
		relation9.setTextColor(getResources().getColor(R.color.font_999999));
		relation9.setBackgroundResource(R.drawable.selecter_device_bind_unselected);

	}
	
	protected void showOptionsDialog() {
		// The dialog receives the TakePhoto instance, so picks and captures come back through
		// takeSuccess, takeFail or takeCancel.
		new BottomSelectImageDialog(this, getTakePhoto()).show();
	}
	
	private void showEditRemindDialog(final TextView relation) {

		// A dialog that is still showing is dismissed before it is replaced, so only one name
		// dialog is visible at a time.
		if (remindDialog != null && remindDialog.isShowing()) {
			remindDialog.dismiss();
		}
		remindDialog = new Dialog(this, R.style.ShareDialog);
        View remindView = LayoutInflater.from(this).inflate(R.layout.dialog_child_plan_edit, null);
        final EditText tv_content = (EditText) remindView.findViewById(R.id.tv_content);
        ((TextView) remindView.findViewById(R.id.tv_title)).setText(R.string.device_bind_contact_name_dialog_title);
        ((TextView) remindView.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Confirm checks in order: empty, all-Chinese and longer than 4, failed
            	// CheckUtil.isChar, then longer than 8. Five Chinese characters stop at the first
            	// length check; nine Latin letters stop at the last.
            	if(tv_content.length() < 1){
        			BaseApplication.getInstances().toast(
        					BaseApplication.getInstances().getCurrentActivity()
        								, getString(R.string.device_bind_contact_name_dialog_hint_no_name));
        			
        		}else{
        			if( CheckUtil.isAllChineseChar( tv_content.getText().toString())
        					&& tv_content.getText().toString().length() > 4){
						Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.hint_device_bind_more_then_4_chinese_character), Toast.LENGTH_SHORT).show();
        				return;
        			}
        			if( !CheckUtil.isChar(tv_content.getText().toString())){

						Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.hint_device_bind_name_contain_illegal_character), Toast.LENGTH_SHORT).show();

        				return;
        			}
        			if( tv_content.getText().toString().length() > 8){

						Toast.makeText(DevicesBindStepTwoActivity.this, getString(R.string.hint_device_bind_more_then_8_character), Toast.LENGTH_SHORT).show();

        				return;
        			}
        			// The accepted text becomes both the slot label and currentRelationName, so a
        			// later setCurrentRelationName on the same slot returns it.
        			relation.setText(tv_content.getText().toString());
        			currentRelationName = tv_content.getText().toString();
        			if (remindDialog != null) {
                		remindDialog.dismiss();
                	}
        		}
            }
        });

        ((TextView) remindView.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Cancel only closes the dialog and keeps the previous label and name.
            	if (remindDialog != null) {
            		remindDialog.dismiss();
            	}
            }
        });
        
        // The window parameters are set before setContentView: a 300dp width converted to pixels,
        // a height that wraps the content, and centered.
        WindowManager.LayoutParams p = remindDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = QuanjiakanUtil.dip2px(this, 300);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;   
        p.gravity = Gravity.CENTER;
        remindDialog.setContentView(remindView, p);
        remindDialog.show();
    }

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}

	@Override
	public void takeCancel() {
		super.takeCancel();
	}

	@Override
	public void takeSuccess(TResult result) {
		super.takeSuccess(result);
		// The compressed copy is uploaded, and its file name is sent as the filename; only a
		// successful upload sets the image tag that submit needs.
		String path = result.getImage().getCompressPath();
		File imgFile = new File(path);
		uploadImage(image, imgFile.getAbsolutePath(), imgFile.getName());
	}
}
