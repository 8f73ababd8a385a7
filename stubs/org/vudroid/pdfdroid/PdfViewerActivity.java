/*
 * Stand-in for the VuDroid PDF renderer (org.vudroid.pdfdroid.PdfViewerActivity), which cannot be
 * had here. It shows which file it was asked to show instead of rendering it.
 */
package org.vudroid.pdfdroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PdfViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("PDF file: " + getIntent().getData());
		setContentView(text);
	}
}
