package in.org.helpers;

import android.content.Context;

import in.org.selsaren.R;
import in.org.zalneren.BuildingData;

import java.util.Vector;

/**
 * List row (layout custom_list) of a building: its address, and the photo when there is one.
 */
public class BuildingAdapter extends RowAdapter<BuildingData> {

	public BuildingAdapter(Context context, int layout, Vector<BuildingData> buildings) {
		super(context, layout, R.id.textViewCustom, buildings);
	}

	@Override
	String text(BuildingData building) {
		return building.getAddress();
	}

	@Override
	byte[] image(BuildingData building) {
		return building.getImgeUrl();
	}
}
