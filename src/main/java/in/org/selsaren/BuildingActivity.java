/*
 * Lists buildings grouped under the first letter of their address, with a search box that filters
 * by address. The isExpense extra picks one of two modes: choosing a building for
 * ExpensesActivity, or managing buildings through AddEditBuildingActivity with add, edit and
 * long-press delete. Owners are loaded once in initView and passed along as a list extra, while
 * buildings are reloaded on every onResume. Images stored as file paths are read into bytes and
 * written back to the database during loading. totalListHolder mirrors the displayed rows so that
 * click positions can be resolved.
 */
package in.org.selsaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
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
import android.widget.TextView;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.BuildingAdapter;
import in.org.helpers.SeparatedListAdapter;
import in.org.zalneren.BuildingData;
import in.org.zalneren.OwnerData;
import in.org.beldelix.TextSplit;
import in.org.beldelix.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class BuildingActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView buildingList;
	private ArrayList<OwnerData> arrHolder;
	private ArrayList<BuildingData> buildingHolder;
	/**
	 * The list in display order: a placeholder per header letter, followed by its buildings. The
	 * click handlers index it by row position.
	 */
	private ArrayList<BuildingData> totalListHolder;

	private SeparatedListAdapter adapter;
	private boolean isExpense;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.building);

		initView();
	}

	private void initView() {

		Button btnAddBuilding = (Button) findViewById(R.id.btnAddBuilding);
		btnAddBuilding.setOnClickListener(this);

		// Defaults to false, which is the management mode. When true, the add button is hidden and
		// a tap chooses a building for expenses.
		isExpense = getIntent().getBooleanExtra("isExpense", false);

		TextView textViewBuildingTitle = (TextView) findViewById(R.id.textViewBuildingTitle);

		if (isExpense) {
			textViewBuildingTitle.setText("Select Building");
			btnAddBuilding.setVisibility(View.INVISIBLE);
		} else {
			textViewBuildingTitle.setText("Building Address");
			btnAddBuilding.setVisibility(View.VISIBLE);
		}

		buildingList = (ListView) findViewById(R.id.buildingList);
		buildingList.setOnItemClickListener(this);
		buildingList.setOnItemLongClickListener(this);

		arrHolder = new ArrayList<OwnerData>();
		buildingHolder = new ArrayList<BuildingData>();

		totalListHolder = new ArrayList<BuildingData>();

		// Owners are read only here, while buildings are reread on each onResume.
		loadOwnerData(this, arrHolder);

		EditText edtSearch = (EditText) findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				if (mStoreArray.size() > 0) {
					mStoreArray.clear();
				}
				System.out.println("PRINT>>>" + text);
				// Search matches any part of the address, ignoring case. For example, "main"
				// matches "12 Main St". An empty box restores all buildings.
				if (text.length() > 0) {
					int size = buildingHolder.size();
					for (int i = 0; i < size; i++) {
						String name = buildingHolder.get(i).getAddress()
								.toString();
						if (name.toUpperCase().contains(
								text.toString().toUpperCase())) {
							mStoreArray.add(buildingHolder.get(i));
						}
					}
				} else {
					int size = buildingHolder.size();
					for (int i = 0; i < size; i++) {
						mStoreArray.add(buildingHolder.get(i));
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

	private ArrayList<BuildingData> mStoreArray = new ArrayList<BuildingData>();

	@Override
	protected void onResume() {
		super.onResume();
		loadDataInList();
	}

	/**
	 * Reads the owners into arrHolder, which is later passed to the add, edit and expense screens.
	 * OwnerActivity lists the owners read here too.
	 */
	static void loadOwnerData(Context context, ArrayList<OwnerData> arrHolder) {
		// Clears the caller's list, then fills it in cursor order with one OwnerData per owner
		// row. Column 11 is the id used for the image write-back below.
		if (arrHolder.size() > 0) {
			arrHolder.clear();
		}
		DatabaseAccessor dbAcc = new DatabaseAccessor(context);
		Cursor mCursor = dbAcc.getOwnerDetails();

		if (mCursor.moveToFirst()) {
			do {
				OwnerData holder = new OwnerData();
				holder.setFirstName(mCursor.getString(0));
				holder.setLastName(mCursor.getString(1));
				holder.setAdderss(mCursor.getString(2));
				holder.setCity(mCursor.getString(3));
				holder.setState(mCursor.getString(4));
				holder.setPostalCode(mCursor.getString(5));
				holder.setHomePhonee(mCursor.getString(6));
				holder.setWorkPhone(mCursor.getString(7));
				holder.setMobile(mCursor.getString(8));
				holder.setSSID(mCursor.getString(9));
				holder.setEmailCode(mCursor.getString(10));
				holder.setId(mCursor.getInt(11));

				// Column 12 is a marker: if it ends in "text", column 13 is a file path; otherwise
				// column 13 holds a blob. imageByte stays empty for a blank path, a missing file
				// or a directory.
				byte[] imageByte = new byte[0];
				// images stored as a file path are converted to bytes
				if (mCursor.getString(12).endsWith("text")) {

					String imagePath = mCursor.getString(13);

					if (imagePath.trim().length() == 0) {

					} else {
						File aFile = new File(imagePath);

						if (aFile.exists() && !aFile.isDirectory()) {
							// An existing file is read into bytes and saved back against this
							// owner's id, so the stored path is replaced by the stored image
							// bytes.
							imageByte = dbAcc.convertUrlToByte(imagePath);
							dbAcc.updateImageAsByte_Owner(holder.getId(),
									imageByte);
						}

					}
				} else {
					imageByte = mCursor.getBlob(13);
				}
				holder.setImageUrl(imageByte);

				System.out.println("size" + mCursor.getBlob(12));

				synchronized (arrHolder) {
					arrHolder.add(holder);
				}

			} while (mCursor.moveToNext());
		}
		mCursor.close();
		dbAcc.closeDatabase();
	}

	/**
	 * Rereads every building in cursor order, converting path-based images the way loadOwnerData
	 * does, then rebuilds the sectioned list.
	 */
	private void loadDataInList() {

		if (buildingHolder.size() > 0) {
			buildingHolder.clear();
		}
		DatabaseAccessor dbAcc = new DatabaseAccessor(BuildingActivity.this);
		Cursor mCursor = dbAcc.getBuildingDetails();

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
				// Column 9 holds the owner id; columns 7 and 8 carry the image marker and the
				// image data.
				holder.setOwnerId(mCursor.getInt(9));

				byte[] imageByte = new byte[0];
				// images stored as a file path are converted to bytes
				if (mCursor.getString(7).endsWith("text")) {

					String imagePath = mCursor.getString(8);

					if (imagePath.trim().length() == 0) {

					} else {
						File aFile = new File(imagePath);

						if (aFile.exists() && !aFile.isDirectory()) {
							imageByte = dbAcc.convertUrlToByte(imagePath);
						}
						// Unlike the owner loader, the write-back happens for any non-blank path.
						// A path whose file is missing is therefore replaced by an empty byte
						// array.
						dbAcc.updateImageAsByte_Building(holder.getId(),
								imageByte);
					}
				} else {
					imageByte = mCursor.getBlob(8);
				}

				holder.setImageUrl(imageByte);

				synchronized (this) {
					buildingHolder.add(holder);
				}

			} while (mCursor.moveToNext());
		}
		mCursor.close();
		dbAcc.closeDatabase();

		arrangeListView(buildingHolder);
	}

	/**
	 * Uses the same grouping as the tenant screen but keyed on the address. For example, "12
	 * Main", "Oak Rd" and "1 Elm" give headers "1|O|", so section 1 holds 12 Main and 1 Elm and
	 * section O holds Oak Rd.
	 */
	private void arrangeListView(ArrayList<BuildingData> arrData) {

		int size = arrData.size();

		String headerItems = "";

		for (int i = 0; i < size; i++) {
			String fName = arrData.get(i).getAddress();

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

			Vector<BuildingData> sectionList = new Vector<BuildingData>();

			// placeholder entry standing for the section header row
			BuildingData buildingValue = new BuildingData();

			// The placeholder carries only the header letter, stored as its address.
			buildingValue.setAddress(arrHeaderList[i]);

			totalListHolder.add(buildingValue);

			for (int j = 0; j < size; j++) {
				if (arrData.get(j).getAddress().toUpperCase()
						.startsWith(arrHeaderList[i].toUpperCase())) {
					synchronized (this) {
						sectionList.add(arrData.get(j));
						totalListHolder.add(arrData.get(j));
					}
				}
			}

			if (sectionList.size() > 0) {

				BuildingAdapter listadapter = new BuildingAdapter(this,
						R.layout.custom_list, sectionList);

				adapter.addSection(arrHeaderList[i], listadapter);
			}
		}

		buildingList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddBuilding:

			// Adding is refused until at least one owner exists, and the owner list is passed to
			// the add screen.
			if (arrHolder.size() > 0) {
				Intent mIntent = new Intent(BuildingActivity.this,
						AddEditBuildingActivity.class);
				mIntent.putExtra("OwnerArray", arrHolder);
				mIntent.putExtra("inEditMode", false);

				startActivity(mIntent);
			} else {
				Utilities.showPopup(BuildingActivity.this, "Error",
						"Must add an Owner first!", "Ok");

			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (isExpense) {

			Intent mIntent = new Intent(BuildingActivity.this,
					ExpensesActivity.class);
			// The owner list travels under the buildingArray key, together with the chosen
			// building under MyClass.
			BuildingData buildingValue = totalListHolder.get(position);
			mIntent.putExtra("buildingArray", arrHolder);
			mIntent.putExtra("MyClass", buildingValue);
			startActivity(mIntent);
		} else {
			Intent mIntent = new Intent(BuildingActivity.this,
					AddEditBuildingActivity.class);
			BuildingData buildingValue = totalListHolder.get(position);
			// inEditMode true plus the tapped building under MyClass set this path apart from the
			// add path in onClick, which sends no building.
			mIntent.putExtra("inEditMode", true);
			mIntent.putExtra("OwnerArray", arrHolder);
			mIntent.putExtra("MyClass", buildingValue);
			startActivity(mIntent);
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		showDeletePopup(position);
		return true;
	}

	public void showDeletePopup(final int pos) {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("Do You Want to Delete this item?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						DatabaseAccessor dbAcc = new DatabaseAccessor(
								BuildingActivity.this);

						// pos is resolved through totalListHolder in display order.
						BuildingData buildingValue = totalListHolder.get(pos);

						long del = dbAcc.deleteBuilding(buildingValue.getId());
						if (del > 0) {
							// The list is rebuilt from the full buildingHolder, so any active
							// search filter is dropped after a delete.
							buildingHolder.remove(buildingValue);
							arrangeListView(buildingHolder);
						}
						dbAcc.closeDatabase();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
}
