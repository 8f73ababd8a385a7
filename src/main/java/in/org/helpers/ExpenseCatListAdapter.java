package in.org.helpers;

import android.content.Context;

import in.org.zalneren.ContractorData;

import java.util.Vector;

/**
 * Spinner row (a layout whose root is a TextView) of a payee: the contractor name. With no
 * drop-down layout set, the drop-down rows use the same layout.
 */
public class ExpenseCatListAdapter extends RowAdapter<ContractorData> {

	public ExpenseCatListAdapter(Context context, int layout, Vector<ContractorData> items) {
		super(context, layout, 0, items);
	}

	@Override
	String text(ContractorData item) {
		return item.getName();
	}
}
