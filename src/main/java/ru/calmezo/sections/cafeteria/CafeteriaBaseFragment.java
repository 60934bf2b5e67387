/*
 * Shows a modal drop-down menu of the cafeteria's five sections, anchored to a given view, and
 * switches the app's screen when one is picked. showMenu builds the item list, hands it to
 * createListPopupWindow to get a configured popup, attaches a click handler that routes through
 * CoreRouter, then shows it. The last popup is kept in a field, so a second showMenu call while it
 * is open closes it instead of opening another, making the call a toggle.
 */
package ru.calmezo.sections.cafeteria;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.CoreRouter;
import ru.calmezo.sections.cafeteria.cafeteria_finances.view.CafeteriaFinancesPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_orders.view.CafeteriaOrdersPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.view.CafeteriaPurchasesPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.view.CafeteriaPageTicketHistoryFragment;
import ru.calmezo.sections.cafeteria.custom_cafeteria_popup_menu.CafeteriaMenuItem;
import ru.calmezo.sections.cafeteria.custom_cafeteria_popup_menu.PopupAdapter;

public class CafeteriaBaseFragment extends BaseFragment
{
    public static boolean showSectionTicket;
    /**
     * Most recent popup made by showMenu; stays null until the first call and is only replaced,
     * never cleared, so the isShowing check in showMenu is what tells an open menu from a stale
     * one.
     */
    ListPopupWindow listPopupWindow;

    /**
     * Builds an unshown popup tied to the anchor's context and position; selectItem goes only to
     * PopupAdapter, which decides how that entry is marked, and the caller must still attach a
     * click listener and call show.
     */
    private ListPopupWindow createListPopupWindow(
            View anchor,
            int width,
            List<CafeteriaMenuItem> listPopupItems,
            int selectItem) {

        ListPopupWindow popup = new ListPopupWindow(anchor.getContext());
        ListAdapter adapter = new PopupAdapter(listPopupItems,selectItem);


        popup.setAnchorView(anchor);
        popup.setWidth(width);
        // A modal popup takes input focus while shown, so touches and keys go to the menu rather
        // than the screen behind it.
        popup.setModal(true);
        popup.setAdapter(adapter);

        return popup;
    }

    /**
     * Toggles the menu: an open popup is dismissed and the call ends, otherwise a fresh popup with
     * new items and a new listener is built and shown.
     */
    public void showMenu(View anchor, int selectItem) {

        // If there is already an active ListPopupWindow, close it and exit without
        // showing a new one.
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
            return;
        }

        // Each item's id, 0 to 4, is the key the click switch below uses, so an id here must keep
        // a matching case there.
        final List<CafeteriaMenuItem> listPopupItems = new ArrayList<>();
        listPopupItems.add(new CafeteriaMenuItem(0,"Меню столовой",R.drawable.icon_menu_cafeteria_menu));
        listPopupItems.add(new CafeteriaMenuItem(1,"Мои заказы",R.drawable.icon_menu_orders));
        listPopupItems.add(new CafeteriaMenuItem(2,"Мои покупки",R.drawable.icon_menu_purchases));
        listPopupItems.add(new CafeteriaMenuItem(3,"Мои финансы",R.drawable.ic_drawer_financess));
        listPopupItems.add(new CafeteriaMenuItem(4,"Заявки на класс",R.drawable.icon_menu_requests));



        // MATCH_PARENT makes the menu as wide as the space it opens in rather than sized to its
        // rows.
        listPopupWindow = createListPopupWindow(
                anchor,
                ListPopupWindow.MATCH_PARENT,
                listPopupItems,
                selectItem);


        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Handler click.
             *
             * @param parent The AdapterView where the click happened.
             * @param view The view within the AdapterView that was clicked (this
             *            will be a view provided by the adapter)
             * @param position The position of the view in the list.
             * @param id The row id of the item that was clicked at
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the menu first so it does not stay over the screen that replaces the
                // current one.
                listPopupWindow.dismiss();

                // Routes by the clicked item's own id, not by its position, so reordering the list
                // keeps each label tied to its screen; an id with no case just closes the menu.
                switch (listPopupItems.get(position).getId()){
                    case 0:
                        CoreRouter.changeScreen(CafeteriaMenuPageFragment.newInstance());
                        break;
                    case 1:
                        CoreRouter.changeScreen(CafeteriaOrdersPageFragment.newInstance());
                        break;
                    case 2:
                        CoreRouter.changeScreen(CafeteriaPurchasesPageFragment.newInstance());
                        break;
                    case 3:
                        CoreRouter.changeScreen(CafeteriaFinancesPageFragment.newInstance());
                        break;
                    case 4:
                        CoreRouter.changeScreen(CafeteriaPageTicketHistoryFragment.newInstance());
                        break;
                }
            }
        });

        listPopupWindow.show();
    }
}
