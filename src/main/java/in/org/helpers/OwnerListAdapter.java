package in.org.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.org.zalneren.OwnerData;

import java.util.ArrayList;

/**
 * Spinner row (a layout whose root is a TextView) of an owner: first and last name. getPosition
 * finds an owner by the same object taken from the list.
 */
public class OwnerListAdapter extends ArrayAdapter<OwnerData> {

	public OwnerListAdapter(Context context, int layout, ArrayList<OwnerData> items) {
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
		OwnerData item = getItem(position);
		((TextView) row).setText(item.getFirstName() + " " + item.getLastName());
		return row;
	}

}
