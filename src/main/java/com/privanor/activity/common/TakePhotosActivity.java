/*
 * Offers camera, album or cancel, then hands the choice to BasePhotoActivity's getTakePhoto(),
 * which runs capture or pick, crop and compression and then calls takeSuccess. Each pick first
 * asks TakePhotoImageHelp for an output Uri and gives up with a storage toast when it gets none.
 * Cancel and back both return RESULT_CANCELED; success returns the picture's path.
 */
package com.privanor.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.privanor.base.BaseApplication;
import com.privanor.base.BasePhotoActivity;
import com.privanor.util.TakePhotoImageHelp;
import com.pingantong.main.R;

/**
 * Takes a picture with the camera or picks one from the gallery and returns its file path as
 * TakePhotosActivity_image (RESULT_OK). TakePhoto_type 1 crops a square portrait, any other type
 * (2: a picture such as a reminder illustration) a 4:3 picture.
 */
public class TakePhotosActivity extends BasePhotoActivity implements View.OnClickListener {

    public static final String PARAMS_TYPE = "TakePhoto_type";
    public static final String RESULT_IMAGE = "TakePhotosActivity_image";
    public static final int TYPE_PORTRAIT = 1;
    public static final int TYPE_PICTURE = 2;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photos);
        // A missing extra falls back to TYPE_PICTURE, so the 4:3 crop is used.
        type = getIntent().getIntExtra(PARAMS_TYPE, TYPE_PICTURE);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                take(true);
                break;
            case R.id.tv_album:
                take(false);
                break;
            case R.id.tv_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    private void take(boolean fromCamera) {
        Uri imageUri = TakePhotoImageHelp.getImageUri();
        // A null Uri stops the pick before any option is set.
        if (imageUri == null) {
            showToast(getString(R.string.no_sdcard));
            return;
        }
        TakePhotoImageHelp.configTakePhotoOption(getTakePhoto());
        // The size limit passed is 200 * 1024 = 204800; the second value is 800 for camera
        // pictures and 1080 for gallery ones.
        TakePhotoImageHelp.configCompress(getTakePhoto(), 200 * 1024, fromCamera ? 800 : 1080);
        CropOptions cropOptions = type == TYPE_PORTRAIT
                ? TakePhotoImageHelp.getCropOptions(800, 800)
                : TakePhotoImageHelp.getCropOptions(800, 600);
        if (fromCamera) {
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
        } else {
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // The base handler runs first, and then the result is checked for a missing image.
        super.takeSuccess(result);
        if (result == null || result.getImage() == null) {
            showToast("获取图片失败");
            return;
        }
        String path = result.getImage().getCompressPath();
        // Falls back to the original path when compression gave none, so the caller then gets the
        // uncompressed file.
        if (path == null) {
            path = result.getImage().getOriginalPath();
        }
        Intent data = new Intent();
        data.putExtra(RESULT_IMAGE, path);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back returns the same RESULT_CANCELED as the cancel button.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
    }
}
