/*
 * Shows the students of one class for a chosen date, lets the user mark which of them get a meal
 * ticket, and sends the result through CreateTicket1Presenter either as a new ticket or as a
 * change to an existing one. newInstance packs the class, date, mode, existing ticket details and
 * the TicketDTO into arguments, and onViewCreated unpacks them, builds the header and fills the
 * list through setStudents. Selection flags live on the Student objects inside ticketInfo, so
 * allCheckClick and the adapter both work on that shared list, and onUpdate refreshes the
 * "Выбрано" counter. The presenter reports back through showProgress, hideProgress, setError,
 * isActive and ticketSent.
 */
package ru.calmezo.sections.create_ticket.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.create_ticket.adapters.CreatedComplexAdapter;
import ru.calmezo.sections.create_ticket.adapters.StudentsRecyclerAdapter;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.ComplexVO;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.presenter.CreateTicket1Presenter;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Это фрагмент создания заявки на питание есть два режима экрана создание заявки и редактирование заявки.
 * CreateTicketFragment используется как для режима создания заявки так и для режима редактирования.
 * <p/>
 * // окончательный вид завяки
 * TicketDTO ticketInfo
 * //дата для которой создаеться заявка в формате yyyy-MM-dd
 * String date;
 * // mode of food;
 * String selectedFoodMode;
 * // selected klass for ticket
 * Klass klass;
 *
 * @see ru.calmezo.sections.create_ticket.models.TicketDTO
 */
