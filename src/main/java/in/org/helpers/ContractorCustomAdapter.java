package in.org.helpers;

import android.content.Context;

import in.org.selsaren.R;
import in.org.zalneren.ContractorData;

import java.util.Vector;

/**
 * List row (layout custom_list) of a contractor: the name, and the photo when there is one.
 */
public class ContractorCustomAdapter extends RowAdapter<ContractorData> {

	public ContractorCustomAdapter(Context context, int layout, Vector<ContractorData> contractors) {
		super(context, layout, R.id.textViewCustom, contractors);
	}

	@Override
	String text(ContractorData contractor) {
		return contractor.getName();
	}

	@Override
	byte[] image(ContractorData contractor) {
		return contractor.getImageUrl();
	}
}
