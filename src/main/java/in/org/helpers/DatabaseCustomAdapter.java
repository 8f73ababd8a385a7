package in.org.helpers;

import android.content.Context;

import in.org.selsaren.R;

import java.util.Arrays;

/**
 * List row (layout custom_list) showing one name, such as a backup file name.
 */
public class DatabaseCustomAdapter extends RowAdapter<String> {

	public DatabaseCustomAdapter(Context context, int layout, String[] names) {
		super(context, layout, R.id.textViewCustom, Arrays.asList(names));
	}

	@Override
	String text(String name) {
		return name;
	}
}
