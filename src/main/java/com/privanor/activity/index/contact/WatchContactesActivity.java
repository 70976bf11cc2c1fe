/*
 * Shows one device's contacts and lets the user add, edit or delete them, or hand the admin role
 * to a bound member. loadContacts fetches the list over HTTP, replaces the list behind the adapter
 * and caches members that have a user id. Edits go out as a device command in sendContact, which
 * records pendingAction. onCommonNattyData receives events only between onStart and onStop. It
 * clears pendingAction when a reply code arrives and reloads on success, and it also reloads when
 * a contact broadcast for the same IMEI arrives. Admin transfer is a separate HTTP task that
 * reloads the list on success.
 */
package com.privanor.activity.index.contact;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.entity.CommonNattyData;
import com.privanor.entity.ContactsEntity;
import com.privanor.entity.result.ContactsListBean;
import com.privanor.entity.result.ContactsResultBean;
import com.privanor.interfaces.INetWorkCallBack;
import com.privanor.net.HttpConstant;
import com.privanor.net.HttpHelper;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.CheckUtil;
import com.privanor.util.CommonPreferenceUtil;
import com.privanor.util.ContactsDbUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.media.NattyClientHelper;
import com.privanor.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备联系人：列表来自 HttpUrls.getContactsList()（并缓存到 ContactsDbUtil 供语音聊天显示发送人），
 * 添加、修改、删除通过设备服务器发送 {IMEI, Category:"Contacts", Action:"Add|Update|Delete",
 * Contacts:{Id, Name, Telphone}}，设备回复 Code 200 或联系人广播到达后重新加载；
 * 绑定的家庭成员可设为管理员（HttpUrls.moveAdmin()）。
 * 参数：device_id、device_type（old/phone）、device_phone、device_name、device_model（可无）。
 */
