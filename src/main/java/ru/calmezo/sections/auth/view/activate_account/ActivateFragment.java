/*
 * Drives the account activation screen. It reads the login and the terms link from its arguments
 * and keeps the get-code button disabled and grey until the terms checkbox is ticked. It then
 * hands the login to ActivatePresenter and, when the presenter calls back, swaps itself for the
 * code entry screen inside the auth container. The presenter is created in onViewCreated and
 * stopped in onStop, and back navigation always returns to the auth screen.
 */
package ru.calmezo.sections.auth.view.activate_account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.calmezo.R;
import ru.calmezo.activity.BrowserActivity;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.auth.presenters.ActivatePresenter;
import ru.calmezo.sections.auth.view.auth.NewAuthFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.EnterCodeFragment;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Activation of an account that has no password yet: the user accepts the terms, a code is sent
 * to the login, and the code screen continues with setting a password.
 */
public class ActivateFragment extends BaseFragment implements ActivateView {

    @BindView(R.id.tvMessage)
    RobotoRegularTextView tvMessage;
    @BindView(R.id.licenseLabel)
    RobotoRegularTextView licenseLabel;
    @BindView(R.id.licenseLayout)
    RelativeLayout licenseLayout;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.bGetCode)
    AppCompatButton bGetCode;

    String login;
    String documentUrl;

    ActivatePresenter presenter;

    /**
     * The argument keys "login" and "documentUrl" must match the ones onViewCreated reads back;
     * "flag" is stored alongside them.
     */
    public static ActivateFragment newInstance(String login, String documentUrl, boolean flag) {

        Bundle args = new Bundle();
        args.putString("login", login);
        args.putString("documentUrl", documentUrl);
        args.putBoolean("flag", flag);
        ActivateFragment fragment = new ActivateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activate_account, container, false);
        // Binding happens before onViewCreated runs, so bGetCode and checkbox are already set when
        // the listener and the disabled styling are applied there.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Активация");
        // The presenter gets this fragment as its view, so its callbacks such as
        // requestCodeSuccess land here.
        presenter = new ActivatePresenter(getContext(), this);
        // The fragment must have been created through newInstance; if getArguments() returned
        // null, this line would throw.
        login = getArguments().getString("login");
        documentUrl = getArguments().getString("documentUrl");
        // The code can be requested only while the terms are accepted.
        bGetCode.setEnabled(false);
        bGetCode.setTextColor(Color.DKGRAY);
        bGetCode.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));
        // Each branch sets the enabled flag, the text colour and the background together, so the
        // button's look always matches whether it can be pressed.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean onCheck) {
                if (onCheck) {
                    bGetCode.setEnabled(true);
                    bGetCode.setTextColor(Color.WHITE);
                    bGetCode.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
                } else {
                    bGetCode.setEnabled(false);
                    bGetCode.setTextColor(Color.DKGRAY);
                    bGetCode.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));
                }
            }
        });
    }

    @OnClick(R.id.bGetCode)
    public void getCodeClick() {
        // The presenter answers through requestCodeSuccess on this fragment.
        presenter.setReadAgreement(login);
    }

    @OnClick(R.id.licenseLabel)
    public void licenseClick() {
        // Opens the terms document passed in the arguments.
        BrowserActivity.start(getContext(), documentUrl, "Пользовательское соглашение");
    }

    @Override
    public void requestCodeSuccess() {
        // Code entry continues with the same login this screen was opened for.
        onAuthContainerFragment(EnterCodeFragment.newInstance(login, true, null));
    }

    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        // After the base handling, the auth screen is put back explicitly, instead of relying on
        // whatever was shown before.
        onAuthContainerFragment(NewAuthFragment.newInstance());
    }

    @Override
    public void onStop() {
        // The presenter is null until onViewCreated has run, hence the check.
        if (presenter != null) presenter.onStop();
        // Hiding progress here keeps an indicator from a pending request from outliving the
        // screen.
        hideProgress();
        super.onStop();
    }
}
