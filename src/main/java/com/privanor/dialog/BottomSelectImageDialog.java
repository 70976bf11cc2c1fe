/*
 * Offers camera, album and cancel choices for picking an image through TakePhoto. Every click
 * dismisses the dialog. Camera and album then set TakePhoto's options and compression and start a
 * capture or gallery pick, cropped to 800 by 800, into imageUri; if imageUri is null they show the
 * no_sdcard toast instead. Cancel has no case of its own, so it only dismisses.
 */
package com.privanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privanor.util.TakePhotoImageHelp;
import com.privanor.util.ToastUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.CropOptions;
import com.pingantong.main.R;

public class BottomSelectImageDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TakePhoto mTakePhoto;
    /**
     * Target for the cropped image. It is fetched in onCreate, so it stays null until the dialog
     * is first created.
     */
    private Uri imageUri;


    public BottomSelectImageDialog(Context context, TakePhoto takePhoto) {
        super(context, R.style.ShareDialog);
        mTakePhoto = takePhoto;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_info_new);
        initView();
        // Fetched after the listeners are attached, so a null value still leaves the buttons
        // clickable; onClick checks it on each click.
        imageUri = TakePhotoImageHelp.getImageUri();
    }

    private void initView() {

        /**两个选择框分别是拍照和从相册选取*/
        TextView camera = (TextView) this.findViewById(R.id.camera);
        TextView album = (TextView) this.findViewById(R.id.album);

        TextView cancel = (TextView) this.findViewById(R.id.cancel);

        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.camera: {

                /*使用拍照功能时将图片设置为压缩模式*/
                TakePhotoImageHelp.configTakePhotoOption(mTakePhoto);
                // The camera path gets 200 * 1024 (204800) and 800 for compression; the album path
                // passes the same first value with 1080. Both are set again on every click because
                // one TakePhoto instance serves both paths.
                TakePhotoImageHelp.configCompress(mTakePhoto, 200 * 1024, 800);
                if (imageUri != null) {
                    CropOptions cropOptions = TakePhotoImageHelp.getCropOptions(800, 800);
                    mTakePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                } else {
                    ToastUtil.show(context, context.getString(R.string.no_sdcard));
                }
                break;
            }
            case R.id.album: {

                /*使用相册时将图片设置为压缩模式*/
                TakePhotoImageHelp.configTakePhotoOption(mTakePhoto);
                TakePhotoImageHelp.configCompress(mTakePhoto, 200 * 1024, 1080);
                if (imageUri != null) {
                    CropOptions cropOptions = TakePhotoImageHelp.getCropOptions(800, 800);
                    mTakePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);

                } else {
                    ToastUtil.show(context, context.getString(R.string.no_sdcard));
                }
                break;
            }
        }
    }
}
