package com.sydato.zhcc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One ad slot group from /product/getAdvertisement: its setting (which carries the group code)
 * and its ads. Serializable because groups are cached.
 */
public class AdvertisementGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private AdSetting adSetting;
    private List<Advertisement> ads;

    public AdSetting getAdSetting() {
        return adSetting;
    }

    /**
     * The list itself, not a copy; callers may remove from it. Null when the JSON has no ads.
     */
    public List<Advertisement> getAds() {
        return ads;
    }

    /**
     * Sorts the ads in place by ascending sortIndex (stable, so equal values keep server order)
     * and returns the same list, so getAds() afterwards has the same order. Never null.
     */
    public List<Advertisement> getSortedAds() {
        if (ads == null) {
            ads = new ArrayList<>();
        }
        Collections.sort(ads, (a, b) -> Integer.compare(a.sortIndex, b.sortIndex));
        return ads;
    }

    public static class AdSetting implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Group code such as "500" or "561", compared as a string.
         */
        private String adGroupCode;

        public String getAdGroupCode() {
            return adGroupCode;
        }
    }

    public static class Advertisement implements Serializable {

        private static final long serialVersionUID = 1L;

        private long id;
        private String name;
        private String imagePath;
        /**
         * A web address for type 0, a product id for type 1.
         */
        private String url;
        private int type;
        private int sortIndex;
        private boolean needLogin;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }
    }
}
