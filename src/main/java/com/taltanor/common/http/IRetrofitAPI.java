/*
 * Declares, as one Retrofit service interface, the HTTP endpoints a merchant client calls. These
 * cover login and registration, trade areas and stores, goods and their specification groups,
 * coupons, activities, group-buy and ordinary orders, adverts, balance and reports. Paths are kept
 * as compile-time string constants because Retrofit annotations accept only constants, and the
 * methods bind them to GET queries, form-encoded POST bodies or one multipart upload. Each method
 * returns a Call, so nothing is sent until the caller executes or enqueues it, and one Call can
 * run only once (clone it to repeat). Many calls carry the session token as a plain "token"
 * parameter, and several methods share one path, differing only in the parameters they send or the
 * response type the converter must produce.
 */
package com.taltanor.common.http;

import com.taltanor.model.bean.GoodDetialsResponse;
import com.taltanor.model.bean.GoodsReportResponse;
import com.taltanor.model.bean.RegisterBean;
import com.taltanor.model.response.AdvertOrderInfoResponse;
import com.taltanor.model.response.AdvertTypeListResponse;
import com.taltanor.model.response.AdvertsListResponse;
import com.taltanor.model.response.AllStoresInTradeAreaCircleResponse;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.model.response.BuinessCircleBeanResponse;
import com.taltanor.model.response.BusinessCircleOrederListResponse;
import com.taltanor.model.response.CheckBySpecificationCodeInCommodityResponse;
import com.taltanor.model.response.CommoditiesListResponse;
import com.taltanor.model.response.CommodityAllSpecificationsResponse;
import com.taltanor.model.response.CommodityClassificationResponse;
import com.taltanor.model.response.CommodityFootPrintsListResponse;
import com.taltanor.model.response.CommodityLabelsListResponse;
import com.taltanor.model.response.CommoditySpecificationDetliasResponse;
import com.taltanor.model.response.FansStataicResponse;
import com.taltanor.model.response.GoodBuinessCirclesResponse;
import com.taltanor.model.response.MyMonthSettelementResponse;
import com.taltanor.model.response.OrderOrderStaticsResponse;
import com.taltanor.model.response.PhoneQueryResponse;
import com.taltanor.model.response.RegisterInfoResponse;
import com.taltanor.model.response.RegisterQueryPayInfoResponse;
import com.taltanor.model.response.ShopActivityDetialsResponse;
import com.taltanor.model.response.ShopActivityResponse;
import com.taltanor.model.response.ShopSpecificationResponse;
import com.taltanor.model.response.StorePayPackageResponse;
import com.taltanor.model.response.TradeAreaReportResponse;
import com.taltanor.model.response.UpLoadFileResponse;
import com.taltanor.model.response.UpdateAdvertResponse;
import com.taltanor.model.response.UpdateManagerResponse;
import com.taltanor.model.response.VerificationCodeResponse;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Fields declared in an interface are implicitly public static final, which is what lets every
 * path below be used inside an annotation. The paths have no leading slash, so Retrofit appends
 * them to the base URL's path instead of replacing it; a leading slash would drop a context
 * segment such as the one in HOST_URL.
 */
public interface IRetrofitAPI {

    /**
     * Ends with '/', which Retrofit requires of a base URL that has a path. Resolved against it,
     * "api/login.do" lands under the exotic-admin segment (exotic-admin/api/login.do), while
     * against BASE_URL the same relative path lands directly under the host root.
     */
    String HOST_URL = "https://api.merchant.example/exotic-admin/";
    /**
     * Host root without the exotic-admin segment; a relative path such as
     * admin/api/order/orderList.do resolves straight under the host when this is the base.
     */
    String BASE_URL = "https://api.merchant.example/";
    /**
     * Has no path and no trailing slash; OkHttp parses such a URL with the root path "/", so
     * Retrofit still accepts it as a base and relative paths resolve from the host root.
     */
    String UPLOAD_HOST_URL = "https://upload.merchant.example";
    //主页登陆
    String POST_HOME = "api/login.do";
    /*商户注册-商户注册  使用注册*/
    String REGISTER_PHONE = "api/register.do";
    //：商户注册-商户注册  补充注册信息
    String REGISTER_INFO = "api/complemenRegistInfo.do";
        /*商户注册-商户注册  商户查询盟会费 */
    String Register_Qurey_Pay = "api/registConfirm.do";
    //获取验证码
    String Phone_Verification_Code = "api/common/getValidCode.do";
    //更改密码
    String POST_CHANGEPASSWORD = "admin/api/changePassword.do";
    //优惠券列表
    String GET_CARD = "admin/api/coupon/getCoupon.do";
    //删除优惠券
    String POST_REMOVECARD = "admin/api/coupon/deleteCoupon.do";
    //订单列表
    String GET_REGULAR_ORDER = "admin/api/order/orderList.do";

