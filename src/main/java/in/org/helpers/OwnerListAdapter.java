package in.org.helpers;

import android.content.Context;

import in.org.zalneren.OwnerData;

import java.util.ArrayList;

/**
 * Spinner row (a layout whose root is a TextView) of an owner: first and last name. getPosition
 * finds an owner by the same object taken from the list.
 */
public class OwnerListAdapter extends RowAdapter<OwnerData> {

	public OwnerListAdapter(Context context, int layout, ArrayList<OwnerData> items) {
		super(context, layout, 0, items);
	}

	@Override
	String text(OwnerData item) {
		return item.getFirstName() + " " + item.getLastName();
	}
}
