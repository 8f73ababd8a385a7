package in.org.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import in.org.selsaren.R;

/**
 * List row (layout custom_list) showing one name, such as a backup file name. The row's image
 * view is hidden.
 */
public class DatabaseCustomAdapter extends ArrayAdapter<String> {

	public DatabaseCustomAdapter(Context context, int layout, String[] names) {
		super(context, layout, R.id.textViewCustom, names);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		row.findViewById(R.id.imageViewCustom).setVisibility(View.GONE);
		return row;
	}

}
