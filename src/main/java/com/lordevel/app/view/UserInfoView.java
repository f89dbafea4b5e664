/*
 * Declares methods to show Share data and a User, to show SignInfo both as info and as a sign
 * result, and to trigger a refresh.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Share;
import com.lordevel.app.model.SignInfo;
import com.lordevel.app.model.User;

public interface UserInfoView {
    void showShare(Share share);

    void showSignInfo(SignInfo signInfo);

    void showUser(User user);

    void showSignResult(SignInfo signInfo);

    void refresh();
}
