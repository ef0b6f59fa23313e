/*
 * Subclasses supply a layout and a holder for each view type. The final onCreateViewHolder
 * inflates data rows itself and wraps header and footer views, finding them again from the type
 * number. Adapter positions run headers, then data, then footers, and map to list indexes by
 * subtracting the header count. Each change to the list or to the extra views calls
 * notifyDataSetChanged.
 */
package com.sydato.zhcc.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.zhcc.view.OnItemClickListener;
import com.sydato.zhcc.view.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, with header views before the data rows and footer views
 * after them. Positions given to listeners and taken by getItem are adapter positions; headers and
 * footers send no clicks. Data rows have view type 0 unless a subclass says otherwise; headers and
 * footers take negative types.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets type -1000 - i and footer i gets -2000 - i, so the second footer is -2001. The
     * two ranges stay apart only while there are fewer than 1000 headers.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    private List<T> list = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseRecyclerAdapter() {
    }

    public abstract ViewHolder onCreateViewHolder(View itemView, int viewType);

    @LayoutRes
    public abstract int getItemLayout(int viewType);

    /**
     * Keeps the given list itself; null means no rows.
     */
    public void setList(List<T> list) {
        // Because the list itself is kept, later addMore and removeItem also change the caller's
        // list.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addMore(List<T> more) {
        if (more != null) {
            list.addAll(more);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        // remove uses equals and takes out only the first match, and a refresh happens only when
        // something was removed.
        if (list.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int adapterPosition) {
        // With 2 headers, adapter position 2 is list index 0; a header or footer position gives a
        // negative or too-large index and throws.
        return list.get(adapterPosition - headers.size());
    }

    /**
     * The data rows alone, without headers and footers.
     */
    public int getItemSize() {
        return list.size();
    }

    public void addHeader(View header) {
        if (!headers.contains(header)) {
            headers.add(header);
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public int getFooterViewCount() {
        return footers.size();
    }

    /**
     * Headers and footers span the whole row in a grid.
     */
    public boolean isItemFullSpan(int position) {
        // With 1 header and 3 rows, positions 0 and 4 onward span the row, and positions 1 to 3 do
        // not.
        return position < headers.size() || position >= headers.size() + list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + list.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // With 2 headers, 3 rows and 1 footer, position 1 gives -1001, positions 2 to 4 give
            // 0, and position 5 gives footer index 0 and type -2000.
            return TYPE_HEADER - position;
        }
        int footer = position - headers.size() - list.size();
        return footer >= 0 ? TYPE_FOOTER - footer : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers are tested first because every footer type is also at or below the header bound,
        // and the footer index is -2000 minus the type. Subclass data types must stay above -1000
        // or they are taken for headers or footers.
        if (viewType <= TYPE_FOOTER) {
            return new FixedViewHolder(footers.get(TYPE_FOOTER - viewType));
        }
        if (viewType <= TYPE_HEADER) {
            return new FixedViewHolder(headers.get(TYPE_HEADER - viewType));
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
        return onCreateViewHolder(itemView, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are FixedViewHolder and are not bound; a data holder gets the
        // row at this adapter position.
        if (holder instanceof BaseRecyclerAdapter.ViewHolder) {
            ((ViewHolder) holder).bindData(getItem(position));
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // A view moved here from an earlier holder must leave its old parent first.
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
        }
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // The position is read at click time, so it follows rows that have moved; a click at
            // NO_POSITION is dropped.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            itemView.setOnLongClickListener(v -> {
                int position = getAdapterPosition();
                // The long click counts as handled only when a listener exists and returns true;
                // otherwise the view's default long-click handling goes on.
                return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(v, position);
            });
        }

        protected abstract void bindData(T data);

        public View findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
