/*
 * Declares methods to show Reply entries, to set loading by boolean, and to show loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Reply;

import java.util.List;

public interface ReplyView {
    void showReplies(List<Reply> replies);

    void setLoading(boolean isLoading);
    void showLoading();
}
