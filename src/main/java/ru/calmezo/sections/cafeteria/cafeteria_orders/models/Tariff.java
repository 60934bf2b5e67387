/*
 * Describes one tariff with text fields, an optional Subscription and an optional map of cost
 * options. When the map is present, the tariff is treated as a constructor tariff. Three methods
 * render that map: one as a JSON string, one as HTML listing only the enabled options, and one as
 * HTML listing all options in two colours. All three follow HashMap iteration order, so the option
 * order is unspecified.
 */
package ru.calmezo.sections.cafeteria.cafeteria_orders.models;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Tariff {
	private int id;
	private String title;
	private String description;
	private String price;
	private String enabled;
	/**
	 * Null when the tariff has no per-option costs.
	 */
	private HashMap<String, TariffCost> costDetail;
	private Subscription subscription;

	public HashMap<String, TariffCost> getCostDetail() {
		return costDetail;
	}

	public void setCostDetail(HashMap<String, TariffCost> costDetail) {
		this.costDetail = costDetail;
	}

	public boolean isConstructor() {
		// True exactly when costDetail is set, even if the map is empty.
		return costDetail != null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public Subscription getSubscription() {
		return subscription;
	}

	public void setSubscription(Subscription subscription) {
		this.subscription = subscription;
	}

	public String getJSONCostDetail() {
		JSONObject res = new JSONObject();
		try {
			// Needs a non-null costDetail, unlike the two HTML methods, which return "" in that
			// case.
			for (String key : costDetail.keySet()) {
				JSONObject costItem = new JSONObject();
				costItem.put("title", costDetail.get(key).getTitle());
				costItem.put("state", costDetail.get(key).getState());
				costItem.put("price", costDetail.get(key).getCost());
				// Each key maps to an object with title, state and price. A JSONException is
				// printed, and the keys written so far are still returned.
				res.put(key, costItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res.toString();
	}

	public String getOnOptions() {
		if (getCostDetail() == null) {
			return "";
		}
		String result = "";
		for (String key : getCostDetail().keySet()) {
			TariffCost cost = getCostDetail().get(key);
			if (cost.getState()) {
				// The <br> goes only between entries, so enabled options A costing 10 and B
				// costing 20 give "<b>A</b> 10<br><b>B</b> 20".
				if (!result.isEmpty()) {
					result += "<br>";
				}
				result += "<b>" + cost.getTitle() + "</b> " + cost.getCost();
			}
		}
		return result;
	}
	public String getAllCostMultiColor() {
		if (getCostDetail() == null) {
			return "";
		}
		String result = "";
		for (String key : getCostDetail().keySet()) {
			TariffCost cost = getCostDetail().get(key);
			if (cost.getState()) {
				// Every option, on or off, is prefixed with <br>, so a non-empty result starts
				// with a line break. Enabled options are green and disabled ones grey.
				result += "<br> <font color='#388E3C'> <b>" + cost.getTitle() + "</b> " + cost.getCost() + " </font>";
			} else {
				result += "<br> <font color='#9E9E9E'> <b>" + cost.getTitle() + "</b> " + cost.getCost() + " </font>";
			}
		}
		return result;
	}
}
