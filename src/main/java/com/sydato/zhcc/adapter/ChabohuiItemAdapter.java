/*
 * Shows a list of products in a RecyclerView, one inflated row per product, and binds only the
 * product name into each row. The list is kept by reference as passed in, so changes the caller
 * makes to it appear after a notify call on this adapter.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.Product;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ChabohuiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Product> mBeanList;

    public ChabohuiItemAdapter(Context context, ArrayList<Product> beanList) {
        mContext = context;
        mBeanList = beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chabohui_product, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Guards the lookup; with a null list getItemCount returns 0 and no row is bound at
            // all.
            if (mBeanList != null && mBeanList.size() > 0) {
                final Product bean = mBeanList.get(position);
                itemHolder.tv_name.setText(bean.getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return mBeanList != null ? mBeanList.size() : 0;
    }

    private static final class ItemHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView dv_image;
        final TextView tv_name;

        ItemHolder(View itemView) {
            super(itemView);
            dv_image = itemView.findViewById(R.id.cbh_item_image);
            tv_name = itemView.findViewById(R.id.cbh_item_name);
        }
    }
}
