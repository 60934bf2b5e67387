/*
 * Base fragment that keeps tag-keyed dialogs, one progress dialog, a presenter and a snackbar
 * retry listener. It routes navigation either through the host activity or through CoreRouter.
 * Subclasses register dialogs by tag, and reusing a tag dismisses and drops the earlier dialog
 * first. onStop closes visible dialogs and then stops the presenter, which clears its
 * subscriptions. As a Cicerone Creator it returns this very instance, so a FragmentScreen built
 * from it shows this fragment.
 */
package ru.calmezo.core;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.terrakok.cicerone.androidx.Creator;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.auth.view.AuthContainerActivity;
import ru.calmezo.sections.events.view.EventsFragment;
import ru.calmezo.utils.SystemUtils;

public class BaseFragment extends Fragment implements BaseView, BackNavigation, Creator<FragmentFactory, Fragment> {

    /**
     * At most one dialog per tag. An entry leaves only through dismissDialog, so dialogs that are
     * merely dismissed elsewhere stay mapped.
     */
    private HashMap<String, MaterialDialog> dialogs = new HashMap<>();
    MaterialDialog progressDialog;
    /**
     * Used as the snackbar action by both setError overloads. Subclasses assign it before errors
     * can arrive.
     */
    protected View.OnClickListener repeatActionClickListener;
    protected Presenter presenter;
    /**
     * Read only when showProgress builds a new dialog. It must therefore be set before that call
     * for the cancel button to appear.
     */
    private CancelCallback cancelListener;

    public void setCancelListener(CancelCallback cancelListener) {
        this.cancelListener = cancelListener;
    }

    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> {});
    }

    /**
     * A null toolbar is ignored. The icon pushes EventsFragment with addScreen, so the current
     * screen stays beneath it on the stack.
     */
    protected void setToolbarEventIcon(Toolbar toolbar) {
        if (toolbar == null) return;
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_event_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoreRouter.addScreen(EventsFragment.newInstance());
            }
        });
    }

    /**
     * Does nothing unless the host is AuthContainerActivity. The same holds for the Fragment
     * overload below.
     */
    protected void onAuthContainerFragment(BaseFragment fragment) {
        if (getActivity() instanceof AuthContainerActivity)
            ((AuthContainerActivity) getActivity()).onChangeFragment(fragment);
    }

    public void onAuthContainerFragment(Fragment fragment) {
        if (getActivity() instanceof AuthContainerActivity)
            ((AuthContainerActivity) getActivity()).onChangeFragment(fragment);
    }

    /**
     * Does nothing unless the host is MainActivity. It replaces the current screen instead of
     * pushing onto the stack.
     */
    protected void onChangeFragment(FragmentScreen fragmentScreen) {
        if (getActivity() instanceof MainActivity)
            CoreRouter.changeScreen(fragmentScreen);
    }

    /**
     * Only the toolbar of AuthContainerActivity is changed. Other hosts are left untouched.
     */
    public void setTitle(String title) {
        if (getActivity() instanceof AuthContainerActivity)
            ((AuthContainerActivity) getActivity()).toolbar.setTitle(title);
    }

    /**
     * Registers the dialog without showing it. An older dialog under the same tag is dismissed
     * first so it is not left open and unreachable.
     */
    protected void addDialog(String tag, MaterialDialog dialog) {
        if (dialogs.containsKey(tag))
            dismissDialog(tag);
        dialogs.put(tag, dialog);
    }

    @Override
    public Fragment create(FragmentFactory value) {
        return this;
    }

    @Override
    public void onBackNavigation() {}

    public void onUpdate() {}

    public void dismissDialogs() {
        // dismissDialog removes entries, so iterate over a copy of the keys
        for (String tag : new ArrayList<>(dialogs.keySet())) {
            dismissDialog(tag);
        }
    }

    /**
     * Uses one fixed tag, so each new message closes and replaces the previous one.
     */
    protected void showMessage(String title, String text) {
        addAndShowDialog("message_key", new MaterialDialog.Builder(getContext())
                .title(title)
                .content(text)
                .positiveText("OK")
                .build());
    }

    protected void addAndShowDialog(String tag, MaterialDialog dialog) {
        if (dialogs.containsKey(tag))
            dismissDialog(tag);
        // Any earlier dialog under this tag was already closed above, before the new one is shown
        // and stored.
        dialog.show();
        dialogs.put(tag, dialog);
    }

    protected MaterialDialog getDialog(String tag) {
        return dialogs.get(tag);
    }

    public boolean dialogIsShowing(String tag) {
        // Guards both a missing tag and a tag mapped to null.
        if (!dialogs.containsKey(tag)) return false;
        return getDialog(tag) != null && getDialog(tag).isShowing();
    }

    protected void dismissDialog(String tag) {
        MaterialDialog dialog = dialogs.get(tag);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // The tag is removed even if the dialog was not showing, which frees it for reuse.
        dialogs.remove(tag);
    }

    @Override
    public void onStop() {
        // Dialogs are closed but kept in the map. getDialog still returns them afterwards, while
        // dialogIsShowing reports false.
        for (MaterialDialog dialog : dialogs.values())
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        if (presenter != null) presenter.onStop();
        super.onStop();
    }

    public void showSnackBar(View view, String message, View.OnClickListener onClickListener) {
        // Indefinite length, so the snackbar stays until its action is used or it is dismissed.
        // White text and action sit on the primary-colour background.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.white))
                .setAction("Повторить", onClickListener);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        snackbar.getView().setBackgroundResource(R.color.primaryColor);
        snackbar.show();
    }

    public @ColorInt
    int getColor(@ColorRes int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    @Override
    public void showProgress() {
        // A new dialog is built only when none is visible, so repeated calls while it shows do not
        // stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            // Not cancelable, so back presses and outside taps do not close it. Only hideProgress
            // or the optional button can.
            progressDialog = new MaterialDialog.Builder(getContext())
                    .content("Пожалуйста подождите")
                    .progress(true, 0)
                    .cancelable(false)
                    .widgetColorRes(R.color.primaryColor)
                    .build();
            if (cancelListener != null) {
                // The built dialog is rebuilt from its own builder to add the cancel button,
                // keeping the earlier settings.
                progressDialog = progressDialog
                        .getBuilder()
                        .positiveText("Отмена")
                        .positiveColorRes(R.color.primaryColor)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Skips the callback once the fragment is no longer added to its
                                // activity.
                                if (isActive())
                                    cancelListener.onCancelClick();
                            }
                        }).build();
            }
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void setError(int code) {
        // The code is turned into text by SystemUtils.getStringError and shown with the retry
        // action.
        showSnackBar(getView(), SystemUtils.getStringError(code), repeatActionClickListener);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    public void setError(String message) {
        showSnackBar(getView(), SystemUtils.getStringError(message), repeatActionClickListener);
    }

    protected void hideBottomMenu() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).hideBottomMenu();
    }
    
    protected void showBottomMenu() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).showBottomMenu();
    }

    public interface CancelCallback {
        void onCancelClick();
    }
}
