/*
 * Serves the app's wallet, card, payment, loan-order, refund, points-shop and VIP requests as
 * Handlers methods over the shared Store, each reading the caller through Req and answering a map
 * built with m() or throwing fail(code, message). Card binding and bank payments take two calls:
 * the first records a CardOrder or Payment under a generated order number and sends an SMS code,
 * and the second checks that code with store.checkSms before acting. A CardOrder is removed once
 * its code is accepted. Loan statuses are not advanced by a timer: loans() runs refresh on each of
 * the user's loans whenever they are listed or looked up, so review, payout and overdue changes
 * appear only at the next read. Wallet amounts are kept as whole cents in balanceCents and turned
 * into text by Store.money.
 */
package server;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Money: the wallet, bank cards, trade password and withdrawals (BankPayApi), loan orders from
 * review to repayment (OrderApi), refusals and their refunds (RefuseApi), the points shop
 * (ScoreShopApi) and the VIP plans (VipListRequest).
 * <p>
 * Payments are billing, which this server does not rebuild: a WeChat unified order or a bank-card
 * pay request is recorded and its status answers unpaid, until a test calls
 * BackendServer.markPaid; only then does it unlock what it buys (Store.markPaid).
 * <p>
 * A loan order moves on with the server's clock: review after the product's reviewSeconds (the
 * seeded decision: approve to 3, refuse to 2 with a refund offer), signing the contract to 5, paid
 * out after loanSeconds to 6, a term past its due date makes it 9, all terms repaid make it 7.
 */
final class Money extends Handlers {

    Money(Store store) {
        super(store);
    }

    // ------------------------------------------------------------------ cards

    Object bankList(Req r) {
        List<Object> list = new ArrayList<Object>();
        int id = 0;
        for (Map<String, String> b : store.seed.banks) {
            list.add(m("bankId", ++id, "bindMobile", "", "bankName", b.get("bankName"), "bankLogo", b.get("bankLogo"),
                    "bankCode", b.get("bankCode"), "cardInfo", "", "cardLast", "", "needOnceAgainBindCard", 0));
        }
        return list;
    }

    private static Map<String, Object> bankOrder(String orderNo, String orderId, String code, String message) {
        return m("orderNo", orderNo, "orderId", orderId, "code", code, "message", message);
    }

    /**
     * A card binding order (the user's own card, or with forLoan another holder's card for a loan):
     * bank, card number, holder and mobile checked, an SMS code sent to the card's mobile. A refusal
     * is a BankOrder with code "01" and its message, as the screens read it.
     */
    private Map<String, Object> cardOrder(Req r, boolean forLoan) {
        Store.Account a = r.user();
        String bankCode = r.s("bankCode");
        Map<String, String> bank = null;
        for (Map<String, String> b : store.seed.banks) if (b.get("bankCode").equals(bankCode)) bank = b;
        String cardNo = r.s("cardNo").replace(" ", "");
        String name = r.s("name");
        String idcard = r.s("idCard").toUpperCase();
        String mobile = r.s("mobilephone").replace(" ", "");
        String tradePwd = r.s("tradePwd");
        if (bank == null) return bankOrder("", "", "01", "请选择开户银行");
        if (!cardNo.matches("\\d{16,19}")) return bankOrder("", "", "01", "银行卡号不正确");
        if (name.isEmpty() || !validIdCard(idcard)) return bankOrder("", "", "01", "持卡人姓名或身份证号不正确");
        if (!validMobile(mobile)) return bankOrder("", "", "01", "预留手机号不正确");
        if (!forLoan && a.realName && !(a.name.equals(name) && a.idcard.equals(idcard))) return bankOrder("", "", "01", "只能绑定本人的银行卡");
        if (!forLoan && a.tradePwd == null && !tradePwd.matches("\\d{6}")) return bankOrder("", "", "01", "请设置6位数字交易密码");
        for (Store.Card c : a.cards) if (c.cardNo.equals(cardNo)) return bankOrder("", "", "01", "该银行卡已绑定");
        Store.CardOrder o = new Store.CardOrder();
        o.orderNo = store.orderNo("B");
        o.userId = a.userId;
        o.mobile = mobile;
        o.bankCode = bankCode;
        o.bankName = bank.get("bankName");
        o.cardNo = cardNo;
        o.holder = name + "/" + idcard;
        o.tradePwd = tradePwd;
        o.loanId = r.s("loanId");
        o.forLoan = forLoan;
        store.cardOrders.put(o.orderNo, o);
        store.sendSms(mobile, "bind card " + o.orderNo);
        return bankOrder(o.orderNo, o.orderNo, "00", "验证码已发送至" + Store.mask(mobile));
    }

