/*
 * Exercises the phone layout of the classes tab: the class list in ClassesPhoneFragment, expanding
 * a class row, the students of a class, and the navigation from a row to the mailing, journal and
 * homework screens. Every test starts with openClasses, which stores the activity and the class
 * list in fields that klassRow and the assertions reuse. Some tests first put records into the
 * stub backend, such as an absence or an extra class, so that the counts, marks and reloads shown
 * can be checked against known data.
 */
package ru.calmezo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.sections.classes.view.ClassesPhoneFragment;
import ru.calmezo.sections.classes.view.StudentsOfClassPhoneFragment;
import ru.calmezo.sections.home_works.view.HomeworkFragment;
import ru.calmezo.sections.journal_marks.view.JournalMarksFragment;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.stubserver.BackendServer;

/** The classes tab as a phone shows it. */
public class ClassesTest extends SchoolTestBase {

    /**
     * Set by openClasses; list is looked up again after going back, because the classes screen
     * then has a new view.
     */
    private Activity main;
    private RecyclerView list;

    /**
     * Waits for four classes in the adapter and for the 7А row to be laid out, so klassRow can
     * find it right away.
     */
    private void openClasses() {
        main = openTab(R.id.menu_classes);
        waitFor("the classes screen", () -> currentFragment(main) instanceof ClassesPhoneFragment);
        list = main.findViewById(R.id.rvClasses);
        waitFor("the classes", () -> count(list) == 4 && row(list, "7А") != null);
    }

