/*
 * Hosts the detail screen for one ticket. start packs the ticket summary and class into the
 * intent, onCreate reads them back and asks PresenterDetailTicket for the detail, and setTicket
 * fills the container with a fragment chosen from the status and contents. As the presenter's main
 * view, the activity toggles the progress bar and shows errors in a snackbar whose retry repeats
 * the detail request. It counts as active until it is finishing. Hosted fragments cast their
 * activity to reach the public presenter field and setStubColor.
 */
package ru.calmezo.sections.ticket_details.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.main.BaseActivity;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.Ticket;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.sections.ticket_details.presenters.PresenterDetailTicket;
import ru.calmezo.utils.SystemUtils;

public class TicketDetailActivity extends BaseActivity implements ViewTicketContract.TicketDetailMainView {
    /**
     * Public so hosted fragments can start follow-up requests on the same presenter.
     */
    public PresenterDetailTicket presenter;

    Ticket ticket;
    Klass klass;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;
    @BindView(R.id.stub)
    View stub;

    /**
     * The keys "ticket" and "klass" must match the ones read in onCreate.
     */
    public static void start(Context context, Ticket ticket,Klass klass) {
        Intent i = new Intent(context, TicketDetailActivity.class);
        i.putExtra("ticket", ticket);
        i.putExtra("klass", klass);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_detail_activity);
        ButterKnife.bind(this);
        setInsets(fragmentContainer);
        // Precondition: the ticket extra must be present, because its id is read immediately
        // below.
        ticket = getIntent().getParcelableExtra("ticket");
        klass = getIntent().getParcelableExtra("klass");
        presenter = new PresenterDetailTicket(this);
        presenter.getTicketDetail(ticket.getId());
    }

    public void setStubColor(int color){
        stub.setBackgroundColor(color);
    }

    @Override
    public void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Both setError overloads pass the error through SystemUtils.getStringError and show the same
     * retry snackbar.
     */
    @Override
    public void setError(int error) {
        showSnackBar(SystemUtils.getStringError(error));
    }

    @Override
    public boolean isActive() {
        // Active means not finishing, and the presenter drops results when this returns false.
        return !isFinishing();
    }

    @Override
    public void setError(String error) {
        showSnackBar(SystemUtils.getStringError(error));
    }

    private void showSnackBar(String error){
        // With indefinite length the message stays until the user acts, and the action repeats
        // getTicketDetail for the same ticket id.
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), error, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(this, R.color.white))
                .setAction("Повторить", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.getTicketDetail(ticket.getId());
                    }
                });
        View view = snackbar.getView();
        view.setBackgroundResource(R.color.primaryColor);
        snackbar.show();
    }

    // Picks the detail fragment by ticket status (0, 2, 1, -1); dish lists are shown in landscape
    @Override
    public void setTicket(TicketDetail detailTicket) {
        BaseFragment fragment = null;
        // Sensor orientation is the default, and it is kept whenever a students-only fragment is
        // chosen.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        // Status is read from the summary ticket, not from the detail. For example, status 2 with
        // with_items false gives the students-only fragment in sensor orientation.
        if (ticket.getStatus() == 0||ticket.getStatus() == 2)
        {
            if (detailTicket.isWith_items())
            {
                fragment = TicketDetailWithDishesFragment.newInstance(detailTicket,ticket, klass);
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            else
            {
                fragment = TicketDetailOnlyStudentsFragment.newInstance(detailTicket, ticket, klass);
            }
        }
        else
        {
            if (ticket.getStatus() == 1)
            {
                fragment = TicketDetailOnlyDishesFragment.newInstance(detailTicket,ticket, klass);
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            else
            {
                if (ticket.getStatus() == -1)
                {
                    if (detailTicket.isWith_items())
                    {
                        fragment = TicketDetailWithDishesFragment.newInstance(detailTicket,ticket, klass);
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                    else
                    {
                        // When with_items is false but the detail has items, the dish list is
                        // used; for example, 3 items give the dishes-only fragment in landscape.
                        if (detailTicket.getItems().size()>0)
                        {
                            fragment = TicketDetailOnlyDishesFragment.newInstance(detailTicket,ticket, klass);
                            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        }
                        else
                        {
                            fragment = TicketDetailOnlyStudentsFragment.newInstance(detailTicket,ticket, klass);
                        }
                    }
                }
                else
                {
                    // Any other status adds no fragment but still locks landscape.
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }
        }
        setRequestedOrientation(orientation);
        // replace swaps out whatever the container holds under tag "TAG", so a second result after
        // a retry installs a fresh fragment.
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,fragment,"TAG").commit();
    }
}
