/*
 * Holds whether a section is enabled, a message to show, a skip_action flag and an action title.
 * All four are plain get/set pairs.
 */
package ru.calmezo.sections.cafeteria.cafeteria_orders.models;

public class SectionState {
	private boolean enabled;
	/**
	 * The text fields start as "" rather than null, so reading them is null-free until a setter
	 * stores null.
	 */
	private String message = "";
	/**
	 * Defaults to true, while enabled defaults to false.
	 */
	private boolean skip_action = true;
	private String action_title = "";

	public String getAction_title() {
		return action_title;
	}

	public void setAction_title(String action_title) {
		this.action_title = action_title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSkip_action() {
		return skip_action;
	}

	public void setSkip_action(boolean skip_action) {
		this.skip_action = skip_action;
	}

	@Override
	public String toString() {
		// Renders all four fields with the strings in quotes.
		return "SectionState{" +
				"enabled=" + enabled +
				", message='" + message + '\'' +
				", skip_action=" + skip_action +
				", action_title='" + action_title + '\'' +
				'}';
	}
}
