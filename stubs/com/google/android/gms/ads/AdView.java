// Stand-in for Google Mobile Ads' AdView (a banner), which is not served as a jar: it loads no ad and takes no room,
// so it shows nothing whether it is visible or not.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
