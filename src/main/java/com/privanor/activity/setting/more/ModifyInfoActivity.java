/*
 * Edits the user's nickname and portrait. onCreate fills the nickname from the application's
 * stored value, then loadInfo fetches the profile. The fetched nickname fills an empty field, and
 * the portrait is taken when it is a web address. Tapping the portrait opens the image picker.
 * takeSuccess uploads the compressed image and, on success, stores the returned address in
 * headUrl. save puts the URL-encoded nickname and headUrl into the update address; on success it
 * stores the nickname, sets RESULT_OK and closes. headUrl is the state shared by loading,
 * uploading and saving, and save sends whatever it holds at that moment.
 */
package com.privanor.activity.setting.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jph.takephoto.model.TResult;
import com.privanor.base.BaseApplication;
import com.privanor.base.BasePhotoActivity;
import com.privanor.constants.IHttpParametersValue;
import com.privanor.dialog.BottomSelectImageDialog;
import com.privanor.dialog.QuanjiakanDialog;
import com.privanor.net.HttpResponseInterface;
import com.privanor.net.HttpResponseResult;
import com.privanor.net.HttpUrls;
import com.privanor.net.MyHandler;
import com.privanor.net.Task;
import com.privanor.util.entity_util.ImageLoadUtil;
import com.pingantong.main.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The user's nickname and portrait: shows the current ones, uploads a new portrait and saves both
 * with the modify-profile call. Returns RESULT_OK once saved.
 */
public class ModifyInfoActivity extends BasePhotoActivity implements View.OnClickListener {

    private ImageView ivHead;
    private EditText etNickname;
    /** Web address of the portrait, null while the user has none. */
    private String headUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        ivHead = (ImageView) findViewById(R.id.iv_head);
        ivHead.setOnClickListener(this);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        // The stored nickname appears at once, before the profile reply arrives.
        String nickname = BaseApplication.getInstances().getKeyValue("nickname");
        if (nickname != null) {
            etNickname.setText(nickname);
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
        loadInfo();
    }

    private void loadInfo() {
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                JsonObject object = new HttpResponseResult(val).getObject();
                // A reply without an object changes nothing, and the stored nickname stays in
                // place.
                if (object == null) {
                    return;
                }
                String nickname = stringOf(object, "nickname");
                // The server's nickname only fills an empty field, so it never replaces a stored
                // or typed one.
                if (nickname != null && etNickname.getText().length() == 0) {
                    etNickname.setText(nickname);
                }
                String picture = stringOf(object, "picture");
                // Only addresses starting with "http" in any letter case (https included) are
                // taken; a path like "/img/a.png" is ignored and headUrl stays as it was.
                if (picture != null && picture.toLowerCase().startsWith("http")) {
                    headUrl = picture;
                    ImageLoadUtil.picassoLoad(ivHead, picture, 1);
                }
            }
        }, HttpUrls.getNameAndHeadIconTest(), new HashMap<String, String>(), 0, null));
    }

    /**
     * Returns null for an absent key, a JSON null, an object or an array; numbers come back as
     * their string form.
     */
    private static String stringOf(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_head:
                new BottomSelectImageDialog(this, getTakePhoto()).show();
                break;
            case R.id.btn_save:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed copy is uploaded. Its absolute path is sent under both "file" and
        // "image", and its name under "filename".
        File file = new File(result.getImage().getCompressPath());
        HashMap<String, String> params = new HashMap<>();
        params.put("file", file.getAbsolutePath());
        params.put("filename", file.getName());
        params.put("image", file.getAbsolutePath());
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                HttpResponseResult upload = new HttpResponseResult(val);
                // The upload counts as done only when the code is "200" and the message is an http
                // address, because that message is the new portrait's address.
                if ("200".equals(upload.getCode()) && upload.getMessage() != null
                        && upload.getMessage().toLowerCase().startsWith("http")) {
                    // headUrl changes only here and in loadInfo. A failed upload keeps the
                    // previous portrait, and a save made before the upload finishes sends the old
                    // address.
                    headUrl = upload.getMessage();
                    ImageLoadUtil.picassoLoad(ivHead, headUrl, 1);
                } else {
                    showToast(getString(R.string.hint_common_picture_upload_fail));
                }
            }
        }, HttpUrls.postFile() + IHttpParametersValue.POST_FILE_STORAGE_2, params, 8,
                QuanjiakanDialog.getInstance().getLoadingDialog(this,
                        getString(R.string.hint_common_picture_uploading))));
    }

    private void save() {
        // Final so the reply callback can store exactly the nickname that was sent.
        final String nickname = etNickname.getText().toString().trim();
        if (nickname.length() == 0) {
            showToast("请输入昵称");
            return;
        }
        String url;
        try {
            // Both values go into the address itself and are encoded as UTF-8; a nickname "a b"
            // becomes "a+b". A missing portrait is sent as "".
            url = HttpUrls.updataUserInfo(URLEncoder.encode(nickname, "utf-8"),
                    headUrl == null ? "" : URLEncoder.encode(headUrl, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 on every platform, so this branch returns without a request only
            // in theory.
            return;
        }
        MyHandler.putTask(this, new Task(new HttpResponseInterface() {
            @Override
            public void handMsg(String val) {
                HttpResponseResult result = new HttpResponseResult(val);
                if ("200".equals(result.getCode())) {
                    // The nickname is stored locally only after the server accepted it, so the
                    // next visit fills in the saved value.
                    BaseApplication.getInstances().setKeyValue("nickname", nickname);
                    showToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (result.getMessage() != null && result.getMessage().length() > 0) {
                    showToast(result.getMessage());
                } else {
                    showToast(getString(R.string.common_error_server));
                }
            }
        }, url, new HashMap<String, String>(), 0, QuanjiakanDialog.getInstance().getLoadingDialog(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity on every resume.
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
