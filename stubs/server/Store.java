package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The stand-in backend's whole state, kept in memory. The read-only part (products, banners, banks,
 * VIP plans, goods, prizes...) is read at start from server/seed.json on the class path; everything
 * the users do (accounts, sessions, codes, cards, payments, loans, reports, remarks...) is added here
 * by the handlers. Callers hold the store's lock (BackendServer synchronizes every request on it).
 */
final class Store {

    static final long DAY = 24L * 3600 * 1000;

    final Seed seed;
    final Random random = new Random();
    /** Added to the wall clock; moved on only by BackendServer.advanceClock (tests). */
    long clockOffset;
    private int lastId = 1000;

    final Map<String, Account> byMobile = new HashMap<String, Account>();
    final Map<String, Account> bySession = new HashMap<String, Account>();
    /** SMS codes and image-captcha answers, per mobile; time of the last SMS per mobile. */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, String> captchas = new HashMap<String, String>();
    final Map<String, Long> lastSms = new HashMap<String, Long>();
    final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();
    final Map<String, Loan> loans = new LinkedHashMap<String, Loan>();
    final Map<String, CardOrder> cardOrders = new HashMap<String, CardOrder>();
    final Map<String, Upload> uploads = new HashMap<String, Upload>();
    final Map<String, String> faceTokens = new HashMap<String, String>();
    final List<Remark> remarks = new ArrayList<Remark>();
    final List<Reply> replies = new ArrayList<Reply>();
    final List<Map<String, String>> userActs = new ArrayList<Map<String, String>>();
    final Map<String, Integer> searchCounts = new HashMap<String, Integer>();
    /** Every blacklist query and loan check of an ID card, for the reports' history part. */
    final List<String[]> idQueries = new ArrayList<String[]>();
    final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();

    Store() {
        InputStream in = Store.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IllegalStateException("server/seed.json is not on the class path");
        try {
            seed = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Seed.class);
            in.close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (RemarkSeed r : seed.remarks) {
            Remark remark = new Remark();
            remark.id = nextId();
            remark.productId = r.productId;
            remark.userId = "0";
            remark.userName = r.userName;
            remark.comment = r.comment;
            remark.score = r.score;
            remark.statusId = r.status;
            remark.at = now() - 3 * DAY;
            remarks.add(remark);
        }
    }

    // ------------------------------------------------------------------ helpers

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    int nextId() {
        return ++lastId;
    }

