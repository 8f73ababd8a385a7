package in.org.beldelix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import in.org.selsaren.R;
import in.org.zalneren.ContractorData;
import in.org.zalneren.ExpensesData;
import in.org.zalneren.FinanceData;
import in.org.zalneren.FinanceTenantPaymentData;
import in.org.zalneren.PaymentData;
import in.org.zalneren.ReportByOwnerData;
import in.org.zalneren.SettingsData;
import in.org.zalneren.TenantData;
import in.org.zenvatro.DatabaseAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Shared helpers: popups and intents, dates, images, and the lists the reports and alerts show.
 * Dates are stored as yyyy/MM/dd (payments, expenses) and shown as MM/dd/yyyy.
 */
public class Utilities {

	/** true: lateTanent gives the late tenants, false: the tenants whose lease has ended */
	public static boolean FlgForCheckLateTananentOrExpireLease;
	/** Set once the rate reminder has been shown */
	public static boolean FlgForCheckFisrtTimeRate;
	/** Starts of the main screen, counted until the rate reminder */
	public static int activity_useTime;
	/** Context the static lateTanent and loadDataInList open the database with */
	public static Context conTextForReportActivity;
	/** Contractors offered as payees, handed from ExpensesActivity to AddEditExpensesActivity */
	public static Vector<ContractorData> payeeDataHolder;
	/** Dropbox stand-in client, created where InfoActivity first needs it */
	public static com.dropbox.DropboxFolder dropBoxApi;

	/** Month names of the rent period labels, as AddEditPaymentActivity builds them */
	private static String[] monthList = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	private Context context;

	public Utilities(Context context) {
		this.context = context;
	}

