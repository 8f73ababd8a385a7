/*
 * Adds a new rent payment for a tenant or shows a stored one for editing, saves it through
 * DatabaseAccessor and can mail a receipt. onCreate calls initView, which reads the tenant, the
 * edit flag and the payment from the intent extras and builds the twelve rent-period labels. It
 * then either loads the stored payment with its fields locked, or prefills a new one through
 * setNewPaymentData. getLastMonthIndex reads the tenant's payment history to find the next unpaid
 * period and sets the shared pkSub, which groups part payments of one period and is written with
 * each saved row. arrHolder must exist before getLastMonthIndex runs, since that method appends
 * every row to it.
 */
package in.org.selsaren;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.org.zenvatro.DatabaseAccessor;
import in.org.zalneren.PaymentData;
import in.org.zalneren.TenantData;
import in.org.beldelix.Utilities;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

public class AddEditPaymentActivity extends Activity implements View.OnClickListener {

	private EditText edtAmount;
	private Button btnDone;
	private Spinner spnMonth;
	private EditText edtYear;
	private EditText edtNote;

	private TextView txtDate;
	private TenantData tenantData;
	private boolean inEditMode;
	private Button btnEmailPayment;
	/**
	 * False until the spinner's first selection event has been consumed by the listener set up in
	 * initView.
	 */
	private boolean monthSpiner;
	private Vector<String> paymentMonthArray;

