/*
 * Exercises rent payments end to end: tenants are written straight into the database, the payment
 * list is reached through the tenant picker, and each add or edit screen is built from the intent
 * the previous screen started. The payments controller is shared by the helpers, so openPayments
 * must run before add, list or search. The payment offered next (amount, rent period and year)
 * shows how earlier full, partial, blank or edited payments were counted. Results are checked both
 * on screen and by reading payment rows back through DatabaseAccessor. Spinner behaviour and the
 * default locale are set per test and restored afterwards.
 */
package in.org.selsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import in.org.zalneren.PaymentData;
import in.org.zenvatro.DatabaseAccessor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rent payments: Payments -> tenant -> payment list -> Add/Edit Payment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
	/**
	 * Twelve three-letter month names run together, so month m is the substring from 3*m to 3*m+3;
	 * for example, month 10 gives "Nov".
	 */
	private static final String MONTHS = "JanFebMarAprMayJunJulAugSepOctNovDec";
	/**
	 * Set by openPayments. add, list and search all use it, so a test that skips openPayments gets
	 * a null controller.
	 */
	private ActivityController<PaymentsActivity> payments;

	/** A selection fires its listener on layout, as on a device, not at once. */
	@Before
	public void deviceSpinner() {
		// A JVM-wide property, so it must be set before any activity with a spinner is built.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void hostSpinner() {
		// System properties outlive the test, so this clears it for later test classes in the same
		// JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/**
	 * Captured when the test instance is created, before a test body changes the default, so
	 * hostLocale can restore it.
	 */
	private final Locale hostLocale = Locale.getDefault();

	@After
	public void hostLocale() {
		Locale.setDefault(hostLocale);
	}

	/** Saves a tenant with values in the forms AddTenantActivity stores; returns its id. */
	static int addTenant(String first, String rent, Calendar lease, String period, int dueDay, boolean movedOut) {
		DatabaseAccessor db = new DatabaseAccessor(RuntimeEnvironment.getApplication());
		// The pattern keeps a trailing space, giving values such as "03/10/2024 ", which is the
		// form the tenant dates are stored in.
		String date = new SimpleDateFormat("MM/dd/yyyy ", Locale.US).format(lease.getTime());
		// The one date fills all three date columns. The due day and moved-out flag are stored as
		// strings such as "5" and "false".
		int id = (int) db.saveTenantDetails(null, first, "Lee", 1, "1 Main St", "Town", "ST", "12345", "555 1000",
				"555 2000", "555 3000", "lee@mail.com", rent, "100", date, date, date, period, "" + dueDay,
				"" + movedOut, "Unit 1");
		db.closeDatabase();
		return id;
	}

	/** The rent period label of a month, e.g. "Nov 5 - Dec 5". */
	static String period(int month, int dueDay) {
		// Wraps December to January: month 11 gives next 0, so period(11, 5) is "Dec 5 - Jan 5".
		int next = (month + 1) % 12;
		return MONTHS.substring(3 * month, 3 * month + 3) + " " + dueDay + " - " + MONTHS.substring(3 * next, 3 * next + 3) + " " + dueDay;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Amount, period and year a payment screen offers. */
	static String offer(Activity a) {
		// Joins the amount field, the selected period item and the year field with spaces, for
		// example "1000 Mar 5 - Apr 5 2024".
		return text(a, R.id.edtAmount) + " " + ((Spinner) a.findViewById(R.id.spnMonth)).getSelectedItem() + " " + text(a, R.id.edtYear);
	}

	/** Enters the amount (null keeps the offered one) and taps Done. */
	static void pay(Activity a, String amount) {
		if (amount != null)
			((EditText) a.findViewById(R.id.edtAmount)).setText(amount);
		a.findViewById(R.id.btnDone).performClick();
		// Done must close the screen; a screen that refused the input would stay open and fail
		// this check.
		assertTrue(a.isFinishing());
	}

	static AddEditPaymentActivity open(Activity from) {
		// Takes the intent the given activity last started, so the caller must have just caused
		// that start.
		return Robolectric.buildActivity(AddEditPaymentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Opens Payments from the tenant list (tapping its first tenant); returns the tenant list. */
	private ListView openPayments() {
		SelectTenantActivity select = Robolectric.buildActivity(SelectTenantActivity.class).setup().get();
		ListView tenants = select.findViewById(R.id.tenantList);
		// Position 1 is the first tenant, because position 0 is the "A" section header.
		tenants.performItemClick(null, 1, 0);
		// The controller is kept, not just the activity, so list() can pause and resume it later.
		payments = Robolectric.buildActivity(PaymentsActivity.class, shadowOf(select).getNextStartedActivity()).setup();
		return tenants;
	}

	private AddEditPaymentActivity add() {
		payments.get().findViewById(R.id.btnAddPayment).performClick();
		return open(payments.get());
	}

	/** Back on the payment list, it is reloaded; returns it. */
	private ListView list() {
		// The reload happens on resume, so a pause and resume cycle behaves like coming back from
		// the payment screen.
		payments.pause().resume();
		return payments.get().findViewById(R.id.paymentsList);
	}

	private void search(String text) {
		((EditText) payments.get().findViewById(R.id.edtSearch)).setText(text);
	}

	/**
	 * Builds a string with, for each payment row in cursor order, column 2 as text, then "/", then
	 * column 1 as an integer, for example "1000/1 850/2".
	 */
	private static String amounts(int tenantId) {
		DatabaseAccessor db = new DatabaseAccessor(RuntimeEnvironment.getApplication());
		Cursor c = db.getPaymentDetails(tenantId);
		String s = "";
		while (c.moveToNext())
			s += c.getString(2) + "/" + c.getInt(1) + " ";
		c.close();
		db.closeDatabase();
		return s.trim();
	}

	@Test
	public void payingRent() {
		Calendar lease = new GregorianCalendar(2024, Calendar.MARCH, 10);
		// The lease starts 10 March 2024 with rent due on the 5th, so the first period offered is
		// Mar 5 - Apr 5.
		int ann = addTenant("Ann", "1000", lease, "1 Year", 5, false);
		// Abe has moved out, so the picker lists only the header and Ann.
		addTenant("Abe", "900", lease, "1 Year", 5, true);
		ListView tenants = openPayments();
		assertEquals("header A and Ann; Abe moved out", 2, tenants.getAdapter().getCount());

		AddEditPaymentActivity add = add();
		Calendar now = Calendar.getInstance();
		// The payment date defaults to today, with the month zero-padded but the day not, for
		// example "03/7/2024".
		assertEquals(String.format(Locale.US, "%02d/%d/%d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE),
				now.get(Calendar.YEAR)), text(add, R.id.txtDate));
		assertEquals("1000 Mar 5 - Apr 5 2024", offer(add));
		// Paying the offered full rent closes March, so the next Add offers Apr 5 - May 5, where
		// 800 is paid.
		pay(add, null);
		pay(add(), "800");
		ListView list = list();
		assertEquals(2, list.getAdapter().getCount());

		// The lowercase query still matches "Apr 5 - May 5", so the search ignores case.
		search("apr 5 - may");
		assertEquals(1, list.getAdapter().getCount());
		// Row 0 of the filtered list is the 800 payment. It opens read-only, with the amount
		// disabled.
		list.performItemClick(null, 0, 0);
		AddEditPaymentActivity edit = open(payments.get());
		assertEquals("800 Apr 5 - May 5 2024", offer(edit));
		assertFalse(edit.findViewById(R.id.edtAmount).isEnabled());
		edit.findViewById(R.id.btnEmailPayment).performClick();
		// The started intent carries the mail intent as its EXTRA_INTENT extra, so the mail text
		// is read from inside it.
		Intent mail = shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// \D* lets any currency sign or other non-digit text sit before 800.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("Receipt for \\D*800 payment on .* for Apr 5 - May 5 2024\\."));
		// On a viewed payment, the first Done switches to editing instead of saving.
		edit.findViewById(R.id.btnDone).performClick();
		assertTrue(edit.findViewById(R.id.edtAmount).isEnabled());
		pay(edit, "850");
		// The edit replaced 800 with 850 in the same row, and no third payment was added.
		assertEquals("1000/1 850/2", amounts(ann));
		assertEquals("850", ((PaymentData) list().getAdapter().getItem(1)).getAmount());

		search("apr 5 - may");
		// Calls the long-click listener directly for row 0 of the filtered list; the positive
		// button of its confirm dialog deletes the payment.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog posted to the main looper before the database and the list are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1000/1", amounts(ann));
		// The filtered list empties because its only matching payment was deleted.
		assertEquals(0, list.getAdapter().getCount());
	}

	/** On a device whose locale writes a decimal comma, the remainder offered still has a point */
	@Test
	public void fullPaymentClosesThePeriodPartPaymentKeepsItOpen() {
		// The German locale writes 1000.5 as "1000,5".
		Locale.setDefault(Locale.GERMANY);
		// A lease from 20 Nov 2023 with rent due on the 5th makes the first period Nov 5 - Dec 5
		// 2023.
		addTenant("Ann", "1000.5", new GregorianCalendar(2023, Calendar.NOVEMBER, 20), "1 Year", 5, false);
		openPayments();
		pay(add(), null);
		AddEditPaymentActivity next = add();
		// Dec 5 - Jan 5 carries the year it starts in, 2023; the period after it is in 2024.
		assertEquals("1000.5 Dec 5 - Jan 5 2023", offer(next));
		pay(next, null);
		next = add();
		assertEquals("1000.5 Jan 5 - Feb 5 2024", offer(next));
		pay(next, "400");
		// 1000.5 - 400 = 600.50. A remainder is offered with two decimals and a point, while the
		// full rent is shown as stored.
		assertEquals("600.50 Jan 5 - Feb 5 2024", offer(add()));

		// the part payment, edited, stays a part of its period
		list().performItemClick(null, 2, 0);
		AddEditPaymentActivity edit = open(payments.get());
		// The first Done enables editing, then pay enters 300 and saves.
		edit.findViewById(R.id.btnDone).performClick();
		pay(edit, "300");
		next = add();
		// 1000.5 - 300 = 700.50, so the edited amount, not the old 400, is what counts against the
		// period.
		assertEquals("700.50 Jan 5 - Feb 5 2024", offer(next));
		pay(next, null);
		// Paying the remainder closes Jan 5 - Feb 5, so the full rent for the next period is
		// offered.
		assertEquals("1000.5 Feb 5 - Mar 5 2024", offer(add()));
	}

	@Test
	public void paymentSavedWithoutYearLetsTheNextOneOpen() {
		addTenant("Ann", "1000", new GregorianCalendar(2024, Calendar.MARCH, 10), "1 Year", 5, false);
		openPayments();
		AddEditPaymentActivity first = add();
		((EditText) first.findViewById(R.id.edtYear)).setText("");
		pay(first, null);
		// With the year blanked, the March payment still counts, and the offer moves on to Apr 5 -
		// May 5 2024.
		assertEquals("1000 Apr 5 - May 5 2024", offer(add()));
	}

	@Test
	public void paymentSavedWithAnEmptyAmountLeavesTheRentOfItsPeriodOpen() {
		addTenant("Ann", "1000", new GregorianCalendar(2024, Calendar.MARCH, 10), "1 Year", 5, false);
		openPayments();
		// A blank amount is saved but pays nothing, so March's period is offered again at full
		// rent.
		pay(add(), "");
		assertEquals("1000 Mar 5 - Apr 5 2024", offer(add()));
	}
}
