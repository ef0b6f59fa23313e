/*
 * Holds one shop's details: logo, coordinates, status, name, keyword, hours, address, creation
 * time, main business, three carousel images, consumption, distance, phone number, a content
 * string and a list of hot products. It is a Serializable bean with only getters and setters.
 * Gson's SerializedName maps the logofull key onto logo, and the other fields match keys by name.
 */
package com.sydato.zhcc.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeaHouseDetail implements Serializable {

    @SerializedName("logofull")
    private String logo;
    /**
     * lon and lat default to 0.0, so a missing coordinate cannot be told apart from a real zero.
     */
    private double lon;
    private double lat;
    /**
     * status is typed Object, so its runtime type depends on the deserializer; with Gson's
     * defaults a JSON number arrives as a Double and a string as a String, so check the type
     * before casting.
     */
    private Object status;
    private String shopName;
    private String keyword;
    private long sysNo;
    private String shopHours;
    private String streetAddress;
    private long createTime;
    private String mainBusiness;
    /**
     * The three carousel images are separate strings, not a list, so any code that shows them must
     * read each one.
     */
    private String defaultCarouselFirst;
    private String defaultCarouselSecond;
    private String defaultCarouselThird;
    /**
     * consumption and distance are plain ints that default to 0 when absent.
     */
    private int consumption;
    private int distance;
    private String shopMobile;
    private String contentMove;

    /**
     * Because this class is Serializable, Java serialization of a detail succeeds only if the
     * SimplerO2Oproduct elements are Serializable too.
     */
    private List<SimplerO2Oproduct> hotProdsCurrShop;

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public int getConsumption() {
        return consumption;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public String getDefaultCarouselFirst() {
        return defaultCarouselFirst;
    }

    public void setDefaultCarouselFirst(String defaultCarouselFirst) {
        this.defaultCarouselFirst = defaultCarouselFirst;
    }

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getDefaultCarouselThird() {
        return defaultCarouselThird;
    }

    public void setDefaultCarouselThird(String defaultCarouselThird) {
        this.defaultCarouselThird = defaultCarouselThird;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDefaultCarouselSecond() {
        return defaultCarouselSecond;
    }

    public void setDefaultCarouselSecond(String defaultCarouselSecond) {
        this.defaultCarouselSecond = defaultCarouselSecond;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getShopMobile() {
        return shopMobile;
    }

    public void setShopMobile(String shopMobile) {
        this.shopMobile = shopMobile;
    }

    public List<SimplerO2Oproduct> getHotProdsCurrShop() {
        return hotProdsCurrShop;
    }

    public void setHotProdsCurrShop(List<SimplerO2Oproduct> hotProdsCurrShop) {
        this.hotProdsCurrShop = hotProdsCurrShop;
    }

    public String getContentMove() {
        return contentMove;
    }

    public void setContentMove(String contentMove) {
        this.contentMove = contentMove;
    }
}
