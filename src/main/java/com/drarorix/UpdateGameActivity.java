/*
 * Shows the download of a game update run by GameActivity's shared VersionCheckThread. onCreate
 * registers this activity as the thread's update handler, builds a horizontal progress dialog that
 * cannot be cancelled, and starts the update only at the end. downloadProcess, downloadOver and
 * sendErrorMessage are this activity's handler callbacks. Errors go through mMessageHandler so
 * that the error dialog is built on the thread that created the handler. The Cancel button, the
 * HOME key and the error box's Cancel button each stop the thread and finish the activity.
 */
package com.drarorix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.drarorix.launcher.R;

public class UpdateGameActivity extends Activity implements VersionCheckThread.VersionCheckUpdateHandler {

	private String ANDROID_TAG = "UpdateGameActivity";
	
	/**
	 * Static copy of GameActivity.mVersionCheckThread, reassigned on every onCreate.
	 */
	private static VersionCheckThread mVersionCheckThread = null;
	
	// 进度条对话框
	private ProgressDialog mProcessDialog;
	
	// 进度条报错
	private Handler mMessageHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mVersionCheckThread = GameActivity.mVersionCheckThread;
		mVersionCheckThread.setUpdateHandler(this);

		// 使用进度条对话框
		mProcessDialog = new ProgressDialog(this);
		mProcessDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProcessDialog.setTitle(R.string.TextUpdateProcessTitle);
		mProcessDialog.setMessage(getResources().getText(R.string.TextUpdateProcessMsg));
		mProcessDialog.setIndeterminate(false);
		// The back key cannot close it, so the user leaves through Cancel or HOME, both of which
		// stop the update first.
		mProcessDialog.setCancelable(false);
		
		// 取消按钮
		mProcessDialog.setButton(getResources().getText(R.string.TextCancel), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
				mVersionCheckThread.stopUpdate();
				finish();
		    }
		});
		
		// 监听按键操作，除音量键外的按键都被拦截，HOME键退出更新
		mProcessDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean ret = true;
				switch(keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					ret = false;
					break;
				case KeyEvent.KEYCODE_HOME:
					Log.i(ANDROID_TAG, "================== exit ====================");
					mVersionCheckThread.stopUpdate();
					finish();
					break;
				}
				return ret;
			}
		});
		
		// 显示进度条
		mProcessDialog.show();
		// 窗口类型2004，使对话框能收到HOME键
		mProcessDialog.getWindow().setType(2004);
		
		// 错误提示
		mMessageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// Any message means a download error; its contents are never read.
            	onDownloadError();
                super.handleMessage(msg);
            }
        };
		
		// Runs last, once the dialog and mMessageHandler exist, because sendErrorMessage drops
		// errors while mMessageHandler is null.
		mVersionCheckThread.startUpdate();
	}
	
	/**
	 * Sizes are cast to int for the dialog. Example: a total of 2,000,000 with 500,000 downloaded
	 * fills a quarter of the bar.
	 */
	public void downloadProcess(long downloadSize, long totalDownloadSize) {
		if(null != mProcessDialog) {
			if(mProcessDialog.getMax() != totalDownloadSize)
				mProcessDialog.setMax((int)totalDownloadSize);
			mProcessDialog.setProgress((int)downloadSize);
		}
	}
	
	public void downloadOver() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		mProcessDialog.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Posts an empty message so that onDownloadError runs on mMessageHandler's thread rather than
	 * the caller's.
	 */
	public void sendErrorMessage() {
		if(null != mMessageHandler) {
			Message msg = new Message();
			mMessageHandler.sendMessage(msg);
		}
	}
	
	public void onDownloadError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getText(R.string.TextUpdateProcessErrorMsg));
		builder.setNegativeButton(getText(R.string.TextCancel), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
				mVersionCheckThread.stopUpdate();
				finish();
				dialog.dismiss();
		    }
		});
		
		AlertDialog dlg = builder.create();
		dlg.show();
	}
	
}
