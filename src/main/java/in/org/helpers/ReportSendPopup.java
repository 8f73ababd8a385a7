/*
 * One listener handles both buttons; each click builds the report's file Uri, starts either the
 * in-app viewer or a share chooser, then dismisses the dialog.
 */
package in.org.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import in.org.selsaren.R;

import java.io.File;

import org.vudroid.pdfdroid.PdfViewerActivity;

/**
 * Offers the report last written (Report.pdf on external storage, where PrintReport puts it):
 * view it in PdfViewerActivity, or send it as a mail attachment. Either choice closes the popup.
 */
public class ReportSendPopup extends Dialog implements View.OnClickListener {

	private Activity activity;

	public ReportSendPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_send_popup);

		findViewById(R.id.btnViewReport).setOnClickListener(this);
		findViewById(R.id.btnSendReport).setOnClickListener(this);
	}

	public void onClick(View v) {
		// The path is fixed, so the app that opens the Uri reads whatever Report.pdf holds at that
		// moment.
		Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"Report.pdf"));
		switch (v.getId()) {
		case R.id.btnViewReport:
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
			// setClass makes the intent explicit, so the view action goes to the app's own viewer,
			// not to another PDF app.
			viewIntent.setClass(activity, PdfViewerActivity.class);
			activity.startActivity(viewIntent);
			break;
		case R.id.btnSendReport:
			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			mailIntent.setType("application/pdf");
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report");
			mailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			activity.startActivity(Intent.createChooser(mailIntent, "Send mail..."));
			break;
		}
		dismiss();
	}

}
