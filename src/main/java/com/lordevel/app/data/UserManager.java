/*
 * Keeps one in-memory User shared across the app and persists it as JSON in the "user_info"
 * preferences under the key "user". getUser loads the saved copy lazily while no session ID is
 * held and merges it into the shared object. saveUser merges the incoming data and writes it back,
 * and logout clears the session and identity fields and writes as well. A user counts as logged in
 * only when sessionId is not null.
 */
package com.lordevel.app.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.model.User;
import com.lordevel.app.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class UserManager {

    private static UserManager instance;
    /**
     * Static and created together with the instance in getInstance, so getUser, logout and persist
     * depend on getInstance having run first.
     */
    private static User user;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
            user = new User();
        }
        return instance;
    }

    public User getUser() {
        // A null sessionId triggers a reload from preferences on every call, so while logged out,
        // storage is read each time.
        if (user.sessionId == null) {
            Context ct = CustomApplication.getInstance();
            Map<String, ?> userMap = PreferenceUtils.loadFromPreferences(ct, "user_info");
            String userJson = (String) userMap.get("user");
            if (userJson != null) {
                Gson gson = new Gson();
                User usr = gson.fromJson(userJson, User.class);
                // isNewUser is copied here but not in mergeUser, so saveUser leaves it unchanged.
                user.isNewUser = usr.isNewUser;
                mergeUser(usr);
            }
        }

        return user;
    }

    public boolean isLoggedIn() {
        return getUser().sessionId != null;
    }

    public void logout() {

        user.sessionId = null;
        // Clearing sessionId makes isLoggedIn false, while mobile, userId and the remaining fields
        // stay as they are and are saved.
        user.idCard = "";
        user.name = "";

        persist();
    }

    /**
     * sessionId is copied only when it is not null, and the string identity and balance fields
     * only when they are not empty, so a partial update keeps older values. Every field from
     * verified onward is overwritten unconditionally, including with defaults or nulls from the
     * incoming object.
     */
    private void mergeUser(User usr) {
        if (usr.sessionId != null) {
            user.sessionId = usr.sessionId;
        }

        if (usr.mobile != null && !usr.mobile.isEmpty()) {
            user.mobile = usr.mobile;
        }

        if (!TextUtils.isEmpty(usr.userId)) {
            user.userId = usr.userId;
        }

        if (!TextUtils.isEmpty(usr.predictionAmount)) {
            user.predictionAmount = usr.predictionAmount;
        }

        if (!TextUtils.isEmpty(usr.pointTotal)) {
            user.pointTotal = usr.pointTotal;
        }

        if (!TextUtils.isEmpty(usr.balanceGold)) {
            user.balanceGold = usr.balanceGold;
        }

        if (!TextUtils.isEmpty(usr.usedGold)) {
            user.usedGold = usr.usedGold;
        }

        if (!TextUtils.isEmpty(usr.name)) {
            user.name = usr.name;
        }

        if (!TextUtils.isEmpty(usr.idCard)) {
            user.idCard = usr.idCard;
        }

        user.verified = usr.verified;
        user.contact = usr.contact;
        user.isTelecom = usr.isTelecom;
        user.isComplete = usr.isComplete;
        user.isSignIn = usr.isSignIn;
        user.creditScore = usr.creditScore;
        user.isBank = usr.isBank;
        user.isWx = usr.isWx;
        user.isZmf = usr.isZmf;
        user.isVip = usr.isVip;
        user.vipExpire = usr.vipExpire;
        user.vipStatus = usr.vipStatus;
        user.vipBlackListCount = usr.vipBlackListCount;

        user.contactCount = usr.contactCount;
        user.operatorCount = usr.operatorCount;

        user.systemNum = usr.systemNum;
        user.welfareNum = usr.welfareNum;

        user.isRealNameVerified = usr.isRealNameVerified;
    }


    /**
     * The parameter hides the static field; it is merged into that field, and persist writes the
     * field.
     */
    public void saveUser(User user) {
        mergeUser(user);
        persist();
    }

    public void persist() {
        Context ct = CustomApplication.getInstance();
        String userJson = new Gson().toJson(user);
        Map<String, Object> valuePairs = new HashMap<String, Object>();
        valuePairs.put("user", userJson);
        PreferenceUtils.saveToPreferences(valuePairs, ct, "user_info");
    }

    /**
     * Reloads from preferences only when no session ID is held in memory; otherwise it changes
     * nothing.
     */
    public void refresh() {
        getUser();
    }
}
