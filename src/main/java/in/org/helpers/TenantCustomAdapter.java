package in.org.helpers;

import android.content.Context;

import in.org.selsaren.R;
import in.org.zalneren.TenantData;

import java.util.Vector;

/**
 * List row (layout custom_list) of a tenant: first and last name, and the photo when there is one.
 */
public class TenantCustomAdapter extends RowAdapter<TenantData> {

	public TenantCustomAdapter(Context context, int layout, Vector<TenantData> tenants) {
		super(context, layout, R.id.textViewCustom, tenants);
	}

	@Override
	String text(TenantData tenant) {
		return tenant.getFirstName() + " " + tenant.getLastName();
	}

	@Override
	byte[] image(TenantData tenant) {
		return tenant.getImageUrl();
	}
}
