package in.org.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.org.zalneren.BuildingData;

import java.util.ArrayList;

/**
 * Spinner row (a layout whose root is a TextView) of the building a tenant lives in: its address.
 */
public class spnTenantAdapter extends ArrayAdapter<BuildingData> {

	public spnTenantAdapter(Context context, int layout, ArrayList<BuildingData> items) {
		super(context, layout, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setLabel(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return setLabel(super.getDropDownView(position, convertView, parent), position);
	}

	private View setLabel(View row, int position) {
		BuildingData item = getItem(position);
		((TextView) row).setText(item.getAddress());
		return row;
	}

}
