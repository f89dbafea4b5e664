package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loan products (ProductApi): home page, lists filtered by amount / term / tag / city and paged,
 * search, detail, applying (an API product becomes an order, a web product a visit to the lender's
 * page and a collection entry), browse history; product remarks and replies (ProductCommentApi); the
 * credit-card pages (CreditCardApi); the recommendation of CertificationService.
 */
final class Products extends Handlers {

    Products(Store store) {
        super(store);
    }

    // ------------------------------------------------------------------ lists

    private List<Store.Product> online(Store.Account a, String city) {
        String where = !city.isEmpty() ? city : a != null ? a.city : "";
        List<Store.Product> list = new ArrayList<Store.Product>();
        for (Store.Product p : store.seed.products) {
            if (p.online != 1) continue;
            if (!where.isEmpty() && !p.cities.isEmpty() && !inCity(p, where)) continue;
            list.add(p);
        }
        Collections.sort(list, new Comparator<Store.Product>() {
            @Override
            public int compare(Store.Product x, Store.Product y) {
                return y.hot - x.hot;
            }
        });
        return list;
    }

    private static boolean inCity(Store.Product p, String city) {
        for (String c : p.cities) if (city.contains(c)) return true;
        return false;
    }

    private List<Store.Product> notApplied(List<Store.Product> list, Store.Account a) {
        List<Store.Product> out = new ArrayList<Store.Product>();
        for (Store.Product p : list) if (application(a, p.id) == null) out.add(p);
        return out;
    }

    Object home(Req r) {
        Store.Account a = r.userOrNull();
        return beans(r.page(online(a, r.s("city"))), a);
    }

    /** Filters: minAmount / maxAmount and minTerms / maxTerms (days) overlap the product's, loanTag, city; order. */
    Object loanList(Req r) {
        Store.Account a = r.userOrNull();
        double minAmount = r.d("minAmount", 0);
        double maxAmount = r.d("maxAmount", 0);
        int minTerms = r.i("minTerms", 0);
        int maxTerms = r.i("maxTerms", 0);
        String tag = r.s("loanTag");
        List<Store.Product> list = new ArrayList<Store.Product>();
        for (Store.Product p : online(a, r.s("city"))) {
            if (p.maxAmount < minAmount || (maxAmount > 0 && p.minAmount > maxAmount)) continue;
            if (p.maxDays < minTerms || (maxTerms > 0 && p.minDays > maxTerms)) continue;
            if (!tag.isEmpty() && !p.tagIds.contains(tag) && !tagNames(p).contains(tag)) continue;
            list.add(p);
        }
        final String order = r.s("order");
        if (order.equals("amount") || order.equals("count")) {
            Collections.sort(list, new Comparator<Store.Product>() {
                @Override
                public int compare(Store.Product x, Store.Product y) {
                    return order.equals("amount") ? y.maxAmount - x.maxAmount : y.applyCount - x.applyCount;
                }
            });
        }
        return beans(r.page(list), a);
    }

    private List<String> tagNames(Store.Product p) {
        List<String> names = new ArrayList<String>();
        for (Map<String, String> t : store.seed.tags) if (p.tagIds.contains(t.get("id"))) names.add(t.get("name"));
        return names;
    }

    /** Products whose name, slogan, tags or description hold the key; the key counts toward the hot keys. */
    Object search(Req r) {
        Store.Account a = r.userOrNull();
        String key = r.need("key", "搜索关键词").toLowerCase();
        Integer n = store.searchCounts.get(key);
        store.searchCounts.put(key, n == null ? 1 : n + 1);
        List<Store.Product> found = new ArrayList<Store.Product>();
        for (Store.Product p : online(a, "")) {
            String text = (p.name + " " + p.slogan + " " + tagNames(p) + " " + p.description).toLowerCase();
            if (text.contains(key)) found.add(p);
        }
        return beans(r.page(found), a);
    }

