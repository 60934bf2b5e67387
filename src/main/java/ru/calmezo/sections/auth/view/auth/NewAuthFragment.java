/*
 * First sign-in step. It collects a login, checks it locally and hands it to NewAuthPresenter,
 * which gets an AuthRouter built on the hosting activity to move between auth screens. Failures
 * come back through setError as toasts. Other taps open the privacy policy in an external viewer
 * or pass password restore to the presenter. onStop stops the presenter and hides progress.
 */
package ru.calmezo.sections.auth.view.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.sections.auth.models.AuthRouter;
import ru.calmezo.sections.auth.presenters.NewAuthPresenter;
import ru.calmezo.utils.Fonts;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class NewAuthFragment extends BaseFragment implements NewAuthView {

    /**
     * Takes no parameters; the empty Bundle still gives getArguments a non-null value.
     */
    public static NewAuthFragment newInstance() {

        Bundle args = new Bundle();

        NewAuthFragment fragment = new NewAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.nextButton)
    AppCompatButton nextButton;
    @BindView(R.id.editTextLogin)
    MaterialEditText editTextLogin;
    @BindView(R.id.registrationLabel)
    RobotoRegularTextView registrationLabel;
    @BindView(R.id.restorePasswordLabel)
    RobotoRegularTextView restorePasswordLabel;
    NewAuthPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_auth, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The hosting activity must implement ContainerFragments, or this cast throws.
        presenter = new NewAuthPresenter(getContext(), new AuthRouter((ContainerFragments)getActivity()), this);
        editTextLogin.setTypeface(Fonts.getRobotoRegular(getContext()));
    }

    @OnClick({R.id.nextButton})
    public void nextClick() {
        // Empty input is caught first with its own message, so isValidLogin only ever sees
        // non-empty text.
        if (editTextLogin.getText().length() == 0) {
            Toast.makeText(getContext(), "Пожалуйста, введите логин", Toast.LENGTH_SHORT).show();
            return;
        }
        // A login that fails SystemUtils.isValidLogin never reaches the presenter; the user only
        // gets a format toast.
        if (SystemUtils.isValidLogin(editTextLogin.getText().toString())) {
            presenter.tryAuth(editTextLogin.getText().toString());
        } else {
            Toast.makeText(getContext(), "Логин имеет неверный формат", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null)
            presenter.onStop();
        hideProgress();
        super.onStop();
    }

    @OnClick(R.id.policy)
    public void onShowPolicy() {
        // If no app can handle the ACTION_VIEW intent, startActivity throws
        // ActivityNotFoundException. The catch swallows it and any other exception, so the tap
        // then does nothing.
        try {
            Uri uri = Uri.parse("https://portal.example/docs/policy_pd.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) { }
    }

    @Override
    public void setError(int code) {
        // Code 404 gets the not-registered message; any other code, for example 500, is turned
        // into text by SystemUtils.getStringError.
        if (code == 404) showToast("Данный пользователь не зарегистрирован");
        else showToast(SystemUtils.getStringError(code));
    }

    @OnClick(R.id.restorePasswordLabel)
    public void restorePasswordClick() {
        presenter.restoreClick();
    }
}
