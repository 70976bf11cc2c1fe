package cn.jpush.im.android.download;

/** Puts a prepared upload on one media service. */
public interface Uploader {
    void upload(String bucket, String spaceBucket, String expiresIn);
}
