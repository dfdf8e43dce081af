// Stand-in for the Alipay secure-pay sample helpers: a log line, a message dialog and a progress dialog.
package com.alipay.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class BaseHelper {
	public static void log(String tag, String info) {
		Log.i(tag, String.valueOf(info));
	}

	public static void showDialog(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context)
			.setIcon(icon)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}
}
