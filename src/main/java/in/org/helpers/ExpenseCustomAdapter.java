package in.org.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.org.selsaren.R;
import in.org.zalneren.ExpensesData;

import java.util.Vector;

/**
 * List row (layout custom_list) of an expense: its description. Expenses have no image, so the
 * row's image view is hidden.
 */
public class ExpenseCustomAdapter extends ArrayAdapter<ExpensesData> {

	public ExpenseCustomAdapter(Context context, int layout, Vector<ExpensesData> expenses) {
		super(context, layout, R.id.textViewCustom, expenses);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.textViewCustom)).setText(getItem(
				position).getDescription());
		row.findViewById(R.id.imageViewCustom).setVisibility(View.GONE);
		return row;
	}

}
