/*
 * Extends BaseRequestBeanNew with two string fields, searchDatetime and dpi. Both are stored
 * exactly as given, without parsing.
 */
package com.privanor.entity.request;

import com.privanor.entity.BaseRequestBeanNew;

public class FrontRequestBean extends BaseRequestBeanNew {

	private String searchDatetime;

	
	public String getSearchDatetime() {
		return searchDatetime;
	}
	public void setSearchDatetime(String searchDatetime) {
		this.searchDatetime = searchDatetime;
	}
	
	private String dpi;

	public String getDpi() {
		return dpi;
	}
	public void setDpi(String dpi) {
		this.dpi = dpi;
	}

			
}
