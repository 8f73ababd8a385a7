/*
 * Screen for adding a new expense to one building, or viewing and then editing an existing one.
 * onCreate copies the shared payee list and puts a placeholder first, then initView reads the
 * intent extras and fills the spinners and fields. In edit mode the form opens read-only: the
 * first button press unlocks it, and the second press validates and writes through
 * DatabaseAccessor, then closes the screen. The chosen payee is tracked in payeeCheck and payeeId
 * by onItemSelected. Dates are shown as MM/dd/yyyy and stored as yyyy/MM/dd.
 */
package in.org.selsaren;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.ExpenseCatListAdapter;
import in.org.zalneren.BuildingData;
import in.org.zalneren.ContractorData;
import in.org.zalneren.ExpensesData;
import in.org.beldelix.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

public class AddEditExpensesActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	BuildingData buildingData;
	TextView edtBuilding;
	Vector<ContractorData> payeeDataHolder;
	/**
	 * payeeCheck is 0 while the placeholder is selected and 1 once a real payee is picked. payeeId
	 * holds that payee's id and is read when saving.
	 */
	int payeeCheck = 0, payeeId;
	private EditText edtExpenseAmount, edtCheckNo, edtExpenseDate, edtDesc, edtNote;
	private Spinner spnCategory, spnPayee;
	private LinearLayout addressLayout;
	private Button btnDone;
	/**
	 * Taken from the "inEditMode" extra. It decides whether the form opens read-only and whether
	 * saving edits or inserts.
	 */
	private boolean inEditMode = false;
	private ExpensesData expensesData;

	ArrayList<String> categoryDataHolder = new ArrayList<String>(), PayeeDataHolder = new ArrayList<String>();
	ArrayAdapter<String> spnCategoryAdapter;

	// Variables for DatePickerDialog :
	private int year;
	private int month;
	private int day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_expense);

		// Vector.clone is a shallow copy, so inserting the placeholder at index 0 leaves
		// Utilities.payeeDataHolder itself unchanged. Because the placeholder sits first, a
		// spinner position equals an index into this vector.
		payeeDataHolder = (Vector<ContractorData>) Utilities.payeeDataHolder.clone();
		ContractorData selectAPayee = new ContractorData();
		selectAPayee.setName("Select a Payee");
		payeeDataHolder.add(0, selectAPayee);

		initView();
	}

	/** Initialize all of the widgets */
	private void initView() {

		// "Select a Category" must stay first with this exact text, because onClick rejects a
		// selection by comparing against this string.
		categoryDataHolder.add("Select a Category");
		categoryDataHolder.add("Advertising");
		categoryDataHolder.add("Travel");

		categoryDataHolder.add("Cleaning/Maint");
		categoryDataHolder.add("Commissions");
		categoryDataHolder.add("Insurance");

		categoryDataHolder.add("Professional Fees");
		categoryDataHolder.add("Management Fees");
		categoryDataHolder.add("Repairs");

		categoryDataHolder.add("Supplies");
		categoryDataHolder.add("Real Estate");
		categoryDataHolder.add("Other Taxes");

		categoryDataHolder.add("Utilities");
		categoryDataHolder.add("Depreciable Expense");

		Intent intent = getIntent();
		// The building extra must be present, since its address is read without a check. The
		// expense extra is only read in edit mode.
		expensesData = (ExpensesData) getIntent().getSerializableExtra("MyClass");
		buildingData = (BuildingData) getIntent().getSerializableExtra("MyBuildingClass");
		inEditMode = intent.getBooleanExtra("inEditMode", false);

		edtDesc = (EditText) findViewById(R.id.edtDesc);

		edtBuilding = (TextView) findViewById(R.id.edtBuilding);
		edtBuilding.setText(buildingData.getAddress());

		spnPayee = (Spinner) findViewById(R.id.spnPayee);
		spnPayee.setOnItemSelectedListener(this);
		ExpenseCatListAdapter payeeAdapter = new ExpenseCatListAdapter(this, R.layout.spinner_layout, payeeDataHolder);
		spnPayee.setAdapter(payeeAdapter);

		// Runs after the adapter is set, so the selection can be applied to the loaded rows.
		if (inEditMode) {
			setDefaultAsPreviousSelectedForPayee(spnPayee, payeeDataHolder, expensesData.getPayee());
		}

		edtExpenseAmount = (EditText) findViewById(R.id.edtExpenseAmount);

		edtExpenseDate = (EditText) findViewById(R.id.edtExpenseDate);
		// Defaults to today's date. Edit mode later overwrites it with the stored date.
		edtExpenseDate.setText(Utilities.dateAndTime("date"));
		edtExpenseDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_FOR_EXPENSE_DATE);
			}
		});

		edtCheckNo = (EditText) findViewById(R.id.edtCheckNo);

		spnCategory = (Spinner) findViewById(R.id.spnCategory);
		spnCategoryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, categoryDataHolder);
		spnCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnCategory.setAdapter(spnCategoryAdapter);

		if (inEditMode) {
			setDefaultAsPreviousSelected(spnCategory, expensesData.getCategory());
		}

		edtNote = (EditText) findViewById(R.id.edtNote);

		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);

		// Fills the fields from the stored expense and keeps them disabled. The stored yyyy/MM/dd
		// date is converted to MM/dd/yyyy for display.
		if (inEditMode) {
			btnDone.setText("Edit");
			setEditTextMode(false, View.VISIBLE);
			edtDesc.setText(expensesData.getDescription());
			edtBuilding.setText(buildingData.getAddress());
			edtExpenseAmount.setText(expensesData.getExpenseAmount());
			edtExpenseDate.setText(Utilities.converDateFormat(expensesData.getexpenseDate(), "yyyy/MM/dd", "MM/dd/yyyy"));
			edtCheckNo.setText(expensesData.getcheckNo());
			edtNote.setText(expensesData.getNote());
		} else {
			btnDone.setText("Done");
		}
	}

	/**
	 * Enables or disables every input widget together. When enabling, it focuses the description
	 * and toggles the soft keyboard.
	 */
	private void setEditTextMode(boolean isEnable, int visibility) {

		edtDesc.setEnabled(isEnable);
		spnPayee.setEnabled(isEnable);
		edtExpenseAmount.setEnabled(isEnable);
		edtExpenseDate.setEnabled(isEnable);
		edtCheckNo.setEnabled(isEnable);
		spnCategory.setEnabled(isEnable);
		edtNote.setEnabled(isEnable);

		if (isEnable) {
			edtDesc.requestFocus();
			((InputMethodManager) (AddEditExpensesActivity.this.getSystemService(INPUT_METHOD_SERVICE))).toggleSoftInput(0,
			      InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	static final int DATE_DIALOG_FOR_EXPENSE_DATE = 1001;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Resets year, month and day to today each time a dialog is created, so the picker opens
		// on the current date.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		switch (id) {
		case DATE_DIALOG_FOR_EXPENSE_DATE:
			return new DatePickerDialog(this, datePickerListener_edtExpenseDate, year, month, day);
		}
		// An unknown dialog id gets no dialog.
		return null;
	}

	/**
	 * Listener for Dialog View
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener_edtExpenseDate = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// Set selected date into textview
			StringBuilder date = new StringBuilder();
			// Calendar months count from zero, hence the +1. For example, selectedMonth 2 and
			// selectedDay 5 build "03/05/", then the year and a space.
			if (month + 1 <= 9)
				date.append("0" + (month + 1));
			else
				date.append(month + 1);
			if (day <= 9)
				date.append("/").append("0" + day);
			else
				date.append("/").append(day);
			date.append("/").append(year).append(" ");

			edtExpenseDate.setText(date);
		}
	};

	/* Function to load all Payee which is Contractor details from db and load them into a spinner */
	private void load_Payee_contractor_DataIn_Spinner() {
		// Rebuilds the payee list from the database. It clears the list, re-adds the placeholder
		// at index 0, and appends one ContractorData per cursor row using columns 0 to 14 in this
		// fixed order.
		if (payeeDataHolder.size() > 0)
			payeeDataHolder.clear();

		ContractorData selectAPayee = new ContractorData();
		selectAPayee.setName("Select a Payee");
		payeeDataHolder.add(selectAPayee);

		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getContractorDetails();

		// moveToFirst is false for an empty result, which leaves only the placeholder.
		if (mCursor.moveToFirst()) {
			do {

				ContractorData holder = new ContractorData();
				holder.setName(mCursor.getString(0));
				holder.setWebsite(mCursor.getString(1));
				holder.setAdderss(mCursor.getString(2));
				holder.setCity(mCursor.getString(3));
				holder.setState(mCursor.getString(4));
				holder.setPostalCode(mCursor.getString(5));
				holder.setCellPhonee(mCursor.getString(6));
				holder.setWorkPhone(mCursor.getString(7));
				holder.setFax(mCursor.getString(8));
				holder.setEmailCode(mCursor.getString(9));
				holder.setSSN(mCursor.getString(10));
				holder.setEin(mCursor.getString(11));
				holder.setNote(mCursor.getString(12));
				holder.setMISC(mCursor.getString(13));
				holder.setId(mCursor.getInt(14));

				synchronized (this) {
					payeeDataHolder.add(holder);
				}
			} while (mCursor.moveToNext());
		}
		// The cursor and database are closed once every row has been copied.
		mCursor.close();
		dbAcc.closeDatabase();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

		// Position 0 is the placeholder. Any other position indexes payeeDataHolder directly,
		// because the payee adapter was built on that same vector.
		if (position == 0) {
			payeeCheck = 0;
			return;
		} else {
			payeeCheck = 1;
			ContractorData con = payeeDataHolder.get(position);
			payeeId = con.getId();
			return;
		}

	}

	/**
	 * Does nothing, so payeeCheck and payeeId keep their previous values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// To only set the spinner to a specific selection, in our case the previously saved one
	public void setDefaultAsPreviousSelected(Spinner spinner, String selectedValue) {
		// Get the adapter holding the string values
		ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
		// Find spinner position for that string...
		int spinnerPosition = myAdap.getPosition(selectedValue);
		// Set spinner selected position
		spinner.setSelection(spinnerPosition);

	}

	/**
	 * The loop starts at 1 to skip the placeholder. It compares the stored payee text with each id
	 * written as decimal text, ignoring case, so id 42 matches "42". If nothing matches, value
	 * stays 0 and the placeholder is selected.
	 */
	public void setDefaultAsPreviousSelectedForPayee(Spinner spinner, Vector<ContractorData> payees, String payeeIdValue) {
		int size = payees.size();
		int value = 0;
		for (int i = 1; i < size; i++) {
			ContractorData con = payeeDataHolder.get(i);
			if (payeeIdValue.equalsIgnoreCase(con.getId() + "")) {
				value = i;
				break;
			}
		}
		spinner.setSelection(value);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDone:
			// The button label doubles as state. "Edit" means the form is read-only: the first
			// press unlocks the fields and relabels the button "Done", and only a later press
			// saves.
			if (btnDone.getText().equals("Edit")) {
				setEditTextMode(true, View.GONE);
				btnDone.setText("Done");
			} else {
				// Checks run in this order: description, then category, then payee. Each failure
				// shows a popup and returns before anything is written.
				if (edtDesc.getText().toString().length() <= 0) {
					Utilities.showPopup(this, "Error!", "Please Enter Description.", "Ok");
					return;
				}
				String strCategory = spnCategory.getSelectedItem().toString();

				if ("Select a Category".equalsIgnoreCase(strCategory)) {
					Utilities.showPopup(this, "Error!", "Please Select a Category.", "Ok");
					return;
				}

				if (payeeCheck == 0) {
					Utilities.showPopup(this, "Error!", "Please Select a Payee.", "Ok");
					return;
				}

				// Edit mode updates the row by the expense id, passing ids as strings. Otherwise a
				// new row is inserted. Both paths convert the shown date back to yyyy/MM/dd first.
				DatabaseAccessor dbAcc = new DatabaseAccessor(AddEditExpensesActivity.this);
				int i;
				if (inEditMode) {
					i = (int) dbAcc.editExpensesDetails(expensesData.getId() + "", buildingData.getId() + "", buildingData
					      .getAddress(), edtExpenseAmount.getText().toString(), strCategory, edtCheckNo.getText().toString(), Utilities
					      .converDateFormat(edtExpenseDate.getText().toString(), "MM/dd/yyyy", "yyyy/MM/dd"), edtDesc.getText().toString(),
					      edtNote.getText().toString(), payeeId + "");
				} else {
					i = (int) dbAcc.saveExpensesDetails(buildingData.getId(), buildingData.getAddress(), edtExpenseAmount.getText()
					      .toString(), strCategory, edtCheckNo.getText().toString(), Utilities.converDateFormat(edtExpenseDate.getText()
					      .toString(), "MM/dd/yyyy", "yyyy/MM/dd"), edtDesc.getText().toString(), edtNote.getText().toString(), payeeId
					      + "");
				}
				// The database is closed before finish returns the user to the previous screen.
				dbAcc.closeDatabase();
				finish();
			}
			break;
		}
	}
}
