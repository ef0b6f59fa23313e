/*
 * Builds ad lookups from a platform type and a list of ad group codes. The no-argument constructor
 * fixes platFormType at 1. Each static factory then creates a fresh ArrayList and fills it with
 * the code strings for one screen area, so no two requests share a list. setAdGroupCode can still
 * replace the list afterwards.
 */
package com.sydato.zhcc.network.apiv2.request;

import java.util.ArrayList;
import java.util.List;

public class GetAdvertisementReq {

    private int platFormType;
    /**
     * Stays null on an instance made with the plain constructor until a factory or setAdGroupCode
     * fills it.
     */
    private List<String> adGroupCode;

    public GetAdvertisementReq() {
        platFormType = 1;
    }

    /**
     * The home request asks for nine groups in one call, "500" through "535" in steps of 5, in
     * that order.
     */
    public static GetAdvertisementReq newHomeAdsReq() {
        GetAdvertisementReq req = new GetAdvertisementReq();
        req.adGroupCode = new ArrayList<>();
        req.adGroupCode.add("500");
        req.adGroupCode.add("505");
        req.adGroupCode.add("507");
        req.adGroupCode.add("510");
        req.adGroupCode.add("515");
        req.adGroupCode.add("520");
        req.adGroupCode.add("525");
        req.adGroupCode.add("530");
        req.adGroupCode.add("535");
        return req;
    }

    public static GetAdvertisementReq newChabohuiReq() {
        GetAdvertisementReq req = new GetAdvertisementReq();
        req.adGroupCode = new ArrayList<>();
        req.adGroupCode.add("555");
        return req;
    }

    /**
     * Codes are added as 540, 550, 545, and the list keeps this insertion order rather than
     * numeric order.
     */
    public static GetAdvertisementReq newCrpxReq() {
        GetAdvertisementReq req = new GetAdvertisementReq();
        req.adGroupCode = new ArrayList<>();
        req.adGroupCode.add("540");
        req.adGroupCode.add("550");
        req.adGroupCode.add("545");
        return req;
    }

    public static GetAdvertisementReq newHomeLimitReq() {
        GetAdvertisementReq req = new GetAdvertisementReq();
        req.adGroupCode = new ArrayList<>();
        req.adGroupCode.add("561");
        return req;
    }

    public static GetAdvertisementReq newHomeConsumeReq() {
        GetAdvertisementReq req = new GetAdvertisementReq();
        req.adGroupCode = new ArrayList<>();
        req.adGroupCode.add("562");
        return req;
    }

    public static GetAdvertisementReq newHomeGiftReq() {
        GetAdvertisementReq req = new GetAdvertisementReq();
        req.adGroupCode = new ArrayList<>();
        req.adGroupCode.add("563");
        return req;
    }

    public static GetAdvertisementReq newHomeSelfReq() {
        GetAdvertisementReq req = new GetAdvertisementReq();
        req.adGroupCode = new ArrayList<>();
        req.adGroupCode.add("564");
        return req;
    }

    public static GetAdvertisementReq newMainWindow() {
        GetAdvertisementReq req = new GetAdvertisementReq();
        req.adGroupCode = new ArrayList<>();
        req.adGroupCode.add("560");
        return req;
    }

    public int getPlatFormType() {
        return platFormType;
    }

    public void setPlatFormType(int platFormType) {
        this.platFormType = platFormType;
    }

    public List<String> getAdGroupCode() {
        // Returns the live list, so adding to it changes this request.
        return adGroupCode;
    }

    public void setAdGroupCode(List<String> adGroupCode) {
        this.adGroupCode = adGroupCode;
    }
}
