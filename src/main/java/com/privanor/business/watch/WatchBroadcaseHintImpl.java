/*
 * Converts a NotifyFamily push from the server into a status-bar notification for a bound watch.
 * doWatchBusiness parses the message with org.json and requires the Results object to hold IMEI,
 * Members, EventType, Location, Master and Title. It posts only when the IMEI matches a device
 * found through BindDeviceHandler. The notification text joins the Master name with an event label
 * chosen from EventType, under a heading taken from Title, and tapping it opens MainActivity.
 * showWarmDialog is a separate one-button notice dialog that clears a given notification id.
 */
package com.privanor.business.watch;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privanor.activity.main.MainActivity;
import com.privanor.business.watch.interfaces.IWatchBroadcaseSaver;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.util.NotificationUtil;
import com.privanor.util.QuanjiakanUtil;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 收到通知家属消息时，在通知栏显示通知
 */
public class WatchBroadcaseHintImpl implements IWatchBroadcaseSaver {

    /**
     * context is set by doWatchBusiness and is the only context showWarmDialog uses, including as
     * the dialog's own context.
     */
    private Dialog confirmDialog;
    private Context context;

    @Override
    public void doWatchBusiness(String msg, Context context) {
        try {
            this.context = context;
            if(msg != null && msg.contains("Results") && msg.contains("NotifyFamily")){
                JSONObject json = new JSONObject(msg);
                // All six keys must exist or the message is ignored. An IMEI with no stored device
                // is ignored as well.
                if (json.has("Results") && json.getJSONObject("Results").has("IMEI") 
                        && json.getJSONObject("Results").has("Members") && json.getJSONObject("Results").has("EventType")
                        && json.getJSONObject("Results").has("Location") && json.getJSONObject("Results").has("Master")
                        && json.getJSONObject("Results").has("Title")) {
                    BindDeviceEntity bindDevice = BindDeviceHandler.getValue(json.getJSONObject("Results").getString("IMEI"));
                    if(bindDevice != null) {
                        Intent i = new Intent(context, MainActivity.class);
                        String title = null;
                        // getInt also accepts a numeric string, and a value it cannot convert
                        // throws JSONException, which the outer catch absorbs. Codes 1 to 7 pick a
                        // label, while 0 and any other number fall to the default label.
                        switch (json.getJSONObject("Results").getInt("EventType")) {
                            case 1 : title = "跌倒报警";break;
                            case 2 : title = "SOS报警";break;
                            case 3 : title = "报平安";break;
                            case 4 : title = "电子围栏";break;
                            case 5 : title = "心率异常(手表)";break;
                            case 6 : title = "血压异常";break;
                            case 7 : title = "离床超时";break;
                            case 0 :
                                default : title = "通知家属";break;
                        }
                        String name = null;
                        // Title is URL-decoded only when it contains '%'. A non-empty Title
                        // without '%' is used as is, and an empty Title is replaced by a fixed
                        // fallback text.
                        if(json.getJSONObject("Results").getString("Title").length() > 0 && json.getJSONObject("Results").getString("Title").contains("%")){
                            name = URLDecoder.decode(json.getJSONObject("Results").getString("Title"), "utf-8");
                        } else if(json.getJSONObject("Results").getString("Title").length() > 0){
                            name = json.getJSONObject("Results").getString("Title");
                        } else {
                            name = "收到来自服务器的通知!";
                        }
                        String slaver = null;
                        // The event label is appended to the Master name: Master "A%20B" with
                        // EventType 2 gives "A BSOS报警". A Master without '%' is used as is, and an
                        // empty one leaves only the label.
                        if(json.getJSONObject("Results").getString("Master").length() > 0 && json.getJSONObject("Results").getString("Master").contains("%")){
                            String masterName = URLDecoder.decode(json.getJSONObject("Results").getString("Master"), "utf-8");
                            slaver =  masterName + title;
                        } else {
                            slaver =  json.getJSONObject("Results").getString("Master") + title;
                        }


                        // The intent carries no extras, so tapping the notification just opens
                        // MainActivity.
                        NotificationUtil.commonNotification(context, slaver, name, i);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when a dialog is already showing. Otherwise it builds a one-button notice
     * titled with the URL-decoded user_name, whose button clears notification id unless it is -1.
     */
    public void showWarmDialog(String user_name, String str, final int id) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new Dialog(context, R.style.dialog_loading);
        confirmDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_watch_unwear, null);
        TextView watch_name = (TextView) view.findViewById(R.id.watch_name);
        TextView hint_msg = (TextView) view.findViewById(R.id.hint_msg);
        try {
            watch_name.setText("来自" + URLDecoder.decode(user_name, "utf-8") + "的通知");
            hint_msg.setText(str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                if(id != -1){
                    manager.cancel(id);
                }
                confirmDialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = confirmDialog.getWindow().getAttributes();
        lp.width = QuanjiakanUtil.dip2px(context, 280);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setContentView(view, lp);
        confirmDialog.show();
    }
}
