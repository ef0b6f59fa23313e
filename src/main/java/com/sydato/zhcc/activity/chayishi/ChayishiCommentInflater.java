/*
 * Builds one row view for a ChayishiComment through the SimpleListInflater base. Each row shows
 * the commenter's account, the star level both as stars and as a numeric label, the comment
 * content, and the creation time formatted down to the minute.
 */
package com.sydato.zhcc.activity.chayishi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ChayishiComment;
import com.sydato.zhcc.util.TimeUtils;
import com.sydato.zhcc.view.SimpleListInflater;
import com.sydato.zhcc.view.StarsRatingView;

import java.util.Locale;

public class ChayishiCommentInflater extends SimpleListInflater<ChayishiComment> {
    @Override
    protected View getView(Context context, ViewGroup parent, int position, ChayishiComment item) {
        // A new view is inflated for every item, with attachToRoot set to false so that the caller
        // decides where to add it.
        View root = LayoutInflater.from(context).inflate(R.layout.item_chayishi_comment, parent, false);
        TextView name = root.findViewById(R.id.name);
        StarsRatingView starsRating = root.findViewById(R.id.stars_rating);
        TextView comment = root.findViewById(R.id.comment);
        TextView time = root.findViewById(R.id.time);

        name.setText(item.getUseraccount());
        starsRating.setStar(item.getStarlevel());
        starsRating.setText(String.format(Locale.US, "%d分", item.getStarlevel()));
        comment.setText(item.getContent());
        time.setText(TimeUtils.formatDateWithHourAndMinute(item.getCreateddate()));

        return root;
    }
}
