/*
 * Lists the expenses of one building, passed in as "MyClass", grouped under first-letter headers
 * of each description, with search, add, tap to edit and long press to delete. onCreate reads the
 * building and loads all contractors once into payeeDataHolder. Each onResume rereads that
 * building's expenses into arrHolder, and arrangeListView rebuilds the sectioned adapter and
 * totalListHolder, whose header placeholders and items are indexed by list position in the click
 * and delete handlers. The contractor list reaches AddEditExpensesActivity through the static
 * Utilities.payeeDataHolder rather than the Intent, so it is assigned before each startActivity.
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
import in.org.helpers.ExpenseCustomAdapter;
import in.org.helpers.SeparatedListAdapter;
import in.org.zalneren.BuildingData;
import in.org.zalneren.ContractorData;
import in.org.zalneren.ExpensesData;
import in.org.beldelix.TextSplit;
import in.org.beldelix.Utilities;

import java.util.ArrayList;
import java.util.Vector;

public class ExpensesActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
{

	private ListView expenseList;
	/**
	 * Every expense of this building read by the last loadDataInList; searches filter from it and
	 * successful deletes remove from it.
	 */
	private ArrayList<ExpensesData> arrHolder;
	/**
	 * Display-order entries: a description-only placeholder per header followed by its expenses,
	 * indexed by list position.
	 */
	private ArrayList<ExpensesData> totalListHolder;
	private ArrayList<ExpensesData> mStoreArray = new ArrayList<ExpensesData>();
	private SeparatedListAdapter adapter;
	/**
	 * Building whose expenses are shown; it must be in the launching Intent, because
	 * loadDataInList reads its id.
	 */
	BuildingData buildingData ;
	/**
	 * Contractors offered as payees. It is filled only in onCreate, so contractors added while
	 * this screen stays alive are not picked up until it is recreated.
	 */
	Vector<ContractorData> payeeDataHolder = new Vector<ContractorData>();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.expense);
		initView();
		// Runs after initView has set buildingData; it fills payeeDataHolder only and does not
		// draw the list.
		load_Payee_contractor_DataIn_Spinner();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading on every resume makes expenses added or edited in AddEditExpensesActivity show
		// when the user returns.
		loadDataInList();
	}

	private void initView()
	{
		buildingData = (BuildingData)getIntent().getSerializableExtra("MyClass");
		Button btnAddExpense = (Button)findViewById(R.id.btnAddExpense);
		btnAddExpense.setOnClickListener(this);

		expenseList = (ListView)findViewById(R.id.expenseList);
		expenseList.setOnItemClickListener(this);
		expenseList.setOnItemLongClickListener(this);

		arrHolder = new ArrayList<ExpensesData>();
		totalListHolder = new ArrayList<ExpensesData>();
		
		final EditText edtSearch = (EditText)findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(new TextWatcher()
		{
			
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(mStoreArray.size()>0)
				{
					mStoreArray.clear();
				}
				System.out.println("PRINT>>>"+s);
				// Same case-insensitive substring filter as the contractor search, applied to the
				// description: "rent" matches "Monthly RENT". Empty text restores every expense.
				if(s.length()>0)
				{
					for(int i=0,count_i=arrHolder.size();i<count_i;i++)
					{
						if(arrHolder.get(i).getDescription().toString().toUpperCase().contains(s.toString().toUpperCase()))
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
	 * This function is use to get data from Payee-contractor database
	 */
	private void load_Payee_contractor_DataIn_Spinner()
	{
		if(payeeDataHolder.size()>0)
		{
			payeeDataHolder.clear();
		}
		DatabaseAccessor dbAcc = new DatabaseAccessor(this);
		Cursor mCursor = dbAcc.getContractorDetails();
		// Contractor rows are read with the same column order as on the contractor screen, without
		// the image columns.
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
				synchronized(this)
				{
					payeeDataHolder.add(holder);
				}
			}while(mCursor.moveToNext());
		}
		mCursor.close();
		dbAcc.closeDatabase();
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
		// Only expenses for this building's id are requested; the id is passed as a string.
		Cursor mCursor = dbAcc.getExpensesDetails(String.valueOf(buildingData.getId()));
		if(mCursor.moveToFirst())
		{
			do
			{
				ExpensesData holder = new ExpensesData();
				holder.setDescription(mCursor.getString(0));
				holder.setBuilding(mCursor.getString(1));
				holder.setPayee(mCursor.getString(2));
				holder.setExpenseAmount(mCursor.getString(3));
				holder.setexpenseDate(mCursor.getString(4));
				holder.setcheckNo(mCursor.getString(5));
				holder.setCategory(mCursor.getString(6));
				holder.setNote(mCursor.getString(7));
				// This id from column 8 is what deleteExpenses later uses to remove the row.
				holder.setId(mCursor.getInt(8));
				synchronized(this)
				{
					arrHolder.add(holder);
				}
			}while(mCursor.moveToNext());
		}
		mCursor.close();
		dbAcc.closeDatabase();
		arrangeListView(arrHolder);
	}
	/**
	 * Function to group the data in sections by first letter
	 * @param arrData
	 */
	private void arrangeListView(ArrayList<ExpensesData> arrData)
	{
		int size = arrData.size();
		String headerItems = "";
		// Descriptions "fuel", "Fees" and "tax" give headerItems "F|T|": "Fees" adds nothing
		// because its upper-cased "F" is already present.
		for(int i=0;i<size;i++)
		{
			String description = arrData.get(i).getDescription();
			if(!headerItems.contains(String.valueOf(description.charAt(0)).toUpperCase()))
			{
				headerItems +=String.valueOf(description.charAt(0)).toUpperCase()+"|";
			}
		}
		String separators[] = TextSplit.splitIntoTwo(headerItems, "|");
		// As on the contractor screen, the section count is two less than the length of the split
		// result.
		int headerNumber = separators.length - 2; // get number of section in the screen
		adapter = new SeparatedListAdapter(this);
		if(totalListHolder.size()>0)
		{
			totalListHolder.clear();
		}
		for(int i=0;i<headerNumber;i++)
		{
			Vector<ExpensesData> sectionList = new Vector<ExpensesData>();
			// Header placeholder holding only the letter, so totalListHolder keeps header entries
			// ahead of their items.
			ExpensesData expenseValue = new ExpensesData();
			expenseValue.setDescription(separators[i]);
			totalListHolder.add(expenseValue);
			for(int j=0;j<size;j++)
			{
				if(arrData.get(j).getDescription().toUpperCase().startsWith(separators[i].toUpperCase()))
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
				ExpenseCustomAdapter listadapter = new ExpenseCustomAdapter(this, R.layout.custom_list, sectionList);
				adapter.addSection(separators[i], listadapter);
			}
		}
		expenseList.setAdapter(adapter);
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btnAddExpense:
			// Adding an expense needs at least one contractor to act as payee; otherwise a popup
			// reports that there are none and no screen opens.
			if(payeeDataHolder!=null && payeeDataHolder.size()>0)
			{
				Intent mIntent = new Intent(this, AddEditExpensesActivity.class);
				mIntent.putExtra("inEditMode", false);
				mIntent.putExtra("MyBuildingClass",buildingData);
				// Passed through a static field instead of the Intent; the editing screen sees
				// whatever was last assigned here.
				Utilities.payeeDataHolder = payeeDataHolder;
				startActivity(mIntent);
			}
			else{
				Utilities.showPopup(this, "Error!", "There are no Contractors.", "Ok");
			}
			
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent mIntent = new Intent(this, AddEditExpensesActivity.class);
		// position indexes totalListHolder, which includes header placeholders as well as
		// expenses.
		ExpensesData expenseValue = totalListHolder.get(position);
		mIntent.putExtra("inEditMode", true);
		mIntent.putExtra("MyClass", expenseValue);
		mIntent.putExtra("MyBuildingClass",buildingData);
		// The add button checks for contractors before opening; this tap-to-edit path opens
		// without that check.
		Utilities.payeeDataHolder = payeeDataHolder;
		startActivity(mIntent);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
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
				DatabaseAccessor dbAcc = new DatabaseAccessor(ExpensesActivity.this);
				ExpensesData expenseValue = totalListHolder.get(pos);
				// Expenses are dropped from the screen only when the database reports a positive
				// count.
				int i= dbAcc.deleteExpenses(expenseValue.getId());
				if(i>0)
				{
					arrHolder.remove(expenseValue);
					adapter.notifyDataSetChanged();
					// The rebuild uses the unfiltered arrHolder, so the display no longer reflects
					// any search that was active.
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
