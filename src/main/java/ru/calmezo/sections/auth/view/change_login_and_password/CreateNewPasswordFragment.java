/*
 * Lets the user set a new password. Both password fields are checked on every edit, strength hints
 * turn red or green, and the enter button is enabled only when all rules pass and both entries
 * match. The login, code, auth token and update flag arrive through the fragment arguments and are
 * passed unchanged to CreateNewPasswordPresenter.resetPassword when enter is pressed. The
 * presenter is built with a router over the host activity. It reports success through
 * updatePasswordSuccess, which opens MainActivity and finishes the current activity.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.auth.models.CreateNewPasswordRouter;
import ru.calmezo.sections.auth.presenters.CreateNewPasswordPresenter;
import ru.calmezo.sections.auth.view.auth.NewAuthFragment;
import ru.calmezo.utils.Fonts;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CreateNewPasswordFragment extends BaseFragment implements CreateNewPasswordView {

    private String login;
    private String code;
    private String authToken;
    private boolean updatePass = false;

    /**
     * Hex colour strings parsed with Color.parseColor, used for failed and passed rules.
     */
    String redError = "#E53935";
    private String successColor = "#73AD57";

    @BindView(R.id.tvContainsLatinDownCaseLetter)
    RobotoRegularTextView tvContainsLatinDownCaseLetter;
    @BindView(R.id.tvContainsLatinUpCaseLetter)
    RobotoRegularTextView tvContainsLatinUpCaseLetter;
    @BindView(R.id.tvContainsNumber)
    RobotoRegularTextView tvContainsNumber;
    @BindView(R.id.tvLengthUp8Symbols)
    RobotoRegularTextView tvLengthUp8Symbols;


    @BindView(R.id.etPasswordText1)
    EditText etPasswordText1;
    @BindView(R.id.tvPasswordNotSafe)
    RobotoRegularTextView tvPasswordNotSafe;

    @BindView(R.id.etPasswordText2)
    EditText etPasswordText2;
    @BindView(R.id.cbShowPassword)
    CheckBox cbShowPassword;
    @BindView(R.id.tvPasswordNotMatches)
    RobotoRegularTextView tvPasswordNotMatches;
    @BindView(R.id.bEnter)
    Button bEnter;

    CreateNewPasswordPresenter presenter;

    /**
     * The keys written here must match those read in onViewCreated; the flag is stored under
     * "update_pass", not under the parameter name.
     */
    public static CreateNewPasswordFragment newInstance(String login, String code, String authToken, boolean updatePass) {

        Bundle args = new Bundle();
        args.putString("login", login);
        args.putString("code", code);
        args.putString("authToken", authToken);
        args.putBoolean("update_pass", updatePass);
        CreateNewPasswordFragment fragment = new CreateNewPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_new_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setTitle("Новый пароль");
        updatePass = getArguments().getBoolean("update_pass");
        login = getArguments().getString("login");
        authToken = getArguments().getString("authToken");
        code = getArguments().getString("code");

        etPasswordText1.setTypeface(Fonts.getRobotoRegular(getContext()));
        etPasswordText2.setTypeface(Fonts.getRobotoRegular(getContext()));

        etPasswordText1.addTextChangedListener(passwordListener);
        etPasswordText2.addTextChangedListener(passwordListener);

        cbShowPassword.setOnCheckedChangeListener(checkedChangeListener);

        // Casts the host activity to ContainerFragments, so the hosting activity must implement it
        // or this line throws ClassCastException.
        presenter = new CreateNewPasswordPresenter(getContext(), new CreateNewPasswordRouter((ContainerFragments) getActivity()), this);
    }

    /**
     * Shared by both password fields, so editing either one re-runs checkPassword and refreshes
     * the button state.
     */
    TextWatcher passwordListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (checkPassword()) {
                bEnter.setEnabled(true);
                bEnter.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.border_fill_active_button));
                bEnter.setTextColor(Color.WHITE);
            } else {
                bEnter.setEnabled(false);
                bEnter.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.border_fill_disable_button));
                bEnter.setTextColor(Color.DKGRAY);
            }

        }
    };

    /**
     * Validates the first field and colours each rule label as it goes, then compares it with the
     * second field. It returns true only when all four rules pass and the two texts are equal. An
     * empty first field returns false before any label changes. An empty second field returns
     * false only after the rule labels are updated, so the hints react while just the first field
     * is filled.
     */
    private boolean checkPassword() {
        String text1 = etPasswordText1.getText().toString();
        String text2 = etPasswordText2.getText().toString();

        if (text1.isEmpty()) return false;

        boolean checkAll = true;

        // A text that equals its own lower-case form has no upper-case letter: "abc12345" fails
        // here and "Abc12345" passes. The test is not limited to Latin letters, and text with no
        // cased letters, such as "12345678", fails both this and the next check.
        if (text1.equals(text1.toLowerCase())) {
            tvContainsLatinUpCaseLetter.setTextColor(Color.parseColor(redError));
            checkAll = false;
        } else {
            tvContainsLatinUpCaseLetter.setTextColor(Color.parseColor(successColor));
        }

        if (text1.equals(text1.toUpperCase())) {
            tvContainsLatinDownCaseLetter.setTextColor(Color.parseColor(redError));
            checkAll = false;
        } else {
            tvContainsLatinDownCaseLetter.setTextColor(Color.parseColor(successColor));
        }

        // matches needs the whole string to match, so the surrounding .* let a digit appear
        // anywhere: "Abcdefg1" passes.
        if (!text1.matches(".*\\d+.*")) {
            tvContainsNumber.setTextColor(Color.parseColor(redError));
            checkAll=false;
        } else {
            tvContainsNumber.setTextColor(Color.parseColor(successColor));
        }

        // Eight characters is the minimum accepted: length 7 fails, length 8 passes.
        if (text1.length() < 8) {
            tvLengthUp8Symbols.setTextColor(Color.parseColor(redError));
            checkAll=false;
        } else {
            tvLengthUp8Symbols.setTextColor(Color.parseColor(successColor));
        }

        if (checkAll) {
            tvPasswordNotSafe.setVisibility(View.INVISIBLE);
        } else {
            tvPasswordNotSafe.setVisibility(View.VISIBLE);
        }


        if (text2.isEmpty()) return false;

        if (!text1.equals(text2)) {
            tvPasswordNotMatches.setText("Введенные пароли не совпадают");
            tvPasswordNotMatches.setTextColor(Color.parseColor(redError));
            return false;
        } else {
            tvPasswordNotMatches.setText("Пароли совпадают");
            tvPasswordNotMatches.setTextColor(Color.parseColor(successColor));
            // Returning checkAll rather than true keeps weak passwords rejected even when they
            // match; for example, both fields "abc" match yet return false.
            return checkAll;
        }
    }

    @Override
    public void updatePasswordSuccess() {
        // Finishing the current activity after starting MainActivity means back from MainActivity
        // does not return to this screen.
        startActivity(new Intent(getContext(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        onAuthContainerFragment(NewAuthFragment.newInstance());
    }

    /**
     * Checked shows the text plainly; unchecked restores password masking, and both fields always
     * switch together.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean bShow) {

            if (!bShow) {
                etPasswordText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etPasswordText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                etPasswordText1.setInputType(InputType.TYPE_CLASS_TEXT);
                etPasswordText2.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    };

    @OnClick(R.id.bEnter)
    public void enterClick() {
        // Re-validates on click instead of trusting the button's enabled state, so only a password
        // that passes all rules and matches is sent.
        if (checkPassword()) {
            bEnter.setEnabled(true);
            bEnter.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.border_fill_active_button));
            bEnter.setTextColor(Color.WHITE);
            presenter.resetPassword(updatePass, login, code, authToken, etPasswordText1.getText().toString());
        }
    }

    @Override
    public void onStop() {
        // presenter is only set in onViewCreated, hence the null check.
        if (presenter != null) presenter.onStop();
        hideProgress();
        super.onStop();
    }
}
