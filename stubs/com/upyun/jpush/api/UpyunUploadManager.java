// Stand-in for the UPYUN upload SDK's upload manager (relocated copy), which no registry serves: the media
// service cannot be had here, so a bucket is a folder under java.io.tmpdir/upyun and an upload copies the file there,
// under the save key its policy names.
package com.upyun.jpush.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.upyun.jpush.api.listener.CompleteListener;
import com.upyun.jpush.api.listener.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class UpyunUploadManager {
    private static final int CHUNK = 8192;

    public static File bucketDir(String bucket) {
        return new File(System.getProperty("java.io.tmpdir"), "upyun" + File.separator + bucket);
    }

    /**
     * Copies the file into the bucket under the policy's save key, telling the progress as the bytes arrive, then
     * the outcome. The policy is Base64 of a JSON object with "save-key" (and "bucket", which wins over the
     * bucket argument); one that names no save key is refused with 401.
     */
    public void upload(String bucket, String policy, Object contentType, String localPath,
                       ProgressListener progress, CompleteListener complete) {
        File source = new File(localPath);
        if (!source.isFile()) {
            complete.result(false, 404, "no such file: " + localPath);
            return;
        }
        JsonObject terms = readPolicy(policy);
        if (terms == null || !terms.has("save-key")) {
            complete.result(false, 401, "policy names no save key");
            return;
        }
        String saveKey = terms.get("save-key").getAsString();
        File dir = bucketDir(terms.has("bucket") ? terms.get("bucket").getAsString() : bucket);
        File target = new File(dir, saveKey.replaceFirst("^/+", ""));
        long total = source.length();
        try {
            Files.createDirectories(target.getParentFile().toPath());
            try (InputStream in = Files.newInputStream(source.toPath());
                 OutputStream out = Files.newOutputStream(target.toPath())) {
                byte[] buf = new byte[CHUNK];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    progress.transferred(done, total);
                }
            }
            complete.result(true, 200, null);
        } catch (IOException e) {
            complete.result(false, 500, e.getMessage());
        }
    }

    private static JsonObject readPolicy(String policy) {
        if (policy == null) {
            return null;
        }
        try {
            String json = new String(Base64.getDecoder().decode(policy.trim()), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
