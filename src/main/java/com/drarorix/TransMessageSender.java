/*
 * Builds Android Messages that carry a Bundle and posts them to one shared Handler. Background
 * work, such as the payment download, uses it to report recharge, balance, update and install
 * results to whatever thread owns that handler. Every message sets the type key from
 * TransPaymentConfig, so the receiver knows which other keys to read. setMessageHandler must be
 * called before any send method.
 */
package com.drarorix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class TransMessageSender {	
	private static String TAG = "payment_sender";
	/**
	 * Created lazily by the first getInstance call, so every caller shares this one instance and
	 * the handler stored on it.
	 */
	private static TransMessageSender mMessageInstance = null;
	private Handler mMessageHandler = null;
	
	private TransMessageSender() {
	}
	
	public static TransMessageSender getInstance() {
		if (mMessageInstance == null) {
			mMessageInstance = new TransMessageSender();
		}
		return mMessageInstance;
	}
	
	/**
	 * Replaces any earlier handler, and every later message goes only to the new one.
	 */
	public void setMessageHandler(Handler handler) {
		mMessageHandler = handler;
	}
	
	/**
	 * The error code goes in as a String here but as an int in sendQueryBalanceMessage under the
	 * same key, so the receiver must choose the Bundle getter by message type.
	 */
	public void sendRechargeMessage(boolean result, String errorcode, String errorcomment) {
		// A fresh Message and Bundle are built on each call, so messages already in the handler's
		// queue keep their own data.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(TransPaymentConfig.PARAM_TYPE, TransPaymentConfig.TYPE_RECHARGE);
		bundle.putBoolean(TransPaymentConfig.PARAM_RESULT, result);
		bundle.putString(TransPaymentConfig.PARAM_ERRORCODE, errorcode);
		bundle.putString(TransPaymentConfig.PARAM_ERRORCOMMENT, errorcomment);
		msg.setData(bundle);
		
		Log.v(TAG, "send the recharge result message!");
		mMessageHandler.sendMessage(msg);
	}
	
	public void sendQueryBalanceMessage(boolean result, int errorcode, String errorcomment, int balance) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(TransPaymentConfig.PARAM_TYPE, TransPaymentConfig.TYPE_QUERYBALANCE);
		bundle.putBoolean(TransPaymentConfig.PARAM_RESULT, result);
		bundle.putInt(TransPaymentConfig.PARAM_ERRORCODE, errorcode);
		bundle.putString(TransPaymentConfig.PARAM_ERRORCOMMENT, errorcomment);
		bundle.putInt(TransPaymentConfig.PARAM_BALANCE, balance);
		msg.setData(bundle);
		
		mMessageHandler.sendMessage(msg);
	}
	
	/**
	 * Carries the download URL and expected checksum that a receiver can pass on to
	 * TransPaymentManager.doUpdatePayment.
	 */
	public void sendUpdatePaymentMessage(String url, String md5sum) {
		Message msg = new Message();
    	Bundle bundle = new Bundle();
    	bundle.putInt(TransPaymentConfig.PARAM_TYPE, TransPaymentConfig.TYPE_UPDATE_PAYMENT);
    	bundle.putString(TransPaymentConfig.PARAM_UPDATEURL, url);
    	bundle.putString(TransPaymentConfig.PARAM_MD5SUM, md5sum);
    	msg.setData(bundle);
		mMessageHandler.sendMessage(msg);
	}
	
	/**
	 * Despite the parameter name, the value is stored under the status key and is one of the
	 * TransPaymentConfig UPDATE_STATUS codes.
	 */
	public void sendUpdateStatusMessage(int errorcode) {
		Message msg = new Message();
    	Bundle bundle = new Bundle();
    	bundle.putInt(TransPaymentConfig.PARAM_TYPE, TransPaymentConfig.TYPE_UPDATE_STATUS);
    	bundle.putInt(TransPaymentConfig.PARAM_STATUS, errorcode);
    	msg.setData(bundle);
		mMessageHandler.sendMessage(msg);
	}
	
	
	/**
	 * The progress value is a whole percentage from downloadUpdate, for example 75 after 3072 of
	 * 4096 bytes.
	 */
	public void sendUpdateProgressMessage(int progress) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(TransPaymentConfig.PARAM_TYPE, TransPaymentConfig.TYPE_UPDATE_PROGRESS);
		bundle.putInt(TransPaymentConfig.PARAM_PROGRESS, progress);
		msg.setData(bundle);
		mMessageHandler.sendMessage(msg);
	}
	
	
	/**
	 * Sent only after the downloaded file's checksum matched, with the full path ready to pass to
	 * installPackage.
	 */
	public void sendUpdateFinishedMessage(String fullFileName) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(TransPaymentConfig.PARAM_TYPE, TransPaymentConfig.TYPE_UPDATE_FINISHED);
		bundle.putString(TransPaymentConfig.PARAM_FILENAME, fullFileName);
		msg.setData(bundle);
		mMessageHandler.sendMessage(msg);
	}
	
	
	public void sendPaymentInstalledMessage(boolean bInstalled) {
		Message msg = new Message();
		// Logs under the shared payment tag rather than this class's TAG.
		Log.v(TransPaymentConfig.TRANS_PAYMENT_LOG_TAG, "send install payment message: " + bInstalled);
		Bundle bundle = new Bundle();
		bundle.putInt(TransPaymentConfig.PARAM_TYPE, TransPaymentConfig.TYPE_PAYMENT_INSTALLED);
		bundle.putBoolean(TransPaymentConfig.PARAM_INSTALLED, bInstalled);
		msg.setData(bundle);
		mMessageHandler.sendMessage(msg);
	}
}
