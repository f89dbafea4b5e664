/*
 * Generic envelope pairing a Header with a body of type T.
 */
package com.lordevel.app.model;

public class HttpRes<T> {
	public Header header;
	public T body;
}
