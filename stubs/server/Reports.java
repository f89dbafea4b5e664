package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Credit reports: the blacklist check (BlacklistApi), the contacts check (ContactCheckApi), the
 * mobile-operator check (OperatorApi) and the face / ID-card real-name check (FaceAuthApi).
 * A check is covered by the user's VIP quota (counted here) or by a paid payment of its type
 * (0 blacklist, 2 contacts, 3 operator with the task id as token), each payment once.
 */
final class Reports extends Handlers {

    Reports(Store store) {
        super(store);
    }

    /** A paid, not yet used payment of the type, or null. */
    private Store.Payment paidUnused(Store.Account a, int type, String orderNo) {
        for (Store.Payment p : store.payments.values()) {
            if (p.userId.equals(a.userId) && p.type == type && p.status == 3 && !p.used && (orderNo == null || p.orderNo.equals(orderNo))) return p;
        }
        return null;
    }

    /** Uses the payment named, or else one unit of the VIP quota; ret -4 when neither covers the check. */
    private void cover(Store.Account a, int type, String orderNo, String quotaName) {
        if (!orderNo.isEmpty()) {
            Store.Payment p = paidUnused(a, type, orderNo);
            if (p == null) throw fail(-3, "订单未支付或已使用");
            p.used = true;
            return;
        }
        int left = type == 0 ? a.blackLeft : a.contactLeft;
        if (!a.vip() || left <= 0) throw fail(-4, quotaName + "次数不足，请先支付");
        if (type == 0) a.blackLeft--;
        else a.contactLeft--;
    }

    // ------------------------------------------------------------------ the report

    /**
     * The report of a person: the seeded blacklist decides the hits, the queries this server has
     * seen of the ID number make the history, the rest is stable per person.
     */
    private Map<String, Object> report(String name, String idcard, String mobile, Store.Account by) {
        Store.Black hit = blacklisted(idcard, mobile);
        boolean idHit = hit != null && hit.idcard.equalsIgnoreCase(idcard);
        boolean mobileHit = hit != null && hit.mobile.equals(mobile);
        Random rnd = new Random((name + idcard + mobile).hashCode());
        String region = store.seed.idRegions.containsKey(idcard.substring(0, 2)) ? store.seed.idRegions.get(idcard.substring(0, 2)) : "其他";
        String carrier = "未知";
        for (Map.Entry<String, List<String>> e : store.seed.carriers.entrySet()) if (e.getValue().contains(mobile.substring(0, 3))) carrier = e.getKey();

        int[] counts = new int[4];
        int[] windows = {15, 30, 90, 180};
        List<Object> infos = new ArrayList<Object>();
        Set<String> orgs = new HashSet<String>();
        int loanChecks = 0;
        for (String[] q : store.idQueries) {
            if (!q[0].equalsIgnoreCase(idcard)) continue;
            long at = Long.parseLong(q[2]);
            for (int i = 0; i < 4; i++) if (now() - at <= windows[i] * Store.DAY) counts[i]++;
            if (q[1].equals("借贷机构")) loanChecks++;
            orgs.add(q[1]);
            infos.add(m("org_type", q[1], "date", Store.day(at), "is_self", by != null && by.userId.equals(q[3])));
        }
        int score = hit != null ? 20 + rnd.nextInt(30) : 60 + rnd.nextInt(40);
        String level = score >= 90 ? "A" : score >= 75 ? "B" : score >= 60 ? "C" : score >= 40 ? "D" : "E";
        int loans = rnd.nextInt(6) + (hit != null ? 6 : 0);
        return m("person_info", m("name", name, "mobile", mobile, "idcard", idcard.substring(0, 6) + "********" + idcard.substring(14),
                        "age", String.valueOf(age(idcard)), "idcard_location", region, "mobile_location", region, "carrier", carrier),
                "risk_device", m("loan_cnt", String.valueOf(loans), "consumption_cnt", String.valueOf(rnd.nextInt(4)),
                        "loan_cnt_ratio", (loans * 5) + "%", "consumption_cnt_ratio", rnd.nextInt(20) + "%"),
                "checkTime", Store.time(now()),
                "mobile_info", m("score_level", level, "match_score", score,
                        "mobile_contact_30d", contacts(rnd, 30, hit != null), "mobile_contact_90d", contacts(rnd, 90, hit != null),
                        "mobile_contact_180d", contacts(rnd, 180, hit != null)),
                "untrusted_info", m("dishonest_cnt", idHit ? "1" : "0", "courtcase_cnt", idHit ? "1" : "0"),
                "black_info_detail", m("overdue_status", hit == null ? "" : hit.overdueDays, "overdue_amount", hit == null ? "0" : hit.amount,
                        "overdue_count", hit == null ? 0 : hit.count, "mobile_name_blacklist_updated_time", hit == null ? "" : Store.day(now() - 10 * Store.DAY),
                        "mobile_name_in_blacklist", mobileHit, "idcard_name_in_blacklist", idHit, "black_types", hit == null ? "" : hit.types),
                "auth_queried_detail", m("loan_cnt", String.valueOf(loanChecks), "loan_org_cnt", String.valueOf(orgs.size()),
                        "org_count", String.valueOf(loans + loanChecks), "loan_cnt_180d", String.valueOf(counts[3]), "loan_org_cnt_180d", String.valueOf(orgs.size())),
                "history_info", m("queried_analyze", m("loan_cnt_15d", counts[0], "loan_cnt_30d", counts[1], "loan_cnt_90d", counts[2], "loan_cnt_180d", counts[3]),
                        "queried_detail_org_count", orgs.size(), "queried_infos", infos));
    }

