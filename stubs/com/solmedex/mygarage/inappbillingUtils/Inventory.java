// Stand-in for the in-app billing helper's Inventory: what the user owns, which here is nothing.
package com.solmedex.mygarage.inappbillingUtils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory() {
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
