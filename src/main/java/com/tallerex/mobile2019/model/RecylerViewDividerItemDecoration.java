/*
 * Draws a divider before every item but the first in a RecyclerView laid out by a
 * LinearLayoutManager, vertical or horizontal. getItemOffsets reserves space the size of the
 * divider's intrinsic height or width above or left of each later item. onDraw then paints the
 * drawable into that gap for each attached child after the first. A null divider turns both off.
 */
package com.tallerex.mobile2019.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Рисует разделитель между элементами RecyclerView.
 */
public class RecylerViewDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public RecylerViewDividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public RecylerViewDividerItemDecoration(Context context, AttributeSet attrs) {
        // Reads the theme's android listDivider drawable and recycles the TypedArray right after;
        // the drawable may be null.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.listDivider
        });
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Throws IllegalStateException for any other layout manager; subclasses of LinearLayoutManager
     * pass.
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lp = (LinearLayoutManager) parent.getLayoutManager();
            return lp.getOrientation();
        } else {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager and not '" +
                            parent.getLayoutManager() + "'.");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null) {
            return;
        }
        // Position 0, and NO_POSITION (-1) for views without an adapter position, get no offset,
        // so there is no gap before the first item.
        if (parent.getChildAdapterPosition(view) < 1) {
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            // Example: a divider 2 pixels high pushes each later item down by 2.
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a divider, only the default drawing runs.
        if (divider == null) {
            super.onDraw(c, parent, state);
            return;
        }

        // Draw dividers
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingStart();
        // Left and right come from the parent's start and end padding, so the dividers stay inside
        // the padded area.
        final int right = parent.getWidth() - parent.getPaddingEnd();

        final int childCount = parent.getChildCount();
        // Index 1 skips the first attached child, which is the first visible row and not always
        // adapter position 0.
        for (int i = 1; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int size = divider.getIntrinsicHeight();
            // Example: child top 100, top margin 8 and divider height 2 give bounds from 90 to 92,
            // spanning the padded width.
            final int top = child.getTop() - params.topMargin - size;
            final int bottom = top + size;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Top and bottom are inset by the parent's vertical padding.
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Starts at the second attached child, as drawVertical does.
        for (int i = 1; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int size = divider.getIntrinsicWidth();
            // The same along x: child left 50, left margin 4 and divider width 2 give bounds from
            // 44 to 46.
            final int left = child.getLeft() - params.leftMargin - size;
            final int right = left + size;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
