// Stand-in for the payment app (com.drarorix.payment) behind IPayService, a billing service that
// can't be had: every recharge answers unpaid and the balance starts at 0, told back through the
// broadcast that TransPaymentReceiver reads. Only a test's own call to setPaid or setBalance changes that.
package com.drarorix.payment;

import android.content.Context;
import android.content.Intent;

import com.drarorix.TransPaymentConfig;
import com.drarorix.TransPaymentReceiver;
import com.drarorix.aidl.IPayService;

import java.util.UUID;

public class PayServiceStandIn extends IPayService.Stub {
	private Context mContext;
	private boolean mPaid = false;
	private int mBalance = 0;

	public PayServiceStandIn(Context context) {
		mContext = context;
	}

	public void setPaid(boolean paid) {
		mPaid = paid;
	}

	public void setBalance(int balance) {
		mBalance = balance;
	}

	@Override
	public String recharge(String appkey, String appsecret) {
		String sn = UUID.randomUUID().toString();
		Intent answer = new Intent(TransPaymentReceiver.ACTION_PAYMENT_RESULT)
				.putExtra(TransPaymentConfig.PARAM_TYPE, TransPaymentConfig.BROADCAST_TYPE_RECHARGE)
				.putExtra(TransPaymentConfig.PARAM_RESULT, mPaid)
				.putExtra(TransPaymentConfig.PARAM_ERRORCODE, mPaid ? "0" : "1")
				.putExtra(TransPaymentConfig.PARAM_ERRORCOMMENT, mPaid ? "" : "not paid");
		mContext.sendBroadcast(answer);
		return sn;
	}

	@Override
	public String queryBalance(String appkey) {
		Intent answer = new Intent(TransPaymentReceiver.ACTION_PAYMENT_RESULT)
				.putExtra(TransPaymentConfig.PARAM_TYPE, TransPaymentConfig.BROADCAST_TYPE_QUERYBALANCE)
				.putExtra(TransPaymentConfig.PARAM_RESULT, true)
				.putExtra(TransPaymentConfig.PARAM_ERRORCODE, 0)
				.putExtra(TransPaymentConfig.PARAM_BALANCE, mBalance);
		mContext.sendBroadcast(answer);
		return String.valueOf(mBalance);
	}
}
