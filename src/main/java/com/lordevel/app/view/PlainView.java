package com.lordevel.app.view;

/**
 * Declares no methods, so implementing it imposes nothing.
 */
public interface PlainView {
}