    //生意圈详情
    String GET_THE_STORE = "admin/api/tradeArea/tradeAreaInfo.do";

    //个人门店
    String GETPERSONALSTORES = "admin/api/store/storeInfo.do";

    //生意圈门店-发布商品需要先获取商圈关联的门店
    String ALL_STORES_IN_TRADE_CIRCLE = "admin/api/store/findStoreByTradeAreaId.do";

    //生意圈
    String GET_BUSINESS = "admin/api/tradeArea/myTradeAreaList.do";

    //附近
    String GET_NEARBY = "api/tradeArea/nearbyTradeArea.do";
    //生意圈维护门店
    String GET_MAINTAIN = "admin/api/tradeArea/maintainStore.do";

    /**
     * Same group-buy order list path as GET_THEGOUP. Methods bound to either constant reach one
     * endpoint, so which orders they list depends only on the query parameters they send, chiefly
     * status.
     */
    String GET_FORGOUP = "admin/api/groupBuyOrder/orderList.do";
    /**
     * Fans list; getFans takes every parameter from the caller's query map, so token, trade area
     * and paging keys must all be put in that map.
     */
    String GET_FANS = "admin/api/fans/getFans.do";
    /**
     * Identical string to GET_FORGOUP; getThegoup, bound here, sends token, trade area and page
     * but no status parameter at all.
     */
    String GET_THEGOUP = "admin/api/groupBuyOrder/orderList.do";
    //公告列表
    String  GET_GROUPBUYING = "admin/api/groupBuy/getGroupBuy.do";
    //动态
    String  GET_SHOP = "admin/api/storePostings/getStorePostings.do";
    //投诉反馈
    String  GET_MYTWEET = "admin/api/feedBack/getStoreFeedBack.do";

      /*商品列表 查询在售商品*/
    String GET_SHELFGOODS = "admin/api/product/goodList.do";

        /*商品列表 查询下架商品*/
    String GET_ONLINEOODS = "admin/api/product/goodList.do";

        /*商品列表 商品上架*/
    String POST_PUTWAYA = "admin/api/product/putaway.do";

        /*商品列表 发布商品获取核销区域*/
    String Release_goods_business_circle = "admin/api/product/getTradeArea.do";

     /*
    商品列表 发布商品选择行业*/
    String GET_SELECT = "api/industryList.do";

    //商品列表 下架
    String POST_SHOPOUT = "admin/api/product/soldout.do";

    /*删除公告*/
    String POST_GROUPOUT = "admin/api/groupBuy/deleteGroupBuy.do";
    /*取消公告订单*/
    String POST_CANCEL_GROUP_BUYING = "admin/api/groupBuyOrder/cancel.do";
    /**
     * 生意圈-下单券码核销 接口
     */
    String Cancel_Card = "admin/api/coupon/userCouponCode.do";

    /**
     * 地区列表
     */
    String AREALIST = "admin/api/areaList";

    //优选动态
    String  GET_ACTIVITY = "admin/api/activity/getStoreActivity.do";

    /**
     * Deletes a store activity; postRemoveActivity sends token and activityId as form fields, and
     * a null activityId is dropped from the body rather than sent empty.
     */
    String POST_REMOVEACTIVITY = "admin/api/activity/deleteActivity.do";

    String POST_ACTIVITYPUT = "admin/api/activity/issueActivity.do";

    /**
     * Same order list path as GET_REGULAR_ORDER. getAllorder, getCancel, getReceived,
     * getWaitForReceiving, getOverHang and getWaitPayment all bind it with identical query-map
     * signatures, so the order state each one lists is decided only by the entries the caller puts
     * in the map.
     */
    String  GET_ALLORDER = "admin/api/order/orderList.do";

    /**
     * Cancels an ordinary order by orderId; group-buy orders are cancelled through
     * POST_CANCEL_GROUP_BUYING on the groupBuyOrder path instead.
     */
    String POST_CANCELORDER = "admin/api/order/cancel.do";

    /**
     * Marks an ordinary order complete; the group-buy counterpart is POST_ORDER_CONFIRMATION.
     */
    String POST_OKALLORDER = "admin/api/order/complete.do";

    /**
     * Paged specification group list, read by getGoodsSpecifications into a typed
     * ShopSpecificationResponse from a caller-built query map.
     */
    String GET_SPECIFICATIONS = "admin/api/specification/getSpectification.do";

    //删除
    String POST_DELETESPECIFICATION = "admin/api/specification/deleteSpecification.do";

    /**
     * Ships an ordinary order. postDeliverGoods sends carrier name and tracking number under the
     * form keys expressName and trackingno, which are the names the server receives regardless of
     * the Java parameter names.
     */
    String POST_DELIVER_GOODS = "admin/api/order/shipped.do";

