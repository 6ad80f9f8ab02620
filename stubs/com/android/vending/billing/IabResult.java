// Stand-in for the In-app Billing v3 helper's IabResult: a billing response code and its message.
package com.android.vending.billing;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public String getMessage() {
		return message;
	}
}
