/*
 * Holds one subscription's id, numeric status, trial-day count, payment flags and price per day,
 * exposed through plain getters and setters.
 */
package ru.calmezo.sections.cafeteria.cafeteria_orders.models;

public class Subscription {
	/**
	 * Status codes: 1 means active, -1 means paused and 0 means not active.
	 */
	public static int STATUS_ACTIVE = 1;
	public static int STATUS_PAUSE = -1;
	public static int STATUS_NOT_ACTIVE =  0;

	private int id;
	/**
	 * The default 0 equals STATUS_NOT_ACTIVE, so a new instance reads as not active.
	 */
	private int status;
	private int test_days = 0;
	private boolean needPay;
	private boolean not_enough_balance;
	/**
	 * Stored as text, so no arithmetic is done on it here.
	 */
	private String pricePerDay;

	public String getPricePerDay() {
		return pricePerDay;
	}

	public void setPricePerDay(String pricePerDay) {
		this.pricePerDay = pricePerDay;
	}

	public boolean isNot_enough_balance() {
		return not_enough_balance;
	}

	public void setNot_enough_balance(boolean not_enough_balance) {
		this.not_enough_balance = not_enough_balance;
	}

	public boolean isNeedPay() {
		return needPay;
	}

	public void setNeedPay(boolean needPay) {
		this.needPay = needPay;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTest_days() {
		return test_days;
	}

	public void setTest_days(int test_days) {
		this.test_days = test_days;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