    /**
     * Unlike row, this matches only the class-name view and throws instead of returning null, so a
     * header or other text equal to the title is never taken for a class row.
     */
    private View klassRow(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((android.widget.TextView) child.findViewById(R.id.tvKlassName)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void listsMyClassThenTheOthersAndDayCaresAndRefreshes() {
        openClasses();
        List<String> shown = texts(list);
        // The leader's class under "Мой класс", then the other classes and the day care under one "Все классы".
        assertEquals(List.of("Мой класс", "7А", "Все классы", "7Б", "9А", "Группа продлённого дня"),
                new ArrayList<>(shown.subList(0, 6)));

        // Adds a fifth class straight into the stub backend's classes list, so only a reload from
        // the server can make it appear.
        server.list("classes").add(BackendServer.obj("id", 4, "title", "10А", "school_id", 1, "leader_id", 6,
                "building_id", 1, "sale_point_id", 1));
        // A pull on the list reloads it the same way (presenter.getClasses()).
        ((ClassesPhoneFragment) currentFragment(main)).onUpdate();
        // Four classes become five once the reload has picked up the new record.
        waitFor("the new class", () -> count(list) == 5 && row(list, "10А") != null);
    }

    @Test
    public void expandingARowShowsTheCountsOrTheSections() {
        // An absence starting today with no finish date covers today only, so the row's
        // absent-today count becomes 1.
        absence(101, "absence", LocalDate.now(), null);
        openClasses();
        View row = klassRow("7А");
        // ivChildren opens the counts panel; the texts below are read from it in layout order.
        row.findViewById(R.id.ivChildren).performClick();
        // students, girls, boys, absent today, parents (Ivanov has two)
        assertEquals(List.of("4", "2", "2", "1", "5"), texts(row.findViewById(R.id.studentsInfoLayout)));
        // The sections panel stays hidden while the counts are shown.
        assertEquals(View.GONE, row.findViewById(R.id.layoutSections).getVisibility());

        // ivJournal switches to the sections panel, and the counts panel is hidden again, so only
        // one panel shows at a time.
        row.findViewById(R.id.ivJournal).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutSections).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.studentsInfoLayout).getVisibility());
    }

    @Test
    public void studentsOfAClassMarkTheMissingAndShowCurators() {
        // A reasonable absence from yesterday to two days ahead covers today, so its student gets
        // the missing mark.
        absence(102, "reasonable", LocalDate.now().minusDays(1), LocalDate.now().plusDays(2));
        openClasses();
        klassRow("7А").findViewById(R.id.tvKlassName).performClick();
        waitFor("the students screen", () -> currentFragment(main) instanceof StudentsOfClassPhoneFragment);
        RecyclerView students = main.findViewById(R.id.rvStudents);
        waitFor("the students", () -> count(students) == 4 && row(students, "Кузнецова Дарья") != null);

        View missing = row(students, "Кузнецова Дарья");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.tvMissing).getVisibility());
        assertEquals(View.GONE, row(students, "Иванов Алексей").findViewById(R.id.tvMissing).getVisibility());

        View ivanov = row(students, "Иванов Алексей");
        ivanov.findViewById(R.id.tvStudentName).performClick();
        // The curators appear after a short idle, without a waitFor condition.
        idle(100);
        assertTrue(texts(ivanov).contains("Иванов Ольга"));
        assertTrue(texts(ivanov).contains("Иванов Пётр Васильевич"));

        // A day care lists its own children.
        main.onBackPressed();
        // Back on the list the views are rebuilt, so the list field is fetched again before the
        // rows are searched.
        waitFor("the classes again", () -> currentFragment(main) instanceof ClassesPhoneFragment);
        list = main.findViewById(R.id.rvClasses);
        waitFor("the classes", () -> count(list) == 4 && row(list, "Группа продлённого дня") != null);
        klassRow("Группа продлённого дня").findViewById(R.id.tvKlassName).performClick();
        // The day care has three children of its own, not the four of 7А.
        waitFor("the day care", () -> currentFragment(main) instanceof StudentsOfClassPhoneFragment
                && count(main.findViewById(R.id.rvStudents)) == 3);
    }

    @Test
    public void messageAClass() {
        openClasses();
        // The row's message icon opens mailing for class id 2 with no single student, shown as
        // studentId -1.
        klassRow("7Б").findViewById(R.id.ivMessages).performClick();
        waitFor("the mailing screen", () -> currentFragment(main) instanceof MailCreatingFragment);
        assertEquals(2, currentFragment(main).getArguments().getInt("classId"));
        assertEquals(-1, currentFragment(main).getArguments().getInt("studentId"));
    }

    @Test
    public void messageEveryone() {
        openClasses();
        // The screen-wide message icon uses classId -1 and asks the mailing screen to offer
        // children and parents.
        main.findViewById(R.id.ivMessage).performClick();
        waitFor("the mailing screen", () -> currentFragment(main) instanceof MailCreatingFragment);
        assertEquals(-1, currentFragment(main).getArguments().getInt("classId"));
        assertTrue(currentFragment(main).getArguments().getBoolean("selectChildrenAndParents"));
    }

    @Test
    public void messageAStudent() {
        openClasses();
        klassRow("7А").findViewById(R.id.tvKlassName).performClick();
        waitFor("the students", () -> currentFragment(main) instanceof StudentsOfClassPhoneFragment
                && row(main.findViewById(R.id.rvStudents), "Соколов Михаил") != null);
        // A student card's message icon passes both the class id 1 and the student id 103.
        row(main.findViewById(R.id.rvStudents), "Соколов Михаил").findViewById(R.id.ivMessage).performClick();
        waitFor("the mailing screen", () -> currentFragment(main) instanceof MailCreatingFragment);
        assertEquals(1, currentFragment(main).getArguments().getInt("classId"));
        assertEquals(103, currentFragment(main).getArguments().getInt("studentId"));
    }

    @Test
    public void journalAndHomeworkGetTheClassItsRoleAndAllClasses() {
        openClasses();
        // tvPerformance sits in the sections panel, so ivJournal has to open that panel before the
        // second click.
        klassRow("7А").findViewById(R.id.ivJournal).performClick();
        klassRow("7А").findViewById(R.id.tvPerformance).performClick();
        // The landscape orientation is requested at the click itself, before the journal fragment
        // is shown.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        waitFor("the journal", () -> currentFragment(main) instanceof JournalMarksFragment);
        // 7А comes with the role "leader" and the whole list of four classes, so the journal can
        // switch between them.
        assertEquals(1, currentFragment(main).getArguments().getInt(JournalMarksFragment.class_id_extra));
        assertEquals("leader", currentFragment(main).getArguments().getString(JournalMarksFragment.role_extra));
        assertEquals(4, currentFragment(main).getArguments().getParcelableArrayList(JournalMarksFragment.all_klasses_extra).size());
    }

    @Test
    public void homeworkGetsTheClassAndItsRole() {
        openClasses();
        // 9А is opened the same way, but it comes with the role "teacher" and class id 3.
        klassRow("9А").findViewById(R.id.ivJournal).performClick();
        klassRow("9А").findViewById(R.id.ivHomework).performClick();
        waitFor("the homework", () -> currentFragment(main) instanceof HomeworkFragment);
        assertEquals(3, currentFragment(main).getArguments().getInt("class_id_extra"));
        assertEquals("teacher", currentFragment(main).getArguments().getString("role_extra"));
    }
}
