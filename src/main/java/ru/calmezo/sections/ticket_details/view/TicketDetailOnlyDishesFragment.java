/*
 * Shows a ticket's dishes in a list under a toolbar colored by the ticket status. newInstance
 * stores the detail, the summary ticket and the class as arguments. onViewCreated reads them back,
 * fills the date line, tints the toolbar, the status bar and the host's stub, and passes the items
 * to DishesRecyclerDetailAdapter. The create-new button calls getTicketInfo on the host's
 * presenter with this fragment as callback, and setTicketInfo then closes the host and opens
 * CreateTicketActivity. The host must be TicketDetailActivity, because the fragment casts its
 * activity to that type.
 */
package ru.calmezo.sections.ticket_details.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.Ticket;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketActivity;
import ru.calmezo.sections.ticket_details.adapters.DishesRecyclerDetailAdapter;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.sections.ticket_details.presenters.TicketInfoView;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class TicketDetailOnlyDishesFragment extends BaseFragment implements ViewTicketContract.TicketDetailDishesView,TicketInfoView
{

    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;
    @BindView(R.id.tvDate)
    RobotoRegularTextView tvDate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.ivCreateNew)
    ImageView ivCreateNew;

    /**
     * Filled from the arguments in onViewCreated, so these are null until the view exists.
     */
    TicketDetail ticketDetail;
    Ticket ticket;
    Klass klass;

    /**
     * ticketDetail is the detailed model and ticket the list summary. They are stored under different
     * keys and read back in onViewCreated.
     */
    public static TicketDetailOnlyDishesFragment newInstance(TicketDetail ticketDetail, Ticket ticket, Klass klass)
    {
        TicketDetailOnlyDishesFragment fragment = new TicketDetailOnlyDishesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("klass", klass);
        bundle.putParcelable("ticketDetail", ticketDetail);
        bundle.putParcelable("ticket", ticket);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_detail_by_dishes,container,false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ticketDetail = getArguments().getParcelable("ticketDetail");
        ticket = getArguments().getParcelable("ticket");
        klass = getArguments().getParcelable("klass");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The line joins the id, the formatted date and the class title; for example, a ticket
        // with id 15 starts with "№15 на ".
        tvDate.setText("№"+ticketDetail.getId()+" на "+ticketDetail.getFormatDateTime()+"г. для "+klass.getTitle());
        // Statuses -1 and 2 hide the create-new button, so fabClick can only be reached for other
        // statuses.
        if (ticket.getStatus()==-1||ticket.getStatus()==2){
            ivCreateNew.setVisibility(View.GONE);
        }
        // One status color resource drives the toolbar background and, after darkening by
        // getPrimaryDarkColor, the status bar and the host's stub.
        toolbar.setBackgroundResource(Ticket.getColor(ticket.getStatus()));
        getActivity().getWindow().setStatusBarColor(SystemUtils.getPrimaryDarkColor(ContextCompat.getColor(getContext(),Ticket.getColor(ticket.getStatus()))));
        ((TicketDetailActivity) getActivity()).setStubColor(SystemUtils.getPrimaryDarkColor(ContextCompat.getColor(getContext(),Ticket.getColor(ticket.getStatus()))));
        setDishes(ticketDetail.getItems());
    }

    @Override
    public boolean isActive() {
        // Active while attached, and getTicketInfo returns without a request when this is false.
        return isAdded();
    }

    @Override
    public void setDishes(ArrayList<TicketDetail.Dish> items) {
        // Each call sets a new layout manager and a new adapter.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new DishesRecyclerDetailAdapter(items));
    }


    @OnClick(R.id.ivCreateNew)
    public void fabClick()
    {
        // The request uses the detail's own date and the class from the arguments.
        showProgress();
        ((TicketDetailActivity)getActivity()).presenter.getTicketInfo(klass,ticketDetail.getDate(),this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setTicketInfo(TicketDTO ticketDTO, Klass klass) {
        // The detail screen finishes first, so going back from the edit screen does not return to
        // it.
        getActivity().finish();
        // Copies the detail's food_mode into selectedFoodMode before the DTO is passed on.
        ticketDTO.selectedFoodMode = ticketDetail.food_mode;
        CreateTicketActivity.startEditOrCompleted(getContext(),ticketDetail,klass,ticketDetail.getDate(),ticketDTO);
    }

    /**
     * Both overloads do nothing, and request errors are reported through the activity that
     * checkError receives.
     */
    @Override
    public void setError(int error) {
    }

    @Override
    public void setError(String error) {
    }
}
