/*
 * Shows one saved ticket as a header, a status-coloured toolbar and a list of its students, and
 * lets the user delete it or start editing it. The ticket, its detail and its class come in
 * through the fragment arguments and are read back in onViewCreated. Delete and edit requests go
 * through the hosting TicketDetailActivity's presenter, with this fragment passed as the view. The
 * presenter's ticket info is used to open CreateTicketActivity, after an optional food-mode
 * choice.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.Ticket;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketActivity;
import ru.calmezo.sections.create_ticket.view.CreateTicketContract;
import ru.calmezo.sections.ticket_details.adapters.StudentRecyclerDetailAdapter;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.sections.ticket_details.presenters.TicketInfoView;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class TicketDetailOnlyStudentsFragment extends BaseFragment implements ViewTicketContract.ViewTicketByName, CreateTicketContract.CreateTicketWithComplexView, TicketInfoView {
    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;
    @BindView(R.id.tvDate)
    RobotoRegularTextView tvDate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    /**
     * Filled from the arguments in onViewCreated, so these are null before the view exists.
     */
    Ticket ticket;
    TicketDetail ticketDetail;
    Klass klass;

    /**
     * Packs all three objects as Parcelables under the keys that onViewCreated reads back, so
     * those keys must stay in step.
     */
    public static TicketDetailOnlyStudentsFragment newInstance(TicketDetail ticketDetail, Ticket ticket, Klass klass) {
        Bundle args = new Bundle();
        args.putParcelable("ticketDetail", ticketDetail);
        args.putParcelable("ticket", ticket);
        args.putParcelable("klass", klass);
        TicketDetailOnlyStudentsFragment fragment = new TicketDetailOnlyStudentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_ticket_by_names, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, but the view is rebuilt each time and
        // onViewCreated reads the arguments again.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Back navigation closes the whole hosting activity rather than popping this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // All three arguments are used without null checks, so newInstance must be the only way
        // this fragment is built.
        ticketDetail = getArguments().getParcelable("ticketDetail");
        ticket = getArguments().getParcelable("ticket");
        klass = getArguments().getParcelable("klass");

        // Traced case by case, status -1 and status 2 both end with edit and delete hidden, and
        // any other status leaves both buttons visible.
        if (ticket.getStatus() == -1 || ticket.getStatus() == 2) {
            ivEdit.setVisibility(View.GONE);
        }
        if (ticket.getStatus() == -1) {
            ivEdit.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        }
        if (ticket.getStatus() == 2) {
            ivDelete.setVisibility(View.GONE);
        }

        // The toolbar takes the status colour, while the status bar and the activity's stub take a
        // darker shade of the same colour.
        toolbar.setBackgroundResource(Ticket.getColor(ticket.getStatus()));
        getActivity().getWindow().setStatusBarColor(SystemUtils.getPrimaryDarkColor(ContextCompat.getColor(getContext(), Ticket.getColor(ticket.getStatus()))));
        ((TicketDetailActivity) getActivity()).setStubColor(
                SystemUtils.getPrimaryDarkColor(ContextCompat.getColor(getContext(), Ticket.getColor(ticket.getStatus()))));

        // The header has the form "№<id> на <date>г. для <class title>", so for id 15 it begins
        // "№15 на ".
        tvDate.setText("№" + ticketDetail.getId() + " на " + ticketDetail.getFormatDateTime() + "г. для " + klass.getTitle());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the detail's student list once and is not refreshed later in this
        // fragment.
        list.setAdapter(new StudentRecyclerDetailAdapter(ticketDetail.getStudents()));
    }

    @OnClick(R.id.ivDelete)
    public void deleteTicket() {
        // The request is only sent after the user confirms; the dialog is registered under the key
        // "delete".
        addAndShowDialog("delete", new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content("Вы действительно хотите удалить заявку?")
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .positiveText("ДА")
                .negativeText("НЕТ")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ((TicketDetailActivity) getActivity()).presenter.deleteTicket(ticketDetail, ticket.getDate(), TicketDetailOnlyStudentsFragment.this);
                    }
                })
                .build());
    }

    @OnClick(R.id.ivEdit)
    public void startEditTicket() {
        // Edit mode is set on the shared detail object before the request, so the editor that
        // opens later receives it already flagged.
        ticketDetail.setEditMode(true);
        showProgress();
        ((TicketDetailActivity) getActivity()).presenter.getTicketInfo(klass, ticketDetail.getDate(), TicketDetailOnlyStudentsFragment.this);
    }

    @Override
    public void setTicketInfo(TicketDTO ticketDTO, Klass klass) {
        hideProgress();
        if (ticketDTO.getFood_modes().size() == 0) {
            CreateTicketActivity.startEditOrCompleted(getContext(), ticketDetail, klass, ticket.getDate(), ticketDTO);
        } else {
            // Maps the food-mode keys to Russian labels for the dialog.
            HashMap<String, String> modes = new HashMap<String, String>();
            modes.put("breakfast", "Завтрак");
            modes.put("dinner", "Обед");
            modes.put("afternoon", "Полдник");
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < ticketDTO.getFood_modes().size(); i++) {
                strings.add(modes.get(ticketDTO.getFood_modes().get(i)));
            }
            // autoDismiss(false) keeps the dialog open on a button press, so each button callback
            // dismisses it itself; item 0 is preselected.
            addAndShowDialog("pick_food_mode", new MaterialDialog.Builder(getContext())
                    .title("Cменить режим питания?")
                    .content("Выберите новый режим питания")
                    .autoDismiss(false)
                    .items(strings)
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // Returning true accepts the radio selection, which is then read
                            // through getSelectedIndex.
                            return true;
                        }
                    })
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                        // "НЕТ" keeps the detail's current food mode and still opens the editor.
                        ticketDTO.selectedFoodMode = ticketDetail.food_mode;
                        // With status -1 this screen stays open behind the editor; any other
                        // status finishes the activity first.
                        if (ticket.getStatus() != -1)
                            getActivity().finish();
                        CreateTicketActivity.startEditOrCompleted(getContext(), ticketDetail, klass, ticket.getDate(), ticketDTO);
                    })
                    .onNeutral((dialog, which) -> {
                        // "ОТМЕНА" only closes the dialog, without opening the editor.
                        dialog.dismiss();
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The chosen key is stored on the DTO the editor receives.
                            ticketDTO.selectedFoodMode = ticketDTO.getFood_modes().get(dialog.getSelectedIndex());
                            dialog.dismiss();
                            if (ticket.getStatus() != -1)
                                getActivity().finish();
                            CreateTicketActivity.startEditOrCompleted(getContext(), ticketDetail, klass, ticket.getDate(), ticketDTO);
                        }
                    })
                    .neutralColorRes(R.color.grey_600)
                    .negativeText("НЕТ")
                    .neutralText("ОТМЕНА")
                    .positiveText("ВЫБРАТЬ")
                    .build());
        }
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached, so a caller can check before touching
        // the UI.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setError(int id) {

    }

    @Override
    public void setError(String text) {

    }

    @Override
    public void ticketSent() {

    }

    @Override
    public void ticketUpdated() {
        // Closes the detail screen and opens a completion screen with two fixed texts.
        getActivity().finish();
        ActionCompleteActivity.startIntent(getContext(), "Заявка направлена в обработку. По завершении обработки вы получите уведомление.", "Заявка удалена");
    }

    @Override
    public void showComplexMessage(int id, int message) {

    }

    @Override
    public void notifyItemRangeChanged(int start, int count) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onChangeCountListener(int studentId, int count) {

    }
}
