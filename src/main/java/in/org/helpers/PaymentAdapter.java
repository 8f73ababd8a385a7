package in.org.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.org.selsaren.R;
import in.org.zalneren.PaymentData;

import java.util.ArrayList;

/**
 * List row (layout custom_list) of a payment: the month and year it pays for and the amount, e.g.
 * "May 2020 - 500". The adapter keeps the list it is given, so a caller that refills that list
 * only calls notifyDataSetChanged. Payments have no image, so the row's image view is hidden.
 */
public class PaymentAdapter extends ArrayAdapter<PaymentData> {

	public PaymentAdapter(Context context, int layout, ArrayList<PaymentData> payments) {
		super(context, layout, R.id.textViewCustom, payments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		PaymentData payment = getItem(position);
		((TextView) row.findViewById(R.id.textViewCustom)).setText(payment
				.getPaymentMonth() + " " + payment.getPaymentYear() + " - "
				+ payment.getAmount());
		row.findViewById(R.id.imageViewCustom).setVisibility(View.GONE);
		return row;
	}

}
