/*
 * Stand-in for Google Play in-app billing, a store service that cannot be had here. No purchase
 * completes: every purchase is answered as not paid unless a test calls setPurchased(true).
 */
package com.android.vending.billing;

public class InAppBilling {

	private static boolean purchased = false;

	/**
	 * Answers whether the purchase of this product completed.
	 */
	public static boolean purchase(String productId) {
		return purchased;
	}

	/**
	 * Sets the answer purchase gives. Only a test's own call may use this.
	 */
	public static void setPurchased(boolean paid) {
		purchased = paid;
	}
}
