/*
 * Sorts each broadcast by its action and a type extra, then forwards it to the TransMessageSender
 * singleton. Package add and remove events count only when their data names the payment app.
 */
package com.drarorix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the payment app's answers on to TransPaymentView: its recharge and balance results
 * (broadcast under ACTION_PAYMENT_RESULT with TransPaymentConfig.PARAM_* extras) and its being
 * installed or removed.
 */
public class TransPaymentReceiver extends BroadcastReceiver {
	public static final String ACTION_PAYMENT_RESULT = TransPaymentConfig.PAYMENT_PACKAGE_NAME + ".RESULT";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A result broadcast whose type is unknown or missing is dropped.
		if (ACTION_PAYMENT_RESULT.equals(action)) {
			String type = intent.getStringExtra(TransPaymentConfig.PARAM_TYPE);
			// A missing result flag counts as failure.
			boolean result = intent.getBooleanExtra(TransPaymentConfig.PARAM_RESULT, false);
			String errorcomment = intent.getStringExtra(TransPaymentConfig.PARAM_ERRORCOMMENT);
			if (TransPaymentConfig.BROADCAST_TYPE_RECHARGE.equals(type)) {
				TransMessageSender.getInstance().sendRechargeMessage(result,
						intent.getStringExtra(TransPaymentConfig.PARAM_ERRORCODE), errorcomment);
			} else if (TransPaymentConfig.BROADCAST_TYPE_QUERYBALANCE.equals(type)) {
				// An absent error code and an absent balance both read as 0.
				TransMessageSender.getInstance().sendQueryBalanceMessage(result,
						intent.getIntExtra(TransPaymentConfig.PARAM_ERRORCODE, 0), errorcomment,
						intent.getIntExtra(TransPaymentConfig.PARAM_BALANCE, 0));
			}
		} else if (intent.getData() != null
				&& TransPaymentConfig.PAYMENT_PACKAGE_NAME.equals(intent.getData().getSchemeSpecificPart())) {
			TransMessageSender.getInstance().sendPaymentInstalledMessage(Intent.ACTION_PACKAGE_ADDED.equals(action));
		}
	}
}
