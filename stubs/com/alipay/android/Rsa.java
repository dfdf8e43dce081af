// Stand-in for the Alipay sample's RSA signer: a Base64 HMAC-SHA256 of the content keyed with the given key (not RSA).
package com.alipay.android;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Rsa {
	/** Returns null if the content or key is missing or empty. */
	public static String sign(String content, String privateKey) {
		if (content == null || privateKey == null || privateKey.length() == 0)
			return null;
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(privateKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
