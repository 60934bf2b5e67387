/*
 * Screen where a signed-in user changes their password. As the new password is typed, it is
 * checked and each rule hint turns red or green, and the Enter button is enabled only when every
 * rule passes and the confirmation matches. Enter sends the current and new password to
 * ChangePasswordPresenter, which answers through the view callbacks below. On failure those
 * callbacks re-enable the button; on success the screen hands off to ActionCompleteActivity. Views
 * are bound in onCreateView and must exist before onViewCreated adds listeners and creates the
 * presenter. A restore link instead signs the user out and opens the sign-in flow.
 */
package ru.calmezo.sections.account.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.github.terrakok.cicerone.androidx.FragmentScreen;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.CoreRouter;
import ru.calmezo.sections.account.presenters.ChangePasswordPresenter;
import ru.calmezo.sections.auth.view.AuthContainerActivity;
import ru.calmezo.sections.extra_menu.models.AccountModel;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Fonts;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ChangePasswordFragment extends BaseFragment implements AccountContract.ChangePasswordView {

    @BindView(R.id.etCurrentPass)
    AppCompatEditText etCurrentPass;
    @BindView(R.id.etPass1)
    AppCompatEditText etPass1;
    @BindView(R.id.etPass2)
    AppCompatEditText etPass2;
    @BindView(R.id.tvPasswordNotSafe)
    RobotoRegularTextView tvPasswordNotSafe;
    @BindView(R.id.cbShowPassword)
    CheckBox cbShowPassword;
    @BindView(R.id.tvPasswordNotMatches)
    RobotoRegularTextView tvPasswordNotMatches;
    @BindView(R.id.bEnter)
    AppCompatButton bEnter;
    @BindView(R.id.tvContainsLatinDownCaseLetter)
    RobotoRegularTextView tvContainsLatinDownCaseLetter;
    @BindView(R.id.tvContainsLatinUpCaseLetter)
    RobotoRegularTextView tvContainsLatinUpCaseLetter;
    @BindView(R.id.tvContainsNumber)
    RobotoRegularTextView tvContainsNumber;
    @BindView(R.id.tvLengthUp8Symbols)
    RobotoRegularTextView tvLengthUp8Symbols;
    @BindView(R.id.progressView)
    CircularProgressView progressView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvRestorePass)
    RobotoRegularTextView tvRestorePass;


    /**
     * Colours are kept as hex strings and parsed with Color.parseColor on every use; redError and
     * successColor mark each rule hint as failed or met, and pinkError tints the confirmation
     * field on a mismatch.
     */
    String pinkError = "#FFCDD2";
    String redError = "#E53935";
    String normalColor = "#647E96";
    private String successColor = "#73AD57";

    /**
     * Created in onViewCreated, so it stays null until the view exists; OnClickEnter relies on
     * that order.
     */
    ChangePasswordPresenter presenter;

    /**
     * Returns a router screen rather than the fragment itself; the arguments bundle is empty, so
     * the screen takes no input.
     */
    public static FragmentScreen newInstance() {
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_password_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(toolbar);
        toolbar.setTitle(getString(R.string.change_password));
        // Subtitle is the first and last name from the cached account model, joined by one space,
        // so that model must already be cached when this screen opens.
        toolbar.setSubtitle(AccountModel.Companion.getCachedModel().getName().getFirst() + " " + AccountModel.Companion.getCachedModel().getName().getLast());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackNavigation();
            }
        });
        tvRestorePass.setText(Html.fromHtml(getString(R.string.suggestion_for_restore_password)));
        // Both new-password fields share one watcher, so editing either one re-runs the whole
        // check and resets the Enter button state.
        etPass1.addTextChangedListener(passwordListener);
        etPass2.addTextChangedListener(passwordListener);
        etPass1.setTypeface(Fonts.getRobotoRegular(getContext()));
        etPass2.setTypeface(Fonts.getRobotoRegular(getContext()));
        cbShowPassword.setTypeface(Fonts.getRobotoRegular(getContext()));
        cbShowPassword.setOnCheckedChangeListener(checkedChangeListener);

        presenter = new ChangePasswordPresenter(this);
    }


    @OnClick({
            R.id.tvRestorePass
    })
    public void restoreClick() {
        // Asks before signing out; only the positive button has a callback, so choosing no just
        // closes the dialog.
        new MaterialDialog.Builder(getContext())
                .content(getString(R.string.exit_for_restore_password))
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Signing out clears the token both in stored preferences and in App, then
                        // moves to the sign-in screen.
                        Prefs.putString(getContext(), "authToken", null);
                        App.setAuthToken(null);
                        showAuthActivity();
                    }
                }).build().show();

    }

    private void showAuthActivity() {
        Intent authIntent = new Intent(getContext(), AuthContainerActivity.class);
        startActivity(authIntent);
        // Finishing the host activity keeps Back from returning to this screen after signing out.
        getActivity().finish();
    }

    // Updates the password hints; true only if the new password is strong enough and confirmed.
    private boolean checkPassword() {
        String pass1 = etPass1.getText().toString();
        String pass2 = etPass2.getText().toString();

        boolean isOk = true;

        // An empty first field returns at once, before any hint is recoloured, so the hints keep
        // the colours from the last non-empty check.
        if (pass1.isEmpty()) {
            return false;
        }


        // A string equal to its lower-case form has no upper-case letter, e.g. "abcdefg1" fails
        // here but passes the lower-case test below; characters without case count for neither
        // rule.
        if (pass1.equals(pass1.toLowerCase())) {
            tvContainsLatinUpCaseLetter.setTextColor(Color.parseColor(redError));
            isOk = false;
        } else {
            tvContainsLatinUpCaseLetter.setTextColor(Color.parseColor(successColor));
        }

        if (pass1.equals(pass1.toUpperCase())) {
            tvContainsLatinDownCaseLetter.setTextColor(Color.parseColor(redError));
            isOk = false;
        } else {
            tvContainsLatinDownCaseLetter.setTextColor(Color.parseColor(successColor));
        }


        // The pattern needs at least one digit anywhere in the string: "Abcdefgh" fails and
        // "Abcdefg1" passes.
        if (!pass1.matches(".*\\d+.*")) {
            tvContainsNumber.setTextColor(Color.parseColor(redError));
            isOk = false;
        } else {
            tvContainsNumber.setTextColor(Color.parseColor(successColor));
        }


        // Length counts chars, so eight is the minimum; "Abcdef1" has 7 and turns this hint red.
        if (pass1.length() < 8) {
            tvLengthUp8Symbols.setTextColor(Color.parseColor(redError));
            isOk = false;
        } else {
            tvLengthUp8Symbols.setTextColor(Color.parseColor(successColor));
        }

        // At this point isOk reflects only the four strength rules; whether the two fields match
        // is checked afterwards.
        tvPasswordNotSafe.setVisibility(isOk ? View.INVISIBLE : View.VISIBLE);
        if (isOk) {
            ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.green_500));
            etPass1.setSupportBackgroundTintList(colorStateList);
        } else {
            etPass1.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primaryColor)));
        }


        // Without a confirmation the result is false even for a strong password, and the match
        // hint keeps its previous text.
        if (pass2.isEmpty()) {
            return false;
        }
        // A mismatch returns false whatever the strength, and only the confirmation field is
        // tinted pink.
        if (!pass1.equals(pass2)) {
            tvPasswordNotMatches.setText(getString(R.string.password_not_equals));
            tvPasswordNotMatches.setTextColor(Color.parseColor(redError));
            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(pinkError));
            etPass2.setSupportBackgroundTintList(colorStateList);
            return false;
        } else {
            tvPasswordNotMatches.setText(getString(R.string.password_equals));
            tvPasswordNotMatches.setTextColor(Color.parseColor(successColor));

            // On a match both fields go back to the primary tint, which overwrites the green tint
            // just given to etPass1 for a strong password.
            ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primaryColor));
            etPass1.setSupportBackgroundTintList(colorStateList);
            etPass2.setSupportBackgroundTintList(colorStateList);
        }


        // True only when all four rules pass and both fields are non-empty and equal.
        return isOk;
    }

    @OnClick({
            R.id.bEnter
    })
    public void OnClickEnter() {
        // The check runs again on click rather than relying on the watcher's last result.
        if (checkPassword()) {

            if (etCurrentPass.getText().length() == 0) {
                Toast.makeText(getContext(), getString(R.string.please_enter_current_password), Toast.LENGTH_SHORT).show();
                return;
            }


            // The button is disabled and greyed before the request so it can't be sent twice; both
            // setError overloads restore it.
            bEnter.setEnabled(false);
            bEnter.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));


            presenter.changePassword(etCurrentPass.getText().toString(), etPass1.getText().toString());
        }
    }

    /**
     * Only afterTextChanged acts: it enables the button exactly when checkPassword passes, and
     * that call also refreshes every hint.
     */
    TextWatcher passwordListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            bEnter.setEnabled(checkPassword());
        }
    };

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The one checkbox controls all three fields, the current password included: unchecked
            // masks them and checked shows plain text.
            if (!isChecked) {
                etPass1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etPass2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etCurrentPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                etPass1.setInputType(InputType.TYPE_CLASS_TEXT);
                etPass2.setInputType(InputType.TYPE_CLASS_TEXT);
                etCurrentPass.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    };

    @Override
    public void changeComplete(String message) {
        // The activity is read before CoreRouter.removeLast() is called. That reference then opens
        // ActionCompleteActivity with an empty string and the message.
        FragmentActivity fragmentActivity = getActivity();
        CoreRouter.removeLast();
        ActionCompleteActivity.startIntent(fragmentActivity, "", message);

    }

    @Override
    public void setError(String message) {
        // Undoes what OnClickEnter did to the button, restoring its enabled state and active
        // background; the message is turned into display text by SystemUtils.getStringError.
        bEnter.setEnabled(true);
        bEnter.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
        Toast.makeText(getContext(), SystemUtils.getStringError(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setError(int responseCode) {
        // Code 403 means the current password was wrong and gets its own message; every other code
        // goes through SystemUtils.getStringError. Both paths re-enable the button.
        if (responseCode == 403) {
            Toast.makeText(getContext(), getString(R.string.entered_incorrect_current_password), Toast.LENGTH_SHORT).show();
            bEnter.setEnabled(true);
            bEnter.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
            return;
        }
        bEnter.setEnabled(true);
        bEnter.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
        Toast.makeText(getContext(), SystemUtils.getStringError(responseCode), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation();
    }

    @Override
    public void hideProgress() {
        progressView.resetAnimation();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity, so callers can skip view
        // updates after it has been removed.
        return isAdded();
    }

    @Override
    public void onBackNavigation() {
        // The base navigation runs first, then this screen's entry is dropped from CoreRouter.
        super.onBackNavigation();
        CoreRouter.removeLast();
    }
}
