// Stand-in for aligningrecyclerview.AlignmentManager (the aligningrecyclerview library is not
// served): join(orientation, views...) makes the given lists scroll in step on one axis
// (1 = vertical, 2 = horizontal): each of them, when scrolled, scrolls the others by as much.
package aligningrecyclerview;

public final class AlignmentManager {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private AlignmentManager() {
    }

    public static void join(int orientation, AligningRecyclerView... views) {
        for (AligningRecyclerView view : views) {
            for (AligningRecyclerView other : views) {
                view.addPartner(orientation, other);
            }
        }
    }
}
