/*
 * Wraps each server endpoint in a one-call method for the UI. Each method asks the inherited
 * getRetrofitAPI() for a Retrofit Call<JsonObject>, then hands that call to the inherited enqueue
 * together with the caller's HttpCallback, the bean class the reply is meant to become, and a
 * request code from HttpConsts. No method returns a value or keeps state, so results reach the
 * caller only through the callback, tagged with that request code. Token-taking methods pass the
 * token as the first API argument, while the list methods take a caller-built parameter map that
 * is passed straight to the API method.
 */
package com.taltanor.common.http;

import com.taltanor.model.bean.ActivityBean;
import com.taltanor.model.bean.ActivityPutBean;
import com.taltanor.model.bean.AddClassesBean;
import com.taltanor.model.bean.AllDeliverGoodsBean;
import com.taltanor.model.bean.AllOrderBean;
import com.taltanor.model.bean.BusinessBean;
import com.taltanor.model.bean.BusinessCircleRegistrationBean;
import com.taltanor.model.bean.CanceBean;
import com.taltanor.model.bean.CancelGroupBuyingBean;
import com.taltanor.model.bean.CancelOrderBean;
import com.taltanor.model.bean.CardBean;
import com.taltanor.model.bean.CarouselPictureBean;
import com.taltanor.model.bean.ChanePasswordBean;
import com.taltanor.model.bean.DeleteSpecificationBean;
import com.taltanor.model.bean.FansBean;
import com.taltanor.model.bean.FansTenGroupBean;
import com.taltanor.model.bean.ForgoupBean;
import com.taltanor.model.bean.GroupBuying;
import com.taltanor.model.bean.GroupBuyingBean;
import com.taltanor.model.bean.GroupOutBean;
import com.taltanor.model.bean.GroupPurchaseDeliveryBean;
import com.taltanor.model.bean.HaveGroupBean;
import com.taltanor.model.bean.MaintainBean;
import com.taltanor.model.bean.MyTweetRemoveBean;
import com.taltanor.model.bean.MytweetBean;
import com.taltanor.model.bean.NearbyBean;
import com.taltanor.model.bean.NogroupBean;
import com.taltanor.model.bean.OkAllOrderBean;
import com.taltanor.model.bean.Onlineoods;
import com.taltanor.model.bean.OrderConfirmationBean;
import com.taltanor.model.bean.OverhangBean;
import com.taltanor.model.bean.PersonalStoresBean;
import com.taltanor.model.bean.PostCardBean;
import com.taltanor.model.bean.ReceivedBean;
import com.taltanor.model.bean.RegisterBean;
import com.taltanor.model.bean.RegularOrderFansBean;
import com.taltanor.model.bean.RemoveActivityBean;
import com.taltanor.model.bean.RemoveCardBean;
import com.taltanor.model.bean.RemoveStoreBean;
import com.taltanor.model.bean.SelectBean;
import com.taltanor.model.bean.ShelfGoods;
import com.taltanor.model.bean.ShopBean;
import com.taltanor.model.bean.TheGroupBean;
import com.taltanor.model.bean.TheStoreBean;
import com.taltanor.model.bean.TypeOfSlots;
import com.taltanor.model.bean.WaitForReceivingBean;
import com.taltanor.model.bean.WaitPaymentBean;
import com.taltanor.model.response.BalanceInfoResponse;
import com.taltanor.model.response.BalanceRecordsListResponse;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

/**
 * Every method here follows the same two steps: build the Call from the Retrofit interface, then
 * enqueue it with a bean class and a request code. Replies are tied to their requests only by that
 * code, and some codes are shared across methods, such as 22016 or 2752, so those replies reach
 * the callback under the same number.
 */
public class CommonProtocol extends BaseProtocol {

