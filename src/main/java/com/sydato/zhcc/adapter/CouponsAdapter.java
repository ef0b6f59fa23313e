/*
 * Feeds a ListView of coupons, grouped so that coupons valid for the current mode come first, then
 * a section title, then the rest. The items list mixes Coupon objects with a marker string, and
 * getItemViewType tells the two apart so getView inflates either a title row or a coupon row. The
 * mode passed to the constructor decides validity, the status marker and which rows can be tapped.
 * After the coupons list changes, notifyDataSetChanged rebuilds the grouping before the list
 * redraws.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.Coupon;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.TimeUtils;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 商品详情: 优惠券
 *
 */
public class CouponsAdapter extends BaseAdapter {
    /**
     * Display modes, also passed to Coupon.isValid to decide which coupons count as valid.
     */
    public static final int MODE_GET = 0;
    public static final int MODE_CONSUME = 1;
    public static final int MODE_VIEW = 2;
    /**
     * Marker object placed in items between valid and invalid coupons; rows holding it are drawn
     * as section titles.
     */
    private static final String TAG_SECTION_TITLE = "section_title";
    private static final int EXPIRE_TIME_AFTER_RECEIPTED_IN_SECONDS = 3 * 24 * 60 * 60;
    private static final int TYPE_COUPON_SECTION_TITLE = 0;
    private static final int TYPE_COUPON = 1;
    /**
     * The coupon to highlight, matched by getMyCouponSysNo rather than by object identity.
     */
    private Coupon selectedCoupon;
    private boolean showDisclosureMark;
    private List<Coupon> coupons;
    private int mode;
    /**
     * Grouped view of coupons that is rebuilt by organizeCoupons; all positions refer to this
     * list, not to coupons.
     */
    private List<Object> items;
    private Context context;

    public CouponsAdapter(Context context, List<Coupon> objects, Coupon selectedCoupon, boolean showDisclosureMark, int mode) {
        this.context = context;
        this.coupons = objects;
        this.selectedCoupon = selectedCoupon;
        this.showDisclosureMark = showDisclosureMark;
        this.mode = mode;
        organizeCoupons();
    }

    /**
     * Inserting valid coupons at validCouponsCount keeps them in their original order at the
     * front, while invalid ones are appended. Example: A valid, B invalid, C valid gives [A],
     * [A,B], [A,C,B], and the title goes in at index 2 to give [A,C,title,B]. The title is added
     * only if at least one coupon is invalid, and an empty coupons list gives no rows.
     */
    private void organizeCoupons() {
        items = new ArrayList<Object>();

        int validCouponsCount = 0;
        for (Coupon coupon : coupons) {
            if (coupon.isValid(mode)) {
                items.add(validCouponsCount, coupon);
                validCouponsCount++;
            } else {
                items.add(items.size(), coupon);
            }
        }
        if (validCouponsCount != coupons.size()) {
            items.add(validCouponsCount, TAG_SECTION_TITLE);
        }
    }

