package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Accounts and everything around the user: SMS login and password login (ProductApi), profile,
 * real name, messages, sign-in and points, invitations, help (CertificationService), uploads, the
 * lucky wheel and the small tasks of MiscApi, and the page-view report of ChannelApi.
 */
final class Accounts extends Handlers {

    Accounts(Store store) {
        super(store);
    }

    // ------------------------------------------------------------------ login

    Object sendVerifyCode(Req r) {
        return smsReply(r, r.need("mobile", "手机号"), "login");
    }

    /** Checks the SMS code, creates the account on first login and opens a session. */
    Object loginOrRegister(Req r) {
        String mobile = r.need("mobile", "手机号");
        if (!validMobile(mobile)) throw fail(-2, "手机号格式不正确");
        if (!store.checkSms(mobile, r.s("verifyCode"))) throw fail(-3, "验证码错误或已失效");
        Store.Account a = store.byMobile.get(mobile);
        if (a == null) {
            a = new Store.Account();
            a.store = store;
            a.userId = String.valueOf(store.nextId());
            a.mobile = mobile;
            a.createdAt = now();
            a.refuseLeft = cfg().refuseCount;
            store.byMobile.put(mobile, a);
            a.addPoints(cfg().registerPoints, "注册奖励");
            a.message("注册成功", "欢迎加入，已赠送" + cfg().registerPoints + "积分");
        } else {
            a.newUser = false;
        }
        return open(a, r);
    }

    Object login(Req r) {
        String mobile = r.need("mobile", "手机号");
        String password = r.need("password", "密码");
        Store.Account a = store.byMobile.get(mobile);
        if (a == null || a.password == null || !a.password.equals(password)) throw fail(-4, "手机号或密码错误");
        a.newUser = false;
        return open(a, r);
    }

    private Object open(Store.Account a, Req r) {
        if (r.has("city")) a.city = r.s("city");
        String session = store.hex(32);
        store.bySession.put(session, a);
        a.lastActive = now();
        return userJson(a, session);
    }

    Object setPassword(Req r) {
        Store.Account a = r.user();
        String password = r.need("password", "密码");
        if (password.length() < 6 || password.length() > 16) throw fail(-2, "密码长度为6-16位");
        a.password = password;
        return m();
    }

    Object logout(Req r) {
        r.user();
        store.bySession.remove(r.query.get("sessionId"));
        return m();
    }

    // ------------------------------------------------------------------ profile

    Object userInfo(Req r) {
        return userJson(r.user(), r.query.get("sessionId"));
    }

    Object ruleInfo(Req r) {
        return userInfo(r);
    }

    Object userExtraInfo(Req r) {
        Store.Account a = r.user();
        Map<String, String> e = a.extra;
        return m("userId", a.userId, "name", a.name, "idCard", a.idcard, "creditRecord", e.get("creditRecord"),
                "userPhone", a.mobile, "isGjj", e.get("isGjj"), "isSb", e.get("isSb"), "isCreditCard", e.get("isCreditCard"),
                "zmSorce", "", "particleLoan", e.get("particleLoan"), "role", e.get("role"), "city", a.city,
                "education", e.get("education"), "carProduction", e.get("carProduction"), "income", e.get("income"),
                "isMarry", num(e, "isMarry"), "liveStyle", num(e, "liveStyle"), "liveTime", num(e, "liveTime"),
                "liveCity", e.get("liveCity"), "liveAddress", e.get("liveAddress"), "workUnitFullName", e.get("workUnitFullName"),
                "companyType", num(e, "companyType"), "jobAge", num(e, "jobAge"), "companyCity", e.get("companyCity"),
                "companyAddress", e.get("companyAddress"));
    }

    private static int num(Map<String, String> e, String key) {
        return e.get(key) == null ? -1 : Integer.parseInt(e.get(key));
    }

    /** Stores the profile fields sent (numbers where BaseInfo has ints); State.complete says if all are filled. */
    Object updateUserExtraInfo(Req r) {
        Store.Account a = r.user();
        for (String key : new String[]{"isMarry", "liveStyle", "liveTime", "companyType", "jobAge"}) r.i(key, -1);
        int stored = 0;
        for (String key : EXTRA_KEYS) {
            if (!r.fields.containsKey(key)) continue;
            a.extra.put(key, r.s(key));
            stored++;
        }
        if (stored == 0) throw fail(-2, "没有要保存的信息");
        if (r.has("liveCity") && a.city.isEmpty()) a.city = r.s("liveCity");
        return m("complete", complete(a) ? 1 : 0);
    }

    /** Name and ID number, checked (format and check digit); the user counts as real-name verified (not the ID-card and face step). */
    Object realName(Req r) {
        Store.Account a = r.user();
        String name = r.need("userName", "姓名");
        String idcard = r.need("userCard", "身份证号码").toUpperCase();
        checkPerson(name, idcard, null);
        if (age(idcard) < 18) throw fail(-2, "未满18周岁");
        a.name = name;
        a.idcard = idcard;
        a.realName = true;
        return m();
    }

