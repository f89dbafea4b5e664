package com.igexin.sdk.message;

/**
 * Stand-in for GeTui push's notification message (com.igexin.sdk.message), which no registry here
 * serves. Plain stand-in: holds a title and content; the setters are for a run or a test.
 */
public class GTNotificationMessage {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
