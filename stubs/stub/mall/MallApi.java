/*
 * Stand-in for the mall backend's endpoints (see MallServer): each action reads its parameters,
 * checks the session token where the real service needs one ("log in again" is errcode 10014 on the
 * root paths and 10001 on /platform-web-api/), and computes its data from the MallStore.
 * Payment endpoints only record payments: nothing is ever paid here (billing answers unpaid).
 */
package stub.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.mall.MallServer.ApiError;
import stub.mall.MallServer.Html;
import stub.mall.MallServer.Req;
import stub.mall.MallServer.Upload;
import stub.mall.MallStore.Address;
import stub.mall.MallStore.Attr;
import stub.mall.MallStore.CartItem;
import stub.mall.MallStore.Entry;
import stub.mall.MallStore.Goods;
import stub.mall.MallStore.O2oOrder;
import stub.mall.MallStore.Order;
import stub.mall.MallStore.OrderItem;
import stub.mall.MallStore.Payment;
import stub.mall.MallStore.Product;
import stub.mall.MallStore.Shop;
import stub.mall.MallStore.User;
import stub.mall.MallStore.Withdrawal;

class MallApi {

    static final int PAGE_SIZE = 10;
    static final String[] PIC_NAMES = {"cardFront", "cardBack", "creditCardFront", "idFace", "idFront", "idBack"};
    static final String[] ORDER_STATUS = {"", "待付款", "待发货", "待收货", "待评价", "已完成", "已取消", "待退款", "已退款"};

    private final MallStore s;
    private final MallServer server;
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private long lastTokenTime;

    MallApi(MallStore store, MallServer server) {
        this.s = store;
        this.server = server;
    }

    Object handle(Req r) {
        String a = r.action;
        if (r.platform) {
            switch (a) {
                case "auth/signout": return signout(r);
                case "user/phone_replace": return phoneReplace(r);
                case "user/realName_auth": return realNameAuth(r);
                case "user/agent_apply": return agentApply(r);
                case "comm/agent_levels": return s.agentLevels;
                case "user/bankcard_list": return bankcardList(r);
                case "user/bankcard_default": return bankcardDefault(r);
                case "user/bankcard_delete": return bankcardDelete(r);
                case "user/bankcard_add": return bankcardAdd(r);
                case "comm/listBankBranches": return bankBranches(r);
                case "user/feeOut_list": auth(r); return s.fees;
                case "profit/wallet_list": return walletList(r);
                case "profit/wallet_detail": return walletDetail(r);
                case "profit/wallet_detail_filter": return walletFilter(r);
                case "flagshipStore/zone": return zone(r);
                case "o2ocounter/payShow": return platformPayShow();
                case "payment/request": return platformPayment(r);
                default: break;
            }
        }
        switch (a) {
            // start, sign-in, register, password
            case "comm/version_check": return versionCheck(r);
            case "user/login": return login(r);
            case "user/login_auto": return loginAuto(r);
            case "comm/captcha_send": return captchaSend(r);
            case "user/register": return register(r);
            case "user/pswd_mod": return passwordMod(r);
            // profile
            case "user/bref_info": return brefInfo(r);
            case "user/avatar_mod": return avatarMod(r);
            case "user/profile_status": return profileStatus(r);
            case "user/profile": return profile(r);
            case "user/profile_update": return profileUpdate(r);
            case "user/bank": return bank(r);
            case "user/bank_update": return bankUpdate(r);
            case "comm/bank_list": return bankList();
            case "user/pics": return pics(r);
            case "user/pics_update": return picsUpdate(r);
            // addresses
            case "user/delivery_address_list": return addressList(r);
            case "user/delivery_address_new": return addressSave(r, false);
            case "user/delivery_address_mod": return addressSave(r, true);
            // browse, search, product
            case "comm/shopcenter": return shopCenter(r);
            case "product/category_list": return categoryList();
            case "product/subcategory_list": return subcategoryList(r);
            case "product/hot_search": return hotSearch();
            case "product/search":
            case "product/list":
            case "product/subcategoryProduct": return productSearch(r);
            case "shop/my_upgrade": return myUpgrade(r);
            case "product/info": return productInfo(r);
            case "product/productDetails": return productDetails(r);
            case "product/class_attr_list": return attrList(r);
            case "flagshipStore/homepage": return flagshipHome(r);
            case "flagshipStore/subCategories": return flagshipSubs(r);
            case "shop/product_home": return productHome(r);
            case "comm/bulletin_list": return bulletinList(r);
            case "comm/readUserBulletin": return readBulletin(r);
            case "comm/advertisement_list": return advertisements(r);
            // cart, favourites
            case "cart/add": return cartAdd(r);
            case "cart/updateAdd": return cartUpdate(r);
            case "cart/num": return cartNum(r);
            case "cart/list": return cartList(r);
            case "cart/del": return cartDel(r);
            case "cart/to-favorite": return cartToFavorite(r);
            case "user/favorite_add": return favoriteAdd(r);
            case "user/favorite_delAndAdd": return favoriteToggle(r);
            case "user/favorite_list": return favoriteList(r);
            case "user/favorite_del": return favoriteDel(r);
            // orders and payment
            case "cart/submit": return cartSubmit(r);
            case "order/create": return orderCreate(r);
            case "order/list": return orderList(r);
            case "order/deliver": return orderDeliver(r);
            case "order/cancel": return orderCancel(r);
            case "order/evaluate": return orderEvaluate(r);
            case "order/refund": return orderRefund(r);
            case "buyProduct/payShow": return payShow(s.config.buyPayShow);
            case "o2ocounter/payShow": auth(r); return payShow(s.config.o2oPayShow);
            case "payment/request": return paymentRequest(r);
            case "payment/pay": return paymentPay(r);
            case "payment/verify-send": return verifySend(r);
            case "payment/verify-pay": return verifyPay(r);
            case "payment/jd-pay":
            case "payment/epps-pay":
            case "payment/h5-pay": return paymentPage(r);
            case "o2ocounter/order_list": return o2oOrderList(r);
            // micro-shop
            case "shop/mine_home": return mineHome(r);
            case "shop/personal_list": return personalList(r);
            case "shop/personal_shop": return personalShop(r);
            case "shop/info_update": return shopInfoUpdate(r);
            case "shop/avatar_mod": return shopImage(r, "avatar");
            case "shop/brand_mod": return shopImage(r, "brand");
            case "shop/delivery": return shopDelivery(r);
            case "shop/product_filter": return productFilter(r);
            case "shop/product_add": return shopProducts(r, 1);
            case "shop/product_rem": return shopProducts(r, 2);
            case "shop/product_del": return shopProducts(r, 3);
            case "shop/product-top": return productTop(r);
            case "shop/branch_shops": return branchShops(r);
            case "shop/income-detail": return contributors(r, i(r, "type", 1) == 1, true);
            // income
            case "profit/mine": return profitMine(r);
            case "profit/billing_details": return billingDetails(r);
            case "profit/contribute_list": return contributors(r, i(r, "type", 2) == 2, false);
            case "profit/settle-info": return settleInfo(r);
            case "profit/settle": return settle(r);
            case "user/bill_details.do": return billDetailsByUser(r);
            // pages
            case "comm/user_agreement": return page("用户使用协议", "user_agreement");
            case "comm/operation_manual": return page("操作手册", "operation_manual");
            case "comm/sale_agreements": return page("销售协议", "sale_agreements");
            case "comm/register_right": return page("注册权益", "register_right");
            default: throw new ApiError(404, "接口不存在: " + a);
        }
    }

    // ================================================================== sessions and parameters

    String newToken(User u) {
        long t = Math.max(System.currentTimeMillis(), lastTokenTime + 1);
        lastTokenTime = t;
        String token = u.phone + t;
        sessions.put(token, u.id);
        return token;
    }

    /** The signed-in user, or "log in again" (10014 root, 10001 platform). */
    private User auth(Req r) {
        User u = optUser(r);
        if (u == null) {
            throw new ApiError(r.platform ? 10001 : 10014, "登录已失效，请重新登录");
        }
        return u;
    }

    private User optUser(Req r) {
        String token = r.get("token");
        Integer id = token == null ? null : sessions.get(token.trim());
        return id == null ? null : s.user(id);
    }

    private static String need(Req r, String key, String msg) {
        String v = r.get(key);
        if (v == null || v.trim().isEmpty() || v.equals("null")) {
            throw new ApiError(1, msg);
        }
        return v.trim();
    }

    private static long l(Req r, String key, long def) {
        String v = r.get(key);
        try {
            return v == null || v.trim().isEmpty() || v.equals("null") ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误: " + key);
        }
    }

    private static int i(Req r, String key, int def) {
        return (int) l(r, key, def);
    }

    private static Long optLong(Req r, String key) {
        long v = l(r, key, 0);
        return v == 0 ? null : v;
    }

