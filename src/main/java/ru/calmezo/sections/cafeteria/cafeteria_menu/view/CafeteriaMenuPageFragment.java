/*
 * Shows a cafeteria menu for a chosen date and sales point, and lets the user set dish counts and
 * then create, replace or update an order through CafeteriaMenuPresenter. Loading runs as a chain
 * of view callbacks. loadData asks for settings, and setSettings may fetch the available sum
 * first. setDeliveryPoints or the point dialog then requests the menu for currentDate and the
 * selected point, and setContent takes the menu that comes back. The shared state is the menu
 * list, whose Dish objects carry the counts and sale flags that every order path reads and resets.
 * The order button's text doubles as the mode that bOrderClick dispatches on: СОЗДАТЬ ЗАКАЗ by
 * default, ЗАКАЗАТЬ after setOrderIsCreate, and ОБНОВИТЬ ЗАКАЗ after editOrder.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.joda.time.DateTime;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.databinding.PageCafeteriaMenuBinding;
import ru.calmezo.sections.cafeteria.CafeteriaBaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_menu.adapters.BuyDishesItems;
import ru.calmezo.sections.cafeteria.cafeteria_menu.adapters.CafeteriaFilterRecyclerAdapter;
import ru.calmezo.sections.cafeteria.cafeteria_menu.adapters.CafeteriaMenuListAdapter;
import ru.calmezo.sections.cafeteria.cafeteria_menu.adapters.CafeteriaMenuRecyclerAdapter;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaLimitSettings;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaLimits;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.DeliveryPoint;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.Dish;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FoodType;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.sections.cafeteria.cafeteria_menu.presenters.CafeteriaMenuPresenter;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;

/**
 * Acts as the view for the presenter and also as the listener for the date picker, the menu
 * adapter's sum updates and the filter strip clicks.
 */
public class CafeteriaMenuPageFragment extends CafeteriaBaseFragment implements DatePickerDialog.OnDateSetListener, CafeteriaMenuListAdapter.UpdateOrder, CafeteriaMenuView, CafeteriaFilterRecyclerAdapter.OnFilterClickListener {

    /**
     * Food types with their dishes, and the Dish counts here are the order being built. setContent
     * replaces this list, and it is saved across recreation under "menu".
     */
    ArrayList<FoodType> menu = new ArrayList<>();

    /**
     * getSelectedDeliveryPoint returns the first entry marked selected. Marks come from
     * setDeliveryPoints or from a pick in the point dialog.
     */
    ArrayList<DeliveryPoint> deliveryPoints = new ArrayList<>();
    CafeteriaMenuRecyclerAdapter adapter;
    CafeteriaLimitSettings cafeteriaLimitSettings;
    PageCafeteriaMenuBinding binding;
    /**
     * Amount reported by setAvailableSum. While it is 0 the "Доступно" label is blanked. It is
     * only set when settings enable presales.
     */
    private Double limitOrder = 0.0;
    private Double currentSum = 0.0;
    Context context;
    CafeteriaMenuPresenter presenter;
    DateTime currentDate;
    /**
     * Index into filterItems used when the menu adapter is rebuilt. setFilters resets it to 0 when
     * it falls out of range.
     */
    int currentPosition = 0;
    Snackbar snackbar;
    /**
     * Waiting order that the user chose to delete and replace. The confirm button in
     * createOrderDialog consumes it and then clears it.
     */
    OnePurchase currentPurchase = null;
    /**
     * Order passed through newInstance. Every setContent call re-applies it through editOrder
     * until orderIsCreated or updateComplete clears it.
     */
    OnePurchase editablePurchase = null;
    /**
     * Filter labels: "ВСЕ" and "Комплекты" first, then the distinct food type names.
     */
    private ArrayList<String> filterItems = new ArrayList<>();
    /**
     * Presale time of the order being edited. When it is non-empty, an update asks for a new time
     * first.
     */
    private String currentPresalesTime;
    /**
     * Modal progress dialog. It is non-null while shown, which keeps showModalProgress from
     * stacking a second one.
     */
    MaterialDialog dialog;