    /** The seeded keys and the searched ones, most searched first. */
    Object hotKeys(Req r) {
        final Map<String, Integer> counts = new HashMap<String, Integer>(store.searchCounts);
        List<String> keys = new ArrayList<String>();
        for (Map<String, String> k : store.seed.hotKeys) keys.add(k.get("name"));
        for (String k : counts.keySet()) if (!keys.contains(k)) keys.add(k);
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String x, String y) {
                int cx = counts.containsKey(x.toLowerCase()) ? counts.get(x.toLowerCase()) : 0;
                int cy = counts.containsKey(y.toLowerCase()) ? counts.get(y.toLowerCase()) : 0;
                return cy - cx;
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < Math.min(8, keys.size()); i++) list.add(m("id", String.valueOf(i + 1), "name", keys.get(i)));
        return list;
    }

    Object recommendList(Req r) {
        Store.Account a = r.userOrNull();
        List<Store.Product> list = notApplied(online(a, ""), a);
        return beans(list.subList(0, Math.min(4, list.size())), a);
    }

    /** Not yet applied, most applied for first. */
    Object diversionRecommendList(Req r) {
        Store.Account a = r.userOrNull();
        List<Store.Product> list = notApplied(online(a, ""), a);
        Collections.sort(list, new Comparator<Store.Product>() {
            @Override
            public int compare(Store.Product x, Store.Product y) {
                return y.applyCount - x.applyCount;
            }
        });
        return beans(list.subList(0, Math.min(6, list.size())), a);
    }

    /** The API products not yet applied for (type 1); when none is left, the hot ones (type 2). */
    Object apiLoanList(Req r) {
        Store.Account a = r.userOrNull();
        List<Store.Product> list = new ArrayList<Store.Product>();
        for (Store.Product p : notApplied(online(a, ""), a)) if (p.api) list.add(p);
        if (!list.isEmpty()) return m("type", 1, "list", beans(list, a));
        List<Store.Product> hot = notApplied(online(a, ""), a);
        return m("type", 2, "list", beans(hot.subList(0, Math.min(4, hot.size())), a));
    }

    Object applyList(Req r) {
        Store.Account a = r.user();
        List<Store.Product> list = new ArrayList<Store.Product>();
        for (int i = a.applications.size() - 1; i >= 0; i--) list.add(store.product(a.applications.get(i).productId));
        return beans(r.page(list), a);
    }

    Object collectList(Req r) {
        Store.Account a = r.user();
        List<Store.Product> list = new ArrayList<Store.Product>();
        for (int i = a.collections.size() - 1; i >= 0; i--) list.add(store.product(a.collections.get(i)));
        return beans(r.page(list), a);
    }

    Object conditionList(Req r) {
        JsonObject c = store.seed.conditions.deepCopy();
        JsonArray types = new JsonArray();
        for (Map<String, String> t : store.seed.tags) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id"));
            o.addProperty("name", t.get("name"));
            types.add(o);
        }
        c.add("typeList", types);
        return c;
    }

    // ------------------------------------------------------------------ banners

    /** Home head: seeded banners and classifies, and the latest applications as notices. */
    Object banner(Req r) {
        JsonObject head = store.seed.home.deepCopy();
        JsonArray info = head.getAsJsonArray("info");
        int shown = 0;
        for (Store.Account a : store.byMobile.values()) {
            for (int i = a.applications.size() - 1; i >= 0 && shown < 5; i--, shown++) {
                JsonObject o = new JsonObject();
                o.addProperty("value", Store.mask(a.mobile) + " 刚刚申请了" + store.product(a.applications.get(i).productId).name);
                info.add(o);
            }
        }
        return head;
    }

    Object bannerByLocation(Req r) {
        JsonArray list = store.seed.locationBanners.get(r.s("location"));
        return list == null ? new JsonArray() : list;
    }

    Object loanRecommendation(Req r) {
        JsonObject c = store.seed.recommendations.get(String.valueOf(r.i("type", 0)));
        if (c == null) throw fail(-2, "没有该类推荐");
        return c;
    }

    // ------------------------------------------------------------------ detail, apply, history

    /** The product for the user; ret -11 (the app shows msg) when it is unknown or taken off. */
    Object productDetail(Req r) {
        Store.Product p = store.product(r.need("productId", "产品ID"));
        if (p == null || p.online != 1) throw fail(-11, "该产品已下架");
        Store.Account a = r.userOrNull();
        if (a != null) {
            a.browse.remove(p.id);
            a.browse.addFirst(p.id);
            while (a.browse.size() > 20) a.browse.removeLast();
        }
        return product(p, a);
    }

    Object browseList(Req r) {
        Store.Account a = r.user();
        List<Object> list = new ArrayList<Object>();
        for (String id : a.browse) list.add(product(store.product(id), a));
        return list;
    }

    private Map<String, Object> product(Store.Product p, Store.Account a) {
        int k = byMonth(p) ? 30 : 1;
        List<String> terms = new ArrayList<String>();
        int[] choices = byMonth(p) ? new int[]{3, 6, 9, 12, 18, 24, 36} : new int[]{7, 14, 21, 30, 60};
        for (int c : choices) if (c * k >= p.minDays && c * k <= p.maxDays) terms.add(String.valueOf(c));
        if (terms.isEmpty()) terms.add(String.valueOf(p.maxDays / k));
        JsonObject condition = p.condition.deepCopy();
        JsonObject others = new JsonObject();
        for (String key : EXTRA_KEYS) others.addProperty(key, 0);
        others.addProperty("status", 0);
        condition.add("others", others);
        Store.Application ap = application(a, p.id);
        float score = 0;
        int n = 0;
        for (Store.Remark remark : store.remarks) {
            if (remark.productId.equals(p.id)) {
                score += remark.score;
                n++;
            }
        }
        int probability = a == null ? 50 : Math.min(99, 50 + (a.realName ? 15 : 0) + (complete(a) ? 15 : 0) + (a.cards.isEmpty() ? 0 : 10)
                - (blacklisted(a.idcard, a.mobile) != null ? 45 : 0));
        float average = n == 0 ? 5f : score / n;
        // Out of 100: the remarks' average (5 stars make 50) and half the pass probability.
        String mix = String.valueOf(Math.round(average * 10 + probability / 2f));
        // The rate per term unit: a product by month shows 30 days' interest.
        String rate = byMonth(p) ? String.format(java.util.Locale.US, "%.2f%%", Double.parseDouble(p.rate.replace("%", "")) * 30) : p.rate;
        String amounts = p.minAmount + "-" + p.maxAmount;
        return m("productId", p.id, "picPath", p.logo, "title", p.name, "subTitle", p.slogan, "loanSpeed", p.speed,
                "creditLendSpeed", p.speed, "loanRange", amounts, "applyUrl", p.applyUrl, "iconUrl", p.logo,
                "requires", p.requires, "needed", p.description, "chars", join(p.intro), "maxAmount", p.maxAmount,
                "interface", p.api ? 1 : 0, "overdue", "", "description", p.description, "loanTerms", terms,
                "activityContentDetailsPage", "", "applyTime", p.speed, "applyCount", p.applyCount, "message", "",
                "avg_amount", String.valueOf((p.minAmount + p.maxAmount) / 2), "showComment", 1, "repay_style", p.repayWay,
                "advance", p.periods > 1 ? "分" + p.periods + "期" : "一次还清", "conditionJson", condition, "mix_score", mix,
                "creditInterestRate", rate, "isOtherComplete", a != null && complete(a), "isAlreadyCard", a != null && !a.cards.isEmpty(),
                "isSelfCard", a != null && !a.cards.isEmpty(), "isNeedCheck", p.needCheck, "score", average,
                "probability", probability, "successRate", probability + "%", "isApi", p.api,
                "isCollection", a != null && a.collections.contains(p.id) ? 1 : 0, "defaultTerms", terms.get(terms.size() - 1),
                "defaultAmount", String.valueOf(p.maxAmount), "H5URL", a != null && a.collections.contains(p.id) ? p.applyUrl : "",
                "termsUnit", byMonth(p) ? 2 : 1, "interestUnit", byMonth(p) ? 1 : 0, "orderNo", ap == null ? "" : ap.orderNo, "pName", p.name,
                "pid", p.id, "rate", p.rate, "repaymentType", p.repayWay, "borrowHowMuch", amounts, "limit", termRange(p),
                "borrowHowLong", termRange(p) + (byMonth(p) ? "月" : "天"), "rateType", byMonth(p) ? "月" : "日", "registerAgreeUrl", "",
                "showRegisterAgree", 0, "minAmount", p.minAmount, "applySurplus", Math.max(0, 5 - (a == null ? 0 : a.applications.size())),
                "isCheckRegisterAgree", 1, "applyNum", String.valueOf(p.applyCount), "requirement", join(p.requires), "intro", p.intro);
    }

    private static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) sb.append(sb.length() == 0 ? "" : "，").append(s);
        return sb.toString();
    }

    /**
     * ApplyInfo: a web product answers its page (resultCode 0, the lender's URL) and is kept in the
     * applications and collections; an API product with amount and term becomes an order waiting for
     * review (resultCode 0, no URL); -201 when it needs the product page (no amount or term chosen);
     * other negative codes with the reason.
     */
    Object apply(Req r) {
        Store.Account a = r.user();
        Store.Product p = store.product(r.need("proId", "产品ID"));
        if (p == null || p.online != 1) return applyInfo(-1, "", "该产品已下架");
        if (p.vip == 1 && !a.vip()) return applyInfo(-2, "", "该产品为会员专享");
        if (!p.api) {
            record(a, p, "");
            if (!a.collections.contains(p.id)) a.collections.add(p.id);
            return applyInfo(0, p.applyUrl + "?uid=" + a.userId + "&pid=" + p.id, "申请成功");
        }
        int amount = (int) r.d("loanAmount", 0);
        int terms = r.i("loanTerms", 0);
        if (amount == 0 || terms == 0) return applyInfo(-201, "", "请在产品详情中选择借款金额和期限");
        int days = terms * (byMonth(p) ? 30 : 1);
        if (amount < p.minAmount || amount > p.maxAmount) return applyInfo(-3, "", "借款金额需在" + p.minAmount + "-" + p.maxAmount + "元之间");
        if (days < p.minDays || days > p.maxDays) return applyInfo(-3, "", "借款期限不在可选范围内");
        if (p.needCheck && !a.checked.contains(p.id)) return applyInfo(-4, "", "请先完成资格校验");
        if (p.condition.get("sginRealName").getAsInt() == 1 && !a.realName) return applyInfo(-5, "", "请先完成实名认证");
        if (p.condition.get("signBindCard").getAsInt() == 1 && a.cards.isEmpty()) return applyInfo(-6, "", "请先绑定银行卡");
        for (Store.Loan l : store.loans.values()) {
            if (l.userId.equals(a.userId) && l.productId.equals(p.id) && Money.open(l)) return applyInfo(-7, "", "您已有进行中的订单");
        }
        Store.Loan loan = new Store.Loan();
        loan.orderNo = store.orderNo("L");
        loan.userId = a.userId;
        loan.productId = p.id;
        loan.amount = amount;
        loan.days = days;
        loan.periods = Math.max(1, Math.min(p.periods, days / 30 == 0 ? 1 : days / 30));
        loan.createdAt = now();
        loan.mobile = a.mobile;
        if (!a.cards.isEmpty()) loan.cardId = a.cards.get(0).id;
        store.loans.put(loan.orderNo, loan);
        record(a, p, loan.orderNo);
        a.message("申请已提交", p.name + "借款" + amount + "元已提交审核");
        return applyInfo(0, "", "申请已提交，等待审核");
    }

    private void record(Store.Account a, Store.Product p, String orderNo) {
        Store.Application ap = application(a, p.id);
        if (ap == null) {
            ap = new Store.Application();
            ap.productId = p.id;
            a.applications.add(ap);
        } else {
            a.applications.remove(ap);
            a.applications.add(ap);
        }
        ap.at = now();
        ap.orderNo = orderNo;
        a.newApply = false;
        p.applyCount++;
    }

    private static Map<String, Object> applyInfo(int code, String url, String desc) {
        return m("resultCode", code, "resultRedirectURL", url, "resultDesc", desc);
    }

    // ------------------------------------------------------------------ remarks

    Object commentTags(Req r) {
        return store.seed.remarkTags;
    }

    private String tagName(String list, int id) {
        for (JsonElement e : store.seed.remarkTags.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    private List<Store.Reply> repliesOf(int commentId) {
        List<Store.Reply> list = new ArrayList<Store.Reply>();
        for (Store.Reply reply : store.replies) if (reply.commentId == commentId) list.add(reply);
        return list;
    }

    private Map<String, Object> replyJson(Store.Reply x) {
        return m("userId", x.userId, "content", x.content, "mobilephone", x.mobile, "mobilephoneto", x.toMobile,
                "headImg", "", "reply_id", x.id, "reply_type", x.type, "createTime", Store.time(x.at));
    }

    private Map<String, Object> remarkJson(Store.Remark x) {
        List<Object> replies = new ArrayList<Object>();
        List<Store.Reply> all = repliesOf(x.id);
        for (int i = 0; i < Math.min(3, all.size()); i++) replies.add(replyJson(all.get(i)));
        String status = tagName("statusList", x.statusId);
        if (x.timeId != 0) status += " " + tagName("timeList", x.timeId);
        return m("commentid", x.id, "userName", x.userName, "headImg", "", "createTime", Store.time(x.at), "comment", x.comment,
                "comuserid", x.userId, "recomment", replies, "score", x.score, "commentsum", all.size(), "status", status);
    }

    /** ProRemark: average score, count per status tag, and the remarks (newest first, of one status if asked). */
    private Map<String, Object> proRemark(String productId, Req r, int status) {
        List<Store.Remark> list = new ArrayList<Store.Remark>();
        float sum = 0;
        int total = 0;
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (int i = store.remarks.size() - 1; i >= 0; i--) {
            Store.Remark x = store.remarks.get(i);
            if (!x.productId.equals(productId)) continue;
            sum += x.score;
            total++;
            counts.put(x.statusId, counts.containsKey(x.statusId) ? counts.get(x.statusId) + 1 : 1);
            if (status == 0 || x.statusId == status) list.add(x);
        }
        List<Object> tags = new ArrayList<Object>();
        for (JsonElement e : store.seed.remarkTags.getAsJsonArray("statusList")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            tags.add(m("id", id, "num", counts.containsKey(id) ? counts.get(id) : 0, "name", e.getAsJsonObject().get("name").getAsString()));
        }
        List<Object> remarks = new ArrayList<Object>();
        for (Store.Remark x : r == null ? list.subList(0, Math.min(3, list.size())) : r.page(list)) remarks.add(remarkJson(x));
        return m("productSorce", total == 0 ? 5f : sum / total, "statusCount", tags, "productCommentList", remarks);
    }

    Object productComment(Req r) {
        String id = r.need("productId", "产品ID");
        if (store.product(id) == null) throw fail(-2, "产品不存在");
        return proRemark(id, null, 0);
    }

    Object commentDetail(Req r) {
        String id = r.need("productId", "产品ID");
        if (store.product(id) == null) throw fail(-2, "产品不存在");
        return proRemark(id, r, r.i("status", 0));
    }

    Object addComment(Req r) {
        Store.Account a = r.user();
        Store.Product p = store.product(r.need("productId", "产品ID"));
        if (p == null) throw fail(-2, "产品不存在");
        String comment = r.need("comment", "评论内容");
        float score = (float) r.d("score", 0);
        if (score < 1 || score > 5) throw fail(-2, "请为产品评分");
        int status = r.i("status", 0);
        if (tagName("statusList", status).isEmpty()) throw fail(-2, "请选择借款状态");
        Store.Remark x = new Store.Remark();
        x.id = store.nextId();
        x.productId = p.id;
        x.userId = a.userId;
        x.userName = Store.mask(a.mobile);
        x.comment = comment;
        x.score = score;
        x.statusId = status;
        x.timeId = r.i("checkTime", 0);
        x.at = now();
        store.remarks.add(x);
        return m("commentid", x.id);
    }

    Object replyList(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Reply x : r.page(repliesOf(r.i("commentId", 0)))) list.add(replyJson(x));
        return list;
    }

    /** A reply to a remark (replytype 1) or to a reply (replytype 2, id = that reply). */
    Object addReply(Req r) {
        Store.Account a = r.user();
        int commentId = r.i("commentid", 0);
        Store.Remark remark = null;
        for (Store.Remark x : store.remarks) if (x.id == commentId) remark = x;
        if (remark == null) throw fail(-2, "评论不存在");
        String content = r.need("content", "回复内容");
        int type = r.i("replytype", 1);
        String toMobile = remark.userName;
        if (type == 2) {
            Store.Reply to = null;
            for (Store.Reply x : store.replies) if (x.id == r.i("id", 0)) to = x;
            if (to == null || to.commentId != commentId) throw fail(-2, "回复不存在");
            toMobile = to.mobile;
        }
        Store.Reply x = new Store.Reply();
        x.id = store.nextId();
        x.commentId = commentId;
        x.type = type;
        x.userId = a.userId;
        x.mobile = Store.mask(a.mobile);
        x.toMobile = toMobile;
        x.content = content;
        x.at = now();
        store.replies.add(x);
        return m("reply_id", x.id);
    }

    // ------------------------------------------------------------------ credit cards

    private Map<String, Object> cardJson(Store.CreditCard c) {
        return m("id", c.id, "logoUrl", c.logoUrl, "cardName", c.cardName, "bankUrl", c.bankUrl, "introduce", c.introduce,
                "applyTotal", String.valueOf(c.applyTotal));
    }

    Object cardsByPage(Req r) {
        int bank = r.i("bankId", 0);
        List<Object> list = new ArrayList<Object>();
        for (Store.CreditCard c : store.seed.creditCards) if (bank == 0 || c.bankId == bank) list.add(cardJson(c));
        return r.page(list);
    }

    /** The card-issuing banks, the one of the given card first. */
    Object allBanks(Req r) {
        int cardBank = 0;
        for (Store.CreditCard c : store.seed.creditCards) if (c.id == r.i("id", 0)) cardBank = c.bankId;
        JsonArray list = new JsonArray();
        for (JsonElement b : store.seed.creditBanks) if (b.getAsJsonObject().get("id").getAsInt() == cardBank) list.add(b);
        for (JsonElement b : store.seed.creditBanks) if (b.getAsJsonObject().get("id").getAsInt() != cardBank) list.add(b);
        return list;
    }

    Object insertPerson(Req r) {
        r.user();
        for (Store.CreditCard c : store.seed.creditCards) {
            if (c.id == r.i("cardId", 0)) {
                c.applyTotal++;
                return m("applyTotal", c.applyTotal);
            }
        }
        throw fail(-2, "信用卡不存在");
    }

    Object cardAndBank(Req r) {
        Store.CreditCard card = null;
        for (Store.CreditCard c : store.seed.creditCards) if (c.id == r.i("id", 0)) card = c;
        if (card == null) throw fail(-2, "信用卡不存在");
        JsonArray banks = new JsonArray();
        for (JsonElement b : store.seed.creditBanks) if (b.getAsJsonObject().get("id").getAsInt() == card.bankId) banks.add(b);
        List<Object> cards = new ArrayList<Object>();
        for (Store.CreditCard c : store.seed.creditCards) if (c.bankId == card.bankId) cards.add(cardJson(c));
        return m("banks", banks, "cards", cards);
    }

    /** Products grouped A-Z by the initial letter of their name; with a loanName only the products whose name holds it. */
    Object allLoanList(Req r) {
        Store.Account a = r.userOrNull();
        String name = r.s("loanName");
        List<Object> groups = new ArrayList<Object>();
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            List<Store.Product> list = new ArrayList<Store.Product>();
            for (Store.Product p : online(a, "")) if (p.initial.equals(String.valueOf(letter)) && p.name.contains(name)) list.add(p);
            if (!list.isEmpty()) groups.add(m("name", String.valueOf(letter), "simpleLoanEntities", beans(list, a)));
        }
        return groups;
    }
}
