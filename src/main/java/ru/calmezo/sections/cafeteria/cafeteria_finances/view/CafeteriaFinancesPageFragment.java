/*
 * Screen that lists cafeteria finances for one month, with a month picker, a balance subtitle and
 * pull-to-refresh. onViewCreated either restores the saved list and date from the Bundle or asks
 * the presenter to load them. The presenter calls back showProgress, setFinances and hideProgress,
 * and setFinances rebuilds the expandable list adapter. The fields currentDate and finances hold
 * the shown month and its records, and onSaveInstanceState writes both out. The picker, refresh
 * and snackbar retry all lead back to presenter.getFinances with currentDate.
 */
package ru.calmezo.sections.cafeteria.cafeteria_finances.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.joda.time.DateTime;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.CafeteriaBaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_finances.adapters.CafeteriaFinancesExpAdapter;
import ru.calmezo.sections.cafeteria.cafeteria_finances.presenters.CafeteriaFinancesPresenter;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FinancesByDay;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.SectionState;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Фрагмент просмотра списка финансов по месяцам
 */

public class CafeteriaFinancesPageFragment extends CafeteriaBaseFragment implements CafeteriaFinancesView {

    /**
     * Wraps a new fragment instance in a Cicerone FragmentScreen so the navigator can open this
     * screen.
     */
    public static FragmentScreen newInstance() {
        return FragmentScreen.Companion.invoke(null, true, new CafeteriaFinancesPageFragment());
    }

    CafeteriaFinancesPresenter presenter;

