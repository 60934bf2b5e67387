/*
 * Drives the confirmation-code screen: it reads the login, token and restore flag from its
 * arguments, tells the user whether the code goes to a phone or an e-mail address, and runs a
 * 120-second countdown that keeps the resend button disabled. Resend taps and code submissions go
 * to EnterCodePresenter, which calls back requestCodeSuccess to restart the countdown or
 * cancelTimer to stop it. The timer field is shared by requestCodeSuccess, the inner
 * UpdateTimeTask and the lifecycle methods. Each restart cancels the running Timer and creates a
 * new one, because a cancelled Timer cannot schedule again.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.sections.auth.models.EnterCodeRouter;
import ru.calmezo.sections.auth.presenters.EnterCodePresenter;
import ru.calmezo.sections.auth.view.auth.NewAuthFragment;
import ru.calmezo.utils.Fonts;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class EnterCodeFragment extends BaseFragment implements EnterCodeView {

    /**
     * Daemon timer, so it never keeps the process alive; onViewCreated cancels this first instance
     * at once through requestCodeSuccess and replaces it.
     */
    Timer timer = new Timer(true);

    @BindView(R.id.tvMessage) RobotoRegularTextView tvMessage;
    @BindView(R.id.codeSent) AppCompatButton codeSent;
    @BindView(R.id.tvPhone) RobotoRegularTextView tvPhone;
    @BindView(R.id.editTextCode) MaterialEditText editTextCode;
    @BindView(R.id.codeActivate) AppCompatButton codeActivate;

    EnterCodePresenter presenter;
    Unbinder unbinder;
    String login;
    /**
     * Seconds left before resend is allowed; set to 120 on each restart and only changed on the UI
     * thread by UpdateTimeTask.
     */
    int timerValue;
    boolean restorePassword;
    String token;

    /**
     * Values go into the argument Bundle so they survive fragment re-creation; onViewCreated reads
     * them back under the same keys.
     */
    public static EnterCodeFragment newInstance(String login, boolean restorePassword, String token) {
        Bundle args = new Bundle();
        args.putBoolean("restorePassword", restorePassword);
        args.putString("token", token);
        args.putString("login", login);
        EnterCodeFragment fragment = new EnterCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Подтверждение");
        token = getArguments().getString("token");
        login = getArguments().getString("login");
        // Any login containing '@' is treated as an e-mail address, anything else as a phone
        // number; a missing login argument would throw here.
        if (!login.contains("@"))
            tvPhone.setText(String.format("Получите код и введите его в форму ниже. Код придет на телефонный номер %s", login));
        else
            tvPhone.setText(String.format("Получите код и введите его в форму ниже. Код придет на e-mail %s", login));
        // The cast requires the hosting activity to implement ContainerFragments, otherwise it
        // throws ClassCastException.
        presenter = new EnterCodePresenter(getContext(), new EnterCodeRouter((ContainerFragments) getActivity()), this);
        editTextCode.setTypeface(Fonts.getRobotoRegular(getContext()));
        restorePassword = getArguments().getBoolean("restorePassword");
        codeSent.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));
        codeSent.setTextColor(Color.DKGRAY);
        codeSent.setEnabled(false);
        // Starts the countdown as soon as the screen opens, exactly as after a successful resend
        // request.
        requestCodeSuccess();
        editTextCode.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextCode, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void requestCodeSuccess() {
        timerValue = 60 * 2;
        // Timer.cancel discards every pending tick, and a cancelled Timer throws
        // IllegalStateException on schedule, hence the fresh Timer below.
        timer.cancel();
        codeSent.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));
        codeSent.setTextColor(Color.DKGRAY);
        codeSent.setEnabled(false);
        timer = new Timer(true);
        // Zero delay makes the first tick run immediately: 120 becomes 119 and shows 01:59, so the
        // button unlocks after the 120th tick, about 119 seconds later.
        timer.schedule(new UpdateTimeTask(), 0, 1000);
    }


    @Override
    public void cancelTimer() {
        timer.cancel();
    }

    @OnClick(R.id.codeSent)
    public void codeSendClick() {
        presenter.requestCodeClick(login, token, restorePassword);
    }

    @OnClick(R.id.codeActivate)
    public void activateCodeClick() {
        // Empty input is rejected locally with a toast and never reaches the presenter.
        if (editTextCode.getText().length() == 0) {
            showToast("Пожалуйста введите код подтверждения");
        } else {
            presenter.checkConfirmationCode(login, editTextCode.getText().toString(), restorePassword, token);
        }
    }

    @Override
    public void setError(int error) {
        // A 401 from the code check means a wrong code; every other status falls back to
        // BaseFragment handling.
        if (error == 401) {
            showToast("Неверный проверочный код");
        } else {
            super.setError(error);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops ticks before the views are unbound; a tick already posted to the UI thread is
        // caught by the null check in UpdateTimeTask.
        timer.cancel();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        hideProgress();
        super.onStop();
    }


    // Counts down the resend delay once per second and re-enables the resend button at zero
    class UpdateTimeTask extends TimerTask {
        public void run() {
            // TimerTask runs on the timer's background thread, and views may only be touched on
            // the UI thread, so it posts there; a detached fragment has no activity and is
            // skipped.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After unbind the view fields are null, so a late tick must not touch them.
                    if (tvMessage == null) return;
                    timerValue--;
                    // Example: timerValue 75 shows 01:15. Locale.ROOT keeps the digits ASCII
                    // whatever the device locale is.
                    tvMessage.setText(String.format(Locale.ROOT, "Повторная отправка будет доступна через %02d:%02d", timerValue / 60, timerValue % 60));
                    // The timer is cancelled from inside its own task, then the message is cleared
                    // and the button is restyled and enabled.
                    if (timerValue <= 0) {
                        timer.cancel();
                        tvMessage.setText("");
                        codeSent.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
                        codeSent.setTextColor(Color.WHITE);
                        codeSent.setEnabled(true);
                        codeSent.setText("ЗАПРОСИТЬ ПОВТОРНО");
                    }
                }
            });
        }
    }

    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        // After the base back handling, the auth container switches to a fresh NewAuthFragment.
        onAuthContainerFragment(NewAuthFragment.newInstance());
    }
}
