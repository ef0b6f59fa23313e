/*
 * Binds tea house comments into rows showing an avatar, a masked account name, a formatted
 * creation date and the comment text. The row layout is whatever setLayout last supplied, so
 * callers must set it before any rows are created.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.TeaHouseComment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeaHouseCommentAdapter extends BaseRecyclerAdapter<TeaHouseComment> {

    private Context context;
    /**
     * Stays 0 until setLayout is called, and getItemLayout returns it as is.
     */
    @LayoutRes
    private int layout;

    public TeaHouseCommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ItemHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return layout;
    }

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    private class ItemHolder extends ViewHolder {
        final SimpleDraweeView image;
        final TextView name;
        final TextView date;
        final TextView comment;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.commit_header);
            name = (TextView) itemView.findViewById(R.id.commit_name);
            date = (TextView) itemView.findViewById(R.id.commit_date);
            comment = (TextView) itemView.findViewById(R.id.commit_detail);
        }

        @Override
        protected void bindData(TeaHouseComment data) {
            image.setImageURI(data.getAvatar());
            String username = data.getAccount();
            // Names that are empty or one character long are shown unmasked. Longer names keep
            // only their first and last characters, so "alice" becomes "a***e".
            if(TextUtils.isEmpty(username) || username.length() < 2) {
                name.setText(username);
            } else {
                String firstChar = username.substring(0,1);
                String lastChar = username.substring(username.length() - 1,username.length());
                name.setText(firstChar + "***" +lastChar);
            }
            // The value is passed to the Date constructor and formatted with the default
            // SimpleDateFormat pattern for the default locale.
            date.setText(new SimpleDateFormat().format(new Date(data.getCreateddate())));
            comment.setText(data.getContent());
        }
    }
}