    /**
     * Sends only the token, and reports with RegisterBean under HTTP_LOGIN, which is the same bean
     * class and code that getRegisterData uses for its reply.
     */
    public void areaList(final HttpCallback httpCallback, String token) {
        Call<JsonObject> call = getRetrofitAPI().areaList(token);
        enqueue(call, httpCallback, RegisterBean.class, HttpConsts.HTTP_LOGIN);//区域列表
    }
    /**
     * Phone and code are forwarded in that order with no token, and the reply is read in the
     * RegisterBean shape under HTTP_LOGIN.
     */
    public void getRegisterData(final HttpCallback httpCallback, String phone,String code) {
        Call<JsonObject> call = getRetrofitAPI().getRegisterData(phone,code);
        enqueue(call, httpCallback, RegisterBean.class, HttpConsts.HTTP_LOGIN);//注册登陆
    }
   /**
    * Takes no token or arguments, so only the callback and the HTTP_SELECT code tie the reply to
    * the caller.
    */
   public void getSelect(HttpCallback httpCallback) {
        getRetrofitAPI().getSelect();
        Call<JsonObject> call = getRetrofitAPI().getSelect();
        enqueue(call, httpCallback, SelectBean.class, HttpConsts.HTTP_SELECT);
    }
    /**
     * latitude, longitude and classify are boxed Doubles, so a null reaches the API method as is;
     * page is a primitive and cannot be null.
     */
    public void getNearby(HttpCallback httpCallback,Double latitude,Double longitude,Double classify,
                          int page) {
        Call<JsonObject> call = getRetrofitAPI().getNearby(latitude, longitude, classify,page);
        enqueue(call, httpCallback, NearbyBean.class, HttpConsts.HTTP_NEARBY);
    }
    /**
     * Wraps the API method getRegisterVerificationCode. The three numeric selectors are boxed and
     * forwarded as given, and the reply is read as BusinessCircleRegistrationBean under
     * HTTP_REGISTER.
     */
    public void getPhoneRegisterVerificationCode(HttpCallback httpCallback, String phone, Integer type,
                                        Integer subType,Long areaId){
        Call<JsonObject> call=getRetrofitAPI().getRegisterVerificationCode(phone,
                type,subType,areaId);
        enqueue(call,httpCallback,BusinessCircleRegistrationBean.class,HttpConsts.HTTP_REGISTER);
    }



    /**
     * type picks which carousel set is requested. HTTP_CRAOUSEPICTURE and HTTP_THE_STORE are both
     * 2752, so replies to getTheStore carry the same code.
     */
    public void getCraousePicture(HttpCallback httpCallback,String token,Integer type){
        Call<JsonObject> call=getRetrofitAPI().getCraousePicture(token,type);
        enqueue(call,httpCallback,CarouselPictureBean.class,HttpConsts.HTTP_CRAOUSEPICTURE);
    }


    /**
     * Sends one specification id for deletion; its code, 11008, is also the value of
     * HTTP_REMOVESTORE.
     */
    public void postDeletespecification(HttpCallback httpCallback,String token,Long id){
        Call<JsonObject> call=getRetrofitAPI().postDeletespecification(token,id);
        enqueue(call,httpCallback,DeleteSpecificationBean.class,HttpConsts.HTTP_DELETESPECIFICATION);
    }
    /**
     * state travels as a String, so the caller must already hold the form the API expects. The
     * reply shares AddClassesBean with postShopout, and its code, 22016, also equals
     * HTTP_MAINTAIN.
     */
    public void getPutwaya(HttpCallback httpCallback,String token,Long goodId,String state){
        getRetrofitAPI().getPutwaya(token,goodId,state);
        Call<JsonObject> call =getRetrofitAPI().getPutwaya(token, goodId, state);
        enqueue(call,httpCallback,AddClassesBean.class,HttpConsts.HTTP_PUTAWAY);
    }
    /**
     * page and size go to the API as given, with no range check in this method; type is a boxed
     * Long and may be null here.
     */
    public void getShelfgoods(HttpCallback httpCallback,String token,Long type,int page,
                              int size){
        Call<JsonObject> call=getRetrofitAPI().getShelfgoods(token,type,page,size);
        enqueue(call,httpCallback,ShelfGoods.class,HttpConsts.HTTP_SHELFGOODS);
    }
    /**
     * Posts a goods id together with a type id, and reads the reply as AddClassesBean, as
     * getPutwaya does.
     */
    public void postShopout(HttpCallback httpCallback,String token,Long id,Long typeId){
        Call<JsonObject> call=getRetrofitAPI().postShopout(token,id,typeId);
        enqueue(call,httpCallback,AddClassesBean.class,HttpConsts.HTTP_SHOPOUT);
    }

