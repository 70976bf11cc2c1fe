/*
 * Maps numeric device type codes to Chinese display names. The codes are not contiguous: the newer
 * models use values such as 121, 123, 129 and 1301 to 1367, the same numbers as the type constants
 * in IBaseConstantsInteger. Several codes share one name, so a name does not identify a single
 * code.
 */
package com.privanor.constants;

public enum DeviceEnum {
	/** 老人手表 */
	DEVICE_TYPE_0_OLD(0, "老人手表"),
	/** 儿童手表 */
	HOSPITAL_CAR(1, "儿童手表"),
	/** 定位器 */
	DEVICE_TYPE_2_LOCATER(2, "定位器"),
	/** 睡眠检测仪 */
	DEVICE_TYPE_3_SLEEP(3, "睡眠检测仪"),
	/** 拐杖 */
	DEVICE_TYPE_4_STICK(4, "拐杖"),
	/** 呼吸检测仪 */
	DEVICE_TYPE_5_BREATH(5, "呼吸检测仪"),
	/** 体态检测仪 */
	DEVICE_TYPE_6_POSTURE(6, "体态检测仪"),
	/** 老人手机 */
	DEVICE_TYPE_7_PHONE(7, "老人手机"),
	/** 跌倒器 */
	DEVICE_TYPE_8_FALLDOWN(8, "跌倒器"),
	/** 血压计 */
	DEVICE_TYPE_9_BLOOD(9, "血压计"),
	/** 居家看护 */
	DEVICE_TYPE_10_TERMINAL(10, "居家看护"),
	/** 智能床垫 */
	DEVICE_TYPE_11_MATTRESS(11, "智能床垫"),
	/** 报警器 */
	DEVICE_TYPE_12_ALARMDEV_S9(129, "报警器"),
	/** 报警器 */
	DEVICE_TYPE_12_ALARMDEV_S3(123, "报警器"),
	/** 智能手表L01 */
	DEVICE_TYPE_13_JIAI_L01(1301, "智能手表"),
	/** 报警器L03 */
	DEVICE_TYPE_13_JIAI_L03(1303, "报警器"),
	/** 智能手表L05 */
	DEVICE_TYPE_13_JIAI_L05(1305, "智能手表"),
	/** 智能手表H67 */
	DEVICE_TYPE_13_JIAI_H67(1367, "智能手表"),
	/** 智能手杖 */
	DEVICE_TYPE_12_SZ(121, "智能手杖"),
	/** 智能手机W3 */
	DEVICE_TYPE_13_JIAI_W3(1333, "智能手机"),
	/** 智能手机A1 */
	DEVICE_TYPE_13_MILAN_A1(1334, "智能手机");

	/**
	 * This code is the key that getNameByCode compares against.
	 */
	int code;
	String deviceName;

	private DeviceEnum(int code, String deviceName) {
		this.code = code;
		this.deviceName = deviceName;
	}

	public int getCode() {
		return code;
	}

	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * A linear scan returns the first constant whose code matches; an unknown code such as 42
	 * yields the default "智能手表".
	 */
	public static String getNameByCode(int code) {
		for (DeviceEnum itemenum : DeviceEnum.values()) {
			if (itemenum.code == code) {
				return itemenum.deviceName;
			}
		}
		return "智能手表";
	}

}
