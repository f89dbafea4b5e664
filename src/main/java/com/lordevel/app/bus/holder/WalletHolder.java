/*
 * Holds one WalletInfo in a public mutable field, which is null until assigned.
 */
package com.lordevel.app.bus.holder;

import com.lordevel.app.model.WalletInfo;

/**
 * Description: 发送数据，钱包
 */
public class WalletHolder {

    public WalletInfo wallet;
}
