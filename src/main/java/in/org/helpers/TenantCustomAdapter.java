package in.org.helpers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.org.selsaren.R;
import in.org.zalneren.TenantData;

import java.util.Vector;

/**
 * List row (layout custom_list) of a tenant: first and last name, and the photo when there is one.
 */
public class TenantCustomAdapter extends ArrayAdapter<TenantData> {

	public TenantCustomAdapter(Context context, int layout, Vector<TenantData> tenants) {
		super(context, layout, R.id.textViewCustom, tenants);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		TenantData tenant = getItem(position);
		((TextView) row.findViewById(R.id.textViewCustom)).setText(tenant
				.getFirstName() + " " + tenant.getLastName());

		ImageView image = (ImageView) row.findViewById(R.id.imageViewCustom);
		byte[] imageByte = tenant.getImageUrl();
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
