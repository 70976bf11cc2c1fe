/*
 * Screen where the user picks a picture, writes a description and submits both as a health
 * document entry. Choosing or taking a photo through the bottom dialog ends in takeSuccess, which
 * uploads the compressed file. A successful upload stores the returned URL in mLastNetPath and
 * shows the image in the view. submitData refuses to send until that URL exists and the
 * description is non-empty, then posts member id, description, URL and session token, and closes
 * the screen on a "200" reply. Typing is capped at 100 characters.
 */
package com.privanor.activity.setting.healthdocument_self;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privanor.base.BaseApplication;
import com.privanor.base.BasePhotoActivity;
import com.privanor.dialog.BottomSelectImageDialog;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.BitmapUtil;
import com.privanor.util.GsonParseUtil;
import com.privanor.util.ImageUtils;
import com.privanor.util.SignatureUtil;
import com.google.gson.JsonObject;
import com.jph.takephoto.model.TResult;
import com.pingantong.main.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseHistoryAddPicActivity extends BasePhotoActivity implements View.OnClickListener {
    private boolean uploadStatus = false;
    private Bitmap temp;
    private ImageView headimg;
    private String sourcePath, mCurrentPhotoPath;
    /**
     * Computed once when the class loads, not per photo: the millisecond timestamp without its
     * first four digits, so every use in one process run gets the same name.
     */
    private static final String IMAGE_FILE_NAME = "qjk" + String.valueOf(System.currentTimeMillis()).substring(4) + ".jpg";
    // 使用系统当前日期加以调整作为照片的名称
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private JSONObject json;
    private Dialog dialog;

    private TextView tv_title, menu_text, publish_time, tv_book;
    private EditText input;
    private ImageButton ibtn_back;
    private String device_id;
    /**
     * Server URL of the last successful upload; it stays null until then, and submitData checks it
     * to block submitting without a picture.
     */
    private String mLastNetPath;
    /**
     * Captured once in initView, so the time shown is when the screen opened, not when it is
     * submitted.
     */
    private Date publishData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_health_document_add);
        initTitleBar();
        initView();
    }

    public void initTitleBar() {
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText(R.string.common_add);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setVisibility(View.VISIBLE);
        ibtn_back.setOnClickListener(this);
        menu_text = ((TextView) findViewById(R.id.menu_text));
        menu_text.setText(R.string.case_history_title);
        menu_text.setVisibility(View.GONE);
        menu_text.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void initView() {

        publishData = new Date();
        publish_time = ((TextView) findViewById(R.id.publish_time));
        // Date and time use the default locale's format style.
        publish_time.setText(getString(R.string.watch_case_history_hint_1) + SimpleDateFormat.getDateTimeInstance().format(publishData));

        headimg = (ImageView) findViewById(R.id.headimg);
        headimg.setOnClickListener(this);

        input = (EditText) findViewById(R.id.input);
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text past 100 characters is cut off: pasting 120 characters deletes positions
                // 100 to 119. The delete fires this callback again, but the length is then exactly
                // 100, so it stops there.
                if (s != null && s.length() > 100) {
                    BaseApplication.getInstances().toast(CaseHistoryAddPicActivity.this,
                            getString(R.string.watch_case_history_hint_2));
                    s.delete(100, s.length());
                }
            }
        });

        tv_book = ((TextView) findViewById(R.id.tv_book));
        tv_book.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it returns to the
        // front.
        BaseApplication.getInstances().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headimg:
                showOptionsDialog();
                break;
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_book:
                submitData();
                break;
            default:
                break;
        }
    }

    protected void showOptionsDialog() {
        new BottomSelectImageDialog(this, getTakePhoto()).show();
    }

    /**
     * The saved copy is named by the MD5 of the source path, so picking the same source again
     * writes the same file. The earlier decoded bitmap is recycled before the new one is decoded,
     * so temp holds at most one.
     */
    public void save2SmallImage(Uri url) {
        if (url == null) {
            return;
        }
        sourcePath = ImageUtils.uri2Path(url, this);
        String localPath = ImageUtils.saveBitmapToStorage(SignatureUtil.getMD5String(
                sourcePath) + ".jpg", BitmapUtil.getSmallBitmap(sourcePath));
        if (temp != null) {
            temp.recycle();
            temp = null;
        }
        temp = BitmapFactory.decodeFile(localPath);
    }

    public void submitData() {
        try {
            if (mLastNetPath == null) {
                Toast.makeText(CaseHistoryAddPicActivity.this, getString(R.string.hint_add_pic_data),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the length is checked, so a description made only of spaces still passes.
            if (input.getText() == null || input.getText().toString().length() < 1) {
                Toast.makeText(CaseHistoryAddPicActivity.this, getString(R.string.hint_add_pic_desc),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            HashMap params = new HashMap<>();
            params.put("memberId", BaseApplication.getInstances().getUserId_2());
            params.put("medicalName", input.getText().toString());
            params.put("medicalRecord", mLastNetPath.toString());
            params.put("platform", "2");
            params.put("token", BaseApplication.getInstances().getSessionID());

            final HttpResponseInterface httpResponseInterface = new HttpResponseInterface() {
                @Override
                public void handMsg(String val) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // 网络请求返回
                    if ((val == null) || (val.equals("")) || (!val.toLowerCase().startsWith("{"))) {
                        Toast.makeText(CaseHistoryAddPicActivity.this,
                                getString(R.string.error_interface_access_error), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Set for every JSON-looking reply before the code is checked, so it is
                        // also true after a failed submit.
                        uploadStatus = true;
                        try {
                            json = new JSONObject(val);
                            if (json.has("code")) {
                                String code = json
                                        .getString("code");
                                if ("200".equals(code)) {
                                    // 接口返回成功，提示消息。
                                    Toast.makeText(CaseHistoryAddPicActivity.this,
                                            getString(R.string.hint_add_success), Toast.LENGTH_SHORT).show();
                                    finish();
                                    return;
                                }
                            }
                            // Reached for a missing code or any code other than "200". A JSON
                            // parse error skips this toast and only prints the stack trace.
                            Toast.makeText(CaseHistoryAddPicActivity.this,
                                    getString(R.string.hint_add_fail_and_retry), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Task t = new Task(httpResponseInterface, HttpUrls.addUserHealthDocumentTestPost(), params,
                    7, null);
            MyHandler.putTask(this, t);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 上传图片
    protected void uploadImage(final ImageView head_image, final String imgPath, String filename) {

        HashMap params = new HashMap<>();
        // The same local path is sent under both the file and image keys.
        params.put("file", imgPath.toString());
        params.put("filename", filename);
        params.put("image", imgPath);
        HttpResponseInterface httpResponseInterface = new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {

                // 网络请求返回
                GsonParseUtil parseUtil = new GsonParseUtil(val);
                JsonObject result = parseUtil.getJsonObject();
                // On success, the reply's message field holds the uploaded image's URL.
                if (result.has("code") && "200".equals(result.get("code").getAsString())) {
                    // 接口返回成功
                    String imageUrl = result.get("message").getAsString();
                    mLastNetPath = imageUrl;
                    uploadStatus = true;
                    if (head_image != null) {
                        // The URL is also kept as the view's tag, and Picasso's fit() scales the
                        // image to the view's size.
                        head_image.setTag(imageUrl);
                        Picasso.with(
                                CaseHistoryAddPicActivity.this.getApplicationContext()
                        ).load(imageUrl).fit().into(head_image);
                    }
                } else {
                    Toast.makeText(CaseHistoryAddPicActivity.this,
                            getString(R.string.hint_common_picture_upload_fail), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // 上传文件
        Task t = new Task(httpResponseInterface, HttpUrls.postFile() + "&storage=15", params, 8,
                QuanjiakanDialog.getInstance().getLoadingDialog(CaseHistoryAddPicActivity.this, getString(R.string.hint_common_picture_uploading)));
        // The Task is given a loading dialog with an uploading message, and unlike submitData this
        // queues without passing the activity.
        MyHandler.putTask(t);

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
        // Uses the compressed copy's path, so the compressed file is what gets uploaded, and its
        // file name is passed on as the upload's filename.
        String picPath = result.getImage().getCompressPath();
        File file = new File(picPath);
        uploadImage(headimg, file.getAbsolutePath(), file.getName());
    }
}
