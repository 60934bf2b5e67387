/*
 * Shows the user agreement step of password recovery. The get-code button stays disabled and
 * greyed until the agreement checkbox is ticked, and pressing it hands the login to
 * CheckLicenseForPasswordPresenter. The login and agreement url travel through the fragment
 * arguments set by newInstance and are read back in onViewCreated, so both keys must stay in step.
 * When the presenter reports success through requestCodeSuccess, the auth container switches to
 * EnterCodeFragment. Back navigation returns to NewAuthFragment instead.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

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
import ru.calmezo.sections.auth.presenters.CheckLicenseForPasswordPresenter;
import ru.calmezo.sections.auth.view.auth.NewAuthFragment;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CheckLicenseForPasswordFragment extends BaseFragment implements CheckLicenseForPasswordView {

    @BindView(R.id.licenseLabel)
    RobotoRegularTextView licenseLabel;
    @BindView(R.id.licenseLayout)
    RelativeLayout licenseLayout;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.bGetCode)
    AppCompatButton bGetCode;

    /**
     * Filled from the fragment arguments in onViewCreated and read later by the click handlers and
     * requestCodeSuccess.
     */
    String login;
    String url;

    CheckLicenseForPasswordPresenter presenter;

    /**
     * Packs both values into a Bundle under the keys "login" and "url", so they survive fragment
     * recreation and can be restored in onViewCreated.
     */
    public static CheckLicenseForPasswordFragment newInstance(String login, String url) {

        Bundle args = new Bundle();
        args.putString("login", login);
        args.putString("url", url);
        CheckLicenseForPasswordFragment fragment = new CheckLicenseForPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_license_for_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        presenter = new CheckLicenseForPasswordPresenter(getContext(), this);
        login = getArguments().getString("login");
        url = getArguments().getString("url");
        // Starts in the disabled look because the checkbox listener below only reacts to later
        // changes; without this the button would be usable before the agreement is ticked.
        bGetCode.setEnabled(false);
        bGetCode.setTextColor(Color.DKGRAY);
        bGetCode.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.border_fill_disable_button));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean onCheck) {
                if (onCheck) {
                    bGetCode.setEnabled(true);
                    bGetCode.setTextColor(Color.WHITE);
                    bGetCode.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.border_fill_active_button));
                } else {
                    bGetCode.setEnabled(false);
                    bGetCode.setTextColor(Color.DKGRAY);
                    bGetCode.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.border_fill_disable_button));
                }
            }
        });
    }

    @OnClick(R.id.bGetCode)
    public void getCodeClick() {
        // Nothing here navigates directly; the presenter answers through requestCodeSuccess.
        presenter.setReadAgreement(login);
    }

    @OnClick(R.id.licenseLabel)
    public void licenseClick() {
        BrowserActivity.start(getContext(), url, "Пользовательское соглашение");
    }

    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        onAuthContainerFragment(NewAuthFragment.newInstance());
    }

    @Override
    public void onStop() {
        // The presenter is only created in onViewCreated, so it can still be null if the fragment
        // stops before its view was built.
        if (presenter != null) presenter.onStop();
        hideProgress();
        super.onStop();
    }

    @Override
    public void requestCodeSuccess() {
        // Moves on to code entry for the same login, passing true as the flag and no third value.
        onAuthContainerFragment(EnterCodeFragment.newInstance(login, true, null));
    }

    @Override
    public void showLicenseInfo(String shortCompanyName) {

    }
}
