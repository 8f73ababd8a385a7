/*
 * Stand-in for the Google AdMob banner view (com.google.ads.AdView), an ad service that cannot be
 * had here. It is a plain view that serves no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * There is no ad service to ask, so no ad is loaded and the view stays blank.
	 */
	public void loadAd(AdRequest request) {
		// Nothing to fetch: this stand-in serves no ad.
	}
}
