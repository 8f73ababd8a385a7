package in.org.selsaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.android.vending.billing.InAppBilling;

import in.org.zenvatro.DatabaseAccessor;
import in.org.beldelix.Constants;
import in.org.beldelix.Utilities;

/**
 * Lists the tenant packages. A completed purchase raises the tenant limit by the size of the
 * package; any other answer leaves the limit as it is.
 */
public class PurchaseActivity extends Activity
{
	/**
	 * Tenants each package adds, in the order of Constants.tenantItemsId.
	 */
	private static final int[] tenantItemsSize = { 1, 10, 50 };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.purchase);

		ListView listView = (ListView)findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.inapp_layout, R.id.txtItem, Constants.tenantItemsList)
		{
			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{
				View row = super.getView(position, convertView, parent);
				Button btnBuy = (Button)row.findViewById(R.id.btnBuy);
				btnBuy.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						buyPackage(position);
					}
				});
				return row;
			}
		});
	}

	/**
	 * Asks the store for the package at this index and raises the limit only when the purchase
	 * completed.
	 */
	private void buyPackage(int index)
	{
		if(InAppBilling.purchase(Constants.tenantItemsId[index]))
		{
			DatabaseAccessor dbAcc = new DatabaseAccessor(this);
			int limit = dbAcc.getTenantLimit() + tenantItemsSize[index];
			dbAcc.UpdateTenantLimit(limit);
			dbAcc.closeDatabase();
			setResult(RESULT_OK);
			Utilities.showPopup(this, "Purchase", Constants.tenantItemsList[index] + " bought. You can now add up to " + limit + " tenants.", "Ok");
		}
		else
		{
			Utilities.showPopup(this, "Purchase", "The purchase was not completed. The tenant limit stays as it was.", "Ok");
		}
	}
}