	/**
	 * Shows a dialog with a title, a message and one button that closes it.
	 */
	public static void showPopup(Context context, String title, String message, String button) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Opens the address in a map application.
	 */
	public static void showMap(Context context, String address) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
	}

	/**
	 * Opens the dialer with the number filled in.
	 */
	public static void callNumber(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
	}

	/**
	 * Opens a new mail to the address.
	 */
	public static void emailShare(Context context, String email) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
	}

	/**
	 * Returns the power of two inSampleSize that decodes the image at path to about reqWidth by
	 * reqHeight, never smaller.
	 */
	public static int getSampleSize(Context context, String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int inSampleSize = 1;
		int halfHeight = options.outHeight / 2;
		int halfWidth = options.outWidth / 2;
		while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Rewrites a date from one pattern to another, e.g. "03/05/2024 " from MM/dd/yyyy to yyyy/MM/dd
	 * gives "2024/03/05". A date that does not parse is returned as it is.
	 */
	public static String converDateFormat(String date, String fromPattern, String toPattern) {
		try {
			Date value = new SimpleDateFormat(fromPattern, Locale.US).parse(date.trim());
			return new SimpleDateFormat(toPattern, Locale.US).format(value);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * Returns the current date as MM/dd/yyyy for "date", otherwise the current time.
	 */
	public static String dateAndTime(String type) {
		String pattern = "date".equalsIgnoreCase(type) ? "MM/dd/yyyy" : "hh:mm a";
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/**
	 * Writes the app icon as the default report logo, in the same file ReportSettingsActivity
	 * uses, and returns its path.
	 */
	public static String saveImage(Context context) {
		return saveImageFromDrable(context, R.drawable.ic_launcher, "image.jpg", false);
	}

	/**
	 * Writes the drawable as a PNG file into the app's image folder on external storage and
	 * returns its path. An existing file is kept unless overwrite is set.
	 */
	public static String saveImageFromDrable(Context context, int drawable, String fileName, boolean overwrite) {
		File folder = new File(Environment.getExternalStorageDirectory(), "subfolder");
		folder.mkdirs();
		File file = new File(folder, fileName);
		if (overwrite || !file.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * Returns the report settings. Without a stored row the fields stay empty; the logo is read
	 * from the stored blob or from the stored file path.
	 */
	public static SettingsData getSettingsValue(Context context) {
		SettingsData data = new SettingsData();
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		Cursor mCursor = dbAcc.getSettingsData();
		if (mCursor.moveToFirst()) {
			data.setCompanyName(getText(mCursor, 0));
			data.setPropertyExperts(getText(mCursor, 1));
			data.setStreet(getText(mCursor, 2));
			data.setTown(getText(mCursor, 3));
			data.setCountry(getText(mCursor, 4));
			if (mCursor.getString(5).endsWith("text")) {
				String imagePath = mCursor.getString(6);
				if (new File(imagePath.trim()).isFile())
					data.setLogo(dbAcc.convertUrlToByte(imagePath.trim()));
			} else
				data.setLogo(mCursor.getBlob(6));
		}
		mCursor.close();
		dbAcc.closeDatabase();
		return data;
	}

	/**
	 * Current tenants that are late on this month's rent when FlgForCheckLateTananentOrExpireLease
	 * is true, or whose lease has ended when it is false.
	 */
	public static ArrayList<TenantData> lateTanent(String tag) {
		ArrayList<TenantData> list = new ArrayList<TenantData>();
		Calendar today = Calendar.getInstance();
		DatabaseAccessor dbAcc = new DatabaseAccessor(conTextForReportActivity);
		Cursor mCursor = dbAcc.getTenantDetailsByDate(null, null);
		if (mCursor.moveToFirst()) {
			do {
				TenantData holder = getTenant(mCursor);
				boolean found = FlgForCheckLateTananentOrExpireLease ? isLate(dbAcc, holder, today) : isLeaseEnded(holder, today);
				if (found)
					list.add(holder);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * Current tenants (not moved out) for the Tenant Phone List.
	 */
	public static ArrayList<TenantData> loadDataInList(String from, String to) {
		ArrayList<TenantData> list = new ArrayList<TenantData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(conTextForReportActivity);
		Cursor mCursor = dbAcc.getTenantDetailsByDate(from, to);
		if (mCursor.moveToFirst()) {
			do {
				list.add(getTenant(mCursor));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * The rent period of the current month is labelled as AddEditPaymentActivity saves it
	 * ("Mar 5 - Apr 5", year of its first month). After the due day, the tenant is late while the
	 * payments saved for that period add up to less than the rent.
	 */
	private static boolean isLate(DatabaseAccessor dbAcc, TenantData tenant, Calendar today) {
		String dueDay = tenant.getRentDueDateId();
		if (today.get(Calendar.DAY_OF_MONTH) <= Integer.parseInt(dueDay.trim()))
			return false;

		int month = today.get(Calendar.MONTH);
		String period = monthList[month] + " " + dueDay + " - " + monthList[(month + 1) % 12] + " " + dueDay;
		double paid = 0.0;
		Cursor mCursor = dbAcc.getPaymentDetailsForLateTanent(tenant.getTenantId(), period,
				String.valueOf(today.get(Calendar.YEAR)));
		if (mCursor.moveToFirst()) {
			do {
				String amount = mCursor.getString(2);
				if (amount != null && amount.length() > 0)
					paid = paid + Double.valueOf(amount);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return paid < Double.valueOf(tenant.getRentAmount());
	}

	/**
	 * The lease ends at its start date (MM/dd/yyyy) plus the lease period ("6 Month", "2 Year").
	 */
	private static boolean isLeaseEnded(TenantData tenant, Calendar today) {
		Calendar end = Calendar.getInstance();
		try {
			end.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(tenant.getLeaseDate().trim()));
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		String[] period = tenant.getLeasePeriodId().trim().split(" ");
		int field = "Year".equalsIgnoreCase(period[1]) ? Calendar.YEAR : Calendar.MONTH;
		end.add(field, Integer.parseInt(period[0]));
		return !end.after(today);
	}

	/**
	 * Reads a tenant row in the column order of getTenantDetailsByDate.
	 */
	private static TenantData getTenant(Cursor mCursor) {
		TenantData holder = new TenantData();
		if ("blob".equals(mCursor.getString(23)))
			holder.setImageUrl(mCursor.getBlob(0));
		holder.setFirstName(getText(mCursor, 1));
		holder.setLastName(getText(mCursor, 2));
		holder.setBuildingId(mCursor.getInt(3));
		holder.setAdderss(getText(mCursor, 4));
		holder.setCity(getText(mCursor, 5));
		holder.setState(getText(mCursor, 6));
		holder.setPostalCode(getText(mCursor, 7));
		holder.setHomePhonee(getText(mCursor, 8));
		holder.setWorkPhone(getText(mCursor, 9));
		holder.setMobile(getText(mCursor, 10));
		holder.setEmailCode(getText(mCursor, 11));
		holder.setRentAmount(getText(mCursor, 12));
		holder.setDepositAmount(getText(mCursor, 13));
		holder.setDepPaidDate(getText(mCursor, 14));
		holder.setMoveInDate(getText(mCursor, 15));
		holder.setLeaseDate(getText(mCursor, 16));
		holder.setLeasePeriodId(getText(mCursor, 17));
		holder.setRentDueDateId(getText(mCursor, 18));
		holder.setimgMoveOutInfo(getText(mCursor, 19));
		holder.setnote(getText(mCursor, 20));
		holder.setTenantId(mCursor.getInt(21));
		holder.setLastPaymentMade(getText(mCursor, 22));
		return holder;
	}

	/** The column's text, "" for NULL (report cells and the tenant screens need text) */
	private static String getText(Cursor mCursor, int column) {
		String value = mCursor.getString(column);
		return value == null ? "" : value;
	}

	/**
	 * Returns the file path of a picked image.
	 */
	public String getPath(Uri uri) {
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}

	/**
	 * Payments of the building's tenants between from and to (yyyy/MM/dd).
	 */
	public ArrayList<PaymentData> getBuildingInfoList(Context context, int buildingId, String from, String to) {
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		ArrayList<PaymentData> list = getBuildingPayments(dbAcc, buildingId, "", from, to);
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * One group per building of the owner, holding the payments of its tenants in the range.
	 */
	public ArrayList<ReportByOwnerData> getOwnerInfoList(Context context, int ownerId, String from, String to) {
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		ArrayList<ReportByOwnerData> list = getPaymentGroups(dbAcc, dbAcc.getBuildingListCursor(ownerId), 2, from, to);
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * One group per building, holding the payments of its tenants in the range.
	 */
	public ArrayList<ReportByOwnerData> getRentRoll(Context context, String from, String to) {
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		ArrayList<ReportByOwnerData> list = getPaymentGroups(dbAcc, dbAcc.getBuildingDetails(), 1, from, to);
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * One group per building row of the cursor (Z_PK in column 0, the address in addressColumn),
	 * holding the payments of its tenants in the range. Closes the cursor.
	 */
	private ArrayList<ReportByOwnerData> getPaymentGroups(DatabaseAccessor dbAcc, Cursor mCursor, int addressColumn,
			String from, String to) {
		ArrayList<ReportByOwnerData> list = new ArrayList<ReportByOwnerData>();
		if (mCursor.moveToFirst()) {
			do {
				ReportByOwnerData group = new ReportByOwnerData();
				group.setListOfPaymentData(getBuildingPayments(dbAcc, mCursor.getInt(0), getText(mCursor, addressColumn), from, to));
				list.add(group);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return list;
	}

	/**
	 * The tenant's payments in the range, with the tenant's names.
	 */
	public ArrayList<PaymentData> getTenantpaymentReportInfoList(Context context, int tenantId, String from, String to) {
		ArrayList<PaymentData> list = new ArrayList<PaymentData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		Cursor mCursor = dbAcc.getTenantByID(tenantId);
		if (mCursor.moveToFirst())
			list = getPaymentList(dbAcc, mCursor, "", from, to);
		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * The building's expenses in the range, ordered by category, payee given by name.
	 */
	public ArrayList<ExpensesData> getBuildingExpenseList(Context context, int buildingId, String from, String to) {
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		ArrayList<ExpensesData> list = getExpenseList(dbAcc, dbAcc.getExpenseDetails(buildingId + "", from, to));
		dbAcc.closeDatabase();
		Collections.sort(list, new Comparator<ExpensesData>() {
			public int compare(ExpensesData first, ExpensesData second) {
				return first.getCategory().compareToIgnoreCase(second.getCategory());
			}
		});
		return list;
	}

	/**
	 * The expenses of the owner's buildings in the range, one group per building.
	 */
	public ArrayList<ReportByOwnerData> getOwnerExpenseList(Context context, int ownerId, String from, String to) {
		ArrayList<ReportByOwnerData> list = new ArrayList<ReportByOwnerData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		Cursor mCursor = dbAcc.getBuildingListJoinCursor(ownerId, from, to);
		ReportByOwnerData group = null;
		int buildingId = 0;
		if (mCursor.moveToFirst()) {
			do {
				// Rows come grouped by building; a new building starts a new group
				if (group == null || mCursor.getInt(9) != buildingId) {
					buildingId = mCursor.getInt(9);
					group = new ReportByOwnerData();
					group.setListOfExpensesData(new ArrayList<ExpensesData>());
					list.add(group);
				}
				group.getListOfExpensesData().add(getExpense(dbAcc, mCursor));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * Payments and expenses of the building in the range.
	 */
	public ArrayList<FinanceData> getTotalFinanceByBuilding(Context context, int buildingId, String from, String to) {
		ArrayList<FinanceData> list = new ArrayList<FinanceData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		list.add(getFinance(dbAcc, buildingId, from, to));
		dbAcc.closeDatabase();
		return list;
	}

	/**
	 * Payments and expenses in the range for each building of the owner.
	 */
	public ArrayList<FinanceData> getTotalFinanceByOwner(Context context, int ownerId, String from, String to) {
		ArrayList<FinanceData> list = new ArrayList<FinanceData>();
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		Cursor mCursor = dbAcc.getBuildingListCursor(ownerId);
		if (mCursor.moveToFirst()) {
			do {
				list.add(getFinance(dbAcc, mCursor.getInt(0), from, to));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		dbAcc.closeDatabase();
		return list;
	}

	/** One FinanceTenantPaymentData per tenant of the building, and the building's expenses */
	private FinanceData getFinance(DatabaseAccessor dbAcc, int buildingId, String from, String to) {
		FinanceData finance = new FinanceData();
		finance.setBuildingId(buildingId);
		ArrayList<FinanceTenantPaymentData> payments = new ArrayList<FinanceTenantPaymentData>();
		Cursor mCursor = dbAcc.getTenantIDCursor(buildingId);
		if (mCursor.moveToFirst()) {
			do {
				FinanceTenantPaymentData tenantPayments = new FinanceTenantPaymentData();
				tenantPayments.setPaymentListArray(getPaymentList(dbAcc, mCursor, "", from, to));
				payments.add(tenantPayments);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		finance.setPaymentListArray(payments);
		finance.setExpenseList(getExpenseList(dbAcc, dbAcc.getExpensesDetailsByDate(buildingId + "", from, to)));
		return finance;
	}

	/** Payments in the range of every tenant of the building */
	private ArrayList<PaymentData> getBuildingPayments(DatabaseAccessor dbAcc, int buildingId, String address, String from,
			String to) {
		ArrayList<PaymentData> list = new ArrayList<PaymentData>();
		Cursor mCursor = dbAcc.getTenantIDCursor(buildingId);
		if (mCursor.moveToFirst()) {
			do {
				list.addAll(getPaymentList(dbAcc, mCursor, address, from, to));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return list;
	}

	/**
	 * Payments in the range of the tenant at the cursor row (Z_PK, ZFIRST, ZLAST), dates shown
	 * as MM/dd/yyyy.
	 */
	private ArrayList<PaymentData> getPaymentList(DatabaseAccessor dbAcc, Cursor tenant, String address, String from,
			String to) {
		ArrayList<PaymentData> list = new ArrayList<PaymentData>();
		Cursor mCursor = dbAcc.getPaymentDetails(tenant.getInt(0), from, to);
		if (mCursor.moveToFirst()) {
			do {
				PaymentData holder = new PaymentData();
				holder.setPaymentId(mCursor.getInt(0));
				holder.setPaymentSubId(mCursor.getInt(1));
				holder.setAmount(getText(mCursor, 2));
				holder.setPaymentDate(converDateFormat(getText(mCursor, 3), "yyyy/MM/dd", "MM/dd/yyyy"));
				holder.setPaymentMonth(getText(mCursor, 4));
				holder.setPaymentYear(getText(mCursor, 5));
				holder.setNote(getText(mCursor, 6));
				holder.setTenantId(tenant.getInt(0));
				holder.setTenantFirstName(getText(tenant, 1));
				holder.setTenantLastName(getText(tenant, 2));
				holder.setBuildingAddress(address);
				list.add(holder);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return list;
	}

	/** Reads and closes an expense cursor */
	private ArrayList<ExpensesData> getExpenseList(DatabaseAccessor dbAcc, Cursor mCursor) {
		ArrayList<ExpensesData> list = new ArrayList<ExpensesData>();
		if (mCursor.moveToFirst()) {
			do {
				list.add(getExpense(dbAcc, mCursor));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		return list;
	}

	/**
	 * Reads an expense row (ZDESCRIPTIONS, ZBUILDING, ZPAYEE, ZAMOUNT, ZDATE, ZCHECKNO, ZCATEGORY,
	 * ZNOTE, Z_PK, Z_ENT), payee by name and date as MM/dd/yyyy.
	 */
	private ExpensesData getExpense(DatabaseAccessor dbAcc, Cursor mCursor) {
		ExpensesData holder = new ExpensesData();
		holder.setDescription(getText(mCursor, 0));
		holder.setBuilding(getText(mCursor, 1));
		holder.setPayee(dbAcc.getPayeeName(mCursor.getString(2)));
		holder.setExpenseAmount(getText(mCursor, 3));
		holder.setexpenseDate(converDateFormat(getText(mCursor, 4), "yyyy/MM/dd", "MM/dd/yyyy"));
		holder.setcheckNo(getText(mCursor, 5));
		holder.setCategory(getText(mCursor, 6));
		holder.setNote(getText(mCursor, 7));
		holder.setId(mCursor.getInt(8));
		return holder;
	}
}
