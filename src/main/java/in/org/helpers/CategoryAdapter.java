package in.org.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.org.zalneren.CategoryData;

import java.util.ArrayList;

/**
 * Spinner row (a layout whose root is a TextView) of a report category: item name and last name,
 * so owners and tenants read as full names and buildings as their address.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryData> {

	public CategoryAdapter(Context context, int layout, ArrayList<CategoryData> items) {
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
		CategoryData item = getItem(position);
		((TextView) row).setText((item.getItemName() + " " + item.getLastName()).trim());
		return row;
	}

}
