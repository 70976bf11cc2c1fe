/*
 * Has no members yet; the service-order presenter only creates an instance of it.
 */
package com.privanor.activity.setting.order.mvp;

public class ServiceOrderActivityModel {

}
