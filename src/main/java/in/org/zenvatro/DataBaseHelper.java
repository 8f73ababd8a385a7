package in.org.zenvatro;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/*
 * Creates and opens the application database. The schema holds the tables and columns that
 * DatabaseAccessor reads and writes.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * File name of the database, found with context.getDatabasePath(DB_NAME). Backup and restore
	 * copy this file.
	 */
	public static final String DB_NAME = "RentTracker.sqlite";
	private static final int DB_VERSION = 1;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Keeps the whole database in the one file, without a write-ahead log beside it, so that
		// copying DB_NAME copies every saved row.
		setWriteAheadLoggingEnabled(false);
	}

	/**
	 * Creates the database file with its tables when it does not exist yet. Any failure, such as
	 * a context that is not ready, is reported as an IOException.
	 */
	public void createDataBase() throws IOException {
		try {
			getWritableDatabase();
		} catch (RuntimeException e) {
			throw new IOException("Could not create database " + DB_NAME, e);
		}
	}

	/**
	 * Opens the database for reading and writing.
	 */
	public SQLiteDatabase openDataBase() throws SQLException {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ZOWNER (Z_PK INTEGER PRIMARY KEY, ZFIRST TEXT, ZLAST TEXT,"
				+ " ZADDRESS TEXT, ZCITY TEXT, ZSTATE TEXT, ZPOSTAL_CODE TEXT, ZHOME_PHONE TEXT,"
				+ " ZWORK_PHONE TEXT, ZMOBILE TEXT, ZSSID TEXT, ZEMAIL TEXT, ZIMAGE BLOB)");
		// Z_ENT is the owner's Z_PK.
		db.execSQL("CREATE TABLE ZBUILDING (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER,"
				+ " ZADDRESS TEXT, ZOWNER TEXT, ZNO_OF_UNITS TEXT, ZCITY TEXT, ZSTATE TEXT,"
				+ " ZPOSTAL_CODE TEXT, ZIMAGE BLOB)");
		// ZBUILDING is the building's Z_PK.
		db.execSQL("CREATE TABLE ZTENANT (Z_PK INTEGER PRIMARY KEY, ZFIRST TEXT, ZLAST TEXT,"
				+ " ZBUILDING INTEGER, ZADDRESS TEXT, ZCITY TEXT, ZSTATE TEXT, ZPOSTAL_CODE TEXT,"
				+ " ZHOME_PHONE TEXT, ZWORK_PHONE TEXT, ZMOBILE TEXT, ZEMAIL TEXT,"
				+ " ZRENTAMOUNT TEXT, ZDEPOSIT_AMOUNT TEXT, ZDEP_PAID_DATE TEXT,"
				+ " ZMOVE_IN_DATE TEXT, ZLEASESTARTDATE TEXT, ZLEASEPERIOD TEXT,"
				+ " ZRENTDUEDAY TEXT, ZMOVEOUT TEXT, ZNOTE TEXT, ZLASTPAYMENTMADE TEXT,"
				+ " ZLASTPAYMENTYEAR TEXT, ZIMAGE BLOB)");
		// Z_ENT is the tenant's Z_PK; Z_PK_SUB groups the part payments of one payment.
		db.execSQL("CREATE TABLE ZPAYMENT (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER,"
				+ " Z_PK_SUB INTEGER, ZAMOUNT TEXT, ZDATEPAID TEXT, ZMONTH TEXT, ZYEAR TEXT,"
				+ " ZNOTE TEXT)");
		db.execSQL("CREATE TABLE ZCONTRACTOR (Z_PK INTEGER PRIMARY KEY, ZNAME TEXT,"
				+ " ZWEBSITE TEXT, ZADDRESS TEXT, ZCITY TEXT, ZSTATE TEXT, ZPOSTALCODE TEXT,"
				+ " ZCELLPHONE TEXT, ZWORKPHONE TEXT, ZFAX TEXT, ZEMAIL TEXT, ZSSN TEXT,"
				+ " ZEIN TEXT, ZNOTES TEXT, ZINCLUDEINMISCREPORT TEXT, ZIMAGE BLOB)");
		// Z_ENT is the building's Z_PK.
		db.execSQL("CREATE TABLE ZEXPENSES (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER,"
				+ " ZBUILDING TEXT, ZAMOUNT TEXT, ZCATEGORY TEXT, ZCHECKNO TEXT, ZDATE TEXT,"
				+ " ZDESCRIPTIONS TEXT, ZNOTE TEXT, ZPAYEE TEXT)");
		db.execSQL("CREATE TABLE ZSETTINGS (Z_PK INTEGER PRIMARY KEY, ZCOMPNAME TEXT,"
				+ " ZPROPERTYEXPERTS TEXT, ZSTREET TEXT, ZTOWN TEXT, ZCOUNTRY TEXT, ZLOGO BLOB)");
		// One row: the number of tenants the app may hold, 2 until a package is bought.
		db.execSQL("CREATE TABLE Z_METADATA (Z_TENANT_LIMIT INTEGER)");
		db.execSQL("INSERT INTO Z_METADATA (Z_TENANT_LIMIT) VALUES (?)", new Object[] { 2 });
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema so far, so there is nothing to migrate.
	}
}
