/*
 * Shows the tickets of one cafeteria class for one month, lets the user switch the month and the
 * class, and walks them through a chain of dialogs to start a new ticket. The presenter loads data
 * and reports back: setKlasses picks the class and asks for tickets, setItems fills the list, and
 * setTicketInfo leads to CreateTicketActivity. The new-ticket draft (date, class, building) is
 * kept in fields that the class, building and date pickers change. Each picker then reopens the
 * create dialog through newTicketClick. The draft, the lists and the open-dialog flags are written
 * to the saved state bundle and read back in onViewCreated, so the screen and any open dialog come
 * back after recreation.
 */
package ru.calmezo.sections.cafeteria.cafeteria_tickets.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.CafeteriaBaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.DeliveryPoint;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.adapters.TicketsRecyclerAdapter;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.Ticket;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.presenters.CafeteriaTicketPresenter;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketActivity;
import ru.calmezo.sections.ticket_details.view.TicketDetailActivity;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Serves as the presenter's view (progress, errors, tickets, classes, ticket info) and as the
 * click listener passed to every TicketsRecyclerAdapter it creates.
 */
public class CafeteriaPageTicketHistoryFragment extends CafeteriaBaseFragment
        implements CafeteriaPageTicketContract.CafeteriaPageTicketView,
        CafeteriaPageTicketContract.TicketClickListener
{
    @BindView(R.id.rvList)
    RecyclerView rvList;

    @BindView(R.id.tvDate)
    RobotoRegularTextView tvDate;

    @BindView(R.id.tvEmpty)
    RobotoRegularTextView tvEmpty;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.ivPlus)
    ImageView ivPlus;

    @BindView(R.id.ivDateIcon)
    ImageView ivDateIcon;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;

    /**
     * A day inside the month on show. The titles use only its month and year, but the presenter
     * gets the full date as yyyy-MM-dd.
     */
    DateTime currentDate;

    /**
     * Indexed by getMonthOfYear() - 1 because Joda months are 1-based: month 3 gives index 2, the
     * third name.
     */
    String[] monthList = new String[]
            {
                    "Январь",
                    "Февраль",
                    "Март",
                    "Апрель",
                    "Май",
                    "Июнь",
                    "Июль",
                    "Август",
                    "Сентябрь",
                    "Октябрь",
                    "Ноябрь",
                    "Декабрь"
            };

    /**
     * Date for the new ticket. It is set to today in onViewCreated, replaced by pickDate, and
     * saved as yyyy-MM-dd.
     */
    private DateTime dateNewTicket;

    /**
     * Class chosen for the new ticket. While it is null the create dialog uses the class on show.
     */
    private Klass klassForNewTicket;
    /**
     * Delivery point chosen for the new ticket. pickClasses clears it, so a building picked for
     * one class does not stay with another.
     */
    private DeliveryPoint buildingForNewTicket;

    /**
     * Static, so one value is shared by every instance and can be set from other code. onResume
     * reloads tickets while it is true, and onViewCreated resets it to false.
     */
    public static boolean needUpdate = false;

    /**
     * Position of the class on show in klassesItems. loadCurrentClass moves it to the class whose
     * id is stored in Prefs.
     */
    int currentKlassIndex = 0;

    ArrayList<Klass> klassesItems;
    ArrayList<Ticket> tickets = new ArrayList<>();

    CafeteriaTicketPresenter presenter;
    Snackbar snackbar;
    /**
     * Records whether the create dialog is open, so onViewCreated can reopen it after recreation.
     */
    private boolean showDialogCreateTicket;
    /**
     * Set by both pickClasses and pickBuilding, and read in onViewCreated to decide whether to
     * reopen pickClasses.
     */
    private boolean showDialogPickClass;

    public static FragmentScreen newInstance()
    {
        // Wraps a new instance in a Cicerone FragmentScreen for navigation.
        return FragmentScreen.Companion.invoke(null, true, new CafeteriaPageTicketHistoryFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.page_cafeteria_tickets, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retained instances keep their fields across configuration changes. The bundle written in
        // onSaveInstanceState still restores them when the instance is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // A new presenter is made each time the view is created, with this fragment as its view.
        presenter = new CafeteriaTicketPresenter(this);
        currentDate = new DateTime();
        // Until classes load, the header shows only the month name and year.
        tvDate.setText(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));

        // Pull-to-refresh reloads tickets when classes are present. Otherwise it retries loading
        // classes, and setKlasses then loads the tickets.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (klassesItems != null && klassesItems.size() > 0)
                    presenter.loadTickets(currentDate.toString("yyyy-MM-dd"), klassesItems.get(currentKlassIndex));
                else
                    presenter.loadKlasses();
            }
        });

        needUpdate = false;
        dateNewTicket = new DateTime();
        // The restore path runs only when a saved class list exists, and it redraws from the saved
        // tickets without a reload. Without one, everything starts from loadKlasses.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("klassesItems") != null)
        {
            klassesItems = savedInstanceState.getParcelableArrayList("klassesItems");
            // The delivery points go back into the presenter before any dialog that reads
            // getDeliveryPointModels is reopened below.
            presenter.setDeliveryPoints(savedInstanceState.getParcelableArrayList("deliveryPoints"));
            currentKlassIndex = savedInstanceState.getInt("currentKlassIndex");
            // The date was saved as yyyy-MM-dd, which DateTime.parse reads as an ISO date.
            currentDate = DateTime.parse(savedInstanceState.getString("current_date"));
            if (klassesItems != null && klassesItems.size() > 0)
            {
                String tviewTitle = klassesItems.get(currentKlassIndex).getTitle() + ", " + monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy");
                tvDate.setText(tviewTitle);
            }
            else
                tvDate.setText(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));
            tickets = savedInstanceState.getParcelableArrayList("tickets");
            ivPlus.setVisibility(View.VISIBLE);
            setItems(tickets);
            // The draft date and class are restored before newTicketClick runs, so a reopened
            // create dialog shows them.
            if (savedInstanceState.containsKey("dateNewTicket"))
                dateNewTicket = DateTime.parse(savedInstanceState.getString("dateNewTicket"));

            if (savedInstanceState.containsKey("klassForNewTicket"))
                klassForNewTicket = savedInstanceState.getParcelable("klassForNewTicket");

            // The class picker is reopened before the create dialog is checked.
            showDialogPickClass = savedInstanceState.getBoolean("showDialogPickClass");
            if (showDialogPickClass)
                pickClasses();
            showDialogCreateTicket = savedInstanceState.getBoolean("showDialogCreateTicket");
            if (showDialogCreateTicket)
                newTicketClick();
        }
        else
            presenter.loadKlasses();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Every key here matches a read in onViewCreated. The draft fields are written only when
        // set, so its containsKey checks can tell that they are absent.
        outState.putInt("currentKlassIndex", currentKlassIndex);
        outState.putParcelableArrayList("klassesItems", klassesItems);
        outState.putParcelableArrayList("tickets", tickets);
        outState.putParcelableArrayList("deliveryPoints", presenter.getDeliveryPointModels());
        outState.putString("current_date", currentDate.toString("yyyy-MM-dd"));
        if (dateNewTicket != null)
            outState.putString("dateNewTicket", dateNewTicket.toString("yyyy-MM-dd"));
        if (klassForNewTicket != null)
            outState.putParcelable("klassForNewTicket", klassForNewTicket);
        outState.putBoolean("showDialogCreateTicket", showDialogCreateTicket);
        outState.putBoolean("showDialogPickClass", showDialogPickClass);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the month and class on show when needUpdate is set.
        if (needUpdate)
            presenter.loadTickets(currentDate.toString("yyyy-MM-dd"), klassesItems.get(currentKlassIndex));
    }

    @OnClick(R.id.tvDate)
    public void textViewCurrentMonthClick()
    {
        // Without classes there is nothing to load tickets for, so a toast is shown instead of the
        // month dialog.
        if (klassesItems == null || klassesItems.size() == 0)
        {
            Toast.makeText(getContext(), "Отсутствуют загруженные классы", Toast.LENGTH_SHORT).show();
            return;
        }
        CharSequence[] items = getLastTwelveMonth();

        // The preselected row is the label that matches the month on show. Because the labels
        // start at the current month, its index is also how many months back that month is.
        int checkedItem = new ArrayList<>(Arrays.asList(items)).indexOf(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));

        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .title("Выберите месяц")
                .items(items)
                .itemsCallbackSingleChoice(checkedItem, new MaterialDialog.ListCallbackSingleChoice()
                {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
                    {
                        // The row index is a count of months back from today: 0 is this month and
                        // 2 is two months ago. The day of month comes from today, and Joda's
                        // minusMonths clamps it to the end of a shorter month.
                        currentDate = new DateTime();
                        currentDate = currentDate.minusMonths(which);
                        tvDate.setText(klassesItems.get(currentKlassIndex).getTitle() + ", " + monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));
                        presenter.loadTickets(currentDate.toString("yyyy-MM-dd"), klassesItems.get(currentKlassIndex));
                        dialog.dismiss();
                        return true;
                    }
                })
                .negativeColorRes(R.color.primaryColor)
                .negativeText("Отмена")
                .build();

        addAndShowDialog("pick_month", materialDialog);
    }

    /**
     * Builds twelve "month year" labels, starting at the current month and going back one month
     * per step. The month dialog depends on label i being i months ago.
     */
    private CharSequence[] getLastTwelveMonth()
    {
        ArrayList<String>items = new ArrayList<>();
        DateTime start = new DateTime();
        for (int i=0; i<12; i++)
        {
            items.add(monthList[start.getMonthOfYear()-1] + " " + start.toString("yyyy"));
            start = start.minusMonths(1);
        }

        return items.toArray(new CharSequence[items.size()]);
    }

    @OnClick(R.id.ivIcon)
    public void loadClasses()
    {
        // Shows a toast when the class list was never loaded.
        if (klassesItems == null)
        {
            Toast.makeText(getContext(), "Отсутствуют загруженные классы", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> items = new ArrayList<>();
        for (int i=0; i<klassesItems.size(); i++)
            items.add(klassesItems.get(i).getTitle());

        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .title("Выберите класс")
                .items(items)
                .itemsCallbackSingleChoice(currentKlassIndex, new MaterialDialog.ListCallbackSingleChoice()
                {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
                    {
                        // The chosen class id is stored under CURRENT_CLASS_ID, so
                        // loadCurrentClass selects the same class the next time classes arrive.
                        // Tickets for the month on show are then reloaded.
                        currentKlassIndex = which;
                        tvDate.setText(klassesItems.get(currentKlassIndex).getTitle() + ", " + monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));
                        Prefs.putInt("CURRENT_CLASS_ID", klassesItems.get(currentKlassIndex).getId());
                        presenter.loadTickets(currentDate.toString("yyyy-MM-dd"), klassesItems.get(which));
                        return false;
                    }
                })
                .negativeText("ОТМЕНА")
                .build();

        addAndShowDialog("pick_classes", materialDialog);
    }

    @OnClick (R.id.toolbar)
    public void show_menu(View v)
    {
        showMenu(toolbar, 4);
    }

    @Override
    public void onStop()
    {
        // The retry snackbar is indefinite, so it is dismissed here. presenter.onStop runs before
        // super.onStop.
        if (snackbar != null && snackbar.isShownOrQueued())
            snackbar.dismiss();

        presenter.onStop();
        super.onStop();
    }

    @Override
    public void showProgress()
    {
        // Posted to the layout's queue, so the refreshing state is set after any pending layout
        // pass.
        swipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void hideProgress()
    {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows an indefinite snackbar only while the fragment has a view. Its retry action repeats
     * the pull-to-refresh choice, and the field lets onStop dismiss it.
     */
    private void showSnackBar(String message)
    {
        if (getView() != null)
        {
            snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(getContext(), R.color.white))
                    .setAction("Повторить", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (klassesItems != null && klassesItems.size() > 0)
                                presenter.loadTickets(currentDate.toString("yyyy-MM-dd"), klassesItems.get(currentKlassIndex));
                            else
                                presenter.loadKlasses();
                        }
                    });
            View sbView = snackbar.getView();
            sbView.setBackgroundResource(R.color.primaryColor);
            snackbar.show();
        }
    }

    @Override
    public void setError(@StringRes int textResource)
    {
        // Both setError overloads pass through SystemUtils.getStringError into the same snackbar.
        showSnackBar(SystemUtils.getStringError(textResource));
    }

    @Override
    public void setError(String message)
    {
        showSnackBar(SystemUtils.getStringError(message));
    }

    @Override
    public boolean isActive()
    {
        // Answers the view contract's isActive with whether the fragment is added.
        return isAdded();
    }

    /**
     * Replaces the list reference (the one saved in the bundle), shows the empty label for zero
     * tickets, and builds a new layout manager and adapter on every call.
     */
    @Override
    public void setItems(ArrayList<Ticket> tickets)
    {
        this.tickets = tickets;
        tvEmpty.setVisibility(tickets.size() == 0 ? View.VISIBLE : View.GONE);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        TicketsRecyclerAdapter adapter = new TicketsRecyclerAdapter(tickets, this);
        rvList.setAdapter(adapter);
    }

    @Override
    public void setKlasses(ArrayList<Klass> items)
    {
        // The plus icon becomes visible even when the list is empty. An empty list only shows the
        // snackbar and loads no tickets.
        ivPlus.setVisibility(View.VISIBLE);
        this.klassesItems = items;
        if (klassesItems.size() == 0)
        {
            showSnackBar("Нет доступных классов для работы с заявками");
            return;
        }

        // Runs only after the empty check, because it reads the class at currentKlassIndex.
        loadCurrentClass();

        tvDate.setText(klassesItems.get(currentKlassIndex).getTitle() + ", " + monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));
        presenter.loadTickets(currentDate.toString("yyyy-MM-dd"), klassesItems.get(currentKlassIndex));
    }

    /**
     * Uses the id at the current position as the Prefs default, so with nothing stored the index
     * stays as it is. A stored id that is not in the list also leaves it unchanged. Example:
     * stored id 7 held by the third class sets the index to 2.
     */
    private void loadCurrentClass()
    {
        int currentId = Prefs.getInt("CURRENT_CLASS_ID", klassesItems.get(currentKlassIndex).getId());
        for (Klass klass : this.klassesItems)
            if (currentId == klass.getId())
            {
                currentKlassIndex = klassesItems.indexOf(klass);
                break;
            }
    }

    @Override
    public void onClick(Ticket ticket)
    {
        // Opens the ticket details together with the class on show.
        TicketDetailActivity.start(getContext(), ticket, klassesItems.get(currentKlassIndex));
    }

    /**
     * Работа с заявками
     */

    @OnClick(R.id.ivPlus)
    public void newTicketClick()
    {
                /*если классов несколько и класс для заявки ещё не задан,
                запоминаем текущий класс*/

        if (klassesItems == null || klassesItems.size() == 0)
        {
            Toast.makeText(getContext(), "Отсутствуют загруженные классы", Toast.LENGTH_SHORT).show();
            return;
        }

        // With two or more classes, the first opening fixes the draft class to the one on show, so
        // later switching of the class on show does not change it. With one class it stays null
        // and currentKlassIndex is used.
        if (klassForNewTicket == null && klassesItems.size() >= 2)
        {
            klassForNewTicket = klassesItems.get(currentKlassIndex);
        }

        // Not cancelable and not auto-dismissed, so it closes only through the buttons (which
        // clear the flag and dismiss) or through the field handlers below. A positive click with
        // no date keeps it open.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .title("Создание новой заявки")
                .customView(R.layout.create_ticket_layout, false)
                .negativeText("ОТМЕНА")
                .positiveText("СОЗДАТЬ")
                .cancelable(false)
                .autoDismiss(false)
                .onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        showDialogCreateTicket = false;
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        if (dateNewTicket == null)
                        {
                            Toast.makeText(getContext(), "Для создания заявки, пожалуйста, выберите дату", Toast.LENGTH_SHORT).show();
                            return;
                        }
                                        /*находим индекс класса*/
                        int currentIndex = currentKlassIndex;
                        if (klassForNewTicket != null)
                            for (int i = 0; i < klassesItems.size(); i++)
                            {
                                if (klassesItems.get(i).getId().equals(klassForNewTicket.getId()))
                                {
                                    currentIndex = i;
                                    break;
                                }
                            }

                        /*привязываем выбранное здание к классу*/
                        if (buildingForNewTicket != null)
                        {
                            klassesItems.get(currentIndex).setBuilding_id(buildingForNewTicket.getBuilding_id());
                            klassesItems.get(currentIndex).setSale_point_id(buildingForNewTicket.getId());
                        }
                        else
                        {
                            int sale_point_id = presenter.getSalePointId(klassesItems.get(currentIndex).getBuilding_id());
                            klassesItems.get(currentIndex).setSale_point_id(sale_point_id);
                        }

                        showDialogCreateTicket = false;
                        dialog.dismiss();

                        // The answer comes back through setTicketInfo, which uses dateNewTicket
                        // again for CreateTicketActivity.
                        presenter.getTicketInfo(klassesItems.get(currentIndex), dateNewTicket.toString("yyyy-MM-dd"));
                    }
                })
                .build();

        // Fills the custom layout from the current draft.
        View v = materialDialog.getCustomView();
        RobotoRegularTextView tvKlass = (RobotoRegularTextView) v.findViewById(R.id.tvKlass);

        if (klassForNewTicket != null)
            tvKlass.setText(klassForNewTicket.getTitle());
        else
            tvKlass.setText(klassesItems.get(currentKlassIndex).getTitle());

        // This local tvDate is the dialog's date field. It shadows the fragment's header field of
        // the same name.
        RobotoRegularTextView tvDate = (RobotoRegularTextView) v.findViewById(R.id.tvDate);
        if (dateNewTicket != null)
        {
            tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryText));
            // The double quotes and the Cyrillic suffix are not Joda pattern letters, so they
            // print literally. The month name follows the default locale.
            tvDate.setText(dateNewTicket.toString("\"dd\" MMMM yyyyг."));
        }

        /*если точек выдачи несколько, даем выбрать корпус*/
        if (presenter.getDeliveryPointModels().size() > 1)
        {
            v.findViewById(R.id.layoutBuilding).setVisibility(View.VISIBLE);
            v.findViewById(R.id.viewBuildingDivider).setVisibility(View.VISIBLE);
            RobotoRegularTextView tvBuilding = (RobotoRegularTextView) v.findViewById(R.id.tvBuilding);
            tvBuilding.setText(presenter.getPointById(klassesItems.get(currentKlassIndex).getBuilding_id()));
            if (klassForNewTicket != null)
                tvBuilding.setText(presenter.getPointById(klassForNewTicket.getBuilding_id()));
            if (buildingForNewTicket != null)
                tvBuilding.setText(buildingForNewTicket.getBuilding_title());
            tvBuilding.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Each field handler clears the flag and closes this dialog through the "new"
                    // tag used by addAndShowDialog below, then opens a picker. Each picker ends by
                    // calling newTicketClick, which rebuilds the dialog with the updated draft.
                    showDialogCreateTicket = false;
                    dismissDialog("new");
                    pickBuilding();
                }
            });
        }

        tvKlass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialogCreateTicket = false;
                dismissDialog("new");
                pickClasses();
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialogCreateTicket = false;
                dismissDialog("new");
                pickDate();
            }
        });
        // Set just before showing, so onSaveInstanceState records an open create dialog.
        showDialogCreateTicket = true;
        addAndShowDialog("new", materialDialog);
    }

    /**
     * Preselects the draft class, or the class on show when there is none. Choosing a class
     * replaces the draft class, drops any picked building and reopens the create dialog.
     */
    private void pickClasses()
    {
        List<String> items = new ArrayList<>();

        for (int i = 0; i < klassesItems.size(); i++)
            items.add(klassesItems.get(i).getTitle());

        int checkedItem = currentKlassIndex;
        if (klassForNewTicket != null)
            checkedItem = klassesItems.indexOf(klassForNewTicket);

        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .title("Укажите класс, для которого необходимо создать заявку")
                .items(items)
                .itemsCallbackSingleChoice(checkedItem, new MaterialDialog.ListCallbackSingleChoice()
                {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
                    {
                        klassForNewTicket = klassesItems.get(which);
                        showDialogPickClass = false;
                        buildingForNewTicket = null;
                        newTicketClick();
                        return false;
                    }
                })
                .negativeText("ОТМЕНА")
                .build();

        // Shares the "pick_classes" tag with the class switcher and the building picker. The flag
        // is set after the dialog is shown.
        addAndShowDialog("pick_classes", materialDialog);
        showDialogPickClass = true;
    }

    /**
     * Preselects the delivery point whose building id matches the class on show, unless a building
     * was already picked, in which case that point is preselected by indexOf. Choosing one stores
     * it and reopens the create dialog.
     */
    private void pickBuilding()
    {
        List<String> items = new ArrayList<>();
        int checkedIndex = 0;
        for (int i = 0; i < presenter.getDeliveryPointModels().size(); i++)
        {
            items.add(presenter.getDeliveryPointModels().get(i).getBuilding_title());
            if (presenter.getDeliveryPointModels().get(i).getBuilding_id() == klassesItems.get(currentKlassIndex).getBuilding_id())
                checkedIndex = i;
        }

        if (buildingForNewTicket != null)
            checkedIndex = presenter.getDeliveryPointModels().indexOf(buildingForNewTicket);

        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .title("Укажите корпус для заявки")
                .items(items)
                .itemsCallbackSingleChoice(checkedIndex, new MaterialDialog.ListCallbackSingleChoice()
                {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
                    {
                        buildingForNewTicket = presenter.getDeliveryPointModels().get(which);
                        showDialogPickClass = false;
                        newTicketClick();
                        return false;
                    }
                })
                .negativeText("ОТМЕНА")
                .build();

        addAndShowDialog("pick_classes", materialDialog);
        showDialogPickClass = true;
    }

    private void pickDate()
    {
        // Seeded from the draft date. Calendar months are 0-based, hence the - 1.
        Calendar calendar = Calendar.getInstance();
        if (dateNewTicket != null)
        {
            calendar.set(Calendar.YEAR, dateNewTicket.getYear());
            calendar.set(Calendar.MONTH, dateNewTicket.getMonthOfYear() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, dateNewTicket.getDayOfMonth());
        }

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
                    {
                        dateNewTicket = new DateTime();
                        // The picker gives a 0-based month, so + 1 converts it for Joda: 0 becomes
                        // January (1). Starting from new DateTime() keeps the current time of day.
                        dateNewTicket = dateNewTicket.withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                        newTicketClick();
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        dpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.primaryColor));
        // Cancelling also reopens the create dialog, with the earlier draft date left unchanged.
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                dpd.dismiss();
                newTicketClick();
            }
        });
        // Shown through the activity's framework FragmentManager rather than the support one.
        dpd.show((getActivity()).getFragmentManager(), "Datepickerdialog");
    }

    /**
     * A disabled answer only shows its message. With no food modes CreateTicketActivity starts at
     * once. Otherwise the user must choose a mode first.
     */
    @Override
    public void setTicketInfo(final TicketDTO ticketDTO, final Klass klass)
    {
        if (!ticketDTO.isEnabled())
            showMessage("Внимание!", ticketDTO.getMessage());
        else
        {
            if (ticketDTO.getFood_modes().size() == 0)
                CreateTicketActivity.start(getContext(), klass, dateNewTicket.toString("yyyy-MM-dd"), ticketDTO);
            else
            {
                // Maps the food-mode keys to display labels. A key that is not in the map gives a
                // null label.
                Map<String, String> foodModes = new HashMap<>();
                foodModes.put("breakfast", "Завтрак");
                foodModes.put("dinner", "Обед");
                foodModes.put("afternoon", "Полдник");

                List<String> items = new ArrayList<>();
                for (int i = 0; i < ticketDTO.getFood_modes().size(); i++)
                    items.add(foodModes.get(ticketDTO.getFood_modes().get(i)));

                MaterialDialog foodModeDialog = new MaterialDialog.Builder(getContext())
                        .title("Выберите режим питания")
                        .items(items)
                        .autoDismiss(false)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice()
                        {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
                            {
                                return true;
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                            {
                                // Writes the chosen mode key onto ticketDTO before the same object
                                // is passed to CreateTicketActivity.
                                ticketDTO.selectedFoodMode = ticketDTO.getFood_modes().get(dialog.getSelectedIndex());
                                dialog.dismiss();
                                CreateTicketActivity.start(getContext(), klass, dateNewTicket.toString("yyyy-MM-dd"), ticketDTO);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                            {
                                dialog.dismiss();
                            }
                        })
                        .positiveText("ВЫБРАТЬ")
                        .negativeText("ОТМЕНА")
                        .build();
                addAndShowDialog("pick_food_mode", foodModeDialog);
            }
        }
    }
}
