/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.lordevel.app.view;

public interface OptionalView {
}
