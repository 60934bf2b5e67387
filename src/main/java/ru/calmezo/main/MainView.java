package ru.calmezo.main;

import ru.calmezo.core.BaseView;

public interface MainView extends BaseView {

	/**
	 * Receives the unread event count. It is null when the server response has no "count".
	 */
	void updateUnreadCount(Integer count);
}