    /**
     * Issues a coupon; postCardOut sends couponId and couponNum, and either one left null is
     * omitted from the form body.
     */
    String POST_CARDOUT = "admin/api/coupon/issueCoupon.do";

    /**
     * Completes a group-buy order, posted by postOrderConfirmation with token and orderId.
     */
    String POST_ORDER_CONFIRMATION = "admin/api/groupBuyOrder/complete.do";

    /**
     * Ships a group-buy order; postGroupPurchaseDelivery takes the same four fields as
     * postDeliverGoods but posts them to the groupBuyOrder path.
     */
    String POST_GROUP_PURCHASE_DELIVERY = "admin/api/groupBuyOrder/shipped.do";

    //删除投诉反馈
    String POST_MYTWEET_REMOVE = "admin/api/feedBack/deleteStoreFeedBack.do";


    /**
     * Annual membership fee payment, sent without the admin/ prefix like the registration paths
     * and parsed into RegisterQueryPayInfoResponse, the same type used by registerQureyPay and
     * advertQureyPay.
     */
    String Store_Member_Pay_Request = "api/annualPay.do";

    //上传图片
    String Post_file = "api/fileUpload.do";

    //盟会费支付金额查询
    String GET_Member_Pay_Info = "admin/api/store/getPayPackage.do";

    //发布公告
    String POST_GROUPBUYING_PUT = "admin/api/groupBuy/issueGroupBuy.do";

    //删除商品
    String POST_REMOVESHOP = "admin/api/product/deleteGood.do";

    //获取服务器端的常量
    String Get_App_Constant = "api/common/getConstant.do";

    /**
     * Forgot-password path, outside admin/; setNewPassWord posts to it whatever keys the caller
     * puts in its form map.
     */
    String New_Password = "api/forgetPassword.do";

    //===============================================商品足迹=============================================//
    //获取商品足迹列表
    String Commomdity_FootPrints_List = "admin/api/productTrack/getList.do";

    //===============================================调用接口=============================================//

    //登录
    @FormUrlEncoded
    @POST(POST_HOME)
    Call<JsonObject> getRegisterData(@Field("mobile") String phone,
                                     @Field("password") String password);
    /**
     * 获取地区列表
     * @param parentId        上级地区id
     * @return
     */
    @FormUrlEncoded
    @POST(AREALIST)
    Call<JsonObject> areaList(@Field("parentId") String parentId);
    /**
     * 获取验证码
     * @param type             0:注册、1：登录获取验证码、2：忘记密码获取验证码、3：补充注册信息
     * @param phone         电话
     * @param registerType  0 商户、1 服务商、2 合作商、3 渠道商、4 经销商
     * @return
     */
    @FormUrlEncoded
    @POST(Phone_Verification_Code)
    Call<JsonObject> getRegisterVerificationCode(@Field("mobile") String phone,
                                                 @Field("type") Integer type,
                                                 @Field("registerType") Integer registerType,
                                                 @Field("tradeAreaId") Long tradeAreaId);

    //获取验证码
    @FormUrlEncoded
    @POST(Phone_Verification_Code)
    Call<VerificationCodeResponse> getPhoneVerificationCode(@FieldMap Map<String,Object> params);


    /**
     * 生意圈 - 首页
     *
     * @param offset    当前页
     * @return
     */
    @GET(GET_BUSINESS)
    Call<JsonObject> getBusiness(@Query("token") String token,
                                 @Query("pageNumber") int offset);

    //所有商圈
    @GET("admin/api/tradeArea/tradeAreaList.do")
    Call<RegisterBean> getAllTradeAreas(@QueryMap Map<String,Object> params);

    //商圈关联的门店
    @GET(ALL_STORES_IN_TRADE_CIRCLE)
    Call<AllStoresInTradeAreaCircleResponse> allStoresInTradeCircle(@Query("token") String token,
                                                                    @Query("tradeAreaId") long tradeAreaId);

    /**
     * 生意圈 - 动态
     * @return
     */
    @GET(GET_SHOP)
    Call<JsonObject> getShop(@QueryMap Map<String,Object> params);

    /**
     * 生意圈 - 动态-活动
     * @param page       当前页
     * @param token
     * @return
     */
    @GET(GET_ACTIVITY)
    Call<JsonObject> getActivityData(@Query("token") String token,
                                     @Query("pageNumber") int page);

    //活动列表
    @GET(GET_ACTIVITY)
    Call<ShopActivityResponse> getShopActivtiesList(@QueryMap Map<String,Object> params);

    //活动详情
    @GET("admin/api/activity/activityInfo.do")
    Call<ShopActivityDetialsResponse> getActivityDetialsData(@Query("token") String token,
                                                             @Query("activityId") long activityId);
    /**
     * 生意圈 - 动态-优惠券
     *
     * @param page       当前页
     * @param token
     * @return
     */
    @GET(GET_CARD)
    Call<JsonObject> getCard(@Query("token") String token,
                             @Query("pageNumber") int page);

