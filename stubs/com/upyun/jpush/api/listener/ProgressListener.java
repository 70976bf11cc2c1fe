// Stand-in for the UPYUN upload SDK's progress listener (relocated copy), which no registry serves.
package com.upyun.jpush.api.listener;

public interface ProgressListener {
    void transferred(long transferredBytes, long totalBytes);
}
