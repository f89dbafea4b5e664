/*
 * Holds one Address in a public mutable field, with no logic.
 */
package com.lordevel.app.bus.holder;

import com.lordevel.app.model.Address;

/**
 * Description: 发送对象
 */
public class AddressHolder {

    public Address address;
}
