/*
 * Connects a TicketDetailOnlyStudentsFragment to its inflated layout. The constructor looks up
 * each view by id and assigns it to the fragment's field, and an absent or mistyped view throws.
 * The edit and delete images are also wired to startEditTicket and deleteTicket. unbind reverses
 * all of this and may run only once.
 */
package ru.calmezo.sections.ticket_details.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class TicketDetailOnlyStudentsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and checked there so that a second unbind is caught.
     */
    private TicketDetailOnlyStudentsFragment target;

    /**
     * Kept so that unbind can remove the click listeners after the fragment's fields are cleared.
     */
    private View ivEditView;
    private View ivDeleteView;

    public TicketDetailOnlyStudentsFragment_ViewBinding(final TicketDetailOnlyStudentsFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", RobotoRegularTextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        View view;
        // One lookup serves both the cast to the field and the click listener.
        view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'startEditTicket'");
        target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
        ivEditView = view;
        // DebouncingOnClickListener ignores a click that follows too quickly after another, so one
        // fast double tap does not run startEditTicket twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startEditTicket();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'deleteTicket'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        // Same debounced wiring for the delete image, which calls deleteTicket.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteTicket();
            }
        });
    }

    @Override
    public void unbind() {
        TicketDetailOnlyStudentsFragment target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding the old view tree after its view is
        // destroyed.
        target.tvTitle = null;
        target.tvDate = null;
        target.toolbar = null;
        target.list = null;
        target.ivEdit = null;
        target.ivDelete = null;

        // Listeners are removed as well, because they keep a reference to the target fragment.
        ivEditView.setOnClickListener(null);
        ivEditView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
    }
}
