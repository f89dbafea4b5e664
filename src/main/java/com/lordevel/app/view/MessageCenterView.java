/*
 * Declares methods to show a Version and a list of MsgCenter messages. Loading has both a boolean
 * setter and hideLoading, and refreshing has its own setter.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.model.Version;

import java.util.List;

public interface MessageCenterView {

    void showVersion(Version version);

    void showMessages(List<MsgCenter> msgCenters);

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void hideLoading();
}
