/*
 * Shows one tenant's payments from the database in a list that can be searched, added to, edited
 * and deleted. initView reads the tenant from the intent and wires the views. onResume reloads the
 * full list into arrHolder, so changes made in AddEditPaymentActivity show on return. Typing in
 * the search box builds a filtered copy and installs a new adapter over it. Clicks and deletes
 * then go through whichever adapter is current, so list positions always refer to the rows on
 * screen.
 */
package in.org.selsaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.PaymentAdapter;
import in.org.zalneren.PaymentData;
import in.org.zalneren.TenantData;

import java.util.ArrayList;

public class PaymentsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private boolean inEditMode;

	// Data
	private TenantData tenantData;
	/**
	 * Full list of the tenant's payments as loaded from the database; the search filter reads from
	 * it and never changes it.
	 */
	private ArrayList<PaymentData> arrHolder;
	private PaymentAdapter listAdapter;

	// Views
	private ListView paymentsList;

	/**
	 * Search result, cleared and refilled on every text change.
	 */
	private ArrayList<PaymentData> mStoreArray = new ArrayList<PaymentData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.payments);

		// Must run here, before onResume, because it sets tenantData and arrHolder, which
		// showPaymentList uses.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first start too, right after onCreate, so the list is loaded exactly once
		// per resume.
		showPaymentList(tenantData.getTenantId());
	}

	private void initView() {
		// BUTTONS
		Button btnAddPayment = (Button) findViewById(R.id.btnAddPayment);
		btnAddPayment.setOnClickListener(this);

		// GET TENANT DATA
		tenantData = (TenantData) getIntent().getSerializableExtra("MyTenantClass");

		// PAYMENT LIST
		arrHolder = new ArrayList<PaymentData>();
		paymentsList = (ListView) findViewById(R.id.paymentsList);
		paymentsList.setOnItemClickListener(this);
		paymentsList.setOnItemLongClickListener(this);

		// The adapter wraps arrHolder itself. showPaymentList refills that list and sets it
		// back on the list view, which also drops any active search filter.
		listAdapter = new PaymentAdapter(this, R.layout.custom_list, arrHolder);
		paymentsList.setAdapter(listAdapter);
		// GET EDIT TEXT
		EditText edtSearch = (EditText) findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				if (mStoreArray.size() > 0)
					mStoreArray.clear();
				if (cs.length() > 0) {
					final int loop = arrHolder.size();
					for (int i = 0; i < loop; i++) {
						StringBuilder sb = new StringBuilder();

						// Joins the payment fields into one search text, so a query matches any
						// field. For example, amount "500" and note "rent" give text containing
						// "500RENT...", so "ren" matches.
						sb.append(arrHolder.get(i).getPaymentYear()
								.toString()
								+ " "
								+ arrHolder.get(i).getPaymentMonth()
										.toString()
								+ arrHolder.get(i).getAmount()
								+ arrHolder.get(i).getPaymentDate()
								+ arrHolder.get(i).getPaymentMonth()
								+ arrHolder.get(i).getPaymentYear()
								+ arrHolder.get(i).getNote());

						// Both sides are upper-cased, so matching ignores case.
						if (sb.toString().toUpperCase()
								.contains(cs.toString().toUpperCase()))
							mStoreArray.add(arrHolder.get(i));
					}
				} else {
					// An empty query shows every payment again.
					for (int i = 0, loop = arrHolder.size(); i < loop; i++) {
						mStoreArray.add(arrHolder.get(i));
					}
				}
				// From here on listAdapter wraps mStoreArray, not arrHolder, so item clicks and
				// deletes index into the filtered rows.
				listAdapter = new PaymentAdapter(PaymentsActivity.this,
						R.layout.custom_list, mStoreArray);
				paymentsList.setAdapter(listAdapter);

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
			}

		});
	}

	/**
	 * Clears arrHolder, then reads columns 0 to 6 of each cursor row in a fixed order: id, sub id,
	 * amount, date, month, year and note. That order must match the query in getPaymentDetails.
	 */
	private void showPaymentList(int tenantID) {
		if (arrHolder.size() > 0)
			arrHolder.clear();
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getPaymentDetails(tenantID);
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
					synchronized (this) {
						arrHolder.add(holder);
					}
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		// A fresh adapter over arrHolder replaces any filtered one.
		paymentsList.setAdapter(listAdapter = new PaymentAdapter(this, R.layout.custom_list, arrHolder));
		dbAcc.closeDatabase();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnAddPayment:
			Intent mIntent = new Intent(this, AddEditPaymentActivity.class);
			mIntent.putExtra("MyTenantClass", tenantData);
			// false makes AddEditPaymentActivity create a new payment rather than edit one.
			mIntent.putExtra("inEditMode", false);
			startActivity(mIntent);
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showDeletePopup(position);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent(this, AddEditPaymentActivity.class);
		mIntent.putExtra("inEditMode", true);
		mIntent.putExtra("MyTenantClass", tenantData);
		// The payment is looked up through the current adapter, so the position stays correct
		// while a filter is active.
		mIntent.putExtra("PaymentClass",
				listAdapter.getItem(position));
		startActivity(mIntent);
	}

	public void showDeletePopup(final int pos) {
		new AlertDialog.Builder(PaymentsActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("Do You Want to Delete this item?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatabaseAccessor dbAcc = new DatabaseAccessor(
								PaymentsActivity.this);
						// The item is looked up when Yes is pressed, using the position captured
						// at the long press.
						PaymentData paymentValue = listAdapter.getItem(pos);
						// The lists are changed only if the database reports at least one deleted
						// row.
						if (dbAcc.deletePayment(paymentValue.getPaymentId(),
								tenantData.getTenantId()) > 0) {
							// Removes the payment from both the full list and the shown list, so
							// later searches and the display agree.
							arrHolder.remove(paymentValue);
							listAdapter.remove(paymentValue);
						}
						dbAcc.closeDatabase();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).show();
	}
}
