package in.org.helpers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.org.selsaren.R;
import in.org.zalneren.BuildingData;

import java.util.Vector;

/**
 * List row (layout custom_list) of a building: its address, and the photo when there is one.
 */
public class BuildingAdapter extends ArrayAdapter<BuildingData> {

	public BuildingAdapter(Context context, int layout, Vector<BuildingData> buildings) {
		super(context, layout, R.id.textViewCustom, buildings);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		BuildingData building = getItem(position);
		((TextView) row.findViewById(R.id.textViewCustom)).setText(building.getAddress());

		ImageView image = (ImageView) row.findViewById(R.id.imageViewCustom);
		byte[] imageByte = building.getImgeUrl();
		if (imageByte != null && imageByte.length > 0) {
			image.setImageBitmap(BitmapFactory.decodeByteArray(imageByte, 0,
					imageByte.length));
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		return row;
	}

}
