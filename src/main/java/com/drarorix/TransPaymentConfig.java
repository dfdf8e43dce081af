/*
 * Holds the constants shared by the sender and the manager: the package and service action used to
 * bind the payment service, and the Bundle keys and numeric type codes for handler messages. It
 * also defines the status codes reported when a payment update download ends in error.
 */
package com.drarorix;

public class TransPaymentConfig {

	/**
	 * Used together with the next constant in every bind Intent: the action names the service, and
	 * setPackage limits the match to this package.
	 */
	public static final String PAYMENT_PACKAGE_NAME = "com.drarorix.payment";
	public static final String TRANSMENSION_PAYMENT_SERVICE = "com.drarorix.service.PayService";
	public static final String TRANS_PAYMENT_LOG_TAG = "trans_payment_log";
	
	/**************消息参数************/
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_RESULT = "result";
	/**
	 * Under this key, recharge messages store a String and balance messages store an int.
	 */
	public static final String PARAM_ERRORCODE = "errorcode";
	public static final String PARAM_ERRORCOMMENT = "errorcomment";
	public static final String PARAM_BALANCE = "balance";
	public static final String PARAM_UPDATEURL = "url";
	public static final String PARAM_MD5SUM = "md5sum";
	/**
	 * Holds one of the UPDATE_STATUS codes below, not a percentage.
	 */
	public static final String PARAM_STATUS = "status";
	public static final String PARAM_PROGRESS = "progress";
	public static final String PARAM_FILENAME = "filename";
	public static final String PARAM_INSTALLED = "installed";
	
	
	/*********type************/
	public static final int TYPE_RECHARGE = 1;
	/**
	 * Each TYPE code travels under PARAM_TYPE and decides which other keys that message carries.
	 */
	public static final int TYPE_QUERYBALANCE = 2;
	public static final int TYPE_UPDATE_PAYMENT = 3;
	public static final int TYPE_UPDATE_STATUS = 4;
	public static final int TYPE_UPDATE_PROGRESS = 5;
	public static final int TYPE_UPDATE_FINISHED = 6;
	public static final int TYPE_PAYMENT_INSTALLED = 7;
	
	
	/*********RECHARGE-QUERY广播type********/
	public static final String BROADCAST_TYPE_RECHARGE = "recharge";
	public static final String BROADCAST_TYPE_QUERYBALANCE = "query_balance";
	
	
	/**********升级错误状态*************/
	public static final int UPDATE_STATUS_FINISHED = 0;
	/**
	 * downloadUpdate sends 1 for a zero content length or FileNotFoundException, 2 for a
	 * SocketException, 3 for any other exception, and 4 when the checksum differs.
	 */
	public static final int UPDATE_STATUS_ERROR_URL_NOT_FOUND = 1;
	public static final int UPDATE_STATUS_ERROR_TIMEOUT = 2;
	public static final int UPDATE_STATUS_ERROR_UNKNOWN_ERROR = 3;
	public static final int UPDATE_STATUS_ERROR_CHECK_MD5SUM_FAILED = 4;
	
	
	/*********APPKEY*************/
	public static final String APPKEY = "AppKey";
	public static final String APPSECRET = "AppSecret";
}
