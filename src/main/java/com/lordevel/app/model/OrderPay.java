package com.lordevel.app.model;

/** OrderPay */
public class OrderPay {
	/** true：打开网页，false：打开原生 **/
	public boolean isH5;
	/**
	 * isH5 is false when absent, which selects the native path per the note.
	 */
	public String h5Url;
}
