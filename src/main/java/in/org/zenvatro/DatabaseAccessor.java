/*
 * Stores and reads a rental-property app's data (owners, buildings, tenants, payments,
 * contractors, expenses, settings and a tenant limit) in one SQLite database, and turns images
 * into PNG byte arrays for its image columns. The constructor opens a writable handle through
 * DataBaseHelper, and most methods then use that one handle. Writes fill ContentValues from the
 * caller's values and return SQLite's new row id or affected-row count. Reads return a Cursor that
 * the caller iterates and closes. Rows point to each other through integer columns:
 * ZBUILDING.Z_ENT to an owner, ZTENANT.ZBUILDING to a building, ZPAYMENT.Z_ENT to a tenant and
 * ZEXPENSES.Z_ENT to a building. Saving, updating or deleting a payment also rewrites that
 * tenant's last-payment columns.
 */
package in.org.zenvatro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
 * This class is used to perform database related manipulation.
 */
public class DatabaseAccessor {

	/**
	 * Table names used by every query below. ZOWNER is also the name of a text column inside
	 * ZBUILDING (see saveBuildingDetails), so keep the table constant and that column apart when
	 * renaming.
	 */
	private static String TBL_OWNER = "ZOWNER";
	private static String TBL_BUILDING = "ZBUILDING";
	private static String TBL_TENANT = "ZTENANT";
	private static String TBL_PAYMENT = "ZPAYMENT";
	private static String TBL_CONTRACTOR = "ZCONTRACTOR";
	private static String TBL_EXPENSES = "ZEXPENSES";
	private static String TBL_SETTINGS = "ZSETTINGS";

	/**
	 * Holds the Z_TENANT_LIMIT column that UpdateTenantLimit writes and getTenantLimit reads.
	 */
	private static String TBL_METADATA = "Z_METADATA";

	Context _context;
	DataBaseHelper myDbHelper;
	/**
	 * The single handle all reads and writes go through. It stays null if opening fails with an
	 * exception other than SQLException, which is why most read methods test it before querying.
	 */
	private SQLiteDatabase sqldb;

	/**
	 * This function convert a image url in byte array
	 */
	public byte[] convertUrlToByte(String url) {

		// Decodes the image file at the given path into a 32-bit ARGB bitmap, so the scaling and
		// PNG encoding below work on full-colour pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeFile(url, options);
		// Scales to a fixed 150 by 150 with filtering, whatever the source proportions. A 300 by
		// 600 photo also comes out 150 by 150, so every stored icon is small and square.
		Bitmap mResizedicon = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality argument 0 and the image is not
		// degraded. The resulting bytes are what the ZIMAGE columns hold.
		mResizedicon.compress(Bitmap.CompressFormat.PNG, 0, stream);
		byte[] imageByte = stream.toByteArray();
		return imageByte;
	}

