/*
 * Shows a month of cafeteria purchases as a list of days, with a picker over the last twelve
 * months, the cached balance and a pull-to-refresh that reloads the selected month. currentDate
 * holds the selected month, and every load passes it to CafeteriaPurchasePresenter as yyyy-MM-dd.
 * The presenter answers through setContent, setSectionState and the progress and error callbacks.
 * The loaded list and currentDate are kept in the instance state, so a recreated fragment redraws
 * without a request. When offline, a snackbar offers a retry that first checks the section state,
 * and that check reloads purchases if the section is enabled.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.joda.time.DateTime;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.CafeteriaBaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.SectionState;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.Service;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.adapters.DayOfMonthListAdapter;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.presenters.CafeteriaPurchasePresenter;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaPurchasesPageFragment extends CafeteriaBaseFragment implements CafeteriaPurchaseView {
    Context context;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lvMonth)
    ListView lvMonth;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvSubtitle)
    RobotoRegularTextView tvSubtitle;
    @BindView(R.id.tvNotFound)
    RobotoRegularTextView tvNotFound;
    @BindView(R.id.serviceNotAccessed)
    LinearLayout serviceNotAccessed;
    @BindView(R.id.tvMessage)
    RobotoRegularTextView tvMessage;
    @BindView(R.id.tvConnectTariff)
    RobotoRegularTextView tvConnectTariff;
    @BindView(R.id.tvMonth)
    RobotoRegularTextView tvMonth;
    /**
     * Any day of the selected month; only its month and year are shown, but the full date is sent
     * with every load.
     */
    DateTime currentDate;
    DayOfMonthListAdapter dayListAdapter;
    /**
     * Last list received by setContent; onSaveInstanceState stores it, so PurchaseInDay has to be
     * Parcelable.
     */
    ArrayList<PurchaseInDay> foodCategories = new ArrayList<>();
    CafeteriaPurchasePresenter presenter;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    Snackbar snackbar;
    /**
     * Month names are indexed by getMonthOfYear() - 1, so March (month 3) uses index 2. The same
     * "name year" label is built in several places and must match exactly for the picker's
     * preselection to work.
     */
    String[] monthList = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь",
            "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;
    /**
     * Kept from the last setSectionState call.
     */
    private SectionState currentSectionState;

    public CafeteriaPurchasesPageFragment() {
    }

    /**
     * Factory for Cicerone navigation that wraps a new fragment instance in a FragmentScreen.
     */
    public static FragmentScreen newInstance() {
        return FragmentScreen.Companion.invoke(null, true, new CafeteriaPurchasesPageFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_cafeteria_purchases, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken from the inflated view and used later by the dialog, the adapter, the snackbar
        // colour and the day detail intent.
        context = view.getContext();
        // Starts on the current month; overwritten below when state is restored.
        currentDate = new DateTime();

        ButterKnife.bind(this, view);
        presenter = new CafeteriaPurchasePresenter(this);
        // Refresh reloads the currently selected month, not necessarily today's.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadPurchase(currentDate.toString("yyyy-MM-dd"));
            }
        });
        tvMonth.setText(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));
        // The balance is read from preferences with 0 as default and formatted with Locale.ROOT,
        // so it uses a dot and two decimals: 1234.5 shows as 1234.50.
        tvSubtitle.setText(String.format(Locale.ROOT, "Баланс %.2f ₽", Prefs.getDouble("CAFETERIA_BALANCE", 0)));
        // A restored list is drawn directly, with no network request or section check; only a
        // fresh start goes through updateAccessState.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("foodCategories") != null) {
            foodCategories = savedInstanceState.getParcelableArrayList("foodCategories");
            // The date was saved as yyyy-MM-dd, so it parses back to midnight of that day, which
            // keeps month and year intact.
            currentDate = DateTime.parse(savedInstanceState.getString("current_date"));

            tvMonth.setText(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));

            setContent(foodCategories);

        } else {
            updateAccessState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("foodCategories", foodCategories);
        outState.putString("current_date", currentDate.toString("yyyy-MM-dd"));
    }

    /**
     * Offline, only a snackbar is shown and nothing is requested; online, purchases load directly
     * without a section check.
     */
    private void updateAccessState() {
        if (!SystemUtils.isOnline(getContext())) {
            showSnackBar("Ошибка подключения к интернету");
        } else
            presenter.loadPurchase(currentDate.toString("yyyy-MM-dd"));
    }


    @Override
    public boolean isActive() {
        // The presenters use this to drop results once the fragment is no longer added to its
        // activity.
        return isAdded();
    }

    @OnClick({R.id.tvMonth, R.id.tvTitle})
    public void textViewCurrentMonthClick() {

        CharSequence[] itemList = getLastTwelveMonth();
        ArrayList<CharSequence> arrayList = new ArrayList<>(Arrays.asList(itemList));
        // Finds the selected month among the picker labels so the dialog preselects it; while
        // currentDate is in the current month this is index 0.
        int selectIndex = arrayList.indexOf(monthList[currentDate.getMonthOfYear()-1] + " " + currentDate.toString("yyyy"));

        new MaterialDialog.Builder(context)
                .title("Выберите месяц")
                .items(getLastTwelveMonth())
                .itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Entry which in the list from getLastTwelveMonth is the month which
                        // months before now, so the date is rebuilt from now rather than from the
                        // previous selection. Picking index 2 in May selects March.
                        currentDate = new DateTime();
                        currentDate = currentDate.minusMonths(which);
                        tvMonth.setText(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));
                        presenter.loadPurchase(currentDate.toString("yyyy-MM-dd"));
                        dialog.dismiss();
                        return true;
                    }
                })
                .negativeColorRes(R.color.primaryColor)
                .negativeText("Отмена")
                .show();
    }


    @OnItemClick(R.id.lvMonth)
    public void dayClickListener(int i) {
        // The detail screen receives the string form of the day's getDate() under the extra key
        // "date".
        Intent intent = new Intent(context, PurchaseByDayDetailActivity.class);
        intent.putExtra("date", dayListAdapter.getItem(i).getDate().toString());
        context.startActivity(intent);
    }

    /**
     * Labels run from the current month backwards, and minusMonths crosses year boundaries: in
     * February the list starts with February and January of this year, then December of the
     * previous year.
     */
    private CharSequence[] getLastTwelveMonth() {
        ArrayList<CharSequence> charSequences = new ArrayList<>();
        DateTime dateTime = new DateTime();
        for (int i = 0; i < 12; i++) {
            charSequences.add(monthList[dateTime.getMonthOfYear() - 1] + " " + dateTime.toString("yyyy"));
            dateTime = dateTime.minusMonths(1);
        }
        return charSequences.toArray(new CharSequence[charSequences.size()]);
    }

    @OnClick(R.id.tvMenu)
    public void show_menu(View view) {
        showMenu(toolbar, 2);
    }

    /**
     * The snackbar stays until it is dismissed or onStop runs. Its retry calls checkSectionState,
     * and the result decides in setSectionState whether purchases reload.
     */
    private void showSnackBar(String text) {
        // Without a view the message is skipped, since there is nothing to anchor the snackbar to.
        if (getView() != null) {
            snackbar = Snackbar.make(getView(), text, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(context, R.color.white))
                    .setAction("Повторить", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.checkSectionState(Service.SERVICE_TYPE_CAFETERIA);
                        }
                    });
            snackbar.getView().setBackgroundResource(R.color.primaryColor);
            snackbar.show();
        }
    }


    @Override
    public void setContent(ArrayList<PurchaseInDay> data) {
        // The list is copied before it is stored for saved state. The adapter is rebuilt for every
        // list, and an empty list shows tvNotFound.
        foodCategories = new ArrayList<>(data);
        tvNotFound.setVisibility(foodCategories.size() == 0 ? View.VISIBLE : View.GONE);


        dayListAdapter = new DayOfMonthListAdapter(context, R.layout.list_item_day_of_month, foodCategories);
        lvMonth.setAdapter(dayListAdapter);

    }

    @Override
    public void setSectionState(SectionState sectionState) {
        currentSectionState = sectionState;
        // When the section is disabled, the list area is replaced by serviceNotAccessed with the
        // section's message. The action link is hidden when isSkip_action is false; otherwise it
        // is labelled with getAction_title.
        if (!currentSectionState.isEnabled()) {
            tvNotFound.setVisibility(View.GONE);
            serviceNotAccessed.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            tvMessage.setText(currentSectionState.getMessage());
            if (!currentSectionState.isSkip_action())
                tvConnectTariff.setVisibility(View.GONE);
            else
                tvConnectTariff.setText(currentSectionState.getAction_title());
        } else {
            serviceNotAccessed.setVisibility(View.GONE);
            // When the section is enabled, the main layout is shown again and the selected month
            // reloads.
            mainLayout.setVisibility(View.VISIBLE);

            presenter.loadPurchase(currentDate.toString("yyyy-MM-dd"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // An indefinite snackbar is dismissed here so it does not stay queued after the fragment
        // stops; then the presenter is told to stop.
        if (snackbar != null && snackbar.isShownOrQueued())
            snackbar.dismiss();
        presenter.onStop();
    }

    @Override
    public void setError(String message) {
        // Text errors go to a short toast, but only while the fragment still has a context.
        if (getContext() != null)
            Toast.makeText(getContext(), SystemUtils.getStringError(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Both progress methods post to the layout's queue and check the field again inside the
        // runnable, because the runnable runs after the call returns.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(true);
                }
            });
    }

    @Override
    public void hideProgress() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }
            });
    }

    @Override
    public void setError(int error) {
        // Numeric errors go to the indefinite snackbar, whose retry goes through the section
        // check.
        showSnackBar(SystemUtils.getStringError(error));
    }
}
