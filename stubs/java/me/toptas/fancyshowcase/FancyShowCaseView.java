// Stand-in for me.toptas.fancyshowcase.FancyShowCaseView (not served here): a plain dimmed overlay over the
// activity's content with the given title; a tap anywhere dismisses it and calls the dismiss listener.
// Only the builder members the app calls: Builder(Activity).focusOn(View).title(String).dismissListener(..).build().show().
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private final View focusView;
    private final String title;
    private final DismissListener dismissListener;

    private FancyShowCaseView(Activity activity, View focusView, String title, DismissListener dismissListener) {
        super(activity);
        this.activity = activity;
        this.focusView = focusView;
        this.title = title;
        this.dismissListener = dismissListener;
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        setClickable(true);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setGravity(Gravity.CENTER);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> hide());
    }

    /** Puts the overlay over the activity's content. */
    public void show() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay and tells the listener it was dismissed. */
    public void hide() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (dismissListener != null) dismissListener.onDismiss(null);
    }

    public String getTitle() {
        return title;
    }

    public View getFocusView() {
        return focusView;
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private String title;
        private DismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(activity, focusView, title, dismissListener);
        }
    }
}
