package ru.calmezo.main;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

import ru.calmezo.core.Presenter;
import ru.calmezo.fcm.PushRepository;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaLimits;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaRepository;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class MainPresenter extends Presenter {

	private MainView view;

	public MainPresenter(MainView view) {
		this.view = view;
	}

	/**
	 * Resends the stored push token. Unlike the service, it does not check authToken. Errors are
	 * ignored.
	 */
	public void registerFCM(Context context) {
		String token = Prefs.getString(context, "PUSH_TOKEN", null);
		if (!TextUtils.isEmpty(token)) {
			addSubscription(new PushRepository().sendToken(token).subscribe(new Observer<Object>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
				}

				@Override
				public void onNext(Object model) {

				}
			}));
		}
	}

	/**
	 * Errors go to checkError. The count is delivered only while the view is active, and it can be
	 * null.
	 */
	public void checkUnreadCount() {
		addSubscription(new PushRepository().getUnreadEvent().subscribe(new Observer<Integer>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				checkError(view, e);
			}

			@Override
			public void onNext(Integer integer) {
				if (isActive(view))
					view.updateUnreadCount(integer);
			}
		}));

	}

	/**
	 * Запрашивает доступную сумму кафетерия на текущую дату
	 */
	public void getAvailableBalance() {

		// Uses the device's local date in yyyy-MM-dd form.
		String currentDate = SystemUtils.dateToString(new Date(), "yyyy-MM-dd");

		// The result and any error are both discarded. Only the request itself is made.
		addSubscription(new CafeteriaRepository().checkAvailableSum(currentDate).subscribe(new Observer<CafeteriaLimits>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(CafeteriaLimits result) {
			}


		}));

	}
}