public class CreateTicketFragment extends BaseFragment implements CreateTicketContract.CreateTicketView, CreateTicketContract.UpdateStudentCount {

    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;
    @BindView(R.id.tvDate)
    RobotoRegularTextView tvDate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.allCheck)
    ImageView allCheck;
    @BindView(R.id.ivCreateNew)
    ImageView ivCreateNew;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * Shows the selected count and, like allCheck, toggles select-all when tapped.
     */
    @BindView(R.id.tvSelectedStudent)
    RobotoRegularTextView tvSelectedStudent;
    @BindView(R.id.list)
    RecyclerView list;

    //окончательный вид завяки
    TicketDTO ticketInfo;
    //дата для которой создаеться заявка в формате yyyy-MM-dd
    String date;
    String selectedFoodMode;
    Klass klass;

    /**
     * Used only in edit mode, where it is passed to presenter.updateTicket together with
     * ticketInfo.
     */
    TicketDetail ticketDetail;
    /**
     * True when editing; it switches the header, the title, the confirmation text and whether the
     * presenter creates or updates.
     */
    boolean editMode;


    //если все завки выбраны то будет true
    private boolean selectAll;
    /**
     * Recreated in onViewCreated for each new view, with this fragment as its view.
     */
    CreateTicket1Presenter presenter;

    /**
     * @param klass         текущий выбранный класс
     * @param date          дата для которого создаеться завка
     * @param editMode      режим редактирования существующей заявки
     * @param ticketDetail  данные о редактируемой заявке
     * @param ticketDTO     сама текущая заявка.
     */
    public static CreateTicketFragment newInstance(Klass klass, String date, boolean editMode, TicketDetail ticketDetail, TicketDTO ticketDTO) {
        // Each key written here is read back under the same name in onViewCreated.
        Bundle args = new Bundle();
        args.putParcelable("ticket_info", ticketDTO);
        args.putParcelable("ticketDetail", ticketDetail);
        args.putParcelable("klass", klass);
        args.putString("date", date);
        args.putBoolean("edit_mode", editMode);
        CreateTicketFragment fragment = new CreateTicketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_ticket_by_names, container, false);
        // ButterKnife binds the @BindView fields and click handlers to the inflated view, so every
        // bound field is usable only after this call.
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance outlives activity recreation, yet onViewCreated still rereads the
        // arguments and creates a new presenter for each new view.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new CreateTicket1Presenter(this);
        date = getArguments().getString("date");
        selectedFoodMode = getArguments().getString("selectedFoodMode");
        klass = getArguments().getParcelable("klass");
        ticketInfo = getArguments().getParcelable("ticket_info");
        ticketDetail = getArguments().getParcelable("ticketDetail");
        editMode = getArguments().getBoolean("edit_mode");

        // The counter starts at zero and is overwritten by onUpdate once the adapter exists.
        tvSelectedStudent.setText(Html.fromHtml("Выбрано: 0"));

        if (editMode) {
            // The date argument must be in yyyy-MM-dd form; it is printed with the day wrapped in
            // literal double quotes, then the month name and the year, followed by "г. для" and
            // the class title. For example, "2020-03-05" prints "05" with the quotes, then the
            // month and 2020. Edit mode prefixes the ticket id after "№".
            tvDate.setText("№" + ticketInfo.getId() + " на " + DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd")).toString("\"dd\" MMMM yyyy") + "г. для " + klass.getTitle());
        } else {
            tvDate.setText("на " + DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd")).toString("\"dd\" MMMM yyyy") + "г. для " + klass.getTitle());

        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(view1 -> getActivity().finish());

        if (editMode)
            tvTitle.setText("Редактирование заявки");
        // Saved state written by onSaveInstanceState replaces ticketInfo, klass and date only when
        // a saved ticketInfo exists, and this happens after the header text was already built from
        // the arguments.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable("ticketInfo") != null) {
                ticketInfo = savedInstanceState.getParcelable("ticketInfo");
                klass = savedInstanceState.getParcelable("klass");
                date = savedInstanceState.getString("date");
            }

        }
        // setStudents must run first so that list holds a StudentsRecyclerAdapter for the cast and
        // the initial count.
        setStudents();
        onUpdate(((StudentsRecyclerAdapter) list.getAdapter()).getSelectedCount());
    }

    //select none or all students
    //отмечаем учащихся которые будем выбраны из списка.
    @OnClick({R.id.tvSelectedStudent, R.id.allCheck})
    public void allCheckClick() {

        // selectAll starts false, so the first tap selects and the next one clears.
        selectAll = !selectAll;
        allCheck.setColorFilter(ContextCompat.getColor(getContext(), selectAll ? R.color.primaryColor : R.color.primaryText));
        allCheck.setImageResource(selectAll ? R.drawable.checkbox_marked_outline : R.drawable.ic_check_empty);
        // Only students with a positive available balance or a free complex are switched; all
        // others keep their flag. For example, with three students where one has available 0 and
        // no free complex, select-all marks two and the counter shows 2.
        for (int i = 0; i < ticketInfo.getStudents().size(); i++) {
            // если у учащегося на счету есть деньги
            if (ticketInfo.getStudents().get(i).getAvailable() > 0
                    // или если для учащегося есть бесплатный комплекс
                    || ticketInfo.hasFreeComplex(i))
                ticketInfo.getStudents().get(i).setSelected(selectAll);
        }

        // A fresh adapter is built over the same student list so the rows show the new flags, then
        // the counter is recomputed from it.
        setStudents();
        onUpdate(((StudentsRecyclerAdapter) list.getAdapter()).getSelectedCount());
    }

    @Override
    public void showMessage(String message) {
        // Shown through the base fragment's dialog helper under the tag "complex_message".
        addAndShowDialog("complex_message", new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content(message)
                .positiveColorRes(R.color.primaryColor)
                .positiveText("OK")
                .build());
    }

    @OnClick(R.id.ivCreateNew)
    public void newTicketClick() {
        // запрашиваем подтверждение перед созданием или изменением заявки
        int selectedCount = ((StudentsRecyclerAdapter) list.getAdapter()).getSelectedCount();
        // A selected student counts as a beneficiary when subsidy_order_sum is non-null, or when
        // subsidy_order_complexes is non-null and non-empty, because && binds before ||. For
        // example, selected students with a sum, with an empty complex list and with neither give
        // 1. The total is used only in the confirmation text.
        int selectedSubsidy = 0;
        // With nothing selected, the request is blocked and only a message is shown.
        if (selectedCount == 0) {
            showMessage("Для создания заявки необходимо выбрать комплект минимум для одного учащегося.");

        } else {
            // loop with all students
            for (Student student : ticketInfo.getStudents()) {
                // if student selected
                if (student.isSelected()) {
                    //if student has subsidy_order_sum or non-empty subsidy_order_complexes
                    if (student.getSubsidy_order_sum() != null || student.getSubsidy_order_complexes() != null && student.getSubsidy_order_complexes().size() > 0) {
                        // selected for subsidy
                        selectedSubsidy++;
                    }
                }
            }

            // This uses the same date formatting as the header; "<br>" becomes a line break
            // because the title is rendered with Html.fromHtml.
            String dialogSimpleTitle = "Подтвердите создание заявки " +
                    "<br>" +
                    "на " + DateTime
                    .parse(date, DateTimeFormat.forPattern("yyyy-MM-dd"))
                    .toString("\"dd\" MMMM yyyy") + "г. для " + klass.getTitle();

            // In edit mode the title names the ticket id and asks to confirm the change instead of
            // the creation.
            String dialogTitle = editMode ? ("Подтвердите изменение заявки №" + ticketInfo.getId() + " " +
                    "<br>" +
                    "на " + DateTime
                    .parse(date, DateTimeFormat.forPattern("yyyy-MM-dd"))
                    .toString("\"dd\" MMMM yyyy") + "г. для " + klass.getTitle())
                    : dialogSimpleTitle;


            // The dialog cannot be cancelled by back or outside taps, so the user must pick
            // confirm or cancel; only confirm reaches the presenter.
            addAndShowDialog("create_ticket", new MaterialDialog.Builder(getContext())
                    .positiveColorRes(R.color.primaryColor)
                    .negativeColorRes(R.color.primaryColor)
                    .positiveText("подтвердить")
                    .negativeText("отменить")
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Edit mode sends the existing ticketDetail with the ticket so the
                            // presenter can update it; both branches send only the students that
                            // the adapter reports as selected.
                            if (editMode) {
                                presenter.updateTicket(ticketInfo, ticketDetail, date
                                        , ((StudentsRecyclerAdapter) list.getAdapter()).getSelectedStudents());
                            } else {
                                //просто созадём завку
                                ticketInfo.setBuilding_id(klass.getBuilding_id());
                                ticketInfo.setSale_point_id(klass.getSale_point_id());

                                // A new ticket first takes its building and sale point ids from
                                // the class, set just above, and is then created from the selected
                                // students.
                                presenter.createTicket(ticketInfo, date, ((StudentsRecyclerAdapter) list.getAdapter()).getSelectedStudents());
                            }
                        }
                    })
                    .title(Html.fromHtml(dialogTitle))

                    .content(
                            Html.fromHtml("Кол-во учащихся: " + selectedCount
                                    + " (" +
                                    "льготников: " + selectedSubsidy + ")"
                            ))
                    .build());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys differ from the argument keys ("ticketInfo" versus "ticket_info");
        // onViewCreated reads these exact names when restoring, so the two must stay in step.
        outState.putParcelable("ticketInfo", ticketInfo);
        outState.putParcelable("klass", klass);
        outState.putString("date", date);
    }

    /**
     * sets up the students list with a fresh adapter
     */
    public void setStudents() {
        // Replaces the layout manager and the adapter on every call; the adapter gets this
        // fragment as its callback, so its count changes and subsidy taps come back here.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new StudentsRecyclerAdapter(ticketInfo.getStudents(), ticketInfo, this));

    }


    @Override
    public void showProgress() {
        // Adds a new non-cancelable progress dialog only when none is tagged "progress" or the
        // tagged one is hidden, so repeated calls do not stack dialogs.
        if (getDialog("progress") == null || !getDialog("progress").isShowing()) {
            addAndShowDialog("progress", new MaterialDialog.Builder(getContext())
                    .progress(true, 0)
                    .cancelable(false)
                    .content("Пожалуйста подождите")
                    .build());
        }
    }

    @Override
    public void hideProgress() {
        dismissDialog("progress");
    }

    @Override
    public void setError(int errorMsgId) {
        // Both setError overloads turn their argument into text through SystemUtils.getStringError
        // and show it as a short toast.
        Toast.makeText(getContext(), SystemUtils.getStringError(errorMsgId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the fragment is still attached before it touches the view.
        return isAdded();
    }

    @Override
    public void setError(String message) {
        Toast.makeText(getContext(), SystemUtils.getStringError(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubsidyClick(int position) {
        // A student with a non-empty complex list gets a dialog listing those complexes; otherwise
        // a student with a sum gets a dialog showing the amount; a student with neither gets no
        // dialog.
        if (ticketInfo.getStudents().get(position).getSubsidy_order_complexes() != null && ticketInfo.getStudents().get(position).getSubsidy_order_complexes().size() > 0) {

            // Each complex becomes a ComplexVO of title, cost and dish list for
            // CreatedComplexAdapter.
            List<ComplexVO> complexes = new ArrayList<>();
            for (int i = 0; i < ticketInfo.getStudents().get(position).getSubsidy_order_complexes().size(); i++) {
                ArrayList<ComplexDTO.Dish> dishes = ticketInfo.getStudents().get(position).getSubsidy_order_complexes().get(i).getItems();

                complexes.add(new ComplexVO(
                        ticketInfo.getStudents().get(position).getSubsidy_order_complexes().get(i). getTitle()
                        , ticketInfo.getStudents().get(position).getSubsidy_order_complexes().get(i). getCost()

                        , dishes));
            }

            CreatedComplexAdapter adapter = new CreatedComplexAdapter(complexes,false);

            MaterialDialog mdd = new MaterialDialog.Builder(getContext())
                    .customView(R.layout.create_ticket_dialog_layout, false)
                    .positiveColorRes(R.color.primaryColor)
                    .positiveText("ЗАКРЫТЬ").build();
            // The custom layout's layoutContent block is hidden, and its title, content text and
            // list are filled in by hand.
            mdd.getCustomView().findViewById(R.id.layoutContent).setVisibility(View.GONE);
            ((RobotoRegularTextView) mdd.getCustomView().findViewById(R.id.tvTitle)).setText("Льготник " + ticketInfo.getStudents().get(position).getName());
            ((RobotoRegularTextView) mdd.getCustomView().findViewById(R.id.tvContent)).setText("Тип льгот: " + ticketInfo.getStudents().get(position).getSubsidy_order_allowance() + "\nКомплекты:");


            ((RecyclerView) mdd.getCustomView().findViewById(R.id.list)).setLayoutManager(new LinearLayoutManager(getContext()));
            ((RecyclerView) mdd.getCustomView().findViewById(R.id.list)).setAdapter(adapter);
            addAndShowDialog("subsidy_list", mdd);
        } else if (ticketInfo.getStudents().get(position).getSubsidy_order_sum() != null) {
            // Locale.ROOT keeps a dot as the decimal separator, so a sum of 150.5 shows as "150.50
            // ₽".
            addAndShowDialog("subsidy_sum", new MaterialDialog.Builder(getContext())
                    .title("Льготник " + ticketInfo.getStudents().get(position).getName())
                    .content("Тип льгот: " + ticketInfo.getStudents().get(position).getSubsidy_order_allowance() + "\n" +

                            "Сумма: " + String.format(Locale.ROOT, "%.2f ₽", ticketInfo.getStudents().get(position).getSubsidy_order_sum()))
                            .positiveColorRes(R.color.primaryColor)
                            .positiveText("закрыть")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .build());

        }
    }


    @Override
    public void onUpdate(int count) {
        // Receives the selected count after each rebuild in this class and from the adapter as its
        // count listener; the text is rendered through Html.fromHtml like the initial value.
        tvSelectedStudent.setText(Html.fromHtml("Выбрано: " + count));
    }


    @Override
    public void ticketSent() {
        // Closes the creation screen, then opens ActionCompleteActivity with a message that the
        // ticket was sent for processing and the title "Заявка создана".
        getActivity().finish();
        ActionCompleteActivity.startIntent(getContext(),
                "Заявка направлена в обработку. По завершении обработки вы получите уведомление."
                , "Заявка создана");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
