// Stand-in for the UPYUN upload SDK's upload manager (relocated copy), which no registry serves: the media
// service cannot be had here, so a bucket is a folder under java.io.tmpdir/upyun and an upload copies the file there.
package com.upyun.jpush.api;

import com.upyun.jpush.api.listener.CompleteListener;
import com.upyun.jpush.api.listener.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UpyunUploadManager {
    public static File bucketDir(String bucket) {
        return new File(System.getProperty("java.io.tmpdir"), "upyun" + File.separator + bucket);
    }

    /** Copies the file into the bucket, telling the progress once the bytes are there, then the outcome. */
    public void upload(String bucket, String policy, Object contentType, String localPath,
                       ProgressListener progress, CompleteListener complete) {
        File source = new File(localPath);
        if (!source.isFile()) {
            complete.result(false, 404, "no such file: " + localPath);
            return;
        }
        File dir = bucketDir(bucket);
        try {
            Files.createDirectories(dir.toPath());
            Files.copy(source.toPath(), new File(dir, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            progress.transferred(source.length(), source.length());
            complete.result(true, 200, null);
        } catch (IOException e) {
            complete.result(false, 500, e.getMessage());
        }
    }
}
