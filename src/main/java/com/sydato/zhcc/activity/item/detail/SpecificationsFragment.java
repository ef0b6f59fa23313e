/*
 * Item-detail tab that lists specifications. onCreateView creates the adapter and attaches it to
 * the list. load then pushes the item's additional detail into that adapter and refreshes the
 * rows.
 */
package com.sydato.zhcc.activity.item.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.adapter.SpecificationsAdapter;

public class SpecificationsFragment extends BaseItemDetailFragment {

    private SpecificationsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_specifications, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        adapter = new SpecificationsAdapter(getActivity());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void load() {
        // load may run before the view is created or before the detail has arrived, and these
        // checks make it do nothing then.
        if (adapter != null && getItemAdditionalDetail() != null) {
            adapter.setDataSource(getItemAdditionalDetail());
            adapter.notifyDataSetChanged();
        }
    }
}