	public DatabaseAccessor(Context context) {
		// The context is kept only to build the helper. The helper must exist before
		// createDataBase and openDataBase can run.
		_context = context;
		myDbHelper = new DataBaseHelper(_context);
		try {
			// Runs before openDataBase so the database file is in place when it is opened. An
			// IOException here is dropped, and construction still goes on to the open step.
			myDbHelper.createDataBase();
		} catch (IOException ioe) {

		}

		try {
			myDbHelper.openDataBase();
			// A SQLException from opening propagates to whoever constructs this object. Any other
			// exception is only printed, which leaves sqldb null.
			sqldb = myDbHelper.getWritableDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void closeDatabase() {
		// Closes through the helper that opened the database. Call this once the accessor is no
		// longer needed.
		myDbHelper.close();
	}

	/**
	 * This function insert the owner details in database
	 * */
	public long saveOwnerDetails(String ownerFirstTXT, String ownerLastTXT,
			String ownerAddressTXT, String ownerCityTXT,
			String ownerStateTXT, String ownerPostalCodeTXT,
			String homePhoneTXT, String workPhoneTXT, String mobileTXT,
			String ssidTXT, String emailTXT, byte[] imgByte) {

		// Starts at 0 so an exception inside the try returns 0. A rejected insert, by contrast,
		// makes SQLiteDatabase.insert return -1, and a success returns the new row id.
		long i = 0;
		try {
			ContentValues contentValue = new ContentValues();
			contentValue.put("ZFIRST", ownerFirstTXT);
			contentValue.put("ZLAST", ownerLastTXT);
			contentValue.put("ZADDRESS", ownerAddressTXT);
			contentValue.put("ZCITY", ownerCityTXT);
			contentValue.put("ZSTATE", ownerStateTXT);
			contentValue.put("ZPOSTAL_CODE", ownerPostalCodeTXT);
			contentValue.put("ZHOME_PHONE", homePhoneTXT);
			contentValue.put("ZWORK_PHONE", workPhoneTXT);
			contentValue.put("ZMOBILE", mobileTXT);
			contentValue.put("ZSSID", ssidTXT);
			contentValue.put("ZEMAIL", emailTXT);
			// The image goes in as a blob. Callers usually produce it with convertUrlToByte or
			// getBytes.
			contentValue.put("ZIMAGE", imgByte);
			i = sqldb.insert(TBL_OWNER, null, contentValue);

			// Prints the inserted row id (or -1) to standard output.
			System.out.println("i==" + i);

		} catch (Exception e) {
			System.out.println(e);
		}
		return i;
	}

	/**
	 * This function update the owner details in database
	 * */
	public long editOwnerDetails(String usrID, String ownerFirstTXT,
			String ownerLastTXT, String ownerAddressTXT,
			String ownerCityTXT, String ownerStateTXT,
			String ownerPostalCodeTXT, String homePhoneTXT,
			String workPhoneTXT, String mobileTXT, String ssidTXT,
			String emailTXT, byte[] imgUrl) {

		// Every column is overwritten, including ZIMAGE, so callers must pass the current values
		// of fields they do not mean to change.
		ContentValues contentValue = new ContentValues();
		contentValue.put("ZFIRST", ownerFirstTXT);
		contentValue.put("ZLAST", ownerLastTXT);
		contentValue.put("ZADDRESS", ownerAddressTXT);
		contentValue.put("ZCITY", ownerCityTXT);
		contentValue.put("ZSTATE", ownerStateTXT);
		contentValue.put("ZPOSTAL_CODE", ownerPostalCodeTXT);
		contentValue.put("ZHOME_PHONE", homePhoneTXT);
		contentValue.put("ZWORK_PHONE", workPhoneTXT);
		contentValue.put("ZMOBILE", mobileTXT);
		contentValue.put("ZSSID", ssidTXT);
		contentValue.put("ZEMAIL", emailTXT);
		contentValue.put("ZIMAGE", imgUrl);

		// usrID is concatenated into the SQL as-is, so it must be a bare number. For example, "7"
		// yields "Z_PK =7".
		String whereClause = "Z_PK =" + usrID;
		// Returns how many owner rows matched. The result is 0 when no owner has that key.
		int numofRows = sqldb.update(TBL_OWNER, contentValue, whereClause, null);
		return numofRows;
	}

	/**
	 * This function update the image in owner table
	 * */
	public void updateImageAsByte_Owner(int ownerID, byte[] imageByte) {
		// Changes only the image column of the given owner. Unlike editOwnerDetails, the other
		// fields stay as they are, and the affected-row count is discarded.
		ContentValues cv = new ContentValues();
		cv.put("ZIMAGE", imageByte);
		String whereClause = "Z_PK =" + ownerID;
		sqldb.update(TBL_OWNER, cv, whereClause, null);
	}

	// convert from bitmap to byte array
	public static byte[] getBytes(Bitmap bitmap) {
		// Produces the same PNG encoding as convertUrlToByte, but without resizing, so the stored
		// size follows the bitmap passed in.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();
	}

	/**
	 * This function delete owner detais based on id
	 * */
	public int deleteOwner(int ownerID) {
		// Returns the number of rows deleted, 0 when nothing matches. This method issues no delete
		// on ZBUILDING, so buildings whose Z_ENT held this owner's key remain.
		int i = sqldb.delete(TBL_OWNER, "Z_PK=" + ownerID, null);
		return i;
	}

	/**
	 * This function return the owner details
	 * */
	public Cursor getOwnerListDetails(String startWith) {
		Cursor mCursor = null;
		String[] columns = { "ZFIRST", "ZLAST", "ZADDRESS", "ZCITY", "ZSTATE",
				"ZPOSTAL_CODE", "ZHOME_PHONE", "ZWORK_PHONE", "ZMOBILE",
				"ZSSID", "ZEMAIL", "Z_PK", "ZIMAGE" };

		if (sqldb != null) {
			// Prefix search: the bound argument is startWith plus "%". "Jo" matches ZFIRST values
			// beginning with "Jo", and SQLite's LIKE ignores ASCII case, so "joan" matches too. An
			// empty startWith becomes "%", which matches every non-null first name. A "%" or "_"
			// typed by the user acts as a wildcard, because neither is escaped.
			String whereClause = "" + "ZFIRST LIKE ?";
			// The distinct flag is set, but Z_PK is among the columns, so no two owners are
			// merged. Sorting on upper(ZFIRST) orders names case-insensitively.
			mCursor = sqldb.query(true, TBL_OWNER, columns, whereClause,
					new String[] { startWith + "%" }, null, null,
					"upper(ZFIRST)", null);
		}
		return mCursor;
	}

	public Cursor getOwnerDetails() {
		Cursor mCursor = null;
		// The typeof(ZIMAGE) alias imageType yields SQLite's storage class, such as 'blob' or
		// 'null'. Callers can check it before decoding the image bytes.
		String[] columns = { "ZFIRST", "ZLAST", "ZADDRESS", "ZCITY", "ZSTATE",
				"ZPOSTAL_CODE", "ZHOME_PHONE", "ZWORK_PHONE", "ZMOBILE",
				"ZSSID", "ZEMAIL", "Z_PK", "typeof(ZIMAGE) as imageType",
				"ZIMAGE" };
		if (sqldb != null) {
			mCursor = sqldb.query(true, TBL_OWNER, columns, null, null, null,
					null, "upper(ZFIRST)", null);
		}
		return mCursor;
	}

	/**
	 * This function delete the owner based on is id
	 * */
	public int removeUser(int id) {
		int i = sqldb.delete(TBL_OWNER, "_id=" + id, null);
		return i;
	}

	/**
	 * This function insert the building details in database
	 * */
	public long saveBuildingDetails(int usrId, byte[] imgByte,
			String addressTXT, String ownerTXT, String noOfUnitsTXT,
			String CityTXT, String stateTXT, String postalCodeTXT) {

		ContentValues contentValue = new ContentValues();
		// Z_ENT holds the owning owner's Z_PK. getBuildingListCursor, getBuildingDetailsByOwnerId
		// and the expense join query all filter on it. ZOWNER, put below, is just the owner text
		// shown to the user.
		contentValue.put("Z_ENT", usrId);
		contentValue.put("ZIMAGE", imgByte);
		contentValue.put("ZADDRESS", addressTXT);
		contentValue.put("ZOWNER", ownerTXT);
		contentValue.put("ZNO_OF_UNITS", noOfUnitsTXT);
		contentValue.put("ZCITY", CityTXT);
		contentValue.put("ZSTATE", stateTXT);
		contentValue.put("ZPOSTAL_CODE", postalCodeTXT);
		// Returns the new building row id, or -1 if SQLite rejects the insert.
		long i = sqldb.insert(TBL_BUILDING, null, contentValue);
		return i;
	}

	/**
	 * This function update the building details in database
	 * */
	public long editBuildingDetails(int usrId, byte[] imgByte, int buildingID,
			String addressTXT, String ownerTXT, String noOfUnitsTXT,
			String CityTXT, String stateTXT, String postalCodeTXT) {

		ContentValues contentValue = new ContentValues();
		// Z_ENT is rewritten too, so an edit can move a building to a different owner. Every other
		// column is overwritten as well.
		contentValue.put("Z_ENT", usrId);
		contentValue.put("ZIMAGE", imgByte);
		contentValue.put("ZADDRESS", addressTXT);
		contentValue.put("ZOWNER", ownerTXT);
		contentValue.put("ZNO_OF_UNITS", noOfUnitsTXT);
		contentValue.put("ZCITY", CityTXT);
		contentValue.put("ZSTATE", stateTXT);
		contentValue.put("ZPOSTAL_CODE", postalCodeTXT);
		// buildingID is an int, so the concatenated clause is always a plain number comparison.
		String whereClause = "Z_PK =" + buildingID;
		int numofRows = sqldb.update(TBL_BUILDING, contentValue, whereClause,
				null);
		return numofRows;
	}

	/**
	 * This function update the image in building table
	 * */
	public void updateImageAsByte_Building(int buildingID, byte[] imageByte) {
		// Replaces only the building's image. The affected-row count is discarded.
		ContentValues cv = new ContentValues();
		cv.put("ZIMAGE", imageByte);
		String whereClause = "Z_PK =" + buildingID;
		sqldb.update(TBL_BUILDING, cv, whereClause, null);
	}

	/**
	 * This function return the building details
	 * */
	public Cursor getBuildingDetails() {
		Cursor mCursor = null;
		// Lists every building sorted case-insensitively by address. The buildingType alias
		// carries typeof(ZIMAGE) so callers can tell a stored blob from an empty image.
		String[] columns = { "Z_PK", "ZADDRESS", "ZOWNER", "ZNO_OF_UNITS",
				"ZCITY", "ZSTATE", "ZPOSTAL_CODE",
				"typeof(ZIMAGE) as buildingType", "ZIMAGE", "Z_ENT" };
		if (sqldb != null) {
			mCursor = sqldb.query(true, TBL_BUILDING, columns, null, null,
					null, null, "upper(ZADDRESS)", null);
		}
		return mCursor;
	}

	/**
	 * This function delete building details based on id
	 * */
	public int deleteBuilding(int buildingID) {
		// Removes only the ZBUILDING row. This method issues no delete on ZTENANT or ZEXPENSES
		// rows that reference it.
		int i = sqldb.delete(TBL_BUILDING, "Z_PK=" + buildingID, null);
		return i;
	}

	/**
	 * This function return the building details based on owner id
	 * */
	public Cursor getBuildingListCursor(int ownerId) {
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "Z_ENT", "ZADDRESS", "ZOWNER",
				"ZNO_OF_UNITS", "ZCITY", "ZSTATE", "ZPOSTAL_CODE", "ZIMAGE" };

		if (sqldb != null) {
			// Filters on Z_ENT, the owner key written by saveBuildingDetails. Sorting is on the
			// raw ZADDRESS, so with SQLite's default binary collation, addresses starting with
			// upper case come before lower case. getBuildingDetails, by contrast, sorts on
			// upper().
			String whereClause = "" + "Z_ENT = " + ownerId;
			mCursor = sqldb.query(true, TBL_BUILDING, columns, whereClause,
					null, null, null, "ZADDRESS", null);
		}
		return mCursor;
	}

	/**
	 * this function list expanses based on building details like ozner id,
	 * start date, end date
	 * */
	public Cursor getBuildingListJoinCursor(int ownerId, String startDate,
			String endDate) {
		Cursor cursor = null;
		String[] columns = { "Z_PK", "Z_ENT", "ZADDRESS", "ZOWNER",
				"ZNO_OF_UNITS", "ZCITY", "ZSTATE", "ZPOSTAL_CODE", "ZIMAGE" };

		if (sqldb != null) {

			// Walks from each expense to its building (expense Z_ENT equals building Z_PK) and
			// from that building to its owner. It keeps only one owner's expenses, and only those
			// whose ZDATE lies inclusively between the two bound strings. Rows are ordered by
			// building text, then category, so a report can group them.
			String query = "select ZEXPENSES.ZDESCRIPTIONS, ZEXPENSES.ZBUILDING, ZEXPENSES.ZPAYEE, "
					+ "ZEXPENSES.ZAMOUNT, ZEXPENSES.ZDATE, ZEXPENSES.ZCHECKNO,"
					+ "ZEXPENSES.ZCATEGORY,"
					+ "ZEXPENSES.ZNOTE,"
					+ "ZEXPENSES.Z_PK,"
					+ "ZEXPENSES.Z_ENT "

					+ "from ZEXPENSES  "
					+ "join ZBUILDING on ZEXPENSES.Z_ENT = ZBUILDING.Z_PK "
					+ "JOIN ZOWNER on ZBUILDING.Z_ENT=ZOWNER.Z_PK "
					+ "WHERE ZOWNER.Z_PK="
					+ ownerId
					+ " AND ZEXPENSES.ZDATE BETWEEN ? AND ?"
					+ " order by ZEXPENSES.ZBUILDING, ZEXPENSES.ZCATEGORY";
			
			// The dates are bound as strings, and String.valueOf turns a null date into the text
			// "null". With text dates the range works chronologically only when the stored format
			// sorts as text, as a year-first format does.
			cursor = sqldb.rawQuery(query, new String[] {
					String.valueOf(startDate), String.valueOf(endDate) });
		}
		return cursor;
	}

	/**
	 * This function return building details based on owner id
	 * */
	public Cursor getBuildingDetailsByOwnerId(String ownerId) {
		// Same filter as getBuildingListCursor but with a String owner id and a case-insensitive
		// address sort. ZIMAGE is returned without the typeof column.
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "ZADDRESS", "ZOWNER", "ZNO_OF_UNITS",
				"ZCITY", "ZSTATE", "ZPOSTAL_CODE", "ZIMAGE" };
		if (sqldb != null) {
			// Matches on Z_ENT, the owner column, so several buildings may come back.
			String whereClause = "" + "Z_ENT = " + ownerId;
			mCursor = sqldb.query(true, TBL_BUILDING, columns, whereClause,
					null, null, null, "upper(ZADDRESS)", null);
		}
		return mCursor;
	}

