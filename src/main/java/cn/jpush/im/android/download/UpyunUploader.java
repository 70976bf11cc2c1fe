/*
 * Uploads a task's file through the Upyun upload manager and reports the result to that task.
 * upload builds a remote path from a prefix, the content type and the upload key, writes it into
 * the message's media ID, then starts the transfer with two listeners. The progress listener
 * forwards rising fractions below 1. The completion listener sends a final progress of 1 and ends
 * the task with the remote path on success, or ends it failed, routing 401 and 403 to
 * onAuthFailed.
 */
package cn.jpush.im.android.download;

import com.upyun.jpush.api.UpyunUploadManager;
import com.upyun.jpush.api.listener.CompleteListener;
import com.upyun.jpush.api.listener.ProgressListener;

import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.Logger;

import java.io.File;

/**
 * 又拍云上传文件使用
 *
 */
@Deprecated
final class UpyunUploader implements Uploader {
	/**
	 * Supplies the file, content type and key, and receives the outcome through finishUpload.
	 */
	private MediaUploadTask task;

	UpyunUploader(MediaUploadTask task) {
		this.task = task;
	}

	/**
	 * Set by upload and passed as the success response by the completion listener.
	 */
	private String remotePath;

	@Override
	public void upload(String bucket, String spaceBucket, String expiresIn) {
		UpyunUploadManager manager = new UpyunUploadManager();

		// Two separators sit between type and key: prefix P, type T and key k give P/T//k where
		// the separator is "/".
		remotePath = strings[1] + File.separator +
				this.task.contentType + File.separator + File.separator +
				this.task.uploadKey;

		// Set before the transfer, so a message whose upload fails still holds this path.
		if (task.hasMessage) {
            task.mediaContent.setMediaID(remotePath);
		}

		try {
			manager.upload(
                    spaceBucket,
                    expiresIn,
					this.task.contentType,
					this.task.file.getAbsolutePath(),
					progressListener,
					completeListener);
		} catch (Exception e) {
			// An exception from starting the upload ends the task with 871403; the stack trace
			// prints after the callback has run.
			this.task.finishUpload(false, 871403, strings[0],null);
			e.printStackTrace();
		}
	}

    private ProgressListener progressListener = new ProgressListener() {

        // Starts at 0; a fraction that is not above it is dropped.
        double lastProgress;
		@Override
		public void transferred(long transferredBytes, long totalBytes) {
			// 512 of 2048 bytes gives 0.25. A fraction of exactly 1 is skipped here because the
			// completion listener sends 1 itself.
			double progress = transferredBytes / (totalBytes * 1.0);
			if (lastProgress < progress && progress != 1) {
				lastProgress = progress;
				if (UpyunUploader.this.task.hasMessage) {
                    final String targetId = UpyunUploader.this.task.message.getTargetID();
                    final int id = UpyunUploader.this.task.message.getId();
                    final String appKey = UpyunUploader.this.task.message.getTargetAppKey();

                    UploadRegistry.updateProgress(targetId, appKey, id, progress);

					ConfigChecker.notifyProgress(targetId, appKey, id, progress);

                }
            }
        }

    };

    private CompleteListener completeListener = new CompleteListener() {
        // A separate table for this listener that hides the outer one.
        private static final String[] strings;

        static {
            // 解码字符串表
            String[] values = new String[]{"", "", "", ""};
            int[] mask = {125, 53, 35, 27, 3};
            for (int n = 0; n < values.length; n++) {
                char[] chars = values[n].toCharArray();
                int index = 0;
                do {
                    chars[index] = (char) (chars[index] ^ mask[index % 5]);
                    index++;
                } while (index < chars.length);
                values[n] = new String(chars).intern();
            }
            strings = values;
        }

		@Override
		public void result(boolean isComplete, int status, String error) {
			if (isComplete) {
				if (UpyunUploader.this.task.hasMessage) {
					ConfigChecker.notifyProgress(UpyunUploader.this.task.message.getTargetID(), UpyunUploader.this.task.message.getTargetAppKey(),
							UpyunUploader.this.task.message.getId(), 1);
				}

				UpyunUploader.this.task.finishUpload(true, 0, strings[3], remotePath);
			} else {
				// 401 and 403 are logged and handed to onAuthFailed; every other failure ends with
				// 871403 and this listener's own text.
				if (status == 401 || status == 403) {
					Logger.info(strings[0], strings[2] + status);
					UpyunUploader.this.task.onAuthFailed();
				} else {
					UpyunUploader.this.task.finishUpload(false, 871403, strings[1],
                            null);
				}
			}
		}
    };
    static {
        // 解码字符串表
        String[] values = new String[]{"", ""};
        int[] mask = {44, 46, 42, 59, 53};
        for (int n = 0; n < values.length; n++) {
            char[] chars = values[n].toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ mask[index % 5]);
                index++;
            } while (index < chars.length);
            values[n] = new String(chars).intern();
        }
        strings = values;
    }
    private static final String[] strings;
}
