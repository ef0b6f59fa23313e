/*
 * Renders a fixed list of six service-process steps from drawable and string resources. The static
 * block fills ITEMS once when the class loads, and each entry pairs an icon with a title and a
 * subtitle resource. getView inflates one row per item and numbers it from its position, and
 * getDividerHeight sets the divider height to 10 dp. Callers pass ITEMS, or any list of
 * ServiceProcessItem, to the inflate method of the SimpleListInflater base.
 */
package com.sydato.zhcc.activity.chayishi;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.SimpleListInflater;

import java.util.ArrayList;
import java.util.List;

public class ChayishiServiceProcessItemInflater extends SimpleListInflater<ChayishiServiceProcessItemInflater.ServiceProcessItem> {
    /**
     * The order of entries here sets the numbering on screen, because getView numbers rows by
     * their position.
     */
    public static final List<ServiceProcessItem> ITEMS = new ArrayList<>();

    static {
        ITEMS.add(new ServiceProcessItem(
                R.drawable.chayishi_service_process_item_1,
                R.string.chayishi_service_process_title_1,
                R.string.chayishi_service_process_subtitle_1
        ));
        ITEMS.add(new ServiceProcessItem(
                R.drawable.chayishi_service_process_item_2,
                R.string.chayishi_service_process_title_2,
                R.string.chayishi_service_process_subtitle_2
        ));
        ITEMS.add(new ServiceProcessItem(
                R.drawable.chayishi_service_process_item_3,
                R.string.chayishi_service_process_title_3,
                R.string.chayishi_service_process_subtitle_3
        ));
        ITEMS.add(new ServiceProcessItem(
                R.drawable.chayishi_service_process_item_4,
                R.string.chayishi_service_process_title_4,
                R.string.chayishi_service_process_subtitle_4
        ));
        ITEMS.add(new ServiceProcessItem(
                R.drawable.chayishi_service_process_item_5,
                R.string.chayishi_service_process_title_5,
                R.string.chayishi_service_process_subtitle_5
        ));
        ITEMS.add(new ServiceProcessItem(
                R.drawable.chayishi_service_process_item_6,
                R.string.chayishi_service_process_title_6,
                R.string.chayishi_service_process_subtitle_6
        ));
    }

    @Override
    protected View getView(Context context, ViewGroup parent, int position, ServiceProcessItem item) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_chayishi_service_process, parent, false);
        TextView indexNumber = root.findViewById(R.id.index_number);
        ImageView icon = root.findViewById(R.id.icon);
        TextView title = root.findViewById(R.id.title);
        TextView subtitle = root.findViewById(R.id.subtitle);
        // Positions start at zero, so the first row shows 1 and the sixth shows 6.
        indexNumber.setText(String.valueOf(position + 1));
        // The fields hold resource ids, so the id overloads of setImageResource and setText are
        // used, and they load the drawable and strings for the current configuration.
        icon.setImageResource(item.icon);
        title.setText(item.title);
        subtitle.setText(item.subtitle);
        return root;
    }

    @Override
    protected int getDividerHeight(Context context) {
        // Converts 10 dp to pixels using the given context's screen density.
        return ViewUtils.pixelOfDp(context, 10);
    }

    /**
     * Holds three resource ids, with the annotations marking which kind of resource each id must
     * be.
     */
    public static class ServiceProcessItem {
        @DrawableRes
        int icon;
        @StringRes
        int title;
        @StringRes
        int subtitle;

        public ServiceProcessItem(int icon, int title, int subtitle) {
            this.icon = icon;
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
