/*
 * Maps Android layout resource ids and root-view tags to the binding class for each of 21 layouts,
 * for the androidx data binding framework. A static SparseIntArray turns a resource id into a
 * private code from 1 to 21. getDataBinder switches on that code, checks the root view's tag
 * string and constructs the matching binding implementation. getLayoutId goes the other way, from
 * tag string to resource id, through a HashMap in a nested holder class that Java initializes on
 * first use. convertBrIdToString does the same for binding variable ids, and collectDependencies
 * adds one further mapper from the base adapters library.
 */
package ru.calmezo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.calmezo.databinding.ActivityMainBindingImpl;
import ru.calmezo.databinding.ChangeLogPassFragmentBindingImpl;
import ru.calmezo.databinding.ClassesPhoneFragmentBindingImpl;
import ru.calmezo.databinding.EventsFragmentBindingImpl;
import ru.calmezo.databinding.FragmentAccountBindingImpl;
import ru.calmezo.databinding.FragmentExtraMenuBindingImpl;
import ru.calmezo.databinding.FragmentHomeworksBindingImpl;
import ru.calmezo.databinding.FragmentJournalMarksBindingImpl;
import ru.calmezo.databinding.FragmentProfileChangePhoneMailBindingImpl;
import ru.calmezo.databinding.ListItemAcademicPeriodBindingImpl;
import ru.calmezo.databinding.ListItemDateLessonBindingImpl;
import ru.calmezo.databinding.ListItemDiaryFileBindingImpl;
import ru.calmezo.databinding.ListItemExtraMenuBindingImpl;
import ru.calmezo.databinding.ListItemFinalMarkBindingImpl;
import ru.calmezo.databinding.ListItemFinalMarkTitleBindingImpl;
import ru.calmezo.databinding.ListItemHomeworkBindingImpl;
import ru.calmezo.databinding.ListItemJounalStudentBindingImpl;
import ru.calmezo.databinding.ListItemMarkKeyboardKeyBindingImpl;
import ru.calmezo.databinding.ListItemOneMarkBindingImpl;
import ru.calmezo.databinding.ListItemTwoMarkBindingImpl;
import ru.calmezo.databinding.PageCafeteriaMenuBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private codes run 1 to 21 in declaration order and none is 0, so a 0 from the lookup can mean
   * an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_CHANGELOGPASSFRAGMENT = 2;

  private static final int LAYOUT_CLASSESPHONEFRAGMENT = 3;

  private static final int LAYOUT_EVENTSFRAGMENT = 4;

  private static final int LAYOUT_FRAGMENTACCOUNT = 5;

  private static final int LAYOUT_FRAGMENTEXTRAMENU = 6;

  private static final int LAYOUT_FRAGMENTHOMEWORKS = 7;

  private static final int LAYOUT_FRAGMENTJOURNALMARKS = 8;

  private static final int LAYOUT_FRAGMENTPROFILECHANGEPHONEMAIL = 9;

  private static final int LAYOUT_LISTITEMACADEMICPERIOD = 10;

  private static final int LAYOUT_LISTITEMDATELESSON = 11;

  private static final int LAYOUT_LISTITEMDIARYFILE = 12;

  private static final int LAYOUT_LISTITEMEXTRAMENU = 13;

  private static final int LAYOUT_LISTITEMFINALMARK = 14;

  private static final int LAYOUT_LISTITEMFINALMARKTITLE = 15;

  private static final int LAYOUT_LISTITEMHOMEWORK = 16;

  private static final int LAYOUT_LISTITEMJOUNALSTUDENT = 17;

  private static final int LAYOUT_LISTITEMMARKKEYBOARDKEY = 18;

  private static final int LAYOUT_LISTITEMONEMARK = 19;

  private static final int LAYOUT_LISTITEMTWOMARK = 20;

  private static final int LAYOUT_PAGECAFETERIAMENU = 21;

  /**
   * Keyed by R.layout resource id, valued by the private code. The capacity of 21 matches the
   * number of puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Each layout gets exactly one entry. A layout left out here makes both getDataBinder
    // overloads return null for it, even if its tag is listed in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_log_pass_fragment, LAYOUT_CHANGELOGPASSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.classes_phone_fragment, LAYOUT_CLASSESPHONEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.events_fragment, LAYOUT_EVENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_extra_menu, LAYOUT_FRAGMENTEXTRAMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_homeworks, LAYOUT_FRAGMENTHOMEWORKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_journal_marks, LAYOUT_FRAGMENTJOURNALMARKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_change_phone_mail, LAYOUT_FRAGMENTPROFILECHANGEPHONEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_academic_period, LAYOUT_LISTITEMACADEMICPERIOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_date_lesson, LAYOUT_LISTITEMDATELESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_diary_file, LAYOUT_LISTITEMDIARYFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_extra_menu, LAYOUT_LISTITEMEXTRAMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_final_mark, LAYOUT_LISTITEMFINALMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_final_mark_title, LAYOUT_LISTITEMFINALMARKTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_homework, LAYOUT_LISTITEMHOMEWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_jounal_student, LAYOUT_LISTITEMJOUNALSTUDENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_mark_keyboard_key, LAYOUT_LISTITEMMARKKEYBOARDKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_one_mark, LAYOUT_LISTITEMONEMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_two_mark, LAYOUT_LISTITEMTWOMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_cafeteria_menu, LAYOUT_PAGECAFETERIAMENU);
  }

  /**
   * Single-root form. It checks the view's tag against the one tag accepted for each known layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put, which the next check treats as a
    // foreign layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layout ids skip all checks and fall through to return null, so another mapper can
    // try them.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of foreign layouts need no tag at
      // all.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be matched to a variant, so it fails with
      // a RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag for its own layout. For example, layoutId
      // R.layout.fragment_account looks up code 5, the tag "layout/fragment_account_0" yields a
      // FragmentAccountBindingImpl, and any other tag throws IllegalArgumentException naming the
      // received tag.
      switch(localizedLayoutId) {
        // The equals call is made on the literal, so a tag that is not a String simply fails to
        // match and reaches the throw.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGELOGPASSFRAGMENT: {
          if ("layout/change_log_pass_fragment_0".equals(tag)) {
            return new ChangeLogPassFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_log_pass_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CLASSESPHONEFRAGMENT: {
          if ("layout/classes_phone_fragment_0".equals(tag)) {
            return new ClassesPhoneFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for classes_phone_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTSFRAGMENT: {
          if ("layout/events_fragment_0".equals(tag)) {
            return new EventsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for events_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNT: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXTRAMENU: {
          if ("layout/fragment_extra_menu_0".equals(tag)) {
            return new FragmentExtraMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_extra_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEWORKS: {
          if ("layout/fragment_homeworks_0".equals(tag)) {
            return new FragmentHomeworksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_homeworks is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOURNALMARKS: {
          if ("layout/fragment_journal_marks_0".equals(tag)) {
            return new FragmentJournalMarksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_journal_marks is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILECHANGEPHONEMAIL: {
          if ("layout/fragment_profile_change_phone_mail_0".equals(tag)) {
            return new FragmentProfileChangePhoneMailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_change_phone_mail is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMACADEMICPERIOD: {
          if ("layout/list_item_academic_period_0".equals(tag)) {
            return new ListItemAcademicPeriodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_academic_period is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMDATELESSON: {
          if ("layout/list_item_date_lesson_0".equals(tag)) {
            return new ListItemDateLessonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_date_lesson is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMDIARYFILE: {
          if ("layout/list_item_diary_file_0".equals(tag)) {
            return new ListItemDiaryFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_diary_file is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMEXTRAMENU: {
          if ("layout/list_item_extra_menu_0".equals(tag)) {
            return new ListItemExtraMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_extra_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFINALMARK: {
          if ("layout/list_item_final_mark_0".equals(tag)) {
            return new ListItemFinalMarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_final_mark is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFINALMARKTITLE: {
          if ("layout/list_item_final_mark_title_0".equals(tag)) {
            return new ListItemFinalMarkTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_final_mark_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMHOMEWORK: {
          if ("layout/list_item_homework_0".equals(tag)) {
            return new ListItemHomeworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_homework is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMJOUNALSTUDENT: {
          if ("layout/list_item_jounal_student_0".equals(tag)) {
            return new ListItemJounalStudentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_jounal_student is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMARKKEYBOARDKEY: {
          if ("layout/list_item_mark_keyboard_key_0".equals(tag)) {
            return new ListItemMarkKeyboardKeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_mark_keyboard_key is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMONEMARK: {
          if ("layout/list_item_one_mark_0".equals(tag)) {
            return new ListItemOneMarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_one_mark is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTWOMARK: {
          if ("layout/list_item_two_mark_0".equals(tag)) {
            return new ListItemTwoMarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_two_mark is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGECAFETERIAMENU: {
          if ("layout/page_cafeteria_menu_0".equals(tag)) {
            return new PageCafeteriaMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_cafeteria_menu is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Every known layout
    // either returns a binding or throws.
    return null;
  }

  /**
   * Multi-root form, for a layout inflated into several root views. Only the first view's tag is
   * inspected.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-id-to-code table as the single-view form.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is inspected. A known layout with a null tag there still throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a known layout with a tag, control falls out and returns
      // null.
      switch(localizedLayoutId) {
      }
    }
    // Every non-throwing path ends here with null.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. For example,
   * "layout/list_item_homework_0" gives R.layout.list_item_homework.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before touching the map.
    if (tag == null) {
      return 0;
    }
    // The first access here triggers the static initializer of InnerLayoutIdLookup, so the map is
    // built only when a tag is first resolved.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unmatched tag gives 0 instead of null, which avoids unboxing a null Integer into the int
    // return.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id without an entry, so only 0 and 1 have names here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The list is sized for its single element.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance of the base adapters library mapper is created on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the binding variable names. Its table is filled when the class is first used
   * by convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is named "_all" and id 1 "clickListener", the only two variable ids this mapper can
      // name.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
    }
  }

  /**
   * Holder class for the tag table. Each key is a layout's "_0" tag and each value its R.layout
   * id, the same 21 layouts as INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      // Keys must equal, character for character, the literals tested in getDataBinder, or
      // getLayoutId and getDataBinder will disagree about a view.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/change_log_pass_fragment_0", R.layout.change_log_pass_fragment);
      sKeys.put("layout/classes_phone_fragment_0", R.layout.classes_phone_fragment);
      sKeys.put("layout/events_fragment_0", R.layout.events_fragment);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_extra_menu_0", R.layout.fragment_extra_menu);
      sKeys.put("layout/fragment_homeworks_0", R.layout.fragment_homeworks);
      sKeys.put("layout/fragment_journal_marks_0", R.layout.fragment_journal_marks);
      sKeys.put("layout/fragment_profile_change_phone_mail_0", R.layout.fragment_profile_change_phone_mail);
      sKeys.put("layout/list_item_academic_period_0", R.layout.list_item_academic_period);
      sKeys.put("layout/list_item_date_lesson_0", R.layout.list_item_date_lesson);
      sKeys.put("layout/list_item_diary_file_0", R.layout.list_item_diary_file);
      sKeys.put("layout/list_item_extra_menu_0", R.layout.list_item_extra_menu);
      sKeys.put("layout/list_item_final_mark_0", R.layout.list_item_final_mark);
      sKeys.put("layout/list_item_final_mark_title_0", R.layout.list_item_final_mark_title);
      sKeys.put("layout/list_item_homework_0", R.layout.list_item_homework);
      sKeys.put("layout/list_item_jounal_student_0", R.layout.list_item_jounal_student);
      sKeys.put("layout/list_item_mark_keyboard_key_0", R.layout.list_item_mark_keyboard_key);
      sKeys.put("layout/list_item_one_mark_0", R.layout.list_item_one_mark);
      sKeys.put("layout/list_item_two_mark_0", R.layout.list_item_two_mark);
      sKeys.put("layout/page_cafeteria_menu_0", R.layout.page_cafeteria_menu);
    }
  }
}