    private static Map<String, Object> contacts(Random rnd, int days, boolean hit) {
        int count = days / 3 + rnd.nextInt(days / 3);
        int direct = hit ? 1 + rnd.nextInt(3) : 0;
        int indirect = rnd.nextInt(hit ? 6 : 2);
        return m("contactnum", String.valueOf(count), "black_contactnum", String.valueOf(direct), "black_indirectnum", String.valueOf(indirect),
                "black_contactnum_ratio", (direct * 100 / count) + "%", "black_indirectnum_ratio", (indirect * 100 / count) + "%");
    }

    // ------------------------------------------------------------------ blacklist

    Object blackList(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Store.BlackRecord b : r.user().blackRecords) {
            list.add(m("id", b.id, "name", b.name, "idcard", b.idcard, "createTime", Store.time(b.at), "isSuccess", 1));
        }
        return list;
    }

    Object blackDetail(Req r) {
        Store.Account a = r.user();
        for (Store.BlackRecord b : a.blackRecords) {
            if (b.id == r.i("id", 0) && (!r.has("idcard") || b.idcard.equalsIgnoreCase(r.s("idcard")))) return b.report;
        }
        throw fail(-2, "报告不存在");
    }

    /** Name, ID number, mobile checked; the answer is the id of this user's earlier report of that ID number, or "". */
    Object checkIdCardAndPhone(Req r) {
        Store.Account a = r.user();
        String idcard = r.s("idcard").toUpperCase();
        checkPerson(r.s("name"), idcard, r.s("phone"));
        a.lastBlackInput = new String[]{r.s("name"), idcard, r.s("phone")};
        for (Store.BlackRecord b : a.blackRecords) if (b.idcard.equals(idcard)) return String.valueOf(b.id);
        return "";
    }

    /** The report, paid by noOrder (a paid blacklist payment) or, without one, by the VIP quota. */
    Object blackInfo(Req r) {
        Store.Account a = r.user();
        String name = r.s("name");
        String idcard = r.s("idcard").toUpperCase();
        String mobile = r.s("mobile");
        checkPerson(name, idcard, mobile);
        cover(a, 0, r.s("noOrder"), "查询");
        store.idQueries.add(new String[]{idcard, "信用查询", String.valueOf(now()), a.userId});
        Store.BlackRecord b = new Store.BlackRecord();
        b.id = store.nextId();
        b.name = name;
        b.idcard = idcard;
        b.mobile = mobile;
        b.at = now();
        b.report = report(name, idcard, mobile, a);
        a.blackRecords.add(0, b);
        return b.report;
    }

    /** Whether a blacklist payment is paid but its report not yet taken. */
    Object blackPayCheck(Req r) {
        Store.Account a = r.user();
        Store.Payment p = paidUnused(a, 0, null);
        String[] in = a.lastBlackInput != null ? a.lastBlackInput : new String[]{a.name, a.idcard, a.mobile};
        return m("mobilePhone", in[2], "idCard", in[1], "name", in[0], "blackListInfoSuccess", p == null && !a.blackRecords.isEmpty(),
                "noOrder", p == null ? "" : p.orderNo, "haveSuccessOrder", p != null);
    }

    // ------------------------------------------------------------------ contacts

    /** Contacts from the @Body: a JSON array of {name, mobile}, or {noOrder, contacts: [...]}. */
    private List<Map<String, Object>> contactsOf(Req r, String[] orderNo) {
        JsonArray array;
        try {
            JsonElement e = new JsonParser().parse(r.body);
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("noOrder")) orderNo[0] = o.get("noOrder").getAsString();
                array = o.has("contacts") ? o.getAsJsonArray("contacts") : new JsonArray();
            } else if (e.isJsonArray()) {
                array = e.getAsJsonArray();
            } else {
                array = new JsonArray();
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            throw fail(-2, "联系人数据格式不正确");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonElement e : array) {
            JsonObject c = e.getAsJsonObject();
            String mobile = c.has("mobile") ? c.get("mobile").getAsString().replace(" ", "") : "";
            if (!validMobile(mobile)) throw fail(-2, "联系人手机号不正确: " + mobile);
            list.add(m("name", c.has("name") ? c.get("name").getAsString() : "", "mobile", mobile));
        }
        return list;
    }

    Object contactCheckList(Req r) {
        return r.user().contactResults;
    }

    Object contactBeforePay(Req r) {
        Store.Account a = r.user();
        List<Map<String, Object>> list = contactsOf(r, new String[]{""});
        if (list.isEmpty()) throw fail(-2, "请选择联系人");
        a.pendingContacts = list;
        return m("count", list.size());
    }

    Object contactPayCheck(Req r) {
        Store.Account a = r.user();
        Store.Payment p = paidUnused(a, 2, null);
        return m("contackInfoSuccess", p == null && !a.contactResults.isEmpty(), "noOrder", p == null ? "" : p.orderNo,
                "haveSuccessOrder", p != null, "paramList", a.pendingContacts);
    }

    /** Each contact against the seeded blacklist (checkResult 1 = listed); paid by noOrder or the VIP quota. */
    Object contactCheck(Req r) {
        Store.Account a = r.user();
        String[] orderNo = {""};
        List<Map<String, Object>> list = contactsOf(r, orderNo);
        if (list.isEmpty()) list = a.pendingContacts;
        if (list.isEmpty()) throw fail(-2, "请选择联系人");
        cover(a, 2, orderNo[0], "联系人检测");
        List<Object> results = new ArrayList<Object>();
        for (Map<String, Object> c : list) {
            Map<String, Object> result = m("checkResult", blacklisted("", (String) c.get("mobile")) != null ? 1 : 0,
                    "contactName", c.get("name"), "contactMobile", c.get("mobile"), "checkTime", Store.time(now()));
            results.add(result);
            a.contactResults.add(0, result);
        }
        a.pendingContacts = new ArrayList<Map<String, Object>>();
        return results;
    }

    // ------------------------------------------------------------------ operator

    /** The id of the user's latest finished operator report, or "". */
    Object operatorCheck(Req r) {
        for (Store.Task t : r.user().operatorTasks) if (t.success && !t.verify) return String.valueOf(t.id);
        return "";
    }

    /**
     * A new authorization task and its page. verify=1 is the user's own operator certification; a
     * check is covered at once by the VIP quota, or later by a paid payment with the task id as token.
     */
    Object operatorAuthUrl(Req r) {
        Store.Account a = r.user();
        if (!a.realName) throw fail(-2, "请先完成实名认证");
        Store.Task t = new Store.Task();
        t.id = store.nextId();
        t.taskId = "T" + store.digits(12);
        t.name = a.name;
        t.idcard = a.idcard;
        t.at = now();
        t.verify = r.has("verify");
        if (t.verify) {
            t.success = true;
            a.telecom = true;
        } else if (a.vip() && a.operatorLeft > 0) {
            a.operatorLeft--;
            t.success = true;
        }
        a.operatorTasks.add(0, t);
        return cfg().operatorUrl + "?taskId=" + t.taskId;
    }

    Object operatorList(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Task t : r.user().operatorTasks) {
            if (!t.verify) list.add(m("id", t.id, "name", t.name, "idcard", t.idcard, "createTime", Store.time(t.at), "isSuccess", t.success ? 1 : 0));
        }
        return list;
    }

    // ------------------------------------------------------------------ face and ID card

    private Store.Upload upload(Store.Account a, String url) {
        Store.Upload u = store.uploads.get(url);
        return u != null && u.ownerId.equals(a.userId) ? u : null;
    }

    Object faceToken(Req r) {
        Store.Account a = r.user();
        String front = r.need("frontImg", "身份证正面照");
        if (upload(a, front) == null) throw fail(-2, "请先上传身份证正面照");
        String token = store.hex(24);
        store.faceTokens.put(token, a.userId + "|" + front);
        return token;
    }

    /** Both ID-card sides uploaded by the user, the token given for the front, and face data: verified (the ID-card and face step). */
    Object realNameV3(Req r) {
        Store.Account a = r.user();
        String front = r.s("frontImg");
        String back = r.s("backImg");
        if (upload(a, front) == null || upload(a, back) == null) return m("resultCode", 1001, "resultDesc", "请上传身份证正反面照片");
        if (front.equals(back) || java.util.Arrays.equals(upload(a, front).bytes, upload(a, back).bytes)) {
            return m("resultCode", 1002, "resultDesc", "身份证正反面照片不能相同");
        }
        if (!(a.userId + "|" + front).equals(store.faceTokens.get(r.s("token")))) return m("resultCode", 1003, "resultDesc", "人脸识别凭证无效");
        if (r.s("faceData").isEmpty()) return m("resultCode", 1004, "resultDesc", "未检测到人脸");
        store.faceTokens.remove(r.s("token"));
        a.verified = true;
        return m("resultCode", 0, "resultDesc", "认证成功");
    }
}
