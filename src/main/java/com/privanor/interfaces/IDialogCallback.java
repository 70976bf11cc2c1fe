/*
 * Callback that hands its implementer one String value through getString.
 */
package com.privanor.interfaces;

/**
 * 对话框回调	
 *
 */
public interface IDialogCallback {
	public  void  getString(String val);
}
