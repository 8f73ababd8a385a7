/*
 * Shows each expense's description in custom_list rows through RowAdapter; image stays at its null
 * default, so any imageViewCustom in the row is hidden.
 */
package in.org.helpers;

import android.content.Context;

import in.org.selsaren.R;
import in.org.zalneren.ExpensesData;

import java.util.Vector;

/**
 * List row (layout custom_list) of an expense: its description.
 */
public class ExpenseCustomAdapter extends RowAdapter<ExpensesData> {

	public ExpenseCustomAdapter(Context context, int layout, Vector<ExpensesData> expenses) {
		super(context, layout, R.id.textViewCustom, expenses);
	}

	@Override
	String text(ExpensesData expense) {
		return expense.getDescription();
	}
}
