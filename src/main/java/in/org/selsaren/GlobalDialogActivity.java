/*
 * Reminder screen, shown even over the lock screen, that asks the user to rate the app and stores
 * the answer as one boolean in the default shared preferences. "Rate now" and "No thanks" set the
 * never-remind flag and close. "Not now" clears the flag and schedules another one-time alarm
 * through AlarmManagerBroadcastReceiver before closing. Pressing any key also closes the screen
 * without changing the flag.
 */
package in.org.selsaren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import in.org.alarm.AlarmManagerBroadcastReceiver;

/**
 * Global dialog that when upon alarm it will remind the user to rate or not
 * 
 */
public class GlobalDialogActivity extends Activity
{
	private static final String PREF_B_NEVER_REMIND = "pref_never_remind";
	/** local variables **/
	private Button rateNow;
	private Button notNow;
	private Button noThanks;
	SharedPreferences prefs;
	boolean prefNeverRemind = false;

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lets the reminder appear while the device is locked.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		load();
		updateLayout();

	}
	/** Inflate a different view for sub class **/
	protected View inflateView(LayoutInflater inflater)
	{
		// Subclasses may return another layout, but it must still hold buttons with ids rateNow,
		// notNow and noThanks, since updateLayout looks them up by id.
		return inflater.inflate(R.layout.alarm_alert, null);
	}

	public void load()
	{
		prefNeverRemind = prefs.getBoolean(PREF_B_NEVER_REMIND, false);
	}

	public void save()
	{
		final SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(PREF_B_NEVER_REMIND, prefNeverRemind);
		// commit writes synchronously, so the choice is stored before the click handler calls
		// finish.
		e.commit();
	}

	private void updateLayout()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		setContentView(inflateView(inflater));

		rateNow = (Button)findViewById(R.id.rateNow);
		rateNow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				prefNeverRemind = true;
				save();
				try
				{
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "in.org.selsaren"));
					startActivity(goToMarket);
				}
				catch (Exception e)
				{
				}
				finish();
			}
		});
		notNow = (Button)findViewById(R.id.notNow);
		notNow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				prefNeverRemind = false;
				save();
				AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
				alarm.setOnetimeTimer(GlobalDialogActivity.this);
				finish();
			}
		});
		findViewById(R.id.noThanks).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				prefNeverRemind = true;
				save();
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored Intent so later getIntent calls return the newest one rather than
		// the one that created the activity.
		setIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// any key event closes the dialog
		finish();
		// finish only marks the activity to close, so the key event still goes through normal
		// dispatch.
		return super.dispatchKeyEvent(event);
	}
}