    @BindView(R.id.lvMonth) ExpandableListView lvMonth;
    @BindView(R.id.tvMonth) RobotoRegularTextView tvMonth;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvNotFound) RobotoRegularTextView tvNotFound;
    @BindView(R.id.tvSubtitle) RobotoRegularTextView tvSubtitle;

    @BindView(R.id.serviceNotAccessed) LinearLayout serviceNotAccessed;
    @BindView(R.id.tvMessage) RobotoRegularTextView tvMessage;
    @BindView(R.id.tvConnectTariff) RobotoRegularTextView tvConnectTariff;

    CafeteriaFinancesExpAdapter adapter;
    /**
     * Starts empty, so saving state before any load stores an empty list rather than null.
     */
    ArrayList<FinancesByDay> finances = new ArrayList<>();
    Context context;
    Snackbar snackbar;
    /**
     * Only its month and year are displayed, but the whole date goes to the presenter.
     */
    DateTime currentDate;
    private SectionState currentSectionState;

    /**
     * Indexed with getMonthOfYear() - 1 because Joda months run 1 to 12, so March (3) maps to
     * index 2.
     */
    String monthList[] = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль",
            "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.page_cafeteria_finances, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        toolbar.setTitle("");

        this.context = view.getContext();
        // Defaults to now and is replaced below when a saved date exists.
        currentDate = new DateTime();

        presenter = new CafeteriaFinancesPresenter(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateAccessState();
            }
        });

        // The balance is read from Prefs with a default of 0 and formatted to two decimals.
        // Locale.ROOT keeps the decimal separator a dot whatever the device locale is, so 125.5
        // shows as 125.50.
        tvSubtitle.setText(String.format(Locale.ROOT, "Баланс %.2f \u20BD", Prefs.getDouble("CAFETERIA_BALANCE", 0f)));
        tvMonth.setText(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));

        // The saved list is restored and shown without a network call. onSaveInstanceState always
        // writes the list, so this branch is taken after any save.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList(FINANCES) != null) {
            finances = savedInstanceState.getParcelableArrayList(FINANCES);
            // The string was written as yyyy-MM-dd, so it parses back to the start of that day.
            // The time of day is lost, but month and year survive.
            currentDate = DateTime.parse(savedInstanceState.getString(CURRENT_DATE));
            tvMonth.setText(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));
            setFinances(finances);
        } else {
            presenter.getFinances(currentDate);
        }

    }

    private final static String FINANCES = "finances";
    private final static String CURRENT_DATE = "current_date";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(FINANCES, finances);
        // Saved in a form DateTime.parse can read back in onViewCreated.
        outState.putString(CURRENT_DATE, currentDate.toString("yyyy-MM-dd"));
    }

    /**
     * When offline, stops the spinner and shows a snackbar whose retry action calls this method
     * again. When online, it reloads the current month.
     */
    private void updateAccessState() {
        if (!SystemUtils.isOnline(getContext())) {
            hideProgress();
            showSnackBar("Ошибка подключения к интернету");
        } else {
            presenter.getFinances(currentDate);
        }
    }

    @OnClick({R.id.ivDateIcon, R.id.tvMonth})
    public void textViewCurrentMonthClick() {
        // The labels are built so the currently shown month can be preselected. If it is absent
        // from the list, indexOf returns -1.
        CharSequence[] mitems = getLastTwelveMonth();
        // Current position
        ArrayList<CharSequence> items = new ArrayList<>(Arrays.asList(mitems));
        int curMonth = items.indexOf(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("Выберите месяц")
                .items(getLastTwelveMonth())
                .itemsCallbackSingleChoice(curMonth, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The list is built newest first, so which is the number of months back
                        // from today. Index 0 is the current month, and index 2 picked in April
                        // gives February. The date is rebuilt from now rather than from the old
                        // currentDate.
                        currentDate = new DateTime();
                        currentDate = currentDate.minusMonths(which);
                        tvMonth.setText(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));

                        presenter.getFinances(currentDate);

                        dialog.dismiss();
                        return true;
                    }
                })
                .negativeColorRes(R.color.primaryColor)
                .negativeText("Отмена")
                .build();

        addAndShowDialog("check_month", dialog);
    }

    @OnClick(R.id.layoutMenu)
    public void show_menu(View view) {
        showMenu(toolbar, 3);
    }

    /**
     * Builds labels from the current month back over eleven more, newest first. In February the
     * list starts with February and January, then December of the previous year. The local
     * currentDate shadows the field, so the shown month is not changed.
     */
    private CharSequence[] getLastTwelveMonth() {
        ArrayList<CharSequence> items = new ArrayList<>();
        DateTime currentDate = new DateTime();
        for (int i = 0; i < 12; i++) {
            items.add(monthList[currentDate.getMonthOfYear() - 1] + " " + currentDate.toString("yyyy"));
            currentDate = currentDate.minusMonths(1);
        }
        return items.toArray(new CharSequence[items.size()]);
    }

    private void showSnackBar(String text) {
        if (getView() != null) {
            // LENGTH_INDEFINITE keeps the bar visible until it is dismissed or retried. onStop
            // dismisses it.
            snackbar = Snackbar.make(getView(), text, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(context, R.color.white))
                    .setAction("Повторить", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateAccessState();
                        }
                    });
            snackbar.getView().setBackgroundResource(R.color.primaryColor);
            snackbar.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses a pending snackbar so it does not outlive the visible screen, then stops the
        // presenter.
        if (snackbar != null && snackbar.isShownOrQueued())
            snackbar.dismiss();
        presenter.onStop();
    }

    @Override
    public void showProgress() {
        // The change is posted to the view's queue so it runs after the layout pass. The null
        // check is repeated inside the Runnable because the field can be cleared before it runs.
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
    public void setError(int resId) {
        showSnackBar(SystemUtils.getStringError(resId));
    }

    @Override
    public boolean isActive() {
        // Active only while the fragment is attached to its activity.
        return this.isAdded();
    }

    @Override
    public void setError(String mes) {
        showSnackBar(SystemUtils.getStringError(mes));
    }

    @Override
    public void setFinances(ArrayList<FinancesByDay> items) {
        // Copies the items so later changes to the caller's list do not alter what the adapter
        // shows. A new adapter is built on every call.
        this.finances = new ArrayList<>(items);
        adapter = new CafeteriaFinancesExpAdapter(context, this.finances);

        // The not-found message appears only for an empty list.
        tvNotFound.setVisibility(finances.size() == 0 ? View.VISIBLE : View.GONE);

        lvMonth.setAdapter(adapter);
        // Returning false leaves the ExpandableListView's default expand and collapse on a group
        // tap.
        lvMonth.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
    }
}
