/*
 * Builds request bodies for account changes, sends them through the inherited api, and returns
 * Observables with applySchedulers composed in. Email and phone changes take two steps: request a
 * code, then send the value together with that confirmation code. The two request methods reduce
 * the server's map to its time_left value, falling back to 0. The password change sends the
 * current and new passwords under the keys current_password and password.
 */
package ru.calmezo.sections.account.models;

import java.util.HashMap;
import java.util.Map;

import ru.calmezo.core.BaseRepository;

import rx.Observable;
import rx.functions.Func1;

public class AccountRepository extends BaseRepository {

    /**
     * Maps the response to its time_left entry. For example, {"time_left": 60} gives 60, and a map
     * without that key gives 0L.
     */
    public Observable<Long> requestChangeEmail(final String email) {
        // Double-brace initialisation builds a one-entry body map keyed "email".
        return api.requestChangeEmail(new HashMap<String, String>() {{
            put("email", email);
        }})
                .map(new Func1<Map<String, Long>, Long>() {
                    @Override
                    public Long call(Map<String, Long> result) {
                        if (result.containsKey("time_left")) {
                            return result.get("time_left");
                        }
                        return 0L;
                    }
                })
                .compose(applySchedulers());
    }

    /**
     * Leaves the response untyped; callers only learn whether it succeeded or failed.
     */
    public Observable<Object> checkCodeAndChangeEmail(final String email, final String confirmation) {
        return api.checkCodeAndChangeEmail(new HashMap<String, String>() {{
            put("email", email);
            put("confirmation", confirmation);
        }})
                .compose(applySchedulers());
    }

    /**
     * Same as the email request, but keyed "phone"; a missing time_left again gives 0L.
     */
    public Observable<Long> requestChangePhone(final String phone) {
        return api.requestChangePhone(new HashMap<String, String>() {{
            put("phone", phone);
        }})
                .map(new Func1<Map<String, Long>, Long>() {
                    @Override
                    public Long call(Map<String, Long> result) {
                        if (result.containsKey("time_left")) {
                            return result.get("time_left");
                        }
                        return 0L;
                    }
                })
                .compose(applySchedulers());
    }

    public Observable<Object> checkCodeAndChangePhone(final String phone, final String confirmation) {
        return api.checkCodeAndChangePhone(new HashMap<String, String>() {{
            put("phone", phone);
            put("confirmation", confirmation);
        }})
                .compose(applySchedulers());
    }

    /**
     * The caller's old_password is sent under "current_password" and new_password under
     * "password".
     */
    public Observable<Object> changePassword(final String old_password, final String new_password) {
        return api.changePassword(new HashMap<String, String>() {{
            put("current_password", old_password);
            put("password", new_password);
        }})
                .compose(applySchedulers());
    }
}
