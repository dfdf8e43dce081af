/*
 * Constants for a payment integration: partner ID, merchant private key, the payment service's
 * public key, the default plugin file name, and a seller account that reuses the partner ID.
 */
package com.alipay.android;

public class PartnerConfig {
	//合作者身份ID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	//商户的私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	//支付宝的公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA"+
	"4GNADCBiQKBgQCLm37TFZQIfQUrt4k0X99g38UdMRcYlh1+iGt+ PW1/NOhqJdFiejzq7LJjZTfAQCTL7E"+
	"Wqvm"+
	"ZLImKAtfHVKe+qfHkXQ5ireq6eelYPkUpur8nswCoB g8JGSEv0xad0SWyOx4bPpg6A3ANyxdt+eec2C"+
	"q5X"+
	"uyGw45rn7Tv0l8oL0wIDAQAB";
	//默认的安全支付服务名字
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin231_0901.apk";
	//支付宝收款账号
	public static final String SELLER = PARTNER;
}
