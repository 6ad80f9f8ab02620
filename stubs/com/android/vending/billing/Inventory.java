// Stand-in for the In-app Billing v3 helper's Inventory: the SKUs the user owns (none, as nothing is paid).
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	private final List<String> ownedSkus = new ArrayList<String>();

	public List<String> getAllOwnedSkus() {
		return ownedSkus;
	}
}
