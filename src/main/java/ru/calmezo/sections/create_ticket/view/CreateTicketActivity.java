/*
 * Hosts the screen for creating or editing a ticket and picks which fragment fills its container.
 * onCreate reads the class, date, ticket detail, dishes and ticket from saved state or the launch
 * intent; with a ticket detail it asks the presenter to check the subsidy sum, otherwise it calls
 * setTicketInfo directly. setTicketInfo either shows an error dialog or puts the complex grid
 * fragment, in landscape, or the plain ticket fragment into the container under the tag "TAG".
 * Errors reach the same dialog, which can retry the start step or finish the activity.
 */
package ru.calmezo.sections.create_ticket.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.main.BaseActivity;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.presenter.CreateTicketActivityPresenter;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.utils.SystemUtils;

public class CreateTicketActivity extends BaseActivity implements CreateTicketContract.CreateTicketActivityView {

    Klass klass;
    String date;
    TicketDetail ticketDetail;
    CreateTicketActivityPresenter presenter;

    ArrayList<TicketDetail.Dish> dishes;
    TicketDTO ticketInfo;

    MaterialDialog dialog;
    MaterialDialog errorDialog;


    /**
     * Opens the screen for a new ticket; with no ticketDetail extra, onCreate goes straight to
     * setTicketInfo.
     */
    public static void start(Context context, Klass klass, String date, TicketDTO ticketInfo) {
        Intent intent = new Intent(context, CreateTicketActivity.class);
        intent.putExtra("klass", klass);
        intent.putExtra("date", date);
        intent.putExtra("ticket", ticketInfo);

        context.startActivity(intent);
    }

    /**
     * Opens the screen for an existing ticket; the ticketDetail extra makes onCreate start with
     * the subsidy check and lets setTicketInfo choose the edit fragments.
     */
    public static void startEditOrCompleted(Context context, TicketDetail ticketDetail, Klass klass, String date, TicketDTO ticketInfo) {
        Intent intent = new Intent(context, CreateTicketActivity.class);
        intent.putExtra("klass", klass);
        intent.putExtra("date", date);
        intent.putExtra("ticketDetail", ticketDetail);
        intent.putExtra("ticket", ticketInfo);

        context.startActivity(intent);
    }

    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket);
        ButterKnife.bind(this);
        setInsets(fragmentContainer);

        presenter = new CreateTicketActivityPresenter(this);

        // The "date" key marks a restored state because onSaveInstanceState always writes it, even
        // as null. Portrait is requested only on a fresh launch; setTicketInfo may switch to
        // landscape.
        if (savedInstanceState != null && savedInstanceState.containsKey("date")) {
            klass = savedInstanceState.getParcelable("klass");
            date = savedInstanceState.getString("date");
            ticketDetail = savedInstanceState.getParcelable("ticketDetail");
            dishes = savedInstanceState.getParcelableArrayList("dishes");
            ticketInfo = savedInstanceState.getParcelable("ticket");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            klass = getIntent().getParcelableExtra("klass");
            date = getIntent().getStringExtra("date");
            ticketDetail = getIntent().getParcelableExtra("ticketDetail");
            dishes = getIntent().getParcelableArrayListExtra("dishes");
            ticketInfo = getIntent().getParcelableExtra("ticket");
        }

        // setTicketInfo adds its fragment under "TAG", so finding it means the screen was already
        // built and must not be loaded and replaced again.
        if (getSupportFragmentManager().findFragmentByTag("TAG") != null) {
            // The fragment restored by the fragment manager keeps its own state.
        } else if (ticketDetail != null) {
            presenter.checkSubsidySum(ticketInfo, ticketDetail);
        } else {
            setTicketInfo(ticketInfo);
        }
    }

    @Override
    protected void onStop() {
        // The presenter is stopped first, then any open dialog is closed; the error dialog is
        // built anew the next time an error is shown.
        presenter.onStop();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys onCreate reads back, including "date", its marker for a restore.
        super.onSaveInstanceState(outState);
        outState.putParcelable("klass", klass);
        outState.putString("date", date);
        outState.putParcelable("ticketDetail", ticketDetail);
        outState.putParcelableArrayList("dishes", dishes);
        outState.putParcelable("ticket", ticketInfo);
    }

    @Override
    public void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setError(int messageId) {
        // Both setError overloads turn the error into text with SystemUtils.getStringError and
        // show the same retry dialog.
        showSnackBar(SystemUtils.getStringError(messageId));
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void setError(String message) {
        showSnackBar(SystemUtils.getStringError(message));
    }

    /**
     * Despite its name, shows a modal dialog. An open error dialog is closed first so only one is
     * shown; the positive button repeats the step onCreate chose, the negative one finishes the
     * activity.
     */
    private void showSnackBar(String message) {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = new MaterialDialog.Builder(this)
                .title("Внимание")
                .content(message)
                .positiveText("Повторить")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (ticketDetail != null)
                            presenter.checkSubsidySum(ticketInfo, ticketDetail);
                        else
                            setTicketInfo(ticketInfo);
                    }
                })
                .negativeText("Закрыть")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .build();

        errorDialog.show();
    }


    @Override
    public void setTicketInfo(TicketDTO ticketInfo) {
        // A disabled ticket blocks only new tickets, shown with the ticket's own message; with a
        // ticket detail the screen opens anyway.
        if (ticketDetail == null && !ticketInfo.isEnabled()) {
            showSnackBar(ticketInfo.getMessage());
            return;
        }
        this.ticketInfo = ticketInfo;

        // Milliseconds stored as a double, reset on every call, so a retry restarts the timing.
        ticketInfo.setStart_create_timestamp((double) new Date().getTime());

        BaseFragment fragment;
        // Edit branch: a detail in edit mode with status 0, 1 or 2. The ticket takes the detail's
        // id, and with_items picks the landscape complex grid or the plain fragment with the edit
        // flag true.
        if (ticketDetail != null && ticketDetail.isEditMode() && (ticketDetail.getStatus() == 1 || ticketDetail.getStatus() == 2 || ticketDetail.getStatus() == 0)) {
            ticketDetail.setStart_edit_timestamp((double) new Date().getTime());
            ticketInfo.setId(ticketDetail.getId());

            if (ticketDetail.isWith_items()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fragment = CreateTicketWithComplexesFragment.newInstance(ticketDetail, klass, date, ticketInfo);
            } else {
                fragment = CreateTicketFragment.newInstance(klass, date, true, ticketDetail,  ticketInfo);
            }

            // replace swaps out whatever the container holds, and "TAG" is what onCreate looks for
            // on recreation.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, fragment, "TAG")
                    .commit();
        } else {
            // All other cases, including new tickets. Enabled order targets or status 1 choose the
            // landscape grid, still copying any detail's id; otherwise the plain fragment gets no
            // detail and the edit flag false.
            if (ticketInfo.isOrder_targets_enabled() || ticketInfo.getStatus() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                if (ticketDetail != null){
                    ticketDetail.setStart_edit_timestamp((double) new Date().getTime());
                    ticketInfo.setId(ticketDetail.getId());
                }
                fragment = CreateTicketWithComplexesFragment.newInstance(ticketDetail, klass, date, ticketInfo);
            } else {
                fragment = CreateTicketFragment.newInstance(klass, date, false, null, ticketInfo);
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, fragment, "TAG")
                    .commit();
        }
    }

    @Override
    public void showMessage(String message) {
        dialog = new MaterialDialog.Builder(this)
                .title("Внимание")
                .content(message)
                .positiveColorRes(R.color.primaryColor)
                .positiveText("OK")
                .build();
        dialog.show();
    }

}
