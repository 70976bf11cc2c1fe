/*
 * Turns a pushed JSON mattress alarm message into a system notification and an in-app alert
 * dialog. doWatchBusiness filters and parses the raw text, works out which bound device it
 * concerns, posts the notification and passes the returned id to showWarmDialog. The dialog takes
 * its title, icon and message from the action code. Both of its buttons cancel that notification
 * before closing, and the confirm button also opens MainActivity for the device. The context
 * stored by doWatchBusiness is shared with the dialog and its click handlers, so showWarmDialog
 * relies on doWatchBusiness having run first.
 */
package com.privanor.business.watch;

import android.annotation.SuppressLint;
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
import com.privanor.base.BaseApplication;
import com.privanor.business.watch.interfaces.IWatchBroadcaseSaver;
import com.privanor.database.datahandler.BindDeviceHandler;
import com.privanor.entity.BindDeviceEntity;
import com.privanor.entity.MattressWarnEntity;
import com.privanor.util.NotificationUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.privanor.view.roundimageview.RoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MattressBroadcaseWarnImpl implements IWatchBroadcaseSaver {
    /**
     * Context from the latest doWatchBusiness call, used to inflate the dialog view, reach the
     * notification service and start MainActivity.
     */
    private Context context;
    /**
     * Kept across calls so a later alarm does not stack another dialog over one still on screen.
     */
    private Dialog confirmDialog;
    @Override
    public void doWatchBusiness(String response,Context context) {
        try {
            this.context = context;
            // A cheap substring check rejects unrelated pushes before any JSON parsing is
            // attempted.
            if (response == null || !response.contains("Mattress") || !response.contains("IMEI") || !response.contains("Action")) {
                return;
            }
            MattressWarnEntity rBase = (MattressWarnEntity) SerialUtil. jsonToObject(response, new TypeToken<MattressWarnEntity>() {}.getType());
            // The parsed object must carry both an IMEI and an action, since the device lookup and
            // the dialog text depend on them.
            if(rBase==null ||rBase.getResults()==null ||rBase.getResults().getIMEI()==null||rBase.getResults().getAction()==null){
                return;
            }
            BindDeviceEntity data = BindDeviceHandler.getValue(rBase.getResults().getIMEI());
            List<BindDeviceEntity> bindEntity = BindDeviceHandler.getAllValue();
            // Fall back to the first bound device when the IMEI is not found directly
            if(data==null && bindEntity != null && bindEntity.size() > 0){
                data = BindDeviceHandler.getAllValue().get(0);
            }
            // Even the fallback device is used only when its device id or mattress IMEI equals the
            // reported IMEI; otherwise no notification or dialog appears.
            if(data!=null && (data.getDeviceid().equals(rBase.getResults().getIMEI()) || data.getMattressIMEI().equals(rBase.getResults().getIMEI()))){
                // The returned id is passed on so the dialog buttons can cancel this same
                // notification.
                int notifyId=NotificationUtil.sendMattressNotification(this.context,data.getName(),rBase.getResults().getIMEI(),rBase.getResults().getAction());
                showWarmDialog(data,rBase.getResults().getIMEI(),notifyId,rBase.getResults().getAction());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds and shows the alert only when no earlier dialog is visible; while one is showing the
     * call does nothing, though the caller has already posted the notification.
     */
    @SuppressLint("SetTextI18n")
    public void showWarmDialog(final BindDeviceEntity entity, final String imei,final int id,final String action){
        if(confirmDialog == null || !confirmDialog.isShowing()){
            // The dialog is attached to the application's current activity, while its view is
            // inflated with the stored context.
            confirmDialog = new Dialog(BaseApplication. getInstances().getCurrentActivity(), R.style.dialog_loading);
            confirmDialog.setCanceledOnTouchOutside(false);
            View alertView  = LayoutInflater.from( context).inflate(R.layout.dialog_efence_sos, null);
            TextView watchName=(TextView)alertView.findViewById(R.id.watch_name);
            TextView hintMsg=(TextView)alertView.findViewById(R.id.hint_msg);
            RoundedImageView img=(RoundedImageView)alertView.findViewById(R.id.img);
            img.setImageResource(R.drawable.fall_icon_alert);
            try {
                // When called from doWatchBusiness, action is never null here. Codes "1" to "7"
                // each set their own title, icon and message, with the entity name URL-decoded as
                // UTF-8 inside the message. Any other code gets the same texts and icon as "1".
                switch (action) {
                    case "1":
                        watchName.setText("\u79bb\u5e8a\u8d85\u65f6");
                        img.setImageResource(R.drawable.mattress_alarm_leave);
                        hintMsg.setText(URLDecoder.decode(entity.getName(),"utf-8")+"\u79bb\u5e8a\u8d85\u65f6\u4e86\uff0c\u8bf7\u5c3d\u5feb\u786e\u8ba4\u4e0b\u4ed6(\u5979)\u5f53\u524d\u72b6\u51b5\u5982\u4f55!");
                        break;
                    case "2":
                        watchName.setText("\u8d77\u5e8a\u8d85\u65f6");
                        img.setImageResource(R.drawable.mattress_alarm_up);
                        hintMsg.setText(URLDecoder.decode(entity.getName(),"utf-8")+"\u4eca\u5929\u672a\u6309\u65f6\u8d77\u5e8a\uff0c\u8bf7\u4e86\u89e3\u4e00\u4e0b\u539f\u56e0\u5427!");
                        break;
                    case "3":
                        watchName.setText("\u8d85\u65f6\u672a\u7761");
                        img.setImageResource(R.drawable.mattress_alarm_sleep_over_time);
                        hintMsg.setText("\u591c\u6df1\u4e86"+URLDecoder.decode(entity.getName(),"utf-8") + "\u8fd8\u6ca1\u4e0a\u5e8a\u7761\u89c9\uff0c\u8bf7\u591a\u591a\u5173\u6ce8\u3002");
                        break;
                    case "4":
                        watchName.setText("\u79bb\u5e8a\u8fc7\u591a");
                        img.setImageResource(R.drawable.mattress_alarm_up_much);
                        hintMsg.setText(URLDecoder.decode(entity.getName(),"utf-8")+"\u79bb\u5e8a\u6b21\u6570\u8fc7\u591a\u4e86\uff0c\u53bb\u770b\u770b\u4ec0\u4e48\u539f\u56e0\u5427!");
                        break;
                    case "5":
                        watchName.setText("\u7ffb\u8eab\u8fc7\u591a");
                        img.setImageResource(R.drawable.mattress_alarm_turn);
                        hintMsg.setText(URLDecoder.decode(entity.getName(),"utf-8")+"\u7ffb\u8eab\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u5c3d\u65e9\u67e5\u660e\u539f\u56e0\u3002");
                        break;
                    case "6":
                        watchName.setText("\u5fc3\u7387\u5f02\u5e38");
                        img.setImageResource(R.drawable.mattress_alarm_heart);
                        hintMsg.setText(URLDecoder.decode(entity.getName(),"utf-8")+"\u5fc3\u7387\u5f02\u5e38\uff0c\u8bf7\u5c3d\u5feb\u5e26\u4ed6(\u5979)\u8fdb\u884c\u68c0\u67e5\u3002");
                        break;
                    case "7":
                        watchName.setText("\u547c\u5438\u5f02\u5e38");
                        img.setImageResource(R.drawable.mattress_alarm_breathing);
                        hintMsg.setText(URLDecoder.decode(entity.getName(),"utf-8")+"\u547c\u5438\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u7acb\u5373\u68c0\u67e5\u662f\u5426\u6709\u91cd\u5927\u95ee\u9898\u3002");
                        break;
                    default:
                        watchName.setText("\u79bb\u5e8a\u8d85\u65f6");
                        img.setImageResource(R.drawable.mattress_alarm_leave);
                        hintMsg.setText(URLDecoder.decode(entity.getName(),"utf-8")+"\u79bb\u5e8a\u8d85\u65f6\u4e86\uff0c\u8bf7\u5c3d\u5feb\u786e\u8ba4\u4e0b\u4ed6(\u5979)\u5f53\u524d\u72b6\u51b5\u5982\u4f55!");
                        break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            TextView confirm=(TextView)alertView.findViewById(R.id.confirm);
            TextView cancel=(TextView)alertView.findViewById(R.id.cancel);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // An id of -1 skips the cancel call; any other id removes that notification.
                    if(id!=-1){
                        nm.cancel(id);
                    }
                    confirmDialog.dismiss();
                    Intent intent=new Intent(context,MainActivity.class);
                    intent.putExtra("device_id",entity.getDeviceid());
                    // The location string is read as two comma-separated parts, with index 0 sent
                    // as location_lng and index 1 as location_lat. For example, "12.5,40.25" gives
                    // lng 12.5 and lat 40.25. A string that does not split into exactly two parts
                    // sends no coordinates.
                    if(entity.getLocation()!=null && entity.getLocation().length()>0 && entity.getLocation().contains(",") && entity.getLocation().split(",").length==2){
                        intent.putExtra("location_lat",Double.parseDouble(entity.getLocation().split(",")[1]));
                        intent.putExtra("location_lng",Double.parseDouble(entity.getLocation().split(",")[0]));
                    }
                    context.startActivity(intent);
                }
            });
            // Cancel only clears the notification and closes the dialog, with no navigation.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if(id!=-1){
                        nm.cancel(id);
                    }
                    confirmDialog.dismiss();
                }
            });
            WindowManager.LayoutParams lp=confirmDialog.getWindow().getAttributes();
            // The width is fixed at 280 dp, converted to pixels for the device, and the height
            // follows the content.
            lp.width= QuanjiakanUtil.dip2px(BaseApplication. getInstances(),280.0F);
            lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity= Gravity.CENTER;
            // The layout params are applied together with the content view, and show() comes last
            // so the dialog appears fully populated.
            confirmDialog.setContentView(alertView,lp);
            confirmDialog.show();
        }
    }
}
