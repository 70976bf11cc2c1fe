// Stand-in for the TakePhoto camera/gallery library, which no registry serves.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.model.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

/**
 * Takes a picture with the camera or picks one from the gallery, optionally cropped and
 * compressed; the result goes to the TakeResultListener.
 */
public interface TakePhoto {

    /**
     * Takes a picture, crops it as options says and stores it at outPutUri.
     */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Picks a picture from the gallery, crops it as options says and stores it at outPutUri.
     */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Compresses every picture taken from now on as config says (null turns compression off).
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    interface TakeResultListener {

        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
