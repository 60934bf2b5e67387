/*
 * Describes one service by type and title, with its tariffs keyed by id. tariffId chooses which
 * tariff getCurrentTariff returns.
 */
package ru.calmezo.sections.cafeteria.cafeteria_orders.models;

import java.util.HashMap;

public class Service {
	/**
	 * Known values for type. They are compared by callers rather than checked here.
	 */
	public static String SERVICE_TYPE_HOMEWORK = "homework";
	public static String SERVICE_TYPE_ACCESS = "access";
	public static String SERVICE_TYPE_CAFETERIA = "cafeteria";
	public static String SERVICE_TYPE_DIARY = "dnevnik";

	private String type;
	private String title;
	/**
	 * Starts at 0 until it is set. It selects the current entry from tariffs.
	 */
	private int tariffId;
	private HashMap<Integer, Tariff> tariffs = new HashMap<Integer, Tariff>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public HashMap<Integer, Tariff> getTariffs() {
		return tariffs;
	}

	public void setTariffs(HashMap<Integer, Tariff> tariffs) {
		this.tariffs = tariffs;
	}

	public int getTariffId() {
		return tariffId;
	}

	public void setTariffId(int tariffId) {
		this.tariffId = tariffId;
	}

	public Tariff getCurrentTariff() {
		// HashMap.get returns null when no tariff has this id, including the default 0.
		return tariffs.get(tariffId);
	}
}
