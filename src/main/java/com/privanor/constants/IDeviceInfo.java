/*
 * Holds string constants: six battery levels, where level 1 is "10%" and level 6 is "100%", and
 * server result codes kept as strings.
 */
package com.privanor.constants;

public interface IDeviceInfo {

	public static final String DEVICE_BATTERY_6 = "100%";
	public static final String DEVICE_BATTERY_5 = "90%";
	public static final String DEVICE_BATTERY_4 = "70%";
	public static final String DEVICE_BATTERY_3 = "50%";
	public static final String DEVICE_BATTERY_2 = "30%";
	public static final String DEVICE_BATTERY_1 = "10%";

	/**
	 * Result codes are strings, so they must be compared with equals rather than as numbers.
	 */
	public static final String RESULT_CODE_200 = "200";
	public static final String RESULT_CODE_10001 = "10001";
	public static final String RESULT_CODE_10009 = "10009";
	public static final String RESULT_CODE_10007 = "10007";
}
