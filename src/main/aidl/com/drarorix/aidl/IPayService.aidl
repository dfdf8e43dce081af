package com.drarorix.aidl;

// The payment app's service; its answers come back as broadcasts that TransPaymentReceiver reads.
interface IPayService {
	String recharge(String appkey, String appsecret);
	String queryBalance(String appkey);
}
