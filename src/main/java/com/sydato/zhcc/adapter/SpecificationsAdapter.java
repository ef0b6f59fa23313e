/*
 * Builds a ListView specification table for a product: a section title string followed by striped
 * name/value rows. setDataSource only stores the details. The rows are rebuilt in the overridden
 * notifyDataSetChanged, which calls refreshData before the base notification, so callers must set
 * the data source and then call notifyDataSetChanged. Rows are told apart by whether the item is a
 * NameValuePair, and each inflated view caches its TextViews in a holder stored as its tag.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemAdditionalDetail;
import com.sydato.zhcc.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecificationsAdapter extends BaseAdapter {
    /**
     * These two view types match getViewTypeCount() returning 2. That lets ListView keep separate
     * recycle pools, so a convertView always has the layout for the type requested.
     */
    private static final int TYPE_CATEGORY_TITLE = 0;
    private static final int TYPE_CATEGORY_DETAILS = 1;

    private Context context;
    private List<Object> items = new ArrayList<>();
    private ItemAdditionalDetail details;

    public SpecificationsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Has no visible effect until notifyDataSetChanged rebuilds items. It must be called before
     * the first notify, because refreshData reads details unguarded.
     */
    public void setDataSource(ItemAdditionalDetail details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Detail rows are NameValuePair instances, and every other item, namely the section title
        // strings, counts as a title.
        return getItem(position) instanceof NameValuePair ? TYPE_CATEGORY_DETAILS : TYPE_CATEGORY_TITLE;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_CATEGORY_TITLE:
                // Inflates and tags a holder only when there is no recycled view; reused views
                // already carry the matching holder in their tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_specification_title, parent, false);
                    TypeTitleViewHolder vh = new TypeTitleViewHolder();
                    vh.title = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(vh);
                }
                TypeTitleViewHolder vh = (TypeTitleViewHolder) convertView.getTag();
                String specificationTitle = (String) getItem(position);
                if (specificationTitle == null)
                    break;
                vh.title.setText(specificationTitle);
                break;
            case TYPE_CATEGORY_DETAILS:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_specification_detail, parent, false);
                    TypeDetailsViewHolder dvh = new TypeDetailsViewHolder();
                    dvh.name = (TextView) convertView.findViewById(R.id.name);
                    dvh.value = (TextView) convertView.findViewById(R.id.value);
                    convertView.setTag(dvh);
                }
                TypeDetailsViewHolder dvh = (TypeDetailsViewHolder) convertView.getTag();
                NameValuePair specificationDetail = (NameValuePair) getItem(position);
                if (specificationDetail == null)
                    break;
                // index restarts at 0 in each section, so stripes alternate within a section:
                // index 0 is light, 1 is dark, 2 is light.
                if (specificationDetail.index % 2 == 1)
                    convertView.setBackgroundResource(R.drawable.bg_1px_borders_without_top_border_dark);
                else
                    convertView.setBackgroundResource(R.drawable.bg_1px_borders_without_top_border);
                dvh.name.setText(specificationDetail.name);
                dvh.value.setText(specificationDetail.value);
                break;
        }
        return convertView;
    }

    /**
     * Every notification first rebuilds items from details, so the list always reflects the
     * current data source.
     */
    @Override
    public void notifyDataSetChanged() {
        refreshData();
        super.notifyDataSetChanged();
    }

    /**
     * Builds a "基本参数" section from the SKU properties and a "理化指标" section from the
     * physicochemical indices. A section, including its title, is skipped when ListUtils.isEmpty
     * reports its list empty.
     */
    private void refreshData() {
        items.clear();
        List<ItemAdditionalDetail.SkuProperty> properties = details.getSkuPropertyVoList();
        if (!ListUtils.isEmpty(properties)) {
            items.add("基本参数");
            int l = properties.size();
            for (int i = 0; i < l; i++) {
                ItemAdditionalDetail.SkuProperty skuProperty = properties.get(i);
                items.add(new NameValuePair(skuProperty.getPropertyName(), skuProperty.getPropertyValues(), i));
            }
        }
        List<ItemAdditionalDetail.PhyChemIndex> phyChemIndices = details.getProductIndexVOList();
        if (!ListUtils.isEmpty(phyChemIndices)) {
            items.add("理化指标");
            int l = phyChemIndices.size();
            for (int i = 0; i < l; i++) {
                ItemAdditionalDetail.PhyChemIndex phyChemIndex = phyChemIndices.get(i);
                // The index value is shown with a percent sign, so 12.5 displays as "12.5%".
                items.add(new NameValuePair(phyChemIndex.getPhysicalchemicalName(), phyChemIndex.getIndexvalue() + "%", i));
            }
        }
    }

    /**
     * index is the row's position within its section, and getView uses it only to choose the
     * stripe background.
     */
    private static final class NameValuePair {
        private String name;
        private String value;
        private int index;

        public NameValuePair(String name, String value, int index) {
            this.name = name;
            this.value = value;
            this.index = index;
        }
    }

    private static final class TypeTitleViewHolder {
        TextView title;
    }

    private static final class TypeDetailsViewHolder {
        TextView name;
        TextView value;
    }
}
