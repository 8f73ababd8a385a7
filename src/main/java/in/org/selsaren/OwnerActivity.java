package in.org.selsaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import in.org.helpers.DatabaseCustomAdapter;
import in.org.helpers.SeparatedListAdapter;
import in.org.zalneren.OwnerData;
import in.org.beldelix.TextSplit;

import java.util.ArrayList;

/**
 * Lists owners in sections keyed by the uppercase first letter of the first name. A tap opens the
 * editor for the row, and a long press offers deletion.
 */
public class OwnerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private ListView ownerList;
	private ArrayList<OwnerData> arrHolder;
	/**
	 * Holds one placeholder per section, followed by that section's owners, in list position
	 * order.
	 */
	private ArrayList<OwnerData> totalListHolder;
	/**
	 * Holds the search result. It is reused on every keystroke, so it is emptied first.
	 */
	private ArrayList<OwnerData> mStoreArray = new ArrayList<OwnerData>();
	private SeparatedListAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.owner);
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads on every resume, so owners added, edited or deleted in AddEditOwnerActivity
		// show up on return.
		loadDataInList();
	}

	private void initView()
	{
		Button btnAddOwner = (Button)findViewById(R.id.btnAddOwner);
		btnAddOwner.setOnClickListener(this);

		ownerList = (ListView)findViewById(R.id.ownerList);
		ownerList.setOnItemClickListener(this);
		ownerList.setOnItemLongClickListener(this);
		arrHolder = new ArrayList<OwnerData>();
		totalListHolder = new ArrayList<OwnerData>();

		final EditText edtSearch = (EditText)findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(new TextWatcher()
		{

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(mStoreArray.size()>0)
				{
					mStoreArray.clear();
				}
				for(int i=0,count_i=arrHolder.size();i<count_i;i++)
				{
					// Matches case-insensitively anywhere in the full name. An empty search box
					// shows every owner again.
					if(getOwnerName(arrHolder.get(i)).toUpperCase().contains(s.toString().toUpperCase()))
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
	 * Name shown in the list: first name, then last name.
	 */
	private String getOwnerName(OwnerData owner)
	{
		return owner.getFirstName() + " " + owner.getLastName();
	}
	/**
	 * it is use to load data from datbase in list when database previously stored
	 */
	private void loadDataInList()
	{
		BuildingActivity.loadOwnerData(this, arrHolder);
		arrangeListView(arrHolder);
	}
	/**
	 * Function to group the data in sections by first letter
	 * @param arrData
	 */
	private void arrangeListView(ArrayList<OwnerData> arrData)
	{
		int size = arrData.size();
		String headerItems = "";
		for(int i=0;i<size;i++)
		{
			String firstName = arrData.get(i).getFirstName();
			if(firstName!=null)
			{
				// headerItems collects distinct uppercase first letters, each followed by "|".
				if(!headerItems.contains(String.valueOf(firstName.charAt(0)).toUpperCase()))
				{
					headerItems += String.valueOf(firstName.charAt(0)).toUpperCase()+"|";
				}
			}
		}
		String separators[] = TextSplit.splitIntoTwo(headerItems, "|");
		int headerNumber = separators.length - 2; // get number of section in the screen
		adapter = new SeparatedListAdapter(this);
		if(totalListHolder.size()>0)
		{
			totalListHolder.clear();
		}
		// Each section adds its placeholder to totalListHolder before its matching rows. This
		// keeps list positions and holder indexes in step.
		for(int i=0;i<headerNumber;i++)
		{
			ArrayList<String> names = new ArrayList<String>();
			OwnerData ownerValue = new OwnerData();
			ownerValue.setFirstName(separators[i]);
			totalListHolder.add(ownerValue);
			for(int j=0;j<size;j++)
			{
				if(arrData.get(j).getFirstName().toUpperCase().startsWith(separators[i].toUpperCase()))
				{
					synchronized(this)
					{
						names.add(getOwnerName(arrData.get(j)));
						totalListHolder.add(arrData.get(j));
					}
				}
			}
			// add the section to the adapter
			if(names.size()>0)
			{
				DatabaseCustomAdapter listadapter = new DatabaseCustomAdapter(this, R.layout.custom_list, names.toArray(new String[names.size()]));
				adapter.addSection(separators[i], listadapter);
			}
		}
		ownerList.setAdapter(adapter);
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btnAddOwner:
			Intent mIntent = new Intent(this, AddEditOwnerActivity.class);
			// false tells the editor to create a new owner instead of editing one.
			mIntent.putExtra("inEditMode", false);
			startActivity(mIntent);
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent mIntent = new Intent(this, AddEditOwnerActivity.class);
		OwnerData ownerValue = totalListHolder.get(position);
		mIntent.putExtra("inEditMode", true);
		mIntent.putExtra("MyClass", ownerValue);
		startActivity(mIntent);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		showDeletePopup(position);
		// Consumed, so releasing the long press does not also open the editor.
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
				DatabaseAccessor dbAcc = new DatabaseAccessor(OwnerActivity.this);
				OwnerData ownerValue = totalListHolder.get(pos);
				int i= dbAcc.deleteOwner(ownerValue.getId());
				// The list changes only when the delete removed a row. It is rebuilt from the
				// full list, so any search filter in effect is dropped.
				if(i>0)
				{
					arrHolder.remove(ownerValue);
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
