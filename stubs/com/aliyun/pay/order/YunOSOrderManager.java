// Stand-in for the YunOS (AliYun) pay SDK's order builder: a plain order string and an HMAC-SHA256 (not RSA) sign of it.
package com.aliyun.pay.order;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class YunOSOrderManager {
	private String mOrder;
	private String mSign;

	public void GenerateOrder(String privateKey, String partner, String productId, String subject,
			String price, String notifyUrl, String orderNo) {
		mOrder = "partner=\"" + partner + "\"&product_id=\"" + productId + "\"&subject=\"" + subject
				+ "\"&price=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"&order_no=\"" + orderNo + "\"";
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(privateKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			mSign = Base64.encodeToString(mac.doFinal(mOrder.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			mSign = null;
		}
	}

	public String getOrder() {
		return mOrder;
	}

	public String getSign() {
		return mSign;
	}
}
