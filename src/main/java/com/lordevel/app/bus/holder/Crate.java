/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.lordevel.app.bus.holder;

public class Crate {
}
