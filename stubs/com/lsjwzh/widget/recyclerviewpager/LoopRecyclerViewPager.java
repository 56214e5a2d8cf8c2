package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

// Replacement for the pager library (not served here): a RecyclerView that settles on a page.
public class LoopRecyclerViewPager extends RecyclerView {

    private float triggerOffset;
    private float flingFactor = 1;
    private boolean singlePageFling;

    /**
     * The library's looping pager wraps its adapter so that scrolling past the last page comes
     * round to the first. This stub is a plain RecyclerView that shows the adapter's pages once,
     * end to end.
     */
    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LinearSnapHelper() {
            // A page dragged more than triggerOffset of the pager gives way to the next.
            @Override
            public View findSnapView(LayoutManager layoutManager) {
                View page = findChildViewUnder(getWidth() / 2f, 0);
                int step = page == null ? 0 : page.getLeft() > getWidth() * triggerOffset ? -1 : page.getRight() < getWidth() * (1 - triggerOffset) ? 1 : 0;
                return layoutManager.findViewByPosition(getChildAdapterPosition(page) + step);
            }

            @Override
            public int findTargetSnapPosition(LayoutManager layoutManager, int velocityX, int velocityY) {
                int target = super.findTargetSnapPosition(layoutManager, (int) (velocityX * flingFactor), (int) (velocityY * flingFactor));
                int current = getCurrentPosition();
                return singlePageFling && target != NO_POSITION ? Math.max(current - 1, Math.min(current + 1, target)) : target;
            }
        }.attachToRecyclerView(this);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    /**
     * In this stub, this is the adapter position of the child under the centre of the top edge, or
     * NO_POSITION when no child is there.
     */
    public int getCurrentPosition() {
        return getChildAdapterPosition(findChildViewUnder(getWidth() / 2f, 0));
    }
}
