/*
 * Shows the tenants stored in the database as a list split into Current and Past tabs, with
 * sections keyed by the first letter of each first name, plus search, add, edit and delete. Each
 * onResume reloads buildings and tenants through loadDataInList, which sorts tenants into
 * arrHolder or arrHolderPast and passes the active tab's list to arrangeListView. arrangeListView
 * rebuilds the sectioned adapter and also fills totalListHolder, which item clicks and long-press
 * deletes read by position. The search watcher and the tab buttons use the same path, and isPast
 * chooses which list they work on.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.SeparatedListAdapter;
import in.org.helpers.TenantCustomAdapter;
import in.org.zalneren.BuildingData;
import in.org.zalneren.TenantData;
import in.org.beldelix.TextSplit;
import in.org.beldelix.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class TenantActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * arrHolder holds current tenants and arrHolderPast past ones, both refilled on each load;
	 * totalListHolder is the flat row list built alongside the adapter, with a header placeholder
	 * before each letter's tenants.
	 */
	private ArrayList<TenantData> arrHolder, arrHolderPast, totalListHolder;
	private ArrayList<BuildingData> buildingHolder;
	/**
	 * Holds the active tab's search matches; it is cleared and refilled on each keystroke and then
	 * displayed.
	 */
	private ArrayList<TenantData> mStoreArray;
	private ListView tenantList;
	Button btnCurrent, btnPast;
	/**
	 * False shows the Current tab and true the Past tab; it starts false, which matches the button
	 * highlight set in initView.
	 */
	boolean isPast;
	TextView textShowHide;
	/**
	 * Created when the activity is constructed, so runnables posted to it run on that thread's
	 * looper, the UI thread.
	 */
	Handler handler = new Handler();
	private SeparatedListAdapter adapter;
	

	/**
	 * buildingHolder and mStoreArray exist before onCreate; the tenant lists are created in
	 * initView, which must run before loadDataInList uses them.
	 */
	public TenantActivity() {
		buildingHolder = new ArrayList<BuildingData>();
		mStoreArray = new ArrayList<TenantData>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tenant);
		initView();
	}

	/**
	 * Reloads on each resume, so the list reflects the database whenever the screen comes back
	 * into view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadDataInList();
	}

	/**
	 * INITIALIZE THE VIEW COMPONENTS & SET LISTENER AND MANAGE SEARCH FUNCTION
	 */
	private void initView() {
		Button btnAddTenant = (Button) findViewById(R.id.btnAddTenant);
		btnAddTenant.setOnClickListener(this);
		btnCurrent = (Button) findViewById(R.id.btnCurrent);
		btnCurrent.setOnClickListener(this);
		btnCurrent.setBackgroundResource(R.drawable.select_btnbg);
		btnPast = (Button) findViewById(R.id.btnPast);
		btnPast.setOnClickListener(this);
		btnPast.setBackgroundResource(R.drawable.deselect_btnbg);

		tenantList = (ListView) findViewById(R.id.tenantList);
		tenantList.setOnItemClickListener(this);
		// A long press offers to delete the tenant at that row position.
		tenantList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> a, View v,
					int pos, long id) {
				Log.v("long clicked", "pos " + pos);
				showDeletePopup(pos);
				return true;
			}
		});

		textShowHide = (TextView) findViewById(R.id.textShowHide);
		arrHolder = new ArrayList<TenantData>();
		arrHolderPast = new ArrayList<TenantData>();
		totalListHolder = new ArrayList<TenantData>();
		EditText edtSearch = (EditText) findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {

				// Each branch filters only its own tab's list.
				if (isPast == false) {

					// Clears the array list which hold the search item
					if (mStoreArray.size() > 0)
						mStoreArray.clear();

					
					int textLength = cs.length();
					System.out.println("PRINT>>>" + cs);
					// Matching is case-insensitive over all the tenant's fields joined into one
					// string; for example, typing "smi" matches a tenant whose last name is Smith.
					// The fields are joined without separators, so a query can also match across
					// the boundary between two fields.
					if (textLength > 0) {

						for (int i = 0, cty_length = arrHolder.size(); i < cty_length; i++) {

							if (((arrHolder.get(i).getFirstName().toString()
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
									+ arrHolder.get(i).getRentDueDateId() + arrHolder
									.get(i).getnote()).toUpperCase())
									.contains(cs.toString().toUpperCase())) {
								mStoreArray.add(arrHolder.get(i));
							}
						}
					} else {				
						// An empty query copies the whole current list, so clearing the search
						// shows every tenant again.
						for (int i = 0, cty_length = arrHolder.size(); i < cty_length; i++) {
							mStoreArray.add(arrHolder.get(i));
						}
					}
					// The filtered results go through the same sectioned rebuild, so
					// totalListHolder positions match the rows shown.
					arrangeListView(mStoreArray);
				} else {

					// Clears the array list which hold the search item
					if (mStoreArray.size() > 0)
						mStoreArray.clear();

					// Same filter as above, applied to past tenants.
					int textLength = cs.length();
					System.out.println("PRINT>>>" + cs);
					if (textLength > 0) {

						for (int i = 0, cty_length = arrHolderPast.size(); i < cty_length; i++) {

							if (((arrHolderPast.get(i).getFirstName().toString()
									+ arrHolderPast.get(i).getLastName()
									+ arrHolderPast.get(i).getAddress()
									+ arrHolderPast.get(i).getCity()
									+ arrHolderPast.get(i).getState()
									+ arrHolderPast.get(i).getPostalCode()
									+ arrHolderPast.get(i).getHomePhone()
									+ arrHolderPast.get(i).getWorkPhone()
									+ arrHolderPast.get(i).getMobile()
									+ arrHolderPast.get(i).getEmail()
									+ arrHolderPast.get(i).getRentAmount()
									+ arrHolderPast.get(i).getDepositAmount()
									+ arrHolderPast.get(i).getDepPaidDate()
									+ arrHolderPast.get(i).getMoveInDate()
									+ arrHolderPast.get(i).getLeasePeriodId()
									+ arrHolderPast.get(i).getRentDueDateId() + arrHolderPast.get(
									i).getnote()).toUpperCase()).
									contains(cs.toString().toUpperCase())) {
								mStoreArray.add(arrHolderPast.get(i));
							}
						}

					} else {

						for (int i = 0, cty_length = arrHolderPast.size(); i < cty_length; i++) {
							mStoreArray.add(arrHolderPast.get(i));
						}
					}

					arrangeListView(mStoreArray);
				}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			public void afterTextChanged(Editable arg0) {

			}

		});

	}

	/**
	 * Posts the dialog through handler so it is built on the UI thread; the OK button only
	 * dismisses it.
	 */
	public void showAlert(final String message, final String title) {
		final Runnable updater = new Runnable() {

			public void run() {

				new AlertDialog.Builder(TenantActivity.this).setTitle(title)
						.setMessage(message)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {}
						}).show();
			}

		};
		handler.post(updater);
	}

	/**
	 * Requires initView to have run first. Buildings are loaded first; if there are none, only an
	 * error popup is shown and tenant rows are never read. Otherwise every tenant row is read, its
	 * image is resolved, and the row is sorted into a tab by column 19.
	 */
	private void loadDataInList() {

		buildingHolder = buildingData();
		if (arrHolder.size() > 0)
			arrHolder.clear();
		if (arrHolderPast.size() > 0)
			arrHolderPast.clear();

		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getTenantDetails();
		if (buildingHolder.size() > 0) {
			if (mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {

					do {
						TenantData holder = new TenantData();
						// Columns are read by fixed index, so this mapping depends on the column
						// order returned by getTenantDetails; column 0 holds the image and column
						// 23 its storage kind.
						holder.setFirstName(mCursor.getString(1));
						holder.setLastName(mCursor.getString(2));
						holder.setBuildingId(mCursor.getInt(3));
						holder.setAdderss(mCursor.getString(4));
						holder.setCity(mCursor.getString(5));
						holder.setState(mCursor.getString(6));
						holder.setPostalCode(mCursor.getString(7));
						holder.setHomePhonee(mCursor.getString(8));
						holder.setWorkPhone(mCursor.getString(9));
						holder.setMobile(mCursor.getString(10));
						holder.setEmailCode(mCursor.getString(11));
						holder.setRentAmount((mCursor.getString(12)));
						holder.setDepositAmount((mCursor.getString(13)));
						holder.setDepPaidDate(mCursor.getString(14));
						holder.setMoveInDate(mCursor.getString(15));
						holder.setLeaseDate(mCursor.getString(16));
						holder.setLeasePeriodId(mCursor.getString(17));
						holder.setRentDueDateId(mCursor.getString(18));
						holder.setimgMoveOutInfo(mCursor.getString(19));
						holder.setnote(mCursor.getString(20));
						holder.setTenantId(mCursor.getInt(21));
						byte[] imageByte = new byte[0];

						// image stored as a path: convert it to bytes and write it back
						if (mCursor.getString(23).endsWith("text")) {
							// Column 0 then holds a file path. When the path is not blank, the
							// bytes are written back even if the file is missing, and in that case
							// an empty array is stored.
							String imagePath = mCursor.getString(0);
							if (imagePath.trim().length() != 0) {
								File f = new File(imagePath);
								if (f.exists() && !f.isDirectory()) {
									imageByte = dbAcc
											.convertUrlToByte(imagePath);
								}
								dbAcc.updateImageAsByte_Tenent(
										holder.getTenantId(), imageByte);
							}
						} else {
							// Otherwise column 0 already holds the image bytes.
							imageByte = mCursor.getBlob(0);
						}
						holder.setImageUrl(imageByte);

						synchronized (this) {
							// A value of true in column 19, ignoring case, marks a past tenant;
							// any other value, including null, puts the row in the current list.
							if ("true".equalsIgnoreCase(mCursor.getString(19))) {
								arrHolderPast.add(holder);
							} else
								arrHolder.add(holder);
						}
					} while (mCursor.moveToNext());
				}
				// Visibility follows only the active tab's list, so one tab can show its empty
				// message while the other has tenants.
				if ((isPast ? arrHolderPast : arrHolder).size() > 0) {
					textShowHide.setVisibility(TextView.GONE);
					tenantList.setVisibility(ListView.VISIBLE);
				} else {
					tenantList.setVisibility(ListView.GONE);
					textShowHide.setVisibility(TextView.VISIBLE);
					textShowHide.setText(isPast ? "There are no Past Tenants." : "There are no Current Tenants.");
				}

				if (isPast == false) {
					arrangeListView(arrHolder);
				} else {
					arrangeListView(arrHolderPast);
				}
				mCursor.close();
				dbAcc.closeDatabase();
			} else {
				// The query returned no rows, so both tenant lists stay empty after the clears
				// above.
				mCursor.close();
				dbAcc.closeDatabase();
				tenantList.setVisibility(ListView.GONE);
				textShowHide.setVisibility(TextView.VISIBLE);
				textShowHide.setText("There are not any Tenants.");

			}
		} else {

			mCursor.close();
			dbAcc.closeDatabase();
			Utilities.showPopup(
					this,
					"Error!",
					"There are not any buildings.",
					"Ok");
		}

	}

	/**
	 * Groups arrData into sections keyed by the upper-cased first letter of each first name, in
	 * the order the letters first appear; each first name must be non-empty because its first
	 * character is read. Every call creates a new SeparatedListAdapter and rebuilds
	 * totalListHolder from scratch.
	 */
	private void arrangeListView(ArrayList<TenantData> arrData) {

		int size = arrData.size();
		String headerItems = "";

		for (int j = 0; j < size; j++) {
			String value = arrData.get(j).getFirstName();
			// headerItems collects distinct letters, each followed by |; for example, Bob, anna
			// and Ben give "B|A|".
			if (!headerItems.contains(String.valueOf(value.charAt(0))
					.toUpperCase())) {
				headerItems += String.valueOf(value.charAt(0)).toUpperCase()
						+ "|";
			}
		}

		String[] headerList = TextSplit.splitIntoTwo(headerItems, "|");
		int headerNumber = headerList.length - 2;

		adapter = new SeparatedListAdapter(this);

		if (totalListHolder.size() > 0)
			totalListHolder.clear();
		for (int i = 0; i < headerNumber; i++) {

			Vector<TenantData> sectionList = new Vector<TenantData>();
			// A placeholder tenant carrying the letter as both names takes the header's slot in
			// totalListHolder, so each section occupies one header entry followed by its tenants.
			TenantData tenantValue = new TenantData();
			tenantValue.setFirstName(headerList[i]);
			tenantValue.setLastName(headerList[i]);
			totalListHolder.add(tenantValue);
			for (int k = 0; k < size; k++) {
				// The upper-cased first name is compared with the section letter, so a tenant
				// joins the section of its first letter.
				if ((arrData.get(k).getFirstName().toUpperCase())
						.startsWith(headerList[i].toUpperCase())) {

					synchronized (this) {
						sectionList.add(arrData.get(k));
						totalListHolder.add(arrData.get(k));
					}
				}
			}

			if (sectionList.size() > 0) {
				TenantCustomAdapter listadapter = new TenantCustomAdapter(this,
						R.layout.custom_list, sectionList);
				adapter.addSection(headerList[i], listadapter);

			}
		}
		tenantList.setAdapter(adapter);

	}

	/**
	 * Refills buildingHolder in place when the query returns rows and then returns it; with no
	 * rows the list is returned unchanged. The cursor and database are closed in both cases.
	 */
	private ArrayList buildingData() {
		DatabaseAccessor dbAcc = new DatabaseAccessor(TenantActivity.this);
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

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnAddTenant:
			// Adding needs at least one building, and the building list is passed to
			// AddTenantActivity with inEditMode set to false.
			if (buildingHolder != null && buildingHolder.size() > 0) {
				DatabaseAccessor dbAcc = new DatabaseAccessor(
						TenantActivity.this);
				int limit = dbAcc.getTenantLimit();
				dbAcc.closeDatabase();

				// The tenant limit is compared only with current tenants; for example, with a
				// limit of 3 and 3 current tenants, the purchase prompt opens instead.
				if (limit > arrHolder.size()) {
					Intent mIntent = new Intent(TenantActivity.this,
							AddTenantActivity.class);
					mIntent.putExtra("inEditMode", false);
					mIntent.putExtra("BuildingArray", buildingHolder);
					startActivity(mIntent);
				} else {
					showInAppPopup();
				}

			} else {
				Utilities.showPopup(TenantActivity.this,
						"Error!", "There Are Not Any Building.",
						"Ok");

			}
			break;
		case R.id.btnCurrent:
			btnCurrent.setBackgroundResource(R.drawable.select_btnbg);
			btnPast.setBackgroundResource(R.drawable.deselect_btnbg);
			isPast = false;
			// Switching tabs redraws from the lists already loaded, without rereading the database
			// and without reapplying any search text.
			if (arrHolder != null && arrHolder.size() > 0) {
				textShowHide.setVisibility(View.GONE);
				tenantList.setVisibility(View.VISIBLE);
				arrangeListView(arrHolder);
			} else {
				tenantList.setVisibility(View.GONE);
				textShowHide.setVisibility(View.VISIBLE);
				textShowHide.setText("There are no Current Tenants.");

			}
			break;
		case R.id.btnPast:
			btnPast.setBackgroundResource(R.drawable.select_btnbg);
			btnCurrent.setBackgroundResource(R.drawable.deselect_btnbg);
			isPast = true;
			if (arrHolderPast != null && arrHolderPast.size() > 0) {
				textShowHide.setVisibility(View.GONE);
				tenantList.setVisibility(View.VISIBLE);
				arrangeListView(arrHolderPast);
			} else {
				tenantList.setVisibility(View.GONE);
				textShowHide.setText("There are no Past Tenants.");
				textShowHide.setVisibility(View.VISIBLE);

			}
			break;
		}

	}

	/**
	 * position indexes totalListHolder, the flat list built alongside the adapter; the tenant
	 * found there is sent to AddTenantActivity in edit mode together with the building list.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

		if (buildingHolder != null && buildingHolder.size() > 0) {

			Intent mIntent = new Intent(TenantActivity.this,
					AddTenantActivity.class);
			TenantData tenantValue = totalListHolder.get(position);

			mIntent.putExtra("inEditMode", true);
			mIntent.putExtra("BuildingArray", buildingHolder);
			mIntent.putExtra("MyTenantClass", tenantValue);
			startActivity(mIntent);
		} else {
			Utilities.showPopup(
					TenantActivity.this,
					"Error!",
					"There Are Not Any Building.",
					"Ok");

		}

	}
	public void showDeletePopup(final int pos){
		 
	      new AlertDialog.Builder(TenantActivity.this)
	      .setIcon(android.R.drawable.ic_dialog_alert)
	       .setMessage("Do You Want to Delete this item?")
	      .setPositiveButton("Yes", new DialogInterface.OnClickListener() {         
	          public void onClick(DialogInterface dialog, int which) {
	        	  DatabaseAccessor dbAcc = new DatabaseAccessor(TenantActivity.this);
	      		
	      		// The tenant is removed from both lists because it sits in only one of them, and
	      		// then the shown tab is rebuilt; if no row was deleted, the list is left as it is.
	      		TenantData tenantValue = totalListHolder.get(pos);
	      		int deleteCount = dbAcc.deleteTenant(tenantValue.getTenantId());
	      		if (deleteCount > 0) {
	      			arrHolder.remove(tenantValue);
	      			arrHolderPast.remove(tenantValue);
	      			arrangeListView(isPast ? arrHolderPast : arrHolder);

	      		}
	      		
	      		dbAcc.closeDatabase();
	          }
	      })
	      .setNegativeButton("No", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	              
	          }
	      }).show();	 	
		
	}
	/**
	 * The button labelled Cancel is the positive one and does nothing; the one labelled Ok opens
	 * PurchaseActivity for a result with request code 0.
	 */
	public void showInAppPopup() {
		new AlertDialog.Builder(TenantActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("In-App Purchase !!!")
				.setMessage(
						"Must make In-App Purchase for Additional Tenant. Continue?")
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent mIntent = new Intent(TenantActivity.this,
								PurchaseActivity.class);
						startActivityForResult(mIntent, 0);

					}
				}).show();
	}

}
