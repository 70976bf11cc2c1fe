/*
 * Lets the user top up call credit or mobile data for a phone number by picking a package and
 * paying through one of two payment apps. The number comes from an intent extra or the saved user
 * name, or is typed or picked from contacts. A TextWatcher keeps it grouped 3-4-4 and, once it
 * holds 11 digits, requests the bill and flow package lists; the responses refill lists shared
 * with three grid adapters. Tapping a package opens a bottom dialog for channel "1" or "2", which
 * chains getPublicKey, getRechargeOrder and, on some paths, vertifyPayment. The recharge type
 * chosen at the click (0 bill, 1 flow) is carried through each step to pick the order and
 * verification endpoints.
 */
package com.privanor.activity.index.watch;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privanor.adapter.PhoneRechargeAdapter;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.PhoneRechargeBean;
import com.privanor.interfaces.PermissionsResultListener;
import com.privanor.interfaces.WxpayResultListener;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.ToastUtil;
import com.privanor.util.UmengUtil;
import com.privanor.util.encrypt.SMSValidateUtil;
import com.privanor.util.map.NaviMapUtil;
import com.privanor.util.pay.PayUtil;
import com.privanor.util.pay.WxpayUtil;
import com.privanor.view.GridSpacingItemDecoration;
import com.google.gson.JsonObject;
import com.pingantong.main.R;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手表充值界面
 */
public class PhoneRechargeActivity extends BaseActivity {

    /**
     * Shows the number in spaced 3-4-4 form. Most readers strip the spaces before use, so only its
     * digits reach the requests.
     */
    @BindView(R.id.et_number)
    EditText etNumber;
    /**
     * Works as both a contacts picker and a clear button; its icon and the type field are always
     * switched together.
     */
    @BindView(R.id.iv_contacts)
    ImageView ivContacts;
    @BindView(R.id.recyclerview_flow)
    RecyclerView recyclerviewFlow;
    @BindView(R.id.recyclerview_bill)
    RecyclerView recyclerviewBill;
    /**
     * Two-column grid shown instead of the normal bill grid when a bill response reports 4 rows or
     * fewer; it is fed by the same maps_bill list.
     */
    @BindView(R.id.rlv_internet_card_bill)
    RecyclerView rlvInternetCardBill;

