/*
 * Shows a searchable, letter-sectioned list of the tenants that Utilities.lateTanent returns, and
 * a tap opens AddEditPaymentActivity for the chosen tenant. onResume reloads the buildings and the
 * tenant list each time the screen returns. Every change of data or search text goes through
 * arrangeListView, which rebuilds the adapter together with the parallel totalListHolder. The
 * click and long-click handlers look up totalListHolder by row position, so it must always be
 * rebuilt along with the adapter. A static flag in Utilities decides whether an empty result is
 * reported as no late tenants or as no expired leases.
 */
package in.org.selsaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.SeparatedListAdapter;
import in.org.helpers.TenantCustomAdapter;
import in.org.zalneren.BuildingData;
import in.org.zalneren.PaymentData;
import in.org.zalneren.TenantData;
import in.org.beldelix.TextSplit;
import in.org.beldelix.Utilities;

import java.util.ArrayList;
import java.util.Vector;

public class AlertTanentActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView tenantList;
	private SeparatedListAdapter adapter;
	/**
	 * Tenants returned by lateTanent. Search filters this list and delete removes from it.
	 */
	private ArrayList<TenantData> arrHolder;
	private ArrayList<PaymentData> paymentArrHolder;
	private ArrayList<BuildingData> buildingHolder = new ArrayList<BuildingData>();
	/**
	 * The list in display order: one placeholder per header letter, followed by the tenants under
	 * that letter. Row positions from clicks index into it.
	 */
	private ArrayList<TenantData> totalListHolder;
	TextView textShowHide;

	String isCurrent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_tanent);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadDataInList();
	}

	private void initView() {

		paymentArrHolder = new ArrayList<PaymentData>();

		tenantList = (ListView) findViewById(R.id.tenantList);
		tenantList.setOnItemClickListener(this);
		tenantList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				Log.v("long clicked", "pos " + pos);
				showDeletePopup(pos);
				return true;
			}
		});

		textShowHide = (TextView) findViewById(R.id.textShowHide);

		arrHolder = new ArrayList<TenantData>();
		totalListHolder = new ArrayList<TenantData>();

		EditText edtSearch = (EditText) findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {

				// mStoreArray is reused on every keystroke, so it is emptied before it is
				// refilled.
				if (mStoreArray.size() > 0) {
					mStoreArray.clear();
				}
				System.out.println("PRINT>>>" + text);
				if (text.length() > 0) {
					int size = arrHolder.size();
					for (int i = 0; i < size; i++) {
						// match against all tenant fields joined together
						String name = arrHolder.get(i).getFirstName()
								.toString()
								+ arrHolder.get(i).getLastName()
								+ arrHolder.get(i).getAddress()
								+ arrHolder.get(i).getCity()
								+ arrHolder.get(i).getState()
								+ arrHolder.get(i).getPostalCode()
								+ arrHolder.get(i).getHomePhone()
								+ arrHolder.get(i).getWorkPhone()
								+ arrHolder.get(i).getMobile()
								+ arrHolder.get(i).getEmail()
								+ arrHolder.get(i).getRentAmount()
								+ arrHolder.get(i).getDepositAmount()
								+ arrHolder.get(i).getDepPaidDate()
								+ arrHolder.get(i).getMoveInDate()
								+ arrHolder.get(i).getLeasePeriodId()
								+ arrHolder.get(i).getRentDueDateId()
								+ arrHolder.get(i).getnote();
						// The fields are joined with no separator, so a query can span two of
						// them. For example, first name "Ana" and last name "Lee" give
						// "AnaLee...", which matches "alee" once both sides are upper-cased.
						if (name.toUpperCase().contains(
								text.toString().toUpperCase())) {
							mStoreArray.add(arrHolder.get(i));
						}
					}
				} else {
					// An empty query shows every tenant in arrHolder again.
					int size = arrHolder.size();
					for (int i = 0; i < size; i++) {
						mStoreArray.add(arrHolder.get(i));
					}
				}
				arrangeListView(mStoreArray);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	Handler handler = new Handler();

	/**
	 * Builds the dialog inside a Runnable posted to handler. That Handler is created while the
	 * activity is constructed, so the dialog is always built on the activity's thread, even when
	 * this method is called from another thread.
	 */
	public void showAlert(final String message, final String title) {

		Runnable updater = new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AlertTanentActivity.this);

				builder.setTitle(title).setMessage(message)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

									}
								}).show();
			}
		};
		handler.post(updater);
	}

	private void loadDataInList() {
		// buildingData refills buildingHolder in place and returns that same list. An empty result
		// blocks both the tenant list here and taps in onItemClick.
		buildingHolder = buildingData();
		if (arrHolder.size() > 0) {
			arrHolder.clear();
		}
		DatabaseAccessor dbAcc = new DatabaseAccessor(AlertTanentActivity.this);
		Cursor mCursor = dbAcc.getTenantDetails();

		if (buildingHolder.size() > 0) {

			// The cursor is used only for its row count; the tenant rows themselves come from
			// Utilities.lateTanent. Every branch closes the cursor and the database.
			if (mCursor.getCount() > 0) {

				Utilities.conTextForReportActivity = AlertTanentActivity.this;
				// lateTanent returns a new list that replaces arrHolder, so later search and
				// delete work on this result.
				arrHolder = Utilities.lateTanent("lateTanent");
				if (arrHolder.size() > 0) {
					textShowHide.setVisibility(View.GONE);
					tenantList.setVisibility(View.VISIBLE);
				} else {
					tenantList.setVisibility(View.GONE);
					textShowHide.setVisibility(View.VISIBLE);
					// The same screen serves two reports, and this static flag picks which empty
					// message is shown.
					if (Utilities.FlgForCheckLateTananentOrExpireLease) {
						textShowHide.setText("There are no Late Tenant.");
						Utilities.showPopup(AlertTanentActivity.this, "Error!",
								"There are no Late Tenants.", "Ok");
					} else {
						textShowHide.setText("There are no Expired Lease.");
						Utilities.showPopup(AlertTanentActivity.this, "Error!",
								"There are no Expired Leases.", "Ok");
					}
				}
				arrangeListView(arrHolder);
				mCursor.close();
				dbAcc.closeDatabase();
			} else {
				mCursor.close();
				dbAcc.closeDatabase();
				tenantList.setVisibility(View.GONE);
				textShowHide.setVisibility(View.VISIBLE);
				textShowHide.setText("There are not any Tanents.");
				Utilities.showPopup(AlertTanentActivity.this, "Error!",
						"There are not any Tenants.", "Ok");

			}
		} else {
			mCursor.close();
			dbAcc.closeDatabase();
			Utilities.showPopup(AlertTanentActivity.this, "Error!",
					"There are not any buildings.", "Ok");

		}
	}

	/**
	 * Header letters are the upper-cased first character of each first name. For example, "ann",
	 * "Bob" and "amy" give "A|B|", so section A holds ann and amy and section B holds Bob.
	 * totalListHolder then ends as [A placeholder, ann, amy, B placeholder, Bob].
	 */
	private void arrangeListView(ArrayList<TenantData> arrData) {

		int size = arrData.size();

		String headerItems = "";

		for (int i = 0; i < size; i++) {
			String fName = arrData.get(i).getFirstName();

			if (!headerItems.contains(String.valueOf(fName.charAt(0))
					.toUpperCase())) {
				headerItems += String.valueOf(fName.charAt(0)).toUpperCase()
						+ "|";
			}
		}

		String[] arrHeaderList = TextSplit.splitIntoTwo(headerItems, "|");
		int headerNumber = arrHeaderList.length - 2;
		adapter = new SeparatedListAdapter(this);

		if (totalListHolder.size() > 0) {
			totalListHolder.clear();
		}
		for (int i = 0; i < headerNumber; i++) {

			Vector<TenantData> sectionList = new Vector<TenantData>();

			// placeholder entry standing for the section header row
			TenantData tenantValue = new TenantData();

			tenantValue.setFirstName(arrHeaderList[i]);
			tenantValue.setLastName(arrHeaderList[i]);

			totalListHolder.add(tenantValue);

			for (int j = 0; j < size; j++) {
				// Matching is by prefix on the upper-cased first name, so each tenant falls in the
				// section of its first letter.
				if (arrData.get(j).getFirstName().toUpperCase()
						.startsWith(arrHeaderList[i].toUpperCase())) {
					synchronized (this) {
						sectionList.add(arrData.get(j));
						totalListHolder.add(arrData.get(j));
					}
				}
			}

			// Only a non-empty section gets an adapter, but its placeholder has already been added
			// to totalListHolder.
			if (sectionList.size() > 0) {

				TenantCustomAdapter listadapter = new TenantCustomAdapter(this,
						R.layout.custom_list, sectionList);

				adapter.addSection(arrHeaderList[i], listadapter);
			}
		}

		tenantList.setAdapter(adapter);
	}

	/**
	 * Reads every building row into buildingHolder and returns that same list. The list is cleared
	 * first only when the query returned rows.
	 */
	private ArrayList buildingData() {
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getBuildingDetails();

		if (mCursor.getCount() > 0) {
			if (buildingHolder != null && buildingHolder.size() > 0) {
				buildingHolder.clear();
			}
			if (mCursor.moveToFirst()) {
				do {
					BuildingData holder = new BuildingData();
					holder.setId(mCursor.getInt(0));
					holder.setAddress(mCursor.getString(1));
					holder.setOwner(mCursor.getString(2));
					holder.setNoOfUnits(mCursor.getInt(3));
					holder.setCity(mCursor.getString(4));
					holder.setState(mCursor.getString(5));
					holder.setPostalCode(mCursor.getString(6));

					synchronized (this) {
						buildingHolder.add(holder);
					}
				} while (mCursor.moveToNext());
			}
		}
		mCursor.close();
		dbAcc.closeDatabase();
		return buildingHolder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Tapping a tenant requires at least one building, as loaded by the last onResume.
		if (buildingHolder != null && buildingHolder.size() > 0) {
			TenantData tenantValue = totalListHolder.get(position);

			Intent mIntent = new Intent(AlertTanentActivity.this,
					AddEditPaymentActivity.class);
			mIntent.putExtra("MyTenantClass", tenantValue);
			mIntent.putExtra("inEditMode", false);

			startActivity(mIntent);
		} else {
			Utilities.showPopup(AlertTanentActivity.this, "Error!",
					"There Are Not Any Building.", "Ok");
		}

	}

	public void showDeletePopup(final int pos) {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("Do You Want to Delete this item?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						DatabaseAccessor dbAcc = new DatabaseAccessor(
								AlertTanentActivity.this);

						// pos is a row position, so it is resolved through totalListHolder in
						// display order.
						TenantData tenantValue = totalListHolder.get(pos);
						long del = dbAcc.deleteTenant(tenantValue.getTenantId());
						if (del > 0) {
							// After a successful delete the list is rebuilt from arrHolder, so any
							// search filter in effect is no longer applied.
							arrHolder.remove(tenantValue);
							arrangeListView(arrHolder);
						}
						dbAcc.closeDatabase();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Holds the search results and is reused across keystrokes by the TextWatcher.
	 */
	private ArrayList<TenantData> mStoreArray = new ArrayList<TenantData>();
}
