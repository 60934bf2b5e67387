/*
 * Password step of sign-in. It takes the login chosen earlier from its arguments, shows it, and
 * passes it with the typed password to EnterPasswordPresenter when next is pressed. The presenter
 * gets a PasswordRouter built on the hosting activity for navigation and calls back into
 * showDialog for messages. Back navigation leads to NewAuthFragment, and onStop stops the
 * presenter and hides progress.
 */
package ru.calmezo.sections.auth.view.auth;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.sections.auth.models.PasswordRouter;
import ru.calmezo.sections.auth.presenters.EnterPasswordPresenter;
import ru.calmezo.sections.auth.view.AuthContainerActivity;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class EnterPasswordFragment extends BaseFragment implements EnterPasswordView {

    /**
     * The only argument is the login, under the key "login" that onViewCreated reads.
     */
    public static EnterPasswordFragment newInstance(String login) {

        Bundle args = new Bundle();
        args.putString("login", login);

        EnterPasswordFragment fragment = new EnterPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.editTextPassword)
    MaterialEditText editTextPassword;
    @BindView(R.id.buttonNext)
    AppCompatButton buttonNext;
    @BindView(R.id.tvRegistration)
    RobotoRegularTextView tvRegistration;
    @BindView(R.id.tvRestorePass)
    RobotoRegularTextView tvRestorePass;
    @BindView(R.id.tvLogin)
    RobotoRegularTextView tvLogin;
    EnterPasswordPresenter presenter;
    String login;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_password, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);


        setTitle("Авторизация");
        login = getArguments().getString("login");
        tvLogin.setText(login);
        // The hosting activity must implement ContainerFragments and be an AuthContainerActivity;
        // either cast throws ClassCastException otherwise.
        presenter = new EnterPasswordPresenter(getContext(), new PasswordRouter((ContainerFragments) getActivity()), this);
        ((AuthContainerActivity) getActivity()).toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onStop() {
        // presenter is only assigned in onViewCreated, so this check covers a stop that happens
        // before then.
        if (presenter != null)
            presenter.onStop();
        hideProgress();
        super.onStop();
    }

    @OnClick(R.id.buttonNext)
    public void buttonNextClick() {
        // The raw password text is sent with the stored login; this method itself does no checks
        // on it.
        presenter.tryLogin(login, editTextPassword.getText().toString());
    }


    @OnClick(R.id.tvRestorePass)
    public void restorePasswordClick() {
        presenter.restorePasswordClick();
    }

    @Override
    public void showDialog(String message) {
        // The message is parsed as HTML, so formatted text can be shown. The dialog cannot be
        // cancelled and closes only through OK. It is registered under the key "message" through
        // addAndShowDialog.
        addAndShowDialog("message", new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content(Html.fromHtml(message))
                .positiveText("OK")
                .onPositive((dialog, action) -> dialog.dismiss())
                .cancelable(false)
                .positiveColorRes(R.color.primaryColor)
                .build());
    }

    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        // Back opens a fresh login entry screen in the auth container rather than going back to an
        // earlier one.
        onAuthContainerFragment(NewAuthFragment.newInstance());
    }
}