	/**
	 * This function insert tenant details in database
	 * */
	public long saveTenantDetails(byte[] imgByte, String tenantFirstTXT,
			String tenantLastTXT, int buildingID, String tenantAddressTXT,
			String tenantCityTXT, String tenantStateTXT,
			String tenantPostalCodeTXT, String homePhoneTXT,
			String workPhoneTXT, String mobileTXT, String emailTXT,
			String rentAmount, String depositAmount, String depPaidDate,
			String moveInDate, String leaseDate, String leasePeriod,
			String rentDueDate, String imgMoveOutInfo, String note) {

		ContentValues contentValue = new ContentValues();
		contentValue.put("ZIMAGE", imgByte);
		contentValue.put("ZFIRST", tenantFirstTXT);
		contentValue.put("ZLAST", tenantLastTXT);
		// ZBUILDING stores the building's Z_PK, which getTenantIDCursor filters on.
		contentValue.put("ZBUILDING", buildingID);
		contentValue.put("ZADDRESS", tenantAddressTXT);
		contentValue.put("ZCITY", tenantCityTXT);
		contentValue.put("ZSTATE", tenantStateTXT);
		contentValue.put("ZPOSTAL_CODE", tenantPostalCodeTXT);
		contentValue.put("ZHOME_PHONE", homePhoneTXT);
		contentValue.put("ZWORK_PHONE", workPhoneTXT);
		contentValue.put("ZMOBILE", mobileTXT);
		contentValue.put("ZEMAIL", emailTXT);
		contentValue.put("ZRENTAMOUNT", rentAmount);
		contentValue.put("ZDEPOSIT_AMOUNT", depositAmount);
		contentValue.put("ZDEP_PAID_DATE", depPaidDate);
		contentValue.put("ZMOVE_IN_DATE", moveInDate);
		contentValue.put("ZLEASESTARTDATE", leaseDate);
		// Prefixing with "" turns a null leasePeriod into the text "null" rather than SQL NULL.
		// The same holds for rentDueDate on the next line.
		contentValue.put("ZLEASEPERIOD", "" + leasePeriod);
		contentValue.put("ZRENTDUEDAY", "" + rentDueDate);
		// Stored as the caller's text. getTenantDetailsByDate treats a tenant as current only when
		// this is exactly "false".
		contentValue.put("ZMOVEOUT", imgMoveOutInfo);
		contentValue.put("ZNOTE", note);

		// ZLASTPAYMENTMADE is not set here. It is filled in later by savePaymentDetails and
		// updatePaymentDetails.
		long i = sqldb.insert(TBL_TENANT, null, contentValue);
		return i;
	}

