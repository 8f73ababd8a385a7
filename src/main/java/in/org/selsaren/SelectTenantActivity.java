/*
 * Shows the tenants who have not moved out in a list grouped under first-letter headers, filters
 * them as the user types, and opens the payments screen for a tapped tenant. Every onResume
 * reloads arrHolder from the database and rebuilds the list, while each search keystroke filters
 * arrHolder into mStoreArray and rebuilds the list from that. arrangeListView fills the sectioned
 * adapter and rebuilds totalListHolder in the same row order, and onItemClick relies on that to
 * map a clicked position to a tenant.
 */
package in.org.selsaren;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;

import in.org.zenvatro.DatabaseAccessor;
import in.org.helpers.SeparatedListAdapter;
import in.org.helpers.TenantCustomAdapter;
import in.org.zalneren.TenantData;
import in.org.beldelix.TextSplit;
import in.org.beldelix.Utilities;

import java.util.ArrayList;
import java.util.Vector;

public class SelectTenantActivity extends Activity implements OnItemClickListener, OnItemLongClickListener{

	/**
	 * Every loaded tenant whose move-out column reads "false"; the search filter always starts
	 * from this full list, not from the previous result.
	 */
	private ArrayList<TenantData>arrHolder;
	private ListView tenantList;
	/**
	 * One entry per adapter row in display order: a placeholder TenantData carrying only the
	 * header letter as first and last name, followed by that section's tenants.
	 */
	private ArrayList<TenantData>totalListHolder;
	private SeparatedListAdapter adapter;
	/**
	 * Search matches, cleared and refilled on each keystroke; the adapter sections hold their own
	 * Vectors, so clearing this does not empty the list already shown.
	 */
	private ArrayList<TenantData> mStoreArray=new ArrayList<TenantData>();
	
