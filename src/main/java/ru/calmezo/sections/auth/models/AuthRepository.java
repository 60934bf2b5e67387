/*
 * Wraps the server calls of the sign-in, registration and password-recovery flows. Each method
 * builds any request body as a string map, calls the api object inherited from BaseRepository, and
 * ends with compose(applySchedulers()), so every returned Observable gets the same scheduling.
 * Responses arrive as untyped objects. Some methods cast them to Gson's LinkedTreeMap and convert
 * them to JSONObject with SystemUtils.convertKeyValueToJSON; the rest return the raw Object to the
 * caller.
 */
package ru.calmezo.sections.auth.models;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.utils.SystemUtils;

import rx.Observable;
import rx.functions.Func1;

public class AuthRepository extends BaseRepository {

    /**
     * Both numbers go straight to the api call, and the response map is converted to a JSONObject.
     */
    public Observable<JSONObject> checkLicense(String contractNumber, String studentNumber) {
        return api.checkLicense(contractNumber, studentNumber)
                .map(object -> SystemUtils.convertKeyValueToJSON((LinkedTreeMap) object))
                .compose(applySchedulers());
    }

    /**
     * The credentials travel in a map body under the keys login and password.
     */
    public Observable<JSONObject> tryLogin(String login, String password) {
        HashMap<String, Object> loginAndPass = new HashMap<>();
        loginAndPass.put("login", login);
        loginAndPass.put("password", password);
        return api.tryLogin(loginAndPass)
                .map(object -> SystemUtils.convertKeyValueToJSON((LinkedTreeMap) object))
                .compose(applySchedulers());
    }

    /**
     * Collects the strings of the response's parent_registration_types array into a set, so
     * duplicate entries collapse to one.
     */
    public Observable<HashSet<String>> getRegistrationLoginType() {
        return api.getRegistrationSettings()
                .map(new Func1<Object, HashSet<String>>() {
                    @Override
                    public HashSet<String> call(Object o) {
                        HashSet<String> hashSet = new HashSet<>();
                        JSONObject json = SystemUtils.convertKeyValueToJSON((
                                LinkedTreeMap) o);
                        try {
                            // A missing or non-array field throws here. The error is only logged,
                            // so the stream still emits the set, which is empty or holds just the
                            // entries read before the failure.
                            JSONArray jsonArray = json.getJSONArray("parent_registration_types");
                            for(int i = 0; i<jsonArray.length(); i++) {
                                hashSet.add(jsonArray.getString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return hashSet;
                    }
                }).compose(applySchedulers());
    }

    /**
     * Copies three document URLs into a map under the same keys they have in the response.
     */
    public Observable<HashMap<String, String>> getUrlsInformation() {
        return api.getUrlsInfo()
                .map(new Func1<Object, HashMap<String, String>>() {
                    @Override
                    public HashMap<String, String> call(Object o) {
                        HashMap<String, String> urls = new HashMap<>();
                        JSONObject json = SystemUtils.convertKeyValueToJSON((
                                LinkedTreeMap) o);
                        try {
                            // The keys are read in order and a missing one stops the reads. If
                            // privacy_consent_document_url is absent, the map holds only
                            // privacy_policy_document_url. The error is logged, not rethrown.
                            urls.put("privacy_policy_document_url", json.getString("privacy_policy_document_url"));
                            urls.put("privacy_consent_document_url", json.getString("privacy_consent_document_url"));
                            urls.put("terms_of_use_document_url", json.getString("terms_of_use_document_url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return urls;
                    }
                }).compose(applySchedulers());
    }

    /**
     * The secondName argument is sent under the key last_name.
     */
    public Observable<Object> checkRegistration(String login, String firstName, String secondName, String middleName) {
        HashMap<String, String> loginAndPass = new HashMap<>();
        loginAndPass.put("login", login);
        loginAndPass.put("first_name", firstName);
        loginAndPass.put("last_name", secondName);
        // TextUtils.isEmpty is true for null or "", and in both cases middle_name is left out of
        // the body.
        if(!TextUtils.isEmpty(middleName))
            loginAndPass.put("middle_name", middleName);
        // The raw response object goes to the caller unconverted.
        return api.tryRegisterUser(loginAndPass).compose(applySchedulers());
    }

    public Observable<Object> setReadAgreement(String login) {
        // Double-brace initialisation: an anonymous HashMap subclass whose initializer puts the
        // login.
        return api.setReadAgreement(new HashMap<String, String>() {{
            put("login", login);
        }})
                .compose(applySchedulers());
    }

    /**
     * isForgot picks the restore-password request, which sends only the login and ignores email;
     * otherwise the change-login request is made.
     */
    public Observable<Object> requestCode(String login, String email, boolean isForgot) {
        if(isForgot) {
            return requestCodeForRestorePassword(login);
        } else {
            return requestCodeForChangeLogin(login, email);
        }
    }

    public Observable<Object> requestCodeForRestorePassword(String login) {
        return api.requestCodeForRestorePassword(new HashMap<String, String>() {{
            put("login", login);
        }})
                .compose(applySchedulers());
    }

    public Observable<Object> requestCodeForChangeLogin(String login, String email) {
        // Only the login goes in the body; email is passed to the api call as a separate argument.
        return api.requestCodeForChangeLogin(new HashMap<String, String>() {{
            put("login", login);
        }}, email)
                .compose(applySchedulers());
    }

    /**
     * Both branches send the same body of login and confirmation code, with old_login beside it;
     * isForgot only picks the endpoint.
     */
    public Observable<Object> checkConfirmationCode(String login, String code, boolean isForgot, String old_login) {
        if(isForgot) {
            return api.checkConfirmationCodeForRestorePassword(new HashMap<String, String>() {{
                put("login", login);
                put("confirmation", code);
            }}, old_login).compose(applySchedulers());
        } else {
            return api.checkConfirmationCodeForChangeLogin(new HashMap<String, String>() {{
                put("login", login);
                put("confirmation", code);
            }}, old_login).compose(applySchedulers());
        }
    }

    /**
     * The body always holds password, plus old_login under the key login. confirmation is added
     * only for a non-null code. isForgot picks updatePassword over setNewPasswordAndLogin, and
     * both receive the token.
     */
    public Observable<Object> updateOrResetPassword(boolean isForgot, String old_login, String code, String token, String password) {
        HashMap<String, String> loginAndPass = new HashMap<>();
        loginAndPass.put("password", password);
        loginAndPass.put("login", old_login);
        if(code != null)
            loginAndPass.put("confirmation", code);
        if(isForgot) {
            return api.updatePassword(loginAndPass, token).compose(applySchedulers());
        } else {
            return api.setNewPasswordAndLogin(loginAndPass, token).compose(applySchedulers());
        }
    }
}
