/*
 * Shared helpers for the handler groups, all reading and writing the one Store passed in. m builds
 * insertion-ordered reply maps in which a null value becomes "", and the view methods (userJson,
 * wallet, productBean) combine the Store's accounts, cards, products and seed config into such
 * maps. A mobile must be 1, then 3-9, then nine more digits; an ID card must pass the check digit,
 * which is the weighted sum of its first 17 digits mod 11, looked up in "10X98765432". smsReply
 * sends an SMS code unless the mobile has a pending image captcha or got a code within 60 s; in
 * that case it stores four new digits in store.captchas and returns their image, until a matching
 * answer clears the entry. Derived values: creditScore adds 100 for each of five completed steps
 * (0 to 500), prediction starts at 2000 and adds fixed amounts for profile facts, and a product
 * whose maxDays is over 60 shows its terms in months, with days divided by 30.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the four handler groups share: the store, JSON-shaped maps, checks of ID card and mobile
 * numbers, the SMS / image-captcha reply, and the views of a user, a product and a wallet in the
 * keys the app's model classes read (@SerializedName names).
 */
abstract class Handlers {

    final Store store;

    Handlers(Store store) {
        this.store = store;
    }

    /** An ordered JSON object from key, value, key, value... (a null value is sent as ""). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return map;
    }

    static Req.Fail fail(int ret, String msg) {
        return new Req.Fail(ret, msg);
    }

    Store.Config cfg() {
        return store.seed.config;
    }

    long now() {
        return store.now();
    }

    // ------------------------------------------------------------------ checks

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 18-digit mainland ID number with a valid check digit. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    void checkPerson(String name, String idcard, String mobile) {
        if (name.isEmpty()) throw fail(-2, "请输入姓名");
        if (!validIdCard(idcard)) throw fail(-2, "身份证号码不正确");
        if (mobile != null && !validMobile(mobile)) throw fail(-2, "手机号格式不正确");
    }

    /** Age in whole years from the ID number's birth date, at the server's clock. */
    int age(String idcard) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(now());
        int y = Integer.parseInt(idcard.substring(6, 10));
        int md = Integer.parseInt(idcard.substring(10, 14));
        int nowMd = (c.get(java.util.Calendar.MONTH) + 1) * 100 + c.get(java.util.Calendar.DAY_OF_MONTH);
        return c.get(java.util.Calendar.YEAR) - y - (nowMd < md ? 1 : 0);
    }

    Store.Black blacklisted(String idcard, String mobile) {
        for (Store.Black b : store.seed.blacklist) {
            if (!b.idcard.isEmpty() && b.idcard.equalsIgnoreCase(idcard)) return b;
            if (!b.mobile.isEmpty() && b.mobile.equals(mobile)) return b;
        }
        return null;
    }

    // ------------------------------------------------------------------ SMS and image captcha

    /**
     * The ImageVerifyCode reply of the SMS endpoints. A mobile that got a code less than 60 s ago
     * must first answer an image captcha ("code"): the reply then carries the image (id -69 when it
     * is asked for, 1 after a wrong answer). With no captcha due, or a right answer, a new SMS code
     * is sent and id is 0.
     */
    Map<String, Object> smsReply(Req r, String mobile, String why) {
        if (!validMobile(mobile)) throw fail(-2, "手机号格式不正确");
        String pending = store.captchas.get(mobile);
        String answer = r.s("code");
        Long last = store.lastSms.get(mobile);
        boolean recent = last != null && now() - last < 60000;
        if (pending != null && !answer.isEmpty() && answer.equalsIgnoreCase(pending)) {
            store.captchas.remove(mobile);
        } else if (pending != null || recent) {
            String text = store.digits(4);
            store.captchas.put(mobile, text);
            System.out.println("[server] image captcha for " + mobile + ": " + text);
            boolean wrong = pending != null && !answer.isEmpty();
            return m("code", wrong ? 1 : -69, "verify", "", "data", Captcha.pngBase64(text),
                    "desc", wrong ? "图形验证码错误" : "请输入图形验证码", "oldUserFlag", store.byMobile.containsKey(mobile));
        }
        store.sendSms(mobile, why);
        return m("code", 0, "verify", "", "data", "", "desc", "验证码已发送", "oldUserFlag", store.byMobile.containsKey(mobile));
    }

    // ------------------------------------------------------------------ views

    int unread(Store.Account a, int typeMsg) {
        int n = 0;
        for (Store.Msg msg : messages(a)) if (msg.typeMsg == typeMsg && !a.read.contains(msg.id)) n++;
        return n;
    }

    /** The seeded messages (to everyone) and the user's own, newest first. */
    List<Store.Msg> messages(Store.Account a) {
        List<Store.Msg> all = new ArrayList<Store.Msg>();
        if (a != null) all.addAll(a.inbox);
        all.addAll(store.seed.messages);
        return all;
    }

    Map<String, Object> msgJson(Store.Account a, Store.Msg msg) {
        long at = msg.at != 0 ? msg.at : a != null ? a.createdAt : now();
        return m("id", msg.id, "theme", msg.theme, "content", msg.content, "picpath", msg.picpath,
                "createdate", Store.time(at), "isRead", a != null && a.read.contains(msg.id) ? 1 : 0, "type", msg.type,
                "typevalue", msg.typevalue, "typeMsg", msg.typeMsg, "showType", msg.showType, "classification", msg.classification);
    }

    static final String[] EXTRA_KEYS = {"role", "education", "income", "isSb", "isGjj", "isCreditCard", "creditRecord",
            "particleLoan", "carProduction", "isMarry", "liveStyle", "liveTime", "liveCity", "liveAddress",
            "workUnitFullName", "companyType", "jobAge", "companyCity", "companyAddress"};

    static boolean complete(Store.Account a) {
        for (String k : EXTRA_KEYS) if (a.extra.get(k) == null || a.extra.get(k).isEmpty()) return false;
        return true;
    }

    /** The amount the user may expect to borrow, from what the profile says. */
    static String prediction(Store.Account a) {
        if (a.extra.isEmpty()) return "0";
        int amount = 2000;
        if ("1".equals(a.extra.get("isSb"))) amount += 3000;
        if ("1".equals(a.extra.get("isGjj"))) amount += 5000;
        if (a.extra.get("isCreditCard") != null && !"0".equals(a.extra.get("isCreditCard"))) amount += 2000;
        if (a.realName) amount += 1000;
        if (!a.cards.isEmpty()) amount += 1000;
        return String.valueOf(amount);
    }

    /** The credit score: 100 for each verification step of the hub done (ID card and face, contacts, operator, bank card, profile). */
    static int creditScore(Store.Account a) {
        boolean[] steps = {a.verified, a.signContacts == 1, a.telecom, !a.cards.isEmpty(), complete(a)};
        int score = 0;
        for (boolean done : steps) if (done) score += 100;
        return score;
    }

    boolean signedToday(Store.Account a) {
        return a.lastSignDay.equals(Store.day(now()));
    }

    Map<String, Object> userJson(Store.Account a, String session) {
        return m("mobile", a.mobile, "userId", a.userId, "name", a.name, "idcard", a.idcard,
                "predictionAmount", prediction(a), "sumScore", String.valueOf(a.earned), "grandScore", String.valueOf(a.points),
                "costScore", String.valueOf(a.spent), "city", a.city, "isNewUser", a.newUser,
                "unreadCommentNumber", unread(a, 1), "unreadActivityMsgNumber", unread(a, 2), "signContacts", a.signContacts,
                "vip", a.vip(), "zhimaFinish", 0, "realNameVerified", a.realName ? 1 : 0, "isAttentionWechat", a.wechat ? 1 : 0,
                "expireStr", a.vip() ? Store.day(a.vipUntil) : "", "data", "", "isBindBankCard", a.cards.isEmpty() ? 0 : 1,
                "creditScore", creditScore(a), "isSignIn", signedToday(a) ? 1 : 0, "sessionId", session, "applyNum", a.applications.size(),
                "inviteNum", 0, "hasPassword", a.password != null, "leftBlackCount", a.blackLeft,
                "checkContactCount", a.contactLeft, "checkOperatorCount", a.operatorLeft, "isNewApply", a.newApply ? 1 : 0,
                "isComplete", complete(a) ? 1 : 0, "isTelecom", a.telecom ? 1 : 0, "verified", a.verified ? 1 : 0,
                "showTelecom", cfg().showModule.get("showTelecom").getAsInt(), "vipStatus", complete(a) ? 0 : 1,
                "wallet", wallet(a));
    }

    Map<String, Object> bankJson(Store.Card c) {
        return m("bankId", c.id, "bindMobile", c.mobile, "bankName", c.bankName, "bankLogo", c.bankLogo,
                "bankCode", c.bankCode, "cardInfo", c.bankName + " 储蓄卡", "cardLast", c.cardNo.substring(c.cardNo.length() - 4),
                "needOnceAgainBindCard", c.needRebind);
    }

    /** WalletInfo: balance, the withdraw minimum, and the first card as the default one. */
    Map<String, Object> wallet(Store.Account a) {
        List<Object> banks = new ArrayList<Object>();
        for (Store.Card c : a.cards) banks.add(bankJson(c));
        Store.Card first = a.cards.isEmpty() ? null : a.cards.get(0);
        return m("balanceAmount", Store.money(a.balanceCents), "bindMobile", first == null ? "" : first.mobile,
                "bankName", first == null ? "" : first.bankName, "bankLogo", first == null ? "" : first.bankLogo,
                "cardLast", first == null ? "" : first.cardNo.substring(first.cardNo.length() - 4),
                "withdrawLimit", cfg().withdrawLimit, "cardInfo", first == null ? "" : first.bankName + " 储蓄卡",
                "list", banks, "walletCardId", first == null ? 0 : first.id, "needOnceAgainBindCard", first == null ? 0 : first.needRebind);
    }

    static boolean byMonth(Store.Product p) {
        return p.maxDays > 60;
    }

    static String termRange(Store.Product p) {
        int k = byMonth(p) ? 30 : 1;
        return p.minDays == p.maxDays ? String.valueOf(p.maxDays / k) : p.minDays / k + "-" + p.maxDays / k;
    }

    List<Object> tags(Store.Product p) {
        List<Object> tags = new ArrayList<Object>();
        for (Map<String, String> t : store.seed.tags) if (p.tagIds.contains(t.get("id"))) tags.add(m("tagName", t.get("name")));
        return tags;
    }

    Store.Application application(Store.Account a, String productId) {
        if (a == null) return null;
        for (Store.Application ap : a.applications) if (ap.productId.equals(productId)) return ap;
        return null;
    }

    /** ProductBean, the list item of every product list. */
    Map<String, Object> productBean(Store.Product p, Store.Account a) {
        Store.Application ap = application(a, p.id);
        String amounts = p.minAmount + "-" + p.maxAmount;
        return m("id", p.id, "picPath", p.logo, "title", p.name, "applyCountFormat", p.applyCount + "人申请",
                "creditReporting", 0, "interest", p.rate, "interface", p.api ? 1 : 0, "shelfDesc", "额度" + amounts + "元",
                "createDate", ap == null ? "" : Store.time(ap.at), "maxPayMoney", String.valueOf(p.maxAmount),
                "customerTel", p.phone, "isVipLoan", p.vip, "status", 1, "ed", amounts, "activityContent", "",
                "lendTerms", termRange(p), "lendTermsUnit", byMonth(p) ? "月" : "天", "interestUnit", "日",
                "creditInterestRate", p.rate, "creditLendSpeed", p.speed, "creditTypeId", a == null || a.applications.isEmpty() ? "1" : "2",
                "url", p.applyUrl, "isApply", ap == null ? 0 : 1, "tagList", tags(p), "slogan", p.slogan,
                "hot", String.valueOf(p.hot), "online", p.online);
    }

    List<Object> beans(List<Store.Product> products, Store.Account a) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Product p : products) list.add(productBean(p, a));
        return list;
    }
}