    /**
     * 生意圈 - 核销
     *
     * @return
     */
    @GET(GET_REGULAR_ORDER)
    Call<JsonObject> getRegularOrder(@QueryMap Map<String,Object> params);


    /**
     * 生意圈 - 实体 - 个人门店
     *
     * @param token        用户令牌
     * @param tradeAreaId  tradeAreaId索引
     * @return
     */
    @GET(GETPERSONALSTORES)
    Call<JsonObject> getPersonalStores(@Query("token") String token,
                                       @Query("tradeAreaId") Long tradeAreaId);

    /**
     * 生意圈 - 实体 - 生意圈
     *
     * @param token
     * @return
     */
    @GET(GET_THE_STORE)
    Call<JsonObject> getTheStore(@Query("token") String token,
                                 @Query("tradeAreaId") Long tradeAreaId);

    /**
     * 生意圈 - 实体 - 粉丝
     *
     * @return
     */
    @GET(GET_FANS)
    Call<JsonObject> getFans(@QueryMap Map<String,Object> params);

    /**
     * 生意圈 - 实体 - 公告  已领
     *
     * @param page       当前页
     * @param token
     * @return
     */
    @GET(GET_THEGOUP)
    Call<JsonObject> getThegoup(@Query("token") String token,
                                @Query("tradeAreaId") Long tradeAreaId,
                                @Query("pageNumber") int page);

    @GET(GET_FORGOUP)
    Call<JsonObject> getFansThegoup(@QueryMap Map<String, Object> param);

    /**
     * 公告订单，按状态查询
     * @param status     状态(-1:等于掉单,0:等退款,1:等到付款,2:等已成团未支付,3:已成团已支付)
     */
    @GET(GET_FORGOUP)
    Call<JsonObject> getForgoup(@Query("token") String token,
                                @Query("tradeAreaId") Long tradeAreaId,
                                @Query("pageNumber") int page,
                                @Query("status") Integer status);

    /**
     * Same endpoint and signature as getForgoup. status is a boxed Integer: null makes Retrofit
     * skip the parameter entirely, while 3 sends status=3, which the getForgoup table lists as
     * formed and paid.
     */
    @GET(GET_FORGOUP)
    Call<JsonObject> getHavegoup(@Query("token") String token,
                                 @Query("tradeAreaId") Long tradeAreaId,
                                 @Query("pageNumber") int page,
                                 @Query("status") Integer status);

    /**
     * Unlike getForgoup and getHavegoup, status here is a primitive int, so it is always sent and
     * cannot be omitted; passing 0, for instance, sends status=0, listed above as waiting for
     * refund.
     */
    @GET(GET_FORGOUP)
    Call<JsonObject> getNogroup(@Query("token") String token,
                                @Query("tradeAreaId") Long tradeAreaId,
                                @Query("pageNumber") int page,
                                @Query("status") int status);

    /**
     * 生意圈 - 实体 - 公告  发布
     */
    @GET(GET_GROUPBUYING)
    Call<JsonObject> getGroupBuying(@Query("token") String token,
                                    @Query("tradeAreaId") Long tradeAreaId,
                                    @Query("pageNumber") int page);

    /**
     * 生意圈 - 实体 - 维护
     *
     * @param page       当前页
     * @param token
     * @return
     */
    @GET(GET_MAINTAIN)
    Call<JsonObject> getMaintain(@Query("token") String token,
                                 @Query("tradeAreaId") Long tradeAreaId,
                                 @Query("pageNumber") int page);

    //保存修改门店
    @FormUrlEncoded
    @POST("admin/api/store/updateStore.do")
    Call<BaseResponse> postSaveMyShop(@FieldMap Map<String,Object> params);

    //保存修改生意圈
    @FormUrlEncoded
    @POST("admin/api/tradeArea/updateTradeArea.do")
    Call<BaseResponse> postSaveMyTradeArea(@FieldMap Map<String,Object> params);

    //===========================================商品列表=================================================================
    /**
     * 商品
     *
     * @param page       当前页
     * @param token
     * @return
     */
    //在售
    @GET(GET_SHELFGOODS)
    Call<JsonObject> getShelfgoods(@Query("token") String token,
                                   @Query("tradeAreaId") Long tradeAreaId,
                                   @Query("isOnLine") int isOnLine,
                                   @Query("pageNumber") int page);

    //下架商品
    @GET(GET_ONLINEOODS)
    Call<JsonObject> getOnlineoods(@Query("token") String token,
                                   @Query("tradeAreaId") Long tradeAreaId,
                                   @Query("isOnLine") int isOnLine,
                                   @Query("pageNumber") int page);

