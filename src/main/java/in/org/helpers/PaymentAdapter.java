package in.org.helpers;

import android.content.Context;

import in.org.selsaren.R;
import in.org.zalneren.PaymentData;

import java.util.ArrayList;

/**
 * List row (layout custom_list) of a payment: the month and year it pays for and the amount, e.g.
 * "May 2020 - 500". The adapter keeps the list it is given, so a caller that refills that list
 * only calls notifyDataSetChanged.
 */
public class PaymentAdapter extends RowAdapter<PaymentData> {

	public PaymentAdapter(Context context, int layout, ArrayList<PaymentData> payments) {
		super(context, layout, R.id.textViewCustom, payments);
	}

	@Override
	String text(PaymentData payment) {
		return payment.getPaymentMonth() + " " + payment.getPaymentYear() + " - "
				+ payment.getAmount();
	}
}
