/*
 * Adds no fields, so it carries only what BaseRequestBeanNew declares.
 */
package com.privanor.entity.request;

import com.privanor.entity.BaseRequestBeanNew;

public class ServiceMenuRequestBean extends BaseRequestBeanNew {

}
