/*
 * A vertical filter panel that inflates content_sifter, with lowest and highest price fields,
 * reset and OK buttons, and a three-column grid of filter groups and values backed by
 * SiftersAdapter. setSifters builds the adapter and the grid once, and setPropertyGroup later adds
 * property groups to that same adapter. OK reports the parsed prices and the adapter's checked
 * values to the OnPickedListener, while reset clears the adapter's choices. The value-checked
 * listener is handed to the adapter when the adapter is built, so it must be set before
 * setSifters.
 */
package com.sydato.zhcc.activity.item.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sydato.zhcc.R;
import com.sydato.zhcc.adapter.SiftersAdapter;
import com.sydato.zhcc.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SifterView extends LinearLayout {

    private Context context;
    private EditText lowestPrice, highestPrice;
    private RecyclerView recyclerView;
    private SiftersAdapter adapter;
    private SiftersAdapter.OnValueCheckedChangeListener onValueCheckedChangeListener;

    public SifterView(Context context) {
        this(context, null);
    }

    public SifterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SifterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        // Views are looked up right after inflating into this layout. The price fields are looked
        // up after the click listeners are set, which works because the listeners only read those
        // fields when clicked.
        inflate(context, R.layout.content_sifter, this);

        Button reset = (Button) findViewById(R.id.reset);
        Button ok = (Button) findViewById(R.id.ok);
        recyclerView = (RecyclerView) findViewById(R.id.sifters);
        recyclerView.setHasFixedSize(true);

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setSifters has created the adapter, and while no pick listener is set,
                // pressing OK does nothing.
                if (listener != null && adapter != null) {
                    listener.onPicked(getIntFromEditText(lowestPrice), getIntFromEditText(highestPrice), adapter.getCheckedValues());
                }
            }
        });

        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.reset();
                }
            }
        });

        lowestPrice = (EditText) findViewById(R.id.lowest_price);
        highestPrice = (EditText) findViewById(R.id.highest_price);
    }


    /**
     * The listener is only stored here and reaches the adapter in setSifters, so setting it after
     * that has no effect.
     */
    public void setOnValueCheckedChangeListener(SiftersAdapter.OnValueCheckedChangeListener valueCheckedChangeListener) {
        onValueCheckedChangeListener = valueCheckedChangeListener;
    }

    /**
     * Returns null for empty or unparsable text, such as 12.5 or a number beyond the int range;
     * otherwise it returns the parsed number.
     */
    private Integer getIntFromEditText(EditText editText) {
        Integer price = null;
        try {
            price = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            // empty or non-numeric input means no price limit
        }

        return price;
    }

    public interface OnPickedListener {
        void onPicked(Integer lowest, Integer highest, ArrayList<SifterValue> values);
    }

    private OnPickedListener listener;

    public void setOnPickedListener(OnPickedListener li) {
        // A null listener is ignored, so an earlier listener cannot be cleared this way.
        if (li != null) {
            listener = li;
        }
    }

    public void setSifters(final List<SifterGroup> sifters) {
        // Null is ignored, and once the adapter exists later calls change nothing, so the first
        // non-null list fixes the groups shown.
        if (sifters != null) {
            if (adapter == null) {
                adapter = new SiftersAdapter(context, sifters);
                adapter.setOnValueCheckedChangeListener(onValueCheckedChangeListener);
                recyclerView.setAdapter(adapter);
                final GridLayoutManager manager = new GridLayoutManager(context, 3);
                GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Items the adapter marks as full-span take all 3 columns; every other
                        // item takes one.
                        return adapter.isItemFullSpan(position) ? manager.getSpanCount() : 1;
                    }
                };
                // Caches span indexes so the lookup is not rerun for every position during layout.
                lookup.setSpanIndexCacheEnabled(true);
                manager.setSpanSizeLookup(lookup);
                recyclerView.setLayoutManager(manager);
                // 10 dp converted to pixels, used as the gap between cells and between rows.
                int spacing = ViewUtils.pixelOfDp(context, 10);
                recyclerView.addItemDecoration(new ItemDecoration(spacing));
            }
        }
    }

    public void setPropertyGroup(List<SifterGroup> groups) {
        if (adapter != null) {
            // Does nothing until setSifters has created the adapter.
            adapter.setPropertyGroups(groups);
        }
    }

    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        ItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            // With a single column there is no spacing to share, so no offsets are set at all.
            if (layoutManager.getSpanCount() > 1) {
                int spanCount = layoutManager.getSpanCount();
                int position = parent.getChildAdapterPosition(view);
                int column = getColumnIndex(spanCount, position);
                SiftersAdapter adapter = (SiftersAdapter) parent.getAdapter();
                int itemPosition = parent.getChildAdapterPosition(view);
                if (!adapter.isItemFullSpan(itemPosition)) {
                    // share the horizontal spacing evenly between the columns
                    outRect.left = spacing * column / spanCount;
                    // Example with spacing 30 and 3 columns: column 0 gets left 0 and right 20,
                    // column 1 gets left 10 and right 10, and column 2 gets left 20 and right 0.
                    // Each cell loses 20 pixels in width, and each gap between neighbouring cells
                    // is 30.
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                }
                // Every item except the first gets a top gap.
                if (position > 0) {
                    outRect.top = spacing;
                }
            }
        }

        private int getColumnIndex(int spanCount, int itemPosition) {
            // The column comes from the value's index within its group modulo the span count, not
            // from its adapter position, so the count restarts at 0 for each group. Anything that
            // is not a SifterValue counts as column 0. This reads the enclosing view's adapter
            // field rather than the parent's adapter.
            Sifter s = adapter.getItem(itemPosition);
            if (s instanceof SifterValue) {
                return ((SifterValue) s).getIndexInGroup() % spanCount;
            }
            return 0;
        }
    }
}