    Object sendBindCardVerifyCode(Req r) {
        return cardOrder(r, false);
    }

    Object bindCardReady(Req r) {
        Map<String, Object> order = cardOrder(r, true);
        if (!"00".equals(order.get("code"))) throw fail(-2, (String) order.get("message"));
        return order;
    }

    /** A card that needs binding again (bound for a loan only) gets a new order and SMS code. */
    Object quickBindCard(Req r) {
        Store.Account a = r.user();
        Store.Card c = a.card(r.i("walletCardId", 0));
        if (c == null) return bankOrder("", "", "01", "银行卡不存在");
        if (c.needRebind == 0) return bankOrder("", "", "01", "该卡已完成绑定");
        Store.CardOrder o = new Store.CardOrder();
        o.orderNo = store.orderNo("B");
        o.userId = a.userId;
        o.mobile = c.mobile;
        o.rebindCardId = c.id;
        store.cardOrders.put(o.orderNo, o);
        store.sendSms(c.mobile, "bind card " + o.orderNo);
        return bankOrder(o.orderNo, o.orderNo, "00", "验证码已发送至" + Store.mask(c.mobile));
    }

    /** The SMS code of a binding order: the card is kept (or a rebinding done). */
    Object bindBank(Req r) {
        Store.Account a = r.user();
        Store.CardOrder o = store.cardOrders.get(r.need("orderNo", "绑卡订单号"));
        if (o == null || !o.userId.equals(a.userId) || o.forLoan) throw fail(-2, "绑卡订单不存在");
        if (!store.checkSms(o.mobile, r.s("verifyCode"))) throw fail(-3, "验证码错误");
        store.cardOrders.remove(o.orderNo);
        if (o.rebindCardId != 0) {
            Store.Card c = a.card(o.rebindCardId);
            c.needRebind = 0;
            return bankJson(c);
        }
        Store.Card c = addCard(a, o, 0);
        if (a.tradePwd == null) a.tradePwd = o.tradePwd;
        if (!a.realName) {
            a.name = o.holder.split("/")[0];
            a.idcard = o.holder.split("/")[1];
        }
        return bankJson(c);
    }

    /** Another holder's card for a loan (by the mobile it was sent to); paying with it needs a rebinding. */
    Object bindCardSure(Req r) {
        Store.Account a = r.user();
        String mobile = r.s("mobilephone").replace(" ", "");
        Store.CardOrder o = null;
        for (Store.CardOrder x : store.cardOrders.values()) {
            if (x.userId.equals(a.userId) && x.forLoan && (x.mobile.equals(mobile) || x.orderNo.equals(r.s("orderNo")))) o = x;
        }
        if (o == null) throw fail(-2, "请先获取验证码");
        if (!store.checkSms(o.mobile, r.s("verifyCode"))) throw fail(-3, "验证码错误");
        store.cardOrders.remove(o.orderNo);
        Store.Card c = addCard(a, o, 1);
        for (Store.Loan l : store.loans.values()) {
            if (l.userId.equals(a.userId) && l.productId.equals(r.s("loanId")) && open(l)) l.cardId = c.id;
        }
        return bankJson(c);
    }

    private Store.Card addCard(Store.Account a, Store.CardOrder o, int needRebind) {
        Store.Card c = new Store.Card();
        c.id = store.nextId();
        c.bankCode = o.bankCode;
        c.bankName = o.bankName;
        for (Map<String, String> b : store.seed.banks) if (b.get("bankCode").equals(o.bankCode)) c.bankLogo = b.get("bankLogo");
        c.cardNo = o.cardNo;
        c.mobile = o.mobile;
        c.holder = o.holder;
        c.needRebind = needRebind;
        a.cards.add(c);
        return c;
    }

