package in.org.helpers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.org.selsaren.R;

import java.util.List;

/**
 * Row of a list (layout custom_list, text view textViewCustom) or of a spinner (a layout whose
 * root is a TextView, text view id 0) showing one text for each item, and the item's picture
 * where the row has the image view imageViewCustom.
 */
abstract class RowAdapter<T> extends ArrayAdapter<T> {

	RowAdapter(Context context, int layout, int textViewId, List<T> items) {
		super(context, layout, textViewId, items);
	}

	/** The text shown for this item. */
	abstract String text(T item);

	/** The item's picture, null when it has none. */
	byte[] image(T item) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return fill(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return fill(super.getDropDownView(position, convertView, parent), position);
	}

	private View fill(View row, int position) {
		T item = getItem(position);
		TextView text = (TextView) (row instanceof TextView ? row : row
				.findViewById(R.id.textViewCustom));
		text.setText(text(item));
		ImageView image = (ImageView) row.findViewById(R.id.imageViewCustom);
		if (image != null) {
			byte[] imageByte = image(item);
			if (imageByte != null && imageByte.length > 0) {
				image.setImageBitmap(BitmapFactory.decodeByteArray(imageByte, 0,
						imageByte.length));
				image.setVisibility(View.VISIBLE);
			} else {
				image.setVisibility(View.GONE);
			}
		}
		return row;
	}
}
