/*
 * Drives a ticket-editing screen: a column of students, a row of complexes and a grid of checks
 * between them, all backed by one TicketDTO read from the fragment arguments. Student and complex
 * taps arrive through the two adapter listener interfaces, change selection and cart state on that
 * DTO in place, and then refresh the lists. The create button checks that each selected student
 * has a complex, sums counts and cost into a confirmation dialog, and passes the DTO to the host
 * activity's presenter. ticketSent and ticketUpdated are the callbacks that close the screen, and
 * onViewCreated must run before any handler because it sets every field they read.
 */
package ru.calmezo.sections.create_ticket.view;

import aligningrecyclerview.AligningRecyclerView;
import aligningrecyclerview.AlignmentManager;

import android.os.Bundle;
import android.text.Html;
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

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.adapters.FixedGridLayoutManager;
import ru.calmezo.sections.create_ticket.adapters.Checks2RecyclerAdapter;
import ru.calmezo.sections.create_ticket.adapters.Complexes2RecyclerAdapter;
import ru.calmezo.sections.create_ticket.adapters.CreatedComplexAdapter;
import ru.calmezo.sections.create_ticket.adapters.Students2RecyclerAdapter;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.ComplexVO;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.presenter.CreateTicketWithComplexPresenter;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Works as the view for the create-ticket contract and as the listener for both the student
 * adapter and the complex adapter, so every tap and presenter callback ends up here.
 */
public class CreateTicketWithComplexesFragment extends BaseFragment implements CreateTicketContract.CreateTicketWithComplexView, Students2RecyclerAdapter.OnSelectedStudentListener, Complexes2RecyclerAdapter.ComplexOnSelectedListener {

    @BindView(R.id.rvStudents)
    AligningRecyclerView rvStudents;
    @BindView(R.id.rvComplexes)
    AligningRecyclerView rvComplexes;
    @BindView(R.id.rvChecks)
    AligningRecyclerView rvChecks;
    @BindView(R.id.allCheck)
    ImageView allCheck;


    @BindView(R.id.tvDate)
    RobotoRegularTextView tvDate;

    /**
     * Holds all selection, cart and count state. The same reference is handed to all three
     * adapters and to the presenter, so handlers change it in place and then only notify adapters
     * to redraw.
     */
    TicketDTO ticketDTO;

    @BindView(R.id.tvSelectedStudent)
    RobotoRegularTextView tvSelectedStudent;

    String selectedFoodMode;
    /**
     * True only when a TicketDetail was supplied in the arguments. It switches the header and icon
     * to editing, and ticketDetail is passed along to changeTicket.
     */
    boolean editMode;
    TicketDetail ticketDetail;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;
    @BindView(R.id.ivCreateNew)
    ImageView ivCreateNew;
    Klass klass;
    String date;

    /**
     * State of the header "select all" checkbox. It is flipped on each click, starting from false,
     * and is not derived from the students' actual selection.
     */
    private boolean selectAll = false;

    CreateTicketWithComplexPresenter ticketPresenter;

