/*
 * Holds one page of search results as the answer delivers it. No getter replaces a missing list
 * with an empty one, so callers must allow for null item, brand, category and tag lists. Item
 * carries an optional rush-sale part and display tags. Brand and Category supply the filter
 * choices. Property is a separate shape for category properties and is only nested here.
 */
package com.sydato.zhcc.model;

import java.util.List;

/**
 * One page of product search results from /product/getSearchProduct, with the brands and
 * third-level categories offered as filters.
 */
public class ItemList {

    /**
     * Null when the answer omits it, for example when no product matches.
     */
    private List<Item> itemList;
    private List<Brand> brandList;
    private List<Category> thirdCategoryList;

    public List<Item> getItemList() {
        return itemList;
    }

    public List<Brand> getBrandList() {
        return brandList;
    }

    public List<Category> getThirdCategoryList() {
        return thirdCategoryList;
    }

    public static class Item {

        /**
         * The id is text here and in Brand, while Category uses a long id.
         */
        private String id;
        private String name;
        private String mainImgUrl;
        private double price;
        private int sales;
        private boolean hasCoupon;
        private boolean hasGift;
        /**
         * 4 marks a consume product.
         */
        private int itemType;
        /**
         * Non-null only while the product is in a rush sale.
         */
        private RushProduct activityProduct;
        /**
         * May be null when a product has no tags. The setter replaces the whole list reference.
         */
        private List<ProductTagVo> productTagVoList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMainImgUrl() {
            return mainImgUrl;
        }

        public double getPrice() {
            return price;
        }

        public int getSales() {
            return sales;
        }

        public boolean isHasCoupon() {
            return hasCoupon;
        }

        public boolean isHasGift() {
            return hasGift;
        }

        public int getItemType() {
            return itemType;
        }

        public RushProduct getActivityProduct() {
            return activityProduct;
        }

        public List<ProductTagVo> getProductTagVoList() {
            return productTagVoList;
        }

        /**
         * Stores the given list itself, so a caller that keeps changing it also changes what
         * getProductTagVoList returns.
         */
        public void setProductTagVoList(List<ProductTagVo> productTagVoList) {
            this.productTagVoList = productTagVoList;
        }

        /**
         * A label shown on the product; color is a hex RGB string without '#', e.g. "c58630".
         */
        public static class ProductTagVo {

            private String tagname;
            private String color;

            public String getTagname() {
                return tagname;
            }

            public void setTagname(String tagname) {
                this.tagname = tagname;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }
        }
    }

    public static class Brand {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Category {

        /**
         * Numeric, unlike the String ids of Item and Brand, so it cannot be compared with them
         * directly.
         */
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A filterable property of a category and its possible values, from
     * /category/getCatProperties.
     */
    public static class Property {

        private String id;
        private String name;
        /**
         * Plain strings with no id of their own, so a chosen value is identified by its text
         * alone.
         */
        private List<String> values;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getValues() {
            return values;
        }
    }
}
