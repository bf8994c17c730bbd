/*
 * Stand-in for the mall backend's data: the in-memory store behind MallServer, seeded from
 * mall-data.json (users, shops incl. flagship stores, categories, products with attributes, banners,
 * notices, hot words, addresses, orders, O2O orders, withdrawals, banks, agent levels, fees, pages).
 * Everything the endpoints answer is computed from these lists; the endpoints change them.
 */
package stub.mall;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallStore {

    static final long DAY = 24L * 3600 * 1000;

    public static class Config {
        public int versionCode;
        public String appUrl, imageBase, settleTip, wxAppId, wxPartnerId, alipayPartner;
        public long settleFee, shopOpenAmount;
        public int directRate, indirectRate;
        public Map<String, Boolean> buyPayShow, o2oPayShow;
    }

    public static class User {
        public int id;
        public String phone, password, username, avatar, level;
        public int statusId;
        public Integer inviterId;
        public int daysAgo;
        public long created;
        public Profile profile;
        public BankCard bank;
        public Map<String, String> pics;
        public List<Long> favorites, follows;
        public List<Card> cards;
        public List<Integer> readBulletins;
        public List<Map<String, String>> applications;
    }

    public static class Profile {
        public String name, idCard, address, email;
    }

    public static class BankCard {
        public String bankCode, card, name, location, branch;
    }

    public static class Card {
        public int id;
        public String bank, bankcard, branch, branchId, branchLoc;
        public boolean isDefault;
    }

    public static class Shop {
        public long shopId;
        public String name;
        public Integer ownerId;
        public boolean flagship, authenticated;
        public int categoryId;
        public String brand, avatar, signboard, phone, address, style, wechat, deliveryAddress;
        public long closeminute;
        public List<String> cards;
        public List<Sub> subs;
        public List<Long> adProducts;
        public List<Goods> goods;
    }

    public static class Sub {
        public int subId;
        public String subName;
    }

    public static class Goods {
        public long productId;
        public boolean selling;
        public int daysAgo;
        public long added, top;
    }

    public static class Category {
        public int categoryId;
        public String categoryName, avatar;
    }

    public static class Subcategory {
        public int subcategoryId, categoryId;
        public String subcategoryName, avatar;
    }

    public static class Product {
        public long productId, shopId;
        public String title;
        public long price, discountPrice, commission, deliveryFee;
        public int categoryId, subcategoryId, subId, sales, daysAgo, stock;
        public long created;
        public boolean online, upgrade;
        public String image;
        public List<String> detailImages = new ArrayList<String>();
        public List<Attr> attrs = new ArrayList<Attr>();
    }

    public static class Attr {
        public long attrValueId;
        public String attrName, attrValueName;
        public int stock;
        public List<Attr> childrenAttr = new ArrayList<Attr>();
    }

    public static class Banner {
        public String imgUrl, linkUrl;
        public int type;
        public long shopId, productId;
    }

    public static class Ad {
        public int type;
        public String picture;
    }

    public static class Bulletin {
        public int bulletinId, type, daysAgo;
        public String title, abstracts, content;
    }

    public static class Address {
        public int id, userId;
        public String name, phone, address;
        public boolean defaultAdd;
    }

    public static class CartItem {
        public int itemId, userId, count;
        public long shopId, productId;
        public Long attr1Id, attr2Id;
    }

    public static class Order {
        public int orderId, buyerId, addressId, status;
        public long shopId, deliveryFee;
        public int daysAgo;
        public long created;
        public Integer score;
        public String comment, addressText;
        public List<OrderItem> items;
    }

    public static class OrderItem {
        public long orderItemId, productId, price, commission;
        public int quantity;
        public Long attr1Id, attr2Id;
        public String name, avatar, attrText;
        public boolean evaluated;
    }

    public static class O2oOrder {
        public int id, userId, status, payType;
        public long money;
        public String name;
        public int daysAgo;
        public long created;
    }

    public static class Payment {
        public int paymentId, userId, type;
        public long amount;
        public boolean o2o;
        public List<Integer> orderIds = new ArrayList<Integer>();
        public String code, phone, status = "unpaid";
        public Integer o2oOrderId;
        public long created;
    }

    public static class Withdrawal {
        public int id, userId;
        public long accountId, amount, fee;
        public String status;
        public int daysAgo;
        public long created;
    }

    public static class PayType {
        public int id;
        public String name, code;
    }

    public static class Bank {
        public String code, name;
    }

    public static class Branch {
        public String id, bankCode, name, city;
    }

    public static class Named {
        public int id;
        public String name;
    }

    public Config config;
    public List<PayType> o2oPayTypes;
    public List<User> users;
    public List<Category> categories;
    public List<Subcategory> subcategories;
    public List<Shop> shops;
    public List<Product> products;
    public List<Banner> banners;
    public List<Ad> advertisements;
    public List<Bulletin> bulletins;
    public List<String> hotWords;
    public List<Address> addresses;
    public List<CartItem> cart = new ArrayList<CartItem>();
    public List<Order> orders;
    public List<O2oOrder> o2oOrders;
    public List<Payment> payments = new ArrayList<Payment>();
    public List<Withdrawal> withdrawals;
    public List<Bank> banks;
    public List<Branch> branches;
    public List<Named> agentLevels;
    public List<Map<String, String>> fees;
    public Map<String, String> pages;

    // ------------------------------------------------------------------ loading

    /** Loads the seed: the file named by -Dmall.data, else stub/mall/mall-data.json on the class path or under stubs/. */
    public static MallStore load() throws IOException {
        String path = System.getProperty("mall.data");
        if (path == null) {
            InputStream in = MallStore.class.getResourceAsStream("mall-data.json");
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return parse(r);
                }
            }
            File dir = new File("").getAbsoluteFile();
            while (dir != null && !new File(dir, "stubs/stub/mall/mall-data.json").isFile()) {
                dir = dir.getParentFile();
            }
            if (dir == null) {
                throw new IOException("mall-data.json not found (set -Dmall.data=<file>)");
            }
            path = new File(dir, "stubs/stub/mall/mall-data.json").getPath();
        }
        try (Reader r = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)) {
            return parse(r);
        }
    }

    static MallStore parse(Reader reader) {
        MallStore s = new Gson().fromJson(reader, MallStore.class);
        long now = System.currentTimeMillis();
        for (User u : s.users) {
            u.created = now - u.daysAgo * DAY;
            u.avatar = s.img(u.avatar);
            if (u.favorites == null) u.favorites = new ArrayList<Long>();
            if (u.follows == null) u.follows = new ArrayList<Long>();
            if (u.cards == null) u.cards = new ArrayList<Card>();
            if (u.readBulletins == null) u.readBulletins = new ArrayList<Integer>();
            if (u.applications == null) u.applications = new ArrayList<Map<String, String>>();
            if (u.profile == null) u.profile = new Profile();
            if (u.pics == null) u.pics = new LinkedHashMap<String, String>();
            for (Map.Entry<String, String> e : u.pics.entrySet()) e.setValue(s.img(e.getValue()));
        }
        for (Shop sh : s.shops) {
            sh.brand = s.img(sh.brand);
            sh.avatar = s.img(sh.avatar);
            sh.signboard = s.img(sh.signboard);
            sh.style = s.img(sh.style);
            if (sh.cards == null) sh.cards = new ArrayList<String>();
            for (int i = 0; i < sh.cards.size(); i++) sh.cards.set(i, s.img(sh.cards.get(i)));
            if (sh.subs == null) sh.subs = new ArrayList<Sub>();
            if (sh.adProducts == null) sh.adProducts = new ArrayList<Long>();
            if (sh.goods == null) sh.goods = new ArrayList<Goods>();
            for (Goods g : sh.goods) g.added = now - g.daysAgo * DAY;
        }
        for (Category c : s.categories) c.avatar = s.img(c.avatar);
        for (Subcategory c : s.subcategories) c.avatar = s.img(c.avatar);
        for (Product p : s.products) {
            p.created = now - p.daysAgo * DAY;
            p.image = s.img(p.image);
            if (p.detailImages == null) p.detailImages = new ArrayList<String>();
            for (int i = 0; i < p.detailImages.size(); i++) p.detailImages.set(i, s.img(p.detailImages.get(i)));
            if (p.attrs == null) p.attrs = new ArrayList<Attr>();
        }
        for (Banner b : s.banners) b.imgUrl = s.img(b.imgUrl);
        for (Ad a : s.advertisements) a.picture = s.img(a.picture);
        for (Order o : s.orders) {
            o.created = now - o.daysAgo * DAY;
            Address a = s.address(o.addressId);
            o.addressText = a == null ? "" : a.name + " " + a.phone + " " + a.address;
            long n = 1;
            for (OrderItem it : o.items) {
                s.fillItem(it, s.product(it.productId));
                it.orderItemId = o.orderId * 100L + n++;
                it.evaluated = o.status == 5;
            }
            o.deliveryFee = s.deliveryFee(o.items);
        }
        for (O2oOrder o : s.o2oOrders) o.created = now - o.daysAgo * DAY;
        for (Withdrawal w : s.withdrawals) w.created = now - w.daysAgo * DAY;
        return s;
    }

    String img(String name) {
        if (name == null || name.startsWith("http")) return name;
        return config.imageBase + name;
    }

    // ------------------------------------------------------------------ look-ups

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public Shop shop(long id) {
        for (Shop s : shops) if (s.shopId == id) return s;
        return null;
    }

    public Product product(long id) {
        for (Product p : products) if (p.productId == id) return p;
        return null;
    }

    public Address address(int id) {
        for (Address a : addresses) if (a.id == id) return a;
        return null;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.orderId == id) return o;
        return null;
    }

    public Payment payment(int id) {
        for (Payment p : payments) if (p.paymentId == id) return p;
        return null;
    }

    /** The shop a user owns, opened here when the user's paid purchases reach config.shopOpenAmount. */
    public Shop shopOf(User u) {
        for (Shop s : shops) if (s.ownerId != null && s.ownerId == u.id) return s;
        long paid = 0;
        for (Order o : orders) if (o.buyerId == u.id && o.status >= 2 && o.status <= 5) paid += money(o);
        if (paid < config.shopOpenAmount) return null;
        Shop s = new Shop();
        s.shopId = nextShopId();
        s.ownerId = u.id;
        s.name = u.username + "的小店";
        s.avatar = u.avatar;
        s.phone = u.phone;
        s.cards = new ArrayList<String>();
        s.subs = new ArrayList<Sub>();
        s.adProducts = new ArrayList<Long>();
        s.goods = new ArrayList<Goods>();
        shops.add(s);
        return s;
    }

    long nextShopId() {
        long max = 9000;
        for (Shop s : shops) max = Math.max(max, s.shopId);
        return max + 1;
    }

    Goods goods(Shop s, long productId) {
        if (s == null) return null;
        for (Goods g : s.goods) if (g.productId == productId) return g;
        return null;
    }

    // ------------------------------------------------------------------ products

    long unitPrice(Product p) {
        return p.discountPrice > 0 ? p.discountPrice : p.price;
    }

    Attr attr(Product p, Long id) {
        if (id == null) return null;
        for (Attr a : p.attrs) {
            if (a.attrValueId == id) return a;
            for (Attr c : a.childrenAttr) if (c.attrValueId == id) return c;
        }
        return null;
    }

    /** Attributes filled in with their stock sums (a first-level value with children has the sum of its children). */
    int stockOf(Attr a) {
        if (a.childrenAttr == null || a.childrenAttr.isEmpty()) return a.stock;
        int sum = 0;
        for (Attr c : a.childrenAttr) sum += c.stock;
        return sum;
    }

    int stockOf(Product p) {
        if (p.attrs.isEmpty()) return p.stock;
        int sum = 0;
        for (Attr a : p.attrs) sum += stockOf(a);
        return sum;
    }

    /**
     * The stock of one choice: the product without attributes; the second-level value under attr1; a first-level
     * value without children. Returns -1 when the choice does not fit the product's attributes.
     */
    int stockOf(Product p, Long attr1Id, Long attr2Id) {
        if (p.attrs.isEmpty()) return attr1Id == null && attr2Id == null ? p.stock : -1;
        Attr a1 = null;
        for (Attr a : p.attrs) if (attr1Id != null && a.attrValueId == attr1Id) a1 = a;
        if (a1 == null) return -1;
        if (a1.childrenAttr == null || a1.childrenAttr.isEmpty()) return attr2Id == null ? a1.stock : -1;
        for (Attr c : a1.childrenAttr) if (attr2Id != null && c.attrValueId == attr2Id) return c.stock;
        return -1;
    }

    void takeStock(Product p, Long attr1Id, Long attr2Id, int n) {
        if (p.attrs.isEmpty()) {
            p.stock -= n;
        } else {
            Attr a = attr(p, attr2Id != null ? attr2Id : attr1Id);
            a.stock -= n;
        }
        p.sales += n;
    }

    String attrText(Product p, Long attr1Id, Long attr2Id) {
        StringBuilder sb = new StringBuilder();
        for (Long id : new Long[]{attr1Id, attr2Id}) {
            Attr a = attr(p, id);
            if (a != null) sb.append(sb.length() == 0 ? "" : " ").append(a.attrName).append(":").append(a.attrValueName);
        }
        return sb.toString();
    }

    void fillItem(OrderItem it, Product p) {
        it.name = p.title;
        it.avatar = p.image;
        if (it.price == 0) it.price = unitPrice(p);
        if (it.commission == 0) it.commission = p.commission;
        it.attrText = attrText(p, it.attr1Id, it.attr2Id);
    }

    long deliveryFee(List<OrderItem> items) {
        long fee = 0;
        for (OrderItem it : items) fee = Math.max(fee, product(it.productId).deliveryFee);
        return fee;
    }

    public long money(Order o) {
        long m = o.deliveryFee;
        for (OrderItem it : o.items) m += it.price * it.quantity;
        return m;
    }

    // ------------------------------------------------------------------ income

    /** One line of a user's income, withdrawal or refund history. kind: 1 shop, 2 O2O, 3 profit, 4 withdrawal, 5 refund. */
    public static class Entry {
        public int kind;
        public long accountId, amount, time;
        public boolean settled;
        public String title, status;
    }

    static final String[] ACCOUNTS = {"", "店铺收益", "O2O 收益", "分润收益"};

    public List<User> invitees(User u) {
        List<User> list = new ArrayList<User>();
        for (User x : users) if (x.inviterId != null && x.inviterId == u.id) list.add(x);
        return list;
    }

    public List<User> indirectInvitees(User u) {
        List<User> list = new ArrayList<User>();
        for (User x : invitees(u)) list.addAll(invitees(x));
        return list;
    }

    /** The paid purchases (status 2 to 5) of a user. */
    long sales(User u) {
        long sum = 0;
        for (Order o : orders) if (o.buyerId == u.id && o.status >= 2 && o.status <= 5) sum += money(o);
        return sum;
    }

    /** Every income, withdrawal and refund of a user, newest first. Income is settled once the order is received. */
    public List<Entry> entries(User u) {
        List<Entry> list = new ArrayList<Entry>();
        Shop mine = null;
        for (Shop s : shops) if (s.ownerId != null && s.ownerId == u.id) mine = s;
        List<User> direct = invitees(u), indirect = indirectInvitees(u);
        for (Order o : orders) {
            boolean paid = o.status >= 2 && o.status <= 5, settled = o.status == 4 || o.status == 5;
            if (paid && mine != null && o.shopId == mine.shopId) {
                long c = 0;
                for (OrderItem it : o.items) c += it.commission * it.quantity;
                list.add(entry(1, 1, c, o.created, settled, "订单 " + o.orderId + " 佣金"));
            }
            User buyer = user(o.buyerId);
            if (paid && direct.contains(buyer)) {
                list.add(entry(3, 3, money(o) * config.directRate / 100, o.created, settled, "直接分润（" + buyer.username + "）"));
            }
            if (paid && indirect.contains(buyer)) {
                list.add(entry(3, 3, money(o) * config.indirectRate / 100, o.created, settled, "间接分润（" + buyer.username + "）"));
            }
            if (o.status == 8 && o.buyerId == u.id) {
                list.add(entry(5, 0, money(o), o.created, true, "订单 " + o.orderId + " 退款"));
            }
        }
        for (O2oOrder o : o2oOrders) {
            if (o.userId == u.id && o.status == 1) list.add(entry(2, 2, o.money, o.created, true, o.name));
        }
        for (Withdrawal w : withdrawals) {
            if (w.userId == u.id) {
                Entry e = entry(4, w.accountId, w.amount, w.created, true, "提现（" + ACCOUNTS[(int) w.accountId] + "）");
                e.status = w.status;
                list.add(e);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    Entry entry(int kind, long accountId, long amount, long time, boolean settled, String title) {
        Entry e = new Entry();
        e.kind = kind;
        e.accountId = accountId;
        e.amount = amount;
        e.time = time;
        e.settled = settled;
        e.title = title;
        e.status = settled ? "已入账" : "待入账";
        return e;
    }

    /** [earned, settlable] of one account (1 shop, 2 O2O, 3 profit): settlable is settled income minus withdrawals. */
    public long[] account(User u, long accountId) {
        long earned = 0, settlable = 0;
        for (Entry e : entries(u)) {
            if (e.accountId != accountId) continue;
            if (e.kind == 4) {
                settlable -= e.amount;
            } else {
                earned += e.amount;
                if (e.settled) settlable += e.amount;
            }
        }
        return new long[]{earned, settlable};
    }

    // ------------------------------------------------------------------ helpers

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    String bankName(String code) {
        for (Bank b : banks) if (b.code.equals(code)) return b.name;
        return null;
    }

    static String statusText(int statusId) {
        switch (statusId) {
            case 0: return "黑名单";
            case 2: return "待审核";
            case 3: return "已审核";
            case 4: return "审核未通过";
            default: return "待完善";
        }
    }
}
