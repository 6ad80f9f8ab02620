/*
 * Shows a connection error toast for code 0, tinting its background red with an SRC_ATOP color
 * filter; other codes show nothing. It has to run on the UI thread, which showToast arranges.
 */
package com.tellator.sandcat.platform.gameservices;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
	final int toastType;
	final BaseGameActivity activity;

	ErrorToastRunnable(BaseGameActivity parent, int type) {
		activity = parent;
		toastType = type;
	}

	@Override
	public void run() {
		switch(toastType) {
			default:
				break;

			case 0:
				Toast t = Toast.makeText(activity, "Connection error.", Toast.LENGTH_LONG);
				View toastView = t.getView();
				Drawable background = toastView.getBackground();
				background.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

				t.show();
				break;
		}
	}
}
