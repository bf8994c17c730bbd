/*
 * Holds the endpoint strings the app calls. Apart from the three external shop links at the top,
 * every endpoint is baseUrl plus a relative path. All are compile-time String constants, so javac
 * inlines them into the classes that read them, and a change to baseUrl reaches those callers only
 * once they are recompiled. A constant whose value ends in "=", "?" or "/" is a prefix, and the
 * caller must append an id, a query string or a path segment. Several names resolve to the same
 * path.
 */
package com.dranonex.ejl.constants;

/**
 * 接口地址
 */
public class ApiUrls {
    /**基础URL*/

    public static final String hotelBookingUrl = "http://m.ly.com/?refid=YOUR_REFID";//同程预定
    /**
     * These two and hotelBookingUrl are absolute addresses on other sites and do not follow
     * baseUrl.
     */
    public static final String tmallUrl = "http://www.tmall.com/";//天猫
    public static final String jdUrl = "http://m.jd.com/";//京东

    //正式
    private static final String baseUrl = "http://app.mall.example:8080/";

    /**
     * Each path is joined to baseUrl with no separator, so baseUrl must keep its trailing slash or
     * every path would run into the host part.
     */
    public static final String versionCheckUrl = baseUrl + "comm/version_check";
    /**
     * Prefix that takes the product id appended raw, e.g. productByIdUrl + "42" ends in
     * "comm/productBy?productId=42". If nothing is appended, the id parameter arrives empty.
     */
    public static final String productByIdUrl = baseUrl + "comm/productBy?productId=";
    /**
     * Uses the same pattern, with the shop id appended.
     */
    public static final String shopByIdUrl = baseUrl + "comm/shopBy?shopId=";
    public static final String userAgreementUrl = baseUrl + "comm/user_agreement";
    public static final String operationManualUrl = baseUrl + "comm/operation_manual";
    public static final String saleAgreementsUrl = baseUrl + "comm/sale_agreements";
    public static final String registerRightUrl = baseUrl + "comm/register_right";
    public static final String feedbackUrl = baseUrl + "comm/feedback";
    public static final String otherMallUrl = baseUrl + "comm/other-mall";
    public static final String myUpgradeUrl = baseUrl + "shop/my_upgrade";
    /**
     * Ends in a slash, so a caller appends a path segment rather than a query.
     */
    public static final String registerIndexUrl = baseUrl + "user/registerindex/";
    public static final String advertisementListUrl = baseUrl + "comm/advertisement_list";

    /**登录页*/
    public static final String loginUrl = baseUrl + "user/login";
    public static final String loginAutoUrl = baseUrl + "user/login_auto";//自动登录
    public static final String passwordModUrl = baseUrl + "user/pswd_mod";//修改密码
    public static final String registerUrl = baseUrl + "user/register";//注册
    public static final String brefInfoUrl = baseUrl + "user/bref_info";//用户简要信息
    public static final String captchaSendUrl = baseUrl + "comm/captcha_send";//发送验证码
    /**
     * Holds the same string as userAgreementUrl, so both names reach one endpoint.
     */
    public static final String userAgreementLegacyUrl = baseUrl + "comm/user_agreement";//注册使用协议

    /**支付页*/
    public static final String paymentRequestUrl = baseUrl + "payment/request";
    public static final String payUrl = baseUrl + "payment/pay";//确认支付
    public static final String verifyPayUrl = baseUrl + "payment/verify-pay";
    public static final String verifySendUrl = baseUrl + "payment/verify-send";
    public static final String orderCreateUrl = baseUrl + "order/create";
    public static final String brandModUrl = baseUrl + "shop/brand_mod";
    public static final String shopAvatarModUrl = baseUrl + "shop/avatar_mod";


    /**京东支付*/
    public static final String jdPayUrl = baseUrl + "payment/jd-pay?";//跳转京东支付
    /**
     * Like jdPayUrl above, ends in "?", so the caller appends name=value pairs without a leading
     * question mark of its own.
     */
    public static final String eppsPayUrl = baseUrl + "payment/epps-pay?";

    public static final String profitMineUrl = baseUrl + "profit/mine";
    public static final String toFavoriteUrl = baseUrl + "cart/to-favorite";
    public static final String profitSettleUrl = baseUrl + "profit/settle";
    public static final String contributeListUrl = baseUrl + "profit/contribute_list";
    public static final String settleInfoUrl = baseUrl + "profit/settle-info";
    public static final String orderCancelUrl = baseUrl + "order/cancel";
    public static final String orderEvaluateUrl = baseUrl + "order/evaluate";

    /**
     * Points at a static image on the same host rather than at an API call.
     */
    public static final String iosBannerImageUrl = baseUrl + "images/banner/ios.png";
    /**
     * Prefix ending in "id=" for the product id, unlike productInfoUrl, which carries no parameter
     * in its string.
     */
    public static final String productDetailsUrl = baseUrl + "product/productDetails?id="; //获取产品详情
    public static final String personalShopListUrl = baseUrl + "shop/personal_list";//个人店铺列表

    public static final String productInfoUrl = baseUrl + "product/info";//获取产品信息

    /**个人中心首页*/
    public static final String mineHomeUrl = baseUrl + "shop/mine_home";
    /**
     * The only path here with a ".do" suffix, and the suffix is part of the path sent to the
     * server.
     */
    public static final String billDetailsUrl = baseUrl + "user/bill_details.do";