    /**
     * After a bill response exactly one of these two containers is visible, chosen by the
     * response's rows value.
     */
    @BindView(R.id.ll_normal_phone)
    LinearLayout llNormalPhone;
    @BindView(R.id.ll_internet_card)
    LinearLayout llInternetCard;

    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.menu_text)
    TextView menuText;
    /**
     * Placeholder denominations shown before any response. initState indexes flow with the loop
     * bound of bill, so flow must be at least as long as bill (both hold 6).
     */
    private String[]bill={"10","20","30","50","100","200"};
    private String[]flow={"10","30","70","150","500","1000"};
    /**
     * Holds TYPE_DELETE or TYPE_CONTACTES and decides whether a tap on ivContacts clears the field
     * or opens the contacts picker.
     */
    private int type ;
    private Context context;
    /**
     * Default number in spaced form, compared unstripped with the field text to decide whether the
     * bound-number hint is shown.
     */
    private String phonenum;
    private String imei;
    private String phone;
    /**
     * Read from the "type" extra, -1 when absent. 1 locks the field to the device number and sends
     * imei with the order; 0 starts from the saved user name and allows editing; any other value
     * leaves phonenum null and the field empty.
     */
    private int entry_type;
    /**
     * Field length after the previous edit, spaces included; comparing it with the new length
     * tells typing from deleting.
     */
    private int lastContentLength = 0;
    private boolean isDelete= false;
    private PhoneRechargeAdapter flowAdapter;
    private PhoneRechargeAdapter billAdapter;
    /**
     * internetCardBillAdapter is built on the same maps_bill list as billAdapter, so refilling
     * that list feeds both.
     */
    private PhoneRechargeAdapter internetCardBillAdapter;
    private List<PhoneRechargeBean> maps_bill;
    private List<PhoneRechargeBean> maps_flow;
    private static final int TYPE_DELETE = 0;
    private static final int TYPE_CONTACTES = 1;
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_recharge);
        context = this;
        // Binding must happen before initView, which touches every bound view.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // imei from device_id is only sent with an order when entry_type is 1; for other entries
        // "0" is sent instead.
        phone = intent.getStringExtra("device_phone");
        imei = intent.getStringExtra("device_id");
        entry_type = intent.getIntExtra("type", -1);
        serviceType = getIntent().getStringExtra("params_service");


        initView();
    }


    private void initView() {
        ibtnBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        menuText.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.recharge_hint_title);
        menuText.setText(R.string.recharge_hint_menu);

        // Entry type 1 fixes the number to the device's phone, so the picker icon is hidden and
        // the field is read-only.
        if(entry_type==1){//其它
            ivContacts.setVisibility(View.GONE);
            etNumber.setEnabled(false);
            phonenum = formatText(phone);
        }else if(entry_type==0){//本人
            ivContacts.setVisibility(View.VISIBLE);
            etNumber.setEnabled(true);
            phonenum = formatText(CommonPreferenceUtil.getInstance().getUserName());
        }

        tvBindPhone.setText("");
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 digits, spaces ignored, triggers both package requests; e.g. "138
                // 1234 5678" strips to 11 digits. The bound hint compares the spaced text with the
                // spaced phonenum.
                if (s.toString().replace(" ", "").length() == 11) {  //号码满11位时加载充值数据
                    hideSoftKeyBoard();
                    getBillData(s.toString().replace(" ", ""));
                    getFlowData(s.toString().replace(" ", ""));
                    if(s.toString().equals(phonenum)){
                        tvBindPhone.setText(R.string.recharge_hint_1);
                    }else {
                        tvBindPhone.setText("");
                    }
                }else {
                    // Any other digit count shows the prompt hint and disables all three grids, so
                    // no package can be chosen for a partial number.
                    tvBindPhone.setText(R.string.recharge_hint_2);
                    setLayoutEnable(billAdapter,false);
                    setLayoutEnable(flowAdapter,false);
                    setLayoutEnable(internetCardBillAdapter,false);
                }
                // Inserts or drops the separator spaces as the user types. The checks run on the
                // raw length, spaces included, so positions 4 and 9 are where a space belongs.
                StringBuffer str = new StringBuffer(s);
                int currentContentLength = s.length();
                //当前内容大于之前内容 说明操作为添加
                isDelete=currentContentLength <= lastContentLength;
                // Typing to length 4 or 9 means a digit just landed where a space belongs: "1381"
                // becomes "138 1", and "138 12345" becomes "138 1234 5".
                if (!isDelete&&(currentContentLength == 4 || currentContentLength == 9)) {
                    //添加数据才进行格式处理
                    if (currentContentLength==4){
                        str.insert(3, " ");
                    }else {
                        str.insert(8, " ");
                    }
                    // setContent calls setText, which re-enters this method. The inner call sees
                    // the longer text (e.g. 5), is treated as an addition, matches neither 4 nor 9
                    // and records 5; the outer call then records 5 again.
                    setContent(str);
                }
                // Deleting down to length 4 or 9 leaves a trailing space, e.g. "138 1" becomes
                // "138 ", which is trimmed to "138", so a single backspace removes the digit and
                // its separator.
                if(isDelete&&(currentContentLength == 4 || currentContentLength == 9)){
                    str.deleteCharAt(str.length()-1);
                    setContent(str);
                }
                // Recorded after any reformat, so the next edit is compared with the text as it is
                // displayed.
                lastContentLength = str.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon and type follow the field: any text makes ivContacts a clear button, an
                // empty field makes it the contacts picker.
                if (!TextUtils.isEmpty(etNumber.getText())) {
                    ivContacts.setImageResource(R.drawable.ico_close);
                    type = TYPE_DELETE;
                } else {
                    ivContacts.setImageResource(R.drawable.ico_mail);
                    type = TYPE_CONTACTES;
                }
            }
        });

        //设置布局管理器
        recyclerviewBill.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerviewFlow.setLayoutManager(new GridLayoutManager(this, 3));
        // The internet-card grid uses two columns while the bill and flow grids use three; the
        // spacing decorations below use the same span counts.
        rlvInternetCardBill.setLayoutManager(new GridLayoutManager(this, 2));

        //设置布局间距
        recyclerviewBill.addItemDecoration(new GridSpacingItemDecoration(3, QuanjiakanUtil.dip2px(this, 10), true));
        recyclerviewFlow.addItemDecoration(new GridSpacingItemDecoration(3, QuanjiakanUtil.dip2px(this, 10), true));
        rlvInternetCardBill.addItemDecoration(new GridSpacingItemDecoration(2, QuanjiakanUtil.dip2px(this, 10), true));

        //设置固定大小
        recyclerviewBill.setHasFixedSize(true);
        recyclerviewFlow.setHasFixedSize(true);
        rlvInternetCardBill.setHasFixedSize(true);
        //创建适配器，并且设置
        maps_bill = new ArrayList<>();
        maps_flow = new ArrayList<>();
        // initState must run before the adapters are created so the grids show placeholder
        // denominations before any response arrives.
        initState();

        billAdapter = new PhoneRechargeAdapter(maps_bill, this);
        flowAdapter = new PhoneRechargeAdapter(maps_flow, this);
        // Shares maps_bill with billAdapter; both bill grids therefore always show the same
        // packages.
        internetCardBillAdapter = new PhoneRechargeAdapter(maps_bill, this);
        recyclerviewBill.setAdapter(billAdapter);
        recyclerviewFlow.setAdapter(flowAdapter);
        rlvInternetCardBill.setAdapter(internetCardBillAdapter);

        // Bill and internet-card clicks pass recharge type 0 and flow clicks pass 1;
        // getRechargeOrder and vertifyPayment map these to their endpoints.
        billAdapter.setItemClickListener(new PhoneRechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PhoneRechargeBean map, int pos) {
                showImageDialog(map,0);
            }
        });

        flowAdapter.setItemClickListener(new PhoneRechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PhoneRechargeBean map, int pos) {
                showImageDialog(map,1);
            }
        });

        internetCardBillAdapter.setItemClickListener(new PhoneRechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PhoneRechargeBean map, int pos) {
                showImageDialog(map,0);
            }
        });
        // setText runs the watcher, which for an 11-digit default requests both lists. The grids
        // are disabled just after; the bill response handler re-enables them if the field then
        // holds 11 digits.
        if(!TextUtils.isEmpty(phonenum)){
            etNumber.setText(phonenum);
            etNumber.setSelection(phonenum.length());
            ivContacts.setImageResource(R.drawable.ico_close);
            type = TYPE_DELETE;
            setLayoutEnable(billAdapter,false);
            setLayoutEnable(flowAdapter,false);
            setLayoutEnable(internetCardBillAdapter,false);
        }else {
            ivContacts.setImageResource(R.drawable.ico_mail);
            type = TYPE_CONTACTES;
        }
    }

    private void initState(){
        // Placeholder items carry only a denomination and a type (1 bill, 2 flow); they have no
        // price until a response replaces them.
        for (int i=0;i< bill.length;i++){
            PhoneRechargeBean map_bill=new PhoneRechargeBean();
            PhoneRechargeBean map_flow=new PhoneRechargeBean();
            map_bill.setRechargeNum(bill[i]);
            map_flow.setRechargeNum(flow[i]);
            map_bill.setRechargeType(1);
            map_flow.setRechargeType(2);
            maps_bill.add(map_bill);
            maps_flow.add(map_flow);
        }

    }

    private void setContent(StringBuffer str) {
        // setText re-enters the watcher; moving the cursor to the end keeps typing at the end
        // after a space is inserted or removed.
        etNumber.setText(str.toString());
        //定位光标，使光标处于文本框末尾
        etNumber.setSelection(str.length());
    }



    /**
     * 手机号码适配器的布局是否可用
     */
    public void setLayoutEnable(PhoneRechargeAdapter adapter,boolean isEnable){
        // Does nothing when the adapter is null.
        if(adapter!=null){
            adapter.setLayoutEnable(isEnable);
        }
    }

    /**
     * 格式化手机号码，按3-4-4位以空格分隔
     */
    private String formatText(String name) {
        // Existing spaces are stripped first, then a space follows the characters at indices 2 and
        // 6: "13812345678" gives "138 1234 5678". Extra characters stay in the last group
        // ("138123456789" gives "138 1234 56789"), exactly 3 give "138 " and an empty input gives
        // "".
        String lname = name.replace(" ", "");
        char[] chars = lname.toCharArray();
        StringBuilder sb = new StringBuilder();
        if (lname.length() > 0) {
            for (int i = 0; i < chars.length; i++) {
                sb.append(chars[i]);
                if (i == 2 || i == 6) {
                    sb.append(" ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取话费充值数据
     */
    private void getBillData(String phone_num){
        // Requests type "1" packages for the number and shows a loading dialog while the task
        // runs.
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String text) {
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show(PhoneRechargeActivity.this, getString(R.string.common_error_server));
                    return;
                }
                try {
                    JSONObject jobject = new JSONObject(text);
                    // Only code "200" changes anything; other codes and empty-but-valid responses
                    // leave the lists and visibility as they were.
                    if(jobject.has("code")&& TextUtils.equals(jobject.getString("code"),"200")){
                        JSONArray jarray = jobject.getJSONArray("list");
                        // The list is rebuilt in place because both bill adapters hold this same
                        // list. Each item needs rechargeNum, realPayValue and rechargeType; a
                        // missing key throws JSONException, caught below, and stops the rebuild at
                        // that item.
                        if(maps_bill!=null){
                            maps_bill.clear();
                        }
                        for(int i = 0;i<jarray.length();i++){
                            JSONObject object = jarray.getJSONObject(i);
                            PhoneRechargeBean map = new PhoneRechargeBean();
                            map.setRechargeNum(object.getString("rechargeNum"));
                            map.setRechargePrice(object.getString("realPayValue"));
                            map.setRechargeType(object.getInt("rechargeType"));
                            maps_bill.add(map);
                        }

                        // Enabling depends on the field's current content, not on the number the
                        // request was made for.
                        if(etNumber.getText().toString().replace(" ", "").length()==11){
                            setLayoutEnable(billAdapter,true);
                            setLayoutEnable(flowAdapter,true);
                            setLayoutEnable(internetCardBillAdapter,true);
                        }else {
                            setLayoutEnable(billAdapter,false);
                            setLayoutEnable(flowAdapter,false);
                            setLayoutEnable(internetCardBillAdapter,false);
                        }
                        // Refreshes the flow grid with whatever maps_flow currently holds,
                        // placeholders or server data.
                        flowAdapter.setData(maps_flow);

                        //网卡和话费重用数据源
                        int rows = jobject.getInt("rows");
                        if(rows<=4){
                            llNormalPhone.setVisibility(View.GONE);
                            llInternetCard.setVisibility(View.VISIBLE);
                            internetCardBillAdapter.setData(maps_bill);
                        }else {
                            llNormalPhone.setVisibility(View.VISIBLE);
                            llInternetCard.setVisibility(View.GONE);
                            billAdapter.setData(maps_bill);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, HttpUrls.getRechargeData(phone_num, "1"), null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
    }


    /**
     * 获取流量充值数据
     */

    private void getFlowData(String phone_num){
        // Requests type "2" packages without a loading dialog. Unlike the bill request it reports
        // failures: code "500" shows a fixed toast and any other non-200 code shows the server's
        // message.
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String text) {
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show(PhoneRechargeActivity.this, getString(R.string.common_error_server));
                    return;
                }
                try {
                    JSONObject jobject = new JSONObject(text);
                    if(jobject.has("code")&&TextUtils.equals(jobject.getString("code"),"200")){
                        JSONArray jarray = jobject.getJSONArray("list");

                        if(maps_flow!=null){
                            maps_flow.clear();
                        }
                        for(int i=0 ;i<jarray.length();i++){
                            JSONObject object = jarray.getJSONObject(i);
                            PhoneRechargeBean map = new PhoneRechargeBean();
                            map.setRechargeNum(object.getString("rechargeNum"));
                            map.setRechargePrice(object.getString("realPayValue"));
                            map.setRechargeType(object.getInt("rechargeType"));
                            // A successful flow response only refreshes flowAdapter; enabling the
                            // grids is left to the bill response and the watcher.
                            maps_flow.add(map);
                        }
                        flowAdapter.setData(maps_flow);
                    }else if((jobject.has("code")&&TextUtils.equals(jobject.getString("code"), "500"))){
                        ToastUtil.show(PhoneRechargeActivity.this,getString(R.string.server_abnormal_toast));
                    }else {
                        ToastUtil.show(PhoneRechargeActivity.this,jobject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, HttpUrls.getRechargeData(phone_num, "2"), null, 0, null));
    }



    /**
     * The back button closes the screen, the menu text opens the recharge record screen, and
     * ivContacts acts by the current type.
     */
    @OnClick({R.id.ibtn_back, R.id.iv_contacts,R.id.menu_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_contacts:
                // The picker needs contacts permission; once granted it is started with request
                // code 0, and denial only shows a toast.
                if (type == TYPE_CONTACTES) {
                    checkPermissions(getString(R.string.permission_request_contacts), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, new PermissionsResultListener() {
                        @Override
                        public void onPermissionGranted() {
                            // 以请求码0打开系统通讯录选择联系人
                            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
                        }

                        @Override
                        public void onPermissionDenied() {
                            ToastUtil.show(PhoneRechargeActivity.this, getString(R.string.permission_request_contacts_denied));
                        }
                    });
                } else if (type == TYPE_DELETE) {
                    // Clearing the field runs the watcher, which disables the grids and switches
                    // the icon back to the contacts picker.
                    etNumber.setText("");
                }
                break;
            case R.id.menu_text:
                Intent intent=new Intent(this,PhoneRechargeRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    //处理通讯录点击后返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the platform's RESULT_OK; a cancelled pick changes nothing.
        if (resultCode == -1) {
            Cursor cursor = null;
            Cursor cursorPF = null;
            ContentResolver reContentResolverol = getContentResolver();
            // The first query reads the picked contact's _ID; the second lists that contact's
            // phone rows by CONTACT_ID.
            Uri contactData = data.getData();
            try {
                cursor = reContentResolverol.query(contactData, null, null, null, null);
                cursor.moveToFirst();
                String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                cursorPF = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract
                        .CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);
                // Every phone row overwrites the field, so the contact's last number is the one
                // kept. Each setText runs the watcher, so an 11-digit number triggers both package
                // requests.
                while (cursorPF.moveToNext()) {
                    String phone = cursorPF.getString(cursorPF.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String contown=formatText(phone);
                    etNumber.setText(contown);
                    etNumber.setSelection(contown.length());
                }
                // On the normal path both cursors are closed here; if any step throws, the catch
                // closes whichever cursors were opened.
                cursor.close();
                cursorPF.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                if (cursorPF != null) {
                    cursorPF.close();
                }
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * 创建弹框的方法
     * @param map
     */
    private void showImageDialog(final PhoneRechargeBean map,final int type) {
        // Bottom sheet for choosing a payment channel for one package; type (0 bill, 1 flow) is
        // passed on unchanged to getPublicKey.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout
                .dialog_phone_recharge, null);
        inflate.findViewById(R.id.rlt_alipay).setOnClickListener(new
                                                                         View.OnClickListener() {
                                                                             @Override
                                                                             public void onClick(View v) {
                                                                                 // The dialog is dismissed first, so a missing
                                                                                 // payment app leaves only the toast; otherwise
                                                                                 // channel "1" starts the order chain.
                                                                                 if (dialog != null) {
                                                                                     dialog.dismiss();
                                                                                 }
                                                                                 if(!NaviMapUtil.isAvilible(PhoneRechargeActivity.this, "com.eg.android.AlipayGphone")){
                                                                                     Toast.makeText(PhoneRechargeActivity.this,getString(R.string.none_ali_pay),Toast.LENGTH_LONG).show();
                                                                                     return;
                                                                                 }
                                                                                 getPublicKey(map,"1",type);
                                                                             }
                                                                         });
        inflate.findViewById(R.id.rlt_wxpay).setOnClickListener(new
                                                                        View.OnClickListener() {

                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                if (dialog != null) {
                                                                                    dialog.dismiss();
                                                                                }
                                                                                // Same check for the second payment app; channel "2"
                                                                                // starts the order chain.
                                                                                if(!NaviMapUtil.isAvilible(PhoneRechargeActivity.this, "com.tencent.mm")){
                                                                                    Toast.makeText(PhoneRechargeActivity.this,getString(R.string.none_wechat_pay),Toast.LENGTH_LONG).show();
                                                                                    return;
                                                                                }
                                                                                getPublicKey(map,"2",type);

                                                                            }
                                                                        });

        inflate.findViewById(R.id
                .cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // With bottom gravity, lp.y offsets the dialog 20 pixels up from the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * First step of a payment: fetches a public key that getRechargeOrder needs to build the
     * ciphertext. An empty response ends the chain without any message.
     */
    private void getPublicKey(final PhoneRechargeBean PhoneRechargeBean,final String paymentChannel, final int type){
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String text) {
                LogUtil.e("公钥-------"+text+System.currentTimeMillis());
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                try {
                    JSONObject jobject = new JSONObject(text);
                    if(jobject.has("code")&&TextUtils.equals(jobject.getString("code"), "200")){
                        String PublicKey= jobject.getJSONObject("object").getString("PublicKey");
                        getRechargeOrder(PublicKey,PhoneRechargeBean,paymentChannel,type);
                    }else {
                        ToastUtil.show(PhoneRechargeActivity.this,getString(R.string.common_error_server));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, HttpUrls.getPublicKey(), null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
    }


    private void getRechargeOrder(String PublicKey, PhoneRechargeBean map, final String paymentChannel, final int type){
        // Type 0 maps to the call-credit order endpoint and 1 to the data endpoint; any other type
        // leaves the name empty.
        String orderType="";
        if(type==0){
            orderType="telrchprodorder";
        }else if(type==1){
            orderType="flowrchprodorder";
        }
        // The number is read from the field at order time, with spaces stripped.
        String  mobile =etNumber.getText().toString().replace(" ","");
        final String pay_value= map.getRechargePrice();//支付值
        String rechargeValue=map.getRechargeNum();//充值产品值
        String memberId=CommonPreferenceUtil.getInstance().getUserId()+"";
        String orderUserName = "";
        String note = "";
        try {
            // Price, denomination, member, channel and type are packed into the ciphertext with
            // the fetched key. If building it throws, the outer catch logs the error and no order
            // request is sent.
            String ciphertext = SMSValidateUtil.getRechargeCiphertext(mobile, pay_value, rechargeValue, memberId, paymentChannel, PublicKey,type);
            final Map<String, Object> stringMap = new HashMap();
            stringMap.put("ciphertext", ciphertext);
            stringMap.put("memberId", CommonPreferenceUtil.getInstance().getUserId() + "");
            stringMap.put("platform","2");
            stringMap.put("orderUserName", orderUserName);
            stringMap.put("companyId", "0");
            stringMap.put("note", note);
            stringMap.put("mobile", mobile);
            // The device imei is sent only for entry type 1; every other entry sends "0".
            stringMap.put("imei", entry_type == 1 ? imei : "0");
            stringMap.put("token", BaseApplication.getInstances().getSessionID());
            // A successful order response carries orderid and paidinfo; paidinfo is parsed into a
            // JsonObject and handed to the chosen payment SDK.
            MyHandler.putTask(this, new Task(new HttpResponseInterface() {
                @Override
                public void handMsg(String val) {
                    LogUtil.e("充值订单---------" + val);
                    if (TextUtils.isEmpty(val)) {
                        ToastUtil.show(context, getString(R.string.recharge_hint_3));
                        return;
                    }
                    try {
                        final JSONObject jobject = new JSONObject(val);
                        if (jobject.has("code") && TextUtils.equals(jobject.getString("code"), "200")) {
                            JSONObject object = jobject.getJSONObject("object");
                            final String orderid = object.getString("orderid");
                            String paidinfo = object.getString("paidinfo");
                            GsonParseUtil gsonParseUtil = new GsonParseUtil(paidinfo);
                            JsonObject payinfoObject=gsonParseUtil.getJsonObject();
                            PayUtil payUtil = new PayUtil();
                            if("1".equals(paymentChannel)){
                                payUtil.aliPay(PhoneRechargeActivity.this,payinfoObject,new PayUtil.AlipayCallback() {
                                    @Override
                                    public void paidComplete(int errCode, String errMsg, String paidinfo) {
                                        // errCode 1 means paid and 0 means failed; any other value
                                        // shows nothing. Only when getVersionCodeInt is 16 or
                                        // lower is the payment verified with the server.
                                        if(errCode==1){
                                            if(BaseApplication.getInstances().getVersionCodeInt()<=16){
                                                GsonParseUtil gsonParseUtil = new GsonParseUtil(paidinfo);
                                                JsonObject jsonObject=gsonParseUtil.getJsonObject();
                                                // On this path the order id comes from the
                                                // callback's paidinfo, not from the order response.
                                                // pay_value must parse as a double here, or
                                                // parseDouble throws inside the callback.
                                                vertifyPayment(jsonObject.get("orderid").getAsString(),  Double.parseDouble(pay_value), "1",type);
                                            }else {
                                                ToastUtil.show(context, getString(R.string.hint_wechat_pay_success));
                                            }

                                        }else if(errCode==0){
                                            ToastUtil.show(context, getString(R.string.hint_wechat_pay_failure));
                                        }
                                    }
                                });

                            }else if("2".equals(paymentChannel)){
                                // Above 16 the payment is only launched and nothing here waits for
                                // its result; otherwise WxpayUtil reports the outcome through the
                                // listener below.
                                if(BaseApplication.getInstances().getVersionCodeInt()>16){
                                    payUtil.wxPay(PhoneRechargeActivity.this,payinfoObject);
                                }else {
                                    WxpayUtil.weixinPay(payinfoObject,new WxpayResultListener() {
                                        @Override
                                        public void payResult(PayResp resp) {
                                            // Verifies with the order id from the order response,
                                            // with the second channel and the original recharge
                                            // type.
                                            vertifyPayment(orderid,  Double.parseDouble(pay_value), "2",type);
                                        }

                                        @Override
                                        public void onError(int errCode) {
                                            ToastUtil.show(context, getString(R.string.hint_wechat_pay_failure));
                                        }

                                        @Override
                                        public void onCancel() {
                                            ToastUtil.show(context, getString(R.string.hint_wechat_pay_cancel));
                                        }

                                        // When the payment app is not supported, the message from
                                        // the order response is shown.
                                        @Override
                                        public void notSupport() {
                                            try {
                                                ToastUtil.show(context, jobject.getString("message"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onSuccess() {
                                            ToastUtil.show(context, getString(R.string.hint_wechat_pay_success));
                                        }
                                    });
                                }

                            }
                        } else {
                            // A non-200 order response shows the server's message and no payment
                            // is launched.
                            ToastUtil.show(context, jobject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, HttpUrls.getRechargeOrder(orderType), stringMap, 7, null));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付结果验证
     * @param orderId
     * @param total_fee
     */
    private void vertifyPayment(final String orderId, final double total_fee, final String pay_channel,int type) {
        // Type 0 picks the call-credit verification endpoint and 1 the data one, matching the
        // order endpoints.
        String paymentType="";
        if(type==0){
            paymentType="telrchpublorder";
        }else if(type==1){
            paymentType="flowrchpublorder";
        }
        Map<String, Object> stringMap = new HashMap();
        stringMap.put("memberId", CommonPreferenceUtil.getInstance().getUserId() + "");
        stringMap.put("orderid", orderId);
        stringMap.put("platform","2");
        stringMap.put("token", BaseApplication.getInstances().getSessionID());
        // The server's message is shown for both success and failure codes; an empty response
        // shows a fixed hint instead.
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String text) {
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show(context, getString(R.string.recharge_hint_4));
                    return;
                }
                try {
                    JSONObject jobject = new JSONObject(text);
                    if (jobject.has("code") && TextUtils.equals(jobject.getString("code"), "200")) {
                        ToastUtil.show(context, jobject.getString("message"));
                    } else {
                        ToastUtil.show(context, jobject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, HttpUrls.getVetifyRechargePayment(paymentType), stringMap, 7, null));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the contacts picker and payment apps,
        // passing the serviceType extra each time.
        UmengUtil.umengSubService(this,serviceType);
    }
}