	private String[] monthList = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * Sub-id saved with each payment; part payments of one rent period share it, and it goes up by
	 * one once a period is paid in full. It starts at 1, the value a first payment gets when the
	 * tenant has no history.
	 */
	private int pkSub = 1;
	/**
	 * Receives every payment row read by getLastMonthIndex; its last element decides pkSub and the
	 * next period.
	 */
	private ArrayList<PaymentData> arrHolder;
	private PaymentData paymentObj;
	private ArrayAdapter<String> monthAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_payments);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		tenantData = (TenantData) getIntent().getSerializableExtra("MyTenantClass");
		inEditMode = intent.getBooleanExtra("inEditMode", false);
		paymentObj = (PaymentData) getIntent().getSerializableExtra("PaymentClass");
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);

		btnEmailPayment = (Button) findViewById(R.id.btnEmailPayment);
		btnEmailPayment.setOnClickListener(this);

		edtAmount = (EditText) findViewById(R.id.edtAmount);

		txtDate = (TextView) findViewById(R.id.txtDate);
		txtDate.setOnClickListener(this);

		spnMonth = (Spinner) findViewById(R.id.spnMonth);
		edtYear = (EditText) findViewById(R.id.edtYear);
		edtNote = (EditText) findViewById(R.id.edtNote);

		paymentMonthArray = new Vector<String>();

		// Build the "Mon dd - Mon dd" rent periods, wrapping Dec back to Jan
		for (int i = 0; i < 11; i++) {
			synchronized (AddEditPaymentActivity.this) {
				paymentMonthArray.add(monthList[i] + " " + tenantData.getRentDueDateId() + " - " + monthList[i + 1] + " " + tenantData.getRentDueDateId());
			}
		}

		// The last period is Dec - Jan, so the list has exactly 12 entries and index i starts in
		// Calendar month i, which lets a Calendar.MONTH value pick its label directly.
		paymentMonthArray.add(monthList[11] + " " + tenantData.getRentDueDateId() + " - " + monthList[0] + " " + tenantData.getRentDueDateId());

		monthAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, paymentMonthArray);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spnMonth.setAdapter(monthAdapter);
		spnMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {

				// The first selection event comes from the initial setup, not the user
				if (!monthSpiner) {
					monthSpiner = true;
				} else {
					Calendar cal = Calendar.getInstance();

					String monthInDate = String.valueOf((cal.get(Calendar.MONTH)) + 1);

					if ((cal.get(Calendar.MONTH) + 1) > 9) {
						monthInDate = String.valueOf((cal.get(Calendar.MONTH)) + 1);
					} else {
						monthInDate = "0" + (cal.get(Calendar.MONTH) + 1);
					}

					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
					Calendar c = Calendar.getInstance();

					try {
						c.setTime(df.parse(tenantData.getLeaseDate()));
						c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
						
						// The lease date moved forward by the months already covered gives the
						// expected period's start month; for example, a lease on 03/15/2023 plus 4
						// gives July.
						c.add(Calendar.MONTH, getLastMonthIndex());
						int mon = c.get(Calendar.MONTH);
						// If the user picked any period other than the expected one, the amount
						// resets to the full rent and pkSub goes up by one, so this payment starts
						// a new group.
						if (monthAdapter.getPosition(paymentMonthArray.get(mon)) != pos) {
							edtAmount.setText(tenantData.getRentAmount());
							pkSub++;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		if (inEditMode) {
			// Stored payments open read-only; pressing Edit in onClick unlocks them.
			setEditTextMode(false);

			txtDate.setText(Utilities.converDateFormat(paymentObj.getPaymentDate(), "yyyy/MM/dd", "MM/dd/yyyy"));
			edtAmount.setText(paymentObj.getAmount());
			spnMonth.setSelection(monthAdapter.getPosition(paymentObj.getPaymentMonth()));
			edtYear.setText(paymentObj.getPaymentYear());
			edtNote.setText(paymentObj.getNote());
			// Keeps the payment in its original group when it is updated.
			pkSub = paymentObj.getPaymentSubId();

			btnDone.setText("Edit");
			btnEmailPayment.setVisibility(View.VISIBLE);

			arrHolder = new ArrayList<PaymentData>();
		} else {

			// Must come before setNewPaymentData, whose call to getLastMonthIndex appends to this
			// list.
			arrHolder = new ArrayList<PaymentData>();
			setNewPaymentData();
			btnDone.setText("Done");

		}

	}

	private void showDatePicker() {
		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				// Zero-pads month and day so the text matches MM/dd/yyyy; monthOfYear is
				// zero-based, so picker values 2024, 1, 5 give 02/05/2024.
				if (String.valueOf(monthOfYear + 1).length() == 1) {
					if (String.valueOf(dayOfMonth).length() == 1) {
						txtDate.setText("0" + (monthOfYear + 1) + "/" + "0" + dayOfMonth + "/" + year);

					} else {
						txtDate.setText("0" + (monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
					}

				} else {
					if (String.valueOf(dayOfMonth).length() == 1) {
						txtDate.setText((monthOfYear + 1) + "/" + "0" + dayOfMonth + "/" + year);
					} else {
						txtDate.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
					}
				}

			}
		};

		Calendar cal = Calendar.getInstance();
		// The picker opens on today's date, not on the date currently shown.
		new DatePickerDialog(this, mDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();

	}

	private void setEditTextMode(boolean isEnable) {
		txtDate.setEnabled(isEnable);
		edtAmount.setEnabled(isEnable);
		spnMonth.setEnabled(isEnable);
		edtYear.setEnabled(isEnable);
		edtNote.setEnabled(isEnable);

		if (isEnable) {
			edtAmount.requestFocus();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggling shows the keyboard when it is hidden, ready for typing into the amount
			// field that just took focus.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	private void setNewPaymentData() {
		Calendar cal = Calendar.getInstance();

		String monthInDate = String.valueOf((cal.get(Calendar.MONTH)) + 1);

		if ((cal.get(Calendar.MONTH) + 1) > 9) {
			monthInDate = String.valueOf((cal.get(Calendar.MONTH)) + 1);
		} else {
			monthInDate = "0" + (cal.get(Calendar.MONTH) + 1);
		}
		// Unlike in the date picker, the day is not zero-padded, so March 5 shows as 03/5/2024.
		txtDate.setText(monthInDate + "/" + cal.get(Calendar.DATE) + "/" + cal.get(Calendar.YEAR));
		edtAmount.setText(tenantData.getRentAmount());

		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		Calendar c = Calendar.getInstance();

		try {
			c.setTime(df.parse(tenantData.getLeaseDate()));
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			
			c.add(Calendar.MONTH, getLastMonthIndex());
			// Year and period come from the lease date moved forward by the months already paid;
			// with no history the offset is 0 and the lease month is chosen.
			edtYear.setText(String.valueOf(c.get(Calendar.YEAR)));
			int mon = c.get(Calendar.MONTH);			
			spnMonth.setSelection(monthAdapter.getPosition(paymentMonthArray.get(mon)));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		edtNote.setText(tenantData.getnote());
	}

	/**
	 * Loads the tenant's payments and returns the number of months between the
	 * lease date and the period of the next payment. Also updates pkSub and,
	 * for an incomplete part payment, prefills the remaining amount.
	 */
	private int getLastMonthIndex() {
		int payedMonthIndex = 0;
		int prevSubId = 0;

		DatabaseAccessor dbAcc = new DatabaseAccessor(AddEditPaymentActivity.this);

		Cursor mCursor = dbAcc.getPaymentDetails(tenantData.getTenantId());

		if (mCursor.moveToFirst()) {
			do {
				PaymentData holder = new PaymentData();

				holder.setPaymentId(mCursor.getInt(0));
				holder.setPaymentSubId(mCursor.getInt(1));
				holder.setAmount(mCursor.getString(2));
				holder.setPaymentDate(mCursor.getString(3));
				holder.setPaymentMonth(mCursor.getString(4));
				holder.setPaymentYear(mCursor.getString(5));
				holder.setNote(mCursor.getString(6));

				if (prevSubId != holder.getPaymentSubId()) {					
					payedMonthIndex++;
					prevSubId = holder.getPaymentSubId();
				}

				synchronized (AddEditPaymentActivity.this) {
					arrHolder.add(holder);
				}

			} while (mCursor.moveToNext());
		}
		
		mCursor.close();
		dbAcc.closeDatabase();
		int size = arrHolder.size();
		DatabaseAccessor dbAccessor = new DatabaseAccessor(AddEditPaymentActivity.this);
		int monthCount = 0;
		if (size > 0) {
			// Only the last row returned matters: its sub-id becomes pkSub, and its period label
			// and year fix how far payments reach.
			PaymentData paymentInfo = arrHolder.get(size - 1);

			pkSub = paymentInfo.getPaymentSubId();
			
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			Calendar cal = Calendar.getInstance();
			try {
				cal.setTime(df.parse(tenantData.getLeaseDate()));
			} catch (Exception e) {
				e.printStackTrace();
			}
							
			// Gives 0 to 11 for a stored label; a label that no longer matches, for example after
			// the due day changed, gives -1 and so month 0, January, below.
			int monthIndex = paymentMonthArray.indexOf(paymentInfo.getPaymentMonth());
			
			int monthCountIncludeAboveMonth = cal.get(Calendar.MONTH) + 1;
			
			int y = cal.get(Calendar.YEAR);
			// Calendar months are zero-based, so monthIndex + 1 is the month after the paid
			// period's start; index 11 gives 12, which the lenient calendar rolls to January of
			// the next year.
			int m = monthIndex + 1;
			int d = cal.get(Calendar.DATE);
			// A payment saved without a year counts in the lease year.
			Calendar firstDate = new GregorianCalendar(paymentInfo.getPaymentYear().length() > 0 ? Integer.parseInt(paymentInfo.getPaymentYear()) : y, m,d);

			y = cal.get(Calendar.YEAR);
			m = cal.get(Calendar.MONTH);
			d = cal.get(Calendar.DATE);
			Calendar secondDate = new GregorianCalendar(y, m, d);

			// Whole months from the lease date to the period after the last payment
			int diff = firstDate.get(Calendar.YEAR) - secondDate.get(Calendar.YEAR);
			// Take a lease on 03/15/2023 and a last payment for Jun 15 - Jul 15 2023 (index 5):
			// firstDate is July 15 2023 and secondDate is March 15 2023, so the count is 0*12 + 6
			// - 2 + 0 = 4, and the lease plus 4 months lands on Jul 15 - Aug 15. The day term
			// subtracts one only when firstDate's day rolled over, as with a lease on the 31st and
			// a 30-day month.
			monthCount = diff * 12 + firstDate.get(Calendar.MONTH) - secondDate.get(Calendar.MONTH) + (firstDate.get(Calendar.DATE)>=secondDate.get(Calendar.DATE)?0:-1);
							
			double rentAmount = Double.valueOf(tenantData.getRentAmount());
			double totalAmount = 0.0;

			// A last payment equal to the full rent closes its period; an empty one does not.
			if (paymentInfo.getAmount().length() > 0 && Double.valueOf(paymentInfo.getAmount()) == rentAmount) {
				// A full payment closes its group, so the next payment opens a new one.
				pkSub++;
			} else {			
				
				// Adds up every part payment recorded under the current sub-id, skipping null or
				// empty amounts.
				Cursor paymentCursor = dbAccessor.getTotalPartPaymentsCursor(pkSub, tenantData.getTenantId());

				if (paymentCursor.moveToFirst()) {
					do {
						if (paymentCursor.getString(0) != null && paymentCursor.getString(0).length() > 0) {
							totalAmount = totalAmount + Double.valueOf(paymentCursor.getString(0));
						}
					} while (paymentCursor.moveToNext());
				}
				
				paymentCursor.close();

				if (totalAmount >= rentAmount) {
					pkSub++;					
				} else {
					double temp = rentAmount - totalAmount;

					// A whole remainder shows without decimals, so rent 1000 less 400 and 250
					// gives 350; any other shows two decimals, so 1000.5 less 400 gives 600.50.
					if (temp - (int) temp == 0) {
						int result1 = (int) (rentAmount - totalAmount);
						edtAmount.setText(String.valueOf(result1));
					} else {
						Double result = (rentAmount - totalAmount);
						BigDecimal bd = new BigDecimal(result);
						// A point whatever the device's locale, as the stored amount is read back
						// with Double.valueOf.
						edtAmount.setText(String.format(Locale.US, "%.2f", result));
					}
					
					// Stepping back one month keeps the suggested period on the one still partly
					// unpaid, and pkSub stays the same so the remainder joins that group.
					monthCount = monthCount - 1;
				}
			}
		}		
				
		dbAccessor.closeDatabase();
		return monthCount;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDone:
			Button b = (Button) findViewById(R.id.btnDone);
			// The button label doubles as state: "Edit" means the fields are still locked, so the
			// first press unlocks them and only a later press saves.
			if (b.getText().equals("Edit")) {
				setEditTextMode(true);
				btnDone.setText("Done");
			} else {

				DatabaseAccessor dbAcc = new DatabaseAccessor(this);

				if (inEditMode) {
					// The date is stored as yyyy/MM/dd and the month as the full spinner label,
					// which getLastMonthIndex later matches against paymentMonthArray.
					dbAcc.updatePaymentDetails(paymentObj.getPaymentId(), tenantData.getTenantId(), pkSub, edtAmount.getText().toString(), Utilities.converDateFormat(txtDate.getText().toString(), "MM/dd/yyyy", "yyyy/MM/dd"), spnMonth.getSelectedItem().toString(), edtYear.getText().toString(), edtNote.getText().toString());
				} else {
					dbAcc.savePaymentDetails(tenantData.getTenantId(), pkSub, edtAmount.getText().toString(), Utilities.converDateFormat(txtDate.getText().toString(), "MM/dd/yyyy", "yyyy/MM/dd"), spnMonth.getSelectedItem().toString(), edtYear.getText().toString(), edtNote.getText().toString());

				}

				dbAcc.closeDatabase();
				// Closes the screen after either kind of save.
				finish();
			}
			
			break;

		case R.id.txtDate:
			showDatePicker();
			break;

		case R.id.btnEmailPayment:
			String currencysymbol = "$";
			try {
				// The currency symbol comes from the network country and the default locale; any
				// exception, such as an unknown country, leaves the $ default.
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String countrycode = tm.getNetworkCountryIso();
				Currency currency = Currency.getInstance(new Locale(Locale.getDefault().getDisplayLanguage(), countrycode));
				currencysymbol = currency.getSymbol();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Produces text like "Receipt for $500 payment on 03/05/2024 for Mar 15 - Apr 15
			// 2024."
			String mailBody = "Receipt for " + currencysymbol + edtAmount.getText().toString() + " payment on " + txtDate.getText().toString() + " for " + spnMonth.getSelectedItem().toString() + " " + edtYear.getText().toString() + ".";
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { tenantData.getEmail() });
			intent.putExtra(Intent.EXTRA_SUBJECT, "Payment Receipt");
			intent.putExtra(Intent.EXTRA_TEXT, mailBody);
			try {
				startActivity(Intent.createChooser(intent, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(AddEditPaymentActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
