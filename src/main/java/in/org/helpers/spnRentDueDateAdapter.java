package in.org.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner of rent due days ("1" to "31"), shown as plain text. It stays an ArrayAdapter<String>,
 * so getPosition finds a saved day by its text.
 */
public class spnRentDueDateAdapter extends ArrayAdapter<String> {

	public spnRentDueDateAdapter(Context context, int layout, ArrayList<String> items) {
		super(context, layout, items);
	}

}