    // ------------------------------------------------------------------ wallet

    Object walletInfo(Req r) {
        return wallet(r.user());
    }

    /** Sets the trade password with the SMS code sent to the user's own mobile. */
    Object resetTradePwd(Req r) {
        Store.Account a = r.user();
        String pwd = r.need("tradePwd", "交易密码");
        if (!pwd.matches("\\d{6}")) throw fail(-2, "交易密码为6位数字");
        if (!store.checkSms(a.mobile, r.s("verifyCode"))) throw fail(-3, "验证码错误");
        a.tradePwd = pwd;
        return m();
    }

    /** Against the trade password, the balance and the minimum (withdrawLimit, or vipWithdrawMin for VIPs). */
    Object applyWithdraw(Req r) {
        Store.Account a = r.user();
        Store.Card c = a.card(r.i("walletCardId", 0));
        if (c == null) throw fail(-2, "请选择提现银行卡");
        if (a.tradePwd == null) throw fail(-5, "请先设置交易密码");
        if (!a.tradePwd.equals(r.s("tradePwd"))) throw fail(-6, "交易密码错误");
        long cents = Math.round(r.d("amount", 0) * 100);
        if (cents <= 0) throw fail(-2, "请输入提现金额");
        if (cents > a.balanceCents) throw fail(-7, "可提现余额不足");
        double min = a.vip() ? cfg().vipWithdrawMin : Double.parseDouble(cfg().withdrawLimit);
        if (cents < Math.round(min * 100)) throw fail(-8, "提现金额不能低于" + Store.money(Math.round(min * 100)) + "元");
        a.balanceCents -= cents;
        Store.Withdrawal w = new Store.Withdrawal();
        w.title = "提现至" + c.bankName + "(尾号" + c.cardNo.substring(c.cardNo.length() - 4) + ")";
        w.amount = Store.money(cents);
        w.at = now();
        a.withdrawals.add(0, w);
        a.message("提现申请已提交", w.title + " " + w.amount + "元");
        return m("balanceAmount", Store.money(a.balanceCents));
    }

