package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's result listener (com.tencent.tauth), which no registry here serves.
 * Plain stand-in: Tencent reports to it that sharing failed.
 */
public interface IUiListener {

    void onError(UiError error);
}
