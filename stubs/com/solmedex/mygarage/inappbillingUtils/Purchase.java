// Stand-in for the in-app billing helper's Purchase: one bought product (the stand-in store never
// makes one).
package com.solmedex.mygarage.inappbillingUtils;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
