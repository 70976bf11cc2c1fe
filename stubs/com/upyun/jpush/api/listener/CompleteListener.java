// Stand-in for the UPYUN upload SDK's completion listener (relocated copy), which no registry serves.
package com.upyun.jpush.api.listener;

public interface CompleteListener {
    void result(boolean isComplete, int status, String error);
}
