/*
 * Handles a watch push that asks the device owner to approve access to health archives.
 * doWatchBusiness cuts the JSON object off the raw message. When IMEI, Category, AuthorizeType and
 * AuthorizePerson are all present, it posts a notification and opens a confirmation dialog tagged
 * with the same generated id. Each dialog button dismisses the dialog, clears that notification
 * and sends an AuthorizeReply JSON, with Answer set to Agree or Reject, through the Natty client
 * to the uid parsed from AuthorizePerson. The context, view and dialog fields are shared across
 * calls, so doWatchBusiness has to run before either dialog method, because both inflate from that
 * context.
 */
package com.privanor.business.watch;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privanor.base.BaseApplication;
import com.privanor.business.watch.interfaces.IWatchBroadcaseSaver;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.LogUtil;
import com.privanor.util.NotificationUtil;
import com.privanor.util.QuanjiakanUtil;
import com.google.gson.JsonObject;
import com.pingantong.main.R;

import org.json.JSONObject;

/**
 * 审核需要手表设备主人同意
 */
public class WatchBroadcaseCheckImpl implements IWatchBroadcaseSaver {

    /**
     * Content view of the most recently built dialog. showComfirmBindDialog2 checks whether it is
     * still attached to a window to decide if the previous dialog must be dismissed.
     */
    private View view;
    /**
     * Stored by doWatchBusiness and used to inflate the layout and reach the notification service,
     * so it stays null until that method has run once.
     */
    private Context context;
    /**
     * Only one confirmation dialog is tracked at a time, and each show method overwrites this
     * field.
     */
    private Dialog bindComfirmDialog;

    @Override
    public void doWatchBusiness(String msg, Context context) {
        this.context = context;
        if (msg != null) {
            // Everything up to and including the last '}' is treated as the JSON body and the rest
            // as trailing text: for {"IMEI":"1"}xy, json is the object and extra is "xy". With no
            // '}' at all, lastIndexOf gives -1, so json becomes the empty string and extra becomes
            // the whole message.
            String json = msg.substring(0, msg.lastIndexOf("}") + 1);
            String extra = msg.substring(msg.lastIndexOf("}") + 1, msg.length());
            JsonObject jsonobject = new GsonParseUtil(json).getJsonObject();

            if (jsonobject.has("IMEI") && jsonobject.has("Category") && jsonobject.has("AuthorizeType") && jsonobject.has("AuthorizePerson")) {
                // The id is the low 32 bits of the clock, so it can be negative: 1700000000000 ms
                // truncates to -807049216. It travels on as a string and is parsed back with
                // Integer.parseInt to cancel the notification, which accepts the minus sign.
                int msgId = (int) System.currentTimeMillis();
                //发通知栏推送
                NotificationUtil.sendCheckNotification(context, jsonobject.get("IMEI").getAsString(), jsonobject.get("AuthorizePerson").getAsString(), msgId + "");
                //弹弹窗
                showComfirmBindDialog(0, jsonobject.get("IMEI").getAsString(), "", jsonobject.get("AuthorizePerson").getAsString(), msgId + "");
            }
        }
    }


