package ru.calmezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.sections.extra_menu.models.AccountModel;
import ru.calmezo.sections.extra_menu.view.ExtraMenuFragment;
import ru.calmezo.sections.journal_marks.models.EmployeeModel;
import ru.calmezo.sections.journal_marks.models.RightsModel;
import ru.calmezo.main.MainActivity;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

public class MainStartTest extends MainTestBase {

    @Test
    public void signedInStartOpensCafeteriaTabAndLoadsBalancePushTokenAndRights() throws Exception {
        Prefs.putString(App.getContext(), "PUSH_TOKEN", "push-token-1");
        MainActivity main = startMain();
        assertTab(main, R.id.menu_cafeteria);

        waitFor("the rights chain", () -> RightsModel.Companion.getCacheRightsModel() != null);
        assertEquals("Петрова", AccountModel.Companion.getCachedModel().getName().getLast());
        assertEquals(1, EmployeeModel.Companion.getCachedModel().getId());

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        double available = serverGet("mobile/argus/teacher/cafeteria/purchases/daily/total?date=" + today,
                App.getAuthToken()).get("available").getAsDouble();
        waitFor("the balance", () -> Prefs.getDouble("CAFETERIA_BALANCE", -1f) != -1f);
        assertEquals(available, Prefs.getDouble("CAFETERIA_BALANCE", -1f), 0.005);

        waitFor("the push token", () -> {
            for (JsonElement t : server.list("push_tokens"))
                if ("push-token-1".equals(t.getAsJsonObject().get("token").getAsString())) return true;
            return false;
        });
    }

    @Test
    public void tokenStoredByAnEarlierProcessIsSentWithTheRequests() {
        // Only Prefs hold the token, as a previous run left it; the process starts again.
        signIn();
        App.setAuthToken(null);
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = startMainSignedIn();
        // The server answers the account chain only to a request carrying the token.
        waitFor("the rights chain", () -> RightsModel.Companion.getCacheRightsModel() != null);
        assertTab(main, R.id.menu_cafeteria);
    }

    @Test
    public void rightsChainWithoutAnEmployeeRecordLeavesTheMenuHeaderFromTheAccount() {
        // The teacher has no employee record: GET /rest/data/employees answers an empty list.
        server.list("employees").forEach(e -> e.getAsJsonObject().addProperty("account_id", -1));
        MainActivity main = startMain();
        // With no cached account the "more" menu asks MainActivity for the chain; its error
        // result still refreshes the menu (with no employee).
        AccountModel.Companion.setCachedModel(null);
        tapTab(main, R.id.menu_add_items);
        waitForScreen(main, ExtraMenuFragment.class);
        waitFor("the header", () -> shows(main, "Анна Петрова"));
        assertNull(EmployeeModel.Companion.getCachedModel());
        assertNull(RightsModel.Companion.getCacheRightsModel());
    }
}
