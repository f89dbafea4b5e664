/*
 * Throwable that carries an HttpResult and a numeric error code.
 */
package com.lordevel.app.throwable;

import com.lordevel.app.model.HttpResult;

/**
 * 媒合异常
 */
public class MatchThrowable extends Throwable {

    public HttpResult httpResult;
    public int errorCode;

}