	/**
	 * This function edit tenant details in database
	 * */
	public long editTenantDetails(String usrID, byte[] imgByte,
			String tenantFirstTXT, String tenantLastTXT, int buildingID,
			String tenantAddressTXT, String tenantCityTXT,
			String tenantStateTXT, String tenantPostalCodeTXT,
			String homePhoneTXT, String workPhoneTXT, String mobileTXT,
			String emailTXT, String rentAmount, String depositAmount,
			String depPaidDate, String moveInDate, String leaseDate,
			String leasePeriod, String rentDueDate, String imgMoveOutInfo,
			String note) {

		// A full overwrite of every tenant column, including the building link and image, for the
		// row whose Z_PK equals usrID.
		ContentValues contentValue = new ContentValues();
		contentValue.put("ZIMAGE", imgByte);
		contentValue.put("ZFIRST", tenantFirstTXT);
		contentValue.put("ZLAST", tenantLastTXT);
		contentValue.put("ZBUILDING", buildingID);
		contentValue.put("ZADDRESS", tenantAddressTXT);
		contentValue.put("ZCITY", tenantCityTXT);
		contentValue.put("ZSTATE", tenantStateTXT);
		contentValue.put("ZPOSTAL_CODE", tenantPostalCodeTXT);
		contentValue.put("ZHOME_PHONE", homePhoneTXT);
		contentValue.put("ZWORK_PHONE", workPhoneTXT);
		contentValue.put("ZMOBILE", mobileTXT);
		contentValue.put("ZEMAIL", emailTXT);
		contentValue.put("ZRENTAMOUNT", rentAmount);
		contentValue.put("ZDEPOSIT_AMOUNT", depositAmount);
		contentValue.put("ZDEP_PAID_DATE", depPaidDate);
		contentValue.put("ZMOVE_IN_DATE", moveInDate);
		contentValue.put("ZLEASESTARTDATE", leaseDate);
		contentValue.put("ZLEASEPERIOD", "" + leasePeriod);
		contentValue.put("ZRENTDUEDAY", "" + rentDueDate);
		contentValue.put("ZMOVEOUT", imgMoveOutInfo);
		contentValue.put("ZNOTE", note);
		// usrID is inserted into the SQL text, so it must be a bare number string.
		String whereClause = "Z_PK =" + usrID;
		long numofRows = sqldb.update(TBL_TENANT, contentValue, whereClause,
				null);
		return numofRows;
	}

	/**
	 * This function update the image in tenant table
	 * */
	public void updateImageAsByte_Tenent(int tenentID, byte[] imageByte) {
		// Replaces only the tenant's image. The affected-row count is discarded.
		ContentValues cv = new ContentValues();
		cv.put("ZIMAGE", imageByte);
		String whereClause = "Z_PK =" + tenentID;
		sqldb.update(TBL_TENANT, cv, whereClause, null);
	}

	/**
	 * This function return details of tenants who have not moved out
	 * */
	public Cursor getTenantDetailsByDate(String startDate, String endDate) {
		Cursor mCursor = null;
		String[] columns = { "ZIMAGE", "ZFIRST", "ZLAST", "ZBUILDING",
				"ZADDRESS", "ZCITY", "ZSTATE", "ZPOSTAL_CODE", "ZHOME_PHONE",
				"ZWORK_PHONE", "ZMOBILE", "ZEMAIL", "ZRENTAMOUNT",
				"ZDEPOSIT_AMOUNT", "ZDEP_PAID_DATE", "ZMOVE_IN_DATE",
				"ZLEASESTARTDATE", "ZLEASEPERIOD", "ZRENTDUEDAY", "ZMOVEOUT",
				"ZNOTE", "Z_PK", "ZLASTPAYMENTMADE",
				"typeof(ZIMAGE) as tenentType" };

		if (sqldb != null) {

			// Only rows whose ZMOVEOUT is exactly the text 'false' are returned. NULL, 'False' or
			// any other value drops the tenant from this list.
			String whereClause = "" + "ZMOVEOUT ='false'";
			// Includes ZLASTPAYMENTMADE, which the payment methods maintain, and the tenentType
			// alias with typeof(ZIMAGE). Names sort case-insensitively.
			mCursor = sqldb.query(true, TBL_TENANT, columns, whereClause, null,
					null, null, "upper(ZFIRST)", null);
		}
		return mCursor;
	}

	/**
	 * This function return all tenant details
	 * */
	public Cursor getTenantDetails() {
		Cursor mCursor = null;

		String[] columns = { "ZIMAGE", "ZFIRST", "ZLAST", "ZBUILDING",
				"ZADDRESS", "ZCITY", "ZSTATE", "ZPOSTAL_CODE", "ZHOME_PHONE",
				"ZWORK_PHONE", "ZMOBILE", "ZEMAIL", "ZRENTAMOUNT",
				"ZDEPOSIT_AMOUNT", "ZDEP_PAID_DATE", "ZMOVE_IN_DATE",
				"ZLEASESTARTDATE", "ZLEASEPERIOD", "ZRENTDUEDAY", "ZMOVEOUT",
				"ZNOTE", "Z_PK", "ZLASTPAYMENTMADE",
				"typeof(ZIMAGE) as tenentType" };

		if (sqldb != null) {
			// Same columns as the filtered query above, but with no ZMOVEOUT filter, so tenants
			// who moved out are included.
			mCursor = sqldb.query(true, TBL_TENANT, columns, null, null, null,
					null, "upper(ZFIRST)", null);
		}
		return mCursor;
	}

	/**
	 * This function delete tenant details based on tenant id
	 * */
	public int deleteTenant(int tenantID) {
		// Removes only the tenant row. This method issues no delete on ZPAYMENT rows whose Z_ENT
		// points at it.
		int i = sqldb.delete(TBL_TENANT, "Z_PK=" + tenantID, null);
		return i;
	}