    //发布商品获取核销区域
    @FormUrlEncoded
    @POST(Release_goods_business_circle)
    Call<GoodBuinessCirclesResponse> getReleeaseGoodsBusinessCircles(@FieldMap Map<String, Object> fields);

    //获取资金列表
    @GET("admin/api/balance/list.do")
    Call<JsonObject> getBalanceList(@QueryMap Map<String, Object> fields);

    //商户查询盟会费
    @FormUrlEncoded
    @POST(Register_Qurey_Pay)
    Call<RegisterQueryPayInfoResponse> registerQureyPay(@FieldMap Map<String,Object> params);

    //行业选择
    @GET(GET_SELECT)
    Call<JsonObject> getSelect();

    /**
     * 上传图片，每个参数为一个文件
     * @return
     */
    @Multipart
    @POST(Post_file)
    Call<UpLoadFileResponse> postFileUpLoad(@Part MultipartBody.Part home,
                                            @Part MultipartBody.Part store,
                                            @Part MultipartBody.Part logo,
                                            @Part MultipartBody.Part head);
    //商品发布
    @FormUrlEncoded
    @POST(POST_PUTWAYA)
    Call<JsonObject> getPutwaya(@Field("token") String token,
                                @Field("goodId") Long goodId,
                                @Field("tradeAreaIds") String tradeAreaIds
    );

    //商品下架
    /**
     * @param goodId       商品id
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST(POST_SHOPOUT)
    Call<JsonObject> postShopout(@Field("token") String token,
                                 @Field("goodId") Long goodId,
                                 @Field("tradeAreaId") Long tradeAreaId
    );

    /**
     * 删除商品
     * @param goodId       商品id
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST(POST_REMOVESHOP)
    Call<BaseResponse> postRemoveShopGood(@Field("token") String token,
                                          @Field("goodId") Long goodId
    );

    //新增商品
    @FormUrlEncoded
    @POST("admin/api/product/addGoods.do")
    Call<BaseResponse> addNewCommodity(@FieldMap Map<String,Object> params);

    //修改商品排序
    @FormUrlEncoded
    @POST("admin/api/product/updateProductSort.do")
    Call<BaseResponse> updateProductSort(@Field("token") String token,
                                         @Field("sortId") Long sortId,
                                         @Field("sortNum") int sortNum);

    //获取商品分类列表
    @GET("admin/api/product/getCategoryList.do")
    Call<CommodityClassificationResponse> getGoodClassification(@Query("token") String token,
                                                                @Query("parentId") long parentId);

    //获取商品详情
    @GET("admin/api/product/goodsInfo.do")
    Call<GoodDetialsResponse> getGoodDetials(@Query("token") String token,
                                             @Query("goodId") long goodId);


    //实体
    //发布活动
    /**
     * @param activityId  活动id
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST(POST_ACTIVITYPUT)
    Call<JsonObject> postActivityput(@Field("token") String token,
                                     @Field("activityId") Long activityId
    );

    /**
     * @param orderId  订单id
     * @param token
     *
     * @return
     */
    @FormUrlEncoded
    @POST(POST_CANCEL_GROUP_BUYING)
    Call<JsonObject> postCancelGroupBuying(@Field("token") String token,
                                           @Field("orderId") Long orderId
    );

    /**
     * @param couponId  优惠券id
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST(POST_REMOVECARD)
    Call<JsonObject> postRemoveCard(@Field("token") String token,
                                    @Field("couponId") Long couponId
    );


    /**
     * 实体 维护 关闭门店
     */
    //实体
    /**
     * @param removeStoreId 门店id
     * @param token
     * @param removeRemark  关闭原因
     * @return
     */
    @FormUrlEncoded
    @POST("admin/api/tradeArea/removeStore.do")
    Call<JsonObject> postRemoveStore(@Field("token") String token,
                                     @Field("tradeAreaId") Long tradeAreaId,
                                     @Field("removeStoreId") Long removeStoreId,
                                     @Field("removeRemark") String removeRemark
    );

    /**
     * 实体-动态-删除
     */

     /**
     * @param activityId  活动id
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST(POST_REMOVEACTIVITY)
    Call<JsonObject> postRemoveActivity(@Field("token") String token,
                                        @Field("activityId") Long activityId
    );




    /**
     * 生意圈 - 附近
     *
     * @return
     * 经度			lng		double
     * 纬度			lat		double
     */
    @GET(GET_NEARBY)
    Call<JsonObject> getNearby(@Query("lat") Double lat,
                               @Query("lng") Double lng,
                               @Query("radius")Double radius,
                               @Query("pageNumber") int page);

    //附近生意圈
    @GET(GET_NEARBY)
    Call<BuinessCircleBeanResponse> getBusinessCircles(@QueryMap Map<String,Object> params);

    //===================================我的 方法=========================实体API