    /** A JSON array parameter ("[1,2]") or a comma list ("1,2") of ids. */
    private static List<Long> ids(Req r, String key) {
        List<Long> list = new ArrayList<Long>();
        String v = r.get(key);
        if (v == null || v.trim().isEmpty()) {
            return list;
        }
        try {
            for (String part : v.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (!part.isEmpty()) {
                    list.add((long) Double.parseDouble(part));
                }
            }
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误: " + key);
        }
        return list;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            map.put((String) kv[k], kv[k + 1]);
        }
        return map;
    }

    /** {page, totalPage, list} of one page (0-based) of the list. */
    static Map<String, Object> page(List<?> all, int page) {
        return m("page", page, "totalPage", totalPages(all), "list", slice(all, page));
    }

    static int totalPages(List<?> all) {
        return (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    static <T> List<T> slice(List<T> all, int page) {
        int from = Math.max(0, page) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private String base(Req r) {
        return "http://" + (r.host == null ? "127.0.0.1" : r.host) + "/";
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    private String keep(Req r, Upload up, String prefix) {
        String ext = up.filename != null && up.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String name = prefix + "-" + System.nanoTime() + ext;
        server.uploads.put(name, up);
        return base(r) + "uploads/" + name;
    }

    // ================================================================== start, sign-in, register

    private Object versionCheck(Req r) {
        if (!"1".equals(r.get("apptype"))) {
            throw new ApiError(1, "不支持的客户端类型");
        }
        return m("versionCode", s.config.versionCode, "appUrl", s.config.appUrl);
    }

    private Object login(Req r) {
        String phone = need(r, "phone", "请输入手机号");
        String password = need(r, "password", "请输入密码");
        User u = s.userByPhone(phone);
        if (u == null) {
            throw new ApiError(1, "该手机号未注册");
        }
        if (!u.password.equalsIgnoreCase(password)) {
            throw new ApiError(1, "密码错误");
        }
        if (u.statusId == 0) {
            throw new ApiError(1, "账号已冻结，请联系客服");
        }
        return m("token", newToken(u));
    }

    private Object loginAuto(Req r) {
        User u = auth(r);
        sessions.remove(r.get("token").trim());
        return m("token", newToken(u));
    }

    private static String phone(Req r, String key) {
        String phone = need(r, key, "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1, "手机号格式不正确");
        }
        return phone;
    }

    private Object captchaSend(Req r) {
        server.sendCaptcha(phone(r, "phone"));
        return null;
    }

    private Object register(Req r) {
        String phone = phone(r, "phone");
        String password = need(r, "password", "请输入密码");
        String captcha = need(r, "captcha", "请输入验证码");
        String inviterCode = need(r, "inviter", "请输入推荐人");
        if (s.userByPhone(phone) != null) {
            throw new ApiError(1, "该手机号已注册");
        }
        User inviter = s.userByPhone(inviterCode);
        if (inviter == null && inviterCode.matches("\\d{1,9}")) {
            inviter = s.user(Integer.parseInt(inviterCode));
        }
        if (inviter == null) {
            throw new ApiError(1, "推荐人不存在");
        }
        if (!server.checkCaptcha(phone, captcha)) {
            throw new ApiError(1, "验证码错误或已过期");
        }
        User u = new User();
        for (User x : s.users) {
            u.id = Math.max(u.id, x.id + 1);
        }
        u.phone = phone;
        u.password = password;
        u.username = "用户" + phone.substring(7);
        u.avatar = s.img("avatar-default.png");
        u.level = "会员";
        u.statusId = 1;
        u.inviterId = inviter.id;
        u.created = System.currentTimeMillis();
        u.profile = new MallStore.Profile();
        u.pics = new LinkedHashMap<String, String>();
        u.favorites = new ArrayList<Long>();
        u.follows = new ArrayList<Long>();
        u.cards = new ArrayList<MallStore.Card>();
        u.readBulletins = new ArrayList<Integer>();
        u.applications = new ArrayList<Map<String, String>>();
        s.users.add(u);
        return m("token", newToken(u));
    }

    private Object passwordMod(Req r) {
        String phone = phone(r, "phone");
        String password = need(r, "password", "请输入新密码");
        String captcha = need(r, "captcha", "请输入验证码");
        User u = s.userByPhone(phone);
        if (u == null) {
            throw new ApiError(1, "该手机号未注册");
        }
        if (!server.checkCaptcha(phone, captcha)) {
            throw new ApiError(1, "验证码错误或已过期");
        }
        u.password = password;
        sessions.values().removeAll(Collections.singleton(u.id));
        return null;
    }

    // ================================================================== profile

    private Object brefInfo(Req r) {
        User u = auth(r);
        return m("avatar", u.avatar, "username", u.username, "level", u.level, "status", MallStore.statusText(u.statusId),
                "statusId", u.statusId, "bankName", u.bank == null ? null : s.bankName(u.bank.bankCode),
                "idCardNum", u.profile.idCard, "bankNum", u.bank == null ? null : u.bank.card, "phone", u.phone);
    }

    private Object avatarMod(Req r) {
        User u = auth(r);
        Upload up = r.files.get("avatar");
        if (up == null) {
            throw new ApiError(1, "请选择头像");
        }
        u.avatar = keep(r, up, "avatar-" + u.id);
        return m("avatar", u.avatar);
    }

    private static boolean filled(String... values) {
        for (String v : values) {
            if (v == null || v.trim().isEmpty()) return false;
        }
        return true;
    }

    private boolean profileDone(User u) {
        return filled(u.profile.name, u.profile.idCard, u.profile.address, u.profile.email);
    }

    private boolean picsDone(User u) {
        for (String k : PIC_NAMES) {
            if (!filled(u.pics.get(k))) return false;
        }
        return true;
    }

    /** A user whose data is all in goes from 待完善 to 待审核. */
    private void checkComplete(User u) {
        if (u.statusId == 1 && profileDone(u) && u.bank != null && picsDone(u)) {
            u.statusId = 2;
        }
    }

    private Object profileStatus(Req r) {
        User u = auth(r);
        return m("bank", u.bank == null ? 0 : 1, "pics", picsDone(u) ? 1 : 0, "profile", profileDone(u) ? 1 : 0);
    }

    private Object profile(Req r) {
        User u = auth(r);
        return m("name", u.profile.name, "idCard", u.profile.idCard, "address", u.profile.address, "email", u.profile.email);
    }

    private Object profileUpdate(Req r) {
        User u = auth(r);
        if (u.statusId == 3) {
            throw new ApiError(1, "资料已审核，不能修改");
        }
        String name = need(r, "name", "请输入姓名");
        String idCard = need(r, "idCard", "请输入身份证号");
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            throw new ApiError(1, "身份证号格式不正确");
        }
        String email = r.get("email");
        if (filled(email) && !email.contains("@")) {
            throw new ApiError(1, "邮箱格式不正确");
        }
        u.profile.name = name;
        u.profile.idCard = idCard.toUpperCase();
        u.profile.address = r.get("address");
        u.profile.email = email;
        checkComplete(u);
        return null;
    }

    private Object bank(Req r) {
        User u = auth(r);
        if (u.bank == null) {
            return m();
        }
        return m("bankCode", u.bank.bankCode, "card", u.bank.card, "name", u.bank.name, "location", u.bank.location,
                "bankName", s.bankName(u.bank.bankCode), "branch", u.bank.branch);
    }

    private String cardNumber(Req r, String key) {
        String card = need(r, key, "请输入银行卡号").replace(" ", "");
        if (!card.matches("\\d{12,19}")) {
            throw new ApiError(1, "银行卡号格式不正确");
        }
        return card;
    }

    private Object bankUpdate(Req r) {
        User u = auth(r);
        String code = need(r, "bank", "请选择银行");
        if (s.bankName(code) == null) {
            throw new ApiError(1, "不支持的银行");
        }
        MallStore.BankCard b = new MallStore.BankCard();
        b.bankCode = code;
        b.card = cardNumber(r, "card");
        b.name = need(r, "name", "请输入开户名");
        if (filled(u.profile.name) && !u.profile.name.equals(b.name)) {
            throw new ApiError(1, "开户名须与本人姓名一致");
        }
        b.location = need(r, "location", "请选择开户地");
        b.branch = need(r, "branch", "请输入开户支行");
        u.bank = b;
        checkComplete(u);
        return null;
    }

    private Object bankList() {
        List<Object> list = new ArrayList<Object>();
        for (MallStore.Bank b : s.banks) list.add(m("name", b.name, "code", b.code));
        return list;
    }

    private Object pics(Req r) {
        User u = auth(r);
        return u.pics;
    }

    private Object picsUpdate(Req r) {
        User u = auth(r);
        int n = 0;
        for (String k : PIC_NAMES) {
            Upload up = r.files.get(k);
            if (up != null) {
                u.pics.put(k, keep(r, up, k + "-" + u.id));
                n++;
            }
        }
        if (n == 0) {
            throw new ApiError(1, "请选择照片");
        }
        checkComplete(u);
        return null;
    }

    // ================================================================== addresses

    private Object addressList(Req r) {
        User u = auth(r);
        List<Address> list = new ArrayList<Address>();
        for (Address a : s.addresses) {
            if (a.userId == u.id) list.add(a);
        }
        list.sort(new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) {
                return a.defaultAdd == b.defaultAdd ? a.id - b.id : a.defaultAdd ? -1 : 1;
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (Address a : list) {
            out.add(m("id", a.id, "name", a.name, "phone", a.phone, "address", a.address, "defaultAdd", a.defaultAdd));
        }
        return out;
    }

    private Object addressSave(Req r, boolean mod) {
        User u = auth(r);
        Address a;
        if (mod) {
            a = s.address(i(r, "addresseeId", 0));
            if (a == null || a.userId != u.id) {
                throw new ApiError(1, "地址不存在");
            }
        } else {
            a = new Address();
            a.userId = u.id;
            for (Address x : s.addresses) a.id = Math.max(a.id, x.id + 1);
        }
        a.name = need(r, "name", "请输入收货人");
        a.phone = need(r, "phoneNumber", "请输入电话");
        a.address = need(r, "address", "请输入地址");
        boolean first = true;
        for (Address x : s.addresses) {
            if (x.userId == u.id && x != a) first = false;
        }
        a.defaultAdd = "1".equals(r.get("isDefault")) || first;
        if (a.defaultAdd) {
            for (Address x : s.addresses) {
                if (x.userId == u.id && x != a) x.defaultAdd = false;
            }
        }
        if (!mod) {
            s.addresses.add(a);
        }
        return m("id", a.id);
    }

    // ================================================================== browse

    private Object shopCenter(Req r) {
        int page = i(r, "page", 0);
        List<Object> banners = new ArrayList<Object>();
        for (MallStore.Banner b : s.banners) {
            banners.add(m("imgUrl", b.imgUrl, "type", b.type, "shopId", b.shopId, "productId", b.productId, "linkUrl", b.linkUrl));
        }
        List<Object> categories = new ArrayList<Object>();
        for (MallStore.Category c : s.categories) {
            Shop flag = null;
            for (Shop sh : s.shops) {
                if (sh.flagship && sh.categoryId == c.categoryId && flag == null) flag = sh;
            }
            List<Product> best = sorted(filter(online(), c.categoryId, 0, 0, null), 1);
            categories.add(m("categoriesId", c.categoryId, "name", c.categoryName,
                    "topAd", flag == null ? null : m("imgUrl", flag.brand, "type", 2, "shopId", flag.shopId),
                    "leftAd", best.size() > 0 ? productAd(best.get(0)) : null,
                    "rightAd", best.size() > 1 ? productAd(best.get(1)) : null));
        }
        List<Object> subs = new ArrayList<Object>();
        for (MallStore.Subcategory c : s.subcategories) subs.add(m("name", c.subcategoryName, "avatar", c.avatar));
        List<Object> selling = new ArrayList<Object>();
        for (Product p : slice(sorted(online(), 1), page)) {
            selling.add(m("id", p.productId, "shopId", p.shopId, "name", p.title, "productAvatar", p.image,
                    "discount_price", s.unitPrice(p)));
        }
        List<Object> flagships = new ArrayList<Object>();
        int pos = 0;
        for (Shop sh : s.shops) {
            if (sh.flagship) {
                flagships.add(m("shop", sh.shopId, "name", sh.name, "created_at", MallStore.time(System.currentTimeMillis()),
                        "position", pos++, "picture", sh.brand));
            }
        }
        return m("banner", banners, "categories", categories, "subCategoryList", subs, "SellingProductList", selling,
                "FlagshipStoreAdList", flagships);
    }

    private Object productAd(Product p) {
        return m("imgUrl", p.image, "type", 1, "shopId", p.shopId, "product", m("id", p.productId));
    }

    private Object categoryList() {
        List<Object> list = new ArrayList<Object>();
        for (MallStore.Category c : s.categories) list.add(m("categoryId", c.categoryId, "categoryName", c.categoryName));
        return list;
    }

    private Object subcategoryList(Req r) {
        int categoryId = i(r, "categoryId", 0);
        List<Object> list = new ArrayList<Object>();
        for (MallStore.Subcategory c : s.subcategories) {
            if (categoryId == 0 || c.categoryId == categoryId) {
                list.add(m("subcategoryId", c.subcategoryId, "subcategoryName", c.subcategoryName, "categoryId", c.categoryId,
                        "avatar", c.avatar));
            }
        }
        return list;
    }

    private Object hotSearch() {
        List<Object> list = new ArrayList<Object>();
        for (String w : s.hotWords) list.add(m("searchWord", w));
        return list;
    }

    private List<Product> online() {
        List<Product> list = new ArrayList<Product>();
        for (Product p : s.products) {
            if (p.online) list.add(p);
        }
        return list;
    }

    private List<Product> filter(List<Product> from, int categoryId, int subcategoryId, int subId, String name) {
        List<Product> list = new ArrayList<Product>();
        for (Product p : from) {
            if ((categoryId == 0 || p.categoryId == categoryId) && (subcategoryId == 0 || p.subcategoryId == subcategoryId)
                    && (subId == 0 || p.subId == subId) && (name == null || name.trim().isEmpty() || p.title.contains(name.trim()))) {
                list.add(p);
            }
        }
        return list;
    }

    /** tab: 0 default (id), 1 sales, 2 price (low first), 3 newest, 4 commission. */
    private List<Product> sorted(List<Product> list, final int tab) {
        List<Product> out = new ArrayList<Product>(list);
        out.sort(new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                switch (tab) {
                    case 1: return Integer.compare(b.sales, a.sales);
                    case 2: return Long.compare(s.unitPrice(a), s.unitPrice(b));
                    case 3: return Long.compare(b.created, a.created);
                    case 4: return Long.compare(b.commission, a.commission);
                    default: return Long.compare(a.productId, b.productId);
                }
            }
        });
        return out;
    }

    private Object productSearch(Req r) {
        List<Product> from = online();
        if ("true".equals(r.get("brandDistri"))) {
            List<Product> brand = new ArrayList<Product>();
            for (Product p : from) {
                Shop sh = s.shop(p.shopId);
                if (sh != null && sh.flagship) brand.add(p);
            }
            from = brand;
        }
        if (r.action.equals("product/subcategoryProduct") && l(r, "categoryId", 0) == 0 && l(r, "subcategoryId", 0) == 0) {
            throw new ApiError(1, "请选择分类");
        }
        List<Product> found = sorted(filter(from, i(r, "categoryId", 0), i(r, "subcategoryId", 0), 0, r.get("name")), i(r, "tab", 0));
        User u = optUser(r);
        List<Object> list = new ArrayList<Object>();
        for (Product p : found) list.add(productView(p, s.shop(p.shopId), u));
        int page = i(r, "page", 0);
        return m("page", page, "totalPage", totalPages(list), "list", slice(list, page));
    }

    /** The recommended goods to stock up with (upgrade): jurisdiction tells whether the user's shop already has them. */
    private Object myUpgrade(Req r) {
        User u = auth(r);
        Shop mine = s.shopOf(u);
        List<Object> list = new ArrayList<Object>();
        for (Product p : online()) {
            if (!p.upgrade) continue;
            Goods g = s.goods(mine, p.productId);
            list.add(m("shopProductId", p.productId, "shop", p.shopId, "product", p.productId, "jurisdiction", g != null,
                    "commission", p.commission, "price", s.unitPrice(p), "name", p.title, "selling", g != null && g.selling,
                    "avatar", p.image, "stock", s.stockOf(p)));
        }
        return m("shopProduct", list);
    }

    /** A product as ProductInfo, seen in shop (the owner or a micro-shop that sells it) by u (may be null). */
    private Map<String, Object> productView(Product p, Shop shop, User u) {
        Shop owner = s.shop(p.shopId);
        if (shop == null) shop = owner;
        Shop mine = u == null ? null : s.shopOf(u);
        Goods g = s.goods(mine, p.productId);
        Goods inShop = s.goods(shop, p.productId);
        int favs = 0, follows = 0;
        for (User x : s.users) {
            if (x.favorites.contains(p.productId)) favs++;
            if (x.follows.contains(shop.shopId)) follows++;
        }
        boolean discounting = p.discountPrice > 0 && p.discountPrice < p.price;
        return m("productId", p.productId, "imgUrl", p.image, "imageUrl", p.image, "title", p.title, "price", p.price,
                "discountPrice", s.unitPrice(p), "commission", p.commission, "stockNum", s.stockOf(p), "deliveryFee", p.deliveryFee,
                "detailImages", p.detailImages, "collectionNum", favs, "mySelling", g != null && g.selling,
                "favourited", u != null && u.favorites.contains(p.productId), "discounting", discounting,
                "selling", p.online && (inShop == null ? shop == owner : inShop.selling),
                "phone", shop.phone, "shopId", shop.shopId, "myShopId", mine == null ? 0 : mine.shopId,
                "discount", discounting ? String.format("%.1f折", p.discountPrice * 10.0 / p.price) : null,
                "flagshipStore", owner.flagship, "flagshipId", owner.flagship ? owner.shopId : 0, "collectionNumShop", follows,
                "brand", owner.name, "avatar", shop.avatar, "shopName", shop.name, "name", shop.name,
                "jurisdiction", jurisdiction(p, mine != null ? mine : shop));
    }

    /** 1 the shop's own product, 2 from another micro-shop (personal market), 3 brand distribution. */
    private int jurisdiction(Product p, Shop shop) {
        Shop owner = s.shop(p.shopId);
        if (shop != null && p.shopId == shop.shopId) return 1;
        return owner != null && owner.ownerId != null ? 2 : 3;
    }

    private Product product(Req r, String key) {
        Product p = s.product(l(r, key, 0));
        if (p == null) {
            throw new ApiError(1, "商品不存在");
        }
        return p;
    }

    private Object productInfo(Req r) {
        Product p = product(r, "productId");
        long shopId = l(r, "shopId", 0);
        Shop shop = shopId == 0 ? null : s.shop(shopId);
        if (shopId != 0 && shop == null) {
            throw new ApiError(1, "店铺不存在");
        }
        return productView(p, shop, optUser(r));
    }

    private Object productDetails(Req r) {
        Product p = product(r, "id");
        StringBuilder sb = new StringBuilder("<h3>" + p.title + "</h3>");
        for (String img : p.detailImages) sb.append("<img style=\"width:100%\" src=\"").append(img).append("\"/>");
        return new Html(p.title, sb.toString());
    }

    private Object attrList(Req r) {
        Product p = product(r, "productId");
        List<Object> list = new ArrayList<Object>();
        for (Attr a : p.attrs) list.add(attrView(a));
        return list;
    }

    private Object attrView(Attr a) {
        List<Object> children = new ArrayList<Object>();
        if (a.childrenAttr != null) {
            for (Attr c : a.childrenAttr) children.add(attrView(c));
        }
        return m("attrValueId", a.attrValueId, "attrValueName", a.attrValueName, "attrName", a.attrName, "stock", s.stockOf(a),
                "childrenAttr", children);
    }

    private Shop shop(Req r) {
        Shop sh = s.shop(l(r, "shopId", 0));
        if (sh == null) {
            throw new ApiError(1, "店铺不存在");
        }
        return sh;
    }

    /** The products a shop sells: a micro-shop's listed goods, or a brand shop's own products. */
    private List<Product> shopProducts(Shop sh, boolean sellingOnly) {
        List<Product> list = new ArrayList<Product>();
        if (sh.ownerId != null) {
            for (Goods g : sortedGoods(sh)) {
                Product p = s.product(g.productId);
                if (p != null && (!sellingOnly || g.selling && p.online)) list.add(p);
            }
        } else {
            for (Product p : s.products) {
                if (p.shopId == sh.shopId && (!sellingOnly || p.online)) list.add(p);
            }
        }
        return list;
    }

    private List<Goods> sortedGoods(Shop sh) {
        List<Goods> list = new ArrayList<Goods>(sh.goods);
        list.sort(new Comparator<Goods>() {
            @Override
            public int compare(Goods a, Goods b) {
                return a.top != b.top ? Long.compare(b.top, a.top) : Long.compare(b.added, a.added);
            }
        });
        return list;
    }

    private long since(Shop sh, Product p) {
        Goods g = s.goods(sh, p.productId);
        return g != null ? g.added : p.created;
    }

    private Object flagshipHome(Req r) {
        Shop sh = shop(r);
        User u = optUser(r);
        int type = i(r, "type", 0);
        if (type == 3) {
            return m("shopName", sh.name, "address", sh.address, "shopPhone", sh.phone, "isAuthentication", sh.authenticated,
                    "style", sh.style, "card", sh.cards);
        }
        List<Product> all = shopProducts(sh, true);
        List<Product> list = filter(all, 0, 0, type == 2 ? i(r, "subId", 0) : 0, r.get("productName"));
        if (type == 0) {
            list = sorted(list, 1);
        }
        int page = i(r, "page", 0);
        List<Object> shopList = new ArrayList<Object>();
        for (Product p : slice(list, page)) {
            shopList.add(m("productId", p.productId, "productName", p.title, "productPic", p.image, "price", s.unitPrice(p),
                    "commission", p.commission));
        }
        List<Object> ads = new ArrayList<Object>();
        for (Long id : sh.adProducts) {
            Product p = s.product(id);
            if (p != null) ads.add(m("productId", p.productId, "picture", p.detailImages.isEmpty() ? p.image : p.detailImages.get(0)));
        }
        int follows = 0;
        for (User x : s.users) {
            if (x.follows.contains(sh.shopId)) follows++;
        }
        return m("page", page, "shopId", sh.shopId, "shopName", sh.name, "shopImg", sh.avatar, "shopBrand", sh.brand,
                "foucs", u != null && u.follows.contains(sh.shopId), "numFoucs", follows, "numSelling", all.size(),
                "adList", type == 0 && page == 0 ? ads : new ArrayList<Object>(), "shopList", shopList);
    }

    private Object flagshipSubs(Req r) {
        Shop sh = shop(r);
        List<Object> list = new ArrayList<Object>();
        for (MallStore.Sub sub : sh.subs) list.add(m("subId", sub.subId, "subName", sub.subName));
        return list;
    }

    private Object productHome(Req r) {
        Shop sh = shop(r);
        User u = optUser(r);
        long now = System.currentTimeMillis();
        List<Object> latest1 = new ArrayList<Object>(), latest7 = new ArrayList<Object>();
        List<Product> previous = new ArrayList<Product>();
        for (Product p : shopProducts(sh, true)) {
            long age = now - since(sh, p);
            if (age < MallStore.DAY) {
                latest1.add(productView(p, sh, u));
            } else if (age < 7 * MallStore.DAY) {
                latest7.add(productView(p, sh, u));
            } else {
                previous.add(p);
            }
        }
        int page = i(r, "page", 0);
        List<Object> prev = new ArrayList<Object>();
        for (Product p : slice(previous, page)) prev.add(productView(p, sh, u));
        return m("page", page, "phone", sh.phone, "brand", sh.brand, "avatar", sh.avatar, "shopName", sh.name,
                "latest1", page == 0 ? latest1 : new ArrayList<Object>(), "latest7", page == 0 ? latest7 : new ArrayList<Object>(),
                "previous", prev);
    }

    private Object bulletinList(Req r) {
        int type = i(r, "type", 1);
        User u = type == 2 ? auth(r) : optUser(r);
        List<Object> list = new ArrayList<Object>();
        List<MallStore.Bulletin> sortedList = new ArrayList<MallStore.Bulletin>(s.bulletins);
        sortedList.sort(new Comparator<MallStore.Bulletin>() {
            @Override
            public int compare(MallStore.Bulletin a, MallStore.Bulletin b) {
                return a.daysAgo - b.daysAgo;
            }
        });
        for (MallStore.Bulletin b : sortedList) {
            if (b.type == type) {
                list.add(m("bulletinId", String.valueOf(b.bulletinId), "title", b.title, "abstracts", b.abstracts,
                        "time", MallStore.time(System.currentTimeMillis() - b.daysAgo * MallStore.DAY),
                        "read", u != null && u.readBulletins.contains(b.bulletinId)));
            }
        }
        return page(list, i(r, "page", 0));
    }

    private Object readBulletin(Req r) {
        int id = i(r, "bulletinId", 0);
        for (MallStore.Bulletin b : s.bulletins) {
            if (b.bulletinId == id) {
                User u = optUser(r);
                if (u != null && !u.readBulletins.contains(id)) u.readBulletins.add(id);
                return new Html(b.title, "<h3>" + b.title + "</h3><p>" + b.content + "</p>");
            }
        }
        return new Html("公告", "<p>公告不存在</p>");
    }

    private Object advertisements(Req r) {
        List<Object> out = new ArrayList<Object>();
        JsonArray conditions;
        try {
            conditions = JsonParser.parseString(need(r, "condition", "缺少条件")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(1, "条件格式不正确");
        }
        for (JsonElement c : conditions) {
            int type = c.isJsonObject() && c.getAsJsonObject().has("type") ? c.getAsJsonObject().get("type").getAsInt() : 0;
            List<Object> group = new ArrayList<Object>();
            for (MallStore.Ad a : s.advertisements) {
                if (a.type == type) group.add(m("picture", a.picture));
            }
            out.add(group);
        }
        return out;
    }

    // ================================================================== cart and favourites

    private Object cartAdd(Req r) {
        User u = auth(r);
        Product p = product(r, "productId");
        long shopId = l(r, "shopId", p.shopId);
        if (s.shop(shopId) == null) {
            throw new ApiError(1, "店铺不存在");
        }
        if (!p.online) {
            throw new ApiError(1, "商品已下架");
        }
        Long a1 = optLong(r, "attr1Id"), a2 = optLong(r, "attr2Id");
        int num = i(r, "num", 1);
        int stock = s.stockOf(p, a1, a2);
        if (stock < 0) {
            throw new ApiError(1, "请选择商品属性");
        }
        if (num < 1) {
            throw new ApiError(1, "数量不正确");
        }
        CartItem item = null;
        for (CartItem c : s.cart) {
            if (c.userId == u.id && c.shopId == shopId && c.productId == p.productId && eq(c.attr1Id, a1) && eq(c.attr2Id, a2)) item = c;
        }
        int count = (item == null ? 0 : item.count) + num;
        if (count > stock) {
            throw new ApiError(1, "库存不足");
        }
        if (item == null) {
            item = new CartItem();
            for (CartItem c : s.cart) item.itemId = Math.max(item.itemId, c.itemId);
            item.itemId++;
            item.userId = u.id;
            item.shopId = shopId;
            item.productId = p.productId;
            item.attr1Id = a1;
            item.attr2Id = a2;
            s.cart.add(item);
        }
        item.count = count;
        return m("itemId", item.itemId);
    }

    private static boolean eq(Long a, Long b) {
        return a == null ? b == null : a.equals(b);
    }

    private CartItem cartItem(User u, long itemId) {
        for (CartItem c : s.cart) {
            if (c.itemId == itemId && c.userId == u.id) return c;
        }
        throw new ApiError(1, "购物车中没有该商品");
    }

    private Object cartUpdate(Req r) {
        User u = auth(r);
        CartItem item = cartItem(u, l(r, "itemId", 0));
        Product p = s.product(item.productId);
        Long a1 = optLong(r, "attr1Id"), a2 = optLong(r, "attr2Id");
        int num = i(r, "num", item.count);
        int stock = s.stockOf(p, a1, a2);
        if (stock < 0) {
            throw new ApiError(1, "请选择商品属性");
        }
        if (num < 1 || num > stock) {
            throw new ApiError(1, num < 1 ? "数量不正确" : "库存不足");
        }
        item.attr1Id = a1;
        item.attr2Id = a2;
        item.count = num;
        return null;
    }

    private Object cartNum(Req r) {
        User u = auth(r);
        CartItem item = cartItem(u, l(r, "itemId", 0));
        int num = i(r, "num", 0);
        if (num < 1) {
            throw new ApiError(1, "数量不正确");
        }
        if (num > s.stockOf(s.product(item.productId), item.attr1Id, item.attr2Id)) {
            throw new ApiError(1, "库存不足");
        }
        item.count = num;
        return null;
    }

    private Object cartList(Req r) {
        User u = auth(r);
        Map<Long, List<Object>> groups = new LinkedHashMap<Long, List<Object>>();
        for (CartItem c : s.cart) {
            if (c.userId != u.id) continue;
            Product p = s.product(c.productId);
            if (!groups.containsKey(c.shopId)) groups.put(c.shopId, new ArrayList<Object>());
            groups.get(c.shopId).add(m("itemId", c.itemId, "shopId", c.shopId, "product", p.productId, "price", p.price,
                    "discountPrice", s.unitPrice(p), "name", p.title, "avatar", p.image, "count", c.count,
                    "desc", s.attrText(p, c.attr1Id, null), "isChecked", false,
                    "stock", Math.max(0, s.stockOf(p, c.attr1Id, c.attr2Id)), "attrValueName", s.attrText(p, c.attr2Id, null)));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<Long, List<Object>> e : groups.entrySet()) {
            Shop sh = s.shop(e.getKey());
            list.add(m("groupId", sh.shopId, "shopId", sh.shopId, "shopName", sh.name, "shopAvatar", sh.avatar,
                    "tip", sh.flagship ? "品牌直发" : "店主推荐", "setChecked", false, "itemList", e.getValue()));
        }
        return list;
    }

    private Object cartDel(Req r) {
        User u = auth(r);
        List<Long> groups = ids(r, "groups"), items = ids(r, "items");
        if (groups.isEmpty() && items.isEmpty()) {
            throw new ApiError(1, "未选择商品");
        }
        int n = 0;
        for (Iterator<CartItem> it = s.cart.iterator(); it.hasNext(); ) {
            CartItem c = it.next();
            if (c.userId == u.id && (groups.contains(c.shopId) || items.contains((long) c.itemId))) {
                it.remove();
                n++;
            }
        }
        return m("deleted", n);
    }

    private Object cartToFavorite(Req r) {
        User u = auth(r);
        List<Long> items = ids(r, "itemId");
        if (items.isEmpty()) {
            throw new ApiError(1, "未选择商品");
        }
        for (Long id : items) {
            CartItem c = cartItem(u, id);
            if (!u.favorites.contains(c.productId)) u.favorites.add(c.productId);
            s.cart.remove(c);
        }
        return null;
    }

    private Object favoriteAdd(Req r) {
        User u = auth(r);
        if (r.get("shopId") != null && r.get("productId") == null) {
            Shop sh = shop(r);
            boolean followed = u.follows.remove(sh.shopId);
            if (!followed) u.follows.add(sh.shopId);
            return m("foucs", !followed);
        }
        Product p = product(r, "productId");
        if (u.favorites.contains(p.productId)) {
            throw new ApiError(1, "已收藏");
        }
        u.favorites.add(p.productId);
        return null;
    }

    private Object favoriteToggle(Req r) {
        User u = auth(r);
        Product p = product(r, "productId");
        boolean had = u.favorites.remove(p.productId);
        if (!had) u.favorites.add(p.productId);
        return m("favourited", !had);
    }

    private Object favoriteList(Req r) {
        User u = auth(r);
        List<Object> products = new ArrayList<Object>(), shops = new ArrayList<Object>();
        for (Long id : u.favorites) {
            Product p = s.product(id);
            if (p != null) {
                products.add(m("productId", p.productId, "shopId", p.shopId, "name", p.title, "avatar", p.image, "price", p.price,
                        "discountPrice", s.unitPrice(p)));
            }
        }
        for (Long id : u.follows) {
            Shop sh = s.shop(id);
            if (sh != null) shops.add(m("shopId", sh.shopId, "name", sh.name, "avatar", sh.avatar));
        }
        int page = i(r, "page", 0);
        return m("page", page, "productFavorites", slice(products, page), "shopFavorites", slice(shops, page));
    }

    private Object favoriteDel(Req r) {
        User u = auth(r);
        long id = l(r, "favoriteId", 0);
        boolean removed = i(r, "type", 2) == 1 ? u.follows.remove(id) : u.favorites.remove(id);
        if (!removed) {
            throw new ApiError(1, "收藏不存在");
        }
        return null;
    }

    // ================================================================== orders

    private Address ownAddress(User u, Req r) {
        Address a = s.address(i(r, "addresseeId", 0));
        if (a == null || a.userId != u.id) {
            throw new ApiError(1, "请选择收货地址");
        }
        return a;
    }

    /** Makes one order of these cart-like lines (all from one shop): checks and takes stock. */
    private Order newOrder(User u, Address a, long shopId, List<CartItem> lines) {
        for (CartItem c : lines) {
            Product p = s.product(c.productId);
            if (!p.online) {
                throw new ApiError(1, p.title + " 已下架");
            }
            if (s.stockOf(p, c.attr1Id, c.attr2Id) < c.count) {
                throw new ApiError(1, p.title + " 库存不足");
            }
        }
        Order o = new Order();
        for (Order x : s.orders) o.orderId = Math.max(o.orderId, x.orderId);
        o.orderId++;
        o.buyerId = u.id;
        o.shopId = shopId;
        o.addressId = a.id;
        o.addressText = a.name + " " + a.phone + " " + a.address;
        o.status = 1;
        o.created = System.currentTimeMillis();
        o.items = new ArrayList<OrderItem>();
        long n = 1;
        for (CartItem c : lines) {
            Product p = s.product(c.productId);
            OrderItem it = new OrderItem();
            it.orderItemId = o.orderId * 100L + n++;
            it.productId = p.productId;
            it.quantity = c.count;
            it.attr1Id = c.attr1Id;
            it.attr2Id = c.attr2Id;
            s.fillItem(it, p);
            s.takeStock(p, c.attr1Id, c.attr2Id, c.count);
            o.items.add(it);
        }
        o.deliveryFee = s.deliveryFee(o.items);
        s.orders.add(o);
        return o;
    }

    private Object cartSubmit(Req r) {
        User u = auth(r);
        Address a = ownAddress(u, r);
        List<Long> ids = ids(r, "items");
        if (ids.isEmpty()) {
            throw new ApiError(1, "未选择商品");
        }
        Map<Long, List<CartItem>> byShop = new LinkedHashMap<Long, List<CartItem>>();
        for (Long id : ids) {
            CartItem c = cartItem(u, id);
            if (!byShop.containsKey(c.shopId)) byShop.put(c.shopId, new ArrayList<CartItem>());
            byShop.get(c.shopId).add(c);
        }
        for (List<CartItem> lines : byShop.values()) {
            for (CartItem c : lines) {
                if (s.stockOf(s.product(c.productId), c.attr1Id, c.attr2Id) < c.count) {
                    throw new ApiError(1, s.product(c.productId).title + " 库存不足");
                }
            }
        }
        long total = 0;
        List<Object> orders = new ArrayList<Object>();
        for (Map.Entry<Long, List<CartItem>> e : byShop.entrySet()) {
            Order o = newOrder(u, a, e.getKey(), e.getValue());
            s.cart.removeAll(e.getValue());
            total += s.money(o);
            orders.add(m("id", o.orderId, "money", String.valueOf(s.money(o))));
        }
        return m("totalMoney", total, "orders", orders);
    }

    private Object orderCreate(Req r) {
        User u = auth(r);
        Address a = ownAddress(u, r);
        Product p = product(r, "productId");
        CartItem line = new CartItem();
        line.productId = p.productId;
        line.shopId = l(r, "shopId", p.shopId);
        line.attr1Id = optLong(r, "attr1Id");
        line.attr2Id = optLong(r, "attr2Id");
        line.count = i(r, "num", 1);
        if (s.shop(line.shopId) == null) {
            throw new ApiError(1, "店铺不存在");
        }
        if (s.stockOf(p, line.attr1Id, line.attr2Id) < 0) {
            throw new ApiError(1, "请选择商品属性");
        }
        if (line.count < 1) {
            throw new ApiError(1, "数量不正确");
        }
        Order o = newOrder(u, a, line.shopId, Collections.singletonList(line));
        return m("money", s.money(o), "orderId", String.valueOf(o.orderId));
    }

    private boolean sellerOf(User u, Order o) {
        Shop sh = s.shop(o.shopId);
        return sh != null && sh.ownerId != null && sh.ownerId == u.id;
    }

    private Object orderList(Req r) {
        User u = auth(r);
        int status = i(r, "status", 0), type = i(r, "type", 1);
        List<Order> found = new ArrayList<Order>();
        for (Order o : s.orders) {
            boolean mine = type == 2 ? sellerOf(u, o) : o.buyerId == u.id;
            if (mine && (status == 0 || o.status == status)) found.add(o);
        }
        found.sort(new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Long.compare(b.created, a.created);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (Order o : found) {
            User buyer = s.user(o.buyerId);
            Shop sh = s.shop(o.shopId);
            User vender = sh.ownerId == null ? null : s.user(sh.ownerId);
            List<Object> items = new ArrayList<Object>();
            int n = 0;
            for (OrderItem it : o.items) {
                items.add(m("avatar", it.avatar, "name", it.name, "price", it.price, "tradeAmount", it.price * it.quantity,
                        "quantity", it.quantity, "orderItemId", it.orderItemId, "productId", it.productId, "attr", it.attrText,
                        "evaluated", it.evaluated));
                n += it.quantity;
            }
            list.add(m("orderId", o.orderId, "type", type, "money", s.money(o) - o.deliveryFee, "deliveryFee", o.deliveryFee,
                    "itemNum", n, "itemlist", items, "tradeDate", MallStore.time(o.created), "buyerName", buyer.username,
                    "buyerPhone", buyer.phone, "venderName", vender == null ? sh.name : sh.name + "（" + vender.username + "）",
                    "venderPhone", sh.phone, "status", o.status, "statusText", ORDER_STATUS[o.status], "address", o.addressText));
        }
        return page(list, i(r, "page", 0));
    }

    private Order order(Req r) {
        Order o = s.order(i(r, "orderId", 0));
        if (o == null) {
            throw new ApiError(1, "订单不存在");
        }
        return o;
    }

    private void restock(Order o) {
        for (OrderItem it : o.items) {
            Product p = s.product(it.productId);
            s.takeStock(p, it.attr1Id, it.attr2Id, -it.quantity);
        }
    }

    /** Seller: 待发货 → 待收货 (deliver). Buyer: 待收货 → 待评价 (confirm receipt). */
    private Object orderDeliver(Req r) {
        User u = auth(r);
        Order o = order(r);
        if (sellerOf(u, o) && o.status == 2) {
            o.status = 3;
        } else if (o.buyerId == u.id && o.status == 3) {
            o.status = 4;
        } else if (o.buyerId != u.id && !sellerOf(u, o)) {
            throw new ApiError(1, "订单不存在");
        } else {
            throw new ApiError(1, "订单当前状态为" + ORDER_STATUS[o.status] + "，不能操作");
        }
        return m("status", o.status);
    }

    private Object orderCancel(Req r) {
        User u = auth(r);
        Order o = order(r);
        if (o.buyerId != u.id && !sellerOf(u, o)) {
            throw new ApiError(1, "订单不存在");
        }
        if (o.status != 1) {
            throw new ApiError(1, "只有待付款的订单可以取消");
        }
        o.status = 6;
        restock(o);
        return null;
    }

    private Object orderEvaluate(Req r) {
        User u = auth(r);
        Order o = order(r);
        if (o.buyerId != u.id) {
            throw new ApiError(1, "订单不存在");
        }
        if (o.status != 4) {
            throw new ApiError(1, "订单当前状态为" + ORDER_STATUS[o.status] + "，不能评价");
        }
        int score = i(r, "serviceScore", 0);
        if (score < 1 || score > 3) {
            throw new ApiError(1, "请选择评分");
        }
        long itemId = l(r, "orderItemId", 0);
        boolean all = true, found = false;
        for (OrderItem it : o.items) {
            if (itemId == 0 || it.orderItemId == itemId) {
                it.evaluated = true;
                found = true;
            }
            all &= it.evaluated;
        }
        if (!found) {
            throw new ApiError(1, "订单中没有该商品");
        }
        o.score = score;
        o.comment = r.get("comment");
        if (all) {
            o.status = 5;
        }
        return m("status", o.status);
    }

    /** Buyer: 待发货/待收货 → 待退款 (ask). Seller: 待退款 → 已退款 (agree; the stock comes back). */
    private Object orderRefund(Req r) {
        User u = auth(r);
        Order o = order(r);
        if (o.buyerId == u.id && (o.status == 2 || o.status == 3)) {
            o.status = 7;
        } else if (sellerOf(u, o) && o.status == 7) {
            o.status = 8;
            restock(o);
        } else if (o.buyerId != u.id && !sellerOf(u, o)) {
            throw new ApiError(1, "订单不存在");
        } else {
            throw new ApiError(1, "订单当前状态为" + ORDER_STATUS[o.status] + "，不能退款");
        }
        return m("status", o.status);
    }

    // ================================================================== payment (records only: never paid here)

    private Object payShow(Map<String, Boolean> show) {
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Boolean> e : show.entrySet()) list.add(m("id", Integer.parseInt(e.getKey()), "show", e.getValue()));
        return m("list", list);
    }

    private Payment newPayment(User u, int type, long amount, boolean o2o) {
        Payment p = new Payment();
        p.paymentId = s.payments.size() + 1;
        p.userId = u.id;
        p.type = type;
        p.amount = amount;
        p.o2o = o2o;
        p.phone = u.phone;
        p.created = System.currentTimeMillis();
        p.code = "P" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(p.created))
                + String.format("%04d", p.paymentId);
        s.payments.add(p);
        return p;
    }

    private O2oOrder newO2oOrder(User u, Payment p) {
        O2oOrder o = new O2oOrder();
        o.id = s.o2oOrders.size() + 1;
        o.userId = u.id;
        o.name = "O2O 收款";
        o.money = p.amount;
        o.payType = p.type;
        o.status = 0;
        o.created = p.created;
        s.o2oOrders.add(o);
        p.o2oOrderId = o.id;
        return o;
    }

    private Object paymentRequest(Req r) {
        User u = auth(r);
        int type = i(r, "paymentType", 0);
        boolean o2o = "true".equals(r.get("o2o"));
        Map<String, Boolean> show = o2o ? s.config.o2oPayShow : s.config.buyPayShow;
        if (!Boolean.TRUE.equals(show.get(String.valueOf(type)))) {
            throw new ApiError(1, "暂不支持该支付方式");
        }
        Payment p;
        if (o2o) {
            long amount = l(r, "totalCharge", 0);
            if (amount <= 0) {
                throw new ApiError(1, "金额不正确");
            }
            p = newPayment(u, type, amount, true);
            newO2oOrder(u, p);
        } else {
            List<Long> ids = ids(r, "orderIds");
            if (ids.isEmpty()) {
                throw new ApiError(1, "缺少订单");
            }
            long amount = 0;
            for (Long id : ids) {
                Order o = s.order(id.intValue());
                if (o == null || o.buyerId != u.id) {
                    throw new ApiError(1, "订单不存在");
                }
                if (o.status != 1) {
                    throw new ApiError(1, "订单 " + o.orderId + " 不是待付款状态");
                }
                amount += s.money(o);
            }
            p = newPayment(u, type, amount, false);
            for (Long id : ids) p.orderIds.add(id.intValue());
        }
        Map<String, Object> info = m("paymentType", type, "paymentId", p.paymentId, "payment_code", p.code,
                "buyerName", u.profile.name, "idCardCode", u.profile.idCard, "phone", u.phone);
        if (type == 7) {
            info.put("aliPayInfo", "partner=\"" + s.config.alipayPartner + "\"&out_trade_no=\"" + p.code + "\"&subject=\"订单支付\"&total_fee=\""
                    + MallStore.yuan(p.amount) + "\"&notify_url=\"" + base(r) + "payment/notify\"");
        }
        if (type == 8) {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            String ts = String.valueOf(p.created / 1000);
            String prepay = "wx" + p.code;
            String sign = md5("appid=" + s.config.wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + s.config.wxPartnerId + "&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase();
            info.put("wxPayReq", m("appid", s.config.wxAppId, "partnerid", s.config.wxPartnerId, "prepayid", prepay,
                    "noncestr", nonce, "timestamp", ts, "packageValue", "Sign=WXPay", "sign", sign));
        }
        return info;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Payment payment(Req r) {
        Payment p = s.payment(i(r, "paymentId", 0));
        if (p == null) {
            throw new ApiError(1, "支付单不存在");
        }
        return p;
    }

    private static boolean luhn(String card) {
        int sum = 0;
        for (int k = 0; k < card.length(); k++) {
            int d = card.charAt(card.length() - 1 - k) - '0';
            if (k % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Quick card payment: checks the card, then asks for the SMS code (paycode 8). */
    private Object paymentPay(Req r) {
        User u = auth(r);
        Payment p = payment(r);
        if (p.userId != u.id) {
            throw new ApiError(1, "支付单不存在");
        }
        String card = r.get("creditCardCode") == null ? "" : r.get("creditCardCode").replace(" ", "");
        if (!card.matches("\\d{12,19}") || !luhn(card)) {
            return m("paycode", 2, "paymsg", "卡号有误或不支持的银行");
        }
        int year = i(r, "expireYear", 0), month = i(r, "expireMonth", 0);
        if (year < 100) year += 2000;
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            return m("paycode", 4, "paymsg", "有效期无效");
        }
        String cvv = r.get("cvv");
        if (cvv == null || !cvv.matches("\\d{3}")) {
            return m("paycode", 2, "paymsg", "安全码不正确");
        }
        String tel = r.get("buyerTel");
        p.phone = tel != null && tel.matches("1\\d{10}") ? tel : u.phone;
        server.sendCaptcha(p.phone);
        return m("paycode", 8, "paymsg", "请输入短信验证码");
    }

    private Object verifySend(Req r) {
        Payment p = payment(r);
        server.sendCaptcha(p.phone);
        return null;
    }

    /** Checks the SMS code; the bank never takes the money here, so the payment stays unpaid. */
    private Object verifyPay(Req r) {
        Payment p = payment(r);
        if (!server.checkCaptcha(p.phone, r.get("captcha"))) {
            return m("paycode", 9, "paymsg", "验证码错误或已过期");
        }
        p.status = "unpaid";
        return m("paycode", 5, "paymsg", "支付未完成：银行未扣款，订单仍为待付款");
    }

    private Object paymentPage(Req r) {
        Payment p = payment(r);
        return new Html("支付", "<h3>支付单 " + p.code + "</h3><p>金额：" + MallStore.yuan(p.amount) + " 元</p><p>状态：未支付</p>");
    }

    private Object o2oOrderList(Req r) {
        User u = auth(r);
        int status = i(r, "status", 1);
        List<Object> list = new ArrayList<Object>();
        for (int k = s.o2oOrders.size() - 1; k >= 0; k--) {
            O2oOrder o = s.o2oOrders.get(k);
            if (o.userId == u.id && o.status == status) {
                list.add(m("name", o.name, "money", o.money, "created_at", MallStore.time(o.created)));
            }
        }
        return page(list, i(r, "page", 0));
    }

    // ================================================================== micro-shop

    private Shop myShop(User u, int code) {
        Shop sh = s.shopOf(u);
        if (sh == null) {
            throw new ApiError(code, "您还没有店铺，购物满" + s.config.shopOpenAmount / 100 + "元将自动开启");
        }
        return sh;
    }

    private Object mineHome(Req r) {
        User u = auth(r);
        Shop sh = myShop(u, 10615);
        List<Object> list = new ArrayList<Object>();
        for (Product p : shopProducts(sh, false)) list.add(productView(p, sh, u));
        int page = i(r, "page", 0);
        return m("page", page, "shopId", String.valueOf(sh.shopId), "shopName", sh.name, "avatar", sh.avatar,
                "list", slice(list, page));
    }

    private Object personalList(Req r) {
        User u = auth(r);
        Shop mine = s.shopOf(u);
        List<Object> list = new ArrayList<Object>();
        for (Shop sh : s.shops) {
            if (sh.ownerId == null || sh == mine) continue;
            List<Product> own = new ArrayList<Product>();
            for (Product p : shopProducts(sh, true)) {
                if (p.shopId == sh.shopId) own.add(p);
            }
            list.add(m("shopId", sh.shopId, "shopName", sh.name, "shopAvatar", sh.avatar,
                    "adLeft", own.size() > 0 ? marketAd(own.get(0), sh) : null, "adRight", own.size() > 1 ? marketAd(own.get(1), sh) : null));
        }
        int page = i(r, "page", 0);
        return m("pageNum", page, "shopId", mine == null ? 0 : mine.shopId, "avatar", u.avatar, "list", slice(list, page));
    }

    private Object marketAd(Product p, Shop sh) {
        return m("imgUrl", p.image, "shopId", sh.shopId, "product", m("id", p.productId, "name", p.title, "price", p.price,
                "discountPrice", p.discountPrice, "commision", p.commission));
    }

    private Object personalShop(Req r) {
        User u = auth(r);
        Shop sh = myShop(u, 12300);
        return m("avatar", sh.avatar, "name", sh.name, "wechat", sh.wechat, "phone", sh.phone,
                "address", m("id", 0, "name", sh.name, "phone", sh.phone, "address", sh.deliveryAddress,
                        "defaultAdd", true),
                "closeminute", sh.closeminute, "signboard", sh.signboard);
    }

    private Object shopInfoUpdate(Req r) {
        User u = auth(r);
        Shop sh = myShop(u, 12300);
        String name = need(r, "name", "店铺名称不能为空");
        long close = l(r, "closeminute", sh.closeminute);
        if (close < 0 || close >= 24 * 3600) {
            throw new ApiError(1, "打烊时间不正确");
        }
        sh.name = name;
        sh.wechat = r.get("wechat");
        sh.phone = need(r, "phone", "店铺电话不能为空");
        sh.closeminute = close;
        return null;
    }

    private Object shopImage(Req r, String part) {
        User u = auth(r);
        Shop sh = myShop(u, 12300);
        Upload up = r.files.get(part);
        if (up == null) {
            throw new ApiError(1, "请选择图片");
        }
        String url = keep(r, up, part + "-" + sh.shopId);
        if (part.equals("avatar")) {
            sh.avatar = url;
        } else {
            sh.brand = url;
            sh.signboard = url;
        }
        return m(part, url);
    }

    private Object shopDelivery(Req r) {
        User u = auth(r);
        Shop sh = myShop(u, 12300);
        sh.deliveryAddress = need(r, "addressDetail", "请填写地址");
        return null;
    }

    private Object productFilter(Req r) {
        User u = auth(r);
        Shop sh = myShop(u, 10615);
        int type = i(r, "type", 1);
        String name = r.get("name");
        List<Object> list = new ArrayList<Object>();
        for (Goods g : sortedGoods(sh)) {
            Product p = s.product(g.productId);
            int j = jurisdiction(p, sh);
            boolean keep;
            switch (type) {
                case 2: keep = j == 3; break;
                case 3: keep = j == 1; break;
                case 4: keep = j == 2; break;
                case 5: keep = g.selling; break;
                case 6: keep = !g.selling; break;
                default: keep = true; break;
            }
            if (keep && (name == null || name.trim().isEmpty() || p.title.contains(name.trim()))) list.add(productView(p, sh, u));
        }
        int page = i(r, "page", 0);
        return m("page", page, "shopId", String.valueOf(sh.shopId), "shopName", sh.name, "avatar", sh.avatar, "list", slice(list, page));
    }

    /** op 1 list (adds to the shop if needed), 2 take down, 3 delete from the shop. */
    private Object shopProducts(Req r, int op) {
        User u = auth(r);
        Shop sh = myShop(u, 729);
        List<Long> ids = ids(r, "products");
        if (ids.isEmpty()) {
            throw new ApiError(1, "未选择商品");
        }
        for (Long id : ids) {
            Product p = s.product(id);
            if (p == null) {
                throw new ApiError(1, "商品不存在");
            }
            if (op != 1 && s.goods(sh, id) == null) {
                throw new ApiError(1, p.title + " 不在您的店铺中");
            }
            if (op == 1 && !p.online) {
                throw new ApiError(1, p.title + " 已下架，不能上架");
            }
        }
        for (Long id : ids) {
            Goods g = s.goods(sh, id);
            if (op == 1) {
                if (g == null) {
                    g = new Goods();
                    g.productId = id;
                    g.added = System.currentTimeMillis();
                    sh.goods.add(g);
                }
                g.selling = true;
            } else if (op == 2) {
                g.selling = false;
            } else {
                sh.goods.remove(g);
            }
        }
        return null;
    }

    private Object productTop(Req r) {
        User u = auth(r);
        Shop sh = myShop(u, 729);
        Goods g = s.goods(sh, l(r, "productId", 0));
        if (g == null) {
            throw new ApiError(1, "商品不在您的店铺中");
        }
        g.top = System.currentTimeMillis();
        return null;
    }

    /** Invitees by status: 1 待完善 (0/1/4), 2 待审核, 3 通过, 4 all. */
    private Object branchShops(Req r) {
        User u = auth(r);
        int status = i(r, "status", 4);
        List<User> direct = s.invitees(u);
        int agents = 0, venders = 0;
        List<Object> list = new ArrayList<Object>();
        for (User x : direct) {
            if ("分销商".equals(x.level)) agents++;
            if (s.shopOf(x) != null) venders++;
            boolean keep = status == 4 || status == 2 && x.statusId == 2 || status == 3 && x.statusId == 3
                    || status == 1 && x.statusId != 2 && x.statusId != 3;
            if (!keep) continue;
            int a = 0, v = 0;
            for (User y : s.invitees(x)) {
                if ("分销商".equals(y.level)) a++;
                if (s.shopOf(y) != null) v++;
            }
            list.add(m("avatar", x.avatar, "owerName", x.username, "phone", x.phone, "direct", m("vender", v, "agentCount", a)));
        }
        int page = i(r, "page", 0);
        return m("totalAgent", agents, "totalVender", venders, "page", String.valueOf(page), "totalPage",
                String.valueOf(totalPages(list)), "list", slice(list, page));
    }

    /** Direct or indirect invitees with their purchases (sales) and what they brought this user (contribute). */
    private Object contributors(Req r, boolean direct, boolean shopDetail) {
        User u = auth(r);
        List<User> people = direct ? s.invitees(u) : s.indirectInvitees(u);
        int rate = direct ? s.config.directRate : s.config.indirectRate;
        long totalSales = 0, totalContribute = 0;
        List<Object> list = new ArrayList<Object>();
        for (User x : people) {
            long sales = s.sales(x), contribute = sales * rate / 100;
            totalSales += sales;
            totalContribute += contribute;
            list.add(m("name", x.username, "phone", x.phone, "userAvatar", x.avatar, "role", x.level,
                    "role_id", "分销商".equals(x.level) ? 2 : 1, "userId", x.id, "sales", sales, "contribute", contribute));
        }
        Map<String, Object> out = page(list, i(r, "page", 0));
        out.put("totalContribute", totalContribute);
        out.put("totalContribution", totalSales);
        return out;
    }

    // ================================================================== income

    private Object profitMine(Req r) {
        User u = auth(r);
        long[] total = {0, 0};
        long[][] acc = new long[4][];
        List<Object> list = new ArrayList<Object>();
        for (int id = 1; id <= 3; id++) {
            acc[id] = s.account(u, id);
            total[0] += acc[id][0];
            total[1] += acc[id][1];
            list.add(m("accountId", id, "accountTitle", MallStore.ACCOUNTS[id], "accountAmount", acc[id][0], "settlement", acc[id][1]));
        }
        return m("banlance", total[1], "acc_balance", total[0], "acc_shop_balance", acc[1][0], "acc_o2o_balance", acc[2][0],
                "acc_profit_balance", acc[3][0], "list", list);
    }

    /** type 1 all, 2 income, 3 withdrawals, 4 refunds. */
    private List<Entry> bills(User u, int type) {
        List<Entry> out = new ArrayList<Entry>();
        for (Entry e : s.entries(u)) {
            boolean keep = type == 2 ? e.kind <= 3 : type == 3 ? e.kind == 4 : type == 4 ? e.kind == 5 : true;
            if (keep) out.add(e);
        }
        return out;
    }

    private Object billingDetails(Req r) {
        User u = auth(r);
        List<Object> list = new ArrayList<Object>();
        for (Entry e : bills(u, i(r, "type", 1))) {
            list.add(m("billingtime", MallStore.time(e.time), "billingtype", e.title, "changeAmount", e.amount,
                    "changetype", e.kind == 4 ? "支出" : "收入", "status", e.status));
        }
        return page(list, i(r, "page", 0));
    }

    private Object billDetailsByUser(Req r) {
        User u = s.user(i(r, "userId", 0));
        if (u == null) {
            throw new ApiError(1, "用户不存在");
        }
        List<Object> list = new ArrayList<Object>();
        int tab = i(r, "tabIndex", 1);
        for (Entry e : bills(u, tab == 0 ? 1 : tab)) {
            list.add(m("billStatus", e.status, "billTypeName", e.title, "changeAmount", e.kind == 4 ? -e.amount : e.amount,
                    "creatDate", MallStore.time(e.time)));
        }
        return list;
    }

    private int settleStatus(User u) {
        return u.bank == null ? 1 : u.statusId;
    }

    private long accountId(Req r) {
        long id = l(r, "accountId", 0);
        if (id < 1 || id > 3) {
            throw new ApiError(1, "账户不存在");
        }
        return id;
    }

    private Object settleInfo(Req r) {
        User u = auth(r);
        long id = accountId(r);
        return m("bankName", u.bank == null ? null : s.bankName(u.bank.bankCode), "bankCode", u.bank == null ? null : u.bank.card,
                "amount", Math.max(0, s.account(u, id)[1]), "tip", s.config.settleTip, "fee", s.config.settleFee,
                "status", settleStatus(u), "accountId", id);
    }

    private Object settle(Req r) {
        User u = auth(r);
        long id = accountId(r);
        if (settleStatus(u) != 3) {
            throw new ApiError(1, "资料未审核，或银行卡信息未提交");
        }
        long amount = l(r, "amount", 0);
        if (amount <= s.config.settleFee) {
            throw new ApiError(1, "结算金额须大于手续费");
        }
        if (amount > s.account(u, id)[1]) {
            throw new ApiError(1, "可结算金额不足");
        }
        Withdrawal w = new Withdrawal();
        w.id = s.withdrawals.size() + 1;
        w.userId = u.id;
        w.accountId = id;
        w.amount = amount;
        w.fee = s.config.settleFee;
        w.status = "处理中";
        w.created = System.currentTimeMillis();
        s.withdrawals.add(w);
        return m("id", w.id);
    }

    // ================================================================== pages

    private Object page(String title, String key) {
        return new Html(title, s.pages.get(key));
    }

    // ================================================================== platform family

    private Object signout(Req r) {
        auth(r);
        sessions.remove(r.get("token").trim());
        return null;
    }

    private Object phoneReplace(Req r) {
        User u = auth(r);
        String oldPhone = phone(r, "oldPhone"), newPhone = phone(r, "newPhone");
        if (!oldPhone.equals(u.phone)) {
            throw new ApiError(1, "原手机号不正确");
        }
        if (s.userByPhone(newPhone) != null) {
            throw new ApiError(1, "新手机号已被使用");
        }
        if (!server.checkCaptcha(oldPhone, r.get("captcha"))) {
            throw new ApiError(1, "验证码错误或已过期");
        }
        u.phone = newPhone;
        sessions.values().removeAll(Collections.singleton(u.id));
        return null;
    }

    private Object realNameAuth(Req r) {
        User u = auth(r);
        if (u.statusId == 3) {
            throw new ApiError(1, "已通过实名认证");
        }
        String name = need(r, "name", "请输入姓名"), idcard = need(r, "idcard", "请输入身份证号");
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            throw new ApiError(1, "身份证号格式不正确");
        }
        String code = need(r, "bank", "请选择银行");
        if (s.bankName(code) == null) {
            throw new ApiError(1, "不支持的银行");
        }
        String card = cardNumber(r, "bankcard");
        String[][] parts = {{"idBankFront", "idFront"}, {"idBankBack", "idBack"}, {"idBankFace", "idFace"}};
        for (String[] p : parts) {
            if (r.files.get(p[0]) == null && !filled(u.pics.get(p[1]))) {
                throw new ApiError(1, "请上传证件照片");
            }
        }
        for (String[] p : parts) {
            if (r.files.get(p[0]) != null) u.pics.put(p[1], keep(r, r.files.get(p[0]), p[1] + "-" + u.id));
        }
        u.profile.name = name;
        u.profile.idCard = idcard.toUpperCase();
        MallStore.BankCard b = new MallStore.BankCard();
        b.bankCode = code;
        b.card = card;
        b.name = name;
        b.location = r.get("branchLoc");
        b.branch = r.get("branch");
        u.bank = b;
        u.statusId = 2;
        return null;
    }

    private Object agentApply(Req r) {
        User u = auth(r);
        int type = i(r, "type", 1);
        Map<String, String> app = new LinkedHashMap<String, String>();
        app.put("type", String.valueOf(type));
        app.put("pname", need(r, "pname", "请输入联系人"));
        app.put("phone", phone(r, "phone"));
        app.put("cname", need(r, "cname", "请输入公司名称"));
        app.put("idcard", r.get("idcard"));
        if (type == 1) {
            int level = i(r, "level", 0);
            boolean known = false;
            for (MallStore.Named n : s.agentLevels) known |= n.id == level;
            if (!known) {
                throw new ApiError(1, "请选择代理级别");
            }
            app.put("level", String.valueOf(level));
        }
        for (Map<String, String> x : u.applications) {
            if (x.get("type").equals(app.get("type"))) {
                throw new ApiError(1, "您已提交过申请，请等待审核");
            }
        }
        u.applications.add(app);
        return null;
    }

    private Object cardView(MallStore.Card c) {
        return m("id", c.id, "bank", s.bankName(c.bank), "bankcard", c.bankcard, "logo", s.img("bank" + c.bank + ".png"),
                "branch", c.branch, "isDefault", c.isDefault);
    }

    private Object bankcardList(Req r) {
        User u = auth(r);
        List<MallStore.Card> cards = new ArrayList<MallStore.Card>(u.cards);
        cards.sort(new Comparator<MallStore.Card>() {
            @Override
            public int compare(MallStore.Card a, MallStore.Card b) {
                return a.isDefault == b.isDefault ? a.id - b.id : a.isDefault ? -1 : 1;
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (MallStore.Card c : cards) list.add(cardView(c));
        return list;
    }

    private MallStore.Card card(User u, Req r) {
        int id = i(r, "cardId", 0);
        for (MallStore.Card c : u.cards) {
            if (c.id == id) return c;
        }
        throw new ApiError(1, "银行卡不存在");
    }

    private Object bankcardDefault(Req r) {
        User u = auth(r);
        MallStore.Card card = card(u, r);
        for (MallStore.Card c : u.cards) c.isDefault = c == card;
        return null;
    }

    private Object bankcardDelete(Req r) {
        User u = auth(r);
        MallStore.Card card = card(u, r);
        u.cards.remove(card);
        if (card.isDefault && !u.cards.isEmpty()) {
            u.cards.get(0).isDefault = true;
        }
        return null;
    }

    private Object bankcardAdd(Req r) {
        User u = auth(r);
        MallStore.Card c = new MallStore.Card();
        c.bank = need(r, "bank", "请选择银行");
        if (s.bankName(c.bank) == null) {
            throw new ApiError(1, "不支持的银行");
        }
        c.bankcard = cardNumber(r, "bankcard");
        for (MallStore.Card x : u.cards) {
            if (x.bankcard.equals(c.bankcard)) {
                throw new ApiError(1, "该银行卡已添加");
            }
        }
        c.branch = need(r, "branch", "请选择开户支行");
        c.branchId = r.get("branchId");
        c.branchLoc = r.get("branchLoc");
        for (MallStore.Card x : u.cards) c.id = Math.max(c.id, x.id);
        c.id++;
        c.isDefault = "1".equals(r.get("type")) || u.cards.isEmpty();
        if (c.isDefault) {
            for (MallStore.Card x : u.cards) x.isDefault = false;
        }
        u.cards.add(c);
        return m("id", c.id);
    }

    private Object bankBranches(Req r) {
        String code = need(r, "bankCode", "请选择银行");
        String address = r.get("address") == null ? "" : r.get("address");
        List<Object> list = new ArrayList<Object>();
        for (MallStore.Branch b : s.branches) {
            if (b.bankCode.equals(code) && (address.isEmpty() || address.contains(b.city))) list.add(m("id", b.id, "name", b.name));
        }
        return list;
    }

    private Object walletList(Req r) {
        User u = auth(r);
        long total = 0;
        List<Object> wallets = new ArrayList<Object>();
        for (int id = 1; id <= 3; id++) {
            long settlable = s.account(u, id)[1];
            total += settlable;
            wallets.add(m("name", MallStore.ACCOUNTS[id], "money", MallStore.yuan(settlable), "accountId", id));
        }
        return m("total", MallStore.yuan(total), "wallets", wallets);
    }

    private String payTypeName(int id) {
        for (MallStore.PayType t : s.o2oPayTypes) {
            if (t.id == id) return t.name;
        }
        return "其他";
    }

    /** type 1 transactions (O2O, category = pay type, -1 all), 2 profit, 3 settlements. */
    private Object walletDetail(Req r) {
        User u = auth(r);
        int type = i(r, "type", 1), category = i(r, "category", -1);
        List<Object> list = new ArrayList<Object>();
        if (type == 1) {
            for (int k = s.o2oOrders.size() - 1; k >= 0; k--) {
                O2oOrder o = s.o2oOrders.get(k);
                if (o.userId == u.id && (category == -1 || o.payType == category)) {
                    list.add(m("name", payTypeName(o.payType) + " " + o.name, "time", MallStore.time(o.created), "amount", o.money,
                            "status", o.status == 1 ? "成功" : o.status == 4 ? "失败" : "待支付"));
                }
            }
        } else {
            for (Entry e : s.entries(u)) {
                if (type == 2 ? e.kind == 3 : e.kind == 4) {
                    list.add(m("name", e.title, "time", MallStore.time(e.time), "amount", e.amount, "status", e.status));
                }
            }
        }
        int size = Math.max(1, i(r, "pageSize", PAGE_SIZE)), page = i(r, "page", 0);
        int from = Math.max(0, page) * size;
        return m("page", page, "totalPage", (list.size() + size - 1) / size,
                "list", from >= list.size() ? new ArrayList<Object>() : list.subList(from, Math.min(list.size(), from + size)));
    }

    private Object walletFilter(Req r) {
        auth(r);
        List<Object> list = new ArrayList<Object>();
        list.add(m("name", "全部", "categoryId", -1));
        for (MallStore.PayType t : s.o2oPayTypes) list.add(m("name", t.name, "categoryId", t.id));
        return list;
    }

    private Object zone(Req r) {
        int categoryId = i(r, "categoryId", 0);
        List<Shop> found = new ArrayList<Shop>();
        for (Shop sh : s.shops) {
            if (sh.flagship && (categoryId == 0 || sh.categoryId == categoryId)) found.add(sh);
        }
        int page = i(r, "page", 0);
        List<Object> tops = new ArrayList<Object>(), pictures = new ArrayList<Object>();
        for (Shop sh : slice(found, page)) {
            tops.add(m("shopId", sh.shopId, "shopName", sh.name, "avatar", sh.avatar));
            List<Product> ps = shopProducts(sh, true);
            long min = Long.MAX_VALUE, max = 0;
            for (Product p : ps) {
                min = Math.min(min, p.commission);
                max = Math.max(max, p.commission);
            }
            pictures.add(m("shopId", sh.shopId, "picture", sh.brand, "commission", max, "minCommission", ps.isEmpty() ? 0 : min,
                    "maxCommission", max, "selling", ps.size()));
        }
        return m("page", page, "flagshipStoreList", tops, "pictureList", pictures);
    }

    private Object platformPayShow() {
        List<Object> list = new ArrayList<Object>();
        for (MallStore.PayType t : s.o2oPayTypes) {
            if (Boolean.TRUE.equals(s.config.o2oPayShow.get(String.valueOf(t.id)))) list.add(m("id", t.id, "name", t.name));
        }
        return list;
    }

    /** The older cashier: paymentId is what the screen opens (the pay page, or the QR content). */
    private Object platformPayment(Req r) {
        User u = auth(r);
        int type = i(r, "paymentType", 0);
        MallStore.PayType t = null;
        for (MallStore.PayType x : s.o2oPayTypes) {
            if (x.id == type && Boolean.TRUE.equals(s.config.o2oPayShow.get(String.valueOf(x.id)))) t = x;
        }
        if (t == null) {
            throw new ApiError(1, "暂不支持该支付方式");
        }
        long amount = l(r, "totalCharge", 0);
        if (amount <= 0) {
            throw new ApiError(1, "金额不正确");
        }
        Payment p = newPayment(u, type, amount, true);
        newO2oOrder(u, p);
        return m("paymentType", t.code, "paymentId", base(r) + "payment/h5-pay?paymentId=" + p.paymentId, "paymentCode", p.code);
    }
}