    /**
     * Passes no arguments, so editablePurchase stays null and the page starts a fresh order.
     */
    public static FragmentScreen newInstance() {
        CafeteriaMenuPageFragment fragment = new CafeteriaMenuPageFragment();
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    /**
     * The purchase goes under the "purchase" key, and onViewCreated reads it back into
     * editablePurchase, which puts the page into edit mode once the menu arrives.
     */
    public static FragmentScreen newInstance(OnePurchase editablePurchase) {
        CafeteriaMenuPageFragment fragment = new CafeteriaMenuPageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("purchase", editablePurchase);
        fragment.setArguments(bundle);
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_cafeteria_menu, container, false);
        binding = PageCafeteriaMenuBinding.bind(v);
        binding.setClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        ButterKnife.bind(this, view);
        binding.toolbar.setTitle("");
        binding.tvTitle.setText("Меню столовой");
        hidePadding();
        binding.swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh stays disabled while loading. setContent turns it back on only
                        // when the menu is non-empty.
                        binding.swipeRefreshLayout.setEnabled(false);
                        loadData();
                    }
                }
        );
        // Defaults to now. onDateSet replaces it, and only its date parts are sent to the
        // presenter.
        currentDate = new DateTime();
        presenter = new CafeteriaMenuPresenter(this);
        if (getArguments() != null) {
            if (getArguments().getParcelable("purchase") != null) {
                editablePurchase = getArguments().getParcelable("purchase");
            }
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelableArrayList("menu") != null) {
                menu = savedInstanceState.getParcelableArrayList("menu");
                deliveryPoints = savedInstanceState.getParcelableArrayList("deliveryPoints");
                currentPosition = savedInstanceState.getInt("filter_position", 0);
                // Saved as "yyyy-MM-dd" in onSaveInstanceState, so the restored value is that
                // day's start and the time of day is lost.
                currentDate = DateTime.parse(savedInstanceState.getString("current_date"));
                binding.tvDate.setText(currentDate.toString("dd.MM.yyyy"));
                // setContent resets the button text and hides the cancel button, so the saved
                // values must be applied after this call.
                setContent(menu);
                if (savedInstanceState.getBoolean("show_cancel")) {
                    binding.cancelOrder.setVisibility(View.VISIBLE);
                    binding.bOrder.setText(savedInstanceState.getString("order_button_title"));

                }
            } else {
                loadData();
            }
        } else {
            loadData();
        }
        // The flag is written before the hint is shown, so the hint appears once even if the page
        // is left at once.
        if (Prefs.getBoolean(getContext(), "first_launch", true)) {
            Prefs.putBoolean(getContext(), "first_launch", false);
            new FancyShowCaseView.Builder(getActivity())
                    .focusOn(binding.tvTitle)
                    .title("Для переключения разделов, нажмите на заголовок")
                    .build()
                    .show();
        }
    }

    /**
     * Copies the adapter's dish objects back into menu, replacing each element whose guid matches
     * ignoring case, so counts edited in the adapter become visible to getDishesForBuy. When
     * several adapter dishes share a guid, the last match wins.
     */
    public void updateMenuData() {
        ArrayList<Dish> dishes = adapter.getDishesCategoryForBuy();
        for (int i = 0; i < menu.size(); i++) {
            for (int j = 0; j < menu.get(i).getDishes().size(); j++) {
                for (Dish dish : dishes) {
                    if (menu.get(i).getDishes().get(j).getGuid().equalsIgnoreCase(dish.getGuid())) {
                        menu.get(i).getDishes().set(j, dish);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The filter adapter exists only after setFilters has run. Before that no menu is shown, so
        // nothing is saved and the restored page loads afresh.
        CafeteriaFilterRecyclerAdapter filterAdapter = (CafeteriaFilterRecyclerAdapter) binding.listFilter.getAdapter();
        if (filterAdapter == null) return;
        outState.putParcelableArrayList("menu", menu);
        outState.putParcelableArrayList("deliveryPoints", deliveryPoints);
        outState.putBoolean("show_cancel", binding.cancelOrder.getVisibility() == View.VISIBLE);
        outState.putString("order_button_title", binding.bOrder.getText().toString());
        // Read from the filter adapter rather than currentPosition, because OnFilterClick does not
        // update currentPosition.
        outState.putInt("filter_position", filterAdapter.getCurrentPosition());
        outState.putString("current_date", currentDate.toString("yyyy-MM-dd"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so fields such as
        // cafeteriaLimitSettings and limitOrder survive while the view is rebuilt through
        // onCreateView and onViewCreated.
        setRetainInstance(true);
    }

    public void show_menu(View view) {
        super.showMenu(binding.toolbar, 0);
    }


    /**
     * Offline, it only shows a snackbar whose retry calls this again. Online, it refreshes the
     * date label and starts the settings request that drives the rest of the chain.
     */
    public void loadData() {
        if (!SystemUtils.isOnline(getContext())) {
            showSnackBar("Ошибка подключения к интернету");
        } else {
            updateCurrentStudentView();
            presenter.loadSettings();
            presenter.checkClasses();
        }
    }

    @Override
    public void setOrderIsCreate() {
        for (int i = 0; i < menu.size(); i++) {
            for (int j = 0; j < menu.get(i).getDishes().size(); j++) {
                menu.get(i).getDishes().get(j).setSaleEnabled(true);
            }
        }
        binding.bOrder.setText("ЗАКАЗАТЬ");
        adapter.notifyDataSetChanged();
        binding.cancelOrder.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOrderIsEdit(OnePurchase onePurchase) {
        String message = "У вас имеется невыданный заказ №" + onePurchase.getId();
        if (!TextUtils.isEmpty(onePurchase.getPresaleTime())) {
            message += " на " + onePurchase.getShortPresaleTime();
        }
        new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content(message)
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .neutralColorRes(R.color.primaryColor)
                .adapter(new BuyDishesItems(onePurchase.getItems()), new LinearLayoutManager(getContext()))
                .positiveText("РЕДАКТИРОВАТЬ")
                .negativeText("УДАЛИТЬ И СОЗДАТЬ НОВЫЙ")
                .neutralText("ЗАКРЫТЬ")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        editOrder(onePurchase);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        currentPurchase = onePurchase;
                        setOrderIsCreate();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Copies each purchase item's count onto the menu dish with the same guid, ignoring case, and
     * sums cost times count. For example, items at 50.0 x 2 and 30.0 x 1 give 130.0. Dishes not in
     * the purchase keep their current counts.
     */
    public void editOrder(OnePurchase onePurchase) {
        currentPresalesTime = onePurchase.getPresaleTime();
        double curSum = 0.0;
        for (int i = 0; i < menu.size(); i++) {
            for (int j = 0; j < menu.get(i).getDishes().size(); j++) {
                for (Dish dish : onePurchase.getItems()) {
                    if (menu.get(i).getDishes().get(j).getGuid().equalsIgnoreCase(dish.getGuid())) {
                        double dishCost = dish.getCost();
                        double dishCount = dish.getCount();
                        curSum += (dishCost * dishCount);
                        menu.get(i).getDishes().get(j).setCount(dish.getCount());
                    }
                    menu.get(i).getDishes().get(j).setSaleEnabled(true);
                }
            }
        }
        // Set directly so the adapter's running total starts from the edited order instead of the
        // one it was built with.
        adapter.currentSum = curSum;
        adapter.notifyDataSetChanged();
        binding.cancelOrder.setVisibility(View.VISIBLE);
        onUpdate(curSum, true);
        // Set last. bOrderClick reads this text to route the next press to the update path.
        binding.bOrder.setText("ОБНОВИТЬ ЗАКАЗ");
    }

    /**
     * Returns null when nothing is selected, and that null is passed on to the presenter
     * unchanged.
     */
    private DeliveryPoint getSelectedDeliveryPoint() {
        for (DeliveryPoint deliveryPoint : deliveryPoints) {
            if (deliveryPoint.isSelected()) {
                return deliveryPoint;
            }
        }
        return null;
    }

    private void updateOrder(final String presaleTime) {
        // Both checks must pass: some dish in menu has a count, and the adapter reports a
        // selection.
        if (getDishesForBuy().size() != 0 && adapter.getSelectedCount() != 0) {
            MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                    .title("ЗАКАЗ НА " + binding.tvOrderSum.getText().toString().replace("Итого: ", ""))
                    .adapter(new BuyDishesItems(getDishesForBuy()), new LinearLayoutManager(getContext()))
                    .negativeText("ОТМЕНА")
                    .positiveText("ОБНОВИТЬ")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(final MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Sends the whole menu, not just the chosen dishes, together with the
                            // time, which is null when the edited order had none.
                            presenter.updateOrder(menu, presaleTime, getSelectedDeliveryPoint());
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    })
                    .positiveColorRes(R.color.primaryColor)
                    .negativeColorRes(R.color.primaryColor)
                    .build();
            if (!TextUtils.isEmpty(presaleTime)) {
                // HH:mm part of "yyyy-MM-dd'T'HH:mm:ss Z"
                dialog.setContent("Время готовности " + presaleTime.substring(11, 16));
            }
            dialog.show();
        } else {
            Toast.makeText(getContext(), "Для покупки выберите блюдо из меню", Toast.LENGTH_SHORT).show();
        }
    }

    public void bOrderClick(View view) {
        // The button text is the mode, compared ignoring case. Any other text makes the press do
        // nothing.
        if (binding.bOrder.getText().toString().equalsIgnoreCase("ОБНОВИТЬ ЗАКАЗ")) {
            if (!SystemUtils.isOnline(getContext())) {
                Toast.makeText(getContext(), "Отсутствует подключение к интернету", Toast.LENGTH_SHORT).show();
                return;
            }
            // An edited order without a presale time goes straight to confirmation. Otherwise a
            // new time is picked first.
            if (TextUtils.isEmpty(currentPresalesTime)) {
                updateOrder(null);
            } else {
                final Calendar now = Calendar.getInstance();
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                // The date is always today, not currentDate, and only the hour and
                                // minute are replaced. Seconds and milliseconds keep their value
                                // from now, so picking the current minute usually lands just
                                // before new Date() and is rejected.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendar.set(Calendar.MINUTE, minute);
                                if (calendar.getTime().getTime() < new Date().getTime()) {
                                    Toast.makeText(getContext(), "Необходимо выбрать более позднее время", Toast.LENGTH_LONG).show();
                                } else {
                                    // With this pattern the text carries a zone offset after a
                                    // space, and updateOrder takes characters 11 to 16 for the
                                    // HH:mm part.
                                    String myTime = sdf.format(calendar.getTime());
                                    updateOrder(myTime);
                                }
                            }
                        },
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        true
                );
                tpd.setTitle("Выберите время приготовления");
                tpd.setAccentColor(ContextCompat.getColor(context, R.color.mdtp_accent_color));
                // This picker is shown through the activity's framework fragment manager, not this
                // fragment's child manager.
                tpd.show(getActivity().getFragmentManager(), "timepickerdialog");
            }

        } else if (binding.bOrder.getText().toString().equalsIgnoreCase("СОЗДАТЬ ЗАКАЗ")) {
            // Asks the presenter about a waiting order. The button leaves this mode only when
            // setOrderIsCreate or editOrder runs.
            presenter.checkOrderInWaitStatus();
        } else if (binding.bOrder.getText().toString().equalsIgnoreCase("ЗАКАЗАТЬ")) {
            if (!SystemUtils.isOnline(getContext())) {
                Toast.makeText(getContext(), "Отсутствует подключение к интернету", Toast.LENGTH_SHORT).show();
                return;
            }
            final ArrayList<Dish> dishes = getDishesForBuy();
            if (dishes.size() == 0 || adapter.getSelectedCount() == 0) {
                Toast.makeText(getContext(), "Для покупки выберите блюдо из меню", Toast.LENGTH_SHORT).show();
            } else {
                // Relies on setSettings having stored the settings, which happens before any menu
                // is requested.
                if (!cafeteriaLimitSettings.enablePresalesTime) {
                    createOrderDialog(dishes, null, null);
                } else {
                    pickTime(dishes);
                }
            }
        }
    }

    /**
     * Collects every dish with a positive count, in menu order. A dish listed under two food types
     * appears twice.
     */
    public ArrayList<Dish> getDishesForBuy() {
        final ArrayList<Dish> dishes = new ArrayList<>();
        for (final FoodType foodType : menu) {
            for (Dish dish : foodType.getDishes()) {
                if (dish.getCount() > 0) {
                    dishes.add(dish);
                }
            }
        }
        return dishes;
    }

    /**
     * Validates the picked time like the update path does. It then passes both the HH:mm label for
     * the dialog and the full timestamp for the presenter.
     */
    private void pickTime(final ArrayList<Dish> dishesForBuy) {
        final Calendar now = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
        final SimpleDateFormat sdView = new SimpleDateFormat("HH:mm");
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        if (calendar.getTime().getTime() < new Date().getTime()) {
                            Toast.makeText(getContext(), "Необходимо выбрать более позднее время", Toast.LENGTH_LONG).show();
                        } else {
                            String myTime = sdf.format(calendar.getTime());
                            String myTimeView = sdView.format(calendar.getTime());
                            createOrderDialog(dishesForBuy, myTimeView, myTime);
                        }
                    }
                },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );
        tpd.setTitle("Выберите время приготовления");
        tpd.setAccentColor(ContextCompat.getColor(context, R.color.mdtp_accent_color));
        tpd.show(getActivity().getFragmentManager(), "timepickerdialog");
    }

    private void createOrderDialog(final ArrayList<Dish> dishesForBuy, String timeView, final String presaleTime) {
        // This local dialog shadows the progress field, so showModalProgress and hideModalProgress
        // never see it.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("ЗАКАЗ НА " + binding.tvOrderSum.getText().toString().replace("Итого: ", ""))
                .adapter(new BuyDishesItems(dishesForBuy), new LinearLayoutManager(getContext()))
                .negativeText("ОТМЕНА")
                .positiveText("ЗАКАЗАТЬ")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (currentPurchase == null) {
                            presenter.createOrder(menu, presaleTime, getSelectedDeliveryPoint());
                        } else {
                            presenter.deleteAndCreate(currentPurchase, menu, presaleTime, getSelectedDeliveryPoint());
                            // Cleared right after sending, so a later order does not delete the
                            // same purchase again.
                            currentPurchase = null;
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .build();
        if (!TextUtils.isEmpty(timeView)) {
            dialog.setContent("Время готовности " + timeView);
        }
        dialog.show();
    }

    @Override
    public void onUpdate(double sum, boolean isDirty) {
        currentSum = sum;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (limitOrder != 0) {
            binding.tvAvailableMoney.setText(String.format("Доступно: %4.2f руб.", limitOrder).replace(",", "."));
        } else {
            binding.tvAvailableMoney.setText("");
        }
        if (sum != 0) {
            binding.tvOrderSum.setText(String.format("Итого: %4.2f руб.", sum).replace(",", "."));
        } else {
            binding.tvOrderSum.setText("");
        }
        updateMenuData();
        ((CafeteriaFilterRecyclerAdapter) binding.listFilter.getAdapter()).putCounts(getDishesForBuy());
    }

    @Override
    public void showMessageDialog(String message) {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("Внимание")
                .content(message)
                .positiveColorRes(R.color.primaryColor)
                .positiveText("OK")
                .build();
        // Shown through the base class helper under the tag "error_message", unlike showMessage,
        // which shows its dialog directly.
        addAndShowDialog("error_message", dialog);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The snackbar is indefinite, so without this it would stay after the page stops.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
        presenter.onStop();
    }

    private void showSnackBar(String errorMsg) {
        // Does nothing without an attached view. It stops the refresh spinner and keeps the
        // snackbar in a field so onStop can dismiss it.
        if (getView() != null) {
            binding.swipeRefreshLayout.setRefreshing(false);
            snackbar = Snackbar
                    .make(getView(), errorMsg, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(context, R.color.white))
                    .setAction("Повторить", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
            snackbar.getView().setBackgroundResource(R.color.primaryColor);
            snackbar.show();
        }
    }

    public void defaultMenuClick(View view) {
        // Zeroes every count and disables sale, then rebuilds through setContent. That rebuild
        // also re-applies editablePurchase if it is still set, which is why the completion
        // callbacks clear it first.
        for (int i = 0; i < menu.size(); i++) {
            for (int j = 0; j < menu.get(i).getDishes().size(); j++) {
                menu.get(i).getDishes().get(j).setSaleEnabled(false);
                menu.get(i).getDishes().get(j).setCount(0);
            }
        }
        binding.cancelOrder.setVisibility(View.GONE);
        currentSum = 0.0;
        setContent(menu);
    }

    public void textViewCurrentDateClick(View v) {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, currentDate.getYear());
        // Joda months run 1 to 12 and Calendar months 0 to 11, so month 3 becomes 2 here and
        // onDateSet adds the 1 back.
        now.set(Calendar.MONTH, currentDate.getMonthOfYear() - 1);
        now.set(Calendar.DAY_OF_MONTH, currentDate.getDayOfMonth());

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setAccentColor(ContextCompat.getColor(context, R.color.primaryColor));
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    protected void updateCurrentStudentView() {
        binding.tvDate.setText(currentDate.toString("dd.MM.yyyy"));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The day is set last. If today is the 31st and the picked month has 30 days,
        // withMonthOfYear clamps the day to 30, and withDayOfMonth then sets the picked day. The
        // time of day comes from now.
        currentDate = new DateTime().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
        loadData();
    }
    @Override
    public void showTicketSection() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        binding.list.setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));
    }

    /**
     * Large tablets get 2 columns in portrait and 3 in landscape. Other devices get 1 in portrait
     * and 2 in landscape.
     */
    private int getColumnCount() {
        int column = 1;
        if (SystemUtils.isLargeTablet(getActivity().getWindowManager())) {
            if (SystemUtils.isPortrait(getContext())) {
                column = 2;
            } else {
                column = 3;
            }
        } else {
            if (SystemUtils.isPortrait(getContext())) {
                column = 1;
            } else {
                column = 2;
            }
        }
        return column;
    }

    @Override
    public void setContent(ArrayList<FoodType> foodTypes) {
        menu = foodTypes;
        currentSum = 0.0;
        for (Dish dish : getDishesForBuy()) {
            currentSum += dish.getCost() * dish.getCount();
        }
        setFilters(menu);
        // A single food type with no dishes means nothing is on sale. The list is cleared, which
        // also clears the caller's list since menu now refers to it, and the button bar stays
        // hidden.
        if (menu.size() == 1 && menu.get(0).getDishes().size() == 0) {
            binding.tvNotFound.setVisibility(View.VISIBLE);
            menu.clear();
            binding.list.setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));
            adapter = new CafeteriaMenuRecyclerAdapter(menu, this, currentSum, limitOrder);
            binding.list.setAdapter(adapter);
            adapter.filterItems(filterItems.get(currentPosition));
            hidePadding();
        } else {
            binding.tvNotFound.setVisibility(View.GONE);
            binding.bOrder.setText("СОЗДАТЬ ЗАКАЗ");
            binding.swipeRefreshLayout.setEnabled(true);
            binding.list.setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));
            adapter = new CafeteriaMenuRecyclerAdapter(menu, this, currentSum, limitOrder);
            binding.list.setAdapter(adapter);
            adapter.filterItems(filterItems.get(currentPosition));
            // The button bar with its bottom padding appears only when presales are enabled and
            // currentDate falls on today.
            if (cafeteriaLimitSettings.enablePresales && currentDate.toString("yyyy-MM-dd").equalsIgnoreCase(new DateTime().toString("yyyy-MM-dd"))) {
                addPadding();
            } else {
                hidePadding();
            }
            binding.cancelOrder.setVisibility(View.GONE);
            onUpdate(currentSum, true);
        }
        // Puts the page back into edit mode after every rebuild while an order passed through
        // newInstance is still pending.
        if (editablePurchase != null) {
            editOrder(editablePurchase);
        }
    }

    private void setFilters(ArrayList<FoodType> foodTypes) {
        // The HashSet drops duplicate type names and gives them no fixed order. "Комплекты" is
        // skipped, ignoring case, because it is already the second fixed entry.
        HashSet<String> typeNames = new HashSet<>();
        filterItems.clear();
        filterItems.add("ВСЕ");
        filterItems.add("Комплекты");
        for (FoodType foodType : foodTypes) {
            if (!foodType.getName().equalsIgnoreCase("Комплекты")) {
                typeNames.add(foodType.getName());
            }
        }
        filterItems.addAll(typeNames);
        // For example, a saved position of 5 with only 4 labels falls back to 0, which is "ВСЕ".
        if (currentPosition >= filterItems.size()) {
            currentPosition = 0;
        }
        binding.listFilter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.listFilter.setAdapter(new CafeteriaFilterRecyclerAdapter(filterItems, this, currentPosition));
    }

    @Override
    public void OnFilterClick(int position) {
        adapter.filterItems(filterItems.get(position));
        ((CafeteriaFilterRecyclerAdapter) binding.listFilter.getAdapter()).putCounts(getDishesForBuy());
    }

    @Override
    public void orderIsCreated() {
        // Cleared before defaultMenuClick so the rebuild in setContent does not reload the
        // finished order.
        editablePurchase = null;
        defaultMenuClick(null);
        Intent intent = new Intent(getContext(), ActionCompleteActivity.class);
        // The confirmation text depends on whether orders carry a presale time.
        if (!cafeteriaLimitSettings.enablePresalesTime) {
            intent.putExtra("title", "Заказ создан");
            intent.putExtra("text", "Заказ направлен в обработку. Для получения заказа необходимо распечатать чек в терминале и с чеком обратиться к сотруднику столовой на точке выдачи.");
        } else {
            intent.putExtra("title", "Предварительный заказ создан");
            intent.putExtra("text", "Предварительный заказ отправлен на обработку. Ожидайте уведомления о готовности вашего заказа и после можете получить ваш заказ. Приятного аппетита!");
        }
        startActivity(intent);
    }

    @Override
    public void showModalProgress() {
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(getContext())
                    .progress(true, 0)
                    .title("Пожалуйста подождите")
                    .content("Идет обработка заказа")
                    .cancelable(false)
                    .widgetColorRes(R.color.primaryColor)
                    .build();
            dialog.show();
        }
    }

    @Override
    public void hideModalProgress() {
        // Skipped while the activity is finishing.
        if (dialog != null && !getActivity().isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void setAvailableSum(CafeteriaLimits cafeteriaLimits) {
        limitOrder = cafeteriaLimits.getAvailable();
        if (limitOrder != 0) {
            binding.tvAvailableMoney.setText("Доступно: " + limitOrder + " руб.");
        } else {
            binding.tvAvailableMoney.setText("");
        }
        presenter.getDeliveryPoints();
    }

    @Override
    public void showMessage(String error) {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("Ошибка")
                .content(error)
                .positiveText("OK")
                .positiveColorRes(R.color.primaryColor)
                .build();
        dialog.show();
    }

    @Override
    public void setSettings(CafeteriaLimitSettings cafeteriaLimitSettings) {
        this.cafeteriaLimitSettings = cafeteriaLimitSettings;
        if (cafeteriaLimitSettings.enablePresales) {
            presenter.checkAvailableSum(currentDate.toString("yyyy-MM-dd"));
        } else {
            presenter.getDeliveryPoints();
        }
    }

    @Override
    public void setDeliveryPoints(ArrayList<DeliveryPoint> deliveryPoints) {
        this.deliveryPoints = deliveryPoints;
        int selectedPointId = Prefs.getInt("DELIVERY_POINT_ID", -1);
        if (selectedPointId >= 0) {
            for (DeliveryPoint deliveryPoint : deliveryPoints) {
                if (deliveryPoint.getId() == selectedPointId) {
                    deliveryPoint.setSelected(true);
                    binding.tvOrderPoint.setText(Html.fromHtml("Точка продаж: <u>" + deliveryPoint.getTitle() + " - " + deliveryPoint.getBuilding_title() + "</u>"));
                    presenter.loadMenu(currentDate.toString("yyyy-MM-dd"), deliveryPoint.getId());
                    return;
                }
            }
        }
        showDeliveryPointDialog(null);
    }

    /**
     * Also bound as a click handler, which is why it takes a View. The preselected index is -1
     * when no point is marked.
     */
    public void showDeliveryPointDialog(View view) {
        final ArrayList<String> items = new ArrayList<>();
        int current = -1;
        for (int i = 0; i < deliveryPoints.size(); i++) {
            DeliveryPoint deliveryPoint = deliveryPoints.get(i);
            if (deliveryPoint.isSelected()) {
                current = i;
            }
            items.add(deliveryPoint.getTitle() + " - " + deliveryPoint.getBuilding_title());
        }
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("Выберите точку продажи:")
                .items(items)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(current, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        for (int i = 0; i < deliveryPoints.size(); i++) {
                            deliveryPoints.get(i).setSelected(false);
                        }
                        deliveryPoints.get(which).setSelected(true);
                        Prefs.putInt("DELIVERY_POINT_ID", deliveryPoints.get(which).getId());
                        binding.tvOrderPoint.setText(Html.fromHtml("Точка продаж: <u>" + items.get(which) + "</u>"));
                        presenter.loadMenu(currentDate.toString("yyyy-MM-dd"), deliveryPoints.get(which).getId());
                        dialog.dismiss();
                        return true;
                    }
                })
                .autoDismiss(false)
                .cancelable(false)
                .negativeText("ЗАКРЫТЬ")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Close is refused while no id has been stored. It checks only for a
                        // stored id, not whether that id is in this list.
                        int selectedPointId = Prefs.getInt("DELIVERY_POINT_ID", -1);
                        if (selectedPointId < 0) {
                            Toast.makeText(App.getContext(), "Выберите точку продаж", Toast.LENGTH_LONG).show();
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .build();
        addAndShowDialog("choice_delivery_points", dialog);
    }

    @Override
    public void updateComplete() {
        editablePurchase = null;
        defaultMenuClick(null);
        Intent intent = new Intent(getContext(), ActionCompleteActivity.class);
        if (!cafeteriaLimitSettings.enablePresalesTime) {
            intent.putExtra("text", "Заказ направлен в обработку. Для получения заказа необходимо распечатать чек в терминале и с чеком обратиться к сотруднику столовой на точке выдачи");
            intent.putExtra("title", "Заказ обновлён");
        } else {
            intent.putExtra("title", "Предварительный заказ обновлен");
            intent.putExtra("text", "Предварительный заказ отправлен на обработку. Ожидайте уведомления о готовности вашего заказа и после можете получить ваш заказ. Приятного аппетита!");
        }
        startActivity(intent);
        currentPresalesTime = null;
    }

    @Override
    public void clearSum() {
        onUpdate(0.0, true);
    }

    @Override
    public void setError(String message) {
        showSnackBar(SystemUtils.getStringError(message));
    }

    @Override
    public void showProgress() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hideModalProgress();
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setError(final int errorId) {
        showSnackBar(SystemUtils.getStringError(errorId));
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Adds 60 dp of bottom padding so the list does not end under the button bar it shows.
     * hidePadding sets the padding back to 0 and hides the bar.
     */
    private void addPadding() {
        binding.swipeRefreshLayout.setPadding(binding.swipeRefreshLayout.getPaddingLeft(), binding.swipeRefreshLayout.getPaddingTop(), binding.swipeRefreshLayout.getPaddingRight(), SystemUtils.dpToPx(getContext(), 60));
        binding.swipeRefreshLayout.requestLayout();
        binding.buttonLayout.setVisibility(View.VISIBLE);
    }

    private void hidePadding() {
        binding.swipeRefreshLayout.setPadding(binding.swipeRefreshLayout.getPaddingLeft(), binding.swipeRefreshLayout.getPaddingTop(), binding.swipeRefreshLayout.getPaddingRight(), 0);
        binding.swipeRefreshLayout.requestLayout();
        binding.buttonLayout.setVisibility(View.GONE);
    }
}
