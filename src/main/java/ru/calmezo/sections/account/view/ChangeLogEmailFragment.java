/*
 * Runs a two-step screen that changes the account's phone number or email. The user types a new
 * login, and changeLoginClick checks it and asks the presenter to send a confirmation code. The
 * user then types the code, and doneClick submits it. The presenter reports back through codeSent,
 * the setError overloads and changeComplete, and these toggle the bSend and bDone buttons. A
 * TimeTask countdown keeps resending blocked: onStop cancels it and onStart rebuilds it from its
 * stored deadline. The change_phone argument sets the labels and the first validation, but later
 * branches decide phone or email by whether the text contains "@".
 */
package ru.calmezo.sections.account.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.CoreRouter;
import ru.calmezo.sections.account.presenters.ChangeLogMailPresenter;
import ru.calmezo.sections.extra_menu.models.AccountModel;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ChangeLogEmailFragment extends BaseFragment implements AccountContract.ChangeLogPassView {

    @BindView(R.id.etLogin)
    MaterialEditText etLogin;
    @BindView(R.id.bSend)
    AppCompatButton bSend;
    @BindView(R.id.tvWaitSMS)
    RobotoRegularTextView tvWaitSMS;
    @BindView(R.id.layoutCode)
    LinearLayout layoutCode;
    @BindView(R.id.tvInfo)
    RobotoRegularTextView tvInfo;
    @BindView(R.id.tvCodeInfo)
    RobotoRegularTextView tvCodeInfo;
    @BindView(R.id.tvInfoForKirgiz)
    RobotoRegularTextView tvInfoForKirgiz;
    @BindView(R.id.etCode)
    AppCompatEditText etCode;
    @BindView(R.id.bDone)
    AppCompatButton bDone;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.mainProgressView)
    CircularProgressView mainProgressView;

    /**
     * Created in onViewCreated with this fragment as its view; onStop forwards to it when it is
     * set.
     */
    ChangeLogMailPresenter presenter;
    /**
     * Read from the arguments in onViewCreated and used only for labels and for the "@" check in
     * changeLoginClick.
     */
    boolean changePhone;

    /**
     * The current resend countdown: null until a code is sent or a 429 arrives, and replaced each
     * time one of those happens.
     */
    private ChangeLogEmailFragment.TimeTask serverTimerTask_;

    /**
     * Countdown that shows the remaining seconds in tvCodeInfo on each tick and turns bSend back
     * on when it finishes.
     */
    class TimeTask extends CountDownTimer {

        /**
         * True when started from a 429 error, which shows only the "new request after" wording
         * instead of where the code was sent.
         */
        private boolean fromError;
        /**
         * Deadline on the elapsedRealtime clock, which is unaffected by wall-clock changes, so
         * onStart can find the time left after onStop cancelled the timer.
         */
        private final long endAt;
        /**
         * Set only by onFinish, so onStart does not restart a countdown that has already
         * completed.
         */
        private boolean finished;

        public TimeTask(long millisInFuture, long countDownInterval, boolean fromError) {
            super(millisInFuture, countDownInterval);
            this.fromError = fromError;
            this.endAt = SystemClock.elapsedRealtime() + millisInFuture;
        }

        @Override
        public void onFinish() {
            // The bound views are nulled when the bindings are cleared, so a late callback must
            // not touch them.
            if (tvCodeInfo != null && bSend != null) {
                finished = true;
                bSend.setEnabled(true);
                bSend.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
                tvCodeInfo.setText("");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (etLogin != null) {
                if (fromError) {
                    // Seconds come from integer division, and %02d pads them: 5400 ms left gives
                    // 5, shown as "05".
                    tvCodeInfo.setText(
                            String.format(getString(R.string.account_new_request_after) + " %02d %s", (millisUntilFinished / 1000), getString(R.string.account_seconds)));
                }
                else {
                    // The "@" test picks the email or the phone wording, the same rule the rest of
                    // the fragment uses to tell the two apart.
                    if (etLogin.getText().toString().contains("@")) {
                        tvCodeInfo.setText(
                                getString(R.string.account_code_sent_to_mail) + ": " + etLogin.getText().toString() + String.format(Locale.ROOT, "\n %s %02d %s", getString(R.string.account_new_request_after), (millisUntilFinished / 1000), getString(R.string.account_seconds)));

                    }
                    else {
                        tvCodeInfo.setText(getString(R.string.account_code_sent_to_number) + ": " + etLogin.getText().toString() + String.format(Locale.ROOT, "\n %s %02d %s", getString(R.string.account_new_request_after), (millisUntilFinished / 1000), getString(R.string.account_seconds)));

                    }
                }
            }
        }
    }

    /**
     * Stores the flag under "change_phone", which onViewCreated reads back, and wraps the fragment
     * in a FragmentScreen for the navigator.
     */
    public static FragmentScreen newInstance(boolean changePhone) {
        ChangeLogEmailFragment fragment = new ChangeLogEmailFragment();
        Bundle args = new Bundle();
        args.putBoolean("change_phone", changePhone);
        fragment.setArguments(args);
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and attaches the click handlers, and
        // onViewCreated relies on them already being set.
        View root = inflater.inflate(R.layout.change_log_pass_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        presenter = new ChangeLogMailPresenter(this);
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackNavigation());
        // The arguments come from newInstance; when the flag is absent it defaults to false, which
        // means email mode.
        changePhone = getArguments().getBoolean("change_phone", false);
        if (changePhone) {
            toolbar.setTitle(getString(R.string.account_editing_phone));
            tvInfo.setText(getString(R.string.account_enter_new_phone_number));
            etLogin.setHint(R.string.account_phone_number);
            etLogin.setFloatingLabelText(getString(R.string.account_phone_number));
            // Only phone mode switches the keyboard; email mode keeps the input type defined in
            // the layout.
            etLogin.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        else {
            toolbar.setTitle(getString(R.string.account_editing_mail));
            tvInfo.setText(getString(R.string.account_set_new_email));
            etLogin.setHint(R.string.account_e_mail);
            etLogin.setFloatingLabelText(getString(R.string.account_e_mail));
        }
        // The subtitle shows the last name, then the first, from the cached account model, so that
        // model must already be loaded.
        toolbar.setSubtitle(AccountModel.Companion.getCachedModel().getName().getLast() + " " + AccountModel.Companion.getCachedModel().getName().getFirst());
        // bDone stays off until codeSent turns it on, so a code cannot be submitted before one has
        // been requested.
        bDone.setEnabled(false);
        bDone.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));
    }

    /**
     * Checks run in order: not empty, the "@" presence matches the mode, then
     * SystemUtils.isValidLogin. Each failure shows a toast and returns with bSend still enabled.
     */
    @OnClick(R.id.bSend)
    public void changeLoginClick() {
        if (etLogin.getText().length() == 0) {
            Toast.makeText(getContext(), getString(R.string.account_enter_login), Toast.LENGTH_SHORT).show();
            return;
        }
        if (changePhone) {
            if (etLogin.getText().toString().contains("@")) {
                Toast.makeText(getContext(), getString(R.string.account_phone_incorrect), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else {
            if (!etLogin.getText().toString().contains("@")) {
                Toast.makeText(getContext(), getString(R.string.account_email_incorrect), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (!checkFormat(etLogin.getText().toString())) {
            Toast.makeText(getContext(), getString(R.string.account_login_incorrect), Toast.LENGTH_SHORT).show();
            return;
        }

        hideKeyboard();
        // Routes by "@" rather than by changePhone; after the mode check above the two agree.
        // Phone input is normalised by formatLogin before sending.
        if (!etLogin.getText().toString().contains("@")) {
            presenter.requestChangePhone(formatLogin(etLogin.getText().toString()));
        }
        else {
            presenter.requestChangeEmail(etLogin.getText().toString());
        }
        // Disabled to block repeat requests until a 400 or 409 error, or the end of the countdown,
        // turns it back on.
        bSend.setEnabled(false);
        bSend.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));
    }

    @OnClick(R.id.bDone)
    public void doneClick() {
        if (etLogin.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.account_enter_login), Toast.LENGTH_SHORT).show();
            return;
        }
        if (etCode.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.account_enter_code), Toast.LENGTH_LONG).show();
            return;
        }
        bDone.setEnabled(false);
        bDone.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));
        if (!etLogin.getText().toString().contains("@")) {
            String login = formatLogin(etLogin.getText().toString());
            // The first argument is true when the cached account has no email; the phone is passed
            // normalised, like in changeLoginClick.
            presenter.checkCodeAndChangePhone(TextUtils.isEmpty(AccountModel.Companion.getCachedModel().getEmail()), login, etCode.getText().toString());
        }
        else {
            // The first argument is true when the cached account has no phone; the email is passed
            // as typed.
            presenter.checkCodeAndChangeEmail(TextUtils.isEmpty(AccountModel.Companion.getCachedModel().getPhone()), etLogin.getText().toString(), etCode.getText().toString());
        }
    }

    /**
     * Only a 10-character string starting with "0" is rewritten: "0123456789" becomes
     * "+996123456789". Any other input, such as one already starting with "+996", is returned
     * unchanged.
     */
    public static String formatLogin(String login) {
        if (login.length() == 10 && login.startsWith("0")) {
            login = "+996" + login.substring(1);
        }
        return login;
    }


    public boolean checkFormat(String login) {
        return SystemUtils.isValidLogin(login);
    }

    private void hideKeyboard() {
        // Does nothing when no view has focus, because hiding the keyboard needs that view's
        // window token.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the resend countdown that onStop cancelled.
        if (serverTimerTask_ != null && !serverTimerTask_.finished) {
            // For example, with endAt at 100000 and the clock at 70000, a 30000 ms timer restarts
            // with the same fromError and the same deadline. If no time is left, onFinish runs
            // directly to turn bSend back on.
            long remaining = serverTimerTask_.endAt - SystemClock.elapsedRealtime();
            if (remaining > 0) {
                serverTimerTask_ = new ChangeLogEmailFragment.TimeTask(remaining, 1000, serverTimerTask_.fromError);
                serverTimerTask_.start();
            }
            else {
                serverTimerTask_.onFinish();
            }
        }
    }

    @Override
    public void onStop() {
        // cancel only stops the ticks; endAt and finished stay on the object so onStart can resume
        // the countdown.
        if (presenter != null) {
            presenter.onStop();
        }
        if (serverTimerTask_ != null) {
            serverTimerTask_.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void setError(String message) {
        hideProgress();
        Toast.makeText(getContext(), SystemUtils.getStringError(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setError(int code) {
        hideProgress();
        if (code == 400) {
            if (!etLogin.getText().toString().contains("@")) {
                Toast.makeText(getContext(), getString(R.string.account_phone_incorrect), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getContext(), getString(R.string.account_email_incorrect), Toast.LENGTH_SHORT).show();
            }
            bSend.setEnabled(true);
            bSend.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
        }
        else if (code == 403) {
            Toast.makeText(getContext(), getString(R.string.account_incorrect_code), Toast.LENGTH_SHORT).show();
            bDone.setEnabled(true);
            bDone.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
        }
        else if (code == 409) {
            if (!etLogin.getText().toString().contains("@")) {
                Toast.makeText(getContext(), getString(R.string.account_this_number_already_use), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getContext(), getString(R.string.account_this_mail_already_use), Toast.LENGTH_SHORT).show();
            }
            bSend.setEnabled(true);
            bSend.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
        }
        else {
            Toast.makeText(getContext(), SystemUtils.getStringError(code), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setError(long code, long seconds) {
        // Only 429 is handled here; any other code is ignored. For example, 60 seconds starts a
        // 60000 ms countdown with 1000 ms ticks, and bSend stays off until it ends.
        if (code == 429) {
            Toast.makeText(getContext(), getString(R.string.account_code_sent), Toast.LENGTH_SHORT).show();
            serverTimerTask_ = new ChangeLogEmailFragment.TimeTask(seconds * 1000, 1000, true);
            serverTimerTask_.start();
        }
    }

    @Override
    public void showProgress() {
        mainProgressView.startAnimation();
        mainProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mainProgressView.resetAnimation();
        mainProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        CoreRouter.removeLast();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void codeSent(Long seconds) {
        layoutCode.setVisibility(View.VISIBLE);
        bDone.setEnabled(true);
        bDone.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
        tvWaitSMS.setVisibility(View.VISIBLE);
        if (!etLogin.getText().toString().contains("@")) {
            tvWaitSMS.setText(getString(R.string.account_waiting_sms));
        }
        else {
            tvWaitSMS.setText(getString(R.string.account_waiting_mail));
        }
        serverTimerTask_ = new ChangeLogEmailFragment.TimeTask(seconds * 1000, 1000, false);
        serverTimerTask_.start();
    }

    @Override
    public void changeComplete(String login) {
        // onFinish is called directly, which marks the countdown finished and turns bSend back on.
        if (serverTimerTask_ != null) {
            serverTimerTask_.onFinish();
        }
        // Stores the text as typed under "login" and updates the cached email or phone by the "@"
        // rule, so other screens see the new value.
        Prefs.putString(getContext(), "login", etLogin.getText().toString());
        if (etLogin.getText().toString().contains("@")) {
            AccountModel.Companion.getCachedModel().setEmail(etLogin.getText().toString());
        }
        else {
            AccountModel.Companion.getCachedModel().setPhone(etLogin.getText().toString());
        }
        hideKeyboard();
        CoreRouter.removeLast();
    }
}
