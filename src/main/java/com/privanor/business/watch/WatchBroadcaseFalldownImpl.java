/*
 * Turns a watch fall alarm into a stored location, a notification and an alert dialog.
 * doWatchBusiness accepts two payload shapes: separate Latitude and Longitude strings, or a single
 * Location string of "longitude,latitude". It parses either into doubles and acts only when the
 * IMEI belongs to a device found through BindDeviceHandler. That device's location is overwritten
 * as "lng,lat" and saved, a fall notification is posted, and showWarmDialog shows the alert with
 * the notification id so either button can clear it. The confirm button opens MainActivity with
 * the device and coordinates as extras.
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
import com.privanor.entity.WatchFalldown;
import com.privanor.entity.WatchFalldown_new;
import com.privanor.util.NotificationUtil;
import com.privanor.util.QuanjiakanUtil;
import com.privanor.util.entity_util.SerialUtil;
import com.privanor.view.roundimageview.RoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.pingantong.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 绑定的设备发生跌倒报警时，在通知栏显示通知，并显示提醒弹窗
 */
public class WatchBroadcaseFalldownImpl implements IWatchBroadcaseSaver {

    /**
     * Only one alarm dialog is tracked. context is set by doWatchBusiness and used by
     * showWarmDialog for inflating and for starting MainActivity.
     */
    private Dialog confirmDialog;
    private Context context;

