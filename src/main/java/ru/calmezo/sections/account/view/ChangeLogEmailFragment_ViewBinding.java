/*
 * Connects ChangeLogEmailFragment's view fields and its two click handlers to views in the
 * inflated layout. The constructor looks up each required view by id and casts it to its field
 * type. bSend and bDone get debounced listeners that call changeLoginClick and doneClick. unbind
 * nulls every field and detaches both listeners, which is why the fragment's timer checks its
 * views for null.
 */
package ru.calmezo.sections.account.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.rengwuxian.materialedittext.MaterialEditText;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ChangeLogEmailFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, so a second unbind throws instead of running again.
     */
    private ChangeLogEmailFragment target;
    /**
     * Keeps the bSend view so unbind can remove its click listener.
     */
    private View view7f080050;
    /**
     * Keeps the bDone view so unbind can remove its click listener.
     */
    private View view7f08004c;

    public ChangeLogEmailFragment_ViewBinding(final ChangeLogEmailFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from the layout or the view has the wrong type; the quoted
        // field text goes into the error message.
        target.etLogin = Utils.findRequiredViewAsType(source, R.id.etLogin, "field 'etLogin'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.bSend, "field 'bSend' and method 'changeLoginClick'");
        target.bSend = Utils.castView(view, R.id.bSend, "field 'bSend'", AppCompatButton.class);
        view7f080050 = view;
        // ButterKnife's debouncing listener drops rapid repeated clicks, so one tap calls
        // changeLoginClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.changeLoginClick();
            }

        });
        target.tvWaitSMS = Utils.findRequiredViewAsType(source, R.id.tvWaitSMS, "field 'tvWaitSMS'", RobotoRegularTextView.class);
        target.layoutCode = Utils.findRequiredViewAsType(source, R.id.layoutCode, "field 'layoutCode'", LinearLayout.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", RobotoRegularTextView.class);
        target.tvCodeInfo = Utils.findRequiredViewAsType(source, R.id.tvCodeInfo, "field 'tvCodeInfo'", RobotoRegularTextView.class);
        target.tvInfoForKirgiz = Utils.findRequiredViewAsType(source, R.id.tvInfoForKirgiz, "field 'tvInfoForKirgiz'", RobotoRegularTextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.bDone, "field 'bDone' and method 'doneClick'");
        target.bDone = Utils.castView(view, R.id.bDone, "field 'bDone'", AppCompatButton.class);
        view7f08004c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.doneClick();
            }

        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mainProgressView = Utils.findRequiredViewAsType(source, R.id.mainProgressView, "field 'mainProgressView'", CircularProgressView.class);
    }

    @Override
    public void unbind() {
        ChangeLogEmailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etLogin = null;
        target.bSend = null;
        target.tvWaitSMS = null;
        target.layoutCode = null;
        target.tvInfo = null;
        target.tvCodeInfo = null;
        target.tvInfoForKirgiz = null;
        target.etCode = null;
        target.bDone = null;
        target.toolbar = null;
        target.mainProgressView = null;

        // Removing the listeners cuts the button views' references to the fragment through the
        // anonymous listener classes.
        view7f080050.setOnClickListener(null);
        view7f080050 = null;
        view7f08004c.setOnClickListener(null);
        view7f08004c = null;
    }
}
