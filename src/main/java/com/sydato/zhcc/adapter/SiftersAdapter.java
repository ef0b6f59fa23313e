/*
 * Flattens filter groups into one list of Sifter rows for a RecyclerView: a group header (view
 * type 1), its compact values (view type 2), and the group's extra values inserted after them
 * while it is expanded. Four pieces of state work together: items is the displayed list, checked
 * maps each selected value's key to the value, expanded records open groups by id, and
 * propertyGroups remembers a replaceable block of groups at the end of the list. The constructor
 * lays out the fixed groups, and setPropertyGroups swaps the trailing block. Checkbox changes
 * update checked and notify the optional listener. getCheckedValues and reset read and clear the
 * selection.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.item.list.Sifter;
import com.sydato.zhcc.activity.item.list.SifterGroup;
import com.sydato.zhcc.activity.item.list.SifterValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiftersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Sifter> items = new ArrayList<>();

    /**
     * Keys come from getKey, which combines group name and value id, so equal value ids in
     * different groups stay separate.
     */
    private Map<String, SifterValue> checked = new HashMap<>();
    /**
     * A group id is present exactly while expand has inserted that group's extra values into
     * items; bind uses it to pick the arrow drawable.
     */
    private Map<String, SifterGroup> expanded = new HashMap<>();
    /**
     * Kept so the next setPropertyGroups call knows which rows and selections to strip.
     */
    private List<SifterGroup> propertyGroups;
    private OnValueCheckedChangeListener onValueCheckedChangeListener;

    /**
     * Each group is followed only by its compact values, so every group starts collapsed.
     */
    public SiftersAdapter(Context context, @NonNull List<SifterGroup> groups) {
        this.context = context;
        for (SifterGroup g : groups) {
            this.items.add(g);
            this.items.addAll(g.getCompactValues());
        }
    }

    /**
     * Strips the previous property groups, their values from getValues, their expanded flags and
     * their selections, then appends the new groups at the end. Passing null only removes the old
     * groups.
     */
    public void setPropertyGroups(@Nullable List<SifterGroup> groups) {

        // 先移除已有的属性分组和分组项
        if (this.propertyGroups != null) {
            for (SifterGroup propertyGroup : this.propertyGroups) {
                items.remove(propertyGroup);
                expanded.remove(propertyGroup.getId());
                for (SifterValue value : propertyGroup.getValues()) {
                    items.remove(value);
                    checked.remove(getKey(value));
                }
            }
        }

        this.propertyGroups = groups;

        if (groups != null) {
            // 添加新的属性分组和属性项
            for (SifterGroup propertyGroup : groups) {
                items.add(propertyGroup);
                items.addAll(propertyGroup.getCompactValues());
            }
        }

        this.notifyDataSetChanged();
    }

    public void setOnValueCheckedChangeListener(OnValueCheckedChangeListener listener) {
        this.onValueCheckedChangeListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type comes from Sifter.getType(): 1 inflates a header and 2 inflates a checkbox
        // value.
        switch (viewType) {
            case 1:
                holder = new GroupHolder(LayoutInflater.from(context).inflate(R.layout.sifter_group, parent, false));
                break;
            case 2:
                holder = new ValueHolder(LayoutInflater.from(context).inflate(R.layout.sifter_value, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupHolder) {
            final GroupHolder groupHolder = (GroupHolder) holder;
            final SifterGroup group = (SifterGroup) items.get(position);
            groupHolder.name.setText(group.getName());
            groupHolder.all.setVisibility(group.hasExtraValues() ? View.VISIBLE : View.GONE);
            groupHolder.all.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded.containsKey(group.getId()) ? R.drawable.collapse : R.drawable.expand, 0);
            // The arrow is flipped here before expand runs, so the icon changes at once. expand
            // then inserts or removes the extra values and refreshes the list. The position used
            // is the one captured when this row was bound.
            groupHolder.all.setOnClickListener(v -> {
                // 展开之前修改小箭头的方向
                boolean ok = expanded.containsKey(group.getId());
                int drawable = ok ? R.drawable.expand : R.drawable.collapse;
                groupHolder.all.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                expand(position, group, !ok);
            });
            // Only the header at the top of the list hides its divider.
            groupHolder.divider.setVisibility(position <= 0 ? View.GONE : View.VISIBLE);
        } else if (holder instanceof ValueHolder) {
            final SifterValue value = (SifterValue) items.get(position);
            ValueHolder valueHolder = (ValueHolder) holder;
            valueHolder.name.setText(value.getName());
            // The old listener is cleared before setChecked so that restoring a recycled
            // checkbox's state does not fire the previous row's callback and change checked.
            valueHolder.name.setOnCheckedChangeListener(null);
            valueHolder.name.setChecked(checked.containsKey(getKey(value)));
            valueHolder.name.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Category and brand groups are single-select: their other values are cleared
                    // before this one is stored, and the full refresh redraws them unchecked.
                    // Other groups allow several checked values.
                    if (value.getGroup().isCategory() || value.getGroup().isBrand()) {
                        uncheckAllValues(value.getGroup());
                    }
                    checked.put(getKey(value), value);
                    notifyDataSetChanged();

                    if (onValueCheckedChangeListener != null) {
                        onValueCheckedChangeListener.onCheckedChanged(value, true);
                    }
                } else {
                    // Unchecking changes only this box, so no refresh is needed.
                    checked.remove(getKey(value));

                    if (onValueCheckedChangeListener != null) {
                        onValueCheckedChangeListener.onCheckedChanged(value, false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Sifter s = items.get(position);
        return s.getType();
    }

    public Sifter getItem(int position) {
        return items.get(position);
    }

    public void reset() {
        checked.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns a new list, so callers cannot alter the selection map; the order follows HashMap
     * iteration, not screen order.
     */
    public ArrayList<SifterValue> getCheckedValues() {
        ArrayList<SifterValue> values = new ArrayList<>();
        values.addAll(checked.values());
        return values;
    }

    /**
     * True only for header rows.
     */
    public boolean isItemFullSpan(int position) {
        return getItemViewType(position) == 1;
    }

    private void uncheckAllValues(SifterGroup group) {
        for (SifterValue v: group.getValues()) {
            checked.remove(getKey(v));
        }
    }

    /**
     * For example, group "Brand" with value id "7" gives "Brand7".
     */
    private String getKey(SifterValue v) {
        return v.getGroup().getName() + v.getId();
    }

    /**
     * Does nothing for groups without extra values. Expanding inserts the extras at position + 7,
     * right after the header and six compact values, so it assumes exactly six compact rows
     * precede them. Collapsing removes the extras by equality wherever they sit.
     */
    private void expand(int position, SifterGroup group, boolean expand) {
        if (group.hasExtraValues()) {
            if (expand) {
                // 额外项插在分组及其 6 个紧凑项之后
                items.addAll(position + 6 + 1, group.getExtraValues());
                expanded.put(group.getId(), group);
            } else {
                items.removeAll(group.getExtraValues());
                expanded.remove(group.getId());
            }
            notifyDataSetChanged();
        }
    }

    class GroupHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView all;
        final View divider;

        GroupHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.name);
            all = (TextView)itemView.findViewById(R.id.all);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    private class ValueHolder extends RecyclerView.ViewHolder {

        final CheckBox name;

        ValueHolder(View itemView) {
            super(itemView);
            name = (CheckBox)itemView.findViewById(R.id.name);
        }

    }

    public interface OnValueCheckedChangeListener {
        void onCheckedChanged(SifterValue value, boolean checked);
    }
}
