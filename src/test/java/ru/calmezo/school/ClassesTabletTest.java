/*
 * Drives the classes tab on a tablet-sized Robolectric screen, where ClassesTabFragment shows the
 * leader's own class and the other classes as cards. Each test signs in through openTab and waits
 * for that fragment. It then opens a card's popup menu, picks an entry by its text and checks
 * which screen opens and which class and student ids arrive in that fragment's arguments. The
 * waits give the screens time to load their data before the assertions run.
 */
package ru.calmezo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import ru.calmezo.R;
import ru.calmezo.sections.classes.view.ClassesTabFragment;
import ru.calmezo.sections.classes.view.StudentsOfClassTabletFragment;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;

/** The classes tab on a tablet (an 8-inch screen): the tablet screens. */
@Config(qualifiers = "w1024dp-h768dp-mdpi")
public class ClassesTabletTest extends SchoolTestBase {

    @Test
    public void tabletShowsMyClassAndTheOthersAsCardsAndTheStudentsAsAGrid() {
        Activity main = openTab(R.id.menu_classes);
        waitFor("the tablet classes screen", () -> currentFragment(main) instanceof ClassesTabFragment);
        RecyclerView mine = main.findViewById(R.id.rvMyClasses);
        RecyclerView others = main.findViewById(R.id.rvAllClasses);
        // count reads the adapter's item count, while getChildCount counts laid-out views; waiting
        // for one child makes sure getChildAt(0) below is not null.
        waitFor("the classes", () -> count(mine) == 1 && count(others) == 1 && others.getChildCount() == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMyClassesHeader).getVisibility());
        assertTrue(texts(mine).contains("7А"));
        // The other classes sit inside a single card with a nested list, which holds two classes.
        RecyclerView grid = others.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(2, count(grid));

        // The card menu's first item opens the students.
        row(mine, "7А").findViewById(R.id.ivPopupMenu).performClick();
        // pickInPopup scans the shown windows from the newest back, finds the entry by its text
        // and clicks it through its AdapterView, as a tap on the menu would.
        pickInPopup("Список учащихся");
        waitFor("the students grid", () -> currentFragment(main) instanceof StudentsOfClassTabletFragment
                && count(main.findViewById(R.id.rvStudents)) == 4);
        RecyclerView students = main.findViewById(R.id.rvStudents);
        // The adapter can already hold four students before their cards are laid out, and row only
        // sees laid-out children, so this second wait is needed before the lookup below.
        waitFor("the cards", () -> row(students, "Иванов Алексей") != null);

        row(students, "Иванов Алексей").findViewById(R.id.buttonMenu).performClick();
        pickInPopup("Написать сообщение");
        waitFor("the mailing screen", () -> currentFragment(main) instanceof MailCreatingFragment);
        // A message started from a student's card carries both the class id 1 and the student id
        // 101.
        assertEquals(1, currentFragment(main).getArguments().getInt("classId"));
        assertEquals(101, currentFragment(main).getArguments().getInt("studentId"));
    }

    @Test
    public void theCardMenuWritesToTheClass() {
        Activity main = openTab(R.id.menu_classes);
        waitFor("the tablet classes screen", () -> currentFragment(main) instanceof ClassesTabFragment);
        RecyclerView mine = main.findViewById(R.id.rvMyClasses);
        waitFor("my class", () -> row(mine, "7А") != null);
        row(mine, "7А").findViewById(R.id.ivPopupMenu).performClick();
        pickInPopup("Написать сообщение");
        waitFor("the mailing screen", () -> currentFragment(main) instanceof MailCreatingFragment);
        assertEquals(1, currentFragment(main).getArguments().getInt("classId"));
        // Started from the class card, the message has no single student, so studentId arrives as
        // -1.
        assertEquals(-1, currentFragment(main).getArguments().getInt("studentId"));
    }
}