public class WatchContactesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action values written into the command; any action other than ACTION_ADD also carries the
     * contact Id.
     */
    private static final String ACTION_ADD = "Add";
    private static final String ACTION_UPDATE = "Update";
    private static final String ACTION_DELETE = "Delete";

    /**
     * IMEI taken from the intent; every request and command below uses it, and onCreate closes the
     * screen when it is empty.
     */
    private String device_id;
    private ListView lvContacts;
    /**
     * Backing list of the adapter; loadContacts clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    private final List<ContactsListBean> contacts = new ArrayList<>();
    private ContactsAdapter adapter;
    /**
     * 已发送、等待设备回复的动作，null 表示没有
     */
    private String pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_contacts);
        device_id = getIntent().getStringExtra("device_id");
        String type = getIntent().getStringExtra("device_type");

        ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        ibtnBack.setVisibility(View.VISIBLE);
        ibtnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Only a device_type equal to "phone" gets the phone title; "old", a missing value or
        // anything else gets the device title.
        tvTitle.setText("phone".equals(type) ? R.string.device_phone_item_contacts : R.string.device_dev_item_contacts);
        TextView menuText = (TextView) findViewById(R.id.menu_text);
        menuText.setVisibility(View.VISIBLE);
        menuText.setText("添加");
        menuText.setOnClickListener(this);
        lvContacts = (ListView) findViewById(R.id.lv_contacts);
        // The empty view shows by itself while the adapter has zero items, e.g. before the first
        // reply or when the server list is empty.
        lvContacts.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ContactsAdapter();
        lvContacts.setAdapter(adapter);
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so position indexes contacts directly.
                showItemMenu(contacts.get(position));
            }
        });

        // The views are already wired when this runs; the return keeps loadContacts from sending a
        // request without an IMEI.
        if (TextUtils.isEmpty(device_id)) {
            BaseApplication.getInstances().toast(this, getString(R.string.error_transmit_parameter));
            finish();
            return;
        }
        loadContacts();
    }

    /**
     * Reads a field as a string, accepting numbers as well as strings (admin 1 becomes "1"); a
     * missing field, JSON null, an object or an array gives null.
     */
    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        return element.getAsString();
    }

    private void loadContacts() {
        // onNext rebuilds the whole list from the reply, while onErro only shows the message and
        // leaves the current list as it is.
        HttpHelper.getInstance().doRequest(this, HttpUrls.getContactsList() + "&imei=" + device_id, HttpConstant.GET, null, true, new INetWorkCallBack() {
            @Override
            public void onNext(String result) {
                JsonObject json = new GsonParseUtil(result).getJsonObject();
                // A reply without a list array counts as an empty list, so it clears the shown
                // contacts instead of keeping the old ones.
                JsonArray list = json.has("list") && json.get("list").isJsonArray() ? json.getAsJsonArray("list") : new JsonArray();
                List<ContactsListBean> loaded = new ArrayList<>();
                List<ContactsEntity> cached = new ArrayList<>();
                for (JsonElement element : list) {
                    // Entries that are not objects are skipped silently.
                    if (!element.isJsonObject()) {
                        continue;
                    }
                    JsonObject item = element.getAsJsonObject();
                    ContactsListBean bean = new ContactsListBean();
                    bean.setAdmin(text(item, "admin"));
                    bean.setGroup(text(item, "group"));
                    bean.setImage(text(item, "image"));
                    bean.setName(text(item, "name"));
                    bean.setPnum(text(item, "pnum"));
                    // Both ids share one try, so if id is not a number, userid is not read either;
                    // the bean is still added with whatever ids were set.
                    try {
                        if (item.has("id")) {
                            bean.setId(item.get("id").getAsInt());
                        }
                        if (item.has("userid")) {
                            bean.setUserid(item.get("userid").getAsInt());
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    loaded.add(bean);
                    // Only members with a positive user id are cached; e.g. an entry with userid 0
                    // is listed but not cached.
                    if (bean.getUserid() > 0) {
                        cached.add(new ContactsEntity(String.valueOf(bean.getUserid()), bean.getName(), bean.getImage(), bean.getPnum()));
                    }
                }
                // The list is swapped only after the whole reply is parsed, and the adapter is
                // then notified once.
                contacts.clear();
                contacts.addAll(loaded);
                adapter.notifyDataSetChanged();
                // Skipping an empty batch avoids a database call when no entry has a user id.
                if (cached.size() > 0) {
                    ContactsDbUtil.getInstance().insertMulty(cached);
                }
            }

            @Override
            public void onErro(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.menu_text:
                // Passing null opens the dialog in add mode.
                showEditDialog(null);
                break;
        }
    }

    private void showItemMenu(final ContactsListBean bean) {
        // Admin transfer is offered only to members with a user id who are not already admin "1";
        // without it the menu has two items, so index 2 can only be that third entry.
        final boolean canSetAdmin = bean.getUserid() > 0 && !"1".equals(bean.getAdmin());
        String[] items = canSetAdmin ? new String[]{"编辑", "删除", getString(R.string.watch_contacts_set_admin)}
                : new String[]{"编辑", "删除"};
        new AlertDialog.Builder(this)
                .setTitle(StringUtil.decodeName(bean.getName()))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showEditDialog(bean);
                        } else if (which == 1) {
                            confirmDelete(bean);
                        } else {
                            moveAdmin(bean.getUserid());
                        }
                    }
                })
                .show();
    }

    /**
     * 添加（bean 为 null）或修改联系人的称呼和号码
     */
    private void showEditDialog(final ContactsListBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_watch_contact_edit, null);
        final EditText etName = (EditText) view.findViewById(R.id.et_contact_name);
        final EditText etPhone = (EditText) view.findViewById(R.id.et_contact_phone);
        if (bean != null) {
            etName.setText(StringUtil.decodeName(bean.getName()));
            etPhone.setText(bean.getPnum());
        }
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(bean == null ? "添加联系人" : "修改联系人")
                .setView(view)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // The positive listener is replaced after show() because getButton returns null before the
        // dialog is shown, and unlike the builder's listener this one does not dismiss, so a
        // failed check keeps the dialog open with its input.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // Spaces and dashes are removed, e.g. "138 0013-8000" becomes "13800138000".
                String phone = etPhone.getText().toString().trim().replace(" ", "").replace("-", "");
                if (name.length() == 0) {
                    showToast(getString(R.string.device_bind_contact_name_dialog_hint_no_name));
                    return;
                }
                // A number passes if CheckUtil accepts it or if it is 3 to 20 digits, so "110" is
                // allowed, while "12" or "abc" is rejected.
                if (!CheckUtil.isGlobalPhoneNumber(phone) && !phone.matches("\\d{3,20}")) {
                    showToast(getString(R.string.common_hint_login_phone_number_error));
                    return;
                }
                // Names must be unique after decoding; the edited bean is skipped by reference, so
                // it may keep its own name, while in add mode (bean null) every contact is
                // compared.
                for (ContactsListBean other : contacts) {
                    if (other != bean && name.equals(StringUtil.decodeName(other.getName()))) {
                        showToast(getString(R.string.device_bind_hint_contact_exist));
                        return;
                    }
                }
                dialog.dismiss();
                // Add passes id 0, which sendContact leaves out.
                sendContact(bean == null ? ACTION_ADD : ACTION_UPDATE, bean == null ? 0 : bean.getId(), name, phone);
            }
        });
    }

    private void confirmDelete(final ContactsListBean bean) {
        // The admin contact cannot be deleted until the role has been moved to another member.
        if ("1".equals(bean.getAdmin())) {
            showToast("请先移交管理员权限");
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("确定删除联系人" + StringUtil.decodeName(bean.getName()) + "吗？")
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is decoded first because sendContact URL-encodes whatever it
                        // gets, and the current number is passed since sendContact always builds
                        // the full contact object.
                        sendContact(ACTION_DELETE, bean.getId(), StringUtil.decodeName(bean.getName()), bean.getPnum());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void sendContact(String action, int id, String name, String phone) {
        JsonObject contact = new JsonObject();
        if (!ACTION_ADD.equals(action)) {
            // Id is sent as a string, e.g. 12 becomes "12".
            contact.addProperty("Id", String.valueOf(id));
        }
        try {
            // The name is URL-encoded as UTF-8, e.g. "Mom Li" becomes "Mom+Li"; if the charset is
            // rejected, the raw name is sent instead.
            contact.addProperty("Name", URLEncoder.encode(name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            contact.addProperty("Name", name);
        }
        // A missing number is sent as an empty string and never omitted.
        contact.addProperty("Telphone", phone == null ? "" : phone);
        JsonObject json = new JsonObject();
        json.addProperty("IMEI", device_id);
        json.addProperty("Category", "Contacts");
        json.addProperty("Action", action);
        json.add("Contacts", contact);
        LogUtil.e("Contacts----------" + json);
        // Set before sending, so that a reply arriving right away is matched in onCommonNattyData;
        // a second send overwrites it.
        pendingAction = action;
        NattyClientHelper.getInstance().sendCommonReq(device_id, json.toString(), this);
    }

    private void moveAdmin(int memberId) {
        // memberId is the chosen contact's user id; adminuserid is the signed-in user's id from
        // preferences.
        String url = HttpUrls.moveAdmin() + "&imei=" + device_id
                + "&adminuserid=" + CommonPreferenceUtil.getInstance().getUserId()
                + "&memberId=" + memberId;
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                // A null or empty reply counts as failure and is not parsed.
                if (val == null || val.length() == 0) {
                    showToast(getString(R.string.watch_contacts_change_admin_failure));
                    return;
                }
                JsonObject object = new GsonParseUtil(val).getJsonObject();
                // Success needs a code equal to the string "200"; the reload moves the admin
                // badge.
                if (object.has("code") && "200".equals(object.get("code").getAsString())) {
                    showToast(getString(R.string.watch_contacts_change_admin_success));
                    loadContacts();
                } else {
                    showToast(getString(R.string.watch_contacts_change_admin_failure));
                }
            }
        }, url, null, 0, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNattyData(CommonNattyData msg) {
        String data = msg.getData();
        // Messages without data, or whose data mentions AuthorizePerson, are dropped before any
        // other check.
        if (data == null || data.contains("AuthorizePerson")) {
            return;
        }
        // Command replies count only while an action is pending; when none is pending, a common
        // reply falls through and is ignored because it is not a broadcast.
        if (msg.getType() == BaseApplication.NATTY_COMMON_REQ && pendingAction != null) {
            String code = msg.replyCode();
            // A reply without a code leaves pendingAction set and the dialog showing, so a later
            // reply can still complete the action.
            if (code == null) {
                return;
            }
            // pendingAction is cleared before branching, so only one coded reply is acted on for
            // each command.
            pendingAction = null;
            NattyClientHelper.getInstance().dismissDialog();
            if ("200".equals(code)) {
                showToast("操作成功");
                loadContacts();
            } else if ("10001".equals(code)) {
                showToast(getString(R.string.natty_error_hint_10001));
            } else {
                showToast("操作失败");
            }
        } else if (msg.getType() == BaseApplication.NATTY_BROADCAST && data.contains("Contacts")) {
            // 其他家庭成员修改了联系人
            try {
                ContactsResultBean broadcast = new Gson().fromJson(data, ContactsResultBean.class);
                // Only a broadcast for this device's IMEI with Category Contacts triggers a
                // reload; malformed JSON makes Gson throw a RuntimeException, which is logged and
                // dropped.
                if (broadcast != null && broadcast.getResults() != null
                        && device_id.equals(broadcast.getResults().getIMEI())
                        && "Contacts".equals(broadcast.getResults().getCategory())) {
                    loadContacts();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so device replies and broadcasts reach
        // this screen only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private class ContactsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public ContactsListBean getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not contact ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field is set each time, so nothing from the
            // previous row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(WatchContactesActivity.this).inflate(R.layout.item_watch_contact, parent, false);
            }
            ContactsListBean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(StringUtil.decodeName(bean.getName()));
            ((TextView) convertView.findViewById(R.id.tv_contact_phone)).setText(bean.getPnum() == null ? "" : bean.getPnum());
            // The admin badge shows only when admin is "1".
            convertView.findViewById(R.id.tv_contact_admin).setVisibility("1".equals(bean.getAdmin()) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
