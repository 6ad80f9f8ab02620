/*
 * Two price strings, chosen once at class load from the default locale's country and indexed by
 * MaterialTag for PHYSICAL tags.
 */
package com.tellator.ms.data.config;

import java.util.Locale;

public abstract class Prices {
	public static String values[];
	static {
		String country = Locale.getDefault().getCountry().toLowerCase();
		if (country.contentEquals("gb")) {
			values = new String[] {"£0.99", "£1.49"};
		} else if (country.contentEquals("se")) {
			values = new String[] {"6,90kr", "11,90kr"};
		} else {
			values = new String[] {"$0.99", "$1.49"};
		}
	}
}