    /**
     * The service argument is stored under the "date" key and later parsed with the yyyy-MM-dd
     * pattern, so it must be in that form. Otherwise DateTime.parse throws in onViewCreated.
     */
    public static CreateTicketWithComplexesFragment newInstance(TicketDetail ticketDetail, Klass klass, String service, TicketDTO ticketDTO) {

        Bundle args = new Bundle();
        CreateTicketWithComplexesFragment fragment = new CreateTicketWithComplexesFragment();
        args.putParcelable("ticketDetail", ticketDetail);
        args.putParcelable("klass", klass);
        args.putString("date", service);
        args.putParcelable("ticket", ticketDTO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_ticket_complexes_fragment, container, false);
        // Binds the @BindView fields and @OnClick handlers to this inflated view, so none of them
        // may be used before onCreateView returns.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Arguments are read here rather than in onCreate. Everything below, including the
        // presenter and adapters, depends on these values being set first.
        ticketDetail = getArguments().getParcelable("ticketDetail");
        editMode = ticketDetail != null;
        ticketDTO = getArguments().getParcelable("ticket");
        date = getArguments().getString("date");
        selectedFoodMode = getArguments().getString("selectedFoodMode");
        klass = getArguments().getParcelable("klass");
        tvSelectedStudent.setText(Html.fromHtml("Выбрано: 0"));
        // Header date shows the day in double quotes, the full month name in the default locale
        // and a four-digit year, followed by the class title. In edit mode the text is replaced
        // just below with a version that puts the ticket id in front.
        tvDate.setText("на " + DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd")).toString("\"dd\" MMMM yyyy") + "г. для " + klass.getTitle());
        ticketPresenter = new CreateTicketWithComplexPresenter(ticketDTO, this);
        if (editMode) {
            tvDate.setText("№" + ticketDTO.getId() + " на " + DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd")).toString("\"dd\" MMMM yyyy") + "г. для " + klass.getTitle());
            tvTitle.setText("Редактирование заявки");
            ivCreateNew.setImageResource(R.drawable.ic_save_white);
        }
        // This check runs after the edit-mode block, so a status of 1 overrides the editing title
        // even when editMode is true.
        if (ticketDTO.getStatus() == 1) {
            tvTitle.setText("Проведение заявки");
        }
        rvStudents.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStudents.setAdapter(new Students2RecyclerAdapter(ticketDTO, this));
        rvComplexes.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvComplexes.setAdapter(new Complexes2RecyclerAdapter(ticketDTO, this));
        FixedGridLayoutManager manager = new FixedGridLayoutManager();
        // Gives the grid one column per complex, so it matches the width of the horizontal complex
        // row it sits under.
        manager.setTotalColumnCount(ticketDTO.getComplexes().size());
        rvChecks.setLayoutManager(manager);
        // The checks adapter reports to the presenter, not to the fragment. The presenter then
        // reaches back through the view contract, for example via notifyItemRangeChanged or
        // showComplexMessage.
        rvChecks.setAdapter(new Checks2RecyclerAdapter(ticketDTO, ticketPresenter));
        // Alignment has to be joined after all three adapters and layout managers are set. The
        // counter is then drawn once from the DTO's existing selection, which matters when an
        // existing ticket is opened.
        syncRecyclerViews();
        updateInfo();
    }

    @Override
    public void onClickComplexTitle(int position) {
        // Opens a read-only dialog listing the dishes of the tapped complex. It wraps that single
        // complex in a one-element ComplexVO list so it can reuse CreatedComplexAdapter with its
        // second flag false.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.complex_custom_view, true)
                .positiveColorRes(R.color.primaryColor)
                .positiveText("закрыть")
                .build();
        View customView = materialDialog.getCustomView();
        RobotoRegularTextView textView = customView.findViewById(R.id.tvTitle);
        textView.setText("Комплект " + ticketDTO.getComplexes().get(position).getTitle());
        RecyclerView recyclerView = customView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<ComplexVO> list = new ArrayList<>();
        ArrayList<ComplexDTO.Dish> items = ticketDTO.getComplexes().get(position).getItems();
        list.add(new ComplexVO(ticketDTO.getComplexes().get(position).getTitle(), ticketDTO.getComplexes().get(position).getCost(), items));
        recyclerView.setAdapter(new CreatedComplexAdapter(list, false));
        addAndShowDialog("complex_items", materialDialog);
    }

    @Override
    public void showComplexMessage(int studentPosition, int complexPosition) {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content("Данный комплект запрещен для продажи указанному ученику.")
                .positiveColorRes(R.color.primaryColor)
                .positiveText("OK")
                .build();
        addAndShowDialog("complex_message", dialog);
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        // Guards against a presenter callback arriving before the adapter has been set in
        // onViewCreated.
        if (rvChecks.getAdapter() != null) {
            ((Checks2RecyclerAdapter) rvChecks.getAdapter()).notifyItemRangeChanged(positionStart, itemCount);
        }
    }


    @Override
    public void showMessage(String message) {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content(message)
                .positiveColorRes(R.color.primaryColor)
                .positiveText("OK")
                .build();
        addAndShowDialog("complex_message", dialog);
    }

    @Override
    public void onChangeCountListener(int studentPosition, int complexPosition) {
        // Refreshes only the one complex header and one student row whose counts changed, rather
        // than rebinding whole lists.
        rvComplexes.getAdapter().notifyItemChanged(complexPosition);
        rvStudents.getAdapter().notifyItemChanged(studentPosition);
    }


    @OnClick({R.id.allCheck, R.id.tvSelectedStudent})
    public void allCheckClick() {
        // The checkbox tint and icon both follow the new selectAll value before any data changes.
        selectAll = !selectAll;
        allCheck.setColorFilter(ContextCompat.getColor(getContext(), selectAll ? R.color.primaryColor : R.color.primaryText));
        allCheck.setImageResource(selectAll ? R.drawable.checkbox_marked_outline : R.drawable.ic_check_empty);
        // Turning select-all off resets every complex count to 0 and empties every cart, including
        // carts of students who cannot be deselected below. Turning it on leaves carts untouched.
        if (!selectAll) {
            for (int j = 0; j < ticketDTO.getComplexes().size(); j++) {
                ticketDTO.getComplexes().get(j).setCount(0);
            }
            for (int i = 0; i < ticketDTO.getStudents().size(); i++) {
                ticketDTO.getStudents().get(i).getCart().removeAllComplexes();

            }
            rvComplexes.getAdapter().notifyDataSetChanged();
        }
        // Only students who are present, have enough balance and have at least one enabled complex
        // take the new value. Others keep their earlier selection; for example, a missing student
        // stays selected if they were already selected.
        for (int i = 0; i < ticketDTO.getStudents().size(); i++) {
            if (!ticketDTO.getStudents().get(i).isMissing() && !ticketDTO.isNotEnoughBalance(i) && !ticketDTO.getStudents().get(i).isDisabledAllComplex()) {
                ticketDTO.getStudents().get(i).setSelected(selectAll);
            }
        }
        rvStudents.getAdapter().notifyDataSetChanged();
        // The grid is rebuilt in full because selection and cart changes can touch any row.
        rvChecks.getAdapter().notifyDataSetChanged();
        updateInfo();
    }

    /**
     * The checks grid sits where the student column and the complex row cross, so it is joined to
     * each of them in a separate group, 1 and 2.
     */
    private void syncRecyclerViews() {
        AlignmentManager.join(1, rvStudents, rvChecks);
        AlignmentManager.join(2, rvComplexes, rvChecks);
    }

    @Override
    public void onSelectStudent(int position) {
        Student student = ticketDTO.getStudents().get(position);
        // Missing students cannot be toggled at all; the dialog is the only effect and no adapter
        // is notified.
        if (student.isMissing()) {
            addAndShowDialog("complex_message", new MaterialDialog.Builder(getContext())
                    .title("Внимание")
                    .content("Нельзя выбрать учащегося, который отсутствует.")
                    .positiveColorRes(R.color.primaryColor)
                    .positiveText("OK")
                    .build());
        } else {
            // Any earlier "no complex chosen" mark, which createNewTicketClick sets, is cleared on
            // every toggle of a present student.
            if (student.isUnselectComplex()) {
                student.setUnselectComplex(false);
            }
            student.setSelected(!student.isSelected());
            // Deselecting a student also empties their cart. The complex row is refreshed because
            // its per-complex counts may have dropped.
            if (!student.isSelected()) {
                student.getCart().removeAllComplexes();
                rvComplexes.getAdapter().notifyDataSetChanged();
            }
            rvStudents.getAdapter().notifyDataSetChanged();
            rvChecks.getAdapter().notifyDataSetChanged();
            updateInfo();
        }
    }

    @Override
    public void onSubsidyClick(int position) {
        MaterialDialog dialog;
        Student student = ticketDTO.getStudents().get(position);
        ArrayList<ComplexDTO> complexes = student.getSubsidyComplexes();
        // There are two dialog forms. If the student has subsidy complexes, their dishes are
        // listed. If not, and a subsidy sum is set, that sum is shown. If neither holds, the tap
        // does nothing.
        if (complexes.size() > 0) {
            List<ComplexVO> list = new ArrayList<>();
            for (int i = 0; i < complexes.size(); i++) {
                ArrayList<ComplexDTO.Dish> dishes = complexes.get(i).getItems();
                list.add(new ComplexVO(complexes.get(i).getTitle(), complexes.get(i).getCost(), dishes));
            }
            CreatedComplexAdapter adapter = new CreatedComplexAdapter(list, false);
            dialog = new MaterialDialog.Builder(getContext())
                    .customView(R.layout.create_ticket_dialog_layout, false)
                    .positiveColorRes(R.color.primaryColor)

                    .positiveText("ЗАКРЫТЬ")
                    .build();
            // This is the same layout the create confirmation uses. Its layoutContent block is
            // hidden here so that only the title, the text and the complex list show.
            dialog.getCustomView().findViewById(R.id.layoutContent).setVisibility(View.GONE);
            ((RobotoRegularTextView) dialog.getCustomView().findViewById(R.id.tvTitle)).setText("Льготник " + student.getName());
            ((RobotoRegularTextView) dialog.getCustomView().findViewById(R.id.tvContent)).setText("Тип льгот: " + student.getSubsidy_order_allowance() + "\n" + "Комплекты:");
            ((RecyclerView) dialog.getCustomView().findViewById(R.id.list)).setLayoutManager(new LinearLayoutManager(getContext()));
            ((RecyclerView) dialog.getCustomView().findViewById(R.id.list)).setAdapter(adapter);
            addAndShowDialog("subsidy_list", dialog);
        } else if (student.getSubsidy_order_sum() != null) {
            // Locale.ROOT keeps a dot as the decimal separator whatever the device locale, so
            // 150.5 prints as "150.50 ₽".
            dialog = new MaterialDialog.Builder(getContext())
                    .title("Льготник " + student.getName())
                    .content("Тип льгот: " + student.getSubsidy_order_allowance() + "\n" + "Сумма: " + String.format(Locale.ROOT, "%.2f ₽", student.getSubsidy_order_sum()))
                    .positiveColorRes(R.color.primaryColor)
                    .positiveText("закрыть")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .build();
            addAndShowDialog("subsidy_sum", dialog);
        }
    }

    @Override
    public void onAllDisableClick() {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content("Нельзя выбрать учащегося, у которого нет доступных комплектов.")
                .positiveColorRes(R.color.primaryColor)
                .positiveText("OK")
                .build();
        addAndShowDialog("student_message", dialog);
    }

    @Override
    public void onEnoughtBalanceClick() {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content("Нельзя выбрать учащегося, у которого недостаточно средств на счете.")
                .positiveColorRes(R.color.primaryColor)
                .positiveText("OK")
                .build();
        addAndShowDialog("student_message", dialog);
    }

    /**
     * Recounts from the DTO on every call instead of tracking a running total, so the label stays
     * correct after any kind of bulk change. With three of five students selected it shows
     * "Выбрано: 3".
     */
    private void updateInfo() {
        int count = 0;
        for (int i = 0; i < ticketDTO.getStudents().size(); i++) {
            if (ticketDTO.getStudents().get(i).isSelected()) {
                count += 1;
            }
        }
        tvSelectedStudent.setText(Html.fromHtml("Выбрано: " + count));
    }

    @Override
    public void onSelectComplex(int position) {
        // Tapping a complex is refused with a message when no student is selected, so the
        // complex's select flag is only flipped when at least one student is selected.
        boolean selected = false;
        for (int i = 0; i < ticketDTO.getStudents().size(); i++) {
            if (ticketDTO.getStudents().get(i).isSelected()) {
                selected = true;
                break;
            }
        }
        if (!selected) {
            showMessage("Нельзя заказать комплект, если ни один учащийся на выбран в первом столбце.");
        } else {
            ComplexDTO complex = ticketDTO.getComplexes().get(position);
            // The complex's select flag is flipped once per tap. The loop then applies it to every
            // selected student: true adds the complex to carts, false removes it.
            complex.setSelect(!complex.isSelect());
            for (int i = 0; i < ticketDTO.getStudents().size(); i++) {
                if (ticketDTO.getStudents().get(i).isSelected()) {
                    // Applying or removing a complex counts as a choice for that student, so their
                    // "no complex chosen" mark is cleared.
                    ticketDTO.getStudents().get(i).setUnselectComplex(false);
                    if (complex.isSelect()) {
                        // For status 1 or 2, the cap is checked before each student is added. For
                        // example, with maxCount 3 and a ticket-wide count of 3, the lists
                        // refresh, the message appears and the loop stops. Students earlier in the
                        // list keep the complex they just got, and later ones are skipped.
                        if (ticketDTO.getStatus() == 2 || ticketDTO.getStatus() == 1) {
                            if (ticketDTO.getCountByComplex(complex) == complex.getMaxCount()) {
                                rvStudents.getAdapter().notifyDataSetChanged();
                                rvComplexes.getAdapter().notifyItemChanged(position);
                                rvChecks.getAdapter().notifyDataSetChanged();
                                showMessage("Выбрано максимально возможное кол-во комплекта");
                                return;
                            }
                        }
                        // Only students whose id is in the complex's student_ids receive it. Other
                        // selected students are passed over without a message, though their mark
                        // was still cleared above.
                        if (complex.getStudent_ids().contains(ticketDTO.getStudents().get(i).getId())) {
                            ticketDTO.getStudents().get(i).getCart().addComplex(ticketDTO.getComplexes().get(position));
                        }
                    } else {
                        ticketDTO.getStudents().get(i).getCart().removeComplex(ticketDTO.getComplexes().get(position));

                    }
                }
            }
            // Full refreshes of the student list and grid, with one complex header, are needed
            // because any number of carts may have changed.
            rvStudents.getAdapter().notifyDataSetChanged();
            rvComplexes.getAdapter().notifyItemChanged(position);
            rvChecks.getAdapter().notifyDataSetChanged();
        }
    }

    @OnClick(R.id.ivCreateNew)
    public void createNewTicketClick() {
        // Counts selected students whose carts are empty for every complex. Each one is marked
        // with setUnselectComplex(true), so the rows can show which students are missing a complex
        // once the dialog's button redraws them.
        int count = 0;
        for (int i = 0; i < ticketDTO.getStudents().size(); i++) {
            if (ticketDTO.getStudents().get(i).isSelected()) {
                // a selected student needs at least one complex in the cart
                boolean selected = false;
                for (ComplexDTO complexDTO : ticketDTO.getComplexes()) {
                    // Once selected becomes true it stays true, so the loop only looks for any
                    // complex with a positive count in this student's cart.
                    if (selected || ticketDTO.getStudents().get(i).getCart().getCountByComplex(complexDTO) > 0) {
                        selected = true;
                    }
                }
                if (!selected) {
                    ticketDTO.getStudents().get(i).setUnselectComplex(true);
                    count++;

                }
            }
        }
        if (count > 0) {
            addAndShowDialog("create_error", new MaterialDialog.Builder(getContext())
                    .title("Внимание")
                    .content("Комплекты выбраны не всем учащимся.")
                    .positiveColorRes(R.color.primaryColor)
                    .positiveText("Вернуться")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            rvStudents.getAdapter().notifyDataSetChanged();
                            rvChecks.getAdapter().notifyDataSetChanged();
                        }
                    })
                    .build());
        } else {
            // For status 1, the total of cart counts for every complex, across all students
            // whether selected or not, must equal the total of the complexes' maxCount. For
            // example, with max counts 3 and 2 and carts holding 4 in all, 4 != 5 and the ticket
            // is blocked. A total maxCount of 0 skips the check.
            if (ticketDTO.getStatus() == 1) {
                int selectedComplex = 0;
                for (int i = 0; i < ticketDTO.getStudents().size(); i++) {
                    for (int j = 0; j < ticketDTO.getComplexes().size(); j++) {
                        selectedComplex += ticketDTO.getStudents().get(i).getCart().getCountByComplex(ticketDTO.getComplexes().get(j));
                    }
                }
                int sum = 0;
                for (int j = 0; j < ticketDTO.getComplexes().size(); j++) {
                    sum += ticketDTO.getComplexes().get(j).getMaxCount();
                }
                if (sum > 0 && selectedComplex != sum) {
                    showMessage("Не все комплекты присвоены учащимся");
                    return;
                }
            }
            // Builds per-complex totals keyed by complex id. The map values are the DTO's own
            // ComplexDTO objects, so setCount changes the ticket's complexes directly. The first
            // student with a complex resets its count to that student's amount, and later students
            // add to it.
            HashMap<Integer, ComplexDTO> selectedComplexes = new HashMap<>();
            int selectedStudentsCount = 0;
            int subsidyCount = 0;
            for (int i = 0; i < ticketDTO.getStudents().size(); i++) {
                if (ticketDTO.getStudents().get(i).isSelected()) {
                    // Counts students who are selected and whose cart holds a subsidy complex. It
                    // only feeds the "льготников" figure in the dialog.
                    if (ticketDTO.getStudents().get(i).getCart().hasSubsidyComplex()) {
                        subsidyCount++;
                    }
                    selectedStudentsCount++;

                    for (int j = 0; j < ticketDTO.getComplexes().size(); j++) {
                        int key = ticketDTO.getComplexes().get(j).getId();
                        int cnt = ticketDTO.getStudents().get(i).getCart().getCountByComplex(ticketDTO.getComplexes().get(j));
                        if (cnt > 0) {
                            if (selectedComplexes.containsKey(ticketDTO.getComplexes().get(j).getId())) {
                                // Example: student A holds 2 of complex 5 and student B holds 1.
                                // The first pass stores complex 5 with count 2, and the second
                                // raises it to 3.
                                selectedComplexes.get(key).setCount(selectedComplexes.get(key).getCount() + cnt);
                            } else {
                                ticketDTO.getComplexes().get(j).setCount(cnt);
                                selectedComplexes.put(key, ticketDTO.getComplexes().get(j));
                            }
                        }
                    }
                }
            }
            // This can only happen when no student is selected at all. Selected students with
            // empty carts were already stopped by the count check above.
            if (selectedStudentsCount == 0) {
                showMessage("Для создания заявки необходимо выбрать комплект минимум для одного учащегося.");
                return;
            }
            List<ComplexVO> list = new ArrayList<>();
            double sum = 0.0;
            // Cost is count times unit cost for each complex. For example, 3 × 120.0 plus 2 × 95.5
            // gives 551.00 for the dialog.
            for (Integer key : selectedComplexes.keySet()) {
                ComplexVO complexVO = new ComplexVO(selectedComplexes.get(key).getTitle(), selectedComplexes.get(key).getCost(), selectedComplexes.get(key).getItems());
                complexVO.setCount(selectedComplexes.get(key).getCount());
                sum += complexVO.getCount() * complexVO.getCost();
                list.add(complexVO);
            }
            MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                    .customView(R.layout.create_ticket_dialog_layout, false)
                    .positiveText("Подтвердить")
                    .negativeText("Отменить")
                    .positiveColorRes(R.color.primaryColor)
                    .negativeColorRes(R.color.primaryColor)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            rvChecks.getAdapter().notifyDataSetChanged();
                            ticketDTO.setBuilding_id(klass.getBuilding_id());
                            ticketDTO.setSale_point_id(klass.getSale_point_id());
                            ((CreateTicketActivity) getActivity()).presenter.changeTicket(ticketDTO, ticketDetail, date, CreateTicketWithComplexesFragment.this);
                        }
                    })
                    .build();
            View customView = dialog.getCustomView();
            RobotoRegularTextView tvContent = customView.findViewById(R.id.tvContent);
            // Built as HTML so that the <br> tag puts the cost on its own line. Locale.ROOT keeps
            // the decimal point.
            tvContent.setText(Html.fromHtml("Кол-во учащихся: " + selectedStudentsCount + " (льготников: " + subsidyCount + ")" + String.format(Locale.ROOT, ".<br>Стоимость заявки: %.2f ₽", sum)));
            RobotoRegularTextView tvTitle = customView.findViewById(R.id.tvTitle);
            // Status 1 asks the user to confirm carrying out the ticket; any other status asks
            // them to confirm creating it.
            if (ticketDTO.getStatus() == 1) {
                tvTitle.setText(Html.fromHtml("Подтвердите проведение заявки <br>на " + DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd")).toString("\"dd\" MMMM yyyy") + "г. для " + klass.getTitle()));
            } else {
                tvTitle.setText(Html.fromHtml("Подтвердите создание заявки <br>на " + DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd")).toString("\"dd\" MMMM yyyy") + "г. для " + klass.getTitle()));
            }
            RecyclerView recyclerView = customView.findViewById(R.id.list);
            // The second flag is true here, unlike the read-only dish dialogs, because these
            // ComplexVO items carry the counts set above.
            CreatedComplexAdapter adapter = new CreatedComplexAdapter(list, true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            addAndShowDialog("create_error", dialog);
        }
    }

    @Override
    public void ticketSent() {
        getActivity().finish();
        ActionCompleteActivity.startIntent(getContext(), "Заявка направлена в обработку. По завершении обработки вы получите уведомление.", "Заявка создана");
    }

    @Override
    public void ticketUpdated() {
        getActivity().finish();
        ActionCompleteActivity.startIntent(getContext(), "Заявка направлена в обработку. По завершении обработки вы получите уведомление.", "Изменения приняты");

    }

}
