package com.igexin.sdk.message;

/**
 * Stand-in for GeTui push's command result (com.igexin.sdk.message), which no registry here
 * serves. Plain stand-in: the app only logs it (toString), so it carries nothing.
 */
public class GTCmdMessage {
}
