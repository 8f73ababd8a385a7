package in.org.helpers;

import android.content.Context;

import in.org.zalneren.CategoryData;

import java.util.ArrayList;

/**
 * Spinner row (a layout whose root is a TextView) of a report category: item name and last name,
 * so owners and tenants read as full names and buildings as their address.
 */
public class CategoryAdapter extends RowAdapter<CategoryData> {

	public CategoryAdapter(Context context, int layout, ArrayList<CategoryData> items) {
		super(context, layout, 0, items);
	}

	@Override
	String text(CategoryData item) {
		return (item.getItemName() + " " + item.getLastName()).trim();
	}
}
