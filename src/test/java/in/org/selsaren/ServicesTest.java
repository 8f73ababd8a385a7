/*
 * Robolectric tests that drive the app's screens and helpers and check what a user or another
 * program would see. Backup and restore go through InfoActivity and the myListView chooser,
 * checked by the database file's bytes and the owner names read back. The rate reminder is checked
 * by counting starts of SelsaRenActivity, then pressing GlobalDialogActivity's buttons and firing
 * the scheduled alarm. Other tests cover the crash handler, PrintingJob against a local socket,
 * and the ad banner and promotion. Static fields in Utilities are reset before each test and the
 * default uncaught-exception handler is restored after it; background work is awaited by bounded
 * polling that also drains the main looper.
 */
package in.org.selsaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import in.org.beldelix.PrintingJob;
import in.org.beldelix.Utilities;
import in.org.zenvatro.DataBaseHelper;
import in.org.zenvatro.DatabaseAccessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Backup and restore, the rate reminder, the crash log, network printing and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private Application app;
	private Thread.UncaughtExceptionHandler handlerBefore;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The start counter and first-time flag are static, so they outlive any activity; zeroing
		// them lets each test count main-menu starts from scratch.
		resetReminder();
		// Cleared so no client object carries over from an earlier test; the backup tests then
		// look for backups in the Dropbox folder under the app's files directory.
		Utilities.dropBoxApi = null;
		// Starting an activity installs the app's crash handler as the default, so the previous
		// one is saved here and put back in tearDown to keep it out of later tests.
		handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
	}

	private static void resetReminder() {
		Utilities.activity_useTime = 0;
		Utilities.FlgForCheckFisrtTimeRate = false;
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
	}

	@Test
	public void backupThenRestoreBringsBackTheBackedUpData() throws Exception {
		addOwner("Ann");
		Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		info.findViewById(R.id.btnBackup).performClick();
		File[] backups = new File(app.getFilesDir(), "Dropbox").listFiles();
		assertEquals(1, backups.length);
		// The backup must be a byte-for-byte copy of the database file as it stood when Backup was
		// pressed.
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath(DataBaseHelper.DB_NAME).toPath()),
				Files.readAllBytes(backups[0].toPath()));
		// Zed is added after the backup so the restore can be seen removing him: "Ann|Zed|"
		// before, "Ann|" after.
		addOwner("Zed");
		assertEquals("Ann|Zed|", owners());

		ListView list = recover(info);
		assertEquals(1, list.getCount());
		// The restore finishes in the background and reports with a popup, so the test waits for a
		// new one rather than checking at once.
		list.performItemClick(null, 0, 0);
		assertEquals("Restore", waitForNewPopup(info));
		assertEquals("Ann|", owners());
	}

	/** Recover with no backup says so; a backup that cannot be fetched says so and leaves the data. */
	@Test
	public void recoverReportsMissingBackups() throws Exception {
		addOwner("Ann");
		Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		info.findViewById(R.id.btnRecover).performClick();
		assertEquals("There are no backups in Dropbox.", message());
		assertNull(shadowOf(info).getNextStartedActivity());

		info.findViewById(R.id.btnBackup).performClick();
		ListView list = recover(info);
		// Deleting the only backup after it is listed makes fetching it fail, which must leave the
		// current owners untouched.
		new File(app.getFilesDir(), "Dropbox").listFiles()[0].delete();
		list.performItemClick(null, 0, 0);
		assertEquals("Restore Failed", waitForNewPopup(info));
		assertEquals("Ann|", owners());
	}

	@Test
	public void sixthStartRemindsAndNotNowRemindsAgainByAlarm() throws Exception {
		// Five starts open nothing, the sixth opens the reminder, and the seventh opens nothing
		// again, so counting restarts after each reminder.
		startMainMenu(5);
		assertNull(shadowOf(app).getNextStartedActivity());
		startMainMenu(1);
		Intent reminder = shadowOf(app).getNextStartedActivity();
		assertEquals(GlobalDialogActivity.class.getName(), reminder.getComponent().getClassName());
		startMainMenu(1);
		assertNull(shadowOf(app).getNextStartedActivity());

		Activity dialog = Robolectric.buildActivity(GlobalDialogActivity.class, reminder).setup().get();
		dialog.findViewById(R.id.notNow).performClick();
		assertTrue(dialog.isFinishing());
		assertFalse(neverRemind());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The alarm's PendingIntent is sent by hand, and idling the looper delivers it.
		alarms.getNextScheduledAlarm().operation.send();
		idle();
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(GlobalDialogActivity.class.getName(), again.getComponent().getClassName());
		// The repeat reminder is started from outside any activity, so it needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/** Rate Now and No Thanks each stop the reminder for good: six more starts open nothing. */
	@Test
	public void rateNowAndNoThanksStopTheReminders() {
		for (int button : new int[] { R.id.rateNow, R.id.noThanks }) {
			// Preferences are cleared so that pref_never_remind starts out false for each button
			// in turn.
			PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
			Activity dialog = Robolectric.buildActivity(GlobalDialogActivity.class).setup().get();
			dialog.findViewById(button).performClick();
			assertTrue(dialog.isFinishing());
			assertTrue(neverRemind());
			Intent market = shadowOf(app).getNextStartedActivity();
			// Only Rate Now opens the store page for the app's package; No Thanks starts nothing.
			assertEquals(button == R.id.rateNow ? "market://details?id=in.org.selsaren" : null,
					market == null ? null : market.getDataString());
			resetReminder();
			startMainMenu(6);
			assertNull(shadowOf(app).getNextStartedActivity());
			// After never-remind is set, six starts leave the counter at 0, so starts are no
			// longer counted at all.
			assertEquals(0, Utilities.activity_useTime);
		}
	}

	@Test
	public void uncaughtExceptionIsLoggedAndPassedOn() throws Exception {
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				passedOn.add(e);
			}
		});
		// Building this activity installs the crash handler, which wraps the handler set just
		// above.
		Robolectric.buildActivity(ReportActivity.class).setup();
		final RuntimeException crash = new RuntimeException("report crashed");
		Thread worker = new Thread(new Runnable() {
			public void run() {
				// An exception thrown on a plain thread goes to the default handler, which must
				// log it and then pass the same object on.
				throw crash;
			}
		});
		worker.start();
		// The join is bounded so a hung handler fails the test instead of stalling it.
		worker.join(10000);
		assertEquals(1, passedOn.size());
		assertSame(crash, passedOn.get(0));
		File[] logs = new File(Environment.getExternalStorageDirectory(), "selsaren_crash_directory").listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log.contains("java.lang.RuntimeException: report crashed"));
		// The logged stack trace includes the frame of the Runnable defined in this class.
		assertTrue(log.contains("at in.org.selsaren.ServicesTest"));
	}

	@Test
	public void printSendsTheReportToThePrinterPort() throws Exception {
		byte[] report = "%PDF-1.4 report body".getBytes("UTF-8");
		Files.write(new File(Environment.getExternalStorageDirectory(), "Report.pdf").toPath(), report);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("printer_address", "127.0.0.1").commit();
		// Port 9100 on loopback receives the job; printer_address gives PrintingJob the host, and
		// the connection must arrive on this port. A backlog of 1 is enough for a single job.
		ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"));
		try {
			printer.setSoTimeout(10000);
			// Creating the PrintingJob is enough to start sending the file.
			new PrintingJob(Robolectric.buildActivity(Activity.class).setup().get());
			Socket job = printer.accept();
			job.setSoTimeout(10000);
			InputStream in = job.getInputStream();
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			// Bytes are read until end of stream, which comes only when the job closes its socket,
			// so a job that never closes trips the 10-second timeout.
			for (int b; (b = in.read()) != -1;)
				got.write(b);
			job.close();
			assertArrayEquals(report, got.toByteArray());
		} finally {
			printer.close();
		}
	}

	/** With no printer listening the failure is reported on screen and nothing crashes. */
	@Test
	public void printWithoutPrinterReportsFailure() throws Exception {
		// Nothing listens on port 9100 this time, so the connection is refused and must show the
		// Failure popup.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("printer_address", "127.0.0.1").commit();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		new PrintingJob(screen);
		assertEquals("Failure", waitForNewPopup(screen));
		assertEquals("Failed to connect to printer", message());
	}

	/** The banner shows up to a tenant limit of 3 and hides above it. */
	@Test
	public void bannerFollowsTheTenantLimit() {
		int[] limits = { 2, 3, 4 };
		// Limits 2 and 3 show the banner and 4 hides it, so the boundary is at 3 inclusive.
		int[] shown = { View.VISIBLE, View.VISIBLE, View.GONE };
		for (int i = 0; i < limits.length; i++) {
			DatabaseAccessor db = new DatabaseAccessor(app);
			db.UpdateTenantLimit(limits[i]);
			db.closeDatabase();
			assertEquals(shown[i], startMainMenu(1).findViewById(R.id.adView).getVisibility());
		}
	}

	/** The ad server cannot be reached: the wait dialog goes, no popup comes, and the menu still works. */
	@Test
	public void promotionStaysAwayWithoutAdServer() throws Exception {
		final Activity main = Robolectric.buildActivity(SelsaRenActivity.class).setup().get();
		final Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !wait.isShowing();
			}
		});
		assertNull(shadowOf(app).getLatestPopupWindow());
		// With a default of true this passes if the flag was never written and fails only if false
		// was stored.
		assertTrue(main.getSharedPreferences("adremember", 0).getBoolean("isdisplayed", true));
		main.findViewById(R.id.btnInfo).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Starts the main menu the given times, with the promotion already shown; returns the last one. */
	private Activity startMainMenu(int times) {
		app.getSharedPreferences("adremember", 0).edit().putBoolean("isdisplayed", false).commit();
		Activity main = null;
		for (int i = 0; i < times; i++)
			main = Robolectric.buildActivity(SelsaRenActivity.class).setup().get();
		return main;
	}

	private boolean neverRemind() {
		return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_never_remind", false);
	}

	private ListView recover(Activity info) {
		info.findViewById(R.id.btnRecover).performClick();
		Activity chooser = Robolectric.buildActivity(myListView.class, shadowOf(info).getNextStartedActivity()).setup().get();
		return (ListView) chooser.findViewById(R.id.listView);
	}

	private void addOwner(String name) {
		DatabaseAccessor db = new DatabaseAccessor(app);
		db.saveOwnerDetails(name, "", "", "", "", "", "", "", "", "", "", new byte[0]);
		db.closeDatabase();
	}

	/**
	 * Joins the first column of each owner row with a trailing '|', in cursor order, e.g.
	 * "Ann|Zed|".
	 */
	private String owners() {
		DatabaseAccessor db = new DatabaseAccessor(app);
		Cursor c = db.getOwnerDetails();
		String names = "";
		while (c.moveToNext())
			names += c.getString(0) + "|";
		c.close();
		db.closeDatabase();
		return names;
	}

	/** Waits (bounded) for a background task to show a new popup, and returns its title. */
	private static String waitForNewPopup(Activity screen) throws Exception {
		// The popup present before the wait is kept so that only a different instance counts as
		// new.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != before;
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls every 50 ms for up to 20 seconds, draining the main looper each time so results
		// posted from background threads get to run.
		for (int waited = 0; !done.call(); waited += 50) {
			assertTrue("timed out", waited < 20000);
			Thread.sleep(50);
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
