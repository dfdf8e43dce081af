// Stand-in for the YunOS (AliYun) pay SDK's payment result: paid or not, with a feedback text.
package com.aliyun.pay.client;

public class YunOSPayResult {
	private final boolean mPaid;
	private final String mFeedback;

	YunOSPayResult(boolean paid, String feedback) {
		mPaid = paid;
		mFeedback = feedback;
	}

	public boolean getPayResult() {
		return mPaid;
	}

	public String getPayFeedback() {
		return mFeedback;
	}
}
