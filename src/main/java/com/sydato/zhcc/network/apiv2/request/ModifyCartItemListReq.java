/*
 * Carries a list of CartItem entries, each a productSysNo with an int checked state. The outer
 * constructor keeps the caller's list object itself rather than copying it.
 */
package com.sydato.zhcc.network.apiv2.request;

import java.util.List;

public class ModifyCartItemListReq {
    private List<CartItem> modifyShoppingCartList;

    public ModifyCartItemListReq(List<CartItem> modifyShoppingCartList) {
        this.modifyShoppingCartList = modifyShoppingCartList;
    }

    public List<CartItem> getModifyShoppingCartList() {
        return modifyShoppingCartList;
    }

    public void setModifyShoppingCartList(List<CartItem> modifyShoppingCartList) {
        this.modifyShoppingCartList = modifyShoppingCartList;
    }

    public static class CartItem {
        private String productSysNo;
        /**
         * isChecked is an int, so any integer is kept. getIsChecked and setChecked both read and
         * write this one field.
         */
        private int isChecked;

        public CartItem(String productSysNo, int isChecked) {
            this.productSysNo = productSysNo;
            this.isChecked = isChecked;
        }

        public String getProductSysNo() {
            return productSysNo;
        }

        public void setProductSysNo(String productSysNo) {
            this.productSysNo = productSysNo;
        }

        public int getIsChecked() {
            return isChecked;
        }

        public void setChecked(int checked) {
            isChecked = checked;
        }
    }
}