    //投诉反馈列表
    @GET(GET_MYTWEET)
    Call<JsonObject> getMytweet(@QueryMap Map<String,Object> params);

    /**
     * 删除投诉反馈
     *
     * @param feedBackId    商户投诉id
     * @return
     */
    @FormUrlEncoded
    @POST(POST_MYTWEET_REMOVE)
    Call<JsonObject> postMytweetRemove(@Field("token") String token,
                                       @Field("feedBackId") Long feedBackId
    );


    /**
     * 删除公告
     *
     * @param groupBuyId 公告id
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST(POST_GROUPOUT)
    Call<JsonObject> groupOut(@Field("token") String token,
                              @Field("groupBuyId") Long groupBuyId
    );

    /**
     * 实体 - 我的 - 实体 -投诉
     * *
     * @param title         主题
     * @param feedBackType  类型
     * @param token
     * @param content       内容
     * @return
     */
    @FormUrlEncoded
    @POST("admin/api/feedBack/addStoreFeedBack.do")
    Call<JsonObject> postTypeSlots(@Field("token") String token,
                                   @Field("title") String title,
                                   @Field("feedBackType") String feedBackType,
                                   @Field("content") String content
    );

    /**
     * 生意圈 - 下单券码核销
     *
     * @param token
     * @param code  优惠券码
     * @return
     */
    @FormUrlEncoded
    @POST(Cancel_Card)
    Call<BaseResponse> userCouponCode(@Field("token") String token,
                                  @Field("code") String code
    );

    /**
     * 核销记录
     *
     * @return
     */
    @GET(GET_ALLORDER)
    Call<JsonObject> getAllorder(@QueryMap Map<String,Object> params);

    /**
     * 取消订单
     *
     * @return
     */
    @FormUrlEncoded
    @POST(POST_CANCELORDER)
    Call<JsonObject> postCancelOrder(@Field("token") String token,
                                     @Field("orderId") Long orderId
    );

    /**
     * 完成订单
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST(POST_OKALLORDER)
    Call<JsonObject> postOkallorder(@Field("token") String token,
                                    @Field("orderId") Long orderId
    );

    //订单列表
    @GET(GET_ALLORDER)
    Call<JsonObject> getCancel(@QueryMap Map<String,Object> params);

    //订单列表
    @GET(GET_ALLORDER)
    Call<JsonObject> getReceived(@QueryMap Map<String,Object> params);

    //订单列表
    @GET(GET_ALLORDER)
    Call<JsonObject> getWaitForReceiving(@QueryMap Map<String,Object> params);

    //订单列表
    @GET(GET_ALLORDER)
    Call<JsonObject> getOverHang(@QueryMap Map<String,Object> params);

    //订单列表
    @GET(GET_ALLORDER)
    Call<JsonObject> getWaitPayment(@QueryMap Map<String,Object> params);

    //生意圈订单支付
    @GET("admin/api/order/getPaymentList.do")
    Call<BusinessCircleOrederListResponse> getBusinessCircleOrder(@QueryMap Map<String,Object> params);

    /**
     * 新增规格组
     * @return
     */
    @FormUrlEncoded
    @POST("admin/api/specification/addSpecification.do")
    Call<BaseResponse> addNewCommoditySpecifications(@FieldMap Map<String,Object> params);

    //删除单个规格
    @FormUrlEncoded
    @POST("admin/api/specification/deleteSpecificationValue.do")
    Call<BaseResponse> deleteSingleCommoditySpecification(@Field("token") String token,
                                                          @Field("specificationId") long specificationId,
                                                          @Field("itemCode") String specificationValue
    );

    //修改规格组
    @FormUrlEncoded
    @POST("admin/api/specification/updateSpecification.do")
    Call<BaseResponse> editCommoditySpecifications(@FieldMap Map<String,Object> params);

    //批量编辑单个规格
    @FormUrlEncoded
    @POST("admin/api/specification/updateProductSpecificicationValue.do")
    Call<BaseResponse> editSingleCommoditySpecification(@Field("token") String token,
                                                        @Field("specificationCode") String specificationCode,
                                                        @Field("orders") String orders,
                                                        @Field("specificationValue") String specificationValue
    );

    //校验规格组code  -- 商品使用
    @GET("admin/api/specification/checkBySpecificationCode.do")
    Call<CheckBySpecificationCodeInCommodityResponse> checkBySpecificationCodeInCommodity(@Query("token") String token,
                                                                                          @Query("spcode") String specificationCode);

    //规格组列表
    @GET(GET_SPECIFICATIONS)
    Call<ShopSpecificationResponse> getGoodsSpecifications(@QueryMap Map<String,Object> params);

    //新增商品 - 获取所有的规格组
    @GET("admin/api/specification/getSpecificationByIndustryId.do")
    Call<CommodityAllSpecificationsResponse> getGoodsAllSpecificationGroup(@Query("token") String token);

