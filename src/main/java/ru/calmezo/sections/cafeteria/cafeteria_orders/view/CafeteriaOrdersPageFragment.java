/*
 * Shows the user's cafeteria orders for one month in an expandable list, with pull-to-refresh, a
 * picker over the last twelve months, and a long-press dialog to delete or edit pending orders
 * placed today. The fragment is the CafeteriaOrdersView of a CafeteriaOrdersPresenter. It calls
 * loadOrders, cancelOrder and checkSectionState, and the presenter answers through setContent,
 * orderCanceled, setSectionState and the progress methods. currentDate selects the month sent with
 * every request. The orders list is shared with the adapter and refilled in place. The presenter
 * is created in onViewCreated, before any listener or the first load can use it.
 */
package ru.calmezo.sections.cafeteria.cafeteria_orders.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.cafeteria.CafeteriaBaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.sections.cafeteria.cafeteria_orders.adapters.OrdersBuyMonthExpListAdapter;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.SectionState;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.Service;
import ru.calmezo.sections.cafeteria.cafeteria_orders.presenters.CafeteriaOrdersPresenter;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaOrdersPageFragment extends CafeteriaBaseFragment implements CafeteriaOrdersView {
    Context context;
    /**
     * Only its month and year matter for the label, but its full yyyy-MM-dd form is sent to the
     * presenter; after a pick it is now minus N months, with Joda clamping the day, so the 31st
     * minus one month gives the last day of the shorter month.
     */
    DateTime currentDate;
    Snackbar snackbar;
    @BindView(R.id.tvMonth)
    RobotoRegularTextView tvMonth;
    @BindView(R.id.lvMonth)
    ExpandableListView lvMonth;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.serviceNotAccessed)
    LinearLayout serviceNotAccessed;
    @BindView(R.id.tvConnectTariff)
    RobotoRegularTextView tvConnectTariff;
    @BindView(R.id.tvMessage)
    RobotoRegularTextView tvMessage;
    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;
    @BindView(R.id.tvNotFound)
    RobotoRegularTextView tvNotFound;
    @BindView(R.id.tvSubtitle)
    RobotoRegularTextView tvSubtitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;

    private SectionState currentSectionState;
    /**
     * The adapter receives this same instance, so setContent must refill it rather than replace it
     * or the list would stop updating.
     */
    ArrayList<OnePurchase> orders = new ArrayList<OnePurchase>();

    /**
     * Indexed by getMonthOfYear() - 1, mapping Joda's months 1..12 onto indexes 0..11.
     */
    String[] monthList = {"Январь", "Февраль", "Март",
            "Апрель", "Май", "Июнь", "Июль",
            "Август", "Сентябрь", "Октябрь",
            "Ноябрь", "Декабрь"};
    OrdersBuyMonthExpListAdapter adapter;
    CafeteriaOrdersPresenter presenter;

    public static FragmentScreen newInstance() {
        return FragmentScreen.Companion.invoke(null, true, new CafeteriaOrdersPageFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_cafeteria_orders, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        this.toolbar.setTitle("");

        this.tvTitle.setText("Мои заказы");

        context = view.getContext();

        currentDate = new DateTime();

        presenter = new CafeteriaOrdersPresenter(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                updateAccessState();
            }
        });

        // Locale.ROOT keeps a dot as decimal separator, so a stored 123.4 shows as "Баланс 123.40
        // ₽"; 0.0 is shown when nothing is stored.
        tvSubtitle.setText(String.format(Locale.ROOT, "Баланс %.2f ₽", Prefs.getDouble("CAFETERIA_BALANCE", 0.0F)));
        adapter = new OrdersBuyMonthExpListAdapter(context, orders);

        lvMonth.setAdapter(adapter);

        lvMonth.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Only group rows, one per order, react; child rows are ignored. The flat position
                // is converted to a packed position, so with group 0 expanded to three children,
                // flat position 4 resolves to group 1.
                if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    ExpandableListView expandableListView = ((ExpandableListView) parent);
                    int group_position = ExpandableListView.getPackedPositionGroup(expandableListView.getExpandableListPosition(position));

                    // The dialog opens only for status 0, a presale status other than in-process,
                    // and an order date equal to today, compared as yyyy-MM-dd strings; orders
                    // from any other day get no reaction.
                    if (orders.get(group_position).getStatus() == 0
                            && orders.get(group_position).getPresaleStatus() != OnePurchase.PRESALE_STATUS_IN_PROCESS
                            && orders.get(group_position).getDateTime().toString("yyyy-MM-dd").equalsIgnoreCase(new DateTime().toString("yyyy-MM-dd"))) {


                        addAndShowDialog("edit_order_dialog", new MaterialDialog.Builder(getContext())
                                .title("Заказ №" + orders.get(group_position).getId())
                                .content("Что вы хотите сделать с заказом?")
                                .positiveText("УДАЛИТЬ")
                                .negativeText("РЕДАКТИРОВАТЬ")
                                .neutralText("ЗАКРЫТЬ")
                                .neutralColorRes(R.color.primaryColor)
                                .positiveColorRes(R.color.primaryColor)
                                .negativeColorRes(R.color.primaryColor)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        // Editing goes to MainActivity only for presale status 0;
                                        // the two known later statuses show a toast, and any other
                                        // value just closes the dialog.
                                        if (orders.get(group_position).getPresaleStatus() == 0)
                                            ((MainActivity) getActivity()).editOrder(orders.get(group_position));
                                        else if (orders.get(group_position).getPresaleStatus() == OnePurchase.PRESALE_STATUS_IN_PROCESS)
                                            Toast.makeText(context, "Данный заказ уже готовится, и не может быть отредактирован", Toast.LENGTH_SHORT).show();
                                        else if (orders.get(group_position).getPresaleStatus() == OnePurchase.PRESALE_STATUS_IN_COMPLETE)
                                            Toast.makeText(context, "Данный заказ уже готов, и не может быть отредактирован", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNeutral(MaterialDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        removeOrder(group_position);
                                        dialog.dismiss();
                                    }
                                })
                                .build());
                    }

                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        updateCurrentStudentView();
        updateAccessState();
    }


    /**
     * The presale status is checked again here; only status 0 gets a confirmation, whose yes
     * button cancels the order at this index with the currently selected month.
     */
    private void removeOrder(final int groupPosition){
        if (orders.get(groupPosition).getPresaleStatus() == 0){
            addAndShowDialog("remove_dialog", new MaterialDialog.Builder(getContext())
                    .title("Внимание")
                    .content("Вы действительно хотите удалить заказ №" + orders.get(groupPosition).getId() + " ?")
                    .positiveText("ДА")
                    .negativeText("НЕТ")
                    .positiveColorRes(R.color.primaryColor)
                    .negativeColorRes(R.color.primaryColor)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            presenter.cancelOrder(orders.get(groupPosition), currentDate.toString("yyyy-MM-dd"));
                        }
                    })
                    .build());

        } else if(orders.get(groupPosition).getPresaleStatus() == OnePurchase.PRESALE_STATUS_IN_PROCESS) {
            Toast.makeText(context, "Данный заказ уже готовится, и не может быть удален", Toast.LENGTH_SHORT).show();
        } else if(orders.get(groupPosition).getPresaleStatus() == OnePurchase.PRESALE_STATUS_IN_COMPLETE) {
            Toast.makeText(context, "Данный заказ уже готов, и не может быть удален", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btnOpenMenu)
    public void show_menu(final View v) {
        showMenu(toolbar, 1);
    }

    @Override
    public void orderCanceled() {
        updateAccessState();
        // The list is reloaded first, then a confirmation screen opens saying the deletion request
        // was sent and a notification will follow.
        ActionCompleteActivity.startIntent(getContext(), "Заказ направлен на обработку. Ожидайте уведомление об успешном удалении заказа.", "Заказ удалён");
    }

    @Override
    public boolean isActive() {
        // Attachment to an activity is the test for whether the fragment can still take presenter
        // callbacks.
        return isAdded();
    }

    /**
     * When offline it stops the spinner, shows a retry snackbar and sends no request; otherwise it
     * loads the month of currentDate. It runs on first display, on swipe refresh and after a
     * cancellation.
     */
    private void updateAccessState() {
        if (!SystemUtils.isOnline(getContext())) {

            swipeRefreshLayout.setRefreshing(false);
            showSnackBar("Ошибка подключения к интернету");
            return;
        }

        presenter.loadOrders(currentDate.toString("yyyy-MM-dd"));
    }

    protected void updateCurrentStudentView() {

        // Month 3 maps to monthList[2], so the label is that name followed by the four-digit year.
        tvMonth.setText(monthList[currentDate.getMonthOfYear()-1] + " " + currentDate.toString("yyyy"));
    }

    @OnClick({R.id.tvMonth, R.id.ivTriangle})
    public void textViewCurrentMonthClick() {

        // Preselects the entry that matches the current label, so the picker opens on the month
        // already shown.
        List<CharSequence> charSequenceList = Arrays.asList(getLastTwelveMonth());
        int index = new ArrayList<>(charSequenceList).indexOf(monthList[currentDate.getMonthOfYear()-1] + " " + currentDate.toString("yyyy"));

        addAndShowDialog("pick_month_dialog", new MaterialDialog.Builder(context)
                .title("Выберите месяц")
                .items(getLastTwelveMonth())
                .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                        tvMonth.setText(text);

                        // Position 0 is the current month and position n is n months back,
                        // matching the order built by getLastTwelveMonth; the date is recomputed
                        // from now, not from the previous selection.
                        currentDate = new DateTime();
                        currentDate = currentDate.minusMonths(position);

                        presenter.loadOrders(currentDate.toString("yyyy-MM-dd"));

                        dialog.dismiss();
                        return true;
                    }
                })
                .negativeColorRes(R.color.primaryColor)
                .negativeText("Отмена")
                .build());
    }



    /**
     * Builds twelve labels starting at the current month and walking backwards, newest first,
     * crossing into the previous year when needed: if now is month 2, the entries are month 2,
     * month 1, then month 12 of the year before. The local list shadows the field, so the names
     * are read through this.monthList.
     */
    private CharSequence[] getLastTwelveMonth() {
        ArrayList<String> monthList = new ArrayList<>();

        DateTime lastMonth = new DateTime();

        for (int i = 0; i < 12; i++) {

            monthList.add(this.monthList[lastMonth.getMonthOfYear()-1] + " " + lastMonth.toString("yyyy"));
            lastMonth = lastMonth.minusMonths(1);
        }

        return monthList.toArray(new CharSequence[monthList.size()]);
    }

    private void showSnackBar(String msg) {
        if (getView() != null) {
            // LENGTH_INDEFINITE keeps the bar until its action is pressed or onStop dismisses it.
            // The retry calls checkSectionState rather than loadOrders, and an enabled state then
            // loads the orders.
            snackbar = Snackbar.make(getView(), msg, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(context, R.color.white))
                    .setAction("Повторить", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.checkSectionState(Service.SERVICE_TYPE_CAFETERIA);
                        }
                    });
            snackbar.getView().setBackgroundResource(R.color.primaryColor);
            snackbar.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A shown or queued snackbar is dismissed so it does not outlive the visible fragment;
        // presenter.onStop is called on every stop.
        if (this.snackbar != null && this.snackbar.isShownOrQueued())
            this.snackbar.dismiss();

        presenter.onStop();
    }

    @Override
    public void setContent(ArrayList<OnePurchase> orders) {
        // The month label is refreshed from currentDate, and the "not found" text appears only
        // when the new list is empty.
        updateCurrentStudentView();
        this.orders.clear();
        this.orders.addAll(orders);
        tvNotFound.setVisibility(this.orders.size() == 0? View.VISIBLE: View.GONE);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setSectionState(SectionState sectionState) {
        this.currentSectionState = sectionState;

        // A disabled section hides the list and the "not found" text and shows the server message.
        // The connect button is hidden when skip_action is true and otherwise shows the action
        // title.
        if (!this.currentSectionState.isEnabled()) {
            tvNotFound.setVisibility(View.GONE);
            serviceNotAccessed.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);

            tvMessage.setText(this.currentSectionState.getMessage());

            if (this.currentSectionState.isSkip_action()) {
                tvConnectTariff.setVisibility(View.GONE);
            } else {
                tvConnectTariff.setText(this.currentSectionState.getAction_title());
            }
        } else {
            serviceNotAccessed.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

            // An enabled section reloads the orders for the month in currentDate.
            presenter.loadOrders(currentDate.toString("yyyy-MM-dd"));
        }
    }

    @Override
    public void setError(String s) {
        // Failures reported as text become a short toast, while numeric errors in setError(int)
        // become a retry snackbar.
        Toast.makeText(getContext(), SystemUtils.getStringError(s), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        if (swipeRefreshLayout != null) {
            // View.post runs the change on the UI thread's queue, so presenter callbacks may call
            // this from any thread; the layout is checked again when the runnable actually runs.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void hideProgress() {
        // Posted like showProgress, so a hide queued after a show is applied after it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void setError(int message) {
        showSnackBar(SystemUtils.getStringError(message));
    }
}
