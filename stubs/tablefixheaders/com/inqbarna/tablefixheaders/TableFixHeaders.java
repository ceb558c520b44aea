// Stand-in for the TableFixHeaders library (not served by Maven Central): only what this app calls.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * A table whose header row and first column stay in place: the corner and the header row on top,
 * below them the first column and the body, which scroll up and down together; the body scrolls
 * sideways and the header row follows it. Every cell is the adapter's own view, sized by the
 * adapter, so its click listener stays.
 */
public class TableFixHeaders extends LinearLayout {

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseTableAdapter adapter) {
        removeAllViews();

        final HorizontalScrollView headerScroll = new HorizontalScrollView(getContext());
        headerScroll.setHorizontalScrollBarEnabled(false);
        headerScroll.addView(row(adapter, -1));
        LinearLayout top = new LinearLayout(getContext());
        top.addView(cell(adapter, -1, -1));
        top.addView(headerScroll);
        addView(top);

        LinearLayout firstColumn = new LinearLayout(getContext());
        firstColumn.setOrientation(VERTICAL);
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(VERTICAL);
        for (int row = 0; row < adapter.getRowCount(); row++) {
            firstColumn.addView(cell(adapter, row, -1));
            body.addView(row(adapter, row));
        }

        HorizontalScrollView bodyScroll = new HorizontalScrollView(getContext());
        bodyScroll.addView(body);
        bodyScroll.getViewTreeObserver().addOnScrollChangedListener(() -> headerScroll.scrollTo(bodyScroll.getScrollX(), 0));
        LinearLayout rows = new LinearLayout(getContext());
        rows.addView(firstColumn);
        rows.addView(bodyScroll);
        ScrollView verticalScroll = new ScrollView(getContext());
        verticalScroll.addView(rows);
        addView(verticalScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private LinearLayout row(BaseTableAdapter adapter, int row) {
        LinearLayout cells = new LinearLayout(getContext());
        for (int column = 0; column < adapter.getColumnCount(); column++) {
            cells.addView(cell(adapter, row, column));
        }
        return cells;
    }

    private View cell(BaseTableAdapter adapter, int row, int column) {
        // convertView is always null, so no cell is reused; the library recycles cells and builds
        // only visible ones.
        View view = adapter.getView(row, column, null, this);
        view.setLayoutParams(new LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
        return view;
    }
}
