/*
 * Describes one recharge option as three values. It can be built empty and filled through the
 * setters, or set all at once through the three-argument constructor.
 */
package com.privanor.entity;

public class PhoneRechargeBean {
	private int rechargeType;
	private String rechargeNum;
	/**
	 * rechargeNum and rechargePrice are strings, so any arithmetic on them needs the caller to
	 * convert them first.
	 */
	private String rechargePrice;
	
	/**
	 * Leaves rechargeType at 0 and both strings null.
	 */
	public PhoneRechargeBean() {
		super();
	}

	public PhoneRechargeBean(int rechargeType, String rechargeNum,
			String rechargePrice) {
		super();
		this.rechargeType = rechargeType;
		this.rechargeNum = rechargeNum;
		this.rechargePrice = rechargePrice;
	}

	public int getRechargeType() {
		return rechargeType;
	}

	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	public String getRechargeNum() {
		return rechargeNum;
	}

	public void setRechargeNum(String rechargeNum) {
		this.rechargeNum = rechargeNum;
	}

	public String getRechargePrice() {
		return rechargePrice;
	}

	public void setRechargePrice(String rechargePrice) {
		this.rechargePrice = rechargePrice;
	}
	
	
}
