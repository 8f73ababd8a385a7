/*
 * Walks the owner, building, tenant and contractor screens as a user would, starting from the main
 * menu built fresh in start(). Each step clicks a view, then builds the next screen from the
 * intent the click started, so every open or tap must follow exactly the click that caused it.
 * Text goes in through EditTexts, dates through the real date picker, and photos through the real
 * chooser, answered with a small PNG written to app storage. Results are read two ways: rows()
 * renders a list adapter as shown, with headers in brackets, and DatabaseAccessor cursors are read
 * by column index. Besides main and db, the tests share two static values: the billing purchased
 * flag and Utilities.activity_useTime.
 */
package in.org.selsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;

import in.org.beldelix.Utilities;
import in.org.helpers.AddImagePopup;
import in.org.zenvatro.DataBaseHelper;
import in.org.zenvatro.DatabaseAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Owners, buildings, tenants and contractors, reached from the main menu and driven through
 * their list and add/edit screens as a user would; the database is read back with
 * DatabaseAccessor.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	/**
	 * The main menu, rebuilt for each test; every screen is reached from it.
	 */
	private Activity main;
	/**
	 * Opened on the main activity. It is used both to seed rows directly and to read saved rows
	 * back.
	 */
	private DatabaseAccessor db;

	@Before
	public void start() {
		// The flag is static, so forcing it false makes a purchase fail unless a test sets it
		// true.
		InAppBilling.setPurchased(false);
		Utilities.activity_useTime = 0; // no rate reminder opens on top of the screens
		main = Robolectric.buildActivity(SelsaRenActivity.class).setup().get();
		db = new DatabaseAccessor(main);
	}

	@After
	public void unpaid() {
		// Reset again so a test that set it true cannot leak a completed purchase into the next
		// test.
		InAppBilling.setPurchased(false);
	}

	@Test
	public void ownerIsAddedListedEditedAndDeleted() {
		ActivityController<OwnerActivity> list = open(main, R.id.btnOwner, OwnerActivity.class);
		Activity add = open(list.get(), R.id.btnAddOwner, AddEditOwnerActivity.class).get();
		fill(add, R.id.edtFirstName, "ann");
		// With only a first name, Done is refused and no owner row is written.
		assertEquals("Mandatory Field: Please Enter First and Last Name of Owner.", refused(add));
		assertEquals(0, column(db.getOwnerDetails(), 0).size());
		fill(add, R.id.edtLastName, "Lee");
		fill(add, R.id.edtHomePhone, "5551234");
		// The phone field formats digits as they are typed: 5551234 becomes "(555) 123 - 4".
		assertEquals("(555) 123 - 4", text(add, R.id.edtHomePhone));
		fill(add, R.id.edtEmail, "ann@example.org");
		pickImage(add, R.id.ownerPhoto);
		// The owner appears under "A" although the name is lowercase, so sections use the
		// uppercased initial.
		assertEquals("[A] ann Lee", saved(add, list, R.id.ownerList));

		// Row 1 is the owner and row 0 the "A" header.
		Activity view = tap(list.get(), R.id.ownerList, 1, AddEditOwnerActivity.class);
		assertEquals("Edit", text(view, R.id.btnDone));
		// Opened from the list, the screen is read-only, with Done labelled Edit.
		assertFalse(view.findViewById(R.id.edtLastName).isEnabled());
		// While read-only, the contact rows start dial, mail and map intents.
		assertEquals(Intent.ACTION_DIAL, action(view, R.id.homePhoneLayout));
		assertEquals(Intent.ACTION_SENDTO, action(view, R.id.emailLayout));
		assertEquals(Intent.ACTION_VIEW, action(view, R.id.addressLayout));
		// The first press on Edit turns editing on.
		click(view, R.id.btnDone);
		assertTrue(view.findViewById(R.id.edtLastName).isEnabled());
		fill(view, R.id.edtLastName, "Long");
		assertEquals("[A] ann Long", saved(view, list, R.id.ownerList));
		// Column 13 of the owner row holds the picked photo as bytes.
		assertTrue(blob(db.getOwnerDetails(), 13).length > 0);

		// Deleting the only owner leaves nothing to render, so rows gives "".
		assertEquals("", longPressYes(list.get(), R.id.ownerList, 1));
		assertEquals(0, column(db.getOwnerDetails(), 0).size());
	}

	@Test
	public void buildingNeedsAnOwnerAndKeepsItsOwnerOnEdit() {
		Activity none = open(main, R.id.btnBuilding, BuildingActivity.class).get();
		click(none, R.id.btnAddBuilding);
		// Add with no owner saved shows this popup.
		assertEquals("Error: Must add an Owner first!", popup());
		// Saved directly, these give the owner spinner two choices, with index 1 being Bob Ray.
		db.saveOwnerDetails("Ann", "Lee", "", "", "", "", "", "", "", "", "", null);
		db.saveOwnerDetails("Bob", "Ray", "", "", "", "", "", "", "", "", "", null);

		ActivityController<BuildingActivity> list = open(main, R.id.btnBuilding, BuildingActivity.class);
		Activity add = open(list.get(), R.id.btnAddBuilding, AddEditBuildingActivity.class).get();
		// An empty address is refused with its own message.
		assertEquals("Error!: Please Enter Address.", refused(add));
		((Spinner) add.findViewById(R.id.spnOwner)).setSelection(1);
		fill(add, R.id.edtAddress, "12 Oak St");
		fill(add, R.id.edtNoOfUnits, "4");
		pickImage(add, R.id.buildingPhoto);
		// The "1" header shows that sections take the first character, digits included.
		assertEquals("[1] 12 Oak St", saved(add, list, R.id.buildingList));

		Activity view = tap(list.get(), R.id.buildingList, 1, AddEditBuildingActivity.class);
		Spinner owner = (Spinner) view.findViewById(R.id.spnOwner);
		// Reopened, the spinner shows Bob at position 1, not the first owner.
		assertEquals(1, owner.getSelectedItemPosition());
		assertEquals(Intent.ACTION_VIEW, action(view, R.id.addressLayout));
		click(view, R.id.btnDone);
		fill(view, R.id.edtAddress, "Main St");
		// The renamed building moves to section M.
		assertEquals("[M] Main St", saved(view, list, R.id.buildingList));
		Cursor c = db.getBuildingDetails();
		assertTrue(c.moveToFirst());
		// Column 2 holds the owner's name and column 9 reads 2, which is Bob's place in save
		// order. Column 8 holds the photo bytes.
		assertEquals("Bob Ray", c.getString(2));
		assertEquals(2, c.getInt(9));
		assertTrue(c.getBlob(8).length > 0);
		c.close();

		assertEquals("", longPressYes(list.get(), R.id.buildingList, 1));
		// Column 1 of the building rows is empty after the delete, so no building is left.
		assertEquals(0, column(db.getBuildingDetails(), 1).size());
	}

	@Test
	public void tenantIsAddedUpToTheLimitAndAnUnpaidPurchaseKeepsIt() {
		Activity none = open(main, R.id.btnTenant, TenantActivity.class).get();
		// With no buildings, opening the list shows one popup, and Add shows a second one with
		// different wording.
		assertEquals("Error!: There are not any buildings.", popup());
		click(none, R.id.btnAddTenant);
		assertEquals("Error!: There Are Not Any Building.", popup());
		ownerAndBuilding();

		ActivityController<TenantActivity> list = open(main, R.id.btnTenant, TenantActivity.class);
		Activity add = open(list.get(), R.id.btnAddTenant, AddTenantActivity.class).get();
		// The city is prefilled with "Town", the city given to the building in ownerAndBuilding.
		assertEquals("Town", text(add, R.id.edtCity));
		fill(add, R.id.edtFirstName, "Amy");
		fill(add, R.id.edtLastName, "Fox");
		fill(add, R.id.edtRentAmount, "900");
		// pickDate months start at zero, so (2024, 0, 5) is stored as "01/05/2024 ".
		pickDate(add, R.id.edtDepPaidDate, 2024, 0, 5);
		pickDate(add, R.id.edtMoveInDate, 2024, 1, 1);
		pickDate(add, R.id.edtLeaseDate, 2024, 10, 15);
		((Spinner) add.findViewById(R.id.spnLeasePeriod)).setSelection(2);
		((Spinner) add.findViewById(R.id.spnRentDueDate)).setSelection(4);
		pickImage(add, R.id.imgTenant);
		// Lease period index 2 is stored as "6 Month" and due-date index 4 as "5", as the row
		// check below shows.
		save(add);
		Cursor c = db.getTenantDetails();
		assertTrue(c.moveToFirst());
		// Columns 14 to 16 are the three dates with their trailing space, 17 the lease period, 18
		// the due day and 19 the moved-out flag. Column 4 holds the building's address.
		assertEquals(Arrays.asList("Amy", "Fox", "1", "12 Oak St", "900", "01/05/2024 ", "02/01/2024 ",
				"11/15/2024 ", "6 Month", "5", "false"), Arrays.asList(c.getString(1), c.getString(2),
				c.getString(3), c.getString(4), c.getString(12), c.getString(14), c.getString(15),
				c.getString(16), c.getString(17), c.getString(18), c.getString(19)));
		assertTrue(c.getBlob(0).length > 0);
		c.close();
		// A second current tenant is accepted, filling the limit of 2 that getTenantLimit reports
		// below.
		assertEquals("[A] Amy Fox [B] Bob Fox", addTenant(list, "Bob", false));

		// A third Add asks to buy instead of opening the form.
		Activity purchase = askToBuy(list.get());
		ListAdapter packages = ((ListView) purchase.findViewById(R.id.listView1)).getAdapter();
		// Three packages are listed, and index 2 is the fifty-tenant one.
		assertEquals(3, packages.getCount());
		assertEquals("Fifty Tenant Package", packages.getItem(2));
		// With the flag false the purchase fails: a popup appears and the limit stays 2.
		buy(purchase, 1);
		assertEquals("Purchase: The purchase was not completed. The tenant limit stays as it was.", popup());
		assertEquals(2, db.getTenantLimit());
		// The prompt still appears, so the failed purchase changed nothing.
		askToBuy(list.get());

		InAppBilling.setPurchased(true);
		// The same package now succeeds, raising the limit from 2 to 12, which is ten more
		// tenants.
		buy(purchase, 1);
		assertEquals(12, db.getTenantLimit());
		// open asserts that Add now starts AddTenantActivity, so a third tenant fits.
		open(list.get(), R.id.btnAddTenant, AddTenantActivity.class);
	}

	@Test
	public void contractorIsAddedWithThe1099TickEditedAndDeleted() {
		ActivityController<ContractorActivity> list = open(main, R.id.btnContractor, ContractorActivity.class);
		Activity add = open(list.get(), R.id.btnAddContractor, AddEditContractorActivity.class).get();
		// A name of only spaces counts as empty; the message has two spaces where a first name
		// would go.
		fill(add, R.id.edtName, "  ");
		assertEquals("Mandatory Field: Please Enter  Name of Contractor.", refused(add));
		fill(add, R.id.edtName, "Pipe Co");
		// Tapping this row sets the contractor's 1099 flag.
		click(add, R.id.linMisc);
		pickImage(add, R.id.contractorPhoto);
		save(add);
		Activity acme = open(list.get(), R.id.btnAddContractor, AddEditContractorActivity.class).get();
		fill(acme, R.id.edtName, "Acme");
		assertEquals("[A] Acme [P] Pipe Co", saved(acme, list, R.id.contractorList));
		// Column 13 holds the flag: one contractor has it set and the other does not.
		assertEquals(Arrays.asList("false", "true"), column(db.getContractorDetails(), 13));
		fill(list.get(), R.id.edtSearch, "co");
		// "co" matches "Pipe Co" but not "Acme", so the search ignores case.
		assertEquals("[P] Pipe Co", rows(list.get(), R.id.contractorList));

		// With the filter on, position 1 is Pipe Co, the only row shown, and its tick image
		// carries the tag "true".
		Activity view = tap(list.get(), R.id.contractorList, 1, AddEditContractorActivity.class);
		assertEquals("true", view.findViewById(R.id.imgMISC).getTag());
		assertEquals(Intent.ACTION_DIAL, action(view, R.id.workPhoneLayout));
		click(view, R.id.btnDone);
		// A second tap clears the flag, so both rows read "false" after saving.
		click(view, R.id.linMisc);
		assertEquals("[A] Acme [P] Pipe Co", saved(view, list, R.id.contractorList));
		assertEquals(Arrays.asList("false", "false"), column(db.getContractorDetails(), 13));

		// After the reload both rows show again, so row 1 is Acme, and deleting it leaves Pipe Co.
		assertEquals("[P] Pipe Co", longPressYes(list.get(), R.id.contractorList, 1));
		assertEquals(Arrays.asList("Pipe Co"), column(db.getContractorDetails(), 0));
	}

	@Test
	public void eachMandatoryFieldLeftEmptyShowsItsPopupAndSavesNothing() {
		Activity owner = open(open(main, R.id.btnOwner, OwnerActivity.class).get(), R.id.btnAddOwner,
				AddEditOwnerActivity.class).get();
		fill(owner, R.id.edtFirstName, "Ann");
		fill(owner, R.id.edtLastName, "Lee");
		fill(owner, R.id.edtEmail, "ann@");
		// A malformed email is refused even with both names present.
		assertEquals("Valid Email Id: Please Enter Valid Email Id.", refused(owner));
		assertEquals(0, column(db.getOwnerDetails(), 0).size());

		ownerAndBuilding();
		Activity add = open(open(main, R.id.btnTenant, TenantActivity.class).get(), R.id.btnAddTenant,
				AddTenantActivity.class).get();
		// fillTenant leaves a complete form. Each pass blanks one field, checks that the refusal
		// names it, and puts the old value back, so only one field is missing at a time.
		fillTenant(add, "Amy");
		int[] fields = { R.id.edtFirstName, R.id.edtLastName, R.id.edtRentAmount, R.id.edtDepPaidDate,
				R.id.edtMoveInDate, R.id.edtLeaseDate };
		String[] says = { "First", "Last Name", "Amount", "Dep Paid Date", "Move In Date", "Lease Start Date" };
		for (int i = 0; i < fields.length; i++) {
			String kept = text(add, fields[i]);
			fill(add, fields[i], "");
			String shown = refused(add);
			assertTrue(shown, shown.startsWith("Mandatory Field: ") && shown.contains(says[i]));
			fill(add, fields[i], kept);
		}
		((Spinner) add.findViewById(R.id.spnLeasePeriod)).setSelection(0);
		// Index 0 of the lease-period spinner is refused as no choice.
		assertEquals("Mandatory Field: Please Select Lease period.", refused(add));
		// None of the refusals above wrote a tenant.
		assertEquals(0, column(db.getTenantDetails(), 1).size());
	}

	@Test
	public void listsAreSectionedByInitialAndSearchKeepsTapsOnTheRowShown() {
		for (String first : new String[] { "bob", "Alan", "adam" })
			db.saveOwnerDetails(first, "Ray", "", "", "", "", "", "", "", "", "", null);
		Activity owners = open(main, R.id.btnOwner, OwnerActivity.class).get();
		// Sorting ignores case, so "adam" comes before "Alan", and both sit under A.
		assertEquals("[A] adam Ray Alan Ray [B] bob Ray", rows(owners, R.id.ownerList));
		fill(owners, R.id.edtSearch, "AL");
		assertEquals("[A] Alan Ray", rows(owners, R.id.ownerList));
		// Position 1 of the filtered list opens Alan, not adam, who is row 1 unfiltered; taps
		// follow the rows as shown.
		assertEquals("Alan", text(tap(owners, R.id.ownerList, 1, AddEditOwnerActivity.class), R.id.edtFirstName));
		fill(owners, R.id.edtSearch, "");
		assertEquals("[A] adam Ray Alan Ray [B] bob Ray", rows(owners, R.id.ownerList));

		for (String address : new String[] { "Main St", "14 Elm Rd", "12 Oak St" })
			db.saveBuildingDetails(1, null, address, "bob Ray", "1", "", "", "");
		Activity buildings = open(main, R.id.btnBuilding, BuildingActivity.class).get();
		// Digit initials sort before letters, and "12 Oak St" comes before "14 Elm Rd" under one
		// "1" header.
		assertEquals("[1] 12 Oak St 14 Elm Rd [M] Main St", rows(buildings, R.id.buildingList));
		fill(buildings, R.id.edtSearch, "st");
		assertEquals("[1] 12 Oak St [M] Main St", rows(buildings, R.id.buildingList));
		// Filtered rows are: 0 header "1", 1 Oak St, 2 header "M", 3 Main St.
		assertEquals("Main St", text(tap(buildings, R.id.buildingList, 3, AddEditBuildingActivity.class), R.id.edtAddress));
	}

	@Test
	public void movedOutTenantsAreListedUnderPastAndDoNotCountAgainstTheLimit() {
		ownerAndBuilding();
		ActivityController<TenantActivity> list = open(main, R.id.btnTenant, TenantActivity.class);
		// Cal is saved as moved out, so he is not listed here and does not take one of the two
		// slots.
		addTenant(list, "Cal", true);
		addTenant(list, "Amy", false);
		assertEquals("[A] Amy Fox [B] Ben Fox", addTenant(list, "Ben", false));
		// Position 3 is Ben (0 "A", 1 Amy, 2 "B", 3 Ben). Deleting him frees a slot, which the
		// next open proves.
		assertEquals("[A] Amy Fox", longPressYes(list.get(), R.id.tenantList, 3));
		open(list.get(), R.id.btnAddTenant, AddTenantActivity.class);

		// Row 1 is Amy, opened read-only.
		Activity view = tap(list.get(), R.id.tenantList, 1, AddTenantActivity.class);
		assertEquals(Intent.ACTION_VIEW, action(view, R.id.addressLayout));
		assertEquals(Intent.ACTION_SENDTO, action(view, R.id.linEmail));
		click(view, R.id.btnDone);
		// After Edit, this row marks Amy as moved out.
		click(view, R.id.linMoveOutInfo);
		assertEquals("", saved(view, list, R.id.tenantList));
		// With no current tenants left, the list is hidden and a message is shown instead.
		assertEquals(View.GONE, list.get().findViewById(R.id.tenantList).getVisibility());
		assertEquals("There are no Current Tenants.", text(list.get(), R.id.textShowHide));

		// Past lists the moved-out tenants, Amy and Cal.
		click(list.get(), R.id.btnPast);
		assertEquals("[A] Amy Fox [C] Cal Fox", rows(list.get(), R.id.tenantList));
		fill(list.get(), R.id.edtSearch, "cal");
		assertEquals("[C] Cal Fox", rows(list.get(), R.id.tenantList));
		fill(list.get(), R.id.edtSearch, "");
		// Position 3 is Cal (0 "A", 1 Amy, 2 "C", 3 Cal), opened and closed at once.
		tap(list.get(), R.id.tenantList, 3, AddTenantActivity.class).finish();
		list.pause().resume();
		// After the resume the list is visible again and still shows the Past tenants.
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.tenantList).getVisibility());
		assertEquals("[A] Amy Fox [C] Cal Fox", rows(list.get(), R.id.tenantList));
		assertEquals("[A] Amy Fox", longPressYes(list.get(), R.id.tenantList, 3));
		// Only Amy is left, and she is marked moved out.
		assertEquals(Arrays.asList("true"), column(db.getTenantDetails(), 19));
	}

	@Test
	public void picturesKeptAsFilePathsBecomeTheBytesOfTheirOwnRecord() {
		ownerAndBuilding();
		db.saveTenantDetails(null, "Amy", "Fox", 1, "", "", "", "", "", "", "", "", "500", "", "03/01/2024 ",
				"03/01/2024 ", "03/01/2024 ", "1 Month", "1", "false", "");
		// Raw SQL stores a file path string in ZIMAGE, where pictures are normally kept as bytes.
		SQLiteDatabase sql = new DataBaseHelper(main).getWritableDatabase();
		for (String table : new String[] { "ZOWNER", "ZTENANT" })
			sql.execSQL("UPDATE " + table + " SET ZIMAGE = ?", new Object[] { png(main) });
		// Opening each list is what triggers the checks below.
		open(main, R.id.btnBuilding, BuildingActivity.class);
		open(main, R.id.btnTenant, TenantActivity.class);
		// The building, saved without a picture, reads the text "null" in column 7.
		assertEquals(Arrays.asList("null"), column(db.getBuildingDetails(), 7));
		for (byte[] image : new byte[][] { blob(db.getOwnerDetails(), 13), blob(db.getTenantDetails(), 0) })
			assertEquals(150, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
	}

	/** Opening a tenant, Edit and Done keep the tenant's own address in its building */
	@Test
	public void editedTenantKeepsItsOwnAddress() {
		ownerAndBuilding();
		db.saveTenantDetails(null, "Amy", "Fox", 1, "12 Oak St Apt 2", "Town", "ST", "12345", "", "", "", "", "500", "",
				"03/01/2024 ", "03/01/2024 ", "03/01/2024 ", "1 Month", "1", "false", "");
		Activity view = tap(open(main, R.id.btnTenant, TenantActivity.class).get(), R.id.tenantList, 1, AddTenantActivity.class);
		click(view, R.id.btnDone);
		// Done twice: once to enable editing, then save to store the form without changes.
		save(view);
		// Column 4 keeps "12 Oak St Apt 2" rather than the building's "12 Oak St".
		assertEquals(Arrays.asList("12 Oak St Apt 2"), column(db.getTenantDetails(), 4));
	}

	/** A camera photo reaches each photo screen though the system recreated it while the camera was in front */
	@Test
	public void cameraPhotoReachesARecreatedScreen() throws Exception {
		ownerAndBuilding();
		// ReportTest.Media is registered under the MediaStore authority; its path is set to the
		// PNG below before each result arrives.
		Robolectric.setupContentProvider(ReportTest.Media.class, MediaStore.AUTHORITY);
		// Parallel tables by index: the list screen, the add screen, and the menu button, add
		// button and photo view ids.
		Class[] lists = { OwnerActivity.class, BuildingActivity.class, TenantActivity.class, ContractorActivity.class };
		Class[] screens = { AddEditOwnerActivity.class, AddEditBuildingActivity.class, AddTenantActivity.class, AddEditContractorActivity.class };
		int[][] ids = { { R.id.btnOwner, R.id.btnAddOwner, R.id.ownerPhoto }, { R.id.btnBuilding, R.id.btnAddBuilding, R.id.buildingPhoto },
				{ R.id.btnTenant, R.id.btnAddTenant, R.id.imgTenant }, { R.id.btnContractor, R.id.btnAddContractor, R.id.contractorPhoto } };
		for (int i = 0; i < ids.length; i++) {
			ActivityController<Activity> add = open((Activity) open(main, ids[i][0], lists[i]).get(), ids[i][1], screens[i]);
			click(add.get(), ids[i][2]);
			// Choosing Camera in the photo chooser starts an image-capture request for a result.
			ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
			ShadowActivity.IntentForResult camera = shadowOf(add.get()).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
			ReportTest.Media.path = png(add.get());
			// Recreating throws away the instance that made the request, so the result must reach
			// the new one.
			add.recreate();
			// The photo view and its drawable are taken from the new instance.
			ImageView photo = (ImageView) add.get().findViewById(ids[i][2]);
			Drawable before = photo.getDrawable();
			shadowOf(add.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
			// The photo may load off the main thread, so this polls up to 500 times, 5 ms apart
			// (about 2.5 s), idling the looper each time.
			for (int wait = 0; wait < 500 && photo.getDrawable() == before; wait++) {
				Thread.sleep(5);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The screen class name is the failure message, so a failure shows which of the four
			// screens missed the photo.
			assertNotSame(screens[i].getName(), before, photo.getDrawable());
		}
	}

	// ---- helpers ----

	/** Presses a button and builds the screen it starts, which must be of the given class. */
	private <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> screen) {
		click(from, button);
		return build(from, screen);
	}

	/**
	 * Takes the next started intent and checks its target class. A second call for one click gets
	 * null and fails.
	 */
	private <T extends Activity> ActivityController<T> build(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// setup takes the screen through create, start and resume before it is returned.
		return Robolectric.buildActivity(screen, next).setup();
	}

	/** Taps a list row and builds the screen it opens. */
	private <T extends Activity> Activity tap(Activity a, int list, int position, Class<T> screen) {
		ListView lv = (ListView) a.findViewById(list);
		// With a null view, the list's item-click listener runs for that position, and headers
		// count as positions.
		lv.performItemClick(null, position, 0);
		return build(a, screen).get();
	}

	/** A finger held on a row past the long-press time, then lifted; the delete popup's Yes. */
	private static String longPressYes(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		// Idling first lets the list lay out the child views used below.
		shadowOf(Looper.getMainLooper()).idle();
		// Child views are counted from the first visible row, so the position is converted to a
		// child index.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		// Touches 5 px in from the left edge, halfway down the row.
		float x = row.getLeft() + 5, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock 2 s while the finger is down passes the long-press timeout, so the
		// long press fires before the finger is lifted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// A long press must not also count as a tap, so no screen may have started.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Yes is the positive button; idling afterwards lets the delete and the list refresh run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return rows(a, list);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void fill(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void save(Activity a) {
		click(a, R.id.btnDone);
		assertTrue(a.isFinishing());
	}

	/** Done closes the add/edit screen; the list as shown on return to it. */
	private static String saved(Activity screen, ActivityController<?> list, int listId) {
		save(screen);
		// The lists reload on resume, so this shows what a user sees on coming back.
		list.pause().resume();
		return rows(list.get(), listId);
	}

	/** Title and message of the popup on show, which is then closed. */
	private static String popup() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Fails if the latest alert was already closed, so a leftover popup from an earlier step
		// cannot pass.
		assertTrue(d.isShowing());
		d.dismiss();
		// For example, "Error!: Please Enter Address.".
		return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
	}

	/** Done on a screen that must refuse: it stays open; its popup. */
	private static String refused(Activity screen) {
		click(screen, R.id.btnDone);
		assertFalse(screen.isFinishing());
		return popup();
	}

	/** Action of the intent a row starts when tapped. */
	private static String action(Activity a, int row) {
		// The row must be shown before it is tapped; the started intent is then taken off the
		// queue.
		assertEquals(View.VISIBLE, a.findViewById(row).getVisibility());
		click(a, row);
		return shadowOf(a).getNextStartedActivity().getAction();
	}

	/** The list as shown: headers in brackets, then the rows' texts. */
	private static String rows(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		ListAdapter ad = lv.getAdapter();
		StringBuilder out = new StringBuilder();
		// A list with no adapter gives "".
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			String t = allText(ad.getView(i, null, lv));
			// Disabled items are the section headers and get brackets; rows are joined with single
			// spaces.
			out.append(ad.isEnabled(i) ? " " + t : " [" + t + "]");
		}
		return out.toString().trim();
	}

	private static String allText(View v) {
		// Hidden views add nothing, so text in fields that are gone does not show up in rows.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		String t = "";
		// Depth-first, with the children's texts joined without separators.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			t += allText(((ViewGroup) v).getChildAt(i));
		return t;
	}

	/** Opens the photo chooser, takes Gallery, and answers with a real PNG the gallery knows. */
	private static void pickImage(Activity a, int photo) {
		click(a, photo);
		Dialog chooser = ShadowDialog.getLatestDialog();
		// The chooser must be an AddImagePopup with its Camera button shown, which the camera test
		// relies on.
		assertTrue(chooser instanceof AddImagePopup && chooser.isShowing());
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.btnCamera).getVisibility());
		chooser.findViewById(R.id.btnBrowseImg).performClick();
		// Gallery closes the chooser and starts a pick for a result.
		assertFalse(chooser.isShowing());
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick is also queued as a plain started intent; taking it here keeps later
		// getNextStartedActivity calls from seeing it.
		assertEquals(pick.intent, shadowOf(a).getNextStartedActivity());
		String png = png(a);
		// A gallery app's own content Uri whose DATA column names the file.
		Uri uri = Uri.parse("content://gallery.test/images/7");
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] { { png } });
		// The resolver answers this Uri with a one-row cursor whose DATA column holds the PNG's
		// path, so the screen loads that file.
		shadowOf(a.getContentResolver()).setCursor(uri, row);
		shadowOf(a).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
		ImageView view = (ImageView) a.findViewById(photo);
		// The 40 by 30 PNG is shown 150 wide, so the screen scales the picture it loads.
		assertEquals(150, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	/** Writes a small real PNG into the app's storage and returns its path. */
	private static String png(Activity a) {
		// The file name is fixed, so each call overwrites the previous PNG.
		File png = new File(a.getFilesDir(), "photo.png");
		try {
			FileOutputStream out = new FileOutputStream(png);
			// A blank 40 by 30 ARGB bitmap, written as a lossless PNG.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return png.getPath();
	}

	private static void pickDate(Activity a, int field, int year, int month, int day) {
		click(a, field);
		// The date field opens a DatePickerDialog, whose months start at zero as in Calendar.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs anything posted by the picker's listener before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Adds a tenant with the least a user must enter; the list shown on return. */
	private String addTenant(ActivityController<TenantActivity> list, String first, boolean movedOut) {
		Activity add = open(list.get(), R.id.btnAddTenant, AddTenantActivity.class).get();
		fillTenant(add, first);
		if (movedOut)
			click(add, R.id.linMoveOutInfo);
		return saved(add, list, R.id.tenantList);
	}

	private static void fillTenant(Activity add, String first) {
		// Sets the minimum that passes: both names, a rent of 500, all three dates as 1 March 2024
		// (month index 2), and lease period index 1, since index 0 is refused.
		fill(add, R.id.edtFirstName, first);
		fill(add, R.id.edtLastName, "Fox");
		fill(add, R.id.edtRentAmount, "500");
		for (int field : new int[] { R.id.edtDepPaidDate, R.id.edtMoveInDate, R.id.edtLeaseDate })
			pickDate(add, field, 2024, 2, 1);
		((Spinner) add.findViewById(R.id.spnLeasePeriod)).setSelection(1);
	}

	/** An owner and a building of it, as the Owner and Building screens save them. */
	private void ownerAndBuilding() {
		// The owner is saved first; the building then names "Ann Lee", and its city "Town" is what
		// AddTenantActivity prefills.
		db.saveOwnerDetails("Ann", "Lee", "", "", "", "", "", "", "", "", "", null);
		db.saveBuildingDetails(1, null, "12 Oak St", "Ann Lee", "4", "Town", "ST", "12345");
	}

	/** Add on a full tenant list asks to buy; Ok opens the purchase screen. */
	private Activity askToBuy(Activity list) {
		click(list, R.id.btnAddTenant);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("In-App Purchase !!!", shadowOf(ask).getTitle().toString());
		// The purchase path is the negative button of this dialog.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the posted start of the purchase screen before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PurchaseActivity.class, next).setup().get();
	}

	private static void buy(Activity purchase, int index) {
		ListView lv = (ListView) purchase.findViewById(R.id.listView1);
		// The Buy button is inside the adapter's row, so a fresh row view is built for the index
		// and its button is clicked.
		lv.getAdapter().getView(index, null, lv).findViewById(R.id.btnBuy).performClick();
	}

	/** The values of one column, all rows; the cursor is closed. */
	private static List<String> column(Cursor c, int index) {
		List<String> values = new ArrayList<String>();
		// Starts from before the first row, so the cursor must be fresh.
		while (c.moveToNext())
			values.add(c.getString(index));
		c.close();
		return values;
	}

	private static byte[] blob(Cursor c, int index) {
		// Only the first row is read, and it must exist.
		assertTrue(c.moveToFirst());
		byte[] value = c.getBlob(index);
		c.close();
		return value;
	}
}