    /**
     * Builds and shows the approve/reject dialog unless one is already on screen. In that case the
     * request is dropped, even though the caller has already posted its notification.
     */
    public void showComfirmBindDialog(final long fromid, final String imei, final String phoneNumber, final String name, final String msgID) {
        if (bindComfirmDialog != null && bindComfirmDialog.isShowing()) {
            return;
        }
        // The dialog is attached to the application's current activity, because a dialog window
        // needs an activity token. The layout itself is inflated from the stored context.
        bindComfirmDialog = new Dialog(BaseApplication.getInstances().getCurrentActivity(), R.style.dialog_loading);
        // Consuming the back key, on both down and up events, together with
        // setCanceledOnTouchOutside(false) below, leaves the two buttons as the only way for the
        // user to close the dialog.
        bindComfirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_confirm, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("申请查看健康档案");
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("有人申请查看健康档案" + imei + "设备");

        TextView btn_cancel = (TextView) view.findViewById(com.jph.takephoto.R.id.btn_cancel);
        btn_cancel.setText("拒绝");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindComfirmDialog.dismiss();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // msgID is the same string given to sendCheckNotification, parsed back to an int
                // to clear that notification. Dismiss and cancel run before the try block, so they
                // happen even if the reply fails.
                notificationManager.cancel(Integer.parseInt(msgID));
                JSONObject json = new JSONObject();
                try {
                    json.put("IMEI", imei);
                    json.put("Category", "AuthorizeReply");
                    json.put("AuthorizeType", "HealthArchives");
                    json.put("Answer", "Reject");
                    LogUtil.e("申请查看健康档案json---" + json.toString());
                    // name holds the AuthorizePerson value. If it is not a decimal number, the
                    // NumberFormatException is caught below and no reply is sent, though the
                    // dialog and notification are already gone.
                    long targetuid = Long.parseLong(name, 10);//按照十进制解析
                    // The payload is
                    // {"IMEI":imei,"Category":"AuthorizeReply","AuthorizeType":"HealthArchives","Answer":"Reject"},
                    // handed to the Natty client as bytes for the target uid.
                    BaseApplication.getInstances().getNattyClient().ntyCommonReqClient(targetuid, json.toString().getBytes(), json.toString().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
        btn_confirm.setText("同意");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindComfirmDialog.dismiss();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(Integer.parseInt(msgID));
                JSONObject json = new JSONObject();
                try {
                    json.put("IMEI", imei);
                    json.put("Category", "AuthorizeReply");
                    json.put("AuthorizeType", "HealthArchives");
                    // Identical to the reject handler except that Answer is Agree.
                    json.put("Answer", "Agree");
                    LogUtil.e("申请查看健康档案json---" + json.toString());
                    long targetuid = Long.parseLong(name, 10);//按照十进制解析
                    BaseApplication.getInstances().getNattyClient().ntyCommonReqClient(targetuid, json.toString().getBytes(), json.toString().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Window parameters are read from the dialog, set to 280 dp wide with content height and
        // centred, then applied through setContentView.
        WindowManager.LayoutParams lp = bindComfirmDialog.getWindow().getAttributes();
        lp.width = QuanjiakanUtil.dip2px(BaseApplication.getInstances(), 280);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        bindComfirmDialog.setContentView(view, lp);
        bindComfirmDialog.setCanceledOnTouchOutside(false);
        bindComfirmDialog.show();
    }

    /**
     * Variant that replaces instead of skipping: any previous dialog that is still shown is
     * dismissed, and a new one is always built, so the newest request wins.
     */
    public void showComfirmBindDialog2(final long fromid, final String imei, final String phoneNumber, final String name, final String msgID) {
        // View.isAttachedToWindow exists only from API 19. On those systems the old dialog is
        // dismissed only while its content is attached; on older ones it is dismissed whenever the
        // field is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if((bindComfirmDialog!= null && view!= null  && view.isAttachedToWindow()))bindComfirmDialog.dismiss();
        }else {
            if (bindComfirmDialog != null)bindComfirmDialog.dismiss();
        }

        bindComfirmDialog = new Dialog(BaseApplication.getInstances().getCurrentActivity(), R.style.dialog_loading);
        bindComfirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_confirm, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("申请查看健康档案");
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("有人申请查看健康档案" + imei + "设备");

        TextView btn_cancel = (TextView) view.findViewById(com.jph.takephoto.R.id.btn_cancel);
        btn_cancel.setText("拒绝");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindComfirmDialog.dismiss();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(Integer.parseInt(msgID));
                JSONObject json = new JSONObject();
                try {
                    json.put("IMEI", imei);
                    json.put("Category", "AuthorizeReply");
                    json.put("AuthorizeType", "HealthArchives");
                    json.put("Answer", "Reject");
                    // Same payload and target as the reject button in showComfirmBindDialog; only
                    // the log text differs.
                    LogUtil.e("" + json.toString());
                    long targetuid = Long.parseLong(name, 10);//按照十进制解析
                    BaseApplication.getInstances().getNattyClient().ntyCommonReqClient(targetuid, json.toString().getBytes(), json.toString().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
        btn_confirm.setText("同意");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindComfirmDialog.dismiss();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(Integer.parseInt(msgID));
                JSONObject json = new JSONObject();
                try {
                    json.put("IMEI", imei);
                    json.put("Category", "AuthorizeReply");
                    json.put("AuthorizeType", "HealthArchives");
                    json.put("Answer", "Agree");
                    LogUtil.e("" + json.toString());
                    long targetuid = Long.parseLong(name, 10);//按照十进制解析
                    BaseApplication.getInstances().getNattyClient().ntyCommonReqClient(targetuid, json.toString().getBytes(), json.toString().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        WindowManager.LayoutParams lp = bindComfirmDialog.getWindow().getAttributes();
        lp.width = QuanjiakanUtil.dip2px(BaseApplication.getInstances(), 280);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        bindComfirmDialog.setContentView(view, lp);
        bindComfirmDialog.setCanceledOnTouchOutside(false);
        bindComfirmDialog.show();
    }
}
