/*
 * Lays out its children in a grid whose column count follows a column width from the XML
 * columnWidth attribute. The constructor sizes the grid from the display width as a first
 * estimate. onMeasure then recalculates the span from the view's measured width on every measure
 * pass. Without that attribute the grid stays at a single column.
 */
package com.tallerex.mobile2019.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager layoutManager;
    private int columnWidth = -1;
    private boolean autoFitEnabled = true;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {

            int[] attrsArray = new int[]{
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // -1 when the attribute is absent, which selects the single-column branch below and
            // disables the recalculation in onMeasure.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        if (columnWidth > 0 && autoFitEnabled) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int displayWidth = metrics.widthPixels;
            // Example: a 1080 px display with 300 px columns gives 3 columns; a column wider than
            // the display gives 0, which is raised to 1.
            int columns = Math.max(1, displayWidth / columnWidth);
            layoutManager = new GridLayoutManager(getContext(), columns);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 1);
        }

        setLayoutManager(layoutManager);
    }

    public int getSpanCount() {
        return layoutManager.getSpanCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (columnWidth > 0 && autoFitEnabled) {
            // Uses the measured width, which can be narrower than the display: 700 px with 300 px
            // columns gives 2 spans, and anything under 300 px still gives 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            layoutManager.setSpanCount(spanCount);
        }
    }
}
