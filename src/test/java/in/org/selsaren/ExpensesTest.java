/*
 * Robolectric tests of a building's expenses, from the main menu through the building picker to
 * ExpensesActivity and its add and edit screen. Each test seeds one owner, one building and one
 * payee contractor through DatabaseAccessor, then drives the screens and reads the stored rows
 * back with expense(). Lists are sectioned by first letter, so list positions count header rows.
 * Screens are opened by replaying the intent the previous screen started (next), and dialogs and
 * posted work are run with idle().
 */
package in.org.selsaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import in.org.beldelix.Constants;
import in.org.beldelix.Utilities;
import in.org.zalneren.ContractorData;
import in.org.zalneren.ExpensesData;
import in.org.zenvatro.DatabaseAccessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Expenses of a building: picked from the main menu, added, listed, searched, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

	/**
	 * Seeds rows in setUp and the tests, and reads them back in expense().
	 */
	private DatabaseAccessor db;

	/** Owner 1, building 1 "12 Oak St" and payee (contractor) 1 "Bob Plumbing". */
	@Before
	public void setUp() {
		db = new DatabaseAccessor(RuntimeEnvironment.getApplication());
		db.saveOwnerDetails("Ann", "Lee", "1 Elm", "Town", "ST", "11111", "", "", "", "", "", new byte[0]);
		db.saveBuildingDetails(1, new byte[0], "12 Oak St", "Ann Lee", "2", "Town", "ST", "11111");
		db.saveContractorDetails("Bob Plumbing", "", "", "", "", "", "", "", "", "", "", "", "false", new byte[0]);
	}

	@Test
	public void addListSearchEditAndDeleteAnExpense() {
		Activity main = Robolectric.buildActivity(SelsaRenActivity.class).setup().get();
		main.findViewById(R.id.btnExpenses).performClick();
		Activity picker = Robolectric.buildActivity(BuildingActivity.class, next(main)).setup().get();
		// Position 1 opens the expense list of the saved building.
		click((ListView) picker.findViewById(R.id.buildingList), 1);
		ActivityController<ExpensesActivity> listScreen = Robolectric.buildActivity(ExpensesActivity.class, next(picker)).setup();
		ExpensesActivity list = listScreen.get();

		list.findViewById(R.id.btnAddExpense).performClick();
		Activity add = Robolectric.buildActivity(AddEditExpensesActivity.class, next(list)).setup().get();
		assertEquals("12 Oak St", text(add, R.id.edtBuilding));
		assertEquals(Utilities.dateAndTime("date"), text(add, R.id.edtExpenseDate));
		Spinner payees = (Spinner) add.findViewById(R.id.spnPayee);
		// Position 0 is the "Select a Payee" placeholder and the saved contractor follows it, so
		// an unchosen payee can be detected.
		assertEquals(2, payees.getCount());
		assertEquals("Select a Payee", ((ContractorData) payees.getItemAtPosition(0)).getName());
		assertEquals("Bob Plumbing", ((ContractorData) payees.getItemAtPosition(1)).getName());
		Spinner categories = (Spinner) add.findViewById(R.id.spnCategory);
		String[] shown = new String[categories.getCount()];
		for (int i = 0; i < shown.length; i++)
			shown[i] = (String) categories.getItemAtPosition(i);
		assertArrayEquals(Constants.expensesCategoryList, shown);

		add.findViewById(R.id.edtExpenseDate).performClick();
		DatePickerDialog picked = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2 is March; the field then shows "03/05/2024 "
		// with a trailing space, while the stored date is 2024/03/05.
		picked.updateDate(2024, 2, 5);
		picked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("03/05/2024 ", text(add, R.id.edtExpenseDate));
		fill(add, "Gutter repair", 8, 1);
		assertTrue(add.isFinishing());
		// Category position 8 is stored as Repairs and payee position 1 as contractor 1, in
		// building 1.
		assertEquals("Gutter repair|2024/03/05|Repairs|1|1", expense(1));

		db.saveExpensesDetails(1, "12 Oak St", "40", "Supplies", "", "2024/03/06", "Paint", "", "1");
		listScreen.pause().resume();
		ListView rows = (ListView) list.findViewById(R.id.expenseList);
		// "Gutter repair" and "Paint" start with different letters, so the list has two sections:
		// header G, Gutter, header P, Paint.
		assertEquals(4, rows.getCount());
		((EditText) list.findViewById(R.id.edtSearch)).setText("GUT");
		// "GUT" matches regardless of case, leaving header G and its one expense.
		assertEquals(2, rows.getCount());
		assertEquals("Gutter repair", ((ExpensesData) rows.getItemAtPosition(1)).getDescription());

		click(rows, 1);
		Activity edit = Robolectric.buildActivity(AddEditExpensesActivity.class, next(list)).setup().get();
		assertEquals("Gutter repair", text(edit, R.id.edtDesc));
		assertFalse(edit.findViewById(R.id.edtDesc).isEnabled());
		// The fields open disabled, so Done is pressed once before the description is changed; the
		// second press saves and finishes.
		edit.findViewById(R.id.btnDone).performClick();
		((EditText) edit.findViewById(R.id.edtDesc)).setText("Gutter cleaning");
		edit.findViewById(R.id.btnDone).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("Gutter cleaning|2024/03/05|Repairs|1|1", expense(1));

		listScreen.pause().resume();
		// After the refresh, position 1 is Gutter again, the first row under header G.
		longPressYes(rows, 1);
		assertEquals("", expense(1));
		assertEquals("Paint|2024/03/06|Supplies|1|1", expense(2));
		// Deleting an expense leaves the owner row in place.
		assertEquals(1, db.getOwnerDetails().getCount());
		assertEquals(2, rows.getCount());
	}

	/** Description, category and payee are each required: a missing one shows its popup and saves nothing. */
	@Test
	public void aMissingFieldShowsItsPopupAndSavesNothing() {
		// Each case gives the description, the category position, the payee position and the
		// expected popup; position 0 of each spinner is its placeholder.
		String[][] cases = { { "", "8", "1", "Please Enter Description." },
				{ "Gutter repair", "0", "1", "Please Select a Category." },
				{ "Gutter repair", "8", "0", "Please Select a Payee." } };
		for (String[] c : cases) {
			Activity add = openAdd();
			fill(add, c[0], Integer.parseInt(c[1]), Integer.parseInt(c[2]));
			assertFalse(add.isFinishing());
			assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals("", expense(1));
		}
	}

	/** Under a search, a long press in a later section deletes the pressed expense only; the list then shows all. */
	@Test
	public void deleteUnderSearchRemovesOnlyThePressedExpense() {
		db.saveExpensesDetails(1, "12 Oak St", "10", "Supplies", "", "2024/03/06", "Bulbs", "", "1");
		db.saveExpensesDetails(1, "12 Oak St", "40", "Supplies", "", "2024/03/07", "Paint", "", "1");
		db.saveExpensesDetails(1, "12 Oak St", "90", "Repairs", "", "2024/03/08", "Pipes", "", "1");
		ExpensesActivity list = Robolectric.buildActivity(ExpensesActivity.class, listIntent()).setup().get();
		((EditText) list.findViewById(R.id.edtSearch)).setText("s");
		ListView rows = (ListView) list.findViewById(R.id.expenseList);
		// "s" matches Bulbs and Pipes anywhere in the text, giving header B, Bulbs, header P,
		// Pipes, so position 3 is Pipes (id 3). The refreshed list then shows Bulbs and Paint in
		// two sections, 4 rows.
		longPressYes(rows, 3);
		assertEquals("", expense(3));
		assertEquals("Bulbs|2024/03/06|Supplies|1|1", expense(1));
		assertEquals("Paint|2024/03/07|Supplies|1|1", expense(2));
		assertEquals(4, rows.getCount());
	}

	/** An expense whose payee contractor was deleted opens with the placeholder, not another payee. */
	@Test
	public void expenseOfADeletedPayeeOpensWithSelectAPayee() {
		db.saveContractorDetails("Cal Roofing", "", "", "", "", "", "", "", "", "", "", "", "false", new byte[0]);
		db.saveContractorDetails("Dee Paint", "", "", "", "", "", "", "", "", "", "", "", "false", new byte[0]);
		db.saveExpensesDetails(1, "12 Oak St", "40", "Supplies", "", "2024/03/06", "Paint", "", "2");
		// Contractors get ids 1 to 3 in the order saved, so the expense's payee 2 is gone; the
		// spinner holds the placeholder, Bob Plumbing and Dee Paint, and none of them may be taken
		// for payee 2.
		db.deleteContractor(2);
		Activity list = Robolectric.buildActivity(ExpensesActivity.class, listIntent()).setup().get();
		click((ListView) list.findViewById(R.id.expenseList), 1);
		Activity edit = Robolectric.buildActivity(AddEditExpensesActivity.class, next(list)).setup().get();
		Spinner payees = (Spinner) edit.findViewById(R.id.spnPayee);
		assertEquals("Select a Payee", ((ContractorData) payees.getSelectedItem()).getName());
	}

	private static void longPressYes(ListView rows, int position) {
		// Calls the listener directly with a null view and the position as id, then presses Yes in
		// the confirm dialog.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, position);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void idle() {
		// Runs the work queued on the main looper, such as dialog button handlers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent listIntent() {
		// Opens the building list with isExpense set and returns the intent that its first
		// building starts.
		Activity picker = Robolectric.buildActivity(BuildingActivity.class,
				new Intent().putExtra("isExpense", true)).setup().get();
		click((ListView) picker.findViewById(R.id.buildingList), 1);
		return next(picker);
	}

	private Activity openAdd() {
		Activity list = Robolectric.buildActivity(ExpensesActivity.class, listIntent()).setup().get();
		list.findViewById(R.id.btnAddExpense).performClick();
		return Robolectric.buildActivity(AddEditExpensesActivity.class, next(list)).setup().get();
	}

	/** Types the description, picks the category and payee by position and presses Done. */
	private static void fill(Activity screen, String description, int category, int payee) {
		((EditText) screen.findViewById(R.id.edtDesc)).setText(description);
		((Spinner) screen.findViewById(R.id.spnCategory)).setSelection(category);
		((Spinner) screen.findViewById(R.id.spnPayee)).setSelection(payee);
		// Delivers the spinner selections before Done is pressed.
		idle();
		screen.findViewById(R.id.btnDone).performClick();
	}

	/** Description, date, category, payee and building of the stored expense, or "" when it is gone. */
	private String expense(int id) {
		// Columns 0, 4, 6, 2 and 9 give description, date, category, payee and building, and
		// column 8 the id. The last match wins, and "" means no row has the id.
		Cursor c = db.getExpensesDetails("1");
		String row = "";
		while (c.moveToNext())
			if (c.getInt(8) == id)
				row = c.getString(0) + "|" + c.getString(4) + "|" + c.getString(6) + "|" + c.getString(2) + "|" + c.getString(9);
		c.close();
		return row;
	}

	private static void click(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	private static Intent next(Activity from) {
		// Each call takes the next started intent off the queue, so call it once for each start.
		return shadowOf(from).getNextStartedActivity();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
