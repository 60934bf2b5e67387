/*
 * Connects AttendanceFragment's view fields to views in its inflated layout and routes item clicks
 * on the two lists to the fragment's click methods. The constructor looks up each required id in
 * the source view, casts it to the field's type and assigns it. The two list views are also kept
 * in fields so that unbind can detach their listeners. unbind then nulls every field and both
 * listeners, and it may run only once.
 */
package ru.calmezo.sections.attendance_page.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;

public class AttendanceFragment_ViewBinding implements Unbinder {
  private AttendanceFragment target;

  /**
   * Holds the classLeaderList view so unbind can remove its click listener.
   */
  private View view7f080079;

  /**
   * Holds the allClassesList view so unbind can remove its click listener.
   */
  private View view7f080044;

  @UiThread
  public AttendanceFragment_ViewBinding(final AttendanceFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.classLeaderList, "field 'classLeaderList' and method 'leaderClassesItemClick'");
    target.classLeaderList = Utils.castView(view, R.id.classLeaderList, "field 'classLeaderList'", ListView.class);
    view7f080079 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the fragment reads the item from the list's adapter.
        target.leaderClassesItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.allClassesList, "field 'allClassesList' and method 'allClassesItemClick'");
    // The same view is then kept in view7f080044 and given its own listener, as for
    // classLeaderList.
    target.allClassesList = Utils.castView(view, R.id.allClassesList, "field 'allClassesList'", ListView.class);
    view7f080044 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.allClassesItemClick(p2);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.allClassesLayout = Utils.findRequiredViewAsType(source, R.id.allClassesLayout, "field 'allClassesLayout'", LinearLayout.class);
    // divider1 is a plain View, so it needs no cast.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceFragment target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the layout's views.
    target.classLeaderList = null;
    target.allClassesList = null;
    target.loadingView = null;
    target.allClassesLayout = null;
    target.divider1 = null;
    target.swiperefresh = null;
    target.toolbar = null;

    ((AdapterView<?>) view7f080079).setOnItemClickListener(null);
    // The listener is removed before the reference is dropped, since unbind has no other way to
    // reach this view.
    view7f080079 = null;
    ((AdapterView<?>) view7f080044).setOnItemClickListener(null);
    view7f080044 = null;
  }
}
