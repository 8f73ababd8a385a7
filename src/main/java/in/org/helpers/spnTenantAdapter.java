package in.org.helpers;

import android.content.Context;

import in.org.zalneren.BuildingData;

import java.util.ArrayList;

/**
 * Spinner row (a layout whose root is a TextView) of the building a tenant lives in: its address.
 */
public class spnTenantAdapter extends RowAdapter<BuildingData> {

	public spnTenantAdapter(Context context, int layout, ArrayList<BuildingData> items) {
		super(context, layout, 0, items);
	}

	@Override
	String text(BuildingData item) {
		return item.getAddress();
	}
}
