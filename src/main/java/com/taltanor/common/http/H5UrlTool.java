/*
 * Builds the links for the web pages the app opens by joining HttpConsts.WEB_BASE_URL, a page
 * name, "?" and a run of token, type, id and taid parameters, each prefixed with "&". Each method
 * is static and returns a new String, with values appended as they are and no URL encoding. A new
 * record is signalled by leaving id empty, which is chosen either by a negative id or by type 1,
 * depending on the method.
 */
package com.taltanor.common.http;

import android.support.annotation.NonNull;

public class H5UrlTool {
    public static final String AND_SYMBOL = "&";
    public static final String TOKEN_EQUAL = "token=";
    public static final String TAID_EQUAL = "taid=";
    public static final String TYPE_EQUAL = "type=";
    public static final String ID_EQUAL = "id=";

    /**
     * 获取商品详情h5 url
     *
     * @param id    当商品为新增时，id传负数值
     */
    public static String getGoodDetailsH5Url(String token, int type, long id) {
        // With token "t", type 2 and id 5, the result is the base URL followed by
        // addgood?&token=t&type=2&id=5, so the query always begins with "?&".
        String strURL = HttpConsts.WEB_BASE_URL + "addgood" + "?";
        // Any negative id, not only -1, ends the URL with an empty id=.
        if (id < 0L) {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL;
        } else {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL + id;
        }
        return strURL;
    }

    /**
     * 获取卡券详情h5 url
     */
    public static String getShopCardDetailsH5Url(String token, int type, long id) {
        String strURL = HttpConsts.WEB_BASE_URL + "addcard" + "?";
        // Here type 1, not the sign of id, selects the empty id, and the id argument is then
        // ignored entirely.
        if (type == 1) {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL;
        } else {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL + id;
        }
        return strURL;
    }

    /**
     * 商店活动h5 url
     */
    public static String getShopActivityDetails(String token, int type, long id, long taid) {
        String strURL = HttpConsts.WEB_BASE_URL + "addactivity" + "?";
        // For type 1 the URL reads ...&id=&taid=<taid>, so taid is sent in both branches.
        if (type == 1) {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL + AND_SYMBOL + TAID_EQUAL + taid;
        } else {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL + id + AND_SYMBOL + TAID_EQUAL + taid;
        }
        return strURL;
    }

    public static String getSpecificationsH5Url(String token, int type, long id) {
        String strURL = HttpConsts.WEB_BASE_URL + "addspecifications" + "?";
        // Same type-1 rule as the card URL, on the addspecifications page.
        if (type == 1) {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL;
        } else {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL + id;
        }
        return strURL;
    }

    public static String getPostDetailsH5Url(String token, int type, long id) {
        String strURL = HttpConsts.WEB_BASE_URL + "addtopic" + "?";
        if (type == 1) {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL;
        } else {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL + id;
        }
        return strURL;
    }

    public static String getGroupBuyDetailsH5Url(String token, int type, long id, long taid) {
        String strURL = HttpConsts.WEB_BASE_URL + "addbulk" + "?";
        // Unlike the activity URL, whether id is empty here depends on a negative id, not on type;
        // taid is sent either way.
        if (id < 0) {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL + AND_SYMBOL + TAID_EQUAL + taid;
        } else {
            strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + TYPE_EQUAL + type + AND_SYMBOL + ID_EQUAL + id + AND_SYMBOL + TAID_EQUAL + taid;
        }
        return strURL;
    }

    public static String getGroupBuyOrderDetailsH5Url(String token, @NonNull long id) {
        // Carries only token and id, with no type; with token "t" and id 7 the query is
        // ?&token=t&id=7.
        String strURL = HttpConsts.WEB_BASE_URL + "groupbuyorder" + "?";
        strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + ID_EQUAL + id;
        return strURL;
    }

    public static String getBuyOrderDetailsH5Url(String token, @NonNull long id) {
        String strURL = HttpConsts.WEB_BASE_URL + "orderdetail" + "?";
        strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + ID_EQUAL + id;
        return strURL;
    }

    public static String getCommentDetailsH5Url(String token, @NonNull long id) {
        String strURL = HttpConsts.WEB_BASE_URL + "comment" + "?";
        strURL += AND_SYMBOL + TOKEN_EQUAL + token + AND_SYMBOL + ID_EQUAL + id;
        return strURL;
    }
}
