/*
 * Shows one cafeteria ticket with its students, the dishes of the selected student and the total
 * cost, and offers edit and delete actions. onViewCreated reads the three arguments stored by
 * newInstance. It then colours the toolbar and status bar by ticket status, fills the student list
 * and selects the first student. Delete and edit go through the host TicketDetailActivity's
 * presenter with this fragment as the callback, so the host must be that activity. Edit continues
 * in setTicketInfo, which may show a food-mode picker before CreateTicketActivity opens.
 */
package ru.calmezo.sections.ticket_details.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.Ticket;
import ru.calmezo.sections.create_ticket.adapters.CreatedComplexAdapter;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.ComplexVO;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketActivity;
import ru.calmezo.sections.create_ticket.view.CreateTicketContract;
import ru.calmezo.sections.ticket_details.adapters.ComplexViewAdapter;
import ru.calmezo.sections.ticket_details.adapters.StudentAdapter;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.sections.ticket_details.presenters.TicketInfoView;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class TicketDetailWithDishesFragment extends BaseFragment implements ViewTicketContract.ViewTicketByComplexes, CreateTicketContract.CreateTicketWithComplexView, StudentAdapter.OnStudentClick, TicketInfoView {


    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;
    @BindView(R.id.tvDate)
    RobotoRegularTextView tvDate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvKlass)
    RobotoRegularTextView tvKlass;
    @BindView(R.id.tvNumber)
    RobotoRegularTextView tvNumber;
    @BindView(R.id.listStudents)
    RecyclerView listStudents;
    @BindView(R.id.listComplexes)
    RecyclerView listComplexes;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    /**
     * Filled from the arguments in onViewCreated. students holds the list last given to
     * setStudents, and StudentAdapter's position callbacks index into it.
     */
    TicketDetail ticketDetail;
    Ticket ticket;
    Klass klass;
    ArrayList<TicketDetail.TicketStudent> students;

    /**
     * These keys must match the ones read in onViewCreated. All three objects are dereferenced
     * there, so each must be non-null.
     */
    public static TicketDetailWithDishesFragment newInstance(TicketDetail ticketDetail, Ticket ticket, Klass klass) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ticketDetail", ticketDetail);
        bundle.putParcelable("ticket", ticket);
        bundle.putParcelable("klass", klass);
        TicketDetailWithDishesFragment ticketDetailFragment = new TicketDetailWithDishesFragment();
        ticketDetailFragment.setArguments(bundle);
        return ticketDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_detail_2_fragment, container, false);
        // The @BindView fields stay null until this binding runs, and onViewCreated relies on
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation finishes the whole host activity instead of popping the
                // fragment.
                getActivity().finish();
            }
        });
        ticketDetail = getArguments().getParcelable("ticketDetail");
        ticket = getArguments().getParcelable("ticket");
        klass = getArguments().getParcelable("klass");
        // Status -1 or 2 hides both the edit and delete icons; any other status leaves them
        // visible.
        if (ticket.getStatus() == -1 || ticket.getStatus() == 2) {
            ivEdit.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        }


        listStudents.setLayoutManager(new LinearLayoutManager(getContext()));
        listComplexes.setLayoutManager(new LinearLayoutManager(getContext()));

        // tvKlass receives a string built from the number of students, while the class title goes
        // into tvDate below.
        tvKlass.setText(SystemUtils.getStudentsString(ticketDetail.getStudents().size()));
        toolbar.setBackgroundResource(Ticket.getColor(ticket.getStatus()));
        // The same status-derived colour resource drives the toolbar, the status bar and the
        // host's stub. The last two pass it through SystemUtils.getPrimaryDarkColor first.
        getActivity().getWindow().setStatusBarColor(SystemUtils.getPrimaryDarkColor(ContextCompat.getColor(getContext(), Ticket.getColor(ticket.getStatus()))));
        ((TicketDetailActivity) getActivity()).setStubColor(SystemUtils.getPrimaryDarkColor(ContextCompat.getColor(getContext(), Ticket.getColor(ticket.getStatus()))));
        // Gives, for example, "№42 на <formatted date>г. для <class title>" from the detail id,
        // its formatted date and the class.
        tvDate.setText("№" + ticketDetail.getId() + " на " + ticketDetail.getFormatDateTime() + "г. для " + klass.getTitle());

        // Both steps read ticketDetail, so they must come after the arguments are read above.
        setStudents(ticketDetail.getStudents());
        setSummary();

    }

    @OnClick(R.id.ivDelete)
    public void deleteTicket() {
        // Deletion starts only from the positive button; the negative button just closes the
        // dialog.
        MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content("Вы действительно хотите удалить заявку?")
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .positiveText("ДА")
                .negativeText("НЕТ")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // On confirm, asks the host's presenter to delete this detail for the ticket's
                    // date, passing this fragment as the callback.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ((TicketDetailActivity) getActivity()).presenter.deleteTicket(ticketDetail, ticket.getDate(), TicketDetailWithDishesFragment.this);
                    }
                });
        addAndShowDialog("delete", alertDialogBuilder.build());
    }

    @OnClick(R.id.ivEdit)
    public void startEditTicket() {
        // Status 1 opens the editor with edit mode off; every other status turns edit mode on.
        if (ticket.getStatus() == 1) {
            ticketDetail.setEditMode(false);
        } else {
            ticketDetail.setEditMode(true);
        }
        // setTicketInfo hides this progress at its start. setTicketInfo is the TicketInfoView
        // method, and the presenter receives this fragment on the next line.
        showProgress();
        ((TicketDetailActivity) getActivity()).presenter.getTicketInfo(klass, ticketDetail.getDate(), this);
    }


    /**
     * Lets callers check that the fragment is still attached before they deliver results.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Sums cost times count over every dish of every student. For example, dishes at 45.5 x 2 and
     * 30 x 1 give 121.0.
     */
    private void setSummary() {
        double total = 0;
        for (TicketDetail.TicketStudent student : ticketDetail.getStudents()) {
            for (TicketDetail.Dish dish : student.getItems()) {
                total += dish.getCost() * dish.getCount();
            }
        }
        // Locale.ROOT keeps a dot as the decimal separator, so 121.0 is shown as "121.00 ₽" on any
        // device locale.
        tvNumber.setText(String.format(Locale.ROOT, "%.2f ₽", total));
    }

    /**
     * Replaces the student adapter and keeps the list so that position callbacks resolve against
     * the same data.
     */
    @Override
    public void setStudents(ArrayList<TicketDetail.TicketStudent> students) {
        this.students = students;
        listStudents.setAdapter(new StudentAdapter(students, this));

        // With an empty list no student is selected, and listComplexes keeps whatever adapter it
        // had, none on first load.
        if (students.size() > 0)
            onStudentClick(0);
    }

    @Override
    public void showMessage(String s) {

    }

    /**
     * Swaps the lower list to the dishes of the tapped student; each tap builds a fresh adapter.
     */
    @Override
    public void onStudentClick(int position) {
        listComplexes.setAdapter(new ComplexViewAdapter(students.get(position).getItems()));
    }

    /**
     * A non-empty subsidy complex list opens a dialog that lists those complexes. Otherwise a
     * positive subsidy sum opens a plain dialog with the name and allowance type. With neither,
     * nothing is shown.
     */
    @Override
    public void onSubsidyClick(int position) {
        if (students.get(position).getSubsidy_order_complexes() != null && students.get(position).getSubsidy_order_complexes().size() > 0) {
            List<ComplexVO> complexes = new ArrayList<>();
            // Each subsidy complex becomes a ComplexVO holding its title and cost, with its dishes
            // reduced to title and portion for CreatedComplexAdapter.
            for (int j = 0; j < students.get(position).getSubsidy_order_complexes().size(); j++) {
                List<TicketDetail.Dish> items = students.get(position).getSubsidy_order_complexes().get(j).getItems();
                List<ComplexDTO.Dish> dishes = new ArrayList<>();
                for (TicketDetail.Dish dish : items) {
                    dishes.add(new ComplexDTO.Dish(dish.getTitle(), dish.getPortion()));
                }
                complexes.add(new ComplexVO(students.get(position).getSubsidy_order_complexes().get(j).getTitle(), students.get(position).getSubsidy_order_complexes().get(j).getCost(), dishes));
            }

            CreatedComplexAdapter adapter = new CreatedComplexAdapter(complexes, false);

            MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                    .customView(R.layout.create_ticket_dialog_layout, true)
                    .positiveColorRes(R.color.primaryColor)
                    .positiveText("ЗАКРЫТЬ")
                    .build();


            // The shared dialog layout's layoutContent section is hidden; only the title, the
            // allowance text and the list are used here.
            dialog.getCustomView().findViewById(R.id.layoutContent).setVisibility(View.GONE);
            ((RobotoRegularTextView) dialog.getCustomView().findViewById(R.id.tvTitle)).setText("Льготные комплекты для: " + students.get(position).getName());
            ((RobotoRegularTextView) dialog.getCustomView().findViewById(R.id.tvContent)).setText("Тип льгот: " + students.get(position).getSubsidy_order_allowance());
            ((RecyclerView) dialog.getCustomView().findViewById(R.id.list)).setLayoutManager(new LinearLayoutManager(getContext()));
            ((RecyclerView) dialog.getCustomView().findViewById(R.id.list)).setAdapter(adapter);
            addAndShowDialog("subsidy_list", dialog);
        } else if (students.get(position).getSubsidy_order_sum() > 0) {
            addAndShowDialog("subsidy_sum", new MaterialDialog.Builder(getContext())
                    .title("Льготник " + students.get(position).getName())
                    .content("Тип льгот: " + students.get(position).getSubsidy_order_allowance())
                    .positiveColorRes(R.color.primaryColor)
                    .positiveText("закрыть")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        // The close button needs nothing beyond the dialog's default dismissal.
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    }).build());
        }
    }

    /**
     * These CreateTicketWithComplexView callbacks do nothing on this screen.
     */
    @Override
    public void onChangeCountListener(int position, int count) {

    }

    @Override
    public void showComplexMessage(int position, int error) {

    }

    @Override
    public void notifyItemRangeChanged(int start, int count) {

    }

    @Override
    public void ticketSent() {

    }

    /**
     * Finishes the detail screen and opens ActionCompleteActivity with the two message strings.
     */
    @Override
    public void ticketUpdated() {
        getActivity().finish();
        ActionCompleteActivity.startIntent(getContext(), "Заявка направлена в обработку. По завершении обработки вы получите уведомление.", "Заявка удалена");
    }

    /**
     * Called with the data needed to edit. With no food modes, the editor opens at once. Otherwise
     * the user picks a mode, keeps the current one, or cancels.
     */
    @Override
    public void setTicketInfo(TicketDTO ticketDTO, Klass klass) {
        hideProgress();
        // With no modes to offer, the editor opens directly with the loaded ticketDTO.
        if (ticketDTO.getFood_modes().size() == 0) {
            CreateTicketActivity.startEditOrCompleted(getContext(), ticketDetail, klass, ticket.getDate(), ticketDTO);
        } else {
            // Maps raw mode keys to display labels in the order of getFood_modes. A key outside
            // these three adds a null entry.
            HashMap<String, String> foodModesMap = new HashMap<>();
            foodModesMap.put("breakfast", "Завтрак");
            foodModesMap.put("dinner", "Обед");
            foodModesMap.put("afternoon", "Полдник");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < ticketDTO.getFood_modes().size(); i++) {
                list.add(foodModesMap.get(ticketDTO.getFood_modes().get(i)));
            }

            // autoDismiss(false) keeps the dialog open on button presses, so each callback
            // dismisses it itself. The first item is preselected.
            addAndShowDialog("pick_food_mode", new MaterialDialog.Builder(getContext())
                    .title("Cменить режим питания?")
                    .content("Выберите новый режим питания")
                    .autoDismiss(false)
                    .items(list)
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                            // Returning true accepts the radio choice; the choice is read only
                            // when the positive button is pressed.
                            return true;
                        }

                    }).onNegative((dialog, which) -> {
                        dialog.dismiss();
                        // Choosing "no" keeps the ticket's current food mode instead of applying a
                        // new one.
                        ticketDTO.selectedFoodMode = ticketDetail.food_mode;
                        // Every ticket whose status is not -1 finishes this screen before the
                        // editor opens; with -1 the detail screen stays open underneath.
                        if (ticket.getStatus() != -1) {
                            getActivity().finish();
                        }
                        CreateTicketActivity.startEditOrCompleted(getContext(), ticketDetail, klass, ticket.getDate(), ticketDTO);
                    }).onNeutral((dialog, which) -> dialog.dismiss())
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The selected index is read back into getFood_modes, so the raw key
                            // is stored, not the label. This works because both lists share one
                            // order.
                            ticketDTO.selectedFoodMode = ticketDTO.getFood_modes().get(dialog.getSelectedIndex());
                            dialog.dismiss();

                            if (ticket.getStatus() != -1) {
                                getActivity().finish();
                            }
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
}
