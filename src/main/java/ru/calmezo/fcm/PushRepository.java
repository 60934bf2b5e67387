package ru.calmezo.fcm;

import java.util.HashMap;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.core.Config;

import rx.Observable;
import rx.functions.Func1;

/**
 * Push API calls. Each one returns an Observable with applySchedulers applied.
 */
public class PushRepository extends BaseRepository {

	public Observable<Object> pushDelivered(int id) {
		HashMap<String, Integer> filter = new HashMap<>();
		filter.put("id", id);
		return api.pushDelivered(filter).compose(applySchedulers());
	}

	public Observable<Object> sendToken(String token) {
		HashMap<String, String> filter = new HashMap<>();
		filter.put("token", token);
		// The token is sent together with the push service name from Config.
		filter.put("service", Config.Companion.getPushService());

		return api.sendPushToken(filter).compose(applySchedulers());
	}

	public Observable<Object> deleteToken(String token) {
		return api.deletePushToken(token).compose(applySchedulers());
	}

	public Observable<Integer> getUnreadEvent() {
		return api.getUnreadCount().map(new Func1<HashMap<String, Integer>, Integer>() {
			@Override
			public Integer call(HashMap<String, Integer> integerObjectHashMap) {
				// Returns null when the response has no "count" key. That null reaches
				// subscribers' onNext.
				return integerObjectHashMap.get("count");
			}
		}).compose(applySchedulers());
	}


}