	public  void  onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_tenant);
		initView();
	}
	@Override
	protected  void  onResume(){
		super.onResume();
		// Reloading here keeps the list current after returning from another screen; the full list
		// is shown again, and any text in the search box is not reapplied until it changes.
		loadDataInList();
	}
	private void initView(){		
		arrHolder=new ArrayList<TenantData>();
		totalListHolder=new ArrayList<TenantData>();
	    tenantList=(ListView)findViewById(R.id.tenantList);
	    tenantList.setOnItemClickListener(this);
	    tenantList.setOnItemLongClickListener(this);
	    EditText edtSearch = (EditText)findViewById(R.id.edtSearch);
	    edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				  if(mStoreArray.size()>0){
					  mStoreArray.clear();
				  }
				  System.out.println("PRINT>>>"+cs);
	                if (cs.length() > 0)
	                {
	                    
	                	int textlength = arrHolder.size();
	                    for (int i = 0; i < textlength; i++)
	                    {
	                    	
	                        
							// Only first and last name are joined with a space; the other fields
							// are appended directly, and everything is uppercased and matched as a
							// substring, so "ann sm" matches first name Ann with last name Smith.
							if  ((arrHolder.get(i).getFirstName().toString()+" "+
	                        		arrHolder.get(i).getLastName()+
	                        		arrHolder.get(i).getAddress()+
	                        		arrHolder.get(i).getCity()+
	                        		arrHolder.get(i).getState()+
									arrHolder.get(i).getPostalCode()+
									arrHolder.get(i).getHomePhone()+
									arrHolder.get(i).getWorkPhone()+
									arrHolder.get(i).getMobile()+
									arrHolder.get(i).getEmail()+
									arrHolder.get(i).getRentAmount()+
								    arrHolder.get(i).getDepositAmount()+
									arrHolder.get(i).getDepPaidDate()+
									arrHolder.get(i).getMoveInDate()+
									arrHolder.get(i).getLeasePeriodId()+
									arrHolder.get(i).getRentDueDateId()+
									arrHolder.get(i).getnote()).toUpperCase().
									contains(cs.toString().toUpperCase()))
	                        	
	                        {
	                            mStoreArray.add(arrHolder.get(i));
	                        }
	                    }
	                }
	                else
	                {
	                	// An empty query restores every tenant.
	                	int textlength = arrHolder.size();
	                	for (int i = 0; i < textlength; i++)
	                    {
	                		mStoreArray.add(arrHolder.get(i));
	                    }
	                	
	                }
	                arrangeListView(mStoreArray);
	            }

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}
	private void loadDataInList(){
		if(arrHolder.size()>0){
			arrHolder.clear();
		}
		DatabaseAccessor dbAcc=new  DatabaseAccessor(this);
		Cursor mCursor=dbAcc.getTenantDetails();
		if (mCursor.moveToFirst()) {
			do {
				TenantData holder=new  TenantData();
				// Column positions must follow the column order of the getTenantDetails result;
				// index 19 is read twice, stored as move-out info and tested below.
				holder.setImageUrl(mCursor.getBlob(0));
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
				holder.setRentAmount(mCursor.getString(12));
				holder.setDepositAmount(mCursor.getString(13));
				holder.setDepPaidDate(mCursor.getString(14));
				holder.setMoveInDate(mCursor.getString(15));
				holder.setLeaseDate(mCursor.getString(16));
				holder.setLeasePeriodId(mCursor.getString(17));
				holder.setRentDueDateId(mCursor.getString(18));
				holder.setimgMoveOutInfo(mCursor.getString(19));
				holder.setnote(mCursor.getString(20));
				holder.setTenantId(mCursor.getInt(21));
				synchronized (this) {
					// only list tenants that have not moved out
					if ("false".equalsIgnoreCase(mCursor.getString(19))) {
						arrHolder.add(holder);
					}	
				}
			} while (mCursor.moveToNext());
		}
		// Cursor and database can be closed before the list is built because the rows are already
		// copied into TenantData objects.
		mCursor.close();
		dbAcc.closeDatabase();
		arrangeListView(arrHolder);
	}


	private void arrangeListView(ArrayList<TenantData> arrData){
		int size=arrData.size();
		// Collects each distinct uppercase first letter once, in order of first appearance, each
		// followed by "|"; e.g. Bob, alice, Ben gives "B|A|", so sections appear in that order
		// rather than alphabetically.
		String headerItems = "";
		String  firstName;
		for (int i = 0; i < size; i++) {
			
			firstName = arrData.get(i).getFirstName();
			if (!headerItems.contains(String.valueOf(firstName.charAt(0)).toUpperCase())){
				headerItems	+= String.valueOf(firstName.charAt(0)).toUpperCase()+"|";	
			}
		}
		String[] headerList=TextSplit.splitIntoTwo(headerItems,"|");
		int headerNumber=headerList.length;
		headerNumber = headerNumber - 2;
		adapter=new SeparatedListAdapter(this);
		if (totalListHolder.size() > 0) {
			totalListHolder.clear();
		}
		// totalListHolder mirrors the adapter rows, header entries included
		for(int i=0;i<headerNumber;i++){
			Vector<TenantData> sectionList=new Vector<TenantData>() ;
	        TenantData tenantValue=new TenantData();
	        tenantValue.setFirstName(headerList[i]);
	        tenantValue.setLastName(headerList[i]);
	        totalListHolder.add(tenantValue);
			for(int  j=0;j<size;j++){
				// A tenant goes under a header when its uppercased first name starts with that
				// header text.
				if (arrData.get(j).getFirstName().toUpperCase().startsWith(
						headerList[i].toUpperCase())) {
				   synchronized (this) {
					 sectionList.add(arrData.get(j));
					 totalListHolder.add(arrData.get(j));
				   }	
				}
			}
			// A header with no matching tenants gets no adapter section.
			if (sectionList.size() > 0) {
				TenantCustomAdapter listadapter = new TenantCustomAdapter(this,R.layout.custom_list,sectionList);
				adapter.addSection(headerList[i], listadapter);
			}
		}
		tenantList.setAdapter(adapter);
	}
	
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning false leaves long presses unconsumed.
		return false;
	}
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arrHolder==null || !(arrHolder.size()>0)) {
			Utilities.showPopup(this, "Error!", "There Are Not Any Building.", "Ok");
		}else{
			Intent mIntent=new  Intent(this, PaymentsActivity.class);
			// arg2 indexes totalListHolder, which mirrors the rows of the current, possibly
			// filtered, adapter including header rows; putExtra needs TenantData to be
			// Serializable or Parcelable.
			TenantData tenantValue=totalListHolder.get(arg2);
			mIntent.putExtra("MyTenantClass", tenantValue);
			startActivity(mIntent);
		}

	}


}
