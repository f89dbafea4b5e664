package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's HTTP backend, the host behind util/ApiServiceFactory's base URL
 * ("https://api.example/", which can't be had): every endpoint of the app's api/ interfaces, on
 * 127.0.0.1, with the JDK's HTTP server and Gson only. Tests start it in-process
 * ({@link #start(int)}, 0 = a free port) and point the app at {@link #baseUrl()} through the
 * system property lordevel.api.url; {@link #main(String[])} runs it alone.
 * <p>
 * Transport as the app's client sends it: the common query parameters on every request (sessionId
 * among them), the endpoint's own fields in the query string or a form body as its interface
 * declares, a multipart part "imageFile" for uploads, a JSON @Body for the contacts check. Every
 * answer is the envelope {"ret":0,"msg":"","data":...} with a data of the declared shape, also on
 * failure; ret -1 for a missing or unknown session where a user is needed (the app then logs out),
 * the screen codes -11 (product detail), -194 (applicant check) and 100 (withdraw check) where the
 * app reads them, other non-zero codes with a message.
 * <p>
 * All state is in memory ({@link Store}), seeded from server/seed.json on the class path. Payments
 * are only recorded and answer unpaid: nothing but a test's own {@link #markPaid(String)} pays one.
 */
public final class BackendServer {

    /** Method, where the fields are (q query, f form, m multipart, b raw body), data shape, path, handler. */
    private static final String[] ROUTES = {
            // BankPayApi
            "GET  q LIST cloud/pay/account/bank/getBankList                     money.bankList",
            "POST f OBJ  cloud/pay/account/bank/quickBindCardWithLitterInfo     money.quickBindCard",
            "POST f OBJ  cloud/pay/account/bank/sendBindCardVerifyCode          money.sendBindCardVerifyCode",
            "GET  q OBJ  cloud/user/account/wallet/getInfo                      money.walletInfo",
            "POST f RAW  cloud/pay/account/bank/bindBank                        money.bindBank",
            "GET  q LIST cloud/user/wallet/withdraw/getMoneyRecord              money.withdrawRecords",
            "POST f RAW  cloud/user/account/resetTradePwd                       money.resetTradePwd",
            "POST f RAW  cloud/user/wallet/withdraw/apply                       money.applyWithdraw",
            "POST f RAW  cloud/pay/account/pay/confirmPay                       money.confirmPay",
            "POST f OBJ  cloud/pay/account/pay/sendRequest                      money.sendPayRequest",
            // BlacklistApi
            "GET  q LIST cloud/user/blacklist/getList                           reports.blackList",
            "GET  q OBJ  cloud/user/blacklist/getDetail                         reports.blackDetail",
            "POST f OBJ  cloud/user/blacklist/getInfo                           reports.blackInfo",
            "GET  q OBJ  cloud/user/blacklist/checkBlackPayHaveBlackInfo        reports.blackPayCheck",
            "POST f STR  cloud/user/blacklist/checkIdCardAndPhone               reports.checkIdCardAndPhone",
            // CertificationService (getTopClassifyName / getServiceText: the app calls getZhimaUrl for them)
            "GET  q OBJ  cloud/user/account/getUserMsgInfo                      accounts.unreadMsg",
            "POST f STR  cloud/user/zhima/getUrl                                accounts.zhimaUrl",
            "POST f RAW  cloud/user/account/realName                            accounts.realName",
            "GET  q OBJ  cloud/user/account/getUserInfo                         accounts.userInfo",
            "GET  q OBJ  cloud/product/userDiversion/getLoanRecommendation      products.loanRecommendation",
            "GET  q LIST cloud/user/taskCenter/getUserJFRecord                  accounts.pointIncome",
            "GET  q LIST cloud/user/mesgcenter/getmessageList                   accounts.messageList",
            "POST f RAW  cloud/user/account/userContactSave                     accounts.saveContact",
            "GET  q OBJ  cloud/user/taskCenter/signInContinuous                 accounts.signIn",
            "GET  q RAW  cloud/user/mesgcenter/readMessage                      accounts.readMessage",
            "GET  q OBJ  cloud/user/taskCenter/getConseqSignInDay               accounts.signDays",
            "GET  q RAW  cloud/user/taskCenter/getScoreBySignIn                 accounts.sevenDayGift",
            "GET  q OBJ  cloud/user/account/showModule                          accounts.mineModule",
            "GET  q OBJ  cloud/user/mgm/getShareInfo                            accounts.shareInfo",
            "GET  q OBJ  cloud/user/invite/rankList                             accounts.inviteRank",
            "GET  q LIST cloud/user/account/getUserContact                      accounts.userContacts",
            "GET  q OBJ  cloud/user/help/list                                   accounts.helpList",
            "GET  q LIST cloud/user/taskCenter/userJFOutRecord                  accounts.pointPayRecords",
            "GET  q OBJ  cloud/user/account/getRuleInfo                         accounts.ruleInfo",
            "GET  q LIST cloud/user/mesgcenter/getActivityMessageList           accounts.activityMessageList",
            // ChannelApi
            "POST f RAW  channel/userAct                                        accounts.userAct",
            // ContactCheckApi
            "GET  q LIST cloud/user/checkContacts/getCheckContactsList          reports.contactCheckList",
            "POST b RAW  cloud/user/checkContacts/checkContactBeforePay         reports.contactBeforePay",
            "GET  q OBJ  cloud/user/checkContacts/checkContackPayHaveContack    reports.contactPayCheck",
            "POST b LIST cloud/user/checkContacts/checkAction                   reports.contactCheck",
            // CreditCardApi
            "POST f LIST cloud/user/mCard/selectCardByPage                      products.cardsByPage",
            "POST f LIST cloud/user/mBank/selectAllBanks                        products.allBanks",
            "POST f RAW  cloud/user/mPerson/insertPerson                        products.insertPerson",
            "POST f OBJ  cloud/user/mCard/selectCardAndBank                     products.cardAndBank",
            "GET  q LIST cloud/product/getAllLoanListOrSearchLoan               products.allLoanList",
            // FaceAuthApi
            "POST f STR  cloud/user/account/getFaceToken                        reports.faceToken",
            "POST f OBJ  cloud/user/account/realNameV3                          reports.realNameV3",
            // MiscApi
            "GET  q LIST cloud/user/mesgcenter/mesguserList                     accounts.popupMessages",
            "POST f RAW  cloud/user/configure/savePhoneBook                     accounts.savePhoneBook",
            "POST f RAW  cloud/user/account/deviceinfo                          accounts.deviceInfo",
            "POST m STR  cloud/user/account/fileUpload                          accounts.upload",
            "GET  q LIST cloud/product/userDiversion/getOpenPage                accounts.openPage",
            "GET  q RAW  cloud/user/taskCenter/wechat                           accounts.wechatTask",
            "GET  q RAW  cloud/user/account/activeLogin                         accounts.activeLogin",
            "GET  q OBJ  cloud/user/luckDraw/action                             accounts.luckDraw",
            "GET  q LIST cloud/user/luckDraw/wheelPlanting                      accounts.wheel",
            "GET  q OBJ  cloud/user/help/getPublicPlatConfig                    accounts.publicPlatform",
            // OperatorApi
            "POST f STR  cloud/user/operator/v2/check                           reports.operatorCheck",
            "GET  q STR  cloud/user/operator/v2/getAuthUrl                      reports.operatorAuthUrl",
            "POST f LIST cloud/user/operator/v2/list                            reports.operatorList",
            // OrderApi
            "POST f LIST cloud/product/api/orderList                            money.orderList",
            "POST f RAW  cloud/product/api/bindCardReady                        money.bindCardReady",
            "POST f RAW  cloud/product/api/bindCardSure                         money.bindCardSure",
            "POST f OBJ  cloud/product/api/getOrderDetail                       money.orderDetail",
            "POST f RAW  cloud/product/api/getContract                          money.contract",
            "POST f OBJ  cloud/product/api/getContractInfo                      money.contractInfo",
            "POST f OBJ  cloud/sms-middleware/account/sendVerifyCodeAppForApi   money.repaySms",
            "POST f RAW  cloud/product/api/activeRepayment                      money.activeRepayment",
            "POST f OBJ  cloud/product/api/checkUser                            money.checkUser",
            "POST f OBJ  cloud/product/api/activeH5Repayment                    money.h5Repayment",
            // PayApi
            "POST f OBJ  cloud/pay/account/pay/getGatherMoney                   money.gatherMoney",
            "POST f OBJ  cloud/pay/account/pay/wxPayUniteOrder                  money.wxUnifiedOrder",
            // ProductApi
            "GET  q OBJ  cloud/product/userDiversion/getBannerV2                products.banner",
            "POST q LIST cloud/product/home                                     products.home",
            "GET  q LIST cloud/user/userDiversion/getBanner                     products.bannerByLocation",
            "GET  q LIST userDiversion/hotKeys                                  products.hotKeys",
            "POST q LIST cloud/product/applyList                                products.applyList",
            "GET  q OBJ  cloud/product/userDiversion/conditionList              products.conditionList",
            "POST q LIST cloud/product/collectList                              products.collectList",
            "GET  q LIST cloud/product/userDiversion/getRecommendList           products.recommendList",
            "POST q LIST cloud/product/loanList                                 products.loanList",
            "GET  q LIST cloud/product/userDiversion/recommendList              products.diversionRecommendList",
            "GET  q LIST userDiversion/search                                   products.search",
            "GET  q OBJ  cloud/product/getApiLoanListV2                         products.apiLoanList",
            "GET  q OBJ  cloud/user/account/loginOrRegister                     accounts.loginOrRegister",
            "GET  q RAW  cloud/user/account/setPassword                         accounts.setPassword",
            "GET  q OBJ  cloud/user/account/login                               accounts.login",
            "GET  q OBJ  cloud/user/account/getUserExtraInfo                    accounts.userExtraInfo",
            "GET  q RAW  cloud/user/account/logout                              accounts.logout",
            "GET  q OBJ  cloud/product/getProductDetail                         products.productDetail",
            "GET  q OBJ  cloud/product/apply                                    products.apply",
            "POST f OBJ  cloud/sms-middleware/account/sendVerifyCodeApp         accounts.sendVerifyCode",
            "GET  q RAW  cloud/user/product/feedback                            accounts.feedback",
            "GET  q OBJ  cloud/user/version/appupdate                           accounts.appUpdate",
            "POST f OBJ  cloud/user/account/updateUserExtraInfo                 accounts.updateUserExtraInfo",
            "GET  q LIST cloud/user/browersList                                 products.browseList",
            // ProductCommentApi
            "GET  q OBJ  product/getCommentTagList                              products.commentTags",
            "GET  q OBJ  product/getProductComment                              products.productComment",
            "GET  q RAW  product/addProductComment                              products.addComment",
            "GET  q OBJ  product/getProductCommentDetail                        products.commentDetail",
            "GET  q LIST product/getRecommentLists                              products.replyList",
            "GET  q RAW  product/reProductCommentDetail                         products.addReply",
            // RefuseApi
            "POST f OBJ  cloud/product/getMyRefuseList                          money.myRefuseList",
            "POST f OBJ  cloud/product/refusePayList                            money.refusePayList",
            "POST f RAW  cloud/user/refusePay/updateAmount                      money.updateAmount",
            // ScoreShopApi
            "GET  q OBJ  cloud/user/scoreShop/getScoreInformation               money.scoreInfo",
            "GET  q OBJ  cloud/user/scoreShop/getChangeOrder                    money.changeOrder",
            "POST f OBJ  cloud/user/scoreShop/saveAdressInformation             money.saveAddress",
            "GET  q OBJ  cloud/user/scoreShop/changeGoods                       money.changeGoods",
            // VipListRequest
            "POST f LIST cloud/user/userVip/list                                money.vipList",
            "POST f RAW  cloud/user/userVip/alterRenew                          money.alterRenew",
            "POST f OBJ  cloud/user/userVip/getRenew                            money.getRenew",
    };

    private static final class Route {
        String method, kind;
        char in;
        Object target;
        Method handler;
    }

    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;

    private BackendServer(int port) throws IOException {
        Map<String, Object> targets = new HashMap<String, Object>();
        targets.put("accounts", new Accounts(store));
        targets.put("products", new Products(store));
        targets.put("money", new Money(store));
        targets.put("reports", new Reports(store));
        for (String line : ROUTES) {
            String[] f = line.trim().split("\\s+");
            Route r = new Route();
            r.method = f[0];
            r.in = f[1].charAt(0);
            r.kind = f[2];
            String[] h = f[4].split("\\.");
            r.target = targets.get(h[0]);
            try {
                r.handler = r.target.getClass().getDeclaredMethod(h[1], Req.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException("no handler " + f[4], e);
            }
            routes.put(f[3], r);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread t = new Thread(runnable, "backend-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/", the base URL to give the app. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs the server alone: {@code java -cp <classes>:<gson jar> server.BackendServer [port]} (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ test-only methods

    /** The SMS code last sent to the mobile and not yet used (also printed on the console), or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** The answer of the image captcha waiting for the mobile, or null. */
    public String captchaCode(String mobile) {
        synchronized (store) {
            return store.captchas.get(mobile);
        }
    }

    /**
     * Marks the payment (the orderNo of a WeChat order, or the orderId of a bank-card pay request)
     * paid and applies what it buys; false for an unknown order. The only way a payment gets paid.
     */
    public boolean markPaid(String orderNo) {
        synchronized (store) {
            return store.markPaid(orderNo);
        }
    }

    /**
     * Marks the user of the mobile verified by ID card and face, as realNameV3 does; false for an
     * unknown mobile. That step needs the Megvii SDK's licence, which the app never has here.
     */
    public boolean markVerified(String mobile) {
        synchronized (store) {
            Store.Account a = store.byMobile.get(mobile);
            if (a != null) a.verified = true;
            return a != null;
        }
    }

    /** The recorded payments, oldest first: orderNo, mobile, channel (wx / bank), type, amount, vipMonth, token, status (0 / 3). */
    public List<Map<String, Object>> payments() {
        synchronized (store) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Store.Payment p : store.payments.values()) {
                list.add(Handlers.m("orderNo", p.orderNo, "mobile", store.account(p.userId).mobile, "channel", p.channel,
                        "type", p.type, "amount", p.amount, "vipMonth", p.vipMonth, "token", p.token, "status", p.status));
            }
            return list;
        }
    }

    /** The recorded channel/userAct reports, oldest first: the fields sent, plus userId, channel and time. */
    public List<Map<String, String>> userActs() {
        synchronized (store) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Map<String, String> act : store.userActs) list.add(new LinkedHashMap<String, String>(act));
            return list;
        }
    }

    /** Moves the server's clock on (loan review and payout, due dates, sign-in days, withdrawal status). */
    public void advanceClock(long millis) {
        synchronized (store) {
            store.clockOffset += millis;
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = Req.readAll(ex.getRequestBody());
            Store.Upload file;
            synchronized (store) {
                file = store.uploads.get(baseUrl() + path);
            }
            if (file != null && ex.getRequestMethod().equals("GET")) {
                send(ex, 200, file.contentType, file.bytes);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                reply(ex, 404, envelope(404, "no such endpoint: " + path, new LinkedHashMap<String, Object>()));
                return;
            }
            if (!route.method.equals(ex.getRequestMethod())) {
                reply(ex, 405, envelope(405, "use " + route.method, empty(route.kind)));
                return;
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Req req = new Req(store, baseUrl(), ex.getRequestURI().getRawQuery(), route.in, contentType, body);
            Map<String, Object> answer;
            byte[] json;
            synchronized (store) {
                try {
                    Object data = route.handler.invoke(route.target, req);
                    answer = envelope(0, "", data == null ? empty(route.kind) : data);
                } catch (InvocationTargetException e) {
                    if (!(e.getCause() instanceof Req.Fail)) throw e;
                    Req.Fail fail = (Req.Fail) e.getCause();
                    answer = envelope(fail.ret, fail.getMessage(), fail.data != null ? fail.data : empty(route.kind));
                }
                // Handlers may answer with the store's own lists, so they are written out under the lock.
                json = gson.toJson(answer).getBytes("UTF-8");
            }
            send(ex, 200, "application/json; charset=utf-8", json);
        } catch (Req.Fail fail) {
            reply(ex, 200, envelope(fail.ret, fail.getMessage(), new LinkedHashMap<String, Object>()));
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            cause.printStackTrace();
            reply(ex, 500, envelope(-500, "server error: " + cause, new LinkedHashMap<String, Object>()));
        }
    }

    private static Object empty(String kind) {
        if (kind.equals("LIST")) return new ArrayList<Object>();
        if (kind.equals("STR")) return "";
        return new LinkedHashMap<String, Object>();
    }

    private static Map<String, Object> envelope(int ret, String msg, Object data) {
        Map<String, Object> env = new LinkedHashMap<String, Object>();
        env.put("ret", ret);
        env.put("msg", msg);
        env.put("data", data);
        return env;
    }

    private void reply(HttpExchange ex, int status, Map<String, Object> envelope) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(envelope).getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
