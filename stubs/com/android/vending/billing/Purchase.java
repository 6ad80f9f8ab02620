// Stand-in for the In-app Billing v3 helper's Purchase: the SKU that was bought.
package com.android.vending.billing;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
