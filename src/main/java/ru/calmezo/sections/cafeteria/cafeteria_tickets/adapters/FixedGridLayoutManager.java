/*
 * Implements a RecyclerView layout manager that keeps two pixel scroll offsets and one cell size.
 * Each full layout measures item 0 to get the cell size, clamps both offsets to the new content
 * size, then calls fill. fill scraps every attached view and adds back only the cells that overlap
 * the viewport, positioning each one by its row, its column and the offsets. The scroll methods
 * move an offset, clamp it and refill, and the scroll-bar methods report the same offsets and
 * sizes.
 */
package ru.calmezo.sections.cafeteria.cafeteria_tickets.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out as a fixed grid of equal cells, row by row: position = row * columns + column.
 * The cell size is taken from the first item. The grid scrolls both ways, and only the cells in
 * view are attached.
 */
public class FixedGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Kept at least 1, so the divisions in rowCount and in the position formula never divide by
     * zero.
     */
    private int totalColumnCount = 1;
    private int cellWidth;
    private int cellHeight;
    /**
     * Pixels scrolled from the grid's top-left corner, kept between 0 and maxOffsetX / maxOffsetY.
     */
    private int offsetX;
    private int offsetY;

    public FixedGridLayoutManager() {
    }

    public void setTotalColumnCount(int count) {
        // Values below 1 become 1; for example 0 gives a single column. requestLayout makes
        // onLayoutChildren recompute the rows and clamp the offsets.
        totalColumnCount = Math.max(1, count);
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items everything is recycled and the offsets reset, so a later refill starts at
        // the top-left.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            offsetY = 0;
            return;
        }
        // Nothing is laid out in the pre-layout pass, so predictive item animations get no help
        // from this manager.
        if (state.isPreLayout())
            return;
        detachAndScrapAttachedViews(recycler);
        // Item 0 is measured on every full layout, and every cell gets its size.
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        cellWidth = getDecoratedMeasuredWidth(first);
        cellHeight = getDecoratedMeasuredHeight(first);
        // The measured view goes back to scrap; fill takes it again if cell 0 is visible.
        detachAndScrapView(first, recycler);
        // Clamping here matters because the content may have shrunk. For example, with 10 rows of
        // 100 px the offsetY can reach 400 in a 600 px viewport, but after dropping to 5 rows the
        // maximum is 0.
        offsetX = clamp(offsetX, maxOffsetX());
        offsetY = clamp(offsetY, maxOffsetY());
        fill(recycler);
    }

    private int rowCount() {
        // Ceiling division: 10 items in 3 columns give (10 + 2) / 3 = 4 rows, the last holding one
        // item.
        return (getItemCount() + totalColumnCount - 1) / totalColumnCount;
    }

    private int horizontalSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int verticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int maxOffsetX() {
        // For example, 5 columns of 200 px are 1000 px wide; in a 600 px viewport the offset can
        // reach 400.
        return Math.max(0, totalColumnCount * cellWidth - horizontalSpace());
    }

    private int maxOffsetY() {
        return Math.max(0, rowCount() * cellHeight - verticalSpace());
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        // A zero-sized first item means no cell can be placed, and this check also prevents
        // dividing by zero below.
        if (cellWidth <= 0 || cellHeight <= 0) {
            recycleScrap(recycler);
            return;
        }
        // For example, with cellWidth 200, offsetX 250 and 600 px of space, the visible pixels
        // 250..849 give columns 250/200 = 1 through 849/200 = 4.
        int firstColumn = offsetX / cellWidth;
        // Math.max(..., 1) keeps the range non-empty when the viewport has no width yet.
        int lastColumn = Math.min(totalColumnCount - 1, (offsetX + Math.max(horizontalSpace(), 1) - 1) / cellWidth);
        int firstRow = offsetY / cellHeight;
        int lastRow = Math.min(rowCount() - 1, (offsetY + Math.max(verticalSpace(), 1) - 1) / cellHeight);
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                int position = row * totalColumnCount + column;
                // The last row can be partial; break ends that row once positions run past the
                // item count.
                if (position >= getItemCount())
                    break;
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                // The offset is subtracted, so a partly scrolled-off cell gets a negative left or
                // top and is clipped.
                int left = getPaddingLeft() + column * cellWidth - offsetX;
                int top = getPaddingTop() + row * cellHeight - offsetY;
                layoutDecoratedWithMargins(view, left, top, left + cellWidth, top + cellHeight);
            }
        }
        // Views scrapped at the start of fill and not taken again are the ones that left the
        // viewport.
        recycleScrap(recycler);
    }

    private void recycleScrap(RecyclerView.Recycler recycler) {
        // A copy is taken because recycleView removes holders from the scrap list during the loop.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap)
            recycler.recycleView(holder.itemView);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0)
            return 0;
        // Only the distance actually applied is returned. For example, with offsetX 390, max 400
        // and dx 30, the new offset is 400 and 10 is returned, which tells RecyclerView the edge
        // was reached.
        int newOffset = clamp(offsetX + dx, maxOffsetX());
        int consumed = newOffset - offsetX;
        offsetX = newOffset;
        // Views are rebuilt only when the offset really changed.
        if (consumed != 0)
            fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0)
            return 0;
        int newOffset = clamp(offsetY + dy, maxOffsetY());
        int consumed = newOffset - offsetY;
        offsetY = newOffset;
        if (consumed != 0)
            fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        // Offset, extent and range use the same pixel units as maxOffsetX, so the scroll bar's end
        // matches the clamp.
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return horizontalSpace();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalColumnCount * cellWidth;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return offsetY;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return verticalSpace();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return rowCount() * cellHeight;
    }
}
