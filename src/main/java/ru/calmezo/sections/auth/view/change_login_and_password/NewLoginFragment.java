/*
 * Serves two flows chosen by the restorePassword argument. In restore mode it asks for an existing
 * login, hides the license block, enables the next button at once and sends the login to
 * presenter.checkLicense. Otherwise it asks for a new login, enables the next button only while
 * the license checkbox is checked, and sends presenter.requestCode with tempLogin, the new login
 * and token. In both modes the login must be non-empty and pass SystemUtils.isValidLogin before
 * the presenter is called. setError turns known HTTP statuses into toasts and leaves the rest to
 * BaseFragment.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.sections.auth.models.NewLoginRouter;
import ru.calmezo.sections.auth.presenters.NewLoginPresenter;
import ru.calmezo.sections.auth.view.auth.NewAuthFragment;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class NewLoginFragment extends BaseFragment implements NewLoginView {

    @BindView(R.id.tvMessage) RobotoRegularTextView tvMessage;
    @BindView(R.id.tfLogin) MaterialEditText tfLogin;
    @BindView(R.id.nextButton) AppCompatButton nextButton;
    @BindView(R.id.checkbox) AppCompatCheckBox checkbox;
    @BindView(R.id.licenseLabel) RobotoRegularTextView licenseLabel;
    @BindView(R.id.licenseLayout) RelativeLayout licenseLayout;

    NewLoginPresenter presenter;
    boolean restorePassword;
    String tempLogin;
    String token;

    public static NewLoginFragment newInstance(boolean restorePassword, String tempLogin, String token) {
        Bundle args = new Bundle();
        args.putBoolean("restorePassword", restorePassword);
        args.putString("tempLogin", tempLogin);
        args.putString("token", token);
        NewLoginFragment fragment = new NewLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        restorePassword = getArguments().getBoolean("restorePassword");
        // A missing key yields null, and the value is passed on to the presenter unchanged.
        tempLogin = getArguments().getString("tempLogin", null);
        token = getArguments().getString("token", null);
        presenter = new NewLoginPresenter(getContext(), restorePassword,  new NewLoginRouter((ContainerFragments) getActivity()), this);
        // The button starts disabled and grey; only the restore branch or a checked license
        // checkbox enables it.
        nextButton.setEnabled(false);
        nextButton.setTextColor(Color.DKGRAY);
        nextButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));
        if (restorePassword){
            setTitle("Восстановление пароля");
            tvMessage.setText("Для восстановления пароля введите, пожалуйста ваш логин");
            tfLogin.setHint("Введите логин");
            tfLogin.setFloatingLabelText("Введите логин");
            licenseLayout.setVisibility(View.GONE);
            nextButton.setEnabled(true);
            nextButton.setTextColor(Color.WHITE);
            nextButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
        } else {
            setTitle("Новый логин");
            tfLogin.setHint("Новый логин");
            tfLogin.setFloatingLabelText("Новый логин");
            tfLogin.invalidate();
            // The checkbox listener is set only in new-login mode; in restore mode the license
            // layout is gone and the button stays enabled.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        nextButton.setEnabled(true);
                        nextButton.setTextColor(Color.WHITE);
                        nextButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_active_button));
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setTextColor(Color.DKGRAY);
                        nextButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.border_fill_disable_button));
                    }
                }
            });
        }
    }

    @OnClick(R.id.nextButton)
    public void getCodeClick() {
        // The empty check comes first so an empty field gets its own message instead of the format
        // error.
        if (tfLogin.getText().length() == 0) {
            showToast("Пожалуйста, введите логин");
        } else {
            if (SystemUtils.isValidLogin(tfLogin.getText().toString())) {
                // restorePassword decides the call: checkLicense with the typed login for restore,
                // requestCode with both the old and new login otherwise.
                if (restorePassword) {
                    presenter.checkLicense(tfLogin.getText().toString(), token);
                } else {
                    presenter.requestCode(tempLogin, tfLogin.getText().toString(), token);
                }
            } else {
                Toast.makeText(getContext(), "Логин имеет неверный формат", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @OnClick(R.id.licenseLabel)
    public void licenseClick() {
        // Tapping the license label asks the presenter for the license link using the same
        // tempLogin and token as the code request.
        presenter.getLicenseUrl(tempLogin, token);
    }

    @Override
    public void onStop() {
        // The presenter is created only in onViewCreated, so it can still be null here.
        if (presenter != null) {
            presenter.onStop();
        }
        hideProgress();
        super.onStop();
    }


    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        // After the base back handling, the auth container switches to a fresh NewAuthFragment.
        onAuthContainerFragment(NewAuthFragment.newInstance());
    }

    @Override
    public void setError(int error) {
        // Statuses map to toasts: 429 is the request limit, 401 and 404 both mean the login does
        // not exist, and 406 means it is taken.
        if (error == 429) {
            showToast("Превышен лимит запросов кода, попробуйте через 2 минуты.");
        }  else if (error == 401 || error == 404) {
            showToast("Указанный логин не существует.");
        } else if (error == 406) {
            showToast("Указанный логин занят другим пользователем.");
        } else {
            super.setError(error);
        }
    }
}