	/**
	 * This function return the tenant cursor based on building id
	 * */
	public Cursor getTenantIDCursor(int buildingID) {
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "ZFIRST", "ZLAST" };
		if (sqldb != null) {
			// Selects tenants by the ZBUILDING link. No ORDER BY is given, so row order is
			// whatever SQLite returns.
			String whereClause = "" + "ZBUILDING =" + buildingID;
			mCursor = sqldb.query(true, TBL_TENANT, columns, whereClause, null,
					null, null, null, null);
		}
		return mCursor;
	}

	/**
	 * This function return tenant details based on tenant id
	 * */
	public Cursor getTenantByID(int tenantID) {
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "ZFIRST", "ZLAST" };
		if (sqldb != null) {
			// A lookup by primary key, returning at most the key and name columns.
			String whereClause = "" + "Z_PK =" + tenantID;
			mCursor = sqldb.query(true, TBL_TENANT, columns, whereClause, null,
					null, null, null, null);
		}
		return mCursor;
	}

	/**
	 * This function insert payment details in database
	 * */
	public long savePaymentDetails(int tenantId, int pkSub, String amount,
			String paymentDate, String paymentMonth, String paymentYear,
			String note) {

		ContentValues contentValue = new ContentValues();
		// Z_ENT is the tenant's Z_PK. Z_PK_SUB is the group key that ties part payments together,
		// and it is used by getTotalPartPaymentsCursor, getTotalPartPaymentsCursorLateTenant and
		// deleteSubPaymentOnDateChange.
		contentValue.put("Z_ENT", tenantId);
		contentValue.put("Z_PK_SUB", pkSub);
		contentValue.put("ZAMOUNT", amount);
		contentValue.put("ZDATEPAID", paymentDate);
		contentValue.put("ZMONTH", paymentMonth);
		contentValue.put("ZYEAR", paymentYear);
		contentValue.put("ZNOTE", note);

		// The payment row is written first. Its row id (or -1) is what the method returns.
		long i = sqldb.insert(TBL_PAYMENT, null, contentValue);

		// update the payment date in tenant table

		ContentValues contentValueTenant = new ContentValues();
		// The tenant's last-payment columns take this payment's date and year, whatever dates
		// earlier payments had. They reflect the most recently saved payment, not necessarily the
		// latest date. The update count is discarded.
		contentValueTenant.put("ZLASTPAYMENTMADE", paymentDate);
		contentValueTenant.put("ZLASTPAYMENTYEAR", paymentYear);
		String whereClause = "Z_PK =" + tenantId;
		long l = sqldb
				.update(TBL_TENANT, contentValueTenant, whereClause, null);
		return i;
	}

	/**
	 * This function update payment details in database
	 * */
	public long updatePaymentDetails(int id, int tenantId, int pkSub,
			String amount, String paymentDate, String paymentMonth,
			String paymentYear, String note) {

		ContentValues contentValue = new ContentValues();
		// Z_ENT is rewritten too. If the tenant changes, only the new tenant's last-payment
		// columns are updated below, and the old tenant's stay as they were.
		contentValue.put("Z_ENT", tenantId);
		contentValue.put("Z_PK_SUB", pkSub);
		contentValue.put("ZAMOUNT", amount);
		contentValue.put("ZDATEPAID", paymentDate);
		contentValue.put("ZMONTH", paymentMonth);
		contentValue.put("ZYEAR", paymentYear);
		contentValue.put("ZNOTE", note);

		String whereClause = "Z_PK =" + id;
		// Returns the number of payment rows changed. The tenant update that follows does not
		// affect the returned value.
		long i = sqldb.update(TBL_PAYMENT, contentValue, whereClause, null);

		// update the payment date in tenant table

		ContentValues contentValueTenant = new ContentValues();
		// Same refresh of the tenant's last-payment columns as in savePaymentDetails, using this
		// payment's date and year.
		contentValueTenant.put("ZLASTPAYMENTMADE", paymentDate);
		contentValueTenant.put("ZLASTPAYMENTYEAR", paymentYear);
		String whereClauseTenant = "Z_PK =" + tenantId;
		long l = sqldb
				.update(TBL_TENANT, contentValueTenant, whereClauseTenant, null);

		return i;
	}

	/**
	 * This function return payment details based on tenant id
	 * */
	public Cursor getPaymentDetails(int tenantID) {
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "Z_PK_SUB", "ZAMOUNT", "ZDATEPAID",
				"ZMONTH", "ZYEAR", "ZNOTE" };
		if (sqldb != null) {
			// Rows come oldest first by Z_PK.
			String whereClause = "" + "Z_ENT =" + tenantID;
			mCursor = sqldb.query(true, TBL_PAYMENT, columns, whereClause, null,
					null, null, "Z_PK ASC", null);
		}
		return mCursor;
	}

	/**
	 * This function return payment details based on tenant id, start date, end
	 * date
	 * */
	public Cursor getPaymentDetails(int tenantID, String startDate,
			String endDate) {
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "Z_PK_SUB", "ZAMOUNT", "ZDATEPAID",
				"ZMONTH", "ZYEAR", "ZNOTE" };
		if (sqldb != null) {
			// ZDATEPAID must fall inclusively between the two bound strings. Because they are
			// compared as text, the stored date format decides whether this matches a calendar
			// range.
			String whereClause = "" + "Z_ENT = " + tenantID
					+ " AND ZDATEPAID BETWEEN ? AND ?";
			mCursor = sqldb.query(true, TBL_PAYMENT, columns, whereClause,
					new String[] { String.valueOf(startDate),
							String.valueOf(endDate) }, null, null, "Z_PK ASC",
					null);
		}
		return mCursor;
	}

	/**
	 * This function return last payment details;
	 * */
	public Cursor getLastPaymentDetails(int tenantID) {
		Cursor mCursor = null;
		// An aggregate without GROUP BY always yields exactly one row. Its single column (read by
		// index 0, since its name is "MAX(Z_PK)") is NULL when the tenant has no payments.
		// Otherwise it holds the highest payment key.
		String[] columns = { "MAX(Z_PK)" };
		if (sqldb != null) {
			String whereClause = "" + "Z_ENT =" + tenantID;
			mCursor = sqldb.query(true, TBL_PAYMENT, columns, whereClause, null,
					null, null, null, null);
		}
		return mCursor;
	}

	/**
	 * This function delete payment details based on payment id
	 * */
	public int deletePayment(int paymentID, int tenantId) {

		// Update the tenant last payment date as empty
		ContentValues contentValueTenant = new ContentValues();
		// The tenant's last-payment columns are set to empty strings, not to the previous
		// payment's values. Callers that need them restored must save or update a payment again.
		contentValueTenant.put("ZLASTPAYMENTMADE", "");
		contentValueTenant.put("ZLASTPAYMENTYEAR", "");
		String whereClauseTenant = "Z_PK =" + tenantId;
		long l = sqldb
				.update(TBL_TENANT, contentValueTenant, whereClauseTenant, null);

		// Returns the number of payment rows deleted. The tenant update above happens even when
		// this deletes nothing.
		int i = sqldb.delete(TBL_PAYMENT, "Z_PK=" + paymentID, null);
		return i;
	}

	/**
	 * This function delete sub payment based on sub id
	 * */
	public int deleteSubPaymentOnDateChange(int subPaymentID, int tenantId) {
		// Update the tenant last payment date as empty
		ContentValues contentValueTenant = new ContentValues();
		// Clears the tenant's last-payment columns exactly as deletePayment does.
		contentValueTenant.put("ZLASTPAYMENTMADE", "");
		contentValueTenant.put("ZLASTPAYMENTYEAR", "");
		String whereClauseTenant = "Z_PK =" + tenantId;
		long l = sqldb
				.update(TBL_TENANT, contentValueTenant, whereClauseTenant, null);

		// Deletes every row sharing the Z_PK_SUB group key, so all parts of one grouped payment go
		// at once. tenantId does not restrict this delete; it only chooses which tenant's columns
		// were cleared.
		int i = sqldb.delete(TBL_PAYMENT, "Z_PK_SUB=" + subPaymentID, null);
		return i;
	}

	public Cursor getTotalPartPaymentsCursor(int subPk) {
		Cursor mCursor = null;
		if (sqldb != null) {
			// Returns one ZAMOUNT per row in the part-payment group, for any tenant. The caller
			// totals them while iterating. The method returns null when there is no database
			// handle.
			mCursor = sqldb
					.rawQuery(
							"Select ZAMOUNT  from ZPAYMENT where Z_PK_SUB = "
									+ subPk, null);

			return mCursor;
		} else {
			return null;
		}

	}

	public Cursor getTotalPartPaymentsCursor(int subPk, int tenantId) {
		Cursor mCursor = null;
		if (sqldb != null) {
			// Same as the one-argument version, but also requires Z_ENT to match, so only that
			// tenant's parts of the group are returned.
			mCursor = sqldb.rawQuery("Select ZAMOUNT  from ZPAYMENT where Z_PK_SUB = "
							+ subPk + " AND Z_ENT = " + tenantId, null);

			return mCursor;
		} else {
			return null;
		}

	}

	public Cursor getPaymentDetailsForLateTanent(int tenantID) {
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "Z_PK_SUB", "ZAMOUNT", "ZDATEPAID",
				"ZMONTH", "ZYEAR", "ZNOTE" };
		if (sqldb != null) {
			// Same rows as getPaymentDetails(int) but newest key first, so the cursor's first row
			// is the tenant's most recently inserted payment.
			String whereClause = "" + "Z_ENT =" + tenantID;
			mCursor = sqldb.query(true, TBL_PAYMENT, columns, whereClause, null,
					null, null, "Z_PK DESC", null);
		}
		return mCursor;
	}

	public Cursor getPaymentDetailsCursor(int tenantID) {
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "Z_PK_SUB", "ZAMOUNT", "ZDATEPAID",
				"ZMONTH", "ZYEAR", "ZNOTE" };
		if (sqldb != null) {
			// Returns the same rows in the same oldest-first order as getPaymentDetails(int).
			String whereClause = "" + "Z_ENT =" + tenantID;
			mCursor = sqldb.query(true, TBL_PAYMENT, columns, whereClause, null,
					null, null, "Z_PK ASC", null);
		}
		return mCursor;
	}

	// Returns the sub payments of a specific month and year
	public Cursor getTotalPartPaymentsCursorLateTenant(int subPk, String month,
			String year) {
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "Z_PK_SUB", "ZAMOUNT", "ZDATEPAID",
				"ZMONTH", "ZYEAR", "ZNOTE" };

		if (sqldb != null) {
			// ZMONTH and ZYEAR are compared as bound text, so the caller must use the same
			// spelling that was stored; for example, "3" does not match "03". No ORDER BY is
			// given.
			String whereClause = "" + "Z_PK_SUB =" + subPk
					+ " AND ZMONTH =? AND ZYEAR =?";
			mCursor = sqldb.query(true, TBL_PAYMENT, columns, whereClause,
					new String[] { String.valueOf(month), String.valueOf(year) },
					null, null, null, null);
		}
		return mCursor;
	}

	public Cursor getPaymentDetailsForLateTanent(int tenantID, String month,
			String year) {
		Cursor mCursor = null;
		String[] columns = { "Z_PK", "Z_PK_SUB", "ZAMOUNT", "ZDATEPAID",
				"ZMONTH", "ZYEAR", "ZNOTE" };
		if (sqldb != null) {
			// One tenant's payments for a given month and year text, newest key first.
			String whereClause = "" + "Z_ENT =" + tenantID
					+ " AND ZMONTH =? AND ZYEAR =?";
			mCursor = sqldb.query(true, TBL_PAYMENT, columns, whereClause,
					new String[] { String.valueOf(month), String.valueOf(year) },
					null, null, "Z_PK DESC", null);
		}
		return mCursor;
	}

	/**
	 * This function insert contractor details in database
	 * */
	public long saveContractorDetails(String edtName, String edtWebsite,
			String edtAddress, String edtCity, String edtState,
			String edtPostalCode, String edtCellPhone, String edtWorkPhone,
			String edtFax, String edtEmail, String edtSSN, String edtNote,
			String misc, byte[] imgByte) {

		ContentValues contentValue = new ContentValues();
		// Each argument maps to one contractor column.
		contentValue.put("ZNAME", edtName);
		contentValue.put("ZWEBSITE", edtWebsite);
		contentValue.put("ZADDRESS", edtAddress);
		contentValue.put("ZCITY", edtCity);
		contentValue.put("ZSTATE", edtState);
		contentValue.put("ZPOSTALCODE", edtPostalCode);
		contentValue.put("ZCELLPHONE", edtCellPhone);
		contentValue.put("ZWORKPHONE", edtWorkPhone);
		contentValue.put("ZFAX", edtFax);
		contentValue.put("ZEMAIL", edtEmail);
		contentValue.put("ZSSN", edtSSN);
		contentValue.put("ZNOTES", edtNote);
		// Stored as the caller's text. getContractorDetailsByID returns a contractor only when
		// this is exactly 'true'.
		contentValue.put("ZINCLUDEINMISCREPORT", misc);
		contentValue.put("ZIMAGE", imgByte);

		long i = sqldb.insert(TBL_CONTRACTOR, null, contentValue);
		return i;
	}

	/**
	 * This function update the contractor details in database
	 * */
	public long editContractorDetails(String usrID, String edtName,
			String edtWebsite, String edtAddress, String edtCity,
			String edtState, String edtPostalCode, String edtCellPhone,
			String edtWorkPhone, String edtFax, String edtEmail, String edtSSN,
			String edtNote, String misc, byte[] imgByte) {

		// A full overwrite of every contractor column, including the image, for the row whose Z_PK
		// equals usrID.
		ContentValues contentValue = new ContentValues();
		contentValue.put("ZNAME", edtName);
		contentValue.put("ZWEBSITE", edtWebsite);
		contentValue.put("ZADDRESS", edtAddress);
		contentValue.put("ZCITY", edtCity);
		contentValue.put("ZSTATE", edtState);
		contentValue.put("ZPOSTALCODE", edtPostalCode);
		contentValue.put("ZCELLPHONE", edtCellPhone);
		contentValue.put("ZWORKPHONE", edtWorkPhone);
		contentValue.put("ZFAX", edtFax);
		contentValue.put("ZEMAIL", edtEmail);
		contentValue.put("ZSSN", edtSSN);
		contentValue.put("ZNOTES", edtNote);
		contentValue.put("ZINCLUDEINMISCREPORT", misc);
		contentValue.put("ZIMAGE", imgByte);

		// usrID is concatenated into the SQL, so it must be a bare number string.
		String whereClause = "Z_PK =" + usrID;
		long numofRows = sqldb.update(TBL_CONTRACTOR, contentValue,
				whereClause, null);
		return numofRows;
	}

	/**
	 * This function update the image in contractor table
	 * */
	public void updateImageAsByte_Contractor(int contractorID, byte[] imageByte) {
		// Replaces only the contractor's image. The affected-row count is discarded.
		ContentValues cv = new ContentValues();
		cv.put("ZIMAGE", imageByte);
		String whereClause = "Z_PK =" + contractorID;
		sqldb.update(TBL_CONTRACTOR, cv, whereClause, null);
	}

	/**
	 * This function return the contractor details
	 * */
	public Cursor getContractorDetails() {
		Cursor mCursor = null;
		// All contractors, sorted case-insensitively by name. The contractorType alias carries
		// typeof(ZIMAGE) so callers can check the image's storage class.
		String[] columns = { "ZNAME", "ZWEBSITE", "ZADDRESS", "ZCITY",
				"ZSTATE", "ZPOSTALCODE", "ZCELLPHONE", "ZWORKPHONE", "ZFAX",
				"ZEMAIL", "ZSSN", "ZEIN", "ZNOTES", "ZINCLUDEINMISCREPORT",
				"Z_PK", "typeof(ZIMAGE) as contractorType", "ZIMAGE" };

		if (sqldb != null) {
			mCursor = sqldb.query(true, TBL_CONTRACTOR, columns, null, null,
					null, null, "upper(ZNAME)", null);
		}
		return mCursor;
	}

	/**
	 * This function delete the contractor based on id
	 * */
	public int deleteContractor(int contractorID) {
		// Returns the number of contractor rows deleted, 0 when the key is absent.
		int i = sqldb.delete(TBL_CONTRACTOR, "Z_PK=" + contractorID, null);
		return i;
	}

	/**
	 * This function return contractor details based on id
	 * */
	public Cursor getContractorDetailsByID(String id) {
		Cursor mCursor = null;
		String[] columns = { "ZNAME", "ZWEBSITE", "ZADDRESS", "ZCITY",
				"ZSTATE", "ZPOSTALCODE", "ZCELLPHONE", "ZWORKPHONE", "ZFAX",
				"ZEMAIL", "ZSSN", "ZEIN", "ZNOTES", "ZINCLUDEINMISCREPORT",
				"Z_PK", "ZIMAGE" };

		if (sqldb != null) {
			// Matches the key only if the contractor is also flagged 'true' for the misc report.
			// Otherwise the cursor is empty, even though the contractor exists.
			String whereClause = "" + "Z_PK =" + id
					+ " AND ZINCLUDEINMISCREPORT ='true'";
			mCursor = sqldb.query(true, TBL_CONTRACTOR, columns, whereClause,
					null, null, null, "upper(ZNAME)", null);
		}
		return mCursor;
	}

	/**
	 * this function is used to return the contractor name based on id
	 * */
	public String getPayeeName(String id) {
		// Stays null only when there is no database handle. It becomes "" when no contractor has
		// the key, and the name otherwise.
		String name = null;
		String[] columns = { "ZNAME" };
		if (sqldb != null) {
			String whereClause = "" + "Z_PK =" + id;
			Cursor mCursor = sqldb.query(true, TBL_CONTRACTOR, columns,
					whereClause, null, null, null, "upper(ZNAME)", null);
			name = "";
			// At most one row is expected for a key, so only the first row is read. This method
			// closes its own cursor, unlike the other readers.
			if (mCursor.moveToFirst()) {
				name = mCursor.getString(0);
			}

			mCursor.close();
		}
		return name;
	}

	/**
	 * This function insert expenses details in database
	 * */
	public long saveExpensesDetails(int buildingId, String edtBuilding,
			String edtAnount, String edtCategory, String edtCheckNo,
			String edtDate, String edtdescription, String edtNote,
			String edtPayee) {

		ContentValues contentValue = new ContentValues();
		// Z_ENT holds the building's Z_PK, which the expense queries and the owner join match on.
		// ZBUILDING is a separate text copy, used for ordering in the join query.
		contentValue.put("Z_ENT", buildingId);
		contentValue.put("ZBUILDING", edtBuilding);
		contentValue.put("ZAMOUNT", edtAnount);
		contentValue.put("ZCATEGORY", edtCategory);
		contentValue.put("ZCHECKNO", edtCheckNo);
		contentValue.put("ZDATE", edtDate);
		contentValue.put("ZDESCRIPTIONS", edtdescription);
		contentValue.put("ZNOTE", edtNote);
		contentValue.put("ZPAYEE", edtPayee);

		// Returns the new expense row id, or -1 if SQLite rejects the insert.
		long i = sqldb.insert(TBL_EXPENSES, null, contentValue);
		return i;
	}

	/**
	 * This function update expenses details in database
	 * */
	public long editExpensesDetails(String expenseID, String buildingId,
			String edtBuilding, String edtAnount, String edtCategory,
			String edtCheckNo, String edtDate, String edtdescription,
			String edtNote, String edtPayee) {

		ContentValues contentValue = new ContentValues();
		// Here the building id arrives as a String. It is put as text and stored according to the
		// column's declared type.
		contentValue.put("Z_ENT", buildingId);
		contentValue.put("ZBUILDING", edtBuilding);
		contentValue.put("ZAMOUNT", edtAnount);
		contentValue.put("ZCATEGORY", edtCategory);
		contentValue.put("ZCHECKNO", edtCheckNo);
		contentValue.put("ZDATE", edtDate);
		contentValue.put("ZDESCRIPTIONS", edtdescription);
		contentValue.put("ZNOTE", edtNote);
		contentValue.put("ZPAYEE", edtPayee);

		// expenseID is concatenated into the SQL, so it must be a bare number string.
		String whereClause = "Z_PK =" + expenseID;
		long numofRows = sqldb
				.update(TBL_EXPENSES, contentValue, whereClause, null);
		return numofRows;
	}

	/**
	 * This function return expense details based on start and end date
	 * */
	public Cursor getExpensesDetailsByDate(String id, String startDate,
			String endDate) {
		Cursor mCursor = null;
		String[] columns = { "ZDESCRIPTIONS", "ZBUILDING", "ZPAYEE",
				"ZAMOUNT", "ZDATE", "ZCHECKNO", "ZCATEGORY", "ZNOTE", "Z_PK",
				"Z_ENT" };

		if (sqldb != null) {
			// One building's expenses with ZDATE inclusively inside the bound range, ordered by
			// Z_PK, that is by insertion order.
			String whereClause = "" + "Z_ENT = " + id
					+ " AND ZDATE BETWEEN ? AND ?";
			mCursor = sqldb.query(true, TBL_EXPENSES, columns, whereClause,
					new String[] { String.valueOf(startDate),
							String.valueOf(endDate) }, null, null, "Z_PK",
					null);
		}
		return mCursor;
	}

	/**
	 * This function return expenses details based on id
	 * */
	public Cursor getExpensesDetails(String id) {
		Cursor mCursor = null;
		String[] columns = { "ZDESCRIPTIONS", "ZBUILDING", "ZPAYEE",
				"ZAMOUNT", "ZDATE", "ZCHECKNO", "ZCATEGORY", "ZNOTE", "Z_PK",
				"Z_ENT" };

		if (sqldb != null) {
			// Every expense of one building, with no date filter, in key order.
			String whereClause = "" + "Z_ENT =" + id;
			mCursor = sqldb.query(true, TBL_EXPENSES, columns, whereClause,
					null, null, null, "Z_PK", null);
		}
		return mCursor;
	}

	/**
	 * this function used to retrive expenses details based on ID, date
	 * */
	public Cursor getExpensesDetailsFor1099(String id, String startDate,
			String endDate) {
		Cursor mCursor = null;
		String[] columns = { "ZDESCRIPTIONS", "ZBUILDING", "ZPAYEE",
				"ZAMOUNT", "ZDATE", "ZCHECKNO", "ZCATEGORY", "ZNOTE", "Z_PK",
				"Z_ENT" };

		if (sqldb != null) {
			// Runs the same query as getExpensesDetailsByDate and the three-argument
			// getExpenseDetails. All three return identical rows for identical arguments.
			String whereClause = "" + "Z_ENT = " + id
					+ " AND ZDATE BETWEEN ? AND ?";
			mCursor = sqldb.query(true, TBL_EXPENSES, columns, whereClause,
					new String[] { String.valueOf(startDate),
							String.valueOf(endDate) }, null, null, "Z_PK",
					null);
		}
		return mCursor;
	}

	/**
	 * this function used to retrive expenses details based on ID, star date and
	 * end date
	 * */
	public Cursor getExpenseDetails(String buildingID, String startDate,
			String endDate) {
		Cursor mCursor = null;
		String[] columns = { "ZDESCRIPTIONS", "ZBUILDING", "ZPAYEE",
				"ZAMOUNT", "ZDATE", "ZCHECKNO", "ZCATEGORY", "ZNOTE", "Z_PK",
				"Z_ENT" };

		if (sqldb != null) {
			// Same building-and-date filter as getExpensesDetailsByDate. The id here is the
			// building key stored in Z_ENT.
			String whereClause = "" + "Z_ENT = " + buildingID
					+ " AND ZDATE BETWEEN ? AND ?";
			mCursor = sqldb.query(true, TBL_EXPENSES, columns, whereClause,
					new String[] { String.valueOf(startDate),
							String.valueOf(endDate) }, null, null, "Z_PK",
					null);
		}
		return mCursor;
	}

	/**
	 * this function used to retrive expenses details based on ID, star date, end
	 * date and category
	 * */
	public Cursor getExpenseDetails(int buildingID, String category,
			String startDate, String endDate) {
		Cursor mCursor = null;
		String[] columns = { "ZDESCRIPTIONS", "ZBUILDING", "ZPAYEE", "ZAMOUNT",
				"ZDATE", "ZCHECKNO", "ZCATEGORY", "ZNOTE", "Z_PK", "Z_ENT" };

		if (sqldb != null) {
			// Adds an exact category match to the building and date filters. Since every returned
			// row then has the same ZCATEGORY, the ORDER BY leaves their relative order undefined.
			String whereClause = "" + "Z_ENT = " + buildingID
					+ " AND ZCATEGORY= ?"
					+ " AND ZDATE BETWEEN ? AND ?";
			mCursor = sqldb.query(true, TBL_EXPENSES, columns, whereClause,
					new String[] { String.valueOf(category),
							String.valueOf(startDate), String.valueOf(endDate) },
					null, null, "ZCATEGORY", null);
		}
		return mCursor;
	}

	/**
	 * this function used to delete expenses based on expenses id
	 * */
	public int deleteExpenses(int expenseID) {
		// Returns the number of expense rows deleted.
		int i = sqldb.delete(TBL_EXPENSES, "Z_PK=" + expenseID, null);
		return i;
	}

	/**
	 * this function used insert/update settings
	 * */
	public long saveSettingsDetails(String companyTXT, String propertyTXT,
			String streetTXT, String townTXT, String countryTXT, byte[] imgByte) {

		ContentValues contentValue = new ContentValues();
		contentValue.put("ZCOMPNAME", companyTXT);
		contentValue.put("ZPROPERTYEXPERTS", propertyTXT);
		contentValue.put("ZSTREET", streetTXT);
		contentValue.put("ZTOWN", townTXT);
		contentValue.put("ZCOUNTRY", countryTXT);
		contentValue.put("ZLOGO", imgByte);

		// With a null where clause, the update touches every settings row and returns how many
		// changed. This keeps a single settings record current without knowing its key.
		long i = sqldb.update(TBL_SETTINGS, contentValue, null, null);

		// An empty table updates nothing, so the record is inserted instead. The result is then
		// the new row id (or -1) rather than a count; either way, a value of 1 or more means the
		// values are stored.
		if (i < 1) {
			i = sqldb.insert(TBL_SETTINGS, null, contentValue);
		}
		return i;
	}

	/**
	 * this function used get settings data
	 * */
	public Cursor getSettingsData() {
		String[] columns = { "ZCOMPNAME", "ZPROPERTYEXPERTS", "ZSTREET",
				"ZTOWN", "ZCOUNTRY", "typeof(ZLOGO) as 'logoType'", "ZLOGO" };

		// Unlike most readers, this queries without testing sqldb for null. The logoType alias
		// holds typeof(ZLOGO), so callers can tell whether a logo blob is present.
		Cursor mCursor = sqldb.query(true, TBL_SETTINGS, columns, null, null,
				null, null, null, null);

		return mCursor;
	}

	/**
	 * this function used to update settings image
	 * */
	public void updateImageAsByte_Settings(byte[] imageByte) {
		ContentValues cv = new ContentValues();
		cv.put("ZLOGO", imageByte);
		// "1=1" matches every row, so the logo changes on all settings rows, just as a null clause
		// would.
		String whereClause = "1=1";
		sqldb.update(TBL_SETTINGS, cv, whereClause, null);
	}

	/**
	 * This function is used to update number of tenant.
	 */
	public long UpdateTenantLimit(int numberOfTenant) {

		ContentValues contentValue = new ContentValues();
		contentValue.put("Z_TENANT_LIMIT", numberOfTenant);

		// Updates every metadata row. On an empty table nothing is written and 0 is returned,
		// because there is no insert fallback as in saveSettingsDetails.
		long numofRows = sqldb
				.update(TBL_METADATA, contentValue, null, null);
		return numofRows;
	}

	/**
	 * This function returns number of tenant set to use app. If no tenant
	 * limit is stored it takes default value 2.
	 */
	public int getTenantLimit() {

		String[] columns = { "Z_TENANT_LIMIT" };
		// Only the first row's value is read. The default below survives only when the table has
		// no rows at all.
		Cursor mCursor = sqldb.query(true, TBL_METADATA, columns, null, null,
				null, null, null, null);

		int size = 2;
		if (mCursor.moveToFirst()) {
			size = mCursor.getInt(0);
		}
		// The cursor is closed here, so callers receive a plain int and have nothing to release.
		mCursor.close();
		return size;
	}
}
