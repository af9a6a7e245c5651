/*
 * Builds a loading dialog with no title that cannot be cancelled. Its message is set before it is
 * returned unshown, and the caller shows and dismisses it.
 */
package com.ixnovo.study.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ixnovo.study.R;

/**
 * 对话框工具。
 */
public class DialogUtil {

	/** 加载中对话框（progress_dialog）：转动的图片 progress_img 和提示文字 message */
	public static Dialog createProgressDialog(Context context, String message) {
		Dialog dialog = new Dialog(context);
		// Window features must be requested before setContentView adds content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progress_dialog);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.progress_msg)).setText(message);
		return dialog;
	}
}