    /** Newest first, by page when the app sends pageNum / pageSize; one hour after the request a withdrawal shows as paid out. */
    Object withdrawRecords(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Withdrawal w : r.user().withdrawals) {
            list.add(m("titleName", w.title, "status", now() - w.at < 3600 * 1000 ? "处理中" : "已到账", "amount", w.amount, "createDate", Store.time(w.at)));
        }
        return r.page(list);
    }

    // ------------------------------------------------------------------ payments (recorded, never paid by a request)

    /** The price of what a payment buys: a VIP plan (type 1, by vipMonth when given) or a report. */
    private boolean priceOk(int type, String amount, String vipMonth) {
        double paid;
        try {
            paid = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return false;
        }
        if (type != 1) return Math.abs(paid - Double.parseDouble(cfg().reportPrice)) < 0.005;
        for (Store.VipPlan p : store.seed.vipPlans) {
            if ((vipMonth.isEmpty() || vipMonth.equals(String.valueOf(p.months))) && Math.abs(paid - Double.parseDouble(p.nowPrice)) < 0.005) return true;
        }
        return false;
    }

    private Store.Payment payment(Store.Account a, String channel, int type, String amount) {
        Store.Payment p = new Store.Payment();
        p.orderNo = store.orderNo("P");
        p.userId = a.userId;
        p.channel = channel;
        p.type = type;
        p.amount = amount;
        p.createdAt = now();
        store.payments.put(p.orderNo, p);
        return p;
    }

    /** Records a WeChat order and answers what the app hands to the WeChat SDK. */
    Object wxUnifiedOrder(Req r) {
        Store.Account a = r.user();
        int type = r.i("type", 0);
        String amount = r.need("orderMoney", "支付金额");
        if (!priceOk(type, amount, r.s("vipMonth"))) throw fail(-2, "支付金额不正确");
        if (type == 3 && task(a, r.s("token")) == null) throw fail(-2, "运营商授权任务不存在");
        Store.Payment p = payment(a, "wx", type, amount);
        p.vipMonth = r.s("vipMonth");
        p.isRenew = r.s("isRenew");
        p.token = r.s("token");
        String appId = "wx0standin0app";
        String partnerId = "1900000109";
        String prepayId = "wx" + store.hex(28);
        String nonce = store.hex(32);
        String timestamp = String.valueOf(now() / 1000);
        String sign = sha256("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp);
        return m("orderNo", p.orderNo, "appid", appId, "partnerid", partnerId, "prepayid", prepayId, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", timestamp, "sign", sign);
    }

    /** PayResult of a payment: status 3 only after markPaid, otherwise 0 (unpaid). */
    Object gatherMoney(Req r) {
        Store.Account a = r.user();
        Store.Payment p = store.payments.get(r.s("noOrder"));
        if (p == null || !p.userId.equals(a.userId)) throw new Req.Fail(-2, "订单不存在", m("code", -1, "desc", "订单不存在", "status", 0));
        return m("code", 0, "desc", p.status == 3 ? "支付成功" : "未支付", "status", p.status);
    }

    /** A bank-card pay request: recorded, an SMS code to the card's mobile. */
    Object sendPayRequest(Req r) {
        Store.Account a = r.user();
        Store.Card c = a.card(r.i("walletCardId", 0));
        int type = r.i("type", 0);
        String amount = r.s("payAmount");
        if (c == null) return bankOrder("", "", "01", "请选择支付银行卡");
        if (c.needRebind == 1) return bankOrder("", "", "01", "该卡需要重新绑定后才能支付");
        if (!priceOk(type, amount, "")) return bankOrder("", "", "01", "支付金额不正确");
        Store.Payment p = payment(a, "bank", type, amount);
        p.cardId = c.id;
        p.bankSerial = "S" + store.digits(16);
        store.sendSms(c.mobile, "pay " + p.orderNo);
        return bankOrder(p.bankSerial, p.orderNo, "00", "验证码已发送至" + Store.mask(c.mobile));
    }

    /**
     * Checks the SMS code and records what the payment is for; the bank's answer is then pending
     * (ret 1) until the payment is marked paid, after which it answers ret 0.
     */
    Object confirmPay(Req r) {
        Store.Account a = r.user();
        Store.Payment p = store.payments.get(r.need("orderId", "支付订单号"));
        if (p == null || !p.userId.equals(a.userId) || !p.channel.equals("bank")) throw fail(-2, "支付订单不存在");
        if (p.status == 3) return m("orderNo", p.orderNo);
        if (!p.confirmed) {
            if (p.type == 1 && !priceOk(1, p.amount, r.s("vipMonth"))) throw fail(-2, "会员套餐与支付金额不符");
            if (!store.checkSms(a.card(p.cardId).mobile, r.s("verifyCode"))) throw fail(-3, "验证码错误");
            p.confirmed = true;
            p.vipMonth = r.s("vipMonth");
            p.isRenew = r.s("isRenew");
            p.token = r.s("token");
        }
        throw fail(1, "银行处理中，请稍后查看支付结果");
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Store.Task task(Store.Account a, String taskId) {
        for (Store.Task t : a.operatorTasks) if (t.taskId.equals(taskId)) return t;
        return null;
    }

    // ------------------------------------------------------------------ loan orders

    static boolean open(Store.Loan l) {
        return l.status == 1 || l.status == 3 || l.status == 5 || l.status == 6 || l.status == 9;
    }

    private static String stateText(int status) {
        switch (status) {
            case 1: return "审核中";
            case 2: return "审核未通过";
            case 3: return "审核通过，待提现";
            case 5: return "待放款";
            case 6: return "待还款";
            case 9: return "已逾期";
            default: return "已结清";
        }
    }

    /** The repayment plan from the given start: equal principal per term, daily interest at the product's rate. */
    private void plan(Store.Loan l, long start) {
        Store.Product p = store.product(l.productId);
        double daily = Double.parseDouble(p.rate.replace("%", "")) / 100;
        long cents = l.amount * 100L;
        int days = l.days / l.periods;
        l.terms.clear();
        for (int i = 1; i <= l.periods; i++) {
            Store.Term t = new Store.Term();
            t.id = store.nextId();
            t.number = i;
            t.principal = i < l.periods ? cents / l.periods : cents - cents / l.periods * (l.periods - 1);
            t.interest = Math.round(cents * daily * days);
            t.dueAt = start + (long) days * i * Store.DAY;
            l.terms.add(t);
        }
    }

    /** Moves the order on with the clock (review, payout, overdue). */
    void refresh(Store.Loan l) {
        Store.Product p = store.product(l.productId);
        Store.Account a = store.account(l.userId);
        if (l.status == 1 && now() >= l.createdAt + p.reviewSeconds * 1000L) {
            l.decidedAt = l.createdAt + p.reviewSeconds * 1000L;
            if ("refuse".equals(p.review)) {
                l.status = 2;
                a.message("审核未通过", p.name + "借款申请未通过审核");
                if (p.refundAmount != null) {
                    Store.Refusal f = new Store.Refusal();
                    f.id = store.nextId();
                    f.orderNo = l.orderNo;
                    f.productId = p.id;
                    f.amount = p.refundAmount;
                    f.at = l.decidedAt;
                    a.refusals.add(0, f);
                }
            } else {
                l.status = 3;
                plan(l, l.decidedAt);
                a.message("审核通过", p.name + "借款" + l.amount + "元已通过审核，请确认提现");
            }
        }
        if (l.status == 5 && now() >= l.signedAt + p.loanSeconds * 1000L) {
            l.status = 6;
            l.paidOutAt = l.signedAt + p.loanSeconds * 1000L;
            plan(l, l.paidOutAt);
            a.message("放款成功", p.name + "借款已打入您的银行卡");
        }
        if (l.status == 6 || l.status == 9) {
            boolean overdue = false;
            for (Store.Term t : l.terms) {
                if (t.state == 0 && t.dueAt < now()) t.state = 2;
                if (t.state == 2) overdue = true;
            }
            l.status = overdue ? 9 : 6;
        }
    }

    private List<Store.Loan> loans(Store.Account a) {
        List<Store.Loan> list = new ArrayList<Store.Loan>();
        for (Store.Loan l : store.loans.values()) {
            if (!l.userId.equals(a.userId)) continue;
            refresh(l);
            list.add(0, l);
        }
        return list;
    }

    private Store.Loan loan(Req r, Store.Account a, String orderKey) {
        for (Store.Loan l : loans(a)) if (l.orderNo.equals(r.s(orderKey))) return l;
        throw fail(-2, "订单不存在");
    }

    private static int overdueDays(Store.Term t, long now) {
        return t.state == 2 ? (int) ((now - t.dueAt) / Store.DAY) + 1 : 0;
    }

    private static long overdueFee(Store.Term t, long now) {
        return Math.round(t.principal * 0.001 * overdueDays(t, now));
    }

    private Map<String, Object> termJson(Store.Term t) {
        return m("repayDateStr", Store.day(t.dueAt), "repayMoney", Store.money(t.principal + t.interest + overdueFee(t, now())),
                "interest", Store.money(t.interest), "principal", Store.money(t.principal), "overdueDays", overdueDays(t, now()),
                "overdueFee", Store.money(overdueFee(t, now())), "loanPeriodNumber", String.valueOf(t.number), "state", t.state, "id", t.id);
    }

    private List<Object> termsJson(Store.Loan l) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Term t : l.terms) list.add(termJson(t));
        return list;
    }

    Object orderList(Req r) {
        Store.Account a = r.user();
        int status = r.i("status", 0);
        List<Object> list = new ArrayList<Object>();
        for (Store.Loan l : loans(a)) {
            if (status > 0 && l.status != status) continue;
            Store.Product p = store.product(l.productId);
            list.add(m("loanId", Integer.parseInt(p.id), "logoUrl", p.logo, "loanName", p.name, "loanAmount", String.valueOf(l.amount),
                    "loanTerms", String.valueOf(l.days), "loanPeriod", String.valueOf(l.periods), "description", stateText(l.status),
                    "status", l.status, "createdTimeStr", Store.time(l.createdAt), "orderNo", l.orderNo));
        }
        return r.page(list);
    }

    Object orderDetail(Req r) {
        Store.Account a = r.user();
        Store.Loan l = loan(r, a, "orderNo");
        Store.Product p = store.product(l.productId);
        Store.Card c = a.card(l.cardId);
        long fee = Math.round(l.amount * 100L * p.feeRate);
        long due = 0;
        long overdueFee = 0;
        int overdueDays = 0;
        for (Store.Term t : l.terms) {
            if (t.state == 1 || t.state == 3) continue;
            due += t.principal + t.interest + overdueFee(t, now());
            overdueFee += overdueFee(t, now());
            overdueDays = Math.max(overdueDays, overdueDays(t, now()));
        }
        return m("loanAmount", String.valueOf(l.amount), "loanTerms", String.valueOf(l.days), "loanPeriod", String.valueOf(l.periods),
                "actualArrivalAmount", Store.money(l.amount * 100L - fee), "actualArrivalAmountStr", Store.money(l.amount * 100L - fee) + "元",
                "totalOverDays", String.valueOf(overdueDays), "totalOverdueFee", Store.money(overdueFee), "loanRepaymentAmount", Store.money(due),
                "logoUrl", p.logo, "loanName", p.name, "loanId", p.id, "status", l.status,
                "arrivalBankCardPhone", c == null ? a.mobile : c.mobile, "createdTimeStr", Store.time(l.createdAt),
                "bankInfo", c == null ? "未绑定银行卡" : c.bankName + "(尾号" + c.cardNo.substring(c.cardNo.length() - 4) + ")",
                "apiProtocol", "借款协议|" + cfg().contractUrl + "?orderNo=" + l.orderNo, "apiPlansVoList", termsJson(l));
    }

    /** The terms to sign, each repayMoney in fen (the contract page divides it by 100). */
    Object contractInfo(Req r) {
        Store.Loan l = loan(r, r.user(), "orderNo");
        List<Object> list = new ArrayList<Object>();
        for (Store.Term t : l.terms) {
            Map<String, Object> term = termJson(t);
            term.put("repayMoney", String.valueOf(t.principal + t.interest + overdueFee(t, now())));
            list.add(term);
        }
        return m("signInfors", list);
    }

    /** Signing the contract of an approved order (3) asks for the payout (5); ret 100 when the order is no longer waiting. */
    Object contract(Req r) {
        Store.Account a = r.user();
        Store.Loan l = loan(r, a, "orderNo");
        if (l.status != 3) throw fail(100, "订单状态已变更");
        if (a.card(l.cardId) == null) {
            if (a.cards.isEmpty()) throw fail(-2, "请先绑定银行卡");
            l.cardId = a.cards.get(0).id;
        }
        l.status = 5;
        l.signedAt = now();
        return cfg().contractUrl + "?orderNo=" + l.orderNo;
    }

    private Store.Loan repayable(Req r, Store.Account a, String orderKey) {
        Store.Loan l = loan(r, a, orderKey);
        if (l.status != 6 && l.status != 9) throw fail(-2, "该订单当前无需还款");
        return l;
    }

    private String reservedMobile(Store.Account a, Store.Loan l) {
        Store.Card c = a.card(l.cardId);
        return c == null ? a.mobile : c.mobile;
    }

    Object repaySms(Req r) {
        Store.Account a = r.user();
        Store.Loan l = repayable(r, a, "orderId");
        String mobile = r.need("mobile", "手机号");
        if (!mobile.equals(reservedMobile(a, l))) throw fail(-2, "手机号与银行预留手机号不一致");
        return smsReply(r, mobile, "repay " + l.orderNo);
    }

    /** Repays the first open term; all repaid closes the order (7). */
    Object activeRepayment(Req r) {
        Store.Account a = r.user();
        Store.Loan l = repayable(r, a, "orderNo");
        if (!store.checkSms(reservedMobile(a, l), r.s("verifyCode"))) throw fail(-3, "验证码错误");
        for (Store.Term t : l.terms) {
            if (t.state == 0 || t.state == 2) {
                t.state = t.state == 0 ? 1 : 3;
                t.paidAt = now();
                break;
            }
        }
        boolean left = false;
        for (Store.Term t : l.terms) if (t.state == 0 || t.state == 2) left = true;
        if (!left) {
            l.status = 7;
            a.message("借款已结清", store.product(l.productId).name + "借款已全部还清");
        }
        refresh(l);
        return m("status", l.status);
    }

    Object h5Repayment(Req r) {
        Store.Account a = r.user();
        Store.Loan l = repayable(r, a, "orderNo");
        Store.Product p = store.product(l.productId);
        return m("isH5", p.h5Repay, "h5Url", p.h5Repay ? "https://lender-repay.example/repay?orderNo=" + l.orderNo : "");
    }

    /** The applicant check before an API product: -194 while an order of the product is open. */
    Object checkUser(Req r) {
        Store.Account a = r.user();
        Store.Product p = store.product(r.need("proId", "产品ID"));
        if (p == null) throw fail(-2, "产品不存在");
        for (Store.Loan l : loans(a)) if (l.productId.equals(p.id) && open(l)) throw fail(-194, "您有进行中的订单");
        String idcard = r.s("idcard").toUpperCase();
        checkPerson(r.s("name"), idcard, r.s("mobile"));
        store.idQueries.add(new String[]{idcard, "借贷机构", String.valueOf(now()), a.userId});
        int age = age(idcard);
        boolean can = blacklisted(idcard, r.s("mobile")) == null && age >= 18 && age <= 55;
        if (can) a.checked.add(p.id);
        return m("isCanLoan", can);
    }

    // ------------------------------------------------------------------ refusals

    Object myRefuseList(Req r) {
        Store.Account a = r.user();
        loans(a);
        List<Object> list = new ArrayList<Object>();
        boolean alert = false;
        for (Store.Refusal f : a.refusals) {
            Store.Product p = store.product(f.productId);
            Store.Loan l = store.loans.get(f.orderNo);
            list.add(m("id", f.id, "createTimeStr", Store.time(f.at), "loanName", p.name, "loanLogo", p.logo,
                    "loanAmountDesc", l.amount + "元", "allowTerms", l.days + "天", "payAmount", f.amount, "paid", f.paid));
            alert |= !f.paid;
        }
        return m("refuseCount", a.refuseLeft, "doubleCount", a.vip() ? a.doubleLeft : 0, "isAlert", alert, "list", list);
    }

    /** After a refusal: how many products are left to try, how many tried, and the ones not tried. */
    Object refusePayList(Req r) {
        Store.Account a = r.user();
        List<Store.Product> rest = new ArrayList<Store.Product>();
        for (Store.Product p : store.seed.products) if (p.online == 1 && application(a, p.id) == null) rest.add(p);
        return m("needNo", rest.size(), "alreadyNo", a.applications.size(), "list", beans(rest, a));
    }

    /** The refund of a refusal into the wallet; isDouble (VIPs, while their double count lasts) pays twice. */
    Object updateAmount(Req r) {
        Store.Account a = r.user();
        Store.Refusal f = null;
        for (Store.Refusal x : a.refusals) if (x.id == r.i("id", 0)) f = x;
        if (f == null) throw fail(-2, "退款记录不存在");
        if (f.paid) throw fail(-2, "该笔已退款");
        if (Math.abs(r.d("amount", 0) - Double.parseDouble(f.amount)) > 0.005) throw fail(-2, "退款金额不符");
        if (a.refuseLeft <= 0) throw fail(-2, "退款次数已用完");
        boolean twice = r.bool("isDouble");
        if (twice && !a.vip()) throw fail(-2, "开通会员可享双倍退款");
        if (twice && a.doubleLeft <= 0) throw fail(-2, "双倍退款次数已用完");
        long cents = Math.round(Double.parseDouble(f.amount) * 100) * (twice ? 2 : 1);
        a.balanceCents += cents;
        f.paid = true;
        a.refuseLeft--;
        if (twice) a.doubleLeft--;
        a.message("退款到账", Store.money(cents) + "元已退至您的钱包");
        return m("amount", Store.money(cents), "balanceAmount", Store.money(a.balanceCents));
    }

    // ------------------------------------------------------------------ points shop

    private Map<String, Object> goodsJson(Store.Goods g) {
        return m("id", g.id, "name", g.name, "detail", g.detail, "score", String.valueOf(g.score), "exchangeProcess", g.exchangeProcess,
                "picture", g.picture, "detailPicPath", g.detailPicPath, "paytype", g.paytype, "type", g.type);
    }

    Object scoreInfo(Req r) {
        Store.Account a = r.user();
        List<Object> goods = new ArrayList<Object>();
        for (Store.Goods g : store.seed.goods) if (g.stock > 0) goods.add(goodsJson(g));
        Map<String, Object> none = m("id", 0, "prov", "", "city", "", "region", "", "detailAddress", "", "consignee", "", "mobile", "");
        return m("score", String.valueOf(a.points), "address", a.address == null ? none : a.address,
                "picPath", store.seed.mallBanner, "goods", goods);
    }

    Object saveAddress(Req r) {
        Store.Account a = r.user();
        String consignee = r.need("consignee", "收货人");
        String mobile = r.need("mobile", "手机号");
        if (!validMobile(mobile)) throw fail(-2, "手机号格式不正确");
        int id = a.address == null ? store.nextId() : (Integer) a.address.get("id");
        a.address = m("id", id, "prov", r.need("prov", "省份"), "city", r.need("city", "城市"), "region", r.s("region"),
                "detailAddress", r.need("detailAddress", "详细地址"), "consignee", consignee, "mobile", mobile);
        return a.address;
    }

    /** Exchanges goods (goodsId or id) for points; goods sent by post need the saved address. */
    Object changeGoods(Req r) {
        Store.Account a = r.user();
        int id = r.i(r.has("goodsId") ? "goodsId" : "id", 0);
        Store.Goods g = null;
        for (Store.Goods x : store.seed.goods) if (x.id == id) g = x;
        if (g == null) throw fail(-2, "商品不存在");
        if (g.stock <= 0) throw fail(-2, "商品已兑完");
        if (a.points < g.score) throw fail(-2, "积分不足");
        if (g.type == 3 && a.address == null) throw fail(-2, "请先填写收货地址");
        g.stock--;
        String orderId = store.orderNo("M");
        a.spendPoints(g.score, g.name, g.picture, orderId);
        Map<String, Object> addr = a.address == null ? m() : a.address;
        Map<String, Object> order = m("orderId", orderId, "desc", g.type == 3 ? "待发货" : "兑换成功", "name", g.name,
                "detailPicPath", g.detailPicPath, "detail", g.detail, "costScore", String.valueOf(g.score), "exchangeProcess", g.exchangeProcess,
                "mobile", g.type == 3 ? addr.get("mobile") : a.mobile, "detailAddress", addr.get("detailAddress"), "city", addr.get("city"),
                "region", addr.get("region"), "prov", addr.get("prov"), "consignee", addr.get("consignee"), "createTime", Store.time(now()));
        a.mallOrders.add(0, order);
        return order;
    }

    Object changeOrder(Req r) {
        for (Map<String, Object> o : r.user().mallOrders) if (o.get("orderId").equals(r.s("orderId"))) return o;
        throw fail(-2, "订单不存在");
    }

    // ------------------------------------------------------------------ VIP

    /** The plans, each with the dates it would run from now (or from the end of the current VIP time). */
    Object vipList(Req r) {
        Store.Account a = r.userOrNull();
        long start = a == null ? now() : Math.max(now(), a.vipUntil);
        List<Object> list = new ArrayList<Object>();
        for (Store.VipPlan p : store.seed.vipPlans) {
            list.add(m("type", String.valueOf(p.months), "nowPrice", p.nowPrice, "originalPrice", p.originalPrice,
                    "startDate", Store.day(start), "endDate", Store.day(start + p.months * 30L * Store.DAY),
                    "applyNo", String.valueOf(p.applyNo), "discount", p.discount, "id", p.id));
        }
        return list;
    }

    Object getRenew(Req r) {
        Store.Account a = r.user();
        Store.VipPlan p = a.vipPlanId == 0 ? store.seed.vipPlans.get(0) : store.plan(a.vipPlanId);
        return m("renewDate", a.vip() ? Store.day(a.vipUntil) : "", "productName", p.name, "nowPrice", p.nowPrice,
                "originalPrice", p.originalPrice, "isRenew", a.autoRenew && a.vip());
    }

    Object alterRenew(Req r) {
        Store.Account a = r.user();
        boolean on = r.bool("isRenew");
        if (on && !a.vip()) throw fail(-2, "开通会员后才能设置自动续费");
        a.autoRenew = on;
        return m("isRenew", on);
    }
}
