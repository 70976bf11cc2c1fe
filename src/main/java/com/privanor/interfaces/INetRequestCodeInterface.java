/*
 * Callback that receives an int response code.
 */
package com.privanor.interfaces;

public interface INetRequestCodeInterface {

    void getResponseCode(int code);
}