    //新增商品 - 获取单个商品已经使用规格标签
    @GET("admin/api/specification/getProductSpectification.do")
    Call<String> getGoodsUsedSpecificationGroup(@Query("token") String token,
                                                @Query("productId") long productId);

    //规格组详情
    @GET("admin/api/specification/specificationInfo.do")
    Call<CommoditySpecificationDetliasResponse> getCommoditySpecificationDetils(@Query("token") String token,
                                                                                @Query("specificationId") long specificationId);

    /**
     * Reads the same server-constant endpoint as getCraousePicture but parses the reply into
     * UpdateManagerResponse instead of a raw JsonObject; which constant is returned depends on the
     * map entries sent as query parameters.
     */
    @GET(Get_App_Constant)
    Call<UpdateManagerResponse> getAppConstantUpdate(@QueryMap Map<String,Object> params);


    /**
     * Withdraws a published coupon from circulation. Both values are form fields; a null couponId
     * is left out of the body, so the server would then receive only the token.
     */
    @FormUrlEncoded
    @POST("admin/api/coupon/underCoupon.do")
    Call<BaseResponse> unReleaseShopCard(@Field("token") String token,
                                         @Field("couponId")Long couponId);


    /**
     * Withdraws a published activity, the counterpart of postActivityput; this one is parsed into
     * a typed BaseResponse, whereas postActivityput yields a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("admin/api/activity/repealActivity.do")
    Call<BaseResponse> unReleaseShopActivity(@Field("token") String token,
                                             @Field("activityId")Long activityId);

    /**
     * Posts to the coupon issue path with couponId and couponNum; each boxed parameter that is
     * null is skipped by Retrofit, so the server receives only the fields that were set.
     */
    @FormUrlEncoded
    @POST(POST_CARDOUT)
    Call<JsonObject> postCardOut(@Field("token") String token,
                                 @Field("couponId")Long couponId,
                                 @Field("couponNum")Integer couponNum);

    @FormUrlEncoded
    @POST(New_Password)
    Call<BaseResponse> setNewPassWord(@FieldMap Map<String,Object> params);


    //修改密码
    @FormUrlEncoded
    @POST(POST_CHANGEPASSWORD)
    Call<JsonObject> postChangePassword(@Field("token") String token,
                                        @Field("oldPassword") String oldPassword,
                                        @Field("newPassword") String newPassword);

    //删除规格组
    @FormUrlEncoded
    @POST(POST_DELETESPECIFICATION)
    Call<JsonObject> postDeletespecification(@Field("token") String token,
                                             @Field("specificationId") Long specificationId);


    //注册第二部， 公司信息
    @FormUrlEncoded
    @POST(REGISTER_INFO)
    Call<RegisterInfoResponse> postRegisterInfo(@FieldMap Map<String,Object> params);

    /**
     * 生意圈 - 实体 -公告 发送货物
     */
    @FormUrlEncoded
    @POST(POST_DELIVER_GOODS)
    Call<JsonObject> postDeliverGoods(@Field("token") String token,
                                      @Field("orderId") Long orderId,
                                      @Field("expressName")String expressName,
                                      @Field("trackingno")String trackingno
    );

    /**
     * 设置支付密码
     * @return
     */
    @FormUrlEncoded
    @POST("admin/api/setPayPassword.do")
    Call<BaseResponse> setPayPassWord(@FieldMap Map<String,Object> params);

    /**
     * 生意圈 - 实体 -公告 发货
     */
    @FormUrlEncoded
    @POST(POST_GROUP_PURCHASE_DELIVERY)
    Call<JsonObject> postGroupPurchaseDelivery(@Field("token") String token,
                                               @Field("orderId") Long orderId,
                                               @Field("expressName")String expressName,
                                               @Field("trackingno")String trackingno
    );

    //申请广告位
    @FormUrlEncoded
    @POST("admin/api/advertApply/submit.do")
    Call<UpdateAdvertResponse> upDateAdvert(@FieldMap Map<String,Object> params);
    //删除广告
    @GET("admin/api/advertApply/delete.do")
    Call<BaseResponse> deleteAdvert(@Query("token") String token,
                                    @Query("id") long id);

    //门店广告订单信息
    @GET("admin/api/advertApply/orderInfo.do")
    Call<AdvertOrderInfoResponse> getAdvertOrderInfo(@Query("token") String token,
                                                     @Query("id") long id);

    /**
     * 生意圈 - 实体 -公告  确认订单
     */
    @FormUrlEncoded
    @POST(POST_ORDER_CONFIRMATION)
    Call<JsonObject> postOrderConfirmation(@Field("token") String token,
                                           @Field("orderId") Long orderId
    );



    //===================================我的 方法=============================分账
    @GET("admin/api/advertApply/getAdvertList.do")
    Call<AdvertsListResponse> getAdvertsList(@QueryMap Map<String,Object> params);

