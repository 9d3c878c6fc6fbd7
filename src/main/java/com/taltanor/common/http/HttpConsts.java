/*
 * Holds the host names, the web base URL and the integer request codes that CommonProtocol hands
 * to enqueue with each call. Several codes share a value, for example HTTP_PUTAWAY and
 * HTTP_MAINTAIN are both 22016, and HTTP_CHANGEPASSWORD is defined as HTTP_GETCARD. Because Java
 * rejects duplicate case labels, a single switch cannot list two codes that share a value.
 */
package com.taltanor.common.http;

/**
 * 功能描述:http请求应用的常量
 */
public class HttpConsts {
    public static final String HOST_IP = "api.shop.example";
    public static final String UPLOAD_HOST_IP = "h5.shop.example";
    /**
     * Joins https, UPLOAD_HOST_IP and port 8088 with a trailing slash, so H5UrlTool appends page
     * names directly after it.
     */
    public static final String WEB_BASE_URL = "https://" + UPLOAD_HOST_IP + ":8088/";
    public static final String WEB_URL_SUFFIX = ".html?";
    public static final int HTTP_SELECT=536;//网络编号
    public static final int HTTP_NEARBY=1072;
    public static final int HTTP_REGISTER=2144;
    public static final int HTTP_LOGIN=268;
    public static final int HTTP_CRAOUSEPICTURE=2752;
    public static final int HTTP_ACTIVITYPUT=352256;
    public static final int HTTP_SHOPOUT=88064;
    public static final int HTTP_ONLINEOODS=176128;
    public static final int HTTP_REMOVEACTIVITY=704512;
    public static final int HTTP_GETACTIVITY=1409024;
    public static final int HTTP_CARDOUT=2818048;
    public static final int HTTP_REMOVECARD=5636096;
    public static final int HTTP_MAINTAIN=22016;
    public static final int HTTP_GETCARD=11272192;
    public static final int HTTP_DELETESPECIFICATION=11008;
    public static final int HTTP_GROUPOUT =22544384;
    public static final int HTTP_GROUPBUYING_PUT =45088768;
    public static final int HTTP_GROUPBUYING =90177536;
    public static final int HTTP_OKALLORDER =180355072;
    public static final int HTTP_DELIVERGOODS =360710144;
    public static final int HTTP_CANCELORDER =721420288;
    public static final int HTTP_ALLORDER =1442840576;
    public static final int HTTP_SHELFGOODS =44032;
    /**
     * This and the other negative codes below are ordinary negative ints and must be compared as
     * such.
     */
    public static final int HTTP_WAITPAYMENT =-1409286144;
    public static final int HTTP_OVERHANG =1476395008;
    public static final int HTTP_PUTAWAY =22016;
    public static final int HTTP_GETWAITFORRECEIVING =-1342177280;
    public static final int HTTP_CANCEL =1610612736;
    public static final int HTTP_RECEIVED =-1073741824;


    public static final int HTTP_CANCEL_GROUPBUYING = 86;
    /**
     * 1<<31 evaluates to Integer.MIN_VALUE, -2147483648, because the shift reaches the sign bit.
     */
    public static final int HTTP_GROUPPURCHASEDELIVERY =1<<31;
    /**
     * Zero is used as a request code here, and it also equals ErrorCodeConstant.SUCCESS.
     */
    public static final int HTTP_ORDER_CONFIRMATION =0;
    public static final int HTTP_THEGOUP =172;
    public static final int HTTP_HAVEGOUP=688;
    public static final int HTTP_NOGOUP=1376;
    public static final int HTTP_FORGOUP=344;
    public static final int HTTP_THE_STORE =2752;
    public static final int HTTP_BUSINESS =5504;
    public static final int HTTP_REMOVESTORE =11008;
    public static final int HTTP_PERSONAL_STORES=44032;
    public static final int HTTP_MYTWEET_REMOVE=88064;
    public static final int HTTP_TYPE_OF_SLOTS=176128;
    public static final int HTTP_MYTWEET=352256;
    public static final int HTTP_FENS_REGULAR_ORDER = 704512;
    public static final int HTTP_FANS_THEGOUP = 1409024;
    public static final int HTTP_FANS = 2818048;
    public static final int HTTP_SHOP = 5636096;
    /**
     * Aliases HTTP_GETCARD, so its value follows any change to that constant.
     */
    public static final int HTTP_CHANGEPASSWORD = HTTP_GETCARD;
}
