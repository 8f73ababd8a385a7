package in.org.selsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import in.org.beldelix.Utilities;
import in.org.zenvatro.DatabaseAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.vudroid.pdfdroid.PdfViewerActivity;

/**
 * Each entry of the report spinner, run from ReportActivity's own controls, writes Report.pdf with
 * the settings header and its rows and totals, and opens it in the PDF viewer. The PDF is read
 * back with iText's text extractor.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	private static final String FROM = "01/01/2024", TO = "03/31/2024";
	private ReportActivity screen;
	private PdfReader pdf;

	/**
	 * Owners Olive (buildings 1 Elm St, 2 Oak Ave) and Oscar (3 Pine Rd); tenants Ann, Bob, Cid and
	 * Dan (moved out); payments on and just outside FROM..TO; contractors Acme (1099) and Bolt.
	 */
	@Before
	public void enterData() {
		DatabaseAccessor db = new DatabaseAccessor(RuntimeEnvironment.getApplication());
		db.saveOwnerDetails("Olive", "Owner", "9 Main St", "Springfield", "IL", "62701", "", "", "", "123-45-6789", "", null);
		db.saveOwnerDetails("Oscar", "Other", "", "", "", "", "", "", "", "", "", null);
		db.saveBuildingDetails(1, null, "1 Elm St", "Olive", "2", "", "", "");
		db.saveBuildingDetails(1, null, "2 Oak Ave", "Olive", "1", "", "", "");
		db.saveBuildingDetails(2, null, "3 Pine Rd", "Oscar", "1", "", "", "");
		String[] tenants = { "Ann Alpha 1 false", "Bob Beta 2 false", "Cid Gamma 3 false", "Dan Gone 1 true" };
		for (String t : tenants) {
			String[] f = t.split(" ");
			db.saveTenantDetails(null, f[0], f[1], Integer.parseInt(f[2]), f[2] + " Unit", "", "", "", "555-100" + f[2], "", "", "",
					"1000", "", "", "01/01/2024 ", "01/01/2024 ", "1 Year", "1", f[3], "");
		}
		String[] payments = { "1 500 2024/01/01 Jan", "1 250 2024/03/31 Mar", "1 999 2023/12/31 Dec", "1 777 2024/04/01 Apr",
				"2 300 2024/02/10 Feb", "3 400 2024/01/15 Jan" };
		for (int i = 0; i < payments.length; i++) {
			String[] f = payments[i].split(" ");
			db.savePaymentDetails(Integer.parseInt(f[0]), i + 1, f[1], f[2], f[3] + " 1", f[2].substring(0, 4), i == 0 ? "first" : "");
		}
		db.saveContractorDetails("Acme", "", "5 Pipe Ln", "Springfield", "IL", "62702", "", "", "", "", "111-22-3333", "", "true", null);
		db.saveContractorDetails("Bolt", "", "", "", "", "", "", "", "", "", "", "", "false", null);
		String[] expenses = { "1 120 Repairs 2024/01/20 Sink 1", "1 45 Advertising 2024/01/03 Flyer 2", "1 80 Repairs 2024/03/02 Roof 1",
				"1 66 Repairs 2024/04/01 Gutter 1", "2 60 Supplies 2024/02/14 Bulbs 1", "3 70 Repairs 2024/02/14 Door 2" };
		for (String e : expenses)
			expense(db, e);
		db.saveSettingsDetails("Best Rentals", "Mgmt Co", "10 High St", "Springfield", "USA", null);
		db.closeDatabase();
	}

	/** Saves "building amount category yyyy/MM/dd description payee" as AddEditExpensesActivity does */
	private void expense(DatabaseAccessor db, String line) {
		String[] f = line.split(" ");
		int building = Integer.parseInt(f[0]);
		db.saveExpensesDetails(building, new String[] { "", "1 Elm St", "2 Oak Ave", "3 Pine Rd" }[building], f[1], f[2], "", f[3], f[4],
				"", f[5]);
	}

	@Test
	public void incomeByBuilding() throws Exception {
		report(0, 0, "Income Report By Building", "Report For Building: 1 Elm St", "Report For 01/01/2024 TO 03/31/2024",
				"01/01/2024 Jan 1 2024 Ann Alpha 500 03/31/2024 Mar 1 2024 Ann Alpha 250 Total $750.00");
	}

	@Test
	public void incomeByOwner() throws Exception {
		report(1, 0, "1 Elm St 01/01/2024 Jan 1 2024 Ann Alpha 500 1 Elm St 03/31/2024 Mar 1 2024 Ann Alpha 250 Sub Total $750.00 "
				+ "2 Oak Ave 02/10/2024 Feb 1 2024 Bob Beta 300 Sub Total $300.00 Total $ 1050.00");
	}

	/** Expenses come grouped by category though saved interleaved; payees by name; 04/01 is out */
	@Test
	public void expenseByBuilding() throws Exception {
		report(2, 0, "Expense Report By Building", "01/03/2024 Flyer Bolt Advertising 45 Category Total $ 45.00 "
				+ "01/20/2024 Sink Acme Repairs 120 03/02/2024 Roof Acme Repairs 80 Category Total $ 200.00 Total $ 245.00");
	}

	@Test
	public void expenseByOwner() throws Exception {
		report(3, 0, "Report For Olive Owner", "1 Elm St 01/03/2024 Flyer Bolt Advertising 45 1 Elm St 01/20/2024 Sink Acme Repairs 120 "
				+ "1 Elm St 03/02/2024 Roof Acme Repairs 80 Sub Total $ 245.00 2 Oak Ave 02/14/2024 Bulbs Acme Supplies 60 "
				+ "Sub Total $ 60.00 Total $ 305.00");
	}

	@Test
	public void totalFinanceByBuilding() throws Exception {
		report(4, 0, "January 500.00 165.00 335.00 February 0.00 0.00 0.00 March 250.00 80.00 170.00 April 0.00",
				"Column Total : 750.00 245.00 505.00 Total $ 505.00");
	}

	@Test
	public void totalFinanceByOwner() throws Exception {
		report(5, 0, "January 500.00 165.00 335.00 February 300.00 60.00 240.00 March 250.00 80.00 170.00 April 0.00",
				"Column Total : 1050.00 305.00 745.00 Total $ 745.00");
	}

	@Test
	public void tenantPayments() throws Exception {
		String text = report(6, 0, "Tenant Payment Report",
				"Alpha Ann 01/01/2024 500 Jan 1 2024 first Alpha Ann 03/31/2024 250 Mar 1 2024 ");
		assertFalse(text.contains("Beta"));
	}

	/** Rent is due on day 1 and nobody paid this month: every current tenant is late after day 1 */
	@Test
	public void lateTenants() throws Exception {
		String text = report(7, 0, "Late Tenant Report");
		boolean late = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1;
		assertEquals(late, text.contains("Alpha Ann 1 Unit 555-1001 Beta Bob 2 Unit 555-1002 Gamma Cid 3 Unit 555-1003"));
		assertFalse(text.contains("Gone"));
	}

	@Test
	public void tenantPhoneList() throws Exception {
		String text = report(8, 0, "Tenant Phone List", "Alpha Ann 1 Unit 555-1001 Beta Bob 2 Unit 555-1002 Gamma Cid 3 Unit 555-1003");
		assertFalse(text.contains("Gone"));
	}

	@Test
	public void rentRoll() throws Exception {
		report(9, 0, "Alpha Ann 01/01/2024 500 Jan 1 2024 first Alpha Ann 03/31/2024 250 Mar 1 2024 Total $ 750.00 "
				+ "Beta Bob 02/10/2024 300 Feb 1 2024 Total $ 300.00 Gamma Cid 01/15/2024 400 Jan 1 2024 Total $ 400.00 "
				+ "Final Total $ 1450.00");
	}

	/** One page per 1099 contractor (Bolt is not one) on the blank form, with the owner as payer */
	@Test
	public void report1099() throws Exception {
		String text = run(10, 0, FROM, TO);
		assertTrue(text, text.contains("Olive Owner 2024 9 Main St Springfield,IL,62701 123-45-6789 111-22-3333 Acme 5 Pipe Ln 260.00"));
		assertEquals(1, pdf.getNumberOfPages());
		assertEquals(306, imageWidth());
		assertFalse(text.contains("Bolt"));
	}

	/** Oscar's only expense is paid to Bolt, who is not marked for the 1099 */
	@Test
	public void no1099() throws Exception {
		assertNull(run(10, 1, FROM, TO));
		assertEquals("There are no 1099 Report by Owner.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Both bounds count, compared as dates across the year's end; a range with nothing gives the header alone */
	@Test
	public void rangeBounds() throws Exception {
		String text = run(6, 0, "12/31/2023", "01/01/2024");
		assertTrue(text, text.contains("Alpha Ann 01/01/2024 500 Jan 1 2024 first Alpha Ann 12/31/2023 999 Dec 1 2023"));
		assertFalse(text.contains("250"));
		text = run(6, 0, "04/02/2024", "12/31/2024");
		assertTrue(text.contains("Tenant Payment Report") && !text.contains("Alpha"));
	}

	/** Payments and expenses go to the month of their date, whatever its year */
	@Test
	public void monthBuckets() throws Exception {
		String text = run(4, 0, "12/01/2023", "01/31/2024");
		assertTrue(text, text.contains("January 500.00 165.00 335.00 February 0.00"));
		assertTrue(text.contains("December 999.00 0.00 999.00 Column Total : 1499.00 165.00 1334.00"));
	}

	/** An expense saved without an amount shows in its category and adds nothing */
	@Test
	public void blankExpenseAmount() throws Exception {
		DatabaseAccessor db = new DatabaseAccessor(RuntimeEnvironment.getApplication());
		expense(db, "1  Repairs 2024/02/05 Paint 1"); // no amount
		db.closeDatabase();
		report(2, 0, "03/02/2024 Roof Acme Repairs 80 02/05/2024 Paint Acme Repairs Category Total $ 200.00 Total $ 245.00");
	}

	/** A logo the PDF writer cannot read (WebP) is reported, and no viewer opens on the broken file */
	@Test
	public void unreadableLogoIsReported() throws Exception {
		byte[] webp = Base64.getDecoder().decode("UklGRhoAAABXRUJQVlA4TA0AAAAvAAAAEAcQERGIiP4HAA=="); // 1x1 lossless
		DatabaseAccessor db = new DatabaseAccessor(RuntimeEnvironment.getApplication());
		db.saveSettingsDetails("Best Rentals", "Mgmt Co", "10 High St", "Springfield", "USA", webp);
		db.closeDatabase();
		assertNull(run(0, 0, FROM, TO));
		assertEquals("The report could not be created.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Settings typed in and saved on Back head the next report, with the app icon as logo */
	@Test
	public void settingsHeadTheReport() throws Exception {
		screen = Robolectric.buildActivity(ReportActivity.class).setup().get();
		screen.findViewById(R.id.btnSetting).performClick();
		Activity settings = Robolectric.buildActivity(ReportSettingsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		int[] fields = { R.id.edtCompanyName, R.id.edtManagement, R.id.edtOfficeAddress, R.id.edtTown, R.id.edtCountry };
		for (int i = 0; i < fields.length; i++)
			((EditText) settings.findViewById(fields[i])).setText("Line" + i);
		settings.findViewById(R.id.btnUseAppLogo).performClick();
		settings.onBackPressed();
		String text = run(8, 0, FROM, TO);
		assertTrue(text, text.matches(".*Line0 .*Line1 Line2 Line3 Line4 .*")); // in order, beside the centred report info
		assertEquals(150, imageWidth());
	}

	/** Answers the gallery's and the media scanner's questions: the picture is the file at path */
	public static class Media extends ContentProvider {
		static String path, scanned;
		static int queries;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			queries++;
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/** A picture from the gallery (red) or the camera (blue) becomes the saved logo */
	@Test
	public void logoFromGalleryOrCamera() throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Media.path = picture(new File(Environment.getExternalStorageDirectory(), "red.png"), 0xffff0000);
		assertEquals(0xffff0000, pickLogo(R.id.btnBrowseImg, Uri.parse("content://media/external/images/media/1")));
		assertEquals(0xff0000ff, pickLogo(R.id.btnCamera, null));
	}

	/** Opens the settings, picks a logo with that button of the image popup, saves on Back, gives the logo's colour */
	private int pickLogo(int button, Uri picked) throws Exception {
		ActivityController<ReportSettingsActivity> settingsScreen = Robolectric.buildActivity(ReportSettingsActivity.class).setup();
		Activity settings = settingsScreen.get();
		settings.findViewById(R.id.btnSelectLogo).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		int asked = shadowOf(settings).getNextStartedActivityForResult().requestCode;
		if (picked == null) { // the camera writes its picture where the app asked; the system may recreate the screen meanwhile
			Media.path = picture(new File(Media.scanned), 0xff0000ff);
			settings = settingsScreen.recreate().get();
		}
		int queries = Media.queries;
		shadowOf(settings).callOnActivityResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
		for (int i = 0; i < 500 && Media.queries == queries; i++) // the camera's picture is looked up once scanned
			idle();
		settings.onBackPressed();
		byte[] logo = Utilities.getSettingsValue(settings).getLogo();
		return BitmapFactory.decodeByteArray(logo, 0, logo.length).getPixel(75, 75);
	}

	private static String picture(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Runs the report over FROM..TO; checks the settings header, the default logo and each expected run of text */
	private String report(int type, int category, String... expected) throws Exception {
		String text = run(type, category, FROM, TO);
		String printed = "Date Printed: " + new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		for (String line : new String[] { printed, "Best Rentals", "Mgmt Co", "10 High St", "Springfield", "USA" })
			assertTrue(line, text.contains(line));
		assertEquals(48, imageWidth());
		for (String part : expected)
			assertTrue(part + " in " + text, text.contains(part));
		return text;
	}

	/** Picks the report, its category and the dates, runs it; the PDF's text (spaces collapsed), or null without a PDF */
	private String run(int type, int category, String from, String to) throws Exception {
		screen = Robolectric.buildActivity(ReportActivity.class).setup().get();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals("01/01/" + year + " 12/31/" + year, text(R.id.txtFrom) + " " + text(R.id.txtTo));
		((Spinner) screen.findViewById(R.id.spnReportType)).setSelection(type);
		idle();
		((Spinner) screen.findViewById(R.id.spnSelectCategory)).setSelection(category);
		idle();
		pick(R.id.txtFrom, from);
		pick(R.id.txtTo, to);
		screen.findViewById(R.id.btnRunReport).performClick();
		Intent viewer = null;
		for (int i = 0; i < 500 && viewer == null && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) {
			Thread.sleep(20);
			idle();
			viewer = shadowOf(screen).getNextStartedActivity();
		}
		if (viewer == null)
			return null;
		assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("file:///sdcard/Report.pdf", viewer.getDataString());
		pdf = new PdfReader(new File(Environment.getExternalStorageDirectory(), "Report.pdf").getPath());
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= pdf.getNumberOfPages(); page++)
			text.append(PdfTextExtractor.getTextFromPage(pdf, page)).append('\n');
		return text.toString().replaceAll("\\s+", " ");
	}

	/** Sets the date through the field's date picker, as a user does */
	private void pick(int field, String date) throws Exception {
		screen.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] f = date.split("/");
		dialog.updateDate(Integer.parseInt(f[2]), Integer.parseInt(f[0]) - 1, Integer.parseInt(f[1]));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(date, text(field));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Width of the first image on page 1: the logo, or the 1099 form */
	private int imageWidth() {
		PdfDictionary images = pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		return ((PdfStream) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()))).getAsNumber(PdfName.WIDTH).intValue();
	}
}
