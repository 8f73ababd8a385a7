/*
 * Drives the main menu under Robolectric by pairing each button id with the activity class it must
 * start, matched by array position. Each pass clicks the button, reads the started intent back
 * from the menu's shadow, and builds and sets up the target screen from that same intent, so the
 * extras it carries are the ones the screen is created with.
 */
package in.org.selsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The started main menu shows its nine buttons and each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void eachButtonOpensItsScreen() {
		Activity main = Robolectric.buildActivity(SelsaRenActivity.class).setup().get();
		int[] buttons = { R.id.btnTenant, R.id.btnBuilding, R.id.btnOwner, R.id.btnContractor,
				R.id.btnPayments, R.id.btnExpenses, R.id.btnReport, R.id.btnAlert, R.id.btnInfo };
		// Kept in the same order as buttons. Expenses and Building both open BuildingActivity and
		// differ only in the isExpense extra checked below, while Payments opens the tenant picker
		// first.
		List<Class<? extends Activity>> screens = Arrays.asList(TenantActivity.class,
				BuildingActivity.class, OwnerActivity.class, ContractorActivity.class,
				SelectTenantActivity.class, BuildingActivity.class, ReportActivity.class,
				AlertActivity.class, InfoActivity.class);
		for (int i = 0; i < buttons.length; i++) {
			View button = main.findViewById(buttons[i]);
			assertEquals(View.VISIBLE, button.getVisibility());
			button.performClick();
			// The click only records the start and does not launch the screen;
			// getNextStartedActivity takes that intent off the queue, so each pass sees only its
			// own button's intent.
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), opened.getComponent().getClassName());
			// The extra must be true for Expenses and false (or absent) for every other button.
			assertEquals(buttons[i] == R.id.btnExpenses, opened.getBooleanExtra("isExpense", false));
			// Setting up the screen from the real intent shows that it can be created with exactly
			// what the menu sends.
			Activity screen = Robolectric.buildActivity(screens.get(i), opened).setup().get();
			assertTrue(screen.getWindow().getDecorView().isShown());
		}
	}
}
