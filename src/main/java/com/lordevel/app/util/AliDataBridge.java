package com.lordevel.app.util;

import android.webkit.JavascriptInterface;

/**
 * 网页与应用之间的数据桥，WebViewAct 以 "zlqbJs" 注册。
 * It hands the page the payment data that WebViewAct received under the "payData" extra.
 */
public class AliDataBridge {

    private String aliData;

    public void setAliData(String aliData) {
        this.aliData = aliData;
    }

    /**
     * Called from the page's JavaScript as zlqbJs.getAliData(); null when no data was passed.
     */
    @JavascriptInterface
    public String getAliData() {
        return aliData;
    }

}
