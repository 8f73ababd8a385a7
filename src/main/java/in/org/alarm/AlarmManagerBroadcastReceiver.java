package in.org.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import in.org.selsaren.GlobalDialogActivity;

/**
 * Brings the rate reminder back later. setOnetimeTimer sets one alarm a day ahead, and when it
 * goes off onReceive opens GlobalDialogActivity.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Started from a receiver, so the activity needs a task of its own.
		Intent dialog = new Intent(context, GlobalDialogActivity.class);
		dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(dialog);
	}

	/**
	 * Sets a single alarm one day from now. Setting it again replaces the earlier one, since the
	 * PendingIntent is the same.
	 */
	public void setOnetimeTimer(Context context)
	{
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, flags);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pi);
	}
}
