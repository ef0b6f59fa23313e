/*
 * Describes one nearby shop as Serializable fields, including a list of NearbyO2OShopsHotProds.
 * Java serialization writes that list together with its elements, which works only if the list's
 * runtime class is itself serializable.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;
import java.util.List;

public class NearbyO2OShopsItem implements Serializable {

    private long sysNo;
    private String shopName;
    private String shopBrand;
    private String logo;
    private String logofull;
    /**
     * status and productNum are boxed Integers that may be null, so unboxing either of them into
     * an int throws NullPointerException.
     */
    private Integer status;
    private String mainBusiness;
    private Integer productNum;
    private long createTime;
    private int distance;
    /**
     * The accessors for this field are getHotProds and setHotProds. Bean-property tools therefore
     * see the name hotProds, while field-based tools see hotProdsCurrShop.
     */
    private List<NearbyO2OShopsHotProds> hotProdsCurrShop;
    private long comSysNo;

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopBrand() {
        return shopBrand;
    }

    public void setShopBrand(String shopBrand) {
        this.shopBrand = shopBrand;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogofull() {
        return logofull;
    }

    public void setLogofull(String logofull) {
        this.logofull = logofull;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public Integer getProductNum() {
        return productNum;
    }

    public void setProductNum(Integer productNum) {
        this.productNum = productNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<NearbyO2OShopsHotProds> getHotProds() {
        return hotProdsCurrShop;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through getHotProds.
     */
    public void setHotProds(List<NearbyO2OShopsHotProds> hotProdsCurrShop) {
        this.hotProdsCurrShop = hotProdsCurrShop;
    }

    public long getComSysNo() {
        return comSysNo;
    }

    public void setComSysNo(long comSysNo) {
        this.comSysNo = comSysNo;
    }

}
