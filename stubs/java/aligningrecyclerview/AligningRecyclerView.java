// Stand-in for aligningrecyclerview.AligningRecyclerView (the aligningrecyclerview library is not
// served): a RecyclerView that can be joined to others with AlignmentManager.join, so that when
// it scrolls, the views joined to it on that axis scroll by the same amount.
package aligningrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AligningRecyclerView extends RecyclerView {

    private final List<AligningRecyclerView> mVerticalPartners = new ArrayList<>();
    private final List<AligningRecyclerView> mHorizontalPartners = new ArrayList<>();
    /** True while this view scrolls because a partner did, so that it does not drive it back. */
    private boolean mFollowing;

    public AligningRecyclerView(Context context) {
        super(context);
    }

    public AligningRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AligningRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void addPartner(int orientation, AligningRecyclerView partner) {
        List<AligningRecyclerView> partners =
                orientation == AlignmentManager.VERTICAL ? mVerticalPartners : mHorizontalPartners;
        if (partner != this && !partners.contains(partner)) {
            partners.add(partner);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mFollowing) {
            return;
        }
        if (dy != 0) {
            for (AligningRecyclerView partner : mVerticalPartners) {
                partner.follow(0, dy);
            }
        }
        if (dx != 0) {
            for (AligningRecyclerView partner : mHorizontalPartners) {
                partner.follow(dx, 0);
            }
        }
    }

    private void follow(int dx, int dy) {
        mFollowing = true;
        try {
            scrollBy(dx, dy);
        } finally {
            mFollowing = false;
        }
    }
}
