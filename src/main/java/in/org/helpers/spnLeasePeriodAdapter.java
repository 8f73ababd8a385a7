package in.org.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner of lease periods ("1 Month", "6 Month", "1 Year" ...), shown as plain text. It stays an
 * ArrayAdapter<String>, so getPosition finds a saved period by its text.
 */
public class spnLeasePeriodAdapter extends ArrayAdapter<String> {

	public spnLeasePeriodAdapter(Context context, int layout, ArrayList<String> items) {
		super(context, layout, items);
	}

}
