/*
 * Robolectric tests of the two alert lists, late tenants and expired leases. They cover the alert
 * screens (an AlertActivity row opens AlertTanentActivity, which searches and opens a payment on a
 * tap) and also call Utilities.lateTanent directly to pin down the rules. Every date is built from
 * today, so results depend on the current day of the month; the tenant and payment helpers come
 * from PaymentsTest. Before each test one building is saved and a system property is set, and the
 * property is cleared after the test.
 */
package in.org.selsaren;

import static in.org.selsaren.PaymentsTest.addTenant;
import static in.org.selsaren.PaymentsTest.offer;
import static in.org.selsaren.PaymentsTest.period;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.org.beldelix.Utilities;
import in.org.zalneren.TenantData;
import in.org.zenvatro.DatabaseAccessor;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Alerts: late tenants and expired leases (Alert -> AlertTanentActivity), and the rules behind them. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
	/**
	 * Read once per test instance; the tests derive periods and due days from it.
	 */
	private final Calendar today = Calendar.getInstance();
	private final int day = today.get(Calendar.DAY_OF_MONTH);
	/**
	 * Set by openEmpty; shown, search and tap all act on this screen.
	 */
	private ActivityController<AlertTanentActivity> screen;

	@Before
	public void deviceSpinnerAndBuilding() {
		// Cleared again in hostSpinner, so the property does not carry over into other test
		// classes.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		DatabaseAccessor db = new DatabaseAccessor(RuntimeEnvironment.getApplication());
		db.saveBuildingDetails(1, null, "1 Main St", "Owner", "4", "Town", "ST", "12345");
		db.closeDatabase();
	}

	@After
	public void hostSpinner() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Today moved by months and days. */
	private static Calendar shifted(int months, int days) {
		// The months are added before the days: shifted(-1, -1) on 15 March gives 14 February.
		// Adding months clamps the day, so 31 March minus one month gives the last day of
		// February.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DATE, days);
		return c;
	}

	/** Opens an Alert row and checks the message the empty list shows. */
	private void openEmpty(int row, String message) {
		AlertActivity alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
		alert.findViewById(row).performClick();
		// The intent that AlertActivity started is replayed into a new controller.
		screen = Robolectric.buildActivity(AlertTanentActivity.class, shadowOf(alert).getNextStartedActivity()).setup();
		// The flag is true only for the late-tenant row, so this ties each row to its mode.
		assertEquals(row == R.id.linLateTanent, Utilities.FlgForCheckLateTananentOrExpireLease);
		shown(message);
	}

	private void shown(String message) {
		TextView none = screen.get().findViewById(R.id.textShowHide);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals(message, none.getText().toString());
	}

	/** Names the screen lists after the search, header rows left out. */
	private String search(String text) {
		((EditText) screen.get().findViewById(R.id.edtSearch)).setText(text);
		// Headers of SeparatedListAdapter are not enabled, so checking isEnabled skips them and
		// keeps only tenant rows.
		ListAdapter rows = ((ListView) screen.get().findViewById(R.id.tenantList)).getAdapter();
		String names = "";
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.isEnabled(i))
				names += ((TenantData) rows.getItem(i)).getFirstName() + " ";
		return names.trim();
	}

	/** Taps a row; returns the new payment screen it opens. */
	private AddEditPaymentActivity tap(int position) {
		((ListView) screen.get().findViewById(R.id.tenantList)).performItemClick(null, position, 0);
		// The position counts header rows: position 1 is the first tenant of the first section.
		return PaymentsTest.open(screen.get());
	}

	private static String names(ArrayList<TenantData> tenants) {
		String names = "";
		for (TenantData t : tenants)
			names += t.getFirstName() + " ";
		return names.trim();
	}

	@Test
	public void lateTenantPaysAndLeavesTheList() {
		// Moves back to the 1st of this month: on day 15 this adds -14 days.
		Calendar start = shifted(0, 1 - day);
		// Yesterday's day, or 1 on the 1st. Otto is due today, so he is not late yet.
		int due = Math.max(day - 1, 1);
		addTenant("Otto", "700", start, "1 Year", day, false);
		openEmpty(R.id.linLateTanent, "There are no Late Tenant.");
		if (day == 1)
			return; // no due day has passed yet this month
		addTenant("Lana", "700", start, "1 Year", due, false);
		addTenant("Lars", "650", start, "1 Year", due, false);
		screen.pause().resume();
		assertEquals("Lana Lars", search(""));
		assertEquals("Lars", search("lars"));
		// After the "lars" search the list is header L, then Lars, so position 1 is Lars.
		AddEditPaymentActivity pay = tap(1);
		assertEquals("650 " + period(today.get(Calendar.MONTH), due) + " " + today.get(Calendar.YEAR), offer(pay));
		PaymentsTest.pay(pay, null);
		screen.pause().resume();
		assertEquals("Lana", search(""));
	}

	@Test
	public void expiredLeasesAreListed() {
		addTenant("Cora", "700", shifted(-1, 0), "6 Month", 5, false);
		openEmpty(R.id.linExpiredLease, "There are no Expired Lease.");
		addTenant("Eve", "700", shifted(-7, 0), "6 Month", 5, false);
		addTenant("Ezra", "800", shifted(-7, 0), "6 Month", 5, false);
		addTenant("Gus", "700", shifted(-7, 0), "6 Month", 5, true);
		screen.pause().resume();
		// Cora's 6-month lease started one month ago and is still running, and Gus, added with the
		// last flag true, is left out.
		assertEquals("Eve Ezra", search(""));
		assertEquals("Ezra", search("ezra"));
		assertTrue(offer(tap(1)).startsWith("800 "));
	}

	@Test
	public void lateMeansDueDayPassedAndThisPeriodPaidShort() {
		// On the 1st, due equals today, so nobody is late and the expected list is empty.
		int due = Math.max(day - 1, 1);
		String period = period(today.get(Calendar.MONTH), due), year = "" + today.get(Calendar.YEAR);
		Calendar last = shifted(-1, 0);
		addTenant("Ada", "700", last, "1 Year", due, false);
		int ben = addTenant("Ben", "700", last, "1 Year", due, false);
		int cal = addTenant("Cal", "700", last, "1 Year", due, false);
		int dan = addTenant("Dan", "700", last, "1 Year", due, false);
		addTenant("Eli", "700", last, "1 Year", day, false);
		addTenant("Fay", "700", last, "1 Year", due, true);
		DatabaseAccessor db = new DatabaseAccessor(RuntimeEnvironment.getApplication());
		// Ben paid only 300 of 700 for this period, so he stays late. Cal's two parts add up to
		// 700, so he is not late.
		db.savePaymentDetails(ben, 1, "300", "2024/01/01", period, year, "");
		db.savePaymentDetails(cal, 1, "300", "2024/01/01", period, year, "");
		db.savePaymentDetails(cal, 1, "400", "2024/01/01", period, year, "");
		// Dan paid last month's period in full, which does not cover this one, so he is still
		// late.
		db.savePaymentDetails(dan, 1, "700", "2024/01/01", period(last.get(Calendar.MONTH), due),
				"" + last.get(Calendar.YEAR), "");
		db.closeDatabase();
		Utilities.conTextForReportActivity = RuntimeEnvironment.getApplication();
		Utilities.FlgForCheckLateTananentOrExpireLease = true;
		// The direct call needs the context and the mode set in Utilities first; true asks for
		// late tenants. Eli is due today and Fay carries the true flag, so neither is listed.
		assertEquals(day > 1 ? "Ada Ben Dan" : "", names(Utilities.lateTanent("lateTanent")));
	}

	@Test
	public void leaseEndsAfterItsMonthsOrYears() {
		addTenant("Ann", "700", shifted(-1, -1), "1 Month", 5, false);
		addTenant("Bea", "700", shifted(-5, 0), "6 Month", 5, false);
		addTenant("Cid", "700", shifted(-6, -1), "6 Month", 5, false);
		addTenant("Dot", "700", shifted(-11, 0), "1 Year", 5, false);
		addTenant("Eva", "700", shifted(-24, -1), "2 Year", 5, false);
		addTenant("Fin", "700", shifted(-13, 0), "2 Year", 5, false);
		Utilities.conTextForReportActivity = RuntimeEnvironment.getApplication();
		Utilities.FlgForCheckLateTananentOrExpireLease = false;
		// Each tenant listed is one day or more past a full term (Ann one month and a day into a 1
		// Month lease); Bea, Dot and Fin are still inside theirs.
		assertEquals("Ann Cid Eva", names(Utilities.lateTanent("lateTanent")));
	}
}
