/*
 * Keeps a Material bottom navigation bar in step with the screen being shown, in both directions.
 * The constructor stores its collaborators and then styles the bar, fills it from the menu
 * resource and attaches the selection listener. A tap runs through that listener, which first lets
 * canCloseMailing veto leaving and then switches screens through CoreRouter. updateMenuSelected
 * works the other way: it maps the current fragment's class to a bar item and sets onlySelect, so
 * the listener call that follows only highlights that item and does not navigate. That flag is the
 * state shared between updateMenuSelected and the listener.
 */
package ru.calmezo.main_menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;

import ru.calmezo.R;
import ru.calmezo.core.CoreRouter;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.view.CafeteriaPageTicketHistoryFragment;
import ru.calmezo.sections.classes.view.ClassesFragment;
import ru.calmezo.sections.classes.view.ClassesPhoneFragment;
import ru.calmezo.sections.classes.view.ClassesTabFragment;
import ru.calmezo.sections.events.view.EventsFragment;
import ru.calmezo.sections.extra_menu.view.ExtraMenuFragment;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.sections.mail_viewer.view.MailViewerFragment;
import ru.calmezo.sections.mailing.view.MailingFragment;

//bottomMenu manager
public class BottomMenu {

    BottomNavigationView bottomNavigation;
    CanCloseMailingClickListener canCloseMailing;
    CurrentFragmentListener currentFragmentListener;
    Context context;
    MenuInflater menuInflater;
    /**
     * Set by updateMenuSelected just before it selects an item, and cleared by the listener on its
     * next call, so that one call returns true without the mailing check or a screen change.
     */
    private boolean onlySelect = false; //if true - we need just select item

    /**
     * Returning false here blocks the selection: the listener then returns false, and
     * BottomNavigationView does not mark the tapped item as selected.
     */
    public interface CanCloseMailingClickListener {
        boolean canCloseMailing(MenuItem item);
    }

    public interface CurrentFragmentListener {
        Fragment getCurrentFragment();
    }

    public BottomMenu(Context context, MenuInflater menuInflater, CurrentFragmentListener currentFragmentListener,
                      CanCloseMailingClickListener canCloseMailing, BottomNavigationView bottomNavigation) {
        this.context = context;
        this.menuInflater = menuInflater;
        this.bottomNavigation = bottomNavigation;
        this.canCloseMailing = canCloseMailing;
        this.currentFragmentListener = currentFragmentListener;
        // Must come after every field is assigned, because initMenu reads context, menuInflater
        // and bottomNavigation.
        initMenu();
    }

    private void initMenu() {
        // The first spec matches the unchecked state (a negative attribute means "not set") and
        // the second matches the checked state; each state gets the colour at the same index.
        bottomNavigation.setItemIconTintList(new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        }, new int[]{
                ContextCompat.getColor(context, R.color.bottomNavigationViewTint),
                ContextCompat.getColor(context, R.color.mdtp_accent_color)
        }));
        bottomNavigation.setItemTextColor(new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        }, new int[]{
                ContextCompat.getColor(context, R.color.bottomNavigationViewTint),
                ContextCompat.getColor(context, R.color.mdtp_accent_color)
        }));
        // Runs before the listener is attached, so any reselection inside updateMenu cannot
        // trigger navigation at this point.
        updateMenu();
        bottomNavigation.setBackgroundResource(R.color.white);
        bottomNavigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
    }

    BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // When onlySelect is true, the short-circuit skips canCloseMailing, so a programmatic
            // highlight is never vetoed.
            if (!onlySelect && !canCloseMailing.canCloseMailing(item)) {
                return false;
            } else {
                // Consumes the flag so that only the one call following updateMenuSelected is
                // treated as highlight-only.
                if (onlySelect) {
                    onlySelect = false;
                    return true;
                } else {
                    // ClassesFragment.newInstance gets the context cast to AppCompatActivity, so
                    // this only works when the context passed in is such an activity; otherwise
                    // the cast throws.
                    switch (item.getItemId()) {
                        case R.id.menu_classes:
                            CoreRouter.changeScreen(ClassesFragment.newInstance((AppCompatActivity) context));
                            return true;
                        case R.id.menu_cafeteria:
                            CoreRouter.changeScreen(CafeteriaPageTicketHistoryFragment.newInstance());
                            return true;
                        case R.id.menu_add_items:
                            CoreRouter.changeScreen(ExtraMenuFragment.Companion.newInstance());
                            return true;
                        case R.id.menu_mailing:
                            CoreRouter.changeScreen(MailingFragment.newInstance());
                            return true;
                    }
                    // Any other item id is refused and stays unselected.
                    return false;
                }
            }
        }
    };

    public void updateMenu() {
        // Read before clearing, because clearing and inflating the menu drops the current
        // selection.
        int selected = bottomNavigation.getSelectedItemId();
        Menu menu = bottomNavigation.getMenu();
        menu.clear();
        menuInflater.inflate(R.menu.navigation, menu);
        // Restores the earlier item unless nothing was selected (id 0 or below) or it was
        // menu_add_items. Once the listener is attached, this reselection goes through it just
        // like a tap.
        if (selected > 0 && selected != R.id.menu_add_items) {
            bottomNavigation.setSelectedItemId(selected);
        }
    }

    public void navigateToItem(int id) {
        // Goes through the listener, so the mailing veto and the screen change apply exactly as
        // for a tap.
        bottomNavigation.setSelectedItemId(id);
    }

    /**
     * Only an exact class match counts, because the lookup uses getClass(); subclasses and
     * unlisted fragments leave the bar unchanged.
     */
    public void updateMenuSelected(Fragment fragment) {
        if (fragment == null) return;

        // Several fragment classes share one item, for example the three mailing screens all map
        // to menu_mailing. The map is rebuilt on every call.
        HashMap<Class<? extends Fragment>, Integer> classesAssociate = new HashMap<>();
        classesAssociate.put(MailCreatingFragment.class, R.id.menu_mailing);
        classesAssociate.put(MailViewerFragment.class, R.id.menu_mailing);
        classesAssociate.put(MailingFragment.class, R.id.menu_mailing);

        classesAssociate.put(CafeteriaMenuPageFragment.class, R.id.menu_cafeteria);
        classesAssociate.put(ClassesPhoneFragment.class, R.id.menu_classes);
        classesAssociate.put(ClassesTabFragment.class, R.id.menu_classes);

        classesAssociate.put(ExtraMenuFragment.class, R.id.menu_add_items);
        classesAssociate.put(EventsFragment.class, R.id.menu_add_items);

        if (classesAssociate.containsKey(fragment.getClass())) {
            // Set before setSelectedItemId, because that call runs the listener, which must see
            // the flag.
            onlySelect = true;
            bottomNavigation.setSelectedItemId(classesAssociate.get(fragment.getClass()));
        }
    }
}