    Object zhimaUrl(Req r) {
        Store.Account a = r.userOrNull();
        return cfg().zhimaUrl + "?channel=" + r.query.get("channel") + "&uid=" + (a == null ? "" : a.userId) + "&id=" + r.i("id", -1);
    }

    Object feedback(Req r) {
        String text = r.need("feedback", "反馈内容");
        Store.Account a = r.userOrNull();
        store.feedback.add(m("userId", a == null ? "" : a.userId, "feedback", text, "time", Store.time(now())));
        return m();
    }

    Object appUpdate(Req r) {
        String mine = r.s("appVersion");
        boolean current = compareVersions(mine, cfg().latestVersion) >= 0;
        return m("latest_version", current ? mine : cfg().latestVersion, "update_desc", current ? "" : cfg().updateDesc,
                "download_url", current ? "" : cfg().downloadUrl, "type", cfg().updateType,
                "updateUrl", current ? "" : cfg().downloadUrl, "updateDesc", current ? "" : cfg().updateDesc);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    // ------------------------------------------------------------------ messages

    Object unreadMsg(Req r) {
        Store.Account a = r.user();
        return m("unreadCommentNumber", unread(a, 1), "unreadActivityMsgNumber", unread(a, 2));
    }

    Object messageList(Req r) {
        return messages(r.user(), 1);
    }

    Object activityMessageList(Req r) {
        return messages(r.user(), 2);
    }

    private List<Object> messages(Store.Account a, int typeMsg) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Msg msg : messages(a)) if (msg.typeMsg == typeMsg) list.add(msgJson(a, msg));
        return list;
    }

    /** The pop-up (showType 1) and floating (showType 2) messages not yet read. */
    Object popupMessages(Req r) {
        Store.Account a = r.userOrNull();
        List<Object> list = new ArrayList<Object>();
        for (Store.Msg msg : messages(a)) {
            if (msg.showType != 0 && (a == null || !a.read.contains(msg.id))) list.add(msgJson(a, msg));
        }
        return list;
    }

    Object readMessage(Req r) {
        Store.Account a = r.user();
        int id = r.i("id", 0);
        for (Store.Msg msg : messages(a)) {
            if (msg.id == id) {
                a.read.add(id);
                return m();
            }
        }
        throw fail(-2, "消息不存在");
    }

    // ------------------------------------------------------------------ sign-in and points

    /** Today's sign-in: the streak goes on from yesterday (or starts again), points by streak day. */
    Object signIn(Req r) {
        Store.Account a = r.user();
        if (signedToday(a)) {
            return m("msg", "今日已签到", "conseqSignInDay", a.signDays, "qdType", 3, "isReceiveSenvenDay", a.giftTaken ? 1 : 0, "addJF", 0);
        }
        boolean first = a.lastSignDay.isEmpty();
        boolean onFromYesterday = a.lastSignDay.equals(Store.day(now() - Store.DAY));
        a.signDays = onFromYesterday && a.signDays < 7 ? a.signDays + 1 : 1;
        if (a.signDays == 1) a.giftTaken = false;
        a.lastSignDay = Store.day(now());
        int[] points = cfg().signPoints;
        int add = points[Math.min(a.signDays, points.length) - 1];
        a.addPoints(add, "签到奖励");
        return m("msg", "签到成功，获得" + add + "积分", "conseqSignInDay", a.signDays, "qdType", first ? 1 : 2,
                "isReceiveSenvenDay", a.giftTaken ? 1 : 0, "addJF", add);
    }

    Object signDays(Req r) {
        Store.Account a = r.user();
        boolean alive = signedToday(a) || a.lastSignDay.equals(Store.day(now() - Store.DAY));
        int days = alive ? a.signDays : 0;
        String msg = days >= 7 ? (a.giftTaken ? "本周礼包已领取" : "已连续签到7天，可领取礼包") : "再签到" + (7 - days) + "天可领取礼包";
        return m("msg", msg, "conseqSignInDay", days, "qdType", signedToday(a) ? 3 : 2, "isReceiveSenvenDay", a.giftTaken ? 1 : 0, "addJF", 0);
    }

    /** The gift for seven days in a row, once per streak. */
    Object sevenDayGift(Req r) {
        Store.Account a = r.user();
        if (a.signDays < 7 || !signedToday(a)) throw fail(-2, "连续签到7天才可领取");
        if (a.giftTaken) throw fail(-2, "礼包已领取");
        a.giftTaken = true;
        a.addPoints(cfg().sevenDayGift, "连续签到7天礼包");
        return m();
    }

    Object pointIncome(Req r) {
        return r.page(r.user().pointsIn);
    }

    Object pointPayRecords(Req r) {
        return r.page(r.user().pointsOut);
    }

    /** The WeChat follow task: points once. */
    Object wechatTask(Req r) {
        Store.Account a = r.user();
        if (a.wechat) throw fail(-2, "任务已完成");
        a.wechat = true;
        a.addPoints(cfg().wechatPoints, "关注公众号");
        return m();
    }

    /** One draw: costs drawCost points, a prize from the seeded wheel by weight, its points added. */
    Object luckDraw(Req r) {
        Store.Account a = r.user();
        int cost = cfg().drawCost;
        if (a.points < cost) throw fail(-2, "积分不足");
        a.spendPoints(cost, "幸运大转盘", "", "");
        int total = 0;
        for (Store.Prize p : store.seed.wheel) total += p.weight;
        int pick = store.random.nextInt(total);
        Store.Prize prize = store.seed.wheel.get(0);
        for (Store.Prize p : store.seed.wheel) {
            if (pick < p.weight) {
                prize = p;
                break;
            }
            pick -= p.weight;
        }
        if (prize.coins > 0) a.addPoints(prize.coins, "大转盘:" + prize.title);
        if (prize.position != 1) {
            store.seed.wheelTicker.add(0, java.util.Collections.singletonMap("msg", Store.mask(a.mobile) + " 抽中" + prize.title));
        }
        return m("title", prize.title, "prize", prize.position);
    }

    Object wheel(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> t : store.seed.wheelTicker) list.add(m("msg", t.get("msg"), "time", t.containsKey("time") ? t.get("time") : "刚刚"));
        return list;
    }

    // ------------------------------------------------------------------ invitations, help, misc

    Object mineModule(Req r) {
        return cfg().showModule;
    }

    Object shareInfo(Req r) {
        Store.Account a = r.user();
        return m("shareTitle", cfg().share.get("shareTitle").getAsString(),
                "shareUrl", cfg().share.get("shareUrl").getAsString(),
                "shareContent", cfg().share.get("shareContent").getAsString());
    }

    Object inviteRank(Req r) {
        r.user();
        return m("myInvite", m("inviteNum", "0", "goldNum", "0"), "reward", new ArrayList<Object>(), "rank", store.seed.inviteRank);
    }

    Object helpList(Req r) {
        return store.seed.questions;
    }

    Object publicPlatform(Req r) {
        return cfg().publicPlatform;
    }

    Object openPage(Req r) {
        return store.seed.openPage;
    }

    /** One contact: name, mobile, relationship, type; with the id of a saved one it replaces that one. The step is then done (1). */
    Object saveContact(Req r) {
        Store.Account a = r.user();
        String name = r.need("name", "联系人姓名");
        String mobile = r.need("mobile", "联系人手机号");
        if (!validMobile(mobile)) throw fail(-2, "联系人手机号格式不正确");
        Integer id = r.i("id", 0);
        Map<String, Object> saved = null;
        for (Map<String, Object> c : a.contacts) if (c.get("id").equals(id)) saved = c;
        Map<String, Object> contact = m("id", saved == null ? store.nextId() : id, "name", name, "mobile", mobile,
                "relationship", r.s("relationship"), "type", r.i("type", 0));
        if (saved == null) a.contacts.add(contact);
        else a.contacts.set(a.contacts.indexOf(saved), contact);
        a.signContacts = 1;
        return m();
    }

    Object userContacts(Req r) {
        return r.user().contacts;
    }

    /** The phone book as the app sends it (JSON text); the contacts switch is then on (3). */
    Object savePhoneBook(Req r) {
        Store.Account a = r.user();
        String book = r.need("phoneBook", "通讯录");
        try {
            JsonElement e = new JsonParser().parse(book);
            if (!e.isJsonArray() && !e.isJsonObject()) throw fail(-2, "通讯录格式不正确");
        } catch (com.google.gson.JsonParseException e) {
            throw fail(-2, "通讯录格式不正确");
        }
        a.phoneBook = book;
        a.signContacts = 3;
        return m();
    }

    Object deviceInfo(Req r) {
        Store.Account a = r.user();
        a.devices.add(new java.util.HashMap<String, String>(r.fields));
        return m();
    }

    Object activeLogin(Req r) {
        Store.Account a = r.user();
        a.lastActive = now();
        return m("lastActive", Store.time(a.lastActive));
    }

    /** Keeps the imageFile part; its URL (served back by GET) is the answer. */
    Object upload(Req r) {
        Store.Account a = r.user();
        for (Req.Part part : r.parts) {
            if (!"imageFile".equals(part.name)) continue;
            if (part.bytes.length == 0) throw fail(-2, "文件为空");
            Store.Upload u = new Store.Upload();
            u.ownerId = a.userId;
            u.bytes = part.bytes;
            u.contentType = part.contentType == null ? "application/octet-stream" : part.contentType;
            String name = part.fileName == null ? "" : part.fileName;
            String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
            u.url = r.baseUrl + "files/" + store.hex(16) + ext;
            store.uploads.put(u.url, u);
            return u.url;
        }
        throw fail(-2, "缺少文件imageFile");
    }

    /** channel/userAct: kept with the user and time (BackendServer.userActs). */
    Object userAct(Req r) {
        Map<String, String> act = new java.util.LinkedHashMap<String, String>(r.fields);
        Store.Account a = r.userOrNull();
        act.put("userId", a == null ? "" : a.userId);
        act.put("channel", r.query.get("channel") == null ? "" : r.query.get("channel"));
        act.put("time", Store.time(now()));
        store.userActs.add(act);
        return m();
    }
}
