/*
 * Bundles the lists of CreditBank and CreditCard entries.
 */
package com.lordevel.app.model;

import java.util.List;

/** CreditInfo */
public class CreditInfo {
	public List<CreditBank> banks;
	public List<CreditCard> cards;
}