    String orderNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + nextId();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    static String money(long cents) {
        return String.format(java.util.Locale.US, "%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static String mask(String mobile) {
        return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    Product product(String id) {
        for (Product p : seed.products) if (p.id.equals(id)) return p;
        return null;
    }

    VipPlan plan(int id) {
        for (VipPlan p : seed.vipPlans) if (p.id == id) return p;
        return null;
    }

    Account account(String userId) {
        for (Account a : byMobile.values()) if (a.userId.equals(userId)) return a;
        return null;
    }

    /** A new SMS code for the mobile, printed on the console. */
    String sendSms(String mobile, String why) {
        String code = digits(4);
        smsCodes.put(mobile, code);
        lastSms.put(mobile, now());
        System.out.println("[server] SMS to " + mobile + " (" + why + "): " + code);
        return code;
    }

    /** True once for the code last sent to the mobile; a used code is gone. */
    boolean checkSms(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || code == null || !sent.equals(code.trim())) return false;
        smsCodes.remove(mobile);
        return true;
    }

    /**
     * Marks a payment paid and applies what it buys: VIP time and quotas (type 1), one blacklist
     * report (type 0), one operator report for the task in its token (type 3), one contact check
     * (type 2). Only BackendServer.markPaid (a test's own call) gets here.
     */
    boolean markPaid(String orderNo) {
        Payment p = payments.get(orderNo);
        if (p == null) return false;
        if (p.status == 3) return true;
        p.status = 3;
        p.paidAt = now();
        Account a = account(p.userId);
        if (p.type == 1) {
            VipPlan plan = null;
            for (VipPlan v : seed.vipPlans) if (String.valueOf(v.months).equals(p.vipMonth)) plan = v;
            if (plan == null) plan = seed.vipPlans.get(0);
            a.vipUntil = Math.max(now(), a.vipUntil) + plan.months * 30L * DAY;
            a.vipPlanId = plan.id;
            a.autoRenew = "1".equals(p.isRenew) || "true".equals(p.isRenew);
            a.blackLeft = plan.blackCount;
            a.contactLeft = plan.contactCount;
            a.operatorLeft = plan.operatorCount;
            a.doubleLeft = plan.doubleCount;
            plan.applyNo++;
            a.message("会员开通成功", plan.name + "已生效，有效期至" + day(a.vipUntil));
        } else if (p.type == 3) {
            for (Task t : a.operatorTasks) if (t.taskId.equals(p.token)) t.success = true;
        }
        return true;
    }

    // ------------------------------------------------------------------ state records

    static final class Account {
        String userId, mobile, password, tradePwd, name = "", idcard = "", city = "";
        long createdAt, vipUntil, balanceCents, lastActive;
        boolean autoRenew, realName, verified, wechat, telecom, newUser = true, newApply = true, giftTaken;
        int vipPlanId, points, earned, spent, blackLeft, contactLeft, operatorLeft, doubleLeft, refuseLeft, signContacts;
        int signDays;
        String lastSignDay = "";
        final Map<String, String> extra = new LinkedHashMap<String, String>();
        final List<Card> cards = new ArrayList<Card>();
        final List<String> collections = new ArrayList<String>();
        final List<Application> applications = new ArrayList<Application>();
        final LinkedList<String> browse = new LinkedList<String>();
        final Set<String> checked = new HashSet<String>();
        final Set<Integer> read = new HashSet<Integer>();
        final List<Msg> inbox = new ArrayList<Msg>();
        Map<String, Object> address;
        final List<Map<String, Object>> mallOrders = new ArrayList<Map<String, Object>>();
        final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
        final List<BlackRecord> blackRecords = new ArrayList<BlackRecord>();
        final List<Map<String, Object>> contactResults = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> pendingContacts = new ArrayList<Map<String, Object>>();
        final List<Task> operatorTasks = new ArrayList<Task>();
        final List<Refusal> refusals = new ArrayList<Refusal>();
        final List<Map<String, Object>> pointsIn = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> pointsOut = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
        final List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
        String phoneBook = "";
        String[] lastBlackInput;
        Store store;

        boolean vip() {
            return vipUntil > store.now();
        }

        void addPoints(int n, String title) {
            points += n;
            earned += n;
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("score", n);
            r.put("createtime", time(store.now()));
            r.put("title", title);
            pointsIn.add(0, r);
        }

        void spendPoints(int n, String what, String picture, String orderId) {
            points -= n;
            spent += n;
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("name", what);
            r.put("createdate", time(store.now()));
            r.put("costScore", String.valueOf(n));
            r.put("picture", picture);
            r.put("orderId", orderId);
            pointsOut.add(0, r);
        }

        void message(String title, String content) {
            Msg m = new Msg();
            m.id = store.nextId();
            m.theme = title;
            m.content = content;
            m.picpath = "";
            m.typevalue = "";
            m.type = 10;
            m.typeMsg = 1;
            m.at = store.now();
            inbox.add(0, m);
        }

        Card card(int id) {
            for (Card c : cards) if (c.id == id) return c;
            return null;
        }
    }

    static final class Card {
        int id, needRebind;
        String bankCode, bankName, bankLogo, cardNo, mobile, holder;
    }

    /** A card binding waiting for its SMS code. */
    static final class CardOrder {
        String orderNo, userId, mobile, bankCode, bankName, cardNo, holder, tradePwd, loanId;
        int rebindCardId;
        boolean forLoan;
    }

    static final class Payment {
        String orderNo, userId, channel, amount, vipMonth = "", isRenew = "0", token = "", bankSerial = "";
        int type, cardId, status;
        long createdAt, paidAt;
        boolean confirmed, used;
    }

    static final class Loan {
        String orderNo, userId, productId, mobile = "";
        int amount, days, periods, status = 1, cardId;
        long createdAt, decidedAt, signedAt, paidOutAt;
        final List<Term> terms = new ArrayList<Term>();
    }

    static final class Term {
        int number, state, id;
        long dueAt, principal, interest, paidAt;
    }

    static final class Application {
        String productId, orderNo = "";
        long at;
    }

    static final class Refusal {
        int id;
        String orderNo, productId, amount;
        long at;
        boolean paid;
    }

    static final class Withdrawal {
        String title, amount;
        long at;
    }

    static final class BlackRecord {
        int id;
        String name, idcard, mobile;
        long at;
        Map<String, Object> report;
    }

    static final class Task {
        int id;
        String taskId, name, idcard;
        long at;
        boolean success, verify;
    }

    static final class Remark {
        int id, statusId, timeId;
        String productId, userId, userName, comment;
        float score;
        long at;
    }

    static final class Reply {
        int id, commentId, type;
        String userId, mobile, toMobile, content;
        long at;
    }

    static final class Upload {
        String ownerId, contentType, url;
        byte[] bytes;
    }

    // ------------------------------------------------------------------ seed (server/seed.json)

    static final class Seed {
        Config config;
        List<Map<String, String>> tags;
        JsonObject conditions;
        List<Product> products;
        JsonObject home;
        Map<String, JsonArray> locationBanners;
        JsonArray openPage;
        Map<String, JsonObject> recommendations;
        List<Map<String, String>> hotKeys;
        JsonObject questions;
        List<Map<String, String>> banks;
        List<VipPlan> vipPlans;
        String mallBanner;
        List<Goods> goods;
        List<Prize> wheel;
        List<Map<String, String>> wheelTicker;
        List<Msg> messages;
        List<Black> blacklist;
        Map<String, String> idRegions;
        Map<String, List<String>> carriers;
        JsonObject remarkTags;
        List<RemarkSeed> remarks;
        JsonArray creditBanks;
        List<CreditCard> creditCards;
        JsonArray inviteRank;
    }

    static final class Config {
        String latestVersion, updateDesc, downloadUrl, reportPrice, withdrawLimit, zhimaUrl, operatorUrl, contractUrl;
        int updateType, vipWithdrawMin, refuseCount, registerPoints, wechatPoints, sevenDayGift, drawCost;
        int[] signPoints;
        JsonObject showModule, publicPlatform, share;
    }

    static final class Product {
        /** initial: the first letter (A-Z) of the name's pinyin, the credit directory's group. */
        String id, name, initial, logo, slogan, rate, speed, applyUrl, phone, description, repayWay, review, refundAmount;
        List<String> tagIds, cities, intro, requires;
        int minAmount, maxAmount, minDays, maxDays, periods, applyCount, hot, vip, online, reviewSeconds, loanSeconds;
        boolean api, needCheck, h5Repay;
        double feeRate;
        JsonObject condition;
    }

    static final class VipPlan {
        int id, months, applyNo, blackCount, contactCount, operatorCount, doubleCount;
        String nowPrice, originalPrice, discount, name;
    }

    static final class Goods {
        int id, score, paytype, type, stock;
        String name, detail, exchangeProcess, picture, detailPicPath;
    }

    static final class Prize {
        int position, coins, weight;
        String title;
    }

    static final class Msg {
        int id, type, typeMsg, showType, classification;
        String theme, content, picpath, typevalue;
        long at;
    }

    static final class Black {
        String name, idcard, mobile, overdueDays, amount, types;
        int count;
    }

    static final class RemarkSeed {
        String productId, userName, comment;
        int score, status;
    }

    static final class CreditCard {
        int id, bankId, applyTotal;
        String logoUrl, cardName, bankUrl, introduce;
    }
}