    /**分类*/
    public static final String shopCenterUrl = baseUrl + "comm/shopcenter";
    public static final String productHomeUrl = baseUrl + "shop/product_home";
    public static final String categoryListUrl = baseUrl + "product/category_list";//分类
    public static final String subcategoryListUrl = baseUrl + "product/subcategory_list";//分类子列表
    public static final String hotSearchUrl = baseUrl + "product/hot_search";
    public static final String searchUrl = baseUrl + "product/search";
    public static final String productListUrl = baseUrl + "product/list";

    /**完善个人资料*/
    public static final String bankListUrl = baseUrl + "comm/bank_list";//银行列表
    public static final String profileStatusUrl = baseUrl + "user/profile_status";//所有信息状况
    public static final String profileUrl = baseUrl+ "user/profile";//个人信息状况
    public static final String profileUpdateUrl = baseUrl + "user/profile_update";//个人信息修改
    public static final String bankUrl = baseUrl + "user/bank";//银行卡
    public static final String picsUpdateUrl = baseUrl + "user/pics_update";//上传图片
    public static final String bankUpdateUrl = baseUrl + "user/bank_update";//银行卡修改/提交
    public static final String picsUrl = baseUrl + "user/pics";//获取图片信息
    public static final String avatarModUrl = baseUrl + "user/avatar_mod";//修改头像
    /**公告列表*/
    public static final String bulletinListUrl = baseUrl + "comm/bulletin_list";
    /**已读公告*/
    public static final String readUserBulletinUrl = baseUrl + "comm/readUserBulletin";

    /**线下订单*/
    public static final String o2oOrderListUrl = baseUrl + "o2ocounter/order_list";//线下订单列表

    /**订单中心页*/
    public static final String orderListUrl = baseUrl + "order/list";

    /**购物车*/
    public static final String cartListUrl = baseUrl + "cart/list";
    public static final String cartDelUrl = baseUrl + "cart/del";
    public static final String cartSubmitUrl = baseUrl + "cart/submit";
    public static final String cartNumUrl = baseUrl + "cart/num";

    /**地址*/
    public static final String deliveryAddressNewUrl = baseUrl + "user/delivery_address_new";
    public static final String deliveryAddressListUrl = baseUrl + "user/delivery_address_list";
    public static final String deliveryAddressModUrl = baseUrl + "user/delivery_address_mod";
    public static final String shopDeliveryUrl = baseUrl + "shop/delivery";//配送方式


    /**产品属性*/
    public static final String classAttrListUrl = baseUrl + "product/class_attr_list";

    /***加入购物车*/
    public static final String cartAddUrl = baseUrl + "cart/add";
    public static final String cartUpdateAddUrl = baseUrl + "cart/updateAdd";

    /**发布产品*/
    public static final String productAddUrl = baseUrl + "shop/product_add";

    /**加入收藏*/
    public static final String favoriteAddUrl = baseUrl + "user/favorite_add";
    /**取消收藏*/
    public static final String favoriteDelUrl = baseUrl + "user/favorite_del";
    public static final String favoriteDelAndAddUrl = baseUrl + "user/favorite_delAndAdd";

    /**副店铺列表*/
    public static final String branchShopsUrl = baseUrl + "shop/branch_shops";

    /**个人店铺*/
    public static final String personalShopUrl = baseUrl + "shop/personal_shop";
    public static final String shopInfoUpdateUrl = baseUrl + "shop/info_update";//店铺编辑
    public static final String productRemUrl = baseUrl + "shop/product_rem";
    public static final String productDelUrl = baseUrl + "shop/product_del";//删除产品
    public static final String productFilterUrl = baseUrl + "shop/product_filter";//产品过滤
    public static final String billingDetailsUrl = baseUrl + "profit/billing_details";
    /**
     * Paths mix underscores, hyphens and camelCase (e.g. "product-top", "product_del",
     * "subcategoryProduct"), so each must be copied exactly rather than derived from its
     * neighbours.
     */
    public static final String productTopUrl = baseUrl + "shop/product-top";
    /**收藏列表*/
    public static final String favoriteListUrl = baseUrl + "user/favorite_list";
    /**收益详情*/
    public static final String incomeDetailUrl = baseUrl + "shop/income-detail";
    /**订单发货*/
    public static final String orderDeliverUrl = baseUrl + "order/deliver";
    /**
     * Holds the same path as orderDeliverUrl, so both names send to one endpoint.
     */
    public static final String orderDeliverAltUrl = baseUrl + "order/deliver";
    /**订单退款*/
    public static final String orderRefundUrl = baseUrl + "order/refund";

    /**o2o支付*/
    public static final String o2oPayShowUrl = baseUrl + "o2ocounter/payShow";

    /**旗舰店*/
    public static final String flagshipHomepageUrl = baseUrl + "flagshipStore/homepage";
    public static final String flagshipSubCategoriesUrl = baseUrl + "flagshipStore/subCategories";

    public static final String subcategoryProductUrl = baseUrl + "product/subcategoryProduct";

    /**
     * Two "payShow" paths exist: this one under "buyProduct" and o2oPayShowUrl under "o2ocounter".
     * They are different endpoints.
     */
    public static final String buyPayShowUrl = baseUrl + "buyProduct/payShow";

}