    //广告位
    @GET("admin/api/advertApply/getAdvertTypes.do")
    Call<AdvertTypeListResponse> getAdvertType(@Query("token") String token);

    @GET("admin/api/label/getAll/1.do")
    Call<CommodityLabelsListResponse> getCommodityLabels(@Query("token") String token);




    //我的对应的经营数据系列
    @GET("admin/api/report/getStoreAccountCountMonthInfo.do")
    Call<MyMonthSettelementResponse> getMyMonthSettleMent(@QueryMap Map<String,Object> params);

    /**
     * Fans report for a trade area over a time range. Both times are sent as strings exactly as
     * given, so their format is set by the caller; a null tradeAreaId or time is omitted, while
     * pageNumber is an int and always sent.
     */
    @GET("admin/api/report/getFansReport.do")
    Call<FansStataicResponse> getFansReport(@Query("token") String token,
                                            @Query("tradeAreaId") Long tradeAreaId,
                                            @Query("createdBegintime") String createdBegintime,
                                            @Query("createdEndtime") String createdEndtime,
                                            @Query("pageNumber") int pageNumber);

    /**
     * Order statistics report; all filters come from the query map and the reply is parsed into
     * OrderOrderStaticsResponse.
     */
    @GET("admin/api/report/getOrderReport.do")
    Call<OrderOrderStaticsResponse> getOrdersReport(@QueryMap Map<String,Object> params);

    /**
     * Goods report using the same query-map convention, so a null value in the map throws before
     * any request is made.
     */
    @GET("admin/api/report/getGoodsReport.do")
    Call<GoodsReportResponse> getGoodsReport(@QueryMap Map<String,Object> params);

    /**
     * Trade area report; the caller's map supplies the token together with any trade area, paging
     * or date keys the report needs.
     */
    @GET("admin/api/report/getTradeAreaReport.do")
    Call<TradeAreaReportResponse> getTradeAreaReport(@QueryMap Map<String,Object> params);

    /**
     * Typed view of the goods list path also used by getShelfgoods and getOnlineoods. Those two
     * pick on-sale or off-shelf goods through an explicit isOnLine parameter, so to make the same
     * choice here the map has to carry an isOnLine entry.
     */
    @GET(GET_SHELFGOODS)
    Call<CommoditiesListResponse> getShopCommodityList(@QueryMap Map<String,Object> params);

    //获取商品足迹列表
    @GET(Commomdity_FootPrints_List)
    Call<CommodityFootPrintsListResponse> getCommomdityFootPrintsList(@QueryMap Map<String,Object> params);


    //广告费用支付
    @GET("admin/api/advertApply/pay.do")
    Call<RegisterQueryPayInfoResponse> advertQureyPay(@QueryMap Map<String,Object> params);
    //===================================================分账==============================
    //获取公共的轮播图
    @GET(Get_App_Constant)
    Call<JsonObject> getCraousePicture(@Query("token") String token,
                                       @Query("constantType")Integer constantType);



    //获取盟会费支付信息
    @GET(GET_Member_Pay_Info)
    Call<StorePayPackageResponse> getStroePayInfo(@Query("token") String token,
                                                  @Query("tradeAreaId") long tradeAreaId);


    //公告取消发布
    @FormUrlEncoded
    @POST("admin/api/groupBuy/underGroupBuy.do")
    Call<BaseResponse> unReleasGroupBuy(@Field("token") String token,
                                        @Field("groupBuyId") long groupBuyId
    );

    /**
     * 商户注册
     * @return
     */
    @FormUrlEncoded
    @POST(REGISTER_PHONE)
    Call<PhoneQueryResponse> QueryPhoneRegister(@FieldMap Map<String,Object> params);

    /**
     * 盟会费支付
     * @return
     */
    @FormUrlEncoded
    @POST(Store_Member_Pay_Request)
    Call<RegisterQueryPayInfoResponse> businessStoreQureyPay(@FieldMap Map<String, Object> params);

    /**
     * 获取生意圈钱包余额信息
     * @param token				用户令牌
     * @return
     */
    @FormUrlEncoded
    @POST("admin/api/balance/balance.do")
    Call<JsonObject> queryBalanceInfo(@Field("token") String token);

    /**
     * 生意圈-提现
     * @return
     */
    @FormUrlEncoded
    @POST("admin/api/balance/withdraw.do")
    Call<BaseResponse> WithdrawBalanceCash(@FieldMap Map<String, Object> params);

    /**
     * 发布公告
     * @param token							token
     * @return
     */
    @FormUrlEncoded
    @POST(POST_GROUPBUYING_PUT)
    Call<JsonObject> postGroupbuying(@Field("token") String token,
                                     @Field("groupBuyId") Long groupBuyId);
}
