// Stand-in for the QR code scanner screen com.zxing.qrcode.BindDeviceActivity, which no registry serves.
package com.zxing.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Instead of scanning with the camera, the code printed under the QR code (or the IMEI) is typed in.
 * Confirm returns it as RESULT_OK with the extra "BindDeviceActivity_IMEI"; back returns RESULT_CANCELED.
 * Extra "isShowHint" (boolean) shows a line telling what to enter.
 */
public class BindDeviceActivity extends Activity {

    private static final String EXTRA_SHOW_HINT = "isShowHint";
    private static final String EXTRA_RESULT = "BindDeviceActivity_IMEI";

    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        if (getIntent().getBooleanExtra(EXTRA_SHOW_HINT, false)) {
            TextView hint = new TextView(this);
            hint.setText("请输入设备二维码下方的15位IMEI号");
            root.addView(hint);
        }

        codeInput = new EditText(this);
        codeInput.setSingleLine(true);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        codeInput.setHint("IMEI");
        root.addView(codeInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(EXTRA_RESULT, codeInput.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
