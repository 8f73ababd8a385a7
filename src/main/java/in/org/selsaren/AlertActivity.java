/*
 * Shows a two-row alert menu. Each row sets the shared static flag
 * Utilities.FlgForCheckLateTananentOrExpireLease and then opens AlertTanentActivity, so the two
 * launches differ only in that flag.
 */
package in.org.selsaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import in.org.beldelix.Utilities;

public class AlertActivity extends Activity implements View.OnClickListener {
	LinearLayout linLateTanent;
	LinearLayout linExpiredLease;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert);
		initView();
	}

	public void initView() {
		linLateTanent = (LinearLayout) findViewById(R.id.linLateTanent);
		linLateTanent.setOnClickListener(this);
		linExpiredLease = (LinearLayout) findViewById(R.id.linExpiredLease);
		linExpiredLease.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.linLateTanent:
			// Set before the launch: true for the late-tenant row, false for the expired-lease
			// row.
			Utilities.FlgForCheckLateTananentOrExpireLease = true;
			Intent intent = new Intent(AlertActivity.this,AlertTanentActivity.class);
			startActivity(intent);
			break;
		case R.id.linExpiredLease:
			Utilities.FlgForCheckLateTananentOrExpireLease = false;
			Intent launchAlert = new Intent(AlertActivity.this,AlertTanentActivity.class);
			startActivity(launchAlert);
			break;
		}

	}

}