    @Override
    public void doWatchBusiness(String msg, Context context) {
        try {
            this.context = context;
            // Substring checks on the raw text act as a cheap filter before parsing. A message
            // that carries Latitude, Longitude and Location takes this first branch.
            if(msg != null && msg.contains("FalldownReport") && msg.contains("IMEI") && msg.contains("Longitude") && msg.contains("Latitude")) {
                WatchFalldown wf = (WatchFalldown) SerialUtil.jsonToObject(msg, new TypeToken<WatchFalldown>() {
                }.getType());
                // Missing or empty coordinate strings stop the chain before Double.parseDouble. A
                // non-numeric one throws NumberFormatException, which the outer catch swallows.
                if (wf != null && wf.getResults() != null && wf.getResults().getIMEI() != null && wf.getResults().getFalldownReport() != null
                        && wf.getResults().getFalldownReport().getLatitude() != null && wf.getResults().getFalldownReport().getLatitude().length() > 0
                        && wf.getResults().getFalldownReport().getLongitude() != null && wf.getResults().getFalldownReport().getLongitude().length() > 0
                        ) {
                    double wf_wgsLat = Double.parseDouble(wf.getResults().getFalldownReport().getLatitude());
                    double wf_wgsLng = Double.parseDouble(wf.getResults().getFalldownReport().getLongitude());
                    // Alarms for an IMEI with no stored device are ignored entirely, with no
                    // notification and no dialog.
                    BindDeviceEntity bindDevice = BindDeviceHandler.getValue(wf.getResults().getIMEI());
                    if (bindDevice != null) {
                        // Stored longitude first, matching the order of the new Location format.
                        bindDevice.setLocation(wf_wgsLng + "," + wf_wgsLat);
                        BindDeviceHandler.insertValue(bindDevice);
                        // The returned id is handed to the dialog so its buttons can cancel this
                        // notification; an id of -1 means nothing is cancelled.
                        int id = NotificationUtil.sendFallNotification(context, bindDevice.getName(), wf.getResults().getIMEI(), wf_wgsLat, wf_wgsLng);
                        showWarmDialog(bindDevice, wf.getResults().getIMEI(), wf_wgsLat, wf_wgsLng, id);
                    }
                }
                // 新数据格式：Location 为 "经度,纬度"
            } else if(msg != null && msg.contains("FalldownReport") && msg.contains("IMEI") && msg.contains("Location")) {
                WatchFalldown_new wf = (WatchFalldown_new) SerialUtil.jsonToObject(msg, new TypeToken<WatchFalldown_new>() {
                }.getType());
                if (wf != null && wf.getResults() != null && wf.getResults().getIMEI() != null && wf.getResults().getFalldownReport() != null
                        && wf.getResults().getFalldownReport().getLocation() != null && wf.getResults().getFalldownReport().getLocation().length() > 0
                        && wf.getResults().getFalldownReport().getLocation().contains(",")
                        ) {
                    // Location is "longitude,latitude": "116.4,39.9" splits so that index 0 is
                    // 116.4 (lng) and index 1 is 39.9 (lat). A value like "116.4," splits to one
                    // element, so index 1 throws and the outer catch drops the alarm.
                    double wf_wgsLat = Double.parseDouble(wf.getResults().getFalldownReport().getLocation().split(",")[1]);
                    double wf_wgsLng = Double.parseDouble(wf.getResults().getFalldownReport().getLocation().split(",")[0]);
                    BindDeviceEntity bindDevice = BindDeviceHandler.getValue(wf.getResults().getIMEI());
                    if (bindDevice != null) {
                        bindDevice.setLocation(wf_wgsLng + "," + wf_wgsLat);
                        BindDeviceHandler.insertValue(bindDevice);
                        int id = NotificationUtil.sendFallNotification(context, bindDevice.getName(), wf.getResults().getIMEI(), wf_wgsLat, wf_wgsLng);
                        showWarmDialog(bindDevice, wf.getResults().getIMEI(), wf_wgsLat, wf_wgsLng, id);
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the fall alert unless one is already showing, in which case the new alarm gets only
     * its notification. A dialog that exists but is hidden is dismissed before it is replaced.
     */
    @SuppressLint("SetTextI18n")
    public void showWarmDialog(final BindDeviceEntity bindDevice, final String imei, final double mLat, final double mLng, final int id) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        } else if(confirmDialog != null){
            confirmDialog.dismiss();
        }
        confirmDialog = new Dialog(BaseApplication.getInstances().getCurrentActivity(), R.style.dialog_loading);
        confirmDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_efence_sos, null);
        TextView watch_name = (TextView) view.findViewById(R.id.watch_name);
        TextView hint_msg = (TextView) view.findViewById(R.id.hint_msg);
        RoundedImageView img = (RoundedImageView) view.findViewById(R.id.img);
        img.setImageResource(R.drawable.fall_icon_alert);

        watch_name.setText("跌倒警报");
        // The device name is URL-decoded for display: "A%20B" shows as "A B". A name such as "50%"
        // has a malformed escape, throws IllegalArgumentException and is shown unchanged.
        try {
            hint_msg.setText(URLDecoder.decode(bindDevice.getName(), "utf-8") + "发出跌倒求救警报，请立即确认当前状况是否安全");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            hint_msg.setText(bindDevice.getName() + "发出跌倒求救警报，请立即确认当前状况是否安全");
        }


        final TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        // Confirm clears the notification and closes the dialog. It then opens MainActivity with
        // jump_type_falldown, the IMEI, both coordinates and the notification id as extras.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationManager manager = (NotificationManager) BaseApplication.getInstances().getSystemService(BaseApplication.getInstances().NOTIFICATION_SERVICE);
                if(id != -1){
                    manager.cancel(id);
                }
                confirmDialog.dismiss();
                Intent i = new Intent(context, MainActivity.class);
                i.putExtra("jump_type", "jump_type_falldown");
                i.putExtra("device_id", imei);
                i.putExtra("location_lat", mLat);
                i.putExtra("location_lng", mLng);
                i.putExtra("jump_type_notify_id", id);

                context.startActivity(i);
            }
        });

        // Cancel only clears the notification and the dialog; the saved location stays updated.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationManager manager = (NotificationManager) BaseApplication.getInstances().getSystemService(BaseApplication.getInstances().NOTIFICATION_SERVICE);
                if(id != -1){
                    manager.cancel(id);
                }
                confirmDialog.dismiss();
            }
        });

        // Sized to 280 dp wide with content height and centred. No key listener is set here, so
        // the back key can still close this dialog without clearing the notification.
        WindowManager.LayoutParams lp = confirmDialog.getWindow().getAttributes();
        lp.width = QuanjiakanUtil.dip2px(BaseApplication.getInstances(), 280);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        confirmDialog.setContentView(view, lp);
        confirmDialog.show();
    }
}
