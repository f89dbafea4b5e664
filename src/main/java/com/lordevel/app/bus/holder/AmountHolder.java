/*
 * Holds one int amount in a public field, which is zero until set.
 */
package com.lordevel.app.bus.holder;

/**
 * Description: 发送对象
 */
public class AmountHolder {

    public int amount;
}
