/*
 * Gathers the fields for submitting an electronic order: the product, the quantity, the balance
 * use, a customer message and an order source. The only constructor fixes orderSource at 30, and
 * the other four values come from its arguments unchecked.
 */
package com.sydato.zhcc.network.apiv2.request;

public class ElectronOrderSubmitReq {
    private int orderSource;
    private String productSysNo;
    private int quantity;
    private int useBalance;
    /**
     * customerMessage may be null or empty, since nothing here checks it.
     */
    private String customerMessage;

    public ElectronOrderSubmitReq(String productSysNo, int quantity, int useBalance, String customerMessage) {
        // Every instance starts with orderSource 30 whatever the arguments are; only
        // setOrderSource can change it afterwards.
        this.orderSource = 30;
        this.productSysNo = productSysNo;
        this.quantity = quantity;
        this.useBalance = useBalance;
        this.customerMessage = customerMessage;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getProductSysNo() {
        return productSysNo;
    }

    public void setProductSysNo(String productSysNo) {
        this.productSysNo = productSysNo;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(int useBalance) {
        this.useBalance = useBalance;
    }

    public String getCustomerMessage() {
        return customerMessage;
    }

    public void setCustomerMessage(String customerMessage) {
        this.customerMessage = customerMessage;
    }
}
