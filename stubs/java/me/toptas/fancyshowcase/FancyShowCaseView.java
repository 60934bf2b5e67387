// Stand-in for me.toptas.fancyshowcase.FancyShowCaseView (fancyshowcase is not served), with the
// members the app calls: a Builder(activity) with focusOn(view), title(text),
// dismissListener(listener) and build(), and show(). It is a plain overlay over the activity's
// content view that dims the screen, outlines the focused view and shows the title beside it; a tap
// anywhere removes it and tells the dismiss listener.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {

    private final Activity mActivity;
    private final View mFocusView;
    /** No id is set through the builder, so the listener is told null. */
    private final String mId = null;
    private final DismissListener mDismissListener;
    private final TextView mTitleView;
    private final Paint mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFocusRect = new RectF();
    private final int[] mLocation = new int[2];
    private final int[] mOwnLocation = new int[2];

    private FancyShowCaseView(Activity activity, View focusView, String title,
            DismissListener dismissListener) {
        super(activity);
        mActivity = activity;
        mFocusView = focusView;
        mDismissListener = dismissListener;

        setWillNotDraw(false);
        setBackgroundColor(0xCC000000);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        mFocusPaint.setStyle(Paint.Style.STROKE);
        mFocusPaint.setColor(Color.WHITE);
        mFocusPaint.setStrokeWidth(dp(2));

        mTitleView = new TextView(activity);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setText(title);
        int padding = (int) dp(24);
        mTitleView.setPadding(padding, padding, padding, padding);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Puts the overlay over the activity's content. */
    public void show() {
        ViewGroup root = mActivity.findViewById(android.R.id.content);
        if (getParent() == null) {
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Removes the overlay and tells the dismiss listener. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(mId);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!updateFocusRect()) {
            return;
        }
        // The title goes below the focused view when that is in the upper half, else above it.
        int height = bottom - top;
        int titleHeight = mTitleView.getMeasuredHeight();
        int titleTop = mFocusRect.centerY() < height / 2f
                ? (int) (mFocusRect.bottom + dp(8))
                : (int) (mFocusRect.top - dp(8)) - titleHeight;
        titleTop = Math.max(0, Math.min(titleTop, height - titleHeight));
        mTitleView.layout(0, titleTop, right - left, titleTop + titleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (updateFocusRect()) {
            canvas.drawRoundRect(mFocusRect, dp(4), dp(4), mFocusPaint);
        }
    }

    /** The focused view's bounds in this overlay's coordinates; false if there is none to show. */
    private boolean updateFocusRect() {
        if (mFocusView == null || mFocusView.getWidth() == 0 || !mFocusView.isShown()) {
            return false;
        }
        mFocusView.getLocationInWindow(mLocation);
        getLocationInWindow(mOwnLocation);
        float inset = dp(4);
        float left = mLocation[0] - mOwnLocation[0];
        float top = mLocation[1] - mOwnLocation[1];
        mFocusRect.set(left - inset, top - inset, left + mFocusView.getWidth() + inset,
                top + mFocusView.getHeight() + inset);
        return true;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final Activity mActivity;
        private View mFocusView;
        private String mTitle;
        private DismissListener mDismissListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /** The view the overlay points at. */
        public Builder focusOn(View view) {
            mFocusView = view;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(mActivity, mFocusView, mTitle, mDismissListener);
        }
    }
}
