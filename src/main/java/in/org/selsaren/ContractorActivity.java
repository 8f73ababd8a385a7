/*
 * Shows every stored contractor in a list grouped under first-letter headers, with a search box
 * that filters by name, a button to add a contractor, tap to edit and long press to delete. Each
 * onResume rereads all rows from the database into arrHolder, and arrangeListView rebuilds both
 * the sectioned adapter and totalListHolder from whichever list it is given. totalListHolder holds
 * a placeholder for each header followed by that header's contractors. The click and delete
 * handlers look up entries in it by list position, so it is rebuilt every time the adapter is
 * replaced.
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
import in.org.helpers.ContractorCustomAdapter;
import in.org.helpers.SeparatedListAdapter;
import in.org.zalneren.ContractorData;
import in.org.beldelix.TextSplit;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class ContractorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private ListView contractorList;
	/**
	 * Every contractor read by the last loadDataInList; searches filter from this list and
	 * successful deletes remove from it.
	 */
	private ArrayList<ContractorData> arrHolder;
	/**
	 * Entries in display order, one name-only placeholder per header followed by its contractors,
	 * indexed by list position in onItemClick and showDeletePopup.
	 */
	private ArrayList<ContractorData> totalListHolder;
	/**
	 * Reused buffer for search results, emptied on every text change before being refilled.
	 */
	private ArrayList<ContractorData> mStoreArray = new ArrayList<ContractorData>();
	private SeparatedListAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contractor);
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading here as well as at creation makes contractors added or edited in
		// AddEditContractorActivity appear when the user returns.
		loadDataInList();
	}

	private void initView()
	{
		Button btnAddContractor = (Button)findViewById(R.id.btnAddContractor);
		btnAddContractor.setOnClickListener(this);

		contractorList = (ListView)findViewById(R.id.contractorList);
		contractorList.setOnItemClickListener(this);
		contractorList.setOnItemLongClickListener(this);
		arrHolder = new ArrayList<ContractorData>();
		totalListHolder = new ArrayList<ContractorData>();
		
		final EditText edtSearch = (EditText)findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(new TextWatcher()
		{
			
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Matching is a case-insensitive substring test: typing "ab" keeps "Cabin" and
				// "ABBOTT" but not "Bay". Empty text restores every contractor in arrHolder.
				if(mStoreArray.size()>0)
				{
					mStoreArray.clear();
				}
				System.out.println("PRINT>>>"+s);
				if(s.length()>0)
				{
					for(int i=0,count_i=arrHolder.size();i<count_i;i++)
					{
						if(arrHolder.get(i).getName().toString().toUpperCase().contains(s.toString().toUpperCase()))
						{
							mStoreArray.add(arrHolder.get(i));
						}
					}
				}
				else{
					for(int i=0,count_i=arrHolder.size();i<count_i;i++)
					{
						mStoreArray.add(arrHolder.get(i));
					}
				}
				arrangeListView(mStoreArray);
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			public void afterTextChanged(Editable s)
			{
			}
		});
	}
	/**
	 * it is use to load data from datbase in list when database previously stored
	 */
	private void loadDataInList()
	{
		if(arrHolder.size()>0)
		{
			arrHolder.clear();
		}
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getContractorDetails();
		// An empty table skips the loop, leaving arrHolder empty so the list is drawn with no
		// sections.
		if(mCursor.moveToFirst())
		{
			do
			{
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
				/**
				 * Code for getting byte data from database
				 * first check it previously in the form of URL
				 * after that it might be in the form of blob
				 */
				byte[] imageByte = new byte[0];
				// Column 15 decides how column 16 is read: a value ending in "text" means column
				// 16 holds a file path, and anything else means it holds the image bytes.
				if(mCursor.getString(15).endsWith("text"))
				{
					String imagePath = mCursor.getString(16);
					// A blank path leaves imageByte as the empty array and skips the update. A
					// path to a missing file or a directory still calls the update, storing an
					// empty array.
					if(imagePath.trim().length() != 0)
					{
						File f = new File(imagePath);
						if(f.exists() && !f.isDirectory())
						{
							imageByte = dbAcc.convertUrlToByte(imagePath);
						}
						dbAcc.updateImageAsByte_Contractor(holder.getId(), imageByte);
					}
				}
				else
				{
					imageByte = mCursor.getBlob(16);
				}
				holder.setImageUrl(imageByte);
				synchronized(this)
				{
					arrHolder.add(holder);
				}
			}while(mCursor.moveToNext());
		}
		// The cursor and the database are both closed before the list is built, since
		// arrangeListView reads only the in-memory holders.
		mCursor.close();
		dbAcc.closeDatabase();
		arrangeListView(arrHolder);
	}
	/**
	 * Function to group the data in sections by first letter
	 * @param arrData
	 */
	private void arrangeListView(ArrayList<ContractorData> arrData)
	{
		int size = arrData.size();
		String headerItems = "";
		// For names "apple", "Bob" and "avocado", headerItems becomes "A|B|". A letter already in
		// the string is not added again, so each first letter yields one header, in order of first
		// appearance.
		for(int i=0;i<size;i++)
		{
			String name = arrData.get(i).getName();
			if(name!=null)
			{
				if(!headerItems.contains(String.valueOf(name.charAt(0)).toUpperCase()))
				{
					headerItems += String.valueOf(name.charAt(0)).toUpperCase()+"|";
				}
			}
		}
		String separators[] = TextSplit.splitIntoTwo(headerItems, "|");
		// The section count is taken as two less than the length of the split result.
		int headerNumber = separators.length - 2; // get number of section in the screen
		adapter = new SeparatedListAdapter(this);
		if(totalListHolder.size()>0)
		{
			totalListHolder.clear();
		}
		for(int i=0;i<headerNumber;i++)
		{
			Vector<ContractorData> sectionList = new Vector<ContractorData>();
			// Placeholder carrying only the header letter, so totalListHolder has a header entry
			// ahead of that header's items.
			ContractorData contractorValue = new ContractorData();
			contractorValue.setName(separators[i]);
			totalListHolder.add(contractorValue);
			// Each header rescans the whole input, so sections follow header order while items
			// within a section keep their input order.
			for(int j=0;j<size;j++)
			{
				if(arrData.get(j).getName().toUpperCase().startsWith(separators[i].toUpperCase()))
				{
					synchronized(this)
					{
						sectionList.add(arrData.get(j));
						totalListHolder.add(arrData.get(j));
					}
				}
			}
			// add the section to the adapter
			if(sectionList.size()>0)
			{
				ContractorCustomAdapter listadapter = new ContractorCustomAdapter(this, R.layout.custom_list, sectionList);
				adapter.addSection(separators[i], listadapter);
			}
		}
		contractorList.setAdapter(adapter);
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btnAddContractor:
			Intent mIntent = new Intent(this, AddEditContractorActivity.class);
			mIntent.putExtra("inEditMode", false);
			startActivity(mIntent);
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent mIntent = new Intent(this, AddEditContractorActivity.class);
		// position indexes totalListHolder directly, which counts header placeholders as well as
		// contractors.
		ContractorData contractorValue = totalListHolder.get(position);
		mIntent.putExtra("inEditMode", true);
		mIntent.putExtra("MyClass", contractorValue);
		startActivity(mIntent);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Returning true marks the long press as consumed, so the item's click handler does not
		// also run.
		showDeletePopup(position);
		return true;
	}
	/**
	 * Alert Dialog to delete selected item
	 * @param pos
	 */
	public void showDeletePopup(final int pos)
	{
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage("Do You Want to Delete this item?").setPositiveButton("Yes", new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which)
			{
				DatabaseAccessor dbAcc = new DatabaseAccessor(ContractorActivity.this);
				ContractorData contractorValue = totalListHolder.get(pos);
				// The return value is treated as a count of deleted rows; only a positive count
				// updates the screen.
				int i= dbAcc.deleteContractor(contractorValue.getId());
				if(i>0)
				{
					arrHolder.remove(contractorValue);
					adapter.notifyDataSetChanged();
					// Rebuilding from arrHolder shows the full list again, even if a search filter
					// was active.
					arrangeListView(arrHolder);
				}
				dbAcc.closeDatabase();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which)
			{
			}

		}).show();
	}

}
