/*
 * Holds one recharge record as a mutable, serializable record. Its getters and setters pass values
 * through unchanged with no validation.
 */
package com.privanor.entity;

import java.io.Serializable;

/**
 * Serialization works here because every field is an int or a String, and both of those types are
 * serializable.
 */
public class PhoneRechargeRecordInfo implements Serializable{

	private int finalStatus;
	private int rechargeType;
	/**
	 * billValue is an int while payValue is a String, so comparing the two needs the caller to
	 * convert one of them.
	 */
	private int billValue;
	/**
	 * createtime is kept as a raw string with no parsing.
	 */
	private String createtime;
	private int memberId;
	private String orderid;
	private String payValue;
	private String userNumber;
	
	
	
	public int getFinalStatus() {
		return finalStatus;
	}
	public void setFinalStatus(int finalStatus) {
		this.finalStatus = finalStatus;
	}
	public int getRechargeType() {
		return rechargeType;
	}
	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}
	public int getBillValue() {
		return billValue;
	}
	public void setBillValue(int billValue) {
		this.billValue = billValue;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getPayValue() {
		return payValue;
	}
	public void setPayValue(String payValue) {
		this.payValue = payValue;
	}
	public String getUserNumber() {
		return userNumber;
	}
	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}
	
	
	
	
	
}