    /**
     * Uses the same page and size pair as getShelfgoods, keyed by tId instead of type; the reply
     * becomes Onlineoods.
     */
    public void getOnlineoods(HttpCallback httpCallback,String token,Long tId,int page,
                              int size){
        Call<JsonObject> call=getRetrofitAPI().getOnlineoods(token,tId,page,size);
        enqueue(call,httpCallback,Onlineoods.class,HttpConsts.HTTP_ONLINEOODS);
    }
    /**
     * Here xdType is a Long, whereas getActivityData and getCard take it as a primitive int, so
     * callers must convert between the two.
     */
    public void postActivityput(HttpCallback httpCallback,String token,Long xdType){
        getRetrofitAPI().postActivityput(token,xdType);
        Call<JsonObject> call=getRetrofitAPI().postActivityput(token,xdType);
        enqueue(call,httpCallback,ActivityPutBean.class,HttpConsts.HTTP_ACTIVITYPUT);
    }
    public void postRemoveActivity(HttpCallback httpCallback,String token,Long id){
        Call<JsonObject> call=getRetrofitAPI().postRemoveActivity(token,id);
        enqueue(call,httpCallback,RemoveActivityBean.class,HttpConsts.HTTP_REMOVEACTIVITY);
    }
    public void getActivityData(HttpCallback httpCallback,String token,int xdType){
        Call<JsonObject> call=getRetrofitAPI().getActivityData(token,xdType);
        enqueue(call,httpCallback,ActivityBean.class,HttpConsts.HTTP_GETACTIVITY);
    }
    /**
     * Sends xdType as a Long and typeId as a boxed Integer, so either can be null at this level;
     * the reply is read as PostCardBean.
     */
    public void postCardOut(HttpCallback httpCallback,String token,Long xdType,Integer typeId){
        Call<JsonObject> call=getRetrofitAPI().postCardOut(token,xdType,typeId);
        enqueue(call,httpCallback,PostCardBean.class,HttpConsts.HTTP_CARDOUT);
    }
    public void postRemoveCard(HttpCallback httpCallback,String token,Long id){
        Call<JsonObject> call=getRetrofitAPI().postRemoveCard(token,id);
        enqueue(call,httpCallback,RemoveCardBean.class,HttpConsts.HTTP_REMOVECARD);
    }
    /**
     * Lists cards for a primitive xdType. postChangePassword, queryBalanceInfo and getBalanceList
     * in this class report under this same HTTP_GETCARD code.
     */
    public void getCard(HttpCallback httpCallback,String token,int xdType){
        Call<JsonObject> call=getRetrofitAPI().getCard(token,xdType);
        enqueue(call,httpCallback,CardBean.class,HttpConsts.HTTP_GETCARD);
    }
    /**
     * groupOut and postGroupbuying both take only token and taId but map their replies to
     * different beans and codes, so the callback must switch on the code to know which one
     * answered.
     */
    public void groupOut(HttpCallback httpCallback,String token,Long taId){
        Call<JsonObject> call=getRetrofitAPI().groupOut(token,taId);
        enqueue(call,httpCallback,GroupOutBean.class,HttpConsts.HTTP_GROUPOUT);
    }
    public void postGroupbuying(HttpCallback httpCallback,String token,Long taId){
        Call<JsonObject> call=getRetrofitAPI().postGroupbuying(token,taId);
        enqueue(call,httpCallback,GroupBuyingBean.class,HttpConsts.HTTP_GROUPBUYING_PUT);
    }
    /**
     * typeId is a Long and xdType an int, forwarded after the token in that order.
     */
    public void getGroupBuying(HttpCallback httpCallback,String token,Long typeId,int xdType){
        Call<JsonObject> call=getRetrofitAPI().getGroupBuying(token,typeId,xdType);
        enqueue(call,httpCallback,GroupBuying.class,HttpConsts.HTTP_GROUPBUYING);
    }
    public void postOkallorder(HttpCallback httpCallback,String token,Long orderId){
        Call<JsonObject> call=getRetrofitAPI().postOkallorder(token,orderId);
        enqueue(call,httpCallback,OkAllOrderBean.class,HttpConsts.HTTP_OKALLORDER);

    }
    /**
     * company and trackingNo are strings forwarded unchanged with the order id;
     * postGroupPurchaseDelivery sends the same pair for group orders.
     */
    public void postDeliverGoods(HttpCallback httpCallback,String token,Long orderId,String company,
                                 String trackingNo){
        Call<JsonObject> call=getRetrofitAPI().postDeliverGoods(token,orderId,company,trackingNo);
        enqueue(call,httpCallback,AllDeliverGoodsBean.class,HttpConsts.HTTP_DELIVERGOODS);
    }
    public void postCancelOrder(HttpCallback httpCallback,String token,Long id){
        Call<JsonObject> call=getRetrofitAPI().postCancelOrder(token,id);
        enqueue(call,httpCallback,CancelOrderBean.class,HttpConsts.HTTP_CANCELORDER);
    }
    /**
     * The caller builds params, including any token the endpoint needs, and the map goes straight
     * to the API. The six order-list methods from here to getReceived differ only in API method,
     * bean class and code.
     */
    public void getAllorder(HttpCallback httpCallback,Map<String, Object> params){
        Call<JsonObject> call=getRetrofitAPI().getAllorder(params);
        enqueue(call,httpCallback,AllOrderBean.class,HttpConsts.HTTP_ALLORDER);
    }
    public void getWaitPayment(HttpCallback httpCallback,Map<String, Object> params){
        Call<JsonObject> call=getRetrofitAPI().getWaitPayment(params);
        enqueue(call,httpCallback,WaitPaymentBean.class,HttpConsts.HTTP_WAITPAYMENT);
    }
    public void getOverHang(HttpCallback httpCallback,Map<String, Object> params){
        Call<JsonObject> call=getRetrofitAPI().getOverHang(params);
        enqueue(call,httpCallback,OverhangBean.class,HttpConsts.HTTP_OVERHANG);
    }
    public void getWaitForReceiving(HttpCallback httpCallback,Map<String, Object> params){
        Call<JsonObject> call=getRetrofitAPI().getWaitForReceiving(params);
        enqueue(call,httpCallback,WaitForReceivingBean.class,HttpConsts.HTTP_GETWAITFORRECEIVING);
    }
    public void getCancel(HttpCallback httpCallback,Map<String, Object> params){
        Call<JsonObject> call=getRetrofitAPI().getCancel(params);
        enqueue(call,httpCallback,CanceBean.class,HttpConsts.HTTP_CANCEL);
    }
    public void getReceived(HttpCallback httpCallback,Map<String, Object> params){
        Call<JsonObject> call=getRetrofitAPI().getReceived(params);
        enqueue(call,httpCallback,ReceivedBean.class,HttpConsts.HTTP_RECEIVED);
    }
    /**
     * The reply code HTTP_GROUPPURCHASEDELIVERY is 1<<31, which is the most negative int, so a
     * callback compares it as a negative value.
     */
    public void postGroupPurchaseDelivery(HttpCallback httpCallback, String token,
                                          Long id, String company, String trackingNo){
        Call<JsonObject> call=getRetrofitAPI().postGroupPurchaseDelivery(token,id,company,trackingNo);
        enqueue(call,httpCallback,GroupPurchaseDeliveryBean.class,HttpConsts.HTTP_GROUPPURCHASEDELIVERY);
    }
    /**
     * The request code here is HTTP_ORDER_CONFIRMATION, whose value is 0.
     */
    public void postOrderConfirmation(HttpCallback httpCallback,String token,Long id){
        Call<JsonObject> call=getRetrofitAPI().postOrderConfirmation(token,id);
        enqueue(call,httpCallback,OrderConfirmationBean.class,HttpConsts.HTTP_ORDER_CONFIRMATION);
    }
    public void postCancelGroupBuying(HttpCallback httpCallback,String token,Long id){
        Call<JsonObject> call=getRetrofitAPI().postCancelGroupBuying(token,id);
        enqueue(call,httpCallback,CancelGroupBuyingBean.class,HttpConsts.HTTP_CANCEL_GROUPBUYING);
    }
    /**
     * Fetches group data for id and a primitive typeId; the three list variants below add a boxed
     * pageNo.
     */
    public void getThegoup(HttpCallback httpCallback,String token,Long id,int  typeId){
        Call<JsonObject> call=getRetrofitAPI().getThegoup(token,id,typeId);
        enqueue(call,httpCallback,TheGroupBean.class,HttpConsts.HTTP_THEGOUP);
    }
    /**
     * pageNo is an Integer, so null can be passed. getHavegoup and getNogroup take the same four
     * arguments and differ only in endpoint, bean and code.
     */
    public void getForgoup(HttpCallback httpCallback,String token,Long id,int typeId,Integer pageNo){
        Call<JsonObject> call=getRetrofitAPI().getForgoup(token,id,typeId,pageNo);
        enqueue(call,httpCallback,ForgoupBean.class,HttpConsts.HTTP_FORGOUP);
    }
    public void getHavegoup(HttpCallback httpCallback,String token,Long id,int typeId,Integer pageNo){
        Call<JsonObject> call=getRetrofitAPI().getHavegoup(token,id,typeId,pageNo);
        enqueue(call,httpCallback,HaveGroupBean.class,HttpConsts.HTTP_HAVEGOUP);
    }
    public void getNogroup(HttpCallback httpCallback,String token,Long id,int typeId,Integer pageNo){
        Call<JsonObject> call=getRetrofitAPI().getNogroup(token,id,typeId,pageNo);
        enqueue(call,httpCallback,NogroupBean.class,HttpConsts.HTTP_NOGOUP);
    }
    /**
     * typeId is boxed; the reply code, 2752, equals HTTP_CRAOUSEPICTURE.
     */
    public void getTheStore(HttpCallback httpCallback, String token,Long typeId){
        Call<JsonObject> call=getRetrofitAPI().getTheStore(token,typeId);
        enqueue(call,httpCallback,TheStoreBean.class,HttpConsts.HTTP_THE_STORE);

    }
    public void getBusiness(HttpCallback httpCallback,String token,int type){
        Call<JsonObject> call=getRetrofitAPI().getBusiness(token,type);
        enqueue(call,httpCallback,BusinessBean.class,HttpConsts.HTTP_BUSINESS);
    }
    /**
     * Removal needs the store id, taid and business code together; all three go to the API after
     * the token, in that order.
     */
    public void postRemoveStore(HttpCallback httpCallback,String token,Long id,Long taid,String businessCode){
        Call<JsonObject> call=getRetrofitAPI().postRemoveStore(token,id,taid,businessCode);
        enqueue(call,httpCallback,RemoveStoreBean.class,HttpConsts.HTTP_REMOVESTORE);
    }
    /**
     * The reply code, 22016, equals HTTP_PUTAWAY, which getPutwaya uses.
     */
    public void getMaintain(HttpCallback httpCallback,String token,Long id,int typeId){
        Call<JsonObject> call=getRetrofitAPI().getMaintain(token,id,typeId);
        enqueue(call,httpCallback,MaintainBean.class,HttpConsts.HTTP_MAINTAIN);
    }
   public void getPersonalStores(HttpCallback httpCallback,String token,Long id){
        Call<JsonObject> call=getRetrofitAPI().getPersonalStores(token,id);
        enqueue(call,httpCallback,PersonalStoresBean.class,HttpConsts.HTTP_PERSONAL_STORES);
   }
    /**
     * tweetId selects the single tweet to remove; the code, 88064, equals HTTP_SHOPOUT.
     */
    public void postMytweetRemove(HttpCallback httpCallback,String token,Long tweetId){
        Call<JsonObject> call=getRetrofitAPI().postMytweetRemove(token,tweetId);
        enqueue(call,httpCallback,MyTweetRemoveBean.class,HttpConsts.HTTP_MYTWEET_REMOVE);
    }
    /**
     * All three area arguments are strings, forwarded unchanged after the token in the order
     * btype, areaLevel, areaCode.
     */
    public void postTypeSlots(HttpCallback httpCallback, String token, String btype,
                              String areaLevel, String areaCode){

               Call<JsonObject> call=getRetrofitAPI().postTypeSlots(token,btype,areaLevel,areaCode);
                enqueue(call,httpCallback,TypeOfSlots.class,HttpConsts.HTTP_TYPE_OF_SLOTS);
    }
    /**
     * Like the order lists, the tweet, fan and shop queries from here to getShop take a
     * caller-built map and pass it through unchanged.
     */
    public void getMytweet(HttpCallback httpCallback,Map<String, Object> params){
        Call<JsonObject> call=getRetrofitAPI().getMytweet(params);
        enqueue(call,httpCallback,MytweetBean.class,HttpConsts.HTTP_MYTWEET);
    }
    public void getRegularOrder(HttpCallback httpCallback, Map<String, Object> params  ){
        Call<JsonObject> call=getRetrofitAPI().getRegularOrder(params);
        enqueue(call,httpCallback,RegularOrderFansBean.class,HttpConsts.HTTP_FENS_REGULAR_ORDER);
    }
    public void getFansThegoup(HttpCallback httpCallback, Map<String, Object> params  ){
        Call<JsonObject> call=getRetrofitAPI().getFansThegoup(params);
        enqueue(call,httpCallback,FansTenGroupBean.class,HttpConsts.HTTP_FANS_THEGOUP);
    }
    public void getFans(HttpCallback httpCallback, Map<String, Object> params  ){
        Call<JsonObject> call=getRetrofitAPI().getFans(params);
        enqueue(call,httpCallback,FansBean.class,HttpConsts.HTTP_FANS);
    }
    public void getShop(HttpCallback httpCallback, Map<String, Object> params  ){
        Call<JsonObject> call=getRetrofitAPI().getShop(params);
        enqueue(call,httpCallback,ShopBean.class,HttpConsts.HTTP_SHOP);
    }


