/*
 * Shows the user agreement step of sign-in. The login and document URL given to newInstance are
 * read back from the fragment arguments in onViewCreated. A checkbox gates the next button, and
 * acceptance is sent to CheckAgreementPresenter. The presenter answers through agreementSuccess,
 * which swaps the auth container to EnterPasswordFragment for the same login. Back navigation
 * returns to NewAuthFragment, and onStop stops the presenter and hides any progress indicator.
 */
package ru.calmezo.sections.auth.view.auth;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.calmezo.R;
import ru.calmezo.activity.BrowserActivity;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.auth.presenters.CheckAgreementPresenter;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CheckAgreementFragment extends BaseFragment implements CheckAgreementView {
    /**
     * The keys "login" and "documentUrl" must match the ones read in onViewCreated, or the fields
     * there end up null.
     */
    public static CheckAgreementFragment newInstance(String login, String document) {

        Bundle args = new Bundle();
        args.putString("login", login);
        args.putString("documentUrl", document);

        CheckAgreementFragment fragment = new CheckAgreementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.nextButton)
    AppCompatButton nextButton;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.licenseLabel)
    RobotoRegularTextView licenseLabel;
    CheckAgreementPresenter presenter;
    String login;
    String documentUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_agreement, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        setTitle("Пользовательское соглашение");
        // The presenter is only assigned here, so onStop checks it for null in case the fragment
        // stops before this method has run.
        presenter = new CheckAgreementPresenter(getContext(), this);

        login = getArguments().getString("login");
        documentUrl = getArguments().getString("documentUrl");
        // The button is styled and enabled without any condition; acceptance is checked on click
        // instead of by disabling the button.
        nextButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
        nextButton.setTextColor(Color.WHITE);
        nextButton.setEnabled(true);
    }

    @OnClick(R.id.nextButton)
    public void nextButtonClick() {
        // An unchecked box stops the flow with a warning dialog, and no request reaches the
        // presenter.
        if (!checkbox.isChecked()) {
            showMessage("Внимание", "Необходимо принять пользовательское соглашение");
            return;
        }
        presenter.setReadAgreement(login);
    }

    @OnClick(R.id.licenseLabel)
    public void licenseLabelClick() {
        // Opens the agreement document from the argument URL in BrowserActivity, with the same
        // title as this screen.
        BrowserActivity.start(getContext(), documentUrl, "Пользовательское соглашение");
    }

    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        onAuthContainerFragment(new NewAuthFragment());
    }

    @Override
    public void onStop() {
        if (presenter != null)
            presenter.onStop();
        hideProgress();
        super.onStop();
    }

    @Override
    public void agreementSuccess() {
        // Called by the presenter once acceptance is recorded; the login is passed on so the
        // password screen can show it and use it.
        onAuthContainerFragment(EnterPasswordFragment.newInstance(login));
    }

}