    /**
     * Regrouping must happen before super notifies the list, so that getCount and getItem already
     * reflect the changed coupons.
     */
    @Override
    public void notifyDataSetChanged() {
        organizeCoupons();
        super.notifyDataSetChanged();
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
        // The position serves as the id, so ids change whenever the grouping changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Anything that is not a Coupon is drawn as a section title.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof Coupon) {
            return TYPE_COUPON;
        } else if (getItem(position).equals(TAG_SECTION_TITLE)) {
            return TYPE_COUPON_SECTION_TITLE;
        } else {
            return TYPE_COUPON_SECTION_TITLE;
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_COUPON_SECTION_TITLE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_section_title, parent, false);
                }
                TextView title = (TextView) convertView.findViewById(R.id.title);
                // The title text is replaced only in MODE_CONSUME; other modes keep the text from
                // the layout.
                if (mode == MODE_CONSUME) {
                    title.setText(R.string.unsupported_coupons);
                }
                break;
            case TYPE_COUPON:
                // A holder is created only when a row is inflated. Recycled coupon rows carry it
                // as their tag, because title rows have a separate view type and are never passed
                // in here.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_item_detail_coupon, parent, false);
                    ViewHolder vh = new ViewHolder();
                    vh.statusMarker = (ImageView) convertView.findViewById(R.id.status_marker);
                    vh.price = (TextView) convertView.findViewById(R.id.price);
                    vh.couponOtherName =(TextView) convertView.findViewById(R.id.coupon_other_name);
                    vh.couponCondition = (TextView) convertView.findViewById(R.id.coupon_condition);
                    vh.timeLimit = (TextView) convertView.findViewById(R.id.time_limit);
                    vh.platformCouponMarker = (ImageView) convertView.findViewById(R.id.platform_coupon_marker);
                    vh.disclosureMarker = convertView.findViewById(R.id.disclosure_mark);
                    convertView.setTag(vh);
                }
                final ViewHolder vh = (ViewHolder) convertView.getTag();
                final Coupon coupon = (Coupon) getItem(position);
                if (coupon == null) {
                    break;
                }

                ViewUtils.stylePriceRemoveDecimal(vh.price, coupon.getCouponAmount());


                // The row counts as selected only when both ids are present and equal; a coupon
                // with a null id is never highlighted.
                boolean coupon_selected = (selectedCoupon != null && coupon.getMyCouponSysNo() != null
                        && coupon.getMyCouponSysNo().equals(selectedCoupon.getMyCouponSysNo()));
                if (coupon_selected) {
                    convertView.setBackgroundResource(R.drawable.bg_picked);
                } else {
                    convertView.setBackgroundResource(R.drawable.bg_1px_border_default);
                }
                // The marker is hidden first so that a recycled row cannot keep a marker from
                // another coupon. In MODE_GET, "received" takes priority over "out of stock". In
                // MODE_VIEW, only used coupons show the marker.
                vh.statusMarker.setVisibility(View.GONE);
                if (mode == MODE_GET) {
                    if (coupon.isReceived()) {
                        vh.statusMarker.setVisibility(View.VISIBLE);
                        vh.statusMarker.setImageResource(R.drawable.coupon_got);
                    } else if (coupon.isOutOfStock()) {
                        vh.statusMarker.setVisibility(View.VISIBLE);
                        vh.statusMarker.setImageResource(R.drawable.coupon_out);
                    }
                } else if (mode == MODE_VIEW) {
                    vh.statusMarker.setVisibility((coupon.getStatus() == Coupon.STATUS_USED) ?
                            View.VISIBLE : View.GONE);
                }
                String couponOtherName = coupon.getCouponOtherName();
                // Empty names and conditions fall back to fixed strings saying there is no limit.
                vh.couponOtherName.setText(Validator.isEmpty(couponOtherName) ?
                        context.getString(R.string.no_price_limit) : couponOtherName);
                String conditionText = coupon.getConditionText();
                vh.couponCondition.setText(Validator.isEmpty(conditionText) ?
                        context.getString(R.string.no_shop_limit) : conditionText);

                String time_limit = String.format(Locale.US, context.getString(R.string.time_limit),
                        TimeUtils.formatDate(coupon.getUseBeginTime()),
                        TimeUtils.formatDate(coupon.getUseEndTime()));
                vh.timeLimit.setText(time_limit);
                vh.platformCouponMarker.setVisibility(coupon.isPlatform() ?
                        View.VISIBLE : View.GONE);

                // Usable coupons get an enabled row with an untinted time-limit background. Other
                // coupons are disabled and tinted with the disabled text color. mutate() keeps the
                // tint from spreading to other views that share the same background drawable.
                if (coupon.isValid(mode) && !coupon.isOutOfStock()) {
                    ViewUtils.setEnabledRecursively(((ViewGroup) convertView), true);
                    vh.timeLimit.getBackground().clearColorFilter();
                } else {
                    ViewUtils.setEnabledRecursively(((ViewGroup) convertView), false);
                    Drawable timeLimitDrawable = vh.timeLimit.getBackground().mutate();
                    timeLimitDrawable.setColorFilter(ImageUtils.getColorFilter(ContextCompat.getColor(context, R.color.text_disabled)));
                    vh.timeLimit.setBackground(timeLimitDrawable);
                }

                // The disclosure mark appears only when the constructor asked for it and the
                // coupon's status is normal.
                vh.disclosureMarker.setVisibility((showDisclosureMark && coupon.getStatus() == Coupon.STATUS_NORMAL)?
                        View.VISIBLE : View.GONE);
                break;
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * In MODE_GET a coupon can be tapped only if it is not yet received and not out of stock; in
     * MODE_VIEW every coupon can be tapped; in MODE_CONSUME only valid coupons can. Section titles
     * are never tappable.
     */
    @Override
    public boolean isEnabled(int position) {
        Object item = getItem(position);
        if (item instanceof Coupon) {
            Coupon coupon = (Coupon) item;
            if (mode == MODE_GET) {
                return !coupon.isReceived() && !coupon.isOutOfStock();
            } else if (mode == MODE_VIEW) {
                return true;
            } else if (mode == MODE_CONSUME) {
                return coupon.isValid(mode);
            }
        }
        return false;
    }

    /**
     * Child views of a coupon row, cached in the row's tag.
     */
    private final class ViewHolder {
        TextView price;
        TextView couponOtherName;
        TextView couponCondition;
        TextView timeLimit;
        ImageView statusMarker;
        ImageView platformCouponMarker;
        View disclosureMarker;
    }
}