    /**
     * Old and new passwords are forwarded as strings in that order. HTTP_CHANGEPASSWORD is defined
     * as HTTP_GETCARD, so this reply shares the card list's code.
     */
    public void postChangePassword(HttpCallback httpCallback, String token,
                                   String oldPwd, String npwd){
        Call<JsonObject> call=getRetrofitAPI().postChangePassword(token,oldPwd,npwd);
        enqueue(call,httpCallback,ChanePasswordBean.class, HttpConsts.HTTP_CHANGEPASSWORD);

    }
    /**
     * Only the token is sent; the reply is mapped to BalanceInfoResponse, a response class rather
     * than a bean, under HTTP_GETCARD.
     */
    public void queryBalanceInfo(HttpCallback httpCallback, String token){
        Call<JsonObject> call=getRetrofitAPI().queryBalanceInfo(token);
        enqueue(call,httpCallback,BalanceInfoResponse.class, HttpConsts.HTTP_GETCARD);

    }
    /**
     * The reply becomes BalanceRecordsListResponse, also under HTTP_GETCARD. As a result, getCard,
     * postChangePassword, queryBalanceInfo and this method all report one code.
     */
    public void getBalanceList(HttpCallback httpCallback, Map<String, Object> params){
        Call<JsonObject> call=getRetrofitAPI().getBalanceList(params);
        enqueue(call,httpCallback,BalanceRecordsListResponse.class, HttpConsts.HTTP_GETCARD);

    }
}
