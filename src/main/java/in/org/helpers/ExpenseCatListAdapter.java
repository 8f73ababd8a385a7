package in.org.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.org.zalneren.ContractorData;

import java.util.Vector;

/**
 * Spinner row (a layout whose root is a TextView) of a payee: the contractor name. With no
 * drop-down layout set, the drop-down rows use the same layout.
 */
public class ExpenseCatListAdapter extends ArrayAdapter<ContractorData> {

	public ExpenseCatListAdapter(Context context, int layout, Vector<ContractorData> items) {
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
		ContractorData item = getItem(position);
		((TextView) row).setText(item.getName());
		return row;
	}

}
