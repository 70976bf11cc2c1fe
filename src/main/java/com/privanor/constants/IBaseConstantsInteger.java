/*
 * Holds integer constants for online state, device types and command codes. Interface fields are
 * implicitly public, static and final, so the ones declared without public are still visible
 * everywhere.
 */
package com.privanor.constants;

public interface IBaseConstantsInteger {

	// 上线设备的标志
	/** 在线设备标志 */
	static final int DEVICE_ONLINE = 1;
	/** 离线设备标志 */
	static final int DEVICE_OFFLINE = 0;

	/** 4G老人手表 */
	public static final int DEVICE_TYPE_0_WATCH_4G = 72;
	// 设备类型
	/** 老人手表 */
	public static final int DEVICE_TYPE_0_OLD = 0;
	/** 4G老人手机 */
	public static final int DEVICE_TYPE_7_PHONE_4G = 71;
	/** 儿童手表 */
	public static final int DEVICE_TYPE_1_CHILD = 1;

	// 设置电子围栏
	/** 设置设备电子围栏 */
	static final int SET_EFENCE = 5;
	/** 获取定位 */
	public static final int GET_LOCATION = 2;
	/**删除电子围栏*/
	public static final int DEL_EFENCE = 6;

	/**
	 * These type codes carry the same values as the matching DeviceEnum constants.
	 */
	public static final int DEVICE_TYPE_2_LOCATER = 2;
	public static final int DEVICE_TYPE_3_SLEEP = 3;
	public static final int DEVICE_TYPE_4_STICK = 4;
	public static final int DEVICE_TYPE_5_BREATH = 5;
	public static final int DEVICE_TYPE_6_POSTURE = 6;
	public static final int DEVICE_TYPE_7_PHONE = 7;
	public static final int DEVICE_TYPE_8_FALLDOWN = 8;
	public static final int DEVICE_TYPE_9_BLOOD = 9;
	public static final int DEVICE_TYPE_10_TERMINAL = 10;
	public static final int DEVICE_TYPE_11_MATTRESS = 11;
	/**
	 * The alarm types use 129 and 123 rather than 12, the same codes as in DeviceEnum.
	 */
	public static final int DEVICE_TYPE_12_ALARMDEV_S9 = 129;
	public static final int DEVICE_TYPE_12_ALARMDEV_S3 = 123;
	/** 智能手表L01 */
	public static final int DEVICE_TYPE_13_JIAI01 = 1301;
	/** 智能手表L03 */
	public static final int DEVICE_TYPE_13_JIAI03 = 1303;
	/** 智能手表L05 */
	public static final int DEVICE_TYPE_13_JIAI05 = 1305;
	/** 智能手杖 */
	public static final int DEVICE_TYPE_12_SZ = 121;
	/** 智能手表H67 */
	public static final int DEVICE_TYPE_13_JIAIH67 = 1367;
	/** 智能手机W3 */
	public static final int DEVICE_TYPE_13_JIAIW3 = 1333;

	/**
	 * 1334 is the code DeviceEnum names "智能手机".
	 */
	public static final int DEVICE_TYPE_13_MILANA1 = 1334;
}
