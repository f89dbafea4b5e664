/*
 * Holds one title string in a public field, which is null until assigned.
 */
package com.lordevel.app.bus.holder;

/**
 * Description: 发送对象
 */
public class TitleHolder {

    public String title;
}
