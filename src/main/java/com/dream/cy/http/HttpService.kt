/*
 * Declares the Retrofit contract through which the app reaches its backend. Each abstract method
 * binds one HTTP call (verb, path, form fields, query parameters or body) to an RxJava Observable
 * of the parsed reply. Retrofit builds the implementation at runtime from these annotations, so
 * editing a path, a field key or a result type changes the request or its parsing without any
 * compile error at call sites. Every method except getBank wraps its payload in ResultBean. Paths
 * that begin with "/" keep only the host of the base URL, while the rest are appended to the base
 * URL's path. Several endpoints are declared more than once, with different parameters or result
 * types.
 */
package com.dream.cy.http

import com.dream.cy.bean.AddressBean
import com.dream.cy.bean.AreaCounter
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.BanNewBean
import com.dream.cy.bean.BankBean
import com.dream.cy.bean.BankEntity
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.CheckShakeBean
import com.dream.cy.bean.CityBean
import com.dream.cy.bean.CodeStatusEntity
import com.dream.cy.bean.CollageDetailsEntity
import com.dream.cy.bean.CollageListEntity
import com.dream.cy.bean.CollageOpenSuccessEntity
import com.dream.cy.bean.CollageOrderListEntity
import com.dream.cy.bean.CollageOrderNotEndEntity
import com.dream.cy.bean.CollageRecommendEntity
import com.dream.cy.bean.CytjShopBean
import com.dream.cy.bean.DiscountBean
import com.dream.cy.bean.FeedbackBean
import com.dream.cy.bean.FirstCateforyEntity
import com.dream.cy.bean.GetareascreenBean
import com.dream.cy.bean.IndexGroupBuyEntity
import com.dream.cy.bean.JingPinBean
import com.dream.cy.bean.JobBean
import com.dream.cy.bean.LabelBean
import com.dream.cy.bean.LatLonBean
import com.dream.cy.bean.MallUpDataEntity
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuBean2
import com.dream.cy.bean.MenuCategoryBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.MessageBean
import com.dream.cy.bean.MineCollageEntity
import com.dream.cy.bean.MoneyBean
import com.dream.cy.bean.NewAreaCounter
import com.dream.cy.bean.NewSellerCartsEntity
import com.dream.cy.bean.NewSellerDetailsEntity
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import com.dream.cy.bean.NewSellerMallClassicEntity
import com.dream.cy.bean.NewSellerNewGoodsListEntity
import com.dream.cy.bean.NewSellerOrderDetailsEntity
import com.dream.cy.bean.NewSellerOrderTrailDetailsEntity
import com.dream.cy.bean.NewSellerUserOrderListEntity
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.PaiHaoBean
import com.dream.cy.bean.PayMallInfoEntity
import com.dream.cy.bean.ProfitBean
import com.dream.cy.bean.QuickEntity
import com.dream.cy.bean.QuickpayBean
import com.dream.cy.bean.RecommedUserEntity
import com.dream.cy.bean.RecommendAllEntity
import com.dream.cy.bean.RecommendListEntity
import com.dream.cy.bean.RecommendMallEntity
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SearchGoodsResultEntity
import com.dream.cy.bean.SelectTopBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.bean.SpuPO
import com.dream.cy.bean.StockListBean
import com.dream.cy.bean.StockStatisticsBean
import com.dream.cy.bean.StoreType
import com.dream.cy.bean.UserBean
import com.dream.cy.bean.UserCashMoneyEntity
import com.dream.cy.bean.UserInComeEntity
import com.dream.cy.bean.VersionBean
import com.dream.cy.bean.VideoEntity
import com.dream.cy.bean.VipBean
import com.dream.cy.bean.VoucherBean
import com.dream.cy.bean.WaiterBean
import com.dream.cy.bean.selectStockSetOnlineBean
import com.dream.cy.bean.shakestateEntity

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HttpService {
    //登录
    @FormUrlEncoded
    @POST("backstage/login")
    fun login(@Field("username") username: String,
              @Field("password") password: String,
              @Field("userType") userType: String): Observable<ResultBean<UserBean>>

    /**
     * This overload shares the endpoint and first three keys with the three-argument login, then
     * adds device and version details. Every parameter is a non-null String, so all nine keys are
     * always present in the form body. Kotlin selects the overload by the number of arguments;
     * wxLogin's long overload sends the same six extra keys.
     */
    @FormUrlEncoded
    @POST("backstage/login")
    fun login(@Field("username") username: String,
              @Field("password") password: String,
              @Field("userType") userType: String,
              @Field("addressMap") addressMap: String,
              @Field("version") version: String,
              @Field("smallVersion") smallVersion: String,
              @Field("phoneCode") phoneCode: String,
              @Field("systemVersion") systemVersion: String,
              @Field("phoneBrand") phoneBrand: String): Observable<ResultBean<UserBean>>

    //注销
    @POST("seller/logout")
    fun exit(): Observable<ResultBean<String>>

    @POST("seller/select/usermessage")
    fun userInfo(): Observable<ResultBean<UserBean>>

    //获取验证码
    @FormUrlEncoded
    @POST("regist/smsCode")
    fun verificationCode(@Field("phone") phone: String,
                         @Field("type") type: String): Observable<ResultBean<String>>

    //验证码
    @FormUrlEncoded
    @POST("regist/smsCode")
    fun verificationCode2(@Field("phone") phone: String,
                          @Field("type") type: String): Observable<ResultBean<CodeStatusEntity>>

    //获取支付密码验证码
    @FormUrlEncoded
    @POST("/app/v2/msg")
    fun getPwdCode(@Field("BizType") bizType: Int,
                   @Field("msgType") msgType: Int,
                   @Field("phone") phone: String): Observable<ResultBean<Any>>

    //注册
    @FormUrlEncoded
    @POST("regist/user")
    fun register(@Field("phone") phone: String,
                 @Field("smsCode") smsCode: String,
                 @Field("password") password: String,
                 @Field("storeId") storeId: String): Observable<ResultBean<String>>

    //忘记密码
    @FormUrlEncoded
    @POST("seller/forgetpassword")
    fun forgetPassword(@Field("phone") phone: String,
                       @Field("smsCode") smsCode: String,
                       @Field("password") password: String): Observable<ResultBean<String>>

    //获取最新十条系统通知或订单通知
    @FormUrlEncoded
    @POST("systemMessageAndOrderMessage")
    fun messageList(@Field("type") type: String,
                    @Field("pn") pn: String): Observable<ResultBean<List<MessageBean>>>

    //招聘信息列表
    @FormUrlEncoded
    @POST("selectAll")
    fun jobList(@FieldMap map: Map<String, String>): Observable<ResultBean<List<JobBean>>>

    //商家招聘信息列表
    @FormUrlEncoded
    @POST("selectAllByStoreId")
    fun sellerJobList(@Field("storeId") storeId: String,
                      @Field("pn") pn: String): Observable<ResultBean<List<JobBean>>>

    //招聘信息详情
    @FormUrlEncoded
    @POST("selectById")
    fun jobDetail(@Field("id") id: String): Observable<ResultBean<JobBean>>

    //公司简介
    @POST("getAboutUs")
    fun about(): Observable<ResultBean<String>>

    //平台电话
    @POST("platform/tel")
    fun getSysPhone(): Observable<ResultBean<String>>

    //修改密码
    @FormUrlEncoded
    @POST("seller/updatepassword")
    fun updatePasswd(@Field("oldpassword") oldpassword: String,
                     @Field("password") password: String): Observable<ResultBean<String>>

    //新零售获取购物车数量

    @GET("newretail/ShoppingCart/listCount")
    fun getCartCount(
        @Query("sellerId") sellerId: String
    ): Observable<ResultBean<Int>>

    //首页
    @FormUrlEncoded
    @POST("client/findrecommended/store/v3")
    fun findrecommended(@Field("latitude") latitude: String,
                        @Field("longitude") longitude: String,
                        @Field("areaName") provinceName: String,
                        @Field("queryType") queryType: String): Observable<ResultBean<List<SellerBean>>>

    /**
     * Unlike the v3 and v4 siblings, this path starts with "/", so Retrofit keeps only the host of
     * the base URL and drops any path the base URL carries. The parameter is called provinceName,
     * but the value goes out under the key areaName. Unlike findrecommended, no queryType key is
     * sent.
     */
    @FormUrlEncoded
    @POST("/client/findrecommended/store/v5")
    fun IndexFindCommend(@Field("latitude") latitude: String,
                         @Field("longitude") longitude: String,
                         @Field("areaName") provinceName: String): Observable<ResultBean<List<RecommendListEntity>>>

    /**
     * The keys and result type are the same as findrecommended; only the path differs (v4 instead
     * of v3). Callers choose between the two by method name, since the compiler cannot tell them
     * apart by signature. The provinceName argument is sent as areaName, just as in the other two
     * recommendation calls.
     */
    @FormUrlEncoded
    @POST("client/findrecommended/store/v4")
    fun findrecommendednew(@Field("latitude") latitude: String,
                           @Field("longitude") longitude: String,
                           @Field("areaName") provinceName: String,
                           @Field("queryType") queryType: String): Observable<ResultBean<List<SellerBean>>>

    //首页附近销售店铺
    @FormUrlEncoded
    @POST("client/findrecommended/store/v2")
    fun nearbySellers(@Field("latitude") latitude: String?,
                      @Field("longitude") longitude: String?): Observable<ResultBean<List<SellerBean>>>

    @FormUrlEncoded
    @POST("client/findrecommended/store/v2")
    fun nearbySellers(@Field("latitude") latitude: String,
                      @Field("longitude") longitude: String,
                      @Field("typemanageId") typemanageId: String): Observable<ResultBean<List<SellerBean>>>

    //所有一级分类
    @POST("client/findalltwotype")
    fun categoryList(): Observable<ResultBean<List<CategoryBean>>>

    //所有一级分类
    @POST("storeTypeManage")
    fun categoryFirst(): Observable<ResultBean<List<CategoryBean>>>

    //所有一级分类
    @POST("storeTypeManage/v2")
    fun categoryFirst2(): Observable<ResultBean<List<CategoryBean>>>

    //所有一级分类 新接口
    @POST("storeTypeNew/selectFirstTypeAll")
    fun categoryFirstHome2(): Observable<ResultBean<List<FirstCateforyEntity>>>

    /**
     * This call takes no arguments and returns the same FirstCateforyEntity list as
     * categoryFirstHome2, but from a different path. The two cannot be swapped without checking
     * what each path returns.
     */
    @POST("storeTypeNew/selectFirstTypeNotPage")
    fun categoryFirstHome(): Observable<ResultBean<List<FirstCateforyEntity>>>

    /**
     * No parameters are declared, so the POST carries an empty body and no first-level id is sent
     * from here. Whatever filtering the reply reflects is decided by the server. The result type
     * is CategoryBean, unlike the FirstCateforyEntity lists of the two calls above.
     */
    @POST("storeTypeNew/selectSecondTypeByFristId")
    fun categoryHome(): Observable<ResultBean<List<CategoryBean>>>

    /**
     * This sends one firstTrade key and gets sellers back, not categories. Compare categoryTwo,
     * which sends firstTradeId and returns CategoryBean.
     */
    @FormUrlEncoded
    @POST("clientQuestStoreByFirstTrade")
    fun categoryHomeFirst(@Field("firstTrade") firstTrade: String): Observable<ResultBean<List<SellerBean>>>

    //根据所有一级分类Id查询二级分类
    @FormUrlEncoded
    @POST("questAllStoreSecondType")
    fun categoryTwo(@Field("firstTradeId") firstTradeId: String): Observable<ResultBean<List<CategoryBean>>>

    //查询所有标签
    @POST("client/findalllabel")
    fun labelList(): Observable<ResultBean<List<LabelBean>>>

    //通过位置信息查询店铺
    @FormUrlEncoded
    @POST("client/searchHomeStore/v2")
    fun searchSellerList(@FieldMap map: Map<String, String>): Observable<ResultBean<List<SellerBean>>>

    //查询商家信息和折扣信息
    @FormUrlEncoded
    @POST("clientQuestEnterStoreByStoreId")
    fun sellerDetail(@Field("storeId") storeId: String?): Observable<ResultBean<SellerBean>>

    //查询商家商品
    @FormUrlEncoded
    @POST("/clientQuestCommodityByName")
    fun sellerGoodList(@Field("storeId") id: String,
                       @Field("excellent") excellent: String): Observable<ResultBean<List<JingPinBean>>>

    //查询商家商品
    @FormUrlEncoded
    @POST("/clientQuestCommodityByName")
    fun sellerGoodList1(@Field("storeId") id: String): Observable<ResultBean<Any>>

    //店铺新品
    @FormUrlEncoded
    @POST("/seller/selectCommodityNewOnLine")
    fun getNewSellerNewGoodsList(@Field("storeId") id: String): Observable<ResultBean<List<NewSellerNewGoodsListEntity>>>

    //查询推荐商家
    @FormUrlEncoded
    @POST("seller/select/recommend/store/v2")
    fun sellerRecoms(@Field("storeId") storeId: String,
                     @Field("latitude") latitude: String,
                     @Field("longitude") longitude: String): Observable<ResultBean<List<SellerBean>>>

    //查询推荐商家
    @FormUrlEncoded
    @POST("seller/select/recommend/store/v2")
    fun sellerRecoms2(@Field("storeId") storeId: String,
                      @Field("latitude") latitude: String,
                      @Field("longitude") longitude: String): Observable<ResultBean<List<CytjShopBean>>>

    //查询商家折扣
    @FormUrlEncoded
    @POST("activityNew/selectAllByLocaltion")
    fun sellerDiscount(@Field("storeid") storeid: String): Observable<ResultBean<List<DiscountBean>>>


    //查询折扣商品详情
    @FormUrlEncoded
    @POST("activityNew/selectDetailsByid")
    fun sellerDiscountMenuList(@Field("id") id: String): Observable<ResultBean<List<DiscountBean>>>

    /**
     * The reply type matches sellerDiscountMenuList, but this call is keyed by shop rather than by
     * item. Keys are sent exactly as written: this one uses storeId, while sellerDiscount and
     * sellerDiscountOrderCreate use the lowercase storeid. Those are different keys on the wire.
     */
    @FormUrlEncoded
    @POST("activityNew/selectDetailsByStoreId")
    fun sellerDiscountMenuList2(@Field("storeId") storeId: String): Observable<ResultBean<List<DiscountBean>>>

    //折扣商品下单
    @FormUrlEncoded
    @POST("activityNew/payActivityCommodity")
    fun sellerDiscountOrderCreate(@Field("storeid") storeid: String,
                                  @Field("id") id: String): Observable<ResultBean<String>>

    //折扣商品下单
    @FormUrlEncoded
    @POST("activityNew/payOrder")
    fun sellerDiscountOrderPay(@Field("orderid") id: String,
                               @Field("id") type: String,
                               @Field("voucherType") voucherType: String): Observable<ResultBean<OrderBean>>

    //查询折扣商品订单列表
    @FormUrlEncoded
    @POST("activityNew/ActivityOrderList")
    fun sellerDiscountOrderList(@Field("pn") pn: String): Observable<ResultBean<MutableList<OrderBean>>>

    //轮播图
    @FormUrlEncoded
    @POST("client/bannerList")
    fun bannerList(@Field("type") type: String): Observable<ResultBean<List<BanBean>>>

    //查询商家轮播图
    @FormUrlEncoded
    @POST("adver/new/v2/AppAdverList/v2")
    fun banners(@Field("id") id: String, @Field("storeid") storeid: String): Observable<ResultBean<List<BanBean>>>

    //查询商家轮播图
    @FormUrlEncoded
    @POST("/adver/new/v2/AppAdverList/v3")
    fun bannersnew(@Field("id") id: String,
                   @Field("storeid") storeid: String,
                   @Field("areaName") areaName: String): Observable<ResultBean<List<BanNewBean>>>

    //查询商家折扣
    @FormUrlEncoded
    @POST("adver/new/v2/AppAdverList/v2")
    fun discountList(@Field("id") id: String): Observable<ResultBean<List<BanBean>>>

    //提交排号接口
    @FormUrlEncoded
    @POST("client/insertnumeralorder")
    fun paihao(@FieldMap map: Map<String, String>): Observable<ResultBean<String>>

    //首页排号店铺列表
    @FormUrlEncoded
    @POST("client/finddetails")
    fun paihaoList(@FieldMap map: Map<String, String>): Observable<ResultBean<List<PaiHaoBean<SellerBean>>>>

    //访问记录
    @FormUrlEncoded
    @POST("seller/userstoreFeedBack")
    fun feedback(@FieldMap map: Map<String, String>): Observable<ResultBean<String>>

    //查询访问记录
    @FormUrlEncoded
    @POST("seller/selectUserStore")
    fun feedbackMSGList(@Field("pn") pn: String,
                        @Field("storeId") storeId: String): Observable<ResultBean<List<FeedbackBean>>>

    //商家查询访问记录
    @FormUrlEncoded
    @POST("seller/selectuserstoreFeedBack")
    fun feedbackSellerList(@Field("pn") pn: String): Observable<ResultBean<List<FeedbackBean>>>

    //搜索
    @FormUrlEncoded
    @POST("clientQuestCommodityByName")
    fun searchSellerMenus(@Field("storeId") storeId: String,
                          @Field("name") name: String): Observable<ResultBean<List<MenuBean>>>

    //新零售提交订单
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("newretail/goods/order")
    fun createOrder(@Body route: RequestBody): Observable<ResultBean<String>>

    //搜索
    @FormUrlEncoded
    @POST("clientQuestCommodityByName")
    fun searchFoodsByWord(@Field("storeId") storeId: String,
                          @Field("name") name: String, @Field("pn") pn: String,
                          @Field("ps") ps: String,
                          @Field("scopeType") scopeType: Int
    ): Observable<ResultBean<List<SearchGoodsResultEntity>>>

    //店铺查询商品分类标签由后台设置
    @FormUrlEncoded
    @POST("questCommodityType")
    fun sellerMenuCategorys(@Field("storeId") storeId: String,
                            @Field("enableExcellent") enableExcellent: String): Observable<ResultBean<List<MenuCategoryBean>>>

    //店铺菜单模糊查询菜品信息
    @FormUrlEncoded
    @POST("clientQuestCommodityByClassify")
    fun sellerMenus(@Field("typeId") typeId: String,
                    @Field("scopeType") scopeType: String,
                    @Field("storeId") storeId: String): Observable<ResultBean<List<MenuBean>>>

    //商品详情
    @FormUrlEncoded
    @POST("getCommodityById")
    fun shopDetail(@Field("commodityId") id: String): Observable<ResultBean<MenuBean>>

    //查询收藏商家
    @POST("selectAllByUid")
    @FormUrlEncoded
    fun collectList(@Field("pn") pn: String): Observable<ResultBean<List<SellerBean>>>

    //修改收藏
    @POST("insertCollect")
    @FormUrlEncoded
    fun collect(@Field("storeid") storeid: String,
                @Field("status") status: Boolean): Observable<ResultBean<String>>

    @POST("platform/agreement")
    fun agreement(): Observable<ResultBean<String>>

    //分享
    @GET("share")
    fun share(@Query("id") id: String): Observable<ResultBean<String>>

    //绑定推荐人
    @POST("regist/bindReferrerId")
    @FormUrlEncoded
    fun bindRecommender(@Field("referrerId") referrerId: String): Observable<ResultBean<String>>

    //绑定店铺推荐
    @POST("/regist/bindReferrerStoreId")
    @FormUrlEncoded
    fun bindRecommenderStore(@Field("storeId") storeId: String): Observable<ResultBean<Any>>

    //邀请列表
    @POST("regist/invite/list")
    @FormUrlEncoded
    fun invitationList(@Field("pn") pn: String, @Field("type") type: String): Observable<ResultBean<List<MoneyBean>>>

    //邀请备注
    @POST("regist/updateReferrerNote")
    @FormUrlEncoded
    fun invitationRemark(@Field("uId") uId: String, @Field("RNote") remark: String): Observable<ResultBean<String>>

    //用户钱包
    @POST("backstage/findMoneyById")
    fun myMoney(): Observable<ResultBean<String>>

    //用户钱包列表
    @POST("backstage/findMoneyDetailById")
    @FormUrlEncoded
    fun myMoneyBillList(@Field("pn") pn: String): Observable<ResultBean<List<MoneyBean>>>

    /**
     * Retrofit sends each Int as its decimal text in field order, so myMoneyBillList2(2, 20) posts
     * pn=2&ps=20. Both arguments are Int, so swapping them compiles and silently swaps page number
     * and page size. The leading "/" resolves the path against the host only. The reply is an
     * ArrayList of UserInComeEntity, unlike the MoneyBean list of myMoneyBillList.
     */
    @POST("/backstage/findMoneyDetailByIdV2")
    @FormUrlEncoded
    fun myMoneyBillList2(@Field("pn") page: Int, @Field("ps") pagesize: Int): Observable<ResultBean<ArrayList<UserInComeEntity>>>

    //用户红包
    @POST("client_redpacket/count")
    fun redpacketNumber(): Observable<ResultBean<RedPacketBean>>

    //红包记录
    @POST("select/repacket/record")
    @FormUrlEncoded
    fun repacketRecord(@Field("repackedId") repackedId: String): Observable<ResultBean<List<MoneyBean>>>

    //红包设置
    @POST("platform/repacket_find_set")
    fun redpacketNotice(): Observable<ResultBean<List<RedPacketBean>>>

    //红包雨
    @POST("/client_redpacket/v3")
    @FormUrlEncoded
    fun redpacketList3(@Field("longitude") longitud: String,
                       @Field("latitude") latitude: String,
                       @Field("adcode") adcode: String): Observable<ResultBean<List<RedPacketBean>>>

    //红包雨
    @POST("RedpacketCountSort")
    fun redpacketRankList2(): Observable<ResultBean<List<RedPacketBean>>>

    //红包雨
    @POST("RedpacketCountSort/v2")
    fun redpacketRankList(): Observable<ResultBean<List<RedPacketBean>>>

    //抢红包
    @POST("robredpacket")
    @FormUrlEncoded
    fun robRedpacket(@Field("redpacketId") redpacketId: String): Observable<ResultBean<RedPacketBean>>

    //用户查询银行卡接口
    @POST("client/selectBankList")
    fun bankList(): Observable<ResultBean<List<BankBean>>>

    //提现
    @POST("client/insertReflect")
    @FormUrlEncoded
    fun cashMoney(@Field("sumMoney") sumMoney: String,
                  @Field("bankId") bankId: String,
                  @Field("bankName") bankName: String,
                  @Field("useName") useName: String): Observable<ResultBean<String>>

    //提现
    @POST("client/insertReflect")
    @FormUrlEncoded
    fun cashMoney2(@Field("sumMoney") sumMoney: String,
                   @Field("bankId") bankId: String,
                   @Field("bankName") bankName: String,
                   @Field("useName") useName: String): Observable<ResultBean<UserCashMoneyEntity.ReflectsBean>>

    //新增银行卡接口
    @POST("client/insertUserBank")
    @FormUrlEncoded
    fun addBank(@FieldMap map: Map<String, String>): Observable<ResultBean<String>>

    /**
     * The Int is encoded as decimal text.
     */
    @FormUrlEncoded
    @POST("/client/deleteUserBank")
    fun deleteUserBank(@Field("id") id: Int): Observable<ResultBean<Any>>

    //所有会员等级列表
    @POST("client/selct/Member")
    fun vipList(): Observable<ResultBean<MutableList<VipBean>>>

    /**
     * This returns a single VipBean, while vipList returns a list. Because the path starts with
     * "/", it keeps only the host of the base URL.
     */
    @POST("/backstage/select/member_Text")
    fun vipDetail(): Observable<ResultBean<VipBean>>

    //生成成为会员的订单
    @POST("client/selct/creatMemberOrder")
    @FormUrlEncoded
    fun createVipOrder(@Field("memberId") memberId: String): Observable<ResultBean<String>>

    //生成成为会员的订单
    @POST("client/payMemberOrder")
    @FormUrlEncoded
    fun createVipOrderPay(@Field("orderid") orderid: String,
                          @Field("id") id: String): Observable<ResultBean<OrderBean>>

    //生成用户充值的订单
    @POST("backstage/insertMoneyByOrder")
    @FormUrlEncoded
    fun createRechargeOrder(@Field("money") money: String): Observable<ResultBean<String>>

    //生成充值的订单
    @POST("backstage/client/topupPay")
    @FormUrlEncoded
    fun createRecharge(@Field("orderId") orderId: String,
                       @Field("id") id: String): Observable<ResultBean<OrderBean>>

    //点餐 下单
    @POST("seller/client/insertorder")
    @FormUrlEncoded
    fun createOrderDiancan(@Field("counterId") counterId: String,
                           @Field("storeId") storeId: String,
                           @Field("remark") remark: String,
                           @Field("peoples") peoples: String,
                           @Field("orderType") orderType: Int
    ): Observable<ResultBean<String>>

    //点餐 下单
    @POST("seller/addCommodity")
    @FormUrlEncoded
    fun createOrderDiancanAdd(@Field("id") id: String,
                              @Field("remark") remark: String,
                              @Field("orderType") orderType: Int
    ): Observable<ResultBean<String>>

    //点餐 下单
    @POST("client/insertonlineorder")
    @FormUrlEncoded
    fun createOrderLineDiancan(@Field("appointmentTime") appointmentTime: String,
                               @Field("storeId") storeId: String,
                               @Field("remark") remark: String,
                               @Field("peoples") peoples: String,
                               @Field("orderType") orderType: Int
    ): Observable<ResultBean<String>>

    //外卖下单
    @POST("seller/insertTakeoutOrders")
    @FormUrlEncoded
    fun createOrderWaimai(@FieldMap map: Map<String, String>): Observable<ResultBean<String>>

    //取消店铺订单
    @FormUrlEncoded
    @POST("seller/cancelStoreOrder")
    fun closeCyOrder(@Field("orderId") orderId: String,
                     @Field("orderType") orderType: String): Observable<ResultBean<Any>>

    //配送员位置
    @FormUrlEncoded
    @POST("client/marki/coordinates")
    fun deliveryManLocal(@Field("orderId") orderId: String): Observable<ResultBean<LatLonBean>>

    //提交订座接口
    @FormUrlEncoded
    @POST("insertBookingOrder")
    fun dingzuo(@FieldMap map: Map<String, String>): Observable<ResultBean<String>>

    //订座列表接口
    @FormUrlEncoded
    @POST("findBookingDetailByUid")
    fun dingzuoList(@FieldMap map: Map<String, String>): Observable<ResultBean<List<OrderBean>>>

    //订座取消
    @FormUrlEncoded
    @POST("cancelBookingOrder")
    fun cancelBookingOrder(@Field("bId") bId: String): Observable<ResultBean<Any>>

    //新增地址接口
    @FormUrlEncoded
    @POST("seller/insertAdress")
    fun addressAdd(@FieldMap map: Map<String, String>): Observable<ResultBean<String>>

    //修改地址接口
    @FormUrlEncoded
    @POST("seller/user/update_address")
    fun addressUpdate(@FieldMap map: Map<String, String>): Observable<ResultBean<String>>

    //查询地址接口
    @POST("seller/findAddressById")
    fun addressList(): Observable<ResultBean<List<AddressBean>>>

    //删除地址接口
    @FormUrlEncoded
    @POST("seller/user/delete/address")
    fun addressDel(@Field("addressId") addressId: String): Observable<ResultBean<String>>

    //查询地址详情接口
    @FormUrlEncoded
    @POST("seller/user/address/details")
    fun addressDetail(@Field("addressId") addressId: String?): Observable<ResultBean<AddressBean>>

    //获取地址的城市信息接口
    @FormUrlEncoded
    @POST("seller/user/city")
    fun cityList(@FieldMap map: Map<String, String>): Observable<ResultBean<List<CityBean>>>

    //新零售 排队地址
    @GET("/adver/new/appGetting")
    fun appGetting(): Observable<ResultBean<Map<String, GetareascreenBean>>>

    //查询店铺排队状况列表
    @FormUrlEncoded
    @POST("seller/clientfindareacounter/V2")
    fun areaList(@Field("storeId") storeId: String): Observable<ResultBean<MutableList<AreaCounter>>>

    //查询店铺排队状况列表
    @FormUrlEncoded
    @POST("seller/clientfindareacounter")
    fun areaList_(@Field("storeId") storeId: String): Observable<ResultBean<List<AreaCounter>>>

    //查询店铺排队状况列表  带有桌子列表
    @FormUrlEncoded
    @POST("seller/clientfindareacounter")
    fun areaList(@Field("storeId") storeId: String,@Field("areaId") areaId: String): Observable<ResultBean<List<AreaCounter>>>

    //查询排队人数
    @FormUrlEncoded
    @POST("seller/clientfindareacounter/V3")
    fun areapeopleList(@Field("orderId") orderId: String): Observable<ResultBean<NewAreaCounter>>
    //查询排队人数 带有桌台列表   以及可以预约的日期时间
    @FormUrlEncoded
    @POST("seller/clientfindareacounter/V4")
    fun areapeopleList2(@Field("orderId") orderId: String): Observable<ResultBean<NewAreaCounter>>

    //修改用户信息
    @FormUrlEncoded
    @POST("seller/update/usermessage")
    fun replaceInfo(@FieldMap map: Map<String, String>): Observable<ResultBean<String>>

    //用户充排队押金订单
    @FormUrlEncoded
    @POST("seller/payType")
    fun sellerWaiMaiPay(@Field("orderid") orderid: String,
                        @Field("id") id: String,
                        @Field("voucherType") voucherType: String,
                        @Field("orderType") orderType: Int): Observable<ResultBean<OrderBean>>

    //购物车
    @FormUrlEncoded
    @POST("client_buyer/toBuyCart")
    fun shopCartList2(@Field("storeId") storeId: String,
                      @Field("orderType") orderType: Int): Observable<ResultBean<List<MenuBean2>>>

    //购物车
    @FormUrlEncoded
    @POST("client_buyer/toBuyCart")
    fun shopCartList(@Field("storeId") storeId: String,
                     @Field("orderType") orderType: Int): Observable<ResultBean<List<MenuBean.CommodityListBean>>>

    //添加购物车
    @FormUrlEncoded
    @POST("clientBuyer/add")
    fun addShopCart(@Field("id") id: String,
                    @Field("storeId") storeId: String,
                    @Field("orderType") orderType: Int): Observable<ResultBean<MenuBean>>

    //减少购物车
    @FormUrlEncoded
    @POST("client_buyer/reduce")
    fun removeShopCart(@Field("id") id: String,
                       @Field("storeId") storeId: String,
                       @Field("orderType") orderType: Int): Observable<ResultBean<MenuBean>>

    //修改订单
    @FormUrlEncoded
    @POST("seller/client/storeorder/commidity")
    fun updateOrderCommidity(@Field("id") id: String,
                             @Field("commodityId") commodityId: String,
                             @Field("number") number: String): Observable<ResultBean<String>>

    /**
     * The three keys (orderid in lowercase, id and voucherType) are the same as sellerDiancanPay,
     * but the path is seller/client/storePayOrder instead of client/payonlineorer. Both replies
     * parse as OrderBean. Which method a caller uses decides which server flow handles the
     * payment.
     */
    @FormUrlEncoded
    @POST("seller/client/storePayOrder")
    fun sellerDiancanPay2(@Field("orderid") orderid: String,
                          @Field("id") id: String,
                          @Field("voucherType") voucherType: String): Observable<ResultBean<OrderBean>>

    //点餐订单支付
    @FormUrlEncoded
    @POST("client/payonlineorer")
    fun sellerDiancanPay(@Field("orderid") orderid: String,
                         @Field("id") id: String,
                         @Field("voucherType") voucherType: String): Observable<ResultBean<OrderBean>>

    //查询外卖订单列表
    @FormUrlEncoded
    @POST("seller/findAllTakeoutOrdersByUid")
    fun orderWaimaiList(@Field("pn") pn: String): Observable<ResultBean<List<OrderBean>>>

    //查询外卖订单详情
    @FormUrlEncoded
    @POST("seller/findTakeoutOrdersByTid")
    fun orderWaimaiDetail(@Field("tid") tid: String): Observable<ResultBean<OrderBean>>

    //点餐 查询订单列表
    @FormUrlEncoded
    @POST("seller/client/selectorder")
    fun orderDiancanList(@Field("orderState") orderState: String,
                         @Field("pn") pn: String): Observable<ResultBean<List<OrderBean>>>

    //点餐 查询订单详情
    @FormUrlEncoded
    @POST("seller/client/selectorderdetails")
    fun orderDiancanDetail(@Field("id") id: String): Observable<ResultBean<OrderBean>>

    //订单评价
    @FormUrlEncoded
    @POST("storeRating")
    fun rating(@Field("type") type: String,
               @Field("orderNum") orderNum: String,
               @Field("rating") rating: String): Observable<ResultBean<MutableList<OrderBean>>>

    //服务员列表
    @FormUrlEncoded
    @POST("seller/select/waiter")
    fun waiterList(@Field("storeId") storeId: String): Observable<ResultBean<List<WaiterBean>>>

    //服务员评价
    @FormUrlEncoded
    @POST("seller/waiter/rating")
    fun waiterRating(@Field("waiterId") waiterId: String,
                     @Field("rating") rating: String): Observable<ResultBean<String>>

    //团购 查询所有的团购
    @FormUrlEncoded
    @POST("group/selectAllByStoreId")
    fun sellerTuangouList(@Field("id") id: String): Observable<ResultBean<List<MenuTuanGouBean<MenuBean>>>>

    //团购 查询详情
    @FormUrlEncoded
    @POST("group/selectDetailsById")
    fun sellerTuangouDetail(@Field("id") id: String): Observable<ResultBean<MenuTuanGouBean<MenuBean>>>

    //团购 订单列表
    @FormUrlEncoded
    @POST("group/selectByUid")
    fun sellerTuangouOrderList(@Field("type") type: String,
                               @Field("pn") pn: String): Observable<ResultBean<List<MenuTuanGouBean<MenuBean>>>>

    //团购 创建团购订单
    @FormUrlEncoded
    @POST("group/insert")
    fun sellerTuangouCreateOrder(@FieldMap map: Map<String, String>): Observable<ResultBean<String>>

    //团购 查询团购订单详情
    @FormUrlEncoded
    @POST("group/selectOrderDetailById")
    fun sellerTuangouOrderDetail(@Field("id") id: String): Observable<ResultBean<MenuTuanGouBean<MenuBean>>>

    //团购 查询团购订单详情
    @FormUrlEncoded
    @POST("group/selectOrderDetailById")
    fun sellerTuangouOrderDetail2(@Field("id") id: String): Observable<ResultBean<MenuTuanGouBean<MenuBean2>>>

    //团购 支付
    @FormUrlEncoded
    @POST("group/payGroupOrders")
    fun sellerTuangouPay(@Field("orderid") orderid: String,
                         @Field("id") id: String,
                         @Field("voucherType") voucherType: String): Observable<ResultBean<OrderBean>>

    //团购 退款
    @FormUrlEncoded
    @POST("group/groupRefund")
    fun cancelGroupOrder(@Field("id") id: String): Observable<ResultBean<Any>>

    //首页团购
    @GET("/group/group-goods/platform")
    fun getIndexGroupBuy(@Query("pn") pn: Int,
                         @Query("ps") ps: Int,
                         @Query("reviewStatus") reviewStatus: Int,
                         @Query("showAppIndex") showAppIndex: Int?): Observable<ResultBean<IndexGroupBuyEntity>>

    /**
     * The password goes out as the form field passWord, with a capital W. The payload is typed
     * Any, so the caller gets no concrete payload class and must rely on ResultBean's own fields
     * to learn the outcome.
     */
    @FormUrlEncoded
    @POST("backstage/client/check_password")
    fun checkPaasword(@Field("passWord") passWord: String): Observable<ResultBean<Any>>

    //设置支付密码
    @FormUrlEncoded
    @POST("backstage/client/insert_password")
    fun insertPayment(@Field("payPassword") payPassword: String): Observable<ResultBean<String>>

    //修改支付密码
    @FormUrlEncoded
    @POST("backstage/client/update_password")
    fun updatePayment(@Field("newPayPassword") newPayPassword: String,
                      @Field("verCode") code: String): Observable<ResultBean<String>>

    //转赠优惠券
    @FormUrlEncoded
    @POST("backstage/client/giving/volume")
    fun giveVoucher(@Field("phone") phone: String,
                    @Field("number") number: String,
                    @Field("password") password: String): Observable<ResultBean<String>>

    //转赠优惠券 查询用户
    @FormUrlEncoded
    @POST("backstage/client/giving/select/user")
    fun giveVoucherUser(@Field("phone") phone: String): Observable<ResultBean<UserBean>>

    /**
     * The reply parses as a MutableList of Strings, so callers may edit the list they get. The
     * only key sent is storeId.
     */
    @FormUrlEncoded
    @POST("client/time/list")
    fun operationTime(@Field("storeId") storeId: String): Observable<ResultBean<MutableList<String>>>

    //反馈
    @POST("logs/insert")
    @FormUrlEncoded
    fun bugReport(@Field("info") info: String,
                  @Field("title") name: String): Observable<ResultBean<Any>>

    /**
     * The element type is the same BankBean as bankList, but this call sends no fields. Its list
     * therefore does not depend on anything this method supplies.
     */
    @POST("select/bank/list")
    fun cityBankList(): Observable<ResultBean<List<BankBean>>>

    //店铺封面
    @FormUrlEncoded
    @POST("adverTitle/selectAdverTitleBanner")
    fun sellerCover(@Field("storeid") storeid: String): Observable<ResultBean<List<DiscountBean>>>

    //按省份查询平台广告
    @FormUrlEncoded
    @POST("adver/new/platformAdverByProvince")
    fun platformAdverByProvince(@Field("localtion") localtion: String,
                                @Field("provinceName") provinceName: String,
                                @Field("status") status: String): Observable<ResultBean<List<BanBean>>>

    //新零售 修改购物车
    @FormUrlEncoded
    @POST("newretail/ShoppingCart/update")
    fun updateCart(@Field("number") num:String,@Field("skuId") id:String):Observable<ResultBean<Any>>

    //新零售 获取购物车
    @GET("newretail/ShoppingCart/list")
    fun getUserCarts(@Query("sellerId") sellerId: String
    ): Observable<ResultBean<NewSellerCartsEntity>>

    //新零售 添加购物车
    @FormUrlEncoded
    @POST("newretail/ShoppingCart/add")
    fun addCart(@Field("number") num:String,@Field("skuId") id:String):Observable<ResultBean<Any>>

    //新零售 删除购物车信息
    @FormUrlEncoded
    @POST("newretail/ShoppingCart/delete")
    fun delCart(@Field("skuId") id:String):Observable<ResultBean<Any>>

    //获取城市合伙人的信息
    @POST("client/selectearnings")
    fun myProfit(): Observable<ResultBean<ProfitBean>>

    //获取城市合伙人信息列表
    @POST("client/selectearningsdetails")
    @FormUrlEncoded
    fun myProfitList(@Field("status") status: String,
                     @Field("type") type: String,
                     @Field("pn") pn: String): Observable<ResultBean<List<ProfitBean>>>

    //是否为合伙人
    @GET("/userPartnerRank/checkPartner")
    fun isPartner(): Observable<ResultBean<String>>

    //获取用户优惠券
    @POST("backstage/findPtSecurityById")
    fun myOrdinaryVoucher(): Observable<ResultBean<String>>

    //获取用户详情
    @POST("backstage/findZySecurityDetailById")
    @FormUrlEncoded
    fun myZYOrdinaryVoucherDetail(@Field("storeId") storeId: String): Observable<ResultBean<VoucherBean>>

    //获取用户优惠券列表
    @POST("backstage/findBy/user/coupon")
    fun myZYOrdinaryNum(): Observable<ResultBean<String>>


    //获取用户优惠券详情列表
    @POST("backstage/findPtSecurityDetailById")
    @FormUrlEncoded
    fun myOrdinaryVoucherList(@Field("pn") pn: String): Observable<ResultBean<List<VoucherBean>>>

    //获取用户优惠券
    @POST("backstage/findZySecurityDetailById/v2")
    @FormUrlEncoded
    fun myZYOrdinaryVoucherList(@Field("pn") pn: String): Observable<ResultBean<List<VoucherBean>>>

    //获取用户优惠券
    @POST("backstage/findZySecurityDetailById")
    @FormUrlEncoded
    fun myZYOrdinaryVoucherList2(@Field("pn") pn: String): Observable<ResultBean<List<VoucherBean>>>

    //新零售 排号 预约 查询店铺信息
    @GET("newretail/store")
    fun getNewSellerDetails(
            @Query("sellerId") sellerId: String
    ): Observable<ResultBean<NewSellerDetailsEntity>>

    //新零售 排号 预约 店铺详情页商品
    @GET("newretail/goods/app/page")
    fun mallGoods(
            @Query("desc") desc: String,
            @Query("pn") pn: String,
            @Query("ps") ps: String,
            @Query("sellerId") sellerId: String,
            @Query("sortBy") sortBy: String,
            @Query("superiorId") superiorId: String?,
            @Query("title") title: String
    ): Observable<ResultBean<SpuPO>>

    @GET("newretail/goods/spu/{id}")
    fun getSellerGoodsDetails(@Path("id") id: String)
            : Observable<ResultBean<NewSellerGoodsDetailsEntity>>


    /**
     * All five keys are non-null Strings, so each appears in the body on every call. Amounts such
     * as sumPrice and sumVoucher travel as text exactly as the caller formats them; Retrofit does
     * no numeric conversion. The reply is QuickpayBean.
     */
    @FormUrlEncoded
    @POST("/client/user/quickPayOrder")
    fun quickPayOrder(@Field("payType") payType: String,
                      @Field("sumPrice") sumPrice: String,
                      @Field("voucherType") voucherType: String,
                      @Field("sumVoucher") sumVoucher: String,
                      @Field("storeId") storeId: String): Observable<ResultBean<QuickpayBean>>


    /**
     * Every query parameter is a nullable Int, and Retrofit leaves null ones out of the URL. For
     * example, getCollage(1, null, null, 10, 1) requests ?isStart=1&ps=10&pn=1. The Kotlin names
     * map to other keys: state to isStart, type to activitiesType, orderBy to priceOrderBy.
     */
    @GET("/collaborationActivities/user/listCollaborationActivities")
    fun getCollage(@Query("isStart") state: Int?,
                   @Query("activitiesType") type: Int?,
                   @Query("priceOrderBy") orderBy: Int?,
                   @Query("ps") ps: Int?,
                   @Query("pn") pn: Int?): Observable<ResultBean<ArrayList<CollageListEntity>>>

    /**
     * isNewRetail is an Int sent as decimal text. The id is a String, so it is sent exactly as
     * given.
     */
    @FormUrlEncoded
    @POST("/collaborationActivities/getH5CollaborationActivities")
    fun getCollageDetails(@Field("id") id: String,
                          @Field("isNewRetail") isNewRetail: Int): Observable<ResultBean<CollageDetailsEntity>>

    /**
     * The id and isJoinDelegation keys are always sent. number, buyNumber and skuId are nullable
     * and are dropped when null. For example, submitCollage("7", 0, null, "2", null) posts
     * collaborationActivitiesId=7&isJoinDelegation=0&buyNumber=2.
     */
    @FormUrlEncoded
    @POST("/collaborationActivitiesOrder/addCollaborationActivitiesOrder")
    fun submitCollage(@Field("collaborationActivitiesId") id: String,
                      @Field("isJoinDelegation") isJoin: Int,
                      @Field("collaborationActivitiesNumber") number: String?,
                      @Field("buyNumber") buyNumber: String?,
                      @Field("skuId") skuId: String?): Observable<ResultBean<String>>

    /**
     * type is sent as isJoinDelegation. All three Ints are required, so every request carries the
     * three keys in declaration order.
     */
    @GET("/collaborationActivitiesOrder/getMyCollaborationActivitiesOrder")
    fun mineCollage(@Query("isJoinDelegation") type: Int,
                    @Query("ps") ps: Int,
                    @Query("pn") pn: Int): Observable<ResultBean<ArrayList<MineCollageEntity>>>

    /**
     * The four Int queries are sent in declaration order. For example, getCollageOrder(1, 0, 10,
     * 1) requests ?orderType=1&orderState=0&ps=10&pn=1. All four are the same type, so the
     * compiler cannot catch a swapped argument.
     */
    @GET("/collaborationActivitiesOrder/getUserOrder")
    fun getCollageOrder(@Query("orderType") type: Int,
                        @Query("orderState") state: Int,
                        @Query("ps") ps: Int,
                        @Query("pn") pn: Int): Observable<ResultBean<ArrayList<CollageOrderListEntity>>>

    /**
     * The userAddressId, password and remarks keys are nullable and left out when null. A call
     * without an address therefore sends no userAddressId key at all, not an empty one. orderId,
     * payType and voucherType are always sent, with payType as decimal text.
     */
    @FormUrlEncoded
    @POST("/collaborationActivitiesOrder/payCollaborationActivitiesOrder")
    fun payCollage(@Field("orderId") id: String,
                   @Field("payType") type: Int,
                   @Field("userAddressId") addressId: String?,
                   @Field("voucherType") voucherType: String,
                   @Field("password") pwd: String?,
                   @Field("remarks") remarks: String?): Observable<ResultBean<OrderBean>>


    //新零售 订单列表
    @GET("newretail/goods/order/user")
    fun getUserOrders(
            @Query("orderStatus") orderStatus: String?,
            @Query("pn") pn: String,
            @Query("ps") ps: String
    ): Observable<ResultBean<NewSellerUserOrderListEntity>>

    /**
     * This GET sends one orderId query. It returns the detail entity, unlike the paged list that
     * getUserOrders returns.
     */
    @GET("newretail/goods/order/order-detail")
    fun getOrderDetails(
            @Query("orderId") orderId: String
    ): Observable<ResultBean<NewSellerOrderDetailsEntity>>

    /**
     * This sends only orderId as a form field, and the Any payload gives callers no typed result
     * beyond the ResultBean wrapper.
     */
    @FormUrlEncoded
    @POST("newretail/goods/order/user/cancel")
    fun orderCancel(
            @Field("orderId") orderId: String
    ): Observable<ResultBean<Any>>

    /**
     * This posts the orderId to the user/confirm path and shares its single-field form with
     * orderCancel. Only the path tells the server which action is meant, so the two must not be
     * mixed up.
     */
    @FormUrlEncoded
    @POST("newretail/goods/order/user/confirm")
    fun newSellerSureGet(
            @Field("orderId") orderId: String
    ): Observable<ResultBean<Any>>

    /**
     * The parameter is called orderId, but the query key is orderNo. The value must be whatever
     * the server expects under orderNo, which the signature alone does not show.
     */
    @GET("newretail/logistics/logisticsInfo")
    fun getOrderTrail(
            @Query("orderNo") orderId: String
    ): Observable<ResultBean<NewSellerOrderTrailDetailsEntity>>

    /**
     * payPassword is nullable and is left out of the form when null. payPlatform is an Int sent as
     * decimal text. The path is the same one orderPay2 posts to.
     */
    @FormUrlEncoded
    @POST("newretail/goods/order/pay")
    fun orderPay(@Field("orderId") orderId: String,
                 @Field("payPassword") payPassword: String?,
                 @Field("payPlatform") payPlatform: Int): Observable<ResultBean<Any>>

    /**
     * This posts to the same pay path as orderPay and adds storeId and volumeType. It has a
     * separate name rather than being an overload, so callers must pick it on purpose. A null
     * payPassword is left out here too.
     */
    @FormUrlEncoded
    @POST("newretail/goods/order/pay")
    fun orderPay2(@Field("orderId") orderId: String,
                  @Field("payPassword") payPassword: String?,
                  @Field("payPlatform") payPlatform: Int,
                  @Field("storeId") storeId: String,
                  @Field("volumeType") volumeType: Int): Observable<ResultBean<Any>>

    //版本更新
    @POST("find/app_update")
    fun appUpdate(): Observable<ResultBean<VersionBean>>

    /**
     * This is a GET with an isSeller query and is a different endpoint from appUpdate, which is a
     * bodiless POST. Both parse into VersionBean.
     */
    @GET("version/versionInfoV2")
    fun sellerAppUpdate(
            @Query("isSeller") isSeller: String
    ): Observable<ResultBean<VersionBean>>

    //店铺小程序版本更新
    @GET("/version/storeSmallVersionInfo")
    fun sellerMallAppUpdate(
            @Query("storeId") id: String,
            @Query("version") version: String
    ): Observable<ResultBean<MallUpDataEntity>>

    /**
     * The isSeller query is the same one sellerAppUpdate takes, but this call returns a list of
     * VersionBean rather than a single record.
     */
    @GET("/version/historyVersionInfo")
    fun getVersionManager(
            @Query("isSeller") isSeller: String
    ): Observable<ResultBean<List<VersionBean>>>

    /**
     * This takes the same two query keys as getShake, so both can be called with one order's id
     * and type. The reply types differ: CheckShakeBean here, shakestateEntity there.
     */
    @GET("/shakes/check-activity")
    fun checKShake(
            @Query("orderId") orderId: String,
            @Query("orderType") orderType: String
    ): Observable<ResultBean<CheckShakeBean>>

    /**
     * A GET with orderId and orderType queries, parsed into shakestateEntity.
     */
    @GET("/shakes/prize-draw")
    fun getShake(
            @Query("orderId") orderId: String,
            @Query("orderType") orderType: String
    ): Observable<ResultBean<shakestateEntity>>

    /**
     * This sends no parameters, so the list it returns depends only on how the server identifies
     * the caller.
     */
    @GET("/userBenefitsInfo/inviteUser")
    fun getUserList(): Observable<ResultBean<List<RecommedUserEntity>>>

    /**
     * This also sends no parameters and returns RecommendMallEntity items from the inviteStore
     * path.
     */
    @GET("/userBenefitsInfo/inviteStore")
    fun getMallList(): Observable<ResultBean<List<RecommendMallEntity>>>

    /**
     * This returns one RecommendAllEntity with no inputs sent, unlike the two list calls above.
     */
    @GET("/userBenefitsInfo/statistics")
    fun getUserAllPro(): Observable<ResultBean<RecommendAllEntity>>

    /**
     * This call, like selectUserTypeManageTop below, sends the user id explicitly as uid, while
     * most calls here send no user id at all. typeManageTop goes out as one String field, in
     * whatever form the caller builds it.
     */
    @FormUrlEncoded
    @POST("/user/updateUserTypeManageTop")
    fun updateUserTypeManageTop(@Field("uid")uid:String,
                                @Field("typeManageTop")typeManageTop:String):Observable<ResultBean<Any>>

    @FormUrlEncoded
    @POST("/user/selectUserTypeManageTop")
    fun selectUserTypeManageTop(@Field("uid") uid: String): Observable<ResultBean<List<SelectTopBean>>>

    /**
     * This GET sends one id query and parses the reply as CollageOrderNotEndEntity.
     */
    @GET("/collaborationActivitiesOrder/getUserOrderDetails")
    fun collageOrderDetails(@Query("id") id: String): Observable<ResultBean<CollageOrderNotEndEntity>>

    /**
     * This is a POST with no fields, so the body is empty. The path has no leading "/", so it is
     * appended to the base URL's path.
     */
    @POST("storeTypeNew/selectFirstTypeNearBy")
    fun getRecommendMallClassic():
            Observable<ResultBean<List<CategoryBean>>>

    /**
     * This sends one sellerId query and returns the category list for that seller.
     */
    @GET("newretail/category/list")
    fun getSellerClassic(@Query("sellerId") sellerId: String):
            Observable<ResultBean<List<NewSellerMallClassicEntity>>>

    /**
     * None of the three Kotlin names match their keys: id is sent as storeId, remark as remarks,
     * and type as settingType. All three are non-null, so each key is always present.
     */
    @FormUrlEncoded
    @POST("/userBenefitsInfo/setUpRemarks")
    fun remarkMall(@Field("storeId") id:String,
                   @Field("remarks") remark:String,
                   @Field("settingType") type:String):Observable<ResultBean<String>>

    /**
     * A GET with no parameters, returning a list of VideoEntity.
     */
    @GET("/storeVideo/getStarStoreVideo")
    fun getStartMallVideoAndCommend():
            Observable<ResultBean<List<VideoEntity>>>

    /**
     * The id argument is sent as orderId, and the reply parses as PayMallInfoEntity.
     */
    @FormUrlEncoded
    @POST("/seller/waiter/appOrderInfo")
    fun getPayMallInfo(@Field("orderId") id:String):Observable<ResultBean<PayMallInfoEntity>>

    /**
     * This two-field overload shares its path with the longer wxLogin overload below. Kotlin picks
     * between them by the number of arguments.
     */
    @FormUrlEncoded
    @POST("/wxLogin/login")
    fun wxLogin(@Field("userType") type:String,
                @Field("wxCode") code:String):Observable<ResultBean<UserBean>>

    /**
     * This extended overload sends the same six device and version keys as the long login
     * overload, so both login paths report device details under the same names. All eight
     * parameters are non-null, so each key is always sent.
     */
    @FormUrlEncoded
    @POST("/wxLogin/login")
    fun wxLogin(@Field("userType") type:String,
                @Field("wxCode") code:String,
                @Field("addressMap") addressMap:String,
                @Field("version") version:String,@Field("smallVersion") smallVersion:String,@Field("phoneCode") phoneCode:String,@Field("systemVersion") systemVersion:String,@Field("phoneBrand") phoneBrand:String
                ):Observable<ResultBean<UserBean>>

    /**
     * pwd is nullable and is dropped from the form when null, so the request then carries only
     * userType, smsCode and phone. The reply parses as UserBean, as the login calls do.
     */
    @FormUrlEncoded
    @POST("/wxLogin/bindingWx")
    fun bindPhone(@Field("userType") type:String,
                  @Field("smsCode") code:String,
                  @Field("phone") phone:String,
                  @Field("password") pwd:String?):Observable<ResultBean<UserBean>>

    /**
     * This posts userType and wxCode, like the short wxLogin, but to the phoneBindingWx path. The
     * reply parses as CodeStatusEntity rather than UserBean.
     */
    @FormUrlEncoded
    @POST("/wxLogin/phoneBindingWx")
    fun phoneLoginBind(@Field("userType") type:String,
                @Field("wxCode") code:String):Observable<ResultBean<CodeStatusEntity>>

    /**
     * A GET with one orderId query, parsed into CollageOpenSuccessEntity.
     */
    @GET("/collaborationActivitiesOrder/paySuccessesShow")
    fun paySuccess(@Query("orderId") id:String):Observable<ResultBean<CollageOpenSuccessEntity>>

    /**
     * Unlike most paged calls here, page size comes first and page number second. getQuickList(10,
     * 1) posts ps=10&pn=1. Both are Int, so reversed arguments compile and change the result.
     */
    @FormUrlEncoded
    @POST("/quickPay/waiter/userQuickPayOrderList")
    fun getQuickList(@Field("ps") ps: Int, @Field("pn") pn: Int):Observable<ResultBean<List<QuickEntity>>>

    /**
     * The parameter named type is sent under the key id, and id goes out as orderid. The three
     * keys are the same as storePayOrder's; only the path differs.
     */
    @FormUrlEncoded
    @POST("/seller/waiter/payQuickPayOrder")
    fun payQuickPayOrder(@Field("orderid") id: String,
                   @Field("id") type: String,
                   @Field("voucherType") voucherType: String):Observable<ResultBean<OrderBean>>

    //店内订单支付
    @FormUrlEncoded
    @POST("/seller/waiter/storePayOrder")
    fun storePayOrder(@Field("orderid") id: String,
                      @Field("id") type: String,
                      @Field("voucherType") voucherType: String):Observable<ResultBean<OrderBean>>

    /**
     * A GET with no parameters that returns an ArrayList of CollageRecommendEntity.
     */
    @GET("/collaborationActivitiesOrder/getOtherCollaborationActivities")
    fun collageRecommendGroup():Observable<ResultBean<ArrayList<CollageRecommendEntity>>>

    /**
     * The parameter is called type but is sent as voiceAnnouncements, with the Int as decimal
     * text.
     */
    @FormUrlEncoded
    @POST("/backstage/updateUserVoiceAnnouncements")
    fun uploadVoice(@Field("voiceAnnouncements") type: Int): Observable<ResultBean<Any>>

    //上传图片
    @POST("uploadPicture")
    fun uploadImage(@Body imgs: MultipartBody): Observable<ResultBean<String>>

    /**
     * A GET with no parameters whose reply parses into selectStockSetOnlineBean.
     */
    @GET("/backstage/platform/selectStockSetOnline")
    fun selectStockSetOnline():Observable<ResultBean<selectStockSetOnlineBean>>

    //库存列表
    @FormUrlEncoded
    @POST("/seller/select/stockList")
    fun getStockList(@Field("type") type: Int,@Field("pn") pn: Int,@Field("ps") ps: Int):Observable<ResultBean<List<StockListBean>>>

    //库存统计
    @FormUrlEncoded
    @POST("/seller/select/stockStatistics")
    fun getStockStatis(@Field("type") type: Int):Observable<ResultBean<StockStatisticsBean>>

    /**
     * A GET with no parameters that returns a list of StoreType nodes.
     */
    @GET("/selectStoreTypeTree")
    fun selectStoreTypeTree():Observable<ResultBean<List<StoreType>>>

    /**
     * page is sent as pn and pagesize as ps, in that order, as decimal text. The reply parses as
     * an ArrayList of UserCashMoneyEntity.
     */
    @FormUrlEncoded
    @POST("/client/selectUserReflectList")
    fun selectUserReflectList(@Field("pn") page:Int,@Field("ps") pagesize:Int):Observable<ResultBean<ArrayList<UserCashMoneyEntity>>>

    /**
     * Only this method returns a bare BankEntity rather than a ResultBean, so the top-level JSON
     * is parsed straight into BankEntity and ResultBean-based handling does not apply. Queries go
     * out in order with URL encoding, and the Boolean becomes "true" or "false". For example,
     * getBank("utf-8", "6222", true) requests ?_input_charset=utf-8&cardNo=6222&cardBinCheck=true.
     */
    @GET("/validateAndCacheCardInfo.json")
    fun getBank(@Query("_input_charset") _input_charset:String,@Query("cardNo") cardNo:String,@Query("cardBinCheck") cardBinCheck:Boolean):Observable<BankEntity>

    /**
     * orderIds is one String field, so several order ids have to be combined into a single value
     * by the caller. All three keys are always sent, and the reply parses as OrderBean, as the
     * single-order pay calls do.
     */
    @FormUrlEncoded
    @POST("/order-in-store/consolidated-payment")
    fun payQuickPayOrderNew(@Field("orderIds") id: String,
                         @Field("payType") payType: String,
                         @Field("voucherType") voucherType: String):Observable<ResultBean<OrderBean>>


}
