/*
 * Computes per-cell offsets so every gap between columns and rows equals space, whatever the span
 * count. Header rows of a RecyclerArrayAdapter are counted out first and get at most a bottom gap;
 * item cells then split the horizontal space by their span index, and only the first row gets a
 * top offset.
 */
package com.base.library.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Even spacing of space px between the cells of a vertical list or grid. paddingEdgeSide adds the
 * space on the left and right edges too, paddingStart above the first row, and
 * paddingHeaderFooter below the header rows of a RecyclerArrayAdapter.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;
    private boolean paddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        this.paddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that has no adapter position gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int headerCount = 0;
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            headerCount = ((RecyclerArrayAdapter<?>) parent.getAdapter()).getHeaderCount();
        }
        if (position < headerCount) {
            if (paddingHeaderFooter) {
                outRect.bottom = space;
            }
            return;
        }
        int itemPosition = position - headerCount;

        int spanCount = 1;
        int spanIndex = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }

        if (paddingEdgeSide) {
            // With space 12 and 3 spans, left/right are 12/4, 8/8 and 4/12: neighbouring cells add
            // up to 12 and both edges get 12. In a plain list spanCount is 1, so both sides get
            // space.
            outRect.left = space - spanIndex * space / spanCount;
            outRect.right = (spanIndex + 1) * space / spanCount;
        } else {
            // Same example: 0/8, 4/4 and 8/0, so inner gaps stay 12 and the edges get none.
            outRect.left = spanIndex * space / spanCount;
            outRect.right = space - (spanIndex + 1) * space / spanCount;
        }
        // Items 0 to spanCount-1 are taken as the first row; every item gets a bottom gap.
        outRect.top = paddingStart && itemPosition < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
