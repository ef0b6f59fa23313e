/*
 * Fills rows of an AdapterView with comments: the commenter's account, the star level shown both
 * as stars and as a number, the comment text, and the creation time formatted to hours and
 * minutes. Rows are recycled through the convertView pattern, with a ViewHolder kept in each
 * view's tag.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ChayishiComment;
import com.sydato.zhcc.util.TimeUtils;
import com.sydato.zhcc.view.StarsRatingView;

import java.util.List;
import java.util.Locale;

public class ChayishiCommentAdapter extends ArrayAdapter<ChayishiComment> {
    public ChayishiCommentAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<ChayishiComment> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The four child views are inflated and looked up only when no recycled view is given;
        // later calls reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chayishi_comment, parent, false);

            ViewHolder vh = new ViewHolder();
            vh.name = convertView.findViewById(R.id.name);
            vh.starsRating = convertView.findViewById(R.id.stars_rating);
            vh.commentText = convertView.findViewById(R.id.comment);
            vh.time = convertView.findViewById(R.id.time);

            convertView.setTag(vh);
        }

        ViewHolder vh = (ViewHolder) convertView.getTag();
        final ChayishiComment comment = getItem(position);
        // Fields are set only when the item at this position is non-null.
        if (comment != null) {
            vh.name.setText(comment.getUseraccount());
            vh.starsRating.setStar(comment.getStarlevel());
            // Uses the same numeric label format as the star view, with Locale.US keeping the
            // digits ASCII.
            vh.starsRating.setText(String.format(Locale.US, "%d分", comment.getStarlevel()));
            vh.commentText.setText(comment.getContent());

            vh.time.setText(TimeUtils.formatDateWithHourAndMinute(comment.getCreateddate()));
        }

        return convertView;
    }

    /**
     * Caches the child views of one row so that getView does not repeat findViewById on each call.
     */
    private class ViewHolder {
        TextView name;
        StarsRatingView starsRating;
        TextView commentText;
        TextView time;
    }
}
